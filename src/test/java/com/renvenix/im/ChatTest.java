package com.renvenix.im;

import static host.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.im.fragment.AddRemarksFragment;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.SendAddInfoFragment;
import com.renvenix.im.fragment.UserDetailFragment;
import com.renvenix.im.fragment.VerificationFragment;
import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.database.AppDatabase;
import app.dtc.model.VerificationMessage;
import app.init.MessageManager;
import app.userinfo.ApiCallback;
import host.Cloud;
import host.Screens;
import host.Views;

/** Two accounts on the stand-in cloud become friends on the IM screen and chat; a third is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ChatTest {

    private Cloud cloud;
    private MainActivity main;

    @Before
    public void startCloud() throws Exception {
        cloud = new Cloud("alice|secret123|alice@example.test|US|\nbob|secret456|bob@example.test|US|\n"
                + "carol|secret789|carol@example.test|US|\n",
                "login", "getUserInfo", "message.send", "message.list", "friend.list", "agreeFriend");
        // The chat module keeps the first application of the JVM as its context.
        config.AppConstants.context = RuntimeEnvironment.getApplication();
        config.AppConstants.appContext = RuntimeEnvironment.getApplication();
        clearChat();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopCloud() {
        cloud.stop();
        clearChat();
    }

    /** The chat kept on the device (its database outlives a test in the JVM) goes. */
    private static void clearChat() {
        synchronized (GoloLightManager.class) {
            AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
            db.friendDao().deleteAll();
            db.verificationDao().deleteAll();
            db.getMessageDao().deleteAll();
            MessageManager.getInstance(RuntimeEnvironment.getApplication()).setContacts(null);
        }
    }

    @Test
    public void aliceAndBobBecomeFriendsAndChat() throws Exception {
        IMActivity im = openImAs("alice", "secret123");
        // The first-run guide: its tips are readable and two taps close it.
        for (int[] step : new int[][]{{R.id.im_guide_tip_1, R.id.guide_i_know_1}, {R.id.im_guide_tip_3, R.id.button_jump}}) {
            TextView tip = im.findViewById(step[0]);
            assertTrue(tip.isShown() && tip.getText().length() > 0 && tip.getHeight() >= tip.getTextSize());
            tap(im.findViewById(step[1]));
        }
        assertFalse(im.findViewById(R.id.guide_3).isShown());

        String request = askBob(im, "alice");
        String carols = askBob(openImAs("carol", "secret789"), "carol");

        // Bob hears of both requests on the IM screen, refuses carol's and agrees to alice's.
        im = openImAs("bob", "secret456");
        IMActivity bobIm = im;
        waitFor(() -> row(bobIm, request) != null && row(bobIm, carols) != null);
        readable(rightPane(im).getView(), R.id.verication_title, R.id.im_closed, R.id.im_clear);
        readable(row(im, carols), R.id.tv_refuse);
        tap(row(im, carols).findViewById(R.id.tv_refuse));
        String refusal = im.getString(R.string.refuse_you_friend_request, "bob");
        waitFor(() -> cloud.read("messages.txt").contains("|2|3|{") && cloud.read("messages.txt").contains("\"text\":\"" + refusal + "\""));
        waitFor(() -> bobIm.getString(R.string.text_refuse_already).contentEquals(
                ((TextView) row(bobIm, carols).findViewById(R.id.tv_agree)).getText()));
        tap(row(im, request).findViewById(R.id.tv_agree));
        assertEquals(AddRemarksFragment.class, rightPane(im).getClass());
        readable(rightPane(im).getView(), R.id.im_closed, R.id.remark);
        assertEquals(im.getString(R.string.click_and_add_beizhu), ((EditText) im.findViewById(R.id.im_remark)).getHint().toString());
        tap(rightPane(im).getView().findViewById(R.id.im_finsh));
        waitFor(() -> cloud.read("friends.txt").equals("2|1\n"));

        chatWith(im, "alice", "Hi Alice", "bob: Hi Alice");
        IMActivity aliceIm = openImAs("alice", "secret123");
        waitFor(() -> row(aliceIm, aliceIm.getString(R.string.accpet_you_friend_request, "bob")) != null);
        chatWith(aliceIm, "bob", "Hi Bob", "bob: Hi Alice", "alice: Hi Bob");
        chatWith(openImAs("bob", "secret456"), "alice", null, "bob: Hi Alice", "alice: Hi Bob");

        // Carol hears of the refusal: a row with neither Agree nor Refuse; bob is no friend of hers.
        IMActivity carolIm = openImAs("carol", "secret789");
        waitFor(() -> row(carolIm, refusal) != null);
        assertFalse(row(carolIm, refusal).findViewById(R.id.tv_agree).isShown() || row(carolIm, refusal).findViewById(R.id.tv_refuse).isShown());
        assertEquals("2|1\n", cloud.read("friends.txt"));
    }

    @Test
    public void aRefusedAgreeIsShownAndTheRemarksPageStays() {
        IMActivity im = openImAs("bob", "secret456");
        // Carol never asked bob, so the cloud refuses the agree.
        VerificationMessage carol = new VerificationMessage();
        carol.setUser_id("3");
        carol.setNick_name("carol");
        Bundle info = new Bundle();
        info.putSerializable("info", carol);
        MessageManager.getInstance(im).startFragment(AddRemarksFragment.class.getName(), info);
        ShadowLooper.idleMainLooper();
        ((EditText) im.findViewById(R.id.im_remark)).setText("Carol");
        ShadowToast.reset();
        tap(rightPane(im).getView().findViewById(R.id.im_finsh));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(im.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(AddRemarksFragment.class, rightPane(im).getClass());
    }

    /** Opens bob's card (as a search result opens it), taps Add, and Send with the remark left empty; the request the cloud keeps. */
    private String askBob(IMActivity im, String name) {
        Bundle bob = new Bundle();
        bob.putString("target_id", "2");
        bob.putString("target_name", "bob");
        MessageManager.getInstance(im).dispatchGroupMessage(UserDetailFragment.class.getName(), bob);
        ShadowLooper.idleMainLooper();
        tap(im.findViewById(R.id.btn_user_action));
        assertEquals(SendAddInfoFragment.class, rightPane(im).getClass());
        readable(rightPane(im).getView(), R.id.im_closed, R.id.im_finsh);
        ((EditText) im.findViewById(R.id.im_remark)).setText("");
        tap(im.findViewById(R.id.im_finsh));
        String request = im.getString(R.string.input_your_verification_default, name);
        waitFor(() -> cloud.read("messages.txt").contains("\"text\":\"" + request + "\""));
        return request;
    }

    /** Each of the labels shows its word at a height that fits it. */
    private static void readable(View page, int... labels) {
        for (int id : labels) {
            TextView label = page.findViewById(id);
            assertTrue(label.isShown() && label.getText().length() > 0 && label.getHeight() >= label.getTextSize() && label.getWidth() > 0);
        }
    }

    /** The row of the verification list on the IM screen's right that shows text, or null. */
    private static View row(IMActivity im, String text) {
        if (!(rightPane(im) instanceof VerificationFragment)) {
            return null;
        }
        View view = Views.withText(rightPane(im).getView(), text);
        while (view != null && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the friend's row, sends an empty message (not sent) and then text, and sees the chat listed. */
    private void chatWith(IMActivity im, String friend, String text, String... listed) {
        waitFor(() -> Views.withText(im.findViewById(R.id.lv_friend), friend) != null);
        View row = Views.withText(im.findViewById(R.id.lv_friend), friend);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            im.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> rightPane(im) instanceof ProMessageFragment);
        ProMessageFragment chat = (ProMessageFragment) rightPane(im);
        assertEquals(im.getString(R.string.input_content), chat.inputEdit.getHint().toString());
        if (text != null) {
            int before = chat.adapter.getCount();
            tap(chat.sendButton);
            assertEquals(before, chat.adapter.getCount());
            chat.inputEdit.setText(text);
            tap(chat.sendButton);
        }
        waitFor(() -> chat.adapter.getCount() == listed.length);
        for (int i = 0; i < listed.length; i++) {
            assertEquals(listed[i], chat.adapter.getItem(i));
        }
    }

    /** Logs in from the home page (leaving the IM screen by its home button first) and opens the IM screen. */
    private IMActivity openImAs(String name, String password) {
        Activity current = main.getLocalActivityManager().getCurrentActivity();
        if (current instanceof IMActivity) {
            ((IMActivity) current).onTitleMenuClick(0, null);
            new ApiCallback(main).logout();
        }
        LoginActivity login = Screens.openLogin(main);
        ((EditText) login.findViewById(R.id.edit_username)).setText(name);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        main.switchActivity(IMActivity.class, null);
        ShadowLooper.idleMainLooper();
        return (IMActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static Fragment rightPane(IMActivity im) {
        return im.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right);
    }

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
