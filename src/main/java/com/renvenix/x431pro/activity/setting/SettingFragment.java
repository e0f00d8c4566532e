package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;

/**
 * Head menu of SettingActivity. Its items and the pages they open are those of
 * SettingLeftFragment.
 */
public class SettingFragment extends SettingLeftFragment {
}
