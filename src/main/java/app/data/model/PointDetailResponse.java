/*
 * Extends BaseResponse with one PointDetailPage payload held in the public data field.
 */
package app.data.model;

import app.net.BaseResponse;

public class PointDetailResponse extends BaseResponse {
    public PointDetailPage data;

    public PointDetailPage getData() {
        return data;
    }

    public void setData(PointDetailPage data) {
        this.data = data;
    }
}
