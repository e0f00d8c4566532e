/*
 * Bean pairing one car model name with the cars listed under it. Both fields are public, and the
 * accessors read or replace them directly.
 */
package app.diag.model;

import app.net.BaseBean;

import java.util.ArrayList;

public class CarModelGroup extends BaseBean {
    /**
     * 车型
     */
    public String car_model;
    /**
     * 车型下面的车
     */
    public ArrayList<CarInfo> list;

    public String getCar_model() {
        return car_model;
    }

    public ArrayList<CarInfo> getList() {
        return list;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setList(ArrayList<CarInfo> list) {
        this.list = list;
    }
}
