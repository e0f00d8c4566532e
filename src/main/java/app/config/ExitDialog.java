package app.config;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/** Asks whether to leave; onConfirm does the leaving, cancel just closes the dialog. */
public abstract class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
    }

    public abstract void onConfirm();

    /** Builds the question with its confirm and cancel buttons; call before show. */
    public void prepare() {
        Context context = getContext();
        setTitle(R.string.common_exit_dialog_title);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(R.string.common_exit_dialog_content);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        Button confirm = new Button(context);
        confirm.setText(R.string.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
        Button cancel = new Button(context);
        cancel.setText(R.string.btn_canlce);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(confirm);
        buttons.addView(cancel);
        layout.addView(buttons);
        setContentView(layout);
    }
}
