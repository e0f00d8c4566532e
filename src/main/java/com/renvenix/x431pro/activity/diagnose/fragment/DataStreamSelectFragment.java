package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.x431.diag.R;

import diag.report.adapter2.SelectMenuAdapter;

import java.util.ArrayList;

/**
 * The data stream items to read, checked from a list (DataStreamSelectCallback opens it). The
 * confirm button sends the numbers of the checked items to the diagnose service; Back leaves the
 * selection.
 * 数据流选择界面。
 */
public class DataStreamSelectFragment extends BaseDiagnoseFragment {
    public ArrayList<BasicSelectMenuBean> items = new ArrayList<BasicSelectMenuBean>();
    public SelectMenuAdapter adapter;
    public Button confirmButton;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null && args.getSerializable("DataStreamSelect") != null) {
            items = (ArrayList<BasicSelectMenuBean>) args.getSerializable("DataStreamSelect");
            // A previous selection ("1" or "0" per item) is checked again.
            ArrayList<String> selectList = args.getStringArrayList("SelectList");
            if (selectList != null) {
                for (int i = 0; i < items.size() && i < selectList.size(); i++) {
                    items.get(i).setCheck("1".equals(selectList.get(i)));
                }
            } else if (args.getBoolean("CheckAll")) {
                for (BasicSelectMenuBean item : items) {
                    item.setCheck(true);
                }
            }
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(getActivity());
        adapter = new SelectMenuAdapter(items, "", getActivity(), false, false, 0, "DataStreamSelect");
        adapter.setFragment(this);
        listView.setAdapter(adapter);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        confirmButton = new Button(getActivity());
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelection();
            }
        });
        layout.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onSelectionChanged();
        return layout;
    }

    /** The adapter calls this when an item is checked or unchecked: nothing checked, nothing to send. */
    public void onSelectionChanged() {
        confirmButton.setEnabled(isOperationEnabled() && adapter.getSelectionString().contains("1"));
    }

    /**
     * Frame: a 3-byte header (0 and the body length), 1, the count in two bytes, then the number
     * of each checked item in two bytes.
     */
    public final void sendSelection() {
        int count = 0;
        for (BasicSelectMenuBean item : items) {
            if (item.isCheck()) {
                count++;
            }
        }
        byte[] selection = adapter.encodeSelection(2 * count);
        byte[] request = new byte[6 + selection.length];
        request[1] = (byte) (((request.length - 3) >> 8) & 0xFF);
        request[2] = (byte) ((request.length - 3) & 0xFF);
        request[3] = (byte) 1;
        request[4] = (byte) ((count >> 8) & 0xFF);
        request[5] = (byte) (count & 0xFF);
        System.arraycopy(selection, 0, request, 6, selection.length);
        getDiagnoseActivity().sendDiagnoseCommand("82", request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves the selection: a body of one 0 byte.
            getDiagnoseActivity().sendDiagnoseCommand("82", new byte[]{0, 0, 1, 0});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
