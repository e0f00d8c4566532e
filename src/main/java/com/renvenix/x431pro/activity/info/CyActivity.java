/*
 * Opens a web page whose URL carries a device identifier, phone number, serial number, launch
 * token and ask URL. launch packs these into intent extras and starts the activity, and getUrl
 * reads the same extras back as query parameters on the changyiHome base URL.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;

import app.home.SwipeBackActivity;
import app.config.AppConstants;
import app.util5.ActivityLauncher;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class CyActivity extends BaseWebActivity {

    public static void launch(Activity activity, String phoneNo, String serialNumber, String token, String askurl) {

        // Prefers the telephony device id; a SecurityException or a null result falls back to the
        // Settings.Secure ANDROID_ID string.
        String androidId = null;
        try {
            androidId = ((TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            androidId = null;
        }
        if(androidId == null){
            androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        Intent intent = new Intent(activity,CyActivity.class);
        // These extra keys must match the names getUrl reads back.
        intent.putExtra("ma",androidId);
        intent.putExtra("phone",phoneNo);
        intent.putExtra("serialNo",serialNumber);
        intent.putExtra("launchToken",token);
        intent.putExtra("askurl",askurl);
		// In multi-window mode the intent goes straight to ActivityLauncher; otherwise
		// SwipeBackActivity first records the calling activity in the intent.
		if (ActivityLauncher.isMultiWindowEnabled()) {
			ActivityLauncher.startActivity(activity, intent);
		} else{
			AppUtils.launchActivity(activity, CyActivity.class,
					SwipeBackActivity.putLastActivityExtra(activity, intent));
		}
    }



    @Override
    public String getTitleText2() {
        return getString(R.string.launch_repair_infomation);
    }

    @Override
    public String getUrl() {
        // Arguments alternate parameter name and value; an extra missing from the intent is read
        // as null.
        String baseUrl = NetworkUtils.UrlBuilder.buildUrl(
                NetworkUtils.UrlBuilder.getBaseUrl(AppConstants.Endpoints.changyiHome),
                "ma", getIntent().getStringExtra("ma"),
                "phone",getIntent().getStringExtra("phone"),
                "serialNo",getIntent().getStringExtra("serialNo"),
                "launchToken",getIntent().getStringExtra("launchToken"),
                "askurl",getIntent().getStringExtra("askurl"));
        return baseUrl;
    }

}
