package com.renvenix.x431pro.activity.diagnose.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The recognised vehicle shows one titled row a field; hiding model and year takes only their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VehiclesInfoFragmentTest {

    @Test
    public void vinRowShowsTitleAndValueAndHiddenRowsGoAlone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("is_model_year_hidden", true).commit();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        // The bundle BaseAIDiagnoseFragment hands this page after a VIN is recognised.
        Bundle bundle = new Bundle();
        bundle.putString("vin", "LSVAA4182E2123456");
        bundle.putString("carBrand", "VW");
        bundle.putString("market_car_model", "Passat");
        bundle.putString("year", "2014");
        bundle.putString("autoCode", "VW");
        bundle.putInt("diagnose_mode", 0);
        diagnose.showFragmentByName(VehiclesInfoFragment.class.getName(), bundle, false);
        ShadowLooper.idleMainLooper();

        View page = diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();
        TextView vin = page.findViewById(R.id.tv_vin_info);
        ViewGroup vinRow = (ViewGroup) vin.getParent();
        assertEquals("LSVAA4182E2123456", vin.getText().toString());
        assertTrue(vin.isShown() && vin.getHeight() > 0);
        assertTrue(((TextView) vinRow.getChildAt(0)).getText().toString().contains("VIN"));
        assertEquals("VW", ((TextView) page.findViewById(R.id.tv_brand_info)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_brand_info).isShown());
        assertTrue(page.findViewById(R.id.btn_diagnose).isShown());
        View modelRow = (View) page.findViewById(R.id.tv_mode_info).getParent();
        assertEquals(View.GONE, modelRow.getVisibility());
        assertTrue(modelRow != vinRow && !page.findViewById(R.id.tv_year_info).isShown());
    }

    /** The diagnosis flow and its VIN are singletons: later tests start from a new flow. */
    @After
    public void forgetTheDiagnosis() {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseFlow.instance = null;
    }
}
