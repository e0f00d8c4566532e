package com.renvenix.x431pro.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.event.DownloadEvent;
import app.util4.EventListener;
import app.util4.ScreenshotPaths;
import app.util4.Singleton;

/** With multitasking on, the edge swipe's task switcher lists the kept pages and a tap opens one (the personal center). */
@RunWith(RobolectricTestRunner.class)
public class MultitaskingActivityTest {

    @After
    public void multitaskingOff() {
        GDApplication.enableMultitasking = false;
    }

    @Test
    public void tapBringsTheKeptPageBack() throws Exception {
        GDApplication.enableMultitasking = true;
        // The event bus is a singleton: home pages of earlier tests would hear the tap too.
        for (java.util.List<EventListener> listeners : Singleton.getInstance(DownloadEvent.class).listeners.map.values()) {
            listeners.removeIf(listener -> listener instanceof HomePageActivityNew);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew");
        File shot = new File(ScreenshotPaths.getInstance().getPathForTag("MineFragment"));
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        home.openMultitasking();
        MultitaskingActivity switcher = Robolectric.buildActivity(MultitaskingActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = switcher.findViewById(R.id.gv_multitasking);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("MineFragment", grid.getAdapter().getItem(0));

        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(switcher.isFinishing());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MineActivity);
    }

    @Test
    public void upgradePageTapOpensTheUpgradePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew");

        // the switcher's tap on a kept upgrade page, after the home page dropped the upgrade page at its start
        home.onEvent(null, 2456, "UpgradeFragmentForPro");
        ShadowLooper.idleMainLooper();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof UpgradeActivity);
    }
}
