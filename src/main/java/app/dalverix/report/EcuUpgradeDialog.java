package app.dalverix.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.calleza.cybersdk.CyberSDK;
import com.calleza.cybersdk.alg.HashAlgorithm;

import app.core.util.PreferenceStore;
import app.util5.CarInfo;
import app.can.host.DiagnoseController;
import app.net.BaseBean;
import app.diag.dms.model.DiagLogManager;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.DownloadPacket;
import app.diag.dms.model.EcuListResponse;
import app.base.diag.data.model.FlashReportHelper;
import app.diag.dms.model.SoftVersionRecord;
import app.diag.dms.model.HistorySoftVersionResponse;
import app.base.diag.data.model.InitialSoftAddress;
import app.base.diag.data.model.InitialSoftAddressResponse;
import app.diag.dms.model.SessionHolder;
import app.base.diag.data.model.SoftDownloadAddress;
import app.base.diag.data.model.SoftDownloadAddressResponse;
import app.diag.dms.model.SoftDownloadInfo;
import app.diag.dms.model.SoftwareVersionInfo;
import app.diag.dms.model.UpdateUtils;
import app.diag.dms.model.UpgradeTask;
import app.diag.dms.model.ValueHolder;
import chery.diag.report.upload.TaskListener;
import chery.diag.report.upload.UploadTaskManager;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.core.pro.utils.file.FileUtils;
import app.diagnose.support.ini.ProgressCallback;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.SpinnerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for FlashRequestTask replies and as the adapter's SelectionListener, so
 * server results arrive in onProgress and onFileReady and row events arrive in onItemAction and
 * onCheckChanged.
 */
public class EcuUpgradeDialog  extends BaseDialog implements DownloadProgressListener ,UpgradeListAdapter.SelectionListener{
    private static final String TAG =EcuUpgradeDialog.class.getSimpleName() ;
    private ListView ecuListView;
    /**
     * Holds every server version entry of the rows built from versionInfo. queryAddresses joins
     * the codes of rows that are checked and not yet downloaded into one version request.
     */
    private List<SoftwareVersionInfo> ecuList;
    private UpgradeListAdapter   ecuAdapter;
    /**
     * Fixed pool shared by SignVerifyTask and ZipTask, so at most two verifications or unzips run
     * at the same time.
     */
    private ThreadPoolExecutor executor;
    private Button skipButton;
    private Button actionButton;
    /**
     * Sends the history, version and upload requests. Its replies reach this dialog because the
     * constructor registers the dialog as its listener.
     */
    private FlashRequestTask reportSender;

    //仅用于处理后台多线程执行结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A SignVerifyTask has finished: obj is the UpgradeTask, and arg2 is 2 when the
                // signature verified and 1 when it did not or its data was missing.
                case 4://验签返回
                    // The row is matched by identity and must still be in state 4. A late message
                    // for a row object that is no longer in the adapter, or no longer verifying,
                    // does nothing.
                    for(UpgradeTask item:ecuAdapter.getItems()){
                        if(item==msg.obj&&item.getState()==4){
                            // Unverified packet: the row goes to state 5 and is counted off
                            // without unzipping, so the batch can still finish. sendFlashData
                            // later skips the row because it only takes state 8.
                            if(msg.arg2==1) {
                                item.setState(5);
                                ecuAdapter.notifyDataSetChanged();
                                // The guarded decrement keeps pendingCount from going below zero.
                                // The last packet to settle triggers sendFlashData.
                                if (pendingCount > 0) {
                                    pendingCount--;
                                }
                                if (pendingCount == 0) {
                                    sendFlashData();
                                }
                            }else{
                                // Verified packet: the percent is reset so the list shows unzip
                                // progress from 0, and the row stays in state 7 while ZipTask
                                // runs. The count is lowered later, when ZipTask posts what=7 with
                                // arg1=1.
                                item.setState(7);
                                item.setUpdatePercent(0);
                                ecuAdapter.notifyDataSetChanged();
                                executor.submit(new ZipTask(item.getFlashFileZipName(),item.getFlashFileZipPath(),item));
                            }

                        }
                    }

                    break;

                // Unzip progress or unzip result. The list is redrawn every time, but only arg1 ==
                // 1, which ZipTask.run posts once per packet, counts a packet as settled. Messages
                // from the progress callback carry arg1 0 and never touch the count.
                case 7:
                    ecuAdapter.notifyDataSetChanged();
                    if(msg.arg1==1){
                        if (pendingCount > 0) {
                            pendingCount--;
                        }
                        if (pendingCount == 0) {
                            sendFlashData();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //尚未处理完成的下载任务数
    private int pendingCount;
    private CheckBox selectAllBox;
    /**
     * Set through setSelectedEcu and merged with taskConfig when the report data is uploaded after
     * the PDF is saved.
     */
    private String selectedEcu;
    /**
     * The row whose history control was tapped last. onItemAction sets it before showHistoryPopup
     * reads its history list.
     */
    private UpgradeTask selectedItem;
    /**
     * Receives every "82" command: the flash path list, the chosen history version, progress
     * acknowledgements and the end-of-report signals.
     */
    private DiagnoseController flashCommander;
    /**
     * Maps an ECU name to the local file names queued for it. It is created lazily by updateTasks
     * or updateHistoryTasks and is used after flashing to delete the files of rows that ended in
     * state 14.
     */
    private Map<String,List<String>> downloadMap;
    /**
     * Holds the ECU names of rows that flash from the controller's file lists instead of server
     * versions. queryAddresses sends these names with the VIN through uploadVersion.
     */
    private List<ValueHolder> ecuFileList;
    /**
     * Maps an ECU name to the file list from the controller. The 103 reply uses it to build one
     * download URL per file.
     */
    private Map<String,List<BasicECUFlashShowBean.ECUFlshFileInfo>> ecuFileInfoMap;
    private TextView titleView;
    /**
     * Set to 1 by each start sequence and back to 0 only by onUpgradeFinished, updateTasks and
     * updateHistoryTasks. The action button refuses to start while it is not 0.
     */
    private int flashStep ;  //刷写阶段 ，0表示空闲,1表示刷写中
    /**
     * Starts at 0 for each run. Whichever of the two address requests, or a network error
     * callback, ends first sets it to 1, so the second one knows both are done and starts the
     * downloads. queryAddresses also sets it when one side has nothing to request.
     */
    private  int  queryDone; //是否获取各ECU最新版本下载地址任务已完成
    /**
     * VIN read from PreferenceStore in the constructor and again in refresh. It is sent with the
     * history query and with the version upload for local-file rows.
     */
    private String storedVin ;
    private View anchorView;
    private  SpinnerPopup historyPopup ;
    /**
     * True when a batch ended with no successful download. The skip button then shows a retry
     * label and reruns queryAddresses for the rows not yet in state 3.
     */
    private boolean retryDownload;
    //记录当前正在刷写的ECU索引
    private int currentIndex = -1 ;
    private View historyTitleView;

    /**
     * JSON report text from UpdateUtils.buildUpdateReport. An empty value means no report has been
     * built yet: the buttons build one before saving, and resultReceiver uploads only when it is
     * non-empty.
     */
    private String taskConfig;
    Context mContext;
    /**
     * PDF path composed in saveReport. It is sent with the report data only for server types 1 and
     * 3.
     */
    private String reportPath;
    /**
     * Maps an ECU name to its row. queryAddresses and the download listeners look rows up here, so
     * every ECU in ecuList and ecuFileList needs an entry.
     */
    private Map<String, UpgradeTask> ecuItemMap;
    /**
     * Maps a version code to its version info. The 102 reply uses it to trace each download
     * address back to its ECU, package type and index.
     */
    private Map<String, SoftwareVersionInfo> taskMap;


    /**
     * Makes the window background transparent and full width before the views are built.
     * setCancelable(false) and setCanceledOnTouchOutside(false) keep back presses and outside
     * touches from closing the dialog.
     */
    public EcuUpgradeDialog(Context context, DiagnoseController flashController) {
        super(context);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));//去空白边距
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mContext = context;
        // Registering the dialog as listener routes every reply of reportSender to onProgress and
        // onFileReady.
        reportSender=new FlashRequestTask(context);
        reportSender.setListener(this);
        flashCommander = flashController;
        // The collections are created once and reused; clearData empties them for each new task
        // list.
        ecuList =new ArrayList<>();
        ecuFileList = new ArrayList<>();
        taskMap = new HashMap<>();
        ecuFileInfoMap = new HashMap<>();
        ecuItemMap = new HashMap<>();
        storedVin = PreferenceStore.getInstance(mContext).getString("");
        // Fixed pool of two threads. The cast relies on Executors.newFixedThreadPool returning a
        // ThreadPoolExecutor.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setAutoDismiss2(false);
        // Views and listeners must exist before updateTasks or updateHistoryTasks run, because
        // both touch the buttons and the adapter.
        initUpgradeViews();

    }
    /**
     * Verifies one downloaded packet on the pool. It finds the signature file and the zip among
     * the packet's URL beans, checks the zip's signature and reports to the handler with what=4
     * and the row as obj.
     */
    public class SignVerifyTask implements Runnable{
        DownloadPacket bean ;
        UpgradeTask item ;
        public SignVerifyTask(DownloadPacket bean1,UpgradeTask item1){
            bean  =bean1;
            item =item1;
        }

