package app.core.util;

/**
 * Keys of the service addresses in the server-delivered configuration (ConfigStore): each key
 * is named as the action it looks up, like the ServiceEndpoint names in AppConstants.
 */
public class ServiceActions {
    public static final String REQUEST_INFO = "REQUEST_INFO";
    public static final String VERIFY_CODE = "VERIFY_CODE";
    public static final String diagSoftBreakpointAction = "diagSoftBreakpointAction";
    public static final String dlDiagSoftPack = "dlDiagSoftPack";
    public static final String downDsFrag = "downDsFrag";
    public static final String downloadDiagSoftWs = "downloadDiagSoftWs";
    public static final String feedBackUserSelectVehicleInfo = "feedBackUserSelectVehicleInfo";
    public static final String fileUpload = "fileUpload";
    public static final String getAutoCodeByVin = "getAutoCodeByVin";
    public static final String getAutoEntranceIdByVin = "getAutoEntranceIdByVin";
    public static final String getMatcoWebRemoteUrl = "getMatcoWebRemoteUrl";
    public static final String getWebRemoteUrl = "getWebRemoteUrl";
    public static final String pdtLaunchStage = "pdtLaunchStage";
    public static final String pointDownSys = "pointDownSys";
    public static final String productService = "productService";
    public static final String productVenderStage = "productVenderStage";
    public static final String publicSoftBreakpointAction = "publicSoftBreakpointAction";
    public static final String publicSoftDownload = "publicSoftDownload";
    public static final String remoteDiagnosticsGetAddress = "remoteDiagnosticsGetAddress";
    public static final String transfer_server_info = "transfer_server_info";
    public static final String transfer_server_info_v2 = "transfer_server_info_v2";
    public static final String uploadBatteryReport = "uploadBatteryReport";
    public static final String uploadDiagnosticReport = "uploadDiagnosticReport";
    public static final String userGetBaseInfoCarLogo = "userGetBaseInfoCarLogo";
    public static final String versionLatest = "versionLatest";
    public static final String x431PadPublicSoftService = "x431PadPublicSoftService";
}
