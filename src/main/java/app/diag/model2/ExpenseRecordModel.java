/*
 * Bean for one expense record: order and user ids, BigDecimal price, currency, soft name, status,
 * VIN, creation time and a UI-style checked flag. Equality and hashing depend on orderId alone.
 * Two records with the same orderId therefore count as the same entry in sets and maps, even when
 * their other fields differ.
 */
package app.diag.model2;

import app.net.BaseBean;

import java.math.BigDecimal;

/**
 * 消费记录
 */

public class ExpenseRecordModel extends BaseBean {

    public long orderId;
    public BigDecimal price;
    public String softName;
    public int status;
    public String createTime;
    public long userId;
    public String vinCode;
    public String currency;
    /**
     * Not part of equals or hashCode, so toggling it leaves the record's position in a HashSet
     * unchanged.
     */
    public boolean isChecked;

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getOrderId() {
        return orderId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getSoftName() {
        return softName;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public String getVinCode() {
        return vinCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    @Override
    public String toString() {
        return "ExpenseRecordModel{" +
                "orderId=" + orderId +
                ", price=" + price +
                ", softName='" + softName + '\'' +
                ", status=" + status +
                ", createTime='" + createTime + '\'' +
                ", userId=" + userId +
                ", vinCode='" + vinCode + '\'' +
                ", isChecked=" + isChecked +
                ", currency='" + currency + '\'' +
                '}';
    }

    /**
     * Requires the exact same class, so a subclass instance never equals an ExpenseRecordModel.
     * After that only orderId is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ExpenseRecordModel other = (ExpenseRecordModel) obj;
        if (orderId != other.orderId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half, the same
        // value Long.hashCode gives. Example: orderId 2^32 + 1 gives 2^32 after the XOR, which
        // casts to 0.
        return (int) (orderId ^ (orderId >>> 32));
    }
}
