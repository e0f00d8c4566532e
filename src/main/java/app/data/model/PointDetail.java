/*
 * Holds one record made entirely of string fields, with plain accessors and a toString that prints
 * every field. Equality and hashing depend only on value and create_time, so two records that
 * differ only in their other fields count as the same.
 */
package app.data.model;

import app.net.BaseBean;

public class PointDetail extends BaseBean {

    public String from;
    public String to;
    public String rule;
    public String device;
    public String remark;
    public String value;
    public String create_time;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Requires the exact class PointDetail, so an instance of a subclass is never equal to a
     * PointDetail. Two records with value "5" and the same create_time are equal even when their
     * from and to differ, which collapses them if they are collected in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || PointDetail.class != o.getClass())
            return false;

        PointDetail that = (PointDetail) o;

        if (value != null ? !value.equals(that.value) : that.value != null)
            return false;
        return create_time != null ? create_time.equals(that.create_time) : that.create_time == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals, and a null field contributes 0. A record with both fields null hashes to
        // 0, and with value null the result is just the hash of create_time, since 31 times 0 adds
        // nothing.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (create_time != null ? create_time.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PointDetail{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", rule='" + rule + '\'' +
                ", device='" + device + '\'' +
                ", remark='" + remark + '\'' +
                ", value='" + value + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
