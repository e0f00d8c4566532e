package com.renvenix.x431pro.activity.tools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import app.home.item.HomeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The home page's extension modules, opened after the toolbox, show their own tool page in MainActivity. */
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
        HomeItemView adas = page.toolItems.get(page.toolItems.size() - 1);
        assertTrue(shows(page.container, tools.getString(R.string.adas)));
        int[] icon = new int[2];
        int[] title = new int[2];
        adas.icon.getLocationInWindow(icon);
        adas.textView.getLocationInWindow(title);
        assertTrue(adas.icon.getHeight() > 0);
        assertTrue(title[1] >= icon[1] + adas.icon.getHeight() && title[1] < icon[1] + adas.icon.getHeight() + 40);
        assertTrue(adas.textView.getHeight() >= adas.textView.getTextSize());
    }
}
