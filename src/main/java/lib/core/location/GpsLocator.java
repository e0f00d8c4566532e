package lib.core.location;

import app.core.location.model.LocationInfo;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class GpsLocator {
    public interface Callback {
        void onFailed();

        void onLocated(LocationInfo location);
    }
}
