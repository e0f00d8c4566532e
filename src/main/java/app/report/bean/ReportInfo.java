/*
 * Gathers everything one report screen shows into a single Serializable object: the shop and
 * tester header strings, battery data for a BMS report, and header values plus the system list for
 * a diagnosis report. Each setter stores the given reference as is, so later changes to a passed
 * list show through. The two show flags are kept apart from the lists they name, and toString
 * prints the BMS part only.
 */
package app.report.bean;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.core.diag.model.report.ReportSystem;

public class ReportInfo implements Serializable {

    /**
     * Java serialization writes every non-transient field, so each object held here, list elements
     * included, must itself be serializable when this object is written; the fixed
     * serialVersionUID stops the runtime from deriving one from the class shape, so small edits do
     * not by themselves make stored data unreadable.
     */
    public static final long serialVersionUID = 1310413501813232230L;

    public String strShopName;

    public String strAddr;

    public String strPhone;

    public String strSerialNo;

    public String strTime;

    public String strTester;

    public String strCustomer;

    /**
     * Single battery summary; its getCurrentCapacity already picks the capacity source, so readers
     * need not.
     */
    public BatteryInfo bmsBatteryInfo;

    /**
     * Voltage and temperature groups are kept in separate lists of the same BatteryGroupInfo type;
     * which list an item lands in is the only thing marking its kind here.
     */
    public List<BatteryGroupInfo> bmsBatteryVolInfoList;

    public List<BatteryGroupInfo> bmsBatteryTempInfoList;

    /**
     * Fault codes of the BMS report, null until set.
     */
    public List<BasicFaultCodeBean> bmsFaultcodeList;

    public CheckResultInfo bmsCheckResultInfo;
    /**
     * A second pair of per-battery lists, typed as ArrayList of FunctionBatteryInfoBean and
     * independent of the BatteryGroupInfo lists; nothing here keeps the two pairs in step.
     */
    public ArrayList<FunctionBatteryInfoBean> bmsBatteryTemperatureInfoList;
    public ArrayList<FunctionBatteryInfoBean> bmsBatteryVoltageInfoList;

    /**
     * Both flags start false and are set by callers on their own; nothing here ties them to
     * whether the voltage or temperature lists hold data.
     */
    public boolean isShowVol = false;

    public boolean isShowTemp = false;

