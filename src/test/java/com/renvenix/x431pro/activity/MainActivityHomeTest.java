package com.renvenix.x431pro.activity;

import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.receiver.MasterAppHomeReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.util.PreferenceStore;
import app.ui.menu.FeedbackStatus;
import app.util5.AppUtils;
import app.util5.HomePageSettings;
import e.h.x.h.diagnose.DiagnoseFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home page that MainActivity hosts: its title button, tiles and the back key, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainActivityHomeTest {

    private static HomePageActivityNew home(MainActivity main) {
        return (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
    }

    private static MainActivity startLoggedIn(boolean loggedIn) {
        // an update's running flag left by an earlier test in this JVM would swallow Back
        BaseActivity.isRunning = false;
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putString("login_state", loggedIn ? "1" : "0");
        store.putString("user_id", loggedIn ? "42" : "");
        store.putString("token", loggedIn ? "t" : "");
        store.putString("serialNo", "985690000001");
        store.putString("carSerialNo", "985690000001");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen a click opened: started on its own, or hosted in MainActivity's window. */
    private static Intent opened(MainActivity main) {
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        return started != null ? started : main.getLocalActivityManager().getCurrentActivity().getIntent();
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void loginButtonOpensTheLoginScreenWhenLoggedOut() {
        MainActivity main = startLoggedIn(false);
        HomePageActivityNew home = home(main);
        View button = withText(home.getWindow().getDecorView(), home.getString(R.string.login_right));
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();

        assertEquals(home.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aiDiagConfirmIsKeptAndTheDiagnosisOpensOncePerThreeSeconds() {
        MainActivity main = startLoggedIn(true);
        HomePageActivityNew home = home(main);
        home.aiDiagItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog serialChoice = ShadowDialog.getLatestDialog();
        assertTrue(serialChoice.isShowing());
        assertEquals(HomePageActivityNew.class.getName(), opened(main).getComponent().getClassName());

        serialChoice.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AppUtils.isSerialConfirmed(home));
        assertSame(serialChoice, ShadowDialog.getLatestDialog());
        Intent started = opened(main);
        assertEquals(DiagnoseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DiagnoseFlow.autoDiagnoseFragmentName, started.getStringExtra("diagnose_flag"));
        // The entry check: the same diagnosis asked for again at once is refused.
        Activity shown = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(164, DiagnoseFlow.getInstance().openDiagnoseWithMode(home, 0, 0, 0, true));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertSame(shown, main.getLocalActivityManager().getCurrentActivity());
    }

    @Test
    public void localDiagnoseOpensTheDiagnosePageThatConfigNames() {
        MainActivity main = startLoggedIn(true);
        home(main).traditionalDiagItem.itemView.performClick();

        Intent started = opened(main);
        assertEquals(DiagnoseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CarIconFragmentForAll.class.getName(), started.getStringExtra("diagnose_flag"));
    }

    @Test
    public void infoCenterPanelKeepsItsTitleAndNamesItsOwnPages() {
        MainActivity main = startLoggedIn(false);
        HomePageActivityNew home = home(main);
        home.maintenanceItem.itemView.performClick();

        List<String> title = new ArrayList<String>();
        texts(home.findViewById(R.id.title_left_layout), title);
        assertTrue(title.contains(home.getString(R.string.home_info_center_text)));
        List<String> tabs = new ArrayList<String>();
        texts(home.findViewById(R.id.tabs_caricon), tabs);
        assertEquals(Arrays.asList(home.getString(com.zenmeno.core.R.string.home_tool_text),
                home.getString(R.string.support), home.getString(R.string.help)), tabs);
    }

    @Test
    public void backThroughMainActivityLeavesThePersonalCenter() {
        MainActivity main = startLoggedIn(true);
        main.switchActivity(MineActivity.class, null);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MineActivity);

        main.onBackPressed();

        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomePageActivityNew);
        assertEquals(HomePageActivityNew.class.getSimpleName(), MainActivity.currentTab);
    }

    @Test
    public void homeKeyIsRefusedOnlyWhileTheBluetoothPageIsOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        HomePageSettings.setHomeForeground(app, false);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        task.topActivity = new ComponentName(app, new MasterAppHomeReceiver().bluetoothActivity);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));

        new MasterAppHomeReceiver().onReceive(app, new Intent("com.renvenix.intent.action.master_app_home"));

        assertTrue(MasterAppHomeReceiver.bluetoothEnabled);
        assertFalse(MasterAppHomeReceiver.downloadBinEnabled);
        assertEquals(app.getString(R.string.bluetooth_tips), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf((android.app.Application) app).getNextStartedActivity());
    }

    @Test
    public void closingTheHomePageOnALoginExemptTabletReleasesItsBadges() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_login_exempt", true).commit();
        BaseActivity.isRunning = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageActivityNew home = home(controller.get());

        controller.pause().stop().destroy();

        assertFalse(FeedbackStatus.getInstance(app).listeners.contains(home.itemProvider));
    }

    @Test
    public void redReportScreenStaysOpenOnAVolumeKey() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_red_edition", true).commit();
        MainActivity main = startLoggedIn(true);
        main.sendBroadcast(new Intent("action_show_report"));
        ShadowLooper.idleMainLooper();
        Activity reports = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(ReportsActivityForRed.class, reports.getClass());

        reports.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

        assertSame(reports, main.getLocalActivityManager().getActivity(ReportsActivityForRed.class.getSimpleName()));
        assertFalse(reports.isDestroyed());
    }
}
