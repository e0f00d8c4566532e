/*
 * Response whose resultData JSON object is read into the PayOrderData held in resultdata,
 * alongside the BaseResponse fields.
 */
package payment.dto;

import app.net.BaseResponse;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayOrderResponse extends BaseResponse {
    @JsonProperty("resultData")
    public PayOrderData resultdata;
    public PayOrderData getResultdata() {
        return resultdata;
    }

    public void setResultdata(PayOrderData resultdata) {
        this.resultdata = resultdata;
    }


}
