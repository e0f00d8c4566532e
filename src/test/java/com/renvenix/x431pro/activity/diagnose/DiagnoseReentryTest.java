package com.renvenix.x431pro.activity.diagnose;

import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.AutoDiagnoseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

import app.core.util.PreferenceStore;
import host.Tablet;

/**
 * The diagnosis screen, which MainActivity hosts once, opened again from the home page: each tile
 * shows its own page, not the one shown before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnoseReentryTest {
    private static final String SERIAL = "987654321012";
    private Context context;
    private MainActivity main;

    @Before
    public void programStart() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Tablet.freshStart();
        install("", "BENZ");
        install("", "TOYOTA");
        Tablet.useSerial(context, SERIAL);
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void install(String area, String id) throws Exception {
        File version = new File(context.getFilesDir(), SERIAL + "/vehicles/" + area + id + "/V10.20");
        version.mkdirs();
        FileWriter out = new FileWriter(new File(version, id + ".ini"));
        out.write("[Version]\nVersion=V10.20\n");
        out.close();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private Activity shown() {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static void tap(View view) throws Exception {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        settle();
    }

    /** A home tile that starts the diagnosis screen, which MainActivity hosts. */
    private void openTile(View tile) throws Exception {
        Thread.sleep(1100);
        tap(tile);
        main.switchActivity(DiagnoseActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        settle();
    }

    private HomePageActivityNew home() {
        return (HomePageActivityNew) shown();
    }

    private void assertShown(String text) {
        View view = withText(shown().getWindow().getDecorView(), text);
        assertTrue(text, view != null && view.isShown() && view.getHeight() >= ((TextView) view).getTextSize());
    }

    @Test
    public void localDiagnoseAfterTheAiPageShowsTheCarList() throws Exception {
        tap(home().aiDiagItem.itemView);
        // The AI diagnosis asks which serial number to diagnose with.
        Dialog serials = ShadowDialog.getLatestDialog();
        tap(withText(serials.getWindow().getDecorView(), SERIAL));
        tap(serials.findViewById(R.id.button1));
        Fragment ai = shown().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(ai instanceof AutoDiagnoseFragment && ai.getView().isShown());
        ViewGroup titleRight = shown().findViewById(R.id.title_right_layout);
        View homeIcon = null;
        for (int i = 0; i < titleRight.getChildCount(); i++) {
            if (Integer.valueOf(R.drawable.select_right_top_btn_home).equals(titleRight.getChildAt(i).getTag(R.id.view_tag_menu))) {
                homeIcon = titleRight.getChildAt(i);
            }
        }
        tap(homeIcon);
        assertTrue(shown() instanceof HomePageActivityNew);

        openTile(home().traditionalDiagItem.itemView);
        assertShown("BENZ");
        assertShown("TOYOTA");
        assertTrue(ai.getView() == null || !ai.getView().isShown());
    }

    @Test
    public void resetTileListsTheResetPackagesEachTime() throws Exception {
        install("RESET/", "RESETOIL");
        install("RESET/", "RESETBRAKE");
        for (int visit = 0; visit < 2; visit++) {
            openTile(home().specialFunctionItem.itemView);
            assertShown(context.getString(com.zenmeno.core.R.string.diagnose_reset_title));
            assertShown("RESETOIL");
            assertShown("RESETBRAKE");
            assertEquals(2, ((GridView) shown().findViewById(R.id.gridview)).getAdapter().getCount());
            main.onBackPressed();
            settle();
        }
    }

    @Test
    public void resetTileWithNoResetPackageShowsItsEmptyPage() throws Exception {
        openTile(home().specialFunctionItem.itemView);
        assertShown(context.getString(com.zenmeno.core.R.string.diagnose_reset_title));
        assertEquals(0, ((GridView) shown().findViewById(R.id.gridview)).getAdapter().getCount());
        assertNull(withText(shown().getWindow().getDecorView(), "BENZ"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());
    }
}
