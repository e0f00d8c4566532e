package app.diag.model2;

import app.net.BaseBean;

/** PayPal order made by the server (Gson fills the fields by name). */
public class PaypalPayInfo extends BaseBean {
    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
