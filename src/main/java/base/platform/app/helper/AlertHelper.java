package base.platform.app.helper;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.DialogHelper;

// A confirm/cancel prompt that hands on to DialogHelper and reports the choice to an AlertCallback.
public class AlertHelper {
    private final Context context;

    public AlertHelper(Context context) {
        this.context = context;
    }

    public void show(String message, final AlertCallback callback) {
        new DialogHelper() {
            @Override
            public void onConfirm() {
                if (callback != null) callback.onConfirm();
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }
        }.showBasicTextDialog(context, context.getString(R.string.common_title_tips), message, true);
    }

    public interface AlertCallback {
        void onCancel();

        void onConfirm();
    }
}
