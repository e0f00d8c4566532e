/*
 * Describes one ECU software upgrade item as a flat set of strings. These cover brand, code, part
 * number, index, the asm value, creation time, priority, and current application and calibration
 * versions. They also cover original hardware, application and calibration versions, each next to
 * an is-prefixed field. Fields such as isWholePackage and isForceUpdate are Strings, not booleans,
 * so callers decide how the text maps to true or false, and null means unset. The class is
 * Serializable with a fixed UID.
 */
package app.diag.dms.model;

import java.io.Serializable;

public class SoftwareVersionInfo implements Serializable {

    /**
     * A fixed UID keeps stored instances readable while fields stay compatible. Altering it makes
     * older serialized data fail.
     */
    public static final long serialVersionUID = 3367274488612371920L;

    public String brand;
    public String code;
    public String oraginalHardWaveVer;
    public String partNumber;
    public String oraginalCalSoftWaveVer;
    public String ecu;
    /**
     * Stored as a String like the other is-prefixed fields in this class. It is separate from
     * oraginalAppSoftWaveVer, and nothing here keeps the two consistent.
     */
    public String isOraginalAppSoftWaveVer;
    public String index;
    public String calSoftWareVer;
    public String isOraginalCalSoftWaveVer;
    public String isOraginalHardWaveVer;
    public String oraginalAppSoftWaveVer;
    public String asm;
    /**
     * The creation time is text; it is never parsed or validated in this class.
     */
    public String createTime;
    /**
     * Priority is text, so sorting tasks by it compares strings. For example, "10" sorts before
     * "9" unless the values are parsed as numbers first.
     */
    public String taskPriority;
    /**
     * This is a String here, while DownloadPacket.isWholePackage is a boolean. Moving the value
     * from one to the other needs an explicit conversion, for example "true" to true.
     */
    public String isWholePackage;
    public String appSoftWareVer;
    public String softWaveConfigCode;
    /**
     * Also a String, whereas DownloadPacket and SoftwareConfigItem keep isForceUpdate as a
     * boolean, so the same conversion is needed.
     */
    public String isForceUpdate;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOraginalHardWaveVer() {
        return oraginalHardWaveVer;
    }

    public void setOraginalHardWaveVer(String oraginalHardWaveVer) {
        this.oraginalHardWaveVer = oraginalHardWaveVer;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getOraginalCalSoftWaveVer() {
        return oraginalCalSoftWaveVer;
    }

    public void setOraginalCalSoftWaveVer(String oraginalCalSoftWaveVer) {
        this.oraginalCalSoftWaveVer = oraginalCalSoftWaveVer;
    }

    public String getEcu() {
        return ecu;
    }

    public void setEcu(String ecu) {
        this.ecu = ecu;
    }

    public String getIsOraginalAppSoftWaveVer() {
        return isOraginalAppSoftWaveVer;
    }

    public void setIsOraginalAppSoftWaveVer(String isOraginalAppSoftWaveVer) {
        this.isOraginalAppSoftWaveVer = isOraginalAppSoftWaveVer;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCalSoftWareVer() {
        return calSoftWareVer;
    }

    public void setCalSoftWareVer(String calSoftWareVer) {
        this.calSoftWareVer = calSoftWareVer;
    }

    public String getIsOraginalCalSoftWaveVer() {
        return isOraginalCalSoftWaveVer;
    }

    public void setIsOraginalCalSoftWaveVer(String isOraginalCalSoftWaveVer) {
        this.isOraginalCalSoftWaveVer = isOraginalCalSoftWaveVer;
    }

    public String getIsOraginalHardWaveVer() {
        return isOraginalHardWaveVer;
    }

    public void setIsOraginalHardWaveVer(String isOraginalHardWaveVer) {
        this.isOraginalHardWaveVer = isOraginalHardWaveVer;
    }

    public String getOraginalAppSoftWaveVer() {
        return oraginalAppSoftWaveVer;
    }

    public void setOraginalAppSoftWaveVer(String oraginalAppSoftWaveVer) {
        this.oraginalAppSoftWaveVer = oraginalAppSoftWaveVer;
    }

    public String getAsm() {
        return asm;
    }

    public void setAsm(String asm) {
        this.asm = asm;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTaskPriority() {
        return taskPriority;
    }

    public void setTaskPriority(String taskPriority) {
        this.taskPriority = taskPriority;
    }

    public String getIsWholePackage() {
        return isWholePackage;
    }

    public void setIsWholePackage(String isWholePackage) {
        this.isWholePackage = isWholePackage;
    }

    public String getAppSoftWareVer() {
        return appSoftWareVer;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        this.appSoftWareVer = appSoftWareVer;
    }

    public String getSoftWaveConfigCode() {
        return softWaveConfigCode;
    }

    public void setSoftWaveConfigCode(String softWaveConfigCode) {
        this.softWaveConfigCode = softWaveConfigCode;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
