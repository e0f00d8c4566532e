/*
 * Lets the user choose metric or imperial units for diagnostics. The radio buttons are set from
 * the current unit when the screen opens, and each click saves the new choice to preferences under
 * "Measuresion" (0 metric, 1 imperial).
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;

/**
 * Apply Set
 */
public class ApplySettingFragment extends BaseFragment implements View.OnClickListener {
    public RadioButton metricButton;
    public RadioButton imperialButton;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_apply_set, container, false);
    }

    /**
     * Looks views up through the activity, so it must run after the fragment's view is attached;
     * onActivityCreated calls it at that point.
     */
    public final void initViews() {
        setTitle(R.string.setting_diagnose_unit_txt);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        metricButton = (RadioButton) getActivity().findViewById(R.id.btn_setting_metric);
        metricButton.setOnClickListener(this);
        imperialButton = (RadioButton) getActivity().findViewById(R.id.btn_setting_imperial);
        imperialButton.setOnClickListener(this);

        // Unit code 0 selects metric and 1 selects imperial; any other value leaves both buttons
        // as the layout defines them.
        int us = AppUtils.getMeasureUnit(getActivity());
        if (us == 0) {
            metricButton.setChecked(true);
            imperialButton.setChecked(false);
        } else if (us == 1) {
            metricButton.setChecked(false);
            imperialButton.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_metric:
                // Both buttons are set by hand, so the checked state does not rely on a shared
                // radio group.
                metricButton.setChecked(true);
                imperialButton.setChecked(false);
                PreferenceStore.getInstance(getActivity()).putInt("Measuresion", 0);
                break;
            case R.id.btn_setting_imperial:
                metricButton.setChecked(false);
                imperialButton.setChecked(true);
                PreferenceStore.getInstance(getActivity()).putInt("Measuresion", 1);
                break;
        }
    }
}
