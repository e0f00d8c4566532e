package com.renvenix.x431pro.activity.vin;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.main.feature.vin.check.VinChecker;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import java.util.Locale;

/**
 * The car list's VIN entry: the typed VIN (17 letters and digits, upper-cased) identifies the
 * vehicle by auto search, which starts its diagnosis as a read VIN would.
 */
public class InputVinFragment extends BaseFragment {

    public EditText vinInput;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_vin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.vin_input);
        vinInput = (EditText) mContentView.findViewById(R.id.edit_input_vin);
        vinInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        mContentView.findViewById(R.id.btn_input_vin_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVin(vinInput.getText().toString());
            }
        });
    }

    public void confirmVin(String text) {
        String vin = text.replace(" ", "").trim().toUpperCase(Locale.ROOT);
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.show(mContext, R.string.vin_is_empty);
        } else if (!VinChecker.isValidVin(vin)) {
            ToastUtils.show(mContext, R.string.vin_wrong_result);
        } else {
            AppUtils.launchAutoSearchByVin(getActivity(), vin);
        }
    }
}
