/*
 * BaseResponse carrying a PaypalPayInfo in data; toString embeds that object's string form, or
 * "null" when data is unset.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * Paypal支付信息返回
 */

public class PaypalPayInfoResponse extends BaseResponse {

    public PaypalPayInfo data;


    public PaypalPayInfo getData() {
        return data;
    }

    public void setData(PaypalPayInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PaypalPayInfoResponse{" +
                "data=" + data +
                '}';
    }
}
