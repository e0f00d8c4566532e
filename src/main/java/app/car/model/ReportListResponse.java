/*
 * Adds a ReportList payload in data to BaseResponse, and data stays null until it is set.
 */
package app.car.model;

import app.net.BaseResponse;

public class ReportListResponse extends BaseResponse {
    public ReportList data;

    public ReportList getData() {
        return data;
    }

    public void setData(ReportList data) {
        this.data = data;
    }
}
