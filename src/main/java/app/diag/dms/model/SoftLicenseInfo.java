/*
 * Records the license details of one software item: ids, a name, a version number, a language id,
 * and three time values. Those are the last update time, the end of free use, and the server's
 * current time. All of them are Strings, so any date comparison or parsing has to happen
 * elsewhere. The class is Serializable with a fixed UID.
 */
package app.diag.dms.model;

import java.io.Serializable;

public class SoftLicenseInfo implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable while the field layout stays compatible.
     * Changing it makes stored objects fail to deserialize.
     */
    public static final long serialVersionUID = -5168556509543947207L;

    public String softId;
    public String softUpdateTime;
    public String lanId;
    public String versionNo;
    public String softPackageID;
    public String freeUseEndTime;
    public String softName;
    /**
     * The server's time is stored as text in the same record as freeUseEndTime. Nothing in this
     * class compares the two values.
     */
    public String serverCurrentTime;

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftUpdateTime() {
        return softUpdateTime;
    }

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getSoftPackageID() {
        return softPackageID;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public String getFreeUseEndTime() {
        return freeUseEndTime;
    }

    public void setFreeUseEndTime(String freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }
}
