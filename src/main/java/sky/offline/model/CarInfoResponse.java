/*
 * Response wrapper whose result carries the VehicleInfo2, ECU list included, that getCarInfo
 * parses.
 */
package sky.offline.model;

import app.net.BaseResponse;

/**
 * 车辆&软件包返回
 */

public class CarInfoResponse extends BaseResponse {

	public  VehicleInfo2 result ;

    public VehicleInfo2 getResult() {
        return result;
    }

    public void setResult(VehicleInfo2 result) {
        this.result = result;
    }
}
