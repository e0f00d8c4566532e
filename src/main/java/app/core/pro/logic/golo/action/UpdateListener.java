package app.core.pro.logic.golo.action;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.dtc.model.ResultEnvelope;
import app.net.BaseService;

/**
 * The golo appraisals: asks the server (the address it lists under "queryAppraise") for the
 * appraisal of an id.
 */
public class UpdateListener extends BaseService {

    public UpdateListener(Context context) {
        super(context);
    }

    /** The appraisal of appraiseId; null when the server lists no address or gives no answer. */
    public ResultEnvelope queryAppraise(String appraiseId) throws RequestException {
        String url = getUrlByKey("queryAppraise");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestParams params = createParams();
        params.put("id", appraiseId);
        return parseJson(post(url, params), ResultEnvelope.class);
    }
}
