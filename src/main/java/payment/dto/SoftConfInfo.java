package payment.dto;

import app.net.BaseBean;

/**
 * Configured software of a serial number with its price: code 0 is success, otherwise message says why.
 */
public class SoftConfInfo extends BaseBean {
    public int code;
    public String message;
    public String softConfId;
    public String softConfName;
    public String currencyName;
    public double price;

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

    public String getSoftConfId() {
        return softConfId;
    }

    public void setSoftConfId(String softConfId) {
        this.softConfId = softConfId;
    }

    public String getSoftConfName() {
        return softConfName;
    }

    public void setSoftConfName(String softConfName) {
        this.softConfName = softConfName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
