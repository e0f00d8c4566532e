package app.ui.dialog2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diagnose.data.ReportDialogManager;
import app.util5.AppUtils;
import app.util5.PathUtils;

/**
 * The first step of saving a report (dialog 0 of ReportDialogManager): the report's file name,
 * built from the car, its VIN, the report type and the time, which the user may change. Confirm
 * sets the report's path and goes on to the shop and tester info (dialog 1); back returns to the
 * report format choice. The sensing step (dialog 3) reports back here.
 */
public class ReportNameDialog extends AdasReportDialog {
    /**
     * The entry of the tester dropdowns that opens the add-tester dialog. Not given in this tree;
     * a value no tester name takes.
     */
    public static final String ADD_TESTER_ITEM = "+";

    public View contentView;
    public EditText nameEdit;
    public TextView messageView;
    /** The lines of an IM readiness report (type 3) shown under the name. */
    public String[] readinessInfo;
    /** The sensing info last entered (JSON), "" when cleared. */
    public String sensing = "";

    public ReportNameDialog(Context context, ReportDialogManager.OnReportFormatListener listener,
            ReportDialogManager manager, int type) {
        super(context, listener, manager, type);
        setTitle(R.string.report_name_title);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null);
        nameEdit = (EditText) contentView.findViewById(R.id.et_input);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
    }

    public ReportNameDialog(Context context, ReportDialogManager.OnReportFormatListener listener,
            ReportDialogManager manager, int type, String info1, String info2, String info3, String info4) {
        this(context, listener, manager, type);
        readinessInfo = new String[]{info1, info2, info3, info4};
    }

    /** Fills in the name for the report made at tag (a time) and sets the buttons. */
    public void setup(ReportDialogManager.OnReportFormatListener listener, String tag) {
        this.listener = listener;
        String name = getOwnerActivity() != null && AppUtils.usesSerialReportName(getOwnerActivity())
                ? reportManager.buildReportName(tag)
                : ReportDialogManager.buildFileName(getContext(), tag, reportType);
        nameEdit.setText(name);
        nameEdit.setSelection(name.length());
        if (readinessInfo != null) {
            StringBuilder sb = new StringBuilder();
            for (String line : readinessInfo) {
                if (!TextUtils.isEmpty(line)) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(line);
                }
            }
            messageView.setText(sb.toString());
            messageView.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
        }
        showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                reportManager.setFilePath(PathUtils.getReportDir(reportType) + "/" + fileName + ".pdf");
                needSendAdas = false;
                dismiss();
                reportManager.showDialog(1, new String[0]);
            }
        });
        showButton2(R.string.back, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needSendAdas = false;
                dismiss();
                if (ReportNameDialog.this.listener != null) {
                    ReportNameDialog.this.listener.onSelectReportFormatBack();
                }
            }
        });
    }

    /** The sensing step stored its info; it is kept for this report ("" when cleared). */
    public void onSensingChanged(String sensingJson) {
        sensing = sensingJson == null ? "" : sensingJson;
    }

    /** This dialog starts no screen of its own, so no result is meant for it. */
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View createCustomView() {
        return contentView;
    }
}
