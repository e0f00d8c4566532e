package com.renvenix.x431pro.module.motorLibrary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.motor.activation.MotorActivation;
import app.util3.ToastUtils;

/**
 * Activates the motor library for a connector with a card password: the serial ("serialNumber",
 * else the stored car or car-and-heavy-duty serial) and the card password go to the activation
 * service (flag "1"), and its answer is shown. Opened for activation ("isActiveLogic"), a
 * successful activation closes the page.
 */
public class MotorActiveFragment extends BaseFragment {

    public String serialNo;
    public EditText cardInput;
    public TextView resultText;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motor_active, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.connector_activate);
        final Bundle bundle = getBundle() != null ? getBundle() : getArguments();
        serialNo = bundle == null ? null : bundle.getString("serialNumber");
        if (TextUtils.isEmpty(serialNo)) {
            PreferenceStore store = PreferenceStore.getInstance(mContext);
            serialNo = store.getString("carAndHeavydutySerialNo");
            if (TextUtils.isEmpty(serialNo)) {
                serialNo = store.getString("carSerialNo");
            }
        }
        ((TextView) mContentView.findViewById(R.id.tv_motor_serial)).setText(serialNo);
        cardInput = (EditText) mContentView.findViewById(R.id.edit_motor_card);
        resultText = (TextView) mContentView.findViewById(R.id.tv_motor_result);
        mContentView.findViewById(R.id.btn_motor_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = cardInput.getText().toString().trim();
                if (TextUtils.isEmpty(serialNo)) {
                    ToastUtils.show(mContext, R.string.motor_not_support);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(mContext, R.string.mine_hint_card_code);
                    return;
                }
                MotorActivation.activate(mContext, serialNo, code, "1", new MotorActivation.ActivationCallback() {
                    @Override
                    public void onResult(String resultCode, String result, String json, String msg) {
                        if (resultText != null) {
                            resultText.setText(msg);
                        }
                        ToastUtils.show(mContext, msg);
                        if ("0".equals(resultCode) && bundle != null && bundle.getBoolean("isActiveLogic")
                                && getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }
}
