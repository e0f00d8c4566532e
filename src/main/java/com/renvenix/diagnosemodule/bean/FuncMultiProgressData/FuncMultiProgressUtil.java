/*
 * Connects a battery-diagnosis screen to a lower diagnosis layer reached through an Android
 * Messenger. Incoming JSON strings are parsed by their sub_mode into bean objects appended to a
 * caller-supplied list, and user actions are sent back as small JSON replies by the feedBack
 * methods. After parsing, a fixed four-byte acknowledgement normally goes out through
 * SendByteDataFeedbackMessage, unless DiagnoseConstants.getDiagIdentity() returns 1. Packets
 * carrying a cnts that differs from currentCNT are acknowledged but dropped, and currentCNT is
 * only moved by 0x02 flow packets, so those must come first. A lazily created shared instance also
 * keeps lists saved for report generation until clearData or finishInstance empties them.
 */
package com.renvenix.diagnosemodule.bean.FuncMultiProgressData;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvenix.diagnosemodule.JsonConstText;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.bean.BasicOnlineCodeLib;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;

import app.util2.CommonUtils;
import app.util4.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in public instance fields reached through getInstance. The report getters hand
 * out the stored list objects themselves, and the setters store the caller's list objects, so both
 * sides share the same lists.
 */
public class FuncMultiProgressUtil {
    /**
     * Log tag passed to Logger in sendEventData and parseJsonData.
     */
    public final String TAG = "mpu_tag";
    /**
     * Sub_mode values compared with equalsIgnoreCase in parseJsonData. The feedBack methods turn
     * such a string into an integer by removing 0x and parsing base 16, so 0x0100 becomes 256 and
     * 0x02 becomes 2.
     */
    public static final String SET_MAIN_UI_0x0100 = "0x0100";
    public static final String SET_UI_FLOW_0x02 = "0x02";
    public static final String SET_SUB_MENU_0x03 = "0x03";
    public static final String DATA_STREAM_0x04 = "0x04";
    public static final String SET_BATTERY_UNIT_INFO_0x0401 = "0x0401";
    public static final String SET_BATTERY_GROUP_VALUE_0x0402 = "0x0402";
    public static final String SET_BATTERY_SPECIAL_FUNCTION_INFO_0x0500 = "0x0500";
    public static final String SET_BATTERY_DTC_INFO_0x0540 = "0x0540";
    public static final String SET_BATTERY_PACK_DATA_INFO_0x0411 = "0x0411";
    /**
     * The constant's name ends in 0x412, but the value matched is the four-digit 0x0412; the two
     * constants below follow the same pattern, and only the value matters for matching.
     */
    public static final String SET_BATTERY_PACK_DATASTREAM_VALUE_0x412 = "0x0412";
    public static final String SET_BATTERY_VOLTAGE_TEMPERATURE_UNIT_INFO_0x421 = "0x0421";
    public static final String SET_BATTERY_VOLTAGE_TEMPERATURE_VALUE_0x422 = "0x0422";
    public static final String SET_BATTERY_ONLINE_DTC_INFO_0x0541 = "0x0541";
    /**
     * Packet that carries only task_id and enabled pairs for entries already shown on the main
     * screen.
     */
    public static final String GET_FUNCTION_ENABLE_0x0101 = "0x0101";
    /**
     * Packet that builds a multi-input form; it is not gated by currentCNT.
     */
    public static final String SET_BATTERY_MULTI_INPUT_INFO="0x0580";
    /**
     * JSON keys used when reading packets and building replies. They are instance fields, not
     * static, so they are reached through an instance.
     */
    public final String Str_Diagnose_Json_Const_mode = "mode";
    public final String Str_Diagnose_Json_Const_sub_mode = "sub_mode";
    public final String Str_Diagnose_Json_Const_title = "title";
    public final String Str_Diagnose_Json_Const_txt_id = "txt_id";
    public final String Str_Diagnose_Json_Const_name = "name";
    public final String Str_Diagnose_Json_Const_unit = "unit";
    public final String Str_Diagnose_Json_Const_type = "type";
    public final String Str_Diagnose_Json_Const_value = "value";
    public final String Str_Diagnose_Json_Const_task_id = "task_id";
    public final String Str_Diagnose_Json_Const_index = "index";
    public final String Str_Diagnose_Json_Const_kind = "kind";
    public final String Str_Diagnose_Json_Const_info = "info";
    public final String Str_Diagnose_Json_Const_help = "help";
    public final String Str_Diagnose_Json_Const_msg = "msg";
    public final String Str_Diagnose_Json_Const_cnts = "cnts";
    public final String Str_Diagnose_Json_Const_s_type = "s_type";
    public final String Str_Diagnose_Json_Const_enabled = "enabled";
    public final String Str_Diagnose_Json_Const_state = "state";
    public final String Str_Diagnose_Json_Const_lvl = "lvl";
    public final String Str_Diagnose_Json_Const_function = "function";
    public final String Str_Diagnose_Json_Const_button = "button";
    public final String Str_Diagnose_Json_Const_grp_num = "grp_num";
    public final String Str_Diagnose_Json_Const_unit_num = "unit_num";
    public final String Str_Diagnose_Json_Const_range = "range";
    public final String Str_Diagnose_Json_Const_v_type = "v_type";
    public final String Str_Diagnose_Json_Const_grp_index = "grp_index";
    public final String Str_Diagnose_Json_Const_base_info = "base_info";
    public final String Str_Diagnose_Json_Const_warn_info = "warn_info";
    public final String Str_Diagnose_Json_Const_pkg_info = "pkg_info";
    public final String Str_Diagnose_Json_Const_ds_value = "ds_value";
    public final String Str_Diagnose_Json_Const_grp_batter = "grp_batter";
    public final String Str_Diagnose_Json_Const_range_sta = "range_sta";
    public final String Str_Diagnose_Json_Const_dtcs = "dtcs";
    public final String Str_Diagnose_Json_Const_context = "context";
    public final String Str_Diagnose_Json_Const_status = "status";
    public final String Str_Diagnose_Json_Const_btType = "btType";
    public final String Str_Diagnose_Json_Const_ISO_title = "ISO_title";
    public final String Str_Diagnose_Json_Const_ISO_context = "ISO_context";
    public final String Str_Diagnose_Json_Const_ol_helpType = "ol_helpType";
    public final String Str_Diagnose_Json_Const_online_help = "online_help";
    public final String Str_Diagnose_Json_Const_redraw="redraw";
    /**
     * Receiver of every outgoing Message. It must be set through setmService before a send path
     * runs, because only RemoteException is caught around mService.send.
     */
    public Messenger mService;
    /**
     * Receives the parsed online DTC query list (0x0541) and the wrapped result of
     * setDTCsAfterQueryOnline; when null, both hand-offs are skipped.
     */
    public OnDiagnoseDataListener mIDiagnoseDataCallback;
    /**
     * Created on the first getInstance call and dropped by finishInstance, after which the next
     * getInstance builds a fresh object with default field values.
     */
    public static FuncMultiProgressUtil instance;
    /**
     * Screen-side receiver of beans passed to updateDiagnoseData; assigning null through the
     * setter also clears onLineDTCQuery.
     */
    public IFuncBatteryCallBack iFuncBatteryCallBack;
    /**
     * Lowest and highest voltage and temperature beans plus group titles used by
     * getReportGroupBeanFrom0421. Each call to setForReportGroupBatteryOnePinArrayList0421
     * replaces it, and clearData sets it to null.
     */
    public FunctionBatterySpecialInfo functionBatterySpecialInfo;
    /**
     * Stays null until the first voltage call to setForReportGroupBatteryOnePinArrayList0421. When
     * it holds items it takes priority over forReportGroupBatteryVoltageArrayList in the voltage
     * getter.
     */
    public ArrayList<FunctionBatteryInfoBean> voltage_InfoArrayList;//用于存储解析每个单体报告数据
    /**
     * Temperature counterpart of voltage_InfoArrayList, set by a flag-false call and preferred by
     * the temperature getter when not empty.
     */
    public ArrayList<FunctionBatteryInfoBean> temperature_InfoArrayList;
    //用于保存之前解析过的数据，在生成报告的时候使用
    public ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList = new ArrayList<FunctionInfoDataBean>();
    /**
     * Voltage group list returned only while voltage_InfoArrayList is null or empty; replaced by a
     * flag-true call to setForReportGroupBatteryOnePinDsArrayList.
     */
    public ArrayList<FunctionGroupBatterybean> forReportGroupBatteryVoltageArrayList = new ArrayList<FunctionGroupBatterybean>();
    /**
     * Temperature group list returned only while temperature_InfoArrayList is null or empty;
     * replaced by a flag-false call to setForReportGroupBatteryOnePinDsArrayList.
     */
    public ArrayList<FunctionGroupBatterybean> forReportGroupBatteryTemperatureArrayList = new ArrayList<FunctionGroupBatterybean>();
    /**
     * Replaced when setForReportBatteryPackDataOnePinInfoList is called with actionNum 22.
     */
    public ArrayList<FunctionBatteryInfoBean> forReportBatteryPackDataInfoList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * Replaced when setForReportBatteryPackDataOnePinInfoList is called with actionNum 20.
     */
    public ArrayList<FunctionBatteryInfoBean> forReportBatteryVoltageDataInfoList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * Replaced when setForReportBatteryPackDataOnePinInfoList is called with actionNum 21.
     */
    public ArrayList<FunctionBatteryInfoBean> forReportBatteryTemperatureDataInfoList = new ArrayList<FunctionBatteryInfoBean>();
    /**
     * Fault codes kept for the report; the setter swaps in the caller's list and clearData empties
     * whichever list is current.
     */
    public ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList = new ArrayList<>();
    /**
     * When true and no handler is set, sendEventData returns without sending anything.
     */
    public boolean isWebRemote = false;
    /**
     * When non-null, sendEventData posts an empty message with what 10 to this Handler instead of
     * sending the JSON, so the reply string goes no further than the log.
     */
    public Handler handler;
    /**
     * Starts at -1. A 0x02 packet with a state other than 1 sets it to that packet's cnts, and
     * state 1 resets it to -1. The gated branches in parseJsonData compare each packet's cnts
     * against it.
     */
    public  int currentCNT=-1;//利用cnt去控制刷新界面

