package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import host.Tablet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A web page gets the location only after the user says OK. */
@RunWith(RobolectricTestRunner.class)
public class NormalWebFragmentTest {

    @Test
    public void aPageAsksBeforeItGetsTheLocation() {
        Tablet.freshStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NormalWebActivity.start(main, "http://localhost/map.html", "Map");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NormalWebActivity web = Robolectric.buildActivity(NormalWebActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = web.findViewById(R.id.webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        final List<String> granted = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        granted.add(origin + " " + allow);
                    }
                });
        ShadowLooper.idleMainLooper();
        assertTrue("granted before asking: " + granted, granted.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("http://localhost", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ok.isShown() && ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[http://localhost true]", granted.toString());
    }
}
