package com.renvenix.x431pro.activity.WebRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;

import app.core.util.PreferenceStore;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.user.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The remote page's "Provide remote help" opens the technician's web page for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WebRemoteTechTest {

    @Test
    public void provideRemoteHelpOpensTheTechnicianPage() {
        // No diagnosis left running, and no remote manager holding the activity of an earlier
        // test in this JVM (the manager keeps its first activity for the life of the process).
        MainActivity.diagnoseMode = false;
        MainActivity.diagnoseEntered = false;
        DiagnoseFlow.instance = null;
        app.diag.remote.WebRemoteManager.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceStore store = PreferenceStore.getInstance(main);
        store.putString("login_state", "1");
        store.putString("user_id", "u42");
        UserInfo user = new UserInfo();
        user.setUser_id("u42");
        user.setUser_name("tech");
        store.save(user);
        main.switchActivity(WebRemoteActivity.class, null);
        ShadowLooper.idleMainLooper();
        Activity remote = main.getLocalActivityManager().getCurrentActivity();

        View provide = remote.findViewById(R.id.btn_remote_tech);
        assertTrue(provide.isShown() && provide.isEnabled() && provide.getHeight() > 0);
        provide.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineModelActivity page = Robolectric.buildActivity(MineModelActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://remotediag.vendor.example/?isPad=1&userId=u42&userName=tech", shadowOf(web).getLastLoadedUrl());
    }
}
