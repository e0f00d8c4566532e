/*
 * Confirm step for DeleteClickListener. Cancelling does nothing, and confirming posts message code
 * 2009232 with the row position in arg1 to the adapter's handler.
 */
package app.diag.adapter;

import android.os.Message;

import app.ui.dialog2.DialogHelper;

public class DeleteConfirmTask extends DialogHelper {

    public final DeleteClickListener clickListener;

    public DeleteConfirmTask(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // Message.obtain takes a message from the pool instead of allocating one.
        Message message = Message.obtain();
        message.what = 2009232;
        message.arg1 = clickListener.position;
        SubUserAdapter.getHandler(clickListener.adapter).sendMessage(message);
    }
}
