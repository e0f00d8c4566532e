/*
 * Builds and holds a JSON payload of diagnostic results in static state and broadcasts it to
 * another app. updateThirdPartyData parses the stored string, writes the keys for one result type
 * (readiness, fault codes, vehicle and ECU data, IUPR or communication failure) and saves it back,
 * so calls accumulate. createThirdPartyData instead replaces the whole payload with a report built
 * from car info and system statuses. It first appends streams cached in dataStreamsBySystem to
 * matching fault codes, and it fills system_type from systemTypeMap. readSystemTypesFromExcel
 * fills that map on a background thread, so it must finish before the report is built.
 * sendDataToThirdParty sends whatever string is current.
 */
package app.util5;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_ECUInfoBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_IUPRData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.util5.CarInfo;
import app.core.util.PreferenceStore;
import app.util.FileUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyDataUtil {

    /**
     * Current payload as a JSON string, where empty means none yet. Each update parses it, adds
     * keys and writes it back, so keys persist until createThirdPartyData or the setter replaces
     * the whole string.
     */
    public static String thirdPartyData = "";
    /**
     * Read only by createThirdPartyData: any value other than 5 makes it merge dataStreamsBySystem
     * into the fault codes before building the report.
     */
    public static int diagnoseType;
    /**
     * Maps system IDs, stripped of spaces when loaded from the sheet, to system type text.
     * createThirdPartyData looks IDs up here ignoring case.
     */
    public static java.util.Map<String, String> systemTypeMap = new HashMap<>();
    /**
     * Assigned the list last passed to createThirdPartyData.
     */
    public static ArrayList<BasicSystemStatusBean> systemList = null;

    public static String spareText = "";
    public static String spareText2 = "";
    public static String spareText3 = "";

    /**
     * Keyed first by system ID, then by fault code title. Each leaf list is appended to the
     * matching fault code's stream list in createThirdPartyData, with both keys matched ignoring
     * case.
     */
    public static Map<String, Map<String, ArrayList<BasicDataStreamBean>>> dataStreamsBySystem = new HashMap<>();

    /**
     * 根据功能类型更新第三方数据
     */
    public static String updateThirdPartyData(Context ctx, int functionType, Object message) {

        // Starts from the saved payload so each call adds or overwrites only its own keys. If the
        // saved text is not valid JSON, the object stays null and the null checks below skip
        // saving.
        JSONObject SendDataObject = null;
        if (TextUtils.isEmpty(thirdPartyData)) {
            SendDataObject = new JSONObject();
        } else {
            try {
                SendDataObject = new JSONObject(thirdPartyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // functionType selects which part of the payload is written. Unknown types change nothing
        // and return the saved string as is.
        switch (functionType) {
            case 2:// 就绪状态
                // message must be a JSON string holding readyStateInfo and supportStateInfo. If a
                // key is missing, getString throws and later keys are skipped, but the payload is
                // still saved with whatever was put before the failure.
                String readinessJson = (String) message;
                try {
                    JSONObject readinessObject = new JSONObject(readinessJson);
                    if (SendDataObject != null) {
                        try {
                            SendDataObject.put("readyStateInfo", readinessObject.getString("readyStateInfo"));
                            SendDataObject.put("supportStateInfo", readinessObject.getString("supportStateInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        thirdPartyData = SendDataObject.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:// 故障码
                // Built fresh on each call, so faultCodeData always replaces the previous fault
                // block. A message that is not a list stores an empty object.
                JSONObject receiveJsonObject = new JSONObject();

                if (message instanceof ArrayList) {
                    boolean isPerman = false;
                    ArrayList<BasicFaultCodeBean> arrayList = (ArrayList<BasicFaultCodeBean>) message;
                    try {
                        receiveJsonObject.put("count", arrayList.size());
                        JSONArray faultCodeArray = new JSONArray();
                        for (int i = 0; i < arrayList.size(); i++) {
                            JSONObject tmpFaultCodeObject = new JSONObject();
                            tmpFaultCodeObject.put("sysIDForEP", arrayList.get(i).getSysIDForEP());
                            tmpFaultCodeObject.put("title", arrayList.get(i).getTitle());
                            tmpFaultCodeObject.put("context", arrayList.get(i).getContext());
                            tmpFaultCodeObject.put("status", arrayList.get(i).getStatus());
                            // One entry with status "10" is enough to set isHasPermanent to 1. For
                            // example, statuses 01, 10, 02 give count 3 and isHasPermanent 1.
                            if ("10".equals(arrayList.get(i).getStatus())) {
                                isPerman = true;//状态为10时即为永久
                            }
                            faultCodeArray.put(tmpFaultCodeObject);
                        }
                        receiveJsonObject.put("faultCode", faultCodeArray);
                        receiveJsonObject.put("isHasPermanent", isPerman ? 1 : 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                if (SendDataObject != null) {
                    try {
                        SendDataObject.put("faultCodeData", receiveJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    thirdPartyData = SendDataObject.toString();
                }
                break;
            case 1:// 车辆信息(CVN/CalID)
                if (message instanceof EP_VehicleInfo) {
                    try {
                        // Vehicle fields go straight onto the payload root and ECU data goes under
                        // cvnCalIdData. Any exception stops the branch before the save at the end,
                        // so thirdPartyData keeps its old value.
                        SendDataObject.put("serialNum", PreferenceStore.getInstance(ctx).getString("serialNo"));
                        SendDataObject.put("faultCodeLampStatus", ((EP_VehicleInfo) message).getFaultCodeLampStatus());
                        SendDataObject.put("clearDTCODO", ((EP_VehicleInfo) message).getClearDTCODO());
                        SendDataObject.put("cummunicationStatus", 0);
                        // Protocol stays 0xFE (254) when the constant is empty or the text "FE".
                        // Otherwise it is parsed as a decimal int, so "6" gives 6, while
                        // non-numeric text throws and aborts the branch.
                        int protocal = 0xFE;
                        if (!TextUtils.isEmpty(DiagnoseConstants.obdCheckProtocal) && !"FE".equalsIgnoreCase(DiagnoseConstants.obdCheckProtocal)) {
                            protocal = Integer.valueOf(DiagnoseConstants.obdCheckProtocal);
                        }
                        SendDataObject.put("protocol", protocal);
                        // sendCount is always written as 1 here.
                        SendDataObject.put("ignitionType", ((EP_VehicleInfo) message).getIgnition_Type());// 点火方式
                        SendDataObject.put("vin", DiagnoseConstants.VIN_CODE);// vin码
                        SendDataObject.put("vehicleLicense", DiagnoseConstants.LICENSEPLATE);// 车牌号
                        SendDataObject.put("sendCount", 1);// 发送次数

                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = null;
                        ArrayList<EP_ECUInfoBean> ep_ecuInfoBeans = ((EP_VehicleInfo) message).getArrECU();
                        for (int i = 0; i < ep_ecuInfoBeans.size(); i++) {
                            jsonObject = new JSONObject();
                            // Name and moduleId are both derived from the raw ECU name through
                            // AppUtils.
                            jsonObject.put("name", AppUtils.getEcuName(ep_ecuInfoBeans.get(i).getName()));
                            jsonObject.put("moduleId", AppUtils.getModuleId(ep_ecuInfoBeans.get(i).getName()));
                            jsonObject.put("VIN", ep_ecuInfoBeans.get(i).getVIN());
                            // arrCVN and arrCalID are added only when their lists are non-empty,
                            // so readers must treat both keys as optional.
                            if (ep_ecuInfoBeans.get(i).getArrCVN() != null && ep_ecuInfoBeans.get(i).getArrCVN().size() > 0) {
                                JSONArray arrCVN = new JSONArray();
                                for (int j = 0; j < ep_ecuInfoBeans.get(i).getArrCVN().size(); j++) {
                                    arrCVN.put(ep_ecuInfoBeans.get(i).getArrCVN().get(j));
                                }
                                jsonObject.put("arrCVN", arrCVN);
                            }
                            if (ep_ecuInfoBeans.get(i).getArrCalID() != null && ep_ecuInfoBeans.get(i).getArrCalID().size() > 0) {
                                JSONArray arrCalID = new JSONArray();
                                for (int j = 0; j < ep_ecuInfoBeans.get(i).getArrCalID().size(); j++) {
                                    arrCalID.put(ep_ecuInfoBeans.get(i).getArrCalID().get(j));
                                }
                                jsonObject.put("arrCalID", arrCalID);
                            }
                            jsonArray.put(jsonObject);
                        }
                        if (SendDataObject != null) {
                            try {
                                SendDataObject.put("cvnCalIdData", jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            thirdPartyData = SendDataObject.toString();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                break;
            case 16://IUPR
                // Builds iuprData from the two counters plus one object per IUPR entry.
                EP_IUPRData iuprMessage = (EP_IUPRData) message;
                JSONObject iuprData = new JSONObject();
                try {
                    iuprData.put("obd_Count", iuprMessage.getObd_Count());
                    iuprData.put("fireCount", iuprMessage.getFireCount());

                    List<EP_IUPRData.EP_IUPR> iuprList = iuprMessage.getListIUPR();
                    // iuprData is attached only when the entry list is non-empty. Otherwise the
                    // payload is saved again unchanged, so any iuprData from an earlier call stays
                    // in place.
                    if (iuprList != null && !iuprList.isEmpty()) {
                        JSONArray epIuprJsonArray = new JSONArray();
                        for (int i = 0; i < iuprList.size(); i++) {
                            JSONObject epIupr = new JSONObject();
                            epIupr.put("abbreviation", iuprList.get(i).getAbbreviation());
                            epIupr.put("title", iuprList.get(i).getTitle());
                            epIupr.put("count", iuprList.get(i).getCount());
                            epIupr.put("successCount", iuprList.get(i).getSuccessCount());
                            epIupr.put("iuprRate", iuprList.get(i).getIuprRate());
                            epIuprJsonArray.put(epIupr);
                        }
                        iuprData.put("ep_iupr", epIuprJsonArray);

                        if (SendDataObject != null) {
                            try {
                                SendDataObject.put("iuprData", iuprData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    if (SendDataObject != null) {
                        thirdPartyData = SendDataObject.toString();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:// 通讯失败
                try {
                    // Communication failure: records the serial number, status 0, the plate, and
                    // the message as given under cummunicationFailedReasons.
                    SendDataObject.put("serialNum", PreferenceStore.getInstance(ctx).getString("serialNo"));
                    SendDataObject.put("cummunicationStatus", 0);
                    SendDataObject.put("cummunicationFailedReasons", message);

                    SendDataObject.put("vehicleLicense", DiagnoseConstants.LICENSEPLATE);// 车牌号

                } catch (Exception e) {
                    e.printStackTrace();
                }
                thirdPartyData = SendDataObject.toString();
                break;
            default:
                break;
        }
        // Returns the saved string, which is still the previous value when the branch saved
        // nothing.
        return thirdPartyData;
    }



    /**
     * 生成传递给第三方数据流数据
     */
    public static String buildDataStreamJson(ArrayList<EP_DataStreamBean> arrDataStream) {
        // Returns "" for null or empty input. Otherwise it returns a one-element JSON array whose
        // single object holds vin, licence, a millisecond timestamp and one key per stream.
        String dss = "";
        if (arrDataStream != null && arrDataStream.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            try {

                jsonObject.put("vin", DiagnoseConstants.VIN_CODE);// vin码
                jsonObject.put("vehicleLicense", DiagnoseConstants.LICENSEPLATE);// 车牌号
                jsonObject.put("collt", System.currentTimeMillis());// 长整形时间戳
                for (int i = 0; i < arrDataStream.size(); i++) {
                    // Abbreviations become keys, so a repeated abbreviation keeps only its last
                    // value. For example, RPM=800 then RPM=900 yields RPM 900, and an abbreviation
                    // equal to vin, vehicleLicense or collt overwrites that field.
                    jsonObject.put(arrDataStream.get(i).getAbbreviation(), arrDataStream.get(i).getValue());// 数据流简写名称

                }
                jsonArray.put(jsonObject);
                dss = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return dss;
    }

    /**
     * 解析readys中的缩写列表
     */
    public static ArrayList<AbbreviationBean> parseAbbreviations(String responseData) {
        // Returns an empty list when there is no readys array or the text does not parse. Entries
        // added before a failing entry stay in the list.
        ArrayList<AbbreviationBean> abbreviations = new ArrayList<AbbreviationBean>();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean hasMoreReadyAbbreviation = jsonObject.has("readys");
            if (hasMoreReadyAbbreviation) {
                JSONArray readysArray = jsonObject.getJSONArray("readys");
                if (readysArray.length() > 0) {
                    for (int i = 0; i < readysArray.length(); i++) {
                        JSONObject readysObject = readysArray.getJSONObject(i);
                        AbbreviationBean abbreviation = new AbbreviationBean();
                        // Each entry needs Abbreviation with a capital A, plus name and value. A
                        // missing key throws and ends the loop at that entry.
                        abbreviation.setAbbreviation(readysObject.getString("Abbreviation"));
                        abbreviation.setName(readysObject.getString("name"));
                        abbreviation.setValue(readysObject.getString("value"));
                        abbreviations.add(abbreviation);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return abbreviations;
    }

    /**
     * Returns the shared instance itself, so the loader thread's clear and put act on the same map
     * the report builder reads.
     */
    public static Map getSystemTypeMap() {
        return systemTypeMap;
    }

    //发送数据给第三方
    public static void sendDataToThirdParty(Context context) {
        LaunchLogger.logToFile("HZSThirdPartyDataUtil", "sendDataToThirdParty");
        // Uses the same string as the action and the extra name, and sends the current payload
        // even when it is still empty.
        Intent sendIntent = new Intent();
        sendIntent.setAction("cyp_test_data");
        TextUtils.isEmpty(thirdPartyData);
        sendIntent.putExtra("cyp_test_data", thirdPartyData);
        context.sendBroadcast(sendIntent);
    }

    /**
     * 生成给第三方的数据
     */
    public static void createThirdPartyData(Context context, CarInfo carInfo, ArrayList<BasicSystemStatusBean> basicSystemStatso) {

        LaunchLogger.logToFile("HZSThirdPartyDataUtil", " creat data start DIAGNOSE_TYPE=" + diagnoseType);
        systemList = basicSystemStatso;
        // The merge walks each cached system ID and finds the first status whose ID matches
        // ignoring case. For each of that status's fault codes, it appends the cached list stored
        // under a matching title.
        if (diagnoseType != 5) {

            for (Map.Entry<String, Map<String, ArrayList<BasicDataStreamBean>>> pair : dataStreamsBySystem.entrySet()) {
                String systemId = pair.getKey();
                if (basicSystemStatso != null && basicSystemStatso.size() > 0) {
                    for (int i1 = 0; i1 < basicSystemStatso.size(); i1++) {
                        if (basicSystemStatso.get(i1).getSystemID() != null && basicSystemStatso.get(i1).getSystemID().equalsIgnoreCase(systemId)) {
                            ArrayList<BasicFaultCodeBean> faultCodeBean = basicSystemStatso.get(i1).getSystemFaultCodeBean();
                            if (faultCodeBean != null && faultCodeBean.size() > 0) {
                                // The label lets a match skip the remaining titles and move on to
                                // the next fault code.
                                loop:
                                for (int j = 0; j < faultCodeBean.size(); j++) {
                                    Map<String, ArrayList<BasicDataStreamBean>> item = pair.getValue();
                                    if (item != null) {
                                        for (Map.Entry<String, ArrayList<BasicDataStreamBean>> pair2 : item.entrySet()) {
                                            String faultCode = pair2.getKey();
                                            if (faultCodeBean.get(j).getTitle() != null && faultCodeBean.get(j).getTitle().equalsIgnoreCase(faultCode)) {
                                                // The streams are added into the caller's own fault
                                                // code beans, so calling this again with the same
                                                // beans adds them a second time.
                                                faultCodeBean.get(j).getDataStreamInfoList().addAll(pair2.getValue());
                                                // Only the first matching title in map iteration
                                                // order is appended for each fault code.
                                                continue loop;
                                            }
                                        }
                                    }
                                }
                            }
                            // Stops at the first status with a matching ID, even if it had no
                            // fault codes.
                            break;
                        }
                    }
                }
            }
        }

        // The report has the form { code "1", message, data }. An exception before the assignment
        // near the end leaves thirdPartyData unchanged and writes no file.
        JSONObject total = new JSONObject();
        JSONObject totalInfo = new JSONObject();

        try {
            total.put("code", "1");
            total.put("message", "成功");

            // The firmware version is looked up through VersionHelper by the car's serial number.
            totalInfo.put("firmware_edition" ,VersionHelper.getInstance(context).readDownloadVersion(carInfo.getSerialNo()));//固件版本号

            totalInfo.put("sys_num", carInfo.getSysNum());// 卡号

            // Only the plate is defaulted to "" when null. For the other fields, org.json's put
            // with a null value removes the key, so null values are simply left out.
            totalInfo.put("plate_num", carInfo.getPlate() != null ? carInfo.getPlate() : "");// 车牌号

            totalInfo.put("diagnose_start_time", carInfo.getDiag_start_time());// 上传车辆诊断开始时间

            totalInfo.put("update_time", carInfo.getDiag_end_time());

            totalInfo.put("bsqlx", carInfo.getTransmission());

            totalInfo.put("theme", carInfo.getModel_type());

            totalInfo.put("software_version", carInfo.getSoftVersion());

            totalInfo.put("mileage", carInfo.getMileage());

            totalInfo.put("cj", carInfo.getCarVender());

            totalInfo.put("cx", carInfo.getModel());

            totalInfo.put("vin", carInfo.getVin());

            totalInfo.put("brand", carInfo.getCarName());

            totalInfo.put("nk", carInfo.getYear());

            totalInfo.put("pfbz", carInfo.getDisplacement());

            totalInfo.put("serial_number", carInfo.getSerialNo());

            totalInfo.put("address", carInfo.getAddress());

            totalInfo.put("lat", carInfo.getLat());

            totalInfo.put("lon", carInfo.getLon());

            JSONArray system_array = new JSONArray();

            // Counts fault codes across all systems. For example, two systems with 3 and 2 codes
            // give fault_n 5.
            int fault_n = 0;
            if (basicSystemStatso != null && basicSystemStatso.size() > 0) {
                JSONObject sysObj = null;
                for (int i = 0; i < basicSystemStatso.size(); i++) {
                    sysObj = new JSONObject();

                    sysObj.put("system_name", basicSystemStatso.get(i).getSystemName());

                    sysObj.put("system_id", basicSystemStatso.get(i).getSystemID());

                    sysObj.put("system_uid", basicSystemStatso.get(i).getSystemUUID());
                    // Stays "" when no key equals the system ID ignoring case, including a null
                    // ID. Keys had spaces stripped on load, but the ID here is compared as is, so
                    // an ID containing spaces never matches.
                    String sysType = "";
                    Iterator<String> iterator = systemTypeMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String sysId = iterator.next();
                        if (sysId.equalsIgnoreCase(basicSystemStatso.get(i).getSystemID())) {
                            sysType = systemTypeMap.get(sysId);

                            break;
                        }
                    }
                    sysObj.put("system_type", sysType);
                    // Any isNew value other than 1 is sent as 0.
                    sysObj.put("is_new_sys", basicSystemStatso.get(i).getIsNew() == 1 ? 1 : 0);
                    ArrayList<BasicDataStreamBean> basicDataStreamBeans = basicSystemStatso.get(i).getDataStreamInfoList();
                    JSONArray sysDataStreamJsonArray = new JSONArray();
                    JSONObject sysDataStreamjsonObject = null;
                    if (basicDataStreamBeans != null && basicDataStreamBeans.size() > 0) {
                        for (BasicDataStreamBean basicDataStreamBean : basicDataStreamBeans) {

                            // Streams with sub-items are flattened into one entry per sub-item,
                            // and the parent gets no entry of its own. For example, parent id 01
                            // titled Sensor with child 02 titled Voltage gives id "01 - 02" and
                            // title "Sensor  Voltage" with two spaces.
                            if (basicDataStreamBean instanceof BasicDataStreamWithSubItemBean) {
                                ArrayList<BasicDataStreamBean> arrSubItemDataStream =
                                        ((BasicDataStreamWithSubItemBean) basicDataStreamBean)
                                                .getArrSubItemDataStream();
                                String ParentTitle = basicDataStreamBean.getTitle();
                                String ParentId = basicDataStreamBean.getId();
                                for (BasicDataStreamBean basicDataStream : arrSubItemDataStream) {
                                    sysDataStreamjsonObject = new JSONObject();
                                    sysDataStreamjsonObject.put("id", ParentId + " - " + basicDataStream.getId());
                                    sysDataStreamjsonObject.put("title", ParentTitle + "  " + basicDataStream.getTitle());
                                    sysDataStreamjsonObject.put("unit", basicDataStream.getSrcUnit());
                                    sysDataStreamjsonObject.put("value", basicDataStream.getSrcValue());
                                    sysDataStreamJsonArray.put(sysDataStreamjsonObject);
                                }
                            } else {
                                sysDataStreamjsonObject = new JSONObject();
                                sysDataStreamjsonObject.put("id", basicDataStreamBean.getId());
                                sysDataStreamjsonObject.put("title", basicDataStreamBean.getTitle());
                                sysDataStreamjsonObject.put("unit", basicDataStreamBean.getSrcUnit());
                                sysDataStreamjsonObject.put("value", basicDataStreamBean.getSrcValue());
                                sysDataStreamJsonArray.put(sysDataStreamjsonObject);
                            }

                        }
                    }
                    sysObj.put("datastreams", sysDataStreamJsonArray);
                    ArrayList<BasicFaultCodeBean> faultCodeBeans = basicSystemStatso.get(i).getSystemFaultCodeBean();
                    JSONArray faultCodeJsonArray = new JSONArray();
                    JSONObject faultCodeJObj = null;

                    if (faultCodeBeans != null && faultCodeBeans.size() > 0) {
                        for (int j = 0; j < faultCodeBeans.size(); j++) {
                            fault_n++;
                            faultCodeJObj = new JSONObject();

                            faultCodeJObj.put("code", faultCodeBeans.get(j).getTitle());

                            faultCodeJObj.put("description", faultCodeBeans.get(j).getContext());

                            faultCodeJObj.put("status", faultCodeBeans.get(j).getStatus());

                            faultCodeJObj.put("help", faultCodeBeans.get(j).getHelp());

                            faultCodeJObj.put("fault_id", faultCodeBeans.get(j).getId());

                            // isExitFreeze is true exactly when the fault code has at least one
                            // stream, including streams appended by the merge above. freeze_list
                            // carries those streams' title, value and unit.
                            boolean isExit = false;
                            ArrayList<BasicDataStreamBean> dataStreamslist = faultCodeBeans.get(j).getDataStreamInfoList();
                            if (dataStreamslist.size() > 0) {
                                isExit = true;
                            }
                            faultCodeJObj.put("isExitFreeze", isExit);

                            JSONArray data_array = new JSONArray();
                            if (dataStreamslist.size() > 0) {
                                for (int t = 0; t < dataStreamslist.size(); t++) {
                                    JSONObject dataobject = new JSONObject();

                                    dataobject.put("freeze_title", dataStreamslist.get(t).getTitle());

                                    dataobject.put("freeze_value", dataStreamslist.get(t).getSrcValue());

                                    dataobject.put("freeze_unit", dataStreamslist.get(t).getSrcUnit());

                                    data_array.put(dataobject);
                                }
                            }
                            faultCodeJObj.put("freeze_list", data_array);

                            faultCodeJsonArray.put(faultCodeJObj);
                        }
                    }
                    sysObj.put("faultdata", faultCodeJsonArray);

                    // ECU entries are copied field by field, and an empty list yields an empty
                    // ecu_info array.
                    JSONArray sysECUInfoBeanJsonArray = new JSONArray();
                    JSONObject sysECUInfoBeanJObj = null;
                    ArrayList<BasicECUInfoBean> systemECUInfoBean = basicSystemStatso.get(i).getSystemECUInfoBean();
                    if (systemECUInfoBean.size() > 0) {
                        for (int j = 0; j < systemECUInfoBean.size(); j++) {
                            sysECUInfoBeanJObj = new JSONObject();
                            sysECUInfoBeanJObj.put("title", systemECUInfoBean.get(j).getTitle());
                            sysECUInfoBeanJObj.put("value", systemECUInfoBean.get(j).getValue());
                            sysECUInfoBeanJObj.put("ecuType", systemECUInfoBean.get(j).getEcuType());
                            sysECUInfoBeanJObj.put("id", systemECUInfoBean.get(j).getId());
                            sysECUInfoBeanJsonArray.put(sysECUInfoBeanJObj);
                        }
                    }
                    sysObj.put("ecu_info", sysECUInfoBeanJsonArray);
                    system_array.put(sysObj);

                }
            }
            totalInfo.put("fault_n", fault_n);// 故障码数量
            totalInfo.put("fault_codes", system_array);

            total.put("data", totalInfo);
            // The full report replaces anything built by updateThirdPartyData. It is also written
            // to launch_test_data.txt under the root path.
            thirdPartyData = total.toString();
            FileUtils2.writeToFile(thirdPartyData, PathUtils.getRootPath() + "/launch_test_data.txt",false);
            LaunchLogger.logToFile("HZSThirdPartyDataUtil", " creat data end mThirdPartyData=" + thirdPartyData);
        } catch (Exception e) {
            e.printStackTrace();
            LaunchLogger.logToFile("HZSThirdPartyDataUtil", "生成json数据异常");
        }
    }

    public static void readSystemTypesFromExcel(final Context context,
                                                final String godSystemName) {

        // Runs on a new thread and returns at once. The map is cleared at the start of that thread
        // and filled row by row, so a report built meanwhile sees an empty or partial map.
        Thread thread = new Thread() {
            @Override
            public void run() {
                getSystemTypeMap().clear();

                LaunchLogger.logToFile("HZSThirdPartyDataUtil", " read excle start");
                // Load the spreadsheet
                ExcelReader excelReader = new ExcelReader(context);
                boolean hasSheet = excelReader.loadSheet(
                        "system_type_classic.xls", 0);
                // If the sheet cannot be loaded, the map stays empty after the clear.
                if (hasSheet) {
                    int rowCount = excelReader.getRowCount();
                    for (int i = 0; i < rowCount; i++) {
                        String systemId = null;
                        String systemType = null;
                        // For row i, cell 1 holds the name to match, cell 2 the system ID and cell
                        // 6 the type. A row missing any of the three is skipped.
                        Cell sysType = excelReader.getCell(2, i);
                        Cell systemType2 = excelReader.getCell(6, i);
                        Cell godSystemName2 = excelReader.getCell(1, i);
                        if (sysType == null || systemType2 == null
                                || godSystemName2 == null) {
                            continue;

                        }
                        String godName = godSystemName2.getContents();
                        if (!TextUtils.isEmpty(godName)) {
                            // Spaces are removed only from the sheet's name before a
                            // case-insensitive compare. For example, a sheet value "Body Sys"
                            // matches the argument "bodysys", but an argument that contains spaces
                            // never matches.
                            if (!godName.replaceAll(" ", "").equalsIgnoreCase(
                                    godSystemName)) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        systemId = sysType.getContents();
                        systemType = systemType2.getContents();
                        // Empty IDs are skipped. If a later row has the same stripped ID, its type
                        // overwrites the earlier one, and an empty type is stored as is.
                        if (!TextUtils.isEmpty(systemId)) {
                            //去掉名字中的空格
                            String systemIdTrim = systemId.replaceAll(" ", "");
                            getSystemTypeMap().put(systemIdTrim, systemType);
                        }

                    }

                }
                LaunchLogger.logToFile("HZSThirdPartyDataUtil", " read excle end");
                // The reader is closed only after every row has been read.
                excelReader.close();
            }
        };
        thread.start();

    }

    public static String getThirdPartyData() {
        return thirdPartyData;
    }

    /**
     * Replaces the payload outright. Later updateThirdPartyData calls build on this value, so it
     * must be valid JSON or empty for their keys to be kept.
     */
    public static void setThirdPartyData(String thirdPartyData) {
        ThirdPartyDataUtil.thirdPartyData = thirdPartyData;
    }
}
