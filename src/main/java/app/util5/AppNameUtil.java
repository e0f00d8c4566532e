/*
 * Looks up the app's display name string resource, choosing a separate string when
 * AppUtils.isEuroTurbo is true and the SDK's app_name otherwise.
 */
package app.util5;

import android.content.Context;

import com.renvenix.x431.diag.R;

public class AppNameUtil {
	
	public static String getAppName(Context context) {
		return context.getResources().getString(getAppNameResId(context));
	}

	public static int getAppNameResId(Context context) {

		if (AppUtils.isEuroTurbo(context)) {
			return R.string.euro_turbo2;
		}
		
		return com.calleza.cybersdk.R.string.app_name;
	}
}
