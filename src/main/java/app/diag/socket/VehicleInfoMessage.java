/*
 * Socket message that adds a single EP_VehicleInfo object, rather than a list, to the
 * SocketBaseMessage header; toString prints only that object.
 */
package app.diag.socket;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;

public class VehicleInfoMessage extends SocketBaseMessage {

    private EP_VehicleInfo vehicleInfo;

    public EP_VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(EP_VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    @Override
    public String toString() {
        return "SocketSendVehicleInfo{" +
                "vehicleInfo=" + vehicleInfo +
                '}';
    }


}
