/*
 * Holds one vehicle record returned by getCarInfo: identifiers and component serial numbers as
 * strings, a production date, a nested VehicleModel, and ecuList, the EcuInfo entries for that
 * vehicle. Every field is public. Each getter or setter reads or assigns its field directly, with
 * no copying or checks, so a list or Date obtained from a getter is the same object this record
 * keeps.
 */
package sky.offline.model;

import app.net.BaseBean;

import java.util.Date;
import java.util.List;

/**
 * 车辆信息
 */

public class VehicleInfo2 extends BaseBean {

    public String accessNumber;
    public String baseAddress;
    public String baseId;
    public String batteryPackNum;
    public String certificateNum;
    public String chargerNum;
    public String engineNum;
    public String gearboxNum;
    public String iccid;
    /**
     * id and vehicleModelId are ints that start at 0 on a new object, so an unset value reads as 0
     * and cannot be told apart from a real 0.
     */
    public int id;
    public String imsi;
    public String mac;
    public String motorControllerNum;
    public String motorNum;
    public String operatorName;
    public String productId;
    /**
     * This is the only Date field; every other scalar is a String or an int, so whatever fills
     * this object from the reply has to produce a Date for it.
     */
    public Date productionDate;
    public String terminalBrand;
    public String terminalId;
    public String terminalModel;
    public String terminalPartCode;
    public String terminalSoftwareVer;
    public String vcuNum;
    public String vehicleColor;
    /**
     * vehicleModel and vehicleModelId are set independently, and nothing here keeps the id equal
     * to vehicleModel.id, so code reading both should settle on one source.
     */
    public VehicleModel vehicleModel;
    public int vehicleModelId;
    public String verCode;
    public String vin;
    /**
     * Starts null on a new object and stays null unless it is set, so code iterating it needs a
     * null check. Each EcuInfo also carries its own vin, which nothing here keeps equal to this
     * record's vin.
     */
    public List<EcuInfo> ecuList;


    public String getAccessNumber() {
        return this.accessNumber;
    }

    public String getBaseAddress() {
        return this.baseAddress;
    }

    public String getBaseId() {
        return this.baseId;
    }

    public String getBatteryPackNum() {
        return this.batteryPackNum;
    }

    public String getCertificateNum() {
        return this.certificateNum;
    }

    public String getChargerNum() {
        return this.chargerNum;
    }

    /**
     * Returns the stored list itself, so adding, removing or editing entries through the result
     * changes this record.
     */
    public List<EcuInfo> getEcuList() {
        return this.ecuList;
    }


    public String getEngineNum() {
        return this.engineNum;
    }

    public String getGearboxNum() {
        return this.gearboxNum;
    }

    public String getIccid() {
        return this.iccid;
    }

    public int getId() {
        return this.id;
    }

    public String getImsi() {
        return this.imsi;
    }

    public String getMac() {
        return this.mac;
    }

    public String getMotorControllerNum() {
        return this.motorControllerNum;
    }

    public String getMotorNum() {
        return this.motorNum;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public String getProductId() {
        return this.productId;
    }


    /**
     * Returns the stored Date object, and java.util.Date is mutable, so calling setTime on the
     * result changes this record's production date.
     */
    public Date getProductionDate() {
        return this.productionDate;
    }


    public String getTerminalBrand() {
        return this.terminalBrand;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getTerminalModel() {
        return this.terminalModel;
    }

    public String getTerminalPartCode() {
        return this.terminalPartCode;
    }

    public String getTerminalSoftwareVer() {
        return this.terminalSoftwareVer;
    }

    public String getVcuNum() {
        return this.vcuNum;
    }

    public String getVehicleColor() {
        return this.vehicleColor;
    }

    public VehicleModel getVehicleModel() {
        return this.vehicleModel;
    }

    public int getVehicleModelId() {
        return this.vehicleModelId;
    }

    public String getVerCode() {
        return this.verCode;
    }

    public String getVin() {
        return this.vin;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public void setBaseAddress(String baseAddress) {
        this.baseAddress = baseAddress;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setBatteryPackNum(String batteryPackNum) {
        this.batteryPackNum = batteryPackNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public void setChargerNum(String chargerNum) {
        this.chargerNum = chargerNum;
    }
    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * through getEcuList.
     */
    public void setEcuList(List<EcuInfo> ecuList) {
        this.ecuList = ecuList;
    }


    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setGearboxNum(String gearboxNum) {
        this.gearboxNum = gearboxNum;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMotorControllerNum(String motorControllerNum) {
        this.motorControllerNum = motorControllerNum;
    }

    public void setMotorNum(String motorNum) {
        this.motorNum = motorNum;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so the caller and this record share it.
     */
    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public void setTerminalBrand(String terminalBrand) {
        this.terminalBrand = terminalBrand;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public void setTerminalPartCode(String terminalPartCode) {
        this.terminalPartCode = terminalPartCode;
    }

    public void setTerminalSoftwareVer(String terminalSoftwareVer) {
        this.terminalSoftwareVer = terminalSoftwareVer;
    }

    public void setVcuNum(String vcuNum) {
        this.vcuNum = vcuNum;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public void setVehicleModel(VehicleModel vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleModelId(int vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

}
