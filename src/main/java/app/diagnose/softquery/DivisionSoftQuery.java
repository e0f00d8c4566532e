package app.diagnose.softquery;

import android.content.Context;

import app.download.exception.RequestException;
import app.mycar.action.MyCarAction;
import app.update.model.SoftVersionsResponse;
import app.user.model.UserInfo;

/**
 * The pad's query of the diagnostic software versions its serial may have, for the logged-in user:
 * the upgrade server's "querySoftVersions" (MyCarAction.call), answered as the pad soft list.
 */
public class DivisionSoftQuery {
    public Context context;
    public UserInfo userInfo;

    public DivisionSoftQuery(Context context, UserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    public SoftVersionsResponse querySoftVersions(String lanId, String serialNo, String clientType, String versionInfo,
            String downloadUrl, String freeDownloadUrl, boolean increment, String softIds) throws RequestException {
        return new MyCarAction(context).call("querySoftVersions", SoftVersionsResponse.class,
                "userId", userInfo == null ? null : userInfo.getUser_id(), "lanId", lanId, "serialNo", serialNo,
                "clientType", clientType, "versionInfo", versionInfo, "downloadUrl", downloadUrl,
                "freeDownloadUrl", freeDownloadUrl, "increment", String.valueOf(increment), "softIds", softIds);
    }
}
