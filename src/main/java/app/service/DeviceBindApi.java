package app.service;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.diag.dto.ProductsRegDateResult;
import app.diag.dto.RegisteredProductsResponse;
import app.diag.dto.VwKeyActivation;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.net.JsonResponse;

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

    /** The licence of an adapter (device serial, adapter serial, chip id), as the server gives it. */
    public VwKeyActivation getLicense(String deviceSn, String adapterSn, String chipId) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", deviceSn);
        p.put("adapterSn", adapterSn);
        p.put("chipId", chipId);
        return parseJson(post(getUrlByKey("getLicense"), p), VwKeyActivation.class);
    }

    /** The copy (sub) serial of an adapter for the random code it was given; type 1 binds, 2 checks. */
    public VwKeyActivation getSubSn(String serialNo, String subSn, String randomCode, int type) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("subSn", subSn);
        p.put("randomCode", randomCode);
        p.put("type", String.valueOf(type));
        return parseJson(post(getUrlByKey("getSubSn"), p), VwKeyActivation.class);
    }

    /** The products registered to this user, of the given comma-joined product types. */
    public RegisteredProductsResponse queryRegisteredProducts(String productTypes) throws RequestException {
        RequestParams p = createParams();
        p.put("productTypes", productTypes);
        return parseJson(post(getUrlByKey("queryRegisteredProducts"), p), RegisteredProductsResponse.class);
    }

    /** Activates a connector with its vendor and verify codes and where it was activated. */
    public JsonResponse activateConnector(String serialNo, String vendorCode, String verifyCode, double lon, double lat,
            String address) throws RequestException {
        RequestParams p = createParams();
        p.put("serialNo", serialNo);
        p.put("vendorCode", vendorCode);
        p.put("verifyCode", verifyCode);
        p.put("lon", String.valueOf(lon));
        p.put("lat", String.valueOf(lat));
        p.put("address", address);
        return parseJson(post(getUrlByKey("activateConnector"), p), JsonResponse.class);
    }
}
