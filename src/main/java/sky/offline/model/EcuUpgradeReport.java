/*
 * Carries one ECU upgrade result to the server. reportUpgradeResult fills it from the caller's
 * JSON with Gson, which matches keys to these field names exactly, so every key must be spelled
 * the way its field is. That method then overwrites mac, serviceProviderId and deviceId and
 * serializes the object back to JSON as the request body. Times and ids are all kept as strings,
 * so their format passes through untouched.
 */
package sky.offline.model;

import app.net.BaseBean;

import java.util.List;

public class EcuUpgradeReport extends BaseBean{

    /**
     * Gson leaves null fields out when serializing by default, so any field missing from the input
     * JSON is absent from the posted body rather than sent as null.
     */
    public String afterUpgradeSoftwareVersion;
    public String beforeUpgradeSoftwareVersion;
    public String deviceId;
    public String ecuName;
    /**
     * The spelling is part of the JSON key on both the input and the posted body, so renaming this
     * field changes the key Gson reads and writes.
     */
    public String ecuSerrialNumber;
    /**
     * startTime and endTime stay strings, and nothing here parses or orders them.
     */
    public String endTime;
    /**
     * mac, serviceProviderId and deviceId are replaced in reportUpgradeResult, so any values the
     * input JSON carries for them are discarded.
     */
    public String mac;
    public String offlineEcuId;
    public String offlineEcuPackageId;
    public String partNo;
    public String resultId;
    public String serviceProviderId;
    public String startTime;
    public String supplierNo;
    public String vin;
    /**
     * Because the element type is Object, Gson turns each element into a generic map, list, string
     * or number, and numbers become Double. For example, a code given as 5 in the input is written
     * back out as 5.0.
     */
    public List<Object> afterDTCList;
    public List<Object> beforeDTCList;

    public List<Object> getAfterDTCList() {
        return this.afterDTCList;
    }
    public String getAfterUpgradeSoftwareVersion() {
        return this.afterUpgradeSoftwareVersion;
    }
    public List<Object> getBeforeDTCList() {
        return this.beforeDTCList;
    }
    public String getBeforeUpgradeSoftwareVersion() {
        return this.beforeUpgradeSoftwareVersion;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public String getEcuName() {
        return this.ecuName;
    }
    public String getEcuSerrialNumber() {
        return this.ecuSerrialNumber;
    }
    public String getEndTime() {
        return this.endTime;
    }
    public String getMac() {
        return this.mac;
    }
    public String getOfflineEcuId() {
        return this.offlineEcuId;
    }
    public String getOfflineEcuPackageId() {
        return this.offlineEcuPackageId;
    }
    public String getPartNo() {
        return this.partNo;
    }
    public String getResultId() {
        return this.resultId;
    }
    public String getServiceProviderId() {
        return this.serviceProviderId;
    }
    public String getStartTime() {
        return this.startTime;
    }
    public String getSupplierNo() {
        return this.supplierNo;
    }
    public String getVin() {
        return this.vin;
    }

    public void setAfterDTCList(List<Object> afterDTCList) {
        this.afterDTCList = afterDTCList;
    }
    public void setAfterUpgradeSoftwareVersion(String afterUpgradeSoftwareVersion) {
        this.afterUpgradeSoftwareVersion = afterUpgradeSoftwareVersion;
    }
    public void setBeforeDTCList(List<Object> beforeDTCList) {
        this.beforeDTCList = beforeDTCList;
    }
    public void setBeforeUpgradeSoftwareVersion(String beforeUpgradeSoftwareVersion) {
        this.beforeUpgradeSoftwareVersion = beforeUpgradeSoftwareVersion;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }
    public void setEcuSerrialNumber(String ecuSerrialNumber) {
        this.ecuSerrialNumber = ecuSerrialNumber;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setOfflineEcuId(String offlineEcuId) {
        this.offlineEcuId = offlineEcuId;
    }
    public void setOfflineEcuPackageId(String offlineEcuPackageId) {
        this.offlineEcuPackageId = offlineEcuPackageId;
    }
    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }
    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }

}
