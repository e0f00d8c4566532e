/*
 * Shows and stores the Torque general settings: a metric/imperial radio pair and three on/off
 * switches, each switch backed by a PreferenceStore string key holding "1" or "0". Every onResume
 * rebuilds the view bindings and listeners from the stored values through initSettings, so the
 * screen re-reads its settings each time it becomes visible. onActivityCreated registers one
 * broadcast receiver that re-runs the serial-number visibility check on "login_change_serialno",
 * and onDestroy unregisters it. The static measureUnit is shared by the radio listener, which
 * writes it, and the row click handler, which reads it to flip the choice.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.adas.shell.ShellControllerHolder;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util2.CommonUtils;
import app.util5.AppUtils;

/**
 * General settings for Torque devices: measurement unit, auto update,
 * auto connect and diagnose mode switches.
 */
public class GeneralFragmentForTorque extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static, so every instance shares one value. It is set from AppUtils on load and from the
	 * radio listener, and onClick reads it to decide which button to check next.
	 */
	public static int measureUnit;
	public RadioGroup diagUnitGroup;
    public RadioButton metricButton;
    public RadioButton imperialButton;
    
    public Switch autoUpdateSwitch;
    public Switch autoConnectSwitch;
    public Switch diagnoseModeSwitch;
    
    public View rootView;
    public View diagUnitItem;
    public View autoConnectItem;
    public View diagnoseModeItem;
    /**
     * Stays null until registerLoginReceiver runs and is reset to null in onDestroy, which lets
     * those two methods tell whether a receiver is currently registered.
     */
    public BroadcastReceiver loginReceiver;

	public GeneralFragmentForTorque() {
	}

	@Override
    public Object doInBackground(int arg0) throws RequestException {
	    return super.doInBackground(arg0);
    }

	// Auto connect and diagnose mode are hidden for serial numbers starting with 98934
	private void updateVisibility() {
		// Prepending "" makes a null lookup read as the text "null", so startsWith cannot throw;
		// in that case both rows stay visible.
		String serial="" + PreferenceStore.getInstance(mContext).getString("serialNo");
		if(serial.startsWith("98934")){
			autoConnectItem.setVisibility(View.GONE);
			diagnoseModeItem.setVisibility(View.GONE);
		}else {
			autoConnectItem.setVisibility(View.VISIBLE);
			diagnoseModeItem.setVisibility(View.VISIBLE);
		}
	}
    
	/**
	 * Needs rootView from onCreateFragmentView. Because it runs on every resume, checked states
	 * are refreshed from storage and new listeners replace the old ones each time.
	 */
	private void initSettings() {
		diagUnitItem = rootView.findViewById(R.id.item_diagunit);
		diagUnitItem.setOnClickListener(this);
		
		diagUnitGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_diagunit_setting);
		diagUnitGroup.setOnCheckedChangeListener(this);
		
		// Any value other than 0 or 1 leaves both radio buttons unchecked.
		measureUnit = AppUtils.getMeasureUnit(getActivity());
		metricButton = (RadioButton) rootView.findViewById(R.id.radio_metric);
		imperialButton = (RadioButton) rootView.findViewById(R.id.radio_imperial);
		switch (measureUnit) {
		case 0: // metric
			// The group listener is already attached, so checking a button here can call
			// onCheckedChanged, which stores the same unit again.
			metricButton.setChecked(true);
			break;
		case 1: // imperial
			imperialButton.setChecked(true);
			break;
		default:
			break;
		}
		autoUpdateSwitch = (Switch) rootView.findViewById(R.id.switch_auto_update);
		String autoUpdateSwitchState = PreferenceStore.getInstance(mContext).getString("switch_auto_update");
		// Any stored value other than "0" shows the switch as on. State is set before the new
		// listener is attached, so loading does not go through the new listener.
		autoUpdateSwitch.setChecked(!autoUpdateSwitchState.equals("0"));
		autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				PreferenceStore.getInstance(mContext).putString("switch_auto_update", isChecked ? "1" : "0");
			}
		});
		autoConnectItem = rootView.findViewById(R.id.auto_connect);
		autoConnectSwitch = (Switch) rootView.findViewById(R.id.switch_auto_connect);
		String autoConnectSwitchState = PreferenceStore.getInstance(mContext).getString("switch_auto_connect");
		autoConnectSwitch.setChecked(!autoConnectSwitchState.equals("0"));
		autoConnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				PreferenceStore.getInstance(mContext).putString("switch_auto_connect", isChecked ? "1" : "0");
			}
		});

		diagnoseModeItem = rootView.findViewById(R.id.diagnose_mode);
		diagnoseModeSwitch = (Switch) rootView.findViewById(R.id.switch_diagnose_mode);
		// Diagnose mode has its own key, separate from "switch_auto_connect", even though the key
		// names share a prefix.
		String diagnoseModeSwitchState = PreferenceStore.getInstance(mContext).getString("switch_auto_connect_diagnose_mode");
		diagnoseModeSwitch.setChecked(!diagnoseModeSwitchState.equals("0"));
		diagnoseModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				PreferenceStore.getInstance(mContext).putString("switch_auto_connect_diagnose_mode", isChecked ? "1" : "0");
			}
		});
		// Must come after autoConnectItem and diagnoseModeItem are bound above, since
		// updateVisibility changes both.
		updateVisibility();
	}

	private void registerLoginReceiver() {
		if(loginReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("login_change_serialno");
			loginReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// A broadcast can arrive after the fragment is detached; returning early then
					// avoids touching its views.
					if(isAdded() == false) return;
					if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
						updateVisibility();
					}
				}
			};
			mContext.registerReceiver(loginReceiver, intentFilter);
		}
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The title is set only in portrait. onConfigurationChanged repeats this check so the
	    // title is set again after rotation.
	    if(!CommonUtils.isLandscape(mContext))setTitle(R.string.setting_general);
	    registerLoginReceiver();
	    resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both choices store the unit as an int under "Measuresion"; any other id changes nothing.
		switch (checkedId) {
		case R.id.radio_metric: // Metric
			measureUnit = 0;
			PreferenceStore.getInstance(getActivity()).putInt("Measuresion", measureUnit);
			break;
		case R.id.radio_imperial: // Imperial
			measureUnit = 1;
			PreferenceStore.getInstance(getActivity()).putInt("Measuresion", measureUnit);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_diagunit: {
			// Tapping the row flips the unit. For example, with measureUnit 0 it checks imperial,
			// the group listener then sets measureUnit to 1 and stores it, so the row and the
			// radios stay in step.
			switch (measureUnit) {
			case 0:
				imperialButton.setChecked(true);
				break;
			case 1:
				metricButton.setChecked(true);
				break;
			default:
				break;
			}
			break;
		}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(!CommonUtils.isLandscape(mContext))setTitle(R.string.setting_general);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Kept in a field because initSettings looks up every control through it.
		rootView = layoutInflater.inflate(R.layout.fragment_general_torque, viewGroup, false);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering only a receiver that was registered avoids the IllegalArgumentException
		// that Context.unregisterReceiver throws for an unknown receiver.
		if(loginReceiver != null) {
			mContext.unregisterReceiver(loginReceiver);
			loginReceiver = null;
		}
	}
	
	@Override
	public void onFailure(int arg0, int arg1, Object arg2) {
		super.onFailure(arg0, arg1, arg2);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings are read here rather than once at creation, so values changed while the
		// fragment was paused appear on return.
		initSettings();
		ShellControllerHolder.getInstance().execute(28);
	}
	
	@Override
	public void onSuccess(int arg0, Object arg1) {
	}
}
