package app.factorytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util5.NetworkUtils;

/** Where the config enables it, five screen on/off toggles in a row open the factory test app. */
@RunWith(RobolectricTestRunner.class)
public class FactoryTestUtilTest {

    @Test
    public void fiveScreenTogglesOpenTheFactoryTestApp() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtils.getConfig(app).setProperty(FactoryTestUtil.enableKey, "true");
        try {
            FactoryTestUtil.init(app);
            for (int i = 0; i < 5; i++) {
                app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                ShadowLooper.idleMainLooper();
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(FactoryTestUtil.activityClassName, started.getComponent().getClassName());
        } finally {
            NetworkUtils.getConfig(app).remove(FactoryTestUtil.enableKey);
            if (FactoryTestUtil.screenReceiver != null) {
                app.unregisterReceiver(FactoryTestUtil.screenReceiver);
                FactoryTestUtil.screenReceiver = null;
            }
        }
    }
}
