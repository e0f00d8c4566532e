/*
 * Holds one record of diagnostic-function use: user, serial, function code, package, duration,
 * start and end timestamps, vehicle data and system readiness states. The record is stored as a
 * JSON file in a cache subfolder. saveToLocal first trims that folder through cleanOldFiles, then
 * serializes the whole object. On the first save it fixes a path from softPackageId and the start
 * time, so later saves overwrite the same file, and delete removes it. The uploader reads the
 * getters, and getMileageNumber and getMileageUnit split the free-text mileage.
 */
package app.diag.statistics;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.core.util.json.JsonParser;
import app.net.BaseBean;
import app.util5.AppUtils;
import app.util5.PathUtil;
import app.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 诊断功能使用结果统计
 */
public class DiagnoseStatisticsModel extends BaseBean {
    /**
     * 本地缓存记录数
     */
    public static final int DATA_CACHE_SIZE = 40;
    /**
     * 功能诊断使用有效期
     */
    public static final int DIAG_EFFECTIVE_TIME = 3;
    //功能编号
    //本地诊断
    public static final int FUNCTION_LOCAL_DIAGNOSE = 1;
    //远程诊断
    public static final int FUNCTION_REMOTE_DIAGNOSE = 2;
    //远程AI诊断
    public static final int FUNCTION_AI_DIAGNOSE = 3;
    //智能防盗系列编码
    public static final int FUNCTION_SPECAIL_DIAGNOSE = 4;
    //ADAS诊断
    public static final int FUNCTION_ADAS_DIAGNOSE = 5;

    /**
     * Subfolder name under the app cache path; saveToLocal, when it builds a path, and
     * cleanOldFiles both resolve it there.
     */
    public static final String DIAG_STATISTICS_PATH = "diag_statistics";
    /**
     * The uploader sends this as userId for a main account, or as subUserId otherwise.
     */
    public String userId;
    public String serialNo;
    /**
     * 功能编号
     */
    public int function;
    /**
     * Used as the file name prefix for local saves and sent to the server as softName.
     */
    public String softPackageId;
    /**
     * 持续时长
     */
    public int duration;
    /**
     * 诊断开始时间戳
     */
    public long DiagStartTime;
    /**
     * 诊断结束时间戳
     */
    public long DiagEndTime;
    /**
     * 统计上传错误次数
     */
    public int uploadErrorTimes;
    /**
     * 本地存储路径
     */
    public String localSavePath;
    /**
     * 当前账号类型，0为主账号
     */
    public String accountType;

    public String make;
    public String model;
    public String year;
    /**
     * 完整里程
     */
    public String mileage;
    public String vin;
    public String plate;
    /**
     * 系统就绪状态
     */
    public List<BasicSystemStatusBean> systems;

    /**
     * Adds one with no upper bound; the count is kept in the JSON on the next saveToLocal.
     */
    public void errorTimeAdd() {
        ++uploadErrorTimes;
    }

    public long getDiagEndTime() {
        return DiagEndTime;
    }

    public void setDiagEndTime(long diagEndTime) {
        DiagEndTime = diagEndTime;
    }

    public long getDiagStartTime() {
        return DiagStartTime;
    }

    public void setDiagStartTime(long diagStartTime) {
        DiagStartTime = diagStartTime;
    }

    public List<BasicSystemStatusBean> getSystems() {
        return systems;
    }

