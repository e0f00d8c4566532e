package app.user.model;

import android.text.TextUtils;

import app.net.BaseBean;

/**
 * The workshop (shop) whose name, address and contacts head the diagnose reports. It is kept on the
 * device by AppUtils.saveShopInfo and fetched from or uploaded to the server by FactoryInfoPresenter;
 * the JSON keys are the field names. saveState is "1" once saved here and "2" once uploaded, and
 * uploadSerialList holds the serial numbers it was uploaded for.
 */
public class ShopInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    public String company_fullname = "";
    public String company_address = "";
    public String addressline1 = "";
    public String addressline2 = "";
    public String addressProvince = "";
    public String city = "";
    public String province = "";
    public String district = "";
    public String country = "";
    public String zipcode = "";
    public String telephone = "";
    public String email = "";
    public String fax = "";
    public String service_fee = "";
    public String photo_url = "";
    public String shopPhoto = "";
    public String lat = "";
    public String lon = "";
    public String serial_number = "";
    public String store_type = "";
    public String start_business_hours = "";
    public String end_business_hours = "";
    public String saveState = "";
    public String uploadSerialList = "";

    public String getCompany_fullname() {
        return company_fullname;
    }

    public void setCompany_fullname(String company_fullname) {
        this.company_fullname = company_fullname;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public String getAddressline2() {
        return addressline2;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getStart_business_hours() {
        return start_business_hours;
    }

    public void setStart_business_hours(String start_business_hours) {
        this.start_business_hours = start_business_hours;
    }

    public String getEnd_business_hours() {
        return end_business_hours;
    }

    public void setEnd_business_hours(String end_business_hours) {
        this.end_business_hours = end_business_hours;
    }

    public String getSaveState() {
        return saveState;
    }

    public void setSaveState(String saveState) {
        this.saveState = saveState;
    }

    public String getUploadSerialList() {
        return uploadSerialList;
    }

    public void setUploadSerialList(String uploadSerialList) {
        this.uploadSerialList = uploadSerialList;
    }

    /** The city of the address lines; the same value as getCity(). */
    public String getAddressCity() {
        return city;
    }

    /** The zip code under the name the report printers use; the same value as getZipcode(). */
    public String getZip_code() {
        return zipcode;
    }

    public void setZip_code(String zip_code) {
        this.zipcode = zip_code;
    }

    /** Nothing was ever saved here or fetched: the info must be fetched from the server. */
    public boolean isNeedUpdate() {
        return TextUtils.isEmpty(saveState);
    }

    /** Saved here but not uploaded yet, or not yet uploaded for this serial number. */
    public boolean isNeedUpLoad(String serial) {
        if ("1".equals(saveState)) {
            return true;
        }
        return !TextUtils.isEmpty(serial) && (uploadSerialList == null || !uploadSerialList.contains(serial));
    }

    @Override
    public String toString() {
        return "ShopInfo{company_fullname=" + company_fullname + ", serial_number=" + serial_number
                + ", saveState=" + saveState + ", uploadSerialList=" + uploadSerialList + "}";
    }
}
