package app.common.main.ui.diagnose.host;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;

public interface KeyHandler4VehicleInfo {
    void onVehicleInfo(BasicReadVehInfoBean bean);
}
