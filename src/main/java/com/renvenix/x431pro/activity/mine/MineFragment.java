package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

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
}
