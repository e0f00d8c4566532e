/*
 * Holds nine text values that describe one ECU entry. They cover its name, part number, Asm,
 * software, hardware and calibration identifiers, and supplier code. The fields keep capitalized
 * names, while the getters and setters expose them under bean names such as getCalPn and setSwPn.
 * No value is checked or derived here.
 */
package app.diag.dms.model;

import app.net.BaseBean;

public class VehicleDetail extends BaseBean {

    public String Asm;
    /**
     * The trailing 1 is part of the field name, so the accessors are getSoftWare1 and
     * getHardWare1. The class has no other numbered fields.
     */
    public String SoftWare1;
    public String CalVer;
    public String SwPn;
    public String SupplierCode;
    public String PartNumber;
    public String Ecu;
    public String CalPn;
    public String HardWare1;

    public String getAsm() {
        return Asm;
    }

    public void setAsm(String Asm) {
        this.Asm = Asm;
    }

    public String getSoftWare1() {
        return SoftWare1;
    }

    public void setSoftWare1(String SoftWare1) {
        this.SoftWare1 = SoftWare1;
    }

    public String getCalVer() {
        return CalVer;
    }

    public void setCalVer(String CalVer) {
        this.CalVer = CalVer;
    }

    public String getSwPn() {
        return SwPn;
    }

    public void setSwPn(String SwPn) {
        this.SwPn = SwPn;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String SupplierCode) {
        this.SupplierCode = SupplierCode;
    }

    public String getPartNumber() {
        return PartNumber;
    }

    public void setPartNumber(String PartNumber) {
        this.PartNumber = PartNumber;
    }

    public String getEcu() {
        return Ecu;
    }

    public void setEcu(String Ecu) {
        this.Ecu = Ecu;
    }

    public String getCalPn() {
        return CalPn;
    }

    public void setCalPn(String CalPn) {
        this.CalPn = CalPn;
    }

    public String getHardWare1() {
        return HardWare1;
    }

    public void setHardWare1(String HardWare1) {
        this.HardWare1 = HardWare1;
    }
}
