/*
 * Upgrade result report holding device serial and version, vehicle type and VIN, ERP code, title,
 * file path, vehicle software version, test item and time, brand, an overall result string, and a
 * map of FlashProcessInfo steps keyed by title. getDalveRixProcessBean fetches a step by title and
 * creates an empty one when it is absent, so steps can be filled in bit by bit;
 * removeDalveRixProcessBean drops one. Nothing here creates the map, so setReportFlashProcess must
 * supply a non-null map before either method runs, or they throw NullPointerException.
 */
package app.diag.dms.model;

import app.net.BaseBean;

import java.util.Map;

/**
 * 升级结果报告
 */
public class UpgradeReport extends BaseBean {
    /**
     * 报告编号
     */
    public String reportNumber;
    /**
     * 设备序列号
     */
    public String reportDeviceSerialNo;
    /**
     * 设备版本
     */
    public String reportDeviceVersion;

    /**
     * 车辆型号
     */
    public String reportVehicleType;
    /**
     * 车辆VIN
     */
    public String reportVin;
    /**
     * 升级结果
     */
    public String mUpgradeReuslt;
    /**
     * 升级日志
     */
    public Map<String, FlashProcessInfo> reportFlashProcess;
    /**
     * ERP编码
     */
    public String reportErp;
    /**
     * 报告标题
     */
    public String reportTitle;

    /**
     * 升级结果报告文件路径
     */
    public String reportFilePath;

    /**
     * 车型软件版本
     */
    public String reportVehicleSoftVersion;

    /**
     * 升级测试项
     */
    public String reportTestItem;

    /**
     * 升级测试时间
     */
    public String reportTestTime;

    /**
     * 品牌
     */
    public String brand;

    /**
     * 品牌
     *
     * @return
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Get-or-create: the first call with a key stores a new empty FlashProcessInfo and returns it,
     * and later calls with that key return the same instance. Edits made through the returned
     * object therefore land in the report. A key mapped to null is treated as absent and replaced.
     */
    public FlashProcessInfo getDalveRixProcessBean(String titleKey) {
        FlashProcessInfo info = reportFlashProcess.get(titleKey);
        if (info == null) {
            info = new FlashProcessInfo();
            // Storing the new object before returning it is what makes later writes to it visible
            // through getReportFlashProcess.
            reportFlashProcess.put(titleKey, info);
        }
        return info;
    }

    public String getReportDeviceSerialNo() {
        return reportDeviceSerialNo;
    }

    public String getReportDeviceVersion() {
        return reportDeviceVersion;
    }

    public String getReportErp() {
        return reportErp;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    /**
     * Returns the live map, so changes made through it change the report; iteration order depends
     * on the Map implementation that was supplied.
     */
    public Map<String, FlashProcessInfo> getReportFlashProcess() {
        return reportFlashProcess;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public String getReportTestItem() {
        return reportTestItem;
    }

    public String getReportTestTime() {
        return reportTestTime;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public String getReportVehicleSoftVersion() {
        return reportVehicleSoftVersion;
    }

    public String getReportVehicleType() {
        return reportVehicleType;
    }

    public String getReportVin() {
        return reportVin;
    }

    /**
     * The result is free-form text; no value is checked here.
     */
    public String getUpgradeReuslt() {
        return mUpgradeReuslt;
    }

    /**
     * Removing an absent key is a no-op. As with getDalveRixProcessBean, reportFlashProcess must
     * already be non-null.
     */
    public void removeDalveRixProcessBean(String titleKey) {
        // Because get runs before remove, a key mapped to null stays in the map; only keys with
        // non-null values are removed.
        FlashProcessInfo bean = reportFlashProcess.get(titleKey);
        if (bean != null) {
            reportFlashProcess.remove(titleKey);
        }
    }

    /**
     * 品牌
     *
     * @param brand
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
        this.reportDeviceSerialNo = reportDeviceSerialNo;
    }

    public void setReportDeviceVersion(String reportDeviceVersion) {
        this.reportDeviceVersion = reportDeviceVersion;
    }

    public void setReportErp(String reportErp) {
        this.reportErp = reportErp;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    /**
     * Keeps the given map by reference, so the caller and the report share one map.
     */
    public void setReportFlashProcess(Map<String, FlashProcessInfo> reportFlashProcess) {
        this.reportFlashProcess = reportFlashProcess;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public void setReportTestItem(String reportTestItem) {
        this.reportTestItem = reportTestItem;
    }

    public void setReportTestTime(String reportTestTime) {
        this.reportTestTime = reportTestTime;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public void setReportVehicleSoftVersion(String reportVehicleSoftVersion) {
        this.reportVehicleSoftVersion = reportVehicleSoftVersion;
    }

    public void setReportVehicleType(String reportVehicleType) {
        this.reportVehicleType = reportVehicleType;
    }

    public void setReportVin(String reportVin) {
        this.reportVin = reportVin;
    }

    public void setUpgradeReuslt(String reuslt) {
        mUpgradeReuslt = reuslt;
    }
}
