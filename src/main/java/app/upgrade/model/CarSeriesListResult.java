/*
 * Response holder that adds a list of CarSeriesInfo entries to BaseResponse; the getter returns
 * the stored list reference itself.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

/**
 * @Description 车系列表返回类
 *
 */
public class CarSeriesListResult extends BaseResponse {

    public List<CarSeriesInfo> carSeriesList;

    public List<CarSeriesInfo> getCarSeriesList() {
        return carSeriesList;
    }

    public void setCarSeriesList(List<CarSeriesInfo> carSeriesList) {
        this.carSeriesList = carSeriesList;
    }
}
