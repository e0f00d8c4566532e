package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

/**
 * Head menu of the personal center in MineActivity. Its items and the pages they open are those of
 * MineLeftFragment.
 */
public class MineFragment extends MineLeftFragment {
}