        @Override
        public void run() {
            List<DownloadPacket.UrlBean> urlBeans = bean.getUrlBeans();
            if (urlBeans != null && urlBeans.size() > 0) {
                String rsaFilePath = "";
                String filePath = "";
                boolean isChecked = false;
                String rsaStr = "", signatureValue = "";
                // Scans every bean. If several .rsa or .zip files are present, the last one of
                // each kind is used.
                for (int k = 0; k < urlBeans.size(); k++) {
                    if (urlBeans.get(k).getFileName().endsWith(".rsa")||urlBeans.get(k).getFileName().endsWith(".RSA")) {

                        // The .rsa file is read whole and parsed as JSON. A parse failure is only
                        // logged and leaves the strings empty, so the check below posts a failure.
                        rsaStr = FileUtils.readFileToString(urlBeans.get(k).getFilePath()
                                + "/" + urlBeans.get(k).getFileName());
                        if(!TextUtils.isEmpty(rsaStr)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(rsaStr);
                                filePath = jsonObject.getString("");
                                // signature holds the hex text of the signature. The other value
                                // read just above is Base64-decoded later and passed as the first
                                // verify argument.
                                signatureValue = jsonObject.getString("signature");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The zip's full path becomes the file whose signature is checked.
                    if (urlBeans.get(k).getFileName().endsWith(".zip")||urlBeans.get(k).getFileName().endsWith(".ZIP")) {

                        rsaFilePath = urlBeans.get(k).getFilePath() + "/"
                                + urlBeans.get(k).getFileName();

                    }
                }


                // All three inputs must be present. Otherwise no verification is attempted and
                // failure (arg2 1) is posted.
                if (!TextUtils.isEmpty(rsaFilePath) && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(signatureValue)) {
                    // Spaces are removed before the hex text is decoded into signature bytes.
                    String newSignatureValue = signatureValue.replaceAll(" ","");
                    newSignatureValue = newSignatureValue.replaceAll("", ",");
                    newSignatureValue = newSignatureValue.replaceAll("", "");
                    newSignatureValue = newSignatureValue.replaceAll("", "");
                    newSignatureValue = newSignatureValue.replaceAll(",", "");
                    try {
                        // Runs the signature library's RSA-PSS check with SHA-512 over the zip
                        // file. Any exception, including malformed Base64 or hex input, is caught
                        // and leaves isChecked false.
                        isChecked = CyberSDK.getInstance().verifySignRSAPSS( Base64.decode(filePath.getBytes()),Hex.decode(newSignatureValue),
                                HashAlgorithm.SC_SHA512_RSA_PSS,rsaFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DiagLogManager.getInstance(mContext).writeLog("", "isChecked=" + isChecked, false);
                    // The handler's case 4 ignores arg1. arg2 2 means verified and 1 means not
                    // verified.
                    Message msg = handler.obtainMessage(4, 1, isChecked ? 2 : 1, item);//2 验签成功
                    handler.sendMessage(msg);
                }
                else{
                    Message msg = handler.obtainMessage(4, 1, 1, item);
                    handler.sendMessage(msg);
                }

            }
        }
    }

    /**
     * Unpacks a verified zip into its own folder. It then posts the single what=7, arg1=1 message
     * that counts the packet as settled, whether unzipping worked or not.
     */
    public class ZipTask implements  Runnable{

        String zipName = null;


        String zipPath ;



        UpgradeTask item = null;

        public ZipTask(String name, String path,UpgradeTask item1) {

            zipName = name;

            zipPath = path;

            item = item1;
        }


        @Override
        public void run() {
            ZipProgressCallback callback = new ZipProgressCallback(item, zipPath);
            // Extracts zipPath/zipName into zipPath/. The callback streams progress to the list
            // while this call runs, and the returned text decides the outcome.
            String message = FileUtils.unzip(zipPath+"/" + zipName, zipPath + "/",false,  callback);
            DiagLogManager.getInstance(mContext).writeLog("", "ZipThread message=" + message+",ZipThread filePath="+ zipPath, false);
            Message msg ;
            // Only a result equal to "success", ignoring case, gives state 8, which is the state
            // sendFlashData picks up. Any other result gives state 9, and the row is left out of
            // the flash list.
            if ("success".equalsIgnoreCase(message)) {
                item.setUpdatePercent(100);
                item.setState(8);
                msg = handler.obtainMessage(7, 1, 0);//0 zip success
            }
            else{
                item.setState(9);
                msg = handler.obtainMessage(7, 1, 1);//1 zip failed
            }
            handler.sendMessage(msg);
        }
    }


    /**
     * Mirrors unzip progress onto the row. Every message it posts carries arg1 0, so it only
     * redraws the list and never changes pendingCount.
     */
    public class ZipProgressCallback implements ProgressCallback {

        private UpgradeTask item=null ;
        private String filePath;
        public ZipProgressCallback(UpgradeTask item1,String  path){
            item = item1 ;
            filePath = path ;

        }
        @Override
        public void onComplete() {
            // A null item turns this and the other result callbacks into no-ops.
            if(null!=item){
                item.setUpdatePercent(100);
                item.setState(8);
                Message msg = handler.obtainMessage(7, 0, 0);//0 redraw only; ZipTask counts the end
                handler.sendMessage(msg);
            }

        }

        @Override
        public void onError(int code, Throwable e) {
            if(null!=item) {
                item.setState(9);
                Message msg = handler.obtainMessage(7, 0, 1);//0 redraw only; ZipTask counts the end
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onProgress(int current, int total) {
            if(null!=item){
                // total must be positive for this integer division. For example, current 45 of
                // total 150 gives 30 percent.
                int percent = (current*100)/total;
                // Only multiples of 3 are posted, to limit redraws: 30 is sent, 31 and 32 are not,
                // and 0 and 99 pass. The value 100 arrives through onComplete or ZipTask instead.
                if(percent%3 ==0){
                    item.setUpdatePercent(percent);
                    Message msg = handler.obtainMessage(7, 0, 0);//0 表示进度更新
                    handler.sendMessage(msg);
                }

            }

        }

        @Override
        public void start() {
            item.setUpdatePercent(0);
        }
    }


    /**
     * Empties the per-run collections, including ecuItemMap, so rows from an earlier task list are
     * not looked up again. The callers clear downloadMap separately.
     */
    public void clearData(){
       ecuList.clear();
        ecuFileList.clear();
        ecuFileInfoMap.clear();
        taskMap.clear();
        ecuItemMap.clear();
    }

    /**
     * 请求后台服务保存PDF报告
     */
    public void sendReportIntent() {
        // The report data is the shared FlashReportHelper.flashReport. The service's outcome comes
        // back as a broadcast handled by resultReceiver, so registerResultReceiver must have run
        // first.
        Intent pdfIntent = new Intent(getContext(),
                ReportIntentService.class);
        pdfIntent.setAction("com.renvenix.report.action_save");
        pdfIntent.putExtra("reprot_type",
                "chery_flash_pdf");
        pdfIntent.putExtra("reportInfo",
                FlashReportHelper.flashReport);
        getContext().startService(pdfIntent);
    }


    /**
     * 上报VIN及已勾选的ECU列表
     */
    private void sendSelection(){
        // The payload holds the VIN and a Detail array with one object per checked row carrying
        // its ECU name; for example, two checked rows give a two-element array.
        JSONObject json = new JSONObject();
        try {
            json.put("", storedVin);
            JSONArray jsonArray = new JSONArray();
            for (int m = 0; m < ecuAdapter.getItems().size(); m++) {

                if (ecuAdapter.getItems().get(m).isChecked()) {
                    JSONObject object = new JSONObject();
                    object.put("", ecuAdapter.getItems().get(m).getEcu());
                    jsonArray.put(object);
                }
            }
            json.put("Detail", jsonArray);
            // Starts the history query. The 104 branches of onProgress and onFileReady dismiss the
            // loading dialog and lead on to the pre-flash confirmation.
            reportSender.startHistoryQuery(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Inflates the layout, binds an empty adapter with this dialog as its selection listener, and
     * wires the select-all box and both buttons. Rows arrive later through refreshEcuList.
     */
    private void initUpgradeViews() {

        setContentView(R.layout.dialog_ecu_update);
        skipButton =findViewById(R.id.bt_ecu_upgrade_skip);
        titleView = findViewById(R.id.tv_title);
        actionButton =  findViewById(R.id.bt_ecu_upgrade_opration);
        ecuListView =  findViewById(R.id.listview_ecu_upgrade);
        selectAllBox = findViewById(R.id.cbox_item_all);
        historyTitleView= findViewById(R.id.fl_history_version_title);
        titleView.setText(mContext.getResources().getString(R.string.chery_ecu_upgrade_dialog_title));
        ecuAdapter =new UpgradeListAdapter(mContext, new ArrayList<UpgradeTask>(),EcuUpgradeDialog.this);
        ecuListView.setAdapter(ecuAdapter);
        skipButton.setBackground(  AppUtils.getButtonBackground(getContext(), true));

        // Select-all toggles only rows that are not forced. Forced rows keep the checked state
        // they got when the list was built, so unchecking all still leaves them selected.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<UpgradeTask> listData = ecuAdapter.getItems();
                if (listData != null && listData.size() > 0) {
                    for (int n = 0; n < listData.size(); n++) {
                        boolean isForceUpgrade = listData.get(n).isForceUpdate();
                        if (isChecked) {
                            if (!isForceUpgrade) {
                                listData.get(n).setChecked(true);
                            }
                        } else {
                            if (!isForceUpgrade) {
                                if (listData.get(n).isChecked())
                                    listData.get(n).setChecked(false);
                            }
                        }
                    }
                    ecuAdapter.notifyDataSetChanged();
                }
            }
        });



        // Skip means different things at different stages. It can abort and save while downloading
        // (only when no row is forced), refuse while forced rows are pending, restart downloads
        // after a failed batch, or build and save the report.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts true and turns false if any forced row is still in state 0, or if the
                // adapter is in a mode other than 0 or 12. For example, one untouched forced row
                // in mode 0 blocks skipping.
                boolean isForceAllUpgradeOrFailed = true;
                boolean hasForceUpdateItem = false;
                for(int i=0;i<ecuAdapter.getCount();i++){
                    if(ecuAdapter.getItems().get(i).isForceUpdate()){
                        hasForceUpdateItem = true;
                    }
                    if(ecuAdapter.getItems().get(i).getState() ==0) {
                        if (ecuAdapter.getItems().get(i).isForceUpdate()) {
                            isForceAllUpgradeOrFailed = false;
                        }
                    }
                }
                if(ecuAdapter.getMode()!=0&&ecuAdapter.getMode() !=12){
                    isForceAllUpgradeOrFailed =false ;
                }
                // During a run (flashStep 1), leaving is offered only in modes 1 and 2 and only
                // when no row is forced. The confirmation cancels downloads, builds the report if
                // needed and saves it.
                if (flashStep == 1&&!isForceAllUpgradeOrFailed) {
                    if(ecuAdapter.getMode() == 1||ecuAdapter.getMode() == 2){
                        if(!hasForceUpdateItem){//没有强刷ECU时
                            new DialogHelper(){
                                @Override
                                public void onConfirm() {
                                    // cancelTasks sets mode 15 first, so replies that arrive after
                                    // the user leaves are dropped by onFileReady.
                                    cancelTasks();
                                    if (TextUtils.isEmpty(taskConfig)) {
                                        // 尚未生成报告数据时先生成
                                        taskConfig = UpdateUtils.buildUpdateReport("", ecuAdapter.getItems());
                                        String testDate = UpdateUtils.findFirstValue(taskConfig, "UpdateTime");
                                        FlashReportHelper.flashReport.setReportTestTime(testDate);
                                    }
                                    saveReport();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }.showBasicDialog(mContext, R.string.common_title_tips,
                                    R.string.chery_vds_flash_skip_tips, false);

                        }else {
                            NToast.shortToast(mContext, R.string.chery_vds_can_not_opration);
                            return;
                        }
                    }else {
                        NToast.shortToast(mContext, R.string.chery_vds_can_not_opration);
                        return;
                    }

                } else
                if (hasForceUpdateItem&&!isForceAllUpgradeOrFailed) {
                    // Forced rows that have not been handled block skipping outside a run.
                    NToast.shortToast(mContext, R.string.chery_vds_can_not_skip);
                    return;
                } else{




                    // After a completed run, skip saves the report. reportPending makes
                    // resultReceiver skip the dismiss on the plain PDF result and act on the final
                    // PDF result instead. With no report data yet, control falls through to build
                    // one below.
                    if(finished){
                        reportPending = true ;
                        if(!TextUtils.isEmpty(taskConfig)) {
                            saveReport();
                            return;
                        }
                    }else  {
                        // After a batch with no successful download, skip acts as retry: it reruns
                        // the start steps without the pre-flash confirmation and restores the skip
                        // label. Rows already in state 3 are not requested again.
                        if (retryDownload) {
                            flashStep =1 ;
                            queryDone =0 ;
                            actionButton.setEnabled(false);
                            selectAllBox.setEnabled(false);
                            if(ecuAdapter.getCount()>0) {
                                retryDownload = false;
                                pendingCount = 0;
                                UploadTaskManager.getInstance(mContext).clearTasks();
                                queryAddresses();
                                skipButton.setText(R.string.chery_vds_upgrade_skip);
                            }
                            return;
                        } else {
                            //点击跳过时生成报告
                            if(!TextUtils.isEmpty(taskConfig)) {
                                saveReport();
                                return;
                            }
                        }
                    }
                    // Reached when no report data exists yet. The report is built from the current
                    // rows with an empty command, its UpdateTime is copied into the shared report,
                    // and the report is saved.
                    taskConfig = UpdateUtils.buildUpdateReport("", ecuAdapter.getItems());
                    String testDate = UpdateUtils.findFirstValue(taskConfig, "UpdateTime");
                    FlashReportHelper.flashReport.setReportTestTime(testDate);
                    saveReport();
                }

            }
        });


        // Either ends the session by saving the report, after a finished run or a failed batch, or
        // starts a flash after checking for an idle stage, enough free space and at least one
        // checked row.
        actionButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if(finished ||retryDownload){
                    if(TextUtils.isEmpty(taskConfig)) {
                        // 尚未生成报告数据时先生成
                        taskConfig = UpdateUtils.buildUpdateReport("", ecuAdapter.getItems());
                        String testDate = UpdateUtils.findFirstValue(taskConfig, "UpdateTime");
                        FlashReportHelper.flashReport.setReportTestTime(testDate);
                    }
                    saveReport();
                } else  {
                    if (flashStep != 0) {

                        NToast.shortToast(mContext, R.string.chery_vds_can_not_opration);
                        return;
                    }
                    //检测剩余空间是否满足升级
                    if (FileUtils.getAvailableSpace() < 200) {
                        // Shown when FileUtils.getAvailableSpace() returns less than 200, in that
                        // helper's unit.
                        NToast.shortToast(mContext, R.string.chery_vds_sdcard_not_enough);
                        return;
                    }
                    boolean isChecked = false;
                    for (int m = 0; m < ecuAdapter.getCount(); m++) {
                        if (ecuAdapter.getItems().get(m).isChecked()) {
                            isChecked = true;
                            break;
                        }
                    }

                    if (!isChecked) {

                        NToast.shortToast(mContext, R.string.chery_vds_one_least);
                        return;
                    }
                    // Outside history mode, the history query runs first and its reply leads to
                    // the confirmation. In history mode the confirmation is shown directly.
                    if (historyTitleView.getVisibility() != View.VISIBLE) {
                        LoadingDialog.showWithCancelable(mContext, mContext.getString(R.string.waiting), false);
                        sendSelection();
                    } else {
                        new DialogHelper(){
                            @Override
                            public void onConfirm() {
                                // This start sequence is shared with showBeforeFlashDialog,
                                // onProgress 104 and the retry path. It locks the controls, clears
                                // leftover queued downloads and resets pendingCount before
                                // queryAddresses adds new packets.
                                flashStep =1 ;
                                queryDone =0 ;
                                actionButton.setEnabled(false);
                                selectAllBox.setEnabled(false);
                                if(ecuAdapter.getCount()>0) {
                                    retryDownload = false;
                                    pendingCount = 0;
                                    UploadTaskManager.getInstance(mContext).clearTasks();
                                    queryAddresses();
                                }
                            }
                            @Override
                            public void onCancel() {

                            }
                        }.showBasicDialog(mContext, R.string.chery_vds_before_flash_tips_dialog_titile,
                                R.string.chery_vds_before_flash_tips, false);
                    }

                }
            }
        });
    }

