package com.renvenix.x431pro.activity.golo.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.remote.diag.RemoteDiagManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Choosing the remote diagnosis soft opens the soft list by region. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class GoloFunctionActivityTest {

    @Test
    public void remoteSoftSelectionShowsTheSoftList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RemoteDiagManager.getInstance().selectWebRemoteSoft(false);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("ACTION_SELECT_WEB_REMOTE_SOFT", started.getAction());

        main.switchActivity(GoloFunctionActivity.class, started);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        assertEquals(SelectRemoteDiagSoftFragment.class, page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getClass());
        assertEquals(4, ((android.support.v4.view.ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
