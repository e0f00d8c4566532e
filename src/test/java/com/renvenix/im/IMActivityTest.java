package com.renvenix.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.im.fragment.SendAddInfoFragment;
import com.renvenix.im.fragment.UserDetailFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.diag.remote.WebRemoteManager;
import app.init.MessageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The messages screens: a contact's card, and online service on a fresh start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class IMActivityTest {
    private ActivityController<MainActivity> controller;

    /** The screens leave as the program closes them: their receivers go, the remote mode is reset. */
    @After
    public void close() {
        controller.pause().stop().destroy();
        WebRemoteManager.getInstance().setMode(0);
    }

    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @Test
    public void contactCardAsksAStrangerToBeAFriend() {
        MainActivity main = startMain();
        main.switchActivity(IMActivity.class, null);
        Activity im = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        Bundle contact = new Bundle();
        contact.putString("target_id", "u42");
        contact.putString("target_name", "Alice");
        contact.putBoolean("isFriend", false);

        MessageManager.getInstance(im).dispatchGroupMessage(UserDetailFragment.class.getName(), contact);
        ShadowLooper.idleMainLooper();
        assertEquals("Alice", ((TextView) im.findViewById(R.id.tv_name)).getText().toString());
        TextView action = im.findViewById(R.id.btn_user_action);
        assertEquals(im.getString(R.string.add), action.getText().toString());

        action.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SendAddInfoFragment.class, im.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right).getClass());
    }

    @Test
    public void onlineServiceOpensOnAFreshStart() {
        MainActivity main = startMain();
        main.switchActivity(OnlineServiceActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertEquals(OnlineServiceActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals(1, WebRemoteManager.getInstance().getMode());
    }
}
