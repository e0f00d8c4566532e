/*
 * Gathers car, session and system-status data for a health-check report and turns it into
 * DiagnoseUploadData requests. initDiagInfo fills a CarInfo from the vehicle database, the
 * location provider, build info and preferences. buildReport (or createRequest) takes the diagnose
 * flow's CarInfo when there is one, loads the system statuses and calls buildRequest to stamp ids
 * and a type. It then sets the content by type: empty for 3, the diagbaseinfo JSON for 1 and the
 * data-stream JSON for 2. The diag id joins the serial number and a formatted timestamp, with one
 * timestamp for fuel cars and one for hybrids; updateDiagId resets both. reportType is a running
 * counter shared by all requests.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;

import app.car.db.CarInfoDatabase;
import app.car.model.DiagnoseUploadData;
import app.car.model.LocationProvider;
import app.car.model.VehicleInfo2;
import app.common.config.DateUtils;
import app.core.util.PreferenceStore;
import app.util5.CarInfo;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.pro.util.diagnose.HealthCheckManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 健康体检数据准备 </p>
 *
 */
public class HealthReportDataManager {
    public Context context;
    public ArrayList<BasicSystemStatusBean> systemStatusList;
    public CarInfo diagInfo;
    /**
     * Also written as start_flag on every request that buildRequest creates.
     */
    public long diagStartTime = 0; //报告开始生成时间
    public long fuelTimestamp = 0;
    /**
     * Always 10 ms after the fuel timestamp; it is used for the diag id only when the session is
     * hybrid.
     */
    public long hybridTimestamp = 0;
    public String diagId, token, usage, userId;
    /**
     * buildRequest sets 31 for type 3 and 16 for type 1, leaves it as is for type 2, writes it
     * into the request and then adds one. For example, type 1 gives "16" and leaves 17, so a type
     * 2 after it gives "17"; a type 3 gives "31" and leaves 32.
     */
    public int reportType = 16;

    /**
     * @param ctx            上下文
     * @param diagStartTime  诊断开始时间
     */
    public HealthReportDataManager(Context ctx, long diagStartTime) {
        context = ctx;
        this.diagStartTime = diagStartTime;
        Logger.debug("jwalker", "---HealthReportDataManager------");
        fuelTimestamp = diagStartTime;
        hybridTimestamp = diagStartTime + 10;
    }

