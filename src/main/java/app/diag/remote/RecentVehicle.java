/*
 * Plain data bean for one recently diagnosed vehicle, holding area, brand, model, package id, VIN,
 * year and serial number as strings, with matching getters and setters.
 */
package app.diag.remote;

import app.net.BaseBean;

public class RecentVehicle extends BaseBean {
	public String area_id;
	public String car_brand;
	public String car_model;
	/**
	 * RecentRecordAdapter shows the immobilizer label when this value starts with IMM_ and also
	 * uses it for the new-energy and diesel labels; area_id drives the truck label.
	 */
	public String car_packageid;
	public String car_vin;
	public String car_year;
	public String sn;

	public String getArea_id() {
		return area_id;
	}

	public String getCar_brand() {
		return car_brand;
	}

	public String getCar_model() {
		return car_model;
	}

	public String getCar_packageid() {
		return car_packageid;
	}

	public String getCar_vin() {
		return car_vin;
	}

	public String getCar_year() {
		return car_year;
	}

	public String getSn() {
		return sn;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	public void setCar_model(String car_model) {
		this.car_model = car_model;
	}

	public void setCar_packageid(String car_packageid) {
		this.car_packageid = car_packageid;
	}

	public void setCar_vin(String car_vin) {
		this.car_vin = car_vin;
	}

	public void setCar_year(String car_year) {
		this.car_year = car_year;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
