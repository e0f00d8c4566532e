package app.core.pro.logic.order.model;

import java.io.Serializable;
import java.util.List;

import payment.dto.SoftInfo;

/** The product of an order as the order pages show it: result code, name, months, price, softs. */
public class OrderProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code = -1;
    private String message;
    private String proname;
    private int promonthnum;
    private double proprice;
    private List<SoftInfo> softinfoList;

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

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }

    public int getPromonthnum() {
        return promonthnum;
    }

    public void setPromonthnum(int promonthnum) {
        this.promonthnum = promonthnum;
    }

    public double getProprice() {
        return proprice;
    }

    public void setProprice(double proprice) {
        this.proprice = proprice;
    }

    public List<SoftInfo> getSoftinfoList() {
        return softinfoList;
    }

    public void setSoftinfoList(List<SoftInfo> softinfoList) {
        this.softinfoList = softinfoList;
    }
}
