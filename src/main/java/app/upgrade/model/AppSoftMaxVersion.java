package app.upgrade.model;

/**
 * The newest version of the app's own package: its version number and the version detail id
 * that names its download.
 */
public class AppSoftMaxVersion {
    public String versionNo;
    public String versionDetailId;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }
}
