package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.wheel.alignment.protocol.AlignmentData;

/**
 * ADAS预检结果（设备界面7）：外倾、前束、推力角和转向角
 */
public class ADASPreflightReportFragment extends V3DADASBaseFragment implements View.OnClickListener {

    public TextView camberLf, camberRf, camberLr, camberRr;
    public TextView toeLf, toeRf, toeLr, toeRr;
    public TextView forwardTotalToe, thrustAngle, rearTotalToe, turnAngle;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        camberLf = (TextView) view.findViewById(R.id.adas_lf_camber);
        camberRf = (TextView) view.findViewById(R.id.adas_rf_camber);
        camberLr = (TextView) view.findViewById(R.id.adas_lr_camber);
        camberRr = (TextView) view.findViewById(R.id.adas_rr_camber);
        toeLf = (TextView) view.findViewById(R.id.adas_lf_toe);
        toeRf = (TextView) view.findViewById(R.id.adas_rf_toe);
        toeLr = (TextView) view.findViewById(R.id.adas_lr_toe);
        toeRr = (TextView) view.findViewById(R.id.adas_rr_toe);
        forwardTotalToe = (TextView) view.findViewById(R.id.adas_toe_total_f);
        thrustAngle = (TextView) view.findViewById(R.id.adas_thrust_angle);
        rearTotalToe = (TextView) view.findViewById(R.id.adas_toe_total_r);
        turnAngle = (TextView) view.findViewById(R.id.adas_turn_angle);
        setTitle(R.string.adas_preflight_result);
        AlignmentData data = connectionManager.getAlignmentData();
        if (data != null) {
            onAlignmentData(data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomView(new String[]{}, R.string.adas_btn_previous, R.string.adas_btn_next);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onAlignmentData(AlignmentData data) {
        if (!isAdded() || camberLf == null) {
            return;
        }
        camberLf.setText(formatCoordinate(data.Value_CAMBER_LF));
        camberRf.setText(formatCoordinate(data.Value_CAMBER_RF));
        camberLr.setText(formatCoordinate(data.Value_CAMBER_LR));
        camberRr.setText(formatCoordinate(data.Value_CAMBER_RR));
        toeLf.setText(formatCoordinate(data.Value_TOE_LF));
        toeRf.setText(formatCoordinate(data.Value_TOE_RF));
        toeLr.setText(formatCoordinate(data.Value_TOE_LR));
        toeRr.setText(formatCoordinate(data.Value_TOE_RR));
        forwardTotalToe.setText(formatCoordinate(data.Value_TOE_TOTAL_F));
        thrustAngle.setText(formatCoordinate(data.Value_THRUST_ANGLE));
        rearTotalToe.setText(formatCoordinate(data.Value_TOE_TOTAL_R));
        turnAngle.setText(formatCoordinate(data.Value_TURN_ANGLE));
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        switch (index) {
            case 0:
                // Measure again from step 1 (dialog 100).
                connectionManager.setDialogId(100);
                break;
            case 1:
                getCallbackTarget().exit();
                break;
        }
    }
}
