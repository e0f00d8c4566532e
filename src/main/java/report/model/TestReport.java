/*
 * Bean holding one test report's header strings plus its per-system results. The header covers
 * title, number, VIN, mileage and vehicle and device details. Each system result is a
 * SystemReport, which in turn lists TestItem entries. Every getter and setter reads or assigns its
 * field directly, so unset fields stay null and a list passed in is the same object returned
 * later.
 */
package report.model;

import app.net.BaseBean;

import java.util.List;

public class TestReport extends BaseBean {

	/**
	 * Only a path string; nothing here reads or writes the file it names.
	 */
	public String reportFilePath;// 报告文件存放路径
	
	public String reportTitle;//标题

	public String reportNumber;// 编号

	public String reportVin;// VIN码

	public String reportTestTime;// 检测时间

	public String reportTestItem;// 检测项目

	public String reportMeliageValue;// 里程

	public String reportVehicleType;// 车辆型号

	public String reportVehicleSoftVersion;// 车辆软件版本

	public String reportDeviceSerialNo;// 设备序列号

	public String reportDeviceVersion;// 设备软件版本号
	
	/**
	 * Reports nest three levels deep: this list, each system's testItems, and each item's
	 * mFaultCodeList.
	 */
	public List<SystemReport> reportSystems;//各系统报告

	public String getReportDeviceSerialNo() {
		return reportDeviceSerialNo;
	}

	public String getReportDeviceVersion() {
		return reportDeviceVersion;
	}

	public String getReportFilePath() {
		return reportFilePath;
	}

	public String getReportMeliageValue() {
		return reportMeliageValue;
	}

	public String getReportNumber() {
		return reportNumber;
	}

	public List<SystemReport> getReportSystems() {
		return reportSystems;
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

	public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
		this.reportDeviceSerialNo = reportDeviceSerialNo;
	}

	public void setReportDeviceVersion(String reportDeviceVersion) {
		this.reportDeviceVersion = reportDeviceVersion;
	}

	public void setReportFilePath(String reportFilePath) {
		this.reportFilePath = reportFilePath;
	}

	public void setReportMeliageValue(String reportMeliageValue) {
		this.reportMeliageValue = reportMeliageValue;
	}

	public void setReportNumber(String reportNumber) {
		this.reportNumber = reportNumber;
	}

	public void setReportSystems(List<SystemReport> reportSystems) {
		this.reportSystems = reportSystems;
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
}
