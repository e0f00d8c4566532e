/*
 * Abstract dialog for editing the description, fitting and solution texts of an ElectronicInfo.
 * The constructor copies the record's three texts into the edit fields. It wires the save button
 * and the keyboard's Done action to saveSolution, which requires description and fitting, hands
 * all three texts to the subclass's onSave and closes. Nothing is written back to the record here;
 * that is left to onSave.
 */
package app.diagnose.checkinput;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.ui.dialog2.BaseDialog;
import app.util3.ToastUtils;
import app.util5.StringUtils2;

/**
 * Description: 编辑解决方案
 */

public abstract  class SolutionEditDialog extends BaseDialog  implements DownloadListener2 {

    public boolean nightMode;
    public Context context;
    public final View rootView;
    /**
     * These start as the record's values and are overwritten by saveSolution with the edited text.
     */
    public String fitting, solution, description;
    public EditText fittingEdit, solutionEdit, descriptionEdit;
    public Button fittingButton, saveButton;

    /**
     * info must be non-null. Only its three texts are read, and no reference to it is kept.
     */
    public SolutionEditDialog(Context context ,ElectronicInfo info) {
        super(context);
        this.context = context;
        setTitle(R.string.ecology_error_item_repaire_function);
        DownloadManager2.getInstance(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_solution, null);
        saveButton = rootView.findViewById(R.id.btn_info_save);
        saveButton.setOnClickListener(this);
        fittingButton = rootView.findViewById(R.id.btn_select_fitting);
        fittingButton.setOnClickListener(this);
        description = info.getmDescription();
        fitting = info.getmFillting();
        solution = info.getmSolution();
        descriptionEdit = (EditText) rootView.findViewById(R.id.edit_description);
        fittingEdit = (EditText) rootView.findViewById(R.id.edit_fitting);
        solutionEdit = (EditText) rootView.findViewById(R.id.edit_fault_solution);
        // A null or empty value leaves the field as inflated.
        if(!TextUtils.isEmpty(description)){
            descriptionEdit.setText(description);
        }
        if(!TextUtils.isEmpty(fitting)){
            fittingEdit.setText(fitting);
        }
        if(!TextUtils.isEmpty(solution)){
            solutionEdit.setText(solution);
        }
        // Done on the keyboard saves just as the save button does. Other editor actions return
        // false and keep their default handling.
        solutionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveSolution();
                    return true;
                }
                return false;
            }
        });

         nightMode = GDApplication.isPadxPro();
        // Dark theme: grey background, white text and grey hints on the three fields, and white
        // labels.
        if(nightMode){
            int white = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
            int tipColor = context.getResources().getColor(R.color.color_999999);
            rootView.setBackgroundResource(R.color.color_494949);
            fittingEdit.setTextColor(white);
            solutionEdit.setTextColor(white);
            descriptionEdit.setTextColor(white);
            fittingEdit.setHintTextColor(tipColor);
            solutionEdit.setHintTextColor(tipColor);
            descriptionEdit.setHintTextColor(tipColor);
            TextView tv1 =(TextView) rootView.findViewById(R.id.tv_text_tip01);
            tv1.setTextColor(white);
            TextView tv2 =(TextView) rootView.findViewById(R.id.tv_text_tip02);
            tv2.setTextColor(white);
            TextView tv3 =(TextView) rootView.findViewById(R.id.tv_text_tip03);
            tv3.setTextColor(white);

        }

    }
    @Override
    public View createCustomView() {
        return rootView;
    }

    /**
     * Called only after description and fitting pass the non-empty checks; solution may be empty.
     * The dialog closes as soon as this returns.
     */
    public abstract void onSave(String description ,String fitting,String solution);

    /** Where the solution is edited from (2: the repair function of the model screen). */
    public int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_info_save) {
            saveSolution();
        }
        super.onClick(v);
    }

    /**
     * An IllegalArgumentException from either check is caught to show a toast and keep the dialog
     * open. description is stored before its check, so the field is updated even when the check
     * then fails. Example: description "noise" with fitting empty gives a toast and no onSave.
     */
    public final void saveSolution() {
        try {
            description = descriptionEdit.getText().toString();
            StringUtils2.requireNonEmpty(description);
            fitting = fittingEdit.getText().toString();
            StringUtils2.requireNonEmpty(fitting);
        } catch (IllegalArgumentException e) {
            ToastUtils.show(context, context.getString(R.string.ecology_input_all_tip));
            return;
        }
        solution = solutionEdit.getText().toString();
        onSave(description,fitting,solution);
        dismiss();
    }

    /**
     * The dialog runs no background work: this returns null and onSuccess does nothing.
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {

    }

    /**
     * The first argument is the request code. Only 1130 shows an error toast; any other failure is
     * silent.
     */
    @Override
    public void onFailure(int type, int errorType, Object data) {
        if(1130  == type){
            ToastUtils.showError(context, context.getString(R.string.send_iccid_failure));
        }
    }
}
