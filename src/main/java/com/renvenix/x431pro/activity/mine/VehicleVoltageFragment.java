package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.adas.shell.ShellController;
import app.download.exception.RequestException;

/**
 * 车辆电压: shows the vehicle voltage that the tablet's voltage node reports
 * (ShellController.readVoltage), read again every second while the page is shown.
 */
public class VehicleVoltageFragment extends BaseFragment {
    private static final int READ_VOLTAGE = 100;
    private static final long REFRESH_INTERVAL = 1000L;
    public TextView voltageView;
    public boolean isShown;
    public Handler handler = new Handler();
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isShown) {
                request(READ_VOLTAGE, false);
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_voltage, container, false);
        voltageView = (TextView) view.findViewById(R.id.tv_voltage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShown = true;
        handler.post(refreshTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        isShown = false;
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        if (methodId == READ_VOLTAGE) {
            return ShellController.getInstance().readVoltage();
        }
        return super.doInBackground(methodId);
    }

    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (methodId == READ_VOLTAGE) {
            String voltage = result == null ? "" : result.toString().trim();
            if (voltageView != null) {
                voltageView.setText(TextUtils.isEmpty(voltage) ? "--" : voltage + " V");
            }
            handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onFailure(int methodId, int errorId, Object result) {
        super.onFailure(methodId, errorId, result);
        if (methodId == READ_VOLTAGE) {
            handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }
}
