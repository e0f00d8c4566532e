/*
 * Parameters describing a user, a vehicle and one part: the part's numbers, its system-side and
 * OEM-side software and hardware versions, vendor code and production date, plus an update flag
 * and three separate version strings. All fields are public with plain accessors, and nothing here
 * validates or defaults them. toString renders every field on a single line.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class FileRequestParam implements Serializable {

    /**
     * userid and vin are plain strings; nothing here checks their format or length.
     */
    public String userid;
    public String vin;
    public String partnum;
    public String softnum;
    public String hardnum;
    public String sysname;
    /**
     * System-side and OEM-side versions are kept apart for both software and hardware, giving four
     * independent strings.
     */
    public String softver_sys;
    public String hardver_sys;
    public String softver_oem;
    public String hardver_oem;
    public String vendorcode;
    public String prodate;
    /**
     * The only primitive field: it defaults to 0 when never set, and toString prints it without
     * quotes.
     */
    public int updateflag;
    /**
     * softversion, flashversion and apkversion are three separate strings; none of them is derived
     * from the sysname or version fields above.
     */
    public String softversion;
    public String flashversion;
    public String apkversion;

    public String getApkversion() {
        return apkversion;
    }

    public String getFlashversion() {
        return flashversion;
    }

    public String getSoftversion() {
        return softversion;
    }

    public String getHardnum() {
        return hardnum;
    }

    public String getHardver_oem() {
        return hardver_oem;
    }

    public String getHardver_sys() {
        return hardver_sys;
    }

    public String getPartnum() {
        return partnum;
    }

    public String getProdate() {
        return prodate;
    }

    public String getSoftnum() {
        return softnum;
    }

    public String getSoftver_oem() {
        return softver_oem;
    }

    public String getSoftver_sys() {
        return softver_sys;
    }

    public String getSysname() {
        return sysname;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public String getUserid() {
        return userid;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public String getVin() {
        return vin;
    }

    public void setApkversion(String apkversion) {
        this.apkversion = apkversion;
    }

    public void setFlashversion(String flashversion) {
        this.flashversion = flashversion;
    }

    public void setHardnum(String hardnum) {
        this.hardnum = hardnum;
    }

    public void setHardver_oem(String hardver_oem) {
        this.hardver_oem = hardver_oem;
    }

    public void setHardver_sys(String hardver_sys) {
        this.hardver_sys = hardver_sys;
    }

    public void setPartnum(String partnum) {
        this.partnum = partnum;
    }

    public void setProdate(String prodate) {
        this.prodate = prodate;
    }

    public void setSoftnum(String softnum) {
        this.softnum = softnum;
    }

    public void setSoftver_oem(String softver_oem) {
        this.softver_oem = softver_oem;
    }

    public void setSoftver_sys(String softver_sys) {
        this.softver_sys = softver_sys;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Concatenates every field in declaration order and wraps each string in single quotes. A null
     * string prints as the word null inside the quotes, so userid null and vin "ABC" give
     * FileRequestParam{userid='null', vin='ABC', ... The int updateflag is unquoted, for example
     * updateflag=0 when unset.
     */
    @Override
    public String toString() {
        return "FileRequestParam{" +
                "userid='" + userid + '\'' +
                ", vin='" + vin + '\'' +
                ", partnum='" + partnum + '\'' +
                ", softnum='" + softnum + '\'' +
                ", hardnum='" + hardnum + '\'' +
                ", sysname='" + sysname + '\'' +
                ", softver_sys='" + softver_sys + '\'' +
                ", hardver_sys='" + hardver_sys + '\'' +
                ", softver_oem='" + softver_oem + '\'' +
                ", hardver_oem='" + hardver_oem + '\'' +
                ", vendorcode='" + vendorcode + '\'' +
                ", prodate='" + prodate + '\'' +
                ", updateflag=" + updateflag +
                ", softversion='" + softversion + '\'' +
                ", flashversion='" + flashversion + '\'' +
                ", apkversion='" + apkversion + '\'' +
                '}';
    }
}
