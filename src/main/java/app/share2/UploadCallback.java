/*
 * Receives the OkHttp result of the multipart upload started by ShareReportAction and turns it
 * into a listener call on the Handler's thread. Network callbacks run on an OkHttp worker thread.
 * Each outcome is therefore wrapped in a small Runnable that reads this object's listener field
 * and is posted to the handler. A status of 0 in the JSON body means success. Any other status,
 * including one left at -1 because the body failed to parse, is reported as -1.
 */
package app.share2;

import android.os.Handler;

import app.net.DataCallback;
import app.util4.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class UploadCallback implements Callback {
	public final Handler handler;
	public final DataCallback listener;

	public UploadCallback(ShareReportAction shareReportAction, Handler handler, DataCallback listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		e.printStackTrace();
		Logger.debug("msp", "onFailure ----->" + e.getMessage());
		handler.post(new FailureRunnable(this));
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		Runnable runnable;
		if (response.isSuccessful()) {
			String jsonString = response.body().string();
			Logger.debug("msp", "response ----->" + jsonString);
			int code = -1;
			try {
				JSONObject jsonObject=new JSONObject(jsonString);
				code = jsonObject.getInt("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listener == null){
				return;
			}
			final int finalCode  = code;
			runnable = finalCode  == 0 ? new SuccessRunnable(this) : new StatusErrorRunnable(this);
		} else {
			Logger.debug("msp", "response ----->" + response);
			runnable = new HttpErrorRunnable(this);
		}
		handler.post(runnable);
	}
}
