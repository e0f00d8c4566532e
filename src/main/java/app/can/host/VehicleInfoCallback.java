package app.can.host;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import org.json.JSONObject;

/**
 * Callback interface for vehicle info operations.
 */
public interface VehicleInfoCallback {
    /**
     * Called with vehicle info bean.
     * 
     * @param vehicleInfo 车辆信息JavaBean
     */
    void onVehicleInfo(BasicReadVehInfoBean vehicleInfo);
    
    /**
     * Called with system status bean.
     * 
     * @param systemStatus 系统状态
     */
    void onSystemStatus(BasicSystemStatusBean systemStatus);
    
    /**
     * Called with car info JSON.
     * 
     * @param jsonData JSON数据
     */
    void onJsonData(JSONObject jsonData);
    
    /**
     * Called to clear car info.
     */
    void onClear();
    
    /**
     * Called with updated JSON data.
     * 
     * @param jsonData JSON数据
     */
    void onJsonDataUpdate(JSONObject jsonData);
    
    /**
     * Returns vehicle info.
     * 
     * @return 车辆信息JSON
     */
    JSONObject getVehicleInfo();
    
    /**
     * Called with progress update.
     * 
     * @param maxValue 最大值
     * @param currentValue 当前值
     */
    void onProgressUpdate(int maxValue, int currentValue);
}
