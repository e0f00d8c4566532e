package com.renvenix.x431pro.activity.mine.replay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.ReplayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断回放: replays a recorded diagnosis (".x431" file under the playback folder), given as
 * "report_name" (its path) and "report_title". The replayed data stream frames reach it through
 * the data stream manager (BaseDataStreamReplayFragment) and are listed as title, value and unit.
 * isFromChat tells the chat screens that the playback was opened there (not in ReplayActivity);
 * skipBackStack tells ReplayActivity that Back leaves the page instead of popping.
 */
public class DiagnosisPlaybackFragment extends BaseDataStreamReplayFragment {
    public static boolean isFromChat = false;
    public static boolean skipBackStack = false;

    public String reportName;
    public String reportTitle;
    public ArrayAdapter<String> streamAdapter;
    public final List<String> streamRows = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isFromChat = !(activity instanceof ReplayActivity);
        skipBackStack = false;
        Bundle bundle = getArguments() != null ? getArguments() : getBundle();
        if (bundle != null) {
            reportName = bundle.getString("report_name");
            reportTitle = bundle.getString("report_title");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnosis_playback, container, false);
        ((TextView) view.findViewById(R.id.tv_report_title)).setText(reportTitle != null ? reportTitle : reportName);
        streamAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, streamRows);
        ((ListView) view.findViewById(R.id.list_data_stream)).setAdapter(streamAdapter);
        return view;
    }

    @Override
    public void onDataStream(long frameNo, final List<BasicDataStreamBean> dataStream) {
        final List<String> rows = new ArrayList<>();
        if (dataStream != null) {
            for (BasicDataStreamBean bean : dataStream) {
                rows.add(bean.getTitle() + ": " + bean.getValue() + " " + bean.getUnit());
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (streamAdapter != null) {
                    streamRows.clear();
                    streamRows.addAll(rows);
                    streamAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFromChat = false;
        skipBackStack = false;
    }
}
