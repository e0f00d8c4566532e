package app.common.main.ui.diagnose.host;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface KeyHandler4VehicleInfo {
    void onVehicleInfo(BasicReadVehInfoBean bean);
}
