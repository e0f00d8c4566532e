package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;

import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

import app.home.DualPaneActivity;
import app.ui.menu.SettingMenuProvider;

/**
 * Head menu of SettingActivity. Its items and the pages they open are those of
 * SettingLeftFragment; the items are the settings menu (SettingMenuProvider), which
 * SettingLeftFragment makes by itself only in the special edition.
 */
public class SettingFragment extends SettingLeftFragment {
    public SettingFragment() {
        itemProvider = new SettingMenuProvider();
    }

    /**
     * The page an item opens goes into the right pane; the panes are laid out again after it, so a
     * portrait screen, which shows one pane at a time, turns to the page (back brings the menu
     * again).
     */
    @Override
    public void replaceFragment(String fragmentClassName, Bundle arguments, int addToBackStack) {
        super.replaceFragment(fragmentClassName, arguments, addToBackStack);
        if (getActivity() instanceof DualPaneActivity) {
            ((DualPaneActivity) getActivity()).refreshLayoutState();
        }
    }
}
