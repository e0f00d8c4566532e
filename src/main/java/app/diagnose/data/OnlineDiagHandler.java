/*
 * Connects the diagnosis engine to online services. onRequestBundle reads a request code and its
 * parameters from a Bundle, stores them in public fields, and queues a numbered request on the
 * DownloadManager2 singleton with this object as listener. doInBackground does the network or file
 * work for that number, reading the fields set beforehand. onSuccess or onFailure then turns the
 * result into a length-prefixed byte packet for the engine through sendToDiagnose (tags such as
 * "82", "93", "107" and "2800"), into JSON for a web session, or into dialogs and toasts.
 * Multi-step flows (per-code fault queries, file-by-file downloads, offline uploads) keep an index
 * field; each completion advances it and re-queues the same number until the list is used up. The
 * query helpers cancel any pending task with the same number before queuing, so fields must be
 * assigned before sendRequestAndShow and left alone while that request is pending.
 */
package app.diagnose.data;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDiagDownloadFileBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicMultFileDownLoadBean;
import com.renvenix.diagnosemodule.bean.BasicOEMRequestData;
import com.renvenix.diagnosemodule.bean.BasicOemReqSWBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineArithBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineCodeLib;
import com.renvenix.diagnosemodule.bean.BasicQueryArgToWebSiteBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.info.PdfSearchFragment;
import com.google.gson.Gson;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.upgrade.model.DiagSoftSubPack;
import app.upgrade.model.LatestDivisionSoftsResponse;
import app.upgrade.model.PadSoftItem;
import app.upgrade.model.SoftMaxVersionResponse;
import app.update.model.SoftVersionsResponse;
import vehicle.ota.action.SecretKeyAction;
import vehicle.ota.payload.SecretKeyRequest;
import vehicle.ota.payload.SecretKeyRequestParam;
import vehicle.ota.payload.SecretKeyResponse;
import app.diag.model.AdasInfo;
import app.diag.model.CarSoftInfo;
import app.diag.model.DataStreamResult;
import app.diag.model.DtcHelp;
import app.diag.model.DtcItem;
import app.diag.model.FaultCodeQueryResult;
import app.diag.model.DtcQueryResponse;
import app.diag.model.DtcResponse;
import app.diag.model.HelpDocResponse;
import app.diag.model.HelpDocResult;
import app.diag.model.JsonDataResponse;
import app.diag.model.LogicData;
import app.diag.model.QueryResponse;
import app.diag.service.ContentLoader;
import app.net.BaseBean;
import app.net.BaseResponse;
import app.config.ConfigStore;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.selsaza.LocaleCharset;
import app.report.socket.AppSession;
import app.util5.CarInfo;
import app.diagnose.ObservableDataHelper;
import app.diagnose.data.widget.ProgressMessageDialog;
import app.diagnose.softquery.DivisionSoftQuery;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.util.DeviceUtils;
import app.util5.DtcDataStore;
import app.util5.HomePageSettings;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.user.UserInfoUtils;
import sky.offline.model.CarInfoResponse;
import sky.offline.model.KeyResponse;
import sky.offline.model.LoginResponse;
import sky.offline.service.SkyOfflineService;
import upgrade.zenlano.SoftUpgradeManager;
import app.brandlist.AreaConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车型诊断界面 独立的在线诊断处理类
 */
public class OnlineDiagHandler implements DownloadListener2 {

    /**
     * Offline fault-code records queued by request 600036. uploadIndex selects the record being
     * sent, and handleUploadResult deletes the temporary record once its upload succeeds.
     */
    public Vector<DtcDataStore.DtcRecord> uploadFiles;
    /**
     * Argument object stored by request 60005 and handed by doInBackground to the upload or write
     * call, depending on dataType.
     */
    public BasicQueryArgToWebSiteBean queryArgBean;
    /**
     * Description of a multi-file download (600037). Its local menu names the subdirectory under
     * the diagnose library path where the downloaded zip is unpacked.
     */
    public BasicMultFileDownLoadBean multFileBean;
    /**
     * Manager obtained once in the constructor. execute queues an action id with this object as
     * listener, and cancelTask drops the pending task for an id.
     */
    public DownloadManager2 onlineDataManager;
    /**
     * Shared by the help, single-file and multi-file flows. startOnlineQuery, prepareDownload and
     * downloadMultiFiles each replace it, so callbacks dismiss whichever instance the latest flow
     * created.
     */
    public LoadingDialog loadingDialog;
    public DiagnoseActivity activity;
    /**
     * Receives system status and fault code lists, and sends raw replies such as the empty "82"
     * and "107" packets in onFailure.
     */
    public DiagnoseDataHandler diagCallback;
    /**
     * Progress bar of the current loadingDialog. doInBackground for 60001/60002 and the Handler
     * below both write to it.
     */
    public ProgressBar progressBar;
    public BasicOnlineArithBean onlineArithBean;
    /**
     * Key request data from the bundle for 600029. Only the JSON of the first element is used to
     * build the request.
     */
    public List<BasicOEMRequestData> secretKeyList;
    public List<BasicOemReqSWBean> reportData;
    /**
     * Raw text of a successful 60003 web query, kept until action 20018 writes it to query.log.
     * Every outcome of 20018 and 60003 resets it to an empty string.
     */
    public String webQueryResult = "";
    public String queryCondition = "";
    public String dataType = "";
    /**
     * UI type from startOnlineQuery. 60001 fetches DTC help for "2500" and function help for
     * "2600".
     */
    public String uiType;
    public String helpCarId;
    public String helpSoftId;
    public String helpVersion;
    public String helpLanguage;
    /**
     * Document URL taken from a successful 60001 result and downloaded by 60002.
     */
    public String helpUrl;
    /**
     * Set by the loading dialog's cancel listener. The 60002 read loop polls it after each buffer
     * and stops writing once it is true.
     */
    public boolean downloadCancelled = false;
    /**
     * When true, failures in the help flow also notify the diagnosis side through
     * showDiagnoseMessage("74", "ff", 3), and the value is passed to the PDF viewer as
     * isOnlineHelp.
     */
    public boolean showErrorToast = true;
    /**
     * Files for request 60009, fetched one at a time. downloadIndex points at the current file,
     * and downloadResults gets one entry per finished file in the same order: 0 for success, 1 for
     * failure.
     */
    public ArrayList<BasicDiagDownloadFileBean> downloadFiles;
    public int downloadIndex = 0;
    public ArrayList<Integer> downloadResults = new ArrayList<>();

    /**
     * dbName, tabName and queryCondition are set by 60003 and passed to
     * ContentLoader.queryWebData.
     */
    public String dbName = "";
    public String tabName = "";
    /**
     * dbKey, filePathDownload and dataType are set by 60004. filePathDownload also names the local
     * file the result is written to.
     */
    public String dbKey = "";
    public String filePathDownload = "";
    /**
     * Zip uploaded with name uploadZipName when request 60005 runs with data type "65".
     */
    public String uploadZipPath = PathUtils.getUploadDir() + "/BWM_FP_UPLOAD.zip";
    public String uploadZipName = "filePathBWM_FP_UPLOAD.zip";
    public String localPath = "";
    public String fileName = "";
    /**
     * Systems for a whole-system fault code query (data type "26"). Only entries whose
     * isFaultCodeOnline() is true are queried, one request per such entry.
     */
    public ArrayList<BasicSystemStatusBean> systemStatusList = new ArrayList<>();
    public ArrayList<BasicFaultCodeBean> faultCodeList = new ArrayList<>();
    /**
     * Number of systems in systemStatusList flagged for online query. It is the total for data
     * type "26".
     */
    public int dtcCount = 0;
    /**
     * Part of the incoming data type after the leading "26". For example "2603" leaves "03", which
     * is passed back with sendSystemStatus when the scan finishes.
     */
    public String dtcCodeSuffix = "0";
    /**
     * Position in the current fault query sequence. For data type "26" it counts flagged systems;
     * otherwise it indexes onlineCodeLibs.
     */
    public int currentIndex = 0;
    /**
     * Fault codes of the current system for data types "81", "83" and "86".
     */
    public ArrayList<BasicOnlineCodeLib> onlineCodeLibs;
    public ProgressMessageDialog progressDialog;
    /**
     * softPackageId and divisionSoftId identify what 60040/60041 look up. 60040 rewrites
     * softPackageId in doInBackground before the result is matched in onSuccess.
     */
    public String softPackageId = "";
    public String divisionSoftId = "";
    public String divisionSoftName = "";
    /**
     * Filled by initDownloadUrls and passed to the version query that 60040 runs on pad devices.
     */
    public String downloadUrl = "";
    public String freeDownloadUrl = "";
    public String softIdOnline = "";
    /**
     * Index into uploadFiles for the upload in progress.
     */
    public int uploadIndex = 0;
    /**
     * Actual code (600042 to 600045) of a JSON query. queryFromRequest queues it, and
     * doInBackground passes it to ContentLoader.queryJsonData to choose the endpoint.
     */
    public int requestCode = -1;
    public String requestData = "";
    /**
     * softId and divisionIndex are the arguments of the ADAS information query, request 600046.
     */
    public String softId;
    public int divisionIndex;

    /**
     * Constructor 构造函数
     */
    public OnlineDiagHandler(DiagnoseActivity activity) {
        this.activity = activity;
        // Wraps the activity so replies and fault code lists can be returned to the diagnosis UI.
        diagCallback = new DiagnoseDataHandler(activity);
        // The same manager instance is used for every queue and cancel call this object makes.
        onlineDataManager = DownloadManager2.getInstance(activity);
    }

