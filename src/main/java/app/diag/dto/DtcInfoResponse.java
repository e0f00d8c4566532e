/*
 * Carries one DtcInfo in data beside the BaseResponse fields; data is null until assigned.
 */
package app.diag.dto;

import app.net.BaseResponse;

public class DtcInfoResponse extends BaseResponse {

    public static final long serialVersionUID = -2407217813289095599L;

    public DtcInfo data;

    public DtcInfo getData() {
        return data;
    }

    public void setData(DtcInfo data) {
        this.data = data;
    }
}
