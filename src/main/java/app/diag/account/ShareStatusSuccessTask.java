/*
 * Parses an isShareDevice body on the Handler's thread. It reports a Bundle with the boolean
 * "isShareDevice" on success and code -1 otherwise, so each request ends in exactly one listener
 * call.
 */
package app.diag.account;

import android.os.Bundle;

import app.core.util.json.JsonParser;
import app.diag.model2.ShareDeviceResponse;

import app.util4.Logger;

import okhttp3.Response;

public class ShareStatusSuccessTask implements Runnable {

    public final app.diag.account.ShareStatusCallback callback;
    public final Response response;
    public final String body;

    public ShareStatusSuccessTask(ShareStatusCallback callback, Response response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            if (response.isSuccessful()) {
                ShareDeviceResponse shareDeviceResponse = JsonParser.getInstance().fromJson(body, ShareDeviceResponse.class);
                // Only a successful reply that has data produces a Bundle. There is no
                // pass-through code here, unlike the device-status task.
                if (shareDeviceResponse.isSuccess() && shareDeviceResponse.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShareDevice", shareDeviceResponse.getData().isShareDevice());
                    callback.listener.onBundle(bundle);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null parse result, is logged and leads to -1.
            e.printStackTrace();
            Logger.log("shareAction", e.getMessage());
        }
        //没有返回或者失败
        callback.listener.onCode(-1);
    }
}
