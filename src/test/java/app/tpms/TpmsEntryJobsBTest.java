package app.tpms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import e.h.x.h.diagnose.DiagnoseFlow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

import app.brandlist.AreaConstants;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;

/** The home page's tire pressure tile: without the TPMS software it asks to download it, with it the TPMS diagnosis opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TpmsEntryJobsBTest {

    private static final String SERIAL = "987654321013";

    private static void tapTpms(MainActivity main) {
        View tile = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).tpmsItem.getView();
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tireTileAsksForTheSoftwareThenEntersIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        // No diagnosis left open by an earlier test in this JVM.
        DiagnoseFlow.instance = null;
        MainActivity.diagnoseMode = false;
        MainActivity.diagnoseEntered = false;
        PreferenceStore.getInstance(context).putString("carSerialNo", SERIAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tapTpms(main);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(shows(ask.getWindow().getDecorView(), context.getString(R.string.vinscan_download_tip, "TPMS")));
        ask.dismiss();

        File version = new File(context.getFilesDir(), SERIAL + "/vehicles/TPMS/V10.20");
        version.mkdirs();
        FileWriter out = new FileWriter(new File(version, "TPMS.ini"));
        out.write("[Version]\nVersion=V10.20\n");
        out.close();
        // As after the download: the installed packages of the serial are read in again.
        AreaConstants.getInstance(context).loadSerial(SERIAL, true);
        tapTpms(main);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof DiagnoseActivity);
    }
}