    public String getStrShopName() {
        return strShopName;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    public String getStrAddr() {
        return strAddr;
    }

    public void setStrAddr(String strAddr) {
        this.strAddr = strAddr;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getStrSerialNo() {
        return strSerialNo;
    }

    public void setStrSerialNo(String strSerialNo) {
        this.strSerialNo = strSerialNo;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getStrTester() {
        return strTester;
    }

    public void setStrTester(String strTester) {
        this.strTester = strTester;
    }

    public String getStrCustomer() {
        return strCustomer;
    }

    public void setStrCustomer(String strCustomer) {
        this.strCustomer = strCustomer;
    }

    public BatteryInfo getBmsBatteryInfo() {
        return bmsBatteryInfo;
    }

    public void setBmsBatteryInfo(BatteryInfo battery_info) {
        this.bmsBatteryInfo = battery_info;
    }

    public List<BatteryGroupInfo> getBmsBatteryVolInfoList() {
        return bmsBatteryVolInfoList;
    }

    /**
     * Stores the given list itself, so adding groups to it afterwards changes this report too;
     * passing null clears it.
     */
    public void setBmsBatteryVolInfoList(List<BatteryGroupInfo> battery_group_list) {
        this.bmsBatteryVolInfoList = battery_group_list;
    }

    public List<BatteryGroupInfo> getBmsBatteryTempInfoList() {
        return bmsBatteryTempInfoList;
    }

    public void setBmsBatteryTempInfoList(List<BatteryGroupInfo> battery_group_list) {
        this.bmsBatteryTempInfoList = battery_group_list;
    }

    public List<BasicFaultCodeBean> getBmsFaultcodeList() {
        return bmsFaultcodeList;
    }

    public void setBmsFaultcodeList(List<BasicFaultCodeBean> bmsFaultcodeList) {
        this.bmsFaultcodeList = bmsFaultcodeList;
    }

    public CheckResultInfo getBmsCheckResultInfo() {
        return bmsCheckResultInfo;
    }

    public void setBmsCheckResultInfo(CheckResultInfo bmsCheckResultInfo) {
        this.bmsCheckResultInfo = bmsCheckResultInfo;
    }

    /**
     * Setter names drop the is prefix while the getters keep it, following the JavaBean pattern
     * for boolean properties.
     */
    public void setShowVol(boolean isShowVol) {
        this.isShowVol = isShowVol;
    }

    public boolean isShowVol() {
        return isShowVol;
    }

    public void setShowTemp(boolean isShowTemp) {
        this.isShowTemp = isShowTemp;
    }

    public boolean isShowTemp() {
        return isShowTemp;
    }

    /**
     * Returns the live ArrayList, not a copy, so callers that sort or trim it change the report.
     */
    public ArrayList<FunctionBatteryInfoBean> getBmsBatteryTemperatureInfoList() {
        return bmsBatteryTemperatureInfoList;
    }

    public void setBmsBatteryTemperatureInfoList(ArrayList<FunctionBatteryInfoBean> bmsBatteryTemperatureInfoList) {
        this.bmsBatteryTemperatureInfoList = bmsBatteryTemperatureInfoList;
    }

    public ArrayList<FunctionBatteryInfoBean> getBmsBatteryVoltageInfoList() {
        return bmsBatteryVoltageInfoList;
    }

    public void setBmsBatteryVoltageInfoList(ArrayList<FunctionBatteryInfoBean> bmsBatteryVoltageInfoList) {
        this.bmsBatteryVoltageInfoList = bmsBatteryVoltageInfoList;
    }

    /**
     * Prints the shop header, BMS data and flags but not the FunctionBatteryInfoBean lists or any
     * report* field, so those must be checked separately when debugging.
     */
    @Override
    public String toString() {
        return "BmsReportInfo{" +
                "strShopName='" + strShopName + '\'' +
                ", strAddr='" + strAddr + '\'' +
                ", strPhone='" + strPhone + '\'' +
                ", strSerialNo='" + strSerialNo + '\'' +
                ", strTime='" + strTime + '\'' +
                ", strTester='" + strTester + '\'' +
                ", strCustomer='" + strCustomer + '\'' +
                ", bmsBatteryInfo=" + bmsBatteryInfo +
                ", bmsBatteryVolInfoList=" + bmsBatteryVolInfoList +
                ", bmsBatteryTempInfoList=" + bmsBatteryTempInfoList +
                ", bmsFaultcodeList=" + bmsFaultcodeList +
                ", bmsCheckResultInfo=" + bmsCheckResultInfo +
                ", isShowVol=" + isShowVol +
                ", isShowTemp=" + isShowTemp +
                '}';
    }

    // The diagnosis report of the report screen: its header values and the systems it lists.
    public String reportNumber;
    /**
     * Stored as given; nothing here checks that the path exists or opens it.
     */
    public String reportFilePath;
    public String reportTitle;
    public String reportTestTime;
    public String reportDeviceSerialNo;
    public String reportVehicleType;
    public String reportMeliageValue;
    public String reportTestItem;
    public String reportDeviceVersion;
    public String reportVehicleSoftVersion;
    public String reportVin;
    /**
     * List of systems in the diagnosis report, held by reference and null until setReportSystems
     * runs.
     */
    public List<ReportSystem> reportSystems;
    /**
     * Plain flag with no effect inside this class; defaults to false.
     */
    public boolean remoteReport;

    /**
     * The report* accessors below are plain pass-throughs with no formatting or defaults, so every
     * value is null until its setter runs.
     */
    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTestTime() {
        return reportTestTime;
    }

    public void setReportTestTime(String reportTestTime) {
        this.reportTestTime = reportTestTime;
    }

    public String getReportDeviceSerialNo() {
        return reportDeviceSerialNo;
    }

    public void setReportDeviceSerialNo(String reportDeviceSerialNo) {
        this.reportDeviceSerialNo = reportDeviceSerialNo;
    }

    public String getReportVehicleType() {
        return reportVehicleType;
    }

    public void setReportVehicleType(String reportVehicleType) {
        this.reportVehicleType = reportVehicleType;
    }

    public String getReportMeliageValue() {
        return reportMeliageValue;
    }

    public void setReportMeliageValue(String reportMeliageValue) {
        this.reportMeliageValue = reportMeliageValue;
    }

    public String getReportTestItem() {
        return reportTestItem;
    }

    public void setReportTestItem(String reportTestItem) {
        this.reportTestItem = reportTestItem;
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

    public String getReportVin() {
        return reportVin;
    }

    public void setReportVin(String reportVin) {
        this.reportVin = reportVin;
    }

    public List<ReportSystem> getReportSystems() {
        return reportSystems;
    }

    public void setReportSystems(List<ReportSystem> reportSystems) {
        this.reportSystems = reportSystems;
    }

    public boolean isRemoteReport() {
        return remoteReport;
    }

    public void setRemoteReport(boolean remoteReport) {
        this.remoteReport = remoteReport;
    }
}
