/*
 * Hosts the ADAS calibration flow and swaps step fragments into a child container through
 * onFragmentResult, which the steps call back into. On attach it registers itself as the
 * activity's key handler, acquires a Wi-Fi lock and starts the camera client; onDestroy and
 * onDetach undo these. Alignment data drives navigation: a dialog id other than 43 makes the
 * connection manager switch to 43, otherwise any child other than step 1 or 2 is popped or
 * replaced by step 1. The back key pops child steps or, when none is stacked, sends feedback "82"
 * to the device.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.bean.appDisp.AppDisplayData;
import com.renvenix.x431.diag.R;

import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import camera.stream.CameraClient;
import app.wheel.alignment.protocol.AlignmentData;

/**
 * ADAS扫描、校准主界面
 */
public class ADASCalibrationFragment extends V3DADASBaseFragment implements CameraClient.FrameListener, V3DADASBaseFragment.ActionCallback {

    public AppDisplayData appDisplayData;
    public DiagnoseController fragmentCallback;

    /**
     * Returns whatever is in the container, or null before the first transaction has run.
     */
    public final Fragment getCalibrationChildFragment() {
        return getChildFragmentManager().findFragmentById(R.id.adas_calibration_container);
    }

    @Override
    public void onFragmentResult(Fragment fragment, boolean addToBack) {
        Log.d("ADASCalibrationFragment", String.format("replace %s", fragment.getClass().getName()));
        // Each step receives the host's own arguments, so the steps read the same appDisplayData
        // bundle.
        fragment.setArguments(getArguments());
        FragmentTransaction br = getChildFragmentManager().beginTransaction();
        br.replace(R.id.adas_calibration_container, fragment);
        if (addToBack) {
            // Back stack entries are named after the fragment class.
            br.addToBackStack(fragment.getClass().getName());
        }
        // commit() is asynchronous, so getCalibrationChildFragment can return the previous child
        // until the transaction executes.
        br.commit();
    }

    @Override
    public void onAlignmentData(AlignmentData alignmentData) {
        // Ignores data that arrives after the fragment is detached, or while no child is present
        // yet.
        if (!isAdded())
            return;
        Fragment fragment = getCalibrationChildFragment();
        if (fragment == null)
            return;
        Class<?> clazz = fragment.getClass();
        // For example, data with id 12 only switches the manager to 43; data with id 43 while step
        // 1 or 2 is showing changes nothing.
        if (alignmentData.Show_Dialog_ID != 43) {
            connectionManager.setDialogId(43);
        } else if (clazz == ADASCalibrationStep1Fragment.class) {

        } else if (clazz == ADASCalibrationStep2Fragment.class) {

        } else {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
            } else {
                onFragmentResult(new ADASCalibrationStep1Fragment(), false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement DiagnoseController; otherwise a ClassCastException
            // with a descriptive message is thrown.
            fragmentCallback = (DiagnoseController) activity;
            fragmentCallback.setKeyHandler((KeyHandler) this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
        }
        WifiLocker.getInstance(activity).acquireLock(wifiSsid, wifiPassword);
        CameraClient.getInstance().start(defaultMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();
        if (bd != null) {
            // defaultMode falls back to 0 when no deviceID argument is given.
            defaultMode = bd.getInt("deviceID", 0);
            appDisplayData = (AppDisplayData) bd.getSerializable("appDisplayData");
            if (null != appDisplayData && appDisplayData.getListPage() != null && appDisplayData.getListPage().size() > 0) {
                // The threshold comes only from the first page of the list.
                thresholdValue = appDisplayData.getListPage().get(0).getP_value();
            }
        }
    }
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_calibration, container, false);
    }

    @Override
    public void onDestroy() {
        // Resets the dialog id to 0, stops the camera and clears the key handler before the base
        // teardown.
        connectionManager.setDialogId(0);
        CameraClient.getInstance().stop();
        fragmentCallback.setKeyHandler((KeyHandler) null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the Wi-Fi lock taken in onAttach.
        WifiLocker.getInstance(getActivity()).releaseLock();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only ACTION_DOWN acts, but true is returned for every back event, so back never
                // reaches the base handler.
                if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                } else {
                    getDataSender().sendFeedback("82", new byte[]{});
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When P_first is 1, step 2 is pushed over step 1 on the back stack, so pressing back
        // returns to step 1.
        if (null != appDisplayData && appDisplayData.getP_first() == 1) {
            onFragmentResult(new ADASCalibrationStep1Fragment(), false);
            onFragmentResult(new ADASCalibrationStep2Fragment(), true);
        } else {
            onFragmentResult(new ADASCalibrationStep1Fragment(), false);
        }
    }

    @Override
    public void cancel() {
        // cancel and confirm send the same "82" feedback with an empty payload; exit does nothing.
        getDataSender().sendFeedback("82", new byte[]{});
    }

    @Override
    public void confirm() {
        getDataSender().sendFeedback("82", new byte[]{});
    }

    @Override
    public void exit() {
    }
}
