/*
 * Collects a minimum and a maximum reference voltage and hands them to onVoltageSet once they pass
 * checks. The constructor pre-fills both fields and wires the in-layout cancel, confirm and three
 * preset buttons; each preset fills both fields and records its index. confirmInput validates the
 * fields and reports them. showWithButtons adds base-dialog confirm and cancel buttons, and its
 * confirm button reaches the same confirmInput.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.util2.CommonUtils;
import app.util3.ToastUtils;

public abstract class VoltageInputDialog extends BaseDialog {

    public View rootView = null;

    public EditText minField;
    public EditText maxField;


    /**
     * Starts at 0 and changes only when a preset button is pressed. Later manual edits keep the
     * last preset index, so type reflects the last preset chosen, not the values typed.
     */
    public int selectedPreset;


    /**
     * 电压值输入框输入完成回调
     *
     * @param type       预设档位 0:2.50-3.65        1:2.80-4.20       2:0.80-1.40
     */
    public abstract void onVoltageSet(String minVoltage, String maxVoltage, int type);

    /**
     * Note the argument order: maximum first, then minimum.
     */
    public VoltageInputDialog(Context context, String preMaxValue, String preMinValue) {
        super(context);

        setTitle(R.string.reference_volatage);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_input_voltage_reference, null);
        minField = rootView.findViewById(R.id.edit_min_value);
        maxField = rootView.findViewById(R.id.edit_max_value);
        maxField.setText(preMaxValue);
        minField.setText(preMinValue);

        rootView.findViewById(R.id.btn_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close2();
            }
        });

        rootView.findViewById(R.id.btn_input_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmInput();
            }
        });

        rootView.findViewById(R.id.btn_250_365).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minField.setText("2.50");
                maxField.setText("3.65");
                selectedPreset = 0;
            }
        });
        rootView.findViewById(R.id.btn_280_420).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minField.setText("2.80");
                maxField.setText("4.20");
                selectedPreset = 1;
            }
        });
        rootView.findViewById(R.id.btn_080_140).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minField.setText("0.80");
                maxField.setText("1.40");
                selectedPreset = 2;
            }
        });
    }

    @Override
    public View createCustomView() {
        return rootView;
    }

    public final void confirmInput() {
        String min = minField.getText().toString();
        String max = maxField.getText().toString();
        // Checks run in order and stop at the first failure with a toast: empty min, empty max,
        // non-numeric min, non-numeric max, then the range.
        if (TextUtils.isEmpty(min)) {
            ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.tv_sample_ds_min_value)));
            return;
        }
        if (TextUtils.isEmpty(max)) {
            ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.tv_sample_ds_max_value)));
            return;
        }
        if (!CommonUtils.isNumber(min)) {
            ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.please_input_by_format)));
            return;
        }
        if (!CommonUtils.isNumber(max)) {
            ToastUtils.showToast(context, context.getString(R.string.not_empty, context.getString(R.string.please_input_by_format)));
            return;
        }

        // parseDouble runs only on text that passed CommonUtils.isNumber.
        double valueMin = Double.parseDouble(min);
        double valueMax = Double.parseDouble(max);
        // Requires max strictly above min: "3.65" and "3.65" are rejected, while "2.50" and "3.65"
        // pass.
        if (valueMax <= valueMin) {
            ToastUtils.showLongToast(context, context.getResources().getString(R.string.settingMax_need_above_min_));
            return;
        }
        // The callback gets the strings as typed, not the parsed numbers, so "2.5" stays "2.5"
        // rather than becoming "2.50".
        onVoltageSet(min, max, selectedPreset);
        close2();
    }


    public void showWithButtons(boolean canCancel) {
        showButton1(R.string.btn_confirm, canCancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmInput();
            }
        });
        showButton2(R.string.btn_canlce, canCancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cancel button closes with dismiss, while the in-layout cancel button uses
                // close2.
                dismiss();
            }
        });
        this.setCanceledOnTouchOutside(false);//dialog 外部禁止点击
        show();
    }

}
