package com.renvenix.x431pro.activity.setting.wifi;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DPUWiFiLinkModeSettings {
    public interface WiFiSettingCallback {
    }
}
