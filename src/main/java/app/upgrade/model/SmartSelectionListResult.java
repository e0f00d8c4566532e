/*
 * Bundles a list of CarModel entries with a SmartSelectionResponse, so both results travel in one
 * object. Unlike most sibling results, it extends BaseBean rather than BaseResponse, and it keeps
 * both references as given.
 */
package app.upgrade.model;

import app.car.CarModel;

import app.net.BaseBean;

import java.util.List;

/**
 * 智能推荐结果
 *
 */
public class SmartSelectionListResult extends BaseBean {

    /**
     * 批量查询车型列表返回信息
     */
    public List<CarModel> list;

    /**
     * 升级包推荐列表返回信息
     */
    public SmartSelectionResponse smartSelectionResponse;

    public List<CarModel> getList() {
        return list;
    }

    public SmartSelectionResponse getSmartSelectionResponse() {
        return smartSelectionResponse;
    }

    public void setList(List<CarModel> list) {
        this.list = list;
    }

    public void setSmartSelectionResponse(
            SmartSelectionResponse smartSelectionResponse) {
        this.smartSelectionResponse = smartSelectionResponse;
    }

}
