/*
 * Plain bean for one price entry: numeric ids, buyYype, a BigDecimal price with its currency
 * string, the soft name, the applicable area and createTime as text. Apart from toString, every
 * method is a plain getter or setter, and nothing here checks or converts values.
 */
package app.diag.model2;

import app.net.BaseBean;

import java.math.BigDecimal;

/**
 * 车系适用和价格
 */

public class DiagCarPriceModel extends BaseBean {

    /**
     * A long id, unlike softId, which is an int.
     */
    public long id;
    public int softId;
    public int buyYype;
    /**
     * BigDecimal keeps the decimal amount exactly as received, with its scale.
     */
    public BigDecimal price;
    /**
     * Used as the key in DiagCarPriceListResponse.getDiagCarPriceMap, so two entries with the same
     * name end up as one map entry.
     */
    public String softName;
    public String softApplicableArea;
    /**
     * Kept as text and never parsed here.
     */
    public String createTime;
    public String currency;

    public int getBuyYype() {
        return buyYype;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getId() {
        return id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getSoftApplicableArea() {
        return softApplicableArea;
    }

    public int getSoftId() {
        return softId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setBuyYype(int buyYype) {
        this.buyYype = buyYype;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSoftApplicableArea(String softApplicableArea) {
        this.softApplicableArea = softApplicableArea;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    /**
     * price is printed through BigDecimal.toString, so a very small or large value may show in
     * exponent form such as 1E+3.
     */
    @Override
    public String toString() {
        return "DiagCarPriceModel{" +
                "id=" + id +
                ", softId=" + softId +
                ", buyYype=" + buyYype +
                ", price=" + price +
                ", softName='" + softName + '\'' +
                ", softApplicableArea='" + softApplicableArea + '\'' +
                ", createTime='" + createTime + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }


}
