package app.ui.dialog2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.util.PreferenceStore;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

/** The report filter offers the ADAS pre-flight reports only where the switch of that name is on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportFilterJobsATest {

    private MainActivity main;

    private boolean offersPreflight() {
        FilterInputDialog dialog = new FilterInputDialog(main);
        dialog.show();
        SpinnerAdapter types = ((Spinner) dialog.findViewById(R.id.spinner_report_type)).getAdapter();
        dialog.dismiss();
        for (int i = 0; i < types.getCount(); i++) {
            if (main.getString(R.string.adas_preflight).equals(types.getItem(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void preflightReportsFollowTheirSwitch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceStore.getInstance(main).putBoolean("AdasTypeButt4", false);
        assertFalse(offersPreflight());

        PreferenceStore.getInstance(main).putBoolean("AdasTypeButt4", true);
        assertTrue(offersPreflight());
    }
}
