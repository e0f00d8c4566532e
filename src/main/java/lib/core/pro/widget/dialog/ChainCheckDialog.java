package lib.core.pro.widget.dialog;

import android.content.Context;

import app.diag.model2.DiagCarPriceModel;
import app.ui.dialog2.QrCodePayDialog;
import lib.core.pro.ui.chain.callback.ChainCallback;
import share.callback.DeviceStateListener;

/**
 * The pay-per-use check before a package opens: the app's QR code pay dialog, which reports the
 * payment state to a ChainCallback (0 when paid).
 */
public class ChainCheckDialog extends QrCodePayDialog {

    public ChainCheckDialog(Context context) {
        super(context);
    }

    public void setCallback(final ChainCallback callback) {
        setResultListener(new DeviceStateListener() {
            @Override
            public void onResult(int state, String message) {
                if (callback != null) {
                    callback.onResult(state, message);
                }
            }
        });
    }

    /** Shows the price of the package and its pay code; exitOnCancel sends the exit broadcast on cancel. */
    public void check(boolean exitOnCancel, DiagCarPriceModel price, String serialNo, String packageId) {
        showPayDialog(exitOnCancel, price, serialNo, packageId);
    }
}
