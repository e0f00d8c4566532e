/*
 * Sends numbered requests to a vehicle software service and routes each answer to a listener:
 * reading and downloading flash profiles, checking and downloading software versions, uploading
 * vehicle info, getting PIN codes, uploading upgrade results, querying history, applying for
 * certificates and posting task requests. Each public entry method stores its arguments in fields,
 * then calls sendRequest with a type from 1 to 15. doInBackground reads those fields and calls the
 * matching flashService method, and onSuccess or onFailure handle the result by the same type
 * number. The fields are therefore the shared state between caller and background step, and must
 * be set before sendRequest, which each entry method does. The upgrade-result types 7 and 9 also
 * update a shared flash report, log failures and start ReportIntentService to save a PDF.
 */
package app.dalverix.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.calleza.cybersdk.alg.KeyAlgorithm;

import app.core.util.PreferenceStore;
import app.diag.dms.model.BaseResponse;
import app.diag.dms.model.CheryReportHelper;
import app.diag.dms.model.CheryVdsService;
import app.diag.dms.model.DetailResponse;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.HistorySoftVersionResponse;
import app.diag.dms.model.InitialSoftDownloadResponse;
import app.diag.dms.model.PinInfo;
import app.diag.dms.model.SoftDownloadResponse;
import app.diag.dms.model.SoftVersionRecord;
import app.diag.dms.model.UpdateUtils;
import app.diag.dms.model.XmlUpdateInfo;
import app.download.exception.RequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 奇瑞远程烧写模块
 *
 */
public class DalveRixTask extends DownloadTask {

    /**
     * Log tag for the DiagLogManager failure entries written by types 7 and 9.
     */
    public static final String TAG = "HZS_" + DalveRixTask.class.getSimpleName();

    /**
     * Read by types 1, 4 and 6, so each of runReadProfile, queryEcu and uploadVersion overwrites
     * the value the others left.
     */
    public String fileKey;

    public String version;

    /**
     * Report path uploaded by types 7 and 9, and also stored as the value of the config entry
     * written when type 7 fails.
     */
    public String reportFile;

    public String vin;

    public String pwd;

    public String reportTitle;

    public String profileName;

    public String ecuCode;

    /**
     * The field initializer runs after super(context) has returned, so it uses the context the
     * superclass field holds at that point; every background request goes through this one
     * service.
     */
    public CheryVdsService flashService = new CheryVdsService(context);

    /**
     * Despite its name, this carries the software id from startHistoryQuery to type 10.
     */
    public String tokenData;

    /**
     * Shared by startExtraUpload (type 14) and submitTask (type 15), so the later of the two calls
     * decides what either request sends.
     */
    public String extraData;

    /**
     * Passed only to the type 7 upload; uploadOfflineReport leaves it unchanged.
     */
    public boolean online;
    /**
     * Certificate URLs read by types 11, 12 and 13 respectively.
     */
    public String vccCert;
    public String bdmCert;
    public String signatureCert;
    /**
     * Payload for the type 3 upload.
     */
    public String vehicleInfo;

    public DalveRixTask(Context context) {
        super(context);
    }


    /**
     * 厂家刷写 读取刷写命令
     *
     * @param fileKey
     */
    public void runReadProfile(String fileKey) {
        this.fileKey = fileKey;
        // The number passed to sendRequest is the only link to the matching cases in
        // doInBackground, onSuccess and onFailure, so all four places must agree on it.
        sendRequest(1);
    }

    /**
     * 厂家刷写 获取刷写命令
     *
     * @param profileName
     */
    public void runFactoryProfile(String profileName) {
        this.profileName = profileName;
        sendRequest(2);
    }


    /**
     * 诊断信息上传
     *
     * @param json 车辆信息
     */
    public void queryVehicleInfo(String json) {
        this.vehicleInfo = json;
        sendRequest(3);
    }


    /**
     * 检查更新
     *
     * @param fileKey 软件包编码
     * @param ecuCode ECU 标识代码
     */
    public void queryEcu(String fileKey, String ecuCode) {
        this.fileKey = fileKey;
        this.ecuCode = ecuCode;
        sendRequest(4);
    }


    /**
     * 版本比较查询请求
     *
     * @param version 软件包名称
     */
    public void queryVersion(String version) {
        this.version = version;
        sendRequest(5);
    }


    /**
     * 软件下载与凭证申请
     *
     * @param fileKey 软件包编码
     * @param pwd     账号密码
     */
    public void uploadVersion(String fileKey, String pwd) {
        this.pwd = pwd;
        this.fileKey = fileKey;
        sendRequest(6);
    }

