package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.renvenix.x431pro.activity.MainActivity;

/** The watermark prompt's skip button closes it and reports back like confirm does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WatermarkInputDialogTest {

    @Test
    public void skipClosesAndReportsBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] backs = {0};
        InputDialog dialog = new InputDialog(main, () -> backs[0]++, null, 0);
        dialog.show();
        Button skip = dialog.getButton2();
        assertTrue(skip.isShown() && skip.isEnabled());
        skip.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, backs[0]);
    }
}
