/*
 * Connects the device to a configured server over a socket and sends diagnostic results to it as
 * JSON: vehicle and ECU data, fault codes, readiness (IM) status, IUPR values, freeze frames and
 * live data streams. connect or connectPlate must run first. Each reads the "ipport_switch"
 * preference, sets socketEnabled, hooks a fresh listener object onto the shared DiscoveryClient,
 * checks the stored IP and port, and opens the connection. Connection results come back through
 * ConnectCallback. Most send methods do nothing unless socketEnabled is set, and they share
 * instance state: timeDiff (a clock offset), ecuAddress (set by buildEcuArray), a cached location
 * object, and the user's choices from the two selection dialogs (checkResult, milStatus). The
 * get*Json methods build comparable messages as Gson strings for the caller and send nothing.
 */
package app.diag.socket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_IUPRData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.renvenix.x431pro.activity.mine.HttSocketSettingFragment;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.LaunchLogger;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.car.model.LocationProvider;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.SerialSelectDialog;
import app.util5.CarInfo;
import socket.client.DiscoveryClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttSocketManager {

    /**
     * Creates the shared instance lazily and caches it in the static field. The context from the
     * first call stays in use until release clears the field, and any context passed to later
     * calls is ignored.
     */
    public static HttSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttSocketManager(context);
        }
        return instance;
    }

    /**
     * Only stores the context. The HTT-mode branches of connect and connectPlate cast it to
     * Activity, so a caller that reaches those branches must pass an Activity or the cast throws
     * ClassCastException.
     */
    public HttSocketManager(Context context) {
        this.context = context;
    }

    public static HttSocketManager instance;
    public Context context;
    /**
     * Set only by connect and connectPlate: true when the "ipport_switch" preference is 0 and
     * false otherwise, including when the key is absent, since its default is 1. The send methods
     * that check it return silently while it is false.
     */
    public boolean socketEnabled = false;
    /**
     * The server address is re-read from preferences on every connect attempt in which the socket
     * is enabled. serverPort is kept as text and parsed only when connectTo is called.
     */
    public String serverIp;
    public String serverPort;
    public int serverType;
    public DialogHelper dialog;
    public ScanSocketClient connector;
    /**
     * Offset in milliseconds added to System.currentTimeMillis() for every sendTime field. It
     * stays 0 until sendVehicleInfo or getVehicleInfoJson loads it from "sychronized_time_dif".
     * For example, a clock reading of 1,000,000 with an offset of -500 gives a sendTime of
     * 999,500.
     */
    public long timeDiff;
    /**
     * Refreshed from DiagnoseFlow by each typed sender before use, and serves as the source of
     * their serial_num field.
     */
    public CarInfo session;
    /**
     * Built once by getLocationJson and reused for the life of this instance, so later location
     * changes are not reflected until release drops the instance.
     */
    public JSONObject locationJson;
    /**
     * Separator inside an ECU name. buildEcuArray keeps only the text that follows its first
     * occurrence.
     */
    public final String ecuDelimiter = "$$$";
    /**
     * Assigned only by connectPlate when the socket is enabled. sendYHOBDAbnormal and
     * sendYHDiagnosticData read it without a null check, so connectPlate must have run first.
     * release sets it back to null.
     */
    public SocketDataParser plateInfo;
    public SerialSelectDialog warningDialog;
    /**
     * Text of the option the user picked in showMilDialog. It is sent unchanged as OBDMILStatus.
     */
    public String milStatus;
    /**
     * Text of the option the user picked in showFaultNormalDialog. It is sent as
     * CommunicationStatus in both YH report messages.
     */
    public String checkResult;
    /**
     * Written only by isWithin, and only when that call returns false, so throttled calls do not
     * push the window forward.
     */
    public long lastCallTime;// 上次调用的时间

    /**
     * onResult reports whether the caller may continue after a connect attempt or a dialog.
     * onError is wired only by connect, which forwards server messages from ScanSocketClient to
     * it.
     */
    public interface ConnectCallback {
        void onResult(boolean success);

        void onError(int code, String desc);
    }

    /**
     * 发送OBD异常信息
     */
    public void sendYHOBDAbnormal() {
        // Builds an ID "2021" report that carries only identity, time, the chosen communication
        // status and the location. It sends the report and then disconnects straight away. If a
        // put fails, the exception is caught and the partly built object is still sent.
        JSONObject obdJson = new JSONObject();
        try {
            obdJson.put("ID", "2021");
            obdJson.put("serial_num", PreferenceStore.getInstance(context).getString("serialNo"));
            obdJson.put("VIN", plateInfo.getVin());
            obdJson.put("plate", plateInfo.getPlateNumber());
            obdJson.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            obdJson.put("CommunicationStatus", checkResult);
            obdJson.put("location", getLocationJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("sockdev", "sendYHOBDAbnormalData:" + obdJson.toString());
        DiscoveryClient.getInstance().sendMessage(obdJson.toString());
        DiscoveryClient.getInstance().disconnect();
    }

    /**
     * 连接远程服务器
     */
    public void connectPlate(final ConnectCallback callback) {
        // In HTT mode the method returns without touching the socket. It opens DiagnoseActivity
        // when the current package is "HTT_M_CHECK_DIAG" and shows the exit dialog otherwise. The
        // callback is never called on this path.
        if (MainActivity.isHttMode()) {
            if (DiagnoseFlow.getInstance().isCurrentPackage("HTT_M_CHECK_DIAG")) {
                AppUtils.openActivity((Activity) context, DiagnoseActivity.class, null);
            } else {
                DiagnoseFlow.getInstance().showExitDialog((Activity) context);
            }
            return;
        }

        // A new SocketDataParser is created on every call and replaces the previous
        // DiscoveryClient listener, so earlier plate data is dropped. The log line runs before the
        // address fields are loaded below.
        if (PreferenceStore.getInstance(context).getInt("ipport_switch", 1) == 0) {
            socketEnabled = true;
            plateInfo = new SocketDataParser(context);
            DiscoveryClient.getInstance().setListener(plateInfo.getSocketCallback());
            Logger.i("sockdev", "inside.serverIp=" + serverIp + ",serverPort=" + serverPort + ",serverType=" + serverType);
        } else {
            socketEnabled = false;
        }

        // The dialog helper is created once and reused by showErrorDialog and
        // showFaultNormalDialog. release dismisses it and clears it.
        if (dialog == null)
            dialog = new DialogHelper(context);
        Logger.d("sockdev", "HTT SOCKET 是否开启:" + socketEnabled);

        if (socketEnabled) {
            serverIp = PreferenceStore.getInstance(context).getString("server_ip");
            serverPort = PreferenceStore.getInstance(context).getString("server_port");
            serverType = PreferenceStore.getInstance(context).getInt("server_type", 1);

            // 检测是否设置ip，port
            boolean tempPass = true;
            String tips = null;
            // The checks run in a fixed order, and only the first failure's message is shown. For
            // example, IP "abc" with an empty port fails the emptiness check, so the "not set"
            // message appears instead of the invalid-IP one.
            if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)) {
                tempPass = false;
                tips = context.getString(R.string.connect_socketserver_failed3);
            } else if (!AppUtils.isValidIp(serverIp)) {
                tempPass = false;
                tips = context.getString(R.string.input_ip_tip);
            } else if (!AppUtils.isValidPort(serverPort)) {
                tempPass = false;
                tips = context.getString(R.string.input_port_tip);
            }
            // The status callback is installed before connectTo so that a result arriving from the
            // connection attempt is caught.
            if (tempPass) {
                LoadingDialog2.showSecondary(context, context.getString(R.string.socket_server_connecting));
                plateInfo.setCallback(new ScanCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog2.dismissAll(context);
                        // Success does not report to the caller directly. It opens the
                        // OBD-condition dialog, and callback.onResult(true) comes later from
                        // showMilDialog, or never if the user reports an abnormal connector.
                        showFaultNormalDialog(callback);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // Only error code -1 shows the address-specific error dialog. Every
                        // failure code dismisses the spinner and reports false.
                        if (errorCode == -1) {
                            showErrorDialog(context.getString(R.string.connect_socketserver_failed2, serverIp + " :" + serverPort));
                        }
                        LoadingDialog2.dismissAll(context);
                        callback.onResult(false);
                    }
                });
                // Port text is parsed with Integer.valueOf, and the server type defaults to 1 when
                // the preference is missing.
                DiscoveryClient.getInstance().connectTo(serverIp, Integer.valueOf(serverPort), serverType);
            } else {
                showErrorDialog(tips);
                callback.onResult(false);
            }

        } else {
            // The socket is disabled here. The alert says the server IP and port are not set, so
            // check data cannot be submitted, and asks whether to set them. Confirm opens the
            // settings screen without calling the callback. Cancel reports true, so the caller
            // continues without uploading.
            dialog.showAlert("检测到服务器IP及端口号未设置,会导致检测数据无法提交，是否设置?", new DialogHelper.AlertCallback() {
                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                    bundle.putString("title", context.getString(R.string.communication_settings));
                    Intent intent;
                    if (AppUtils.isPadDevice(context)) {
                        intent = new Intent(context, SettingActivity.class);
                    } else {
                        intent = new Intent(context, MineModelActivity.class);
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context
                    // is not an Activity. SINGLE_TOP reuses the settings screen if it is already
                    // on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    callback.onResult(true);
                }
            });
        }
    }

    /**
     * 连接远程服务器
     */
    public void connect(final ConnectCallback callback) {
        // Same flow as connectPlate, with three differences: the HTT-mode shortcut applies only to
        // non-pad devices, the listener is a ScanSocketClient, and success is reported to the
        // caller at once.
        if (MainActivity.isHttMode() && !AppUtils.isPadDevice(context)) {
            if (DiagnoseFlow.getInstance().isCurrentPackage("HTT_M_CHECK_DIAG")) {
                AppUtils.openActivity((Activity) context, DiagnoseActivity.class, null);
            } else {
                DiagnoseFlow.getInstance().showExitDialog((Activity) context);
            }

            return;
        }

        if (PreferenceStore.getInstance(context).getInt("ipport_switch", 1) == 0) {
            socketEnabled = true;
            // Each call replaces the connector and the DiscoveryClient listener, so callbacks set
            // on an earlier connector no longer receive events.
            connector = new ScanSocketClient(context);
            DiscoveryClient.getInstance().setListener(connector.getClientCallback());
            Logger.i("sockdev", "inside.serverIp=" + serverIp + ",serverPort=" + serverPort + ",serverType=" + serverType);
        } else {
            socketEnabled = false;
        }

        if (dialog == null)
            dialog = new DialogHelper(context);
        Logger.d("sockdev", "HTT SOCKET 是否开启:" + socketEnabled);

        if (socketEnabled) {
            serverIp = PreferenceStore.getInstance(context).getString("server_ip");
            serverPort = PreferenceStore.getInstance(context).getString("server_port");
            serverType = PreferenceStore.getInstance(context).getInt("server_type", 1);

            // 检测是否设置ip，port
            boolean tempPass = true;
            String tips = null;
            if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)) {
                tempPass = false;
                tips = context.getString(R.string.connect_socketserver_failed3);
            } else if (!AppUtils.isValidIp(serverIp)) {
                tempPass = false;
                tips = context.getString(R.string.input_ip_tip);
            } else if (!AppUtils.isValidPort(serverPort)) {
                tempPass = false;
                tips = context.getString(R.string.input_port_tip);
            }
            if (tempPass) {
                LoadingDialog2.showSecondary(context, context.getString(R.string.socket_server_connecting));
                // On success the caller hears true first. On pad devices a "syncing with server"
                // message is then shown and sendConfig(4) is sent over the new connection.
                connector.setStatusCallback(new ScanCallback() {
                    @Override
                    public void onSuccess() {
                        LoadingDialog2.dismissAll(context);
                        callback.onResult(true);
                        if (AppUtils.isPadDevice(context)) {
                            LoadingDialog2.showMessage(context, "正在同步服务器...");
                            DiscoveryClient.getInstance().sendConfig(4);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (errorCode == -1) {
                            showErrorDialog(context.getString(R.string.connect_socketserver_failed2, serverIp + " :" + serverPort));
                        }
                        LoadingDialog2.dismissAll(context);
                        callback.onResult(false);
                    }
                });

                // Server messages are relayed to callback.onError for as long as this connector
                // stays the active listener.
                connector.setMessageListener(new MessageListener() {
                    @Override
                    public void onMessage(int code, String messaage) {
                        callback.onError(code, messaage);
                    }
                });
                DiscoveryClient.getInstance().connectTo(serverIp, Integer.valueOf(serverPort), serverType);
            } else {
                showErrorDialog(tips);
                callback.onResult(false);
            }

        } else {
            dialog.showAlert("检测到服务器IP及端口号未设置,会导致检测数据无法提交，是否设置?", new DialogHelper.AlertCallback() {
                @Override
                public void onConfirm() {
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                    bundle.putString("title", context.getString(R.string.communication_settings));
                    Intent intent;
                    if (AppUtils.isPadDevice(context)) {
                        intent = new Intent(context, SettingActivity.class);
                    } else {
                        intent = new Intent(context, MineModelActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {
                    callback.onResult(true);
                }
            });
        }
    }

    /**
     * Shows msg with a confirm action that opens the communication settings screen, either
     * SettingActivity on pads or MineModelActivity otherwise. Cancel does nothing. It relies on
     * dialog being non-null, which connect and connectPlate ensure before any call.
     */
    public final void showErrorDialog(String msg) {
        dialog.showMessageDialog(msg, new DialogHelper.AlertCallback() {

            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", HttSocketSettingFragment.class.getName());
                bundle.putString("title", context.getString(R.string.communication_settings));
                Intent intent;
                if (AppUtils.isPadDevice(context)) {
                    intent = new Intent(context, SettingActivity.class);
                } else {
                    intent = new Intent(context, MineModelActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Sends message type 7 with the current readiness items. A null or empty list still sends an
     * empty readyStateInfo array. The vin field comes from the static DiagnoseConstants.VIN_CODE
     * rather than from the CarInfo.
     */
    public void sendReadyState() {
        if (socketEnabled && GDApplication.isHttM()) {
            String diagCode = DiagnoseConstants.VIN_CODE;
            session = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", 7);
                dataObj.put("message", "sendReadyStateInfo");
                dataObj.put("serial_num", session.getSerialNo());
                dataObj.put("vin", diagCode);
                dataObj.put("location", getLocationJson());
                // Device time shifted by timeDiff. This method does not reload the offset, so it
                // uses whatever sendVehicleInfo last loaded, or 0.
                dataObj.put("sendTime", System.currentTimeMillis() + timeDiff);

                JSONArray readyStateArray = new JSONArray();
                ArrayList<AbbreviationBean> epReadyDatas = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
                if (epReadyDatas != null && epReadyDatas.size() > 0) {
                    for (int i = 0; i < epReadyDatas.size(); i++) {
                        AbbreviationBean epReadyData = epReadyDatas.get(i);
                        JSONObject otherObj = new JSONObject();
                        otherObj.put("Abbreviation", epReadyData.getAbbreviation());//标识
                        otherObj.put("name", epReadyData.getName());//就绪项目
                        otherObj.put("value", epReadyData.getValue());//就绪状态
                        otherObj.put("type", epReadyData.getStatus());//就绪类型
                        readyStateArray.put(otherObj);
                    }
                }
                dataObj.put("readyStateInfo", readyStateArray);

                Logger.i("sockdev", "htt send:" + dataObj.toString());
                DiscoveryClient.getInstance().sendMessage(dataObj.toString());
            } catch (JSONException e) {
                Logger.e("TRR", "发送失败:" + e.toString());
                e.printStackTrace();
            }

        }
    }


    /**
     * Sends message type 8 with each IUPR item's abbreviation, name, value and status. The item
     * key here is the lowercase "abbreviation", whereas sendReadyState uses "Abbreviation".
     */
    public void sendIupr() {
        if (socketEnabled && GDApplication.isHttM()) {
            String diagCode = DiagnoseConstants.VIN_CODE;
            session = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", 8);
                dataObj.put("message", "sendIUPRData");
                dataObj.put("serial_num", session.getSerialNo());
                dataObj.put("vin", diagCode);
                dataObj.put("location", getLocationJson());
                dataObj.put("sendTime", System.currentTimeMillis() + timeDiff);

                JSONArray dtcArray = new JSONArray();
                ArrayList<AbbreviationBean> arEP_IUPR = DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR();
                if (arEP_IUPR != null && arEP_IUPR.size() > 0) {
                    for (int i = 0; i < arEP_IUPR.size(); i++) {
                        AbbreviationBean iuprBean = arEP_IUPR.get(i);
                        JSONObject otherObj = new JSONObject();
                        otherObj.put("abbreviation", iuprBean.getAbbreviation());//标识
                        otherObj.put("name", iuprBean.getName());
                        otherObj.put("value", iuprBean.getValue());
                        otherObj.put("type", iuprBean.getStatus());
                        dtcArray.put(otherObj);
                    }
                }
                dataObj.put("iupr_data", dtcArray);

                Logger.i("sockdev", "htt send:" + dataObj.toString());
                DiscoveryClient.getInstance().sendMessage(dataObj.toString());
            } catch (JSONException e) {
                Logger.e("TRR", "发送失败:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends message type 9 with freeze frames in the nested form from buildFreezeArray. It then
     * closes the connection one second later through a Handler. new Handler() binds to the calling
     * thread's Looper, so this must be called on a thread that has one, such as the main thread.
     */
    public void sendFreezeFrame() {
        if (socketEnabled && GDApplication.isHttM()) {
            String diagCode = DiagnoseConstants.VIN_CODE;
            session = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", 9);
                dataObj.put("message", "sendIUPRData");
                dataObj.put("serial_num", session.getSerialNo());
                dataObj.put("vin", diagCode);
                dataObj.put("location", getLocationJson());
                dataObj.put("sendTime", System.currentTimeMillis() + timeDiff);


                JSONArray freezeJArray = buildFreezeArray(DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze());

                dataObj.put("freeze_frame_data", freezeJArray);


                Logger.i("sockdev", "htt send:" + dataObj.toString());
                DiscoveryClient.getInstance().sendMessage(dataObj.toString());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscoveryClient.getInstance().disconnect();
                    }
                }, 1000);

            } catch (JSONException e) {
                Logger.e("TRR", "发送失败:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends message type 6 with each stored DTC's system ID, code, description and status as they
     * are. Unlike sendYHDiagnosticData, it does not translate the status.
     */
    public void sendFaultCodes() {
        if (socketEnabled && GDApplication.isHttM()) {
            String diagCode = DiagnoseConstants.VIN_CODE;
            session = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", 6);
                dataObj.put("message", "sendFaultCodeInfo");
                dataObj.put("serial_num", session.getSerialNo());
                dataObj.put("vin", diagCode);
                dataObj.put("location", getLocationJson());
                dataObj.put("sendTime", System.currentTimeMillis() + timeDiff);

                JSONArray faultcodeInfo = new JSONArray();
                ArrayList<BasicFaultCodeBean> arEP_DTC = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
                if (arEP_DTC != null && arEP_DTC.size() > 0) {
                    for (int i = 0; i < arEP_DTC.size(); i++) {
                        BasicFaultCodeBean dtcBean = arEP_DTC.get(i);
                        JSONObject otherObj = new JSONObject();
                        otherObj.put("sysIDForEP", dtcBean.getSysIDForEP());//数据标识符
                        otherObj.put("title", dtcBean.getTitle());//故障码
                        otherObj.put("context", dtcBean.getContext());//描述
                        otherObj.put("status", dtcBean.getStatus());//状态
                        faultcodeInfo.put(otherObj);
                    }
                }
                dataObj.put("faultcodeInfo", faultcodeInfo);

                Logger.i("sockdev", "htt send:" + dataObj.toString());
                DiscoveryClient.getInstance().sendMessage(dataObj.toString());
            } catch (JSONException e) {
                Logger.e("TRR", "发送失败:" + e.toString());
                e.printStackTrace();
            }
        }
    }


    /**
     * OBD信息
     */
    public void sendVehicleInfo() {
        // Sends message type 5. It reloads timeDiff from preferences first, so this call and every
        // later sender use the updated offset. It also runs buildEcuArray, which sets ecuAddress
        // for the IM, IUPR and data-stream rows sent afterwards.
        if (socketEnabled && GDApplication.isHttM()) {
            session = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            timeDiff = PreferenceStore.getInstance(context).getLong("sychronized_time_dif", 0L);
            Logger.d("sockdev", "sendVehicleInfo 时间误差:" + timeDiff);
            EP_VehicleInfo vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();
            String diagCode = DiagnoseConstants.VIN_CODE;
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", 5);
                dataObj.put("message", "sendVehicleInfoAndObdData");
                dataObj.put("serial_num", session.getSerialNo());
                dataObj.put("vin", diagCode);
                dataObj.put("year", DiagnoseInfo.getInstance().getYear());
                dataObj.put("protocol", DiagnoseConstants.obdCheckProtocal);
                dataObj.put("location", getLocationJson());
                dataObj.put("sendTime", System.currentTimeMillis() + timeDiff);

                JSONObject vehicleInfoObj = new JSONObject();
                // The ECU array is built before the other vehicle fields are put, and it contains
                // only ECUs that have both CalID and CVN lists.
                JSONArray ecuAddr = buildEcuArray(vehicleInfo.getArrECU());
                vehicleInfoObj.put("obd_req", vehicleInfo.getObd_req());
                vehicleInfoObj.put("ignition_type", vehicleInfo.getIgnition_Type());
                vehicleInfoObj.put("ODO", vehicleInfo.getODO());
                vehicleInfoObj.put("faultCodeLampStatus", vehicleInfo.getFaultCodeLampStatus());
                vehicleInfoObj.put("clearDTCODO", vehicleInfo.getClearDTCODO());
                vehicleInfoObj.put("arrECU", ecuAddr);

                dataObj.put("vehicleInfo", vehicleInfoObj);

                Logger.i("sockdev", "htt send:" + dataObj.toString());
                DiscoveryClient.getInstance().sendMessage(dataObj.toString());
            } catch (JSONException e) {
                Logger.e("TRR", "发送失败:" + e.toString());
                e.printStackTrace();
            }
        }

    }


    // ECU地址（用于IM、IUPR和数据流）
    public String ecuAddress;

    // 距上次调用不足1秒时返回true
    public boolean isThrottled() {
        return isWithin(1000);
    }


    /**
     * Tears down the dialog and the connection, and drops plateInfo and the singleton. The next
     * getInstance builds a new object with default state: socketEnabled false, timeDiff 0, and no
     * cached location.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        DiscoveryClient.getInstance().disconnect();
        plateInfo = null;
        instance = null;
    }


    /**************************************************************************
     * 获取上传的数据
     ***************************************************************************/
    public String getFaultCodeJson(ArrayList<BasicBean> arrDTC) {
        List<BasicFaultCodeBean> faultCodeInfos = new ArrayList<>();
        if (arrDTC != null && !arrDTC.isEmpty()) {
            for (BasicBean bean : arrDTC) {
                if (bean != null && bean instanceof BasicFaultCodeBean) {
                    faultCodeInfos.add((BasicFaultCodeBean) bean);
                }
            }
        }
        Gson gson = new Gson();
        FaultCodeMessage fcMessage = new FaultCodeMessage();
        fcMessage.setType(6);
        fcMessage.setMessage("sendFaultCodeInfo");
        fcMessage.setLocation(MainActivity.getLocation());
        fcMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
        fcMessage.setSendTime(System.currentTimeMillis() + timeDiff);
        fcMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        fcMessage.setFaultcodeInfo(faultCodeInfos);

        String faultCodeJson = gson.toJson(fcMessage);
        LaunchLogger.log("htt", "getHttDtcInfoJson=" + faultCodeJson);
        Logger.i("jsondev", "getHttDtcInfoJson-->faultCodeJson=" + faultCodeJson);
        return faultCodeJson;
    }


    /**
     * Same pattern as getFaultCodeJson for readiness items: AbbreviationBean entries are kept,
     * wrapped as type 7, and the string is returned.
     */
    public String getReadyStateJson(ArrayList<BasicBean> arrSys) {
        List<AbbreviationBean> readyStateInfos = new ArrayList<>();
        if (arrSys != null && !arrSys.isEmpty()) {
            for (BasicBean bean : arrSys) {
                if (bean != null && bean instanceof AbbreviationBean) {
                    readyStateInfos.add((AbbreviationBean) bean);
                }
            }
        }
        Gson gson = new Gson();
        ReadyStateMessage fcMessage = new ReadyStateMessage();
        fcMessage.setType(7);
        fcMessage.setMessage("sendReadyStateInfo");
        fcMessage.setLocation(MainActivity.getLocation());
        fcMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
        fcMessage.setSendTime(System.currentTimeMillis() + timeDiff);
        fcMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        fcMessage.setReadyStateInfo(readyStateInfos);

        String readyStateJson = gson.toJson(fcMessage);
        LaunchLogger.log("htt", "readyStateJson=" + readyStateJson);
        Logger.i("jsondev", "getHttReadyInfoJson-->readyStateJson=" + readyStateJson);
        return readyStateJson;
    }

    /**
     * Keeps the EP_DataStreamBean entries and returns them as a type 10 real-time data-stream
     * message.
     */
    public String getDataStreamJson(ArrayList<BasicBean> arrDataStream) {
        List<EP_DataStreamBean> dataStreamInfos = new ArrayList<>();
        if (arrDataStream != null && !arrDataStream.isEmpty()) {
            for (BasicBean bean : arrDataStream) {
                if (bean != null && bean instanceof EP_DataStreamBean) {
                    dataStreamInfos.add((EP_DataStreamBean) bean);
                }
            }
        }
        Gson gson = new Gson();
        DataStreamMessage dsMessage = new DataStreamMessage();
        dsMessage.setType(10);
        dsMessage.setMessage("sendRealtimeDataStream");
        dsMessage.setLocation(MainActivity.getLocation());
        dsMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
        dsMessage.setSendTime(System.currentTimeMillis() + timeDiff);
        dsMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        dsMessage.setDatastreamInfo(dataStreamInfos);
        dsMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);

        String datastreamJson = gson.toJson(dsMessage);
        LaunchLogger.log("htt", "getHttDataStreamInfoJson=" + datastreamJson);
        Logger.i("jsondev", "getHttDataStreamInfoJson-->datastreamJson=" + datastreamJson);
        return datastreamJson;
    }

    /**
     * Reads only the first element and casts it to EP_IUPRData. The list must therefore be
     * non-null and non-empty with an EP_IUPRData first, or it throws. A null first element yields
     * a message with no IUPR data and no counts.
     */
    public String getIuprJson(final ArrayList<BasicBean> arrSys) {
        EP_IUPRData epIuprData = (EP_IUPRData) arrSys.get(0);
        Gson gson = new Gson();
        IuprInfoMessage irMessage = new IuprInfoMessage();
        irMessage.setType(8);
        irMessage.setMessage("sendIUPRData");
        irMessage.setLocation(MainActivity.getLocation());
        irMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
        irMessage.setSendTime(System.currentTimeMillis() + timeDiff);
        irMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        if (epIuprData != null) {
            // Fields map as follows: count to completionTimes, successCount to
            // matchConditionTimes, and iuprRate to ratio. An empty list leaves iupr_data unset,
            // but fireCount and obd_Count are still copied.
            List<EP_IUPRData.EP_IUPR> iuprs = epIuprData.getListIUPR();
            if (iuprs != null && !iuprs.isEmpty()) {
                List<IuprRatio> iuprRatios = new ArrayList<>();
                for (EP_IUPRData.EP_IUPR iupr : iuprs) {
                    IuprRatio ratio = new IuprRatio();
                    ratio.setAbbreviation(iupr.getAbbreviation());
                    ratio.setContext(iupr.getTitle());
                    ratio.setCompletionTimes(iupr.getCount());
                    ratio.setMatchConditionTimes(iupr.getSuccessCount());
                    ratio.setRatio(iupr.getIuprRate());
                    iuprRatios.add(ratio);
                }
                irMessage.setIupr_data(iuprRatios);
            }
            irMessage.setFireCount(epIuprData.getFireCount());
            irMessage.setObd_Count(epIuprData.getObd_Count());
        }
        String iuprJson = gson.toJson(irMessage);
        LaunchLogger.log("htt", "getHttIUPRInfoJson=" + iuprJson);
        Logger.i("jsondev", "getHttIUPRInfoJson-->iuprJson=" + iuprJson);
        return iuprJson;
    }


    /**
     * Keeps the EP_FreezeBean entries and returns a type 9 message whose message text is
     * "sendFreezeData".
     */
    public String getFreezeJson(final ArrayList<BasicBean> arrSys) {
        List<EP_FreezeBean> freezeInfos = new ArrayList<>();
        if (arrSys != null && !arrSys.isEmpty()) {
            for (BasicBean bean : arrSys) {
                if (bean != null && bean instanceof EP_FreezeBean) {
                    freezeInfos.add((EP_FreezeBean) bean);
                }
            }
        }
        Gson gson = new Gson();
        FreezeFrameMessage ffMessage = new FreezeFrameMessage();
        ffMessage.setType(9);
        ffMessage.setMessage("sendFreezeData");
        ffMessage.setLocation(MainActivity.getLocation());
        ffMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
        ffMessage.setSendTime(System.currentTimeMillis() + timeDiff);
        ffMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);
        ffMessage.setFreeze_frame_data(freezeInfos);

        String freezeJson = gson.toJson(ffMessage);
        LaunchLogger.log("htt", "getHttFreezeFrameInfoJson=" + freezeJson);
        Logger.i("jsondev", "getHttFreezeFrameInfoJson-->freezeJson=" + freezeJson);
        return freezeJson;
    }

    /**
     * Reloads timeDiff like sendVehicleInfo. A null input returns an empty string, which is still
     * logged. Otherwise only the selected vehicle fields are copied into a new EP_VehicleInfo, so
     * other fields of the input are left out of the JSON.
     */
    public String getVehicleInfoJson(EP_VehicleInfo vehicleInfo) {
        timeDiff = PreferenceStore.getInstance(context).getLong("sychronized_time_dif", 0L);
        String vehicleJson = "";
        if (vehicleInfo != null) {
            VehicleInfoMessage viMessage = new VehicleInfoMessage();
            viMessage.setType(5);
            viMessage.setMessage("sendVehicleInfoAndObdData");
            viMessage.setLocation(MainActivity.getLocation());
            viMessage.setSerial_num(PreferenceStore.getInstance(context).getString("serialNo"));
            viMessage.setSendTime(System.currentTimeMillis() + timeDiff);
            viMessage.setWindows_vin(DiagnoseConstants.VIN_CODE);

            EP_VehicleInfo viInfo = new EP_VehicleInfo();
            viInfo.setClearDTCODO(vehicleInfo.getClearDTCODO());
            viInfo.setFaultCodeLampStatus(vehicleInfo.getFaultCodeLampStatus());
            viInfo.setIgnition_Type(vehicleInfo.getIgnition_Type());
            viInfo.setObd_req(vehicleInfo.getObd_req());
            viInfo.setODO(vehicleInfo.getODO());
            // Each ECU is rebuilt. Its name and moduleId are both derived from the original name
            // by AppUtils, and the other fields are copied. A null or empty list serializes as an
            // empty arrECU.
            ArrayList<EP_ECUInfoBean> ecuInfoBeanList = vehicleInfo.getArrECU();
            ArrayList<EP_ECUInfoBean> ecuInfoBeans = new ArrayList<EP_ECUInfoBean>();
            if (ecuInfoBeanList != null && !ecuInfoBeanList.isEmpty()) {
                for (EP_ECUInfoBean bean : ecuInfoBeanList) {
                    EP_ECUInfoBean eb = new EP_ECUInfoBean();
                    eb.setArrCalID(bean.getArrCalID());
                    eb.setArrCVN(bean.getArrCVN());
                    eb.setName(AppUtils.getEcuName(bean.getName()));
                    eb.setModuleId(AppUtils.getModuleId(bean.getName()));
                    eb.setVIN(bean.getVIN());
                    eb.setType(bean.getType());
                    eb.setVersion(bean.getVersion());
                    ecuInfoBeans.add(eb);
                }
            }
            viInfo.setArrECU(ecuInfoBeans);
            viMessage.setVehicleInfo(viInfo);
            Gson gson = new Gson();
            vehicleJson = gson.toJson(viMessage);
        }
        LaunchLogger.log("htt", "vehicleJson=" + vehicleJson);
        Logger.i("jsondev", "getHttVehicleInfoJson-->vehicleInfoJson=" + vehicleJson);
        return vehicleJson;
    }


    /**
     * 给服务器发送OBD诊断登录
     */
    public void sendYHLoginRequest() {
        // Sends an ID "2000" login message. It does not check socketEnabled. login_name falls back
        // to "--". OBDVer is added only when the "EOBDEVI" car model exists and reports itself
        // available.
        JSONObject obdJson = new JSONObject();
        try {
            obdJson.put("ID", "2000");
            obdJson.put("deviceType", "2000");
            obdJson.put("login_name", PreferenceStore.getInstance(context).getString("login_username", "--"));
            obdJson.put("login_password", "0");
            obdJson.put("serial_num", PreferenceStore.getInstance(context).getString("serialNo"));
            obdJson.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            obdJson.put("appVer", AppUtils.getAppVersion(context));
            CarModel carModel = AreaConstants.getInstance(context).getCarModelByKey("EOBDEVI");
            if (carModel != null && carModel.isAvailable())
                obdJson.put("OBDVer", carModel.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("sockdev", "sendYHLoginRequestData:" + obdJson.toString());
        DiscoveryClient.getInstance().sendMessage(obdJson.toString());
    }

    /**
     * Sends at most one data-stream message per second. A call within 1000 ms of the last accepted
     * call is dropped entirely, not queued. Every row's EcuAddr is the shared ecuAddress from
     * buildEcuArray.
     */
    public void sendYHDataStream(ArrayList<EP_DataStreamBean> dsBeans) {
        if (isThrottled()) {
            return;
        }
        JSONObject obdJson = new JSONObject();
        try {
            obdJson.put("ID", "2011");
            obdJson.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            // In line mode the VIN is added, and the message is terminated with CRLF when sent
            // below.
            if (GDApplication.isHttLineMode()) {
                obdJson.put("vin", DiagnoseConstants.VIN_CODE);
            }

            JSONArray dsArray = new JSONArray();
            if (dsBeans != null && dsBeans.size() > 0) {
                for (int i = 0; i < dsBeans.size(); i++) {
                    JSONObject datastream = new JSONObject();
                    EP_DataStreamBean dsBean = dsBeans.get(i);
                    datastream.put("EcuAddr", ecuAddress);
                    datastream.put("PID", dsBean.getPID());
                    datastream.put("DataName", dsBean.getDsName());
                    datastream.put("Value", dsBean.getValue());
                    datastream.put("Unit", dsBean.getDsUnit());
                    dsArray.put(datastream);
                }
            }
            obdJson.put("DataStreams", dsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("sockdev", "sendYHLoginRequestData:" + obdJson.toString());
        DiscoveryClient.getInstance().sendMessage(GDApplication.isHttLineMode() ? obdJson.toString() + "\r\n" : obdJson.toString());
    }

    /**
     * Runs only with the socket enabled and in YH or line mode. Clearing plateInfo's received flag
     * makes hasPlateData return false until the parser marks data as received again. plateInfo is
     * read without a check below, so connectPlate must have set it.
     */
    public void sendYHDiagnosticData() {
        if (!socketEnabled || !(GDApplication.isYhMode() || GDApplication.isHttLineMode())) {
            return;

        }
        if (plateInfo != null) {
            plateInfo.setDataReceived(false);
        }
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        String plateVin = plateInfo.getVin();
        // The match flag is computed before the fallback below, so filling an empty server VIN
        // from the scanned VIN never counts as a match. For example, server VIN "" and scanned VIN
        // "X" give match 0, VIN "X", and a mismatch MSG that shows an empty server VIN.
        int matchVin = (!TextUtils.isEmpty(carInfo.getVin()) && carInfo.getVin().equals(plateVin)) ? 1 : 0;
        if (TextUtils.isEmpty(plateVin)) {
            plateVin = carInfo.getVin();
        }
        EP_VehicleInfo vehicleInfo = DiagnoseProcessInfoUtil.getInstance().getEp_VehicleInfo();

        JSONObject obdJson = new JSONObject();
        try {
            obdJson.put("ID", "2021");
            obdJson.put("serial_num", carInfo.getSerialNo());
            obdJson.put("VIN", plateVin);
            obdJson.put("VINSCAN", carInfo.getVin());
            obdJson.put("plate", plateInfo.getPlateNumber());
            obdJson.put("fuelType", plateInfo.getFuelType());
            obdJson.put("year", DiagnoseInfo.getInstance().getYear());
            // MILStatus is "off" when the lamp status is 0 and "on" for any other value.
            // OBDMILStatus is the operator's answer from showMilDialog, so both views are sent.
            obdJson.put("MILStatus", vehicleInfo.getFaultCodeLampStatus() == 0 ? "关闭" : "打开");
            obdJson.put("OBDMILStatus", milStatus);
            obdJson.put("OBDType", vehicleInfo.getObd_req());
            obdJson.put("ODO", vehicleInfo.getODO());
            obdJson.put("MILODO", vehicleInfo.getClearDTCODO());
            obdJson.put("Protocol", DiagnoseConstants.obdCheckProtocal);
            obdJson.put("ScanToolID", NetworkUtils.getDeviceId(context));
            obdJson.put("TimeStamp", AppUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            obdJson.put("CommunicationStatus", checkResult);//通讯状态
            // CheckStatus is "1" when EmissionCheckResultFragment judges the lamp status
            // qualified, and "0" otherwise.
            boolean isCheckPass = EmissionCheckResultFragment.isCheckQualified(vehicleInfo.getFaultCodeLampStatus());
            obdJson.put("CheckStatus", isCheckPass ? "1" : "0");//0未通过  1通过
            obdJson.put("location", getLocationJson());
            obdJson.put("ignition_type", vehicleInfo.getIgnition_Type());
            obdJson.put("arrECU", buildEcuArray(vehicleInfo.getArrECU()));
            obdJson.put("MSG", matchVin != 0 ? "数据接收成功且VIN一致" : "数据接收成功但是VIN不一致，服务器VIN：" + plateInfo.getVin() + " OBD读取VIN：" + carInfo.getVin());//描述

            //故障码
            JSONArray dtcArray = new JSONArray();
            ArrayList<BasicFaultCodeBean> arEP_DTC = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
            if (arEP_DTC != null && arEP_DTC.size() > 0) {
                // FaultNum is added only for a non-empty list. With no codes, FaultNum is absent
                // and FaultCodes is an empty array.
                obdJson.put("FaultNum", arEP_DTC.size());
                for (int i = 0; i < arEP_DTC.size(); i++) {
                    BasicFaultCodeBean dtcBean = arEP_DTC.get(i);
                    String strFaultStatus = "";
                    String strFaultStatusCode = "";

                    // A null status is replaced with "" on the shared bean itself, because a
                    // switch on a null String throws NullPointerException. Status "3" maps to
                    // current "03", "7" to pending "07", and "10" to permanent "0A", which is 10
                    // in hex. Any other status leaves both fields empty.
                    if (dtcBean.getStatus() == null) {
                        dtcBean.setStatus("");
                    }
                    switch (dtcBean.getStatus()) {
                        case "3":
                            strFaultStatus = "当前";
                            strFaultStatusCode = "03";
                            break;
                        case "7":
                            strFaultStatus = "未决";
                            strFaultStatusCode = "07";
                            break;
                        case "10":
                            strFaultStatus = "永久";
                            strFaultStatusCode = "0A";
                            break;
                    }
                    JSONObject otherObj = new JSONObject();
                    String ecuAddr = "";
                    if (!TextUtils.isEmpty(dtcBean.getSysIDForEP())) {
                        // replace converts every "$" to "0x", so a system ID "$7E8" becomes
                        // "0x7E8". An empty or null ID gives an empty address.
                        ecuAddr = dtcBean.getSysIDForEP().replace("$", "0x");
                    }
                    Logger.e("ecudev", "----故障码 getId:" + dtcBean.getId() + " IDForEP:" + dtcBean.getSysIDForEP() + "  ecuAddr:" + ecuAddr);
                    otherObj.put("EcuAddr", ecuAddr);//系统地址
                    otherObj.put("FaultName", dtcBean.getTitle());//故障码
                    otherObj.put("FaultDesc", dtcBean.getContext());//描述
                    otherObj.put("FaultStatus", strFaultStatus);//故障状态
                    otherObj.put("FaultStatusCode", strFaultStatusCode);//故障状态码
                    dtcArray.put(otherObj);
                }
            }
            obdJson.put("FaultCodes", dtcArray);

            //就绪状态
            JSONArray readyStateArray = new JSONArray();
            ArrayList<AbbreviationBean> epReadyDatas = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
            if (epReadyDatas != null && epReadyDatas.size() > 0) {
                for (int i = 0; i < epReadyDatas.size(); i++) {
                    AbbreviationBean epReadyData = epReadyDatas.get(i);

                    String strImStatus = "";
                    String strImStatusCode = "";

                    // A null value is again replaced on the shared bean so the switch cannot
                    // throw. Value "0" maps to not supported "02", "1" to ready "01", and "2" to
                    // not ready "03". Other values send empty status fields.
                    if (epReadyData.getValue() == null) {
                        epReadyData.setValue("");
                    }
                    switch (epReadyData.getValue()) {
                        case "0":
                            strImStatus = "不支持";
                            strImStatusCode = "02";
                            break;
                        case "1":
                            strImStatus = "就绪";
                            strImStatusCode = "01";
                            break;
                        case "2":
                            strImStatus = "未就绪";
                            strImStatusCode = "03";
                            break;
                    }
                    JSONObject otherObj = new JSONObject();
                    otherObj.put("EcuAddr", ecuAddress);//系统地址
                    otherObj.put("Abbreviation", epReadyData.getAbbreviation());//标识
                    otherObj.put("Type", epReadyData.getName());//系统名称
                    otherObj.put("Status", strImStatus);//状态
                    otherObj.put("StatusCode", strImStatusCode);//状态代码
                    readyStateArray.put(otherObj);
                }
            }
            obdJson.put("IMStatus", readyStateArray);


            //冻结帧数据
            ArrayList<EP_FreezeBean> freezeBeans = DiagnoseProcessInfoUtil.getInstance().getArEP_Freeze();

            // Freeze frames are flattened into one row per data item, and each row repeats its
            // frame's code, description, status and address. A frame with no items adds no rows.
            // For example, frames with 3 and 0 items give 3 rows.
            JSONArray freezeJArray = new JSONArray();
            if (freezeBeans != null && freezeBeans.size() > 0) {
                for (int i = 0; i < freezeBeans.size(); i++) {
                    EP_FreezeBean freezeBean = freezeBeans.get(i);

                    ArrayList<EP_DataStreamBean> floatStreamBeans = freezeBean.getArrFreeze();
                    String freezeAddr = "";
                    if (!TextUtils.isEmpty(freezeBean.getSysID())) {
                        freezeAddr = freezeBean.getSysID().replace("$", "0x");//系统地址
                        Logger.e("ecudev", "----冻结帧 ecu adrr :" + freezeAddr);
                    }
                    if (floatStreamBeans != null && floatStreamBeans.size() > 0) {
                        for (int j = 0; j < floatStreamBeans.size(); j++) {
                            EP_DataStreamBean floatStreamBean = floatStreamBeans.get(j);
                            JSONObject freezeObj = new JSONObject();
                            freezeObj.put("EcuAddr", freezeAddr);
                            freezeObj.put("title", freezeBean.getTitle());//故障码
                            freezeObj.put("context", freezeBean.getContext());//描述
                            freezeObj.put("status", freezeBean.getStatus());//状态
                            freezeObj.put("DataName", floatStreamBean.getDsName());//数据名称
                            freezeObj.put("Value", floatStreamBean.getValue());//数值
                            freezeObj.put("Unit", floatStreamBean.getDsUnit());//单位
                            freezeJArray.put(freezeObj);
                        }
                    }
                }
            }
            obdJson.put("FreezeData", freezeJArray);

            //IUPR
            ArrayList<AbbreviationBean> epIuprBeans = DiagnoseProcessInfoUtil.getInstance().getArEP_IUPR();

            // IUPR rows reuse the shared ecuAddress, and DataCode carries the bean's status field.
            JSONArray epIuprJArray = new JSONArray();
            if (epIuprBeans != null && epIuprBeans.size() > 0) {
                for (int i = 0; i < epIuprBeans.size(); i++) {
                    AbbreviationBean iuprBean = epIuprBeans.get(i);
                    JSONObject iuprObj = new JSONObject();
                    iuprObj.put("EcuAddr", ecuAddress);//系统地址
                    iuprObj.put("DataName", iuprBean.getName());//名称
                    iuprObj.put("DataCode", iuprBean.getStatus());//数据标识符
                    iuprObj.put("Value", iuprBean.getValue());//值
                    epIuprJArray.put(iuprObj);
                }
            }
            obdJson.put("IUPR", epIuprJArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("sockdev", "sendYHLoginRequestData:" + obdJson.toString());
        // A JSONException stops building at the failing field, but whatever was put so far is
        // still sent. Line mode appends CRLF as the message terminator.
        DiscoveryClient.getInstance().sendMessage(GDApplication.isHttLineMode() ? obdJson.toString() + "\r\n" : obdJson.toString());
    }

    /**
     * Builds the nested freeze form used by sendFreezeFrame: one object per frame with its data
     * items in arrFreeze. A frame without items still appears with an empty array. A JSONException
     * stops the loop, and the frames built so far are returned.
     */
    public final JSONArray buildFreezeArray(ArrayList<EP_FreezeBean> freezeBeans) {
        JSONArray freezeJArray = new JSONArray();
        if (freezeBeans != null && freezeBeans.size() > 0) {
            try {
                for (int i = 0; i < freezeBeans.size(); i++) {
                    EP_FreezeBean freezeBean = freezeBeans.get(i);

                    JSONObject freezeObj = new JSONObject();
                    freezeObj.put("sysID", freezeBean.getSysID());//系统ID
                    freezeObj.put("title", freezeBean.getTitle());//故障码
                    freezeObj.put("context", freezeBean.getContext());//描述
                    freezeObj.put("status", freezeBean.getStatus());//状态

                    ArrayList<EP_DataStreamBean> floatStreamBeans = freezeBean.getArrFreeze();
                    JSONArray floatStreamArr = new JSONArray();
                    if (floatStreamBeans != null && floatStreamBeans.size() > 0) {
                        for (int j = 0; j < floatStreamBeans.size(); j++) {
                            EP_DataStreamBean floatStreamBean = floatStreamBeans.get(j);

                            JSONObject obj = new JSONObject();
                            obj.put("dsName", floatStreamBean.getDsName());//数据名称
                            obj.put("value", floatStreamBean.getValue());//数值
                            obj.put("dsUnit", floatStreamBean.getDsUnit());//单位
                            floatStreamArr.put(obj);
                        }
                    }
                    freezeObj.put("arrFreeze", floatStreamArr);
                    freezeJArray.put(freezeObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return freezeJArray;
    }

    /**
     * Besides building the array, this sets ecuAddress from the first ECU's name even when that
     * ECU is later left out of the array. A null list returns an empty array and leaves ecuAddress
     * unchanged.
     */
    public final JSONArray buildEcuArray(ArrayList<EP_ECUInfoBean> ecuInfoBeans) {
        JSONArray ecuAddr = new JSONArray();
        if (ecuInfoBeans == null) {
            return ecuAddr;
        }
        try {
            for (int i = 0; i < ecuInfoBeans.size(); i++) {
                JSONObject obj = new JSONObject();
                EP_ECUInfoBean ecuInfoBean = ecuInfoBeans.get(i);
                if (i == 0) {
                    ecuAddress = ecuInfoBean.getName();//(用于IM、IUPR)
                    if (!TextUtils.isEmpty(ecuAddress)) {
                        // The name is cut after the first delimiter. The offset of 3 is the
                        // delimiter's length. For example, "ECM$$$7E0" gives "7E0". A name without
                        // the delimiter is used whole.
                        if (ecuAddress.contains(ecuDelimiter)) {
                            int st = ecuAddress.indexOf(ecuDelimiter);
                            st += 3;
                            ecuAddress = ecuAddress.substring(st);
                            Logger.d("ecudev", "strECUaddrIM_IUPR :" + ecuAddress);
                        }
                    }
                }


                // An ECU is included only when both its CalID and CVN lists are non-empty, so ECUs
                // without calibration data are left out of arrECU.
                if (ecuInfoBean.getArrCalID() != null && ecuInfoBean.getArrCalID().size() != 0
                        && ecuInfoBean.getArrCVN() != null && ecuInfoBean.getArrCVN().size() != 0) {
                    JSONArray arrCalID = new JSONArray();
                    for (String calID : ecuInfoBean.getArrCalID()) {
                        arrCalID.put(calID);
                    }
                    obj.put("arrCalID", arrCalID);

                    JSONArray arrCVN = new JSONArray();
                    for (String cvn : ecuInfoBean.getArrCVN()) {
                        arrCVN.put(cvn);
                    }
                    obj.put("arrCVN", arrCVN);

                    obj.put("name", ecuInfoBean.getName());
                    obj.put("vin", ecuInfoBean.getVIN());
                    ecuAddr.put(obj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ecuAddr;
    }

    /**
     * The location is computed once per instance and cached. The provider's array must hold at
     * least five entries: lat, lon, type, address and city, in that order.
     */
    public final JSONObject getLocationJson() {
        if (locationJson == null) {
            locationJson = new JSONObject();
            final String[] LOCATION_INFO = LocationProvider.getInstance(context).getLocationInfo();
            try {
                locationJson.put("lat", LOCATION_INFO[0]);
                locationJson.put("lon", LOCATION_INFO[1]);
                locationJson.put("locationType", LOCATION_INFO[2]);
                locationJson.put("locationAddress", LOCATION_INFO[3]);
                locationJson.put("City", LOCATION_INFO[4]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locationJson;
    }

    /**
     * Offers two options, lamp off and lamp on, and cannot be dismissed, so the user must pick
     * one. The choice is stored in milStatus before the caller is told to continue.
     */
    public final void showMilDialog(final ConnectCallback callback) {
        warningDialog = new SerialSelectDialog(context, "故障灯熄灭", "故障灯点亮", "", context.getString(R.string.vehicle_data_167)) {

            @Override
            public void onRegionSelected(String region) {
                milStatus = region;
                callback.onResult(true);
            }
        };
        warningDialog.setCancelable(false);
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.showWithConfirm(true);
    }

    /**
     * A case-insensitive match on the normal-condition option leads on to the MIL question. Any
     * other choice shows an abnormal-OBD notice whose confirm sends the abnormal report and
     * disconnects. On that path the caller's callback is never invoked.
     */
    public final void showFaultNormalDialog(final ConnectCallback callback) {
        warningDialog = new SerialSelectDialog(context, context.getString(R.string.tv_fault_normalcode), context.getString(R.string.connector_damage), context.getString(R.string.not_found_connector), "", context.getString(R.string.obd_is_normal)) {

            @Override
            public void onRegionSelected(String region) {
                checkResult = region;
                if (checkResult.equalsIgnoreCase(context.getString(R.string.tv_fault_normalcode))) {
                    showMilDialog(callback);
                } else {
                    dialog.showMessageDialog(context.getString(R.string.obd_abnormal_tip), new DialogHelper.AlertCallback() {

                        @Override
                        public void onConfirm() {
                            sendYHOBDAbnormal();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }
        };
        warningDialog.setCancelable(false);
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.showWithConfirm(true);
    }

    /**
     * True only after connectPlate has created the parser and the parser reports data received.
     * sendYHDiagnosticData resets that flag.
     */
    public boolean hasPlateData() {
        return plateInfo != null && plateInfo.isDataReceived();
    }

    /**
     * Returns the server-supplied plate when it is non-empty, and the given default otherwise.
     */
    public String resolvePlate(String defaultPlate) {
        if (plateInfo != null && !TextUtils.isEmpty(plateInfo.getPlateNumber())) {
            Logger.d("sockdev", "getYHPlate plate:" + plateInfo.getPlateNumber());
            defaultPlate = plateInfo.getPlateNumber();
        }
        return defaultPlate;
    }

    /**
     * Returns true, without moving the window, when the last accepted call was less than timeout
     * ms ago. Math.abs also treats a clock that went backwards as within the window. For example,
     * with last 5000 and timeout 1000, a call at 5600 returns true, and a call at 6100 returns
     * false and sets last to 6100.
     */
    public synchronized boolean isWithin(long timeout) {
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - lastCallTime) < timeout) {
            return true;
        }
        lastCallTime = nowTime;
        return false;
    }
}
