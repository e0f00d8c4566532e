package app.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.ad.AdUtil;
import host.Tablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** An ad's mall command opens the shop with the command's whole rest as its one "redirect" value. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeAdMallTest {

    @Test
    public void aMallAdOpensTheShopWithItsWholeRedirect() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("shopping_url", "https://shop.example/mall").commit();
        Tablet.useSerial(main, "986490000001");
        // What an ad click of type 3 broadcasts: its address with the ad parameters added.
        String cmd = AdUtil.buildAdUrl("MALL_TYPE_RENEW");
        main.sendBroadcast(new Intent("AD_INTERNAL_FUNCTION").putExtra("cmd", cmd));
        ShadowLooper.idleMainLooper();

        Intent opened;
        do {
            opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!NormalWebActivity.class.getName().equals(opened.getComponent().getClassName()));
        Uri url = Uri.parse(opened.getStringExtra("url"));
        assertEquals("986490000001", url.getQueryParameter("serialNo"));
        assertEquals(cmd.replace("MALL_TYPE_", "").toLowerCase(), url.getQueryParameter("redirect"));
    }
}
