package com.renvenix.x431pro.activity.setting.wifi;

import com.renvenix.physics.wifi.DPUWiFiAPConfig;

import app.core.physics.update.UpdateListener;

public class DPUWiFiLinkModeSettings {
    /**
     * Outcomes of the DPU WiFi settings dialogs: ApplyWifiDialog reports the link mode result
     * (applied, read back, failed, unsupported) and the access point configuration, and
     * HotspotSettingsDialog reports whether the hotspot settings were changed.
     */
    public interface WiFiSettingCallback {
        void onResultApplied(UpdateListener result);

        void onResultApplyFailed(UpdateListener result);

        void onResultReceived(UpdateListener result);

        void onResultFailed(UpdateListener result);

        void onUnsupported();

        void onConfigApplied();

        void onConfigApplyFailed();

        void onConfigReceived(DPUWiFiAPConfig config);

        void onConfigFailed(DPUWiFiAPConfig config);

        void onHotspotSettingsChanged(DPUWiFiAPConfig config);

        void onHotspotSettingsUnchanged();
    }
}
