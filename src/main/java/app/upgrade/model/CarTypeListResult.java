/*
 * Response holder that adds a list of CarTypeInfo entries to BaseResponse; the getter returns the
 * stored list reference itself.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * @Description 车型列表返回类
 *
 */
public class CarTypeListResult extends BaseResponse {

    public List<CarTypeInfo> carTypeList;

    public List<CarTypeInfo> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeInfo> carTypeList) {
        this.carTypeList = carTypeList;
    }

}
