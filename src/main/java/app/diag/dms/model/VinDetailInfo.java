/*
 * Links a VIN string to a list of VehicleDetail entries. Both stay null until set, and setDetail
 * keeps the caller's list reference instead of copying it.
 */
package app.diag.dms.model;

import app.net.BaseBean;
import java.util.List;

public class VinDetailInfo extends BaseBean {

    public String Vin;
    public List<VehicleDetail> Detail;

    public String getVin() {
        return Vin;
    }

    public void setVin(String Vin) {
        this.Vin = Vin;
    }

    public List<VehicleDetail> getDetail() {
        return Detail;
    }

    public void setDetail(List<VehicleDetail> Detail) {
        this.Detail = Detail;
    }


}
