/*
 * Process-wide static store of DMS settings: base hosts, login request bodies and every endpoint
 * URL the DMS client reads. configureDmsEnvironment chooses serverType, dmsBaseUrl and loginBody
 * from the brand string, from whether direct DMS is both enabled and allowed, and from whether a
 * debug marker file exists. It then rebuilds every endpoint from dmsBaseUrl. When
 * UpdateUtils.shouldUseSpecialFlow returns true, it moves the login, authentication, diagnostic
 * and externals endpoints onto dmsHostUrl and the remaining endpoints onto ssl paths. Until that
 * method runs, the fields hold only bare paths or empty strings, so it must be called before any
 * URL is read; all fields are mutable and shared.
 */
package app.diag.dms.model;

import android.content.Context;

import app.util5.AppUtils;
import app.util5.PathUtils;

import java.io.File;

public class DmsConfig {
    /**
     * Empty until configureDmsEnvironment fills it from dmsBaseUrl, using the ssl path under the
     * special flow; reads before that call get an empty string.
     */
    public static String secretKeyUpdateUrl = "";
    /**
     * Default only; every brand branch overwrites it, and every endpoint field is later derived
     * from the value chosen there.
     */
    public static String dmsBaseUrl = "https://dms-prod.example";
    /**
     * Login request body picked by configureDmsEnvironment from the JSON constants in this class;
     * empty until then.
     */
    public static String loginBody = "";
    /**
     * Each login constant is a JSON object with enterpriseCode, username and password. The
     * branches pick one by brand, direct-DMS mode and environment, and several constants hold
     * identical text.
     */
    public static String cdmsLoginBody = "{\"enterpriseCode\":\"qr\",\"username\":\"CDMSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String vdsLoginBody7000 = "{\"enterpriseCode\":\"7000\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String loginBodyQrType2 = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String secretKeyUpdateUrlSsl = "";
    public static String signFileUrl = "";
    public static String signFileUrlSsl = "";
    /**
     * Read only as the production dmsHostUrl in the direct-DMS branch of the first brand pair.
     */
    public static String dmsBaseUrlBackup = "https://dms-prod.example";
    public static String cdmsLoginBody6500 = "{\"enterpriseCode\":\"6500\",\"username\":\"CDMSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String tmpServerUrl;
    public static String dmsTestType2BaseUrl = "https://dms-test-b.example";
    public static String evTestBaseUrl = "https://ev-test.example";
    public static String cdmsLoginBodyType2 = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String cdmsLoginBodyEv = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    /**
     * The endpoint fields from here on start as bare paths without a host; configureDmsEnvironment
     * replaces each with dmsBaseUrl or dmsHostUrl followed by the same path.
     */
    public static String loginUrl = "/api/v1/login";
    public static String diagnosticInfoUrlBackup = "/vds/vds/api/v1/externals/diagnosticInformations";
    public static String diagnosticAuthUrlBackup = "/vds/vds/api/v1/externals/diagnosticAuthentications";
    public static String xmlAppliesUrlBackup = "/vds/vds/api/v1/externals/xmlApplies";
    public static String filesUrlBackup = "/api/v1/files/";
    public static String controllerReportsUrlBackup = "/vds/vds/api/v1/externals/controllerReports";
    public static String taskAcquisitionsUrlBackup = "/vds/vds/api/v1/externals/taskAcquisitions";
    public static String taskPacketAddressesUrlBackup = "/vds/vds/api/v1/externals/taskPacketAddresses";
    public static String vehicleConfigDownloadUrlBackup = "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
    public static String initialPacketAddressesUrlBackup = "/vds/vds/api/v1/externals/initialPacketAddresses";
    public static String upgradeResultReportsUrlBackup = "/vds/vds/api/v1/externals/upgradeResultReports";
    /**
     * The add, history, report, externals, secret-key and sign-file endpoints start empty rather
     * than as paths, so they are unusable before configuration.
     */
    public static String addDiagnosticInfoUrlBackup = "";
    public static String historyUrlAlt = "";
    public static String diagnosticReportUrl = "";
    public static String loginUrlV1 = "/api/v1/login";
    public static String diagnosticInfoUrl = "/vds/vds/api/v1/externals/diagnosticInformations";
    public static String diagInfoUrl = "https://diag-info.example/rest/syscode/getDiagCheryInfo.json";
    public static String diagnosticAuthUrl = "/vds/vds/api/v1/externals/diagnosticAuthentications";
    public static String xmlAppliesUrl = "/vds/vds/api/v1/externals/xmlApplies";
    public static String filesUrl = "/api/v1/files/";
    public static String controllerReportsUrl = "/vds/vds/api/v1/externals/controllerReports";
    public static String taskAcquisitionsUrl = "/vds/vds/api/v1/externals/taskAcquisitions";
    public static String taskPacketAddressesUrl = "/vds/vds/api/v1/externals/taskPacketAddresses";
    public static String initialPacketAddressesUrl = "/vds/vds/api/v1/externals/initialPacketAddresses";
    public static String vehicleConfigDownloadUrl = "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
    public static String upgradeResultReportsUrl = "/vds/vds/api/v1/externals/upgradeResultReports";
    public static String addDiagnosticInfoUrl = "";
    public static String historyUrl = "";
    public static String reportUrl = "";
    public static String reserveUrl = "";
    public static String externalsUrl = "";
    public static String externalsUrlBackup = "";
    public static String dmsTestBaseUrl = "https://dms-test.example";
    public static String dmsTestBaseUrlBackup = "https://dms-test.example";
    public static String dmsTestApiHostUrl = "https://dms-test.example";
    /**
     * Null until one of the first brand pair's branches assigns it; the special-flow block
     * prepends it to the login, authentication, diagnostic and externals paths.
     */
    public static String dmsHostUrl;
    public static String cdmsApiHostUrl = "https://cdms-prod.example";

    public static String loginBodyQrDmsTest = "{\"enterpriseCode\":\"qr\",\"username\":\"vdsmt\",\"password\":\"<PASSWORD>\"}";
    public static String vdsTestLoginBody7000 = "{\"enterpriseCode\":\"7000\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String vdsTestLoginBody6500 = "{\"enterpriseCode\":\"6500\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String loginBodyQr = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String loginBodyQr2 = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";
    public static String loginBodyQrev = "{\"enterpriseCode\":\"QR\",\"username\":\"VDSlogin\",\"password\":\"<PASSWORD>\"}";

    /**
     * Zero before configuration, then 1 for the first brand pair, 3 for the third brand string and
     * 2 for every other brand.
     */
    public static int serverType = 0;

    public static int reserveCode = 0;
    /**
     * Defaults to true; each configureDmsEnvironment call recomputes it, so a marker file added
     * later takes effect only on the next call.
     */
    public static boolean isProductionEnv = true;
    // Download bases for the software files; the RSA pair serves files signed for RSA-156.
    public static boolean usePrimaryServer = true;
    public static String primaryFileUrl = "/api/v1/files/";
    public static String secondaryFileUrl = "/api/v1/files/";
    public static String primaryRsaFileUrl = "/ssl/api/v1/files/";
    public static String secondaryRsaFileUrl = "/ssl/api/v1/files/";

    /**
     * 根据品牌和环境选择对应的DMS服务器
     *
     * @param tmpBrand 品牌
     * @param context
     */
    public static void configureDmsEnvironment(String tmpBrand, Context context) {
        // 存在调试文件时使用测试环境
        isProductionEnv = !new File(PathUtils.getRootPath() + "/cheryDebug.ini").exists();
        // Brand matching ignores case. The first two brand strings share one branch and the third
        // has its own. Any other value, null included, falls into the last branch, because
        // equalsIgnoreCase on a literal returns false for null.
        if ("QIRUI".equalsIgnoreCase(tmpBrand) || "EXEED".equalsIgnoreCase(tmpBrand)) {
            // Direct mode needs both checks to pass; && short-circuits, so
            // isDirectDmsAllowed(context) runs only when isDirectDms() is true. If either check
            // fails, the brand's alternate host and login body are used instead.
            if (AppUtils.isDirectDms() && AppUtils.isDirectDmsAllowed(context)) {
                serverType = 1;
                dmsBaseUrl = isProductionEnv ? "https://dms-prod.example" : dmsTestBaseUrl;
                loginBody = isProductionEnv ? cdmsLoginBody : loginBodyQrDmsTest;
                // dmsHostUrl is set only in the QIRUI/EXEED branches, the only ones that set
                // serverType 1. The special flow below needs serverType 1, so other brands never
                // read it.
                dmsHostUrl = isProductionEnv ? dmsBaseUrlBackup : dmsTestBaseUrlBackup;
            } else {
                // This path also sets serverType 1, so for the first brand pair the type does not
                // depend on direct mode; only the hosts and the login body differ.
                serverType = 1;
                dmsBaseUrl = isProductionEnv?"https://cdms-api.example":"https://dms-test-api.example";
                loginBody = isProductionEnv ? loginBodyQr2 : loginBodyQr;
                dmsHostUrl = isProductionEnv ? cdmsApiHostUrl : dmsTestApiHostUrl;
            }
        } else if ("QIRUIXNYZY".equalsIgnoreCase(tmpBrand)) {
            // serverType is set once before the direct-mode check, so both sub-branches share it;
            // dmsHostUrl keeps whatever value it already had.
            serverType = 3;
            if (AppUtils.isDirectDms() && AppUtils.isDirectDmsAllowed(context)) {
                dmsBaseUrl = isProductionEnv ? "https://ev-dms.example" : evTestBaseUrl;
                loginBody = isProductionEnv ? cdmsLoginBody6500 : vdsTestLoginBody6500;
            } else {
                dmsBaseUrl = isProductionEnv ? "https://cdms-ev.example" : "https://cdms-ev.example";
                loginBody = isProductionEnv ? cdmsLoginBodyEv : loginBodyQrev;
            }
        } else {
            // Catch-all for every unmatched brand string.
            serverType = 2;
            if (AppUtils.isDirectDms() && AppUtils.isDirectDmsAllowed(context)) {
                dmsBaseUrl = isProductionEnv ? "https://dms-b.example" : dmsTestType2BaseUrl;
                loginBody = isProductionEnv ? vdsLoginBody7000 : vdsTestLoginBody7000;
            } else {
                dmsBaseUrl = isProductionEnv ? "https://cdms-b.example" : "https://cdms-b.example";
                loginBody = isProductionEnv ? cdmsLoginBodyType2 : loginBodyQrType2;
            }
        }

        loginUrl = dmsBaseUrl + "/api/v1/login";
        diagnosticInfoUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
        diagnosticAuthUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
        xmlAppliesUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/xmlApplies";
        filesUrlBackup = dmsBaseUrl + "/api/v1/files/";
        controllerReportsUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/controllerReports";
        taskAcquisitionsUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/taskAcquisitions";
        taskPacketAddressesUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/taskPacketAddresses";
        vehicleConfigDownloadUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
        initialPacketAddressesUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/initialPacketAddresses";
        upgradeResultReportsUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeResultReports";
        // The add variant has its own path, "/externals/add/diagnosticInformations", distinct from
        // diagnosticInformations.
        addDiagnosticInfoUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
        historyUrlAlt = dmsBaseUrl + "/vds/vds/api/v1/externals/history";
        diagnosticReportUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/report";
        loginUrlV1 = dmsBaseUrl + "/api/v1/login";
        diagnosticInfoUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
        diagnosticAuthUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
        xmlAppliesUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/xmlApplies";
        filesUrl = dmsBaseUrl + "/api/v1/files/";
        controllerReportsUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/controllerReports";
        taskAcquisitionsUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/taskAcquisitions";
        taskPacketAddressesUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/taskPacketAddresses";
        initialPacketAddressesUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/initialPacketAddresses";
        vehicleConfigDownloadUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
        upgradeResultReportsUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeResultReports";
        addDiagnosticInfoUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
        historyUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/history";
        reportUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/report";
        // The externals fields get the bare externals prefix with no resource name after it.
        externalsUrl = dmsBaseUrl + "/vds/vds/api/v1/externals";
        externalsUrlBackup = dmsBaseUrl + "/vds/vds/api/v1/externals";
        secretKeyUpdateUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/updateSecretKey";
        secretKeyUpdateUrlSsl = dmsBaseUrl + "/vds/vds/api/v1/externals/updateSecretKey";
        signFileUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/getSignFile";
        signFileUrlSsl = dmsBaseUrl + "/vds/vds/api/v1/externals/getSignFile";

        // 登录与诊断信息接口改走 dmsHostUrl，其余接口改用 ssl 路径
        if (UpdateUtils.shouldUseSpecialFlow(context)) {
            loginUrlV1 = dmsHostUrl + "/api/v1/login";
            diagnosticInfoUrl = dmsHostUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
            addDiagnosticInfoUrl = dmsHostUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
            diagnosticAuthUrl = dmsHostUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
            loginUrl = dmsHostUrl + "/api/v1/login";
            diagnosticInfoUrlBackup = dmsHostUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
            addDiagnosticInfoUrlBackup = dmsHostUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
            diagnosticAuthUrlBackup = dmsHostUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
            externalsUrl = dmsHostUrl + "/vds/vds/api/v1/externals";
            externalsUrlBackup = dmsHostUrl + "/vds/vds/api/v1/externals";

            // The ssl form inserts "/ssl" after "/vds/vds", or at the front for the files path.
            // For example, "/vds/vds/api/v1/externals/xmlApplies" becomes
            // "/vds/vds/ssl/api/v1/externals/xmlApplies", and "/api/v1/files/" becomes
            // "/ssl/api/v1/files/".
            xmlAppliesUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/xmlApplies";
            filesUrlBackup = dmsBaseUrl + "/ssl/api/v1/files/";
            controllerReportsUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/controllerReports";
            taskAcquisitionsUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskAcquisitions";
            taskPacketAddressesUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskPacketAddresses";
            vehicleConfigDownloadUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/vehicleConfig/download?url=";
            initialPacketAddressesUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/initialPacketAddresses";
            upgradeResultReportsUrlBackup = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/upgradeResultReports";
            historyUrlAlt = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/history";
            diagnosticReportUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/report";

            xmlAppliesUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/xmlApplies";
            filesUrl = dmsBaseUrl + "/ssl/api/v1/files/";
            controllerReportsUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/controllerReports";
            taskAcquisitionsUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskAcquisitions";
            taskPacketAddressesUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskPacketAddresses";
            initialPacketAddressesUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/initialPacketAddresses";
            vehicleConfigDownloadUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/vehicleConfig/download?url=";
            upgradeResultReportsUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/upgradeResultReports";
            historyUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/history";
            reportUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/report";

            secretKeyUpdateUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/updateSecretKey";
            secretKeyUpdateUrlSsl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/updateSecretKey";
            signFileUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getSignFile";
            signFileUrlSsl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getSignFile";
        }
        // shouldUseSpecialFlow is called a second time here. usePrimaryServer is false exactly
        // when the override block ran, provided both calls return the same answer.
        usePrimaryServer = !UpdateUtils.shouldUseSpecialFlow(context);
        // These copy filesUrl and filesUrlBackup after any override, so under the special flow
        // they hold the ssl form; moving these lines above the override block would leave them
        // with the plain path.
        primaryFileUrl = filesUrl;
        secondaryFileUrl = filesUrlBackup;
        // The RSA bases always use the ssl files path on dmsBaseUrl, whatever the special flow
        // decided.
        primaryRsaFileUrl = dmsBaseUrl + "/ssl/api/v1/files/";
        secondaryRsaFileUrl = dmsBaseUrl + "/ssl/api/v1/files/";


    }
}
