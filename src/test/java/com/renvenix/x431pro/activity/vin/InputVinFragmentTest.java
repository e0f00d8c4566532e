package com.renvenix.x431pro.activity.vin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import e.h.x.h.diagnose.DiagnoseFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The diagnosis' VIN entry refuses a malformed VIN and starts auto search on a valid one. */
@RunWith(RobolectricTestRunner.class)
public class InputVinFragmentTest {

    @Test
    public void validVinStartsAutoSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", InputVinFragment.class.getName()));
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        EditText vin = page.findViewById(R.id.edit_input_vin);
        DiagnoseConstants.VIN_CODE = "";

        vin.setText("LSVAA4182E212345");
        page.findViewById(R.id.btn_input_vin_ok).performClick();
        assertEquals(page.getString(R.string.vin_wrong_result), ShadowToast.getTextOfLatestToast());
        assertEquals("", DiagnoseConstants.VIN_CODE);

        vin.setText("lsvaa4182e2123456");
        page.findViewById(R.id.btn_input_vin_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LSVAA4182E2123456", DiagnoseConstants.VIN_CODE);
    }

    /** The diagnosis flow and its VIN are singletons: later tests start from a new flow. */
    @After
    public void forgetTheDiagnosis() {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseFlow.instance = null;
    }
}
