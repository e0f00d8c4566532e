package lib.core.app.module.upgrade.action;

import android.content.Context;

import java.util.concurrent.Callable;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.upgrade.model.PadSoftListResult;
import io.reactivex.Observable;
import lib.core.app.module.upgrade.model.X431PadSoftListResult;

/**
 * Asks the upgrade server for the version details (version number and explanation) of a soft
 * package: of the APK, of a diagnose soft, or of any soft. The address is looked up when the call
 * is made; the request runs when the Observable is subscribed.
 */
public class UpgradeAction extends BaseService {

    public UpgradeAction(Context context) {
        super(context);
    }

    protected <T extends PadSoftListResult> Observable<T> query(String urlKey, final RequestParams params,
                                                               final Class<T> resultType) throws RequestException {
        final String url = getServiceUrl(urlKey);
        if (url == null) {
            throw new RequestException("no address for " + urlKey);
        }
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws RequestException {
                T result = parseJson(post(url, params), resultType);
                if (result == null) {
                    throw new RequestException("empty answer of " + url);
                }
                return result;
            }
        });
    }

    protected RequestParams softParams(String serialNo, String softPackageId) {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("softPackageId", softPackageId);
        return params;
    }

    protected RequestParams apkParams(String serialNo, String softPackageId, int lanId, int defaultLanId,
                                      String platform, String apiVersion, String softType, String downloadType,
                                      String abi, boolean beta) {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("lanId", String.valueOf(lanId));
        params.put("defaultLanId", String.valueOf(defaultLanId));
        params.put("platform", platform);
        params.put("version", apiVersion);
        params.put("softType", softType);
        params.put("downloadType", downloadType);
        params.put("abi", abi);
        params.put("isBeta", beta ? "1" : "0");
        return params;
    }

    public Observable<X431PadSoftListResult> queryApkUpgradeInfo(String serialNo, String softPackageId, int lanId,
                                                                 int defaultLanId, String platform, String apiVersion,
                                                                 String softType, String downloadType, String abi,
                                                                 boolean beta) throws RequestException {
        return query("queryApkVersionDetail", apkParams(serialNo, softPackageId, lanId, defaultLanId, platform,
                apiVersion, softType, downloadType, abi, beta), X431PadSoftListResult.class);
    }

    public Observable<X431PadSoftListResult> querySoftUpgradeInfo(String serialNo, String softPackageId, int lanId)
            throws RequestException {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("lanId", String.valueOf(lanId));
        return query("queryToolSoftVersionDetail", params, X431PadSoftListResult.class);
    }

    public Observable<X431PadSoftListResult> queryUpgradeInfo(String serialNo, String softPackageId, int lanId,
                                                              int defaultLanId) throws RequestException {
        RequestParams params = softParams(serialNo, softPackageId);
        params.put("lanId", String.valueOf(lanId));
        params.put("defaultLanId", String.valueOf(defaultLanId));
        return query("querySoftVersionDetail", params, X431PadSoftListResult.class);
    }
}
