/*
 * Builds a compact settings screen that reads each option from PreferenceStore, shows it in radio
 * buttons and switches, and writes changes straight back. initViews runs from onResume, so the
 * stored values are read again each time the screen comes back. The measurement unit goes through
 * the unit radio group into onCheckedChanged, which saves it under "Measuresion". The auto-update
 * and auto-download switches save through their own listeners. Orientation radios and the row
 * items go through onClick, which flips a control, stores an orientation, or replaces this
 * fragment with a detail fragment.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.OrientationSetting;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util5.AppUtils;

/**
 * 简版设置界面菜单项
 */
public class SimpleSettingFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public View item_diagunit;
    public RadioGroup radiogroup_diagunit;
    /**
     * Static, so the last unit read or chosen is shared by every instance of this fragment. 0 is
     * metric and 1 is imperial; any other value leaves both radios unchecked and makes a tap on
     * the unit row do nothing.
     */
    public static int measureUnit;
    public RadioButton radio_metric, radio_imperial;

    /**
     * Orientation code, 0 for horizontal and 1 for vertical; it stays 0 unless the screen-switch
     * option is on and a value is read.
     */
    public int orientation = 0;
    public LinearLayout item_auto_update, item_auto_download, item_orientationsetting, item_print_set;
    public Switch switch_auto_update, switch_auto_download;
    public RadioGroup radiogroup_orientation;
    public RadioButton radio_horizontal, radio_vertical;
    public LinearLayout item_shopinfo;

    @Override
    public int getSelectItem() {
        return 12;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.tab_menu_setting);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_setting, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up and wires every control from mContentView, so it needs the view made by
     * onCreateFragmentView; because onResume calls it, the whole setup repeats on each resume.
     */
    public final void initViews() {
        item_diagunit = mContentView.findViewById(R.id.item_diagunit);
        item_diagunit.setOnClickListener(this);
        radiogroup_diagunit = (RadioGroup) mContentView.findViewById(R.id.radiogroup_diagunit_setting);
        // The listener is attached before the saved unit is checked below, so if setChecked
        // changes the checked button, onCheckedChanged fires and writes that same unit back to
        // "Measuresion".
        radiogroup_diagunit.setOnCheckedChangeListener(this);
        measureUnit = AppUtils.getMeasureUnit(mContext);

        radio_metric = (RadioButton) mContentView.findViewById(R.id.radio_metric);
        radio_imperial = (RadioButton) mContentView.findViewById(R.id.radio_imperial);
        if (measureUnit == 0) {
            radio_metric.setChecked(true);
        } else if (measureUnit == 1) {
            radio_imperial.setChecked(true);
        }

        item_auto_update = (LinearLayout) mContentView.findViewById(R.id.item_auto_update);
        item_auto_update.setOnClickListener(this);
        item_auto_download = (LinearLayout) mContentView.findViewById(R.id.item_auto_download);
        item_auto_download.setOnClickListener(this);
        switch_auto_update = (Switch) mContentView.findViewById(R.id.switch_auto_update);
        // Any stored value other than "0" turns the switch on; only an explicit "0" means off.
        boolean auto_update = !PreferenceStore.getInstance(mContext).getString("switch_auto_update").equals("0");
        switch_auto_update.setChecked(auto_update);
        switch_auto_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance(mContext).putString("switch_auto_update", isChecked ? "1" : "0");
            }
        });
        switch_auto_download = (Switch) mContentView.findViewById(R.id.switch_auto_download);
        // Inverted int flag: 0, which is also the default when nothing is stored, means on and 1
        // means off, matching what the listener below writes.
        boolean auto_download = PreferenceStore.getInstance(mContext).getInt("auto_download_select", 0) == 0;
        switch_auto_download.setChecked(auto_download);
        switch_auto_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance(mContext).putInt("auto_download_select", isChecked ? 0 : 1);
            }
        });

        item_orientationsetting = (LinearLayout) mContentView.findViewById(R.id.item_orientationsetting);
        item_orientationsetting.setOnClickListener(this);
        // 根据旋转屏幕配置项判断屏幕旋转是否开启
        if (!PreferenceStore.getInstance(mContext).getBoolean("is_screen_switch", false)) {
            // With rotation turned off, the orientation radios are never looked up or given
            // listeners, so those fields stay null.
            item_orientationsetting.setVisibility(View.GONE);
        } else {
            radiogroup_orientation = (RadioGroup) mContentView.findViewById(R.id.radiogroup_orientation_setting);

            radio_horizontal = (RadioButton) mContentView.findViewById(R.id.radio_horizontal);
            radio_vertical = (RadioButton) mContentView.findViewById(R.id.radio_vertical);

            // Orientation uses click listeners rather than the group's checked listener, so
            // onCheckedChanged only ever sees the unit radios; a click on the group itself falls
            // to onClick's default branch.
            radiogroup_orientation.setOnClickListener(this);
            radio_horizontal.setOnClickListener(this);
            radio_vertical.setOnClickListener(this);

            // The default of 2 matches neither branch below, so when nothing is stored neither
            // radio starts checked.
            orientation = PreferenceStore.getInstance(mContext).getInt("Orientation", 2);
            if (orientation == 0) {
                radio_horizontal.setChecked(true);
            } else if (orientation == 1) {
                radio_vertical.setChecked(true);
            }
        }
        item_print_set = (LinearLayout) mContentView.findViewById(R.id.item_print_set);
        item_print_set.setOnClickListener(this);
        item_shopinfo = (LinearLayout) mContentView.findViewById(R.id.item_shopinfo);
        item_shopinfo.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int unitValue;
        switch (checkedId) {
            case R.id.radio_imperial:
                unitValue = 1;
                break;
            case R.id.radio_metric:
                unitValue = 0;
                break;
            default:
                return;
        }
        measureUnit = unitValue;
        PreferenceStore.getInstance(getActivity()).putInt("Measuresion", measureUnit);
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        super.onFailure(id, errorCode, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_diagunit://单位设置
                // Tapping the unit row flips the choice by checking the other radio, and the group
                // callback, not this method, saves it. For example, measureUnit 0 checks imperial,
                // and onCheckedChanged then stores 1.
                if (measureUnit == 0) {
                    radio_imperial.setChecked(true);
                } else if (measureUnit == 1) {
                    radio_metric.setChecked(true);
                }
                break;
            case R.id.item_auto_update:
                // Toggling fires the switch's own listener, which saves the new state, so a tap on
                // the row and a tap on the switch behave the same.
                switch_auto_update.toggle();
                break;
            case R.id.item_auto_download:
                switch_auto_download.toggle();
                break;
            case R.id.item_orientationsetting://屏幕方向
                Class<?> clazz = OrientationSetting.class;
                replaceFragment(clazz.getName(), 1);
                break;
            case R.id.item_shopinfo://编辑店铺信息
                clazz = PrintEditInfoFragment.class;
                replaceFragment(clazz.getName(), 1);
                break;
            case R.id.item_print_set://打印设置
                clazz = WifiPrintSettingFragment.class;
                replaceFragment(clazz.getName(), 1);
                break;
            // Orientation radios save as soon as they are clicked; there is no confirmation step
            // and the value is not applied here.
            case R.id.radio_horizontal:
                orientation = 0;
                PreferenceStore.getInstance(mContext).putInt("Orientation", orientation);
                break;
            case R.id.radio_vertical:
                orientation = 1;
                PreferenceStore.getInstance(mContext).putInt("Orientation", orientation);
                break;
            default:
                break;
        }
    }
}
