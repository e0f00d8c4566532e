/*
 * Holds a price reply as an int code, a message and two prices, price and oPrice, both kept as
 * strings.
 */
package app.upgrade.model;

import app.net.BaseBean;

public class SoftPriceInfo extends BaseBean {
    public int code;
    public String message;
    /**
     * Kept as text, so callers must parse it before any arithmetic; nothing here checks its
     * format.
     */
    public String price;
    public String oPrice;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }

    public String getoPrice() {
        return oPrice;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setoPrice(String oPrice) {
        this.oPrice = oPrice;
    }
}
