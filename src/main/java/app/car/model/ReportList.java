/*
 * Pairs a total count with a list of MultiReportInfo entries. The two are set independently, so
 * total need not match the list size, and the list is null until it is set.
 */
package app.car.model;

import app.net.BaseBean;

import java.util.List;

public class ReportList extends BaseBean {
    public int total;
    public List<MultiReportInfo> report_list;

    public List<MultiReportInfo> getReport_list() {
        return report_list;
    }

    public int getTotal() {
        return total;
    }

    public void setReport_list(List<MultiReportInfo> report_list) {
        this.report_list = report_list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
