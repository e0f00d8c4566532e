/*
 * Runs a dialog that requests ECU data from a server during a diagnostic session, downloads and
 * unzips a programming package, and reports each outcome back through
 * diagnoseController.sendResponse("82", ...). dispatchRequest chooses a DeviceTask call from
 * requestType and shows a spinner state; DeviceTask then calls back into the DiagResultListener
 * methods here. Each callback either packs the result as JSON and sends it in a length-prefixed
 * frame, or moves the dialog to an error or info state with updateStateView. For ECU version
 * lists, a confirmed selection leads through state 6 to startDownload, whose DownloadTask writes
 * the zip file and hands it to UnzipTask on a single-thread executor. UnzipTask posts Handler
 * messages that become states 10, 9 or 11, and onClick acts on whichever state dialogState last
 * recorded.
 */
package app.device.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.ui.dialog2.BaseDialog;
import app.can.host.DiagnoseController;
import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.ixvarix.callback.DiagResultListener;
import app.ixvarix.callback.StatusListener;
import app.util.FileUtils2;
import app.diagnostic.ecu.AbmRebackResponse;
import app.diagnostic.ecu.AntiTheftResponse;
import app.diagnostic.ecu.BaseModel;
import app.diagnostic.ecu.DtcInfo;
import app.diagnostic.ecu.JsonFileUtils;
import app.diagnostic.ecu.PartsCheckItem;
import app.diagnostic.ecu.PartsCheckListResponse;
import app.diagnostic.ecu.ResultItemListResponse;
import app.diagnostic.ecu.ServiceData;
import app.diagnostic.ecu.TerminalVersionInfo;
import app.diagnostic.ecu.TerminalVersionResponse;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.util5.LaunchLogger;
import app.download.exception.RequestException;
import e.h.x.f.b0.http.EcuApiClient;
import e.h.x.h.diagnose.DiagnoseFlow;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Serves as both the visible dialog and the listener for DeviceTask and the login controller, so
 * all server results arrive here and are routed through dialogState and requestType.
 */
public class EcuDownloadDialog  extends BaseDialog implements StatusListener, DiagResultListener {
    public static final String logTag = "" + EcuDownloadDialog.class.getSimpleName();


    public Context appContext;
    /**
     * Has one worker thread, so unzip jobs submitted after a download or from the state 11 retry
     * run one at a time in submission order.
     */
    public ThreadPoolExecutor unzipExecutor;
    /**
     * Set to false when state 7 is shown, so the cancel button does not close the dialog during a
     * download; no code in this class sets it back to true.
     */
    public boolean dismissOnCancel = true;
    /**
     * Holds the last state passed to updateStateView; onClick uses it to decide what each button
     * does.
     */
    public int dialogState;
    /**
     * Selects the request in dispatchRequest and sendUserInput (13 to 17); a value matching none
     * of their cases makes both methods do nothing.
     */
    public int requestType;
    public Handler uiHandler = null;
    /**
     * Replaced by startDownload each time; cancelDownload and cancelPendingTask act on the most
     * recent instance.
     */
    public DownloadTask downloadTask;
    /**
     * When true, successful results also save the account, a finished download is unzipped
     * automatically, and dismissWithFailure sends an empty response; onEcuVersionResult ignores
     * results entirely when false.
     */
    public boolean feedbackMode;
    /**
     * Assigned by download() on the background thread and read on the UI thread by onPostExecute,
     * startDownload and the state 11 retry.
     */
    public File downloadedFile = null;
    public DeviceTask requestSender;
    /**
     * Built in onClick from the selected list item before the download starts; state 9 reads its
     * version, so it must be set before that state is shown.
     */
    public ServiceData softwarePackage = null;
    /**
     * Cleared by startDownload and set by cancelDownload; the download loop checks it after each
     * buffer write and stops with result 2.
     */
    public boolean cancelRequested = false;
    /**
     * Written by UnzipTask on the executor thread before it posts message 8 or 9.
     */
    public boolean unzipSuccess = true;
    public String firstTypeCode = "1";
    public String secondTypeCode = "2";
    public String thirdTypeCode = "3";
    public DiagnoseController diagnoseController;
    public String userName;
    public String password;
    /**
     * Last JSON passed to dispatchRequest; setCredentials replays it after a login, and state 9
     * reads a field from it for its message.
     */
    public String responseData;
    /**
     * Last JSON built from a successful result; confirming in state 33 sends it again.
     */
    public String resultData;
    /**
     * Text that states 32 and 33 display; callers set it just before switching to one of those
     * states.
     */
    public String errorMessage;
    /**
     * Created only in onEcuVersionResult; onClick, sendUserInput and download() call
     * getSelectedItem on it, so those paths rely on a version list having arrived first.
     */
    public VersionAdapter ecuListAdapter;
    /**
     * True selects the percentage bar for state 7 and makes download() read the content length;
     * false shows the spinner with a text message instead.
     */
    public boolean useHorizontalProgress = true;

    public Button confirmButton;
    public Button cancelButton;
    public RelativeLayout circleProgressLayout;
    public TextView downloadMessageView;
    public ImageView iconView;
    public ProgressBarCircularIndeterminate loadingProgress;
    public LinearLayout horizontalProgressLayout;
    public ProgressBar horizontalProgressBar;
    public TextView progressText;
    public ListView ecuVersionList;
    public View listContainer;
    public TextView downloadTitleView;

