/*
 * Asks the user to confirm leaving diagnosis in a full custom layout with its own back and confirm
 * buttons, replacing BaseDialog's title bar and bottom buttons. Results go to the
 * ProgressListener. Back reports -1 and closes. Confirm reports 0 and closes only when a network
 * is available; otherwise it does nothing and the dialog stays open. The back key and an outside
 * touch cannot close the dialog, so one of the two buttons must be used.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.ProgressListener;
import app.util5.NetworkUtils;

/**
 * Dialog to inform user before exiting diagnosis
 */
public class ExitDiagnoseDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public Button backButton;
    public Button confirmButton;

    public View rootView = null;

    public ExitDiagnoseDialog(Context context, final ProgressListener listener) {
        super(context);
        // The network check in the confirm handler reads this context.
        this.context = context;
        hideBottomButtons();
        setTitleBarVisible(false);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_norledor_exit_diag_notice, null);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        backButton = (Button) rootView.findViewById(R.id.btn_back);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);

        titleView.setText(R.string.norledor_exit_diagnose_title_tip);
        contentView.setText(R.string.norledor_exit_diagnose_tip);

        // set dialog can't be canceled
        setCancelable(false);
        // dialog can't be canceled when touching outside
        setCanceledOnTouchOutside(false);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEvent(-1, "");
                ExitDiagnoseDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ExitDiagnoseDialog.this.context)) {
                    listener.onEvent(0, "");
                    ExitDiagnoseDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public View createCustomView() {
        return rootView;
    }
}
