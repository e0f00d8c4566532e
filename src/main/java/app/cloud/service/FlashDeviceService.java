/*
 * Binds, unbinds and lists flash-test devices for a user through a cloud API. Each method looks up
 * its endpoint in server config and falls back to a built-in URL when none is supplied. It sends
 * the user id, and for bind and unbind the serial number, through the shared handler, then parses
 * the reply. Request failures propagate as RequestException, while an empty reply becomes null or
 * false.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.net.BaseResponse;
import app.diag.dto.DeviceListResponse;
import app.net.BaseService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪测设备service
 */
public class FlashDeviceService extends BaseService {

    public FlashDeviceService(Context context) {
        super(context);
    }

    /**
     * 绑定闪测设备
     */
    public BaseResponse bindFlashDevice(final String userId, final String sn, final String verify_code) throws RequestException {
        // The log records whether the server config supplied this endpoint before the fallback is
        // applied.
        String url = getConfigUrl("binding_flash_device_by_sn");
        Logger.info("haizhi", "绑定闪测设备，配置是否下发 url:" + url);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/Home/OverseaApi/bindingDevice/";
        }
        RequestParams params = new RequestParams();
        params.put("cc_user_id", userId);
        params.put("serial_number", sn);
        params.put("verify_code", verify_code);

        Logger.info("haizhi", "Flash SN绑定接口:" + url);
        Logger.info("haizhi", "Flash SN绑定的参数:" + params.toString());
        String responseStr = handler.post(url, params);
        Logger.info("haizhi", "Flash 通过SN绑定的返回json:" + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            // The whole reply is mapped onto BaseResponse without checking its code here, so the
            // caller must inspect the returned fields for success.
            return parseJson(responseStr, BaseResponse.class);
        }
        // Null means the server answered with an empty body; a failed request is thrown instead.
        return null;
    }

    /**
     * 解绑闪测设备
     */
    public boolean unbindFlashDevice(final String userId, final String sn) throws RequestException {
        // Stays false unless the reply parses and its code is 0. Malformed JSON or a missing code
        // is swallowed and also yields false, so a rejected unbind and an unreadable reply look
        // the same to the caller.
        boolean flag = false;
        String url = getConfigUrl("unbinding_flash_device");
        Logger.info("haizhi", "解绑闪测设备 配置是否下发 url:" + url);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/Home/OverseaApi/delbingDevice/";
        }
        RequestParams params = new RequestParams();
        params.put("cc_user_id", userId);
        params.put("serial_number", sn);
        Logger.info("haizhi", "解绑的参数:" + params.toString());
        String responseStr = handler.post(url, params);
        Logger.info("haizhi", "解绑返回json:" + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject object = new JSONObject(responseStr);
                int code = object.getInt("code");
                if (code == 0) flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 查询绑定的闪测设备列表
     */
    public DeviceListResponse getBoundFlashDevices(final String userId) throws RequestException {
        String url = getConfigUrl("get_flash_bingding_devices");
        Logger.info("haizhi", "查询绑定的闪测设备列表 配置是否下发 url:" + url);
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/Home/OverseaApi/getbindingDevice/";
        }
        RequestParams params = new RequestParams();
        params.put("cc_user_id", userId);
        Logger.info("haizhi", "查询绑定的序列号列表参数:" + params.toString());
        // Listing uses GET, whereas bind and unbind use POST.
        String responseStr = handler.get(url, params);
        Logger.info("haizhi", "查询绑定的序列号列表返回json:" + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            // Returns null on an empty body; otherwise returns the parsed DeviceListResponse,
            // leaving any code check to the caller.
            return parseJson(responseStr, DeviceListResponse.class);
        }
        return null;
    }
}
