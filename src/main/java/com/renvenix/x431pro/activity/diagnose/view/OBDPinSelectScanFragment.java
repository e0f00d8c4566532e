/*
 * Shows the OBD pin selection screen during diagnosis, uses one of two shared selector singletons
 * and handles the back key itself. onAttach reads the arguments and picks the selector,
 * onCreateFragmentView attaches and builds it, and onActivityCreated hands it the
 * BasicSelectPINBean stored under diagnose_data. This order matters because both selector and
 * arguments are first set in onAttach. The static active flag is true from onActivityCreated until
 * onDestroy, and onDestroy also releases the selector and sets it to null.
 */
package com.renvenix.x431pro.activity.diagnose.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.bean.BasicSelectPINBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.diagnose.data.ExPinSelectFragment;
import app.diagnose.data.PinSelectFragment;
import app.diagnose.data.PinSelector;
import app.can.host.KeyHandler;
import app.util2.CommonUtils;
import app.util5.AppUtils;

public class OBDPinSelectScanFragment extends BaseDiagnoseFragment implements KeyHandler {

    public PinSelector selector;
    public boolean selectPinEx = false;
    public Bundle arguments;
    /**
     * Static and shared by all instances, so it reflects whichever instance was created or
     * destroyed most recently.
     */
    public static boolean active = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        active = true;
        setTitle(AppUtils.isCanBusTestDevice(mContext) ? R.string.tool_item_name_canbus_test : R.string.obd_pin_check);
        if (getDiagHelper() != null) {
            // Registers this fragment so that the diagnose helper passes key events to onKeyDown.
            getDiagHelper().setKeyHandler(this);
        }
        selector.setPinBean((BasicSelectPINBean) arguments.getSerializable("diagnose_data"));

        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Falls back to getBundle when no fragment arguments were set. The code below and
        // onActivityCreated read from it without a null check.
        arguments = getArguments();
        if (arguments == null) {
            arguments = getBundle();
        }
        // A missing key or false gives the standard PinSelectFragment selector; true gives
        // ExPinSelectFragment.
        selectPinEx = arguments.containsKey("isSelectPINEx") && arguments.getBoolean("isSelectPINEx", false);
        selector = selectPinEx ? ExPinSelectFragment.getInstance() : PinSelectFragment.getInstance();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        selector.attach(getActivity());
        selector.configure(windowPercent < 100, windowPercent);
        return selector.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false; // Reset flag when the fragment is destroyed
        selector.release();
        selector = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes are passed to the selector except when GDApplication.isMaximus4 is
        // true.
        if (!GDApplication.isMaximus4()) {
            selector.onOrientationChanged(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press does not close the screen. It is consumed and sends a fixed command
        // through the diagnose helper instead. Presses that isRapidRepeat flags as repeats are
        // consumed without sending anything.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtils.isRapidRepeat(2000L, 12817)) {
                return true;
            }
            getDiagHelper().sendCommand("82", new byte[]{0x00, 0x00, 0x01, 0x00});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowChange(int newPercent, int oldPercent) {
        super.onMultiWindowChange(newPercent, oldPercent);
        selector.updateLayout(newPercent < 100, newPercent);

    }
}
