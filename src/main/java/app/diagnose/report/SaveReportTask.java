package app.diagnose.report;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.util.FileUtils2;
import app.util4.Logger;
import app.util5.Base64Helper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps a cloud report that could not be uploaded in PatternConstants.REPORT_DIR, as the Base64 text
 * of {"data":[module, ...]} that LocalReportUploader.readCloudReports reads back.
 */
public class SaveReportTask implements Runnable {
    public List<CloudData> list;

    public SaveReportTask(List<CloudData> list) {
        this.list = list;
    }

    @Override
    public void run() {
        try {
            JSONArray modules = new JSONArray();
            for (CloudData data : list) {
                JSONObject module = new JSONObject();
                module.put("serial_no", data.getSerialNo());
                module.put("type", data.getType());
                module.put("content", new JSONObject(data.getContent()));
                module.put("diagnose_no", data.getDiagnoseNo());
                module.put("bag_no", data.getBagNo());
                modules.put(module);
            }
            JSONObject report = new JSONObject();
            report.put("data", modules);
            String path = PatternConstants.REPORT_DIR + System.currentTimeMillis() + ".txt";
            FileUtils2.writeFile(Base64Helper.base64Encode(report.toString()), path);
            Logger.info("XEE", "诊断报告已保存到本地:" + path);
        } catch (Exception e) {
            Logger.info("XEE", "report save err:" + e.toString());
        }
    }
}
