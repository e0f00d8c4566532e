package com.renvenix.x431pro.activity.login;

import static host.Screens.openLogin;
import static host.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.upgrade.SoftPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import app.userinfo.ApiCallback;
import host.Cloud;

/** The account jobs against the stand-in cloud (stubs/standin), started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Cloud cloud;
    private MainActivity main;

    @Before
    public void startCloud() throws Exception {
        cloud = new Cloud("alice|secret123|alice@example.test|US|986490000001\n", "login", "getUserInfo", "queryUserBySerial",
                "getVerificationCode", "checkVerificationCode", "register", "getCountryList", "sendVerifyCode", "checkVerifyCode",
                "resetPassword", "activateConnector", "getProductsRegDate", "getUserOrder", "getWechatQrCode");
        cloud.write("connectors.txt", "986490012345|12345678\n");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serialNo_Prefix", "98649").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void logInFromTheHomePageAndOut() {
        LoginActivity login = openLogin(main);
        logIn(login, "alice", "wrong-password");
        assertFalse(PermissionChecker.isLoggedIn(login));

        logIn(login, "alice", "secret123");
        assertTrue(login.isFinishing());
        assertTrue(PermissionChecker.isLoggedIn(login));
        assertEquals("alice@example.test", PreferenceStore.getInstance(login).getObject(UserInfo.class).getEmail());

        new ApiCallback(main).logout();
        assertFalse(PermissionChecker.isLoggedIn(main));
        assertEquals("", PreferenceStore.getInstance(main).getString("login_password", ""));
    }

    @Test
    public void registerPicksACountryAndLogsTheNewAccountIn() throws Exception {
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_regist).performClick();
        Intent toRegister = Shadows.shadowOf(login).getNextStartedActivity();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup();
        RegisterActivity register = controller.get();

        register.countrySpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent toCountries = Shadows.shadowOf(register).getNextStartedActivity();
        CountrySelectActivity countries = Robolectric.buildActivity(CountrySelectActivity.class, toCountries).setup().get();
        waitFor(() -> countries.countryAdapter.getCount() > 0);
        ListView list = countries.findViewById(R.id.list_country);
        int germany = countries.countryAdapter.getPosition(new java.util.Locale("", "DE").getDisplayCountry());
        list.performItemClick(null, germany, germany);
        Shadows.shadowOf(register).receiveResult(toCountries, Activity.RESULT_OK, Shadows.shadowOf(countries).getResultIntent());
        controller.pause().resume();

        type(register, R.id.edit_username, "bobsmith");
        type(register, R.id.edit_password, "Passw0rd99");
        type(register, R.id.edit_confirmpass, "Passw0rd99");
        type(register, R.id.edit_email, "bob@example.test");
        register.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> register.captchaInfo != null);
        type(register, R.id.edit_identifycode, register.captchaInfo.getVerCode());
        waitFor(() -> register.identifyCodeValid);
        register.findViewById(R.id.btn_regist).performClick();
        waitFor(register::isFinishing);

        assertTrue(cloud.read("accounts.txt").contains("bobsmith|Passw0rd99|bob@example.test|DE|"));
        Shadows.shadowOf(login).receiveResult(toRegister, Shadows.shadowOf(register).getResultCode(),
                Shadows.shadowOf(register).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("bobsmith", PreferenceStore.getInstance(login).getObject(UserInfo.class).getUser_name());
    }

    @Test
    public void findPasswordByTheSerialSetsANewOne() throws Exception {
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_forget).performClick();
        Intent toFind = Shadows.shadowOf(login).getNextStartedActivity();
        assertTrue(login.getPackageManager().resolveActivity(toFind, 0) != null);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, toFind).setup().get();
        for (int field : new int[]{R.id.edit_sn, R.id.edit_username, R.id.edit_phoneoremail, R.id.edit_retrieve_code,
                R.id.editText_password, R.id.editText_comfirm_password}) {
            assertTrue(((EditText) find.findViewById(field)).getHint().length() > 0);
        }

        // The link stands beside the code it fetches; Reset and the tips under the fields they act on.
        ShadowLooper.idleMainLooper();
        TextView getCode = find.findViewById(R.id.btn_getvcode);
        TextView tips = find.findViewById(R.id.tips);
        View code = find.findViewById(R.id.edit_retrieve_code);
        View reset = find.findViewById(R.id.btn_findpass);
        assertTrue(getCode.isShown() && getCode.getHeight() >= getCode.getTextSize() && tips.getHeight() >= tips.getTextSize());
        assertTrue(top(getCode) < top(code) + code.getHeight() && top(code) < top(getCode) + getCode.getHeight());
        assertTrue(top(reset) >= top(find.findViewById(R.id.editText_comfirm_password)) && top(tips) > top(reset));

        type(find, R.id.edit_sn, "986490000001");
        EditText mail = find.findViewById(R.id.edit_phoneoremail);
        waitFor(() -> "alice@example.test".contentEquals(mail.getText()));
        find.findViewById(R.id.btn_getvcode).performClick();
        File sent = cloud.file("outbox/alice@example.test.txt");
        waitFor(sent::isFile);
        type(find, R.id.edit_retrieve_code, cloud.read("outbox/alice@example.test.txt"));
        waitFor(() -> find.findViewById(R.id.btn_findpass).isEnabled());
        type(find, R.id.editText_password, "N3wSecret77");
        type(find, R.id.editText_comfirm_password, "N3wSecret77");
        find.findViewById(R.id.btn_findpass).performClick();
        waitFor(find::isFinishing);

        assertTrue(cloud.read("accounts.txt").startsWith("alice|N3wSecret77|"));
    }

    @Test
    public void findPasswordByATypedMailSetsANewOne() throws Exception {
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.tv_forget).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.edit_phoneoremail, "alice@example.test");
        find.findViewById(R.id.btn_getvcode).performClick();
        File sent = cloud.file("outbox/alice@example.test.txt");
        waitFor(sent::isFile);
        type(find, R.id.edit_retrieve_code, cloud.read("outbox/alice@example.test.txt"));
        waitFor(() -> find.findViewById(R.id.btn_findpass).isEnabled());
        type(find, R.id.editText_password, "N3wSecret77");
        type(find, R.id.editText_comfirm_password, "N3wSecret77");
        find.findViewById(R.id.btn_findpass).performClick();
        waitFor(find::isFinishing);

        assertTrue(cloud.read("accounts.txt").startsWith("alice|N3wSecret77|"));
    }

    @Test
    public void theChainLoginsForgetLinkOpensFindPassword() {
        LoginChainUserActivity login = Robolectric.buildActivity(LoginChainUserActivity.class,
                new Intent(main, LoginChainUserActivity.class)).setup().get();
        type(login, R.id.edit_username, "alice");
        View forget = login.findViewById(R.id.tv_forget);
        assertTrue(forget.isShown() && forget.isEnabled());
        forget.performClick();
        Intent toFind = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), toFind.getComponent().getClassName());
        assertEquals("alice", Robolectric.buildActivity(FindPasswordActivity.class, toFind).setup().get().intentUsername);
    }

    @Test
    public void activateANewConnector() {
        logIn(openLogin(main), "alice", "secret123");
        ActivateJointActivity activate = Robolectric.buildActivity(ActivateJointActivity.class,
                new Intent(main, ActivateJointActivity.class)).setup().get();
        for (int field : new int[]{R.id.edit_serianumber, R.id.edit_verify_dcode}) {
            EditText edit = activate.findViewById(field);
            assertTrue(edit.isShown() && edit.getHint().length() > 0 && edit.getHeight() >= edit.getTextSize());
        }
        // The slide check is this edition's alone: its panel stays away.
        assertFalse(activate.findViewById(R.id.captcha).isShown());
        type(activate, R.id.edit_serianumber, "986490012345");
        type(activate, R.id.edit_verify_dcode, "12345678");
        activate.findViewById(R.id.btn_activate).performClick();
        waitFor(activate::isFinishing);

        assertEquals("986490012345", PreferenceStore.getInstance(main).getString("carSerialNo"));
        assertEquals(RegisterFinishActivity.class.getName(),
                Shadows.shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSlideCheckStandsInItsPanelInTheEditionThatAsksForIt() {
        GDApplication.httM = true;
        try {
            ActivateJointActivity activate = Robolectric.buildActivity(ActivateJointActivity.class,
                    new Intent(main, ActivateJointActivity.class)).setup().get();
            ShadowLooper.idleMainLooper();
            View captcha = activate.findViewById(R.id.captcha);
            assertTrue(captcha.isShown() && captcha.getHeight() >= 48 && captcha.getParent() == activate.findViewById(R.id.layout_vertify));
            assertFalse(activate.findViewById(R.id.layout_normal).isShown() || activate.findViewById(R.id.edit_serianumber).isEnabled());
        } finally {
            GDApplication.httM = false;
        }
    }

    @Test
    public void aPurchaseStaysUnpaid() {
        logIn(openLogin(main), "alice", "secret123");
        SoftPayActivity pay = Robolectric.buildActivity(SoftPayActivity.class,
                new Intent(main, SoftPayActivity.class).putExtra("orderSn", "A1").putExtra("sn", "986490000001")).setup().get();
        assertEquals("", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        pay.findViewById(R.id.confirm_order).performClick();
        TextView status = pay.findViewById(R.id.order_status_text);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(pay.getString(R.string.buy_failure), status.getText().toString());
    }

    private void logIn(LoginActivity login, String name, String password) {
        type(login, R.id.edit_username, name);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !ApiCallback.isRequesting());
    }

    private static int top(View view) {
        int[] place = new int[2];
        view.getLocationInWindow(place);
        return place[1];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }
}
