/*
 * Dialog listing the log files from CollectUtils.listLogFiles(0) that match the "serialNo" and
 * "SoftPackageId" arguments. Each row toggles on its own, so several files can be picked, and
 * files present in "SelectedFiles" start checked. The loaded list reaches the adapter through
 * handler message 1. Confirm sends the adapter's checked files to
 * PhotoPickerHelper.logActivity.setLogFiles, then dismisses. The window is sized as a percentage
 * of the display on resume and on configuration change.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.diag.adapter.SelectLogFileAdapter;
import app.ui.menu.PhotoPickerHelper;
import e.h.x.h.diagnose.CollectUtils;
import e.h.x.h.diagnose.CollectUtils.LogFile;

import java.util.ArrayList;
import java.util.List;

public class SelectLogFileFragment extends DialogFragment implements View.OnClickListener {

    public View rootView;
    public SelectLogFileAdapter adapter;
    public ListView listView;
    public TextView confirmButton;
    public Context context;
    public List<LogFile> logFiles;
    public List<LogFile> selectedFiles;
    /**
     * Both start empty and are overwritten from the arguments. With an empty serial number, the
     * dialog lists no files.
     */
    public String serialNo = "";
    public String softPackageId = "";
    /**
     * Runs on the main thread after initViews has returned, giving the adapter the filtered list.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setItems(logFiles);
            }
        }
    };

    public List<LogFile> getSelectedLogFiles() {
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
        // Unlike the data stream dialog, missing arguments are allowed here and leave the defaults
        // in place.
        if (bundle!=null) {
            softPackageId = bundle.getString("SoftPackageId");
            serialNo=bundle.getString("serialNo");
        }
        context = getActivity();
        if (bundle != null && bundle.containsKey("SelectedFiles")) {
            selectedFiles = (ArrayList<LogFile>) bundle.getSerializable("SelectedFiles");
        }
        initViews();
    }

    public final void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_select_log_file);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips the file's checked flag and sets the tapped row's checkbox directly
                // through its holder, without refreshing the whole list.
                logFiles.get(i).setChecked(!logFiles.get(i).isChecked());
                ((SelectLogFileAdapter.LogFileHolder) view.getTag()).checkBox.setChecked(logFiles.get(i).isChecked());
            }
        });
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // The adapter is built before logFiles is filled, so it starts from the field's current
        // value. The filtered list is handed over by message 1.
        adapter = new SelectLogFileAdapter(context, logFiles);
        listView.setAdapter(adapter);
        List<LogFile> allFiles = CollectUtils.listLogFiles(0);
        // An existing list is cleared and reused rather than replaced, so a second run of
        // initViews starts from an empty list.
        if (logFiles==null) {
            logFiles = new ArrayList<>();
        } else {
            logFiles.clear();
        }
        if (!TextUtils.isEmpty(serialNo)) {
            for (int i = 0; i < allFiles.size(); i++) {
                // A file is listed only when both its device serial and its vehicle software name
                // equal the arguments exactly.
                if (serialNo.equals(allFiles.get(i).getDeviceSN()) && softPackageId.equals(allFiles.get(i).getVehicleSoftname())) {
                    logFiles.add(allFiles.get(i));
                    if (selectedFiles != null && !selectedFiles.isEmpty()) {
                        if (selectedFiles.contains(allFiles.get(i))) {
                            // The flag is set on the same object just added to logFiles, so the
                            // row shows as checked. Matching relies on LogFile.equals.
                            allFiles.get(i).setChecked(true);
                        }
                    }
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
            if (getSelectedLogFiles() == null || getSelectedLogFiles().isEmpty()) {
                ToastUtils.show(context, R.string.common_unselect_any);
                return;
            }
            if (PhotoPickerHelper.logActivity != null) {
                PhotoPickerHelper.logActivity.setLogFiles(getSelectedLogFiles());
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
        // Both integers are percentages of the display size. For example, a 720-pixel-tall display
        // at 70 gives 720 * 70 / 100 = 504 pixels of height.
        int widthPercentage = getResources().getInteger(R.integer.select_photo_diaglog_wid);
        int heightPercentage = getResources().getInteger(R.integer.select_photo_dialog_hei);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth() * widthPercentage / 100;
        int height = window.getWindowManager().getDefaultDisplay().getHeight() * heightPercentage / 100;
        window.setLayout(width, height);
    }
}
