/*
 * Response reporting one software order: its order number, software id and a numeric state, added
 * to the BaseResponse fields.
 */
package payment.dto;

import app.net.BaseResponse;

public class SoftOrderState extends BaseResponse {

    public String orderSn;

    public int softId;

    /**
     * An int, so it reads 0 when no value was filled in.
     */
    public int softState;

    public String getOrderSn() {
        return orderSn;
    }

    public int getSoftId() {
        return softId;
    }

    public int getSoftState() {
        return softState;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setSoftState(int softState) {
        this.softState = softState;
    }
}
