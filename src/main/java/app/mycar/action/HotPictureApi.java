package app.mycar.action;

import android.content.Context;

import app.core.pro.net.upgrade.api.SoftUpgradeApi;
import app.download.exception.RequestException;
import app.net.BaseService;
import app.upgrade.model.DiagSoftVersionListResult;
import app.upgrade.model.LatestDiagSoftsIncreResponse;
import app.upgrade.model.LatestDiagSoftsResponse;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.upgrade.model.LatestPublicSoftsResponse;
import app.upgrade.model.PublicSoftLatestVersionResult;
import app.upgrade.model.SmartSelectionResponse;
import app.upgrade.model.SoftMaxVersionResponse;
import app.upgrade.model.SysFuncSoftsResult;
import app.upgrade.model.UpdateInfoResponse;
import home.menu.HotPictureList;
import io.reactivex.Observable;

/**
 * The upgrade server's queries: the software a serial may update, their latest versions, and the
 * home page's hot pictures. Each call goes to the address the server lists under the call's name
 * (see MyCarAction.call).
 */
public class HotPictureApi extends BaseService implements SoftUpgradeApi {

    public final MyCarAction server;

    public HotPictureApi(Context context) {
        super(context);
        server = new MyCarAction(context);
    }

    @Override
    public LatestPublicSoftsResponse queryLatestPublicSofts(String serialNo, String lanId, String defaultLanId,
            String longitude, String latitude) throws RequestException {
        return server.call("queryLatestPublicSofts", LatestPublicSoftsResponse.class, "serialNo", serialNo,
                "lanId", lanId, "defaultLanId", defaultLanId, "longitude", longitude, "latitude", latitude);
    }

    @Override
    public LatestDiagSoftsIncreResponse queryLatestDiagSoftsIncre(String currentSerialNo, String serialNo, String lanId,
            String defaultLanId, String longitude, String latitude) throws RequestException {
        return server.call("queryLatestDiagSoftsIncre", LatestDiagSoftsIncreResponse.class, "currentSerialNo",
                currentSerialNo, "serialNo", serialNo, "lanId", lanId, "defaultLanId", defaultLanId,
                "longitude", longitude, "latitude", latitude);
    }

    @Override
    public LatestDivisionSoftsResponse queryLatestDivisionSofts(String serialNo, String lanId, String defaultLanId,
            String longitude, String latitude) throws RequestException {
        return server.call("queryLatestDivisionSofts", LatestDivisionSoftsResponse.class, "serialNo", serialNo,
                "lanId", lanId, "defaultLanId", defaultLanId, "longitude", longitude, "latitude", latitude);
    }

    @Override
    public PublicSoftLatestVersionResult queryToolSoft(Integer lanId, String softType, String softApplyName,
            String serialNo) throws RequestException {
        return server.call("queryToolSoft", PublicSoftLatestVersionResult.class, "lanId",
                lanId == null ? null : String.valueOf(lanId), "softType", softType, "softApplyName", softApplyName,
                "serialNo", serialNo);
    }

    @Override
    public PublicSoftLatestVersionResult queryPublicSoftBySoftId(String serialNo, String softId, String lanId,
            String defaultLanId) throws RequestException {
        return server.call("queryPublicSoftBySoftId", PublicSoftLatestVersionResult.class, "serialNo", serialNo,
                "softId", softId, "lanId", lanId, "defaultLanId", defaultLanId);
    }

    @Override
    public SysFuncSoftsResult querySysFuncSofts(String serialNo, String sysFuncType, String sysFuncId, String versionNo,
            String lanId) throws RequestException {
        return server.call("querySysFuncSofts", SysFuncSoftsResult.class, "serialNo", serialNo, "sysFuncType",
                sysFuncType, "sysFuncId", sysFuncId, "versionNo", versionNo, "lanId", lanId);
    }

    /** The rights (smart selection) of the serial's software of the given type. */
    @Override
    public SmartSelectionResponse querySoftRights(String serialNo, String type) throws RequestException {
        return server.call("querySoftRights", SmartSelectionResponse.class, "serialNo", serialNo, "type", type);
    }

    @Override
    public UpdateInfoResponse queryActiveFile(String serialNo, String lanId, String defaultLanId, String softIds)
            throws RequestException {
        return server.call("queryActiveFile", UpdateInfoResponse.class, "serialNo", serialNo, "lanId", lanId,
                "defaultLanId", defaultLanId, "softIds", softIds);
    }

    /** The newest version of a car's software (by its name or package id). */
    public SoftMaxVersionResponse getSoftMaxVersion(String serialNo, String softName, String lanId,
            String defaultLanId) throws RequestException {
        return server.call("getSoftMaxVersion", SoftMaxVersionResponse.class, "serialNo", serialNo,
                "softName", softName, "lanId", lanId, "defaultLanId", defaultLanId);
    }

    /** The latest diagnostic software of the serial (with the user's id). */
    public LatestDiagSoftsResponse getLatestDiagSofts(String userId, String serialNo, String lanId,
            String defaultLanId) throws RequestException {
        return server.call("getLatestDiagSofts", LatestDiagSoftsResponse.class, "userId", userId,
                "serialNo", serialNo, "lanId", lanId, "defaultLanId", defaultLanId);
    }

    /** The system configuration software that the serial may choose. */
    public DiagSoftVersionListResult getDiagSoftVersionList(String serialNo, String countryCode, String version,
            String softType, String platform) throws RequestException {
        return server.call("getDiagSoftVersionList", DiagSoftVersionListResult.class, "serialNo", serialNo,
                "countryCode", countryCode, "version", version, "softType", softType, "platform", platform);
    }

    /** The pictures of the home page's hot items. */
    public Observable<HotPictureList> getHotPictures() {
        return server.observe("getHotPictures", HotPictureList.class);
    }
}
