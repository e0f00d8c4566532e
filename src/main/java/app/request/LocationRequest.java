package app.request;

import app.base.event.bus.TaskRequest;

/**
 * Waits for the location results posted under this tag and code (see TaskManager).
 */
public class LocationRequest extends TaskRequest {
    public LocationRequest(String tag, int code) {
        super(tag, code);
    }
}
