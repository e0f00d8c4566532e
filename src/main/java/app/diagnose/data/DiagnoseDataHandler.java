package app.diagnose.data;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;

/**
 * What the online diagnose handler hands its results to: replies go to the diagnose service through
 * the activity, pages are shown by the diagnose business and its data listener.
 */
public class DiagnoseDataHandler {
    private final DiagnoseActivity activity;

    public DiagnoseDataHandler(DiagnoseActivity activity) {
        this.activity = activity;
    }

    /** Sends a reply of the given type to the diagnose service. */
    public void sendData(String type, byte[] data) {
        activity.sendData(type, data);
    }

    /** Shows the system status page of the whole-system fault code query. */
    public void sendSystemStatus(String time, String dataType, ArrayList<BasicSystemStatusBean> statusList, String hasContinue) {
        activity.getDiagnoseBusiness().showSystemStatus(time, dataType, statusList, hasContinue);
    }

    /** The data listener that shows the pages (fault codes and so on) of the diagnose data. */
    public OnDiagnoseDataListener returnToCarIcon() {
        return activity.getDiagnoseDataHandler();
    }
}
