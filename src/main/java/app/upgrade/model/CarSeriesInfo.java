/*
 * Data bean for one car series with four string fields: area id, auto code, series id and series
 * name. Each field is public and also exposed through a matching getter and setter that stores or
 * returns the value as given, with no copying or checks.
 */
package app.upgrade.model;

import app.net.BaseBean;

/**
 * 车系信息
 *
 */
public class CarSeriesInfo extends BaseBean {
    /**
     *地区id
     */
    public String areaId;
    /**
     *车型code
     */
    public String autoCode;
    /**
     *车系id
     */
    public String carSeriesId;
    /**
     *车系名
     */
    public String carSeriesName;

    public String getAreaId() {
        return areaId;
    }

    public String getAutoCode() {
        return autoCode;
    }

    public String getCarSeriesId() {
        return carSeriesId;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    /**
     * Setters keep whatever string they receive, so null or empty values pass through unchanged.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }

    public void setCarSeriesId(String carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

}
