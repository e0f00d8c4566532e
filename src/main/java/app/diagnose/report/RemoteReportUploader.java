/*
 * Uploads one diagnostic report and hands the returned report URL to a TextCallback. upload checks
 * connectivity and shows a network-error toast when offline. Otherwise sendReport passes the data
 * to SingleReportUploader, whose callback carries the server reply as a JSON string under
 * "result". A code of 0 leads to parsing the nested "data" for "report_url", passing it to the
 * callback and showing a success toast; any other code shows a failure toast. setCallback has to
 * be called before a code-0 reply arrives, since onMessage is called on the field directly.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.can.host.TextCallback;
import app.config.DeviceModelUtils;
import app.diag.model.ReportData2;
import app.net.DataCallback;
import app.util4.Logger;
import app.util3.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteReportUploader {
    public TextCallback callback;
    public Context context;
    public RemoteReportUploader(Context context) {
        this.context = context;
    }
    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    public void upload(ReportData2 data) {
        if (DeviceModelUtils.isNetworkConnected(context)) {
            sendReport(data);
        } else {
            ToastUtils.show(context, R.string.common_network_error);
        }
    }

    public final void sendReport(ReportData2 data) {
        new SingleReportUploader(context).uploadSingleReport(data, new DataCallback() {
            @Override
            public void onCode(int error) {
                Logger.debug("uploader", "----onFailure------" + error);
                // Only error 1 shows a toast; any other error code is only logged.
                if (error == 1) {
                    NToast.shortToast(context, R.string.network);
                }
            }

            @Override
            public void onBundle(Bundle result) {
                Logger.debug("uploader", "----onSuccess-json-----" + result.getString("result"));
                Bundle data = new Bundle();
                try {
                    JSONObject objects = new JSONObject(result.getString("result"));
                    data.putInt("isSuccess",objects.getInt("code"));
                    if (objects.getInt("code") == 0){
                        // "data" is read as a string and parsed again into its own object before
                        // "report_url" is taken.
                        JSONObject object = new JSONObject(objects.getString("data"));
                        final String reportUrl = object.getString("report_url");
                        callback.onMessage(reportUrl);
                        NToast.shortToast(context, R.string.tbox_upload_success);
                    }else {
                        //上传报告失败
                        NToast.shortToast(context, R.string.tbox_upload_fail);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here with a stack trace only, so
                    // neither toast is shown.
                    e.printStackTrace();
                }

            }
        });
    }

}