    /**
     * 合并当前诊断会话的CarInfo
     */
    public CarInfo mergeCurrentSession() {
        // Values from the previous diagInfo are kept so they can fill gaps in the flow's CarInfo.
        // A fuel type of -1 marks that none was captured.
        CarInfo carinfo_curr = null;
        String tester = "", mile = "", model = "", year = "", month = "", pcn = "";
        int fuel_type = -1;
        String fuel_type_string = "";
        if (diagInfo != null) {
            carinfo_curr = diagInfo;
            tester = carinfo_curr.getInput_tester();
            mile = carinfo_curr.getMileage();
            model = carinfo_curr.getInput_gearbox();
            year = carinfo_curr.getYear();
            month = carinfo_curr.getInput_month();
            pcn = carinfo_curr.getPlate();
            fuel_type = carinfo_curr.getFuel_type();
            fuel_type_string = carinfo_curr.get_fuel_type_string();

        }
        /**
         * 覆盖
         */
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            // The flow's CarInfo replaces diagInfo. The fields below fill only its blank values,
            // except the plate.
            diagInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();

            /**
             * 补齐
             */
            if (CommonUtils.isNullOrEmpty(diagInfo.getInput_tester())) {
                diagInfo.setInput_tester(tester);
            }
            if (CommonUtils.isNullOrEmpty(diagInfo.getMileage())) {
                diagInfo.setMileage(mile);
            }
            if (CommonUtils.isNullOrEmpty(diagInfo.getInput_gearbox())) {
                diagInfo.setInput_gearbox(model);
                // A gearbox taken from the old session also sets the transmission.
                diagInfo.setTransmission(model);
            }
            if (CommonUtils.isNullOrEmpty(diagInfo.getYear())) {
                diagInfo.setYear(year);
            }
            if (CommonUtils.isNullOrEmpty(diagInfo.getInput_month())) {
                diagInfo.setInput_month(month);
            }
            // Unlike the fields above, a non-empty old plate overrides the flow's plate.
            if (!CommonUtils.isNullOrEmpty(pcn)) {
                diagInfo.setPlate(pcn);
            }
            // Fuel type is copied only when a prior value was captured.
            if (fuel_type != -1) {
                diagInfo.setFuel_type(fuel_type);
                diagInfo.set_fuel_type_string(fuel_type_string);
            }
        }
        // When the flow gives no CarInfo, the old diagInfo comes back unchanged, and it may be
        // null if initDiagInfo never ran.
        return diagInfo;
    }

    /**
     * 准备发送的diagbaseinfo json
     *
     * @return diagbaseinfo json
     */
    public final String diagBaseInfoJson() {
        // diagInfo must be set before this is called. org.json drops a key whose value is null, so
        // unset fields such as userId and token, which are null until prepareDiagIds runs, are
        // simply missing from the JSON.
        JSONObject jObject = new JSONObject();


        try {
            jObject.put("serial_number", diagInfo.getSerialNo()); // diag 序列号 设备信息
            jObject.put("vin", diagInfo.getVin()); // 车架号
            jObject.put("diag_id", diagId); // 本次诊断 ID
            jObject.put("package_id", diagInfo.getPackageId()); // 诊断软件安装包信息
            jObject.put("diagnose_soft_ver", diagInfo.getSoftVersion()); // diag 健康体检软件版本
            jObject.put("plate", diagInfo.getPlate()); // 车牌
            jObject.put("vehicle_series", diagInfo.getInput_brand()); // 车辆的品牌(车系)
            jObject.put("country", diagInfo.getInput_country()); // 国家
            jObject.put("level", diagInfo.getInput_level()); // 车型级别
            jObject.put("models", diagInfo.getInput_model()); // 车型
            jObject.put("model_years", diagInfo.getInput_year()); // normal ---年款
            jObject.put("month", diagInfo.getInput_month()); // normal ---月份
            jObject.put("engine", diagInfo.getEngine()); // 发动机
            jObject.put("gearbox", diagInfo.getInput_gearbox()); // 变速箱
            jObject.put("drive", diagInfo.getInput_drive()); // 驱动
            jObject.put("tester", diagInfo.getInput_tester()); // 检测员
            jObject.put("mileage", diagInfo.getMileage()); // 里程
            jObject.put("temperature", diagInfo.getInput_temperature()); // 温度
            jObject.put("ecus", systemStatusToJson(systemStatusList)); // 系统状态

            /**
             * 添加燃料类型与发动机能源类型
             */

            if ((-1) != diagInfo.getFuel_type()) {
                jObject.put("fuel_oil_type", diagInfo.getFuel_type()); // 燃料类型
                if (HealthCheckManager.peekInstance().isHybrid()) {
                    jObject.put("energy_type", 1);
                } else {
                    jObject.put("energy_type", 0); //燃料
                }
            }
            // energy_type: 汽油 =0  混动=1

            jObject.put("app_ver", diagInfo.getApkVersion()); // apk 版本
            jObject.put("downloadbin_ver", diagInfo.getBin_ver()); // vci bin 版本
            jObject.put("gpstype", diagInfo.getGpsType()); // 上报经纬度，gps类型
            jObject.put("net_type", diagInfo.getNetInfo_type()); // 网络状态标识
            jObject.put("user_lon", diagInfo.getLon()); // 当前经度
            jObject.put("user_lat", diagInfo.getLat()); // 当前纬度

            jObject.put("system_ver", diagInfo.getSystem_ver()); // 系统版本

            jObject.put("user_id", userId); // user_id
            jObject.put("token", token);

            // The local time is built from two separate formatNow calls joined by a space.
            jObject.put("system_time", DateUtils.formatNow("YYYY-MM-DD") + " "
                    + DateUtils.formatNow("hh:mm:ss")); // 本地时间
        } catch (JSONException e) {
            // On a JSONException the keys added so far are still returned.
            Log.e("XEE", "get diagbase info error:" + e.toString());
            e.printStackTrace();
        }

        return jObject.toString();
    }

    /**
     * 转换后台格式
     *
     */
    public final JSONArray systemStatusToJson(ArrayList<BasicSystemStatusBean> dataList) {
        // Each system becomes an object with its name, id, UUID and a dtcs array of its fault
        // codes. A null list gives an empty array. An exception stops the loop but keeps the
        // systems already added.
        JSONArray jArray = new JSONArray();
        if (dataList != null) {
            try {
                for (int index = 0; index < dataList.size(); index++) {
                    BasicSystemStatusBean sys = dataList.get(index);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", sys.getSystemName()); // 系统名称
                    jsonObject.put("name_id", sys.getSystemID()); // 系统 ID
                    jsonObject.put("system_uid", sys.getSystemUUID()); // 系统 UUID

                    ArrayList<BasicFaultCodeBean> dtc_list = sys
                            .getSystemFaultCodeBean();
                    JSONArray dtcJArray = new JSONArray();
                    if (dtc_list != null) {
                        for (BasicFaultCodeBean faultData : dtc_list) {
                            JSONObject dtcJsonObject = new JSONObject();
                            dtcJsonObject.put("id", faultData.getId());
                            String code = faultData.getTitle();
                            dtcJsonObject.put("code", code);
                            String desc = faultData.getContext();
                            // 故障描述
                            if ("CONSULT HANDBOOK".equals(desc))
                                desc = context
                                        .getString(R.string.diagnose_consult_handbook);
                            dtcJsonObject.put("fault_description", desc);
                            dtcJsonObject.put("status", faultData.getStatus());
                            dtcJsonObject.put("help", faultData.getHelp());
                            dtcJArray.put(dtcJsonObject);
                        }

                    }

                    jsonObject.put("dtcs", dtcJArray);

                    jArray.put(jsonObject);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * 准备发送数据流
     *
     * @return 数据流
     */
    public JSONObject dataStreamsToJson(List<ArrayList<BasicHealthDiagConditionDataStreamBean>> datas) {
        // Flattens all inner lists, in order, into one datastreams array, with each timestamp sent
        // as a string. datas and each inner list must be non-null.
        JSONObject jObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < datas.size(); i++) {
                for (BasicHealthDiagConditionDataStreamBean bean : datas.get(i)) {
                    JSONObject object = new JSONObject();
                    object.put("id", bean.getPID());
                    object.put("title", bean.getTitle());
                    object.put("unit", bean.getUnit());
                    object.put("value", bean.getValue());
                    object.put("time", String.valueOf(bean.getTimestamp()));
                    jsonArray.put(object);
                }
            }
            jObject.put("datastreams", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject;
    }

    /**
     * 更新diagId
     */
    public void updateDiagId(long diag_id) {
        // Sets the start time and both diag-id timestamps from the given value. For example, 1000
        // gives a fuel timestamp of 1000 and a hybrid timestamp of 1010.
        this.diagStartTime = diag_id;
        Logger.info("jwalker", "@@@@@@@@@@@@@@@@@@@@@@@更新diag_id：" + diag_id);

        fuelTimestamp = diag_id;
        hybridTimestamp = diag_id + 10;
    }

    public void initDiagInfo(String vin, long diag_start_time) {
        // An existing CarInfo is reused, so fields not set here keep their earlier values.
        if (diagInfo == null) {
            diagInfo = new CarInfo();
        }

        diagInfo.setVin(vin);
        // Vehicle details are copied only when a record matches the VIN.
        VehicleInfo2 vehicleInfo = CarInfoDatabase.getInstance(context).findByVin(vin, true);
        if (vehicleInfo != null) {
            diagInfo.setPackageId(vehicleInfo.getPackage_id());
            diagInfo.setPlate(vehicleInfo.getPlate());
            diagInfo.setModel(vehicleInfo.getModel());
            diagInfo.setYear(vehicleInfo.getYear());
            diagInfo.setDiag_car_mode(vehicleInfo.getDiagnose_model());
            diagInfo.setCarVender(vehicleInfo.getVender());
            diagInfo.setDisplacement(vehicleInfo.getDisplacement());
            diagInfo.setTransmission(vehicleInfo.getTrans());
            diagInfo.setCar_series(vehicleInfo.getCar_brand());
            diagInfo.setEngine(vehicleInfo.getEngine());
            diagInfo.setCylinders(vehicleInfo.getCylinders());
            diagInfo.setCamshaft(vehicleInfo.getCamshaft());
        }
        diagInfo.setApkVersion(AppUtils.getVersionName(context));
        // The location array is read as latitude, longitude, GPS type and address at indexes 0 to
        // 3, so it needs at least four entries.
        String[] locinfo = LocationProvider.getInstance(context).getLocation();

        diagInfo.setLat(locinfo[0]);
        diagInfo.setLon(locinfo[1]);
        diagInfo.setGpsType(locinfo[2]);
        diagInfo.setAddress(locinfo[3]);

        diagInfo.setSystem_ver(Build.DISPLAY);
        diagInfo.setSerialNo(PreferenceStore.getInstance(context).getString("serialNo"));


        diagInfo.setDiag_start_time(diag_start_time);
        diagInfo.setLanguage(AppUtils.getLanguage(context));
    }

    /**
     * This passes no data streams, so it suits types 1 and 3, which do not read them.
     */
    public DiagnoseUploadData createRequest(int type){
        return buildReport(type, null);
    }
    /**
     * 健康体检报告
     */
    public DiagnoseUploadData buildReport(int type, List<ArrayList<BasicHealthDiagConditionDataStreamBean>> datas) {

        // Here the flow's CarInfo replaces diagInfo outright, without the gap filling of
        // mergeCurrentSession.
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            diagInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        }
        // The system statuses are loaded once and reused by later reports.
        if (systemStatusList == null)
            systemStatusList = DiagnoseProcessInfoUtil.getInstance().getArSysData();

        DiagnoseUploadData request;


        request = buildRequest(type);
        // A type other than 1, 2 or 3 leaves the content unset.
        switch (type) {
            case 3: { // 固有数据
                request.setContent("");
            }
            break;
            case 1: { //有效数据
                request.setContent(diagBaseInfoJson());
                Logger.info("jwalker", " health data:" + request.toString());
            }
            break;
            case 2: { //数据流
                request.setContent(dataStreamsToJson(datas).toString());
                break;
            }
        }

        return request;
    }

    /**
     * Needs diagInfo with a serial number. A serial S gives "S-" followed by the chosen timestamp
     * formatted as yyyyMMddHHmmss, so the id has one-second resolution.
     */
    public final void prepareDiagIds() {
        userId = PreferenceStore.getInstance(context).getString("user_id");
        token = HealthCheckManager.peekInstance().getToken24();
        usage = HealthCheckManager.peekInstance().getUsage();
        if (HealthCheckManager.peekInstance().isHybrid()) {
            diagId = diagInfo.getSerialNo() + "-" +
                    AppUtils.formatDate(hybridTimestamp, "yyyyMMddHHmmss"); // 本次诊断的id
            Logger.debug("jwalker", "@@@@@@@@@@@@@@@@@@@@@@@混动diag_id：" + diagId);
        } else {
            diagId = diagInfo.getSerialNo() + "-" +
                    AppUtils.formatDate(fuelTimestamp, "yyyyMMddHHmmss"); // 本次诊断的id
            Logger.debug("jwalker", "@@@@@@@@@@@@@@@@@@@@@@@燃油diag_id：" + diagId);
        }
    }

    /**
     * 创建一个diagData
     *
     * @param type 1: 有效数据, 2: 数据流, 3: 固有数据
     */
    public final DiagnoseUploadData buildRequest(int type) {
        // Only type 1 refreshes the user id, token, usage and diag id. Types 2 and 3 reuse the
        // last values, which stay null if no type 1 request was built first. Type 1 falls through
        // into the break of case 2.
        switch (type) {
            case 3:
                reportType = 31;
                break;
            case 1:
                prepareDiagIds();
                reportType = 16;
            case 2:
                break;
        }
        DiagnoseUploadData diagData = new DiagnoseUploadData();
        diagData.setSerial_number(diagInfo.getSerialNo());
        diagData.setType(reportType + "");
        diagData.setStart_flag(diagStartTime + "");
        diagData.setVin(diagInfo.getVin());
        diagData.setToken24(token);
        diagData.setUser_id(userId);
        diagData.setUsage(usage);
        diagData.setACDiag(HealthCheckManager.peekInstance().hasWebUrl());
        diagData.setDiag_id(diagId);
        reportType++;
        return diagData;
    }
}
