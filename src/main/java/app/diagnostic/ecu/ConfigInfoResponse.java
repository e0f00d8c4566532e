/*
 * Response wrapper that adds one VehicleModelNumInfo, configInfo, to the fields inherited from
 * BaseResponse.
 */
package app.diagnostic.ecu;

public class ConfigInfoResponse extends BaseResponse {

    public VehicleModelNumInfo configInfo;

    public VehicleModelNumInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(VehicleModelNumInfo configInfo) {
        this.configInfo = configInfo;
    }
}
