/*
 * Drives an online ECU flashing workflow as a dialog presenter: entry methods such as
 * requestFactoryConfig, onEcuInfoResult, queryFlashTask and queryHistoryVersions hand work to a
 * DalveRixTask, and its results come back through the ReportView callbacks implemented here. Each
 * callback records the outcome of a step in CheryReportHelper.flashReport, sets the dialog text
 * through fileName and applyState, writes a diagnostic log line and answers the listener under
 * command "82". That answer is either an empty array, meaning no data, or a frame made of a zero
 * byte, a two-byte big-endian length and the payload bytes. Fields reportVin and reportJson carry
 * values from one step to the next, so requestFactoryConfig and onEcuInfoResult must run before
 * showLoadResult can query tasks. A broadcast receiver separately handles the result of saving an
 * offline flash PDF report.
 */
package app.dalverix.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.diag.dms.model.BaseResponse;
import app.diag.dms.model.CheryReportHelper;
import app.diag.dms.model.CheryVdsService;
import app.diag.dms.model.DetailResponse;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.PinInfo;
import app.diag.dms.model.SessionHolder;
import app.diag.dms.model.SoftwareVersionInfo;
import app.diag.dms.model.SoftVersionRecord;
import app.diag.dms.model.UpdateUtils;
import app.diag.dms.model.XmlUpdateInfo;
import app.net.BaseBean;
import app.net.BaseHttpClient;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the dialog state (fileName, state, listener, hostContext, downloadTask) from
 * DownloadEcuDialog and implements ReportView so that task results arrive in the callbacks below.
 */
public class DalveRixReportPresenter extends DownloadEcuDialog implements ReportView {
    /**
     * The simple class name, used as the tag on each DiagLogManager entry written here.
     */
    public static final String TAG = "" + DalveRixReportPresenter.class.getSimpleName();

    /**
     * Set through setVin and returned by getVin; the vin parameters of the query methods are
     * separate from it.
     */
    public String vin;
    /**
     * Values come in two shapes. showSoftwareInfo stores a SoftwareVersionInfo under a task code
     * and a per-index map under an ECU name, and showMessage stores a synthesized
     * SoftwareVersionInfo under a task code, hence the Object value type. requestFactoryConfig
     * clears the map and showMessage replaces it.
     */
    public Map<String, Object> taskMap;
    /**
     * Groups history records by ECU; stays null until showMessage or queryHistoryVersions assigns
     * a new map.
     */
    public Map<String, List<SoftVersionRecord>> ecuTaskMap;
    /**
     * Holds the raw ECU information string passed to onEcuInfoResult; showLoadResult later derives
     * its part-number query from it.
     */
    public String reportJson;
    /**
     * Taken from the XmlUpdateInfo in onFileReady and passed to runFactoryProfile when the
     * response code is "1".
     */
    public String xmlAddress;
    /**
     * Set by requestFactoryConfig and passed to queryEcu in showLoadResult.
     */
    public String reportVin;

    /**
     * Registers this presenter as the task's listener, so the DalveRixTask started by the entry
     * methods reports back through the callbacks in this class.
     */
    public DalveRixReportPresenter(Context context) {
        super(context);
        downloadTask = new DalveRixTask(hostContext);
        downloadTask.setListener(this);
        taskMap = new HashMap<>();
    }

    public String getVin() {
        return vin;
    }

    public Map<String, Object> getTaskMap() {
        return taskMap;
    }

    public Map<String, List<SoftVersionRecord>> getEcuTaskMap() {
        return ecuTaskMap;
    }

