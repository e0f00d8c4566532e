package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertFalse;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ui.dialog2.LoadingDialog2;
import app.zenlano.CarIconListManager;
import host.Tablet;

/** The new-energy check page opens over a vehicle list that is already loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class NewEnergyCheckTest {

    @Test
    public void pageWithTheListLoadedLeavesNoLoadingDialog() {
        Tablet.freshStart();
        try {
            CarIconListManager.getInstance(RuntimeEnvironment.getApplication()).iconDataLists = new SparseArray<>();
            Robolectric.buildActivity(NewEnergyActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertFalse("loading dialog still shown", LoadingDialog2.isActiveShowing());
        } finally {
            CarIconListManager.instance = null;
        }
    }
}
