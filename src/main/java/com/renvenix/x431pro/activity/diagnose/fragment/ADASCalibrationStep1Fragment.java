/*
 * First ADAS calibration step: it shows two JPEG camera views, the current target distance and
 * HTML instructions taken from the first page of appDisplayData. Frames from onPacketReceived go
 * to the left view and frames from onDataReceived go to the right. The middle container's
 * orientation follows landscape or portrait on resume and on configuration changes. Bottom button
 * 0 calls the host's cancel, and button 1 asks the host to show step 2 on the back stack.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.appDisp.AdasAx200Page;
import com.renvenix.diagnosemodule.bean.appDisp.AppDisplayData;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.v3d.JpegView;

import app.util2.CommonUtils;
import app.wheel.alignment.protocol.AlignmentData;

import java.util.List;
import java.util.Locale;

/**
 * ADAS扫描界面
 */
public class ADASCalibrationStep1Fragment extends V3DADASBaseFragment implements View.OnClickListener {

    public JpegView leftJpeg, rightJpeg;
    public TextView distanceText;
    public LinearLayout middleContainer;

    /**
     * middleContainer is assigned in onViewCreated, which runs before onResume, so it is set
     * before this is first called.
     */
    public final void updateOrientation() {
        middleContainer.setOrientation(CommonUtils.isLandscape(mContext) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    @Override
    public void onAlignmentData(AlignmentData baseData) {
        if (!isAdded())
            return;
        // The (int) cast drops any fraction, so a distance of 152.7 is shown as 152.
        distanceText.setText(String.format(Locale.getDefault(), getString(R.string.adas_cur_distance), (int) baseData.Value_ADAS_Distance_Targeter));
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title array is empty, so only the previous and next buttons are built.
        initBottomView(new String[]{}, R.string.adas_btn_previous, R.string.adas_btn_next);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_calibration_step1, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateOrientation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_lf);
        rightJpeg = (JpegView) view.findViewById(R.id.adas_jpeg_rf);
        distanceText = (TextView) view.findViewById(R.id.adas_calibration_distance);
        Bundle bd = getArguments();
        if (bd != null) {
            AppDisplayData appDisplayData = (AppDisplayData) bd.getSerializable("appDisplayData");
            if (appDisplayData != null) {
                List<AdasAx200Page> items = appDisplayData.getListPage();
                if (items != null && items.size() > 0) {
                    // The title and the HTML body both come from the first page only.
                    setTitle(items.get(0).getP_tlt());
                    WebView appWeb = (WebView) view.findViewById(R.id.webView);
                    // Passing a null encoding means the HTML string is loaded as given, with its
                    // charset stated in the MIME type.
                    appWeb.loadData(items.get(0).getP_txt(), "text/html; charset=UTF-8", null);
                }
            }
        }
        // Marks the connection manager active for this step.
        connectionManager.setActive(true);
        middleContainer = (LinearLayout) view.findViewById(R.id.adas_calibration_middle_container);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        switch (index) {
            case 0:
                getCallbackTarget().cancel();
                break;
            case 1:
                getCallbackTarget().onFragmentResult(new ADASCalibrationStep2Fragment(), true);
                break;
        }
    }
}
