/*
 * Lets the user choose landscape, portrait or free screen orientation and apply it after a
 * confirmation dialog. The stored "Orientation" preference is read into both savedOrientation and
 * selectedOrientation, and radio clicks change only selectedOrientation. Each change posts message
 * 0 to updateHandler, which enables the apply button only while the selection differs from the
 * saved value. Confirming the dialog passes the selection to ThemeHelper.applyOrientation.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.fragment.SimpleSettingFragment;

import app.core.util.PreferenceStore;
import app.config.ThemeHelper;
import app.ui.dialog2.DialogHelper;

public class OrientationSetting extends BaseFragment implements View.OnClickListener {
    public RadioButton horizontalButton, verticalButton, freedomButton;
    public Button applyButton;

    // 2 = free orientation
    public int selectedOrientation = 2, savedOrientation = 2;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.setting_orientation_txt);
    }

    /**
     * Delegates to the SimpleSettingFragment found by its class-name tag when one exists;
     * otherwise it returns 23.
     */
    @Override
    public int getSelectItem() {
        Fragment fragment = getFragmentManager().findFragmentByTag(SimpleSettingFragment.class.getName());
        if (fragment != null && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getSelectItem();
        }

        return 23;
    };

    /**
     * Looks up the buttons through the activity, so it must run after the fragment's view is
     * attached, which is why onActivityCreated calls it.
     */
    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        horizontalButton = (RadioButton) getActivity().findViewById(R.id.btn_setting_horizontal);
        horizontalButton.setOnClickListener(this);
        verticalButton = (RadioButton) getActivity().findViewById(R.id.btn_setting_vertical);
        verticalButton.setOnClickListener(this);
        freedomButton = (RadioButton) getActivity().findViewById(R.id.btn_setting_freedom);
        freedomButton.setOnClickListener(this);
        applyButton = (Button) getActivity().findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);

        // Both fields start equal, so the apply button begins disabled; 2 is used when no value is
        // stored.
        selectedOrientation = savedOrientation = PreferenceStore.getInstance(getActivity()).getInt(
                "Orientation",
                2);

        // A stored 0 checks horizontal, 1 checks vertical, and any other value, including 2,
        // checks free.
        if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            freedomButton.setChecked(false);
            horizontalButton.setChecked(true);
            verticalButton.setChecked(false);
        } else if (savedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            horizontalButton.setChecked(false);
            verticalButton.setChecked(false);
            freedomButton.setChecked(true);
        } else {
            horizontalButton.setChecked(false);
            verticalButton.setChecked(true);
            freedomButton.setChecked(false);
        }
        // Sets the first apply-button state through the same handler path that clicks use.
        updateHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_orientation_set,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Each radio branch checks its own button and unchecks the other two, so only one of the
        // three stays selected.
        switch (view.getId()) {
            case R.id.btn_setting_horizontal:
                horizontalButton.setChecked(true);
                verticalButton.setChecked(false);
                freedomButton.setChecked(false);
                selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                updateHandler.obtainMessage(0).sendToTarget();
                break;
            case R.id.btn_setting_vertical:
                horizontalButton.setChecked(false);
                verticalButton.setChecked(true);
                freedomButton.setChecked(false);
                selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                updateHandler.obtainMessage(0).sendToTarget();
                break;
            case R.id.btn_setting_freedom:
                horizontalButton.setChecked(false);
                verticalButton.setChecked(false);
                freedomButton.setChecked(true);
                selectedOrientation = 2;
                updateHandler.obtainMessage(0).sendToTarget();
                break;
            case R.id.btn_apply:
                // Nothing is applied until the dialog is confirmed; cancelling keeps both the
                // selection and the button state.
                new DialogHelper() {

                    @Override
                    public void onConfirm() {
                        ThemeHelper.applyOrientation(OrientationSetting.this.getActivity(), selectedOrientation);
                    }

                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(OrientationSetting.this.getActivity(), R.string.dialog_title_default,
                        R.string.setting_restart_orientation, false);
                break;
            default:
                break;
        }
    }

    /**
     * Message 0 compares the two fields. With a saved value of 0, choosing vertical (1) enables
     * apply, and choosing horizontal again (0) disables it. Other messages go to the default
     * handler.
     */
    public Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (selectedOrientation == savedOrientation) {
                        applyButton.setEnabled(false);
                    } else {
                        applyButton.setEnabled(true);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

}
