package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.fragment.IconSizeFragment;
import com.renvenix.x431pro.activity.setting.fragment.ManageSoftwareDataFragment;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;
import com.renvenix.x431pro.activity.setting.fragment.ThemeSettingFragmentForMacto;

import app.backup.folder.BackupFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings' "Display" and "Manage software data" pages: their rows show labelled and open what they name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DisplayAndSoftwareDataPagesTest {

    private MainActivity main;
    private Activity settings;
    private SettingLeftFragment menu;

    private Fragment page() {
        return settings.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** Taps the menu item at position; the page's row, shown with its label. */
    private View row(int position, int row, int label) {
        menu.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup view = page().getView().findViewById(row);
        assertTrue(view.isShown() && view.isEnabled());
        assertEquals(settings.getString(label), ((TextView) view.getChildAt(0)).getText().toString());
        return view;
    }

    /** Taps the row as row() finds it; the page then shown. */
    private Fragment tap(int position, int row, int label) {
        row(position, row, label).performClick();
        ShadowLooper.idleMainLooper();
        return page();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(SettingActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        settings = main.getLocalActivityManager().getCurrentActivity();
        menu = (SettingLeftFragment) settings.getFragmentManager().findFragmentById(R.id.layout_fragment_head);
    }

    @Test
    public void displayRowsOpenIconSizeAndTheme() {
        open();
        assertTrue(tap(4, R.id.rl_display_icon_size, R.string.icon_size) instanceof IconSizeFragment);
        assertTrue(tap(4, R.id.rl_display_color_theme, R.string.settings_theme) instanceof ThemeSettingFragmentForMacto);
        // Software sorting is off in this edition: its row stays away.
        menu.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page().getView().findViewById(R.id.rl_display_software).isShown());
    }

    @Test
    public void themeChoicesShowAndAskBeforeChangingTheTheme() {
        open();
        View page = tap(4, R.id.rl_display_color_theme, R.string.settings_theme).getView();
        for (int id : new int[]{R.id.rb_theme_blue, R.id.rb_theme_red_black, R.id.rb_theme_red, R.id.rb_theme_orange,
                R.id.rb_theme_green, R.id.rb_theme_black_yellow, R.id.rb_theme_black_bright_blue, R.id.rb_theme_black_blue,
                R.id.rb_theme_black_purple, R.id.rb_theme_white_red, R.id.rb_theme_white_orange,
                R.id.rb_theme_white_green, R.id.rb_theme_white_blue}) {
            ImageView choice = page.findViewById(id);
            assertTrue(choice.isShown() && choice.isEnabled() && choice.getDrawable() != null && choice.getHeight() >= 48);
        }
        View blue = page.findViewById(R.id.rb_theme_blue);
        View red = page.findViewById(R.id.rb_theme_red);
        // The saved theme (blue) is the marked one; another choice asks first, and cancel keeps blue.
        assertTrue(blue.isActivated() && !red.isActivated());
        red.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && red.isActivated() && !blue.isActivated());
        ask.findViewById(R.id.button2).performClick();
        assertTrue(blue.isActivated() && !red.isActivated());
        blue.performClick();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertTrue(page.findViewById(R.id.iv_show_theme).getHeight() > 48);
    }

    @Test
    public void softwareDataRowsAskBeforeClearingAndOpenBackup() {
        open();
        row(5, R.id.ll_hide_remove_software, R.string.hide_uninstalled_software);
        tap(5, R.id.ll_clear_data, R.string.clear_cache);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancelled: nothing is cleared, the page stays.
        ask.findViewById(R.id.button2).performClick();
        assertFalse(ask.isShowing());
        // Restore with no USB storage plugged in: a notice, the page stays.
        assertTrue(tap(5, R.id.ll_restore, R.string.restore) instanceof ManageSoftwareDataFragment);
        assertTrue(ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());

        tap(5, R.id.ll_backup, R.string.backup);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        if (started == null) {
            started = main.getLocalActivityManager().getCurrentActivity().getIntent();
        }
        assertEquals(BackupFolderActivity.class.getName(), started.getComponent().getClassName());
    }
}
