package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;

/**
 * The vehicle and system of the diagnosis in progress, as the diagnose software reports them.
 * Each value that is set is also handed to the registered vehicle info callback.
 * The *Type values tell where a value came from (the software or the user).
 */
public class DiagnoseInfo {

	public static DiagnoseInfo instance;

	public String vin = "";
	public String make = "";
	public String model = "";
	public String year = "";
	public String mileage = "";
	public int makeType;
	public int modelType;
	public int yearType;
	public int mileageType;
	public String sysId = "";
	public String sysNameId = "";
	public String systemUID = "";
	public IGetVehiclesInfoCallBack iGetVehiclesInfoCallBack;

	public static synchronized DiagnoseInfo getInstance() {
		if (instance == null) {
			instance = new DiagnoseInfo();
		}
		return instance;
	}

	public void setiGetVehiclesInfoCallBack(IGetVehiclesInfoCallBack callBack) {
		this.iGetVehiclesInfoCallBack = callBack;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
		if (iGetVehiclesInfoCallBack != null) {
			iGetVehiclesInfoCallBack.setVin(vin);
		}
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
		if (iGetVehiclesInfoCallBack != null) {
			iGetVehiclesInfoCallBack.setMake(make);
		}
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
		if (iGetVehiclesInfoCallBack != null) {
			iGetVehiclesInfoCallBack.setModel(model);
		}
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
		if (iGetVehiclesInfoCallBack != null) {
			iGetVehiclesInfoCallBack.setYear(year);
		}
	}

	public String getMileage() {
		return mileage;
	}

	public int getMakeType() {
		return makeType;
	}

	public int getModelType() {
		return modelType;
	}

	public int getYearType() {
		return yearType;
	}

	public int getMileageType() {
		return mileageType;
	}

	public String getSysId() {
		return sysId;
	}

	public String getSysNameId() {
		return sysNameId;
	}

	public String getSystemUID() {
		return systemUID;
	}

	/** Forgets the vehicle and system when a diagnosis ends. */
	public void clear() {
		vin = "";
		make = "";
		model = "";
		year = "";
		mileage = "";
		makeType = 0;
		modelType = 0;
		yearType = 0;
		mileageType = 0;
		sysId = "";
		sysNameId = "";
		systemUID = "";
	}
}
