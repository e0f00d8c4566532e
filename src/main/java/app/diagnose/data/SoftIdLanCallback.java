/*
 * Works like the soft-ID callback but carries two extra values. On success it sends request code
 * 60041 with the soft ID, the division soft ID and the diagnose language in one bundle. On cancel
 * it sends command "107" with the bytes 0x00, 0x01.
 */
package app.diagnose.data;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class SoftIdLanCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final String softId;
    public final String divisionSoftId;
    public final String diagLan;

    public SoftIdLanCallback(DiagnoseMenuListener menuListener, String softId, String divisionSoftId, String diagLan) {
        this.menuListener = menuListener;
        this.softId = softId;
        this.divisionSoftId = divisionSoftId;
        this.diagLan = diagLan;
    }

    @Override
    public void onSuccess(Object extra) {
        Bundle bundle = new Bundle();
        // The code 60041, rather than 60040, marks this bundle as the one that also carries the
        // division soft ID and language. None of the three strings is checked for null.
        bundle.putInt("RequestCode", 60041);
        bundle.putString("softid", softId);
        bundle.putString("divisionSoftId", divisionSoftId);
        bundle.putString("diagLan", diagLan);
        menuListener.business.activity.handleRequest(bundle);
    }

    @Override
    public void onCancel(Object extra1) {
        menuListener.business.sendBytes("107", new byte[]{0x00, 0x01});
    }
}
