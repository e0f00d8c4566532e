/*
 * Callback for an error prompt. On success it hands the stored request code and data string to the
 * activity in a request bundle. On cancel it reports the stored error code to the system-list
 * helper, with the no-login query-error constant and no extra data.
 */
package app.diagnose.data;

import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

public class ErrorReplyCallback implements DiagnoseActivity.DiagnoseCallback {

    public final DiagnoseMenuListener menuListener;

    public final int requestCode;
    public final String data;
    public final int errorCode;

    public ErrorReplyCallback(DiagnoseMenuListener menuListener, int requestCode, String data, int errorCode) {
        this.menuListener = menuListener;
        this.requestCode = requestCode;
        this.data = data;
        this.errorCode = errorCode;
    }

    @Override
    public void onSuccess(Object extra) {
        Bundle bundle = new Bundle();
        // The request code comes from the constructor rather than being fixed, so one class serves
        // any request code the caller supplies.
        bundle.putInt("RequestCode", requestCode);
        bundle.putString("data", data);
        menuListener.business.activity.handleRequest(bundle);
    }

    @Override
    public void onCancel(Object extra) {
        SysListTopViewUtils.getInstance().retDiagWhenFailure(errorCode,
                SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NO_LOGIN, null);
    }
}
