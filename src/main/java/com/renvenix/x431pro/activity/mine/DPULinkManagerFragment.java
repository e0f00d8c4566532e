package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.activity.setting.usb.DPUUSBLinkModeSettings;

/**
 * The connector's link manager page (settings item 4, the link-mode dialog's manager choice, the
 * Wi-Fi link mode screen): the link-mode settings page DPUUSBLinkModeSettings under the name its
 * callers open.
 */
public class DPULinkManagerFragment extends DPUUSBLinkModeSettings {
}
