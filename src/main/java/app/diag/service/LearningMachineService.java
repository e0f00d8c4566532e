package app.diag.service;

import android.content.Context;

import app.core.http.RequestParams;
import app.diag.model.CarModelResponse;
import app.diag.model.CommandListResponse;
import app.diag.model.DiagnoseInfoResult;
import app.diag.model.FunctionListResponse;
import app.diag.model.InterfaceCommandResponse;
import app.diag.model.MenuResult;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;

/**
 * The client of the learning (study) diagnosis: the recorded answers to the diagnosis' commands,
 * the base information, menus, interface commands and functions of a study, and the models and
 * special functions that can be replayed. Each call goes to the address the server lists under
 * the call's name; the answers are JSON (code 10000 when they went through).
 */
public class LearningMachineService extends BaseService {

    public LearningMachineService(Context context) {
        super(context);
    }

    private <T> T send(String key, Class<T> cls, String... namesAndValues) throws RequestException {
        RequestParams p = createParams();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            p.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return parseJson(post(getUrlByKey(key), p), cls);
    }

    public CommandListResponse getEmulationAnswerCommand(String baseId, String command, String serialNo) throws RequestException {
        return send("getEmulationAnswerCommand", CommandListResponse.class,
                "baseId", baseId, "command", command, "serialNo", serialNo);
    }

    public CommandListResponse getSoftAnswerCommand(String vehicleId, String command, String serialNo) throws RequestException {
        return send("getSoftAnswerCommand", CommandListResponse.class,
                "vehicleId", vehicleId, "command", command, "serialNo", serialNo);
    }

    public DiagnoseInfoResult getDiagnoseBaseInfoList(String softwareId, String versionNo, String extraInfo, String extraParam)
            throws RequestException {
        return send("getDiagnoseBaseInfoList", DiagnoseInfoResult.class,
                "softwareId", softwareId, "versionNo", versionNo, "extraInfo", extraInfo, "extraParam", extraParam);
    }

    public MenuResult getSelectDataFlowList(String baseId, String systemUid, String requestFlag, String requestBody)
            throws RequestException {
        return send("getSelectDataFlowList", MenuResult.class,
                "baseId", baseId, "systemUid", systemUid, "requestFlag", requestFlag, "requestBody", requestBody);
    }

    public InterfaceCommandResponse getInterfaceCommand(String baseId, String studyKey, String systemUid) throws RequestException {
        return send("getInterfaceCommand", InterfaceCommandResponse.class,
                "baseId", baseId, "studyKey", studyKey, "systemUid", systemUid);
    }

    public BaseResponse getFunctionDetail(String baseId) throws RequestException {
        return send("getFunctionDetail", BaseResponse.class, "baseId", baseId);
    }

    public FunctionListResponse getSpecialFunctionDataList(String softPackageId) throws RequestException {
        return send("getSpecialFunctionDataList", FunctionListResponse.class, "softPackageId", softPackageId);
    }

    public CarModelResponse getEmulateModelList(int dataType, String softPackageId, String language, String version)
            throws RequestException {
        return send("getEmulateModelList", CarModelResponse.class, "dataType", String.valueOf(dataType),
                "softPackageId", softPackageId, "language", language, "version", version);
    }
}
