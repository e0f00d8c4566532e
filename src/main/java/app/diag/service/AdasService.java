package app.diag.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adas.upgrade.AdasProductBean;
import app.adas.upgrade.AdasProductManager;
import app.core.http.RequestParams;
import app.diag.dto.AdasFileDataResponse;
import app.diag.model.AdasSoftFileListResponse;
import app.diag.model.AdasProductListResponse;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.util3.locale.LocaleUtils;

/**
 * The ADAS client: the device's ADAS authorisation data, its ADAS product configuration (saved as
 * the product cache of AdasProductManager) and the software files of the products. Each call goes
 * to the address the server lists under the call's name.
 */
public class AdasService extends BaseService {

    public AdasService(Context context) {
        super(context);
    }

    /** The language code the ADAS requests and product texts go by. */
    public static String getLanguageCode() {
        return LocaleUtils.getLanguageCode();
    }

    public AdasFileDataResponse getAdasDetails(String serialNo, String extraInfo) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("extraInfo", extraInfo);
        return parseJson(post(getUrlByKey("getAdasDetails"), p), AdasFileDataResponse.class);
    }

    public AdasFileDataResponse getNormalAdasInfo(String serialNo) throws RequestException {
        return queryAdasFile("getNormalAdasInfo", serialNo);
    }

    public AdasFileDataResponse getHdAdasInfo(String serialNo) throws RequestException {
        return queryAdasFile("getHdAdasInfo", serialNo);
    }

    private AdasFileDataResponse queryAdasFile(String key, String serialNo) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("lanId", getLanguageCode());
        return parseJson(post(getUrlByKey(key), p), AdasFileDataResponse.class);
    }

    /** The ADAS products configured for the device; a good list is saved as its product cache. */
    public AdasProductListResponse queryProductConf(String serialNo, int type) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("type", String.valueOf(type));
        p.put("lanId", getLanguageCode());
        AdasProductListResponse response = parseJson(post(getUrlByKey("queryProductConf"), p), AdasProductListResponse.class);
        if (response != null && response.isSuccess() && response.getData() != null) {
            AdasProductManager.getInstance().saveProductList(serialNo, new ArrayList<AdasProductBean>(response.getData()));
        }
        return response;
    }

    public AdasSoftFileListResponse querySoftFileList(String serialNo, List<AdasProductBean> products) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("lanId", getLanguageCode());
        p.put("products", toJson(products));
        return parseJson(post(getUrlByKey("querySoftFileList"), p), AdasSoftFileListResponse.class);
    }

    public AdasSoftFileListResponse querySoftFileById(String serialNo, String productId, String lanId, int funType,
                                                      List<AdasProductBean> products) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("productId", productId);
        p.put("lanId", lanId);
        p.put("funType", String.valueOf(funType));
        p.put("products", toJson(products));
        return parseJson(post(getUrlByKey("querySoftFileById"), p), AdasSoftFileListResponse.class);
    }

    /** The address the ADAS software files are fetched from; null when the server lists none. */
    public String getSoftFileDownloadUrl() {
        try {
            return getUrlByKey("adasSoftFileDownload");
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
    }
}
