package com.renvenix.x431pro.activity.diagnose;

import static host.Screens.indexOf;
import static host.Screens.openCarList;
import static host.Screens.shownPage;
import static host.Steps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.annotation.Config;

import host.Tablet;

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
        Tablet.freshStart();
        for (String id : new String[]{"BENZ", "TOYOTA"}) {
            Tablet.installVehicle(context, SERIAL, id);
        }
        Tablet.signIn(context, SERIAL);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Activity shown() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** The home tile "local diagnose", then the vehicle's version page in the car list. */
    private void openVersionPage(String vehicle) throws Exception {
        GridView page = shownPage(openCarList(main));
        page.performItemClick(null, indexOf(page, vehicle), 0);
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
