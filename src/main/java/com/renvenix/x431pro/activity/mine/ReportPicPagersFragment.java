/*
 * Lists the .png files found directly under PathUtil.getRootPath() as picture reports. Tapping one
 * opens it in PicPreviewFragment, and the bottom bar offers select/unselect all and deletion of
 * the checked items after confirmation. Checked state is read from each ReportData2 item and
 * counted by the adapter. Request 100 zips selectedFiles in the background, and onSuccess passes
 * the zip path to ShareActivity and closes the loading dialog. Every resume puts the shell
 * controller into mode 1.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.work.PicPreviewFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.flexbox.FlexboxLayout;

import app.download.exception.RequestException;
import app.adas.shell.ShellControllerHolder;
import app.adas.shell.ui.ReportListAdapter;
import app.diagnose.ItemClickListener;
import app.diag.model.ReportData2;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.util5.AppUtils;
import app.util5.PathUtil;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.util3.ToastUtils;
import app.common.config.DateUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportPicPagersFragment extends BaseFragment {

    public PullToRefreshListView reportListView;
    public ReportListAdapter reportAdapter;
    /**
     * Rebuilt on each onActivityCreated; the click listener indexes it with position minus one.
     */
    public ArrayList<ReportData2> reportItems;
    public FlexboxLayout bottomLayout;
    public List<ReportData2> checkedItems;
    /**
     * Input to the zip job; when it is null or empty, the archive is named SHARE_REPORT.zip
     * instead of SHARE_REPORT_PDF.zip.
     */
    public List<File> selectedFiles;
    /**
     * Written by the background zip job and read afterwards in onSuccess for the share intent.
     */
    public String zipFilePath;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_report_page_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShellControllerHolder.getInstance().setMode(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
        reportListView = (PullToRefreshListView) getActivity().findViewById(R.id.listview_local_report);
        bottomLayout = (FlexboxLayout) getActivity().findViewById(R.id.bottom_layout);
        reportItems = new ArrayList<>();
        // Without ready storage the adapter is never created, so reportAdapter stays null and the
        // bottom menu listener then ignores taps.
        if (AppUtils.isExternalStorageReady(mContext)) {
            File dir = new File(PathUtil.getRootPath());
            // listFiles returns null when the path is not a readable directory, so the loop is
            // skipped and the list stays empty.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File tempFile = files[i];
                    // Only top-level entries ending ".png" count: root/a.png is listed,
                    // root/sub/b.png is not.
                    if (tempFile.getAbsolutePath().endsWith(".png")) {
                        ReportData2 reportItem = new ReportData2();
                        // The picture path is stored in the pdfFileName field, which the click
                        // handler and the delete step both read back.
                        reportItem.setPdfFileName(tempFile.getAbsolutePath());
                        reportItem.setType(5);
                        reportItem.setStrcarType(mContext.getString(R.string.other_car_type));
                        // One lastModified value feeds both the sort time in millis and both
                        // displayed time strings.
                        long modifiedTime = tempFile.lastModified();
                        reportItem.setTimeMillis(modifiedTime);
                        reportItem.setStrTime(DateUtils.formatDateTime24h(modifiedTime));
                        reportItem.setStrReportTime(DateUtils.formatDateTime24h(modifiedTime));
                        reportItems.add(reportItem);
                    }
                }
            }
            reportAdapter = new ReportListAdapter(getActivity(), reportItems, new Handler(), false);
            reportListView.setAdapter(reportAdapter);
        }
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position is shifted by one: a click reported at position 1 opens
                // reportItems.get(0).
                bundle.putString("file_path", reportItems.get(position - 1).getPdfFileName());
                replaceFragment(PicPreviewFragment.class.getName(), bundle);
            }
        });
        // Two buttons, so bottomMenuListener sees position 0 for select and 1 for delete.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, new int[] { R.string.common_select, R.string.btn_del });
    }

    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            if (reportAdapter == null) {
                return;
            }
            // Read once before the switch; the delete branch uses it to require at least one
            // checked item.
            int checkCount = reportAdapter.getCheckedCount();
            switch (position) {
                case 0:
                    String selectTxt = ReportPicPagersFragment.this.getString(R.string.common_unselect);
                    // The button's current label acts as the mode: if it reads "unselect", every
                    // check is cleared; otherwise every item is selected and the label flips.
                    if (selectTxt.equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        // 取消全部选择
                        reportAdapter.clearChecks();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        if (reportItems.size() > 0) {
                            // 选中全部数据项
                            reportAdapter.selectAll();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                        } else {
                            // With nothing listed, the label stays "select" and a toast explains
                            // that there is no report.
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));

                            ToastUtils.showErrorToast(mContext, R.string.no_diagnosis_report);
                        }
                    }
                    break;
                case 1:
                    if (checkCount == 0) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                        break;
                    }
                    new DialogHelper() {

                        @Override
                        public void onConfirm() {
                            // 删除本地文件
                            checkedItems = filterCheckedItems(reportItems);

                            for (int i = checkedItems.size() - 1; i >= 0; i--) {
                                ReportData2 reportInfo = checkedItems.get(i);
                                // 删除选中文件
                                FileUtils2.deleteFile(reportInfo.getPdfFileName());
                            }
                            // 更新视图
                            Iterator<ReportData2> iterator = reportAdapter.getItems().listIterator();
                            while (iterator.hasNext()) {
                                ReportData2 reportItem = iterator.next();
                                if (reportItem.isCheck()) {
                                    iterator.remove();
                                }
                            }
                            reportAdapter.notifyDataSetChanged();
                            // 还原底栏选择按钮
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                        }

                        @Override
                        public void onCancel() {
                        }
                    }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                    break;
            }
        }
    };

    /**
     * Returns a new list of the non-null checked items in list order. When the adapter reports
     * zero checks, the scan is skipped and the list is empty. It relies on reportAdapter being
     * non-null.
     */
    public final List<ReportData2> filterCheckedItems(List<ReportData2> reportItems) {
        List<ReportData2> checkedItems = new ArrayList<>();
        int checkCount = reportAdapter.getCheckedCount();
        if (checkCount != 0) {
            for (int i = 0; i < reportItems.size(); i++) {
                if (reportItems.get(i) != null && reportItems.get(i).isCheck()) {
                    checkedItems.add(reportItems.get(i));
                }
            }
        }
        return checkedItems;
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 100:
                boolean result = false;
                try {
                    if (selectedFiles == null || selectedFiles.isEmpty()) {
                        zipFilePath = PathUtil.getRootPath() + "/SHARE_REPORT.zip";
                    } else {
                        zipFilePath = PathUtil.getRootPath() + "/SHARE_REPORT_PDF.zip";
                    }
                    // Any IOException from zipping is caught and turned into a false result
                    // instead of being thrown.
                    ZipUtil.zipFiles(selectedFiles, new File(zipFilePath));
                    result = true;
                } catch (IOException e) {
                    result = false;
                    e.printStackTrace();
                }
                return result;
            default:
                return super.doInBackground(id);
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        // The base class handles the result first; for job 100, the zip path is then sent to
        // ShareActivity under "FilePath" before the loading dialog is closed.
        super.onSuccess(id, result);
        switch (id) {
            case 100:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("FilePath", zipFilePath);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareActivity.class);
                getActivity().startActivity(intent);
                dismissProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Closes every LoadingDialog2 open for this context, not only one.
     */
    public void dismissProgress() {
        LoadingDialog2.dismissAll(mContext);
    }
}
