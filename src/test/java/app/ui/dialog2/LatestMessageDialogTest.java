package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;

/** The home page shows the latest message kept, with a detail link that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LatestMessageDialogTest {

    @Test
    public void theDetailLinkOpensTheLatestMessage() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("latest_message_title", "Winter update");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("latest_message_detail_id", "77");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Winter update", ((TextView) dialog.findViewById(R.id.message_title)).getText().toString());
        TextView detail = dialog.findViewById(R.id.message_detail);
        assertTrue(detail.isShown() && detail.isEnabled() && detail.getText().length() > 0
                && detail.getHeight() >= detail.getTextSize() && detail.getWidth() > 0);
        detail.performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("77", opened.getStringExtra("detailId"));
    }
}
