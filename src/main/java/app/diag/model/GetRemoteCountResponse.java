/*
 * Response wrapper whose single data field holds a RemoteCountInfo; toString shows it through that
 * class's own toString.
 */
package app.diag.model;

import app.net.BaseResponse;

public class GetRemoteCountResponse extends BaseResponse {
    public RemoteCountInfo data;

    public RemoteCountInfo getData() {
        return data;
    }

    public void setData(RemoteCountInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetRemoteCountResponse{" +
                "data=" + data +
                '}';
    }
}
