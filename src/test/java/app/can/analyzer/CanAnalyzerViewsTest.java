package app.can.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.Steps;

/** The CAN analyzer's settings page sets CHii to CAN FD. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CanAnalyzerViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chiiProtocolBoxSetsCanFd() {
        CanAnalyzerSettingView settings = new CanAnalyzerSettingView(activity);
        activity.setContentView(settings);
        ShadowLooper.idleMainLooper();
        CheckBox protocol = settings.findViewById(R.id.cb_ch2_agreement_type);

        tap(protocol);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        assertEquals(2, items.getAdapter().getCount());
        Steps.touch(items, items.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(CanProtocolType.CAN_FD, settings.getChiiSettingParams().getProtocol());
        assertEquals("CAN FD", protocol.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_ch2_data_baud_rate_container).getVisibility());
    }
}
