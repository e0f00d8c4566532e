/*
 * Lists the .txt report files in a report directory as a checkable list, and lets the user upload
 * the checked ones, select or deselect all, or delete the checked ones. The directory comes from
 * the "file_path" argument read in onAttach. loadReports rescans that directory into the reports
 * list the adapter shows, on resume, on pull-to-refresh and after each upload or delete. The
 * bottom menu listener turns checked rows into full paths and either hands them to UploadTask,
 * which posts each file from a three-thread pool and deletes the files the server accepts, or
 * deletes them at once. Row taps toggle one report and keep the select-all label in step with the
 * selection.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.flexbox.FlexboxLayout;

import base.shared.app.activity.host.callback.ResultHandler;
import base.shared.app.activity.host.callback.ResultHandlerHost;
import app.diagnose.ItemClickListener;
import app.net.FileTransferPresenter;
import app.util5.PathUtils;
import app.ui.dialog2.MessageDialog;
import app.util5.NetworkUtils;
import app.base.diag.util.ThemeUtils;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialog;
import base.shared.app.widget.refresh.RefreshableView;
import app.config.ConfigUtils;
import base.shared.common.core.ResultCallback;
import app.log.LogUtils;
import app.util3.ToastUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class ReuploadNorleDorReportFragment extends BaseFragment  implements RefreshableView.RefreshListener<ListView> {
    public PullToRefreshListView listView;
    public ReportListAdapter adapter;
    public LayoutInflater inflater;
    /**
     * File names are appended to this path with no separator added, so a path set here needs its
     * own trailing separator for upload and delete to reach the files that loadReports listed.
     */
    public String filePath = PathUtils.getReportPath();
    public ResultHandlerHost fragmentParent = null;
    /**
     * The same list instance is handed to the adapter, and loadReports clears and refills it in
     * place, so the adapter sees every change after notifyDataSetChanged.
     */
    public ArrayList<SelectableReport> reports = new ArrayList<>();
    /**
     * Rebuilt from the checked reports on each upload tap and passed to UploadTask.upload.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public MessageDialog dialog;
    public LinearLayout emptyView;
    public FlexboxLayout bottomLayout;
    /**
     * Replaced on each upload call and shut down once every path has reported back.
     */
    public ThreadPoolExecutor executor;
    public CountDownLatch latch;
    /**
     * Counts the files the server accepted in the current upload; it is reset to zero at the start
     * of upload.
     */
    public int successCount;
    /**
     * Case 0 uploads the checked reports, 1 flips select-all and 2 deletes the checked reports; 1
     * and unknown ids return, while 0 and 2 break to the toast only when nothing is checked.
     */
    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int id, View v) {
            switch (id) {
                case 0:
                    // With no network the tap returns with no toast and no loading dialog.
                    if (!NetworkUtils.checkNetwork(mContext)) {
                        return;
                    }
                    if (adapter.hasSelection()) {
                        LoadingDialog.showLoading(mContext);
                        selectedPaths.clear();
                        for (SelectableReport report : reports) {
                            if (SelectableReport.isChecked(report)) {
                                // Full path is the directory path plus the stored file name, e.g.
                                // "/reports/" + "a.txt" gives "/reports/a.txt".
                                selectedPaths.add(filePath + report.getFileName());
                            }
                        }
                        new UploadTask(mContext)
                                .upload(selectedPaths, new ResultCallback() {
                                    @Override
                                    public void onEvent(int code, Object result) {
                                        // Runs on the main thread through mainHandler; the reload
                                        // drops accepted files, which UploadTask has already
                                        // deleted from disk.
                                        LoadingDialog.hideLoading(mContext);
                                        loadReports(false);
                                        // 1 means some but not all files were accepted, -1 means
                                        // none were, and 0 means all were.
                                        if (code == 1){
                                            dialog.showMessage(mContext.getString(R.string.upload_local_report_tip1),null);
                                        }
                                        else if (code == -1){
                                            dialog.showMessage(mContext.getString(R.string.cloud_report_upload_failed),null);
                                        }
                                        else {
                                            dialog.showMessage(mContext.getString(R.string.report_show_upload_succeed),null);
                                        }
                                    }
                                });
                        return;
                    }
                    break;
                case 1:
                    // The label at index 1 decides the action: if it reads as the unselect string,
                    // everything is cleared and the label goes back to select; otherwise
                    // everything is checked and the label becomes unselect.
                    if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 1))) {
                        adapter.selectAll(false);
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        adapter.selectAll(true);
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                    }
                    return;
                case 2:
                    // 判断是否选中了任何报告
                    if (adapter.hasSelection()) {
                        // Cancel does nothing, so the checked rows and their files stay as they
                        // were.
                        new MessageDialog(mContext).showConfirm(mContext.getString(R.string.mine_dialog_content_delreport), new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // An explicit iterator lets checked entries be removed from
                                // reports while walking it, which a for-each loop would not allow.
                                Iterator<SelectableReport> itr = reports.iterator();
                                while (itr.hasNext()) {
                                    SelectableReport report = itr.next();
                                    if (SelectableReport.isChecked(report)) {
                                        // 删除这个文件 并把该对象从列表中移除
                                        FileUtils2.deleteFile(filePath + report.getFileName());
                                        itr.remove();
                                    }
                                }
                                // 刷新页面
                                loadReports(false);
                            }
                        });
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Reached only through the break in cases 0 and 2, when no report is checked.
            ToastUtils.show(getActivity(), R.string.common_unselect_any);
        }
    };

    /**
     * Uploads a batch of files in parallel and reports one summary code for the whole batch
     * through a ResultCallback.
     */
    public class UploadTask extends FileTransferPresenter {
        public UploadTask(Context cx) {
            super(cx);
        }

        /**
         * Returns at once; the work runs on a new coordinator thread, and listener receives 0, 1
         * or -1 on the main thread after every path has finished.
         */
        public void upload(final ArrayList<String> paths,final base.shared.common.core.ResultCallback listener) {
            final int count = paths.size();
            // At most three files are posted at the same time; further paths wait in the pool's
            // queue.
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
            // The latch is sized to the number of paths and is counted down in the server callback,
            // or at once for a path whose file does not exist or that fails before posting, so the
            // waiting thread proceeds only after every path has reported back; a task that is never
            // run does not count down.
            latch = new CountDownLatch(count);
            successCount = 0;

            // 添加任务到线程池
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        final String path = paths.get(i);
                        try {
                            executor.execute(new Runnable() {
                                public void run() {
                                    File file = new File(path);
                                    boolean posted = false;
                                    try {
                                        if (file.exists()) {
                                            // The whole file text is sent unchanged as a JSON
                                            // request body.
                                            String jsonStr = FileUtils2.readFileText(path);
                                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
                                            // The URL is looked up under the key
                                            // "upload_local_usage_data", with the given string as
                                            // the fallback.
                                            postBody(NetworkUtils.getServiceUrl(context,
                                                    "upload_local_usage_data", "https://service.example/api/upload_local_usage_data "), body, new app.util2.ProgressListener() {
                                                @Override
                                                public void onEvent(int code, Object result) {
                                                    String json = (String) result;
                                                    int json_code = code;
                                                    // A transport code of 0 is then replaced by the
                                                    // "code" field of the JSON reply; if the reply
                                                    // cannot be parsed, the file counts as failed.
                                                    if (code == 0) {
                                                        try {
                                                            JSONObject json_root = new JSONObject(json);
                                                            json_code = json_root.getInt("code");
                                                            if (json_code != 0) {
                                                                json_root.getString("msg");
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                            json_code = -1;
                                                        }
                                                    }
                                                    LogUtils.log("UploadLog", "上传结束 json_code:" + json_code + " file:" + path);
                                                    //上传成功 删除文件
                                                    if (json_code == 0) {
                                                        successCount++;
                                                        FileUtils2.deleteFile(path);
                                                    }
                                                    latch.countDown();
                                                }
                                            });
                                            posted = true;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Covers a missing file and any exception before postBody
                                    // returns, so those paths still count down and the waiting
                                    // thread is not left waiting for them.
                                    if (!posted) {
                                        latch.countDown();
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // 等待所有线程都结束
                    try {
                        // Blocks until every path has counted down; if interrupted, the summary
                        // below is built from whatever has finished so far.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("UploadLog", "----线程池所有线程已完成---上传个数:"+count+" 成功个数:"+successCount);

                    // 关闭线程池
                    executor.shutdown();
                    // With count 3: successCount 3 gives 0, successCount 2 gives 1, and
                    // successCount 0 gives -1.
                    final int result = successCount == count?0:successCount == 0?-1:1;
                    // The listener touches views, so it is posted to the main thread instead of
                    // being called from the coordinator thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(result,"");
                        }
                    });
                }
            }).start();
        }
    }


    /*获取列表中所有报告文件并排序*/
    public final ArrayList<File> listReportFiles(File[] list) {
        // Keeps only entries that are not directories and whose names end in ".txt"; any other
        // entry is skipped.
        ArrayList<File> reportList = new ArrayList<File>();
        // Returns null, not an empty list, when the directory is empty, cannot be listed or holds
        // no .txt files; callers must check for null.
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                if (!list[i].isDirectory() && list[i].getName().endsWith(".txt")) {
                    reportList.add(list[i]);
                }
            }
            if (reportList.size() > 0) {
                // Newest first by modification time; equal times compare as equal.
                Collections.sort(reportList, new Comparator<File>() {
                    @Override
                    public int compare(File file, File newFile) {
                        // Arguments are swapped for a descending order: a.txt modified at 100 and
                        // b.txt at 200 give Long.compare(200, 100) = 1, so b.txt is listed first.
                        return Long.compare(newFile.lastModified(), file.lastModified());
                    }
                });
                return reportList;
            }
        }
        return null;
    }

    /**
     * One row's state. loadReports creates fresh objects on every reload, so any check marks are
     * cleared whenever the list is rebuilt.
     */
    public class SelectableReport {
        public boolean checked = false;
        public String fileName;

        public SelectableReport(String fileName) {
            this.fileName = fileName;
        }

        public static boolean isChecked(SelectableReport report) {
            return report.checked;
        }

        public void toggle() {
            checked = !checked;
        }

        public void setChecked(boolean isChecked) {
            checked = isChecked;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Shows the reports list as rows of file name and check box, and holds the selection logic the
     * bottom menu and row taps rely on.
     */
    public class ReportListAdapter extends BaseAdapter {
        public ArrayList<SelectableReport> items = new ArrayList<>();

        @Override
        public int getCount() {
            // A null list is treated as empty rather than failing.
            return items == null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (items != null && items.size() > position)
                return items.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row gives id 0; the item click handler works from position, not from this id.
            return 0;
        }

        /**
         * Shared scratch reference that each getView call overwrites; each row's own holder is
         * stored as its view tag.
         */
        public ViewHolder holder;

        /**
         * Keeps the given list itself rather than a copy, so later changes to that list show up
         * after the next notify.
         */
        public void setItems(ArrayList<SelectableReport> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Sets every row to the same state and redraws once, after the loop.
         */
        public void selectAll(boolean selected) {
            for (SelectableReport r : items) {
                r.setChecked(selected);
            }
            notifyDataSetChanged();
        }

        /**
         * Flips one row and then refreshes the select-all label; an empty list counts as all
         * selected, so the label then reads as unselect.
         */
        public void onItemToggled(int position) {
            if (position < items.size()) {
                items.get(position).toggle();
                notifyDataSetChanged();
            }

            boolean allSelected = true;
            for (SelectableReport r : items) {
                if (!SelectableReport.isChecked(r)) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected) {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
            } else {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
            }
        }

        public boolean hasSelection() {
            for (SelectableReport r : items) {
                if (SelectableReport.isChecked(r)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_reupload_norledor_item, null);
                // 获得控件对象
                holder.fileNameView = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                holder.itemView = (LinearLayout) convertView.findViewById(R.id.view_item);
                // The background comes from the current theme's setting_normal_item_background
                // attribute.
                holder.itemView.setBackground(mContext.getResources().getDrawable(
                        ThemeUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background)));

                convertView.setTag(holder); // 保存控件对象
            } else { // 有，直接获得ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }

            // The check box is set from the model on every bind, so a recycled row never keeps the
            // state of the row it showed before.
            SelectableReport report = items.get(position);
            holder.fileNameView.setText(report.getFileName());
            holder.checkBox.setChecked(SelectableReport.isChecked(report));

            return convertView;
        }

        public class ViewHolder {
            public TextView fileNameView;//文件名
            public CheckBox checkBox;
            public LinearLayout itemView;//每一项
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stays null when the activity is not a ResultHandlerHost, and then no result handler is
        // registered.
        if (fragmentParent != null)
            fragmentParent.setResultHandler(resultListener);

        // The inflater and adapter must exist before setAdapter and before the first loadReports
        // in onResume, since getView and loadReports both use them.
        inflater = LayoutInflater.from(mContext);
        adapter = new ReportListAdapter();
        adapter.setItems(reports);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Only pulling from the top of the list starts a refresh, which reaches onRefresh.
        listView.setMode(RefreshableView.RefreshMode.PULL_FROM_START);
        // The title is set only when the device model does not hide it.
        if (!app.config.DeviceModelUtils.isTitleHidden(mContext)) {
            setTitle(R.string.upload_report);
        }
        // Labels are given in the order upload, select, delete, and the listener switches on ids
        // 0, 1 and 2.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, new int[]{
                R.string.upload_report, R.string.common_select, R.string.btn_del});
        // The list header takes position 0, so tap positions are shifted down by one before they
        // reach the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头部占一个位置，所以position要减一
                adapter.onItemToggled(position-1);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments take priority; the bundle from getBundle is used only when no arguments were
        // set.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            // Without a "file_path" entry the default report path is kept.
            filePath = bundle.getString("file_path", PathUtils.getReportPath());
        }
        try {
            // A failed cast is caught and only logged, leaving fragmentParent null.
            fragmentParent = (ResultHandlerHost) activity;
        } catch (Exception e) {
            LogUtils.log("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
        }
        // Shared dialog used to show the upload result message.
        dialog = new MessageDialog(activity);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views looked up here are kept in fields that onActivityCreated and loadReports use
        // later.
        mContentView = inflater.inflate(R.layout.layout_reupload_norledor_fragment, null);
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_diagnose_data);
        emptyView = (LinearLayout) mContentView.findViewById(R.id.view_show_no_report_tip);
        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        return mContentView;
    }

    /**
     * Registered with the host activity in onActivityCreated; every method here is a no-op.
     */
    public ResultHandler resultListener = new ResultHandler() {
        @Override
        public void onActivityResult(int requestCode, int result, Intent data) {

        }

        @Override
        public boolean onKeyDown(KeyEvent keyEvent) {
            // Returns false for every key, so this fragment does not consume any key event.
            return false;
        }

        @Override
        public long getInterval() {
            return 0;
        }
    };

    @Override
    public void onRefresh(RefreshableView<ListView> refreshView) {
        // Passes true so the pull-to-refresh indicator is closed once the reload has run.
        loadReports(true);
    }

    /**
     * Rebuilds the report list from the directory, updates the adapter, toggles the empty view and
     * bottom menu, and returns the number of reports found.
     */
    public final int loadReports(boolean hasAminate) {
        // The list is cleared first, so a missing or empty directory leaves no rows and shows the
        // empty view.
        reports.clear();
        File reportDirectory = new File(filePath);
        if (reportDirectory.exists()) {
            // listFiles may return null, and listReportFiles returns null for an empty result, so
            // both cases are checked here.
            ArrayList<File> files = listReportFiles(reportDirectory.listFiles());
            if (files != null && files.size() > 0) {
                for (File f : files) {
                    reports.add(new SelectableReport(f.getName()));
                }
            }
        }

        adapter.setItems(reports);
        // The refresh indicator is closed after a fixed one-second delay, not as soon as the scan
        // ends.
        if (hasAminate)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
        // With no reports the bottom menu is hidden, so upload, select and delete cannot be tapped
        // on an empty list.
        if (reports.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        return reports.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground, which also does the first
        // load after onActivityCreated.
        loadReports(false);
    }
}
