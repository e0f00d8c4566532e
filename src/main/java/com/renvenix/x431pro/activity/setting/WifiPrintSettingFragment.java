package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431pro.activity.setting.fragment.WifiPrintSettingFragmentForMacto;

/**
 * WiFi printer settings page of WifiPrintSettingActivity; the printer search, connection and
 * test print are those of WifiPrintSettingFragmentForMacto.
 */
public class WifiPrintSettingFragment extends WifiPrintSettingFragmentForMacto {
}
