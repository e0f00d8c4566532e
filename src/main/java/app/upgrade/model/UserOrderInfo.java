/*
 * Holds one user order extending BaseBean: ids, pay type, status and currency as ints, money
 * amounts as boxed Double, and codes, names and times as strings. Each field has a pass-through
 * getter and setter. A Double left unset is null, and unboxing it, as in totalPrice * 2, throws
 * NullPointerException, while an unset int field reads 0.
 */
package app.upgrade.model;

import app.net.BaseBean;

public class UserOrderInfo extends BaseBean {
    public int orderId;             //订单ID
    public int payType;             //支付方式
    public String orderSN;          //订单号
    /**
     * A double holds binary fractions, so 0.1 is not stored exactly and 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public Double totalPrice;       //订单总价
    public int status;              //状态
    public int currencyId;
    public String vouchers;         //优惠券编号
    /**
     * Held apart from totalPrice; nothing here subtracts it or checks that it stays below the
     * total.
     */
    public Double vouchersAmount;
    /**
     * walletUse and walletReceive are stored separately; no balance is computed from them here.
     */
    public Double walletUse;        //钱包当前已经使用的金额
    public Double walletReceive;    //钱包当前收到的金额
    public String orderName;        //商品名称
    /**
     * Times are plain strings with no parsing here, so orderTime and payTime are not checked for
     * order or format.
     */
    public String orderTime;
    public String googleplayId;
    public String itunesId;
    public String payTime;
    public String serialNo;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getGoogleplayId() {
        return googleplayId;
    }

    public void setGoogleplayId(String googleplayId) {
        this.googleplayId = googleplayId;
    }

    public String getItunesId() {
        return itunesId;
    }

    public void setItunesId(String itunesId) {
        this.itunesId = itunesId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVouchers() {
        return vouchers;
    }

    public void setVouchers(String vouchers) {
        this.vouchers = vouchers;
    }

    public Double getVouchersAmount() {
        return vouchersAmount;
    }

    public void setVouchersAmount(Double vouchersAmount) {
        this.vouchersAmount = vouchersAmount;
    }

    public Double getWalletUse() {
        return walletUse;
    }

    public void setWalletUse(Double walletUse) {
        this.walletUse = walletUse;
    }

    public Double getWalletReceive() {
        return walletReceive;
    }

    public void setWalletReceive(Double walletReceive) {
        this.walletReceive = walletReceive;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
