/*
 * Holds one soft conf record as four public strings with pass-through getters and setters. Even
 * the id and the upload time stay text, so callers must parse them; no setter trims or checks its
 * input.
 */
package app.upgrade.model;

import app.net.BaseBean;

public class SoftConfInfo extends BaseBean {
    public String softConfCode;
    /**
     * A String here, while SoftDetailInfo keeps softConfId as an int, so matching the two needs a
     * conversion.
     */
    public String softConfId;
    public String softConfName;
    public String uploadTime;

    public String getSoftConfCode() {
        return softConfCode;
    }

    public String getSoftConfId() {
        return softConfId;
    }

    public String getSoftConfName() {
        return softConfName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setSoftConfCode(String softConfCode) {
        this.softConfCode = softConfCode;
    }

    public void setSoftConfId(String softConfId) {
        this.softConfId = softConfId;
    }

    public void setSoftConfName(String softConfName) {
        this.softConfName = softConfName;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
