/*
 * Shows saved reports of type 14 from the report history in a checkable list and lets the user
 * open a PDF, rename, delete, share or upload them. onResume calls refreshReports, which runs
 * background request 2109022. Its result replaces the contents of `reports`, and the adapter holds
 * that same list instance, so check marks live on the ReportData2 objects both sides see.
 * Bottom-bar taps come through rightBottomClickEvent. Sharing several reports zips them in
 * background request 100 before shareReport runs. Adapter checkbox taps post a Message to
 * `handler`, which switches the select/unselect label.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.base.pro.config.AuthHelper;
import app.net.DataCallback;
import app.share2.ShareReportAction;
import app.diag.model.ReportData2;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.InputDialog3;
import app.base.pro.widget.refresh.RefreshViewBase;
import app.eltabex.model.FullReportBean;
import app.eltabex.helper.ObfcmReportHelper;
import app.eltabex.helper.ReportJsonCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObfcmReportFragment extends BaseFragment {

    /**
     * Indices of this list are offset by one from adapter indices in the item-click handler.
     */
    public PullToRefreshListView listView;
    public ReportAdapter adapter;
    /**
     * The same instance is handed to ReportAdapter, so it must be changed in place
     * (clear/addAll/remove), never reassigned, or the adapter keeps showing the old list.
     */
    public List<ReportData2> reports;
    /**
     * Snapshot of the checked reports taken by getCheckedItems just before delete, rename or
     * share. The rename dialog reads index 0 of it later, when the user confirms.
     */
    public List<ReportData2> checkedReports;
    /**
     * Tag for the background zip job; doInBackground and onSuccess both switch on it.
     */
    private final static int REQUEST_CODE_UPLOAD_DATA = 100;
    /**
     * Type filter passed to the history query; onActivityCreated only ever adds 14.
     */
    public List<Integer> reportTypes;
    /**
     * Holds either the zip built for a multi-report share or, for a single share, the report's own
     * file path. shareReport receives it in both cases.
     */
    public String zipPath;
    /**
     * Filled on the UI thread before request(REQUEST_CODE_UPLOAD_DATA) and read by doInBackground,
     * so it must be set before that request is made.
     */
    public Collection<File> zipFiles;
    /**
     * During rename this holds the base name without directory or extension, which is both the
     * dialog's default text and the old name to compare against.
     */
    public String reportPath;
    /**
     * Extension including the dot, such as ".pdf", re-appended to both the old and the new name
     * during rename.
     */
    public String reportExtension;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_report, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before any query runs, because the onResume refresh reads it.
        reportTypes = new ArrayList<>();
        reportTypes.add(14);
        initViews(mContentView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void initViews(View rootView) {
        // The string ids given here for the bottom buttons are the same values
        // rightBottomClickEvent switches on.
        initBottomView(new String[]{}, R.string.common_select, R.string.btn_rename, R.string.btn_share, R.string.btn_delmode);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        mContentView.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
        mContentView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        reports = new ArrayList();
        // The adapter gets the fragment's list and handler, so it shares check state with the
        // fragment and can report select-all changes back to it.
        adapter = new ReportAdapter(reports, handler);
        listView.setAdapter(adapter);
        listView.setMode(RefreshViewBase.Mode.DISABLED);// 禁用下拉刷新
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Drops taps that repeat too quickly, so one tap cannot open the viewer twice.
                if (CommonUtils.isRapidRepeat(700, 41217)) {
                    return;
                }

                List<ReportData2> reports = adapter.getReports();
                // ListView positions run one ahead of the adapter list: position 1 maps to
                // reports.get(0).
                String remoteReportURL = reports.get(position - 1).getStrRemoteReportURL();
                String filePath = adapter.getReports().get(position - 1).getPdfFileName();
                File file = new File(filePath);
                // The history entry can outlive its file, so existence is checked before opening.
                if (!file.exists()) {
                    ToastUtils.showToast(getActivity(), R.string.report_file_unexists);
                    return;
                }
                // Only .pdf files open a viewer; a tap on any other file type does nothing.
                if (filePath.endsWith(".pdf")) {
                    Intent intent = new Intent(mContext, PdfSearchActivity.class);
                    intent.putExtra("file_path", filePath);
                    intent.putExtra("docType", 3);
                    intent.putExtra("remoteReportURL", remoteReportURL);
                    intent.putExtra("isShowBtn", true);
                    intent.putExtra("isUsePDFView", true);
                    getActivity().startActivity(intent);
                }
            }
        });


    }


    /**
     * Returns a new list of the non-null entries whose check flag is set. When the adapter counts
     * no checks, it returns an empty list without scanning. The count is taken from the adapter's
     * own list, so callers pass adapter.getReports() to keep both views the same.
     */
    public final List<ReportData2> getCheckedItems(final List<ReportData2> list) {
        List<ReportData2> newList = new ArrayList<>();
        if (adapter.getCheckedCount() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).isCheck()) {
                    newList.add(list.get(i));
                }
            }
        }
        return newList;
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        switch (tag) {
            case REQUEST_CODE_UPLOAD_DATA: {
                try {
                    // On Maxlite each zip gets a timestamped name in the share directory. On other
                    // builds one fixed temp file is reused and overwritten by every multi-share.
                    zipPath = GDApplication.isMaxlite() ? PathUtils.getShareDir() + "/SHARE_REPORT" + System.currentTimeMillis() + ".zip"
                            : PathUtils.getTempDir() + "/SHARE_REPORT_PDF.zip";

                    // Returns true once the zip is written, or false if ZipUtil throws
                    // IOException.
                    ZipUtil.zipFiles(zipFiles, new File(zipPath));
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            case 2109022: {
                // Loads the history entries of the types in reportTypes; onSuccess puts the result
                // into the list.
                return ReportHistoryUtils.queryMergedReports(mContext, reportTypes, -1, "", "", "", "", true);
            }
        }
        // Unknown tags are passed to BaseFragment.
        return super.doInBackground(tag);
    }

    @Override
    public void onSuccess(int tag, Object result) {
        // Results can arrive after the fragment is detached, when getActivity and getString would
        // fail, so they are ignored then.
        if (!isAdded()) {
            return;
        }
        switch (tag) {
            case REQUEST_CODE_UPLOAD_DATA: {
                LoadingDialog2.dismiss(getActivity());
                // zipPath was set by doInBackground on the worker, so by now it names the zip just
                // written.
                shareReport(zipPath);
                break;
            }
            case 2109022: {
                LoadingDialog2.dismiss(mContext);
                // Clearing first means a null result leaves the list empty instead of showing old
                // rows.
                reports.clear();
                if (result != null) {
                    @SuppressWarnings("unchecked")
                    List<ReportData2> list = (List<ReportData2>) result;
                    if (list != null) {
                        reports.addAll(list);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }

            default: {
                super.onSuccess(tag, result);
                break;
            }
        }
    }

    /**
     * Sends one file on. Maxlite builds upload it with the member id; other builds pass it to
     * ShareActivity under the "FilePath" extra. An empty path only shows a toast.
     */
    public void shareReport(String zipPath) {
        if (TextUtils.isEmpty(zipPath)) {
            ToastUtils.showToast(mContext, R.string.toast_need_one_report);
            return;
        }

        if (GDApplication.isMaxlite()) {
            String membershipId = AppUtils.getMemberId(mContext);
            LoadingDialog2.show(mContext);
            // Both callbacks dismiss the loading dialog shown just above and then toast failure or
            // success.
            new ShareReportAction(mContext).uploadToMatco(membershipId, zipPath, new DataCallback() {
                @Override
                public void onCode(int code) {
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialog2.dismiss(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_fail);
                    // Deletion is limited to .zip paths, so a single-report share, which passes
                    // the report's own PDF, never deletes the report.
                    if (zipPath != null && zipPath.endsWith(".zip")) {
                        FileUtils2.deleteFile(zipPath);
                    }
                }

                @Override
                public void onBundle(Bundle datas) {
                    if (!isAdded()) {
                        return;
                    }
                    LoadingDialog2.dismiss(mContext);
                    ToastUtils.showToast(mContext, R.string.tbox_upload_success);
                    if (zipPath != null && zipPath.endsWith(".zip")) {
                        FileUtils2.deleteFile(zipPath);
                    }
                }
            });
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", zipPath);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The loading dialog shown here is dismissed by onSuccess or onFailure for tag 2109022.
     */
    public final void refreshReports() {
        LoadingDialog2.show(mContext);
        request(2109022, false);
    }

    @Override
    public void onFailure(int tag, int code, Object obj) {
        // Only the history query's dialog is closed here.
        if (tag == 2109022) {
            LoadingDialog2.dismiss(mContext);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in PdfSearchActivity or ShareActivity appear
        // when the user returns.
        refreshReports();
    }

    /**
     * The tapped button's view_tag_menu tag holds the string resource id matched by the cases
     * below. Taps repeated within 2000 for the same menu are ignored. Any exception in the
     * handling is caught and printed, so a failed action leaves the screen as it was.
     */
    @Override
    public void rightBottomClickEvent(int slectMode, View view) {
        if (view == null) {
            return;
        }
        try {
            Object object = view.getTag(R.id.view_tag_menu);
            if (object instanceof Integer) {
                int menu = (Integer) object;
                if (AppUtils.isRapidRepeat(2000, menu)) {
                    return;
                }
                // Read once, before any dialog opens. The delete confirmation recomputes the
                // checked items when it runs.
                int size = adapter.getCheckedCount();

                switch (menu) {
                    case R.string.btn_delmode:
                        //删除
                        if (size == 0) {
                            ToastUtils.showTip(getActivity(), R.string.toast_need_one_report);
                        } else {
                            DialogHelper dialogHelper = new DialogHelper() {

                                @Override
                                public void onConfirm() {
                                    // Checked items are re-read when the user confirms, not when
                                    // the dialog opened.
                                    checkedReports = getCheckedItems(adapter.getReports());
                                    // For each checked report the file is deleted, and so is its
                                    // history row, unless its type is 5 or it has no id.
                                    int size1 = checkedReports.size() - 1;
                                    for (int i = size1; i >= 0; i--) {
                                        FileUtils2.deleteFile(checkedReports.get(i).getPdfFileName());
                                        if (checkedReports.get(i).getType() != 5
                                                && checkedReports.get(i).getId() != null) {
                                            ReportHistoryUtils.deleteReport(mContext, checkedReports.get(i).getId().longValue());
                                        }
                                    }
                                    // Rows are then pruned by file existence rather than by the
                                    // checked set. Any row whose file is gone is removed, checked
                                    // or not.
                                    size1 = reports.size() - 1;
                                    for (int i = size1; i >= 0; i--) {
                                        if (!new File(reports.get(i).getPdfFileName()).exists()) {
                                            reports.remove(i);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Returns the select button label to "select", since no
                                    // checked rows remain.
                                    resetBottomRightViewTextByStrId(getString(R.string.common_unselect), getString(R.string.common_select));
                                    // Greys out the buttons if the delete emptied the list.
                                    updateBottomButtons();
                                }

                                @Override
                                public void onCancel() {

                                }
                            };
                            dialogHelper.showBasicDialog(getActivity(),
                                    R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                        }
                        break;

                    case R.string.btn_rename:
                        // Rename needs exactly one checked report: zero and several each show
                        // their own tip.
                        if (size == 0 || size < 0) {
                            ToastUtils.showTip(getActivity(), R.string.toast_need_one_report);
                        } else if (size > 1) {
                            ToastUtils.showTip(getActivity(), R.string.toast_need_only_one_report);
                        } else {
                            renameReport();
                        }
                        break;

                    case R.string.btn_share:
                        //分享
                        if (GDApplication.isMaxlite()) {

                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.showTip(getActivity(), R.string.network);
                                return;
                            }
                            if (!AuthHelper.checkAuthorized(mContext)) {
                                return;
                            }
                        }
                        // With one report its file is shared directly with no zip. With two or
                        // more, the existing files are zipped in the background first.
                        if (size == 0) {
                            ToastUtils.showTip(getActivity(), R.string.toast_need_one_report);
                        } else if (size == 1) {
                            checkedReports = getCheckedItems(adapter.getReports());
                            // With one checked report, the loop sets zipPath to that report's file
                            // path.
                            for (int i = 0; i < checkedReports.size(); i++) {
                                if (checkedReports.get(i).getPdfFileName() != null) {
                                    zipPath = checkedReports.get(i).getPdfFileName();
                                }
                            }
                            shareReport(zipPath);
                        } else {
                            // Dismissed in onSuccess for REQUEST_CODE_UPLOAD_DATA once the zip is
                            // written.
                            LoadingDialog2.show(mContext);
                            zipFiles = new ArrayList<File>();
                            checkedReports = getCheckedItems(adapter.getReports());
                            for (int i = 0; i < checkedReports.size(); i++) {
                                if (checkedReports.get(i).getPdfFileName() != null) {
                                    File file = new File(checkedReports.get(i).getPdfFileName());
                                    // Reports whose files no longer exist are left out of the zip.
                                    if (file.exists()) {
                                        zipFiles.add(file);
                                    }
                                }
                            }
                            request(REQUEST_CODE_UPLOAD_DATA, false);
                        }
                        break;

                    case R.string.common_select: {
                        // The button's current label decides the action. If it reads "unselect",
                        // everything is unchecked; otherwise everything is checked, or with no
                        // reports the label stays "select" and a toast shows.
                        String btnName = getBottomRightViewTextByTag(Integer.valueOf(R.string.common_select));
                        if (getString(R.string.common_unselect).equalsIgnoreCase(btnName)) {
                            adapter.uncheckAll();
                            resetBottomRightViewTextByStrId(getString(R.string.common_unselect), getString(R.string.common_select));
                        } else {
                            if (reports.size() > 0) {
                                adapter.checkAll();
                                resetBottomRightViewTextByStrId(getString(R.string.common_select), getString(R.string.common_unselect));
                            } else {
                                resetBottomRightViewTextByStrId(getString(R.string.common_unselect), getString(R.string.common_select));
                                ToastUtils.showToast(mContext, R.string.no_diagnosis_report);
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Enables the select, share, delete and rename buttons when reports exist and greys them out
     * when the list is empty. Both branches give the select button the same label.
     */
    public final void updateBottomButtons() {
        int lastIndex = reports.size();
        boolean enable = true;
        String btnName = null;
        if (lastIndex == 0) {
            // 无历史报告时灰显
            enable = false;
            btnName = getString(R.string.common_select);
        } else {
            btnName = getString(R.string.common_select);
        }
        resetBottomRightEnableByText(btnName, enable);
        resetBottomRightEnableByText(getString(R.string.btn_share), enable);
        resetBottomRightEnableByText(getString(R.string.btn_del), enable);
        resetBottomRightEnableByText(getString(R.string.btn_rename), enable);
    }

    /**
     * 重命名
     */
    public final void renameReport() {
        // The caller has already checked that exactly one report is selected, so index 0 is that
        // report.
        checkedReports = getCheckedItems(adapter.getReports());
        reportPath = checkedReports.get(0).getPdfFileName();
        File file = new File(reportPath);
        File parentfile = file.getParentFile();
        // Splits the path at the last '/' and last '.'. For "/reports/Car_A.pdf", reportExtension
        // becomes ".pdf" and reportPath becomes "Car_A".
        int start = reportPath.lastIndexOf("/") + 1;
        int end = reportPath.lastIndexOf(".");
        reportExtension = reportPath.substring(end, reportPath.length());
        reportPath = reportPath.substring(start, end);

        // The dialog opens pre-filled with the current base name.
        InputDialog3 inputDialog = new InputDialog3(mContext, getString(R.string.input_ds_record_file_name),
                reportPath) {
            @Override
            public void onCancelInput(String btnName) {
                dismiss();
            }


            @Override
            public void onConfirmInput(String inputMsg) {
                // Input is checked in order: empty or invalid name, unchanged name, then a clash
                // with an existing file. Each failure only shows a toast and leaves the dialog
                // open for another try.
                if (StringUtil2.isEmpty(inputMsg)
                        || !CommonUtils.isValidFileName(inputMsg)) {
                    ToastUtils.showToast(context, ObfcmReportFragment.this.getString(R.string.invalid_rename), Gravity.CENTER);

                } else if (inputMsg.equals(reportPath)) {
                    ToastUtils.showToast(context, ObfcmReportFragment.this.getString(R.string.same_rename), Gravity.CENTER);

                } else {
                    // The new file stays in the original directory with the original extension;
                    // only the base name changes.
                    File file1 = new File(parentfile, inputMsg + reportExtension);
                    if (file1.exists()) {
                        ToastUtils.showToast(context, ObfcmReportFragment.this.getString(R.string.duplicate_rename), Gravity.CENTER);
                    } else {
                        if (FileUtils2.renameFile(
                                new File(parentfile, reportPath + reportExtension),
                                inputMsg + reportExtension, false)) {
                            ReportData2 reportBean = checkedReports.get(0);
                            // The in-memory entry takes the new absolute path, so the list and
                            // later opens use the renamed file.
                            reportBean.setPdfFileName(file1.getAbsolutePath());
                            adapter.notifyDataSetChanged();
                            ToastUtils.showTip(context, ObfcmReportFragment.this.getResources().getString(R.string.rename_success));
                            // getId is checked for null before unboxing, as deletion does.
                            if (reportBean.getId() != null && reportBean.getId() > 0) {
                                ReportHistoryUtils.saveReport(context, reportBean);
                            }
                        } else {
                            ToastUtils.showTip(context, ObfcmReportFragment.this.getResources().getString(R.string.rename_fail));
                        }
                        // The dialog closes after a rename attempt, whether it succeeded or
                        // failed.
                        dismiss();
                    }
                }
            }
        };
        inputDialog.setButtonStyle(2);
        inputDialog.showSkippable(mContext, getString(R.string.input_ds_record_file_name), false);
    }

    /**
     * Receives select-state messages from the adapter's checkbox clicks. what 0 with arg1 1 means
     * every row is checked, so the button offers "unselect"; arg1 0 makes it offer "select".
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message can be handled after the fragment is detached, when getString would fail,
            // so it is dropped then.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    if (msg.arg1 == 0) {
                        // 非全选
                        resetBottomRightViewTextByStrId(getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        // 全选
                        resetBottomRightViewTextByStrId(getString(R.string.common_select), getString(R.string.common_unselect));

                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows the fragment's report list. Check state is kept on each ReportData2 through setCheck,
     * so checking rows, selecting all and the fragment's getCheckedItems all act on the same
     * objects.
     */
    public class ReportAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<ReportData2> reports;
        /**
         * Overwritten on every getView call and read only within that call.
         */
        public ViewHolder holder;
        public Handler handler;
        /**
         * Overwritten on every getView call; holds the name text shown for the current row.
         */
        public String fileName;

        public ReportAdapter(List<ReportData2> reports, Handler handler) {
            inflater = LayoutInflater.from(getActivity());
            this.reports = reports;
            this.handler = handler;
        }

        public class ViewHolder {
            public TextView nameView;
            public ImageView checkBox;
            public ImageView signatureView;
            public ImageView uploadView;
            public RelativeLayout checkArea;
            public LinearLayout itemLayout;
        }

        /**
         * Does nothing and skips the redraw when the list is null or empty.
         */
        public void uncheckAll() {
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns false for a null or empty list; otherwise the position must be a valid index.
         */
        public final boolean isItemChecked(int position) {
            if (reports != null && reports.size() > 0) {
                return reports.get(position).isCheck();
            }
            return false;
        }

        public List<ReportData2> getReports() {
            return reports;
        }

        /**
         * Flips one row's flag, redraws, and returns the new state.
         */
        public boolean toggleItemChecked(int position) {
            boolean checked = !reports.get(position).isCheck();
            reports.get(position).setCheck(checked);
            notifyDataSetChanged();
            return checked;
        }

        /**
         * Counts checked rows by a full scan on every call; a null list counts as 0.
         */
        public int getCheckedCount() {
            int checkedCount = 0;
            if (reports != null) {

                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).isCheck()) {
                        checkedCount++;
                    }
                }
            }
            return checkedCount;
        }

        public void checkAll() {
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return reports != null ? reports.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are built and looked up once, when first inflated, then reused through the
            // tag; later binds only refresh their contents.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);

                holder.nameView = (TextView) convertView.findViewById(R.id.tv_report_name);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
                holder.checkArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_report_item);
                holder.signatureView = (ImageView) convertView.findViewById(R.id.img_signature);
                holder.uploadView = (ImageView) convertView.findViewById(R.id.iv_upload);

                // Build-specific styling is applied only at inflation, because recycled views keep
                // it.
                if (GDApplication.isPadxPro()) {
                    holder.checkBox.setBackgroundResource(AppUtils.getAttrResId(getActivity(), R.attr.common_checkbox_type2));
                }
                if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.isOurAuto()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (reports != null) {
                final ReportData2 report = reports.get(position);
                fileName = report.getPdfFileName();

                // For .x431 and .pdf files the directory and extension are stripped, so
                // "/data/Car_A.pdf" shows as "Car_A". Other names are shown as the full stored
                // path.
                if (fileName.endsWith(".x431")
                        || fileName.endsWith(".pdf")) {
                    fileName = fileName.substring(
                            reports.get(position).getPdfFileName().lastIndexOf("/") + 1,
                            reports.get(position).getPdfFileName().lastIndexOf("."));
                }
                holder.nameView.setText(fileName);
                if (report.isSignature()) {//文件是否有电子签名标记
                    holder.signatureView.setVisibility(View.VISIBLE);
                } else {
                    holder.signatureView.setVisibility(View.GONE);
                }

                // The upload icon shows only for type 14 reports not yet uploaded. Because views
                // are recycled, it is hidden explicitly in the other case.
                if (report.getType() == 14 && !report.isObfcmUpload()) {
                    holder.uploadView.setVisibility(View.VISIBLE);
                    holder.uploadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The upload payload is read back from the report file itself. Only a
                            // parsed report that carries an obfcm bean goes to ObfcmReportHelper.
                            FullReportBean fullReportBean = ReportJsonCodec.parseFullReport(report.getPdfFileName());
                            if (fullReportBean != null && fullReportBean.getObfcmBean() != null) {
                                report.setObfcmBean(fullReportBean.getObfcmBean());
                                new ObfcmReportHelper().uploadObfcmReport(report, mContext, ObfcmReportFragment.this
                                        , new DataCallback() {

                                            @Override
                                            public void onCode(int code) {

                                            }

                                            @Override
                                            public void onBundle(Bundle datas) {
                                                // After a successful upload the flag is saved to the
                                                // report file and the row redrawn, which hides the
                                                // icon. onCode does nothing, so the icon stays after
                                                // a failure.
                                                report.setObfcmUpload(true);
                                                ReportJsonCodec.saveFullReport(report);
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                ToastUtils.showToast(mContext, R.string.invalid_data);
                                // An unreadable report is marked uploaded too, so its icon
                                // disappears after the invalid-data toast.
                                report.setObfcmUpload(true);
                                ReportJsonCodec.saveFullReport(report);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.uploadView.setVisibility(View.GONE);
                }
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // PadxPro builds show the check through the activated state of the background set at
            // inflation; other builds swap the background drawable.
            if (GDApplication.isPadxPro()) {
                holder.checkBox.setActivated(isItemChecked(position));
            } else {
                holder.checkBox.setBackgroundResource(isItemChecked(position) ? AppUtils.getAttrResId(getActivity(), R.attr.matco_check_box_checked) : R.drawable.matco_check_box_normal);
            }

            // A fresh listener is set on each bind, so a recycled view toggles the row it
            // currently shows, not the one it was built for.
            holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    toggleItemChecked(position);
                    // 刷新按钮状态
                    Message msg = new Message();
                    msg.what = 0;
                    // arg1 is 1 only when every row is checked; the fragment's handler uses it to
                    // set the select button label.
                    msg.arg1 = (reports.size() == getCheckedCount() ? 1 : 0);
                    handler.sendMessage(msg);
                }
            });

            // The whole row's activated state mirrors its check flag, so row styling can show the
            // selection.
            if (isItemChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
            convertView.setId(position);
            return convertView;
        }
    }
}
