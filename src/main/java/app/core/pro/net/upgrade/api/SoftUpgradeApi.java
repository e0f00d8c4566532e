package app.core.pro.net.upgrade.api;

import app.upgrade.model.LatestDiagSoftsIncreResponse;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PublicSoftLatestVersionResult;
import app.upgrade.model.SmartSelectionResponse;
import app.upgrade.model.SysFuncSoftsResult;
import app.upgrade.model.UpdateInfoResponse;
import app.download.exception.RequestException;

/**
 * The software upgrade queries the upgrade screen sends to the upgrade server. The app's upgrade
 * client (app.mycar.action.HotPictureApi, which the screen creates) implements it.
 */
public interface SoftUpgradeApi {
    LatestPublicSoftsResponse queryLatestPublicSofts(String serialNo, String lanId, String defaultLanId,
            String longitude, String latitude) throws RequestException;

    LatestDiagSoftsIncreResponse queryLatestDiagSoftsIncre(String currentSerialNo, String serialNo, String lanId,
            String defaultLanId, String longitude, String latitude) throws RequestException;

    LatestDivisionSoftsResponse queryLatestDivisionSofts(String serialNo, String lanId, String defaultLanId,
            String longitude, String latitude) throws RequestException;

    PublicSoftLatestVersionResult queryToolSoft(Integer lanId, String softType, String softApplyName,
            String serialNo) throws RequestException;

    PublicSoftLatestVersionResult queryPublicSoftBySoftId(String serialNo, String softId, String lanId,
            String defaultLanId) throws RequestException;

    SysFuncSoftsResult querySysFuncSofts(String serialNo, String sysFuncType, String sysFuncId, String versionNo,
            String lanId) throws RequestException;

    SmartSelectionResponse querySoftRights(String serialNo, String type) throws RequestException;

    UpdateInfoResponse queryActiveFile(String serialNo, String lanId, String defaultLanId, String softIds)
            throws RequestException;
}
