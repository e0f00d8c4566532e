/*
 * Describes one diagnostic report entry: the record and user ids, the vehicle's VIN, series,
 * models and model years, three separate report ids, the report URL and its time. rec_date_str is
 * derived from rec_date inside setRec_date. check is a plain boolean that starts false and is also
 * printed by toString.
 */
package app.car.model;

import app.net.BaseBean;
import app.util5.AppUtils;

public class MultiReportInfo extends BaseBean {

    /**
     * Both ids are long values, so they read 0 when nothing has been set.
     */
    public long diagnose_record_id;
    public long user_id;

    public String vin;
    public String vehicle_series;
    public String models;
    public String model_years;

    /**
     * Each report id is its own String and stays null until it is set, independently of the other
     * two.
     */
    public String auto_report_id;
    public String x431_report_id;
    public String tpms_report_id;

    /**
     * rec_date and rec_date_str hold two forms of the same time, and setRec_date is the only
     * method that updates both of them.
     */
    public long rec_date;
    public String report_url;
    public boolean check;
    public String rec_date_str;

    public String getAuto_report_id() {
        return auto_report_id;
    }

    public long getDiagnose_record_id() {
        return diagnose_record_id;
    }

    public String getModel_years() {
        return model_years;
    }

    public String getModels() {
        return models;
    }

    public long getRec_date() {
        return rec_date;
    }

    public String getRec_date_str() {
        return rec_date_str;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getTpms_report_id() {
        return tpms_report_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getVehicle_series() {
        return vehicle_series;
    }

    public String getVin() {
        return vin;
    }

    public String getX431_report_id() {
        return x431_report_id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setAuto_report_id(String auto_report_id) {
        this.auto_report_id = auto_report_id;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDiagnose_record_id(long diagnose_record_id) {
        this.diagnose_record_id = diagnose_record_id;
    }

    public void setModel_years(String model_years) {
        this.model_years = model_years;
    }

    public void setModels(String models) {
        this.models = models;
    }

    /**
     * Passes the new value and the pattern year-month-day hours:minutes:seconds to
     * AppUtils.formatDate and stores the result in rec_date_str. The text therefore matches the
     * latest call here, unless setRec_date_str runs afterwards. Assigning the public rec_date
     * field directly skips this step and leaves the string stale.
     */
    public void setRec_date(long rec_date) {
        this.rec_date = rec_date;
        this.rec_date_str = AppUtils.formatDate(rec_date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Overwrites the formatted text without touching rec_date, and a later setRec_date call
     * replaces it again.
     */
    public void setRec_date_str(String rec_date_str) {
        this.rec_date_str = rec_date_str;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setTpms_report_id(String tpms_report_id) {
        this.tpms_report_id = tpms_report_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setVehicle_series(String vehicle_series) {
        this.vehicle_series = vehicle_series;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setX431_report_id(String x431_report_id) {
        this.x431_report_id = x431_report_id;
    }

    @Override
    public String toString() {
        return "MultiReportInfo{" +
                "diagnose_record_id=" + diagnose_record_id +
                ", user_id=" + user_id +
                ", vin='" + vin + '\'' +
                ", vehicle_series='" + vehicle_series + '\'' +
                ", models='" + models + '\'' +
                ", model_years='" + model_years + '\'' +
                ", auto_report_id='" + auto_report_id + '\'' +
                ", x431_report_id='" + x431_report_id + '\'' +
                ", tpms_report_id='" + tpms_report_id + '\'' +
                ", rec_date=" + rec_date +
                ", report_url='" + report_url + '\'' +
                ", check=" + check +
                ", rec_date_str='" + rec_date_str + '\'' +
                '}';
    }
}
