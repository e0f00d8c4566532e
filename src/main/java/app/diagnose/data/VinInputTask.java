/*
 * VIN entry dialog that answers a diagnose command in mode 3. Confirming a non-empty VIN sends it,
 * optionally prefixed with "1" and saved to the shared VIN constant. Cancelling sends a fixed
 * reply, and scanning only closes the dialog without replying. Depending on an app setting, both
 * cancel and confirm may clear the shared scanned VIN.
 */
package app.diagnose.data;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.ui.dialog2.VinInputDialog2;
import app.util3.ToastUtils;
import app.util5.AppUtils;

public class VinInputTask extends VinInputDialog2 {

    public final DiagnoseMenuListener menuListener;

    public final String command;
    public final String code;

    public VinInputTask(DiagnoseMenuListener menuListener, Context context, String title, String msg, int position,
                        boolean showRemail, boolean isVisible, String command, String code) {
        super(context, title, msg, position, showRemail, isVisible);
        this.menuListener = menuListener;
        this.command = command;
        this.code = code;
    }

    @Override
    public void onCancel() {
        dismissDirectly();
        // The cancel reply is "0", or "00" when the prefix flag is set. Code "220" overrides both
        // with "-1".
        String content = "0";
        if (menuListener.usePrefix) {
            content += "0";
        }
        if (code.equals("220")) {
            content = "-1";
        }
        if (AppUtils.shouldClearVinScanCode(context)) {
            DiagnoseConstants.VIN_SCAN_CODE = "";
        }
        menuListener.business.startDiagnose(command, content, 3);
    }

    @Override
    public void onScan() {
        dismissDirectly();
    }

    @Override
    public void onVinConfirmed(String vin) {
        // An empty VIN shows a toast, keeps the dialog open and sends nothing.
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.showToast(context, R.string.dialog_input_no_null);
            return;
        }
        if (AppUtils.shouldSaveVinCode(context)) {
            DiagnoseConstants.VIN_CODE = vin;
        }
        if (AppUtils.shouldClearVinScanCode(context)) {
            DiagnoseConstants.VIN_SCAN_CODE = "";
        }
        // The dialog closes only after the shared values are updated. With the prefix flag, VIN
        // "ABC" is sent as "1ABC".
        dismissDirectly();
        String content = vin;
        if (menuListener.usePrefix) {
            content = "1" + content;
        }
        menuListener.business.startDiagnose(command, content, 3);
    }
}
