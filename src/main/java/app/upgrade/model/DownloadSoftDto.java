package app.upgrade.model;

import java.io.Serializable;

/**
 * One file to download in an upgrade: a soft or one of its divisions, with where to fetch it,
 * what it is, for which serial number, and how far the download got.
 */
public class DownloadSoftDto implements Serializable {
    private String softId;
    private String softName;
    private String softPackageId;
    private String parentSoftPackageId;
    private String baseSoftPackageId;
    private String versionNo;
    private String maxOldVersion;
    private String versionDetailId;
    private String mainVersionDetailId;
    private String sysFuncId;
    private String refType;
    private String lanId;
    private String serialNo;
    private String orderSn;
    private String isFee;
    private String freeUseEndTime;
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
    private boolean haveDivisions;
    private java.util.List<DiagSoftSubPack> carDivisionSoftDtoList;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getParentSoftPackageId() {
        return parentSoftPackageId;
    }

    public void setParentSoftPackageId(String parentSoftPackageId) {
        this.parentSoftPackageId = parentSoftPackageId;
    }

    public String getBaseSoftPackageId() {
        return baseSoftPackageId;
    }

    public void setBaseSoftPackageId(String baseSoftPackageId) {
        this.baseSoftPackageId = baseSoftPackageId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getMaxOldVersion() {
        return maxOldVersion;
    }

    public void setMaxOldVersion(String maxOldVersion) {
        this.maxOldVersion = maxOldVersion;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public String getMainVersionDetailId() {
        return mainVersionDetailId;
    }

    public void setMainVersionDetailId(String mainVersionDetailId) {
        this.mainVersionDetailId = mainVersionDetailId;
    }

    public String getSysFuncId() {
        return sysFuncId;
    }

    public void setSysFuncId(String sysFuncId) {
        this.sysFuncId = sysFuncId;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getIsFee() {
        return isFee;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public String getFreeUseEndTime() {
        return freeUseEndTime;
    }

    public void setFreeUseEndTime(String freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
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

    public boolean isHaveDivisions() {
        return haveDivisions;
    }

    public void setHaveDivisions(boolean haveDivisions) {
        this.haveDivisions = haveDivisions;
    }

    public java.util.List<DiagSoftSubPack> getCarDivisionSoftDtoList() {
        return carDivisionSoftDtoList;
    }

    public void setCarDivisionSoftDtoList(java.util.List<DiagSoftSubPack> carDivisionSoftDtoList) {
        this.carDivisionSoftDtoList = carDivisionSoftDtoList;
    }
}
