/*
 * Holds only wholeVehicleModelNum, the one field it shares with VehicleModelDetail, behind a plain
 * getter and setter.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class VehicleModelNumInfo extends BaseBean {
    public String wholeVehicleModelNum;

    public String getWholeVehicleModelNum() {
        return this.wholeVehicleModelNum;
    }

    public void setWholeVehicleModelNum(String wholeVehicleModelNum) {
        this.wholeVehicleModelNum = wholeVehicleModelNum;
    }
}
