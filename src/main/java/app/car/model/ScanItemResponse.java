/*
 * Adds a single ScanItem payload in data to BaseResponse, and it stays null until set.
 */
package app.car.model;

import app.net.BaseResponse;

public class ScanItemResponse extends BaseResponse {
    public ScanItem data;

    public ScanItem getData() {
        return data;
    }

    public void setData(ScanItem data) {
        this.data = data;
    }
}
