package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.v3d.JpegView;

import app.wheel.alignment.protocol.AlignmentData;

import java.util.Locale;

/**
 * ADAS预检第一步：识别四个车轮目标靶（设备界面100）
 */
public class ADASPreflightStep1Fragment extends V3DADASBaseFragment implements View.OnClickListener {

    public JpegView leftJpeg, rightJpeg;
    public TextView targetLf, targetRf, targetLr, targetRr;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_lf);
        rightJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_rf);
        targetLf = (TextView) view.findViewById(R.id.adas_preflight_target_lf);
        targetRf = (TextView) view.findViewById(R.id.adas_preflight_target_rf);
        targetLr = (TextView) view.findViewById(R.id.adas_preflight_target_lr);
        targetRr = (TextView) view.findViewById(R.id.adas_preflight_target_rr);
        connectionManager.setActive(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomView(new String[]{}, R.string.adas_btn_previous, R.string.adas_btn_next);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onDataReceived(byte[] data) {
        super.onDataReceived(data);
        rightJpeg.setJpeg(data);
    }

    @Override
    public void onPacketReceived(byte[] data) {
        super.onPacketReceived(data);
        leftJpeg.setJpeg(data);
    }

    /** Each target shows its stability (0-100), green once the camera recognises it, red before. */
    public final void showTarget(TextView view, int labelRes, boolean recognised, int stable) {
        view.setText(String.format(Locale.getDefault(), "%s %d%%", getString(labelRes), stable));
        view.setTextColor(getResources().getColor(recognised ? R.color.adas_right : R.color.adas_bad));
    }

    @Override
    public void onAlignmentData(AlignmentData data) {
        if (!isAdded()) {
            return;
        }
        showTarget(targetLf, R.string.adas_lf, data.Chart_Target_LF, data.Chart_Target_Stable_LF);
        showTarget(targetRf, R.string.adas_rf, data.Chart_Target_RF, data.Chart_Target_Stable_RF);
        showTarget(targetLr, R.string.adas_lr, data.Chart_Target_LR, data.Chart_Target_Stable_LR);
        showTarget(targetRr, R.string.adas_rr, data.Chart_Target_RR, data.Chart_Target_Stable_RR);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        switch (index) {
            case 0:
                getCallbackTarget().exit();
                break;
            case 1:
                // The device drives the steps: dialog 4 is step 3, which ADASPreflightFragment
                // shows once the device reports it.
                connectionManager.setDialogId(4);
                break;
        }
    }
}
