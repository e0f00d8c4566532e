package app.util4;

import android.content.Context;
import android.content.Intent;

public class LocationSettings {
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent();
		try {
			intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setAction("android.settings.SETTINGS");
		} finally {
			context.startActivity(intent);
		}
	}

}
