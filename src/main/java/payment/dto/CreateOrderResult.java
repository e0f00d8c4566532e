package payment.dto;

import app.net.BaseBean;

/**
 * Answer to an order request: code 0 is success, with the new order's number and creation time.
 */
public class CreateOrderResult extends BaseBean {
    public int code;
    public String message;
    public String ordersn;
    public String ordercreatetime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getOrdercreatetime() {
        return ordercreatetime;
    }

    public void setOrdercreatetime(String ordercreatetime) {
        this.ordercreatetime = ordercreatetime;
    }
}
