package app.diag.model;

import app.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a fault code query for a whole system list: a result code (0 when the
 * query went through) and the codes found, in the order they were asked for.
 */
public class DtcQueryResponse extends BaseResponse {
    public List<FaultCodeQueryResult> dtcs = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<FaultCodeQueryResult> getDtcs() {
        return dtcs;
    }
}