    public void setSystems(List<BasicSystemStatusBean> systems) {
        this.systems = systems;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getUploadErrorTimes() {
        return uploadErrorTimes;
    }

    public void setUploadErrorTimes(int uploadErrorTimes) {
        this.uploadErrorTimes = uploadErrorTimes;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        return "DiagnoseStatisticsModel{" +
                "userId='" + userId + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", function=" + function +
                ", softPackageId='" + softPackageId + '\'' +
                ", duration=" + duration +
                ", DiagStartTime=" + DiagStartTime +
                ", DiagEndTime=" + DiagEndTime +
                ", uploadErrorTimes=" + uploadErrorTimes +
                ", localSavePath='" + localSavePath + '\'' +
                ", accountType='" + accountType + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", year='" + year + '\'' +
                ", mileage='" + mileage + '\'' +
                ", vin='" + vin + '\'' +
                ", plate='" + plate + '\'' +
                ", systems=" + systems +
                '}';
    }

    /**
     * 本地存储
     */
    public void saveToLocal() {
        try {
            //清理本地缓存，仅保留40条
            cleanOldFiles();

            String jsonResult;
            // Serialized before the path is set, so on the first save the stored JSON has no
            // localSavePath and later saves contain it.
            jsonResult = JsonParser.getInstance().toJson(this);
            if (TextUtils.isEmpty(getLocalSavePath())) {
                String path = PathUtil.joinPaths(PathUtil.getCachePath(GDApplication.getAppContext()), DIAG_STATISTICS_PATH);
                // Example: softPackageId "ABC" and start time 1000 give
                // diag_statistics/ABC_1000.json; two records with the same package and start time
                // share one file.
                File saveFile = new File(path, softPackageId + "_" + getDiagStartTime() + ".json");
                setLocalSavePath(saveFile.getPath());
            }
            FileUtils2.writeString(jsonResult, getLocalSavePath());
        } catch (RequestException e) {
            // Only RequestException is caught here; the trace is printed and saveToLocal returns
            // normally.
            e.printStackTrace();
        }
    }

    public void delete() {
        // A record that was never saved has no path, so there is nothing to delete.
        if (TextUtils.isEmpty(getLocalSavePath())) {
            return;
        }
        FileUtils2.delete(getLocalSavePath());
    }

    /**
     * 清理本地缓存文件，仅保留最新的40条记录
     */
    public final void cleanOldFiles() {
        File statisticsPath = new File(PathUtil.getCachePath(GDApplication.getAppContext()), DIAG_STATISTICS_PATH);
        // A missing folder has nothing to trim.
        if (!statisticsPath.exists()) {
            return;
        }
        // If a plain file holds the folder's name, it is removed and no trimming happens on this
        // call.
        if (!statisticsPath.isDirectory()) {
            //目录路径被文件占用，删除该文件
            statisticsPath.delete();
            return;
        }
        File[] files = statisticsPath.listFiles();
        List<File> validFiles = new ArrayList<>();
        //过滤出有效文件
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            //有效文件为json格式
            if (file.getName().endsWith(".json")) {
                validFiles.add(file);
            } else {
                //删除无效文件
                file.delete();
            }
        }
        //不足40条不处理
        if (validFiles.size() < DATA_CACHE_SIZE) {
            // With fewer than 40 records nothing is removed, so up to 40 survive; saveToLocal
            // writes after this, which can leave 41 files.
            return;
        }

        Collections.sort(validFiles, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Arguments are swapped so the list sorts newest first (largest lastModified at
                // index 0).
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        //删掉最后的文件
        for (int last = validFiles.size() - 1; last >= DATA_CACHE_SIZE; last--) {
            // Deletes from the end down to index 40; with 45 records, indices 44 to 40 (the five
            // oldest) go and the newest 40 remain.
            validFiles.get(last).delete();
        }
    }

    /**
     * 里程数值
     */
    public String getMileageNumber() {
        if (TextUtils.isEmpty(mileage)) {
            // No mileage text gives null, so the uploader leaves out the mileage parameter.
            return null;
        }
        return AppUtils.extractMileageNumber(mileage);
    }

    public String getMileageUnit() {
        if (TextUtils.isEmpty(mileage)) {
            return null;
        }

        // When the text carries no unit, "km" is the default; any non-empty mileage therefore
        // always yields a unit.
        if (!TextUtils.isEmpty(AppUtils.extractMileageUnit(mileage))) {
            return AppUtils.extractMileageUnit(mileage);
        }
        return "km";
    }
}