    /**
     * writeQueryFile 写Web查询文件
     */
    public final int writeQueryFile(String queryStr, String name) {
        // Writes queryStr to a file named by name under the diagnose library directory and returns
        // 0 on success or 1 on any failure, replacing existing content. onSuccess for 60004 calls
        // it with the server message and the requested file name.
        String baseDir = PathUtils.getDiagnoseRoot()
                + DiagnoseConstants.DIAGNOSE_LIB_PATH;
        String filePath = baseDir + name;

        File file = new File(filePath);

        // 写Web查询返回数据
        try {
            // Names that resolve outside the library directory, for example "../x" or a symlink
            // pointing elsewhere, are refused with 1 before any file is opened.
            if (!isInsideDir(new File(baseDir), file)) {
                return 1;
            }
            FileWriter fstream = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fstream);

            PrintWriter pw = new PrintWriter(out);
            pw.print(queryStr);

            // Closing the outermost writer flushes the buffered text to the file; without it the
            // file could stay empty.
            pw.close();
            out.close();
            fstream.close();

            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Resolves both paths canonically (removing "." and ".." segments and following links) and
     * checks that the target starts with the base path. An IOException from resolution reaches the
     * caller's catch, which returns 1.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        // The trailing separator keeps sibling directories out. With base "/lib", the target
        // "/lib2/a" would pass a plain prefix test, but it fails against "/lib/". The base
        // directory itself also fails.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * getSelectedSystemStatus 取选中将进行在线故障码查询的系统
     *
     * @return 选中的系统信息
     */
    public final BasicSystemStatusBean getSelectedSystemStatus() {
        // Walks systemStatusList counting only entries flagged for online query and returns the
        // flagged entry whose rank equals currentIndex. For flags [no, yes, no, yes] and
        // currentIndex 1 it returns element 3. It returns null once currentIndex reaches the
        // flagged count.
        int selectNum = 0;

        for (int ii = 0; ii < systemStatusList.size(); ii++) {
            if (systemStatusList.get(ii).isFaultCodeOnline()) {
                if (selectNum == currentIndex)
                    return systemStatusList.get(ii);

                selectNum++;
            }
        }

        return null;
    }

    /**
     * Cancels the task the manager holds for this code. The flow methods call it just before
     * re-queuing the same code, so one request per code is pending.
     */
    public void sendRequestCode(int code){
        onlineDataManager.cancelTask(code);
    }

    /**
     * Queues the action id with this object as listener. The manager then calls doInBackground,
     * and its result goes to onSuccess or onFailure.
     */
    public void sendRequestWithFlag(int requestCode,boolean queue){
        onlineDataManager.execute(requestCode, queue,this);
    }
    /**
     * onRequest 在线请求处理
     *
     * @param bundle
     */
    public void onRequestBundle(Bundle bundle) {
        // "RequestCode" selects the flow; a missing key gives -1 and reaches the default branch.
        int requestCode = bundle.getInt("RequestCode", -1);

        switch (requestCode) {
            // Web Query
            // 查询
            case 60003:
                // Web query (60003): only the query parameters are recorded and any earlier result
                // is cleared; this branch returns without queuing a request or showing the wait
                // dialog.
                dbName = bundle.getString("db_name");
                tabName = bundle.getString("tab_name");
                queryCondition = bundle.getString("condition");
                webQueryResult = "";
                return;

            // 下载
            case 60004:
                // 60004 records the download key, the target file name and the data type ("64" or
                // "68"), which doInBackground later uses to pick the ContentLoader call.
                dbKey = bundle.getString("db_key");
                filePathDownload = bundle.getString("filePathBWM_FP_download");
                dataType = bundle.getString("data_type");
                return;

            // 写入
            case 60005:
                // 60005 records the argument bean and the data type ("65" upload, "67" write) for
                // doInBackground.
                queryArgBean = (BasicQueryArgToWebSiteBean) bundle.getSerializable("queryArgToWebSiteBean");
                dataType = bundle.getString("data_type");
                return;

            // 算法文件下载
            case 60008:
                // 60008 records the arithmetic file destination and then queues the download
                // through showDownloadDialog.
                localPath = bundle.getString("localPath");
                fileName = bundle.getString("");
                showDownloadDialog();
                return;

            // 单个文件下载
            case 60009:
                // Index and result list are reset before the first file is queued, so
                // downloadResults lines up one-to-one with downloadFiles.
                downloadFiles = (ArrayList<BasicDiagDownloadFileBean>) bundle.getSerializable("data");
                downloadIndex = 0;
                downloadResults.clear();
                prepareDownload();
                return;

            // 软件包版本查询
            case 60040:
                // 60040 queries the online version of a software package; the reply goes back as a
                // "107" packet.
                softPackageId = bundle.getString("softid");
                queryOnlineMenu();
                return;

            case 60041:
                softPackageId = bundle.getString("softid");
                divisionSoftId = bundle.getString("divisionSoftId");
                divisionSoftName = bundle.getString("");
                queryDivisionVersion();
                return;

            // A data type starting with "26" asks for the fault codes of every flagged system. For
            // example "2601" keeps "26" as dataType and "01" as suffix, and dtcCount becomes the
            // number of flagged systems. Any other type ("81", "83", "86") carries the code list
            // of the current system instead.
            case 600015:
                if ((dataType = bundle.getString("data_type")).startsWith("26")) {// 取全系统的故障码
                    dtcCodeSuffix = dataType.substring(2);
                    dataType = "26";
                    systemStatusList = (ArrayList<BasicSystemStatusBean>) bundle.getSerializable("data");
                    dtcCount = 0;

                    for (int ii = 0; ii < systemStatusList.size(); ii++) {
                        if (systemStatusList.get(ii).isFaultCodeOnline())
                            dtcCount++;
                    }
                } else {// 取当前系统故障码
                    onlineCodeLibs = (ArrayList<BasicOnlineCodeLib>) bundle.getSerializable("data");
                }

                // Both branches start the same per-request sequence; beginFaultCodeQuery resets
                // the index and list first.
                beginFaultCodeQuery();
                return;

            case 600016:
                onlineArithBean = (BasicOnlineArithBean) bundle.getSerializable("data");
                queryArithmetic();
                return;

            // Cases that end with break instead of return fall through to the cancelable wait
            // dialog after the switch. Each one cancels and re-queues its own code.
            case 600026:
                sendRequestCode(600026);
                sendRequestAndShow(600026);
                break;

            // 在线获取密钥
            case 600029:
                // Only the first element of this list is read when 600029 builds its request.
                secretKeyList = (List<BasicOEMRequestData>) bundle.getSerializable("SecretKeyData");
                sendRequestCode(600029);
                sendRequestAndShow(600029);
                break;

            case 600030: {
                List<?> carInfoList = (List<?>) bundle.getSerializable("");
                sendRequestCode(600030);
                sendRequestAndShow(600030);
                break;
            }

            case 600031:
                sendRequestCode(600031);
                sendRequestAndShow(600031);
                break;

            // 报送诊断数据
            case 600032:
                // Upload report for 600032. doInBackground sends the JSON of its first entry.
                reportData = (List<BasicOemReqSWBean>) bundle.getSerializable("ReportData");
                sendRequestCode(600032);
                sendRequestAndShow(600032);
                break;

            case 600033: {
                List<?> keyMatchList = (List<?>) bundle.getSerializable("");
                sendRequestCode(600033);
                sendRequestAndShow(600033);
                break;
            }

            case 600034: {
                List<?> keyFindList = (List<?>) bundle.getSerializable("");
                sendRequestCode(600034);
                sendRequestAndShow(600034);
                break;
            }

            // 数据流正常查询
            case 600035:
                // 600035 fetches the data stream list for this software id; onSuccess packs it
                // into an "82" packet.
                softIdOnline = bundle.getString("softid");
                queryDataStreamList();
                return;

            // 离线上传
            case 600036:
                // An empty list queues nothing, so no upload starts and nothing is sent back.
                uploadFiles = (Vector<DtcDataStore.DtcRecord>) bundle.getSerializable("uploadFiles");

                if (uploadFiles.size() > 0)
                    beginUpload();
                return;

            // 多文件下载
            case 600037:
                multFileBean = (BasicMultFileDownLoadBean) bundle.getSerializable("data");
                downloadMultiFiles();
                return;

            // These four JSON queries share one path. The exact code is kept in this.requestCode
            // so queryFromRequest queues it and doInBackground can pass it on to the loader.
            case 600042:
            case 600043:
            case 600044:
            case 600045:
                this.requestCode = bundle.getInt("RequestCode");
                requestData = bundle.getString("data");
                queryFromRequest();
                return;

            case 600046:
                // ADAS information query, answered by sendAdasResponse.
                softId = bundle.getString("softid");
                divisionIndex = bundle.getInt("");
                queryDiagSoftVersion();
                return;

            default:
                return;
        }

        // Reached only by the cases that break: 600026 and 600029 to 600034. The dialog stays
        // until their result handlers dismiss it.
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
    }

    /**
     * fillFaultCodes 填充系统故障码
     *
     * @param selectBean
     */
    public final void fillFaultCodes(BasicSystemStatusBean selectBean) {
        // Rebuilds a system's displayed fault list from its raw online codes without server text.
        // Each code ID needs at least 8 characters. For "12345678" the title becomes "12,34,56,78"
        // plus the suffix AppUtils.getFaultCodeSuffix("56", "78") returns.
        String faultCodeStr;
        ArrayList<BasicOnlineCodeLib> onlineCodeLibs = selectBean.getOnlineFaultCodeList();
        // Clearing first means a repeated fill replaces the list instead of appending duplicates.
        selectBean.getSystemFaultCodeBean().clear();

        for (int ii = 0; ii < onlineCodeLibs.size(); ii++) {
            faultCodeStr = onlineCodeLibs.get(ii).getCodeID();

            BasicFaultCodeBean faultCodeBean = new BasicFaultCodeBean();
            faultCodeBean.setId(faultCodeStr);
            faultCodeBean.setTitle(faultCodeStr.substring(0, 2) + ","
                    + faultCodeStr.substring(2, 4) + ","
                    + faultCodeStr.substring(4, 6) + ","
                    + faultCodeStr.substring(6, 8)
                    + AppUtils.getFaultCodeSuffix(faultCodeStr.substring(4, 6), faultCodeStr.substring(6, 8)));
            // Fixed placeholder text used whenever no server description is available.
            faultCodeBean.setContext("CONSULT HANDBOOK");
            selectBean.getSystemFaultCodeBean().add(faultCodeBean);
        }
    }

    /**
     * addFaultCode 填充系统故障码
     *
     * @param systemStatusBean
     * @param index           故障码在队列中的序号
     */
    public final void addFaultCode(BasicSystemStatusBean systemStatusBean, int index) {
        // Builds one placeholder entry for the code at index of the system's online list and
        // appends it. It is used when the server returned fewer entries than codes.
        String faultCodeStr = systemStatusBean.getOnlineFaultCodeList().get(index).getCodeID();

        BasicFaultCodeBean faultCodeBean = new BasicFaultCodeBean();
        faultCodeBean.setId(faultCodeStr);
        faultCodeBean.setTitle(faultCodeStr.substring(0, 2) + ","
                + faultCodeStr.substring(2, 4) + ","
                + faultCodeStr.substring(4, 6) + ","
                + faultCodeStr.substring(6, 8)
                + AppUtils.getFaultCodeSuffix(faultCodeStr.substring(4, 6), faultCodeStr.substring(6, 8)));
        faultCodeBean.setContext("CONSULT HANDBOOK");
        systemStatusBean.getSystemFaultCodeBean().add(faultCodeBean);
    }

    /**
     * Must be called before any flow that shows or dismisses progressDialog, such as
     * sendDismissResult and the fault code sequences.
     */
    public void setProgressDialog(ProgressMessageDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * 向WEB 发送故障码
     *
     * @param : [dtcResponse]
     * @return : void
     */
    public final void sendDtcJson(DtcResponse dtcResponse) {
        // Mirrors an online DTC result to the web session as a JSON envelope of type "3000" whose
        // "menudata" array has one object per fault code. A null response sends the envelope with
        // an empty array.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "3");
            jsonObject.put("type", "3000");

            // btType 0 marks the codes as coming from the online query, as the inline note says.
            int downType = 0;// 0=在线
            JSONObject dataJson = new JSONObject();
            dataJson.put("ui_type", "3000");
            dataJson.put("type", 115);
            dataJson.put("label", 3);
            dataJson.put("CmdType", 0);
            dataJson.put("btType", downType);
            dataJson.put("", SysListTopViewUtils.getInstance().getCurrScanSysId());
            dataJson.put("isOnlineCode", true);

            JSONArray dtcArray = new JSONArray();
            if (dtcResponse != null) {
                // The clear-button and full-screen flags are copied only when set to 1; otherwise
                // those keys are left out.
                if (dtcResponse.getClr_butt() == 1) {
                    dataJson.put("", dtcResponse.getClr_butt());
                }

                if (dtcResponse.getDtc_dispt() == 1) {
                    dataJson.put("dtc_dispt", dtcResponse.getDtc_dispt());
                }

                ArrayList<DtcItem> dtcList = dtcResponse.getDtc_info();
                JSONObject dtcJson;

                for (int ii = 0; ii < dtcList.size(); ii++) {
                    DtcItem dtcBean = dtcList.get(ii);

                    dtcJson = new JSONObject();
                    dtcJson.put("title", dtcBean.getCode());
                    dtcJson.put("context", dtcBean.getDesc());
                    dtcJson.put("status", dtcBean.getSta());

                    // An online help path wins over plain help text, and isHtml tells the receiver
                    // which of the two "help" holds. With neither present, both keys are left out.
                    if (!TextUtils.isEmpty(dtcBean.getOl_hpath())) {
                        dtcJson.put("help", dtcBean.getOl_hpath());
                        dtcJson.put("isHtml", true);
                    } else if (!TextUtils.isEmpty(dtcBean.getHelp())) {
                        dtcJson.put("help", dtcBean.getHelp());
                        dtcJson.put("isHtml", false);
                    }

                    dtcJson.put("scode", dtcBean.getScode_desc());
                    dtcArray.put(dtcJson);
                }
            }

            dataJson.put("menudata", dtcArray);
            jsonObject.put("data", dataJson);

            Logger.debug("dev_online", "send online code:" + jsonObject.toString());
            // Sent as one text message on the report session.
            AppSession.getInstance().sendMessage(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendAdasResponse 回复ADAS信息查询结果
     */
    public final void sendAdasResponse(Object msgBean) {
        // Answers the ADAS query (600046) with an "82" packet. Success layout: [0, lenHi, lenLo,
        // 0, 4 mask bytes big-endian, name count, names each followed by 0]. Failure layout: [0,
        // lenHi, lenLo, 2, codeHi, codeLo, message bytes, 0].
        LoadingDialogUtil.dismissAll(activity);
        int index = 6;

        AdasInfo adasInfo = (AdasInfo) msgBean;
        if (adasInfo != null && adasInfo.getCode() == 0) {
            int adasMask = adasInfo.getAdasMask();
            ArrayList<String> adasTypes = adasInfo.getListAdasTypeName();

            int nameTotal = adasTypes.size();
            int dataTotal = 0;

            for (int ii = 0; ii < nameTotal; ii++) {
                // The length field counts each name plus its 0 terminator, then 6 more bytes:
                // status, four mask bytes and the count. For names "AB" and "C": (3 + 2) + 6 = 11,
                // so the buffer holds 14 bytes including the 3-byte header.
                dataTotal = dataTotal + adasTypes.get(ii).length() + 1;//每个名称后加一个结束符
            }
            dataTotal = dataTotal + 6;
            byte[] byteDataBuf = new byte[dataTotal + 3];
            byteDataBuf[0] = 0;
            byteDataBuf[1] = (byte) (dataTotal >> 8 & 0xFF);
            byteDataBuf[2] = (byte) (dataTotal & 0xFF);
            byteDataBuf[3] = 0;
            byteDataBuf[4] = (byte) (adasMask >> 24 & 0xFF);
            byteDataBuf[5] = (byte) (adasMask >> 16 & 0xFF);
            byteDataBuf[6] = (byte) (adasMask >> 8 & 0xFF);
            byteDataBuf[7] = (byte) (adasMask & 0xFF);
            // Only the low 8 bits of the name count fit in this byte.
            byteDataBuf[8] = (byte) (nameTotal & 0xFF);
            int pos = 9;

            for (int ii = 0; ii < nameTotal; ii++) {
                int nameLen = adasTypes.get(ii).length();
                // Copies length() bytes of getBytes(), so each name is expected to have one byte
                // per character in the default charset.
                System.arraycopy(adasTypes.get(ii).getBytes(), 0, byteDataBuf, pos, nameLen);
                pos += nameLen;
                byteDataBuf[pos] = 0;
                pos++;
            }

            sendToDiagnose("82", byteDataBuf);
            return;
        }

        String msg;
        // A null result (network failure) is reported with the localized network error text and
        // code 2.
        if (adasInfo == null)
            msg = activity.getString(R.string.onlineprogramming_network_error_retry);
        else
            msg = adasInfo.getMessage();

        int code;
        if (adasInfo == null)
            code = 2;
        else
            code = adasInfo.getCode();

        String txtEnc = LocaleCharset.getCharset(activity);
        int msgLen;

        try {
            // msgLen includes the terminator. A 5-byte message gives msgLen 6, dataTotal 9 and a
            // 12-byte buffer: header at 0-2, status at 3, code at 4-5, text at 6-10, terminator at
            // 11.
            msgLen = msg.getBytes(txtEnc).length + 1;
        } catch (Exception e1) {
            e1.printStackTrace();
            // If encoding fails, the buffer only holds the status, the code and a terminator;
            // index stays 6, so byte 6 becomes the 0.
            msgLen = 1;
        }

        int dataTotal = msgLen + 3;
        byte[] byteDataBuf = new byte[dataTotal + 3];
        byteDataBuf[0] = 0;
        byteDataBuf[1] = (byte) (dataTotal >> 8 & 0xFF);
        byteDataBuf[2] = (byte) (dataTotal & 0xFF);

        byteDataBuf[3] = 2;
        byteDataBuf[4] = (byte) (code >> 8 & 0xFF);
        byteDataBuf[5] = (byte) (code & 0xFF);

        try {
            byte[] msgBytes = msg.getBytes(txtEnc);
            int len = msgBytes.length;
            System.arraycopy(msgBytes, 0, byteDataBuf, 6, len);
            index = 6 + len;
        } catch (Exception e) {
            e.printStackTrace();
        }
        byteDataBuf[index] = 0;

        sendToDiagnose("82", byteDataBuf);
    }

    /**
     * sendSkyData2Diagnose 向诊断传递天目数据
     */
    public final void sendSkyDataToDiagnose(String msg) {
        // Sends text from the vehicle services (keys, car info) to the engine as an "82" packet: a
        // 3-byte header whose length counts the text plus one terminating byte, followed by the
        // text.
        Log.i("", "sendSkyData2Diagnose json length:" + msg.length());

        // Nothing is sent while the diagnose status is 1, the same gate sendToDiagnose applies.
        if (getDiagnoseStatusBean().getDiagnoseStatue() == 1) {
            return;
        }

        int dataTotal = 1 + msg.length();
        int txtSize = msg.length();
        byte[] byteDataBuf = new byte[dataTotal + 3];
        byteDataBuf[0] = 0;
        byteDataBuf[1] = (byte) (dataTotal >> 8 & 0xFF);
        byteDataBuf[2] = (byte) (dataTotal & 0xFF);

        byte[] bin = (msg + "").getBytes();
        System.arraycopy(bin, 0, byteDataBuf, 3, txtSize + 1);
        sendToDiagnose("82", byteDataBuf);
    }

    /**
     * Gives a bean the placeholder title "AA,BB,CC,DD" plus suffix and the fixed context, for
     * codes the server could not describe. faultCodeStr needs at least 8 characters.
     */
    public final void setFaultCodeTitle(String faultCodeStr, BasicFaultCodeBean faultCodeBean) {
        faultCodeBean.setTitle(faultCodeStr.substring(0, 2) + ","
                + faultCodeStr.substring(2, 4) + ","
                + faultCodeStr.substring(4, 6) + ","
                + faultCodeStr.substring(6, 8)
                + AppUtils.getFaultCodeSuffix(faultCodeStr.substring(4, 6), faultCodeStr.substring(6, 8)));
        faultCodeBean.setContext("CONSULT HANDBOOK");
    }

    /**
     * Forwards a UI message to the activity. It does nothing if the activity is null.
     */
    public final void showDiagnoseMessage(String type, String message, int toast) {
        if (activity != null)
            activity.handleUiMessage(type, message, toast);
    }

    /**
     * startOnlineQuery 开始在线查询（异步线程抛出）
     *
     * @param uiType      类型
     * @param carId       物理车型id
     * @param softId      软件包号
     * @param version     版本
     * @param lang_string 语言
     */
    public void startOnlineQuery(String uiType, String carId, String softId, String version,
                                 String lang_string) {
        // Starts the online help flow: it stores the help parameters, shows a loading dialog that
        // only closes by cancel, disables the home button and queues 60001. A successful 60001
        // then queues 60002 to fetch the document.
        this.uiType = uiType;
        helpCarId = carId;
        helpSoftId = softId;
        helpVersion = version;
        helpLanguage = lang_string;
        loadingDialog = new LoadingDialog(activity, true,
                activity.getResources().getString(R.string.common_title_tips),
                activity.getResources().getString(R.string.common_loading_tips), true);
        loadingDialog.setCanceledOnTouchOutside(false);
        progressBar = loadingDialog.getProgressBar();
        loadingDialog.show();

        // Cancelling re-enables home, drops both help requests and sets downloadCancelled so a
        // 60002 download already running stops at its next buffer.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HomePageSettings.setHomeEnabled(activity, true);

                sendRequestCode(60001);
                sendRequestCode(60002);

                if (showErrorToast) {
                    showDiagnoseMessage("74", "ff", 3);
                }

                downloadCancelled = true;
            }
        });

        // Reset before queuing, so a cancel from an earlier help request does not stop the new
        // one.
        downloadCancelled = false;


        // Home stays disabled until the 60002 outcome or a cancel re-enables it.
        HomePageSettings.setHomeEnabled(activity, false);

        sendRequestAndShow(60001);
    }

    /**
     * sendToDiagnose 向诊断JNI传送数据
     *
     * @param dataSrc 数据源协议
     * @param data    数据
     */
    public final void sendToDiagnose(String dataSrc, byte[] data) {
        // Single exit point for packets to the engine. Data is dropped when the activity is null
        // or the car software status is 1.
        if (activity != null) {
            if (activity.getCarSoftInfo().getDiagnoseStatue() == 1)
                return;
            activity.sendToDiagnose(dataSrc, data);
        }
    }

    /**
     * sendFaultCodeJson 向WEB 发送故障码
     *
     * @param faultCodes
     */
    public final void sendFaultCodeJson(ArrayList<BasicFaultCodeBean> faultCodes) {
        // Same "3000" envelope as sendDtcJson, but built from display beans. A null list yields an
        // empty "menudata" array.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "3");
            jsonObject.put("type", "3000");

            int downType = 0;// 0=在线
            JSONObject dataJson = new JSONObject();
            dataJson.put("ui_type", "3000");
            dataJson.put("type", 115);
            dataJson.put("label", 3);
            dataJson.put("CmdType", 0);
            dataJson.put("btType", downType);
            dataJson.put("", SysListTopViewUtils.getInstance().getCurrScanSysId());
            dataJson.put("isOnlineCode", true);

            BasicFaultCodeBean faultCodeBean;
            JSONObject faultCodeJson;
            JSONArray faultCodeArray = new JSONArray();

            if (faultCodes != null) {
                for (int ii = 0; ii < faultCodes.size(); ii++) {
                    faultCodeBean = faultCodes.get(ii);

                    faultCodeJson = new JSONObject();
                    faultCodeJson.put("title", faultCodeBean.getTitle());
                    faultCodeJson.put("context", faultCodeBean.getContext());
                    faultCodeJson.put("status", faultCodeBean.getStatus());
                    faultCodeJson.put("help", faultCodeBean.getHelp());
                    faultCodeJson.put("scode", faultCodeBean.getSamllCode());
                    faultCodeArray.put(faultCodeJson);
                }
            }

            dataJson.put("menudata", faultCodeArray);
            jsonObject.put("data", dataJson);

            Logger.debug("dev_online", "send online code:" + jsonObject.toString());
            AppSession.getInstance().sendMessage(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * sendDismissResult 关闭进度框并向诊断发送结果
     *
     * @param result
     */
    public final void sendDismissResult(boolean result) {
        // Closes the progress dialog and sends an empty "93" packet. progressDialog must have been
        // set through setProgressDialog.
        progressDialog.dismiss();

        if (result)
            sendToDiagnose("93", new byte[]{});
        else
            sendToDiagnose("93", new byte[]{});
    }

    /**
     * getDiagnoseStatusBean 取诊断状态管理类
     *
     * @return 诊断状态管理类
     */
    public CarSoftInfo getDiagnoseStatusBean() {
        // Status source for the serial number, package id and the status value that blocks
        // sending.
        return activity.getCarSoftInfo();
    }

    /**
     * showMessage 显示提示
     *
     * @param code 错误代码
     */
    public final void showErrorTip(int code) {
        // Shows a centered toast for the server codes 771, 614/406, 615 and 616, and for -10 (no
        // network). Other codes show nothing.
        if (code == 771) {
            ToastUtils.showTipTextAt(activity, "" + code + "\n" + activity.getString(R.string.onlineprograming_tip_cc_sn_not_match), Gravity.CENTER);
        } else if (code == 614 || code == 406) {
            // 服务器返回请求次数过多
            ToastUtils.showTipTextAt(activity, "" + code + "\n" + activity.getString(R.string.onlineprograming_tip_requse_count_over), Gravity.CENTER);
        } else if (code == 615) {
            ToastUtils.showTipTextAt(activity, "" + code + "\n" + activity.getString(R.string.onlineprograming_tip_clock_count_over), Gravity.CENTER);
        } else if (code == 616) {
            ToastUtils.showTipTextAt(activity, "" + code + "\n" + activity.getString(R.string.onlineprograming_tip_ctr_ip), Gravity.CENTER);
        } else if (code == -10) {// 没有网络
            ToastUtils.showTipTextAt(activity, "" + activity.getString(R.string.feedback_error_tips_658), Gravity.CENTER);
        }
    }

    /**
     * handleLogicData 处理逻辑数据请求结果
     */
    public final void handleLogicData(Object logicDataBean) {
        // Answers the logic data query (600016). On success it sends [0, lenHi, lenLo, 0, data...,
        // 0], where the length counts the status byte, the data and the terminator. For data "ABC"
        // that is 5 in an 8-byte buffer.
        LoadingDialogUtil.dismissAll(activity);

        LogicData logicData = (LogicData) logicDataBean;
        if (logicData != null && logicData.getCode() == 0) {
            String logic_data = logicData.getLogicData();
            int logicLength = logic_data.length();

            byte[] data = new byte[logicLength + 5];

            data[0] = 0;
            data[1] = (byte) ((logicLength + 2) >> 8 & 0xFF);
            data[2] = (byte) ((logicLength + 2) & 0xFF);
            data[3] = 0;
            data[data.length - 1] = 0;
            // Copies length() bytes of getBytes(), so the data is expected to be one byte per
            // character.
            System.arraycopy(logic_data.getBytes(), 0, data, 4, logicLength);

            sendToDiagnose("82", data);

            // 算法文件存在时转发vin
            if (PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH, "CalcLine")) {
                queryVin();
            }
            return;
        }

        // Failure packet [0, 0, 1, error]. A null result uses -17. Otherwise the low byte of the
        // server code is used, replaced by the mapped byte when mapErrorCode knows the code: 615
        // shows a toast and sends -19.
        byte errorByte = -17;
        if (logicData != null) {
            errorByte = (byte) (logicData.getCode() & 0xFF);
            byte map = mapErrorCode(logicData.getCode());
            if (map != 0)
                errorByte = map;
        }
        sendToDiagnose("82", new byte[]{0, 0, 1, errorByte});
    }

    /**
     * handleUploadResult 处理上传结果
     */
    public final void handleUploadResult(boolean success) {
        // Deletes the temporary record of a successful upload, then moves on. The next record is
        // queued while any remain; after the last one nothing more is sent.
        if (success)
            DtcDataStore.deleteTempRecord(uploadFiles.get(uploadIndex).getFile_name());

        uploadIndex++;

        if (uploadIndex != uploadFiles.size()) {
            sendRequestCode(600036);
            sendRequestAndShow(600036);
        }
    }

    /**
     * showQueryFailureDialog 显示查询失败提示框
     *
     * @param error_code
     */
    public final void showQueryFailureDialog(int error_code) {
        // Shown when a download hits a licensing code (800, 812, 820, 821, 822). Every button path
        // calls sendDismissResult(false), so the engine gets its "93" reply whichever button is
        // pressed. loadingDialog must exist.
        loadingDialog.dismiss();

        MessageDialog diagMessageDialog = new MessageDialog(activity);
        activity.registerDialog(diagMessageDialog);

        // The extra cancel button is left out in simple mode.
        if (!GDApplication.isSimpleMode())
            diagMessageDialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDismissResult(false);
                }
            });

