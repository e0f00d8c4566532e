package com.renvenix.x431pro.activity.diagnose;

import static host.Steps.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.event.DownloadEvent;
import app.util4.Singleton;
import e.h.x.h.diagnose.DiagnoseFlow;
import host.Tablet;

/** The online programming list in the diagnosis screen: opened as its home tile opens it, and left with that screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CarIconFragmentForOnlineTest {

    @Before
    public void start() {
        Tablet.freshStart();
    }

    @After
    public void forgetTheDiagnosis() {
        DiagnoseFlow.instance = null;
        MainActivity.setDiagnoseEntered(false);
    }

    @Test
    public void theListLeftWithTheDiagnosisScreenNoLongerTakesDownloadEvents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class)
                .putExtra("diagnose_flag", DiagnoseFlow.CAR_ICON_ONLINE_CLASS));
        settle();
        Activity diagnose = main.getLocalActivityManager().getCurrentActivity();
        Fragment online = diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(String.valueOf(online), online instanceof CarIconFragmentForOnline);

        main.getEdgeSwipeListener().onLeftEdgeSwipe();
        settle();
        assertTrue(diagnose.isDestroyed());
        assertFalse(Singleton.getInstance(DownloadEvent.class).listeners.get(146).contains(online));
    }
}
