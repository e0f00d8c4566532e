/*
 * Prepares the data-stream groups selected in BlackboxDatastreamShowFragment.selectedDataGroups
 * for replay. loadChartData turns each DsBean into a BasicDataStreamBean and saves the lists
 * through DataStreamStore on an IO thread. When the save emits its result on the main thread, it
 * shows DataStreamReplayFragment with a Bundle describing the data. A Handler built in the
 * constructor can add the row at currentIndex onto chartDataGroups and redraw chartView when it
 * handles message 0.
 */
package com.renvenix.x431pro.maxflight.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.mine.replay.DataStreamReplayFragment;
import com.renvenix.x431pro.maxflight.BlackBoxDatastreamShowActivity;
import com.renvenix.x431pro.maxflight.BlackboxDatastreamShowFragment;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.chart.align.AlignTable;
import app.util5.DataStreamStore;
import diagnose.datastream.graph.ChartEvents;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BlackBoxDSChartShowActivity extends BaseActivity {

    public AlignTable chartView;
    public String reportTitle = "";
    public List<List<DsBean>> chartDataGroups;
    public long currentIndex = 0;

    public BlackBoxDSChartShowActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (chartView == null || BlackboxDatastreamShowFragment.selectedDataGroups == null) {
                            return;
                        }
                        // Clamps the row to the last available one. For example, with 5 groups and
                        // currentIndex 7, the index becomes 4.
                        int index = (int) (currentIndex >= BlackboxDatastreamShowFragment.selectedDataGroups.size() ? BlackboxDatastreamShowFragment.selectedDataGroups.size() - 1 : currentIndex);
                        // The column count comes from the first group. Each column either grows
                        // its existing series or starts a new one at that position.
                        for (int i = 0; i < BlackboxDatastreamShowFragment.selectedDataGroups.get(0).size(); i++) {
                            if (i < chartDataGroups.size() && chartDataGroups.get(i) != null) {
                                chartDataGroups.get(i).add(BlackboxDatastreamShowFragment.selectedDataGroups.get(index).get(i));

                            } else {
                                List<DsBean> list = new ArrayList<>();
                                list.add(BlackboxDatastreamShowFragment.selectedDataGroups.get(index).get(i));
                                chartDataGroups.add(i, list);
                            }
                        }
                        chartView.drawRows(chartDataGroups, currentIndex, null);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastActivityClass(BlackBoxDatastreamShowActivity.class);
        setContentView(R.layout.fragment_blackbox_datastream_chart_show);
        findViewById(R.id.layout_fragment_contanier).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_customCombine).setVisibility(View.GONE);
        loadChartData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chartView != null) {

            // Detaches the touch callback so the chart no longer calls back into this destroyed
            // screen.
            chartView.setTouchCallback((ChartEvents.ChartTouchCallback) null);
        }

    }

    @Override
    public boolean isBackToMain() {
        return true;
    }

    public final void loadChartData() {
        List<List<DsBean>> dsBeanGroup = new ArrayList<>();
        // Works on a copy of the list, so later changes to the shared selection do not affect this
        // pass.
        dsBeanGroup.addAll(BlackboxDatastreamShowFragment.selectedDataGroups);
        int iMaxdriveDataCount = 0;
        ArrayList<ArrayList<BasicDataStreamBean>> lists = new ArrayList<>();
        for (List<DsBean> dsBeans : dsBeanGroup) {
            // Null groups are skipped, so the converted lists can be fewer than the source groups.
            if (dsBeans == null) {
                continue;
            }
            // Keeps the size of the largest group. For group sizes of 3, 5 and 4, the result is 5.
            if (iMaxdriveDataCount < dsBeans.size()) {
                iMaxdriveDataCount = dsBeans.size();
            }
            ArrayList<BasicDataStreamBean> basicList = new ArrayList<BasicDataStreamBean>();
            for (DsBean dsBean : dsBeans) {
                BasicDataStreamBean basicBean = new BasicDataStreamBean();
                basicBean.setId(dsBean.getDsMM3Pid());
                basicBean.setTitle(dsBean.getName());
                basicBean.setValue(dsBean.getValue());
                basicBean.setUnit(dsBean.getUnit());
                // The time is stored as text through string concatenation.
                basicBean.SetTime(dsBean.getTime() + "");

                String conversionValue0 = dsBean.getConverValue(0);
                String conversionValue1 = dsBean.getConverValue(1);

                basicBean.setConversionUnit(dsBean.getConverUnit(0), 0);
                basicBean.setConversionUnit(dsBean.getConverUnit(1), 1);
                basicBean.setConversionValue(conversionValue0, 0);
                basicBean.setConversionValue(conversionValue1, 1);

                // Both parses share one try block, so if the first value is not numeric the second
                // double is not set either. The string values set above are kept in every case.
                try {
                    basicBean.setConversionDoubleValue(Double.valueOf(conversionValue0), 0);
                    basicBean.setConversionDoubleValue(Double.valueOf(conversionValue1), 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                basicList.add(basicBean);
            }

            lists.add(basicList);
        }
        // Declared final because the anonymous observer below reads it.
        final Bundle bundle = new Bundle();
        // The data-stream count is the size of the first converted list, while iMaxdriveDataCount
        // carries the size of the largest group.
        bundle.putInt("DataStreamCount", lists.get(0).size());
        bundle.putString("DataStreamShow_Type", "");
        bundle.putBoolean("isMaxdriveData", true);
        bundle.putInt("iMaxdriveDataCount", iMaxdriveDataCount);
        bundle.putString("ReportPath", "");
        bundle.putString("report_title", getString(R.string.maxflight));
        DataStreamStore.saveDataStream(context, lists).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The fragment is shown only after the save emits, and on the main thread because
                // of observeOn.
                showFragment(DataStreamReplayFragment.class.getName(), bundle);
            }

            @Override
            public void onError(Throwable e) {
                // On a failed save the error is only printed, so no replay fragment appears.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
