package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;

import diag.report.adapter2.DataStreamAdapter3;
import e.h.x.h.diagnose.BundleFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The data stream page that lists the items as text (BundleFactory.dataStreamBundle's arguments,
 * new values through showDataStreams), one row each by DataStreamAdapter3; the adapter and the
 * range dialog (MaxMinValueDialog) call back into it. An item's graph opens GraphGridFragment.
 * 文本列表数据流界面。
 */
public class TextListFragment extends DataStreamShowFragment {
    public ArrayList<BasicDataStreamBean> dataStreams = new ArrayList<BasicDataStreamBean>();
    public String uiType = "";
    public ListView listView;
    public DataStreamAdapter3 adapter;
    /** The sn of the items shown with their sub items. */
    public final Set<Integer> expandedItems = new HashSet<Integer>();
    /** The positions checked for the graph. */
    public final ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    public double maxValue = Double.NaN;
    public double minValue = Double.NaN;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.getSerializable("DataStreamShow") != null) {
            dataStreams = (ArrayList<BasicDataStreamBean>) args.getSerializable("DataStreamShow");
        }
        uiType = args.getString("DataStreamShow_Type", "");
        listView = new ListView(getActivity());
        adapter = new DataStreamAdapter3(uiType, "", getActivity(), false);
        adapter.setTextListFragment(this);
        adapter.setChoiceListener(new DataStreamAdapter3.ChoiceListener() {
            @Override
            public void onItemClicked(int position) {
                showGraph(false, position, false, 0);
            }
        });
        adapter.setDataStreams(dataStreams);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().setCurrentFragment(this);
            if (getArguments() != null && getArguments().getString("DataStreamShow_Title") != null) {
                showTitle(getArguments().getString("DataStreamShow_Title"));
            }
        }
    }

    /** New values of the items: they replace the list. */
    @Override
    public void showDataStreams(ArrayList<BasicDataStreamBean> streams) {
        dataStreams = streams;
        adapter.setDataStreams(dataStreams);
    }

    /** The range the user set for the graph of the selected item. */
    public void setMaxMinValue(double maxValue, double minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Shows the item at position (its sub item subIndex when isSubItem) as a graph, with the items
     * checked for the graph when selectable.
     */
    public void showGraph(boolean selectable, int position, boolean isSubItem, int subIndex) {
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        BasicDataStreamBean item = dataStreams.get(position);
        if (isSubItem && item instanceof BasicDataStreamWithSubItemBean) {
            item = ((BasicDataStreamWithSubItemBean) item).getArrSubItemDataStream().get(subIndex);
        }
        items.add(item);
        if (selectable) {
            for (Integer checked : selectedPositions) {
                if (checked != position && checked < dataStreams.size()) {
                    items.add(dataStreams.get(checked));
                }
            }
        }
        Fragment page = new GraphGridFragment();
        Bundle bundle = BundleFactory.dataStreamBundle(uiType, items, "", "1", String.valueOf(items.size()));
        if (!Double.isNaN(maxValue)) {
            bundle.putDouble("MaxValue", maxValue);
            bundle.putDouble("MinValue", minValue);
        }
        page.setArguments(bundle);
        getDiagnoseActivity().addFragment(page, null, true);
    }

    public boolean isSubItemExpanded(Integer sn) {
        return expandedItems.contains(sn);
    }

    public void toggleSubItem(Integer sn) {
        if (!expandedItems.remove(sn)) {
            expandedItems.add(sn);
        }
        refreshList();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /** Checks or unchecks the item at position for the graph. */
    public void selectItem(boolean selectable, int position) {
        if (!selectedPositions.remove(Integer.valueOf(position))) {
            selectedPositions.add(position);
        }
        refreshList();
    }
}
