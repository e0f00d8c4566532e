/*
 * Holds two integers, deviceType and isBusy, as the payload of DeviceStateResponse. Both default
 * to 0 when never set, and no meaning is given to their values here.
 */
package app.diag.model2;

import app.net.BaseBean;

/**
 * 设备状态
 */

public class DeviceStateModel extends BaseBean {

    public int deviceType;
    public int isBusy;

    public int getDeviceType() {
        return deviceType;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    @Override
    public String toString() {
        return "DeviceStateModel{" +
                "deviceType=" + deviceType +
                ", isBusy=" + isBusy +
                '}';
    }
}