    /**
     * Set when a run ends outside the retry case. Afterwards row taps are ignored and the action
     * button only saves.
     */
    private boolean finished;
    /**
     * Ends a run in which nothing was sent for flashing. It unlocks the buttons, switches the
     * labels to end and to retry or re-flash, builds the report with an empty command and deletes
     * downloaded files of rows left in state 14. Unlike onUpgradeFinished, it leaves flashStep
     * unchanged.
     */
    public void onUpgradeDone() {
        actionButton.setEnabled(true);
        skipButton.setEnabled(true);
        actionButton.setText(R.string.chery_vds_upgrade_end);
        if (retryDownload) {
            skipButton.setText(R.string.chery_ecu_retry_download);
        } else {
            skipButton.setText(R.string.chery_ecu_rebrush);
            finished = true;
        }
        // Mode 12 counts as an idle mode in the skip button's checks.
        ecuAdapter.setMode(12);
        // currentIndex -1 means no flash progress arrived, so no row is marked here.
        if(currentIndex>=0){
            UpgradeTask item = ecuAdapter.getItems().get(currentIndex);
            if(null!=item && item.getState()!=12) {
                item.setState(14);
            }
        }
        ecuAdapter.notifyDataSetChanged();
        taskConfig = UpdateUtils.buildUpdateReport("", ecuAdapter.getItems());
        String testDate = UpdateUtils.findFirstValue(taskConfig, "UpdateTime");
        FlashReportHelper.flashReport.setReportTestTime(testDate);
        // Only rows in state 14 lose their files. The names come from downloadMap and are resolved
        // under UpdateUtils.getEcuFilePath for the row's ECU.
        for(int k=0;k<ecuAdapter.getItems().size();k++){
            UpgradeTask item = ecuAdapter.getItems().get(k);
            if(null!=item && item.getState()==14){
                List<String> list = downloadMap.get(item.getEcu());
                if (list != null && list.size() > 0) {
                    String ecuFilePath = UpdateUtils.getEcuFilePath(mContext, item.getEcu());
                    for (int m = 0; m < list.size(); m++) {
                        File deleteFile = new File(ecuFilePath + "/" + list.get(m));
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }
                    }

                }
            }
        }



    }

    /**
     * Builds the two address requests for checked rows not yet downloaded (state 3) and moves
     * those rows to state 1. Server-version rows send their version codes through queryVersion,
     * and local-file rows send their ECU names with the VIN through uploadVersion. When neither
     * side has anything to ask for, the run is closed through handleDownloadState(null, null).
     */
    private void queryAddresses() {

        DiagLogManager.getInstance(mContext).writeLog(TAG, "queryDddress..size=" + ecuList.size() + "--"+ecuFileList.size(), false);
        // With both lists empty, no request is sent and no row changes.
        if (ecuList.size() > 0 || ecuFileList.size() > 0) {

            String termCode ="";
            String serialCode ="";
            if (ecuList.size() > 0) {
                for (int i = 0; i < ecuList.size(); i++) {
                    // ecuItemMap must hold a row for every entry, or this lookup throws. An ECU
                    // with several versions adds one code per version; for example, codes T1 and
                    // T2 give "T1|T2".
                    if (ecuItemMap.get(ecuList.get(i).getEcu()).isChecked()&&ecuItemMap.get(ecuList.get(i).getEcu()).getState()!=3) {
                        if(termCode.equals("")){
                            termCode = ecuList.get(i).getCode();
                        }else {
                            termCode =termCode+"|"+ecuList.get(i).getCode();
                        }
                        ecuItemMap.get(ecuList.get(i).getEcu()).setState(1);
                    }
                }
                // A side with no codes sets queryDone to 1 at once, so the one reply still pending
                // starts the downloads itself.
                if(!termCode.equals("")) {
                    reportSender.queryVersion(termCode);
                }else {
                    queryDone = 1;
                }
            }else {
                queryDone = 1;
            }
            if (ecuFileList.size() > 0) {
                for (int i = 0; i < ecuFileList.size(); i++) {
                    if (ecuItemMap.get(ecuFileList.get(i).getValue()).isChecked()&&ecuItemMap.get(ecuFileList.get(i).getValue()).getState()!=3) {
                        if(serialCode.equals("")){
                            serialCode = ecuFileList.get(i).getValue();
                        }else {
                            serialCode =serialCode+"|"+ecuFileList.get(i).getValue();
                        }
                        ecuItemMap.get(ecuFileList.get(i).getValue()).setState(1);
                    }
                }
                if(!serialCode.equals("")) {
                    reportSender.uploadVersion(storedVin, serialCode);
                }else {
                    queryDone = 1;
                }
            }else {
                queryDone = 1;
            }
            // Neither side asked for anything. In the normal flow, rows kept in state 3 from an
            // earlier attempt are then sent straight to flashing; otherwise the run ends.
            if(TextUtils.isEmpty(termCode)&&TextUtils.isEmpty(serialCode)){
                handleDownloadState(null,null);
            }else {
                // Mode 2 marks the address and download stage, one of the modes in which skip may
                // abort.
                ecuAdapter.setMode(2);
            }
            ecuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listens for both result actions. onStop unregisters the receiver, which throws if it was not
     * registered, so call this each time the dialog is about to produce a report.
     */
    public void registerResultReceiver() {

        IntentFilter action_Result = new IntentFilter();
        action_Result.addAction("com.renvenix.report.action_result");
        action_Result.addAction("com.renvenix.cloudreport.action.result");
        Intent intent = new Intent();
        intent.setAction("com.renvenix.report.action_result");
        mContext.registerReceiver(resultReceiver, action_Result);

    }

    /**
     * Fills the shared report's file path, number, vehicle type and upgrade result from the
     * current rows, then asks the service to write the PDF. The loading dialog stays up until
     * resultReceiver dismisses it.
     */
    private void saveReport() {
        LoadingDialog.showWithCancelable(mContext, mContext.getString(R.string.save_pdf_report), true);

        // The car series comes from DiagnoseFlow's car info. Without one, the type is empty and
        // becomes an empty segment in the file name.
        CarInfo currCarInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String carType="";
        if(null!=currCarInfo){
            carType = DiagnoseFlow.getInstance().getOrCreateCarInfo().getCar_series();
        }
        String createTime = "";
        // Dashes, colons and spaces are removed from the test time to make a compact name part;
        // for example, "12-34 56:78" becomes "12345678".
        if (!TextUtils.isEmpty(FlashReportHelper.flashReport.getReportTestTime())) {
            createTime = FlashReportHelper.flashReport
                    .getReportTestTime().replace("-", "");
            createTime = createTime.replace(":", "");
            createTime = createTime.replace(" ", "");
            createTime = createTime.replace("", "");
        }
        // The file name joins the localized flash label, VIN, car type, device serial and compact
        // time with underscores, under PathUtils.getReportPath().
        reportPath = PathUtils.getReportPath() + "/"
                + mContext.getResources().getString(R.string.chery_flash_report_flash)
                + "_" + FlashReportHelper.flashReport.getReportVin() + "_"
                + carType + "_"   + FlashReportHelper.flashReport.getReportDeviceSerialNo() + "_" + createTime + ".pdf";
        FlashReportHelper.flashReport.setReportFilePath(reportPath);
        // The report number uses the raw test time, not the compact one.
        FlashReportHelper.flashReport
                .setReportNumber(mContext.getResources().getString(R.string.chery_flash_report_flash)
                        + "_" + FlashReportHelper.flashReport.getReportVin()+ "_"+FlashReportHelper.flashReport.getReportTestTime());
        FlashReportHelper.flashReport.setReportVehicleType(carType);
        // The current rows become the upgrade result section of the report.
        EcuListResponse ecuListResponse = new EcuListResponse();
        ecuListResponse.setCheryEcuList(ecuAdapter.getItems());
        FlashReportHelper.flashReport.getDalveRixProcessBean("UPGRADE_RESULT")
                .setOntherInfo(ecuListResponse);
        FlashReportHelper.flashReport.getDalveRixProcessBean("UPGRADE_RESULT")
                .setProcessTitle(mContext.getResources()
                        .getString(R.string.chery_report_process_upgrade_result));

        sendReportIntent();
    }

    /**
     * True between a skip after a finished run and the final PDF result. It decides which PDF
     * result type closes the loading dialog.
     */
    private boolean reportPending;
    /**
     * Handles the report service's broadcast. The plain PDF result uploads the report data and,
     * unless a final report is pending, closes the dialog; the final PDF result answers the
     * controller with an "FF" payload.
     */
    private  BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // Only the save-result action is handled. The second action registered in
            // registerResultReceiver reaches here and is ignored.
            if (intent.getAction().equalsIgnoreCase(
                    "com.renvenix.report.action_result")) {

                String type = intent.getStringExtra("reprot_type");
                if ("chery_flash_pdf".equals(type)) {
                    // After the PDF is written, the report JSON merged with selectedEcu is
                    // uploaded through a new FlashRequestTask that has no listener set here.
                    if (!TextUtils.isEmpty(taskConfig)) {

                        FlashRequestTask m2SendCMDUtils = new FlashRequestTask(mContext);

                        // Server types 1 and 3 upload the PDF path as well; all other types pass
                        // an empty path.
                        if (DmsConfig.serverType != 1 &&
                                DmsConfig.serverType != 3) {
                            m2SendCMDUtils.uploadReport(UpdateUtils.mergeJsonArrays(taskConfig, selectedEcu), "", UpdateUtils.shouldUseSpecialFlow(mContext));

                        } else {
                            m2SendCMDUtils.uploadReport(UpdateUtils.mergeJsonArrays(taskConfig, selectedEcu), reportPath, UpdateUtils.shouldUseSpecialFlow(mContext));
                        }
                    }
                    // Without a pending final report, this result ends the dialog: it closes the
                    // loading dialog, shows the save outcome, dismisses the dialog and sends an
                    // empty "82" command.
                    if(!reportPending) {
                        LoadingDialog.dismissAll(mContext);
                        if (intent.getBooleanExtra("save_result", false)) {
                            NToast.shortToast(mContext,
                                    R.string.diagnose_report_saved_success);
                        } else {
                            NToast.shortToast(mContext,
                                    R.string.diagnose_report_create_pdf_file_err);
                        }
                        EcuUpgradeDialog.this.dismiss();
                        flashCommander.sendCommandBytes("82", new byte[]{});
                    }
                }else if ("chery_flash_pdf_final".equals(type)) {
                    // The final PDF result is acted on only when skip set reportPending.
                    if(reportPending) {
                        LoadingDialog.dismissAll(mContext);
                        if (intent.getBooleanExtra("save_result", false)) {
                            NToast.shortToast(mContext,
                                    R.string.diagnose_report_saved_success);
                        } else {
                            NToast.shortToast(mContext,
                                    R.string.diagnose_report_create_pdf_file_err);
                        }
                        reportPending = false;
                        // Frames "FF" like the other commands, as a 0 byte, a two-byte big-endian
                        // length and the payload, giving [0, 0, 2, 'F', 'F'].
                        byte[] temp = "FF".getBytes();
                        byte[] data = new byte[temp.length + 3];
                        data[0] = 0;
                        data[1] = (byte) ((temp.length >> 8) & 0xFF);
                        data[2] = (byte) (temp.length & 0xFF);
                        System.arraycopy(temp, 0, data, 3, temp.length);
                        flashCommander.sendCommandBytes("82", data);
                    }
                }
            }

        }
    };

