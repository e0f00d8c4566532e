package app.pro.feature.vds;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;

import app.diag.dms.model.ErpRegisterTask;
import app.diag.dms.model.UpgradeCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;

/**
 * The car page's VDS register and authenticate steps: hands them on to ErpRegisterTask and
 * passes its results to the listener (registration results to onRegistered, authentication
 * results to onAuthenticate, a confirmed dialog to onAuthenticateSkipped).
 */
public class CheryVdsManager {
    public Context context;
    public ErpRegisterTask task;
    public CheryVdsListener listener;
    public AdapterView<?> parent;

    public CheryVdsManager(Context context) {
        this.context = context;
        this.task = new ErpRegisterTask(context);
        this.task.setCallback(new UpgradeCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onAuthenticateSkipped();
                }
            }

            @Override
            public void onSuccess(boolean isFlashSuccess) {
                if (listener != null) {
                    listener.onStateChanged(isFlashSuccess);
                }
            }

            @Override
            public void onFailure(boolean isSuccess, int code, String msg) {
                if (listener != null) {
                    listener.onRegistered(isSuccess, code, msg);
                }
            }

            @Override
            public void onFinish(boolean isSuccess, int code, String msg) {
                if (listener != null) {
                    listener.onAuthenticate(isSuccess, code, msg);
                }
            }
        });
    }

    public void setListener(CheryVdsListener listener) {
        this.listener = listener;
    }

    /** Registers the serial number with the service station's ERP code; onRegistered answers. */
    public void register(String serialNo, String erpCode) {
        task.onSerialEntered(serialNo, erpCode);
    }

    /** Names the serial number and the clicked list that the next authenticate is for. */
    public void prepareAuthenticate(String serialNo, AdapterView<?> parent) {
        task.serialNo = serialNo;
        this.parent = parent;
    }

    /**
     * Authenticates the prepared serial number; onAuthenticate answers. registered is false after
     * a refused registration: the ERP code stored at login is then the one written down.
     */
    public void authenticate(Context context, String userName, String deviceId, boolean registered) {
        VdsLogger.getInstance(context).writeLog("KTP_", "authenticate..user=" + userName + "---device=" + deviceId
                + "---registered=" + registered, true);
        if (!registered) {
            task.erpCode = task.getStoredErpCode();
        }
        task.onSerialSelected(task.serialNo, parent);
    }

    public String getDeviceId() {
        return AppUtils.getDeviceId(context);
    }

    public void showError(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public void showTip(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public void showTipsDialog(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    private void showMessage(Context context, String title, String message) {
        final BaseDialog dialog = new MessageDialog(context, title, message, false);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
