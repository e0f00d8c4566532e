/*
 * Serializable description of one available software version: ids, names, explanation, latest
 * version, publish, end and server times, and a fee flag, all kept as raw Strings. Accessors only
 * read or assign the public fields, so any field never set is null, and callers parse times and
 * flags themselves.
 */
package app.update.model;

import java.io.Serializable;

public class SoftVersion implements Serializable{
    public String softNameDesc;
    public String softExplain;
    public String softId;
    public String versionDetailId;
    public String softName;
    /**
     * PublicSoft carries its version in versionNo, but this class carries it in latestVersion.
     * Both are plain text, so a String comparison orders them lexically, not numerically.
     */
    public String latestVersion;
    public String serverCurrentTime;
    public String publishTime;
    public String endTime;
    /**
     * The fee flag is a String, not a boolean, so its meaning depends on the text the caller
     * compares it with. It is null when absent.
     */
    public String isFee;

    public String getEndTime() {
        return endTime;
    }

    public String getIsFee() {
        return isFee;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public String getSoftExplain() {
        return softExplain;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    public String getSoftNameDesc() {
        return softNameDesc;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsFee(String isFee) {
        this.isFee = isFee;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    public void setSoftNameDesc(String softNameDesc) {
        this.softNameDesc = softNameDesc;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }
}
