package app.tools.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.info.PdfViewerLaunchActivity;
import com.renvenix.x431pro.activity.other.ProductNewsActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.util5.PathUtils;
import e.h.x.a.help.HelpConstants;
import host.Views;

/** Info center -> product consultation: a downloaded news PDF opens in the app's viewer, its next arrow turns the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProductNewsTest {

    @Test
    public void aNewsPdfOpensOnItsFirstPageAndTurnsToTheNext() throws Exception {
        File news = new File(PathUtils.getDownloadedPath(RuntimeEnvironment.getApplication(), HelpConstants.productNewsKey, false));
        news.mkdirs();
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                pdf.addPage(new PDPage());
            }
            pdf.save(new File(news, "Spring offers.pdf"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        tap(home.maintenanceItem.itemView);
        touch(home, Views.withText(home.findViewById(R.id.viewPager), home.getString(R.string.product_consultation)));

        ProductNewsActivity page = Robolectric.buildActivity(ProductNewsActivity.class, nextStarted()).setup().get();
        touch(page, Views.withText(page.findViewById(R.id.gridview_product_news), "Spring offers"));
        Intent toViewer = nextStarted();
        assertEquals(PdfViewerLaunchActivity.class.getName(), toViewer.getComponent().getClassName());
        PdfViewerLaunchActivity viewer = Robolectric.buildActivity(PdfViewerLaunchActivity.class, toViewer).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1/3", counter(viewer));
        View next = viewer.findViewById(R.id.move_right);
        assertTrue(next.isEnabled() && next.getHeight() >= 24);
        touch(viewer, next);
        assertEquals("2/3", counter(viewer));
        assertEquals(1, viewer.pdfView.getCurrentPage());
    }

    /** The page counter as it reads, its two parts in one row at a readable height. */
    private static String counter(Activity viewer) {
        TextView current = viewer.findViewById(R.id.page_current);
        TextView count = viewer.findViewById(R.id.page_count);
        assertTrue(current.isShown() && current.getHeight() >= current.getTextSize() && current.getTop() == count.getTop());
        return current.getText().toString() + count.getText();
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap at the centre of the view. */
    private static void touch(Activity activity, View view) {
        assertTrue(view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
