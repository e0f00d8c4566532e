/*
 * Response wrapper whose data field carries one InterfaceModelData, plus a fixed public
 * serialVersionUID constant.
 */
package app.diag.model;

import app.net.BaseResponse;

public class InterfaceModelResponse extends BaseResponse {

    public static final long serialVersionUID = 823295161729937751L;

    public InterfaceModelData data;

    public InterfaceModelData getData() {
        return data;
    }

    public void setData(InterfaceModelData data) {
        this.data = data;
    }
}
