package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.diagnosemodule.diagnoselog.OfflineFeedbackItem;
import com.renvenix.x431pro.activity.BaseFragment;

import app.diag.adapter.OfflineFeedbackAdapter;

import java.util.ArrayList;

/**
 * The offline feedback tab of the feedback pages: the logs kept to be sent later, in the offline
 * feedback list (OfflineFeedbackAdapter), which tells when there are none; a tap ticks an entry.
 * Nothing in the program stores such logs yet, so the list starts empty.
 */
public class FeedbackOfflineManagerFragment extends BaseFragment {
    public OfflineFeedbackAdapter adapter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new OfflineFeedbackAdapter(inflater.getContext(), new ArrayList<OfflineFeedbackItem>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleItem(position);
            }
        });
        return listView;
    }
}
