/*
 * Data for one report section: a name, code, remark and list of ReportItem rows, plus a system
 * name and a list of CompareFault entries for the before/after compare view. The compare fields,
 * systemName and faultList, have getters but no setters, so code sets them through the public
 * fields. All fields start as null or 0, and nothing here checks them.
 */
package app.diag.model;

import java.util.List;

public class ReportData {

    public String name;
    public String code;
    public String remark;
    /**
     * Null until setItems is called. getItems returns this same list object, so changes made
     * through it change this report.
     */
    public List<ReportItem> items;

    public List<ReportItem> getItems() {
        return items;
    }

    public void setItems(List<ReportItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /** A system of the before/after compare report: its name and its faults (PdfReportWriter.addCompareTable). */
    public String systemName;
    public List<CompareFault> faultList;

    public String getSystemName() {
        return systemName;
    }

    public List<CompareFault> getFaultList() {
        return faultList;
    }

    /** A fault of the compare report and whether it was found (non-zero) before and after the repair. */
    public static class CompareFault {
        public String faultCode;
        public String description;
        /**
         * A fault present before the repair but not after has, for example, statusBefore 1 and
         * statusAfter 0.
         */
        public int statusBefore;
        public int statusAfter;

        public String getFaultCode() {
            return faultCode;
        }

        public String getDescription() {
            return description;
        }

        public int getStatusBefore() {
            return statusBefore;
        }

        public int getStatusAfter() {
            return statusAfter;
        }
    }

    /**
     * One row of a report, holding a name, an int code, an index position and detail text, each
     * null or 0 until set.
     */
    public static class ReportItem {

        public String name;
        public int code;
        public int index;
        public String detail;

        public String getName() {
            return name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getCode() {
            return code;
        }

        public String getDetail() {
            return detail;
        }
    }
}
