/*
 * Holds registration data for a diagnostic device, including dealer and serial codes, dates,
 * software versions and a list of SoftwareLicense details. Fields are public with capitalized
 * names, each with a plain getter and setter, and the class is Serializable with a fixed
 * serialVersionUID.
 */
package app.diag.dms.model;

import java.io.Serializable;
import java.util.List;

public class VehicleInfo2 implements Serializable {
    /**
     * 经销商编号
     **/
    public String DealerCode;

    /**
     * 硬件采购日期
     **/
    public String HardWarePurDate;

    /**
     * 登记日期
     **/
    public String RegistrationDate;

    /**
     * 序列号
     **/
    public String SerialCode;

    /**
     * 应用层软件版本
     **/
    public String AppSoftWareVer;

    /**
     * 下位机软件版本
     **/
    public String LowerComputerVer;

    /**
     * May be null until set; the getter returns the stored list itself.
     */
    public List<SoftwareLicense> Detail;

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }

    /**
     * Dates are kept as text; nothing here parses or checks their format.
     */
    public String getHardWarePurDate() {
        return HardWarePurDate;
    }

    public void setHardWarePurDate(String hardWarePurDate) {
        HardWarePurDate = hardWarePurDate;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    public String getSerialCode() {
        return SerialCode;
    }

    public void setSerialCode(String serialCode) {
        SerialCode = serialCode;
    }

    public String getAppSoftWareVer() {
        return AppSoftWareVer;
    }

    public void setAppSoftWareVer(String appSoftWareVer) {
        AppSoftWareVer = appSoftWareVer;
    }

    public String getLowerComputerVer() {
        return LowerComputerVer;
    }

    public void setLowerComputerVer(String lowerComputerVer) {
        LowerComputerVer = lowerComputerVer;
    }

    public List<SoftwareLicense> getDetail() {
        return Detail;
    }

    public void setDetail(List<SoftwareLicense> detail) {
        Detail = detail;
    }

    /**
     * Fixed, so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 3809190294130384761L;

}
