package app.base.diag.data.model;

import app.net.BaseBean;

/**
 * An earlier software version of an ECU that the DMS server can flash back: the task that
 * flashes it and the application and calibration software versions.
 */
public class HistorySoftVersion extends BaseBean {
    private String ecu;
    private String taskCode;
    private String appSoftWareVer;
    private String calSoftWareVer;

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getAppSoftWareVer() {
        return appSoftWareVer;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        this.appSoftWareVer = appSoftWareVer;
    }

    public String getCalSoftWareVer() {
        return calSoftWareVer;
    }

    public void setCalSoftWareVer(String calSoftWareVer) {
        this.calSoftWareVer = calSoftWareVer;
    }
}
