/*
 * Holds one ECU entry from a vehicle's ecuList. It combines descriptive values parsed from the
 * getCarInfo reply (ids, part and supplier numbers, hardware and software versions) with fields
 * that start from fixed defaults: progress, currentswVersion, state (10), check and isDownload
 * (both false). Every field is public, so the getters and setters are only optional access paths.
 * A write through either route changes the same value.
 */
package sky.offline.model;

import app.net.BaseBean;

/**
 * ecu
 */

public class EcuInfo extends BaseBean {

    /**
     * Primitive int, so a fresh object holds 0, and 0 cannot be told apart from an id that was
     * never set.
     */
    public int id;
    public String vin;
    public String ecuId;
    public String partNo;
    public String ecuName;
    public String supplierNo;
    public String supplierName;
    public String hwVersion;
    public String swVersion;
    /**
     * reqId, resId and createUserId are Integer, so unlike id they can be null. Unboxing a null
     * one into an int throws a NullPointerException.
     */
    public Integer reqId;
    public Integer resId;
    public Integer createUserId;
    public PatternUtil offlineEcuPackage;
    public int progress;
    public String currentswVersion;
    /**
     * Starts at 10 on every new instance. Because it is volatile, a value written by one thread is
     * seen by later reads on another, but a read followed by a write is still two separate steps.
     * setState can store null, which getState then returns.
     */
    public volatile Integer state = 10;
    public boolean check = false;
    public boolean isDownload = false;

    public Integer getCreateUserId() {
        return createUserId;
    }

    public String getCurrentswVersion() {
        return currentswVersion;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getEcuName() {
        return ecuName;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public int getId() {
        return id;
    }

    public PatternUtil getOfflineEcuPackage() {
        return offlineEcuPackage;
    }

    public String getPartNo() {
        return partNo;
    }

    public int getProgress() {
        return progress;
    }

    public Integer getReqId() {
        return reqId;
    }

    public Integer getResId() {
        return resId;
    }

    public Integer getState() {
        return state;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getVin() {
        return vin;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * The getter is named after the field, while the matching setter is setDownload, so the bean
     * property is called download.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setCurrentswVersion(String currentswVersion) {
        this.currentswVersion = currentswVersion;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOfflineEcuPackage(PatternUtil offlineEcuPackage) {
        this.offlineEcuPackage = offlineEcuPackage;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setReqId(Integer reqId) {
        this.reqId = reqId;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }


    /**
     * Builds a one-line dump labelled SkyEcu that lists all 18 fields in declaration order. String
     * fields are wrapped in single quotes and print as 'null' when unset, and offlineEcuPackage
     * prints through its own toString.
     */
    @Override
    public String toString() {
        return "SkyEcu{" +
                "id=" + id +
                ", vin='" + vin + '\'' +
                ", ecuId='" + ecuId + '\'' +
                ", partNo='" + partNo + '\'' +
                ", ecuName='" + ecuName + '\'' +
                ", supplierNo='" + supplierNo + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", reqId=" + reqId +
                ", resId=" + resId +
                ", createUserId=" + createUserId +
                ", offlineEcuPackage=" + offlineEcuPackage +
                ", progress=" + progress +
                ", currentswVersion='" + currentswVersion + '\'' +
                ", state=" + state +
                ", check=" + check +
                ", isDownload=" + isDownload +
                '}';
    }
}
