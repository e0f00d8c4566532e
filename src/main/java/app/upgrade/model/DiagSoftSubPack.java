package app.upgrade.model;

import java.io.Serializable;

/**
 * One division (sub-package) of a diagnostic soft: what the server tells about it (key, names,
 * version, file, address) and its state in the upgrade list.
 */
public class DiagSoftSubPack implements Serializable {
    private String softPackageId;
    private String softSubPackKey;
    private String spfId;
    private String spfNameDesc;
    private String spfDesc;
    private String vNum;
    private String maxOldVersion;
    private String fileName;
    private long fileSize;
    private String md5;
    private String url;
    private String cdnAllURL;
    private Integer state;
    private int progress;
    private int type;
    private boolean checked;
    private boolean must;

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getSoftSubPackKey() {
        return softSubPackKey;
    }

    public void setSoftSubPackKey(String softSubPackKey) {
        this.softSubPackKey = softSubPackKey;
    }

    public String getSpfId() {
        return spfId;
    }

    public void setSpfId(String spfId) {
        this.spfId = spfId;
    }

    public String getSpfNameDesc() {
        return spfNameDesc;
    }

    public void setSpfNameDesc(String spfNameDesc) {
        this.spfNameDesc = spfNameDesc;
    }

    public String getSpfDesc() {
        return spfDesc;
    }

    public void setSpfDesc(String spfDesc) {
        this.spfDesc = spfDesc;
    }

    public String getvNum() {
        return vNum;
    }

    public void setvNum(String vNum) {
        this.vNum = vNum;
    }

    public String getMaxOldVersion() {
        return maxOldVersion;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCdnAllURL() {
        return cdnAllURL;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }
}
