/*
 * Response wrapper whose data field carries a single InterfaceCommand, on top of the BaseResponse
 * fields.
 */
package app.diag.model;

import app.net.BaseResponse;

public class InterfaceCommandResponse extends BaseResponse {

    public InterfaceCommand data;

    public InterfaceCommand getData() {
        return data;
    }

    public void setData(InterfaceCommand data) {
        this.data = data;
    }
}
