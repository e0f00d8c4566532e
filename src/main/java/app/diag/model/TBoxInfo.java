/*
 * Holds the identity data of a vehicle telematics unit as fifteen strings: VIN, TU delivery date,
 * vehicle type, serial number, MDN, SIM ICCID and IMSI, hardware and software versions,
 * manufacturer, part name and number, system name, vehicle configuration and a default key value.
 * It can be filled field by field after the no-argument constructor, or all at once through the
 * fifteen-argument constructor. Nothing here checks formats or lengths; each value is stored as
 * given.
 */
package app.diag.model;

import app.net.BaseBean;

public class TBoxInfo extends BaseBean {

    public String vin;//VIN码
    public String tuDeliveryDate;//TU出厂日期
    public String theTypeOfVehicle;//车型
    public String serialNumber;//同SN
    public String mdn;//车联网TBOXMDN码
    public String iccid;//SIM卡ICCID码
    public String hardwareVersion;//硬件版本
    public String softwareVersion;//软件版本
    public String manufacturer;//制造商
    public String partName;//零件名称
    public String partNum;//零件号
    public String imsi;//SIM卡IMSI
    public String systemName;//系统名称
    public String vehicleConfig;//整车配置
    /**
     * toString prints this value along with every other field.
     */
    public String defaultKey;//秘钥默认值

    /**
     * Leaves every field null; values then come from the setters or the public fields.
     */
    public TBoxInfo() {

    }

    /**
     * Parameters follow the field declaration order, not the alphabetical order of the accessors
     * below: vin comes first and defaultKey last. All fifteen are Strings, so two swapped
     * arguments still compile and land in the wrong fields. Match the order exactly, e.g. imsi is
     * the twelfth argument and systemName the thirteenth.
     */
    public TBoxInfo(String vin, String tuDeliveryDate, String theTypeOfVehicle, String serialNumber, String mdn, String iccid, String hardwareVersion, String softwareVersion, String manufacturer, String partName, String partNum, String imsi, String systemName, String vehicleConfig, String defaultKey) {
        this.vin = vin;
        this.tuDeliveryDate = tuDeliveryDate;
        this.theTypeOfVehicle = theTypeOfVehicle;
        this.serialNumber = serialNumber;
        this.mdn = mdn;
        this.iccid = iccid;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.manufacturer = manufacturer;
        this.partName = partName;
        this.partNum = partNum;
        this.imsi = imsi;
        this.systemName = systemName;
        this.vehicleConfig = vehicleConfig;
        this.defaultKey = defaultKey;
    }

    /**
     * Getters, and then setters, are ordered alphabetically by field name, not in declaration
     * order.
     */
    public String getDefaultKey() {
        return defaultKey;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImsi() {
        return imsi;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMdn() {
        return mdn;
    }

    public String getPartName() {
        return partName;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getTheTypeOfVehicle() {
        return theTypeOfVehicle;
    }

    public String getTuDeliveryDate() {
        return tuDeliveryDate;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public String getVin() {
        return vin;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setTheTypeOfVehicle(String theTypeOfVehicle) {
        this.theTypeOfVehicle = theTypeOfVehicle;
    }

    public void setTuDeliveryDate(String tuDeliveryDate) {
        this.tuDeliveryDate = tuDeliveryDate;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order, each in single quotes, so an unset field
        // prints as 'null'.
        return "TBoxInfo{" +
                "vin='" + vin + '\'' +
                ", tuDeliveryDate='" + tuDeliveryDate + '\'' +
                ", theTypeOfVehicle='" + theTypeOfVehicle + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", mdn='" + mdn + '\'' +
                ", iccid='" + iccid + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", partName='" + partName + '\'' +
                ", partNum='" + partNum + '\'' +
                ", imsi='" + imsi + '\'' +
                ", systemName='" + systemName + '\'' +
                ", vehicleConfig='" + vehicleConfig + '\'' +
                ", defaultKey='" + defaultKey + '\'' +
                '}';
    }
}
