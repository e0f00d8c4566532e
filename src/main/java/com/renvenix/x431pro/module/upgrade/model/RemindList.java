/*
 * Holds one software version's release notes: name, version number, language id, outline, new
 * functions, optimizations and bug repairs, plus records of who created and updated it and when.
 * Each field is public and also has a getter and setter. The class is `Parcelable`, and the parcel
 * order differs from the field declaration order, so `writeToParcel` and the Parcel constructor
 * must list the fields in exactly the same sequence.
 */
package com.renvenix.x431pro.module.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.BaseBean;

public class RemindList extends BaseBean implements Parcelable {

    /**
     * Every field is a String, including the dates and ids, so no parsing happens here.
     */
    public String id;
    public String createBy;
    public String createDate;
    public String updateBy;
    public String updateDate;
    public String outline;
    public String newFunction;
    public String optimizeFunction;
    public String bugRepair;
    public String softName;
    public String versionNo;
    public String lanId;
    public String versionId;
    public String versionCreateDate;
    /**
     * Written and read last in the parcel.
     */
    public String versionDetialId;

    public RemindList() {
    }

    /**
     * Reads follow the write order exactly: `id`, `softName`, `versionNo`, `lanId`, then the note
     * texts, the create and update records, and the version fields. Reordering one side shifts
     * every later value into the wrong field without raising an error.
     */
    public RemindList(Parcel in) {
        id = in.readString();
        softName = in.readString();
        versionNo = in.readString();
        lanId = in.readString();
        outline = in.readString();
        newFunction = in.readString();
        optimizeFunction = in.readString();
        bugRepair = in.readString();
        createBy = in.readString();
        createDate = in.readString();
        updateBy = in.readString();
        updateDate = in.readString();
        versionCreateDate = in.readString();
        versionId = in.readString();
        versionDetialId = in.readString();
    }

    /**
     * The framework calls this to rebuild objects through the Parcel constructor.
     */
    public static final Creator<RemindList> CREATOR = new Creator<RemindList>() {
        @Override
        public RemindList createFromParcel(Parcel in) {
            return new RemindList(in);
        }

        @Override
        public RemindList[] newArray(int size) {
            return new RemindList[size];
        }
    };

    /**
     * Returns 0 because only strings are written and there are no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fifteen strings are written in a fixed order that the constructor mirrors. A field added to
     * the class must be added at the same place in both methods, or it is lost in transit. Null
     * values are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(id);
        out.writeString(softName);
        out.writeString(versionNo);
        out.writeString(lanId);
        out.writeString(outline);
        out.writeString(newFunction);
        out.writeString(optimizeFunction);
        out.writeString(bugRepair);
        out.writeString(createBy);
        out.writeString(createDate);
        out.writeString(updateBy);
        out.writeString(updateDate);
        out.writeString(versionCreateDate);
        out.writeString(versionId);
        out.writeString(versionDetialId);
    }

    /**
     * The accessors read and write the same public fields, so a change made directly to a field is
     * seen by the getter.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getNewFunction() {
        return newFunction;
    }

    public void setNewFunction(String newFunction) {
        this.newFunction = newFunction;
    }

    public String getOptimizeFunction() {
        return optimizeFunction;
    }

    public void setOptimizeFunction(String optimizeFunction) {
        this.optimizeFunction = optimizeFunction;
    }

    public String getBugRepair() {
        return bugRepair;
    }

    public void setBugRepair(String bugRepair) {
        this.bugRepair = bugRepair;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionCreateDate() {
        return versionCreateDate;
    }

    public void setVersionCreateDate(String versionCreateDate) {
        this.versionCreateDate = versionCreateDate;
    }

    public String getVersionDetialId() {
        return versionDetialId;
    }

    /**
     * The value is stored as given, with no checks.
     */
    public void setVersionDetialId(String versionDetialId) {
        this.versionDetialId = versionDetialId;
    }
}
