/*
 * Holds one boolean, isShareDevice, as the payload of ShareDeviceResponse; it defaults to false.
 */
package app.diag.model2;

import app.net.BaseBean;

/**
 * 共享设备
 */

public class ShareDeviceModel extends BaseBean {

    public boolean isShareDevice;

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public void setIsShareDevice(boolean isShareDevice) {
        this.isShareDevice = isShareDevice;
    }
}
