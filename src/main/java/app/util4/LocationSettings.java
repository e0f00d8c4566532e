/*
 * Opens the system location settings screen and reports whether a location provider is on.
 */
package app.util4;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class LocationSettings {
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent();
		try {
			intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
			// NEW_TASK lets the screen start from a non-activity context such as the application.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setAction("android.settings.SETTINGS");
		} finally {
			// Runs in finally, so the activity is started even if setting up the intent threw.
			context.startActivity(intent);
		}
	}

	/** Whether location is on: GPS or the network provider. */
	public static boolean isEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

}
