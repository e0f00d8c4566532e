package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.car.model.ReportUploadResult;
import app.cloud.service.AitReportService;
import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a cloud diagnosis report module by module (AitReportService.uploadCloudReport). When every
 * module is taken, the listener gets a bundle with isSuccess, the report's address (report_url) and
 * reportType; otherwise onCode: 1 without network, 2 when a module was refused.
 */
public class PromotionApi extends RequestBase {

    public List<CloudData> modules;

    public PromotionApi(Context context) {
        super(context);
    }

    public void upload(List<CloudData> modules, DataCallback listener) {
        errorListener = listener;
        this.modules = new ArrayList<CloudData>(modules);
        request(20752, true);
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        if (what != 20752) {
            return null;
        }
        AitReportService service = new AitReportService(context);
        String url = null;
        for (CloudData module : modules) {
            ReportUploadResult result = service.uploadCloudReport(module);
            if (result == null || !result.isSuccess()) {
                return null;
            }
            if (!TextUtils.isEmpty(result.getUrl())) {
                url = result.getUrl();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        bundle.putString("report_url", url);
        bundle.putString("reportType", modules.isEmpty() ? null : modules.get(0).getReportType());
        return bundle;
    }

    @Override
    public void onSuccess(int what, Object obj) {
        if (errorListener == null) {
            return;
        }
        if (obj instanceof Bundle) {
            errorListener.onBundle((Bundle) obj);
        } else {
            errorListener.onCode(2);
        }
    }

    @Override
    public void onFailure(int what, int code, Object obj) {
        if (errorListener != null) {
            errorListener.onCode(code);
        }
    }
}
