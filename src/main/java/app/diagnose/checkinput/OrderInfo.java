/*
 * Holds one work order as plain string fields on top of BaseBean, each field with a getter and a
 * setter. A few getters reshape values on the way out. The car brand, model, plate, VIN and year
 * come back as "" instead of a value that CommonUtils.isNullOrEmpty rejects, and the brand image
 * URL is rewritten in place on read. All other getters return the field as stored, which may be
 * null. The integer constants give numeric codes for two order type families, while order_type and
 * order_child_type themselves are kept as strings.
 */
package app.diagnose.checkinput;

import android.text.TextUtils;

import app.net.BaseBean;
import app.util2.CommonUtils;

public class OrderInfo extends BaseBean {

    public String order_id;
    public String status;
    public String created;
    public String plate_number;
    public String car_brand;
    public String car_model;
    public String year;
    public String customer_name;
    public String customer_tel;
    public String company_name;
    public String company_te;
    public String staff_tel;
    public String order_type;
    public String order_child_type;
    public String order_desc;
    public String vin;
    public String soft_id;
    public String brand_img_url;
    public String solution_status;

    // 工单类型
    public static final int ITENLLIGENT_DETECTION_ORDER_CHILD_TYPE = 1;// 智能检测
    /**
     * The child-type constants and the order-type constants below reuse the values 1 and 2, so a
     * bare number does not say which family it belongs to. Compare it only against the field of
     * its own family.
     */
    public static final int WASH_CAR_ORDER_CHILD_TYPE = 2;// 洗车
    public static final int TESTING_PACKAGE_ORDER_TYPE = 1; // 测工单类型-检测套餐
    public static final int REPAIR_PACKAGE_ORDER_TYPE = 2; // 修工单类型-维修套餐
    public static final int MAINTENANCE_PACKAGE_ORDER_TYPE = 3; // 保工单类型-保养套餐
    public static final int SECOND_REPAIR_PACKAGE_ORDER_TYPE = 4; // 修工单类型-二次维修套餐

    /**
     * Rewrites the field itself, not a copy: every "\/" becomes "/", and when the URL contains
     * "ecologyimg" every "https" becomes "http". After the first call none of those sequences
     * remain, so repeated calls return the same text.
     */
    public String getBrand_img_url() {
        if (!TextUtils.isEmpty(brand_img_url)) {
            brand_img_url = brand_img_url.replace("\\/", "/");
            if (brand_img_url.contains("ecologyimg")) {
                brand_img_url = brand_img_url.replace("https", "http");
            }
        }
        return brand_img_url;
    }

    /**
     * Gives "" when CommonUtils.isNullOrEmpty(car_brand) holds, so callers can display or
     * concatenate without a null check. The field itself is left unchanged, and the model, plate,
     * VIN and year getters follow the same rule.
     */
    public String getCar_brand() {
        return CommonUtils.isNullOrEmpty(car_brand) ? "" : car_brand;
    }

    public String getCar_model() {
        return CommonUtils.isNullOrEmpty(car_model) ? "" : car_model;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_te() {
        return company_te;
    }

    public String getCreated() {
        return created;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public String getOrder_child_type() {
        return order_child_type;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getPlate_number() {
        return CommonUtils.isNullOrEmpty(plate_number) ? "" : plate_number;
    }

    /** The car's plate, under the name the work-order rows carry it (WorkOrderInfo keeps its own). */
    public String getCar_no() {
        // Delegates to the plate getter, so it also yields "" for a plate that
        // CommonUtils.isNullOrEmpty rejects.
        return getPlate_number();
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getSolution_status() {
        return solution_status;
    }

    public String getStaff_tel() {
        return staff_tel;
    }

    public String getStatus() {
        return status;
    }

    public String getVin() {
        return CommonUtils.isNullOrEmpty(vin) ? "" : vin;
    }

    public String getYear() {
        return CommonUtils.isNullOrEmpty(year) ? "" : year;
    }

    /**
     * Stores the value as given; the slash and scheme rewrite happens later, inside
     * getBrand_img_url.
     */
    public void setBrand_img_url(String brand_img_url) {
        this.brand_img_url = brand_img_url;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_te(String company_te) {
        this.company_te = company_te;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }

    public void setOrder_child_type(String order_child_type) {
        this.order_child_type = order_child_type;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setSolution_status(String solution_status) {
        this.solution_status = solution_status;
    }

    public void setStaff_tel(String staff_tel) {
        this.staff_tel = staff_tel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter results. Absent values therefore show as null, and
        // the brand URL appears unrewritten unless getBrand_img_url has already run. The label
        // reads WorkOrderList.
        return "WorkOrderList{" + "order_id='" + order_id + '\'' + ", status='" + status + '\'' + ", created='" + created + '\'' + ", plate_number='" + plate_number + '\'' + ", car_brand='" + car_brand + '\'' + ", car_model='" + car_model + '\'' + ", year='" + year + '\'' + ", customer_name='" + customer_name + '\'' + ", customer_tel='" + customer_tel + '\'' + ", company_name='" + company_name + '\'' + ", company_te='" + company_te + '\'' + ", staff_tel='" + staff_tel + '\'' + ", order_type='" + order_type + '\'' + ", order_child_type='" + order_child_type + '\'' + ", order_desc='" + order_desc + '\'' + ", vin='" + vin + '\'' + ", soft_id='" + soft_id + '\'' + ", brand_img_url='" + brand_img_url + '\'' + ", solution_status='" + solution_status + '\'' + '}';
    }
}
