/*
 * Server response whose data field holds the read and unread system lists and the function list;
 * data is null until set.
 */
package app.data.model2;

import app.net.BaseResponse;

public class SystemInfoResponse extends BaseResponse{

    public SystemInfoData data;

    public SystemInfoData getData() {
        return data;
    }

    public void setData(SystemInfoData data) {
        this.data = data;
    }

}
