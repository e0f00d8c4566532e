/*
 * Response wrapper whose data field carries a list of AdasProductBean entries, on top of the
 * BaseResponse fields.
 */
package app.diag.model;

import java.util.List;

import app.adas.upgrade.AdasProductBean;
import app.net.BaseResponse;

public class AdasProductListResponse extends BaseResponse {

    public List<AdasProductBean> data;

    public List<AdasProductBean> getData() {
        return data;
    }

    public void setData(List<AdasProductBean> data) {
        this.data = data;
    }

}
