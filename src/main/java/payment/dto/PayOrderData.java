/*
 * Payment order details: a code URL, an out trade number and a price, with the first two mapped
 * from JSON keys codeUrl and outTradeNo by Jackson annotations.
 */
package payment.dto;

import app.net.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayOrderData extends BaseBean {
    @JsonProperty("codeUrl")
    public String codeurl;
    @JsonProperty("outTradeNo")
    public String outTradeNo;
    /**
     * Primitive double with no annotation, so it keeps 0.0 when price is absent.
     */
    public double price;

    public String getCodeurl() {
        return codeurl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public double getPrice() {
        return price;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }


}
