/*
 * Holds the reply to a report upload: the diagnose record id and the report's address, which is
 * read back through getUrl.
 */
package app.report.bean;

import app.net.BaseBean;

public class ReportBackInfo extends BaseBean{

    public static final long serialVersionUID = 2195588262752674216L;

    public String diagnose_record_id;

    public String report_url;

    public String getDiagnose_record_id() {
        return diagnose_record_id;
    }

    public void setDiagnose_record_id(String diagnose_record_id) {
        this.diagnose_record_id = diagnose_record_id;
    }

    /**
     * The only getter for report_url; it returns null until setReport_url is called.
     */
    public String getUrl() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    @Override
    public String toString() {
        return "ReportBackInfo{" +
                "diagnose_record_id='" + diagnose_record_id + '\'' +
                ", report_url='" + report_url + '\'' +
                '}';
    }
}
