/*
 * On success, passes the held soft ID to the activity in a request bundle with code 60040. On
 * cancel, sends command "107" with the bytes 0x00, 0x01 to the device.
 */
package app.diagnose.data;

import android.os.Bundle;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class SoftIdCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final String softId;

    public SoftIdCallback(DiagnoseMenuListener menuListener, String softId) {
        this.menuListener = menuListener;
        this.softId = softId;
    }

    @Override
    public void onSuccess(Object extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", 60040);
        bundle.putString("softid", softId);
        menuListener.business.activity.handleRequest(bundle);
    }

    @Override
    public void onCancel(Object extra1) {
        menuListener.business.sendBytes("107", new byte[]{0x00, 0x01});
    }
}
