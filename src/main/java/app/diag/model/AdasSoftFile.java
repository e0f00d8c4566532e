package app.diag.model;

import android.content.Context;

import app.http2.DownloadParam;
import app.core.http.RequestParams;
import app.net.BaseBean;
import app.util5.PathUtils;

public class AdasSoftFile extends BaseBean {

    public String curSoftPackageId;//当前软件包编号
    public String refSoftPackageIds;//参考软件包编号
    public int adasConfFileDetailId;
    public int adasConfFileId;
    public String adasConfFileName;
    public String lanId;
    public String softDesc;
    public String md5Sign;
    /**
     * fileSize is an int, so it can't hold a size above Integer.MAX_VALUE bytes; it is passed to
     * DownloadParam unchanged.
     */
    public int fileSize;
    public int adasProductPlatformId;
    public String confFileVersionNo;
    public String adasProductPlatform;
    public String adasAlias;
    public String adasPicUrl;
    public int adasApplicationType;
    public int adasSequenceNumber;
    public String adasManufacturer;
    /**
     * Starts true, so a new entry counts as selected until setChecked(false) is called.
     */
    public boolean checked = true;
    public int progress;
    public volatile Integer state = 0; // 下载状态
    public String fileName;//下载文件名
    public String serialNo;//序列号
    public String downloadUrl;//软件的下载路径
    public String localMaxVersion;//本地最高版本
    public int localFlag;//本地标志


    public String getCurSoftPackageId() {
        return curSoftPackageId;
    }

    public void setCurSoftPackageId(String curSoftPackageId) {
        this.curSoftPackageId = curSoftPackageId;
    }

    public String getRefSoftPackageIds() {
        return refSoftPackageIds;
    }

    public void setRefSoftPackageIds(String refSoftPackageIds) {
        this.refSoftPackageIds = refSoftPackageIds;
    }

    public int getAdasConfFileDetailId() {
        return adasConfFileDetailId;
    }

    public void setAdasConfFileDetailId(int adasConfFileDetailId) {
        this.adasConfFileDetailId = adasConfFileDetailId;
    }

    public int getAdasConfFileId() {
        return adasConfFileId;
    }

    public void setAdasConfFileId(int adasConfFileId) {
        this.adasConfFileId = adasConfFileId;
    }

    public String getAdasConfFileName() {
        return adasConfFileName;
    }

