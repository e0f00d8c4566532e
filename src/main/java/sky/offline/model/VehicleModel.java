/*
 * Holds the model data nested inside VehicleInfo2: configuration name, manufacturer, mode, notice
 * type, and a brand kept both as a vehicleBrand object of type HttpReturnType and as the int
 * vehicleBrandId. The fields are public, and the accessors only read or assign them.
 */
package sky.offline.model;

import app.net.BaseBean;

/**
 * 车辆型号
 */

public class VehicleModel extends BaseBean {

    public String cfgName;
    public int id;
    public String manufacture;
    public String mode;
    public String noticeType;
    /**
     * vehicleBrand and vehicleBrandId are stored separately, and nothing here keeps them in step;
     * vehicleBrandId reads 0 until it is set.
     */
    public HttpReturnType vehicleBrand;
    public int vehicleBrandId;

    public String getCfgName() {
        return this.cfgName;
    }

    public int getId() {
        return this.id;
    }

    public String getManufacture() {
        return this.manufacture;
    }

    public String getMode() {
        return this.mode;
    }

    public String getNoticeType() {
        return this.noticeType;
    }

    public HttpReturnType getVehicleBrand() {
        return this.vehicleBrand;
    }

    public int getVehicleBrandId() {
        return this.vehicleBrandId;
    }

    public void setCfgName(String cfgName) {
        this.cfgName = cfgName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setVehicleBrand(HttpReturnType vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleBrandId(int vehicleBrandId) {
        this.vehicleBrandId = vehicleBrandId;
    }
}
