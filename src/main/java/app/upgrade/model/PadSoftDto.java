/*
 * BaseBean subtype describing one software entry entirely in strings: ids, package id, language
 * id, name, version, explanatory text and a server time value. The accessors read and write the
 * public fields with no parsing, so numeric-looking ids and the time keep whatever format the
 * setter received.
 */
package app.upgrade.model;

import app.net.BaseBean;

public class PadSoftDto extends BaseBean {
    public String lanId;
    /**
     * Kept as text; nothing here converts it to a date or compares it.
     */
    public String serverCurrentTime;
    public String softExplain;
    /**
     * PackageDetailDto holds softId as an int, but here it is a String, so moving ids between the
     * two needs an explicit conversion.
     */
    public String softId;
    public String softName;
    public String softPackageID;
    public String versionNo;

    public String getLanId() {
        return this.lanId;
    }

    public String getServerCurrentTime() {
        return this.serverCurrentTime;
    }

    public String getSoftExplain() {
        return this.softExplain;
    }

    public String getSoftId() {
        return this.softId;
    }

    public String getSoftName() {
        return this.softName;
    }

    public String getSoftPackageID() {
        return this.softPackageID;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    public void setSoftExplain(String softExplain) {
        this.softExplain = softExplain;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * serverCurrentTime is not printed, and the label reads X431PadSoftDTO rather than this
     * class's name.
     */
    public String toString() {
        return "X431PadSoftDTO{softId='" + this.softId + '\'' + ", softPackageID='" + this.softPackageID + '\'' + ", softName='" + this.softName + '\'' + ", lanId='" + this.lanId + '\'' + ", versionNo='" + this.versionNo + '\'' + ", softExplain='" + this.softExplain + '\'' + '}';
    }
}
