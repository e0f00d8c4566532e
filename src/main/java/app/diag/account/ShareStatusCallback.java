/*
 * Handles the OkHttp result of isShareDevice and moves it onto the Handler's thread. A failure
 * posts a ShareStatusFailureTask. A response has its body read and logged on the OkHttp thread and
 * is then posted as a ShareStatusSuccessTask. The ShareDeviceApi argument is not stored.
 */
package app.diag.account;

import android.os.Handler;

import app.net.DataCallback;
import app.util4.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ShareStatusCallback implements Callback {

    public final DataCallback listener;
    public final Handler handler;


    public ShareStatusCallback(ShareDeviceApi shareDeviceApi, DataCallback callback, Handler handler) {
        this.listener = callback;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // With no listener the failure is dropped silently.
        if (listener != null) {
            handler.post(new ShareStatusFailureTask(this));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is consumed here because OkHttp allows only one read. The task receives the
        // text.
        String result = response.body().string();
        Logger.log("shareAction", "isShareDevice:" + result);
        handler.post(new ShareStatusSuccessTask(this, response, result));
    }
}
