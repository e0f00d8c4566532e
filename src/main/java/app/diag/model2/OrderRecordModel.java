/*
 * Bean for one order: ids, pay flags and types, status, total as a double, remark, creation time
 * and a checked flag. Equality uses id and orderNo together, with null-safe comparison of orderNo.
 * hashCode mixes the same two fields, so equal records always hash alike. Changing id or orderNo
 * while the object is in a hash-based collection moves it to a different bucket.
 */
package app.diag.model2;

import app.net.BaseBean;

/**
 * 订单记录
 */

public class OrderRecordModel extends BaseBean {
    public long id;
    public long userId;
    public int isPay;
    public String orderNo;
    public int payFrom;
    public int payType;
    public int status;
    /**
     * A double, whereas ExpenseRecordModel and DiagCarPriceModel keep amounts as BigDecimal.
     */
    public double realTotalMoney;
    public String remark;
    public String createTime;
    /**
     * Not included in equals or hashCode.
     */
    public boolean isChecked;

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getIsPay() {
        return isPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayFrom() {
        return payFrom;
    }

    public int getPayType() {
        return payType;
    }

    public double getRealTotalMoney() {
        return realTotalMoney;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRealTotalMoney(double realTotalMoney) {
        this.realTotalMoney = realTotalMoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // orderNo is printed without the quotes used for remark and createTime.
        return "OrderRecordModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", isPay=" + isPay +
                ", orderNo=" + orderNo +
                ", payFrom=" + payFrom +
                ", payType=" + payType +
                ", status=" + status +
                ", realTotalMoney=" + realTotalMoney +
                ", remark='" + remark + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * The exact class must match, id must be equal, and orderNo must be equal, where two null
     * values count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrderRecordModel other = (OrderRecordModel) obj;
        if (id != other.id)
            return false;
        if (orderNo == null) {
            if (other.orderNo != null)
                return false;
        } else if (!orderNo.equals(other.orderNo))
            return false;
        return true;
    }

    /**
     * Standard 31-based combination. Example: id 5 with a null orderNo gives 31 * 5 + 0 = 155.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = (int) (id ^ (id >>> 32));
        result = prime * result + ((orderNo == null) ? 0 : orderNo.hashCode());
        return result;
    }
}
