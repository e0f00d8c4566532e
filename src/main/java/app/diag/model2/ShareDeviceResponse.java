/*
 * BaseResponse whose data field carries a ShareDeviceModel, which is null until set.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * 共享设备判断请求
 */

public class ShareDeviceResponse extends BaseResponse {

    public ShareDeviceModel data;

    public ShareDeviceModel getData() {
        return data;
    }

    public void setData(ShareDeviceModel data) {
        this.data = data;
    }
}
