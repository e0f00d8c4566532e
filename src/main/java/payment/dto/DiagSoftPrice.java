/*
 * Holds one diagnostic software price entry: currency and software ids, price, description,
 * package id and version string, with plain bean accessors.
 */
package payment.dto;

import app.net.BaseBean;

public class DiagSoftPrice extends BaseBean {

    public int currencyId;

    /**
     * Boxed Double, so it can stay null when no price is given, whereas the int ids default to 0.
     */
    public Double price;

    public int softId;

    public String softNameDesc;

    public String softPackageId;

    public String versionNo;

    public int getCurrencyId() {
        return currencyId;
    }

    public Double getPrice() {
        return price;
    }

    public int getSoftId() {
        return softId;
    }

    public String getSoftNameDesc() {
        return softNameDesc;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setSoftNameDesc(String softNameDesc) {
        this.softNameDesc = softNameDesc;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
