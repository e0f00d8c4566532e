/*
 * Posts a target_user_id to the remote-diagnostics address service and parses the JSON reply into
 * an InterfaceModelResponse.
 */
package app.norledor.autodiag;

import android.content.Context;

import app.download.exception.RequestException;
import app.core.util.ServiceActions;
import app.diag.model.InterfaceModelResponse;
import app.net.BaseService;
import app.util4.Logger;

public class RemoteInfoFetcher extends BaseService {
    public RemoteInfoFetcher(Context context) {
        super(context);
    }

    public InterfaceModelResponse fetchInfo(String str) throws RequestException {
        String url = getServiceUrl(ServiceActions.remoteDiagnosticsGetAddress);
        // Replaces the inherited params field on each call before filling it.
        params = createParams();
        params.put("target_user_id", str);
        String json = this.handler.post(buildUrl(url, params), params);
        InterfaceModelResponse iFModelResponse = null;
        // A null reply skips parsing and returns null; the raw reply is logged either way.
        if (json != null) {
            iFModelResponse = parseJson(json, InterfaceModelResponse.class);
        }
        Logger.debug("remoteinfo", "json=" + json);
        return iFModelResponse;
    }
}
