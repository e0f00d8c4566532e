package app.diagnose.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The step handler's prompts: cancelling the exit prompt keeps the session and its later dialogs closable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagHandlerTest {

    @Test
    public void afterTheExitPromptIsCancelledAProgressDialogIsStillDismissed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Integer> results = new ArrayList<Integer>();
        DiagHandler handler = new DiagHandler(main) {
            @Override
            public void onStepResult(int result) {
                results.add(result);
            }
        };
        handler.sendEmptyMessage(102);
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());

        handler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        handler.sendEmptyMessage(105);
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
        assertEquals(0, results.size());
    }
}
