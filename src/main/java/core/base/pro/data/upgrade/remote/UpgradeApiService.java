package core.base.pro.data.upgrade.remote;

import android.content.Context;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import core.base.pro.data.upgrade.bean.SoftDetailResponse;
import io.reactivex.Observable;
import lib.core.app.module.upgrade.action.UpgradeAction;

/**
 * The upgrade page's soft detail requests: the same version-detail calls as UpgradeAction, with
 * the answer as SoftDetailResponse.
 */
public class UpgradeApiService extends UpgradeAction {

    public UpgradeApiService(Context context) {
        super(context);
    }

    public Observable<SoftDetailResponse> getDiagSoftDetail(String serialNo, String softPackageId, int lanId,
                                                            int defaultLanId, String platform, String apiVersion,
                                                            String softType, String downloadType, String abi,
                                                            boolean beta) throws RequestException {
        return query("queryApkVersionDetail", apkParams(serialNo, softPackageId, lanId, defaultLanId, platform,
                apiVersion, softType, downloadType, abi, beta), SoftDetailResponse.class);
    }

    public Observable<SoftDetailResponse> getToolSoftDetail(String serialNo, String softPackageId, int lanId)
            throws RequestException {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("lanId", String.valueOf(lanId));
        return query("queryToolSoftVersionDetail", params, SoftDetailResponse.class);
    }

    public Observable<SoftDetailResponse> getSoftDetail(String serialNo, String softPackageId, int lanId,
                                                        int defaultLanId) throws RequestException {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("lanId", String.valueOf(lanId));
        params.put("defaultLanId", String.valueOf(defaultLanId));
        return query("querySoftVersionDetail", params, SoftDetailResponse.class);
    }
}
