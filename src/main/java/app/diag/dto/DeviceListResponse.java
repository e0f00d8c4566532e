/*
 * Carries a list of DeviceInfo in data on top of BaseResponse; the list is null until set and is
 * returned as stored.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class DeviceListResponse extends BaseResponse {
    public List<DeviceInfo> data;

    public List<DeviceInfo> getData() {
        return data;
    }

    public void setData(List<DeviceInfo> data) {
        this.data = data;
    }

}
