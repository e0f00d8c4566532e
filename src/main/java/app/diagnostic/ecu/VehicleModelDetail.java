/*
 * Holds wholeVehicleModelNum alongside the token, msg and vin strings that several beans here
 * share. VehicleModelNumInfo carries wholeVehicleModelNum on its own.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

/**
 * Declares no constructor and no toString. Instances start with all four fields null and are
 * filled through setters.
 */
public class VehicleModelDetail extends BaseBean {
    public String msg;
    public String token;
    public String vin;
    public String wholeVehicleModelNum;

    public String getMsg() {
        return this.msg;
    }

    public String getToken() {
        return this.token;
    }

    public String getVin() {
        return this.vin;
    }

    public String getWholeVehicleModelNum() {
        return this.wholeVehicleModelNum;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setWholeVehicleModelNum(String wholeVehicleModelNum) {
        this.wholeVehicleModelNum = wholeVehicleModelNum;
    }
}
