/*
 * Holds one car division record of eight values: a numeric id, two package ids, version data, a
 * downloaded flag, a path and a serial number. It has no logic. Values go in through the all-args
 * constructor, the setters or direct writes to the public fields, and they come out through the
 * getters or the fields. Nothing is validated, so any field may be null.
 */
package app.car;

/**
 * POJO for car division related data
 */
public class CarDivision {

    /**
     * Boxed Long, so it stays null after the no-arg constructor and getDivisionId can return null.
     */
    public Long divisionId;

    public String divisionSoftPackageId;

    public String baseSoftPackageId;
    public String maxVersion;
    /**
     * Held as one plain string that this class neither splits nor checks, so its layout is up to
     * callers.
     */
    public String versionList;

    /**
     * Boxed Boolean with three states (true, false, or null when never set), so unboxing a null
     * into a boolean throws NullPointerException.
     */
    public Boolean downloaded;

    public String vehiclePath;

    public String serialNo;

    public CarDivision(Long divisionId, String divisionSoftPackageId,
            String baseSoftPackageId, String maxVersion, String versionList,
            Boolean downloaded, String vehiclePath, String serialNo) {
        this.divisionId = divisionId;
        this.divisionSoftPackageId = divisionSoftPackageId;
        this.baseSoftPackageId = baseSoftPackageId;
        this.maxVersion = maxVersion;
        this.versionList = versionList;
        this.downloaded = downloaded;
        this.vehiclePath = vehiclePath;
        this.serialNo = serialNo;
    }

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public CarDivision() {
    }

    public String getBaseSoftPackageId() {
        return this.baseSoftPackageId;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDivisionId(Long divisionId) {
        this.divisionId = divisionId;
    }

    public void setBaseSoftPackageId(String baseSoftPackageId) {
        this.baseSoftPackageId = baseSoftPackageId;
    }

    public String getDivisionSoftPackageId() {
        return this.divisionSoftPackageId;
    }

    public void setDivisionSoftPackageId(String divisionSoftPackageId) {
        this.divisionSoftPackageId = divisionSoftPackageId;
    }

    public Boolean getDownloaded() {
        return this.downloaded;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public Long getDivisionId() {
        return this.divisionId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getMaxVersion() {
        return this.maxVersion;
    }

    public void setVehiclePath(String vehiclePath) {
        this.vehiclePath = vehiclePath;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    public String getVehiclePath() {
        return this.vehiclePath;
    }

    public String getVersionList() {
        return this.versionList;
    }

    /**
     * Labels differ from field names: divisionId prints as id, maxVersion as maxversion,
     * versionList as versionlist and downloaded as isDownload. Strings are single-quoted, so a
     * null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "CarDivision{" + "id=" + divisionId + ", divisionSoftPackageId='" + divisionSoftPackageId + '\'' + ", baseSoftPackageId='" + baseSoftPackageId + '\''
                + ", maxversion='" + maxVersion + '\'' + ", versionlist='" + versionList + '\'' + ", isDownload=" + downloaded + ", vehiclePath='" + vehiclePath + '\''
                + ", serialNo='" + serialNo + '\'' + '}';
    }

}
