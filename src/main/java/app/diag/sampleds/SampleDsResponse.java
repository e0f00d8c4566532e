/*
 * Response wrapper whose data field carries the SampleDsList payload next to BaseResponse's own
 * status fields.
 */
package app.diag.sampleds;

import app.net.BaseResponse;

public class SampleDsResponse extends BaseResponse {
    public SampleDsList data;

    public SampleDsList getData() {
        return data;
    }

    public void setData(SampleDsList data) {
        this.data = data;
    }

}
