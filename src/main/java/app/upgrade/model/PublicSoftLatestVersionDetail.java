package app.upgrade.model;

import app.net.BaseBean;

/** The latest version of one public (tool) package, as the upgrade server returns it. */
public class PublicSoftLatestVersionDetail extends BaseBean {
    public long pubVersionDetailId;
    public String softName;
    public String softPackageID;
    public String versionNo;
    public String lanId;
    public String remark;
    public long fileSize;

    public long getPubVersionDetailId() {
        return pubVersionDetailId;
    }

    public void setPubVersionDetailId(long pubVersionDetailId) {
        this.pubVersionDetailId = pubVersionDetailId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftPackageID() {
        return softPackageID;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
