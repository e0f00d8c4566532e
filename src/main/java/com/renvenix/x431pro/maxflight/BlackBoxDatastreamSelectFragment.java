package com.renvenix.x431pro.maxflight;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.config.ConnectionState;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import maxdrive.download.adapter.DataStreamSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑匣子数据流选择页面: lists the streams of the opened record (ConnectionState.dsBeanGroups) and
 * hands every group, cut down to the checked streams, on to the show screen.
 */
public class BlackBoxDatastreamSelectFragment extends BaseFragment {

    /** Every group of the record with only the checked streams, in stream order. */
    public static List<List<DsBean>> selectedDataSets = new ArrayList<>();

    public RecyclerView recyclerView;
    public DataStreamSelectAdapter adapter;
    public List<DsBean> streams;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_select_activity, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public final void initViews() {
        disableSession();
        initBottomView(new String[]{}, R.string.common_select, R.string.button_ok);
        // The playback views of the shared layout belong to the show screen.
        getActivity().findViewById(R.id.tv_progress_info).setVisibility(View.GONE);
        getActivity().findViewById(R.id.view_seek).setVisibility(View.GONE);
        getActivity().findViewById(R.id.indicator_seek_bar).setVisibility(View.GONE);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.ListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every group holds the same streams, so the first one names them.
        if (ConnectionState.dsBeanGroups != null && ConnectionState.dsBeanGroups.size() > 0) {
            streams = ConnectionState.dsBeanGroups.get(0);
            adapter = new DataStreamSelectAdapter(getActivity(), streams);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void rightBottomClickEvent(int buttonId, View btn) {
        super.rightBottomClickEvent(buttonId, btn);
        if (adapter == null || getActivity() == null) {
            return;
        }
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).isCheck()) {
                checked.add(i);
            }
        }
        if (buttonId == 0) {
            // All checked: the button clears the selection, else it checks everything.
            if (checked.size() == streams.size()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
        } else if (buttonId == 1) {
            if (checked.size() == 0) {
                ToastUtils.show(getActivity(), R.string.common_unselect_any);
                return;
            }
            selectedDataSets = new ArrayList<>();
            for (List<DsBean> group : ConnectionState.dsBeanGroups) {
                List<DsBean> oneGroup = new ArrayList<>();
                for (int index : checked) {
                    if (index < group.size()) {
                        oneGroup.add(group.get(index));
                    }
                }
                selectedDataSets.add(oneGroup);
            }
            AppUtils.startActivity(getActivity(), BlackBoxDatastreamShowActivity.class);
        }
    }
}
