/*
 * Holds two software package IDs, zy and ty. Each getter trims the stored value in place before
 * returning it.
 */
package app.ecu.model;

import android.text.TextUtils;

public class ZyAndTyInfo {

    public String zySoftPackageId;
    public String tySoftPackageId;


    public String getTySoftPackageId() {
        // The trim is written back to the field, so toString shows trimmed text only after a
        // getter has run. Null and empty values are left as they are.
        if (!TextUtils.isEmpty(tySoftPackageId)) {
            tySoftPackageId = tySoftPackageId.trim();
        }
        return tySoftPackageId;
    }

    public void setTySoftPackageId(String tySoftPackageId) {
        this.tySoftPackageId = tySoftPackageId;
    }

    public String getZySoftPackageId() {
        if (!TextUtils.isEmpty(zySoftPackageId)) {
            zySoftPackageId = zySoftPackageId.trim();
        }
        return zySoftPackageId;
    }

    public void setZySoftPackageId(String zySoftPackageId) {
        this.zySoftPackageId = zySoftPackageId;
    }

    @Override
    public String toString() {
        return "ZyAndTyInfo{" +
                "zySoftPackageId='" + zySoftPackageId + '\'' +
                ", tySoftPackageId='" + tySoftPackageId + '\'' +
                '}';
    }
}
