/*
 * Single callback that hands a DeviceLink.QueryResult to its implementer.
 */
package app.norvino.update;

import app.ethernet.DeviceLink;

public interface VersionQueryCallback {
	void queryVersionFinished(DeviceLink.QueryResult result);
}
