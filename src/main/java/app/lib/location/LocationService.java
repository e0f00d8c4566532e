package app.lib.location;

import app.core.location.model.LocationInfo;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class LocationService {
    public interface LocationListener {
        void onLocationError();

        void onLocationChanged(LocationInfo location);
    }
}
