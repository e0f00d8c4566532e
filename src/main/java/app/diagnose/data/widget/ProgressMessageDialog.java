package app.diagnose.data.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A dialog that shows the progress text of the online queries (for example "3 / 10"). */
public class ProgressMessageDialog extends Dialog {
    private final TextView messageView;

    public ProgressMessageDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
        setCancelable(false);
    }

    public void setProgressMessage(String message) {
        messageView.setText(message);
    }
}
