/*
 * BaseResponse whose data field carries one DeviceStateModel; getData returns null until it is
 * set.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * 诊断应用算取 devicestate 数据接口类
 */

public class DeviceStateResponse extends BaseResponse {

    public DeviceStateModel data;

    public DeviceStateModel getData() {
        return data;
    }

    public void setData(DeviceStateModel data) {
        this.data = data;
    }
}
