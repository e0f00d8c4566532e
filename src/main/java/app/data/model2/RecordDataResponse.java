/*
 * Server response whose data field holds one page of diagnosis records; data is null until set.
 */
package app.data.model2;

import app.net.BaseResponse;

public class RecordDataResponse extends BaseResponse {

    public RecordPage data;

    public RecordPage getData() {
        return data;
    }

    public void setData(RecordPage data) {
        this.data = data;
    }
}
