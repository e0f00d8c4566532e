/*
 * Holds one version record and defines equality by content. Two instances are equal when
 * softPackageId, serialNo and versionNo match, while id, downloaded and languageList are ignored.
 * equals and hashCode use the same three fields, so instances behave consistently as keys in
 * hash-based collections.
 */
package app.car;

/**
 * POJO for car version
 */
public class CarVersion {

    public Long id;

    public String serialNo;

    public String softPackageId;

    public String versionNo;

    public Boolean downloaded;

    public String languageList;

    public CarVersion(Long id, String serialNo, String softPackageId,
            String versionNo, Boolean downloaded, String languageList) {
        this.id = id;
        this.serialNo = serialNo;
        this.softPackageId = softPackageId;
        this.versionNo = versionNo;
        this.downloaded = downloaded;
        this.languageList = languageList;
    }

    public CarVersion() {
    }

    public Long getId() {
        return this.id;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanguageList(String languageList) {
        this.languageList = languageList;
    }

    public Boolean getDownloaded() {
        return this.downloaded;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getLanguageList() {
        return this.languageList;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getSoftPackageId() {
        return this.softPackageId;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    /**
     * Compare logic for the CarVersion, if the softPackageId & serialNo & versionNo are equal, means the version equals.
     */
    @Override
    public boolean equals(Object obj) {
        // The other object's three values are dereferenced, so they must be non-null. A null value
        // on this side only makes String.equals return false.
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof CarVersion) {
            return ((CarVersion) obj).getSoftPackageId().equals(softPackageId)
                    && ((CarVersion) obj).getSerialNo().equals(this.getSerialNo())
                    && ((CarVersion) obj).getVersionNo().equals(this.getVersionNo());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the three String hash codes, and int overflow simply wraps around. For example,
        // "a", "b" and "c" give 97 + 98 + 99 = 294. The sum ignores which field holds which value,
        // so swapped values collide. All three fields must be non-null here.
        return this.getSoftPackageId().hashCode() + this.getSerialNo().hashCode() + this.getVersionNo().hashCode();
    }

    @Override
    public String toString() {
        // Lists every field except downloaded.
        return "CarVersion [id=" + id + ", serialNo=" + serialNo + ", softPackageId=" + softPackageId + ", versionNo=" + versionNo + ", languageList=" + languageList + "]";
    }
}
