package app.car.model;

import app.net.BaseBean;

/**
 * One diagnosis record of the cloud report list, as the server returns it: field names follow
 * the JSON keys. rec_date is the record time in seconds, kept as the string the server sends.
 */
public class RepairRecord extends BaseBean {

    private String diagnose_record_id;
    private String rec_date;
    private String rec_date_str;
    private String vehicle_series;
    private String vehicle_info;
    private String softpackageid;
    private String report_url;
    private String report_type;
    private String vin;
    private String model_years;
    private String models;
    private String plate_number;
    private String serial_number;
    private String amount;
    private int dtcnumber;
    private int sysnumber;
    private int is_complete;
    // Selection state in the report lists; not part of the server record.
    private transient boolean check;

    public String getDiagnose_record_id() {
        return diagnose_record_id;
    }

    public String getRec_date() {
        return rec_date;
    }

    public String getRec_date_str() {
        return rec_date_str;
    }

    public String getVehicle_series() {
        return vehicle_series;
    }

    public String getVehicle_info() {
        return vehicle_info;
    }

    public String getSoftpackageid() {
        return softpackageid;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getVin() {
        return vin;
    }

    public String getModel_years() {
        return model_years;
    }

    public String getModels() {
        return models;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getAmount() {
        return amount;
    }

    public int getDtcnumber() {
        return dtcnumber;
    }

    public int getSysnumber() {
        return sysnumber;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
