package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static host.Views.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.car.SerialRecord;
import app.config.PermissionChecker;
import app.db.session.DatabaseManager;
import app.ui.dialog2.LoadingDialog3;
import app.upgrade.model.PadSoftItem;
import app.userinfo.ApiCallback;
import app.util5.PathUtils;
import standin.cloud.CloudStandIn;

/** The upgrade page, opened from the home page, against the stand-in cloud (stubs/standin) on a free loopback port, used by taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpgradeTest {

    private File folder;
    private CloudStandIn cloud;
    private MainActivity main;

    /** The stand-in serves three packages (no public/ folder); alice is logged in with her activated serial. */
    @Before
    public void startCloudAndLogIn() throws Exception {
        // as on a fresh start: no store, refresh dialog or page state left by another test
        DatabaseManager.instance = null;
        LoadingDialog3.currentDialog = null;
        UpgradeFragment.upgradeStatus.setRefreshNeeded(false);
        folder = Files.createTempDirectory("cloud").toFile();
        Files.write(new File(folder, "accounts.txt").toPath(), "alice|secret123|alice@example.test|US|986490000001\n".getBytes());
        new File(folder, "softs").mkdirs();
        zip(new File(folder, "softs/DEMO_V9.00.zip"), "DEMO.ini");
        zip(new File(folder, "softs/FORD_V20.10.zip"), "FORD.ini");
        zip(new File(folder, "softs/BENZ_V3.50.zip"), "BENZ.ini");
        cloud = CloudStandIn.start(0, folder);
        android.content.SharedPreferences.Editor settings =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : new String[]{"login", "queryLatestDiagSoftsIncre", "queryLatestPublicSofts", "downloadDiagSoftWs"}) {
            settings.putString(key, cloud.address(key));
        }
        settings.putString("serialNo_Prefix", "98649").putString("carSerialNo", "986490000001").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new ApiCallback(main).login("alice", "secret123");
        waitFor(() -> PermissionChecker.isLoggedIn(main));
        SerialRecord activated = new SerialRecord();
        activated.setSerialNo("986490000001");
        activated.setRegistered(true);
        activated.setActivated(true);
        DatabaseManager.getInstance(main).getDaoSession().getSerialNumberDao().saveSerial(activated);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void tapsSelectAndDownloadTwoThenRefreshListsTheRestWithTheInstalledVersion() throws Exception {
        UpgradeFragmentForPro upgrade = openFromHome();
        Activity page = upgrade.getActivity();
        assertEquals(3, upgrade.carListView.getExpandableListAdapter().getGroupCount());
        TextView name = (TextView) ((View) withText(upgrade.carListView, "FORD").getParent().getParent()).findViewById(R.id.tv_carname_item);
        assertTrue(name.isShown() && name.getHeight() >= name.getTextSize());
        // header words over the version and size columns of the rows, in one row; the serial beside its title;
        // the tabs share the page's width, each title whole
        View row = (View) name.getParent().getParent();
        TextView content = page.findViewById(R.id.update_content);
        TextView size = page.findViewById(R.id.size);
        assertEquals(x(row.findViewById(R.id.upgrade_item_part2)), x(content));
        assertEquals(x(row.findViewById(R.id.tv_filesize_item_bg)), x(size));
        assertEquals(y(content), y(size));
        TextView title = page.findViewById(R.id.serial_number_title);
        TextView serial = page.findViewById(R.id.upgrade_version);
        assertEquals("986490000001", serial.getText().toString());
        assertEquals(y(title), y(serial));
        assertTrue(x(serial) >= x(title) + title.getWidth() && x(serial) - x(title) - title.getWidth() < 20);
        for (TextView label : new TextView[]{content, size, title, serial}) {
            assertTrue(label.isShown() && label.getHeight() >= label.getTextSize());
        }
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.table)).getChildAt(0);
        assertEquals(page.findViewById(R.id.pager).getWidth(), tabs.getWidth());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertTrue(tab.getPaint().measureText(tab.getText().toString()) <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
            assertTrue(tab.isShown() && tab.getHeight() >= tab.getTextSize());
        }

        // without a public/ folder the list holds no mandatory package: a tap unselects all, the next selects all
        tap(page, R.string.common_unselect);
        for (PadSoftItem item : upgrade.carSoftAdapter.getList()) {
            assertFalse(item.isChecked());
        }
        tap(page, R.string.common_select);
        View benz = ((View) withText(upgrade.carListView, "BENZ").getParent().getParent()).findViewById(R.id.cbox_item);
        assertTrue(benz.isShown() && benz.isEnabled());
        benz.performClick();
        tap(page, R.string.upgrade_download_txt);
        File demo = new File(PathUtils.getSoftPath(main, "986490000001", "DEMO", "V9.00"), "DEMO.ini");
        File ford = new File(PathUtils.getSoftPath(main, "986490000001", "FORD", "V20.10"), "FORD.ini");
        waitFor(() -> demo.isFile() && ford.isFile());
        assertFalse(new File(demo.getParentFile(), "DEMO_V9.00.zip").exists());
        main.onBackPressed();
        waitFor(() -> loaded(upgrade));

        // a newer DEMO is served: Refresh lists it beside BENZ, with the installed version beside it
        zip(new File(folder, "softs/DEMO_V10.00.zip"), "DEMO.ini");
        Object listed = upgrade.carListView.getExpandableListAdapter();
        tap(page, R.string.btn_refresh);
        waitFor(() -> upgrade.carListView.getExpandableListAdapter() != listed && loaded(upgrade));
        assertEquals(2, upgrade.carListView.getExpandableListAdapter().getGroupCount());
        assertNull(withText(upgrade.carListView, "FORD"));
        View demoRow = (View) withText(upgrade.carListView, "DEMO").getParent().getParent();
        assertEquals("V9.00", ((TextView) demoRow.findViewById(R.id.tv_curversion_item)).getText().toString());
        assertEquals("V10.00", ((TextView) demoRow.findViewById(R.id.tv_upgradeversion_item)).getText().toString());
    }

    @Test
    public void pageLeftForHomeAndPayStillRefreshes() throws Exception {
        openFromHome();
        main.onBackPressed();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomePageActivityNew);
        UpgradeFragmentForPro upgrade = openFromHome();
        Activity page = upgrade.getActivity();
        tap(page, R.string.mine_pay);
        main.onBackPressed();
        waitFor(() -> loaded(upgrade));
        assertFalse(page.isFinishing());

        zip(new File(folder, "softs/AUDI_V1.00.zip"), "AUDI.ini");
        Object listed = upgrade.carListView.getExpandableListAdapter();
        tap(page, R.string.btn_refresh);
        waitFor(() -> upgrade.carListView.getExpandableListAdapter() != listed && loaded(upgrade));
        assertEquals(4, upgrade.carListView.getExpandableListAdapter().getGroupCount());
        assertTrue(withText(upgrade.carListView, "AUDI").isShown());
    }

    /** Public packages (all of one type) are listed by name, as the diagnose packages below them. */
    @Test
    public void publicPackagesAreListedInNameOrder() throws Exception {
        new File(folder, "public").mkdirs();
        zip(new File(folder, "public/ALFA_V1.00.zip"), "ALFA.ini");
        zip(new File(folder, "public/MIKE_V1.00.zip"), "MIKE.ini");
        zip(new File(folder, "public/ZULU_V1.00.zip"), "ZULU.ini");
        UpgradeFragmentForPro upgrade = openFromHome();
        int previous = -1;
        for (String name : new String[]{"ALFA", "MIKE", "ZULU", "BENZ", "DEMO", "FORD"}) {
            View row = withText(upgrade.carListView, name);
            assertTrue(name, row != null && row.isShown() && y(row) > previous);
            previous = y(row);
        }
    }

    /** The home page's upgrade tile, tapped; the page once it has loaded. */
    private UpgradeFragmentForPro openFromHome() {
        View tile = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).upgradeItem.itemView;
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        ShadowLooper.idleMainLooper();
        Activity page = main.getLocalActivityManager().getActivity("UpgradeActivity");
        UpgradeFragmentForPro upgrade = (UpgradeFragmentForPro) page.getFragmentManager()
                .findFragmentByTag(UpgradeFragmentForPro.class.getName());
        waitFor(() -> loaded(upgrade));
        return upgrade;
    }

    /** What a user waits for before tapping: the refresh dialog closed and the page's list shown with rows. */
    private static boolean loaded(UpgradeFragmentForPro upgrade) {
        ExpandableListAdapter list = upgrade.carListView.getExpandableListAdapter();
        return !dialogShown() && upgrade.carListView.isShown() && list != null && list.getGroupCount() > 0;
    }

    private static boolean dialogShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    /**
     * A user's tap on the bottom button of that label: only when it is shown and enabled, no dialog over it, and a
     * second apart (the page drops a repeated tap within 800 ms of the real clock).
     */
    private static void tap(Activity page, int label) throws InterruptedException {
        Thread.sleep(1000);
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(label), View.FIND_VIEWS_WITH_TEXT);
        View button = clickable(found.get(0));
        assertTrue(button.isShown() && button.isEnabled() && !dialogShown());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View clickable(View view) {
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                return v;
            }
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                return view;
            }
        }
    }

    private static int x(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int y(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void zip(File file, String entry) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("[soft]\n".getBytes());
            out.closeEntry();
        }
    }

    /** Runs the main looper until the condition holds after a run (the stand-in answers on its own threads). */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
