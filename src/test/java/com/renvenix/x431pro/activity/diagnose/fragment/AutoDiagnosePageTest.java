package com.renvenix.x431pro.activity.diagnose.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home page's AI diagnosis: its three steps shown with their images and words; a search that finds no VIN marks the VIN step failed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AutoDiagnosePageTest {

    @Test
    public void stepsShowTheirWordsAndAMissingVinFailsItsStep() {
        host.Tablet.freshStart();
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        store.putString("token", "t");
        store.putString("serialNo", "985690000001");
        store.putString("carSerialNo", "985690000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(home.aiDiagItem.itemView.isShown() && home.aiDiagItem.itemView.isEnabled());
        home.aiDiagItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The search package is started half a second after the page opens; this machine has none.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        AutoDiagnoseFragment fragment = (AutoDiagnoseFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);

        assertEquals(page.getString(R.string.soft_not_download_tip, "AUTOSEARCH"), ShadowToast.getTextOfLatestToast());
        int[][] steps = {{R.id.image_connecter, R.id.tv_step1, R.string.auto_detect},
                {R.id.image_read_vin, R.id.tv_step_read_vin, R.string.reading_vin},
                {R.id.image_auto_car, R.id.tv_step2, R.string.decoding_vin}};
        for (int[] step : steps) {
            ImageView image = fragment.contentView.findViewById(step[0]);
            TextView label = fragment.contentView.findViewById(step[1]);
            assertTrue(image.isShown() && image.getDrawable() != null && image.getHeight() >= 48);
            assertEquals(page.getString(step[2]), label.getText().toString());
            assertTrue(label.isShown() && label.getHeight() >= label.getTextSize());
        }
        assertTrue(fragment.contentView.findViewById(R.id.progressbar_step1).isShown());

        // The search answers without a VIN: the VIN step says it failed.
        fragment.onInfo("", "", "");
        ShadowLooper.idleMainLooper();
        TextView vinStep = fragment.contentView.findViewById(R.id.tv_step_read_vin);
        assertEquals(page.getString(R.string.failed), vinStep.getText().toString());
        assertTrue(vinStep.isShown() && vinStep.getHeight() >= vinStep.getTextSize());
    }

    @After
    public void forgetTheDiagnosis() {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseFlow.instance = null;
    }
}
