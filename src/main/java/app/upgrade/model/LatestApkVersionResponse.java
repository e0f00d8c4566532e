/*
 * Response holder for the latest app package check. It carries an AppSoftMaxVersion, a CDN switch
 * and a CDN server string, and an md5 string, all stored and returned as given.
 */
package app.upgrade.model;

import app.net.BaseResponse;

/**
 * 返回
 */
public class LatestApkVersionResponse extends BaseResponse {
    /**
     * A fixed serial version id keeps serialized forms compatible while the field layout stays the
     * same.
     */
    public static final long serialVersionUID = -5394747854907447074L;

    /**
     * apk升级信息
     */
    public AppSoftMaxVersion appSoftSoftMaxVersion;

    /**
     * 是否打开CDN下载
     */
    public String isCDNWork;

    /**
     * CDN下载服务器
     */
    public String cdnAllURL;

    public String md5;

    public AppSoftMaxVersion getAppSoftSoftMaxVersion() {
        return appSoftSoftMaxVersion;
    }

    public String getCdnAllURL() {
        return cdnAllURL;
    }

    /**
     * isCDNWork is returned as raw text, not a boolean, so callers must read its value themselves.
     */
    public String getIsCDNWork() {
        return isCDNWork;
    }

    public String getMd5() {
        return md5;
    }

    public void setAppSoftSoftMaxVersion(AppSoftMaxVersion appSoftSoftMaxVersion) {
        this.appSoftSoftMaxVersion = appSoftSoftMaxVersion;
    }

    public void setCdnAllURL(String cdnAllURL) {
        this.cdnAllURL = cdnAllURL;
    }

    public void setIsCDNWork(String isCDNWork) {
        this.isCDNWork = isCDNWork;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // The text shows the version, CDN flag and CDN URL but leaves out md5.
        return "GetLatestApkVersionResponse{appSoftSoftMaxVersion=" + appSoftSoftMaxVersion + "isCDNWork=" + isCDNWork + "cdnAllURL=" + cdnAllURL + "}";
    }

}
