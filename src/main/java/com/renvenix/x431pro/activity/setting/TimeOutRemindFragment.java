/*
 * Shows one checkbox that turns expiry reminders on or off and stores the choice under the
 * "expired_remind" preference, which defaults to true. initView reads the stored value into the
 * checkbox, and onCheckedChanged writes each toggle back and updates the label.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;

/**
 * 授权到期提醒
 */
public class TimeOutRemindFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    public CheckBox remindCheckBox;

    public final void initView() {
        setTitle(R.string.setting_timeout_remind_txt);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // The checkbox is looked up in the activity's view hierarchy rather than the fragment's
        // own view, so it must already be attached when onActivityCreated runs.
        remindCheckBox = (CheckBox) getActivity().findViewById(R.id.btn_timeout_remind);
        // The listener is registered before setChecked. If the stored value differs from the
        // checkbox's current state, the call below fires onCheckedChanged, which writes the same
        // value back and sets the same label.
        remindCheckBox.setOnCheckedChangeListener(this);
        // A missing preference counts as enabled, so reminders are on until the user turns them
        // off.
        boolean isRemind = PreferenceStore.getInstance(mContext).getBoolean("expired_remind", true);
        if (isRemind) {
            remindCheckBox.setChecked(true);
            remindCheckBox.setText(mContext.getResources().getString(R.string.setting_reminder_on));
        } else {
            remindCheckBox.setChecked(false);
            remindCheckBox.setText(mContext.getResources().getString(R.string.setting_reminder_off));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_timeout_remind_fragment, container, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is matched by view id, so it only reacts to btn_timeout_remind even if
        // attached to other buttons.
        switch (buttonView.getId()) {
            case R.id.btn_timeout_remind:
                if (isChecked) {
                    PreferenceStore.getInstance(mContext).putBoolean(
                            "expired_remind", true);
                    remindCheckBox.setText(mContext.getResources().getString(R.string.setting_reminder_on));
                } else {
                    PreferenceStore.getInstance(mContext).putBoolean(
                            "expired_remind", false);
                    remindCheckBox.setText(mContext.getResources().getString(R.string.setting_reminder_off));
                }
                break;
            default:
                break;
        }
    }
}
