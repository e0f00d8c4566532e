package app.diag.dms.model;

/**
 * One history entry: application and calibration software versions, an update time, an ECU code
 * and a task code, all kept as strings with no parsing or checks. It extends BaseResponse although
 * it is listed inside HistorySoftVersionResponse, so each entry also carries every field
 * BaseResponse declares.
 */
public class SoftVersionRecord extends BaseResponse {

    //应用软件版本
    public String appSoftWareVer;
    //标定软件版本
    public String calSoftWareVer;
    //更新时间
    public String updateTime;

    //  EcuCode
    public String ecu;

    //任务编码
    public String taskCode;

    public String getAppSoftWareVer() {
        return appSoftWareVer;
    }

    public String getCalSoftWareVer() {
        return calSoftWareVer;
    }

    public String getEcu() {
        return ecu;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        this.appSoftWareVer = appSoftWareVer;
    }

    public void setCalSoftWareVer(String calSoftWareVer) {
        this.calSoftWareVer = calSoftWareVer;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
