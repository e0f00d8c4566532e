/*
 * Carries one battery cell's reading for a report: a text value, its unit, a name and an int
 * rang_sta, each read and written through plain accessors.
 */
package app.report.bean;

import app.net.BaseBean;

public class BatteryCellInfo extends BaseBean{

    public String value ="";

    public String unit="";

    public String batteryName;

    public int rang_sta;

    public String getBatteryName() {
        return batteryName;
    }

    public void setBatteryName(String batteryName) {
        this.batteryName = batteryName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Joins value and unit with one space, e.g. "3.65" and "V" give "3.65 V"; both start as empty
     * strings, so an unset bean gives " ".
     */
    public String getValueAndUnit(){
        return value+" "+unit;
    }

    public int getRang_sta() {
        return rang_sta;
    }

    public void setRang_sta(int rang_sta) {
        this.rang_sta = rang_sta;
    }
}
