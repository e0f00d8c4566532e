package lib.core.location;

import app.common.location.LocationOptions;

/** How a location request asks the user: title, message, cancelable, settings tip (LocationOptions). */
public class GpsRequestOptions extends LocationOptions {
}
