/*
 * Adds a list of BecInfo entries to what BaseResponse carries. body stays null until it is set.
 */
package vehicle.ota.payload;

import java.util.List;

import app.net.BaseResponse;

public class BecInfoRequest extends BaseResponse {
    public List<BecInfo> body;

    public List<BecInfo> getBody() {
        return body;
    }

    public void setBody(List<BecInfo> body) {
        this.body = body;
    }

}
