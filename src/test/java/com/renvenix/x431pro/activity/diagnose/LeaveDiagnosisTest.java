package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

import app.car.CarModel;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.zenlano.ZenlaNoManager;

/**
 * Leaving a diagnosis opened from the home tile, before any link to the VCI was made, and going
 * back through MainActivity's frame afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LeaveDiagnosisTest {
    private static final String SERIAL = "987654321012";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // As at a program start: this application's own database and lists, no diagnosis left.
        DatabaseManager.instance = null;
        ZenlaNoManager.instance = null;
        DiagnoseActivity.diagnoseBusiness = null;
        for (String id : new String[]{"BENZ", "TOYOTA"}) {
            File version = new File(context.getFilesDir(), SERIAL + "/vehicles/" + id + "/V10.20");
            write(new File(version, id + ".ini"), "[Version]\nVersion=V10.20\n");
            write(new File(version, "INI_EN"), id + " V10.20\nAll systems of the model years 2010-2020");
        }
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("serialNo", SERIAL);
        store.putString("carSerialNo", SERIAL);
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        store.putString("token", "t");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private Activity shown() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The home tile "local diagnose", then the vehicle's version page in the car list. */
    private void openVersionPage(String vehicle) throws Exception {
        View tile = ((HomePageActivityNew) shown()).traditionalDiagItem.itemView;
        assertTrue(tile.isShown());
        assertTrue(tile.isEnabled());
        tile.performClick();
        main.switchActivity(DiagnoseActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        settle();
        CarIconFragmentForBms list = null;
        for (Fragment f : shown().getFragmentManager().getFragments()) {
            if (f instanceof CarIconFragmentForBms) {
                list = (CarIconFragmentForBms) f;
            }
        }
        GridView page = (GridView) list.tabViews.get(list.tabViews.keyAt(list.viewPager.getCurrentItem()));
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            if (vehicle.equals(((CarModel) page.getAdapter().getItem(i)).getSoftPackageId())) {
                page.performItemClick(null, i, 0);
            }
        }
        settle();
        assertTrue(shown().getFragmentManager().findFragmentById(com.renvenix.x431.diag.R.id.layout_fragment_contanier)
                instanceof SelectSoftVersionFragment);
    }

    @Test
    public void leavingADiagnosisWithoutALinkReleasesItAndShowsHome() throws Exception {
        for (String vehicle : new String[]{"TOYOTA", "BENZ"}) {
            openVersionPage(vehicle);
            assertTrue(MainActivity.isDiagnosing());

            main.onBackPressed();
            settle();

            assertTrue(shown() instanceof HomePageActivityNew);
            assertNull(main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY));
            assertNull(DiagnoseActivity.diagnoseBusiness);
        }
        // Back once more on the home page keeps it.
        main.onBackPressed();
        settle();
        assertTrue(shown() instanceof HomePageActivityNew);
    }

    @Test
    public void goingBackNeverReturnsToAPageLeft() throws Exception {
        main.switchActivity(MineActivity.class, null);
        main.showHomePage();
        openVersionPage("TOYOTA");
        main.onBackPressed();
        settle();
        assertTrue(shown() instanceof HomePageActivityNew);

        main.goBack();
        assertTrue(shown() instanceof MineActivity);
        main.goBack();
        assertTrue(shown() instanceof HomePageActivityNew);
        main.goBack();
        assertTrue(shown() instanceof HomePageActivityNew);
        assertEquals(1, main.tabHistory.size());
        assertNull(main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY));
    }
}
