package app.diag.model;

import app.net.BaseResponse;

/**
 * A fault code looked up on the server: the result code of the query (0 when found) and the
 * code's text, its sub-code text and its status.
 */
public class FaultCodeQueryResult extends BaseResponse {
    // DTC编码
    public String dtcCode;
    // DTC描述
    public String dtcDesc;
    // DTC子码描述
    public String dtcSmallDesc;
    // DTC状态
    public String dtcStatus;

    public int getCode() {
        return code;
    }

    public String getDtcCode() {
        return dtcCode;
    }

    public String getDtcDesc() {
        return dtcDesc;
    }

    public String getDtcSmallDesc() {
        return dtcSmallDesc;
    }

    public String getDtcStatus() {
        return dtcStatus;
    }
}
