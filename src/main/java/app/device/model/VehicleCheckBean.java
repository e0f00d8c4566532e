/*
 * Holds seventeen vehicle-check answers as strings on a SocketBaseMessage, one field per checked
 * area plus OutResult, each with its own getter and setter. Every field starts as "0" and the
 * no-argument constructor changes nothing, so a freshly built message carries "0" for every item
 * until setters run. No checks or conversions are made, and any string, null included, is stored
 * as given.
 */
package app.device.model;

import app.diag.socket.SocketBaseMessage;

/**
 * 主机检查参数
 */
public class VehicleCheckBean extends SocketBaseMessage {

    /**
     * Because of the "0" defaults, a getter returns "0", not null, for any field that no setter
     * has touched.
     */
    public String mechanicsStatus = "0";
    public String epcdStatus = "0";//状况
    public String burnOilOrSmokeStatus = "0";//状况
    public String cvsStatus = "0";//状况
    public String fscsStatus = "0";//状况
    public String vehiclesInstrumentStatus = "0";//状况
    public String mechanicalFaults = "0";//状况
    /**
     * Field names keep their irregular capitals, VIAndESstatus here and OutResult below, and the
     * accessors follow them as getVIAndESstatus and getOutResult.
     */
    public String VIAndESstatus = "0";//状况
    public String liquidLeakageStatus = "0";//状况
    /**
     * hasOBDSystem and isInterrupted are strings, not booleans, so their accessors are
     * getHasOBDSystem and getIsInterrupted, and their values compare as strings, for example
     * "0".equals(value).
     */
    public String hasOBDSystem = "0";//状况
    public String tirePressureStatus = "0";//状况
    public String tireStatus = "0";//状况
    public String accessoryStatus = "0";//状况
    public String isInterrupted = "0";//状况
    public String mailboxAndProducts = "0";//状况
    public String workingCondition = "0";//状况
    public String OutResult = "0";

    /**
     * Initial values come from the field initializers above, which run before this empty body.
     */
    public VehicleCheckBean() {
    }


    public String getAccessoryStatus() {
        return accessoryStatus;
    }

    public String getBurnOilOrSmokeStatus() {
        return burnOilOrSmokeStatus;
    }

    public String getCvsStatus() {
        return cvsStatus;
    }

    public String getEpcdStatus() {
        return epcdStatus;
    }

    public String getFscsStatus() {
        return fscsStatus;
    }

    public String getHasOBDSystem() {
        return hasOBDSystem;
    }

    public String getIsInterrupted() {
        return isInterrupted;
    }

    public String getLiquidLeakageStatus() {
        return liquidLeakageStatus;
    }

    public String getMailboxAndProducts() {
        return mailboxAndProducts;
    }

    public String getMechanicalFaults() {
        return mechanicalFaults;
    }

    public String getMechanicsStatus() {
        return mechanicsStatus;
    }

    public String getOutResult() {
        return OutResult;
    }

    public String getTirePressureStatus() {
        return tirePressureStatus;
    }

    public String getTireStatus() {
        return tireStatus;
    }

    public String getVIAndESstatus() {
        return VIAndESstatus;
    }

    public String getVehiclesInstrumentStatus() {
        return vehiclesInstrumentStatus;
    }

    public String getWorkingCondition() {
        return workingCondition;
    }

    public void setAccessoryStatus(String accessoryStatus) {
        this.accessoryStatus = accessoryStatus;
    }

    public void setBurnOilOrSmokeStatus(String burnOilOrSmokeStatus) {
        this.burnOilOrSmokeStatus = burnOilOrSmokeStatus;
    }

    public void setCvsStatus(String cvsStatus) {
        this.cvsStatus = cvsStatus;
    }

    public void setEpcdStatus(String epcdStatus) {
        this.epcdStatus = epcdStatus;
    }

    public void setFscsStatus(String fscsStatus) {
        this.fscsStatus = fscsStatus;
    }

    public void setHasOBDSystem(String hasOBDSystem) {
        this.hasOBDSystem = hasOBDSystem;
    }

    public void setIsInterrupted(String isInterrupted) {
        this.isInterrupted = isInterrupted;
    }

    public void setLiquidLeakageStatus(String liquidLeakageStatus) {
        this.liquidLeakageStatus = liquidLeakageStatus;
    }

    public void setMailboxAndProducts(String mailboxAndProducts) {
        this.mailboxAndProducts = mailboxAndProducts;
    }

    public void setMechanicalFaults(String mechanicalFaults) {
        this.mechanicalFaults = mechanicalFaults;
    }

    public void setMechanicsStatus(String mechanicsStatus) {
        this.mechanicsStatus = mechanicsStatus;
    }

    /**
     * No this. is needed here because the parameter outResult differs in case from the field
     * OutResult.
     */
    public void setOutResult(String outResult) {
        OutResult = outResult;
    }

    public void setTirePressureStatus(String tirePressureStatus) {
        this.tirePressureStatus = tirePressureStatus;
    }

    public void setTireStatus(String tireStatus) {
        this.tireStatus = tireStatus;
    }

    public void setVIAndESstatus(String VIAndESstatus) {
        this.VIAndESstatus = VIAndESstatus;
    }

    public void setVehiclesInstrumentStatus(String vehiclesInstrumentStatus) {
        this.vehiclesInstrumentStatus = vehiclesInstrumentStatus;
    }

    public void setWorkingCondition(String workingCondition) {
        this.workingCondition = workingCondition;
    }
}
