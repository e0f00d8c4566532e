/*
 * Sets an activity's requested orientation from stored preferences. When the is_screen_switch flag
 * is off, a fixed default of portrait or landscape applies. When it is on, a saved Orientation
 * value is mapped to landscape, portrait or sensor rotation.
 */
package app.util5;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import app.core.util.PreferenceStore;

public class ScreenOrientation {

	public ScreenOrientation() {
	}

	public static void applyScreenOrientation(Activity activityInstance) {
		boolean altered = PreferenceStore.getInstance(activityInstance).getBoolean(
				"is_screen_switch", false);
		if (!altered) {
			String orientationInitial = PreferenceStore.getInstance(activityInstance)
					.getString("default_screen_orientation", "landscape");
			// Any stored value other than portrait, ignoring case, gives landscape, so the
			// landscape default and unknown strings behave the same.
			if (orientationInitial.equalsIgnoreCase("portrait")) {
				activityInstance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				activityInstance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			int orientationFinal = PreferenceStore.getInstance(activityInstance).getInt(
					"Orientation",
					2);
			switch (orientationFinal) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				activityInstance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				activityInstance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			// The fallback of 2 equals neither ActivityInfo landscape (0) nor portrait (1), so an
			// unset Orientation ends up here and follows the sensor.
			default:
				activityInstance
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}
}
