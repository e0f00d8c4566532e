package payment.dto;

import java.io.Serializable;

/**
 * One order of the user: status 0 is unpaid, 1 paid; times are "yyyy-MM-dd HH:mm:ss" text.
 */
public class UserOrderDTO implements Serializable {
    public int orderid;
    public String ordersn;
    public String ordername;
    public String ordertime;
    public String paytime;
    public double totalprice;
    public int status;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public double getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final long serialVersionUID = 1L;
}
