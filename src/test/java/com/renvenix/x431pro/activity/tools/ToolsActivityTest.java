package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.ADASActivity;

import app.home.item.HomeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The home page's extension modules, opened after the toolbox, show their own tool page in MainActivity; its ADAS tile opens ADAS calibration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ToolsActivityTest {

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void extensionModulesAfterTheToolboxOpenTheToolPageOfThatType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        home.homePresenter.openToolbox();
        ShadowLooper.idleMainLooper();
        home.homePresenter.openExtensionModules();
        ShadowLooper.idleMainLooper();

        Activity tools = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(tools instanceof ToolsActivity);
        ToolsFragmentNewUI page = (ToolsFragmentNewUI) tools.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(page.typeOne);
        assertTrue(shows(tools.getWindow().getDecorView(), tools.getString(R.string.extension_module)));
        assertTrue(page.container.isShown());
        // The ADAS tile: its title under its icon.
        HomeItemView adas = null;
        for (HomeItemView item : page.toolItems) {
            adas = tools.getString(R.string.adas).contentEquals(item.textView.getText()) ? item : adas;
        }
        assertTrue(adas.textView.isShown());
        int[] icon = new int[2];
        int[] title = new int[2];
        adas.icon.getLocationInWindow(icon);
        adas.textView.getLocationInWindow(title);
        assertTrue(adas.icon.getHeight() > 0);
        assertTrue(title[1] >= icon[1] + adas.icon.getHeight() && title[1] < icon[1] + adas.icon.getHeight() + 40);
        assertTrue(adas.textView.getHeight() >= adas.textView.getTextSize());

        // A tap on the tile opens the ADAS calibration page.
        assertTrue(adas.getView().isShown() && adas.getView().isEnabled());
        adas.getView().performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ADASActivity.class.getName(), opened.getComponent().getClassName());
        Activity calibration = Robolectric.buildActivity(ADASActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(calibration.getWindow().getDecorView(), calibration.getString(R.string.adas_diag)));
    }

    @Test
    public void toolboxWithoutBatteryToolsShowsNoBatteryCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).homePresenter.openToolbox();
        ShadowLooper.idleMainLooper();

        Activity tools = main.getLocalActivityManager().getCurrentActivity();
        ToolsFragmentNewUI page = (ToolsFragmentNewUI) tools.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        for (HomeItemView item : page.toolItems) {
            assertFalse("battery card without a battery tool", tools.getString(R.string.tool_item_name_battery_detection).contentEquals(item.textView.getText()));
        }
    }
}