    /**
     * Handles only result broadcasts whose report type is the offline flash PDF. For such a
     * broadcast it closes the loading dialog, unregisters itself, uploads the offline report,
     * shows the save outcome in a toast and ends the step with an empty frame.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) {
                // The extra key is spelled "reprot_type" both here and in saveReport; the two
                // spellings must match, or the report type is not found.
                String reportType = intent.getStringExtra("reprot_type");
                if ("chery_flash_offline_pdf".equals(reportType)) {
                    LoadingDialogUtil.dismissAll(hostContext);
                    // Because the receiver unregisters itself here, it handles one result per
                    // registerResultReceiver call; calling unregisterResultReceiver again without
                    // a new registration makes Android throw IllegalArgumentException.
                    unregisterResultReceiver();
                    DalveRixTask dalveRixTask = new DalveRixTask(hostContext);
                    String uploadReportResult = "";
                    String uploadReportFilePath = "";
                    // Server types 1 and 3 upload the report file path together with the result;
                    // for any other type the path stays empty and only the result is sent.
                    if (DmsConfig.serverType == 1 || DmsConfig.serverType == 3) {
                        uploadReportResult = CheryReportHelper.offlineFlashReport.getUpgradeReuslt();
                        uploadReportFilePath = CheryReportHelper.offlineFlashReport.getReportFilePath();
                    } else {
                        uploadReportResult = CheryReportHelper.offlineFlashReport.getUpgradeReuslt();
                    }
                    dalveRixTask.uploadOfflineReport(uploadReportResult, uploadReportFilePath);
                    // save_result defaults to false, so a broadcast without that extra is reported
                    // as a PDF creation error.
                    boolean success = intent.getBooleanExtra("save_result", false);
                    if (success) {
                        NToast.shortToast(hostContext, R.string.diagnose_report_saved_success);
                    } else {
                        NToast.shortToast(hostContext, R.string.diagnose_report_create_pdf_file_err);
                    }
                    if (null != listener) {
                        listener.sendResponse("82", new byte[]{});
                    }
                }
            }
        }
    };

    /**
     * Must be called before saveReport, or the service's result broadcast is not caught. The
     * filter also accepts the cloud report action, but onReceive ignores that action because it
     * only matches com.renvenix.report.action_result.
     */
    public void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.report.action_result");
        filter.addAction("com.renvenix.cloudreport.action.result");
        Intent ittent = new Intent();
        ittent.setAction("com.renvenix.report.action_result");
        hostContext.registerReceiver(resultReceiver, filter);
    }

    /**
     * Starts ReportIntentService to render CheryReportHelper.offlineFlashReport as a PDF. The
     * outcome arrives asynchronously at resultReceiver, which also closes the cancelable loading
     * dialog shown here.
     */
    public void saveReport() {
        LoadingDialogUtil.showWithCancelable(hostContext, hostContext.getString(R.string.save_pdf_report), true);
        Intent intent = new Intent(hostContext, ReportIntentService.class);
        intent.setAction("com.renvenix.report.action_save");
        intent.putExtra("reprot_type", "chery_flash_offline_pdf");
        intent.putExtra("reportInfo", CheryReportHelper.offlineFlashReport);
        hostContext.startService(intent);
    }

    public void unregisterResultReceiver() {
        hostContext.unregisterReceiver(resultReceiver);
    }

    /**
     * Handles task failures by type. Types 1, 2 and 4 set a message and types 3 and 8 clear it;
     * each of these five then shows state 8, logs and ends the step with an empty frame. Any other
     * type only closes the loading dialog and leaves the listener unanswered.
     */
    @Override
    public void onProgress(int type, int code) {
        LoadingDialogUtil.dismissAll(hostContext);
        switch (type) {
            case 1:
                fileName = "网络异常，获取出厂配置文件失败";
                applyState(8);
                DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
                break;
            case 2:
                fileName = "网络异常，获取出厂配置文件失败，正在扫描已有控制器信息";
                applyState(8);
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
                DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                break;
            case 3:
                fileName = "";
                applyState(8);
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
                DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                break;
            case 4:
                fileName = "网络异常自定义任务获取失败，正在解析出厂升级任务";
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
                applyState(8);
                DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                break;
            case 8:
                fileName = "";
                applyState(8);
                DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
        }
    }

    /**
     * Continues only when isCacheNeedUpdate is 100; any other value is kept in state and the
     * method returns without answering the listener. With code "1" and a non-empty address it
     * starts the profile download and returns without answering the listener here. A null bean or
     * any other code falls through to the shared failure path below.
     */
    @Override
    public void onFileReady(BaseBean bean, int isCacheNeedUpdate) {
        this.state = isCacheNeedUpdate;
        if (isCacheNeedUpdate != 100) {
            return;
        } else if (null != bean) {
            // The cast assumes bean is an XmlUpdateInfo; any other BaseBean subtype throws
            // ClassCastException.
            XmlUpdateInfo xmlUpdateInfo = (XmlUpdateInfo) bean;
            xmlAddress = xmlUpdateInfo.getXmlAddress();
            if ("1".equals(xmlUpdateInfo.getCode())&&!TextUtils.isEmpty(xmlAddress)){
                CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_XML_ADDRESS").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_success));

                //获取出厂配置文件成功
                DiagLogManager.getInstance(hostContext).writeLog(TAG, "正在下载出厂配置文件", false);
                ((DalveRixTask) downloadTask).runFactoryProfile(xmlAddress);
                return;
            }else {
                CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_XML_ADDRESS").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_failed)+xmlUpdateInfo.getMessage());
                fileName = xmlUpdateInfo.getMessage();
            }
        } else {
            fileName = "服务器异常，获取出厂配置文件失败";
            CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_XML_ADDRESS").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_failed)+hostContext.getResources().getString(R.string.chery_vds_server_error));
        }
        //获取出厂配置文件失败，正在扫描已有控制器信息
        fileName = "获取出厂配置文件失败，正在扫描已有控制器信息";
        applyState(8);
        DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
        // The empty frame marks that no factory profile path is available.
        if (null != listener) {
            listener.sendResponse("82", new byte[]{});
        }
        LoadingDialogUtil.dismissAll(hostContext);
    }

    /**
     * Records whether the ECU information upload succeeded and then continues to the task query
     * either way; the upload result only changes the recorded text and the status message.
     */
    @Override
    public void showLoadResult(BaseResponse base) {
        if (null != base) {
            if (!"1".equals(base.getCode())) {
                fileName = "";
                CheryReportHelper.flashReport.getDalveRixProcessBean("UPLOAD_ECU_INFO").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_upload_ecu_info_request_failed)+base.getMessage());

            } else {
                //控制器信息上传成功
                fileName = "控制器信息上传成功，正在获取升级任务";
                CheryReportHelper.flashReport.getDalveRixProcessBean("UPLOAD_ECU_INFO").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_upload_ecu_info_request_success));
            }
        } else {
            fileName = "";
            CheryReportHelper.flashReport.getDalveRixProcessBean("UPLOAD_ECU_INFO").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_upload_ecu_info_request_failed)+hostContext.getResources().getString(R.string.chery_vds_server_error));
        }
        // This local variable shadows the field. It holds the part-number JSON built from the ECU
        // information that onEcuInfoResult stored. If it is empty, the flow ends here:
        // REQUEST_UPGRADE_TASK gets its title and an empty result, and the listener gets an empty
        // frame.
        String reportJson = UpdateUtils.buildPartNumberJson(this.reportJson);
        if (TextUtils.isEmpty(reportJson)) {
            CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setProcessTitle(hostContext.getResources().getString(R.string.chery_report_process_request_upgrade_task));
            CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult("");
            //"零件号缺失，无法查询自定义任务，正在解析出厂升级任务"
            fileName = "零件号缺失，无法查询自定义任务，正在解析出厂升级任务";
            applyState(8);
            DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            LoadingDialogUtil.dismissAll(hostContext);
            return;
        }
        // State 8 shows the current step text before the query. queryEcu receives reportVin, which
        // is still null unless requestFactoryConfig ran first.
        applyState(8);
        DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
        ((DalveRixTask) downloadTask).queryEcu(reportVin, reportJson);
    }

    /**
     * Reduces a task list to one entry per package before sending it on. Entries whose
     * isWholePackage is set and is not "2" are grouped by ECU and then by index; the remaining
     * entries that have a non-empty code are keyed by that code.
     */
    @Override
    public void showSoftwareInfo(DetailResponse base) {
        LoadingDialogUtil.dismissAll(hostContext);
        if (null != base) {
            if (!"1".equals(base.getCode())) {
                //无自定义任务，正在解析出厂升级任务
                fileName = "无自定义任务，正在解析出厂升级任务";
                CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_failed)+base.getMessage());
            } else {
                CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_success));
                //获取升级任务成功
                List<SoftwareVersionInfo> validList = base.getDetail();
                if (null != validList && validList.size() > 0) {
                    List<SoftwareVersionInfo> tempList = new ArrayList<>();
                    Map<String, SoftwareVersionInfo> subemap = new HashMap<>();
                    Map<String, Map<String, SoftwareVersionInfo>> emap = new HashMap<>();
                    for (int i = 0; i < validList.size(); i++) {
                        SoftwareVersionInfo softwareVersionInfo = validList.get(i);
                        String ecu = validList.get(i).getEcu();
                        // Example: entries X and then Y for ECU "A" with index "1". X is stored
                        // first, and Y replaces it only if compareDates(X's createTime, Y's
                        // createTime) is below zero.
                        if (!TextUtils.isEmpty(softwareVersionInfo.getIsWholePackage()) && !softwareVersionInfo.getIsWholePackage().equals("2")) {
                            Map<String, SoftwareVersionInfo> itemMap = emap.get(ecu);
                            if (itemMap == null) {
                                itemMap = new HashMap<String, SoftwareVersionInfo>();
                                itemMap.put(softwareVersionInfo.getIndex(), softwareVersionInfo);
                                emap.put(ecu, itemMap);
                            } else {
                                SoftwareVersionInfo temp = itemMap.get(softwareVersionInfo.getIndex());
                                if (temp == null) {
                                    itemMap.put(softwareVersionInfo.getIndex(), softwareVersionInfo);
                                } else {
                                    if (UpdateUtils.compareDates(temp.getCreateTime(), softwareVersionInfo.getCreateTime()) < 0) {//创建时间，晚的替换前面的
                                        itemMap.put(softwareVersionInfo.getIndex(), softwareVersionInfo);
                                    }
                                }
                            }
                        } else {
                            // Whole packages ("2") and entries without an isWholePackage value are
                            // keyed by code, so a repeated code keeps the last entry and an entry
                            // with an empty code is dropped.
                            if (!TextUtils.isEmpty(validList.get(i).getCode())) {
                                subemap.put(validList.get(i).getCode(), softwareVersionInfo);
                            }
                        }
                    }

                    // tempList holds the code-keyed entries first and the ECU-grouped entries
                    // after them. Because HashMap iteration order is unspecified, neither group
                    // has a fixed order.
                    tempList.addAll(subemap.values());
                    // taskMap is only added to here; it is cleared in requestFactoryConfig and
                    // replaced in showMessage.
                    taskMap.putAll(subemap);
                    taskMap.putAll(emap);

                    Iterator<Map.Entry<String, Map<String, SoftwareVersionInfo>>> iterator = emap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Map<String, SoftwareVersionInfo>> entry = iterator.next();
                        tempList.addAll(entry.getValue().values());
                    }

                    base.setDetail(tempList);
                    BaseHttpClient baseHttpClient = new CheryVdsService(hostContext);
                    try {
                        // The payload is the text "\"detail\":" followed by the detail value
                        // extracted from the serialized response: a key and its value without
                        // enclosing braces.
                        String jsonData = "\"detail\":" + UpdateUtils.getJsonString(baseHttpClient.toJson(base), "detail");
                        DiagLogManager.getInstance(hostContext).writeLog(TAG, "onGetSoftUpdateTask..jsonData=" + jsonData, false);
                        byte[] downLoadPaths = (jsonData + "").getBytes();
                        // This is the frame layout shared by all data answers: byte 0 is 0x00,
                        // bytes 1 and 2 hold the payload length with the high byte first, and the
                        // payload follows. Example: a 300-byte payload starts 0x00, 0x01, 0x2C.
                        // Only the low 16 bits of the length are kept, so a 70000-byte payload
                        // would be announced as 4464.
                        byte[] responData = new byte[downLoadPaths.length + 3];
                        responData[0] = (byte) 0x0;
                        responData[1] = (byte) (((downLoadPaths.length) >> 8) & 0xFF);
                        responData[2] = (byte) ((downLoadPaths.length) & 0xFF);
                        System.arraycopy(downLoadPaths, 0, responData, 3, downLoadPaths.length);
                        fileName = "正在解析升级任务";
                        applyState(8);
                        if (null != listener) {
                            listener.sendResponse("82", responData);
                        }
                        DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
                        // Returning here skips the shared empty-frame answer at the end of the
                        // method; an exception thrown while serializing falls through to that
                        // answer instead.
                        return;
                    } catch (Exception e) {
                        fileName = "自定义任务解析失败，正在解析出厂升级任务";
                        CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_get_custom_task_no_task));
                        e.printStackTrace();
                    }
                } else {
                    fileName = "无自定义任务，正在解析出厂升级任务";
                    CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_get_custom_task_no_task));
                }
            }
        } else {
            fileName = "自定义任务获取失败，正在解析出厂升级任务";
            CheryReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setRequestResult(hostContext.getResources().getString(R.string.chery_report_process_failed)+hostContext.getResources().getString(R.string.chery_vds_server_error));
        }
        // Every path that did not return above ends here with an empty frame: an empty task list,
        // a code other than "1", a null response or a serialization error.
        DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
        if (null != listener) {
            listener.sendResponse("82", new byte[]{});
        }
        applyState(8);
    }

    /**
     * Sends the PIN as JSON in a data frame only when info is present, its code is not "2" and the
     * PIN is non-empty. Otherwise the listener gets an empty frame and the loading dialog is left
     * open.
     */
    @Override
    public void showUpdateInfo(PinInfo info) {
        if (null != info && !"2".equals(info.getCode()) && !TextUtils.isEmpty(info.getPin())) {
            LoadingDialogUtil.dismissAll(hostContext);
            fileName = "";
            applyState(8);
            String json = UpdateUtils.buildJson("pin", info.getPin());
            byte[] downLoadPaths = json.getBytes();
            byte[] responData = new byte[downLoadPaths.length + 3];
            responData[0] = (byte) 0x0;
            responData[1] = (byte) (((downLoadPaths.length) >> 8) & 0xFF);
            responData[2] = (byte) ((downLoadPaths.length) & 0xFF);
            System.arraycopy(downLoadPaths, 0, responData, 3, downLoadPaths.length);
            if (null != listener) {
                listener.sendResponse("82", responData);
            }
        } else {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
        }
    }

    /**
     * Parses history flash records from s as a JSON array. Each element that passes the task-code
     * filter is forwarded unchanged, grouped by ECU in ecuTaskMap and mirrored into taskMap as a
     * SoftwareVersionInfo keyed by its task code. Both maps are replaced at the start, so results
     * from earlier calls are dropped.
     */
    @Override
    public void showMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            return;
        }

        ecuTaskMap = new HashMap<>();
        taskMap = new HashMap<>();
        JSONArray jsonArray = UpdateUtils.parseJsonArray(s);
        JSONArray responArray = new JSONArray();
        if (null != jsonArray && jsonArray.length() > 0) {
            BaseHttpClient client = new CheryVdsService(hostContext);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that fails with RequestException or JSONException is skipped, and the
                // loop continues with the next element.
                try {
                    SoftVersionRecord versionRecord = client.fromJson(jsonArray.getString(i), SoftVersionRecord.class);
                    if (!TextUtils.isEmpty(versionRecord.getTaskCode()) && !versionRecord.getTaskCode().contains("") && !versionRecord.getTaskCode().contains("Brush back to the old version")) {
                        responArray.put(jsonArray.get(i));

                        // The map is checked before adding, so records for the same ECU share one
                        // list in input order.
                        if (ecuTaskMap.get(versionRecord.getEcu()) == null) {
                            List<SoftVersionRecord> records = new ArrayList<>();
                            ecuTaskMap.put(versionRecord.getEcu(), records);
                        }
                        ecuTaskMap.get(versionRecord.getEcu()).add(versionRecord);
                        // The synthesized entry gets isWholePackage "2", index "1" and
                        // isForceUpdate "2", the same whole-package shape that showSoftwareInfo
                        // keys by code.
                        SoftwareVersionInfo temp = new SoftwareVersionInfo();
                        temp.setEcu(versionRecord.getEcu());
                        temp.setCode(versionRecord.getTaskCode());
                        temp.setIsForceUpdate("2");
                        temp.setIsWholePackage("2");
                        temp.setIndex("1");

                        temp.setAppSoftWareVer(versionRecord.getAppSoftWareVer());
                        temp.setCalSoftWareVer(versionRecord.getCalSoftWareVer());
                        taskMap.put(versionRecord.getTaskCode(), temp);
                    }

                } catch (RequestException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The filtered array is sent, framed as in showSoftwareInfo, only when at least one
            // record passed. An empty filter result, an empty string or an unparsable array each
            // produce an empty frame.
            if (responArray.length() > 0) {
                Log.d("", "onGetHistoryFlashVersion =" + responArray.toString());
                byte[] downLoadPaths = responArray.toString().getBytes();
                byte[] responData = new byte[downLoadPaths.length + 3];
                responData[0] = (byte) 0x0;
                responData[1] = (byte) (((downLoadPaths.length) >> 8) & 0xFF);
                responData[2] = (byte) ((downLoadPaths.length) & 0xFF);
                System.arraycopy(downLoadPaths, 0, responData, 3, downLoadPaths.length);
                if (null != listener) {
                    listener.sendResponse("82", responData);
                }
            } else {
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
            }
        } else {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
        }
    }

    /**
     * state always takes type. Only type 101 answers the listener: value 1 sends the local path of
     * factory_profile.xml, and any other value sends an empty frame. Other types only close the
     * loading dialog.
     */
    @Override
    public void onStatusChanged(int type, int value) {
        state = type;
        LoadingDialogUtil.dismissAll(hostContext);
        if (type == 101) {
            if (value == 1) {
                fileName = "获取出厂配置文件成功，正在解析";
                applyState(8);
                state = type;
                // Because of path + "" below, a null path is sent as the text "null" instead of
                // throwing.
                String path = UpdateUtils.getEcuFilePathForSerial(hostContext, "factory_profile.xml");
                DiagLogManager.getInstance(hostContext).writeLog(TAG, "onDownLoadFinished..path=" + path, false);
                byte[] downLoadPaths = (path + "").getBytes();
                byte[] responData = new byte[downLoadPaths.length + 3];
                responData[0] = (byte) 0x0;
                responData[1] = (byte) (((downLoadPaths.length) >> 8) & 0xFF);
                responData[2] = (byte) ((downLoadPaths.length) & 0xFF);
                System.arraycopy(downLoadPaths, 0, responData, 3, downLoadPaths.length);
                if (null != listener) {
                    listener.sendResponse("82", responData);
                }
            } else {
                fileName = "获取出厂配置文件失败，正在扫描已有控制器信息";
                applyState(8);
                if (null != listener) {
                    listener.sendResponse("82", new byte[]{});
                }
            }
            DiagLogManager.getInstance(hostContext).writeLog(TAG, fileName, false);
        }
    }

    /**
     * Forwards a non-empty s to the listener as a data frame; a null or empty s gets an empty
     * frame.
     */
    @Override
    public void showTitle(String s) {
        LoadingDialogUtil.dismissAll(hostContext);
        if (!TextUtils.isEmpty(s)) {
            byte[] downLoadPaths = (s + "").getBytes();
            byte[] responData = new byte[downLoadPaths.length + 3];
            responData[0] = (byte) 0x0;
            responData[1] = (byte) (((downLoadPaths.length) >> 8) & 0xFF);
            responData[2] = (byte) ((downLoadPaths.length) & 0xFF);
            System.arraycopy(downLoadPaths, 0, responData, 3, downLoadPaths.length);
            if (null != listener) {
                listener.sendResponse("82", responData);
            }
        } else {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
        }
    }

    /**
     * Reports the outcome of a certificate request: a toast, then a four-byte frame whose header
     * declares a one-byte payload holding 0 for success or 2 for failure. Example: enabled false
     * sends 00 00 01 02.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        LoadingDialogUtil.dismissAll(hostContext);
        NToast.shortToast(hostContext, enabled ? R.string.chery_vds_r156_request_certificate_success : R.string.chery_vds_r156_request_certificate_failed);
        int stateCode = enabled ? 0 : 2;
        listener.sendResponse("82", new byte[]{0x00,0x00,0x01, (byte) stateCode});
    }

    /**
     * Gives the same answer as setButtonEnabled, with visible as the success flag.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        LoadingDialogUtil.dismissAll(hostContext);
        NToast.shortToast(hostContext, visible ? R.string.chery_vds_r156_request_certificate_success : R.string.chery_vds_r156_request_certificate_failed);
        int stateCode = visible ? 0 : 2;
        listener.sendResponse("82", new byte[]{0x00,0x00,0x01, (byte) stateCode});
    }

    /**
     * Gives the same answer as setButtonEnabled, with enabled as the success flag.
     */
    @Override
    public void setLoading(boolean enabled) {
        LoadingDialogUtil.dismissAll(hostContext);
        NToast.shortToast(hostContext, enabled ? R.string.chery_vds_r156_request_certificate_success : R.string.chery_vds_r156_request_certificate_failed);
        int stateCode = enabled ? 0 : 2;
        listener.sendResponse("82", new byte[]{0x00,0x00,0x01, (byte) stateCode});
    }

    /**
     * No custom content view is supplied to the dialog.
     */
    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public void applyState(int whichState) {
        super.applyState(whichState);
    }

    /**
     * The base click handling runs first. Then, only when the last recorded state is 100
     * (onFileReady and onStatusChanged both write state), pressing buttona shows state 6 with a
     * downloading message.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ((v.getId() == R.id.buttona) && state == 100) {
            fileName = "出厂配置文件下载中";
            applyState(6);
        }
    }

    /**
     * requestCertificate, requestProfile and requestFlashConfig each show the same
     * certificate-request loading text and start a different upload on the task.
     */
    public void requestCertificate(String vin) {
        LoadingDialogUtil.showResId(hostContext, R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startVccUpload(vin);
    }

    public void requestProfile(String outWebToken) {
        LoadingDialogUtil.showResId(hostContext, R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startBdmUpload(outWebToken);
    }

    public void requestFlashConfig(String outWebToken) {
        LoadingDialogUtil.showResId(hostContext, R.string.chery_vds_r156_request_certificate);
        ((DalveRixTask) downloadTask).startSignatureUpload(outWebToken);
    }

    /**
     * ecuTaskMap is reset to an empty map before the query, so getEcuTaskMap returns no groups
     * until showMessage fills a new one. When a listener is set, an empty vin is answered with an
     * empty frame and the method returns.
     */
    public void queryHistoryVersions(String vin) {
        ecuTaskMap = new HashMap<>();
        if (TextUtils.isEmpty(vin)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
                return;
            }
        }
        setFileName("正在查询历史刷写版本...");
        ((DalveRixTask) downloadTask).startHistoryQuery(vin);
    }

    /**
     * Adds serialCode from the stored "serialNo" preference and dealerCode from
     * DmsConfig.tmpServerUrl to the caller's JSON before submitting it. Input that is not a JSON
     * object ends with an empty frame; when a listener is set, empty input is answered the same
     * way.
     */
    public void submitTaskRequest(String data) {
        if (TextUtils.isEmpty(data)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
                return;
            }
        }
        setFileName("");
        applyState(2);
        try {
            JSONObject json = new JSONObject(data);
            PreferenceStore store = PreferenceStore.getInstance(hostContext);
            String serialNo = store.getString("serialNo");
            json.put("serialCode", serialNo);
            json.put("dealerCode", DmsConfig.tmpServerUrl);
            ((DalveRixTask) downloadTask).submitTask(json.toString());
            LoadingDialogUtil.showResId(hostContext, R.string.waiting);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
        }

    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Empty input closes the dialog, shows a failure toast, logs and answers with an empty frame.
     * Otherwise s is kept in reportJson for showLoadResult, its "Detail" value becomes the session
     * token, and the vehicle information query starts.
     */
    public void onEcuInfoResult(String s) {
        if (TextUtils.isEmpty(s)) {
            dismiss();
            NToast.shortToast(hostContext, R.string.chery_ecu_info_failed_note);
            DiagLogManager.getInstance(hostContext).writeLog(TAG, "获取控制器信息失败，无法进行在线刷写业务", false);
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            LoadingDialogUtil.dismissAll(hostContext);
            return;
        }

        LoadingDialogUtil.showResId(hostContext, R.string.waiting);
        reportJson = s;
        SessionHolder.getInstance().setToken(UpdateUtils.getJsonString(s, "Detail"));
        setFileName("解析成功，正在上传控制器信息...");
        applyState(8);
        ((DalveRixTask) downloadTask).queryVehicleInfo(s);
    }

    /**
     * An empty vin is answered with an empty frame; otherwise the VIN query starts behind a silent
     * loading dialog.
     */
    public void queryFlashTask(String vin) {
        if (TextUtils.isEmpty(vin)) {
            if (null != listener) {
                listener.sendResponse("82", new byte[]{});
            }
            return;
        }
        LoadingDialogUtil.showSilently(hostContext);
        ((DalveRixTask) downloadTask).queryVin(vin);
    }

    /**
     * Starts the flow: records the VIN on the flash report and in reportVin, clears taskMap so
     * entries from an earlier run are dropped, shows state 2 and starts the profile read.
     */
    public void requestFactoryConfig(String vin) {
        LoadingDialogUtil.showResId(hostContext, R.string.waiting);
        CheryReportHelper.flashReport.setReportVin(vin);
        taskMap.clear();
        reportVin = vin;
        setFileName("正在获取出厂配置文件...");
        applyState(2);
        ((DalveRixTask) downloadTask).runReadProfile(vin);
    }
}
