/*
 * Carries a list of SimCardInfo in data on top of BaseResponse; the list is null until set and is
 * returned as stored.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class SimCardListResponse extends BaseResponse {

    public List<SimCardInfo> data;

    public List<SimCardInfo> getData() {
        return data;
    }

    public void setData(List<SimCardInfo> data) {
        this.data = data;
    }

}