        int msgId = R.string.onlineprograming_tip_need_buy_no_mall;

        // Generic tip mode keeps the general message for every code. Otherwise 812, 820, 821 and
        // 822 get their own text.
        if (!GDApplication.isGenericTipMode()) {
            if (error_code == 812)
                msgId = R.string.onlineprograming_tip_812_no_mall;
            else if (error_code == 820)
                msgId = R.string.onlineprograming_tip_820_no_mall;
            else if (error_code == 821)
                msgId = R.string.onlineprograming_tip_821_no_mall;
            else if (error_code == 822)
                msgId = R.string.onlineprograming_tip_822_no_mall;
        }

        String title;
        String showMessage;
        String buttonText;
        View.OnClickListener listener;

        // Button choice: generic mode confirms. 800 offers upgrade and payment unless payment is
        // hidden, in which case simple mode confirms and other modes offer upgrade. 820 and 821
        // offer purchase, and any other code confirms. For 821 outside generic mode the text is
        // "821" plus its own message and the button opens the purchase page.
        if (GDApplication.isGenericTipMode()) {
            title = activity.getString(R.string.dialog_title_default);
            showMessage = error_code + "\n" + activity.getString(msgId);
            buttonText = activity.getString(R.string.btn_confirm);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDismissResult(false);
                }
            };
        } else if (error_code == 800) {// 到期需提示续费
            if (!GDApplication.isPaymentHidden()) {
                diagMessageDialog.showTwoButtons(activity.getString(R.string.dialog_title_default),
                        error_code + "\n" + activity.getString(msgId),
                        activity.getString(R.string.connector_vercode_detail), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendDismissResult(false);
                                // 升级
                                AppUtils.openUpgrade(activity);
                            }
                        }, activity.getString(R.string.mine_pay), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendDismissResult(false);
                                ObservableDataHelper.getInstance().recordEvent(getSerialAndPackageId()[0], "在线过期N800续费");
                                AppUtils.openPayment(activity, getDiagnoseStatusBean().getSerialNum(), new int[0]);
                            }
                        });
                // The two-button dialog is already shown, so the single-button call at the end is
                // skipped.
                return;
            }
            if (GDApplication.isSimpleMode()) {
                title = activity.getString(R.string.dialog_title_default);
                showMessage = error_code + "\n" + activity.getString(msgId);
                buttonText = activity.getString(R.string.btn_confirm);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDismissResult(false);
                    }
                };
            } else {
                title = activity.getString(R.string.dialog_title_default);
                showMessage = error_code + "\n" + activity.getString(msgId);
                buttonText = activity.getString(R.string.connector_vercode_detail);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendDismissResult(false);
                        AppUtils.openUpgrade(activity);
                    }
                };
            }
        } else if (error_code != 820 && error_code != 821) {
            title = activity.getString(R.string.dialog_title_default);
            showMessage = error_code + "\n" + activity.getString(msgId);
            buttonText = activity.getString(R.string.btn_confirm);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDismissResult(false);
                }
            };
        } else {
            title = activity.getString(R.string.dialog_title_default);
            showMessage = error_code + "\n" + activity.getString(msgId);
            buttonText = activity.getString(R.string.onlineprograming_tip_go_buy);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDismissResult(false);
                    AppUtils.openPurchase(activity);
                }
            };
        }
        diagMessageDialog.showWithListener(title, showMessage, buttonText, listener);
    }

    /**
     * handleJsonResponse 在线请求-处理在线获取的JSON数据请求结果
     *
     * @param objResponse
     */
    public final void handleJsonResponse(Object objResponse) {
        // Result of the JSON query 600043. A null result reports a "no data" failure with code
        // version 2; otherwise the raw JSON goes back through retJson2Diagnose.
        LoadingDialogUtil.dismissAll(activity);
        JsonDataResponse jsonDataResponse = (JsonDataResponse) objResponse;
        if (jsonDataResponse == null) {
            SysListTopViewUtils.getInstance().retDiagWhenFailureWithCodeVer(SysListTopViewUtils.DATA_TYPE_ONLINE_QUERY_WITH_JSON_CAL,
                    SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NOT_GET_DATA, "", 2);
            return;
        }

        String jsonDataStr = jsonDataResponse.getJsonData();
        SysListTopViewUtils.getInstance().retJson2Diagnose(jsonDataStr);

    }

    /**
     * onDownloadItemDone 单个文件下载完成后的处理
     */
    public final void onDownloadItemDone(boolean success) {
        // 放进结果bit数组
        downloadResults.add(success ? 0 : 1);

        // The result for the file just finished is recorded first, so its position in
        // downloadResults matches its position in downloadFiles.
        downloadIndex++;

        // After the last file, the per-file results go back in one "93" packet. Otherwise the next
        // file is queued and the dialog shows how many are done: with 3 files, after the first it
        // reads "1 / 3".
        if (downloadIndex == downloadFiles.size()) { // 下载完毕
            sendSpecialCodeResponse(true);
            loadingDialog.dismiss();
        } else { // 继续下一个
            sendRequestCode(60009);
            sendRequestAndShow(60009);

            if (loadingDialog != null) {
                String strMsg = activity.getResources().getString(R.string.onlineprograming_tip_downing) + "\n";
                strMsg += activity.getResources().getString(R.string.down_progress_txt) + ": "
                        + String.valueOf(downloadIndex) + " / "
                        + String.valueOf(downloadFiles.size());
                loadingDialog.setDialogMessage(strMsg);
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * getSerialAndPackageId 获取序列号和软件包号
     *
     * @return
     */
    public final String[] getSerialAndPackageId() {
        // Serial number and package id come from the activity's car software info. When the status
        // is 1 and DiagnoseFlow has car info, the values from that car info are used instead.
        // Index 0 is the serial, index 1 the package id.
        String serialNo = getDiagnoseStatusBean().getSerialNum();
        String packageId = getDiagnoseStatusBean().getSoftPackageid();
        if (getDiagnoseStatusBean().getDiagnoseStatue() == 1) {
            if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
                serialNo = DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo();
                packageId = DiagnoseFlow.getInstance().getOrCreateCarInfo().getPackageId();
            }
        }
        return new String[]{serialNo, packageId};
    }

    /**
     * prepareDownload 准备下载相关处理
     */
    public final void prepareDownload() {
        // The first file is queued before the dialog is built. Index 0 is the first file, and the
        // dialog starts at "0 / n". downloadFiles must be non-null.
        sendRequestCode(60009);
        downloadIndex = 0;
        sendRequestAndShow(60009);

        loadingDialog = new LoadingDialog(activity, true,
                activity.getResources().getString(R.string.common_title_tips),
                activity.getResources().getString(R.string.common_loading_tips), true);
        loadingDialog.setCanceledOnTouchOutside(false);
        progressBar = loadingDialog.getProgressBar();

        if (loadingDialog != null) {
            String strMsg = activity.getResources().getString(R.string.onlineprograming_tip_downing) + "\n";
            strMsg += activity.getResources().getString(R.string.down_progress_txt) + ": "
                    + String.valueOf(downloadIndex) + " / "
                    + String.valueOf(downloadFiles.size());
            loadingDialog.setDialogMessage(strMsg);
            loadingDialog.show();
            progressBar.setProgress(0);
        }
    }

    /**
     * sendRequestAndShow 在线发送请求
     */
    public void sendRequestAndShow(int requestCode) {
        // Every request is queued with the queue flag set to true.
        sendRequestWithFlag(requestCode,true);
    }

    /**
     * handleDtcResult 处理故障码/帮助信息请求结果
     *
     * @param objResponse
     */
    public final void handleDtcResult(Object objResponse) {
        // Dispatches fault query results by dataType. "83" (help) and "86" (one batch request)
        // finish in a single step. "26" and "81" run one request per system or code and loop here
        // until currentIndex reaches the total.
        if (dataType.equals("83")) {// 一次只带当前ui的帮助信息
            LoadingDialogUtil.dismissAll(activity);
            handleHelpResult(objResponse);
            return;
        } else if (dataType.equals("86")) {
            LoadingDialogUtil.dismissAll(activity);
            handleFaultCodeResult(objResponse);
            return;
        }

        if (dataType.equals("26")) {// 取全系统的故障码
            // A whole-system step that checkSystemDtc rejects ends the sequence at once with an
            // empty "82" packet; the remaining systems are not queried.
            if (!checkSystemDtc(objResponse)) {
                progressDialog.dismiss();
                int errorCode = objResponse != null ? (((DtcQueryResponse) objResponse).getCode()) : 2;

                sendToDiagnose("82", new byte[]{});
                return;
            }
        } else {
            addSingleFaultCode(objResponse);
        }

        // The index advances only after a step is accepted, so the next queued request reads the
        // next system or code.
        currentIndex++;

        int totalCount = dataType.equals("26") ? dtcCount : onlineCodeLibs.size();

        // For "26" the finished system list and suffix go back through sendSystemStatus and the
        // VIN is reported. For "81" the collected faultCodeList goes to the fault code callback.
        // With dtcCount 3, the third response makes currentIndex 3 and finishes; earlier ones
        // re-queue and show "1 / 3" and "2 / 3".
        if (currentIndex == totalCount) {// 处理完成
            progressDialog.dismiss();

            if (dataType.equals("26")) {// 取全系统的故障码
                diagCallback.sendSystemStatus("3000", "26", systemStatusList, dtcCodeSuffix);
                queryVin();
            } else {
                diagCallback.returnToCarIcon().onDiagnoseFaultCodeDataCallback("81", faultCodeList, null);
            }
        } else {
            sendRequestCode(600015);
            sendRequestAndShow(600015);

            if (progressDialog != null) {
                String strMsg = activity.getResources().getString(R.string.custom_diaglog_message) + "\n";
                strMsg += activity.getResources().getString(R.string.down_progress_txt) + ": "
                        + String.valueOf(currentIndex) + " / "
                        + String.valueOf(totalCount);
                progressDialog.setProgressMessage(strMsg);
                progressDialog.show();
            }
        }
    }

    /**
     * sendSpecialCodeResponse 处理特殊指令下载应返回的结果包
     *
     * @param success
     */
    public final void sendSpecialCodeResponse(boolean success) {
        // Builds the "93" reply for single-file downloads: byte 0 is the protocol version, then
        // one byte per finished file. With results [0, 1, 0] the packet is [0, 0, 1, 0]. The false
        // branch writes zeros for every recorded file.
        if (!success) {// 下载失败
            byte[] data = new byte[downloadResults.size() + 1];
            data[0] = 0; // 协议版本字节
            for (int ii = 0; ii < downloadResults.size(); ii++)
                data[1 + ii] = 0;

            sendToDiagnose("93", data);
        } else {
            byte[] data = new byte[downloadResults.size() + 1];
            data[0] = 0; // 协议版本号

            for (int ii = 0; ii < downloadResults.size(); ii++) {
                int bit = downloadResults.get(ii).intValue();
                data[ii + 1] = (byte) (bit & 0xFF);
            }

            sendToDiagnose("93", data);
        }
    }

    /**
     * setShowErrorFlag 设置同时显示错误
     *
     * @param show
     */
    public void setShowErrorFlag(boolean show) {
        // Controls whether help flow failures are also reported to the diagnosis side, and is
        // passed to the PDF viewer.
        showErrorToast = show;
    }

    /**
     * queryDataStreamList 查询数据流正常文本
     */
    public final void queryDataStreamList() {
        // Queues 600035 and shows a cancelable wait dialog that onSuccess/onFailure dismiss.
        sendRequestCode(600035);
        sendRequestAndShow(600035);
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
    }

    public final void handleDataStreamResult(Object objResponse) {
        // Result of the JSON query 600045. Same handling as handleJsonResponse, but failures are
        // reported under the data stream type.
        LoadingDialogUtil.dismissAll(activity);

        JsonDataResponse jsonDataResponse = (JsonDataResponse) objResponse;
        if (jsonDataResponse == null) {
            SysListTopViewUtils.getInstance().retDiagWhenFailureWithCodeVer(SysListTopViewUtils.DATA_TYPE_ONLINE_QUERY_WITH_JSON_GETDATA,
                    SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NOT_GET_DATA, "", 2);
            return;
        }

        String strResult = jsonDataResponse.getJsonData();
        SysListTopViewUtils.getInstance().retJson2Diagnose(strResult);
    }

    /**
     * queryDivisionVersion 查询分包软件在线版本号
     */
    public final void queryDivisionVersion() {
        // Queues 60041 for the division software version; the reply is a "107" packet.
        sendRequestCode(60041);
        sendRequestAndShow(60041);
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
    }

    public final void handleFaultCodeResult(Object objResponse) {
        // Handles the batch result (data type "86") for every code in onlineCodeLibs and appends
        // the built beans to faultCodeList. Server entries are matched to codes by position.
        DtcQueryResponse dtcQueryResponse = null;
        if (objResponse != null)
            dtcQueryResponse = (DtcQueryResponse) objResponse;

        BasicFaultCodeBean faultCodeBean;
        BasicOnlineCodeLib onlineCode;
        String faultCodeStr, majorDesc, minorDesc;

        boolean queryFailed = false;
        // The result of this PathUtils.exists check decides the fallback. When it is false,
        // unanswered codes get placeholder titles. When it is true, a null or failed response
        // aborts the whole result.
        boolean hasCachedFile = PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH, "");
        int errorCode = 2;

        for (int ii = 0; ii < onlineCodeLibs.size(); ii++) {
            onlineCode = onlineCodeLibs.get(ii);
            faultCodeStr = onlineCode.getCodeID();

            faultCodeBean = new BasicFaultCodeBean();
            faultCodeBean.setId(faultCodeStr);

            // The i-th server entry describes the i-th local code when the response code is 0 and
            // the entry exists.
            if (objResponse != null && (objResponse != null && (dtcQueryResponse.getCode() == 0))
                    && (objResponse != null && (dtcQueryResponse.getDtcs().size() > ii))) {
                FaultCodeQueryResult dtc_info = dtcQueryResponse.getDtcs().get(ii);
                majorDesc = dtc_info.getDtcCode();
                minorDesc = dtc_info.getDtcDesc();

                // When the code has a small code other than "FFFFFFFF" and the server gave a small
                // description, both are appended. For small code "1234ABCD", title "P0101" becomes
                // "P0101 - CD".
                if (!onlineCode.getSmallCode().equalsIgnoreCase("FFFFFFFF")
                        && !TextUtils.isEmpty(dtc_info.getDtcSmallDesc())) {
                    majorDesc = majorDesc + " - " + onlineCode.getSmallCode().substring(6, 8);
                    minorDesc = minorDesc + " - " + dtc_info.getDtcSmallDesc();
                }

                faultCodeBean.setTitle(majorDesc);
                faultCodeBean.setContext(minorDesc);
                faultCodeBean.setStatus(dtc_info.getDtcStatus());
                faultCodeBean.setSamllCode(dtc_info.getDtcSmallDesc());
            } else if (!hasCachedFile) {// 强行执行
                setFaultCodeTitle(faultCodeStr, faultCodeBean);

                if (objResponse != null)
                    mapErrorCode(dtcQueryResponse.getCode());

                faultCodeList.add(faultCodeBean);
                continue;
            } else if (objResponse == null || dtcQueryResponse.getCode() != 0) {
                errorCode = objResponse != null ? (dtcQueryResponse.getCode()) : 2;
                queryFailed = true;
                break;
            } else if (dtcQueryResponse.getDtcs().size() > ii) {
                faultCodeList.add(faultCodeBean);
                continue;
            } else {
                // 在线结果已用完，停止添加
                break;
            }

            // Help IDs starting with "FF" (any case) are left unset.
            if (!onlineCode.getHelpID().toUpperCase().startsWith("FF"))
                faultCodeBean.setHelp(onlineCode.getHelpID());

            // Help type 1 marks the code as having freeze frame data.
            faultCodeBean.setHasFreeze(onlineCode.getHelpType() == 1);

            faultCodeList.add(faultCodeBean);
        }

        // Routing of a good result: a pending multi-progress query takes the list and nothing else
        // runs. Outside a system scan the list goes to the fault code callback and the VIN is
        // reported. For form type 115 the top view gets the list and a live web session gets the
        // JSON copy.
        if (!queryFailed) {
            if (FuncMultiProgressUtil.getInstance().isOnLineDTCQuery()) {
                FuncMultiProgressUtil.getInstance().setDTCsAfterQueryOnline(faultCodeList);
                return;
            }

            if (!SysListTopViewUtils.getInstance().isOnLineDTCInSystemScanning()) {// 诊断功能内取DTC
                diagCallback.returnToCarIcon().onDiagnoseFaultCodeDataCallback("81", faultCodeList, null);
                queryVin();
            }

            if (SysListTopViewUtils.getInstance().isOnLineDTCFormType115()) {// 手动获取DTC
                SysListTopViewUtils.getInstance().setDTCsAfterQueryOnline(faultCodeList);

                if (MainActivity.isWebSessionActive())
                    sendFaultCodeJson(faultCodeList);
            }
        } else {
            // On failure the engine gets an empty "82" packet and any pending multi-progress query
            // flag is cleared.
            sendToDiagnose("82", new byte[]{});
            if (FuncMultiProgressUtil.getInstance().isOnLineDTCQuery()) {
                FuncMultiProgressUtil.getInstance().setOnLineDTCQuery(false);
            }
        }

    }

    /**
     * queryOnlineMenu 查询在线软件包版本
     */
    public final void queryOnlineMenu() {
        // Queues 60040, then fills the download URL fields that the pad branch of 60040 passes to
        // the version query.
        sendRequestCode(60040);
        sendRequestAndShow(60040);
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
        initDownloadUrls(true);
    }

    /**
     * addSingleFaultCode 添加一个故障码
     */
    public final void addSingleFaultCode(Object objResponse) {
        // Handles one step of the per-code query (data type "81") for the code at currentIndex. A
        // bean is appended in every case: server text when code is 0, otherwise the placeholder
        // title.
        BasicOnlineCodeLib onlineCode = onlineCodeLibs.get(currentIndex);
        String faultCodeStr = onlineCode.getCodeID();

        BasicFaultCodeBean faultCodeBean = new BasicFaultCodeBean();
        faultCodeBean.setId(faultCodeStr);

        // A null result gets only the placeholder title; help ID and freeze flag are not set.
        if (objResponse == null) {
            setFaultCodeTitle(faultCodeStr, faultCodeBean);
        } else {
            FaultCodeQueryResult dtc = (FaultCodeQueryResult) objResponse;

            if (dtc.getCode() != 0) {
                setFaultCodeTitle(faultCodeStr, faultCodeBean);
                // The mapped error byte is discarded here; only the toast for known codes appears.
                mapErrorCode(dtc.getCode());
            } else {
                String majorDesc = dtc.getDtcCode();
                String minorDesc = dtc.getDtcDesc();

                if (!onlineCode.getSmallCode().equalsIgnoreCase("FFFFFFFF")
                        && !TextUtils.isEmpty(dtc.getDtcSmallDesc())) {
                    majorDesc = majorDesc + " - " + onlineCode.getSmallCode().substring(6, 8);
                    minorDesc = minorDesc + " - " + dtc.getDtcSmallDesc();
                }

                faultCodeBean.setTitle(majorDesc);
                faultCodeBean.setContext(minorDesc);
                faultCodeBean.setStatus(dtc.getDtcStatus());
                faultCodeBean.setSamllCode(dtc.getDtcSmallDesc());
            }

            if (!onlineCode.getHelpID().toUpperCase().startsWith("FF"))
                faultCodeBean.setHelp(onlineCode.getHelpID());

            faultCodeBean.setHasFreeze(onlineCode.getHelpType() == 1);
        }

        faultCodeList.add(faultCodeBean);
    }

    public final void downloadMultiFiles() {
        // Queues the multi-file download and shows its dialog. Progress and the unzip result
        // arrive through handler, and the dialog is closed on completion, error or a failed
        // response.
        sendRequestCode(600037);
        sendRequestAndShow(600037);
        loadingDialog = new LoadingDialog(activity, true,
                activity.getResources().getString(R.string.common_title_tips),
                activity.getResources().getString(R.string.common_loading_tips), true);
        loadingDialog.setCanceledOnTouchOutside(false);
        progressBar = loadingDialog.getProgressBar();

        if (loadingDialog != null) {
            String strMsg = activity.getResources().getString(R.string.onlineprograming_tip_downing);
            loadingDialog.setDialogMessage(strMsg);
            loadingDialog.show();
            progressBar.setProgress(0);
        }
    }

    /**
     * Description: 系统扫描的DTC查询
     *
     * @param objResponse
     * @return boolean 若返回false 表示该请求无效
     */
    public final boolean checkSystemDtc(Object objResponse) {
        // Validates one step of the whole-system query for the system getSelectedSystemStatus
        // returns and fills that system's fault beans. It returns false only when the step must
        // abort the sequence. No selected system counts as valid, so the caller just moves on.
        BasicSystemStatusBean selectSystem = getSelectedSystemStatus();
        if (selectSystem == null)
            return true;

        boolean queryFailed = false;
        boolean hasCachedFile = PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH, "");

        // A null or failed response aborts only when the PathUtils.exists check is true. Otherwise
        // the system's codes get placeholder titles; a failed code also shows its toast.
        if (objResponse == null) {
            if (hasCachedFile) {
                queryFailed = true;
            } else {
                fillFaultCodes(selectSystem);
            }
        } else {
            DtcQueryResponse dtcQueryResponse = (DtcQueryResponse) objResponse;

            if (dtcQueryResponse.getCode() != 0) {
                if (hasCachedFile) {
                    queryFailed = true;
                } else {
                    fillFaultCodes(selectSystem);
                    mapErrorCode(dtcQueryResponse.getCode());
                }
            } else {
                // Server entries are matched by position. With 3 online codes and 2 entries, the
                // third code gets a placeholder through addFaultCode.
                for (int ii = 0; ii < selectSystem.getOnlineFaultCodeList().size(); ii++) {
                    if (ii < dtcQueryResponse.getDtcs().size()) {
                        FaultCodeQueryResult dtc_info = dtcQueryResponse.getDtcs().get(ii);
                        String majorDesc = dtc_info.getDtcCode();
                        String minorDesc = dtc_info.getDtcDesc();
                        BasicOnlineCodeLib onlineCode = selectSystem
                                .getOnlineFaultCodeList().get(ii);

                        if (!onlineCode.getSmallCode().equalsIgnoreCase("FFFFFFFF")
                                && !TextUtils.isEmpty(dtc_info.getDtcSmallDesc())) {
                            majorDesc = majorDesc + " - "
                                    + onlineCode.getSmallCode().substring(6, 8);
                            minorDesc = minorDesc + " - "
                                    + dtc_info.getDtcSmallDesc();
                        }

                        BasicFaultCodeBean faultCodeBean = new BasicFaultCodeBean();
                        faultCodeBean.setTitle(majorDesc);
                        faultCodeBean.setContext(minorDesc);
                        faultCodeBean.setStatus(dtc_info.getDtcStatus());
                        faultCodeBean.setSamllCode(dtc_info.getDtcSmallDesc());
                        selectSystem.getSystemFaultCodeBean().add(faultCodeBean);
                    } else {
                        addFaultCode(selectSystem, ii);
                    }
                }
            }
        }

        return !queryFailed;
    }

    /**
     * queryArithmetic(查询逻辑数据)
     * void
     */
    public final void queryArithmetic() {
        // Queues the logic data download 600016; handleLogicData answers it.
        sendRequestCode(600016);
        sendRequestAndShow(600016);
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
    }

    /**
     * handleHelpResult(解析出帮助数据)
     *
     * @param objResponse
     *            void
     */
    public void  handleHelpResult(Object objResponse) {
        // Answers a help query (data type "83"). TXT help is shown in a dialog whose OK sends the
        // empty "82" reply. Other help types show a toast and reply at once. Failure shows a "no
        // help data" dialog, again replying on OK.
        DtcHelp dtcHelp = (DtcHelp) objResponse;
        if (dtcHelp != null && dtcHelp.getCode() == 0) {
            if (dtcHelp.getDtcHelpType().equalsIgnoreCase(DtcHelp.TXT)) {
                MessageDialog diagMessageDialog = new MessageDialog(activity);
                activity.registerDialog(diagMessageDialog);
                diagMessageDialog.showWithListener(activity.getString(R.string.dialog_title_help),
                        dtcHelp.getDtcHelpData(), activity.getString(android.R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendToDiagnose("82", new byte[]{});
                            }
                        });
            } else {
                ToastUtils.showTip(activity, R.string.help_null_data);
                sendToDiagnose("82", new byte[]{});
            }

        } else {
            // Shows the toast for known server codes; the mapped byte is not used here.
            if (dtcHelp != null)
                mapErrorCode(dtcHelp.getCode());

            MessageDialog mdialog = new MessageDialog(activity);
            activity.registerDialog(mdialog);
            mdialog.showWithListener(activity.getString(R.string.dialog_title_help),
                    activity.getString(R.string.help_null_data), activity.getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendToDiagnose("82", new byte[]{});
                        }
                    });
        }
    }

    /**
     * beginFaultCodeQuery(进入故障码查询界面)
     */
    public final void beginFaultCodeQuery() {
        // Starts a fault query sequence: it cancels a pending 600015, clears the collected list
        // and resets the index before queuing, so doInBackground reads index 0.
        sendRequestCode(600015);
        faultCodeList.clear();
        currentIndex = 0;
        sendRequestAndShow(600015);

        // Help and batch queries are single requests and use the wait dialog, which is skipped
        // during a system scan.
        if (dataType.equals("83") || dataType.equals("86")) {// 类型83帮助查询不需要进度框
            if (SysListTopViewUtils.getInstance().isOnLineDTCInSystemScanning())
                return;

            LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
            return;
        }

        // Per-system and per-code sequences show "0 / total" in the progress dialog, if one was
        // set.
        if (progressDialog != null) {
            int totalCount = dataType.equals("26") ? dtcCount : onlineCodeLibs.size();

            String message = activity.getResources().getString(R.string.custom_diaglog_message) + "\n";
            message += activity.getResources().getString(R.string.down_progress_txt) + ": " + String.valueOf(currentIndex) + " / " + String.valueOf(totalCount);
            progressDialog.setProgressMessage(message);
            progressDialog.show();
        }
    }

    public final void queryFromRequest() {
        // Uses the requestCode field set by onRequestBundle. The wait dialog appears only when the
        // top view's display flag is 1.
        sendRequestCode(requestCode);
        sendRequestAndShow(requestCode);

        if (SysListTopViewUtils.getInstance().getDtcDispt() == 1) {// 需要显示进度
            LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
        }
    }

    /**
     * queryVin(上报VIN码信息)
     */
    public final void queryVin() {
        // Skipped when no VIN is known. 600028 returns null and onSuccess has no branch for it, so
        // the report gets no reply.
        if (TextUtils.isEmpty(DiagnoseConstants.VIN_CODE))
            return;
        sendRequestCode(600028);
        sendRequestAndShow(600028);
    }

    public final void beginUpload() {
        // The index is reset between cancelling and queuing, so the first upload reads record 0.
        sendRequestCode(600036);
        uploadIndex = 0;
        sendRequestAndShow(600036);
    }

    /**
     * Runs the work for one queued action id, using the fields set before queuing. The return
     * value is passed to onSuccess; unknown ids return null.
     */
    @Override
    public Object doInBackground(int actionId) throws RequestException {
        HelpDocResponse helpDocResponse = null;
        BaseBean result = null;
        String requestJson = "";

        switch (actionId) {
            // Writes the stored web query result to query.log. It returns 1 when written and null
            // on an IO error, which onSuccess turns into status byte 1 or 0.
            case 20018: {
                // 写Web查询返回数据
                String filePath = PathUtils.getDiagnoseRoot() + DiagnoseConstants.DIAGNOSE_LIB_PATH + "query.log";
                Log.i("", "write web result path = " + filePath);
                File file = new File(filePath);
                try {
                    FileWriter fstream = new FileWriter(file);
                    BufferedWriter out = new BufferedWriter(fstream);
                    PrintWriter pw = new PrintWriter(out);
                    pw.println(webQueryResult);
                    pw.close();
                    out.close();
                    fstream.close();
                    return 1;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Looks up the newest version of the package DiagnoseFlow reports, for the serial
            // stored in preferences. A language and fallback language are chosen from the locale
            // helpers first. Exceptions return null, which onSuccess answers with an empty "82".
            case 600026: {
                SoftUpgradeManager upgradeManager = new SoftUpgradeManager(activity, AreaConstants.getInstance(activity));
                String language = LocaleUtils.convertLanguage(LocaleUtils.getLanguage(activity));
                String defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                if (LocaleUtils.getLanguage(activity).equalsIgnoreCase("")) {
                    if (LocaleUtils.getCountry(activity).equalsIgnoreCase("")) {
                        language = LocaleUtils.convertLanguage(LocaleConstants.LOCAL_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    } else if (!LocaleUtils.getCountry(activity).equalsIgnoreCase("")) {
                        language = LocaleUtils.convertLanguage(LocaleConstants.REGION_LANGUAGE);
                        defaultLanguage = language;
                    } else {
                        language = LocaleUtils.convertLanguage(LocaleConstants.ALT_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    }
                }
                CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
                try {
                    return upgradeManager.getSoftMaxVersion(PreferenceStore.getInstance(activity).getString("serialNo"),
                            carInfo.getPackageId(), language, defaultLanguage);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Requests the help document URL: "2500" asks for DTC help and "2600" for function
            // help. The progress bar is set to 0 and then 5, and 60002 fills the rest.
            case 60001: {
                ContentLoader contentLoader = new ContentLoader(activity);
                progressBar.setProgress(0);
                if ("2500".equals(uiType)) {
                    Logger.debug("test", "RequestCode.DTCORFUNCTIONHELP_GETURL...UI_Type_ShowDTC_HELP");
                    helpDocResponse = contentLoader.getDtcHelpDoc(helpVersion, helpSoftId, helpCarId, helpLanguage);
                    result = helpDocResponse;
                } else if ("2600".equals(uiType)) {
                    Logger.debug("test", "RequestCode.DTCORFUNCTIONHELP_GETURL...UI_Type_ShowFunction_HELP");
                    helpDocResponse = contentLoader.getFunctionHelpDoc(helpVersion, helpSoftId, helpCarId, helpLanguage);
                    result = helpDocResponse;
                }
                Logger.debug("test", helpDocResponse.toString());
                progressBar.setProgress(5);
                return result;
            }

            // Streams helpUrl into temp.pdf in the download directory and returns its path.
            // Progress is scaled into 5 to 100: with length 1000 and 500 bytes read, 500 * 95 /
            // 1000 = 47, so the bar shows 52.
            case 60002:
                try {
                    Logger.debug("test", "RequestCode.DTCORFUNCTIONHELP_DOWN.....UI_Type_ShowFunction_HELP");
                    HttpGet httpGet = new HttpGet(helpUrl);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpEntity entity = httpClient.execute(httpGet).getEntity();
                    InputStream content = entity.getContent();
                    long contentLength = entity.getContentLength();
                    // When the server sends no length, available() is used as an estimate of the
                    // total.
                    if (contentLength == -1L) {
                        contentLength = entity.getContent().available();
                    }
                    File file = new File(PathUtils.getDownloadDir(), "temp.pdf");
                    if (content != null) {
                        file.createNewFile();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[10240];
                        int total = 0;
                        while (true) {
                            int read = content.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            total += read;
                            outputStream.write(buffer, 0, read);
                            int percent = (int) (total * 95 / contentLength);
                            progressBar.setProgress(percent + 5);
                            // A cancel closes both streams and returns null with a partly written
                            // file.
                            if (downloadCancelled) {
                                content.close();
                                outputStream.flush();
                                outputStream.close();
                                return null;
                            }
                        }
                        content.close();
                        outputStream.flush();
                        outputStream.close();
                        Logger.debug("test", "download over...........");
                        return file.getAbsolutePath();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;

            // Removes the previous query.log first, so stale output is never mistaken for this
            // query's result; the returned string goes to onSuccess.
            case 60003: {
                File file = new File(PathUtils.getDiagnoseRoot() + DiagnoseConstants.DIAGNOSE_LIB_PATH + "query.log");
                if (file.exists()) {
                    file.delete();
                }
                return new ContentLoader(activity).queryWebData(dbName, tabName, queryCondition);
            }

            case 60004: {
                ContentLoader contentLoader = new ContentLoader(activity);
                // "64" downloads by key, "68" downloads by key through the ByKey variant. Any
                // other type returns null, which onSuccess answers with an empty "82".
                if (dataType.equals("64")) {
                    result = contentLoader.downloadWebData(dbKey, filePathDownload, getSerialAndPackageId()[0], "0");
                } else if (dataType.equals("68")) {
                    result = contentLoader.downloadWebDataByKey(dbKey, filePathDownload, getSerialAndPackageId()[0], "0");
                }
                return result;
            }

            case 60005: {
                ContentLoader contentLoader = new ContentLoader(activity);
                try {
                    // "65" uploads the fixed zip with the argument bean; "67" writes the bean's
                    // data.
                    if (dataType.equals("65")) {
                        result = contentLoader.uploadWebData(getSerialAndPackageId()[0], uploadZipPath, uploadZipName, queryArgBean, false);
                    } else if (dataType.equals("67")) {
                        result = contentLoader.writeWebData(getSerialAndPackageId()[0], queryArgBean);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                return result;
            }

            case 60008: {
                ContentLoader contentLoader = new ContentLoader(activity);
                try {
                    return contentLoader.downloadArithmetic(fileName, localPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 60009: {
                ContentLoader contentLoader = new ContentLoader(activity);
                // The loader gets the Handler so it can post progress to the dialog.
                contentLoader.setHandler(handler);
                // Fetches the file at downloadIndex, the one onDownloadItemDone last advanced to.
                return contentLoader.downloadSpecialFile(getSerialAndPackageId()[0], downloadFiles.get(downloadIndex));
            }

            case 60040: {
                String language = LocaleUtils.convertLanguage(LocaleUtils.getLanguage(activity));
                String defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                if (LocaleUtils.getLanguage(activity).equalsIgnoreCase("")) {
                    if (LocaleUtils.getCountry(activity).equalsIgnoreCase("")) {
                        language = LocaleUtils.convertLanguage(LocaleConstants.LOCAL_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    } else if (!LocaleUtils.getCountry(activity).equalsIgnoreCase("")) {
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.REGION_LANGUAGE);
                        language = defaultLanguage;
                    } else {
                        language = LocaleUtils.convertLanguage(LocaleConstants.ALT_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    }
                }
                SoftUpgradeManager upgradeManager = new SoftUpgradeManager(activity, AreaConstants.getInstance(activity));
                String serialNo = PreferenceStore.getInstance(activity).getString("serialNo");
                String packageId = softPackageId;
                // softPackageId is rewritten in place, so onSuccess later compares pad list
                // entries against the converted id.
                if (packageId != null) {
                    softPackageId = packageId.startsWith("")
                            ? AppUtils.convertSoftId(activity, serialNo, softPackageId)
                            : CommonUtils.normalizeSoftId(softPackageId);
                }
                // Pad devices query a version list through DivisionSoftQuery with the download
                // URLs; other devices ask for the single newest version.
                if (GDApplication.isPadDevice()) {
                    return new DivisionSoftQuery(activity, UserInfoUtils.getUserInfo(activity))
                            .querySoftVersions(language, serialNo, "android",
                                    PreferenceStore.getInstance(activity).getString("" + serialNo),
                                    downloadUrl, freeDownloadUrl, false, null);
                }
                return upgradeManager.getSoftMaxVersion(serialNo, softPackageId, language, defaultLanguage);
            }

            case 60041: {
                LocaleUtils.convertLanguage(LocaleUtils.getLanguage(activity));
                LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                String language;
                String defaultLanguage;
                // For package ids containing "RESET" (any case), a non-empty divisionSoftName is
                // used as the language.
                if (!TextUtils.isEmpty(softPackageId) && softPackageId.toUpperCase().contains("RESET")
                        && !TextUtils.isEmpty(divisionSoftName)) {
                    language = LocaleUtils.convertLanguage(divisionSoftName);
                    defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                } else if (LocaleUtils.getSystemLanguage().equalsIgnoreCase("")) {
                    if (LocaleUtils.getDefaultCountry().equalsIgnoreCase("")) {
                        language = LocaleUtils.convertLanguage(LocaleConstants.LOCAL_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    } else if (!LocaleUtils.getDefaultCountry().equalsIgnoreCase("")
                            && !LocaleUtils.getDefaultCountry().equalsIgnoreCase("")) {
                        language = LocaleUtils.convertLanguage(LocaleConstants.REGION_LANGUAGE);
                        defaultLanguage = language;
                    } else {
                        language = LocaleUtils.convertLanguage(LocaleConstants.ALT_LANGUAGE);
                        defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                    }
                } else {
                    language = LocaleUtils.convertLanguage(LocaleUtils.getSystemLanguage());
                    defaultLanguage = LocaleUtils.convertLanguage(LocaleConstants.BASE_LANGUAGE);
                }
                return new SoftUpgradeManager(activity, AreaConstants.getInstance(activity)).getDiagSoftSubPackList(
                        PreferenceStore.getInstance(activity).getString("serialNo"), softPackageId, language, defaultLanguage);
            }

            // Serial and package id come from getSerialAndPackageId. "81" queries the code at
            // currentIndex, "83" its help, "86" the whole code list, and "26" the list of the
            // system currentIndex selects. Any other type returns null.
            case 600015: {
                ContentLoader contentLoader = new ContentLoader(activity);
                String serialNo = getSerialAndPackageId()[0];
                String packageId = getSerialAndPackageId()[1];
                if (dataType.equals("81")) {
                    result = contentLoader.queryFaultCode(serialNo, onlineCodeLibs.get(currentIndex));
                } else if (dataType.equals("83")) {
                    result = contentLoader.queryFaultCodeHelp(serialNo, onlineCodeLibs.get(currentIndex));
                } else {
                    ArrayList<BasicOnlineCodeLib> codeLibs;
                    if (dataType.equals("86")) {
                        codeLibs = onlineCodeLibs;
                    } else {
                        if (!dataType.equals("26")) {
                            return result;
                        }
                        codeLibs = getSelectedSystemStatus().getOnlineFaultCodeList();
                    }
                    result = contentLoader.queryFaultCodeList(serialNo, packageId, codeLibs);
                }
                return result;
            }

            case 600016:
                return new ContentLoader(activity).downloadLogicData(getSerialAndPackageId()[0], onlineArithBean);

            // Reports the VIN for the current package id. It returns null in every case.
            case 600028:
                new ContentLoader(activity).reportVin(getDiagnoseStatusBean().getSoftPackageid());
                return null;

            case 600029:
                try {
                    SecretKeyAction secretKeyAction = new SecretKeyAction(activity);
                    SecretKeyRequest keyRequest = new SecretKeyRequest();
                    if (secretKeyList != null) {
                        Gson gson = new Gson();
                        // The stored JSON fragment is wrapped in braces to form an object. If that
                        // object has a "data" member, only that member becomes the request
                        // parameters.
                        String jsonData = "{" + secretKeyList.get(0).getJsonData() + "}";
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.has("data")) {
                            jsonData = jsonObject.getString("data");
                        }
                        SecretKeyRequestParam keyParam = gson.fromJson(jsonData, SecretKeyRequestParam.class);
                        JSONObject dataJson = new JSONObject(jsonData);
                        keyRequest.setUsername("");
                        keyRequest.setPassword("");
                        keyRequest.setData(keyParam);
                        JSONObject requestObject = new JSONObject();
                        requestObject.put("username", "");
                        requestObject.put("password", "");
                        requestObject.put("data", dataJson);
                        requestJson = requestObject.toString();
                    }
                    // An exception anywhere above leaves result null, which onSuccess answers with
                    // an empty "82".
                    result = secretKeyAction.requestSecretKey(requestJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;

            // 600030~600034：请求异常时返回null，不落入后续请求
            case 600030: {
                // The cached car info is cleared before the lookup; only a successful response
                // stores a new copy in onSuccess.
                PreferenceStore.getInstance(activity).putString("skyCarInfoResponse", "");
                SkyOfflineService skyService = new SkyOfflineService(activity);
                try {
                    return skyService.getCarInfo(DiagnoseConstants.VIN_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 600031: {
                SkyOfflineService skyService = new SkyOfflineService(activity);
                try {
                    // Uses the refresh token that a successful 600031 stored.
                    return skyService.refreshToken(PreferenceStore.getInstance(activity).getString("SKY_REFRESHTOKEN"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 600032: {
                SkyOfflineService skyService = new SkyOfflineService(activity);
                List<BasicOemReqSWBean> reports = reportData;
                // The JSON of the first report entry is sent when the list and that entry are
                // non-null; otherwise the local requestJson is sent.
                String reportJson = reports != null && reports.get(0) != null
                        ? reportData.get(0).getJsonData() : requestJson;
                try {
                    return skyService.reportUpgradeResult(reportJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 600033: {
                SkyOfflineService skyService = new SkyOfflineService(activity);
                // Provider and device ids come from the values a successful 600031 stored.
                String serviceProviderId = PreferenceStore.getInstance(activity).getString("SKY_SERVICEPROVIDERID");
                String deviceId = PreferenceStore.getInstance(activity).getString("SKY_DEVICEID");
                String keyId = PreferenceStore.getInstance(activity).getString("");
                try {
                    return skyService.requestMatchKey(serviceProviderId, deviceId, DeviceUtils.getDeviceInfo(activity), keyId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 600034: {
                SkyOfflineService skyService = new SkyOfflineService(activity);
                int keyIndex = PreferenceStore.getInstance(activity).getInt("", 0);
                try {
                    return skyService.findKeyById(keyIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            case 600035:
                return new ContentLoader(activity).queryDataStream(softIdOnline);

            case 600036:
                // Uploads the record at uploadIndex; handleUploadResult advances the index.
                return new ContentLoader(activity).uploadOfflineFile(uploadFiles.get(uploadIndex), null);

            case 600037: {
                ContentLoader contentLoader = new ContentLoader(activity);
                // The loader gets the Handler so download progress reaches the dialog.
                contentLoader.setHandler(handler);
                return contentLoader.downloadMultiFile(getSerialAndPackageId()[0], getSerialAndPackageId()[1], multFileBean);
            }

            case 600042:
            case 600043:
            case 600044:
            case 600045:
                // The action id tells the loader which of the four JSON queries to run.
                return new ContentLoader(activity).queryJsonData(requestData, actionId);

            case 600046:
                return new ContentLoader(activity).queryAdasInfo(getDiagnoseStatusBean().getSerialNum(), softId, divisionIndex);

            default:
                return null;
        }
    }

    /**
     * Turns a failed request into the reply its flow expects, so the engine is not left waiting.
     * Several cases reuse the success handlers with null to share their failure paths.
     */
    @Override
    public void onFailure(int actionId, int error_code, Object arg3) {
        switch (actionId) {
            case 20018:
                // Web query failures answer with an empty "2800" packet and drop any stored
                // result.
                sendToDiagnose("2800", new byte[]{});
                webQueryResult = "";
                break;

            case 600026:
                // Version check failure: the engine gets an empty "82" and diagnosis continues.
                diagCallback.sendData("82", new byte[]{});
                break;

            case 60001:
                // Help lookup failure closes the dialog and shows a network error. Home is not
                // re-enabled here, unlike the 60002 case.
                loadingDialog.dismiss();
                ToastUtils.showNotice(this.activity, R.string.common_network_error);
                if (showErrorToast)
                    showDiagnoseMessage("74", "ff", 3);
                break;

            case 60002:
                HomePageSettings.setHomeEnabled(this.activity, true);
                loadingDialog.dismiss();
                if (showErrorToast)
                    showDiagnoseMessage("74", "ff", 3);

                ToastUtils.showNotice(this.activity, R.string.common_network_error);
                break;

            // Web Query
            case 60003:// 查询
                Log.i("", "webquery failure result=");
                sendToDiagnose("2800", new byte[]{});
                webQueryResult = "";
                break;

            case 60004:// 下载
            case 60005:// 写入
                sendToDiagnose("82", new byte[]{});
                break;

            case 60008:// 算法下载
                sendDismissResult(false);
                break;

            case 60009:// 单个文件下载
                // A failed file counts as result 1 and the next file is still fetched.
                onDownloadItemDone(false);
                break;

            case 60040:
            case 60041:// 软件版本号
                LoadingDialogUtil.dismissAll(activity);
                // Version queries answer with an empty "107" packet.
                diagCallback.sendData("107", new byte[]{});
                break;

            case 600015:// 故障码
                // Handled like a null result, so the index logic in handleDtcResult decides
                // whether the sequence continues.
                handleDtcResult(null);
                break;

            case 600016:// 逻辑数据
                handleLogicData(null);
                break;

            case 600029:
            case 600030:
            case 600031:
            case 600033:
            case 600034:
                // Vehicle service failures answer with an empty "82" through the data handler.
                diagCallback.sendData("82", new byte[]{});
                break;

            case 600032:
                LoadingDialogUtil.dismissAll(activity);
                diagCallback.sendData("82", new byte[]{});
                break;

            case 600035:
                LoadingDialogUtil.dismissAll(activity);
                diagCallback.sendData("82", new byte[]{});
                break;

            case 600036:
                // A failed upload keeps its temporary record and the next record is still sent.
                handleUploadResult(false);
                break;

            case 600037:
                // The dialog may not exist if the flow was not started through downloadMultiFiles.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                sendToDiagnose("82", new byte[]{});
                break;

            case 600042:
                // Each JSON query reuses its result handler with null, which reports the failure
                // to the diagnosis side.
                handleDtcQueryResult(null);
                break;

            case 600043:
                handleJsonResponse(null);
                break;

            case 600044:
                handleSoftInfoResult(null);
                break;

            case 600045:
                handleDataStreamResult(null);
                break;

            case 600046:
                // Null sends the network error packet built by sendAdasResponse.
                sendAdasResponse(null);
                break;
        }
    }

    @Override
    public void onSuccess(int actionId, Object arg2) {
        String strResult;
        switch (actionId) {
            case 20018: {
                // Reply [status, 48, 0], where status is 1 when query.log was written and 0
                // otherwise.
                byte[] data = new byte[3];
                if (arg2 != null) {
                    data[0] = 1;
                    data[1] = 48;
                    data[2] = 0;
                    sendToDiagnose("2800", data);
                } else {
                    data[0] = 0;
                    data[1] = 48;
                    data[2] = 0;
                    sendToDiagnose("2800", data);
                }
                webQueryResult = "";
                break;
            }

            case 600026:
                if (arg2 != null) {
                    SoftMaxVersionResponse versionResponse = (SoftMaxVersionResponse) arg2;
                    // An up-to-date local version continues with an empty "82". An older one asks
                    // the user: OK broadcasts the exit intent, cancel continues with "82".
                    if (versionResponse.getCode() == 0) {
                        String onlineVersion = versionResponse.getSoftMaxVersionByName().getVersionNo().replace("", "").replace("", "");
                        String localVersion = DiagnoseFlow.getInstance().getOrCreateCarInfo().getSoftVersion().replace("", "").replace("", "");
                        Logger.debug("dev_key", "网上最新版本:" + onlineVersion);
                        if (StringUtils2.isVersionUpToDate(localVersion, onlineVersion)) {
                            sendToDiagnose("82", new byte[]{});
                        } else {
                            BaseDialog updateDialog = new MessageDialog(this.activity,
                                    R.string.onlineprogramming_need_update_diag_soft, false, false);
                            this.activity.registerDialog(updateDialog);
                            updateDialog.showButton1(R.string.okay, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent("com.renvenix.diagnose.exit");
                                    activity.sendBroadcast(intent);
                                }
                            });
                            updateDialog.showButton2(R.string.cancel, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendToDiagnose("82", new byte[]{});
                                }
                            });
                            updateDialog.show();
                        }
                    } else {
                        sendToDiagnose("82", new byte[]{});
                    }
                } else {
                    sendToDiagnose("82", new byte[]{});
                }
                break;

            case 60001:

                if (arg2 != null) {
                    HelpDocResponse helpDocResponse = (HelpDocResponse) arg2;
                    HelpDocResult helpDocResult = helpDocResponse.getGetHelpDocResult();
                    // The result code arrives as text and must be numeric for parseInt. Code 0
                    // stores the URL, queues 60002 and leaves the dialog open for the download.
                    int code = Integer.parseInt(helpDocResult.getCode());
                    if (code == 0) {
                        String url = helpDocResult.getUrl();
                        Log.i("test", "url=" + url);
                        helpUrl = url;
                        sendRequestAndShow(60002);
                        return;
                    } else if (code == 405) {
                        loadingDialog.dismiss();
                        if (showErrorToast)
                            showDiagnoseMessage("74", "ff", 3);
                        ToastUtils.showTip(activity, R.string.onlineprograming_tip_filenull_downfail);
                        return;
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.showTip(this.activity, R.string.load_data_failed);
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showTip(this.activity, R.string.load_data_failed);
                }

                if (showErrorToast)
                    showDiagnoseMessage("74", "ff", 3);
                break;

            case 60002:
                // Home is re-enabled and the dialog closed before the result is checked, so both
                // outcomes leave the UI usable.
                HomePageSettings.setHomeEnabled(this.activity, true);
                loadingDialog.dismiss();

                // A non-empty path opens the downloaded PDF in a viewer fragment without search or
                // buttons.
                if (arg2 != null && !"".equals((String) arg2)) {

                    File softPkSoftFile = new File((String) arg2);
                    Uri.fromFile(softPkSoftFile);

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("file_path", softPkSoftFile.getAbsolutePath());
                    bundle2.putBoolean("isShowSearch", false);
                    bundle2.putBoolean("isEnableSlide", true);
                    bundle2.putBoolean("isShowBtn", false);
                    bundle2.putBoolean("isOnlineHelp", showErrorToast);
                    bundle2.putString("title", activity.getString(R.string.onlinehelp_title));
                    Fragment pdfSearchFragment = new PdfSearchFragment();
                    pdfSearchFragment.setArguments(bundle2);
                    activity.addFragment(pdfSearchFragment, null, true);
                    return;
                }

                ToastUtils.showTip(this.activity, R.string.load_data_failed);
                if (showErrorToast)
                    showDiagnoseMessage("74", "ff", 3);
                break;

            // Web Query
            case 60003:// 查询
                strResult = (String) arg2;
                Log.i("", "webquery success result=" + strResult);

                // "800" shows the renewal dialog, "402" and "405" answer with an empty "2800", and
                // any other text is the query result, handed to 20018 through webQueryResult to be
                // written to query.log.
                if (strResult.equals("402") || strResult.equals("405") || strResult.equals("800")) {
                    if (strResult.equals("800")) {// 到期需提示续费
                        MessageDialog mMsgDlg = new MessageDialog(activity);
                        activity.registerDialog(mMsgDlg);
                        // With payment hidden, one button is shown: confirm in simple mode,
                        // upgrade otherwise. Otherwise both upgrade and payment are offered. Every
                        // button first sends the empty "2800" reply.
                        if (GDApplication.isPaymentHidden()) {
                            String title;
                            String showMessage;
                            String buttonText;
                            View.OnClickListener listener;
                            if (GDApplication.isSimpleMode()) {
                                title = activity.getString(R.string.dialog_title_default);
                                showMessage = "" + activity.getString(R.string.onlineprograming_tip_need_buy_no_mall);
                                buttonText = activity.getString(R.string.btn_confirm);
                                listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendToDiagnose("2800", new byte[]{});
                                    }
                                };
                            } else {
                                title = activity.getString(R.string.dialog_title_default);
                                showMessage = "" + activity.getString(R.string.onlineprograming_tip_need_buy_no_mall);
                                buttonText = activity.getString(R.string.connector_vercode_detail);
                                listener = new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        sendToDiagnose("2800", new byte[]{});
                                        // 升级
                                        AppUtils.openUpgrade(activity);
                                    }
                                };
                            }
                            mMsgDlg.showWithListener(title, showMessage, buttonText, listener);
                        } else {
                            mMsgDlg.showTwoButtons(activity.getString(R.string.dialog_title_default),
                                    "" + activity.getString(R.string.onlineprograming_tip_need_buy_no_mall),
                                    activity.getString(R.string.connector_vercode_detail),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            sendToDiagnose("2800", new byte[]{});
                                            // 升级
                                            AppUtils.openUpgrade(activity);
                                        }
                                    },
                                    activity.getString(R.string.mine_pay),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            sendToDiagnose("2800", new byte[]{});
                                            ObservableDataHelper.getInstance().recordEvent(getSerialAndPackageId()[0], "在线过期N800续费");
                                            AppUtils.openPayment(activity, getDiagnoseStatusBean().getSerialNum(), new int[0]);
                                        }
                                    });
                        }
                        return;
                    } else {// 没开通其他车型
                        sendToDiagnose("2800", new byte[]{});
                    }
                } else {
                    sendRequestAndShow(20018);
                    webQueryResult = strResult;
                    return;
                }
                break;

            case 60004:// 下载
                if (arg2 != null) {
                    BaseResponse baseResponse = (QueryResponse) arg2;
                    int code = baseResponse.getCode();

                    // Server code 200 writes the message to the requested file, or to
                    // "queryWebRet.Bin" when no name was given, and replies with that name.
                    if (code == 200) {// 成功
                        if (filePathDownload.isEmpty()) {
                            filePathDownload = "queryWebRet.Bin";
                        }
                        // If the write fails, for example because the name resolves outside the
                        // library directory, the reply is an empty "82".
                        if (writeQueryFile(baseResponse.getMessage(), filePathDownload) == 1) {
                            sendToDiagnose("82", new byte[]{});
                            return;
                        }

                        strResult = filePathDownload;
                        int length = strResult.length();

                        // Reply [0, lenHi, lenLo, 1, name, 0], where the length counts status,
                        // name and terminator. For "a.bin" that is 7 in a 10-byte buffer. The name
                        // is expected to have one UTF-8 byte per character.
                        byte[] data = new byte[length + 5];
                        data[0] = 0;
                        data[3] = 1;
                        data[1] = (byte) ((length + 2) >> 8 & 0xFF);
                        data[2] = (byte) ((length + 2) & 0xFF);
                        data[data.length - 1] = 0;

                        try {
                            System.arraycopy(strResult.getBytes("UTF-8"), 0, data, 4, length);
                            sendToDiagnose("82", data);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            sendToDiagnose("82", new byte[]{});
                        }

                    } else {// 失败,不处理
                        sendToDiagnose("82", new byte[]{});
                    }
                } else {
                    sendToDiagnose("82", new byte[]{});
                }
                break;

            case 60005:// 写入
                if (arg2 != null) {
                    // Every outcome of the write or upload answers with an empty "82".
                    int code = ((BaseResponse) arg2).getCode();

                    if (code == 200)
                        sendToDiagnose("82", new byte[]{});
                    else
                        sendToDiagnose("82", new byte[]{});
                } else {
                    sendToDiagnose("82", new byte[]{});
                }
                break;

            case 60008:// 算法下载
                // Arithmetic download: server code 0 counts as success; either way the progress
                // dialog closes with the "93" reply.
                if (arg2 != null && ((BaseResponse) arg2).getCode() == 0) {
                    sendDismissResult(true);
                } else {
                    sendDismissResult(false);
                }
                break;

            case 60009:// 单个文件下载
                if (arg2 != null) {
                    BaseResponse bResponse = (BaseResponse) arg2;
                    int result = bResponse.getCode();
                    // 200 and 1 both count as success; 1 also shows the trial-use notice.
                    if (result == 200 || result == 1) {
                        if (result == 1) {
                            ToastUtils.showNotice(activity, R.string.txt_use_on_trial);
                        }
                        onDownloadItemDone(true);
                    } else if (result == 800 || result == 812 || result == 820 || result == 821 || result == 822) {
                        showQueryFailureDialog(result);

                    } else {
                        // Other codes count as a failed file, the next file is fetched and a tip
                        // is shown for known codes.
                        onDownloadItemDone(false);

                        showErrorTip(result);
                    }
                } else {
                    onDownloadItemDone(false);
                }

                break;

            case 60040: {// 软件版本号
                LoadingDialogUtil.dismissAll(activity);
                // Network failure and non-zero server codes both answer with an empty "107".
                if (arg2 == null) {//网络异常
                    sendToDiagnose("107", new byte[]{});
                    return;
                }
                if (arg2 != null && arg2 instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) arg2;
                    if (response.getCode() != 0) {
                        int errorCode = response.getCode();
                        sendToDiagnose("107", new byte[]{});
                        return;
                    }
                }

                String strVersion = "";

                // On pad devices the version comes from the list entry whose package id equals
                // softPackageId; if none matches, the version stays empty.
                if (GDApplication.isPadDevice()) {
                    SoftVersionsResponse newVersion = (SoftVersionsResponse) arg2;
                    List<PadSoftItem> padSoftList = newVersion.getX431PadZenlaNo();
                    if (padSoftList != null)
                        for (PadSoftItem padSoft : padSoftList) {
                            if (softPackageId.equals(padSoft.getSoftPackageID())) {
                                strVersion = padSoft.getVersionNo();
                                strVersion = (!strVersion.startsWith("")) ? ("" + strVersion) : strVersion;
                                break;
                            }
                        }
                } else {
                    SoftMaxVersionResponse sofdaVersionResponse = (SoftMaxVersionResponse) arg2;
                    if (sofdaVersionResponse.getCode() == 0 && sofdaVersionResponse.getSoftMaxVersionByName() != null) {
                        strVersion = sofdaVersionResponse.getSoftMaxVersionByName().getVersionNo();
                        if (!strVersion.startsWith("")) {
                            strVersion = "" + strVersion;
                        }
                    }
                }

                // Reply [0, 0, version bytes, 0]. "V1.00" gives an 8-byte packet; an empty version
                // gives [0, 0, 0].
                byte[] data = new byte[strVersion.length() + 2 + 1];
                data[0] = 0;
                data[1] = 0;
                data[data.length - 1] = 0;
                System.arraycopy(strVersion.getBytes(), 0, data, 2, strVersion.length());

                sendToDiagnose("107", data);
                break;
            }

            case 60041: {// 分包软件版本号
                LoadingDialogUtil.dismissAll(activity);
                if (arg2 == null) {
                    sendToDiagnose("107", new byte[]{});
                    return;
                }
                if (arg2 != null && arg2 instanceof BaseResponse) {
                    BaseResponse response = (BaseResponse) arg2;
                    if (response.getCode() != 0) {
                        int errorCode = response.getCode();
                        sendToDiagnose("107", new byte[]{});
                        return;
                    }
                }

                String strVersion = "";
                LatestDivisionSoftsResponse divisionResponse = (LatestDivisionSoftsResponse) arg2;
                if (divisionResponse.isSuccess()) {
                    List subPackList = divisionResponse.getDiagSoftSubPackList();
                    Logger.info("", "allDivisionSoftDtoList=" + subPackList);
                    // The list is scanned to the end, so if several sub-packs share the key, the
                    // last one's version is sent.
                    for (DiagSoftSubPack subPack : (List<DiagSoftSubPack>) subPackList) {
                        if (!TextUtils.isEmpty(subPack.getSoftSubPackKey())
                                && subPack.getSoftSubPackKey().equals(divisionSoftId)) {
                            strVersion = subPack.getvNum();
                            if (!strVersion.startsWith("")) {
                                strVersion = "" + strVersion;
                            }
                        }
                    }
                }
                Logger.info("", "lastestDivisionVersion=" + strVersion);

                byte[] data = new byte[strVersion.length() + 2 + 1];
                data[0] = 0;
                data[1] = 0;
                data[data.length - 1] = 0;
                System.arraycopy(strVersion.getBytes(), 0, data, 2, strVersion.length());

                sendToDiagnose("107", data);
                break;
            }

            case 600015:// 故障码
                handleDtcResult(arg2);
                break;

            case 600016:// 逻辑数据
                handleLogicData(arg2);
                break;

            case 600029: {
                String result = "";
                SecretKeyResponse response = (SecretKeyResponse) arg2;
                // Result "1" carries the electronic key, which is forwarded as text; anything else
                // answers with an empty "82".
                if (response != null && "1".equals(response.getResult())) {
                    Logger.debug("dev_key", "SECRET_KEY received");
                    result = response.getRow().getElectronic_key();
                } else {
                    sendToDiagnose("82", new byte[]{});
                    return;
                }
                sendSkyDataToDiagnose(result);
                break;
            }

            case 600030: {
                BaseResponse carInfoResponse = (CarInfoResponse) arg2;
                // Code 0 forwards the car info as JSON and caches the same JSON under
                // "skyCarInfoResponse".
                if (carInfoResponse != null && carInfoResponse.getCode() == 0) {
                    Gson gson2 = new Gson();
                    sendSkyDataToDiagnose(gson2.toJson(carInfoResponse));//车辆信息
                    PreferenceStore.getInstance(activity).putString("skyCarInfoResponse", gson2.toJson(carInfoResponse));
                } else {
                    sendToDiagnose("82", new byte[]{});
                    return;
                }
                break;
            }

            case 600031:
                if (arg2 != null) {
                    LoginResponse response2 = (LoginResponse) arg2;
                    // Code 0 replies first, then stores the new tokens and the provider and device
                    // ids read by later 600031 and 600033 requests.
                    if (response2.getCode() == 0) {
                        sendToDiagnose("82", new byte[]{});
                        PreferenceStore.getInstance(activity).putString("SKY_TOKEN", response2.getResult().getToken());
                        PreferenceStore.getInstance(activity).putString("SKY_REFRESHTOKEN", response2.getResult().getRefreshToken());
                        PreferenceStore.getInstance(activity).putString("", response2.getResult().getUpdateTime());
                        PreferenceStore.getInstance(activity).putString("SKY_SERVICEPROVIDERID", response2.getResult().getServiceProviderId());
                        PreferenceStore.getInstance(activity).putString("SKY_DEVICEID", response2.getResult().getDeviceId());
                    } else {
                        sendToDiagnose("82", new byte[]{});
                        return;
                    }
                } else {
                    sendToDiagnose("82", new byte[]{});
                    return;
                }
                break;

            case 600032:
                LoadingDialogUtil.dismissAll(activity);
                if (arg2 != null) {
                    BaseResponse result = (BaseResponse) arg2;
                    // The reply is an empty "82" in both cases; only success shows the upload
                    // toast.
                    if (result.getCode() == 0) {
                        sendToDiagnose("82", new byte[]{});
                        ToastUtils.showTip(activity, R.string.report_show_upload_succeed);
                    } else
                        sendToDiagnose("82", new byte[]{});

                } else
                    sendToDiagnose("82", new byte[]{});

                break;

            case 600033:
                LoadingDialogUtil.dismissAll(activity);
                if (arg2 != null) {
                    KeyResponse keyResponse = (KeyResponse) arg2;
                    // Code 0 forwards the key JSON and stores the key id from the result.
                    if (keyResponse.getCode() == 0) {
                        sendSkyDataToDiagnose(new Gson().toJson(keyResponse));
                        PreferenceStore.getInstance(activity).putString("", keyResponse.getResult().getId());
                    } else {
                        sendToDiagnose("82", new byte[]{});
                        return;
                    }
                } else {
                    sendToDiagnose("82", new byte[]{});
                    return;
                }
                break;

            case 600034:
                LoadingDialogUtil.dismissAll(activity);
                if (arg2 != null) {
                    BaseResponse keyResponse = (KeyResponse) arg2;
                    if (keyResponse.getCode() == 0) {
                        sendSkyDataToDiagnose(new Gson().toJson(keyResponse));
                    } else {
                        sendToDiagnose("82", new byte[]{});
                        return;
                    }
                } else {
                    sendToDiagnose("82", new byte[]{});
                    return;
                }
                break;

            case 600035:
                LoadingDialogUtil.dismissAll(activity);
                if (arg2 != null) {
                    DataStreamResult dataStreamResult = (DataStreamResult) arg2;
                    if (dataStreamResult.getCode() != 0) {
                        sendToDiagnose("82", new byte[]{});
                        return;
                    }
                    List<BasicDataStreamBean> arrDS = dataStreamResult.getArrDS();
                    int dataTotal;
                    // Two layouts after the count byte: without language, 4 id bytes per item (an
                    // empty id gives 00000000); with language, title and unit each followed by 0.
                    // Two items without language give 2 * 4 + 1 = 9; one item ("RPM", "rpm") with
                    // language gives 1 + 4 + 4 = 9.
                    if (!SysListTopViewUtils.getInstance().isbGetDTC_DS_With_Langue()) {
                        dataTotal = arrDS.size() * 4 + 1;
                    } else {
                        dataTotal = 1;
                        for (int ii = 0; ii < arrDS.size(); ii++) {
                            dataTotal = dataTotal + (arrDS.get(ii).getTitle().length() + 1)
                                    + (arrDS.get(ii).getSrcUnit().length() + 1);
                        }
                    }
                    byte[] data = new byte[dataTotal + 3];
                    data[0] = 0;
                    data[1] = (byte) (dataTotal >> 8 & 0xFF);
                    data[2] = (byte) (dataTotal & 0xFF);
                    // Only the low 8 bits of the item count fit in this byte.
                    data[3] = (byte) arrDS.size();
                    int index = 4;
                    for (BasicDataStreamBean dataStreamBean : arrDS) {
                        if (!SysListTopViewUtils.getInstance().isbGetDTC_DS_With_Langue()) {
                            // Each id is converted from hex to bytes and exactly 4 bytes are
                            // copied, so ids must be 8 hex digits.
                            System.arraycopy(ByteHexHelper.hexStringToBytes(TextUtils.isEmpty(dataStreamBean.getId())
                                    ? "00000000" : dataStreamBean.getId()), 0, data, index, 4);
                            index += 4;
                            continue;
                        }
                        int titleLen = dataStreamBean.getTitle().length();
                        System.arraycopy(dataStreamBean.getTitle().getBytes(), 0, data, index, titleLen);
                        index += titleLen;
                        data[index] = 0;
                        index++;
                        int unitLen = dataStreamBean.getSrcUnit().length();
                        System.arraycopy(dataStreamBean.getSrcUnit().getBytes(), 0, data, index, unitLen);
                        index += unitLen;
                        data[index] = 0;
                        index++;
                    }
                    sendToDiagnose("82", data);
                }
                break;

            case 600036:
                if (arg2 != null && ((BaseResponse) arg2).isSuccess()) {
                    handleUploadResult(true);
                } else {
                    handleUploadResult(false);
                }
                break;

            case 600037:
                if (arg2 != null) {
                    BaseResponse baseResponse = (BaseResponse) arg2;
                    int result = baseResponse.getCode();
                    // Code 0 means the message holds the local path of the downloaded zip. It is
                    // unpacked into the library path plus the local menu on a separate thread, and
                    // then deleted. The dialog and the "82" reply are left to the Handler's
                    // complete or error event.
                    if (result == 0) {
                        final String zipUrl = baseResponse.getMessage();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils2.unzipFile(zipUrl, PathUtils.getDiagnoseRoot() + DiagnoseConstants.DIAGNOSE_LIB_PATH
                                        + multFileBean.getLocalMenu(), true, new DownloadProgressListener());
                                FileUtils2.deleteFile(zipUrl);
                            }
                        }).start();
                        return;
                    }
                    sendToDiagnose("82", new byte[]{});
                } else {
                    ToastUtils.showTip(activity, R.string.onlineprograming_tip_network_downfail);
                    sendToDiagnose("82", new byte[]{});
                }
                loadingDialog.dismiss();
                break;

            case 600042:
                handleDtcQueryResult(arg2);
                break;

            case 600043:
                handleJsonResponse(arg2);
                break;

            case 600044:
                handleSoftInfoResult(arg2);
                break;

            case 600045:
                handleDataStreamResult(arg2);
                break;

            case 600046:
                sendAdasResponse(arg2);
                break;
        }
    }

    /**
     * Carries progress and unzip events to the dialog on the thread that created this object. what
     * MSG_WHAT_TO_UI carries a subcode in arg2 and a percentage in arg1; MSG_WHAT_TO_PROGRESS only
     * moves the bar.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int percent = msg.arg1;
            switch (msg.what) {
                case MSG_WHAT_TO_UI:
                    switch (msg.arg2) {
                        case MSG_SUBCODE_PROGRESS:
                            // The first progress event (percent 0, also sent by start) switches
                            // the dialog text to the unzip state.
                            if (percent == 0) {
                                String strMsg = activity.getResources().getString(R.string.down_state_7);
                                loadingDialog.setDialogMessage(strMsg);
                            }
                            if (progressBar == null) {
                                return;
                            }
                            progressBar.setProgress(percent);
                            break;
                        case MSG_SUBCODE_COMPLETE:
                            // Unzip finished or failed: the dialog closes and the engine gets an
                            // empty "82".
                            loadingDialog.dismiss();
                            sendToDiagnose("82", new byte[]{});
                            break;
                        case MSG_SUBCODE_ERROR:
                            ToastUtils.showTip(activity, R.string.onlineprogramming_unzip_error);
                            loadingDialog.dismiss();
                            sendToDiagnose("82", new byte[]{});
                            break;
                    }
                    break;
                case MSG_WHAT_TO_PROGRESS:
                    if (progressBar == null) {
                        return;
                    }
                    progressBar.setProgress(percent);
                    break;
            }
        }
    };

    /**
     * Subcodes are read from arg2 and what values from what, so both sets can reuse 0 and 1.
     */
    private final static int MSG_SUBCODE_PROGRESS = 0;
    private final static int MSG_SUBCODE_COMPLETE = 1;
    private final static int MSG_SUBCODE_ERROR = 2;
    private final static int MSG_WHAT_TO_PROGRESS = 0;
    private static final int MSG_WHAT_TO_UI = 1;

    /**
     * 解压进度回调，转发到界面线程
     */
    public class DownloadProgressListener implements ProgressCallback {

        @Override
        public void onComplete() {
            // Completion is posted to the Handler, which closes the dialog and replies to the
            // engine.
            Message msg = handler.obtainMessage(MSG_WHAT_TO_UI, 0, MSG_SUBCODE_COMPLETE);
            handler.sendMessage(msg);
        }

        @Override
        public void onProgress(int progress, int total) {
            // Turns a count into a percentage for the bar: 3 of 12 gives 25. total must be greater
            // than 0.
            int fileProgress = progress * 100 / total;
            Message msg = handler.obtainMessage(MSG_WHAT_TO_UI, fileProgress, MSG_SUBCODE_PROGRESS);
            handler.sendMessage(msg);
        }

        @Override
        public void onError(int errCode, Throwable e) {
            // Any unzip error becomes the same error event; the error code and exception are not
            // passed on.
            Message msg = handler.obtainMessage(MSG_WHAT_TO_UI, 0, MSG_SUBCODE_ERROR);
            handler.sendMessage(msg);
        }

        @Override
        public void start() {
            // Posted as progress 0, which makes the Handler show the unzip state text.
            Message msg = handler.obtainMessage(MSG_WHAT_TO_UI, 0, MSG_SUBCODE_PROGRESS);
            handler.sendMessage(msg);
        }
    }

    /**
     * mapErrorCode 提示服务器错误码并转换为回复诊断的错误字节
     */
    public final byte mapErrorCode(final int errorCode) {
        // Shows a toast for known server codes and returns the byte the engine expects: 771 gives
        // -18, 615 gives -19, 616 gives -20, 614 gives -21. -1 and -4 only show a toast; they and
        // all other codes return 0, which callers treat as "no mapping".
        byte retErrCode = 0;

        if (errorCode == 771) {
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.onlineprograming_tip_cc_sn_not_match);
            ToastUtils.showTipText(activity, showMessage);
            retErrCode = -18;
        } else if (errorCode == 615) {
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.onlineprograming_tip_clock_count_over);
            ToastUtils.showTipText(activity, showMessage);
            retErrCode = -19;
        } else if (errorCode == 616) {
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.mine_check_error);
            ToastUtils.showTipText(activity, showMessage);
            retErrCode = -20;
        } else if (errorCode == 614) {
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.onlineprograming_tip_requse_count_over);
            ToastUtils.showTipText(activity, showMessage);
            retErrCode = -21;
        } else if (errorCode == -1) {// 没有网络
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.feedback_error_tips_658);
            ToastUtils.showTipText(activity, showMessage);
        } else if (errorCode == -4) {
            String showMessage = "" + errorCode + "\n";
            showMessage += activity.getResources().getString(R.string.onlineprograming_tip_clock_count_over);
            ToastUtils.showTipText(activity, showMessage);
        }

        return retErrCode;

    }


    /**
     * Queues the arithmetic file download (60008) and shows the progress dialog; sendDismissResult
     * closes it when the result arrives.
     */
    public final void showDownloadDialog() {
        sendRequestCode(60008);
        sendRequestAndShow(60008);

        if (progressDialog != null) {
            String strMsg = activity.getResources().getString(R.string.custom_diaglog_message);
            progressDialog.setProgressMessage(strMsg);
            progressDialog.show();
        }
    }

    /**
     * handleDtcQueryResult(故障码查询信息)
     *
     * @param objResponse
     *            void
     */
    public final void handleDtcQueryResult(Object objResponse) {
        // Handles the JSON DTC query (600042). The list is cleared first, then one bean per server
        // item is built. An online help path replaces any plain help text and marks it as HTML.
        LoadingDialogUtil.dismissAll(activity);
        faultCodeList.clear();

        DtcResponse dtcResponse = (DtcResponse) objResponse;
        if (dtcResponse != null && (dtcResponse.getCode() == 0)) {
            ArrayList<DtcItem> dtcItems = dtcResponse.getDtc_info();
            for (int i = 0; i < dtcItems.size(); i++) {
                DtcItem dtcItem = dtcItems.get(i);
                BasicFaultCodeBean basicFaultCodeBean = new BasicFaultCodeBean();
                basicFaultCodeBean.setTitle(dtcItem.getCode());
                basicFaultCodeBean.setContext(dtcItem.getDesc());

                if (!TextUtils.isEmpty(dtcItem.getHelp()))
                    basicFaultCodeBean.setHelp(dtcItem.getHelp());

                basicFaultCodeBean.setDtcBtnType(dtcItem.getDtc_butt());

                if (!TextUtils.isEmpty(dtcItem.getOl_hpath())) {
                    basicFaultCodeBean.setHelpIsHtml(true);
                    basicFaultCodeBean.setHelp(dtcItem.getOl_hpath());
                }

                basicFaultCodeBean.setStatus(dtcItem.getSta());
                basicFaultCodeBean.setSamllCode(dtcItem.getScode_desc());
                faultCodeList.add(basicFaultCodeBean);
            }

            // 附加清除DTC属性
            if (dtcResponse.getClr_butt() == 1) {
                SysListTopViewUtils.getInstance().setBtnTypeInSystemDTC(SysListTopViewUtils.SS_TCODE_CDTC);
            }

            // Full-screen flag 1 sends the list through the fault code callback; otherwise it goes
            // to the top view. A live web session also gets a JSON copy.
            if (dtcResponse.getDtc_dispt() == 1) {// 是否全屏
                diagCallback.returnToCarIcon().onDiagnoseFaultCodeDataCallback("81", faultCodeList, null);
            } else {
                SysListTopViewUtils.getInstance().setDTCsAfterQueryOnline(faultCodeList);
            }

            if (MainActivity.isWebSessionActive()) {
                sendDtcJson(dtcResponse);
            }

        } else {
            int errorCode = 0;
            String errorMsg = "";
            int codeVer = 0;

            // A null response is reported as "no data" with the message "Return no data!" and code
            // version 2; otherwise the server's own values are passed on.
            errorCode = dtcResponse == null ? SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NOT_GET_DATA : dtcResponse.getCode();
            errorMsg = dtcResponse == null ? "Return no data!" : dtcResponse.getMessage();
            codeVer = dtcResponse == null ? 2 : dtcResponse.getCode_ver();

            SysListTopViewUtils.getInstance().retDiagWhenFailureWithCodeVer(SysListTopViewUtils.DATA_TYPE_ONLINE_QUERY_WITH_JSON_DTC,
                    errorCode, errorMsg, codeVer);
            if (MainActivity.isWebSessionActive()) {
                sendDtcJson(null);
            }
        }
    }

    /**
     * initDownloadUrls 取下载地址
     *
     * @param getDivisionUrl
     *            void
     */
    public final void initDownloadUrls(boolean getDivisionUrl) {
        // 取下载地址
        ConfigStore configStore = ConfigStore.getInstance(activity);
        // The breakpoint-resume preference decides which configured action supplies downloadUrl.
        // Pad devices asking for division URLs use a fixed pair for the test or production server
        // instead, and only that path sets freeDownloadUrl.
        boolean bEnableBreakpointResume = PreferenceStore.getInstance(activity)
                .getBoolean("enable_breakpointresume", false);
        try {
            if (bEnableBreakpointResume) {
                if (GDApplication.isPadDevice() && getDivisionUrl) {
                    if (GDApplication.isTestServer()) {
                        downloadUrl = "http://download-test.example:8000/opendiag/downloadDiagSoftForDiag.action?";
                        freeDownloadUrl = "http://download-test.example:8000/opendiag/downloadFreeDiagSoftForDiag.action?";
                    } else {
                        downloadUrl = "https://download.example/opendiag/downloadDiagSoftForDiag.action?";
                        freeDownloadUrl = "https://download.example/opendiag/downloadFreeDiagSoftForDiag.action?";
                    }
                } else {
                    downloadUrl = configStore.getUrl(ServiceActions.diagSoftBreakpointAction);
                }
            } else {
                if (GDApplication.isPadDevice() && getDivisionUrl) {
                    if (GDApplication.isTestServer()) {
                        downloadUrl = "http://download-test.example:8000/opendiag/downloadDiagSoftForDiag.action?";
                        freeDownloadUrl = "http://download-test.example:8000/opendiag/downloadFreeDiagSoftForDiag.action?";
                    } else {
                        downloadUrl = "https://download.example/opendiag/downloadDiagSoftForDiag.action?";
                        freeDownloadUrl = "https://download.example/opendiag/downloadFreeDiagSoftForDiag.action?";
                    }
                } else {
                    downloadUrl = configStore.getUrl(ServiceActions.downloadDiagSoftWs);
                }
            }
        } catch (RequestException e) {
            // If the configuration lookup fails, the fields keep their previous values.
            e.printStackTrace();
        }

    }

    public final void queryDiagSoftVersion() {
        // Queues the ADAS information query with softId and divisionIndex; sendAdasResponse
        // answers it.
        sendRequestCode(600046);
        sendRequestAndShow(600046);
        LoadingDialogUtil.showWithCancelable(activity, activity.getString(R.string.please_wait), true);
    }

    /**
     * handleSoftInfoResult 处理在线获取的软件信息
     *
     * @param objResponse
     *            void
     */
    public final void handleSoftInfoResult(Object objResponse) {
        // Handles the software info JSON query (600044). A null result reports "no data" under the
        // software info type; otherwise the raw JSON goes back through retJson2Diagnose.
        LoadingDialogUtil.dismissAll(activity);

        JsonDataResponse jsonDataResponse = (JsonDataResponse) objResponse;
        if (jsonDataResponse == null) {
            SysListTopViewUtils.getInstance().retDiagWhenFailureWithCodeVer(SysListTopViewUtils.DATA_TYPE_ONLINE_QUERY_WITH_JSON_SQINFO,
                    SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NOT_GET_DATA, "", 2);
            return;
        }

        String strResult = jsonDataResponse.getJsonData();
        SysListTopViewUtils.getInstance().retJson2Diagnose(strResult);
    }

    public void setFaultCodeFlag() {
    }
}
