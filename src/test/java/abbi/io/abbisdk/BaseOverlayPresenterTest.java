package abbi.io.abbisdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The flash of a captured element: its highlight is shown, then taken away after a delay. */
@RunWith(RobolectricTestRunner.class)
public class BaseOverlayPresenterTest {

    @Test
    public void nextFlashKeepsItsHighlightUntilItsOwnDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.getInstance().setCurrentActivity(activity);
        BaseOverlayPresenter presenter = new BaseOverlayPresenter(null) {
        };
        try {
            presenter.showOverlay(new RectF(0, 0, 10, 10));
            presenter.removeOverlayDelayed(50);
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            presenter.showOverlay(new RectF(20, 20, 30, 30));
            presenter.removeOverlayDelayed(50);

            // Past the first flash's delay, the second one is still up.
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            View second = presenter.overlayView;
            assertNotNull(second);
            assertNotNull(second.getParent());

            // Past its own delay, it is gone.
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            assertNull(second.getParent());
        } finally {
            presenter.unregisterListeners();
            ActivityTracker.getInstance().setCurrentActivity(null);
        }
    }
}
