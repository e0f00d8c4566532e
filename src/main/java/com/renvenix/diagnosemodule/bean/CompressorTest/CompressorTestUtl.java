/*
 * Handles diagnostic JSON that arrives as strings and answers it with JSON replies. parseJsonData
 * and parseMenuLabelJsonData read "sub_mode", fill CompressorTestBean, HighLowVolCtrolBean or a
 * menu list, and notify mIDiagnoseDataCallback or iCompressCallBack. Every reply, whether data, an
 * error or a button press, goes through retJson2Diagnose, which wraps the JSON in a byte frame and
 * hands it to mService via SendByteDataFeedbackMessage. The singleton holds the shared state: both
 * beans, the enter mode, the back-button flag and the menu-type map. setmService and
 * setmIDiagnoseDataCallback must run before parsing, and a 0x03 message must come before 0x04
 * updates can apply.
 */
package com.renvenix.diagnosemodule.bean.CompressorTest;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.renvenix.diagnosemodule.JsonConstText;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicMenuWithLabelBean;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.util4.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers share the instance from getInstance. The feedBack methods send through getInstance()
 * rather than this, so they always use the singleton's mService.
 */
public class CompressorTestUtl {
    /**
     * [直类型::交互 fun  type]<br/>
     */
    public static final String TYPE_MENU_WITH_LABEL = "149";
    /**
     * The sub_mode codes are compared case-insensitively, so "0X01" also matches. Replies keep the
     * two characters after "0x" behind a "0x94" prefix, so 0x01 is answered with mode "0x9401".
     */
    public static final String GET_INPUT_TYPE = "0x01";
    public static final String INIT_COMPRESSOR_TEST_UI_DATA = "0x03";
    public static final String SET_HIGH_LOW_DATA_VALUE = "0x02";
    public static final String SET_COMPRESSOR_TEST_UI_DATA = "0x04";
    /**
     * Target of every outgoing frame. If setmService was never called, send throws inside
     * SendByteDataFeedbackMessage and the exception is only printed.
     */
    public Messenger mService;
    /**
     * Created by a 0x03 message and filled in by 0x04 messages. It is null before the first 0x03
     * and again after clearComTestData.
     */
    public CompressorTestBean testBean;
    /**
     * Replaced by a new object on every 0x02 message, so values from an earlier message are not
     * carried over.
     */
    public HighLowVolCtrolBean highLowVolCtrolbean;
    public OnDiagnoseDataListener mIDiagnoseDataCallback;
    public final String Str_Diagnose_Json_Const_mode = "mode";//模式
    public final String Str_Diagonse_Json_Const_error_code = "error_code";//错误码
    public final String Str_Diagnose_Json_Const_sub_mode = "sub_mode";//子模式
    public final String Str_Diagnose_Json_Const_title = "title";//标题
    public final String Str_Diagnose_Json_Const_enter_mode = "enter_mode";//返回输入值类型
    public final String Str_Diagnose_Json_Const_istate = "istate";   //UI 显示状态
    /**
     * Key for the low-voltage value; it is read only when the message contains it.
     */
    public final String Str_Diagnose_Json_Const_lvol = "1vol";   //低压
    public final String Str_Diagnose_Json_Const_lv_state = "lv_state";// 低压状态
    public final String Str_Diagnose_Json_Const_hvol = "hvol";      //高压
    public final String Str_Diagnose_Json_Const_hcurr = "hcurr";      //高压电流
    public final String Str_Diagnose_Json_Const_hv_state = "hv_state";//高压状态
    public final String Str_Diagnose_Json_Const_butt_mode = "butt_mode";//按钮状态反馈
    public final String Str_Diagnose_Json_Const_voltage = "voltage";  //电压值
    public final String Str_Diagnose_Json_Const_current = "current";  //电流值
    public final String Str_Diagnose_Json_Const_op_mode = "op_mode";//结果状态
    public final String Str_Diagnose_Json_Const_pro_msg = "pro_msg";//提示信息
    public final String Str_Diagnose_Json_Const_pro_state = "pro_state";//提示状态
    //详细列表
    public final String Str_Diagnose_Json_Const_item_info = "item_info";//JSON 列表
    public final String Str_Diagnose_Json_Const_grp_txt = "grp_txt";  //标题名称
    public final String Str_Diagnose_Json_Const_grp_item = "grp_item";//item 选项
    public final String Str_Diagnose_Json_Const_item_index = "item_index";//选项索引
    public final String Str_Diagnose_Json_Const_item_name = "item_name"; //名称
    public final String Str_Diagnose_Json_Const_item_unit = "item_unit";  //单位
    public final String Str_Diagnose_Json_Const_item_value = "item_value";//值
    public final String Str_Diagnose_Json_Const_item_edit = "item_edit";//是否可编辑
    /**
     * Set lazily by getInstance. clearComTestData does not reset it, so the same object and its
     * callbacks stay in place.
     */
    public static CompressorTestUtl instance;
    /**
     * 是否是点击返回键导致的接收到的数据<br/>
     */
    public boolean bBackBtnClick;