    /**
     * Builds a dialog that cannot be cancelled with Back or an outside touch, creates DeviceTask
     * with this dialog as its listener, and shows the initial state passed in.
     */
    public EcuDownloadDialog(Context context, String requestOperType, int state, DiagnoseController diagnoseController, boolean isFeedback) {
        super(context);
        this.diagnoseController = diagnoseController;
        dialogState = state;
        appContext = context;
        feedbackMode = isFeedback;

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        requestSender = new DeviceTask(appContext, this);
        unzipExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Maps the operation text to the numeric requestType; "GWM_ANTITHEFT_CODE" gives 16 and
        // "GWM_HUT_VERSION_INFO" gives 17, while a text matching no branch leaves the default 0.
        if ("".equals(requestOperType)) {
            requestType = 15;
        } else if ("".equals(requestOperType)) {
            requestType = 13;
        } else if ("GWM_ANTITHEFT_CODE".equals(requestOperType)) {
            requestType = 16;
        } else if ("".equals(requestOperType)) {
            requestType = 14;
        } else if ("GWM_HUT_VERSION_INFO".equals(requestOperType)) {
            requestType = 17;
        }

        // The no-argument Handler binds to the Looper of the calling thread, so the dialog must be
        // built on the UI thread for the unzip messages to update views safely.
        initHandler();

        // initViews ends by calling updateStateView, which touches every view, so the layout has
        // to be inflated there before any state is shown.
        initViews(state);
    }

