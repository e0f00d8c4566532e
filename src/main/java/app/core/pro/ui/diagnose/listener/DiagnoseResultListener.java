package app.core.pro.ui.diagnose.listener;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import org.json.JSONObject;

public interface DiagnoseResultListener {
    void onVehicleInfo(BasicReadVehInfoBean basicReadVehInfoBean);

    void onSystemStatus(BasicSystemStatusBean basicSystemStatusBean);

    void onProgressUpdate(int currentProgress, int total);

    void onClear();

    JSONObject getVehicleInfo();

    void onJsonDataUpdate(JSONObject jsonObject);

    void onJsonData(JSONObject jsonObject);
}
