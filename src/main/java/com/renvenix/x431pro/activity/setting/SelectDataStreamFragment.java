/*
 * Dialog listing the report files from ReportConfig.listReportFiles(2) as DataStreamItems, with
 * any found in the "SelectedFiles" argument checked at start. Views are built in
 * onActivityCreated, and the loaded list reaches the adapter through handler message 1. Confirm
 * passes the adapter's checked items to PhotoPickerHelper.logActivity, then dismisses. On resume
 * and on configuration change, the window is sized as a percentage of the display.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.diag.dto.DataStreamItem;
import app.diag.adapter.DataStreamAdapter;
import app.ui.menu.PhotoPickerHelper;
import app.util5.ReportConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectDataStreamFragment extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public DataStreamAdapter adapter;
    public ListView listView;
    public TextView confirmButton;
    public Context context;
    public List<DataStreamItem> dataStreams;
    public List<DataStreamItem> selectedStreams;
    /**
     * Created with the fragment on the main thread, so setItems runs there once initViews has
     * returned.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setItems(dataStreams);
            }
        }
    };

    public List<DataStreamItem> getSelectedItems() {
        return adapter.getCheckedItems();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_log_file, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        context = getActivity();
        // Arguments must be set before this fragment is shown, since the bundle is used without a
        // null check.
        if (bundle.containsKey("SelectedFiles")) {
            selectedStreams = (ArrayList<DataStreamItem>) bundle.getSerializable("SelectedFiles");
        }
        initViews();
    }

    public final void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_select_log_file);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an unchecked row unchecks every row, then checks it, so it becomes the
                // only checked one. Tapping a checked row just unchecks it.
                if (!dataStreams.get(i).isCheck()) {
                    for (int j = 0; j < dataStreams.size(); j++) {
                        dataStreams.get(j).setCheck(false);
                    }
                    dataStreams.get(i).setCheck(true);
                }else{
                    dataStreams.get(i).setCheck(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // The adapter is built before dataStreams is loaded, so it starts from whatever the field
        // held, which is null on first creation. The loaded list is handed over by message 1.
        adapter = new DataStreamAdapter(context, dataStreams);
        listView.setAdapter(adapter);
        dataStreams = ReportConfig.listReportFiles(2);
        for (int i = 0; i < dataStreams.size(); i++) {
            if (selectedStreams != null && !selectedStreams.isEmpty()) {
                // Matching relies on DataStreamItem.equals between the argument items and the
                // freshly loaded ones.
                if (selectedStreams.contains(dataStreams.get(i))) {
                    dataStreams.get(i).setCheck(true);
                }
            }
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,  android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setCancelable(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDialogSize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
            // Confirming with nothing checked shows a toast and keeps the dialog open.
            if (getSelectedItems() == null || getSelectedItems().isEmpty()) {
                ToastUtils.show(context, R.string.common_unselect_any);
                return;
            }
            if (PhotoPickerHelper.logActivity != null) {
                PhotoPickerHelper.logActivity.setSelectedDataStreams(getSelectedItems());
            }
            dismiss();
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDialogSize();
    }

    public void updateDialogSize() {
        // Both integers are percentages of the display size. For example, a 1280-pixel-wide
        // display at 80 gives 1280 * 80 / 100 = 1024. The multiplication comes first, so the
        // integer division loses less.
        int widthPercentage = getResources().getInteger(R.integer.select_photo_diaglog_wid);
        int heightPercentage = getResources().getInteger(R.integer.select_photo_dialog_hei);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth() * widthPercentage / 100;
        int height = window.getWindowManager().getDefaultDisplay().getHeight() * heightPercentage / 100;
        window.setLayout(width, height);
    }
}
