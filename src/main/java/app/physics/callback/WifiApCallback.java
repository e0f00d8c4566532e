/*
 * Receives Wi-Fi access point events: a bare state event, an event with an access point
 * configuration, an event with an UpdateListener result, and an error id.
 */
package app.physics.callback;

import com.renvenix.physics.wifi.DPUWiFiAPConfig;

import app.core.physics.update.UpdateListener;

public interface WifiApCallback {


	public abstract void onState(int event);

	public abstract void onConfig(int event, DPUWiFiAPConfig config);

	public abstract void onResult(int event, UpdateListener result);

	public abstract void onError(int id);

}
