/*
 * Calls three server endpoints that bind, list and unbind pressure devices for a user and a
 * diagnose serial number. Each method takes its URL from a config key and, if that is empty, uses
 * a fixed China or international address. It posts the parameters through the inherited handler
 * and logs the raw reply. Bind and list parse the reply into a response object and return null
 * when the reply is empty. Unbind returns a success flag read from the reply's code.
 */
package app.tpms.request;

import android.content.Context;
import android.text.TextUtils;

import app.net.BaseResponse;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.net.BaseService;
import app.tpms.bean.TpmsBindingBean;
import app.util4.Logger;
import app.util5.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TpmsBindingApi extends BaseService {

    public TpmsBindingApi(Context context) {
        super(context);
    }


    /**
     * 綁定胎壓槍
     * @param cc_user_id
     * @param diagnose_serial_number
     * @param pressure_serial_number
     * @param verify_code
     * @throws RequestException
     */
    public BaseResponse bindDevice(String cc_user_id,String diagnose_serial_number,String pressure_serial_number,String verify_code) throws RequestException {
        // An empty or missing config value picks the built-in address by AppUtils.isChina.
        String url = getConfigValue("binding_sytevex_device");
        if (TextUtils.isEmpty(url)) {
            if(AppUtils.isChina()) {
                url = "https://cn.service.example/Home/OverseaApi/bindingPressureDevice/";
            } else {
                url = "https://intl.service.example/Home/OverseaApi/bindingPressureDevice/";
            }
        }
        Logger.debug("", "" + url);
        RequestParams requestParams = new RequestParams();
        requestParams.put("cc_user_id",cc_user_id);
        requestParams.put("diagnose_serial_number",diagnose_serial_number);
        requestParams.put("pressure_serial_number",pressure_serial_number);
        requestParams.put("verify_code",verify_code);
        // Nothing in this method catches exceptions from the post, so the declared
        // RequestException reaches the caller.
        String json = handler.post(url, requestParams);
        Logger.debug("", "" + json);
        if (!TextUtils.isEmpty(json)) {
            // An empty reply returns null rather than a response, so callers must check for null
            // before reading it.
            return parseResponse(json, BaseResponse.class);
        }
        return null;
    }

    /**
     * 获取绑定胎压枪
     *
     * @param diagnose_serial_number
     */
    public TpmsBindingBean getBindingDevices(String cc_user_id, String diagnose_serial_number) throws RequestException {
        String url = getConfigValue("get_sytevex_bingding_devices");
        if (TextUtils.isEmpty(url)) {
            if(AppUtils.isChina()) {
                url = "https://cn.service.example/Home/OverseaApi/getPressureDeviceList/";
            } else {
                url = "https://intl.service.example/Home/OverseaApi/getPressureDeviceList/";
            }
        }
        Logger.debug("", "" + url);
        RequestParams requestParams = new RequestParams();
        requestParams.put("cc_user_id", cc_user_id);
        requestParams.put("diagnose_serial_number", diagnose_serial_number);
        String json = handler.post(url, requestParams);
        Logger.debug("", "绑定胎压枪的返回json:" + json);

        if (!TextUtils.isEmpty(json)) {
            // Parsing into TpmsBindingBean fills its data list with the bound entries.
            return parseResponse(json, TpmsBindingBean.class);
        }
        return null;
    }

    /**
     * 解綁胎壓槍
     * @param diagnose_serial_number
     * @param pressure_serial_number
     */
    public boolean unbindDevice(String cc_user_id,String diagnose_serial_number,String pressure_serial_number) throws RequestException {
        String url = getConfigValue("unbinding_sytevex_device");
        if(TextUtils.isEmpty(url)){
            if(AppUtils.isChina()){
                url ="https://cn.service.example/Home/OverseaApi/deletePressureDeviceByCC/";
            }else{
                url ="https://intl.service.example/Home/OverseaApi/deletePressureDeviceByCC/";
            }
        }
        Logger.debug("",""+url);
        RequestParams requestParams = new RequestParams();
        requestParams.put("cc_user_id",cc_user_id);
        requestParams.put("diagnose_serial_number",diagnose_serial_number);
        requestParams.put("pressure_serial_number",pressure_serial_number);
        String json = handler.post(url, requestParams);
        Logger.debug("", "解绑胎压枪的返回json:" + json);
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only a numeric code of 0 counts as success. A non-zero code gives false. A
                // missing code or text that is not JSON also gives false, through the caught
                // JSONException.
                if(jsonObject.getInt("code")==0){
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
