package core.base.pro.data.upgrade.remote;

import android.content.Context;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import core.base.pro.data.upgrade.bean.SoftDetailResponse;
import io.reactivex.Observable;
import lib.core.app.module.upgrade.action.UpgradeAction;

/**
 * The upgrade page's soft detail requests: version details of a soft package by its soft type and
 * sub type, through UpgradeAction's request, with the answer as SoftDetailResponse.
 */
public class UpgradeApiService extends UpgradeAction {

    public UpgradeApiService(Context context) {
        super(context);
    }

    private RequestParams typeParams(String serialNo, String softPackageId, int softTypeCode) {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("softTypeCode", String.valueOf(softTypeCode));
        return params;
    }

    public Observable<SoftDetailResponse> getDiagSoftDetail(String serialNo, String softPackageId, int softTypeCode,
                                                            int subTypeCode, String platform, String apiVersion,
                                                            String softType, String downloadType, String abi,
                                                            boolean beta) throws RequestException {
        RequestParams params = typeParams(serialNo, softPackageId, softTypeCode);
        params.put("subTypeCode", String.valueOf(subTypeCode));
        params.put("platform", platform);
        params.put("version", apiVersion);
        params.put("softType", softType);
        params.put("downloadType", downloadType);
        params.put("abi", abi);
        params.put("isBeta", beta ? "1" : "0");
        return query("queryDiagSoftDetail", params, SoftDetailResponse.class);
    }

    public Observable<SoftDetailResponse> getToolSoftDetail(String serialNo, String softPackageId, int softTypeCode)
            throws RequestException {
        return query("queryToolSoftDetail", typeParams(serialNo, softPackageId, softTypeCode), SoftDetailResponse.class);
    }

    public Observable<SoftDetailResponse> getSoftDetail(String serialNo, String softPackageId, int softTypeCode,
                                                        int subTypeCode) throws RequestException {
        RequestParams params = typeParams(serialNo, softPackageId, softTypeCode);
        params.put("subTypeCode", String.valueOf(subTypeCode));
        return query("querySoftDetail", params, SoftDetailResponse.class);
    }
}
