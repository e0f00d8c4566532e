package com.renvenix.x431pro.activity.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.history.ui.HistoryDateFragment;
import app.history.ui.HistoryRecordsBase;
import app.history.ui.VehicleHistoryFragment;
import app.util5.AppUtils;

/**
 * The diagnose history screen under the name the diagnose flow and the home page open it by: the
 * history list the car list's history tab shows (tested vehicles by date, or by make), a row
 * opening its record in HistoricalRecordsFragment.
 */
public class HistoryFragment extends BaseFragment {
    private HistoryRecordsBase history;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        history = GDApplication.isGdapp() || AppUtils.useVehicleHistory()
                ? VehicleHistoryFragment.obtain(getActivity()) : HistoryDateFragment.getInstance(getActivity());
        history.setFragment(this);
        return history.initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(com.zenmeno.core.R.string.diagnostic_history);
        history.setActive(true);
        history.initialize();
        if (history instanceof HistoryDateFragment) {
            history.delayedReload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        history.pauseHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        history.setActive(false);
    }
}
