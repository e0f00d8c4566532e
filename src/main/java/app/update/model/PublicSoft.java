/*
 * Serializable record of one published software package: identifiers, version number, size,
 * descriptions and times, each held as a raw String with no parsing or checks. Fields are public
 * and the accessors only read or assign them, so values set directly and values set through
 * setters are interchangeable. A field never assigned stays null.
 */
package app.update.model;

import java.io.Serializable;

public class PublicSoft implements Serializable{
    public String lanId;
    public String serverCurrentTime;
    public String versionDetailId;
    public String remark;
    public String softId;
    /**
     * The version is kept as text, so comparing two versions as Strings orders them lexically:
     * "10.2" sorts before "9.1" because '1' is less than '9'.
     */
    public String versionNo;
    /**
     * The size is a String, so summing or comparing sizes means the caller must parse it first,
     * and parsing fails on null or non-numeric text.
     */
    public String fileSize;
    public String softExplain;
    /**
     * The update time is stored as given, with no parsing or time zone handling, so callers must
     * read the text format themselves.
     */
    public String softUpdateTime;
    public String softNameDesc;
    public String softName;

    public String getFileSize() {
        return fileSize;
    }

    public String getLanId() {
        return lanId;
    }

    public String getRemark() {
        return remark;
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

    public String getSoftUpdateTime() {
        return softUpdateTime;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
