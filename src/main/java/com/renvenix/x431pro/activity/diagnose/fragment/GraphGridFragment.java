package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import diag.report.adapter2.DataStreamGraphAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The data stream page that shows the items as a grid of graphs, one graph an item, each the
 * values the item had while the page was shown (DataStreamGraphAdapter); MaxMinValueDialog sets the
 * range the user chose.
 * 图形网格数据流界面。
 */
public class GraphGridFragment extends DataStreamShowFragment {
    public final List<ArrayList<BasicDataStreamBean>> series = new ArrayList<ArrayList<BasicDataStreamBean>>();
    public GridView gridView;
    public DataStreamGraphAdapter adapter;
    public double maxValue = Double.NaN;
    public double minValue = Double.NaN;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxValue = args.getDouble("MaxValue", Double.NaN);
        minValue = args.getDouble("MinValue", Double.NaN);
        DataStreamGraphAdapter.setUiType(args.getString("DataStreamShow_Type", ""));
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        adapter = new DataStreamGraphAdapter(getActivity(), width, width * 2 / 3);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        if (series.isEmpty() && args.getSerializable("DataStreamShow") != null) {
            for (BasicDataStreamBean item : (ArrayList<BasicDataStreamBean>) args.getSerializable("DataStreamShow")) {
                ArrayList<BasicDataStreamBean> values = new ArrayList<BasicDataStreamBean>();
                values.add(item);
                series.add(values);
            }
        }
        adapter.setData(series, sampleCount());
        return gridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().setCurrentFragment(this);
        }
    }

    /** New values: each graph takes its item's value (by id, else by title). */
    @Override
    public void showDataStreams(ArrayList<BasicDataStreamBean> streams) {
        for (ArrayList<BasicDataStreamBean> values : series) {
            BasicDataStreamBean shown = values.get(0);
            for (BasicDataStreamBean item : streams) {
                boolean same = shown.getId().length() > 0 ? shown.getId().equals(item.getId()) : shown.getTitle().equals(item.getTitle());
                if (same) {
                    values.add(item);
                    break;
                }
            }
        }
        adapter.setData(series, sampleCount());
    }

    /** The graphs' time axis counts the values taken: the newest value of the longest graph. */
    private long sampleCount() {
        int count = 0;
        for (ArrayList<BasicDataStreamBean> values : series) {
            count = Math.max(count, values.size());
        }
        return count;
    }

    /** The range the user set in MaxMinValueDialog for the graphs; kept with the page. */
    public void setMaxMinValue(double maxValue, double minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }
}
