/*
 * Opens the CAN ID filter dialog when the bus view's check box is clicked. Each click makes a new
 * CanIdInputDialog, stores it on the view so the dialog can dismiss itself, and shows it.
 */
package app.can.analyzer;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

public class CanIdClickListener implements View.OnClickListener {
    /**
     * Public so that CanIdInputDialog can reach the view and show toasts with this context.
     */
    public final CanBusMessageView busView;
    public final Context context;

    public CanIdClickListener(CanBusMessageView busView, Context context) {
        this.busView = busView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        busView.setInputDialog(new CanIdInputDialog(this, busView.getContext()));
        busView.getInputDialog().setTitle(R.string.can_analyzer_input_can_id);
        busView.getInputDialog().showInputOptions(busView.getContext(), busView.getContext().getString(R.string.can_analyzer_input_can_id), "", true, false);
    }


}
