/*
 * Hosts the shared PinCheckView for the OBD pin check screen and passes lifecycle, configuration
 * and split-window events on to it. The constructor takes the singleton. onCreateFragmentView
 * binds it to the current activity, sets its mode from windowPercent and builds its view.
 * onDestroy clears its pin data, so the next screen that uses the singleton starts with no pins.
 */
package com.renvenix.x431pro.activity.diagnose.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.diagnose.data.PinCheckView;
import app.util5.AppUtils;

public class OBDPinCheckFragment extends BaseFragment {
    public PinCheckView pinChecker;

    public OBDPinCheckFragment() {
        pinChecker = PinCheckView.getInstance();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        pinChecker.bindActivity(getActivity());
        // Anything below 100 percent of the window counts as split mode. For example,
        // windowPercent 50 passes true and 50, and 100 passes false and 100.
        pinChecker.setMode(windowPercent < 100, windowPercent);
        return pinChecker.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pinChecker.clearPinBeans();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In multi-window mode configuration changes are not passed on here; onMultiWindowChange
        // calls updateMode with the new percentage instead.
        if (!isMultiWindow) {
            pinChecker.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(AppUtils.isCanBusTestDevice(mContext) ? R.string.tool_item_name_canbus_test : R.string.obd_pin_check);
        if (GDApplication.isMaximus5()) {
            // A bottom button is added only on Maximus5 devices.
            initBottomView(new String[]{}, R.string.s_start_diag);
        }
    }

    @Override
    public void rightBottomClickEvent(int buttonId, View view) {
        super.rightBottomClickEvent(buttonId, view);
        // Button index 0 starts diagnosis through the pin checker. The base class handles its own
        // part of the event first.
        if (buttonId == 0) {
            pinChecker.onStartDiagnose();
        }
    }

    @Override
    public void onMultiWindowChange(int newPercent, int oldPercent) {
        super.onMultiWindowChange(newPercent, oldPercent);
        pinChecker.updateMode(newPercent < 100, newPercent);
    }
}
