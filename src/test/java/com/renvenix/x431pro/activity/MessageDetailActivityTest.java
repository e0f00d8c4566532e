package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;

import app.config.ConfigStore;
import app.core.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home page's latest-message dialog opens the message's own page. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Test
    public void latestMessageOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        PreferenceStore.getInstance(main).putString("latest_message_title", "New software");
        PreferenceStore.getInstance(main).putString("latest_message_detail_id", "m77");
        ConfigStore.getInstance(main).put("mess_push", "http://localhost/mess.html?appMsgId=%s");

        home.homePresenter.onEvent(null, 39319);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.message_detail).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = detail.findViewById(R.id.webview);
        assertEquals("http://localhost/mess.html?appMsgId=m77", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withNoAddressSetThePageKeepsItsOwn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, MessageDetailActivity.class);
        intent.putExtra("title", "New software");
        intent.putExtra("detailId", "m78");

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = detail.findViewById(R.id.webview);
        assertEquals("http://debug.messages.example/static/mess_push/mess.html?appMsgId=m78", shadowOf(page).getLastLoadedUrl());
    }
}
