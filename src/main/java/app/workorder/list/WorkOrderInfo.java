package app.workorder.list;

import app.diagnose.checkinput.OrderInfo;

/**
 * A row of the store's work order list: the order with the car's plate and, once diagnosed, the
 * report's address.
 */
public class WorkOrderInfo extends OrderInfo {
    public String car_no;
    public String report_url;

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }
}
