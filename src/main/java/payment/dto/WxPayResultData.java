package payment.dto;

import app.net.BaseBean;

/**
 * WeChat pay data of an order: the pay link shown as QR code and the order number.
 */
public class WxPayResultData extends BaseBean {
    public String codeUrl;
    public String orderSn;
    public String prepayId;

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }
}