    /**
     * 升级结果上传
     *
     * @param filePath
     */
    public void uploadReport(String filePath, String title, boolean isOnline) {
        // Unlike the other entry methods, both upload methods call sendRequest with a second
        // argument of false.
        this.reportFile = filePath;
        this.reportTitle = title;
        this.online = isOnline;
        sendRequest(7, false);
    }

    /**
     * 获取PIN码
     *
     * @param vin 车架号
     */
    public void queryVin(String vin) {
        this.vin = vin;
        sendRequest(8);
    }


    /**
     * 离线式上传
     */
    public void uploadOfflineReport(String filePath, String title) {
        this.reportFile = filePath;
        this.reportTitle = title;
        sendRequest(9, false);
    }

    /**
     * 获取历史版本
     *
     * @param softWareId ecu信息列表
     */
    public void startHistoryQuery(String softWareId) {
        this.tokenData = softWareId;
        sendRequest(10);
    }

    /**
     * 申请车端证书
     *
     * @param url
     */
    public void startVccUpload(String url) {
        this.vccCert = url;
        sendRequest(11);
    }

    /**
     * 申请诊断客户端证书
     *
     * @param url
     */
    public void startBdmUpload(String url) {
        this.bdmCert = url;
        sendRequest(12);
    }

    /**
     * 申请签名证书
     *
     * @param url
     */
    public void startSignatureUpload(String url) {
        this.signatureCert = url;
        sendRequest(13);
    }

    /**
     * 申请附属证书
     *
     * @param url
     */
    public void startExtraUpload(String url) {
        this.extraData = url;
        sendRequest(14);
    }

    /**
     * 提交任务: the task request of the diagnosis (with the device's serial and dealer code) goes to
     * the reservation address; the answer comes back through showTitle.
     *
     * @param json 任务请求
     */
    public void submitTask(String json) {
        // Reuses extraData rather than a field of its own, and the answer arrives as a String
        // through ReportView.showTitle.
        this.extraData = json;
        sendRequest(15);
    }

    @Override
    public Object doInBackground(int type) throws RequestException {
        // Each case returns the service result unchanged, and onSuccess then casts it to the type
        // that case expects.
        switch (type) {
            case 1:
                // The recursive delete runs before the address request, so it takes effect even if
                // that request then fails.
                UpdateUtils.deleteRecursively(UpdateUtils.getEcuFilePathForSerial(context, ""));
                return flashService.getXmlAppliesAddress(fileKey);
            case 2:
                // The profile is written to factory_profile.xml, and the service's Integer result
                // is reported through onStatusChanged with code 101.
                File file2 = new File(UpdateUtils.getEcuFilePathForSerial(context, "factory_profile.xml"));
                return flashService.downloadFactoryProfile(profileName, file2);
            case 3:
                return flashService.uploadControlerInfo(vehicleInfo);
            case 4:
                return flashService.getSoftUpdateTask(fileKey, ecuCode);
            case 5:
                return flashService.getSoftDownloadAddress(version);
            case 6:
                return flashService.getInitialSoftDownloadAddress(fileKey, pwd);
            case 7:
                return flashService.uploadUpgradeResult(reportFile, online,reportTitle);
            case 8:
                return flashService.getPinCode(vin);
            case 9:
                return flashService.uploadUpgradeResultForReport(reportFile, reportTitle);
            case 10:
                return flashService.getHistorySoftVersion(tokenData);
            case 11:
            case 12:
            case 13:
                // Token and cookie are read once from preferences and shared by all three
                // certificate requests.
                String token = PreferenceStore.getInstance(context).getString("CHERY_TEST_TOKEN");
                String cookie = PreferenceStore.getInstance(context).getString("CHERY_TEST_COKIE");
                switch (type) {
                    case 11:
                        // The three certificate requests differ only in key algorithm (Ed25519 for
                        // 11, RSA-3072 for 12 and 13), alias string, URL field and final profile
                        // name. Password, device serial from the "serialNo" preference, the
                        // numeric argument, token and cookie are the same for all three.
                        return flashService.applyCertificate(KeyAlgorithm.SC_ED25519, "VccED25519", "clientPass", vccCert, PreferenceStore.getInstance(context).getString("serialNo"),
                                3866737, "diagnosis_tls_chery_vcc", token, cookie);
                    case 12:
                        return flashService.applyCertificate(KeyAlgorithm.SC_RSA_3072, "BDMRsa3072", "clientPass", bdmCert, PreferenceStore.getInstance(context).getString("serialNo"),
                                3866737, "diagnosis_tls_chery_bdm", token, cookie);
                    case 13:
                        return flashService.applyCertificate(KeyAlgorithm.SC_RSA_3072, "SignatureApkRsa3072", "clientPass", signatureCert, PreferenceStore.getInstance(context).getString("serialNo"),
                                3866737, "diagnosis_tls_chery_signature", token, cookie);
                }
            case 14:
                return flashService.getSignatureVccBdm(extraData);
            case 15:
                // Posts the JSON from submitTask to DmsConfig.reserveUrl.
                return flashService.postJson(DmsConfig.reserveUrl, extraData);
        }
        // Types outside 1 to 15 fall through to the superclass.
        return super.doInBackground(type);
    }

