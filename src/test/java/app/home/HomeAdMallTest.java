package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.ui.dialog2.AdNoteDialog;
import com.renvenix.x431.diag.R;
import com.zenmeno.adlibrary.nativ.NativeADDataRef;
import host.Tablet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A tapped ad of url type 03 sends its click url as the command: a mall command opens the shop at its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeAdMallTest {

    @Test
    public void aMallAdOpensTheShopAtItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("shopping_url", "https://shop.example/mall").commit();
        Tablet.useSerial(main, "986490000001");
        NativeADDataRef ad = (NativeADDataRef) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeADDataRef.class}, (proxy, method, args) ->
                        method.getName().equals("getUrlType") ? "03"
                                : method.getName().equals("getClickUrl") ? "MALL_TYPE_RENEW" : "Renewal");
        ArrayList<NativeADDataRef> ads = new ArrayList<>();
        ads.add(ad);
        AdNoteDialog dialog = new AdNoteDialog(main, ads, 0);
        dialog.show();
        ShadowLooper.idleMainLooper();
        View jump = dialog.findViewById(R.id.tv_ad_jump);
        assertTrue(jump.isShown() && jump.isEnabled());
        jump.performClick();
        ShadowLooper.idleMainLooper();

        Intent opened;
        do {
            opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!NormalWebActivity.class.getName().equals(opened.getComponent().getClassName()));
        Uri url = Uri.parse(opened.getStringExtra("url"));
        assertEquals("986490000001", url.getQueryParameter("serialNo"));
        assertEquals("renew", url.getQueryParameter("redirect"));
    }
}