    /**
     * // 输入类型 1 是键盘输入 2是鼠标点击输入<br/>
     */
    public int curr_enter_mode;


    /**
     * The enter mode starts at 1, the value retCurrInputType reports until setCurr_enter_mode
     * changes it.
     */
    public CompressorTestUtl() {
        curr_enter_mode = 1;
        bBackBtnClick = false;
    }

    public static CompressorTestUtl getInstance() {
        if (instance == null) {
            instance = new CompressorTestUtl();
        }
        return instance;
    }


    /**
     * 解析诊断JSON数据
     */
    public void parseJsonData(String strJson) {
        // Declared outside the try so both catch blocks can echo the sub-mode in their error
        // reply.
        String CURR_TYPE = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            // sub_mode is required. Without it getString throws, and the catch replies with "0x94"
            // and error_code 2.
            CURR_TYPE = jsonObject.getString(Str_Diagnose_Json_Const_sub_mode);
            if (CURR_TYPE.equalsIgnoreCase(GET_INPUT_TYPE)) {//获取当前输入模式
                retCurrInputType();
            } else if (CURR_TYPE.equalsIgnoreCase(INIT_COMPRESSOR_TEST_UI_DATA)) {//初始化数据
                // The new bean replaces any earlier one, even when "data" is absent, which leaves
                // it with no groups.
                testBean = new CompressorTestBean();
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);
                        // Titles and item lists are appended together, so group i's title and its
                        // items share index i in the two lists.
                        testBean.getLstGroupTitle().add(
                                subObject.getString(Str_Diagnose_Json_Const_grp_txt));
                        JSONArray subJsonArray = subObject
                                .getJSONArray(Str_Diagnose_Json_Const_grp_item);
                        ArrayList<CompressorTestItemBean> lists = new ArrayList<CompressorTestItemBean>();
                        for (int j = 0; j < subJsonArray.length(); j++) {
                            JSONObject sub2Object = subJsonArray
                                    .getJSONObject(j);
                            CompressorTestItemBean testItem = new CompressorTestItemBean();
                            testItem.setIndex(sub2Object
                                    .getInt(Str_Diagnose_Json_Const_item_index));
                            testItem.setName(sub2Object
                                    .getString(Str_Diagnose_Json_Const_item_name));
                            testItem.setUnit(sub2Object
                                    .getString(Str_Diagnose_Json_Const_item_unit));
                            testItem.setValue(sub2Object
                                    .getString(Str_Diagnose_Json_Const_item_value));
                            // item_edit is optional; when it is absent setiCanEdit is not called.
                            if (sub2Object.has(Str_Diagnose_Json_Const_item_edit)) {
                                testItem.setiCanEdit(sub2Object.getInt(Str_Diagnose_Json_Const_item_edit));
                            }
                            lists.add(testItem);
                        }
                        testBean.getLstGroupComTestItem().add(lists);
                    }
                }
                // Only the sub-mode is passed on; the receiver reads the bean through
                // getCompressorTestBean or updateDiagnoseData.
                mIDiagnoseDataCallback.ShowCompressorTestData(CURR_TYPE);

            } else if (CURR_TYPE.equalsIgnoreCase(SET_HIGH_LOW_DATA_VALUE)) {
                highLowVolCtrolbean = new HighLowVolCtrolBean();
                // istate is required: if it is missing the JSONException leads to an error reply.
                // The other fields are optional, and missing ones keep their defaults of 0 or
                // null.
                highLowVolCtrolbean.setUI_state(jsonObject.getInt(Str_Diagnose_Json_Const_istate));
                if (jsonObject.has(Str_Diagnose_Json_Const_lv_state)) {
                    highLowVolCtrolbean.setLower_vol_state(jsonObject.getInt(Str_Diagnose_Json_Const_lv_state));
                }
                if (jsonObject.has(Str_Diagnose_Json_Const_lvol)) {
                    highLowVolCtrolbean.setLower_vol(jsonObject.getString(Str_Diagnose_Json_Const_lvol));
                }
                if (jsonObject.has(Str_Diagnose_Json_Const_hv_state)) {
                    highLowVolCtrolbean.setHigh_vol_state(jsonObject.getInt(Str_Diagnose_Json_Const_hv_state));
                }
                if (jsonObject.has(Str_Diagnose_Json_Const_hvol)) {
                    highLowVolCtrolbean.setHigh_vol(jsonObject.getString(Str_Diagnose_Json_Const_hvol));
                }
                if (jsonObject.has(Str_Diagnose_Json_Const_hcurr)) {
                    highLowVolCtrolbean.setHighcurr(jsonObject.getString(Str_Diagnose_Json_Const_hcurr));
                }
                mIDiagnoseDataCallback.ShowCompressorTestData(CURR_TYPE);

            } else if (CURR_TYPE.equalsIgnoreCase(SET_COMPRESSOR_TEST_UI_DATA)) {
                // Without an earlier 0x03 message there is nothing to update, so the listener is
                // only notified.
                if (null != testBean) {
                    //结果状态
                    testBean.setOp_mode(jsonObject.getInt(Str_Diagnose_Json_Const_op_mode));
                    //提示信息
                    testBean.setMsg_pro(jsonObject.getString(Str_Diagnose_Json_Const_pro_msg));
                    //提示状态
                    testBean.setPro_state(jsonObject.getInt(Str_Diagnose_Json_Const_pro_state));
                    // Fields are set one by one. A JSONException here leaves op_mode, pro_msg and
                    // pro_state already changed while the item values stay as they were.
                    JSONArray jsonArray = jsonObject
                            .getJSONArray(Str_Diagnose_Json_Const_item_info);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject subObject = jsonArray.getJSONObject(i);
                        addValueByIndexForTestBean(subObject.getInt(Str_Diagnose_Json_Const_item_index),
                                subObject.getString(Str_Diagnose_Json_Const_item_value));
                    }
                    // The updated bean goes straight to iCompressCallBack instead of through
                    // mIDiagnoseDataCallback.
                    iCompressCallBack.updateDiagnoseData(testBean);
                } else {
                    mIDiagnoseDataCallback.ShowCompressorTestData(CURR_TYPE);
                }
            } else {
                // An unknown code such as "0x07" is answered with mode "0x9407" and error_code 0.
                CurrTypeNotSupport(CURR_TYPE);
            }
        } catch (JSONException ex) {
            // 返回JSON错误到下位机
            CurrTypeJSONERROR(CURR_TYPE);
        } catch (Exception e) {
            // Exceptions other than JSONException are only printed, and no reply is sent.
            e.printStackTrace();
        }
    }


    /**
     * 解析诊断中交互JSON数据
     */
    public void parseMenuLabelJsonData(String strJson) {
        String CURR_TYPE = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            CURR_TYPE = jsonObject.getString(Str_Diagnose_Json_Const_sub_mode);
            if (CURR_TYPE.equalsIgnoreCase("0x01")) {
                ArrayList<BasicMenuBean> list = new ArrayList<BasicMenuBean>();
                // def_selmi, menu_tlt, menu_type and menu_list are required. If any is missing,
                // the catch sends "0x95" plus the sub-mode suffix with error_code 2.
                int defaultSelection = jsonObject.getInt("def_selmi");//默认选中
                String title = jsonObject.getString("menu_tlt");//标题
                String menuType = jsonObject.getString("menu_type");//菜单类型
                JSONArray menuList = jsonObject.getJSONArray("menu_list");
                for (int i = 0; i < menuList.length(); i++) {
                    JSONObject jsonObjectMenu = menuList.getJSONObject(i);
                    BasicMenuWithLabelBean itemBean = new BasicMenuWithLabelBean();
                    itemBean.setMenu_type(menuType);
                    itemBean.setMi_index(jsonObjectMenu.getInt("mi_index"));
                    itemBean.setMi_type(jsonObjectMenu.getString("mi_type"));
                    itemBean.setTitle(jsonObjectMenu.getString("mi_name"));
                    if (jsonObjectMenu.has("mi_help")) {
                        // mi_help equal to 1 sets true and "1"; any other value sets false and
                        // "0". When mi_help is absent neither setter runs.
                        itemBean.setHaveHelp(jsonObjectMenu.getInt("mi_help") == 1 ? true : false);
                        itemBean.setHasHelp(jsonObjectMenu.getInt("mi_help") == 1 ? "1" : "0");
                    }
                    list.add(itemBean);
                }
                // The list goes out with TYPE_MENU_WITH_LABEL and def_selmi as the default
                // selection; the other arguments are fixed to null, 0 and false.
                mIDiagnoseDataCallback
                        .onDiagnoseMenuDataCallback(
                                TYPE_MENU_WITH_LABEL, title, null,
                                defaultSelection, 0, list, false);
            } else {//不支持
                // Only sub_mode 0x01 is handled. For example, "0x02" is answered with mode
                // "0x9502" and error_code 0.
                CurrTypeNotSupportorJsonErr("0x95", CURR_TYPE, 0);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Only JSONException is caught here, so other runtime exceptions reach the caller,
            // unlike in parseJsonData.
            CurrTypeNotSupportorJsonErr("0x95", CURR_TYPE, 2);
        }
    }


    /**
     * JSON格式错误，返回到下位机<br/>
     */
    private void CurrTypeJSONERROR(String CURR_TYPE) {
        // Error code 2 marks a JSON parse failure, while CurrTypeNotSupport uses 0 for an unknown
        // sub-mode.
        CurrTypeNotSupportorJsonErr("0x94", CURR_TYPE, 2);
    }

    /**
     * 不支持 错误码为 0<br/>
     */
    private void CurrTypeNotSupport(String CURR_TYPE) {
        CurrTypeNotSupportorJsonErr("0x94", CURR_TYPE, 0);
    }

    /**
     * 返回错误的JSON数据<br/>
     */
    private void CurrTypeNotSupportorJsonErr(String mode, String CURR_TYPE, int error_code) {
        // The reply mode is the prefix plus CURR_TYPE without its first two characters. For
        // example, "0x94" with "0x03" gives "0x9403". If the JSON error happens before sub_mode is
        // read, CURR_TYPE is "" and the prefix is sent alone.
        String modeTemp = mode + (CURR_TYPE.length() >= 2 ? CURR_TYPE.substring(2) : "");
        // If a put fails, the error is printed and the reply is still sent with whatever fields
        // were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_mode, modeTemp);
            jsonObject.put(Str_Diagonse_Json_Const_error_code, error_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retJson2Diagnose(jsonObject.toString());
    }


    /**
     * 反馈按钮信息到下位机<br/>
     */
    public void onKeyDownClick(String mode, String CURR_TYPE) {
        // The mode is built the same way as in CurrTypeNotSupportorJsonErr, but without the length
        // check, so CURR_TYPE must have at least two characters. butt_mode is always 0.
        String modeTemp = mode + CURR_TYPE.substring(2);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_mode, modeTemp);
            jsonObject.put(Str_Diagnose_Json_Const_butt_mode, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retJson2Diagnose(jsonObject.toString());
    }

    /**
     * 反馈按钮信息到下位机<br/>
     */
    public void onKeyDownClickMenuWithLabel() {
        // Sends {"mode":"0x9501","butt_mode":0}.
        onKeyDownClick("0x95", "0x01");
    }

    /**
     * 保存用户自己输入的数据<br/>
     */
    public void feedBackCompressorTestData(int nButt_mode, ArrayList<EditText> editTextLst) {
        try {
            JSONObject jsonObject = new JSONObject();
            // error_code 1 goes with the user data here, while the error replies use 0 and 2.
            jsonObject.put(Str_Diagnose_Json_Const_mode, "0x9404");
            jsonObject.put(Str_Diagonse_Json_Const_error_code, 1);
            jsonObject.put(Str_Diagnose_Json_Const_butt_mode, nButt_mode);
            JSONArray jsonArray = new JSONArray();
            if (null != editTextLst) {
                for (EditText editTextTemp : editTextLst) {
                    JSONObject jsonValue = new JSONObject();
                    // Each EditText's tag is used as item_index and is put in as it stands, so the
                    // caller must set the tags to the item indexes.
                    jsonValue.put(Str_Diagnose_Json_Const_item_index, editTextTemp.getTag());
                    jsonValue.put(Str_Diagnose_Json_Const_item_value, editTextTemp.getText().toString());
                    jsonArray.put(jsonValue);
                }
                // When the list is null, item_info is left out entirely; an empty list sends an
                // empty array.
                jsonObject.put(Str_Diagnose_Json_Const_item_info, jsonArray);
            }
            Logger.log("devlog", "feedback:" + jsonObject.toString());
            getInstance().retJson2Diagnose(jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 发送数据返回到下位机
     */
    public void retJson2Diagnose(String json) {
        // Without ForceSend, the identity check in the overload decides whether anything is sent.
        retJson2Diagnose(json, false);
    }

    /**
     * 发送数据返回到下位机
     */
    public void retJson2Diagnose(String json, boolean ForceSend) {
        // Frame layout: byte 0 is zero, bytes 1 and 2 carry a length derived from buffSize - 3,
        // the JSON bytes start at index 3, and the last byte is zero. For "{}" (2 bytes), buffSize
        // is 6 and the frame is [0, 0, 3, '{', '}', 0].
        int buffSize = json.getBytes().length + 4;
        byte[] b = new byte[buffSize];
        b[0] = 0;
        b[1] = (byte) ((buffSize - 3) / 255 & 0xFF);
        b[2] = (byte) ((buffSize - 3) & 0xFF);
        System.arraycopy(json.getBytes(), 0, b, 3, json.getBytes().length);
        b[buffSize - 1] = 0;
        // When the diag identity is 1 the frame is built but dropped, unless ForceSend is true.
        if (DiagnoseConstants.getDiagIdentity() != 1 || ForceSend) {
            SendByteDataFeedbackMessage("82", b);
        }
    }

    /**
     * 返回当前输入类型
     */
    private void retCurrInputType() {
        // Answers sub_mode 0x01 with the current enter mode, which is 1 unless it was changed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Str_Diagnose_Json_Const_mode, "0x9401");
            jsonObject.put(Str_Diagnose_Json_Const_enter_mode, getCurr_enter_mode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retJson2Diagnose(jsonObject.toString());
    }

    /**
     * 向下位机发送数据
     */
    private synchronized void SendByteDataFeedbackMessage(String type, byte[] messageData) {
        try {
            // The message has what code 24 and no target Handler. The Bundle carries the type
            // string and the frame bytes. synchronized keeps sends from different threads from
            // running at the same time on this object.
            Message msg = Message.obtain(null, 24);
            Bundle bundle = new Bundle();
            bundle.putString(JsonConstText.Const_Text_Type, type);
            bundle.putByteArray(JsonConstText.Const_Text_Cmd, messageData);

            msg.setData(bundle);
            mService.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据<br/>
     */
    private void addValueByIndexForTestBean(int index, String value) {
        // Every group is searched. break leaves only the inner loop, so the first matching item in
        // each group is updated. An index that matches no item changes nothing.
        ArrayList<ArrayList<CompressorTestItemBean>> itemTempLst = testBean.getLstGroupComTestItem();
        for (int i = 0; i < itemTempLst.size(); i++) {
            ArrayList<CompressorTestItemBean> itemTemp = itemTempLst.get(i);
            for (int j = 0; j < itemTemp.size(); j++) {
                if (itemTemp.get(j).getIndex() == index) {
                    testBean.getLstGroupComTestItem().get(i).get(j).setValue(value);
                    break;
                }
            }
        }
    }

    /**
     * 设置接口<br/>
     */
    public ICompressCallBack iCompressCallBack;

    public void setiICompressCallBack(ICompressCallBack iCompressCallBack) {
        this.iCompressCallBack = iCompressCallBack;
    }

    public ICompressCallBack getiICompressCallBack() {
        return iCompressCallBack;
    }

    /**
     * Pushes the current bean again for 0x03 or 0x02. It does nothing for other codes or when no
     * callback is set.
     */
    public void updateDiagnoseData(String sub_type) {
        if (null != iCompressCallBack) {
            if (sub_type.equalsIgnoreCase(INIT_COMPRESSOR_TEST_UI_DATA)) {
                iCompressCallBack.updateDiagnoseData(testBean);
            } else if (sub_type.equalsIgnoreCase(SET_HIGH_LOW_DATA_VALUE)) {
                iCompressCallBack.updateDiagnoseData(highLowVolCtrolbean);
            }
        }
    }

    /**
     * Receives CompressorTestBean or HighLowVolCtrolBean as their shared BasicBean type.
     */
    public interface ICompressCallBack {
        public void updateDiagnoseData(BasicBean bean);
    }

    /**
     * 清除数据<br/>
     */
    public void clearComTestData() {
        // bBackBtnClick is not reset here, so a pending back-button flag survives the clear.
        curr_enter_mode = 1;
        testBean = null;
        highLowVolCtrolbean = null;
        mapType2ValueeeeForMenuWithLabel.clear();
    }

    /**
     * 设置值对应的type<br/>
     */
    public void addType2ValueForMenuWithLabel(String menuType, String value) {
        // Each menu type keeps one entry, holding the most recently stored value.
        if (mapType2ValueeeeForMenuWithLabel.containsKey(menuType)) {
            mapType2ValueeeeForMenuWithLabel.remove(menuType);
        }
        mapType2ValueeeeForMenuWithLabel.put(menuType, value);
    }

    /**
     * 清楚已选择的 menutypelist
     */
    public void clearType2ValueForMenuWithLabel(String menuType) {
        if (mapType2ValueeeeForMenuWithLabel.containsKey(menuType)) {
            mapType2ValueeeeForMenuWithLabel.remove(menuType);
        }
    }


    /**
     * 获取type对应的值<br/>
     */
    public String getValueByMenuType(String menuType) {
        // Returns "" when the type was never stored or has been cleared.
        if (mapType2ValueeeeForMenuWithLabel.containsKey(menuType)) {
            return mapType2ValueeeeForMenuWithLabel.get(menuType);
        }
        return "";
    }

    public CompressorTestBean getCompressorTestBean() {
        return testBean;
    }

    public HighLowVolCtrolBean getHighLowVolCtrolBean() {
        return highLowVolCtrolbean;
    }

    /**
     * [直说明::交互设置type##value值]<br/>
     */
    public HashMap<String, String> mapType2ValueeeeForMenuWithLabel = new HashMap<String, String>();

    /**
     * 返回选择的数据给下位机<br/>
     */
    public void retForMenuWithLabelClick(ArrayList<BasicMenuWithLabelBean> checkMenuList, boolean isEnter) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!isEnter) {
                // Only a non-enter click records a value: the first checked item's title under its
                // menu type. checkMenuList must therefore hold at least one item.
                addType2ValueForMenuWithLabel(checkMenuList.get(0).getMenu_type(), checkMenuList.get(0).getTitle());
            }
            jsonObject.put("mode", "0x9501");
            jsonObject.put("error_code", 1);
            // butt_mode 1 means enter and 0 means a plain selection.
            jsonObject.put("butt_mode", isEnter ? 1 : 0);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < checkMenuList.size(); i++) {
                // sel_list holds the mi_index of each checked item, in list order.
                jsonArray.put(checkMenuList.get(i).getMi_index());
            }
            jsonObject.put("sel_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retJson2Diagnose(jsonObject.toString());
    }

    public boolean isbBackBtnClick() {
        return bBackBtnClick;
    }

    public void setbBackBtnClick(boolean bBackBtnClick) {
        this.bBackBtnClick = bBackBtnClick;
    }

    public int getCurr_enter_mode() {
        return curr_enter_mode;
    }

    public void setCurr_enter_mode(int curr_enter_mode) {
        this.curr_enter_mode = curr_enter_mode;
    }

    /**
     * Must be set before any reply is sent.
     */
    public void setmService(Messenger mService) {
        this.mService = mService;
    }

    /**
     * Must be set before parsing, because most branches call it without a null check.
     */
    public void setmIDiagnoseDataCallback(
            OnDiagnoseDataListener mIDiagnoseDataCallback) {
        this.mIDiagnoseDataCallback = mIDiagnoseDataCallback;
    }

    /**
     * 反馈数据到下位机<br/>
     */
    public void feedBackSmartPowerTestData(int nButt_mode, String strVolate, String strCurrent) {
        try {
            JSONObject jsonObject = new JSONObject();
            // error_code 1 goes with the voltage and current strings, which are sent as given.
            jsonObject.put(Str_Diagnose_Json_Const_mode, "0x9402");
            jsonObject.put(Str_Diagonse_Json_Const_error_code, 1);
            jsonObject.put(Str_Diagnose_Json_Const_butt_mode, nButt_mode);
            jsonObject.put(Str_Diagnose_Json_Const_voltage, strVolate);
            jsonObject.put(Str_Diagnose_Json_Const_current, strCurrent);
            Logger.log("devlog", "feedback:" + jsonObject.toString());
            getInstance().retJson2Diagnose(jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
