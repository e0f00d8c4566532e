package app.diag.dto;

import android.app.Activity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of the saved data: a report or recorded data stream file (name, time, path) as the
 * report lists show it, or one value of a recorded data stream item (title, value, unit) as the
 * graphs plot it.
 */
public class DataStreamItem implements Serializable {
    public String reportName;
    public Date reportTime;
    public String path;
    public boolean check;
    public String title;
    public String unit;
    public double value;
    public String swichValue;
    public boolean isSwitch;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    /** Report time as the date filters of the report lists compare it. */
    public String getReportTimeToString(Activity activity) {
        if (reportTime == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(reportTime);
    }

    /** Car make of a report: reports are named make_serial_time, so it is the name's first field. */
    public String getStrcarType() {
        if (reportName == null || reportName.indexOf('_') <= 0) {
            return "";
        }
        return reportName.substring(0, reportName.indexOf('_'));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    public String getSwichValue() {
        return swichValue;
    }

    public boolean isSwitch() {
        return isSwitch;
    }
}
