/*
 * Lets the user set the watermark text for reports, built on AdasReportDialog with skip and
 * confirm buttons. onStart reloads the stored text into the field each time the dialog shows, so
 * unsaved edits are dropped. Confirm stores the field's text through WatermarkHelper. Every button
 * path clears needSendAdas, closes the dialog and then tells the listener to continue, so skipping
 * and confirming differ only in the save.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.diagnose.data.ReportDialogManager;
import app.util5.WatermarkHelper;

public class InputDialog extends AdasReportDialog{

    public View inputView;
    public EditText inputEdit;
    public InputDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager adasReportFormatHandler, int mType) {
        super(context,listener,adasReportFormatHandler,mType);

        setTitle(R.string.set_water_marker);
        // The text field inside this view is looked up later in fillInputText, so inputEdit stays
        // null until the first onStart.
        inputView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input,null);
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.skip);
        getButton3().setText(R.string.common_confirm);
        setButtonStyle(2);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createCustomView() {
        return inputView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
            case R.id.button2:
                // button1 and button2 share this path, which closes without saving.
                needSendAdas = false;
                dismiss();
                if(null != listener){
                    listener.onSelectReportFormatBack();
                }

                break;
            case R.id.button3:
                needSendAdas = false;
                // Relies on inputEdit having been bound in onStart, which has run by the time the
                // dialog can be clicked.
                WatermarkHelper.saveWatermarkText(inputEdit.getText().toString());
                dismiss();
                if(null != listener){
                    listener.onSelectReportFormatBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 填充输入框的水印文字
     */
    public void fillInputText(){
        inputEdit = inputView.findViewById(R.id.et_input);
        inputEdit.setText(WatermarkHelper.getWatermarkText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every show, replacing whatever the field held with the stored watermark text.
        fillInputText();
        applyOwnerSize();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
