/*
 * Base class for fragments that show live data streams. onActivityCreated registers the fragment
 * as a listener on the shared DataStreamConfig controller and keeps a reference to it;
 * onDestroyView clears that reference and unregisters. onAttach takes the host as a
 * DiagnoseController when it implements one and works out the diagnosing flag, which turns
 * reportToSession into a no-op. A static flag records whether a stream is running.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import diagnose.datastream.graph.DataStreamConfig;
import diagnose.datastream.graph.DataStreamListener;
import diagnose.datastream.graph.DataStreamController;
import app.can.host.DiagnoseController;

import java.util.List;

/**
 * 数据流显示Fragment基类 监听数据/界面更新
 */
public abstract class BaseDataStreamShowingFragment extends BaseFragment
        implements DataStreamListener {


    /**
     * streamController is null before onActivityCreated and after onDestroyView, and in those
     * cases the call does nothing.
     */
    public void setStreamPosition(int streamPosition) {
        if(streamController != null){
            streamController.setPosition(streamPosition);
        }
    }

    /**
     * 数据流管理及控制器
     */
    public DataStreamController streamController;

    /**
     * 诊断控制接口（宿主Activity）
     */
    public DiagnoseController diagnoseSession = null;
    public boolean combinedGrap = false;
    public String streamTag = "";
    /**
     * Set in onAttach to true when the diagnose status is 0 or standalone mode is on.
     */
    public boolean diagnosing = false;

    /**
     * 数据流是否在运行中
     */
    public static Boolean sDataStreamRunning = false;

    public static void setDataStreamRunning(boolean isRunning) {
        synchronized (sDataStreamRunning) {
            sDataStreamRunning = isRunning;
        }
    }

    public static boolean isDataStreamRunning() {
        synchronized (sDataStreamRunning) {
            return sDataStreamRunning;
        }
    }

    /** The graph rebuilds its string-value labels while the stream is running. */
    public static boolean shouldResetLabels() {
        return isDataStreamRunning();
    }

    /**
     * 将数据上行给处于诊断模式下的SESSION进行一个代理
     */
    public void reportToSession(String cmd, String operation) {
        if (diagnosing) {
            return ;
        }
        if (diagnoseSession != null) {
            // Sent only outside diagnosing mode and only when the host implements
            // DiagnoseController.
            diagnoseSession.sendDiagnoseRequest("100", "90", cmd, operation, 12);
        }
    }

    public void updateStreamProgress(int total, int step) {
        if (streamController != null) {
            // The range runs from total to total plus step, for example total 40 and step 10 give
            // 40 to 50.
            streamController.setRange(total, total + step);
        }
    }

    @Override
    public boolean getFragmentNeedSetRightTitleClickInterface() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DataStreamConfig.getController() != null) {
            DataStreamConfig.getController().addListener(this);
        }
        // Stays null when no shared controller exists, and every method that uses it checks for
        // null.
        this.streamController = DataStreamConfig.getController();
    }

    @Override
    public void onDataStreamUpdate(long timestamp, List<BasicDataStreamBean> dssBeans) {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            diagnoseSession = (DiagnoseController) activity;
            diagnosing = (diagnoseSession.getDiagnoseInfo().getDiagnoseStatue() == 0 || MainActivity.isStandaloneMode()) ? true : false;
        } catch (ClassCastException e) {
            diagnoseSession = null;
        }
        PreferenceStore prefs = PreferenceStore.getInstance(getActivity());
        // Defaults to false when the preference has never been saved.
        combinedGrap = prefs.getBoolean("is_combined_grap_no_select", false);
    }

    @Override
    public void onDestroyView() {
        // Cleared before unregistering, so a late setStreamPosition or updateStreamProgress call
        // does nothing.
        streamController = null;
        if (DataStreamConfig.getController() != null) {
            DataStreamConfig.getController().removeListener(this);
        }
        super.onDestroyView();
    }
}
