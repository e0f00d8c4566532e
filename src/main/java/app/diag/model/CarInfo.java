/*
 * Holds a car year string and a URL as a BaseBean, exposed through public fields plus matching
 * getters and setters.
 */
package app.diag.model;

import app.net.BaseBean;

public class CarInfo extends BaseBean {

    public String car_year;
    public String url;

    public String getCar_year() {
        return car_year;
    }

    public String getUrl() {
        return url;
    }

    public void setCar_year(String car_year) {
        this.car_year = car_year;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