    /**
     * Only affects sendEventData, and only when handler is null.
     */
    public void setWebRemote(boolean webRemote) {
        isWebRemote = webRemote;
    }
    /**
     * Lazy creation with no locking; all callers after the first share one object until
     * finishInstance clears the static field.
     */
    public static FuncMultiProgressUtil getInstance() {
        if (instance == null) {
            instance = new FuncMultiProgressUtil();
        }
        return instance;
    }

    /**
     * Clears this object's lists before dropping it. Fields that clearData leaves alone, such as
     * mService, handler, currentCNT and onLineDTCQuery, are not carried over to the next
     * getInstance object, which starts from its defaults.
     */
    public void finishInstance() {
        clearData();
        instance = null;
    }

    /**
     * 底层返回的数据为JSON则走此方法
     *
     * @param str
     */
    private synchronized void sendEventData(String str) {
        // The exits are checked in this order: a set handler wins and only receives what 10;
        // otherwise web-remote mode drops the string; otherwise the string is sent through
        // mService.
        Logger.debug(TAG, "-----双通道返回给诊断的数据--------:"+str);

        if(null != handler){
            handler.sendEmptyMessage(10);
            return;
        }
        if(isWebRemote)return;
        try {
            // The Message uses what 29, and its bundle holds the type int 142, written as 2 * 71,
            // plus the string's bytes. A null mService throws NullPointerException out of this
            // method, since only RemoteException is caught.
            Message msg = Message.obtain(null, 29);
            Bundle bundle = new Bundle();
            bundle.putInt(JsonConstText.Const_Text_Type, 2 * 71);
            // String.getBytes() with no argument encodes in the platform default charset.
            byte[] dataBCD = str.getBytes();
            bundle.putByteArray(JsonConstText.Const_Text_Cmd, dataBCD);
            msg.setData(bundle);
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单体电池主界面点击按钮，需要反馈给底层的Json数据
     */
    public void feedBackMenuFunctionJson(String sub_mode, int task_id) {
        // Builds {"sub_mode":n,"task_id":t}, where n comes from parsing sub_mode as hex after
        // removing "0x", so "0x03" gives 3. Only the lowercase "0x" is removed here, and a
        // NumberFormatException from Integer.valueOf is not caught by this try block.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_sub_mode, Integer.valueOf(sub_mode.replace("0x",""),16));
            jsonObject.put(Str_Diagnose_Json_Const_task_id, task_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventData(jsonObject.toString());
    }

    /**
     * 多项输入界面操作，需要反馈给底层的Json数据
     */
    public void feedBackBatteryMultiInputJson(String sub_mode,int oper_type, int cnts,JSONArray info) {
        // Lowercases before removing 0x, so both "0x0580" and "0X0580" give 1408. The cnts
        // argument is written under the key "index", and the info array is embedded as given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_mode", Integer.valueOf(sub_mode.toLowerCase().replace("0x",""),16));
            jsonObject.put("oper_type", oper_type);
            jsonObject.put("index", cnts);
            jsonObject.put("info", info);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventData(jsonObject.toString());
    }
    public void feedBackDTCJson(String sub_mode,int btn_type, int index) {
        // Keys are literal strings rather than the Str_ constants. For example, sub_mode "0x0540"
        // yields 1344 alongside the given btn_type and index.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_mode", Integer.valueOf(sub_mode.replace("0x",""),16));
            jsonObject.put("btn_type", btn_type);
            jsonObject.put("index", index);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventData(jsonObject.toString());
    }

    public void feedBackBatteryDSIndexsJson(String sub_mode, JSONArray array) {
        // The whole JSONArray of indexes goes under the single key "index"; "0x0402" parses to
        // 1026.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_sub_mode, Integer.valueOf(sub_mode.toLowerCase().replace("0x",""),16));
            jsonObject.put(Str_Diagnose_Json_Const_index, array);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventData(jsonObject.toString());
    }

    public void feedBackSpecilFunctionJson(String sub_mode, int cnts, int index) {
        // Reply carrying sub_mode, cnts and index; "0x0500" parses to 1280. As in the other
        // builders, only JSONException is caught, so a sub_mode that is not hex after removing 0x
        // throws to the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_sub_mode, Integer.valueOf(sub_mode.replace("0x",""),16));
            jsonObject.put(Str_Diagnose_Json_Const_cnts, cnts);
            jsonObject.put(Str_Diagnose_Json_Const_index, index);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sendEventData(jsonObject.toString());
    }

    /**
     * 底层的Json数据，解析，然后进行界面刷新
     *
     * @param str
     */
    public void parseJsonData(String str, ArrayList<BasicBean> JsonObjectArrayList) {
        try {
            // Malformed text throws JSONException here, which the catch block turns into the
            // default acknowledgement with nothing added to the caller's list.
            JSONObject jsonObjectStr = new JSONObject(str);
            Logger.info(TAG, "-----parseJsonData------:" + jsonObjectStr.toString());
            // mode 不使用

            String sub_mode = jsonObjectStr.getString(Str_Diagnose_Json_Const_sub_mode);
            //设置主界面
            if (sub_mode.equalsIgnoreCase(SET_MAIN_UI_0x0100)) {//0x0100
                // Main screen: a required title, a function array mapped to FunctionDataBean, and
                // an info array mapped to FunctionInfoDataBean with value and unit. A missing key
                // in either array aborts the whole packet through the JSONException path.
                FunctionMainUiDataBean mainUiDataBean = new FunctionMainUiDataBean();
                mainUiDataBean.setTitle(jsonObjectStr.getString(Str_Diagnose_Json_Const_title));
                JSONArray integrator_funcAry = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_function);
                for (int i = 0; i < integrator_funcAry.length(); i++) {
                    JSONObject jsonObject = integrator_funcAry.getJSONObject(i);
                    FunctionDataBean item = new FunctionDataBean();
                    item.setTxt_id(jsonObject.getString(Str_Diagnose_Json_Const_txt_id));
                    item.setName(jsonObject.getString(Str_Diagnose_Json_Const_name));
                    item.setFunType(jsonObject.getInt(Str_Diagnose_Json_Const_type));
                    item.setTask_id(jsonObject.getInt(Str_Diagnose_Json_Const_task_id));
                    mainUiDataBean.getFunctionDataBeanArrayList().add(item);
                }
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                for (int i = 0; i < info.length(); i++) {
                    JSONObject jsonObject = info.getJSONObject(i);
                    FunctionInfoDataBean item = new FunctionInfoDataBean();
                    item.setTxt_id(jsonObject.getString(Str_Diagnose_Json_Const_txt_id));
                    item.setName(jsonObject.getString(Str_Diagnose_Json_Const_name));
                    item.setFunType(jsonObject.getInt(Str_Diagnose_Json_Const_type));
                    item.setValue(jsonObject.getString(Str_Diagnose_Json_Const_value));
                    item.setUnit(jsonObject.getString(Str_Diagnose_Json_Const_unit));
                    mainUiDataBean.getFunctionInfoDataBeanArrayList().add(item);
                }
                mainUiDataBean.setSub_mode(sub_mode);
                // Every branch appends its bean only after all of its parsing is done, so a
                // JSONException partway through leaves JsonObjectArrayList unchanged.
                JsonObjectArrayList.add(mainUiDataBean);
            }
            //主界面上的子功能开启和禁用 0x0101
            else if (sub_mode.equalsIgnoreCase(GET_FUNCTION_ENABLE_0x0101)) {//0x0101
                // Only task_id and enabled are read for each entry; the title, names and types
                // stay unset on these beans, so the receiver has to match entries by task_id.
                FunctionMainUiDataBean mainUiDataBean = new FunctionMainUiDataBean();
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                for (int i = 0; i < info.length(); i++) {
                    JSONObject jsonObject = info.getJSONObject(i);
                    FunctionDataBean item = new FunctionDataBean();
                    item.setTask_id(jsonObject.getInt(Str_Diagnose_Json_Const_task_id));
                    item.setEnable(jsonObject.getBoolean(Str_Diagnose_Json_Const_enabled));
                    mainUiDataBean.getFunctionDataBeanArrayList().add(item);
                }
                mainUiDataBean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(mainUiDataBean);
            }
            //流程信息界面  0x02
            else if (sub_mode.equalsIgnoreCase(SET_UI_FLOW_0x02)) {
                // No bean is produced; this branch only moves currentCNT and then falls through to
                // the default acknowledgement. For example, state 0 with cnts 7 sets currentCNT to
                // 7, so a later 0x0401 carrying cnts 7 is parsed and one carrying 6 is dropped.
                // State 1 resets it to -1 without reading cnts.
                int flow = jsonObjectStr.getInt(Str_Diagnose_Json_Const_state);
                //如果这个字段为1，代表流程结束，就可以进行数据处理界面了
                if (flow == 1) {
                    currentCNT=-1;//流程信息改变 重置移动界面标记位
                } else {
                    currentCNT = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                }
            }
            //几级子菜单  0x03
            else if (sub_mode.equalsIgnoreCase(SET_SUB_MENU_0x03)) {
                // Submenu bean: the function array becomes item beans and the button array becomes
                // button beans. Both arrays must be present, even if empty.
                FunctionSubMenuBean subMenu = new FunctionSubMenuBean();
                int lvl = jsonObjectStr.getInt(Str_Diagnose_Json_Const_lvl);
                subMenu.setLvl(lvl);
                JSONArray function = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_function);
                for (int i = 0; i < function.length(); i++) {
                    JSONObject jsonObject = function.getJSONObject(i);
                    FunctionDataBean item = new FunctionDataBean();
                    item.setTxt_id(jsonObject.getString(Str_Diagnose_Json_Const_txt_id));
                    item.setName(jsonObject.getString(Str_Diagnose_Json_Const_name));
                    item.setFunType(jsonObject.getInt(Str_Diagnose_Json_Const_type));
                    item.setTask_id(jsonObject.getInt(Str_Diagnose_Json_Const_task_id));
                    subMenu.getFunctionDataBeanArrayList().add(item);
                }
                JSONArray button = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_button);
                for (int i = 0; i < button.length(); i++) {
                    JSONObject jsonObject = button.getJSONObject(i);
                    FunctionButtonBean functionButtonBean = new FunctionButtonBean();
                    // Button txt_id is read as an int, while function entries above read txt_id as
                    // a string, so the two arrays expect different JSON types for the same key.
                    functionButtonBean.setTxt_id(jsonObject.getInt(Str_Diagnose_Json_Const_txt_id));
                    functionButtonBean.setName(jsonObject.getString(Str_Diagnose_Json_Const_name));
                    functionButtonBean.setTask_id(jsonObject.getInt(Str_Diagnose_Json_Const_task_id));
                    functionButtonBean.setLvl(lvl);//这里把主menu的lvl字段赋予子菜单
                    subMenu.getFunctionButtonBeanArrayList().add(functionButtonBean);
                }
                subMenu.setSub_mode(sub_mode);
                JsonObjectArrayList.add(subMenu);
            }
            //单体电池报告所需命令
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_UNIT_INFO_0x0401)) {
                // Gate shared by the cnts-checked branches: on a mismatch the packet gets the
                // default acknowledgement and the method returns before anything is appended.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前数据0x0401cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }

                // s_type is optional and is left at the bean's default when absent.
                FunctionBatterybean batterybean = new FunctionBatterybean();
                batterybean.setCnts(cnts);
                JSONArray grp_batter = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_grp_batter);//多个组数据
                if(jsonObjectStr.has(Str_Diagnose_Json_Const_s_type)) {
                    batterybean.setS_type(jsonObjectStr.getInt(Str_Diagnose_Json_Const_s_type));
                }
                // Counters live for one packet. For example, groups holding [voltage, voltage,
                // temperature] and [voltage, temperature] give voltages 1, 2, 3 and temperatures
                // 1, 2; items of any other type are given no custom index.
                int voltage_index=1;
                int temperature_index=1;
                for (int i = 0; i < grp_batter.length(); i++) {
                    JSONObject grp_batterJsonObject = grp_batter.getJSONObject(i);
                    FunctionGroupBatterybean mFunctionGroupBatterybean = new FunctionGroupBatterybean();
                    mFunctionGroupBatterybean.setGrp_num(grp_batterJsonObject.getInt(Str_Diagnose_Json_Const_grp_num));
                    JSONArray info = grp_batterJsonObject.getJSONArray(Str_Diagnose_Json_Const_info);//每组有多少个
                    for (int j = 0; j < info.length(); j++) {
                        JSONObject infoJsonObject = info.getJSONObject(j);
                        FunctionBatteryInfoBean mFunctionBatteryInfoBean = new FunctionBatteryInfoBean();
                        // Every key below is required, except range_sta, which is read only when
                        // present.
                        mFunctionBatteryInfoBean.setIndex(infoJsonObject.getInt(Str_Diagnose_Json_Const_index));
                        mFunctionBatteryInfoBean.setDataType(infoJsonObject.getString(Str_Diagnose_Json_Const_type));
                        mFunctionBatteryInfoBean.setTxt_id(infoJsonObject.getString(Str_Diagnose_Json_Const_txt_id));
                        mFunctionBatteryInfoBean.setName(infoJsonObject.getString(Str_Diagnose_Json_Const_name));
                        mFunctionBatteryInfoBean.setUnit(infoJsonObject.getString(Str_Diagnose_Json_Const_unit));
                        mFunctionBatteryInfoBean.setValue(infoJsonObject.getString(Str_Diagnose_Json_Const_value));
                        mFunctionBatteryInfoBean.setV_type(infoJsonObject.getInt(Str_Diagnose_Json_Const_v_type));
                        mFunctionBatteryInfoBean.setRange(infoJsonObject.getString(Str_Diagnose_Json_Const_range));
                        if(infoJsonObject.has(Str_Diagnose_Json_Const_range_sta)){
                            mFunctionBatteryInfoBean.setRang_sta(infoJsonObject.getInt(Str_Diagnose_Json_Const_range_sta));
                        }
                        //给报告中的电压、温度数据赋予自定义序号
                        if(mFunctionBatteryInfoBean.isVoltageBean()||mFunctionBatteryInfoBean.isTemperatureBean()){
                            // Voltage and temperature items are numbered separately, each starting
                            // at 1, running on across groups. Only voltage and temperature
                            // items get one.
                            if(mFunctionBatteryInfoBean.isVoltageBean()){
                                mFunctionBatteryInfoBean.setCustom_index(voltage_index++);
                            }else{
                                mFunctionBatteryInfoBean.setCustom_index(temperature_index++);
                            }

                        }
                        // Values that CommonUtils.isNumber rejects are flagged, so the bean still
                        // carries its raw string.
                        if(!CommonUtils.isNumber(mFunctionBatteryInfoBean.getValue())){
                            mFunctionBatteryInfoBean.setAbNormalOrNotConfigBean(true);
                        }
                        //将解析到的每个item添加到组
                        mFunctionGroupBatterybean.getFunctionBatteryInfoBeanArrayList().add(mFunctionBatteryInfoBean);
                    }
                    //将解析到的各个组数据并添加到队列
                    batterybean.getFunctionGroupBatterybeanArrayList().add(mFunctionGroupBatterybean);

                }

