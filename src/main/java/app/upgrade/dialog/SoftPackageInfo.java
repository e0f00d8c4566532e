/*
 * Plain serializable holder for one software package's serial number, version number, language id
 * and package id, filled through either constructor or the setters.
 */
package app.upgrade.dialog;

import java.io.Serializable;

public class SoftPackageInfo implements Serializable {
    public  String serialNo;
    /**
     * Gson writes these fields under exactly these names when requestVersionDetails builds its
     * JSON, so renaming one changes what the server receives.
     */
    public String versionNo, lanId,  softPackageId;

    public SoftPackageInfo() {

    }

    public SoftPackageInfo(String serialNo, String versionNo, String lanId, String softPackageId) {
        this.serialNo = serialNo;
        this.versionNo = versionNo;
        this.lanId = lanId;
        this.softPackageId = softPackageId;
    }

    public String getLanId() {
        return lanId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
