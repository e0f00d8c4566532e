/*
 * Shows the locally cached report files as a checkable list, and two bottom-right menu buttons
 * upload or delete the checked ones. onActivityCreated creates the uploader, wires the list and
 * adapter through initViews, then fills them through loadCacheItems. The cacheItems field is
 * shared by the adapter, getCheckedFiles and each reload. After an upload callback or a delete,
 * loadCacheItems runs again, so the list and the empty-state tip match whatever
 * LocalReportUploader.listReportFiles now returns.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util3.ToastUtils;
import app.net.DataCallback;
import app.diag.dto.DataStreamItem;
import app.adas.shell.ui.ReportAdapter;
import app.diagnose.report.LocalReportUploader;
import app.util5.NetworkUtils;
import app.core.pro.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存报告Fragment.
 */
public class LocalCacheReportFragment extends BaseFragment {
    /**
     * Starts empty and is handed to the adapter in initViews; loadCacheItems later replaces the
     * whole list rather than changing it in place.
     */
    public List<DataStreamItem> cacheItems = new ArrayList<DataStreamItem>();
    public ListView listView;
    public ReportAdapter adapter;
    public LocalReportUploader reportUploader;
    public View progressLayout;
    public View noRecordTip;
    public View contentView;

    /**
     * Turns the path of each item whose check flag is set into a File, in list order; with nothing
     * checked it returns an empty list, not null.
     */
    public List<File> getCheckedFiles() {
        List<File> list = new ArrayList<File>();
        for (DataStreamItem item : cacheItems) {
            if (item.isCheck()) {
                list.add(new File(item.getPath()));
            }
        }
        return list;
    }

    /**
     * Reads views from mContentView, so it must run after the layout is inflated and before
     * loadCacheItems, which uses adapter, noRecordTip and contentView; the menu order here matches
     * rightBottomClickEvent, where id 0 uploads and id 1 deletes.
     */
    public final void initViews() {
        setTitle("缓存报告");
        resetBottomRightMenu(new int[]{R.string.upload_report, R.string.btn_del});
        listView = (ListView) mContentView.findViewById(R.id.lv_cache_report);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips its check state, which getCheckedFiles reads when a bottom
                // button is pressed.
                adapter.toggle(position);
            }
        });
        progressLayout = mContentView.findViewById(R.id.progress_layout);
        adapter = new ReportAdapter(mContext, cacheItems);
        listView.setAdapter(adapter);
        contentView = mContentView.findViewById(R.id.content_view);
        noRecordTip = mContentView.findViewById(R.id.view_no_record_tip);
    }

    /**
     * With no files the adapter is not updated and keeps its previous rows, but contentView is
     * hidden and only the tip shows; otherwise the adapter gets the new list and the list is
     * shown.
     */
    public final void loadCacheItems() {
        cacheItems = LocalReportUploader.listReportFiles();
        if (cacheItems.isEmpty()) {
            noRecordTip.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            adapter.setReports(cacheItems);
            noRecordTip.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportUploader = new LocalReportUploader();
        initViews();
        loadCacheItems();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_cache_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void rightBottomClickEvent(int id, View view) {
        List<File> files = getCheckedFiles();
        // Both actions need at least one checked report; otherwise a toast is shown and nothing
        // else happens.
        if (files == null || files.isEmpty()) {
            ToastUtils.show(mContext, "请选择一份报告");
            return;
        }
        switch (id) {
            case 0:
                // Upload is refused up front when there is no network connection.
                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    ToastUtils.show(mContext, R.string.network);
                    return;
                }
                // onCode reports failure and onBundle reports success; both hide the progress view
                // and reload the list, but only while the fragment is still added, so a late
                // callback does not touch detached views.
                reportUploader.uploadLocalReports(mContext, files, new DataCallback() {
                    @Override
                    public void onCode(int code) {
                        if (isAdded()) {
                            ToastUtils.show(LocalCacheReportFragment.this.mContext, "报告上传失败");
                            progressLayout.setVisibility(View.GONE);
                            loadCacheItems();
                        }
                    }

                    @Override
                    public void onBundle(Bundle bundle) {
                        if (isAdded()) {
                            ToastUtils.show(LocalCacheReportFragment.this.mContext, "报告上传成功");
                            progressLayout.setVisibility(View.GONE);
                            loadCacheItems();
                        }
                    }
                });
                // The progress view stays visible until one of the two callbacks hides it.
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                int len = files.size();
                // Deletes each checked file by path, walking from the end of the list, then
                // reloads so deleted entries disappear.
                for (int i = len - 1; i >= 0; i--) {
                    FileUtils.deleteFile(files.get(i).getPath());
                }
                loadCacheItems();
                break;
        }
    }
}
