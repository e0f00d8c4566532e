package com.renvenix.x431pro.module.history.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvenix.x431pro.module.cloud.model.CloudSystemInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.car.model.VehicleInfo2;

/**
 * One diagnosed vehicle of the history records: the VIN decoding data of VehicleInfo2 plus the
 * record's own values (software, test time and path, fault count, systems) and the list's
 * check state (selectState 1 = checked, 0 = not). Parcelable, so a record is handed to its detail
 * screen in a Bundle.
 */
public class VehicleInfo extends VehicleInfo2 implements Parcelable {

    /** Time format of timeStamp, as the history screens write and read it. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private long vehicleId;
    private String vehicleUID;
    private String SN;
    private String VIN;
    private String mark;
    private String car_name;
    private String car_series;
    private String areaId;
    private String charSet;
    private String color;
    private String licenseNumber;
    private String mileage;
    private String menuPath;
    private String numDTC;
    private String sys_number;
    private String timeStamp;
    private String vehicleSoftVersion;
    private String diagSoftVersion;
    private int selectState;
    private ArrayList<CloudSystemInfo> sysInfo;
    private String language;

    public VehicleInfo() {
    }

    protected VehicleInfo(Parcel in) {
        setVin(in.readString());
        setPlate(in.readString());
        setCar_brand(in.readString());
        setVender(in.readString());
        setModel(in.readString());
        setYear(in.readString());
        setDisplacement(in.readString());
        setTrans(in.readString());
        setEngine(in.readString());
        setCylinders(in.readString());
        setCamshaft(in.readString());
        setDiagnose_model(in.readString());
        setPackage_id(in.readString());
        setRemark_json(in.readString());
        setDataCollection(in.readByte() != 0);
        vehicleId = in.readLong();
        vehicleUID = in.readString();
        SN = in.readString();
        VIN = in.readString();
        mark = in.readString();
        car_name = in.readString();
        car_series = in.readString();
        areaId = in.readString();
        charSet = in.readString();
        color = in.readString();
        licenseNumber = in.readString();
        mileage = in.readString();
        menuPath = in.readString();
        numDTC = in.readString();
        sys_number = in.readString();
        timeStamp = in.readString();
        vehicleSoftVersion = in.readString();
        diagSoftVersion = in.readString();
        selectState = in.readInt();
        @SuppressWarnings("unchecked")
        ArrayList<CloudSystemInfo> systems = in.readArrayList(CloudSystemInfo.class.getClassLoader());
        sysInfo = systems;
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getVin());
        dest.writeString(getPlate());
        dest.writeString(getCar_brand());
        dest.writeString(getVender());
        dest.writeString(getModel());
        dest.writeString(getYear());
        dest.writeString(getDisplacement());
        dest.writeString(getTrans());
        dest.writeString(getEngine());
        dest.writeString(getCylinders());
        dest.writeString(getCamshaft());
        dest.writeString(getDiagnose_model());
        dest.writeString(getPackage_id());
        dest.writeString(getRemark_json());
        dest.writeByte((byte) (isDataCollection() ? 1 : 0));
        dest.writeLong(vehicleId);
        dest.writeString(vehicleUID);
        dest.writeString(SN);
        dest.writeString(VIN);
        dest.writeString(mark);
        dest.writeString(car_name);
        dest.writeString(car_series);
        dest.writeString(areaId);
        dest.writeString(charSet);
        dest.writeString(color);
        dest.writeString(licenseNumber);
        dest.writeString(mileage);
        dest.writeString(menuPath);
        dest.writeString(numDTC);
        dest.writeString(sys_number);
        dest.writeString(timeStamp);
        dest.writeString(vehicleSoftVersion);
        dest.writeString(diagSoftVersion);
        dest.writeInt(selectState);
        dest.writeList(sysInfo);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleUID() {
        return vehicleUID;
    }

    public void setVehicleUID(String vehicleUID) {
        this.vehicleUID = vehicleUID;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_series() {
        return car_series;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public void setMenuPath(String menuPath) {
        this.menuPath = menuPath;
    }

    public String getNumDTC() {
        return numDTC;
    }

    public void setNumDTC(String numDTC) {
        this.numDTC = numDTC;
    }

    public String getSys_number() {
        return sys_number;
    }

    public void setSys_number(String sys_number) {
        this.sys_number = sys_number;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** The test time in milliseconds; 0 when it is missing or not in the history's format. */
    public long getTimeStamplong() {
        if (TextUtils.isEmpty(timeStamp)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(timeStamp).getTime();
        } catch (ParseException e) {
            return TextUtils.isDigitsOnly(timeStamp) ? Long.parseLong(timeStamp) : 0;
        }
    }

    public String getVehicleSoftVersion() {
        return vehicleSoftVersion;
    }

    public void setVehicleSoftVersion(String vehicleSoftVersion) {
        this.vehicleSoftVersion = vehicleSoftVersion;
    }

    public String getDiagSoftVersion() {
        return diagSoftVersion;
    }

    public void setDiagSoftVersion(String diagSoftVersion) {
        this.diagSoftVersion = diagSoftVersion;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public ArrayList<CloudSystemInfo> getSysInfo() {
        return sysInfo;
    }

    public void setSysInfo(ArrayList<CloudSystemInfo> sysInfo) {
        this.sysInfo = sysInfo;
    }

    /**
     * The name the history lists show for this record: the car name (else the make mark) when
     * byName is set, else the diagnose package id; with withModel the model and year follow.
     */
    public String getShowPackageName(Context context, boolean byName, boolean withModel) {
        String name = byName ? (TextUtils.isEmpty(car_name) ? mark : car_name) : getPackage_id();
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(getPackage_id()) ? "" : getPackage_id();
        }
        StringBuilder sb = new StringBuilder(name.trim());
        if (withModel) {
            if (!TextUtils.isEmpty(getModel())) {
                sb.append(' ').append(getModel().trim());
            }
            if (!TextUtils.isEmpty(getYear())) {
                sb.append(' ').append(getYear().trim());
            }
        }
        return sb.toString();
    }
}
