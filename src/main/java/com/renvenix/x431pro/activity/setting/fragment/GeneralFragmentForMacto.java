package com.renvenix.x431pro.activity.setting.fragment;

/**
 * General settings page of SettingActivityForMacto; the settings and their handling are those of
 * GeneralFragmentForTorque.
 */
public class GeneralFragmentForMacto extends GeneralFragmentForTorque {
}
