/*
 * Base for replay screens: it registers itself with the shared DataStreamManager while its view
 * exists and forwards option changes to it. In onAttach it checks whether the host activity is a
 * DiagnoseController; if so, events are logged through it and the diagnose mode is set.
 */
package com.renvenix.x431pro.activity.mine.replay;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;

import diagnose.datastream.graph.DataStreamController;
import diagnose.datastream.graph.DataStreamListener;
import diagnose.datastream.graph.DataStreamManager;
import app.can.host.DiagnoseController;

import java.util.List;

/**
 * 拟真回放基础数据流功能
 * 
 */
public abstract class BaseDataStreamReplayFragment extends BaseFragment implements DataStreamListener {
    public DataStreamController dataStreamController;
    public DiagnoseController replayLogger = null; // 用于记录
    /**
     * Set in onAttach to true when the host's diagnose status is 0 or expert mode is on; otherwise
     * it stays false.
     */
    public boolean isDiagnoseMode = false;

    public void recordReplayEvent(String cmd, String action) {
        // Does nothing when the host activity is not a DiagnoseController.
        if (replayLogger != null)
            replayLogger.record("100", "90", cmd, action, 12);
    }

    @Override
    public void onDataStream(long frameNo, List<BasicDataStreamBean> dataStream) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DataStreamManager.getInstance().register(this);
        dataStreamController = DataStreamManager.getInstance();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a DiagnoseController raises ClassCastException, which disables
            // logging instead of failing the attach.
            replayLogger = (DiagnoseController) activity;
            isDiagnoseMode = replayLogger.getDiagnoseData().getDiagnoseStatue() == 0 || MainActivity.checkExpertMode();
        } catch (ClassCastException e) {
            replayLogger = null;
        }
    }

    /**
     * Ignored before onActivityCreated and after onDestroyView, when the controller field is null.
     */
    public void applyDataStreamOption(final int option) {
        if (dataStreamController != null) {
            dataStreamController.setOption(option);
        }
    }

    @Override
    public void onDestroyView() {
        // The field is cleared before unregistering, so option calls stop reaching the manager
        // once teardown begins.
        dataStreamController = null;
        DataStreamManager.getInstance().unregister(this);
        super.onDestroyView();
    }
}