    /**
     * Restarts a download of softwarePackage: it checks the network, removes any earlier file,
     * shows state 7, then runs a new DownloadTask on the shared AsyncTask pool.
     */
    public final void startDownload() {
        cancelRequested = false;

        // Offline, any running task is cancelled and the dialog closes with a failure report, so
        // nothing is left waiting for a result.
        if (!DeviceModelUtils.isNetworkConnected(appContext)) {
            cancelPendingTask();
            dismissWithFailure();
            ToastUtils.showToast(appContext, R.string.common_network_unavailable);
            return;
        }

        // download() writes only when the target file does not exist and returns -1 otherwise, so
        // a retry of the same package would fail unless the old file is removed here.
        if (downloadedFile != null && downloadedFile.exists()) {
            downloadedFile.delete();
        }

        updateStateView(7);
        downloadTask = new DownloadTask();
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, softwarePackage);
    }


    /**
     * Sends the empty "82" response whether or not feedbackMode is set, unlike dismissWithFailure,
     * then closes the dialog.
     */
    public final void failWithNetworkError() {
        diagnoseController.sendResponse("82", new byte[]{});
        ToastUtils.showToast(appContext, R.string.common_network_unavailable);
        dismiss();
    }

    /**
     * Deletes the whole ECU download directory, holding both the zip under "/down/" and the
     * unzipped files; it runs at the start of each DownloadTask and when cancelling from state 9.
     */
    public final void cleanupDownloadDir() {
        String filesPath = JsonFileUtils.getEcuDownloadPath(appContext, "");
        JsonFileUtils.deleteDir(filesPath);
    }

    /**
     * Closes the dialog and, only in feedbackMode, tells the diagnostic side with an empty "82"
     * response that no result is coming.
     */
    public final void dismissWithFailure() {
        dismiss();
        if (feedbackMode) {
            Log.d(logTag, "feedbackFailure");
            diagnoseController.sendResponse("82", new byte[]{});
        }
    }

    public final void initHandler() {
        // Messages: 6 download error, 7 unzip started, 8 unzip ok, 9 unzip error
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Maps worker messages to view states: 7 to the unzip spinner (10), 6 to the retry
                // view (8), 8 to success (9) and 9 to the unzip error (11).
                switch (msg.what) {
                    case 7:
                        updateStateView(10);
                        break;
                    case 6:
                        updateStateView(8);
                        // State 8 sets no message of its own, so the reason for the failure is
                        // filled in here after the switch.
                        downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));
                        break;
                    case 8:
                        updateStateView(9);
                        break;
                    case 9:
                        updateStateView(11);
                        break;
                }
            }
        };
    }

    /**
     * Sets the flag before calling cancel so the read loop stops at its next check even while a
     * read is blocking; returns true only if a task exists and has not finished.
     */
    public final boolean cancelDownload() {
        cancelRequested = true;
        if (downloadTask != null && !(downloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            downloadTask.cancel(true);
            return true;
        }
        return false;
    }


    /**
     * Handles login results: -1 sends an empty response, 0 stores the entered credentials and
     * replays the pending request, and 1 opens the check dialog.
     */
    @Override
    public void onStatus(int type, String username, String password) {
        switch (type) {
            case -1:
                diagnoseController.sendResponse("82", new byte[]{});
                break;

            case 0:
                setCredentials(username, password);
                break;

            case 1:
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.showCheckDialog();
                break;
        }
    }

    /**
     * Resolves dirPath by appending it directly to the app files directory path, so it needs a
     * leading separator; it deletes only direct children, and a subdirectory that is not empty
     * stays.
     */
    public final void deleteFilesIn(Context context, String dirPath) {
        String filesDirPath = context.getFilesDir().getPath();
        String dataDirPath = filesDirPath + dirPath;
        File dataDirFile = new File(dataDirPath);
        if (dataDirFile.isDirectory()) {
            File[] files = dataDirFile.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * A null response is reported as code 44 (server error view); on success with a non-empty
     * abmReback value, that value is wrapped as {"abmReback": ...}, sent as feedback and the
     * dialog closes.
     */
    @Override
    public void onAbmInfoResult(AbmRebackResponse abmRebackResponse) {
        String respJson = "";
        if (abmRebackResponse == null) {
            mapErrorCode(44);
        } else if (abmRebackResponse.isSuccess()) {
            if (feedbackMode) {
                EcuLoginController controller = new EcuLoginController(appContext, this);
                // A successful reply shows the stored credentials are valid, so in feedbackMode
                // they are saved through the login controller; the same step appears in each
                // result callback.
                controller.rememberAccount(PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_USERNAME"),
                        PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_PASSWORD"));
            }

            // A successful reply with no ABM text is shown as state 32, whose confirm button then
            // reports failure.
            if (abmRebackResponse.getData() == null || TextUtils.isEmpty(abmRebackResponse.getData().getAbmReback())) {
                errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_abm_info);
                updateStateView(32);
            } else {
                respJson = JsonFileUtils.buildJsonObject("abmReback", abmRebackResponse.getData().getAbmReback());
                resultData = respJson;
                sendFeedbackContent(respJson);
                dismiss();
            }
        } else {
            // A server-side failure is turned into a view state from its message text by
            // showErrorMessage.
            showErrorMessage(abmRebackResponse.getMsg());
        }
    }

    /**
     * Like onAbmInfoResult, but the non-empty data list is serialised by EcuApiClient.convert; an
     * empty list, or a conversion that throws RequestException, ends in state 32 with the
     * no-antitheft message.
     */
    @Override
    public void onAntitheftResult(AntiTheftResponse antiTheftResponse) {
        if (antiTheftResponse == null) {
            mapErrorCode(44);
        } else if (antiTheftResponse.isSuccess()) {
            if (feedbackMode) {
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.rememberAccount(PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_USERNAME"),
                        PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_PASSWORD"));
            }

            List<Object> antiTheftList = antiTheftResponse.getData();
            if (antiTheftList != null && antiTheftList.size() > 0) {
                EcuApiClient client = new EcuApiClient(appContext);
                String respJson = "";
                try {
                    respJson = client.convert(antiTheftResponse);
                    resultData = respJson;
                    sendFeedbackContent(respJson);
                    dismiss();
                    // Returning here keeps the no-info state from being shown over a dialog that
                    // has already sent its result and closed.
                    return;
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }
            errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_antitheft_info);
            updateStateView(32);
        } else {
            showErrorMessage(antiTheftResponse.getMsg());
        }
    }



    /**
     * Closes the dialog without sending any response.
     */
    @Override
    public void onDismissResult(BaseModel baseModel) {
        dismiss();
    }

    /**
     * Acts only in feedbackMode; otherwise the result is dropped and the dialog stays on its
     * loading spinner. A non-empty list fills the selectable ECU list (state 14), and an empty one
     * shows state 32.
     */
    @Override
    public void onEcuVersionResult(PartsCheckListResponse partsCheckListResponse) {
        if (feedbackMode) {
            int stateCode = 0;
            if (partsCheckListResponse == null) {
                mapErrorCode(44);
            } else if (partsCheckListResponse.isSuccess()) {
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.rememberAccount(PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_USERNAME"),
                        PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_PASSWORD"));

                List<PartsCheckItem> partsCheckItemList = partsCheckListResponse.getData();
                if (partsCheckItemList != null && partsCheckItemList.size() > 0) {
                    for (PartsCheckItem item : partsCheckItemList) {
                        // Logs each part number so the received list can be traced against what
                        // the user selects.
                        Log.d(logTag, "getEcuVersionResult=" + item.getPartsoftNO());
                    }
                    // This adapter is what onClick, sendUserInput and download() later read the
                    // selection from.
                    ecuListAdapter = new VersionAdapter(appContext, partsCheckItemList);
                    ecuVersionList.setAdapter(ecuListAdapter);
                    stateCode = 14;
                } else {
                    errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_ecu_info);
                    stateCode = 32;
                }
                updateStateView(stateCode);
            } else {
                showErrorMessage(partsCheckListResponse.getMsg());
            }
        }
    }

    /**
     * A non-empty DTC list is converted to JSON, sent as feedback and the dialog closes; an empty
     * list or a failed conversion shows state 32 with the no-DTC message.
     */
    @Override
    public void onDtcResult(ResultItemListResponse resultItemListResponse) {
        if (resultItemListResponse == null) {
            mapErrorCode(44);
        } else if (resultItemListResponse.isSuccess()) {

            if (feedbackMode) {
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.rememberAccount(PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_USERNAME"),
                        PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_PASSWORD"));
            }

            List<DtcInfo> dtcList = resultItemListResponse.getData();
            EcuApiClient client = new EcuApiClient(appContext);

            if (dtcList != null && dtcList.size() > 0) {
                try {
                    String respJson = "";
                    respJson = client.convert(dtcList);
                    resultData = respJson;
                    sendFeedbackContent(respJson);
                    dismiss();
                    return;
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }
            errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_dtc_info);
            updateStateView(32);
        } else {
            showErrorMessage(resultItemListResponse.getMsg());
        }
    }

    /**
     * A non-empty terminal version is sent as {"terminalVersion": ...} and closes the dialog; a
     * missing value or any exception while building the JSON leads to state 32.
     */
    @Override
    public void onTerminalVersionResult(TerminalVersionResponse response) {

        if (response == null) {
            mapErrorCode(44);
        } else if (response.isSuccess()) {
            if (feedbackMode) {
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.rememberAccount(PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_USERNAME"),
                        PreferenceStore.getInstance(appContext).getString("GWMECU_DDM_SERVICE_PASSWORD"));
            }

            TerminalVersionInfo versionInfo = response.getData();
            if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getTerminalVersion())) {
                try {
                    String respJson = JsonFileUtils.buildJsonObject("terminalVersion", versionInfo.getTerminalVersion());
                    resultData = respJson;
                    sendFeedbackContent(respJson);
                    dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_hut_version_info);
            updateStateView(32);
        } else {
            showErrorMessage(response.getMsg());
        }
    }


    /**
     * Credentials stored here are sent with every later request and used in the download
     * signature; with no pending request JSON, it answers at once with an empty response instead
     * of calling the server.
     */
    public final void setCredentials(String username, String password) {
        this.userName = username;
        this.password = password;

        if (TextUtils.isEmpty(responseData)) {
            diagnoseController.sendResponse("82", new byte[]{});
        } else {
            dispatchRequest(responseData);
        }
    }

    /**
     * Only a successful completion opens the login dialog in mode 0; false is ignored.
     */
    @Override
    public void onDone(boolean success) {
        if (success) {
            EcuLoginController controller = new EcuLoginController(appContext, this);
            controller.showLoginDialog(0);
        }
    }

    /**
     * Deliberately ignores this result type.
     */
    @Override
    public void onNoOpResult(BaseModel baseModel) {

    }

    /**
     * Empty hook that onClick calls before its state switch for the confirm button.
     */
    public void onConfirmClicked(View view) {

    }

    /**
     * Logs the state, closes the dialog unless state 7 cleared dismissOnCancel, and stops any
     * download; onClick then continues with its own state-based handling.
     */
    public void onCancelButtonClick(View view) {
        LaunchLogger.log("Button B clicked", String.format("state = %s", String.valueOf(dialogState)));
        if (dismissOnCancel) {
            dismiss();
        }

        cancelDownload();
    }


    /**
     * Stores the request JSON for a later replay, then, when online, shows a spinner state and
     * starts the matching call: 14 to requestMode (29), 15 to requestState (30), 13 to
     * requestStatus (28), 16 to requestLevel (31), 17 to requestDetail (37).
     */
    public void dispatchRequest(String jsonStr) {
        responseData = jsonStr;
        switch (requestType) {
            case 14:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    updateStateView(29);
                    requestSender.requestMode(userName, password, jsonStr);
                    // show() comes after the request starts because the constructor does not show
                    // the dialog; it stays hidden until a request or an error state needs it.
                    show();
                } else {
                    failWithNetworkError();
                }
                break;

            case 15:
                // A DTC request whose "data" array is missing or empty skips the network call and
                // shows state 32 with the no-DTC message.
                JSONArray data = JsonFileUtils.getJsonArray(jsonStr, "data");
                if (data == null || data.length() <= 0) {
                    errorMessage = appContext.getResources().getString(R.string.onlineprograming_no_dtc);
                    updateStateView(32);
                    show();
                    return;
                }

                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    updateStateView(30);
                    requestSender.requestState(userName, password, jsonStr);
                    show();
                } else {
                    failWithNetworkError();
                }
                break;

            case 13:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    updateStateView(28);
                    requestSender.requestStatus(userName, password, jsonStr);
                    show();
                } else {
                    failWithNetworkError();
                }
                break;

            case 16:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    updateStateView(31);
                    requestSender.requestLevel(userName, password, jsonStr);
                    show();
                } else {
                    failWithNetworkError();
                }
                break;

            case 17:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    updateStateView(37);
                    requestSender.requestDetail(userName, password, jsonStr);
                    show();
                } else {
                    failWithNetworkError();
                }
                break;
        }
    }

    /**
     * Turns a server failure message into a code for mapErrorCode: one specific text gives 70
     * (permission error view, state 22), and any text matching no branch gives 44 (server error
     * view, state 19).
     */
    public final void showErrorMessage(String errMsg) {
        int code;
        if ("该用户没有此权限，请联系管理员".equals(errMsg)) {
            code = 70;
        } else if ("".equals(errMsg) || "".equals(errMsg)) {
            code = 80;
            mapErrorCode(code);
            return;
        } else if ("".equals(errMsg)) {
            code = 100;
        } else {
            code = 44;
        }
        mapErrorCode(code);
    }

    /**
     * Sends content to the diagnostic side framed as 0x00, a two-byte big-endian length and the
     * bytes; if encoding throws, content stays empty and the frame is just 00 00 00.
     */
    public final void sendFeedbackContent(String content) {
        Log.d(logTag, "feedbackSuccess..content=" + content);

        byte[] contentByte = new byte[]{};
        try {
            contentByte = (content + "").getBytes("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Frame: 0x00, content length (high byte, low byte), content bytes
        int lengthHigh = (contentByte.length >> 8) & 0xff;
        // For 300 content bytes, lengthHigh is 1 and lengthLow is 44 (256 + 44), giving a 303-byte
        // frame; lengths above 65535 keep only their low 16 bits.
        int lengthLow = contentByte.length & 0xff;

        byte[] dataSend = new byte[contentByte.length + 3];
        dataSend[0] = 0x00;
        dataSend[1] = (byte) lengthHigh;
        dataSend[2] = (byte) lengthLow;

        System.arraycopy(contentByte, 0, dataSend, 3, contentByte.length);

        // Success payloads and failures share the "82" response; only the payload tells them
        // apart, with failures sending an empty array.
        diagnoseController.sendResponse("82", dataSend);
    }

    /**
     * Returns null because the layout is installed by setContentView in initViews instead.
     */
    @Override
    public View createCustomView() {

        return null;
    }

    /**
     * Forwards user input with the stored credentials for the current requestType; for 13, 14, 16
     * and 17 it then sends an empty "82" response even when offline, and type 15 has no case, so
     * it sends nothing.
     */
    public void sendUserInput(String inputData) {
        switch (requestType) {
            case 14:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    // Type 14 also sends the selected list item's part number, so a version list
                    // and a selection must already exist.
                    PartsCheckItem version = ecuListAdapter.getSelectedItem();
                    requestSender.requestWithExtra(userName, password, version.getPartsoftNO(), inputData);
                }
                diagnoseController.sendResponse("82", new byte[]{});
                break;

            case 13:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    requestSender.requestSwitch(userName, password, inputData);
                }
                diagnoseController.sendResponse("82", new byte[]{});
                break;

            case 16:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    requestSender.requestOption(userName, password, inputData);
                }
                diagnoseController.sendResponse("82", new byte[]{});
                break;

            case 17:
                if (DeviceModelUtils.isNetworkConnected(appContext)) {
                    requestSender.requestRate(userName, password, inputData);
                }
                diagnoseController.sendResponse("82", new byte[]{});
                break;
            default:
                break;
        }
    }

    /**
     * Maps a server response code to the dialog state to show.
     *
     * @param code
     */
    public final void mapErrorCode(int code) {

        // Codes not listed below fall back to state 18, the network error view with a retry
        // message.
        int state = 18;

        // Example: code 44 gives state 19, the server error view with a failure icon and only a
        // confirm button, whose click goes to the default branch in onClick and dismisses with
        // failure.
        switch (code) {
            case -1:
                state = 26;
                break;
            case 44:
                state = 19;
                break;
            case 70:
                state = 22;
                break;
            case 80:
                // A login error shows a toast and closes the dialog; state 27 then opens the login
                // dialog in mode 1 unless the diagnose status is 1.
                Context context = appContext;
                ToastUtils.showToast(context, context.getResources().getString(R.string.onlineprogramming_login_error));
                dismiss();
                state = 27;
                break;
            case 82:
                state = 20;
                break;
            case 90:
                // With diagnose status 1 the dialog just closes; otherwise state 13 is recorded,
                // which updateStateView has no case for, so only the list and title are reset
                // while onClick treats 13 as a login prompt.
                if (diagnoseController.getDiagnoseFlow().getDiagnoseStatue() == 1) {
                    dismiss();
                    return;
                }
                state = 13;

                break;
            case 99:
                state = 21;
                break;
            case 100:
                state = 38;
                break;
            default:
                break;
        }
        updateStateView(state);
    }

    /**
     * Inflates the layout, caches every view that updateStateView changes, and routes both buttons
     * to onClick before showing the first state.
     */
    public final void initViews(int state) {
        // setContentView has to run before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.layout_dialog_download_ecu);

        setCanceledOnTouchOutside(false);

        confirmButton = (Button) findViewById(R.id.buttona);
        cancelButton = (Button) findViewById(R.id.buttonb);
        circleProgressLayout = (RelativeLayout) findViewById(R.id.layout_circle_progress);
        downloadMessageView = (TextView) findViewById(abbi.io.abbisdk.R.id.message);
        iconView = (ImageView) findViewById(R.id.iv);
        loadingProgress = (ProgressBarCircularIndeterminate) findViewById(com.chad.library.R.id.loading_progress);
        horizontalProgressLayout = (LinearLayout) findViewById(R.id.layout_horizontal_progress);
        horizontalProgressBar = (ProgressBar) findViewById(R.id.progress_loading_horizontal);
        progressText = (TextView) findViewById(R.id.tv_loading_horizontal);
        ecuVersionList = (ListView) findViewById(R.id.ecu_version_listview);
        listContainer = findViewById(R.id.ll_listview_container);
        downloadTitleView = (TextView) findViewById(R.id.tv_title);

        setCancelable(false);

        // Both buttons share onClick, which tells them apart by id and then acts on dialogState.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        updateStateView(state);
    }

    /**
     * Records the state first so onClick sees it even for states with no case here, then hides the
     * list and resets the title; only state 14 shows the list again.
     */
    public final void updateStateView(int state) {
        dialogState = state;

        listContainer.setVisibility(View.GONE);
        downloadTitleView.setText(R.string.common_title_tips);
        switch (state) {
            case 1:
                confirmButton.setText(appContext.getResources().getString(R.string.onlineprograming_Immediately_login));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_login_tip));
                iconView.setVisibility(View.GONE);
                break;
            // Every request type waiting on the server shares one spinner view with no buttons, so
            // the user cannot act until a result callback changes the state.
            case 37:
            case 31:
            case 30:
            case 29:
            case 28:
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_get_configinfo));
                iconView.setVisibility(View.GONE);
                break;

            // ECU selection view: it shows the list and hides the message layout; confirm needs an
            // item selected.
            case 14:
                listContainer.setVisibility(View.VISIBLE);
                downloadTitleView.setText(R.string.onlineprograming_ecu_upgrade_title);
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;
            // Offers to download the chosen package; its confirm button calls startDownload.
            case 6:
                confirmButton.setText(appContext.getResources().getString(R.string.onlineprograming_tip_down));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_tip_downfile));
                iconView.setVisibility(View.GONE);
                break;
            // Retry view after a failed or cancelled download; callers set the message text right
            // after this call.
            case 8:
                confirmButton.setText(appContext.getResources().getString(R.string.onlineprograming_tip_retry));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Download or unzip success: the message combines a field from responseData with
            // softwarePackage's version, so both must be set before this state.
            case 9:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setText(appContext.getResources().getString(R.string.common_cancel));
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_ecu_programming_file_download_success, JsonFileUtils.getJsonStringField(responseData, ""), softwarePackage.getVersion()));
                iconView.setVisibility(View.VISIBLE);
                break;
            // Flash result views: confirm closes the dialog and sends an empty response.
            case 35:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_ok);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_dialog_flash_success));
                iconView.setVisibility(View.VISIBLE);
                break;
            case 36:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_dialog_flash_failed));
                iconView.setVisibility(View.VISIBLE);
                break;
            // Flashing in progress: spinner only, no buttons.
            case 34:
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_dialog_flashing));
                iconView.setVisibility(View.GONE);
                break;
            // Shows errorMessage with both buttons; confirm resends resultData as feedback.
            case 33:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(errorMessage);
                downloadMessageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                break;
            // Shows errorMessage with confirm only; confirm reports failure.
            case 32:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(errorMessage);
                downloadMessageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                break;
            // States 38, 22, 21, 20, 19 and 18 below are error views with a failure icon and only
            // a confirm button; none is listed in onClick, so confirming dismisses with failure.
            case 38:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_params_dismissr));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 22:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_permission_error));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 21:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_checkcode_error));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 20:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_servicestation_error));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 19:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_server_error));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 18:
                confirmButton.setText(appContext.getResources().getString(R.string.common_confirm));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_network_error_retry));
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Changes no views; it only opens the login dialog in mode 1, and skips even that when
            // the diagnose status is 1.
            case 27:
                if (diagnoseController.getDiagnoseFlow().getDiagnoseStatue() == 1) {
                    return;
                }
                EcuLoginController controller = new EcuLoginController(appContext, this);
                controller.showLoginDialog(1);
                break;
            // Unzip failure: confirm retries the unzip on the file already downloaded, and the
            // icon keeps whatever the previous state set.
            case 11:
                confirmButton.setText(appContext.getResources().getString(R.string.onlineprograming_tip_retry));
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_unzip_error));
                break;
            // Unzip in progress: spinner, no buttons, so it cannot be interrupted from the dialog.
            case 10:
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                horizontalProgressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprogramming_unzip));
                iconView.setVisibility(View.GONE);
                break;
            // Download in progress: confirm is hidden and cancel stays visible but no longer
            // closes the dialog, so the cancel branch in onClick can show the cancelled message
            // first.
            case 7:
                dismissOnCancel = false;
                confirmButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                if (useHorizontalProgress) {
                    horizontalProgressLayout.setVisibility(View.VISIBLE);
                    circleProgressLayout.setVisibility(View.GONE);
                } else {
                    horizontalProgressLayout.setVisibility(View.GONE);
                    circleProgressLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_tip_downing));
                    iconView.setVisibility(View.GONE);
                }
                // With diagnose status 0 the download is also announced to the diagnose flow.
                if (diagnoseController.getDiagnoseFlow().getDiagnoseStatue() == 0) {
                    DiagnoseFlow.getInstance().showMessage("remote_downloading");
                }

                break;
        }
    }

    /**
     * Confirm actions depend on dialogState; the cancel button first runs onCancelButtonClick,
     * then its own state-based cleanup. super.onClick runs last except for the login branch, which
     * returns early.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttona:
                onConfirmClicked(v);

                switch (dialogState) {
                    // Needs a selected item; with part number P1, for example, the package becomes
                    // name "P1.zip" and version "P1", then state 6 offers the download.
                    case 14:
                        if (ecuListAdapter.getSelectedItem() == null) {
                            Context context = appContext;
                            ToastUtils.showToast(context, context.getResources().getString(R.string.onlineprograming_select_at_least_one));
                            // Leaves the dialog in state 14 so the user can still choose an item.
                            break;
                        }
                        softwarePackage = new ServiceData();
                        softwarePackage.setName(ecuListAdapter.getSelectedItem().getPartsoftNO() + ".zip");
                        softwarePackage.setVersion(ecuListAdapter.getSelectedItem().getPartsoftNO());
                        updateStateView(6);
                        break;
                    // Retrying an unzip clears the files-directory folder from deleteFilesIn and
                    // resubmits the file already on disk; with no file, nothing happens.
                    case 11:
                        if (downloadedFile != null) {
                            if (downloadedFile.exists()) {
                                deleteFilesIn(appContext, "");
                                String path = downloadedFile.getPath();
                                unzipExecutor.submit(new UnzipTask(path));
                            }
                        }
                        break;
                    // Sends the selected item's diagnosticProCode and the download path as JSON,
                    // so the caller can find the unzipped files, then closes.
                    case 9:
                        String path = JsonFileUtils.getEcuDownloadPath(appContext, "");
                        path = path + "";
                        String json = JsonFileUtils.buildJsonObject("diagnosticProCode", ecuListAdapter.getSelectedItem().getDiagnosticProCode(), "path", path);
                        sendFeedbackContent(json);
                        dismiss();
                        break;
                    // Both retry states restart the whole download, including the network check
                    // and removal of the old file.
                    case 8:
                    case 12:
                        startDownload();
                        break;
                    case 6:
                        startDownload();
                        break;
                    // Login prompt states open the login dialog in mode 0; with diagnose status 1
                    // they return at once and skip super.onClick.
                    case 1:
                    case 13:
                    case 27:
                        if (diagnoseController.getDiagnoseFlow().getDiagnoseStatue() == 1) {
                            return;
                        }
                        EcuLoginController controller = new EcuLoginController(appContext, this);
                        controller.showLoginDialog(0);
                        break;
                    case 33:
                        String json2 = resultData;
                        sendFeedbackContent(json2);
                        dismiss();
                        break;
                    case 32:
                        dismissWithFailure();
                        break;
                    // State 3 has no case in updateStateView, so this only records the state and
                    // resets the list and title.
                    case 4:
                        updateStateView(3);
                        break;
                    case 35:
                    case 36:
                        dismiss();
                        diagnoseController.sendResponse("82", new byte[]{});
                        break;
                    default:
                        dismissWithFailure();
                        break;
                }
                break;
            // During a download, a successful cancel shows the cancelled message and then
            // dismisses with failure; from the success state 9, cancelling also deletes the
            // downloaded and unzipped files.
            case R.id.buttonb:

                onCancelButtonClick(v);
                if (dialogState == 7) {
                    if (cancelDownload()) {
                        Logger.log(logTag, "");
                        updateStateView(8);
                        downloadMessageView.setText(appContext.getString(R.string.onlineprograming_dowmload_cancel));
                        dismissWithFailure();
                    }
                } else if (dialogState == 9) {
                    dismissWithFailure();
                    cleanupDownloadDir();
                } else {
                    dismissWithFailure();
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Cancels any task without checking its status or setting cancelRequested, unlike
     * cancelDownload.
     */
    public final void cancelPendingTask() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    // Results: -1 failed, 0 success, 1 file missing, 2 cancelled
    public class DownloadTask extends AsyncTask<ServiceData, Integer, Object> {

        /**
         * Wipes the download directory first, so every run starts from an empty folder; a missing
         * package gives null, and onPostExecute then leaves the view unchanged.
         */
        @Override
        public Object doInBackground(ServiceData... params) {
            cleanupDownloadDir();
            if (null == params || null == params[0]) {
                return null;
            }
            return download(params[0]);

        }

        /**
         * Runs on the UI thread with a value capped at 100 by download().
         */
        @Override
        public void onProgressUpdate(Integer... values) {

            if (useHorizontalProgress) {
                horizontalProgressBar.setProgress(values[0]);
                progressText.setText(values[0] + "%");
            }
            super.onProgressUpdate(values);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        /**
         * Posts a signed JSON request, streams the reply into a file under the download
         * directory's "/down/" folder and returns 0 on success, 2 when cancelled and -1 for a
         * failed response, an existing file or any exception.
         */
        public final Object download(ServiceData data) {
            Logger.log(logTag, "download---download start.......");
            InputStream is = null;
            FileOutputStream out = null;
            byte buf[] = new byte[1024 * 10];
            int len = 0;
            OkHttpClient client;
            Response response;
            // The checkCode field is SignUtil.sign over the user name and password joined with no
            // separator.
            String str = SignUtil.sign(userName + password);
            // Reads the adapter's selection from the background thread; the part number chosen in
            // state 14 identifies the package to fetch.
            String params = JsonFileUtils.buildJsonObject("", userName, "", ecuListAdapter.getSelectedItem().getPartsoftNO(), "checkCode", str);
            String url = "";
            // EcuApiClient.useFirstServer decides which of two server endpoints is used.
            if (EcuApiClient.useFirstServer) {
                url = "http://ecu-download.example:6184/diagnosisequipmentdownload/downloadsoftbag";
            } else {
                url = "http://ecu-download.example:6185/diagnosisequipmentdownload/downloadsoftbag";
            }


            // Only the connect timeout is raised to 60 seconds; reads use the OkHttp default.
            client = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).build();
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Log.d(logTag, "downloadEcuFile..");
            RequestBody body = RequestBody.create(JSON, params);
            Request request = new Request.Builder().url(url).post(body).build();
            Call requestCall = client.newCall(request);
            try {
                // Blocks the background thread until response headers arrive; any exception is
                // caught below and gives -1.
                response = requestCall.execute();
                if (response.isSuccessful()) {
                    is = response.body().byteStream();

                    long totalLength = 0;
                    if (useHorizontalProgress) {
                        // OkHttp returns -1 for an unknown length, which keeps totalLength at or
                        // below 0 and turns off progress reports.
                        totalLength = response.body().contentLength();
                    }
                    int sum = 0;
                    long time = 0;
                    String path = JsonFileUtils.getEcuDownloadPath(appContext, "") + "/down/";
                    downloadedFile = new File(path, data.getName());
                    // An existing file skips the write and ends at the -1 return below;
                    // startDownload deletes it first so retries do not hit this.
                    if (!downloadedFile.exists()) {
                        new File(path).mkdirs();
                        downloadedFile.createNewFile();
                        out = new FileOutputStream(downloadedFile);
                        while ((len = is.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            // Checked after writing each 10 KiB buffer, so at most one more buffer
                            // reaches the file; the partial file stays until onPostExecute handles
                            // result 2.
                            if (cancelRequested) {
                                is.close();
                                out.flush();
                                out.close();
                                Logger.log(logTag, "download---DOWNLOAD_CANCEL--");
                                return 2;
                            }
                            //当前进度百分比
                            if (totalLength > 0) {
                                sum += len;
                                float progress = (sum / (float) totalLength) * 100;
                                long nowTime = System.currentTimeMillis();
                                if (nowTime - time > 1000) {
                                    time = nowTime;
                                    // The cap keeps the bar at 100 when the server sends more
                                    // bytes than it declared.
                                    publishProgress((int) Math.min((int) progress, (int) 100));
                                }

                            }
                        }
                        return 0;
                    }

                }
                LaunchLogger.log("download", "download failed.......");
                // Reached for an unsuccessful HTTP status or when the target file already existed.
                return -1;
            } catch (Exception e) {
                LaunchLogger.log("download", "download failed.......");
                return -1;
            } finally {

                // Closes whatever was opened on every return path; a close failure is only logged
                // and does not change the result.
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the UI thread: 0 sets the bar to 100% and, in feedbackMode, starts the unzip; -1
         * goes through the Handler to the retry view; 2 deletes the partial file. Outside
         * feedbackMode a success changes nothing else, so the dialog stays in state 7.
         */
        @Override
        public void onPostExecute(Object result) {

            if (result == null) {
                return;
            }
            // Every non-null result from doInBackground is a boxed int from download(), so the
            // cast is safe for this task.
            int flag = (Integer) result;
            switch (flag) {
                case 0:
                    if (useHorizontalProgress) {
                        horizontalProgressBar.setProgress(100);
                        progressText.setText("100%");
                    }
                    if (feedbackMode) {
                        if (downloadedFile != null && downloadedFile.exists()) {
                            String path = downloadedFile.getPath();
                            unzipExecutor.submit(new UnzipTask(path));
                        }
                    }
                    break;
                case -1:
                    uiHandler.sendEmptyMessage(6);
                    break;
                // Shows the retry view with the file-missing message and informs the diagnose flow
                // when its status is 0.
                case 1:
                    updateStateView(8);
                    downloadMessageView.setText(appContext.getResources().getString(R.string.onlineprograming_tip_filenull_downfail));
                    if (diagnoseController.getDiagnoseFlow().getDiagnoseStatue() == 0) {
                        DiagnoseFlow.getInstance().showMessage("remote_download_failed");
                    }
                    break;
                case 2:
                    if (downloadedFile != null) {
                        if (downloadedFile.exists()) {
                            downloadedFile.delete();
                        }
                    }
                    break;
                default:
                    break;
            }

            super.onPostExecute(result);
        }



        /**
         * Resets the bar to 0% before the background work starts, clearing the value from any
         * earlier attempt.
         */
        @Override
        public void onPreExecute() {
            if (useHorizontalProgress) {
                horizontalProgressBar.setProgress(0);
                progressText.setText("0%");
            }
            super.onPreExecute();
        }
    }

    /**
     * Unzips the downloaded package on unzipExecutor, sending Handler message 7 when it starts and
     * 8 or 9 when it ends, so all view changes happen on the UI thread.
     */
    public class UnzipTask implements Runnable {
        public String zipPath;

        public UnzipTask(String str) {
            zipPath = str;
        }

        @Override
        public void run() {
            // Reset at the start so a retry after an earlier failure is judged only by its own
            // outcome.
            unzipSuccess = true;
            uiHandler.sendEmptyMessage(7);
            String fileName = JsonFileUtils.getEcuDownloadPath(appContext, "");
            fileName = fileName + "";
            File file = new File(fileName);
            // Makes sure the target directory exists, since DownloadTask deletes the download
            // directory before each run.
            file.mkdirs();

            String result = FileUtils2.unzipFile(zipPath, fileName, false);
            Log.d(logTag, "UnZipThread run");
            // Only the exact result "success" counts; any other returned text is treated as an
            // unzip failure.
            if ("success".equals(result)) {
                unzipSuccess = true;
            } else {
                unzipSuccess = false;
            }
            // Any exception while posting is only logged, so the executor thread ends normally.
            try {
                if (unzipSuccess) {
                    uiHandler.sendEmptyMessage(8);
                } else {
                    uiHandler.sendEmptyMessage(9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
