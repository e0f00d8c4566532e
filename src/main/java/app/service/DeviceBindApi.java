package app.service;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.diag.dto.ProductsRegDateResult;
import app.download.exception.RequestException;
import app.net.BaseService;

import java.util.List;

/**
 * Server calls about a connector's serial numbers: each action's address is looked up by its key
 * in the server configuration (BaseService.getUrlByKey), and the JSON answer mapped onto its bean.
 */
public class DeviceBindApi extends BaseService {

    public DeviceBindApi(Context context) {
        super(context);
    }

    /** Registration (activation) dates of the given serials, comma-joined in one request. */
    public ProductsRegDateResult getProductsRegDate(List<String> serialNos) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNos", TextUtils.join(",", serialNos));
        return parseJson(post(getUrlByKey("getProductsRegDate"), p), ProductsRegDateResult.class);
    }
}
