/*
 * Serializable base record for one software package. It holds amount, currency, names,
 * description, order number, area, flags, id, total price and a check mark. Each value is a public
 * field with plain accessors that store and return it unchanged. Ints default to 0, Strings to
 * null and the check mark to false.
 */
package app.upgrade.model;

import java.io.Serializable;

/**
 * 软件包基础类
 */
public class SoftPackageBase implements Serializable {

    public int amount;

    public int currencyId;

    public String displayName;

    public String orderSn;

    public int packageArea;

    public int packageFlag;

    /**
     * An int rather than a boolean, and no values are defined for it here.
     */
    public int packageIsBuyed;

    public String softPackageDesc;

    /**
     * Declared as an int here, while SmartSelectionItem keeps softPackageId as a String, so
     * matching the two needs a conversion.
     */
    public int softPackageId;

    public String softPackageName;

    /**
     * A double, so a decimal price such as 19.99 is held as the nearest binary value.
     */
    public double totalPrice;

    /**
     * The field is named isCheck, but its accessors are isCheck() and setCheck(), so JavaBeans
     * tools see a property called check.
     */
    public boolean isCheck;

    public int getAmount() {
        return amount;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPackageArea() {
        return packageArea;
    }

    public int getPackageFlag() {
        return packageFlag;
    }

    public int getPackageIsBuyed() {
        return packageIsBuyed;
    }

    public String getSoftPackageDesc() {
        return softPackageDesc;
    }

    public int getSoftPackageId() {
        return softPackageId;
    }

    public String getSoftPackageName() {
        return softPackageName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * The setter name drops the "is" prefix, so it pairs with isCheck() under bean naming rules.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPackageArea(int packageArea) {
        this.packageArea = packageArea;
    }

    public void setPackageFlag(int packageFlag) {
        this.packageFlag = packageFlag;
    }

    public void setPackageIsBuyed(int packageIsBuyed) {
        this.packageIsBuyed = packageIsBuyed;
    }

    public void setSoftPackageDesc(String softPackageDesc) {
        this.softPackageDesc = softPackageDesc;
    }

    public void setSoftPackageId(int softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setSoftPackageName(String softPackageName) {
        this.softPackageName = softPackageName;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

}
