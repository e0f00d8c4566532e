/*
 * Gathers the data of one diagnostic and flashing report. This covers vehicle and device
 * identifiers, start and finish times, mileage, and file paths for the report, the message log,
 * the details and a QR code. It also holds a nested UpgradeReport and a list of per-system fault
 * entries. Every value apart from those two nested members is a String, so times and mileage are
 * kept as text and any parsing happens outside this class.
 */
package app.diag.dms.model;

import app.net.BaseBean;
import java.util.List;

public class FlashReport extends BaseBean {

    /**
     * A nested UpgradeReport that stays null unless set, so readers must check it before
     * dereferencing.
     */
    public UpgradeReport dalveRixReportsInfo;
    public String reportDeviceSerialNo;
    public String messageLogPath;
    public String reportErp;
    /**
     * Mileage is stored as text exactly as given; an empty string or null passes through
     * unchanged.
     */
    public String mileage;
    public String reportNumber;
    public String reportTitle;
    public String vehicleSoftInfo;
    public String reportDeviceVersion;
    public String reportVehicleSoftVersion;
    public String vehicle;
    /**
     * Holds one SystemFaultInfo per system, each carrying its own fault code list. The list is
     * null until set, and the setter stores the caller's list reference rather than a copy.
     */
    public List<SystemFaultInfo> systemInfoList;
    public String qrCodePath;
    /**
     * The start and finish times are separate strings. Nothing here checks that the start comes
     * before the finish or that both use the same format.
     */
    public String reportFinishDiagTime;
    /**
     * Each path field (report, message log, details, QR code) is set independently; none is built
     * from another in this class.
     */
    public String reportFilePath;
    public String diagDetailsPath;
    public String reportStartDiagTime;
    /**
     * The VIN is kept as plain text with no length or character check.
     */
    public String reportVin;

    public UpgradeReport getDalveRixReportsInfo() {
        return dalveRixReportsInfo;
    }

    public void setDalveRixReportsInfo(UpgradeReport dalveRixReportsInfo) {
        this.dalveRixReportsInfo = dalveRixReportsInfo;
    }

    public String getReportDeviceSerialNo() {
        return reportDeviceSerialNo;
    }

    public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
        this.reportDeviceSerialNo = reportDeviceSerialNo;
    }

    public String getMessageLogPath() {
        return messageLogPath;
    }

    public void setMessageLogPath(String messageLogPath) {
        this.messageLogPath = messageLogPath;
    }

    public String getReportErp() {
        return reportErp;
    }

    public void setReportErp(String reportErp) {
        this.reportErp = reportErp;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getVehicleSoftInfo() {
        return vehicleSoftInfo;
    }

    public void setVehicleSoftInfo(String vehicleSoftInfo) {
        this.vehicleSoftInfo = vehicleSoftInfo;
    }

    public String getReportDeviceVersion() {
        return reportDeviceVersion;
    }

    public void setReportDeviceVersion(String reportDeviceVersion) {
        this.reportDeviceVersion = reportDeviceVersion;
    }

    public String getReportVehicleSoftVersion() {
        return reportVehicleSoftVersion;
    }

    public void setReportVehicleSoftVersion(String reportVehicleSoftVersion) {
        this.reportVehicleSoftVersion = reportVehicleSoftVersion;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public List<SystemFaultInfo> getSystemInfoList() {
        return systemInfoList;
    }

    public void setSystemInfoList(List<SystemFaultInfo> systemInfoList) {
        this.systemInfoList = systemInfoList;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getReportFinishDiagTime() {
        return reportFinishDiagTime;
    }

    public void setReportFinishDiagTime(String reportFinishDiagTime) {
        this.reportFinishDiagTime = reportFinishDiagTime;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    public String getDiagDetailsPath() {
        return diagDetailsPath;
    }

    public void setDiagDetailsPath(String diagDetailsPath) {
        this.diagDetailsPath = diagDetailsPath;
    }

    public String getReportStartDiagTime() {
        return reportStartDiagTime;
    }

    public void setReportStartDiagTime(String reportStartDiagTime) {
        this.reportStartDiagTime = reportStartDiagTime;
    }

    public String getReportVin() {
        return reportVin;
    }

    public void setReportVin(String reportVin) {
        this.reportVin = reportVin;
    }
}
