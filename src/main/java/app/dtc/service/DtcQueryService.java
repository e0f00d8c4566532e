package app.dtc.service;

import android.content.Context;

import app.diag.dto.CcAccountBean;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.core.http.RequestParams;

/** Server queries of the fault code service. */
public class DtcQueryService extends BaseService {

    public DtcQueryService(Context context) {
        super(context);
    }

    /** The account (CC number and user name) the serial number is bound to. */
    public CcAccountBean queryCcAccount(String serialNo) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        return parseJson(post(getUrlByKey("queryCcAccount"), params), CcAccountBean.class);
    }
}
