package com.renvenix.x431pro.module.rtu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The first-run guide asks for the internet, then whether the user is a customer already. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartActivityTest {

    @Test
    public void guideLeadsFromWifiToLogin() {
        HomeStartActivity guide = Robolectric.buildActivity(HomeStartActivity.class).setup().get();
        assertEquals(guide.getString(R.string.internet_access_ask), ((TextView) guide.findViewById(R.id.dialog_message)).getText().toString());

        guide.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertEquals(guide.getString(R.string.customer_exist_ask), ((TextView) guide.findViewById(R.id.dialog_message)).getText().toString());

        guide.findViewById(R.id.button2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