    @Override
    public void onFailure(int type, int code, Object msg) {
        // Only a failed type 7 writes this config entry, with the flash report path as key,
        // reportFile as value and 1 as the last argument; a failed type 9 writes no entry here.
        if (type == 7) {
            DiagLogManager.getInstance(context).writeLog(TAG, "升级结果上传失败", false);
            DiagLogManager.getInstance(context).writeConfigEntry(CheryReportHelper.flashReport.getReportFilePath(), reportFile, 1);
        }
        // Every failure reports its type and code through onProgress before any type-specific
        // handling.
        if (listener != null) {
            listener.onProgress(type, code);
        }

        switch (type) {
            // Types 11 to 15 cast the listener to ReportView, so those requests need a ReportView
            // listener.
            case 11:
                // Failures put the ReportView back in its off state: setLoading(false) for 11,
                // setButtonEnabled(false) for 12, setProgressVisible(false) for 13 and
                // showTitle(null) for 14 and 15.
                if (listener != null) {
                    ((ReportView) listener).setLoading(false);
                }
                break;
            case 12:
                if (listener != null) {
                    ((ReportView) listener).setButtonEnabled(false);
                }
                break;
            case 13:
                if (listener != null) {
                    ((ReportView) listener).setProgressVisible(false);
                }
                break;
            case 14:
            case 15:
                if (listener != null) {
                    ((ReportView) listener).showTitle(null);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int type, Object result) {
        switch (type) {
            case 1:
                if (listener != null) {
                    // onFileReady uses the codes 100, 102, 103 and 104 to tell the listener which
                    // response class it receives (XmlUpdateInfo, SoftDownloadResponse,
                    // InitialSoftDownloadResponse, HistorySoftVersionResponse).
                    listener.onFileReady((XmlUpdateInfo) result, 100);
                }
                break;
            case 2:
                if (listener != null) {
                    Integer msg = (Integer) result;
                    listener.onStatusChanged(101, msg);
                }
                break;
            case 3:
                if (listener != null) {
                    ((ReportView) listener).showLoadResult((BaseResponse) result);
                }
                break;
            case 4:
                if (listener != null) {
                    ((ReportView) listener).showSoftwareInfo((DetailResponse) result);
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onFileReady((SoftDownloadResponse) result, 102);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onFileReady((InitialSoftDownloadResponse) result, 103);
                }
                break;
            case 7: {
                BaseResponse baseResponse = (BaseResponse) result;
                // Success means the code string equals "1"; a null response or any other code
                // takes the failure branch.
                if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                    CheryReportHelper.flashReport.getDalveRixProcessBean("UPLOAD_UPGRADE_RESULT")
                            .setRequestResult(context.getResources().
                                    getString(R.string.chery_report_process_upload_upgrade_result_success));
                } else {
                    DiagLogManager.getInstance(context).writeLog(TAG, "升级结果上传失败", false);
                    CheryReportHelper.flashReport.getDalveRixProcessBean("UPLOAD_UPGRADE_RESULT")
                            .setRequestResult(context.getResources().
                                    getString(R.string.chery_report_process_upload_upgrade_result_failed));
                    // For serverType 1 or 3 the config entry key is the report path. For every
                    // other server type the key is the current time in milliseconds followed by
                    // "COMMERCIAL", so repeated failures give distinct keys.
                    if (DmsConfig.serverType == 1 || DmsConfig.serverType == 3) {
                        DiagLogManager.getInstance(context).writeConfigEntry(CheryReportHelper.flashReport.getReportFilePath(), reportFile, 1);
                    } else {
                        DiagLogManager.getInstance(context).writeConfigEntry(System.currentTimeMillis() + "COMMERCIAL", reportFile, 1);
                    }
                }
                // The file at the report path is deleted whatever the upload outcome, before the
                // PDF service is started.
                File rnfile = new File(CheryReportHelper.flashReport.getReportFilePath());
                if (rnfile.exists()) {
                    rnfile.delete();
                }

                // The service receives the flashReport object, whose UPLOAD_UPGRADE_RESULT step
                // now holds the success or failure text set above.
                Intent intent = new Intent(context, ReportIntentService.class);
                intent.setAction("com.renvenix.report.action_save");
                intent.putExtra("reprot_type", "chery_flash_pdf_final");
                intent.putExtra("reportInfo", CheryReportHelper.flashReport);
                context.startService(intent);
            }
            break;
            case 8:
                if (listener != null) {
                    ((ReportView) listener).showUpdateInfo((PinInfo) result);
                }
                break;
            // Mirrors case 7, but uses offlineFlashReport and the offline PDF type, and keys the
            // config entry on the offline report path.
            case 9: {
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse != null && "1".equals(baseResponse.getCode())) {
                    CheryReportHelper.offlineFlashReport.getDalveRixProcessBean("UPLOAD_UPGRADE_RESULT")
                            .setRequestResult(context.getResources().
                                    getString(R.string.chery_report_process_upload_upgrade_result_success));
                } else {
                    DiagLogManager.getInstance(context).writeLog(TAG, "升级结果上传失败", false);
                    CheryReportHelper.offlineFlashReport.getDalveRixProcessBean("UPLOAD_UPGRADE_RESULT")
                            .setRequestResult(context.getResources().
                                    getString(R.string.chery_report_process_upload_upgrade_result_failed));
                    if (DmsConfig.serverType == 1 || DmsConfig.serverType == 3) {
                        DiagLogManager.getInstance(context).writeConfigEntry(CheryReportHelper.offlineFlashReport.getReportFilePath(), reportFile, 1);
                    } else {
                        DiagLogManager.getInstance(context).writeConfigEntry(System.currentTimeMillis() + "COMMERCIAL", reportFile, 1);
                    }
                }
                File rnfile = new File(CheryReportHelper.offlineFlashReport.getReportFilePath());
                if (rnfile.exists()) {
                    rnfile.delete();
                }

                Intent intent = new Intent(context, ReportIntentService.class);
                intent.setAction("com.renvenix.report.action_save");
                intent.putExtra("reprot_type", "chery_flash_offline_pdf");
                intent.putExtra("reportInfo", CheryReportHelper.offlineFlashReport);
                context.startService(intent);
                break;
            }
            // A ReportView listener gets the raw String. Any other listener gets a
            // HistorySoftVersionResponse with code 104, built here from the String.
            case 10:
                //显示历史版本
                if (listener != null && listener instanceof ReportView) {
                    ((ReportView) listener).showMessage((String) result);
                } else {
                    if (listener != null) {
                        // A null or empty result gives an empty response, without parsing.
                        if (TextUtils.isEmpty((CharSequence) result)) {
                            listener.onFileReady(new HistorySoftVersionResponse(), 104);
                        } else {
                            HistorySoftVersionResponse response = new HistorySoftVersionResponse();
                            try {
                                // The list is set only after every element has parsed. For "[]",
                                // or for a parse error partway through, the listener still gets a
                                // response, but with no list set.
                                JSONArray jsonArray = UpdateUtils.parseJsonArray((String) result);
                                List<SoftVersionRecord> historySoftVersions = new ArrayList<SoftVersionRecord>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); ++i) {
                                        historySoftVersions.add(flashService.fromJson(jsonArray.getString(i), SoftVersionRecord.class));
                                    }
                                    response.setHistorySoftVersions(historySoftVersions);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listener.onFileReady(response, 104);
                        }
                    }
                }
                break;
            // For 11 to 13 the result is a Boolean, and for 14 and 15 a String; each is handed
            // straight to the ReportView.
            case 11:
                ((ReportView) listener).setLoading((Boolean) result);
                break;
            case 12:
                ((ReportView) listener).setButtonEnabled((Boolean) result);
                break;
            case 13:
                ((ReportView) listener).setProgressVisible((Boolean) result);
                break;
            case 14:
            case 15:
                ((ReportView) listener).showTitle((String) result);
                break;
        }
        // Runs after every type, including those with no case here.
        super.onSuccess(type, result);
    }
}
