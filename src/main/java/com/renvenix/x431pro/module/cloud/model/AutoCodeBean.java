package com.renvenix.x431pro.module.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoCodeBean implements Parcelable {
	public String autoCode = "";
	public String carBrand = "";
	public String carModel = "";
	public String year = "";
	public String displacement = "";
	public String gearBox = "";
	public String diagCarModel = "";
	public String carVender = "";
	public String engine = "";
	public String cylinders = "";
	public String camshaft = "";

	public String getAutoCode() {
		return autoCode;
	}

	public void setAutoCode(String autoCode) {
		this.autoCode = autoCode;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	public String getDiagCarModel() {
		return diagCarModel;
	}

	public void setDiagCarModel(String diagCarModel) {
		this.diagCarModel = diagCarModel;
	}

	public String getCarVender() {
		return carVender;
	}

	public void setCarVender(String carVender) {
		this.carVender = carVender;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setCylinders(String cylinders) {
		this.cylinders = cylinders;
	}

	public void setCamshaft(String camshaft) {
		this.camshaft = camshaft;
	}

	public AutoCodeBean() {
	}

	public AutoCodeBean(Parcel in) {
		autoCode = in.readString();
		carBrand = in.readString();
		carModel = in.readString();
		year = in.readString();
		displacement = in.readString();
		gearBox = in.readString();
		diagCarModel = in.readString();
		carVender = in.readString();
		engine = in.readString();
		cylinders = in.readString();
		camshaft = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(autoCode);
		dest.writeString(carBrand);
		dest.writeString(carModel);
		dest.writeString(year);
		dest.writeString(displacement);
		dest.writeString(gearBox);
		dest.writeString(diagCarModel);
		dest.writeString(carVender);
		dest.writeString(engine);
		dest.writeString(cylinders);
		dest.writeString(camshaft);
	}

	public static final Creator<AutoCodeBean> CREATOR = new Creator<AutoCodeBean>() {
		@Override
		public AutoCodeBean createFromParcel(Parcel in) {
			return new AutoCodeBean(in);
		}

		@Override
		public AutoCodeBean[] newArray(int size) {
			return new AutoCodeBean[size];
		}
	};
}
