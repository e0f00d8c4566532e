package app.ixvarix.callback;

import app.diagnostic.ecu.BaseResponse;
import app.diagnostic.ecu.ConfigGuardResponse;
import app.diagnostic.ecu.ConfigInfoResponse;
import app.diagnostic.ecu.DfpvRequest;
import app.diagnostic.ecu.DiagnosticResponse;
import app.diagnostic.ecu.EcuConfigInfoList;
import app.diagnostic.ecu.ServiceDataResponse;

/**
 * Results of the online-programming requests that app.device.task.UploadTask sends; a null
 * argument means the request failed.
 */
public interface ProgramResultListener {
    void onFileInfoResult(ServiceDataResponse evResultCode);

    void onTreeResult(DfpvRequest evResultCode);

    void onMessageRecord(BaseResponse evResultCode);

    void onStatusResult(ConfigGuardResponse evResultCode);

    void onConfigInfoResult(ConfigInfoResponse evResultCode);

    void onPzzConfigResult(EcuConfigInfoList evResultCode);

    void onDirVersionResult(DiagnosticResponse evResultCode);
}
