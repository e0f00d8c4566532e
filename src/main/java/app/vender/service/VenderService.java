/*
 * Queries dealer data for the device. getVenderInfo makes a SOAP call for the dealer record keyed
 * by the device serial, and the two ValvaVio methods fetch product stage information for a given
 * serial over the inherited HTTP handler. Both stage methods sign the request with the stored
 * token and send the stored user id, and they report every failure by returning null instead of
 * throwing. getVenderInfo instead wraps transport and XML errors in RequestException.
 */
package app.vender.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.config.AppConstants;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.valvavio.ValvaVioManager;
import app.net.BaseService;
import app.net.NonEmptyPropertyBuilder;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.vender.model.ValvaVioResponse;
import app.vender.model.VenderResponse;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 经销商相关服务
 */
public class VenderService extends BaseService {

    public VenderService(Context context) {
        super(context);
    }

    public VenderResponse getVenderInfo() throws RequestException {
        NetworkUtils.UrlBuilder.ServiceEndpoint urlName = AppConstants.Endpoints.getVenderInfo;

        String url = NetworkUtils.UrlBuilder.getUrl(urlName);
        String methodName = "getVender";
        NonEmptyPropertyBuilder propertyBuilder = createPropertyBuilder(methodName);
        // The serial comes from the device through AppUtils, not from the caller; v_type is always
        // the text 1.
        String str = AppUtils.getSerialNo(mContext);
        propertyBuilder.addProperty("serialNo", str);
        propertyBuilder.addProperty("v_type", "1");
        VenderResponse result = null;
        try {
            // Transport and envelope come from BaseService helpers; call uses an empty SOAP action
            // and stores the reply in the same envelope.
            HttpTransportSE httpTransport = createTransport(url);
            SoapSerializationEnvelope envelope = createEnvelope(createSoapRequest(propertyBuilder), propertyBuilder);
            httpTransport.call("", envelope);
            if (envelope != null) {
                String[] property = new String[]{"getVenderResponse"};
                // Pulls the JSON text out of the reply's getVenderResponse property.
                String json = getResponseJson(VenderResponse.class, envelope, property);
                // the raw response carries the vendor password, so only its size is logged
                ValvaVioManager.log("getVenderInfo---json length=" + (json == null ? 0 : json.length()));
                // Plain Gson here, not parseJson, so a malformed body surfaces as Gson's own
                // runtime exception rather than RequestException.
                result = (new Gson()).fromJson(json, VenderResponse.class);
            }
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (XmlPullParserException e) {
            throw new RequestException(e);
        }
        // Logged through VenderResponse.toString, which masks the dealer password; result is null
        // here if nothing was parsed.
        ValvaVioManager.log("getVenderInfo---" + result);

        return result;
    }

    // 产品分期购诊断提示
    public ValvaVioResponse getValvaVioInformation(String serialNo) {
        String serviceAdjuncts;
        try {
            // A failed lookup ends the call with null; an empty configured URL falls back to the
            // built-in one.
            serviceAdjuncts = getServiceUrl(ServiceActions.productVenderStage);
        } catch (RequestException e) {
            e.printStackTrace();
            return null;
        }
        if (TextUtils.isEmpty(serviceAdjuncts)) {
            serviceAdjuncts = "http://stage.example/rest/s_ajax_data/productVenderStage";
        }

        String uid = PreferenceStore.getInstance(this.mContext).getString("user_id");
        String token = PreferenceStore.getInstance(this.mContext).getString("token");
        // The sign covers serialNo followed by the token: serial A1 with token t9 signs the text
        // A1t9. The token itself is never sent.
        String signStr = serialNo + token;
        String access = SignUtil.sign(signStr);
        requestParams = new RequestParams();
        requestParams.put("serialNo", serialNo);
        // The user id is sent under the key cc.
        requestParams.put("cc", uid);
        requestParams.put("sign", access);
        // Starts empty, so a failed fetch leaves nothing to parse and the method returns null.
        String json = "";
        try {
            json = handler.get(serviceAdjuncts, requestParams);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        ValvaVioManager.log("【ValvaVioAction】json=" + json);
        ValvaVioResponse response = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                response = parseJson(json, ValvaVioResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        Logger.log("yhx", "getValvaVioInformation.response=" + response);
        return response;
    }

    public ValvaVioResponse getValvaVioInformationForOurauto(String serialNo) {
        ValvaVioResponse response = null;
        try {
            // Same request as getValvaVioInformation against the pdtLaunchStage action, but one
            // try block covers lookup, fetch and parse, so any RequestException yields null.
            String serviceAdjuncts = getServiceUrl(ServiceActions.pdtLaunchStage);
            Logger.info("haizhi", "getValvaVioInformationForOurauto:" + serviceAdjuncts);
            if (TextUtils.isEmpty(serviceAdjuncts)) {
                serviceAdjuncts = "http://stage.example/rest/s_ajax_data/pdtLaunchStage?";
            }
            String uid = PreferenceStore.getInstance(this.mContext).getString("user_id");
            String token = PreferenceStore.getInstance(this.mContext).getString("token");
            String signStr = serialNo + token;
            String access = SignUtil.sign(signStr);
            requestParams = new RequestParams();
            requestParams.put("serialNo", serialNo);
            requestParams.put("cc", uid);
            requestParams.put("sign", access);
            String json = handler.get(serviceAdjuncts, requestParams);
            Logger.info("haizhi", "getValvaVioInformationForOurauto json:" + json);
            if (!TextUtils.isEmpty(json)) {
                response = parseJson(json, ValvaVioResponse.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }

}
