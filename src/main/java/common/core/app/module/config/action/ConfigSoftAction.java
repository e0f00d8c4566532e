package common.core.app.module.config.action;

import android.content.Context;

import app.download.exception.RequestException;
import app.mycar.action.MyCarAction;
import app.net.BaseResponse;

/**
 * Commits the system configuration software a serial chose (the list that
 * HotPictureApi.getDiagSoftVersionList offers) to the upgrade server.
 */
public class ConfigSoftAction {

    private final MyCarAction server;

    public ConfigSoftAction(Context context) {
        server = new MyCarAction(context);
    }

    /** softIds: the chosen softs' ids, comma separated. */
    public BaseResponse commitConfigSoft(String serialNo, String softIds, String softType, String platform)
            throws RequestException {
        return server.call("commitConfigSoft", BaseResponse.class, "serialNo", serialNo, "softIds", softIds,
                "softType", softType, "platform", platform);
    }
}
