/*
 * Holds one day's string and its list of notice strings. It is `Parcelable`, so it can travel in
 * Intents and Bundles. `writeToParcel` and the Parcel constructor must use the same order: `day`
 * first, then the list.
 */
package com.renvenix.x431pro.module.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.net.BaseBean;

import java.util.List;

public class BulletinDay extends BaseBean implements Parcelable {
    public String day;
    public List<String> noticeList;

    public BulletinDay() {
    }

    public BulletinDay(Parcel input) {
        this.day = input.readString();
        // Reads back the list written by `writeList` and returns an `ArrayList`, whatever list
        // type was written. A null list comes back as null.
        this.noticeList = input.readArrayList(String.class.getClassLoader());
    }

    /**
     * The Parcelable framework uses `CREATOR` to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<BulletinDay> CREATOR = new Creator<BulletinDay>() {
        @Override
        public BulletinDay createFromParcel(Parcel in) {
            return new BulletinDay(in);
        }

        @Override
        public BulletinDay[] newArray(int size) {
            return new BulletinDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(day);
        out.writeList(noticeList);
    }

    public String getDay() {
        return day;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setNoticeList(List<String> noticeList) {
        this.noticeList = noticeList;
    }
}
