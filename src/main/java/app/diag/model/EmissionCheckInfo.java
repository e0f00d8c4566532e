/*
 * Collects the data for an emission check report: protocol, VIN, IM support and readiness flags,
 * MIL lamp state, fault count, a freeze-frame list and several integer step results. Most members
 * are plain accessors. A few getters compute their values instead of returning fields: the app
 * name, the firmware version from a soft package's download record, a report number from AppUtils
 * and the current date. toString lists only the stored fields.
 */
package app.diag.model;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;

import app.net.BaseBean;
import app.util4.Logger;
import app.util5.AppNameUtil;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ethernet.DownloadRecord;
import app.config.ConfigManager;

import java.util.List;

public class EmissionCheckInfo extends BaseBean {

    //int 协议类型
    public String protocalType;
    //string VIN
    public String vin;
    //bool 系统是否支持IM
    public String imSupported;
    //bool IM已完成
    public String imReadied;
    //bool IM结果
    public String imResult;
    //bool MIL灯状态
    public String milLampStatus;
    //int DTC
    public int faultCount;
    //存储故障码的类
    public List<EP_FreezeBean> faultCodeInfoList;

    /**
     * Stored and printed by toString. No other code in this class reads it.
     */
    public String inputMake;
    //执行结果
    public int imExecutedResult = -1;
    //全征结果
    public int allLightResult = -1;
    //点检结果
    public int visualCheck = -1;
    //操作结果
    public int operationResult = -1;
    //故障码结果
    public int faultCodeResult = -1;
    //检测报告结果
    public int reportResult = -1;
    /**
     * getFirmwareVersion takes its own id argument and does not read this field.
     */
    public String softpackageId;

    /**
     * The integer results all start at -1 and keep that value until a setter assigns one, so -1
     * reads as not yet set unless a setter stores -1 itself.
     */
    public int getAllLightResult() {
        return allLightResult;
    }

    /**
     * Delegates to AppNameUtil with the given context; nothing is stored.
     */
    public String getAppName(Context context) {
        return AppNameUtil.getAppName(context);
    }

    public List<EP_FreezeBean> getFaultCodeInfoList() {
        return faultCodeInfoList;
    }

    public int getFaultCodeResult() {
        return faultCodeResult;
    }

    public int getFaultCount() {
        return faultCount;
    }

    /**
     * Looks up the download record for the given id under PathUtils.getPath(). It returns "" when
     * there is no record or its version is empty, and otherwise logs and returns the version. The
     * context argument is not used.
     */
    public String getFirmwareVersion(Context context, String softpackageId) {
        DownloadRecord downloadRecord = ConfigManager.getInstance().getRecord(softpackageId, PathUtils.getPath());
        if (downloadRecord == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(downloadRecord.getVersion())) {
                return "";
            }
            Logger.debug("msp", "version= " + downloadRecord.getVersion());
            return downloadRecord.getVersion();
        }
    }

    public int getImExecutedResult() {
        return imExecutedResult;
    }

    public String getImReadied() {
        return imReadied;
    }

    public String getImResult() {
        return imResult;
    }

    public String getImSupported() {
        return imSupported;
    }

    public String getInputMake() {
        return inputMake;
    }

    public String getMilLampStatus() {
        return milLampStatus;
    }

    public int getOperationResult() {
        return operationResult;
    }

    public String getProtocalType() {
        return protocalType;
    }

    /**
     * Each call asks AppUtils.generateReportNo again and nothing is cached here, so a caller
     * needing one stable number should keep the first result.
     */
    public String getReportNO() {
        return AppUtils.generateReportNo();
    }

    public int getReportResult() {
        return reportResult;
    }

    /**
     * Formats the current time on each call as day.month.year with a four-digit year, so the value
     * reflects when it is read, not when the data was collected.
     */
    public String getReportTime() {
        return AppUtils.formatDate(System.currentTimeMillis(), "dd.MM.yyyy");
    }

    public String getSoftpackageId() {
        return softpackageId;
    }

    public String getVin() {
        return vin;
    }

    public int getVisualCheck() {
        return visualCheck;
    }

    public void setAllLightResult(int allLightResult) {
        this.allLightResult = allLightResult;
    }

    public void setFaultCodeInfoList(List<EP_FreezeBean> faultCodeInfoList) {
        this.faultCodeInfoList = faultCodeInfoList;
    }

    public void setFaultCodeResult(int faultCodeResult) {
        this.faultCodeResult = faultCodeResult;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public void setImExecutedResult(int imExecutedResult) {
        this.imExecutedResult = imExecutedResult;
    }

    public void setImReadied(String imReadied) {
        this.imReadied = imReadied;
    }

    public void setImResult(String imResult) {
        this.imResult = imResult;
    }

    public void setImSupported(String imSupported) {
        this.imSupported = imSupported;
    }

    public void setInputMake(String inputMake) {
        this.inputMake = inputMake;
    }

    public void setMilLampStatus(String milLampStatus) {
        this.milLampStatus = milLampStatus;
    }

    public void setOperationResult(int operationResult) {
        this.operationResult = operationResult;
    }

    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setReportResult(int reportResult) {
        this.reportResult = reportResult;
    }

    public void setSoftpackageId(String softpackageId) {
        this.softpackageId = softpackageId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVisualCheck(int visualCheck) {
        this.visualCheck = visualCheck;
    }

    /**
     * Prints every stored field, including the list through its own toString, but none of the
     * computed values such as the report number or firmware version.
     */
    @Override
    public String toString() {
        return "ADILIEmissionReportInfo{" +
                "protocalType='" + protocalType + '\'' +
                ", vin='" + vin + '\'' +
                ", imSupported='" + imSupported + '\'' +
                ", imReadied='" + imReadied + '\'' +
                ", imResult='" + imResult + '\'' +
                ", milLampStatus='" + milLampStatus + '\'' +
                ", faultCount=" + faultCount +
                ", faultCodeInfoList=" + faultCodeInfoList +
                ", imExecutedResult=" + imExecutedResult +
                ", allLightResult=" + allLightResult +
                ", visualCheck=" + visualCheck +
                ", operationResult=" + operationResult +
                ", faultCodeResult=" + faultCodeResult +
                ", reportResult=" + reportResult +
                ", inputMake='" + inputMake + '\'' +
                ", softpackageId='" + softpackageId + '\'' +
                '}';
    }
}
