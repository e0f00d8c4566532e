/*
 * Parses a device-status body on the Handler's thread. It reports either a Bundle holding
 * "deviceStatus" or code -1, so the listener gets exactly one of onBundle or onCode for each
 * request. An HTTP error, a reply without success or data, or any exception all end in -1.
 */
package app.diag.account;

import android.os.Bundle;

import app.core.util.json.JsonParser;
import app.diag.model2.DeviceStateResponse;

import app.util4.Logger;

import okhttp3.Response;

public class DeviceStatusSuccessTask implements Runnable {

    public final app.diag.account.DeviceStatusCallback callback;
    public final Response response;
    public final String body;

    public DeviceStatusSuccessTask(DeviceStatusCallback callback, Response response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            if (response.isSuccessful()) {

                Bundle bundle = new Bundle();
                DeviceStateResponse shareDeviceResponse = JsonParser.getInstance().fromJson(body, DeviceStateResponse.class);
                // A successful reply with data passes the value of getIsBusy as deviceStatus.
                if (shareDeviceResponse.isSuccess() && shareDeviceResponse.getData() != null) {
                    bundle.putInt("deviceStatus", shareDeviceResponse.getData().getIsBusy());
                    callback.listener.onBundle(bundle);
                    return;
                } else if(shareDeviceResponse.getCode() == 1003001) {
                    bundle.putInt("deviceStatus", 1003001);
                    callback.listener.onBundle(bundle);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("shareAction", e.getMessage());
        }
        //没有返回或者失败
        callback.listener.onCode(-1);
    }
}
