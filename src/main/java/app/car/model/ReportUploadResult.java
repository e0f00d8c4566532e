/*
 * Carries the result of one report upload: a success flag plus the report id, the report type and
 * a URL, all held as Strings.
 */
package app.car.model;

import app.net.BaseBean;

public class ReportUploadResult extends BaseBean {

    /**
     * Bean tools see this field as a property named success through isSuccess() and setSuccess,
     * and it starts false.
     */
    public boolean isSuccess;
    public String report_id;
    public String report_type;
    public String url;

    public String getReport_id() {
        return report_id;
    }

    public String getReport_type() {
        return report_type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
