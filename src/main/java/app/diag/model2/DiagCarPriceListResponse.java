/*
 * BaseResponse holding a list of DiagCarPriceModel entries, with a lookup keyed by soft name.
 */
package app.diag.model2;

import app.net.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车系价格列表返回
 */

public class DiagCarPriceListResponse extends BaseResponse {

    public List<DiagCarPriceModel> data;

    public List<DiagCarPriceModel> getData() {
        return data;
    }

    /**
     * Builds a new HashMap on every call. A null list gives an empty map, and with duplicate soft
     * names the later item replaces the earlier one.
     */
    public Map<String,DiagCarPriceModel> getDiagCarPriceMap(){
        Map<String, DiagCarPriceModel> map = new HashMap<>();
        if (data != null) {
            for (DiagCarPriceModel item : data) {
                map.put(item.getSoftName(),item);
            }
        }
        return map;
    }

    public void setData(List<DiagCarPriceModel> data) {
        this.data = data;
    }
}
