package lib.common.app.logic.adasconfig.action;

import android.content.Context;

import java.util.List;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.util3.locale.LocaleUtils;
import lib.common.app.logic.adasconfig.model.AdasSoftListResponse;
import lib.common.app.utils.adasdata.AdasProductInfo;

/** Asks the server for the configuration soft files of the chosen ADAS products of a serial number. */
public class AdasConfigDataManager extends BaseService {

    public AdasConfigDataManager(Context context) {
        super(context);
    }

    public AdasSoftListResponse querySoftFileList(String serialNo, List<AdasProductInfo> products)
            throws RequestException {
        String url = getServiceUrl("queryAdasConfSoftFileList");
        if (url == null) {
            throw new RequestException("no address for queryAdasConfSoftFileList");
        }
        StringBuilder productIds = new StringBuilder();
        if (products != null) {
            for (AdasProductInfo product : products) {
                if (productIds.length() > 0) {
                    productIds.append(',');
                }
                productIds.append(product.getProductId());
            }
        }
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("productIds", productIds.toString());
        params.put("lanId", LocaleUtils.getLanguageCode());
        AdasSoftListResponse response = parseJson(post(url, params), AdasSoftListResponse.class);
        if (response == null) {
            throw new RequestException("empty answer of queryAdasConfSoftFileList");
        }
        return response;
    }
}
