/*
 * Dialog for entering a maximum and a minimum value, which are pushed to whichever
 * GraphGridFragment or TextListFragment has been set. A shared input filter allows only text
 * matching numberPattern. A TextWatcher on each field parses the text, records whether it is valid
 * and enables the confirm button only when both fields parse and max is not below min. dismiss is
 * ignored until a button or key press sets canDismiss.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphGridFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;

public class MaxMinValueDialog extends BaseDialog {
    private View view = null;
    private EditText maxInput;
    private EditText minInput;
    private double maxValue;
    private double minValue;
    /**
     * Each flag is true once its field parses as a double and false again after a failed parse.
     */
    private boolean maxValid = false;
    private boolean minValid = false;
    private TextListFragment textListFragment = null;
    private GraphGridFragment graphFragment = null;
    private boolean canDismiss = false;
    private Context context;
    private Button confirmButton;
    /**
     * Allows up to nine integer digits without a leading zero, an optional minus, 0 or -0, and an
     * optional point with at most two decimals: "12.34", "-", "-5." and "0.5" match, "012" and
     * "1.234" do not. Partial entries such as "-" pass the filter but fail to parse, which
     * disables confirm.
     */
    private String numberPattern = "^([1-9]\\d{0,8}|(-|-[1-9]\\d{0,8})|-?0)(\\.|\\.\\d{0,2})?$";
    /**
     * One filter instance serves both fields; it keeps no state.
     */
    private InputFilter[] numberFilters = {new NumericInputFilter()};

    public MaxMinValueDialog(Context context) {
        super(context);
        this.context = context;
        setTitle(R.string.btn_set_max_min);
        view = LayoutInflater.from(context).inflate(R.layout.setting_max_min_value, null);
        maxInput = (EditText) view.findViewById(R.id.edit_setMaxValue);
        minInput = (EditText) view.findViewById(R.id.edit_setMinValue);
        maxInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    maxValue = Double.parseDouble(maxInput.getText().toString());
                    maxValid = true;

                    // The order check waits until the other field has parsed; until then the
                    // button stays disabled.
                    if (minValid) {
                        if(maxValue < minValue) {
                            // The toast needs one of the fragments for its resources; with neither
                            // set, only the button is disabled.
                            if(textListFragment != null){
                                ToastUtils.show(context,textListFragment.getResources()
                                        .getString(R.string.settingMax_need_above_min_));
                            }

                            if(graphFragment != null){
                                ToastUtils.show(context,graphFragment.getResources()
                                        .getString(R.string.settingMax_need_above_min_));
                            }
                            confirmButton.setEnabled(false);
                        }
                        else{
                            confirmButton.setEnabled(true);
                        }

                    }
                } catch (NumberFormatException nfe) {
                    // maxValue keeps its last parsed number, but confirm stays off until the text
                    // parses again.
                    maxValid = false;
                    confirmButton.setEnabled(false);
                }
            }
        });

        maxInput.setFilters(numberFilters);
        minInput.setFilters(numberFilters);

        minInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    minValue = Double.parseDouble(minInput.getText().toString());
                    minValid = true;

                    if (maxValid) {
                        if(maxValue < minValue) {
                            if(graphFragment != null){
                                ToastUtils.show(context,graphFragment.getResources()
                                        .getString(R.string.settingMax_need_above_min_));
                            }

                            if(textListFragment != null){
                                ToastUtils.show(context,textListFragment.getResources()
                                        .getString(R.string.settingMax_need_above_min_));
                            }
                            confirmButton.setEnabled(false);
                        }
                        else{
                            confirmButton.setEnabled(true);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    minValid = false;
                    confirmButton.setEnabled(false);
                }
            }
        });

        showButton1(R.string.common_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fragments receive the values when both are set; canDismiss is raised
                // afterwards so a following dismiss() closes the dialog.
                if (graphFragment != null) {
                    graphFragment.setMaxMinValue(maxValue, minValue);
                }
                if (textListFragment != null) {
                    textListFragment.setMaxMinValue(maxValue, minValue);
                }
                canDismiss = true;
            }
        });

        showButton2(R.string.common_cancel, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                canDismiss = true;
            }

        });

        // The watchers use confirmButton, which is only assigned here; they first run on later
        // text changes such as setMaxValue.
        confirmButton = (Button) findViewById(R.id.button1);
        confirmButton.setEnabled(false);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        // setText goes through the input filter and then the watcher, so 50.0 shows as "50.0",
        // parses back and marks the field valid. A number whose string form does not match the
        // pattern leaves the field empty and invalid.
        maxInput.setText(maxValue + "");
        maxInput.setSelection(maxInput.getText().length());
    }

    public void setGraphFragment(GraphGridFragment f) {
        this.graphFragment = f;
    }

    public void setTextListFragment(TextListFragment f) {
        this.textListFragment = f;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
        minInput.setText(minValue + "");
        minInput.setSelection(minInput.getText().length());
    }

    @Override
    public void dismiss() {
        // Without canDismiss the call is ignored, keeping the dialog open.
        if (canDismiss) {
            super.dismiss();
        }
    }

    @Override
    public View createCustomView() {
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, including back, allows the next dismiss.
        canDismiss = true;
        return super.onKeyDown(keyCode, event);
    }

    private class NumericInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks the text as it would look after the edit. It puts source from start to end
            // in place of dstart to dend, so replacements are checked as replacements.
            StringBuilder stringBuilder = new StringBuilder(dest);
            stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
            String newText = stringBuilder.toString();
            // Returning source keeps the edit and "" drops the inserted text; for example, "12.3"
            // plus "4" is kept, while "12.34" plus "5" is dropped. A deletion has an empty source,
            // so it goes through either way.
            if (newText.matches(numberPattern)) {
                return source;
            }
            return "";
        }
    }
}
