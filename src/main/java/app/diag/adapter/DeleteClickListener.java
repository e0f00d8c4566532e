/*
 * Handles a tap on a row's delete control in SubUserAdapter. When the adapter has a handler, it
 * opens a cancelable confirm dialog, and the confirm step in DeleteConfirmTask reports this row's
 * position.
 */
package app.diag.adapter;

import android.view.View;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.DialogHelper;

public class DeleteClickListener implements View.OnClickListener {

    public final SubUserAdapter adapter;
    /**
     * The row index captured when the row was bound; DeleteConfirmTask sends it as arg1.
     */
    public final int position;

    public DeleteClickListener(SubUserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no handler nothing is shown, since the confirm step needs the handler to send its
        // message.
        if (SubUserAdapter.getHandler(adapter) != null) {
            DialogHelper dialogHelper = new DeleteConfirmTask(this);
            dialogHelper.showCancelableDialog(SubUserAdapter.getContext(adapter), R.string.tip_txt,
                    R.string.confirm_remove, com.renvenix.location.R.string.confirm, R.string.cancel,
                    true, true);
        }
    }
}
