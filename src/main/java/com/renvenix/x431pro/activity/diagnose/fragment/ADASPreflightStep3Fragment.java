package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.wheel.alignment.protocol.AlignmentData;

import java.util.Locale;

/**
 * ADAS预检第三步：推车测量（设备界面4），显示推车进度
 */
public class ADASPreflightStep3Fragment extends V3DADASBaseFragment implements View.OnClickListener {

    public ProgressBar pushProgress;
    public TextView pushPercentText;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_step3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pushProgress = (ProgressBar) view.findViewById(R.id.adas_preflight_push_progress);
        pushPercentText = (TextView) view.findViewById(R.id.adas_preflight_push_percent);
        pushProgress.setMax(100);
        connectionManager.setActive(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomView(new String[]{}, R.string.adas_btn_previous);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onAlignmentData(AlignmentData data) {
        if (!isAdded()) {
            return;
        }
        pushProgress.setProgress(data.PUSH_Work_Progress_Percent);
        pushPercentText.setText(String.format(Locale.getDefault(), "%d%%", data.PUSH_Work_Progress_Percent));
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        if (index == 0) {
            // Back to step 1 (dialog 100) on the device.
            connectionManager.setDialogId(100);
        }
    }
}
