package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.net.JsonResponse;
import app.user.model.UserInfo;
import app.util5.PathUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;
import host.Steps;
import host.Tablet;
import host.Views;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The personal center's menu items as a user taps them: the pages they open show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MinePagesTest {

    private Activity mine;

    private RecyclerView openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(MineActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        mine = main.getLocalActivityManager().getCurrentActivity();
        return ((MineLeftFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView;
    }

    private View tap(RecyclerView menu, int position) {
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();
    }

    /** The report names the list shows, each row's name at least as high as its text. */
    private static List<String> reportNames(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview_local_report)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_report_name);
            if (name != null && name.isShown()) {
                assertTrue(name.getHeight() >= name.getTextSize());
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void click(View view) throws InterruptedException {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        Steps.settle();
    }

    @Test
    public void myReportListsTheSavedReportsOfflineAndFiltersThemWhileTheRightPaneKeepsItsOwn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Tablet.clearReports(app);
        for (String[] car : new String[][]{{"BENZ", "WDB2030461A000001"}, {"VW", "LSVAB2183E2000002"}, {"AUDI", "WAUZZZ8K9BA000003"}}) {
            File pdf = new File(PathUtils.getReportDir(1), car[0] + "_systems.pdf");
            pdf.getParentFile().mkdirs();
            assertTrue(pdf.createNewFile());
            assertTrue(ReportHistoryUtils.saveReport(app, Tablet.systemReport(app, car[0], car[1], pdf.getPath())) > 0);
        }
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView menu = openMine();
        View reports = tap(menu, 1);
        Steps.settle();

        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof ReportPagersFragment);
        assertTrue(reports.isShown() && reports.getHeight() > 0);
        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right) instanceof ReportPagersFragment);
        List<String> names = reportNames(reports);
        Collections.sort(names);
        assertEquals(Arrays.asList("AUDI_systems", "BENZ_systems", "VW_systems"), names);

        click(Views.withText(reports, mine.getString(R.string.filter)));
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.edit_vin)).setText("WDB");
        click(filter.findViewById(R.id.btn_info_save));
        assertEquals(Arrays.asList("BENZ_systems"), reportNames(reports));
    }

    @Test
    public void connectorPageShowsEveryRowOfItsLists() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNo_Prefix", "98649").commit();
        PreferenceStore.getInstance(app).putString("serialNo", "986490000001");
        RecyclerView menu = openMine();
        for (int i = 1; i <= 3; i++) {
            DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord("98649000000" + i));
        }
        View page = tap(menu, 0);

        ListView local = page.findViewById(R.id.lv_local_serial_number);
        // Rows of other tests' connectors may be there too: each row the list holds shows.
        assertTrue(local.getAdapter().getCount() >= 3);
        assertEquals(local.getAdapter().getCount(), local.getChildCount());
        assertTrue(local.isShown());
    }

    private static void touchRow(ListView list, int position) {
        View row = list.getChildAt(position);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void connectorRowChosenByTouchShowsItsWordedButtonsWhichOpenTheirPages() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNo_Prefix", "98649").commit();
        PreferenceStore.getInstance(app).putString("serialNo", "986490000001");
        PreferenceStore.getInstance(app).putString("carSerialNo", "986490000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 1; i <= 2; i++) {
            DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord("98649000000" + i));
        }
        View personal = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).personalCenterItem.itemView;
        assertTrue(personal.isShown() && personal.isEnabled());
        personal.performClick();
        ShadowLooper.idleMainLooper();
        mine = main.getLocalActivityManager().getCurrentActivity();
        ListView local = tap(((MineLeftFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView, 0)
                .findViewById(R.id.lv_local_serial_number);

        // A finger on the second row chooses its serial (a second touch on it changes nothing); the first row's
        // buttons go, the second's show with their words.
        touchRow(local, 1);
        touchRow(local, 1);
        assertEquals("986490000002", PreferenceStore.getInstance(app).getString("carSerialNo"));
        assertFalse(local.getChildAt(0).findViewById(R.id.btn_vci_management_firmware_fix).isShown());
        Button fix = local.getChildAt(1).findViewById(R.id.btn_vci_management_firmware_fix);
        Button mode = local.getChildAt(1).findViewById(R.id.btn_vci_connect_mode);
        assertEquals(mine.getString(R.string.mine_firmware_fix), fix.getText().toString());
        assertEquals(mine.getString(R.string.text_dpu_link_manager), mode.getText().toString());
        assertTrue(fix.getHeight() >= fix.getTextSize() && mode.getHeight() >= mode.getTextSize());

        assertTrue(fix.isShown() && fix.isEnabled());
        fix.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof FirmwareFixFragment);
    }

    @Test
    public void connectorAlsoCombinedChosenWhileSignedInIsTheCurrentOneAfterLogout() {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNo_Prefix", "98649,98699")
                .putString("car_and_heavyduty_prefix", "98699").commit();
        Tablet.signIn(app, "986490000001");
        PreferenceStore.getInstance(app).putString("carSerialNo", "986490000001");
        RecyclerView menu = openMine();
        for (String serial : new String[]{"986490000001", "986990000002"}) {
            DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord(serial));
        }
        ListView local = tap(menu, 0).findViewById(R.id.lv_local_serial_number);
        for (int i = 0; i < local.getAdapter().getCount(); i++) {
            if ("986990000002".equals(((SerialRecord) local.getAdapter().getItem(i)).getSerialNo())) {
                local.performItemClick(local.getChildAt(i), i, i);
            }
        }
        mine.sendBroadcast(new Intent("logout"));
        ShadowLooper.idleMainLooper();

        assertEquals("986990000002", PreferenceStore.getInstance(app).getString("serialNo"));
    }

    @Test
    public void appLogUploadEndingAfterThePageIsLeftStillToastsItsResult() {
        openMine();
        AppLogCollectManagerFragment page = new AppLogCollectManagerFragment();
        mine.getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, page).commitNow();
        mine.getFragmentManager().beginTransaction().remove(page).commitNow();

        page.uploadHandler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();

        assertEquals(mine.getString(R.string.text_upload_app_log_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileNumberAcceptedByTheServerIsCachedAsTheMobileNotTheNickname() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setNick_name("Alice");
        PreferenceStore.getInstance(app).save(user);
        openMine();
        ChangePersonInfoFragment page = new ChangePersonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_model", "mobile");
        bundle.putString("content_VALUE", "13800000000");
        page.setBundle(bundle);
        mine.getFragmentManager().beginTransaction().replace(R.id.layout_fragment_contanier, page).commitNow();

        JsonResponse accepted = new JsonResponse();
        accepted.setCode(0);
        page.onSuccess(30004, accepted);

        UserInfo cached = PreferenceStore.getInstance(app).get(UserInfo.class);
        assertEquals("Alice", cached.getNick_name());
        assertEquals("13800000000", cached.getMobile());
    }
}
