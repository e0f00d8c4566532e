package com.renvenix.diagnosemodule.diagnoselog;

/**
 * A diagnosis log kept on the device to be sent as feedback later: its zip file, the connector
 * and vehicle it was made with, when it was made (ms), and whether it is ticked in the list.
 */
public class OfflineFeedbackItem {
    public String zipFilename = "";
    public String deviceSN = "";
    public String vehicleType = "";
    public long createDate;
    public boolean checked;

    public String getZipFilename() {
        return zipFilename;
    }

    public void setZipFilename(String zipFilename) {
        this.zipFilename = zipFilename;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
