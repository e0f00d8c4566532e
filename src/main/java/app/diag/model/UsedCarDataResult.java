package app.diag.model;

import app.net.BaseResponse;

/** Answer of the used-car data upload: the address of the report. */
public class UsedCarDataResult extends BaseResponse {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
