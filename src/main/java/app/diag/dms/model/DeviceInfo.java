/*
 * Serializable record for one device: an item code, a serial number, hardware purchase and
 * registration dates kept as plain strings, and a list of SoftLicenseInfo software entries. Every
 * field is public and also has a getter and setter, so callers may use either route to the same
 * value.
 */
package app.diag.dms.model;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {

    /**
     * Fixed so that serialized DeviceInfo objects stay readable across builds; changing it makes
     * previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 4317584561972286789L;

    public String code;//货号

    //序列号
    public String serialNo;

    public String getCode() {
        return code;
    }

    //硬件购买时间
    public String hardWarePurDate;

    //注册日期
    public String registrationDate;

    public String getHardWarePurDate() {
        return hardWarePurDate;
    }

    //软件列表
    public List<SoftLicenseInfo> infos;

    public List<SoftLicenseInfo> getInfos() {
        return infos;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHardWarePurDate(String hardWarePurDate) {
        this.hardWarePurDate = hardWarePurDate;
    }

    /**
     * Stores the reference it is given, so later changes to that list show up in this object.
     */
    public void setInfos(List<SoftLicenseInfo> infos) {
        this.infos = infos;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
