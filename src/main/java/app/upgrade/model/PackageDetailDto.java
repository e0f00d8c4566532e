/*
 * Serializable record of one software entry: its int id, name, version, a double price with an int
 * currency id, an integer purchase marker and a boolean check flag. Each accessor reads or writes
 * its field directly, and nothing validates or derives values.
 */
package app.upgrade.model;

import java.io.Serializable;

public class PackageDetailDto implements Serializable {
   /**
    * No serialVersionUID is declared, so Java computes one from the class shape, and it changes if
    * fields are added or removed.
    */
   public int currencyId;
   public int isBuyed;//是否被购买过
    public boolean isCheck;
    /**
     * Stored as a double, so a decimal price such as 0.1 is not held exactly in binary.
     */
    public double price;
    public int softId;
    public String softName;
    public String version;

    public int getCurrencyId() {
        return currencyId;
    }

    public int getIsBuyed() {
        return isBuyed;
    }

    public double getPrice() {
        return price;
    }

    public int getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setIsBuyed(int isBuyed) {
        this.isBuyed = isBuyed;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // isCheck is left out, so two objects that differ only in that flag print the same.
        return "PackageDetailDTO{" +
                "softName='" + softName + '\'' +
                ", version='" + version + '\'' +
                ", price=" + price +
                ", currencyId=" + currencyId +
                ", softId=" + softId +
                ", isBuyed=" + isBuyed +
                '}';
    }
}
