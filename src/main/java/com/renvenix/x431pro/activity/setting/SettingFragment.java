package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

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
}
