/*
 * Applies the CAN ID the user types as the bus view's table filter, reaching the view through the
 * CanIdClickListener that created the dialog. Input over 8 characters, or input that is not hex,
 * shows a toast and leaves the dialog open. Empty input turns the filter off, and valid hex turns
 * it on; both of these dismiss the dialog.
 */
package app.can.analyzer;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.ui.dialog2.InputDialog3;

import java.util.ArrayList;
import java.util.List;

public class CanIdInputDialog extends InputDialog3 {
    private final CanIdClickListener canIdClickListener;

    public CanIdInputDialog(CanIdClickListener canIdClickListener, Context context) {
        super(context);
        this.canIdClickListener = canIdClickListener;
    }

    @Override
    public void onConfirmInput(String message) {
        if (message.length() > 8) {
            NToast.shortToast(canIdClickListener.context, R.string.can_receive_send_tips_check_hex_eight);
        } else if (CanCommandBuilder.isHexString(message) || TextUtils.isEmpty(message)) {
            List<CanMessage> msg;
            // Empty input disables filtering, resets the check box label and gives the adapter the
            // full capture list again.
            if (TextUtils.isEmpty(message)) {
                canIdClickListener.busView.setFilterEnabled(false);
                canIdClickListener.busView.getCanIdCheckBox().setText("CAN ID");
                msg = canIdClickListener.busView.getMessages();
                canIdClickListener.busView.getAdapter().setMessages(msg);
            } else {
                canIdClickListener.busView.setFilterEnabled(true);
                String canId = message.toUpperCase();
                // Shorter IDs are left-padded with zeros to 8 characters, because matching
                // compares text ignoring case: 7e0 becomes 000007E0.
                if (canId.length() < 8) {
                    String placeHolder = "00000000";
                    canId = placeHolder.substring(0, placeHolder.length() - canId.length()) + canId;
                }
                // The check box text becomes the filter value that addMessage compares new frames
                // against.
                canIdClickListener.busView.getCanIdCheckBox().setText(canId);
                msg = new ArrayList<>();
                // Builds a new list of matching frames from the full list, and addMessage appends
                // later matches to it.
                for (int i = 0; i < canIdClickListener.busView.getMessages().size(); i++) {
                    if (canId.equalsIgnoreCase(canIdClickListener.busView.getMessages().get(i).getCanId())) {
                        msg.add(canIdClickListener.busView.getMessages().get(i));
                    }
                }
                canIdClickListener.busView.getAdapter().setMessages(msg);
            }
            canIdClickListener.busView.getAdapter().notifyDataSetChanged();
            canIdClickListener.busView.getInputDialog().dismiss();

        } else
            NToast.shortToast(canIdClickListener.context, R.string.can_receive_send_tips_check_hex);
    }

    @Override
    public void onCancelInput(String message) {
        canIdClickListener.busView.getInputDialog().dismiss();
    }
}
