package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.RecyclerView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import host.Tablet;

/**
 * The circuit diagram search, opened with the arguments the home page gives, lists no history
 * before anything was searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CircuitDiagramFragmentTest {

    @Test
    public void noHistoryShowsNoItem() {
        Tablet.freshStart();
        Tablet.signIn(RuntimeEnvironment.getApplication(), "987654321012");
        UserInfo user = new UserInfo();
        user.setUser_name("tech");
        user.setEmail("tech@mail.example");
        user.setMobile("1");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).save(user);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", CircuitDiagramFragment.class.getName());
        bundle.putString("title", "circuit");
        CircuitActivity page = Robolectric.buildActivity(CircuitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircuitActivity.class).putExtras(bundle)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }
}
