package app.diagnose.data;

import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;

/**
 * The diagnose data listener of one DiagnoseBusiness2: the dialogs and tasks it opens answer the
 * diagnosis through business.startDiagnose. usePrefix marks answers that carry a leading "1"
 * (text) or an extra "0" (confirm) in front of their content.
 */
public class DiagnoseMenuListener implements OnDiagnoseDataListener {

    public final DiagnoseBusiness2 business;
    public boolean usePrefix;

    public DiagnoseMenuListener(DiagnoseBusiness2 business) {
        this.business = business;
    }
}