    /**
     * 刷写前提示，确认后开始查询下载地址
     */
    private void showBeforeFlashDialog(){
        // Asks for confirmation and then runs the start sequence. It is used after the history
        // dialog is confirmed, or when the history reply has nothing to show.
        new DialogHelper(){
            @Override
            public void onConfirm() {
                flashStep =1 ;
                queryDone =0 ;
                actionButton.setEnabled(false);
                selectAllBox.setEnabled(false);
                if(ecuAdapter.getCount()>0) {
                    retryDownload = false;
                    pendingCount = 0;
                    UploadTaskManager.getInstance(mContext).clearTasks();
                    queryAddresses();
                }
            }
            @Override
            public void onCancel() {

            }
        }.showBasicDialog(mContext, R.string.chery_vds_before_flash_tips_dialog_titile,
                R.string.chery_vds_before_flash_tips, false);
    }


    /**
     * Special-flow counterpart of the packing in handleDownloadState. Checked rows that unzipped
     * (state 8) are cleaned up, set to state 10 and sent as one "82" command; with none ready, it
     * calls onUpgradeDone.
     */
    public void sendFlashData() {

        // Callers already check pendingCount; this guard keeps a stray call from sending while
        // packets are still open.
        if (pendingCount == 0) {
            ecuAdapter.setMode(11);
            Map<Integer,String> infos=new HashMap<>();
            String flashFilePath = null;
            for(int i=0;i<ecuAdapter.getItems().size();i++){
                UpgradeTask item = ecuAdapter.getItems().get(i);
                // Rows in any other state, and unchecked rows, keep their state.
                if (item.getState() == 8&& item.isChecked()) {


                    //删除压缩包和多余文件
                    cleanupFiles(item.getFlashPath(),item.getCherySoftDownloadBean());
                    // The key is the row's adapter position. setFlashProgress indexes the same
                    // adapter list with flashSn.
                    infos.put(i, item.getFlashPath()+"");
                    item.setState(10);
                    if(TextUtils.isEmpty(flashFilePath)){
                        flashFilePath = item.getFlashPath()+"";
                    }else {
                        flashFilePath = flashFilePath + item.getFlashPath()+""  ;
                    }
                }else {
                    item.isChecked();
                }
            }

            if (!infos.isEmpty() && !TextUtils.isEmpty(flashFilePath)) {
                DiagLogManager.getInstance(mContext).writeLog(TAG, "onTaskDownloadFinished..data=" + flashFilePath, false);

                // The length counts the path bytes, one index byte per row and the count byte. For
                // example, row 0 with "/a" and row 3 with "/bc" give 5 + 2 + 1 = 8: bytes 1-2 are
                // 0 and 8, byte 3 is 2, and the entries [0,'/','a'] and [3,'/','b','c'] follow.
                int contentLen = flashFilePath.getBytes().length + infos.size() + 1;
                byte[] temp = new byte[contentLen + 4];
                temp[0] = 0;
                temp[1] = (byte) ((contentLen >> 8) & 0xFF);
                temp[2] = (byte) (contentLen & 0xFF);
                //文件总数
                temp[3] = (byte) (infos.size() & 0xFF);//1-255
                // Entries start at index 4 in the map's iteration order. Each entry is one index
                // byte followed by the path bytes, with no separator and no per-entry length.
                int systemIndex = 4;
                for (Map.Entry<Integer, String> infoItem : infos
                        .entrySet()) {
                    int key = infoItem.getKey();
                    byte[] strContent = (infoItem.getValue() + "").getBytes();
                    byte[] keyAndValue = new byte[strContent.length + 1];
                    // The index and the count are single bytes, so values above 255 wrap.
                    keyAndValue[0] = (byte) (key & 0xFF);
                    System.arraycopy(strContent, 0, keyAndValue, 1,
                            strContent.length);
                    System.arraycopy(keyAndValue, 0, temp, systemIndex,
                            keyAndValue.length);
                    systemIndex = systemIndex + keyAndValue.length;
                }
                // A successful send clears retryDownload, so the later end of the run counts as
                // finished.
                retryDownload = false;
                flashCommander.sendCommandBytes("82", temp);
            }else{
                //没有可刷写的ECU时直接结束
                onUpgradeDone();
            }
            ecuAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Request-level callbacks: states 5 and 6 are network failures of an address request, and 104
     * leads to the pre-flash confirmation.
     */
    @Override
    public void onProgress( int state, int percent) {
        switch (state){

            case 5:
            case 6:
                // If the other request has already finished, the run is closed at once with
                // pendingCount 0. Otherwise queryDone is only set, so the other reply finishes the
                // run.
                if(queryDone==1){
                    NToast.shortToast(mContext, R.string.chery_vds_net_error_download);
                    DiagLogManager.getInstance(mContext).writeLog(TAG,"网络异常，无法下载",false);
                    pendingCount = 0;
                    handleDownloadState(null,null);
                }
                queryDone =1;
                break;
            // Closes the loading dialog shown before the history query, then offers the same start
            // sequence as showBeforeFlashDialog.
            case 104:
                LoadingDialog.dismissAll(mContext);
                    new DialogHelper(){
                        @Override
                        public void onConfirm() {
                            flashStep =1 ;
                            queryDone =0 ;
                            actionButton.setEnabled(false);
                            selectAllBox.setEnabled(false);
                            if(ecuAdapter.getCount()>0) {
                                retryDownload = false;
                                pendingCount = 0;
                                UploadTaskManager.getInstance(mContext).clearTasks();
                                queryAddresses();
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    }.showBasicDialog(mContext, R.string.chery_vds_before_flash_tips_dialog_titile,
                            R.string.chery_vds_before_flash_tips, false);
                break;

            default:
                break;

        }




    }
    /**
     * Opens the history version popup for a row. It is ignored once the run has finished and when
     * the row has no history list, which only updateHistoryTasks sets here.
     */
    @Override
    public void onItemAction( View itemView, UpgradeTask itemInfo) {
        if(finished){
            return;
        }
        anchorView = itemView;
        selectedItem =  itemInfo;
        if (selectedItem.getHistorySoftVersions() == null) {
            NToast.shortToast(mContext, "无历史版本信息");
            return;
        }
        showHistoryPopup(selectedItem.getHistorySoftVersions());
    }

    /**
     * Handles three request replies: 102 carries server version download addresses, 103 carries
     * addresses for local-file rows, and 104 carries history versions. For 102 and 103 it builds
     * packets, raises pendingCount and queues them in UploadTaskManager, starting the queue only
     * once both requests are done.
     */
    @Override
    public void onFileReady(BaseBean result, int requestCode) {
        // Mode 15 is set by cancelTasks, so replies that arrive after the user left are dropped.
        if (ecuAdapter.getMode() == 15) {
            return;
        }
        DiagLogManager.getInstance(mContext).writeLog(TAG, "onQueryFinished.." + requestCode, false);
        switch (requestCode) {
            case 102: {
                SoftDownloadAddressResponse addressResponse = (SoftDownloadAddressResponse) result;
                // Only code "1" counts as success. Any other code records a failure line in the
                // report and shows a server error.
                if (addressResponse != null && "1".equals(addressResponse.getCode())) {
                    FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS")
                            .setRequestResult(mContext.getResources()
                                    .getString(R.string.chery_report_process_success));
                    List<SoftDownloadAddress> detail = addressResponse.getDetail();
                    if (detail != null && detail.size() > 0) {
                        // Whole packages are grouped by version code, and difference packages by
                        // ECU. Each map entry becomes one queued download and one unit of
                        // pendingCount.
                        Map<String, DownloadPacket> diffPackets = new HashMap<>();
                        Map<String, DownloadPacket> wholePackets = new HashMap<>();
                        for (int i = 0; i < detail.size(); i++) {
                            SoftDownloadAddress address = detail.get(i);
                            // Addresses whose task code is not in taskMap are ignored.
                            SoftwareVersionInfo versionInfo = taskMap.get(address.getTaskCode());
                            if (versionInfo != null) {
                                List<String> list = downloadMap.get(versionInfo.getEcu());
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                // "2" marks a whole package. Its files land in the ECU folder's
                                // "1" subfolder, the same place cleanupFiles looks.
                                if (versionInfo.getIsWholePackage().equals("2")) {
                                    // 整包：同一任务的文件放在同一个下载包中
                                    DownloadPacket packet = wholePackets.get(versionInfo.getCode());
                                    if (packet == null) {
                                        packet = new DownloadPacket();
                                        packet.setEcu(versionInfo.getEcu());
                                        packet.setWholePackage(true);
                                        packet.setIsinitialPacket(false);
                                        packet.setPath(UpdateUtils.getEcuFilePathForSerial(mContext, "") + versionInfo.getEcu() + "/1");
                                        wholePackets.put(versionInfo.getCode(), packet);
                                    }
                                    List<DownloadPacket.UrlBean> urlBeans = packet.getUrlBeans();
                                    DownloadPacket.UrlBean urlBean = packet.new UrlBean();
                                    String code = address.getCode();
                                    // Addresses with no code, or with a file name that contains
                                    // path parts, are skipped. The packet has already been created
                                    // by then, so it still counts.
                                    if (TextUtils.isEmpty(code)) {
                                        continue;
                                    }
                                    if (!isPlainFileName(address.getFileName())) {
                                        continue;
                                    }
                                    // With RSA support, files whose code is not Zip_Sw are listed
                                    // but flagged as not to be downloaded. cleanupFiles later
                                    // renames such files from their server name to the prefixed
                                    // local name.
                                    if (addressResponse.isSupportRsa156() && !"Zip_Sw".equalsIgnoreCase(code)
                                            && !"".equalsIgnoreCase(code)) {
                                        urlBean.setNoNeeDownload(true);
                                    }
                                    // The local name is the upper-cased code, an underscore and
                                    // the server file name; for example, code zip_sw and file
                                    // a.zip give "ZIP_SW_a.zip". That keeps the .zip suffix that
                                    // SignVerifyTask and handleDownloadState look for.
                                    String fileType = code.toUpperCase();
                                    urlBean.setFileType(fileType);
                                    String filePath = UpdateUtils.getEcuFilePathForSerial(mContext, "") + versionInfo.getEcu() + "/1";
                                    String temporaryPath = UpdateUtils.getEcuFilePath(mContext, "") + versionInfo.getEcu();
                                    String fileName = fileType + "_" + address.getFileName();
                                    // The base URL is chosen from four server settings by
                                    // usePrimaryServer and the reply's RSA flag, and the address
                                    // is appended to it.
                                    urlBean.setUrl((DmsConfig.usePrimaryServer
                                            ? addressResponse.isSupportRsa156() ? DmsConfig.primaryRsaFileUrl : DmsConfig.primaryFileUrl
                                            : addressResponse.isSupportRsa156() ? DmsConfig.secondaryRsaFileUrl : DmsConfig.secondaryFileUrl)
                                            + address.getAddress());
                                    urlBean.setFileName(fileName);
                                    urlBean.setFilePath(filePath);
                                    if (!addressResponse.isSupportRsa156()) {
                                        urlBean.setTemporaryPath(temporaryPath);
                                    }
                                    urlBean.setFileNameService(address.getFileName());
                                    // Files flagged as not downloaded are left out of the size, so
                                    // the packet size covers only real downloads.
                                    if (!urlBean.isNoNeeDownload()) {
                                        urlBean.setFileSize(address.getAttachmentSize());
                                        packet.setFileSize(packet.getFileSize() + address.getAttachmentSize());
                                    }
                                    urlBeans.add(urlBean);
                                    list.add(fileName);
                                } else {
                                    // 差分包：按ECU归组，再按任务编号细分
                                    DownloadPacket packet = diffPackets.get(versionInfo.getEcu());
                                    // Difference packages use one packet per ECU, holding one
                                    // sub-packet per version code. Files go to a folder named
                                    // after the version index, and sizes add up on the outer
                                    // packet.
                                    if (packet == null) {
                                        packet = new DownloadPacket();
                                        packet.setEcu(versionInfo.getEcu());
                                        packet.setWholePackage(false);
                                        packet.setIsinitialPacket(false);
                                        packet.setPath(UpdateUtils.getEcuFilePathForSerial(mContext, "") + versionInfo.getEcu());
                                        diffPackets.put(versionInfo.getEcu(), packet);
                                    }
                                    Map<String, DownloadPacket> diffSoftDownloadBean = packet.getDiffSoftDownloadBean();
                                    DownloadPacket subPacket = diffSoftDownloadBean.get(versionInfo.getCode());
                                    if (subPacket == null) {
                                        subPacket = new DownloadPacket();
                                        subPacket.setEcu(versionInfo.getEcu());
                                        diffSoftDownloadBean.put(versionInfo.getCode(), subPacket);
                                    }
                                    List<DownloadPacket.UrlBean> urlBeans = subPacket.getUrlBeans();
                                    DownloadPacket.UrlBean urlBean = subPacket.new UrlBean();
                                    String code = address.getCode();
                                    if (TextUtils.isEmpty(code)) {
                                        continue;
                                    }
                                    if (!isPlainFileName(address.getFileName())) {
                                        continue;
                                    }
                                    if (addressResponse.isSupportRsa156() && !"Zip_Sw".equalsIgnoreCase(code)
                                            && !"".equalsIgnoreCase(code)) {
                                        urlBean.setNoNeeDownload(true);
                                    }
                                    String fileType = code.toUpperCase();
                                    urlBean.setFileType(fileType);
                                    String filePath = UpdateUtils.getEcuFilePathForSerial(mContext, "") + versionInfo.getEcu() + "/" + versionInfo.getIndex();
                                    String temporaryPath = UpdateUtils.getEcuFilePath(mContext, "") + versionInfo.getEcu();
                                    String fileName = fileType + "_" + address.getFileName();
                                    urlBean.setUrl((DmsConfig.usePrimaryServer
                                            ? addressResponse.isSupportRsa156() ? DmsConfig.primaryRsaFileUrl : DmsConfig.primaryFileUrl
                                            : addressResponse.isSupportRsa156() ? DmsConfig.secondaryRsaFileUrl : DmsConfig.secondaryFileUrl)
                                            + address.getAddress());
                                    urlBean.setFileName(fileName);
                                    urlBean.setFilePath(filePath);
                                    urlBean.setTemporaryPath(temporaryPath);
                                    urlBean.setFileNameService(address.getFileName());
                                    if (!urlBean.isNoNeeDownload()) {
                                        urlBean.setFileSize(address.getAttachmentSize());
                                        packet.setFileSize(packet.getFileSize() + address.getAttachmentSize());
                                    }
                                    urlBeans.add(urlBean);
                                    list.add(fileName);
                                }
                                // File names are recorded per ECU so they can be deleted after a
                                // failed flash.
                                downloadMap.put(versionInfo.getEcu(), list);
                            }
                        }
                        // Each packet adds one to pendingCount; for example, one whole package
                        // plus difference packets for two ECUs adds 3.
                        pendingCount = pendingCount + wholePackets.size() + diffPackets.size();
                        SoftDownloadInfo downloadInfo = new SoftDownloadInfo();
                        List<DownloadPacket> packetList = new ArrayList<>();
                        for (Map.Entry<String, DownloadPacket> entry : wholePackets.entrySet()) {
                            packetList.add(entry.getValue());
                            // Each whole package gets its own listener. Progress and finish show
                            // state 2 and store the packet on the row; the result sets 3 or 13 and
                            // then settles the packet in handleDownloadState.
                            UploadTaskManager.getInstance(mContext).addTask(entry.getValue(), new TaskListener() {
                                @Override
                                public void onTaskFinished(DownloadPacket bean) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuItemMap.get(bean.getEcu()).setCherySoftDownloadBean(bean);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskProgress(DownloadPacket bean, int percent) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuItemMap.get(bean.getEcu()).setUpdatePercent(percent);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskResult(DownloadPacket bean, boolean success) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        // The packet is stored on the row so the special flow and
                                        // cleanupFiles can find its files.
                                        ecuItemMap.get(bean.getEcu()).setState(success ? 3 : 13);
                                        ecuItemMap.get(bean.getEcu()).setCherySoftDownloadBean(bean);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                    handleDownloadState(bean, ecuItemMap.get(bean.getEcu()));
                                }

                                @Override
                                public void onTaskCancelled(DownloadPacket bean) {

                                }
                            });
                        }
                        // Difference packets get the same listener, except that onTaskFinished
                        // does not store the packet.
                        for (Map.Entry<String, DownloadPacket> entry : diffPackets.entrySet()) {
                            packetList.add(entry.getValue());
                            UploadTaskManager.getInstance(mContext).addTask(entry.getValue(), new TaskListener() {
                                @Override
                                public void onTaskFinished(DownloadPacket bean) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskProgress(DownloadPacket bean, int percent) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuItemMap.get(bean.getEcu()).setUpdatePercent(percent);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskResult(DownloadPacket bean, boolean success) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(success ? 3 : 13);
                                        ecuItemMap.get(bean.getEcu()).setCherySoftDownloadBean(bean);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                    handleDownloadState(bean, ecuItemMap.get(bean.getEcu()));
                                }

                                @Override
                                public void onTaskCancelled(DownloadPacket bean) {

                                }
                            });
                        }
                        // The queued packets are recorded in the report's download address
                        // section.
                        downloadInfo.setCherySoftDownloadBeanList(packetList);
                        FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS").setOntherInfo(downloadInfo);
                    }
                } else {
                    FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS")
                            .setRequestResult(mContext.getResources()
                                    .getString(R.string.chery_report_process_failed)
                                    + mContext.getResources().getString(R.string.chery_vds_server_error));
                    NToast.shortToast(mContext, R.string.chery_vds_server_error);
                }
                // 另一路地址请求也已结束时开始下载
                if (queryDone == 1) {
                    // If UploadTaskManager reports idle, the run is closed as failed with
                    // pendingCount 0. Otherwise startPending starts the queued packets.
                    if (UploadTaskManager.getInstance(mContext).isIdle()) {
                        NToast.shortToast(mContext, R.string.chery_vds_server_error);
                        pendingCount = 0;
                        handleDownloadState(null, null);
                        break;
                    }
                    UploadTaskManager.getInstance(mContext).startPending();
                }
                break;
            }
            case 103: {
                InitialSoftAddressResponse initialResponse = (InitialSoftAddressResponse) result;
                if (initialResponse != null && "1".equals(initialResponse.getCode())) {
                    FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS")
                            .setRequestResult(mContext.getResources()
                                    .getString(R.string.chery_report_process_success));
                    List<InitialSoftAddress> detail = initialResponse.getDetail();
                    if (detail != null && detail.size() > 0) {
                        // One whole, initial packet per ECU, with one URL for each file the
                        // controller listed for that ECU in ecuFileInfoMap.
                        Map<String, DownloadPacket> packets = new HashMap<>();
                        for (int i = 0; i < detail.size(); i++) {
                            InitialSoftAddress address = detail.get(i);
                            DownloadPacket packet = packets.get(address.getEcu());
                            if (packet == null) {
                                packet = new DownloadPacket();
                                packet.setEcu(address.getEcu());
                                packet.setWholePackage(true);
                                packet.setIsinitialPacket(true);
                                packet.setPath(UpdateUtils.getEcuFilePathForSerial(mContext, "") + address.getEcu());
                                packets.put(address.getEcu(), packet);
                            }
                            // Each address of the same ECU overwrites the size, so the last one
                            // wins.
                            packet.setFileSize(address.getAttachmentSize());
                            List<String> list = downloadMap.get(address.getEcu());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            List<DownloadPacket.UrlBean> urlBeans = packet.getUrlBeans();
                            if (urlBeans == null) {
                                urlBeans = new ArrayList<>();
                                packet.setUrlBeans(urlBeans);
                            }
                            String filePath = UpdateUtils.getEcuFilePathForSerial(mContext, "") + address.getEcu() + "/1";
                            String temporaryPath = UpdateUtils.getEcuFilePath(mContext, "") + address.getEcu();
                            List<BasicECUFlashShowBean.ECUFlshFileInfo> fileInfos = ecuFileInfoMap.get(address.getEcu());
                            if (fileInfos != null && fileInfos.size() > 0) {
                                for (int j = 0; j < fileInfos.size(); j++) {
                                    DownloadPacket.UrlBean urlBean = packet.new UrlBean();
                                    // The URL is the chosen server's RSA base, then the address,
                                    // then the file name.
                                    String url = (DmsConfig.usePrimaryServer ? DmsConfig.primaryRsaFileUrl : DmsConfig.secondaryRsaFileUrl)
                                            + address.getAddress() + fileInfos.get(j).fileName;
                                    urlBean.setFilePath(filePath);
                                    urlBean.setTemporaryPath(temporaryPath);
                                    urlBean.setFileName(fileInfos.get(j).fileName);
                                    urlBean.setUrl(url);
                                    urlBeans.add(urlBean);
                                    list.add(fileInfos.get(j).fileName);
                                }
                            }
                            downloadMap.put(address.getEcu(), list);
                        }
                        // Adds one pendingCount unit per ECU packet.
                        pendingCount += packets.size();
                        SoftDownloadInfo downloadInfo = new SoftDownloadInfo();
                        List<DownloadPacket> packetList = new ArrayList<>();
                        for (Map.Entry<String, DownloadPacket> entry : packets.entrySet()) {
                            packetList.add(entry.getValue());
                            UploadTaskManager.getInstance(mContext).addTask(entry.getValue(), new TaskListener() {
                                @Override
                                public void onTaskFinished(DownloadPacket bean) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskProgress(DownloadPacket bean, int percent) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(2);
                                        ecuItemMap.get(bean.getEcu()).setUpdatePercent(percent);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTaskResult(DownloadPacket bean, boolean success) {
                                    if (ecuItemMap.get(bean.getEcu()) != null) {
                                        ecuItemMap.get(bean.getEcu()).setState(success ? 3 : 13);
                                        ecuItemMap.get(bean.getEcu()).setCherySoftDownloadBean(bean);
                                        ecuAdapter.notifyDataSetChanged();
                                    }
                                    handleDownloadState(bean, ecuItemMap.get(bean.getEcu()));
                                }

                                @Override
                                public void onTaskCancelled(DownloadPacket bean) {

                                }
                            });
                        }
                        downloadInfo.setCherySoftDownloadBeanList(packetList);
                        FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS").setOntherInfo(downloadInfo);
                    }
                } else {
                    FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS")
                            .setRequestResult(mContext.getResources()
                                    .getString(R.string.chery_report_process_failed));
                    NToast.shortToast(mContext, R.string.chery_vds_server_error);
                }
                // 另一路地址请求也已结束时开始下载
                if (queryDone == 1) {
                    if (UploadTaskManager.getInstance(mContext).isIdle()) {
                        NToast.shortToast(mContext, R.string.chery_vds_server_error);
                        pendingCount = 0;
                        handleDownloadState(null, null);
                        break;
                    }
                    UploadTaskManager.getInstance(mContext).startPending();
                }
                break;
            }
            // Matching history records are collected into one HistoryVersionDialog, whose confirm
            // leads to showBeforeFlashDialog. With no records, or none matching, the confirmation
            // is shown directly, and the returns skip the queryDone update below.
            case 104: {
                LoadingDialog.dismissAll(mContext);
                HistorySoftVersionResponse historyResponse = (HistorySoftVersionResponse) result;
                List<SoftVersionRecord> historySoftVersions;
                HistoryVersionDialog versionDialog;
                if (historyResponse != null && (historySoftVersions = historyResponse.getHistorySoftVersions()) != null
                        && historySoftVersions.size() > 0) {
                    versionDialog = null;
                    for (int i = 0; i < historySoftVersions.size(); i++) {
                        String taskCode = historySoftVersions.get(i).getTaskCode();
                        if (!TextUtils.isEmpty(taskCode) && (taskCode.contains("")
                                || taskCode.contains("Brush back to the old version"))) {
                            if (versionDialog == null) {
                                versionDialog = new HistoryVersionDialog(mContext) {
                                    @Override
                                    public void onConfirm() {
                                        EcuUpgradeDialog.this.showBeforeFlashDialog();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                };
                            }
                            versionDialog.addVersionItem(historySoftVersions.get(i));
                        }
                    }
                } else {
                    versionDialog = null;
                }
                if (versionDialog == null) {
                    showBeforeFlashDialog();
                    return;
                }
                versionDialog.showDialog(R.string.chery_vds_before_flash_tips_dialog_titile, false);
                return;
            }
            default:
                return;
        }
        // Reached only from cases 102 and 103. It marks this request as done for the other
        // request's check.
        queryDone = 1;
    }



    /**
     * Settles one finished packet. Outside the special flow it counts the packet off and, at zero,
     * sends every checked state 3 row for flashing and marks other checked rows 13; with nothing
     * to send it sets retryDownload and ends. In the special flow, a failed packet is counted off
     * and a good one goes to signature checking.
     */
    private void handleDownloadState(DownloadPacket bean, UpgradeTask item){
        boolean isSpecDownload = UpdateUtils.shouldUseSpecialFlow(mContext);
        if(!isSpecDownload) {

            if (pendingCount > 0) {
                pendingCount--;
            }
            if (pendingCount == 0) {
                ecuAdapter.setMode(11);
                Map<Integer,String> infos=new HashMap<>();
                String flashFilePath = null;
                for(int i=0;i<ecuAdapter.getItems().size();i++){
                    UpgradeTask task = ecuAdapter.getItems().get(i);
                    // Rows left in state 3 by an earlier attempt are included too, because
                    // queryAddresses skips them but they stay checked.
                    if (task.getState() == 3 &&task.isChecked() ) {


                        infos.put(i,task.getFlashPath()+"");
                        task.setState(10);

                        if(TextUtils.isEmpty(flashFilePath)){
                            flashFilePath = task.getFlashPath()+"";
                        }else {
                            flashFilePath = flashFilePath + task.getFlashPath()+"";
                        }

                    } else if (task.isChecked()) {
                        // Checked rows that did not download, including ones still in state 1 or
                        // 2, become 13.
                        task.setState(13);

                    }
                }

                if (!infos.isEmpty() && !TextUtils.isEmpty(flashFilePath)) {
                    DiagLogManager.getInstance(mContext).writeLog(TAG, "onTaskDownloadFinished..data=" + flashFilePath, false);
                    int contentLen = flashFilePath.getBytes().length + infos.size() + 1;
                    byte[] temp = new byte[contentLen + 4];
                    temp[0] = 0;
                    temp[1] = (byte) ((contentLen >> 8) & 0xFF);
                    temp[2] = (byte) (contentLen & 0xFF);
                    //文件总数
                    temp[3] = (byte) (infos.size() & 0xFF);//1-255
                    int systemIndex = 4;
                    for (Map.Entry<Integer, String> infoItem : infos
                            .entrySet()) {
                        int key = infoItem.getKey();
                        byte[] strContent = (infoItem.getValue() + "").getBytes();
                        byte[] keyAndValue = new byte[strContent.length + 1];
                        keyAndValue[0] = (byte) (key & 0xFF);
                        System.arraycopy(strContent, 0, keyAndValue, 1,
                                strContent.length);
                        System.arraycopy(keyAndValue, 0, temp, systemIndex,
                                keyAndValue.length);
                        systemIndex = systemIndex + keyAndValue.length;
                    }
                    retryDownload = false;
                    flashCommander.sendCommandBytes("82", temp);
                }else{
                    //没有下载成功的ECU时直接结束，可重新下载
                    retryDownload = true ;
                    // Ending with retryDownload true leaves finished false, so skip offers another
                    // download round.
                    onUpgradeDone();
                }
                ecuAdapter.notifyDataSetChanged();
            }

        }else {
            // Null packets are ignored in this flow.
            if (null == bean) {
                return;
            }

            // A failed download (state 13) is settled at once, and the last settled packet
            // triggers sendFlashData.
            if (item.getState() == 13) {
                if (pendingCount > 0) {
                    pendingCount--;
                }
                if (pendingCount == 0) {
                    sendFlashData();
                }
                return;
            }


            // The first .zip bean supplies the name and folder that ZipTask unpacks after a good
            // signature.
            List<DownloadPacket.UrlBean> urlBeans = bean.getUrlBeans();
            if (urlBeans != null && urlBeans.size() > 0) {
                for (int l = 0; l < urlBeans.size(); l++) {
                    if (urlBeans.get(l).getFileName().endsWith(".zip")||urlBeans.get(l).getFileName().endsWith(".ZIP")) {
                        item.setFlashFileZipName(urlBeans.get(l).getFileName());
                        item.setFlashFileZipPath(urlBeans.get(l).getFilePath());
                        break;
                    }
                }
            }
            //验签并解压校验
            item.setState(4);
            ecuAdapter.notifyDataSetChanged();
            // State 4 is the state the handler expects when the verification result arrives.
            executor.submit(new SignVerifyTask(bean, item));
        }
    }

    /**
     * Accepts only a bare file name: "a.bin" passes, while "dir/a.bin", "dir\a.bin" and any name
     * that File.getName would change fail. A null name passes.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    /**
     * Tidies a whole package's "1" folder before flashing. Downloaded files listed in the packet
     * are deleted, and flagged, not-downloaded files are renamed from their server name to the
     * prefixed local name; difference packages are left alone.
     */
    private void cleanupFiles(String flashPath, DownloadPacket bean) {
        if (bean.isWholePackage()) {

            File fileList = new File(flashPath+"/1");
            if (fileList.exists()) {

                String[] sonFiles = fileList.list();
                List<DownloadPacket.UrlBean> urlBeans = bean.getUrlBeans();
                if (sonFiles != null && sonFiles.length > 0 && urlBeans !=null&& urlBeans.size() > 0) {
                    for (int k = 0; k < sonFiles.length; k++) {
                        for (DownloadPacket.UrlBean urlBean : urlBeans) {
                            File path = new File(fileList.getAbsolutePath() + "/" + sonFiles[k]);
                            // For example, a downloaded bean named "ZIP_SW_a.zip" has that file
                            // deleted. A flagged bean with server name "b.bin" and local name
                            // "CAL_b.bin" has b.bin renamed to CAL_b.bin.
                            if (sonFiles[k].equals(urlBean.getFileName())&&!urlBean.isNoNeeDownload()) {

                                path.delete();
                            }else if(sonFiles[k].equals(urlBean.getFileNameService())&&urlBean.isNoNeeDownload()){
                                path.renameTo(new File(fileList.getAbsolutePath() + "/" + urlBean.getFileName()));
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Lists one line per history record with its app and calibration versions, using "/" when a
     * version is empty. Picking a line sends that version as an "82" command and closes the popup.
     */
    private void showHistoryPopup(List<SoftVersionRecord> historyVersions) {
        historyPopup = new SpinnerPopup(mContext);
        // The width is 1.8 times the tapped view; for example, 200 px gives 360 px.
        historyPopup.setPopupWidth((int)(1.8f * anchorView.getWidth()));
        historyPopup.setDismissOnItemClick(false);
        List<String> list = new ArrayList<>();
        for (int j = 0; j < historyVersions.size(); j++) {

            String appver =TextUtils.isEmpty( historyVersions.get(j).getAppSoftWareVer())?"/":historyVersions.get(j).getAppSoftWareVer();
            String calVer =TextUtils.isEmpty( historyVersions.get(j).getCalSoftWareVer())?"/":historyVersions.get(j).getCalSoftWareVer();

            list.add(mContext.getResources().getString(R.string.chery_vds_history_app_ver) + appver
                    + "\n" + mContext.getResources().getString(R.string.chery_vds_history_cal_ver)
                    + calVer);
        }
        historyPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoftVersionRecord itemvInfo = historyVersions.get(position);
                // Builds the JSON from the record's versions ("/" when empty), ECU and task code.
                // This is the payload the controller receives.
                String terminalCommand =
                        UpdateUtils.buildJson("appSoftWareVer",
                                TextUtils.isEmpty(itemvInfo.getAppSoftWareVer())?"/":itemvInfo.getAppSoftWareVer(),
                                "",
                                TextUtils.isEmpty(itemvInfo.getCalSoftWareVer())?"/":itemvInfo.getCalSoftWareVer(),
                                "",
                                itemvInfo.getEcu(),
                                "code",
                                itemvInfo.getTaskCode());
                byte[] strContent = terminalCommand.getBytes();
                // Same framing with one entry at index 0. For example, 30 JSON bytes give a
                // 36-byte buffer with length field 32 and count 1, and the entry fills bytes 4 to
                // 34.
                byte[] temp = new byte[(strContent.length + 2) + 4];
                temp[0] = 0;
                temp[1] = (byte) (((strContent.length + 2)>> 8) & 0xFF);
                temp[2] = (byte) ((strContent.length + 2) & 0xFF);
                temp[3] = (byte) 1;
                byte[] keyAndValue = new byte[strContent.length + 1];
                keyAndValue[0] =  0;
                System.arraycopy(strContent, 0, keyAndValue, 1,
                        strContent.length);
                System.arraycopy(keyAndValue, 0, temp, 4,
                        keyAndValue.length);
                flashCommander.sendCommandBytes("82", temp);
                DiagLogManager.getInstance(mContext).writeLog(TAG, "choose history version=" + terminalCommand, false);
                historyPopup.dismiss();
            }
        });
        historyPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the anchor is a CheckBox, its drop-down drawable is reset on close.
                if (null != anchorView && anchorView instanceof CheckBox) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.upgrade_vesion_down_selector);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((CheckBox) (anchorView)).setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
        historyPopup.showDropDownWithLayout(anchorView, list, 3, 0, R.layout.simple_spinner_item_text_left);
    }


    /**
     * 根据升级任务刷新列表数据
     *
     */
    private void refreshEcuList(List<UpgradeTask> dataList,boolean isHistory) {
        // A null list leaves the adapter untouched. isHistory is passed to the adapter along with
        // the data.
        if (null == dataList) {
            return;
        }

        ecuAdapter.setData(dataList,isHistory);
        ecuAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows for a normal run. It resets the run flags and buttons, clears the
     * collections and report sections, then creates a row per ECU in one of three ways: from
     * server versions keyed by ECU name, from a whole-package entry keyed by the first file's
     * content, or from the controller's local file list. The result also becomes the report's task
     * section.
     */
    public void updateTasks(Map<String, Object> versionInfo, ArrayList<BasicECUFlashShowBean.ECUFlashInfo> dataList) {
        finished = false;
        retryDownload = false;
        reportPending = false;
        skipButton.setText(R.string.chery_vds_upgrade_skip);
        flashStep =0 ;
        currentIndex = -1;
        actionButton.setEnabled(true);
        actionButton.setText(R.string.chery_vds_start_writing);
        ecuAdapter.setMode(0);
        selectAllBox.setChecked(false);
        selectAllBox.setEnabled(true);
        historyTitleView.setVisibility(View.GONE);
        if (null == downloadMap) {
            downloadMap = new HashMap<>();
        }
        downloadMap.clear();
        taskConfig = "";
        // clearData empties ecuItemMap, so the lookup below only finds a row created earlier in
        // this same loop for a repeated ECU name.
        clearData();


       // Sections from an earlier run are removed so the report holds only this run.
       FlashReportHelper.flashReport.removeDalveRixProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("UPLOAD_UPGRADE_RESULT");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("UPGRADE_RESULT");

        List<UpgradeTask> itemDataList = new ArrayList<>();
        for (int k = 0; k < dataList.size(); k++) {
            DiagLogManager.getInstance(mContext).writeLog(TAG, "updateTask..ECU=" + dataList.get(k).getEcuName(), false);
            UpgradeTask updateItem = ecuItemMap.get(dataList.get(k).getEcuName());
            if(null ==updateItem) {
                updateItem = new UpgradeTask();
                String flashPath = UpdateUtils.getEcuFilePathForSerial(mContext,"") + dataList.get(k).getEcuName();
                updateItem.setFlashPath(flashPath);
                // versionInfo maps an ECU name to a map of its versions, or a file content key to
                // a single version.
                if (versionInfo != null && versionInfo.size() > 0) {
                    Object temp = versionInfo.get(dataList.get(k).getEcuName());
                    if (temp != null) {

                        Map<String, Object> versionList = (Map<String, Object>) temp;
                        List<SoftwareVersionInfo> tempList = new ArrayList<>();
                        tempList.addAll((Collection<? extends SoftwareVersionInfo>) (Collection<?>) versionList.values());
                        // Versions are sorted by index as integers. The last one, for example
                        // index 10 after 2 and 9, is the target shown and the source of the force
                        // flag and part number.
                        Collections.sort(tempList, new Comparator<SoftwareVersionInfo>() {
                            public int compare(SoftwareVersionInfo d1, SoftwareVersionInfo d2) {
                                return Integer.valueOf(d1.getIndex()) - Integer.valueOf(d2.getIndex());
                            }
                        });
                        SoftwareVersionInfo maxIndexVersion = tempList.get(tempList.size() - 1);
                        updateItem.setCurrentAppVer(getAppSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setCurrentCalVer(getCalSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setEcu(dataList.get(k).getEcuName());
                        updateItem.setForceUpdate(
                                maxIndexVersion.getIsForceUpdate().equals("1") ? true : false);
                        if (maxIndexVersion.getIsForceUpdate().equals("1")) {
                            updateItem.setChecked(true);
                        }
                        updateItem.setTaskCode(maxIndexVersion.getCode());
                        updateItem.setPartNumber(maxIndexVersion.getPartNumber());
                        updateItem.setUpdateAppVer(TextUtils.isEmpty(maxIndexVersion.getAppSoftWareVer())?"/":maxIndexVersion.getAppSoftWareVer());
                        updateItem.setUpdateCalVer( TextUtils.isEmpty(maxIndexVersion.getCalSoftWareVer())?"/":maxIndexVersion.getCalSoftWareVer());
                        updateItem.setState(0);
                        updateItem.setUpgradeType(1);

                        // Every version, not only the target, goes into ecuList and taskMap, so
                        // queryAddresses asks for every version code of the ECU.
                        ecuList.addAll(tempList);

                        for (SoftwareVersionInfo bean : tempList) {
                            taskMap.put(bean.getCode(), bean);
                        }
                    } else if (dataList.get(k).getArrEcuFile() != null && dataList.get(k).getArrEcuFile().size() > 0&&!TextUtils.isEmpty(dataList.get(k).getArrEcuFile().get(0).fileContent)) {
                        DiagLogManager.getInstance(mContext).writeLog(TAG, "wholetaskcode=" + dataList.get(k).getArrEcuFile().get(0).fileContent, false);
                        Object versionEntry = versionInfo.get(dataList.get(k).getArrEcuFile().get(0).fileContent);
                        // A key with escaped slashes "\/" is retried with plain "/".
                        if (versionEntry == null&&dataList.get(k).getArrEcuFile().get(0).fileContent.contains("\\/")) {
                            versionEntry = versionInfo.get(dataList.get(k).getArrEcuFile().get(0).fileContent.replace("\\/","/"));
                        }
                        if (versionEntry instanceof SoftwareVersionInfo) {
                            updateItem.setCurrentAppVer(getAppSoftVersion(dataList.get(k).getVersion()));
                            updateItem.setCurrentCalVer(getCalSoftVersion(dataList.get(k).getVersion()));
                            updateItem.setEcu(dataList.get(k).getEcuName());
                            SoftwareVersionInfo maxIndexVersion = (SoftwareVersionInfo) versionEntry;
                            updateItem.setForceUpdate(
                                    maxIndexVersion.getIsForceUpdate().equals("1") ? true : false);
                            if (maxIndexVersion.getIsForceUpdate().equals("1")) {
                                updateItem.setChecked(true);
                            }
                            updateItem.setTaskCode(maxIndexVersion.getCode());
                            updateItem.setPartNumber(maxIndexVersion.getPartNumber());
                            updateItem.setUpdateAppVer(TextUtils.isEmpty(maxIndexVersion.getAppSoftWareVer())?"/":maxIndexVersion.getAppSoftWareVer());
                            updateItem.setUpdateCalVer( TextUtils.isEmpty(maxIndexVersion.getCalSoftWareVer())?"/":maxIndexVersion.getCalSoftWareVer());
                            updateItem.setState(0);
                            updateItem.setUpgradeType(1);

                            taskMap.put(maxIndexVersion.getCode(), maxIndexVersion);
                            ecuList.add(maxIndexVersion);
                        }

                    }else {

                        // Neither key matched, so the row uses the controller's file list. It
                        // takes its forced flag from isbChilck and its target versions from the
                        // first file, so at least one file entry is required, and it is requested
                        // by ECU name through ecuFileList.
                        updateItem.setCurrentAppVer(getAppSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setCurrentCalVer(getCalSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setEcu(dataList.get(k).getEcuName());
                        updateItem.setEcu(dataList.get(k).getEcuName());
                        updateItem.setForceUpdate(
                                dataList.get(k).isbChilck() ? true : false);
                        if (dataList.get(k).isbChilck()) {
                            updateItem.setChecked(true);
                        }
                        updateItem.setUpdateAppVer(getAppSoftVersion(dataList.get(k).getArrEcuFile().get(0).fileVersion));
                        updateItem.setUpdateCalVer( getCalSoftVersion(dataList.get(k).getArrEcuFile().get(0).fileVersion));
                        updateItem.setState(0);
                        // The part number is looked up from the session token through
                        // UpdateUtils.findJsonValue for this ECU.
                        updateItem.setPartNumber(UpdateUtils.findJsonValue(SessionHolder.getInstance().getToken(), "", dataList.get(k).getEcuName(), "PartNumber"));
                        ValueHolder holder = new ValueHolder();
                        holder.setValue(updateItem.getEcu());
                        updateItem.setUpgradeType(0);
                        ecuFileList.add(holder);
                        ecuFileInfoMap.put(dataList.get(k).getEcuName(),dataList.get(k).getArrEcuFile());
                    }
                } else {
                    // With no versionInfo at all, each ECU becomes a local-file row as in the
                    // branch above.
                    updateItem.setCurrentAppVer(getAppSoftVersion(dataList.get(k).getVersion()));
                    updateItem.setCurrentCalVer(getCalSoftVersion(dataList.get(k).getVersion()));
                    updateItem.setEcu(dataList.get(k).getEcuName());
                    updateItem.setForceUpdate(
                            dataList.get(k).isbChilck() ? true : false);
                    if (dataList.get(k).isbChilck()) {
                        updateItem.setChecked(true);
                    }
                    updateItem.setUpdateAppVer(getAppSoftVersion(dataList.get(k).getArrEcuFile().get(0).fileVersion));
                    updateItem.setUpdateCalVer( getCalSoftVersion(dataList.get(k).getArrEcuFile().get(0).fileVersion));
                    updateItem.setState(0);
                    updateItem.setPartNumber(UpdateUtils.findJsonValue(SessionHolder.getInstance().getToken(), "", dataList.get(k).getEcuName(), "PartNumber"));
                    updateItem.setUpgradeType(0);
                    ValueHolder holder = new ValueHolder();
                    holder.setValue(updateItem.getEcu());
                    ecuFileList.add(holder);
                    ecuFileInfoMap.put(dataList.get(k).getEcuName(),dataList.get(k).getArrEcuFile());

                }
                ecuItemMap.put(updateItem.getEcu(),updateItem);
            }else {
                // A repeated row in state 0, 1 or 13 goes back to 0, and any other state becomes
                // 3, which counts as already downloaded. Only forced rows stay checked.
                if(updateItem.getState()==0 ||updateItem.getState() ==13||updateItem.getState() ==1){
                    updateItem.setState(0);
                }else {
                    updateItem.setState(3);
                }
                updateItem.setChecked(updateItem.isForceUpdate());
            }

            itemDataList.add(updateItem);
        }
        refreshEcuList(itemDataList,false);
        EcuListResponse listResponse = new EcuListResponse();
        listResponse.setCheryEcuList(itemDataList);
        // Recorded as the report's task section, which onUpgradeFinished later reads to attach
        // remarks.
        FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setOntherInfo(listResponse);

    }

    /**
     * History-mode variant of updateTasks. It shows the history header, builds server rows only
     * through the whole-package key and attaches each ECU's history versions so row taps can offer
     * them. An ECU with no matching entry gets a row holding only its flash path.
     */
    public void updateHistoryTasks(Map<String, List<SoftVersionRecord>> softwareVersions, Map<String, Object> versionInfo, ArrayList<BasicECUFlashShowBean.ECUFlashInfo> dataList) {
        historyTitleView.setVisibility(View.VISIBLE);
        finished = false;
        retryDownload = false;
        reportPending = false;
        skipButton.setText(R.string.chery_vds_upgrade_skip);
        flashStep =0 ;
        currentIndex = -1;
        actionButton.setEnabled(true);
        actionButton.setText(R.string.chery_vds_start_writing);
        ecuAdapter.setMode(0);
        selectAllBox.setChecked(false);
        selectAllBox.setEnabled(true);
        if (null == downloadMap) {
            downloadMap = new HashMap<>();
        }
        downloadMap.clear();
        taskConfig = "";
        clearData();


        FlashReportHelper.flashReport.removeDalveRixProcessBean("REQUEST_SOFT_DOWNLOAD_ADDRESS");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("REQUEST_INITIAL_SOFT_DOWNLOAD_ADDRESS");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("UPLOAD_UPGRADE_RESULT");
        FlashReportHelper.flashReport.removeDalveRixProcessBean("UPGRADE_RESULT");

        List<UpgradeTask> itemDataList = new ArrayList<>();
        for (int k = 0; k < dataList.size(); k++) {
            DiagLogManager.getInstance(mContext).writeLog(TAG, "updateHistoryTask..ECU=" + dataList.get(k).getEcuName(), false);
            UpgradeTask updateItem = ecuItemMap.get(dataList.get(k).getEcuName());

            if(null ==updateItem) {
                updateItem = new UpgradeTask();
                updateItem.setFlashPath(UpdateUtils.getEcuFilePathForSerial(mContext, "") + dataList.get(k).getEcuName());

                // When an ECU has file content, versionInfo must be non-null for this lookup.
                if (dataList.get(k).getArrEcuFile() != null && dataList.get(k).getArrEcuFile().size() > 0&&!TextUtils.isEmpty(dataList.get(k).getArrEcuFile().get(0).fileContent)) {
                    DiagLogManager.getInstance(mContext).writeLog(TAG, "wholetaskcode=" + dataList.get(k).getArrEcuFile().get(0).fileContent, false);
                    Object versionEntry = versionInfo.get(dataList.get(k).getArrEcuFile().get(0).fileContent);
                    if(versionEntry==null&&dataList.get(k).getArrEcuFile().get(0).fileContent.contains("\\/")){
                        versionEntry = versionInfo.get(dataList.get(k).getArrEcuFile().get(0).fileContent.replace("\\/", "/"));
                    }
                    if (versionEntry instanceof SoftwareVersionInfo) {
                        updateItem.setCurrentAppVer(getAppSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setCurrentCalVer(getCalSoftVersion(dataList.get(k).getVersion()));
                        updateItem.setEcu(dataList.get(k).getEcuName());
                        SoftwareVersionInfo maxIndexVersion = (SoftwareVersionInfo) versionEntry;
                        updateItem.setForceUpdate(
                                maxIndexVersion.getIsForceUpdate().equals("1") ? true : false);
                        if (maxIndexVersion.getIsForceUpdate().equals("1")) {
                            updateItem.setChecked(true);
                        }
                        updateItem.setTaskCode(maxIndexVersion.getCode());
                        updateItem.setPartNumber(maxIndexVersion.getPartNumber());
                        updateItem.setUpdateAppVer(TextUtils.isEmpty(maxIndexVersion.getAppSoftWareVer())?"/":maxIndexVersion.getAppSoftWareVer());
                        updateItem.setUpdateCalVer( TextUtils.isEmpty(maxIndexVersion.getCalSoftWareVer())?"/":maxIndexVersion.getCalSoftWareVer());
                        updateItem.setState(0);
                        updateItem.setUpgradeType(1);
                        updateItem.setHistorySoftVersions(softwareVersions.get(dataList.get(k).getEcuName()));

                        taskMap.put(maxIndexVersion.getCode(), maxIndexVersion);
                        ecuList.add(maxIndexVersion);
                    }

                }

                // Rows are keyed by ECU name here as well, so queryAddresses can find them.
                ecuItemMap.put(updateItem.getEcu(),updateItem);
            }

            itemDataList.add(updateItem);
        }
        refreshEcuList(itemDataList,true);
        EcuListResponse listResponse = new EcuListResponse();
        listResponse.setCheryEcuList(itemDataList);
        FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").setOntherInfo(listResponse);
    }

    /**
     * Keeps the select-all box in step with the rows. An unchecked row clears it, and a checked
     * row sets it only when every row is checked; for example, 3 of 4 checked leaves it off.
     */
    @Override
    public void onCheckChanged(boolean isAll) {
        if (!isAll) {
            selectAllBox.setChecked(false);
        } else {
            List<UpgradeTask> listData = ecuAdapter.getItems();
            if (listData != null && listData.size() > 0) {
                boolean isAllChecked = true;
                for (int n = 0; n < listData.size(); n++) {
                    if (!listData.get(n).isChecked()) {
                        isAllChecked = false;
                    }
                }
                selectAllBox.setChecked(isAllChecked);
            }


        }
    }

    @Override
    public void onStatusChanged(int status, int newIndex) {

    }

    /**
     * flashSn indexes the adapter list, and moving to a new index marks the previous row 14 unless
     * it reached 12. Progress 0-99 sets state 11 with the percent, 100 sets 12, and values outside
     * 0-100 mark the row 14; each report is acknowledged with an empty "82" command.
     */
    public void setFlashProgress(int flashSn, int flashProgress) {

        DiagLogManager.getInstance(mContext).writeLog(TAG, "setFlashProgress..flashSn=" + flashSn+"---flashProgress="+flashProgress, false);
        UpgradeTask updateItem = ecuAdapter.getItems().get(flashSn);
        if(currentIndex !=-1){
            if(flashSn!=currentIndex) {
                UpgradeTask preUpdateItem = ecuAdapter.getItems().get(currentIndex);
                if(null!=preUpdateItem && preUpdateItem.getState()!=12){
                    preUpdateItem.setState(14);
                }
                currentIndex =flashSn ;
            }
        }else {
            currentIndex =flashSn ;
        }
        if(null!=updateItem){
            if(flashProgress<0||flashProgress>100){
                updateItem.setState(14);
            }else if(flashProgress<100) {
                updateItem.setState(11);
                updateItem.setUpdatePercent(flashProgress);
            }else{
                updateItem.setState(12);
                updateItem.setUpdatePercent(100);
            }
        }
        ecuAdapter.notifyDataSetChanged();
        flashCommander.sendCommandBytes("82", new byte[]{});//收到进度上报后


    }



    /**
     * Returns the part before the first "&". For example, "A1&C2" gives "A1", "A1" gives "A1", and
     * empty input or a leading "&" gives "/".
     */
    private String getAppSoftVersion(String versionStr) {
        // 版本格式：应用版本&标定版本
        DiagLogManager.getInstance(mContext).writeLog(TAG, "getAppSoftVersion..version=" + versionStr, false);
        if (TextUtils.isEmpty(versionStr)||(versionStr.contains("&") && versionStr.indexOf("&")==0)) {
            return "/";
        } else {
            return versionStr.contains("&") ?versionStr.substring(0, versionStr.indexOf("&")):versionStr;
        }
    }

    /**
     * Returns the part after the first "&". For example, "A1&C2" gives "C2", input without "&"
     * gives "/", and "A1&" gives an empty string.
     */
    private String getCalSoftVersion(String versionStr) {
        // 版本格式：应用版本&标定版本
        if (TextUtils.isEmpty(versionStr)||!versionStr.contains("&")) {
            return "/";
        } else {
            return versionStr.substring(versionStr.indexOf("&") + 1);
        }
    }

    /**
     * Ends a flash run reported with the terminal command. It closes the run like onUpgradeDone,
     * and also resets flashStep to 0, builds the report from the command and copies per-ECU
     * remarks parsed from the command onto the report's task list.
     */
    public void onUpgradeFinished(String terminalCommand) {
        actionButton.setEnabled(true);
        skipButton.setEnabled(true);
        actionButton.setText(R.string.chery_vds_upgrade_end);
        if(retryDownload) {
            skipButton.setText(R.string.chery_ecu_retry_download);
        }else {
           skipButton.setText(R.string.chery_ecu_rebrush);
            finished = true;
        }

        flashStep = 0;
        ecuAdapter.setMode(12);
        if(currentIndex>=0){
            UpgradeTask item = ecuAdapter.getItems().get(currentIndex);
            if(null!=item && item.getState()!=12){
                item.setState(14);
            }
        }
        ecuAdapter.notifyDataSetChanged();
        taskConfig = UpdateUtils.buildUpdateReport(terminalCommand, ecuAdapter.getItems());
        String testDate = UpdateUtils.findFirstValue(taskConfig, "UpdateTime");
        // Requires the task section set by updateTasks or updateHistoryTasks. Remarks are written
        // onto those row objects, and only for ECUs that have a non-empty remark.
        EcuListResponse softInfoResponse = (EcuListResponse) FlashReportHelper.flashReport.getDalveRixProcessBean("REQUEST_UPGRADE_TASK").getOntherInfo();
        List<UpgradeTask> cheryEcuList = softInfoResponse.getCheryEcuList();

        Map<String, String> remarkMap = UpdateUtils.parseEcuRemarks(terminalCommand);
        if (cheryEcuList != null && cheryEcuList.size() > 0 &&remarkMap!=null&&remarkMap.size() > 0) {
            for (int i = 0; i < cheryEcuList.size(); i++) {
                if(remarkMap.containsKey(cheryEcuList.get(i).getEcu())&&!TextUtils.isEmpty(remarkMap.get(cheryEcuList.get(i).getEcu()))){
                    cheryEcuList.get(i).setRemarks(remarkMap.get(cheryEcuList.get(i).getEcu()));
                }
            }
        }

        FlashReportHelper.flashReport.setReportTestTime(testDate);
        // Files of rows that ended in state 14 are deleted, as in onUpgradeDone.
        for(int k=0;k<ecuAdapter.getItems().size();k++){
            UpgradeTask item = ecuAdapter.getItems().get(k);
            if(null!=item && item.getState()==14){
                List<String> list = downloadMap.get(item.getEcu());
                if (list != null && list.size() > 0) {
                    String ecuFilePath = UpdateUtils.getEcuFilePath(mContext, item.getEcu());
                    for (int m = 0; m < list.size(); m++) {
                        File deleteFile = new File(ecuFilePath + "/" + list.get(m));
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }
                    }

                }
            }
        }



    }

    /**
     * Returns null; the layout is set in initUpgradeViews instead.
     */
    @Override
    public View createCustomView() {
        return null;
    }


    /**
     * 重新读取已保存的VIN（读取VIN后调用）
     */
    public void refresh() {
        // Call this after the VIN changes, because the constructor read the earlier value.
        storedVin = PreferenceStore.getInstance(mContext).getString("");
    }

    /**
     * The value is kept for the report upload in resultReceiver.
     */
    public void setSelectedEcu(String onTaskDownloadFinished){
        selectedEcu = onTaskDownloadFinished ;
    }




    /**
     * Re-enables the action button and unregisters resultReceiver, so registerResultReceiver must
     * run again before the next report.
     */
    @Override
    public void onStop() {
        super.onStop();
        actionButton.setEnabled(true);
        DiagLogManager.getInstance(mContext).writeLog(TAG, "onStop", false);
        mContext.unregisterReceiver(resultReceiver);
    }


    /**
     * Mode 15 makes onFileReady drop later replies, and cancelAll cancels the manager's download
     * tasks. Rows keep their current states.
     */
    public void cancelTasks() {
        ecuAdapter.setMode(15);
        UploadTaskManager.getInstance(mContext).cancelAll();

    }
}
