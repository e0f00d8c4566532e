package com.renvenix.x431pro.module.wifiprinter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** "Set printer" on the Wi-Fi printer page opens step one, which leads to the device's Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartWifiPrinterSetTest {

    @Test
    public void setPrinterOpensStepOneAndItsWifiSettings() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(WifiPrintSettingActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        Activity page = main.getLocalActivityManager().getCurrentActivity();

        page.findViewById(R.id.setprintButton).performClick();
        ShadowLooper.idleMainLooper();
        page.getFragmentManager().findFragmentByTag(StartWifiPrinterSet.class.getName())
                .getView().findViewById(R.id.btn_wifi_settings).performClick();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, Shadows.shadowOf(main).getNextStartedActivity().getAction());
    }
}
