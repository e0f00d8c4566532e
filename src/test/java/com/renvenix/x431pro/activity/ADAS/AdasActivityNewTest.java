package com.renvenix.x431pro.activity.ADAS;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ADAS.fragment.ADASFragment;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The new-ADAS page, hosted as the diagnosis hosts it, shows the ADAS page. */
@RunWith(RobolectricTestRunner.class)
public class AdasActivityNewTest {

    @Test
    public void hostsTheAdasPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(AdasActivityNew.class, null);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof ADASFragment);
    }
}
