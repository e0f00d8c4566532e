/*
 * Turns a diagnostic report object into a JSON string and saves it as a file for later upload.
 * buildReportJson fills the common fields, the base, vehicle and shop info, then a data section
 * chosen by the report type. writeReportFile makes sure the report_worker directory exists under
 * the app root, writes that JSON to a file named with the current time and returns the file's
 * path.
 */
package app.report.pdf2;

import android.content.Context;
import android.text.TextUtils;

import app.util4.Logger;
import app.car.model.LocationProvider;
import app.diag.model.ReportData2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告构建器
 * 《根据不同的数据类型，转换为java json数据》
 * 《然后写入到文本中保存》
 */
public class ReportBuilder {
    /**
     * 这里是把reportdata实体类转换成java json类型
     */
    public static String buildReportJson(Context context, ReportData2 orgData) {
        JSONObject reportJsonObj = new JSONObject();
        LocationProvider locationProvider = LocationProvider.getInstance(context);
        // The current car info is set on the provider first, because the base and vehicle info
        // read below come from it.
        locationProvider.setCarInfo(DiagnoseFlow.getInstance().getOrCreateCarInfo());
        try {
            //统一格式.
            reportJsonObj.put("serial_number", orgData.getStrSerialNo());
            String carBrand = orgData.getStrcarType();
            if (TextUtils.isEmpty(carBrand)) {
                carBrand = orgData.getSoftPackageId(); //如果车牌型为空，就拿套装id做车牌型。
            }
            reportJsonObj.put("car_brand", carBrand);
            String carModel = orgData.getStrCarMode();
            if (TextUtils.isEmpty(carModel)) {
                carModel = "";// 不能为null, 默认给空值
            }
            reportJsonObj.put("car_model", carModel);
            //报告基础信息
            JSONObject reportBaseInfo = new JSONObject(locationProvider.getReportBaseInfo().toJsonString());
            reportJsonObj.put("reportBaseInfo", reportBaseInfo);
            //车辆信息
            JSONObject reportVehiclesInfo = new JSONObject(locationProvider.getReportVehiclesInfo().toJsonString());
            reportJsonObj.put("reportVehiclesInfo", reportVehiclesInfo);
            //客户厂商信息
            JSONObject factoryInfo = new JSONObject(AppUtils.getShopInfo().toJson());
            reportJsonObj.put("factoryInfo", factoryInfo);
            //报告数据信息.
            JSONObject reportdataInfo = new JSONObject();
            // This inner catch takes any exception from the data section, so a failure there still
            // leaves an empty reportdataInfo in the output instead of losing the whole report.
            try {
                // Type 0 gives dtcs, 2 gives datastreams, 1 gives systems and 13 gives
                // fourWheelAligner; any other type leaves reportdataInfo as an empty object.
                if (orgData.getType() == 0) {
                    //故障码
                    JSONArray dtcs = locationProvider.buildDtcArray(
                            null, orgData.getFaultCodeBeanList());
                    reportdataInfo.put("dtcs", dtcs);
                } else if (orgData.getType() == 2) {
                    //数据流
                    JSONArray datastreams = locationProvider.buildDataStreamArray(
                            false, 0, orgData.getDataStreamModel().getDataStreamList());
                    reportdataInfo.put("datastreams", datastreams);
                } else if (orgData.getType() == 1) {
                    //系统识别
                    JSONArray systems = locationProvider.buildSystemArray(
                            orgData.getSystemStateBeanList());
                    reportdataInfo.put("systems", systems);
                } else if (orgData.getType() == 13) {
                    //四轮定位
                    JSONObject fourWheelAligner = new JSONObject(
                            orgData.getV3DData().toJsonString());
                    reportdataInfo.put("fourWheelAligner", fourWheelAligner);
                }
            } catch (Exception e){
                e.printStackTrace();
                Logger.log("msp", e.getMessage());
            }
            reportJsonObj.put("reportdataInfo", reportdataInfo);
        } catch (JSONException e1) {
            // A JSONException among the common fields stops filling at that point, and the object
            // built so far is still returned as text.
            e1.printStackTrace();
        }
        return reportJsonObj.toString();
    }

    /** 把报告数据写入文件并返回文件路径 **/
    public static String writeReportFile(Context context, ReportData2 orgData) {
        /** 在report_worker目录下生成文件，保存报告数据** */
        String filepath = PathUtils.joinPath(new String[]{
                PathUtils.getRootDir(context), "report_worker"});
        File dir = new File(filepath);
        // A plain file with the directory's name is removed first so that mkdirs can create the
        // directory.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second precision, so two reports written in the same second share one
        // file name.
        String filename = "print_report_"
                + AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        File newlyCreatedFile = new File(dir, filename);
        // An existing file with that name is deleted and then replaced by the new content.
        if (newlyCreatedFile.exists()) {
            newlyCreatedFile.delete();
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(newlyCreatedFile);
            // Any exception while writing is only logged, and the path is returned whether or not
            // the content reached the file.
            fw.write(buildReportJson(context, orgData));
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newlyCreatedFile.getPath();
    }

}
