package app.core.pro.ui.cloud;

import android.content.Context;
import android.os.Bundle;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import java.util.List;

import app.diagnose.report.PromotionApi;
import app.net.DataCallback;
import base.shared.common.core.ResultCallback;

/**
 * Uploads a cloud diagnosis report, module by module, through PromotionApi: success hands on its
 * bundle (isSuccess, report_url, reportType), a failure its code (1 no network, 2 refused).
 */
public class CloudReportUploader {
    private final Context context;

    public CloudReportUploader(Context context) {
        this.context = context;
    }

    public void uploadToCloud(List<CloudData> list, final DataCallback callback) {
        new PromotionApi(context).upload(list, new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onCode(int code) {
                callback.onFailure(code);
            }
        });
    }

    /** The same upload answered as result code 0 with the bundle, or the failure code. */
    public void upload(List<CloudData> list, final ResultCallback callback) {
        uploadToCloud(list, new DataCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onEvent(0, bundle);
            }

            @Override
            public void onFailure(int code) {
                callback.onEvent(code, null);
            }
        });
    }
}
