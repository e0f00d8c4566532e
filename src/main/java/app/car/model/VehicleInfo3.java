/*
 * Holds one vehicle's stored details as Strings: its ids, VIN, CVN, plate number and plate image,
 * status, software id, models and model years. Each field has a getter and a setter.
 */
package app.car.model;

import app.net.BaseBean;

public class VehicleInfo3 extends BaseBean {
    /**
     * Every field starts as an empty string, so each getter on a fresh object returns "" rather
     * than null. The setters do not check their argument, so passing null replaces that default
     * and callers must then handle null again.
     */
    public String vehicle_id = "";
    public String user_id = "";
    public String vin = "";
    public String cvn = "";
    public String plate_number = "";
    public String plate_number_image = "";
    public String status = "";
    public String software_id = "";
    public String models = "";
    public String model_years = "";


    /**
     * The getters and setters read and write the public fields directly, with no conversion or
     * validation, so code may use either form interchangeably.
     */
    public String getCvn() {
        return cvn;
    }

    public String getModel_years() {
        return model_years;
    }

    public String getModels() {
        return models;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getPlate_number_image() {
        return plate_number_image;
    }

    public String getSoftware_id() {
        return software_id;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public String getVin() {
        return vin;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setModel_years(String model_years) {
        this.model_years = model_years;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public void setPlate_number_image(String plate_number_image) {
        this.plate_number_image = plate_number_image;
    }

    public void setSoftware_id(String software_id) {
        this.software_id = software_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
