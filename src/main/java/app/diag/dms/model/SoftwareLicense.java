/*
 * Holds license details for one brand: the brand name, payment date, software update date, end
 * date and a version field. Every value is a String, so the date format and order are not checked
 * here.
 */
package app.diag.dms.model;

import java.io.Serializable;

public class SoftwareLicense implements Serializable {

    /**
     * A fixed UID keeps stored instances readable while the fields stay compatible. Changing it
     * makes deserialization reject older data.
     */
    public static final long serialVersionUID = 8254406151727090474L;

    public String Brand;
    public String PaymentDate;
    public String SoftWareUpdateDate;
    public String SoftWareEndDate;
    public String CatTpyeSoftWareVer;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String PaymentDate) {
        this.PaymentDate = PaymentDate;
    }

    public String getSoftWareUpdateDate() {
        return SoftWareUpdateDate;
    }

    public void setSoftWareUpdateDate(String SoftWareUpdateDate) {
        this.SoftWareUpdateDate = SoftWareUpdateDate;
    }

    public String getSoftWareEndDate() {
        return SoftWareEndDate;
    }

    public void setSoftWareEndDate(String SoftWareEndDate) {
        this.SoftWareEndDate = SoftWareEndDate;
    }

    public String getCatTpyeSoftWareVer() {
        return CatTpyeSoftWareVer;
    }

    public void setCatTpyeSoftWareVer(String CatTpyeSoftWareVer) {
        this.CatTpyeSoftWareVer = CatTpyeSoftWareVer;
    }
}
