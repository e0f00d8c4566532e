/*
 * Holds one diagnosis record, the element type of a record page: vehicle fields (vin, brand,
 * model, year), serial number and software id, the user's name and phone, the produced file with
 * its type, status codes, function and system fields, and timestamps kept as strings. Each field
 * has a public getter and setter, and a local selection flag sits beside the data fields.
 */
package app.data.model2;

import app.net.BaseBean;

public class DiagnoseRecord extends BaseBean {

    /**
     * The three int fields (status, file_type, result_status) read 0 until set, and every String
     * field reads null, so callers must handle null text.
     */
    public int status ;
    public String file_name;
    public String vin;
    public int file_type;
    public int result_status;
    public String serial_number;
    public String software_id;
    public String remark;
    public String sys_name_index;
    public String user_name;
    public String phone;
    public String function_type;
    public String car_brand;
    public String car_model;
    public String car_year;
    /**
     * created and diagnose_start_time are plain strings; no date parsing or format check happens
     * here, so sorting or comparing them is left to the caller.
     */
    public String created;
    public String diagnose_start_time;
    /**
     * Selection flag that starts false; it is read through isCheck() and written through setCheck,
     * so the bean property name is check rather than isCheck.
     */
    public boolean isCheck = false;

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCar_year() {
        return car_year;
    }

    public String getCreated() {
        return created;
    }

    public String getDiagnose_start_time() {
        return diagnose_start_time;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getFile_type() {
        return file_type;
    }

    public String getFunction_type() {
        return function_type;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public int getResult_status() {
        return result_status;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getSoftware_id() {
        return software_id;
    }

    public int getStatus() {
        return status;
    }

    public String getSys_name_index() {
        return sys_name_index;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVin() {
        return vin;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    /**
     * Sets the selection flag only; no other field changes, so toggling a record's check state
     * leaves its data untouched.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDiagnose_start_time(String diagnose_start_time) {
        this.diagnose_start_time = diagnose_start_time;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResult_status(int result_status) {
        this.result_status = result_status;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSoftware_id(String software_id) {
        this.software_id = software_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSys_name_index(String sys_name_index) {
        this.sys_name_index = sys_name_index;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }


}
