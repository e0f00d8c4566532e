package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;

import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

import app.home.DualPaneActivity;
import app.ui.menu.MineMenuProvider;

/**
 * Head menu of the personal center in MineActivity. Its items and the pages they open are those of
 * MineLeftFragment; the items are the personal-center menu (MineMenuProvider), which MineLeftFragment
 * makes by itself only on Pad9.
 */
public class MineFragment extends MineLeftFragment {
    public MineFragment() {
        menuProvider = new MineMenuProvider();
    }

    /**
     * The page an item opens goes into the right pane; the panes are laid out again as the settings
     * menu does after opening a page, so a portrait screen, which shows one pane at a time, turns to
     * the page (back brings the menu again).
     */
    @Override
    public void replaceFragment(String fragmentClassName, Bundle arguments, int addToBackStack) {
        super.replaceFragment(fragmentClassName, arguments, addToBackStack);
        if (getActivity() instanceof DualPaneActivity) {
            ((DualPaneActivity) getActivity()).refreshLayoutState();
        }
    }
}