                batterybean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(batterybean);
            }
            //电池组过滤数据流
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_GROUP_VALUE_0x0402)) {//0x0402
                // Value-only refresh: each entry needs index, value and range_sta. Unlike 0x0401,
                // range_sta is mandatory here, and a missing one discards the packet.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前数据0x0402cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }
                FunctionBatteryGroupDSValueBean mFunctionBatteryGroupDSValueBean = new FunctionBatteryGroupDSValueBean();
                mFunctionBatteryGroupDSValueBean.setCnts(cnts);
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                for (int i = 0; i < info.length(); i++) {
                    JSONObject dsObj = info.getJSONObject(i);
                    BatteryGroupDSValueInfo mBatteryGroupDSValueInfo = new BatteryGroupDSValueInfo();
                    mBatteryGroupDSValueInfo.setIndex(dsObj.getInt(Str_Diagnose_Json_Const_index));
                    mBatteryGroupDSValueInfo.setValue(dsObj.getString(Str_Diagnose_Json_Const_value));
                    mBatteryGroupDSValueInfo.setRang_sta(dsObj.getInt(Str_Diagnose_Json_Const_range_sta));
                    mFunctionBatteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList().add(mBatteryGroupDSValueInfo);
                }

                mFunctionBatteryGroupDSValueBean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(mFunctionBatteryGroupDSValueBean);

            }
            //电池特殊功能
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_SPECIAL_FUNCTION_INFO_0x0500)) {//0x0500
                // This branch has no cnts gate; it stamps the current currentCNT onto the bean and
                // onto every button it builds.
                int cnts = currentCNT;
                FunSpecialFunInfoBean mFunSpecialFunInfoBean = new FunSpecialFunInfoBean();
                mFunSpecialFunInfoBean.setCnts(cnts);
                // redraw and title are required; getBoolean throws JSONException if redraw is
                // missing or not a boolean.
                mFunSpecialFunInfoBean.setRedraw(jsonObjectStr.getBoolean(Str_Diagnose_Json_Const_redraw));
                mFunSpecialFunInfoBean.setTitle(jsonObjectStr.getString(JsonConstText.Const_Text_Title));
                mFunSpecialFunInfoBean.setSub_mode(sub_mode);//添加报告标识
                JSONArray ButtonData = jsonObjectStr.getJSONArray(JsonConstText.Const_Text_Buttondata);//获取按钮的标题
                for (int i = 0; i < ButtonData.length(); i++) {
                    JSONObject jsonObject = ButtonData.getJSONObject(i);
                    BasicButtonBean itemData = new BasicButtonBean();
                    itemData.setTitle(jsonObject.getString(JsonConstText.Const_Text_Title));
                    itemData.setTask_id(i);//用于告诉底层点击哪一个按钮
                    // Each button carries the cnts that was current when the packet arrived.
                    itemData.setCnts(cnts);
                    mFunSpecialFunInfoBean.getButtonList().add(itemData);
                }
                JSONArray jsonArrayTitle = jsonObjectStr.getJSONArray(JsonConstText.Const_Text_Menutitle);
                // The number of menu title entries fixes the number of columns in each value row
                // read below.
                int colcount = jsonArrayTitle.length();
                for (int i = 0; i < jsonArrayTitle.length(); i++) {
                    JSONObject jsonObject = jsonArrayTitle.getJSONObject(i);
                    BasicSpeciaFunctionBean itemData = new BasicSpeciaFunctionBean();
                    itemData.setTitle(jsonObject.getString(JsonConstText.Const_Text_Title));
                    itemData.setModel(jsonObject.getString(JsonConstText.Const_Text_Model));
                    itemData.setScale(jsonObject.getString(JsonConstText.Const_Text_Scale));
                    mFunSpecialFunInfoBean.getTitleList().add(itemData);
                }

                JSONArray ListDataArray = jsonObjectStr.getJSONArray(JsonConstText.Const_Text_Menudata);
                int curIndex = 0;
                // Menudata is a flat list cut into rows of colcount entries. For example, 3 titles
                // and 6 menudata entries give 2 rows of 3, with curIndex running 0 to 5 across
                // both rows.
                for (int col = 0; col < ListDataArray.length(); col += colcount) {
                    ArrayList<BasicSpeciaFunctionBean> subItem = new ArrayList<>();
                    for (int ChildIndex = 0; ChildIndex < colcount; ChildIndex++) {
                        // When the menudata length is not a multiple of colcount, getJSONObject is
                        // asked for an index past the end and throws JSONException, so the whole
                        // packet is discarded with the default acknowledgement.
                        JSONObject jsonObject = ListDataArray.getJSONObject(curIndex);
                        BasicSpeciaFunctionBean itemData = new BasicSpeciaFunctionBean();
                        itemData.setTitle(jsonObject.getString(JsonConstText.Const_Text_Value));
                        subItem.add(itemData);
                        curIndex++;
                    }
                    mFunSpecialFunInfoBean.getValueList().add(subItem);
                }

                JsonObjectArrayList.add(mFunSpecialFunInfoBean);
            }
            //0x0540单体控制电池界面中的系统DTC
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_DTC_INFO_0x0540)) {

                // Same cnts gate as the other filtered branches; a mismatched DTC packet is
                // acknowledged but not shown.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前数据0x0540cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }

                // Sub_mode is stored on the bean so that whoever receives it can tell which packet
                // type produced it.
                FunctionDTCInfoBean mFunctionDTCInfoBean = new FunctionDTCInfoBean();
                mFunctionDTCInfoBean.setCnts(cnts);
                mFunctionDTCInfoBean.setSub_mode(sub_mode);//将命令加入到实体类中以便于告诉service生什么类型的数据
                JSONArray mDTCArray = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_dtcs);
                for (int i = 0; i < mDTCArray.length(); i++) {
                    JSONObject jsonObject = mDTCArray.getJSONObject(i);
                    BasicFaultCodeBean dtcItem = new BasicFaultCodeBean();
                    // title, context, status and btType are required for each fault code.
                    dtcItem.setTitle(jsonObject.getString(Str_Diagnose_Json_Const_title));
                    dtcItem.setContext(jsonObject.getString(Str_Diagnose_Json_Const_context));
                    dtcItem.setStatus(jsonObject.getString(Str_Diagnose_Json_Const_status));
                    dtcItem.setDtcBtnType(jsonObject.getInt(Str_Diagnose_Json_Const_btType));
                    // The presence of ISO_title switches ISO display on and then also requires
                    // ISO_context.
                    if (jsonObject.has(Str_Diagnose_Json_Const_ISO_title)) {
                        dtcItem.setShowISO(true);
                        dtcItem.setTitleISO(jsonObject.getString(Str_Diagnose_Json_Const_ISO_title));
                        dtcItem.setContextISO(jsonObject.getString(Str_Diagnose_Json_Const_ISO_context));
                    }
                    if (jsonObject.has(Str_Diagnose_Json_Const_help)) {//现将所有帮助内容添加进BasicFaultCodeBean
                        dtcItem.setHelp(jsonObject.getString(Str_Diagnose_Json_Const_help));
                    }
                    // ol_helpType 1 stores online_help as online query arguments. Type 2 marks the
                    // help as HTML and overwrites any text set from the "help" key just above.
                    // Other values change nothing.
                    if (jsonObject.has(Str_Diagnose_Json_Const_ol_helpType)) {
                        int onlinetType = jsonObject.getInt(Str_Diagnose_Json_Const_ol_helpType);
                        if (onlinetType == 1) {
                            dtcItem.setOnlineArgs(jsonObject.getString(Str_Diagnose_Json_Const_online_help));
                        }else if(onlinetType==2){//帮助以html的形式显示
                            dtcItem.setHelpIsHtml(true);
                            //现将所有帮助内容添加进BasicFaultCodeBean
                            dtcItem.setHelp(jsonObject.getString(Str_Diagnose_Json_Const_online_help));

                            }
                    }
                    mFunctionDTCInfoBean.getFunctionDTCArrayList().add(dtcItem);
                }
                JsonObjectArrayList.add(mFunctionDTCInfoBean);
            }
            //电压包数据流
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_PACK_DATA_INFO_0x0411)) {//0x0411
                // Same cnts gate as 0x0401.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前0x0411数据cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }

                // base_info, warn_info and pkg_info are concatenated into one list in that order.
                // Unlike 0x0401 and 0x0421, no custom index is assigned and no numeric check is
                // made.
                FunctionBatterybean batterybean = new FunctionBatterybean();
                if(jsonObjectStr.has(Str_Diagnose_Json_Const_s_type)) {
                    batterybean.setS_type(jsonObjectStr.getInt(Str_Diagnose_Json_Const_s_type));
                }
                batterybean.setCnts(cnts);
                JSONArray base_info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_base_info);//电池基本信息
                for (int i = 0; i < base_info.length(); i++) {
                    JSONObject basic = base_info.getJSONObject(i);
                    FunctionBatteryInfoBean bean = new FunctionBatteryInfoBean();
                    bean.setIndex(basic.getInt(Str_Diagnose_Json_Const_index));
                    bean.setDataType(basic.getString(Str_Diagnose_Json_Const_type));
                    bean.setTxt_id(basic.getString(Str_Diagnose_Json_Const_txt_id));
                    bean.setName(basic.getString(Str_Diagnose_Json_Const_name));
                    bean.setUnit(basic.getString(Str_Diagnose_Json_Const_unit));
                    bean.setValue(basic.getString(Str_Diagnose_Json_Const_value));
                    bean.setV_type(basic.getInt(Str_Diagnose_Json_Const_v_type));
                    bean.setRange(basic.getString(Str_Diagnose_Json_Const_range));
                    if(basic.has(Str_Diagnose_Json_Const_range_sta)){
                        bean.setRang_sta(basic.getInt(Str_Diagnose_Json_Const_range_sta));
                    }
                    batterybean.getAllInfoArrayList().add(bean);
                }
                // All three arrays must be present; a missing warn_info or pkg_info discards the
                // beans already built from the earlier arrays.
                JSONArray warn_info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_warn_info);//电池报警信息
                for (int i = 0; i < warn_info.length(); i++) {
                    JSONObject basic = warn_info.getJSONObject(i);
                    FunctionBatteryInfoBean bean = new FunctionBatteryInfoBean();
                    bean.setIndex(basic.getInt(Str_Diagnose_Json_Const_index));
                    bean.setDataType(basic.getString(Str_Diagnose_Json_Const_type));
                    bean.setTxt_id(basic.getString(Str_Diagnose_Json_Const_txt_id));
                    bean.setName(basic.getString(Str_Diagnose_Json_Const_name));
                    bean.setUnit(basic.getString(Str_Diagnose_Json_Const_unit));
                    bean.setValue(basic.getString(Str_Diagnose_Json_Const_value));
                    bean.setV_type(basic.getInt(Str_Diagnose_Json_Const_v_type));
                    bean.setRange(basic.getString(Str_Diagnose_Json_Const_range));
                    if(basic.has(Str_Diagnose_Json_Const_range_sta)){
                        bean.setRang_sta(basic.getInt(Str_Diagnose_Json_Const_range_sta));
                    }
                    batterybean.getAllInfoArrayList().add(bean);
                }
                JSONArray pkg_info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_pkg_info);//各包数据
                for (int i = 0; i < pkg_info.length(); i++) {
                    JSONObject basic = pkg_info.getJSONObject(i);
                    FunctionBatteryInfoBean bean = new FunctionBatteryInfoBean();
                    bean.setIndex(basic.getInt(Str_Diagnose_Json_Const_index));
                    bean.setDataType(basic.getString(Str_Diagnose_Json_Const_type));
                    bean.setTxt_id(basic.getString(Str_Diagnose_Json_Const_txt_id));
                    bean.setName(basic.getString(Str_Diagnose_Json_Const_name));
                    bean.setUnit(basic.getString(Str_Diagnose_Json_Const_unit));
                    bean.setValue(basic.getString(Str_Diagnose_Json_Const_value));
                    bean.setV_type(basic.getInt(Str_Diagnose_Json_Const_v_type));
                    bean.setRange(basic.getString(Str_Diagnose_Json_Const_range));
                    if (basic.has(Str_Diagnose_Json_Const_range_sta)) {
                        bean.setRang_sta(basic.getInt(Str_Diagnose_Json_Const_range_sta));
                    }
                    batterybean.getAllInfoArrayList().add(bean);
                }
                batterybean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(batterybean);
            }
            //电池包数据流值 0x0412
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_PACK_DATASTREAM_VALUE_0x412)) {
                // Same shape and rules as the 0x0402 branch: index, value and a mandatory
                // range_sta for each entry.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前0x0412数据cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }
                FunctionBatteryGroupDSValueBean mFunctionBatteryGroupDSValueBean = new FunctionBatteryGroupDSValueBean();
                mFunctionBatteryGroupDSValueBean.setCnts(cnts);
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                for (int i = 0; i < info.length(); i++) {
                    JSONObject dsObj = info.getJSONObject(i);
                    BatteryGroupDSValueInfo mBatteryGroupDSValueInfo = new BatteryGroupDSValueInfo();
                    mBatteryGroupDSValueInfo.setIndex(dsObj.getInt(Str_Diagnose_Json_Const_index));
                    mBatteryGroupDSValueInfo.setValue(dsObj.getString(Str_Diagnose_Json_Const_value));
                    mBatteryGroupDSValueInfo.setRang_sta(dsObj.getInt(Str_Diagnose_Json_Const_range_sta));
                    mFunctionBatteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList().add(mBatteryGroupDSValueInfo);
                }
                mFunctionBatteryGroupDSValueBean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(mFunctionBatteryGroupDSValueBean);
            }
            //0x0541单体电池联网DTC
            else if (sub_mode.equalsIgnoreCase(SET_BATTERY_ONLINE_DTC_INFO_0x0541)) {

                // Same cnts gate; a mismatched online DTC packet never reaches the listener.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前数据0x0541cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }
                // Builds lookup keys rather than display beans. softName and sysid are top-level
                // keys copied onto every entry.
                ArrayList<BasicBean> listDTC=new ArrayList<>();
                String softID = jsonObjectStr.getString("softName");
                String sysid = jsonObjectStr.getString("sysid");
                JSONArray mOnlineDTCarray = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_dtcs);
                for (int j = 0; j < mOnlineDTCarray.length(); j++) {
                    BasicOnlineCodeLib codeLib=new BasicOnlineCodeLib();
                    JSONObject mOnlineDTCItemArray = mOnlineDTCarray.getJSONObject(j);
                    codeLib.setSoftID(softID);
                    codeLib.setSystemID(sysid);
                    if (mOnlineDTCItemArray.has("codeID")) {
                        // String.replace removes every "0x" in the string, not only a leading one;
                        // fields that are absent stay at the bean's defaults.
                        codeLib.setCodeID(mOnlineDTCItemArray.getString("codeID").replace("0x", ""));
                    }
                    if (mOnlineDTCItemArray.has("smallCode")) {
                        codeLib.setSmallCode(mOnlineDTCItemArray.getString("smallCode").replace("0x", ""));
                    }
                    if (mOnlineDTCItemArray.has("statusID")) {
                        codeLib.setCodeStatusID(mOnlineDTCItemArray.getString("statusID").replace("0x", ""));
                    }
                    if (mOnlineDTCItemArray.has("helpID")) {
                        codeLib.setHelpID(mOnlineDTCItemArray.getString("helpID").replace("0x", ""));
                    }
                    if (mOnlineDTCItemArray.has("hasFreeze")) {
                        // A boolean hasFreeze becomes helpType 1 for true and 0 for false.
                        codeLib.setHelpType(mOnlineDTCItemArray.getBoolean("hasFreeze") ? 1 : 0);
                    }
                    listDTC.add(codeLib);
                }
                // Raised before the hand-off. It stays true until setDTCsAfterQueryOnline runs or
                // a null battery callback is set, and it stays raised even when no listener is
                // present.
                onLineDTCQuery=true;
                //将此处得到的数据传递出去查询配置表
                if(mIDiagnoseDataCallback != null){
                    // The listener gets the key list with the fixed code "86"; its answer is
                    // expected to come back through setDTCsAfterQueryOnline.
                    mIDiagnoseDataCallback.onDiagnoseTransDiagInfoCallback("", "86", listDTC);
                }
                // Returns without the default acknowledgement, unlike the other successful
                // branches.
                return;
            }
            //单体电池电压电池温度数据流
            else if(sub_mode.equalsIgnoreCase(SET_BATTERY_VOLTAGE_TEMPERATURE_UNIT_INFO_0x421)){
                // Same cnts gate; the matched packet rebuilds the flat voltage and temperature
                // list.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前0x0421数据cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }


                FunctionBatterybean mFunctionBatterybean=new FunctionBatterybean();
                if(jsonObjectStr.has(Str_Diagnose_Json_Const_s_type)) {
                    mFunctionBatterybean.setS_type(jsonObjectStr.getInt(Str_Diagnose_Json_Const_s_type));
                }
                mFunctionBatterybean.setCnts(cnts);
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                // Counters restart at 1 for each packet. The else-if gives a bean that reports
                // voltage only a voltage number, and beans of neither type get none.
                int voltage_index=1;
                int temperature_index=1;
                for (int i = 0; i < info.length(); i++) {
                    JSONObject dsObj = info.getJSONObject(i);
                    FunctionBatteryInfoBean mFunctionBatteryInfoBean = new FunctionBatteryInfoBean();
                    mFunctionBatteryInfoBean.setIndex(dsObj.getInt(Str_Diagnose_Json_Const_index));
                    mFunctionBatteryInfoBean.setDataType(dsObj.getString(Str_Diagnose_Json_Const_type));
                    mFunctionBatteryInfoBean.setTxt_id(dsObj.getString(Str_Diagnose_Json_Const_txt_id));
                    mFunctionBatteryInfoBean.setName(dsObj.getString(Str_Diagnose_Json_Const_name));
                    mFunctionBatteryInfoBean.setUnit(dsObj.getString(Str_Diagnose_Json_Const_unit));
                    mFunctionBatteryInfoBean.setValue(dsObj.getString(Str_Diagnose_Json_Const_value));
                    mFunctionBatteryInfoBean.setV_type(dsObj.getInt(Str_Diagnose_Json_Const_v_type));
                    mFunctionBatteryInfoBean.setRange(dsObj.getString(Str_Diagnose_Json_Const_range));
                    if(dsObj.has(Str_Diagnose_Json_Const_range_sta)){
                        mFunctionBatteryInfoBean.setRang_sta(dsObj.getInt(Str_Diagnose_Json_Const_range_sta));
                    }
                    if(mFunctionBatteryInfoBean.isVoltageBean()){//这里需要将各自对应的index累加给custom
                        mFunctionBatteryInfoBean.setCustom_index(voltage_index);
                        voltage_index++;
                    }
                    else if(mFunctionBatteryInfoBean.isTemperatureBean()){
                        mFunctionBatteryInfoBean.setCustom_index(temperature_index);
                        temperature_index++;
                    }
                    // Non-numeric values are flagged the same way as in the 0x0401 branch.
                    if(!CommonUtils.isNumber(mFunctionBatteryInfoBean.getValue())){
                        mFunctionBatteryInfoBean.setAbNormalOrNotConfigBean(true);
                    }
                    mFunctionBatterybean.getVoltage_temperature_InfoArrayList().add(mFunctionBatteryInfoBean);
                }
                mFunctionBatterybean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(mFunctionBatterybean);


            }
            //单体电池电压，电池温度DS命令的0x0422
            else if(sub_mode.equalsIgnoreCase(SET_BATTERY_VOLTAGE_TEMPERATURE_VALUE_0x422)){
                // Same cnts gate; the entries require index, value and range_sta, as in 0x0402.
                int cnts = jsonObjectStr.getInt(Str_Diagnose_Json_Const_cnts);
                if (cnts != currentCNT) {//通过解析的cnt与之前发送的cnts进行对比，相同就正常生成数据
                    Logger.debug(TAG, "当前0x0422数据cnts:" + cnts + " 与设置的cnts:" + currentCNT + " 不相等，此包数据不处理");
                    retDefaultDataToDiagnose();
                    return;
                }

                FunctionBatteryGroupDSValueBean mFunctionBatteryGroupDSValueBean=new FunctionBatteryGroupDSValueBean();
                mFunctionBatteryGroupDSValueBean.setCnts(cnts);
                JSONArray info = jsonObjectStr.getJSONArray(Str_Diagnose_Json_Const_info);
                for (int i = 0; i < info.length(); i++) {
                    JSONObject dsObj = info.getJSONObject(i);
                    BatteryGroupDSValueInfo mBatteryGroupDSValueInfo=new BatteryGroupDSValueInfo();
                    mBatteryGroupDSValueInfo.setIndex(dsObj.getInt(Str_Diagnose_Json_Const_index));
                    mBatteryGroupDSValueInfo.setValue(dsObj.getString(Str_Diagnose_Json_Const_value));
                    mBatteryGroupDSValueInfo.setRang_sta(dsObj.getInt(Str_Diagnose_Json_Const_range_sta));
                    mFunctionBatteryGroupDSValueBean.getBatteryGroupDSValueInfoArrayList().add(mBatteryGroupDSValueInfo);
                }
                mFunctionBatteryGroupDSValueBean.setSub_mode(sub_mode);
                JsonObjectArrayList.add(mFunctionBatteryGroupDSValueBean);


            }
            //0x0580 电池多项输入
            else if(sub_mode.equalsIgnoreCase(SET_BATTERY_MULTI_INPUT_INFO)){
                // Multi-input form built without a cnts check.
                FunMultInputBasicBean multiInputBasicBean = new FunMultInputBasicBean();
                multiInputBasicBean.setTitle(jsonObjectStr.getString(JsonConstText.Const_Text_Title));
                multiInputBasicBean.setSub_mode(sub_mode);//添加报告标识
                // selback is optional and defaults to false when missing or not a boolean.
                multiInputBasicBean.setCombSelRetData(jsonObjectStr.optBoolean("selback",false));
                JSONArray jsonArray = jsonObjectStr.getJSONArray("info");
                for (int i = 0; i <  jsonArray.length(); i++) {
                    JSONObject item =  jsonArray.getJSONObject(i);
                    BasicInputBean datalist = new BasicInputBean();
                    datalist.setTitle(item.getString(JsonConstText.Const_Text_Title));
                    // title, default and enable_edit are required for each field; setPosition
                    // records the field's place in the info array.
                    datalist.setPrefix(item.getString(JsonConstText.Const_Text_default));
                    datalist.setCanEdit(item.getBoolean("enable_edit"));
                    datalist.setPosition(i);
                    // The int type is kept as a string. For type "1", the "value" array supplies
                    // the choice list; other types read no choices.
                    String type=item.getInt(JsonConstText.Const_Text_Type)+"";
                    datalist.setInputType(type);
                    if(type.equals("1")){
                        JSONArray cs = item.getJSONArray("value");//初始化列表模式用value
                        // Clearing first means the choice list holds only this packet's entries.
                        datalist.getChoiceData().clear();
                        for (int j = 0; j < cs.length(); j++) {
                            datalist.getChoiceData().add(cs.getString(j));
                        }
                    }
                    multiInputBasicBean.getListdata().add(datalist);
                }
                // Buttondata is optional here, and its entries are plain strings rather than
                // objects, unlike the 0x0500 button array.
                if(jsonObjectStr.has(JsonConstText.Const_Text_Buttondata)) {
                    JSONArray btn = jsonObjectStr.getJSONArray(JsonConstText.Const_Text_Buttondata);
                    for (int i = 0; i < btn.length(); i++) {
                        BasicButtonBean btndata = new BasicButtonBean();
                        btndata.setTitle(btn.getString(i));
                        btndata.setPostion(i);
                        multiInputBasicBean.getBtndata().add(btndata);
                    }
                }
                JsonObjectArrayList.add(multiInputBasicBean);
            }
            else {
                // An unrecognized sub_mode gets an acknowledgement that differs from the default
                // only in its last byte (1 instead of 0). The return skips the default
                // acknowledgement below.
                if (DiagnoseConstants.getDiagIdentity() != 1) {
                    byte[] data = new byte[4];
                    data[0] = (byte) 0;
                    data[1] = (byte) 0;
                    data[2] = (byte) 1;
                    data[3] = (byte) 1;
                    SendByteDataFeedbackMessage("82", data);
                }
                return;
            }
            // Reached after every branch that appended a bean and after a 0x02 flow packet, so
            // each of those is acknowledged exactly once.
            retDefaultDataToDiagnose();
        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing key or wrong JSON type in any branch ends here, with the default
            // acknowledgement and no bean added.
            retDefaultDataToDiagnose();
        }
    }

    /**
     * 向底层反馈默认数据
     */
    private void retDefaultDataToDiagnose(){
        // Nothing is sent when the diagnose identity is 1; otherwise the four bytes {0, 0, 1, 0}
        // go out with event "82".
        if (DiagnoseConstants.getDiagIdentity() != 1) {
            byte[] data = new byte[4];
            data[0] = (byte) 0;
            data[1] = (byte) 0;
            data[2] = (byte) 1;
            data[3] = (byte) 0;
            SendByteDataFeedbackMessage("82", data);
        }
    }
    /**
     * Lets screens reset the flag that the 0x0541 branch raises.
     */
    public void setOnLineDTCQuery(boolean onLineDTCQuery) {
        this.onLineDTCQuery = onLineDTCQuery;
    }

    /**
     * True between a 0x0541 hand-off and either setDTCsAfterQueryOnline or clearing the battery
     * callback.
     */
    public boolean onLineDTCQuery=false;

    /**
     * 清空缓存的数据
     */
    public void clearData() {
        // Lists are emptied in place. Because the setters store the caller's list objects, lists
        // the caller passed in are emptied too. currentCNT, onLineDTCQuery, handler, mService and
        // the listener are left as they are.
        forReporMenuItemDataArrayList.clear();
        forReportGroupBatteryVoltageArrayList.clear();
        forReportGroupBatteryTemperatureArrayList.clear();
        forReportBatteryPackDataInfoList.clear();
        forReportBatteryFaultCodeArrayList.clear();
        forReportBatteryVoltageDataInfoList.clear();
        forReportBatteryTemperatureDataInfoList.clear();
        // Dropping the callback here does not clear onLineDTCQuery, unlike setting null through
        // setiFuncBatteryCallBack.
        iFuncBatteryCallBack = null;
        if(null!=voltage_InfoArrayList){
            voltage_InfoArrayList.clear();
        }
        if(null!=temperature_InfoArrayList){
            temperature_InfoArrayList.clear();
        }
        // After this, both 0x0421 lists are empty or null, so the group getters fall back to the
        // stored group lists and never read the null special info.
        functionBatterySpecialInfo = null;
    }

    public IFuncBatteryCallBack getiFuncBatteryCallBack() {
        return iFuncBatteryCallBack;
    }

    public void setiFuncBatteryCallBack(IFuncBatteryCallBack iFuncBatteryCallBack) {
        this.iFuncBatteryCallBack = iFuncBatteryCallBack;
        // A null callback also ends any pending online DTC query state.
        if(null==iFuncBatteryCallBack)onLineDTCQuery=false;
    }

    public void setmIDiagnoseDataCallback(OnDiagnoseDataListener mIDiagnoseDataCallback) {
        this.mIDiagnoseDataCallback = mIDiagnoseDataCallback;
    }

    public void setmService(Messenger mService) {
        this.mService = mService;
    }

    /**
     * 用于后台解析好数据后， 直接更新UI，每一个子功能的Activity或者fragment需要重写处理方法
     *
     * @param md
     */
    public void updateDiagnoseData(FunctionBasicBean md) {
        // With no callback set, the bean is silently dropped.
        if (null != iFuncBatteryCallBack) {
            iFuncBatteryCallBack.updateDiagnoseData(md);
        }
    }

    /**
     * Uses what 24 and puts the event under the type key as a String, while sendEventData puts an
     * int under that same key. It shares the object lock with sendEventData, since both are
     * synchronized instance methods.
     */
    private synchronized void SendByteDataFeedbackMessage(String event, byte[] data) {
        try {
            Message msg = Message.obtain(null, 24);
            Bundle bundle = new Bundle();
            bundle.putString(JsonConstText.Const_Text_Type, event);
            bundle.putByteArray(JsonConstText.Const_Text_Cmd, data);
            msg.setData(bundle);
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于后台解析好数据后单体电池界面handler使用
     *
     * @param md
     */
    public interface IFuncBatteryCallBack {
        /**
         * In this class it is called only from updateDiagnoseData.
         */
        void updateDiagnoseData(FunctionBasicBean md);
    }

    /**
     * 获取电池系统信息
     * @return 系统列表中的最后一个，如果没有，则返回空的BasicSystemStatusBean
     */
    public BasicSystemStatusBean getBatterySystemName() {
        // The last entry of the shared system list is taken as the battery system.
        ArrayList<BasicSystemStatusBean> arSysData = DiagnoseProcessInfoUtil.getInstance().getArSysData();
        if ((null != arSysData && arSysData.size() > 0)) {
            return arSysData.get(arSysData.size() - 1);
        }
        // A new empty bean is returned on each call, so changes made to it are not kept anywhere.
        return new BasicSystemStatusBean();
    }

    public ArrayList<FunctionInfoDataBean> getForReporMenuItemDataArrayList() {
        return forReporMenuItemDataArrayList;
    }

    public void setForReporMenuItemDataArrayList(ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList) {
        // Replaces the stored list object rather than copying its items.
        this.forReporMenuItemDataArrayList = forReporMenuItemDataArrayList;
    }

    public ArrayList<FunctionGroupBatterybean> getForReportGroupBatteryVoltageArrayList() {
        // The single-list 0x0421 data wins over the stored group list whenever it holds at least
        // one item.
        if(null!=voltage_InfoArrayList&&voltage_InfoArrayList.size()>0){
            return getReportGroupBeanFrom0421(voltage_InfoArrayList,true);
        }else{
            return forReportGroupBatteryVoltageArrayList;
        }
    }
    private  ArrayList<FunctionGroupBatterybean> getReportGroupBeanFrom0421(ArrayList<FunctionBatteryInfoBean> basicBeanArrayList,boolean cur){
        // A new one-group list is built on every call. Its items are the 0x0421 list passed in,
        // and its extremes and title come from functionBatterySpecialInfo.
        ArrayList<FunctionGroupBatterybean> groupBatteterybeanArrayList = new ArrayList<FunctionGroupBatterybean>();
        FunctionGroupBatterybean groupBatterybean=new FunctionGroupBatterybean();
        groupBatterybean.setFunctionBatteryInfoBeanArrayList(basicBeanArrayList);
        // functionBatterySpecialInfo must be non-null at this point; it is set in the same setter
        // call that stores a 0x0421 list.
        groupBatterybean.setLowest_temperature_bean(functionBatterySpecialInfo.getLowest_temperature_bean());
        groupBatterybean.setLowest_voltage_bean(functionBatterySpecialInfo.getLowest_voltage_bean());
        groupBatterybean.setHighest_temperature_bean(functionBatterySpecialInfo.getHighest_temperature_bean());
        groupBatterybean.setHighest_voltage_bean(functionBatterySpecialInfo.getHighest_voltage_bean());
        // cur true picks the voltage title, false the temperature title; all four extreme beans
        // are set either way.
        if(cur)
        groupBatterybean.setGroup_title_info(functionBatterySpecialInfo.getVoltage_group_title_info());
        else
        groupBatterybean.setGroup_title_info(functionBatterySpecialInfo.getTemperature_group_title_info());
        groupBatteterybeanArrayList.add(groupBatterybean);
        return groupBatteterybeanArrayList;
    }

    /**
     * 保存0x0421解析出的单体数据，生成报告时使用
     * @param forReportGroupBatteryVoltageArrayList
     */
    public void setForReportGroupBatteryOnePinArrayList0421(ArrayList<FunctionBatteryInfoBean> forReportGroupBatteryVoltageArrayList,FunctionBatterySpecialInfo info,boolean flag) {
        // flag true stores the voltage list and flag false the temperature list; the other list is
        // left as it was.
        if(flag)
        this.voltage_InfoArrayList = forReportGroupBatteryVoltageArrayList;
        else
        this.temperature_InfoArrayList = forReportGroupBatteryVoltageArrayList;
        // One info object serves both getters, so the latest call, voltage or temperature, decides
        // the extremes and titles both will use.
        this.functionBatterySpecialInfo=info;
    }

    /**
     * 统一保存到此处，到生成报告的时候分类整理
     *
     * @param forReportGroupBatteryVoltageArrayList
     * @param flag      true 为电压  false 为 温度
     */
    public void setForReportGroupBatteryOnePinDsArrayList(ArrayList<FunctionGroupBatterybean> forReportGroupBatteryVoltageArrayList, boolean flag) {
        // flag true replaces the voltage group list and flag false the temperature list; either
        // one is used only while the matching 0x0421 list is empty.
        if(flag)
            this.forReportGroupBatteryVoltageArrayList = forReportGroupBatteryVoltageArrayList;
        else
            this.forReportGroupBatteryTemperatureArrayList = forReportGroupBatteryVoltageArrayList;

    }

    public ArrayList<FunctionGroupBatterybean> getForReportGroupBatteryTemperatureArrayList() {
        // The temperature getter follows the same rule as the voltage getter, passing false to
        // select the temperature group title.
        if(null!=temperature_InfoArrayList&&temperature_InfoArrayList.size()>0){
            return getReportGroupBeanFrom0421(temperature_InfoArrayList,false);
        }
        else return forReportGroupBatteryTemperatureArrayList;
    }

    public ArrayList<FunctionBatteryInfoBean> getForReportBatteryPackDataInfoList() {
        return forReportBatteryPackDataInfoList;
    }

    /**
     * 一次性数据保存到此处，到生成报告的时候分类整理
     *
     * @param forReportBatteryPackDataInfoList
     * @param actionNum 根据传入的命令动作，存进不同的队列
     */
    public void setForReportBatteryPackDataOnePinInfoList(ArrayList<FunctionBatteryInfoBean> forReportBatteryPackDataInfoList, int actionNum) {
        // actionNum 20 stores the voltage list, 21 the temperature list and 22 the pack list; any
        // other value leaves all three unchanged.
        if(actionNum==20||actionNum==21||actionNum==22){
            switch (actionNum){
                case 20://电压
                    this.forReportBatteryVoltageDataInfoList=forReportBatteryPackDataInfoList;
                    break;
                case 21://温度
                    this.forReportBatteryTemperatureDataInfoList=forReportBatteryPackDataInfoList;
                    break;
                case 22:
                    this.forReportBatteryPackDataInfoList = forReportBatteryPackDataInfoList;
                    break;
                default:
                    break;
            }
        }
    }

    public ArrayList<BasicFaultCodeBean> getForReportBatteryFaultCodeArrayList() {
        return forReportBatteryFaultCodeArrayList;
    }

    public void setForReportBatteryFaultCodeArrayList(ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList) {
        // The caller's list becomes the stored one, and clearData will later empty that same list.
        this.forReportBatteryFaultCodeArrayList = forReportBatteryFaultCodeArrayList;
    }

    public FunctionBatterySpecialInfo getFunctionBatterySpecialInfo() {
        // May be null before the first 0x0421 setter call and after clearData.
        return functionBatterySpecialInfo;
    }

    public ArrayList<FunctionBatteryInfoBean> getForReportBatteryVoltageDataInfoList() {
        return forReportBatteryVoltageDataInfoList;

    }

    public ArrayList<FunctionBatteryInfoBean> getForReportBatteryTemperatureDataInfoList() {
        return forReportBatteryTemperatureDataInfoList;
    }

    public boolean isOnLineDTCQuery() {
        return onLineDTCQuery;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The flag is cleared first, then every returned fault code is wrapped in one
     * FunctionDTCInfoBean tagged 0x0541. onlineDTC must not be null, because the for-each loop
     * reads it directly.
     */
    public void setDTCsAfterQueryOnline(ArrayList<BasicFaultCodeBean> onlineDTC) {
        onLineDTCQuery=false;
        ArrayList<BasicBean> parseLibDtc=new ArrayList<>();
        FunctionDTCInfoBean mFunctionDTCInfoBean = new FunctionDTCInfoBean();
        mFunctionDTCInfoBean.setSub_mode(SET_BATTERY_ONLINE_DTC_INFO_0x0541);//将命令加入到实体类中以便于告诉service生什么类型的数据
        for(BasicFaultCodeBean dtc:onlineDTC){
            mFunctionDTCInfoBean.getFunctionDTCArrayList().add(dtc);
        }
        parseLibDtc.add(mFunctionDTCInfoBean);
        if (null != mIDiagnoseDataCallback) {
            // The wrapped result goes to the listener with the fixed code "142"; without a
            // listener it is discarded, though the flag has still been cleared.
            mIDiagnoseDataCallback.onDiagnoseTransDiagInfoCallback("", "142", parseLibDtc);
        }

    }
}