    public void setAdasConfFileName(String adasConfFileName) {
        this.adasConfFileName = adasConfFileName;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getSoftDesc() {
        return softDesc;
    }

    public void setSoftDesc(String softDesc) {
        this.softDesc = softDesc;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getAdasProductPlatformId() {
        return adasProductPlatformId;
    }

    public void setAdasProductPlatformId(int adasProductPlatformId) {
        this.adasProductPlatformId = adasProductPlatformId;
    }

    public String getConfFileVersionNo() {
        return confFileVersionNo;
    }

    public void setConfFileVersionNo(String confFileVersionNo) {
        this.confFileVersionNo = confFileVersionNo;
    }

    public String getAdasProductPlatform() {
        return adasProductPlatform;
    }

    public void setAdasProductPlatform(String adasProductPlatform) {
        this.adasProductPlatform = adasProductPlatform;
    }

    public String getAdasAlias() {
        return adasAlias;
    }

    public void setAdasAlias(String adasAlias) {
        this.adasAlias = adasAlias;
    }

    public String getAdasPicUrl() {
        return adasPicUrl;
    }

    public void setAdasPicUrl(String adasPicUrl) {
        this.adasPicUrl = adasPicUrl;
    }

    public int getAdasApplicationType() {
        return adasApplicationType;
    }

    public void setAdasApplicationType(int adasApplicationType) {
        this.adasApplicationType = adasApplicationType;
    }

    public int getAdasSequenceNumber() {
        return adasSequenceNumber;
    }

    public void setAdasSequenceNumber(int adasSequenceNumber) {
        this.adasSequenceNumber = adasSequenceNumber;
    }

    public String getAdasManufacturer() {
        return adasManufacturer;
    }

    public void setAdasManufacturer(String adasManufacturer) {
        this.adasManufacturer = adasManufacturer;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalMaxVersion() {
        return localMaxVersion;
    }

    public void setLocalMaxVersion(String localMaxVersion) {
        this.localMaxVersion = localMaxVersion;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    /**
     * Returns a new DownloadParam on each call but also changes this object, so calling it again
     * sets state and progress back to 0.
     */
    public DownloadParam toDownloadParam(Context context) {
        DownloadParam downloadParam = new DownloadParam();

        // fileName is set first from the derived name, so the entry and the DownloadParam carry
        // the same file name.
        setFileName(getDownloadFileName());
        setState(0);
        setProgress(0);

        downloadParam.setContext(context);
        downloadParam.setRequestParams(buildRequestParams());
        // The name is derived again rather than read from fileName; both give the same result
        // while the source fields stay unchanged.
        downloadParam.setFileName(getDownloadFileName());
        downloadParam.setFileSize(getFileSize());
        downloadParam.setUrl(getDownloadUrl());
        // Status 0 here matches the state 0 just set on the entry.
        downloadParam.setStatus(0);
        downloadParam.setVersion(getConfFileVersionNo());
        downloadParam.setSavePath(PathUtils.getSavePath());
        downloadParam.setMd5(getMd5Sign());
        // The int detail id becomes the string id, e.g. 42 becomes "42", the same value sent as
        // adasConfFileDetailId in the request params.
        downloadParam.setId(String.valueOf(getAdasConfFileDetailId()));
        return downloadParam;
    }

    /**
     * Joins package id, version, alias and language id with underscores and turns each dot in the
     * version into an underscore. For example, "P1", "2.0.1", "X" and "EN" give
     * "P1_2_0_1_X_EN.zip". A null package id, alias or lanId is written as "null" by string
     * concatenation, while a null version throws NullPointerException at replace.
     */
    public String getDownloadFileName() {
        String version = getConfFileVersionNo().replace(".", "_");
        return getCurSoftPackageId() + "_" + version + "_" + getAdasAlias() + "_" + getLanId() + ".zip";
    }

    /**
     * final, so a subclass can't change these two request fields. serialNo is put as it stands,
     * and the int detail id as its decimal string.
     */
    public final RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        params.put("adasConfFileDetailId", String.valueOf(adasConfFileDetailId));
        return params;
    }

    @Override
    public String toString() {
        return "AdasSoftFileBean{" +
                "curSoftPackageId='" + curSoftPackageId + '\'' +
                ", refSoftPackageIds='" + refSoftPackageIds + '\'' +
                ", adasConfFileDetailId=" + adasConfFileDetailId +
                ", adasConfFileId=" + adasConfFileId +
                ", adasConfFileName='" + adasConfFileName + '\'' +
                ", lanId='" + lanId + '\'' +
                ", softDesc='" + softDesc + '\'' +
                ", md5Sign='" + md5Sign + '\'' +
                ", fileSize=" + fileSize +
                ", adasProductPlatformId=" + adasProductPlatformId +
                ", confFileVersionNo='" + confFileVersionNo + '\'' +
                ", adasProductPlatform='" + adasProductPlatform + '\'' +
                ", adasAlias='" + adasAlias + '\'' +
                ", adasPicUrl='" + adasPicUrl + '\'' +
                ", adasApplicationType=" + adasApplicationType +
                ", adasSequenceNumber=" + adasSequenceNumber +
                ", adasManufacturer='" + adasManufacturer + '\'' +
                ", checked=" + checked +
                ", progress=" + progress +
                ", state=" + state +
                ", fileName='" + fileName + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", localMaxVersion='" + localMaxVersion + '\'' +
                ", localFlag=" + localFlag +
                '}';
    }
}
