package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.diag.model.DataStreamModel;
import app.diag.model.ReportData2;
import app.diagnose.data.ReportDialogManager;
import app.report.pdf.ReportUtils;
import app.util3.ToastUtils;
import diag.report.adapter2.DataStreamAdapter3;
import e.h.x.h.diagnose.BundleFactory;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The data stream page that lists the items as text (BundleFactory.dataStreamBundle's arguments,
 * new values through showDataStreams), one row each by DataStreamAdapter3; the adapter and the
 * range dialog (MaxMinValueDialog) call back into it. An item's graph opens GraphGridFragment.
 * Its Report button makes the data stream report (type 2) of the items shown.
 * 文本列表数据流界面。
 */
public class TextListFragment extends DataStreamShowFragment implements ReportDialogManager.OnReportFormatListener {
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
    /** The report dialogs of a data stream report (type 2), made on the first report. */
    public ReportDialogManager reportDialog;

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
        initBottomView(new String[0], R.string.btn_report);
    }

    /** The one bottom button: the report of the data stream shown. */
    @Override
    public void rightBottomClickEvent(int itemId, View view) {
        super.rightBottomClickEvent(itemId, view);
        if (itemId == 0) {
            speechCreateReport();
        }
    }

    /** A data stream report (type 2): its name first, then the shop info, then the report page. */
    @Override
    public void speechCreateReport() {
        if (reportDialog == null) {
            reportDialog = new ReportDialogManager(getActivity(), this, 2);
        }
        reportDialog.showDialog(0, DateUtils.formatNow(DateFormats.dateTimePattern));
    }

    /** The dialogs are done: the report holds the items shown now, and the report page opens on it. */
    @Override
    public void onSelectReportFormatBack() {
        ReportData2 report = ReportUtils.createReportInfo(getActivity(), null, null, 2, null, reportDialog);
        DataStreamModel model = new DataStreamModel();
        model.setDataStreamList(new ArrayList<BasicDataStreamBean>(dataStreams));
        report.setDataStreamModel(model);
        ReportUtils.generatePdf(getActivity(), report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        ReportShowActivity.startNewReport(getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), R.string.diagnose_report_create_pdf_file_err);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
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
