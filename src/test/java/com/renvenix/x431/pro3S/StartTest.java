package com.renvenix.x431.pro3S;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.home.item.HomeItemView;

/**
 * The program's start as its host runs it on a tablet in landscape: the manifest's application comes
 * up, the launcher hands over to MainActivity, and MainActivity hosts the home page, whose tiles show
 * with their titles. What the screen shows is written to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartTest {

    @Test
    public void launcherOpensMainScreenWhichHostsTheHomePageWithItsTiles() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GDApplication);
        assertNotNull(GDApplication.getInstance());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(WelcomeActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        assertEquals(main, home.getParent());

        Rect onScreen = new Rect();
        for (HomeItemView tile : new HomeItemView[]{home.upgradeItem, home.remoteDiagItem, home.feedbackItem}) {
            assertTrue(tile.itemView.getGlobalVisibleRect(onScreen));
            assertTrue(tile.icon.getHeight() > 0);
            assertEquals(home.getString(tile.getTitleRes()), tile.textView.getText().toString());
            // The title's line shows whole: its measured height holds its text.
            assertTrue(tile.textView.getWidth() > 0 && tile.textView.getHeight() >= tile.textView.getTextSize());
        }
        writeScreen(main, new File("target/screens/home.png"));
    }

    private static void writeScreen(MainActivity main, File file) throws Exception {
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
