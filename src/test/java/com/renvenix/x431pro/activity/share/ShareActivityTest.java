package com.renvenix.x431pro.activity.share;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.GridView;

import com.renvenix.x431.diag.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Sharing a report lists the apps that take the file and hands it to the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void pickedAppGetsTheReportFile() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("application/pdf");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        File report = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DEMO_LSVPROBE123456789.pdf");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("FilePath", report.getPath());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        GridView apps = (GridView) share.findViewById(R.id.lv_share);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        ShadowLooper.idleMainLooper();

        Intent sent = Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(report), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(true, share.isFinishing());
    }
}
