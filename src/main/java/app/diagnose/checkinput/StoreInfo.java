/*
 * Holds a store record as public string fields with plain getters and setters, covering location,
 * contact, business hours and audit fields. Every value, including coordinates and times, is kept
 * as text, so callers parse lon, lat and the hour fields themselves; nothing here checks format or
 * range. No field is initialized, so any value not set stays null.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

/**
 * 门店信息返回实体
 */
public class StoreInfo extends BaseBean {
    /**
     * The identifier is held as text and, like every field here, has no default.
     */
    public String store_id;
    //名称
    public String name;
    //地址
    public String address;

    //经度
    public String lon;
    //纬度
    public String lat;
    //门店类型
    public String store_type;
    //照片地址
    public String photo_url;
    //联系电话
    public String telephone;
    //营业开始时间
    public String start_business_hours;
    //营业结束时间
    public String end_business_hours;
    //备注
    public String remark;
    //创建者id
    public String creater;
    //更新时间
    public String update_time;
    //创建时间
    public String create_time;

    public String getAddress() {
        return address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreater() {
        return creater;
    }

    public String getEnd_business_hours() {
        return end_business_hours;
    }

    /**
     * Returns the raw text, not a number, or null if it was never set.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returned as stored; this class enforces no time format.
     */
    public String getStart_business_hours() {
        return start_business_hours;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_type() {
        return store_type;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setEnd_business_hours(String end_business_hours) {
        this.end_business_hours = end_business_hours;
    }

    /**
     * Accepts any string, including null or an empty value, without validation.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStart_business_hours(String start_business_hours) {
        this.start_business_hours = start_business_hours;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Stored as given; this class neither formats update_time nor compares it with create_time.
     */
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // Prints under the label EcologyStoreInfo rather than the class name, with every field
        // quoted; a null field prints as null inside the quotes.
        return "EcologyStoreInfo{" +
                "store_id='" + store_id + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", store_type='" + store_type + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", telephone='" + telephone + '\'' +
                ", start_business_hours='" + start_business_hours + '\'' +
                ", end_business_hours='" + end_business_hours + '\'' +
                ", remark='" + remark + '\'' +
                ", creater='" + creater + '\'' +
                ", update_time='" + update_time + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }
}
