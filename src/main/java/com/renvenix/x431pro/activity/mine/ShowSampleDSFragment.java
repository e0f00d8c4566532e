/*
 * Lists the sample data-stream files kept by SampleDataStore, lets the user check them, and acts
 * on the checked ones through a bottom menu: select or unselect all, delete, rename, refresh, and
 * share. The share action uploads files to a cloud service. The checked state lives on each
 * SampleFile in sampleFiles, and the adapter, the menu handlers and the upload code all read that
 * same vector. refreshData replaces the vector and needs initViews to have created the adapter and
 * bottom layout first. Uploads form a queue in sampleDsInfos that handleShareResult drains through
 * repeated request(10001) calls.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.ModifySimpleDSActivity;
import com.renvenix.x431pro.activity.setting.fragment.ManageSoftwareDataFragment;
import com.google.android.flexbox.FlexboxLayout;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.ui.dialog2.MessageDialog;
import app.config.PermissionChecker;
import app.base.pro.config.LoginHelper;
import app.diagnose.ItemClickListener;
import app.diag.sampleds.SampleDsInfo;
import diag.dataflow.DataFlowClient;
import app.util5.SampleDataStore;
import app.util5.SampleDataStore.SampleFile;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util.FileUtils2;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.InputDialog3;
import app.util2.CommonUtils;
import app.net.BaseResponse;
import app.download.exception.RequestException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ShowSampleDSFragment extends BaseFragment {
    /**
     * Reads sampleFiles on every call, so it sees the new vector whenever refreshData swaps it.
     */
    public SampleDsAdapter adapter;
    /**
     * Shared model for the list: each SampleFile carries its own check flag, which every
     * selection, delete, rename and upload path reads.
     */
    public Vector<SampleFile> sampleFiles = new Vector<>();
    /**
     * Upper bound for select-all: when more files exist than this, only the first maxSelectable
     * files are checked.
     */
    public int maxSelectable = 9999;
    public ListView listView;

    /**
     * Holds the stream list of the file most recently opened by openSample.
     */
    public ArrayList<BasicSampleDataStreamBean> sampleDataStreams;

    // 来源Activity名称,非ReportActivity进入时隐藏分享按钮
    public String activityName;
    /**
     * Bottom menu container; every label, enable and visibility change goes through it.
     */
    public FlexboxLayout bottomLayout;


    @Override
    public String getFragmentTitle() {
        return getString(R.string.sample_datastream);
    }

    /**
     * Uses the selected item of a ManageSoftwareDataFragment found under its class-name tag; with
     * no such fragment it falls back to the fixed value below.
     */
    @Override
    public int getSelectItem() {
        String name = ManageSoftwareDataFragment.class.getName();
        Fragment fragment = getFragmentManager().findFragmentByTag(name);
        if (null != fragment && fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).getSelectItem();
        }

        // 默认选中项
        return 31;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads the caller name and the upload-without-serial flag (default false) before
        // initViews, which hides the share button by caller name.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("activityName")) {
                activityName = bundle.getString("activityName");
            }
        }
        // 是否开启了不填写序列号也可以上传采样数据
        uploadWithoutSn = PreferenceStore.getInstance(getActivity()).getBoolean("is_enable_upload_data_samples_no_sn", false);
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title is set only in portrait, matching initViews.
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.sample_datastream);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_sample_ds, container, false);
    }

    @Override
    public void onResume() {
        // Reloads the list on each resume so files added or changed in other screens appear.
        super.onResume();

        if (!TextUtils.isEmpty(activityName)) {
            if ("ReportActivity".equals(activityName)) {
                getUserVisibleHint();
            }
        }

        refreshData();
    }

    /**
     * Must run before any refreshData call, since it creates the adapter and finds bottomLayout,
     * both of which refreshData dereferences.
     */
    public final void initViews() {
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.sample_datastream);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        listView = (ListView) mContentView.findViewById(R.id.lv_select_sample_ds_file);
        if (GDApplication.isThrottle()) {
            listView.setBackground(mContext.getResources().getDrawable(AppUtils.getThemeResId(mContext, R.attr.muti_right_background)));
            listView.setDivider(null);
        }

        adapter = new SampleDsAdapter();
        listView.setAdapter(adapter);

        // The menu positions 0 to 4 handled in bottomMenuListener follow the order of this label
        // array.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, new int[]{R.string.common_select, R.string.btn_del, R.string.btn_rename, R.string.btn_refresh, R.string.btn_share});
        // Share is hidden unless the caller name is exactly "ReportActivity"; a null name also
        // hides it.
        if (!"ReportActivity".equals(activityName)) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), false);
        }

        updateBottomButtons();

        // Non-cancelable progress dialog used only by the upload-without-serial path, where
        // updateProgress rewrites its message.
        progressDialog = new MessageDialog(mContext, true, getResources().getString(R.string.common_title_tips), "", null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // The first button's text doubles as state: if it does not read "unselect", a press
            // selects and the label switches to "unselect"; otherwise everything is cleared and it
            // switches back to "select".
            switch (position) {
                case 0://选择或取消选择
                    final String txtCancel = getString(R.string.common_unselect);
                    if (!txtCancel.equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        // Capping at maxSelectable keeps selectFirst inside the vector; an empty
                        // list only resets the label.
                        if (sampleFiles.size() > maxSelectable) {
                            selectCount = maxSelectable;
                            adapter.selectFirst(maxSelectable);
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                        } else if (sampleFiles.size() > 0) {
                            adapter.selectAll();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                        } else {
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                        }
                    } else {
                        selectCount = 0;
                        adapter.deselectAll();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    }
                    break;
                case 1://删除
                    int delSelectCount = adapter.getCheckedCount();
                    //选择后删除,未选择任何元素弹出提示
                    if (0 == delSelectCount) {
                        ToastUtils.showToast(getActivity(), R.string.common_unselect_any);
                        break;
                    }

                    // Nothing is deleted until the user confirms this dialog.
                    new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            // Files are deleted from dataDir plus name plus suffix while their
                            // indices are gathered, and list entries are removed afterwards.
                            List<Integer> is = new ArrayList<>();
                            for (int k = 0; k < sampleFiles.size(); k++) {
                                if (sampleFiles.get(k).isCheck()) {
                                    FileUtils2.delete(SampleDataStore.dataDir + sampleFiles.get(k).getFilename() + SampleDataStore.fileSuffix);
                                    is.add(k);
                                }
                            }
                            // Removal runs from the highest gathered index down so that lower
                            // indices still point to the right entries; with checked indices 1 and
                            // 3, entry 3 goes first, then entry 1.
                            for (int f = is.size() - 1; f > -1; f--) {
                                sampleFiles.remove(sampleFiles.get(is.get(f)));
                            }
                            adapter.notifyDataSetChanged();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                            // Disables select, share, delete and rename once the last file is
                            // gone.
                            updateBottomButtons();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.is_del_message, true);
                    break;
                case 2://重命名
                    int rename = adapter.getCheckedCount();
                    // Rename works on exactly one checked file; zero or several only show a toast.
                    if (0 == rename || rename < 0) {
                        ToastUtils.showToast(getActivity(), R.string.common_unselect_any);
                        break;
                    } else if (rename > 1) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_only_one_report);
                        break;
                    }
                    showRenameDialog();
                    break;
                case 3://刷新
                    // Shows the loading indicator, which refreshData closes once the list is
                    // reloaded.
                    showLoadingSilently();
                    refreshData();
                    break;
                case 4://分享
                    // Without a serial any number of checked files may be shared, gated by the
                    // stored login state; with a serial exactly one file is required, gated by a
                    // permission check.
                    if (uploadWithoutSn) {//允许不填写序列号传至云平台
                        int selectCount = adapter.getCheckedCount();
                        if (0 != selectCount) {
                            // A stored login_state of "0", which is also the default, routes
                            // through LoginHelper, and the upload starts only if that call returns
                            // true.
                            if ("0".equals(PreferenceStore.getInstance(mContext).getString("login_state", "0"))) {
                                //若没登录,先检查登录状态
                                if (LoginHelper.checkLoginAndDownload(mContext)) {
                                    uploadSamples();
                                }
                            } else {
                                uploadSamples();
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.select_one_sample_ds);
                        }
                    } else {
                        int selectCount = adapter.getCheckedCount();
                        if (1 == selectCount) {
                            if (PermissionChecker.checkPermission(mContext, 1)) {
                                uploadSamples();
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.select_one_sample_ds);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * With at least one file, the label becomes "unselect" when every file is checked and "select"
     * otherwise; an empty list leaves the label unchanged.
     */
    public final void updateSelectAllButton() {
        if (null != sampleFiles && sampleFiles.size() > 0) {
            boolean allChecked = true;
            for (int i = 0; i < sampleFiles.size(); i++) {
                if (!sampleFiles.get(i).isCheck()) {
                    allChecked = false;
                    break;
                }
            }
            if (allChecked) {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
            } else {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
            }
        }
    }

    /**
     * Enables or disables the four list-dependent buttons together, based only on whether the list
     * is empty; refresh stays enabled.
     */
    public final void updateBottomButtons() {
        if (sampleFiles.size() == 0) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), false);
        } else {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), true);
        }
    }

    /**
     * Returns with no action for an index at or beyond the list size.
     */
    public void openSample(int index) {
        if (sampleFiles == null)
            return;
        if (sampleFiles.size() > index) {
            sampleDataStreams = sampleFiles.get(index).getArSampleDataStream();
            // Each stream bean of the file runs doConversion before the file is serialized into
            // the intent for ModifySimpleDSActivity.
            for (int i = 0; i < sampleDataStreams.size(); i++) {
                sampleDataStreams.get(i).doConversion();
            }
            Bundle args = new Bundle();
            args.putSerializable("SampleDSFileInfo", sampleFiles.get(index));
            Intent intent = new Intent(mContext, ModifySimpleDSActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    /**
     * Rename targets the first checked file; callers make sure exactly one is checked.
     */
    public final void showRenameDialog() {
        //重命名
        int selectItem = sampleFiles.size();
        for (int i = 0; i < sampleFiles.size(); i++) {
            if (sampleFiles.get(i).isCheck()) {
                selectItem = i;
                break;
            }
        }
        final int selectIndex = selectItem;
        String name = sampleFiles.get(selectIndex).getFilename();
        String suffix = SampleDataStore.fileSuffix;
        // The input dialog starts with the current file name.
        InputDialog3 dialog = new InputDialog3(mContext, getString(R.string.input_ds_record_file_name), name) {

            @Override
            public void onConfirmInput(String input) {
                // Empty or invalid names only show a toast and leave the dialog open for another
                // try.
                if (StringUtils2.isEmpty(input) || !CommonUtils.isValidFileName(input)) {
                    ToastUtils.showToastWithGravity(context, getString(R.string.invalid_rename), Gravity.CENTER);
                    return;
                }
                File file = new File(SampleDataStore.dataDir + input + suffix);
                boolean isFileExists = file.exists();
                // A name already used by a file in dataDir is rejected and the dialog stays open.
                if (isFileExists) {
                    ToastUtils.showToastWithGravity(context, getString(R.string.duplicate_rename), Gravity.CENTER);
                } else {
                    // Despite its name, this path points at the file under its current name, which
                    // is renamed to the new name plus suffix.
                    String newPath = SampleDataStore.dataDir + name + suffix;
                    if (FileUtils2.renameFile(new File(newPath), input + suffix, false)) {
                        // The model is updated only after the file rename succeeds, so list and
                        // disk stay matched; the dialog closes on success and on failure.
                        sampleFiles.get(selectIndex).setFilename(input);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(context, getResources().getString(R.string.rename_success));
                    } else {
                        ToastUtils.showToast(context, getResources().getString(R.string.rename_fail));
                    }
                    dismiss();
                }
            }

            @Override
            public void onCancelInput(String input) {
                dismiss();
            }
        };
        dialog.setButtonStyle(2);
        dialog.showSkippable(mContext, getString(R.string.input_ds_record_file_name), false);
    }

    /**
     * 待上传的采样数据
     */
    public List<SampleDsInfo> sampleDsInfos;

    /**
     * Set to maxSelectable or 0 by the select button.
     */
    public int selectCount;

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case 10001:
                if (dataFlowClient == null)
                    dataFlowClient = new DataFlowClient(mContext);
                return dataFlowClient.uploadDataFlow(sampleDsInfos.get(0));
            default:
                return super.doInBackground(requestId);
        }
    }


    @Override
    public void onSuccess(int requestId, Object result) {
        // The base handler runs first, then request 10001 goes to handleShareResult.
        super.onSuccess(requestId, result);
        switch (requestId) {
            case 10001:
                handleShareResult(result);
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int errCode, Object result) {
        // A failed request goes through the same path as a null result, so the failure toast shows
        // and the indicator closes.
        super.onFailure(requestId, errCode, result);
        switch (requestId) {
            case 10001:
                handleShareResult(null);
                break;
        }
    }

    /**
     * Expects a BaseResponse for non-null results.
     */
    public final void handleShareResult(Object result) {
        if (null != result) {
            if (((BaseResponse) result).isSuccess()) {
                sampleDsInfos.remove(0);

            } else {
                ToastUtils.showMessageToast(mContext, R.string.share_failure);
                // The upload-without-serial path uses progressDialog, while the serial path uses
                // the loading indicator, so each exit closes the one that was opened.
                if (uploadWithoutSn) {
                    dismissProgress();
                    return;
                }
                dismissLoading();
                return;
            }
            // The queue is drained one item per request. A success removes the head before the
            // next request is sent. A failed response stops the chain and closes the progress or
            // loading indicator.
            if (!sampleDsInfos.isEmpty()) {
                // go next request upload
                uploadedCount++;
                // Cancels any request still running under the same id, then sends the next head.
                cancelRequest(10001);
                request(10001);
                updateProgress();
                return;
            } else {
                ToastUtils.showMessageToast(mContext, R.string.share_success);
                if (uploadWithoutSn) {
                    dismissProgress();
                    return;
                }
            }
        } else {
            ToastUtils.showMessageToast(mContext, R.string.share_failure);
            if (uploadWithoutSn) {
                dismissProgress();
                return;
            }
        }
        dismissLoading();
    }

    /**
     * Read once from preferences in onActivityCreated; it picks the upload mode and which
     * indicator is used.
     */
    public boolean uploadWithoutSn = false;
    public DataFlowClient dataFlowClient;
    /**
     * Created in initViews.
     */
    public MessageDialog progressDialog;


    /**
     * Both modes rebuild sampleDsInfos from the checked files in list order. A conversion failure
     * on any file aborts with a failure toast and sends nothing.
     */
    public final void uploadSamples() {
        if (uploadWithoutSn) {
            if (sampleDsInfos == null) {
                sampleDsInfos = new ArrayList<>();
            }
            sampleDsInfos.clear();
            for (int i = 0; i < sampleFiles.size(); i++) {
                if (sampleFiles.get(i).isCheck()) {
                    SampleDsInfo simpleDSInfo = null;
                    try {
                        // Without a user serial, every file is converted with the same fixed
                        // serial literal.
                        simpleDSInfo = sampleFiles.get(i).toSampleDSInfo("98000000000X");
                        Logger.debug("msp", "simpleDSInfo: " + simpleDSInfo.toString());
                    } catch (RequestException e) {
                        e.printStackTrace();
                        ToastUtils.showMessageToast(mContext, R.string.share_failure);
                        return;
                    }
                    sampleDsInfos.add(simpleDSInfo);
                }
            }
            // Resets the counters so the progress text starts at 0 / total before the first
            // request.
            uploadedCount = 0;
            totalUploadCount = sampleDsInfos.size();
            request(10001);
            updateProgress();
        } else {// 填写序列号上传采样数据
            InputDialog3 dialog = new InputDialog3(mContext, getString(R.string.login_input_serial), "") {

                @Override
                public void onConfirmInput(String input) {
                    // The serial is checked with AppUtils.isValidSerialNo; a bad value keeps the
                    // dialog open.
                    if (StringUtils2.isEmpty(input) || !AppUtils.isValidSerialNo(input)) {
                        ToastUtils.showToastWithGravity(context, getString(R.string.error_serialnum), Gravity.CENTER);
                    } else {
                        if (sampleDsInfos == null) {
                            sampleDsInfos = new ArrayList<>();
                        }
                        sampleDsInfos.clear();
                        for (int i = 0; i < sampleFiles.size(); i++) {
                            if (sampleFiles.get(i).isCheck()) {
                                SampleDsInfo simpleDSInfo = null;
                                try {
                                    simpleDSInfo = sampleFiles.get(i).toSampleDSInfo(input);
                                    Logger.debug("msp", "simpleDSInfo: " + simpleDSInfo.toString());
                                } catch (RequestException e) {
                                    e.printStackTrace();
                                    ToastUtils.showMessageToast(context, R.string.share_failure);
                                    return;
                                }
                                sampleDsInfos.add(simpleDSInfo);
                            }
                        }
                        // The request starts before the dialog closes; the loading indicator then
                        // waits for handleShareResult to dismiss it.
                        request(10001);
                        dismiss();
                        showLoadingSilently();
                    }
                }

                @Override
                public void onCancelInput(String input) {
                    dismiss();
                }
            };
            dialog.setButtonStyle(2);
            dialog.showSkippable(mContext, getString(R.string.login_input_serial), false);
        }
    }

    /**
     * Both counters are used only by the upload-without-serial path.
     */
    public int uploadedCount = 0;
    public int totalUploadCount = 0;

    /**
     * Builds a two-line message from two string resources and "uploaded / total", for example "1 /
     * 3", and shows the dialog again on each call.
     */
    public final void updateProgress() {
        if (progressDialog != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(mContext.getResources().getString(R.string.custom_diaglog_message));
            sb.append("\n");
            sb.append(mContext.getResources().getString(R.string.down_progress_txt));
            sb.append(": ");
            sb.append(String.valueOf(uploadedCount) + " / " + String.valueOf(totalUploadCount));
            progressDialog.setMessage(sb.toString());
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds sampleFiles to rows and holds the selection helpers used by the menu; each helper that
     * changes check flags calls notifyDataSetChanged.
     */
    public class SampleDsAdapter extends BaseAdapter {

        public void deselectAll() {
            if (null != sampleFiles && sampleFiles.size() > 0) {
                for (int i = 0; i < sampleFiles.size(); i++) {
                    sampleFiles.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }


        /**
         * Returns false when the list is empty; any other out-of-range position is not checked.
         */
        public final boolean isChecked(int position) {
            if (null != sampleFiles && sampleFiles.size() > 0) {
                return sampleFiles.get(position).isCheck();
            }
            return false;
        }

        public int getCheckedCount() {
            int count = 0;
            if (null != sampleFiles && sampleFiles.size() > 0) {
                for (int i = 0; i < sampleFiles.size(); i++) {
                    if (sampleFiles.get(i).isCheck()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Checks the first count files and expects count to be no larger than the list size.
         */
        public void selectFirst(int count) {
            if (null != sampleFiles && sampleFiles.size() > 0) {
                for (int i = 0; i < count; i++) {
                    sampleFiles.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }


        public void selectAll() {
            if (null != sampleFiles && sampleFiles.size() > 0) {
                for (int i = 0; i < sampleFiles.size(); i++) {
                    sampleFiles.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Flips one file's flag, redraws, and returns the new state.
         */
        public boolean toggle(int index) {
            boolean isCheck = !sampleFiles.get(index).isCheck();
            sampleFiles.get(index).setCheck(isCheck);
            notifyDataSetChanged();
            return isCheck;
        }

        @Override
        public int getCount() {
            return (null != sampleFiles ? sampleFiles.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions at or past the list size.
            if (sampleFiles != null && sampleFiles.size() > position) {
                return sampleFiles.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_sample_ds_file_info, null);
                if (GDApplication.isThrottle()) {
                    holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.sample_list_item);
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getThemeResId(mContext, R.attr.setting_normal_item_background)));
                }
                holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.titleInfo = (TextView) convertView.findViewById(R.id.tv_title_info);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                if (GDApplication.isThemeSkinEnabled()) {
                    holder.fileName.setTextColor(Color.WHITE);
                    holder.titleInfo.setTextColor(Color.WHITE);
                    holder.timeText.setTextColor(Color.WHITE);
                }
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_sample_ds);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(isChecked(position));
            // Listeners are set again on every bind because a reused row now shows a different
            // position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    updateSelectAllButton();
                }
            });
            // 选择的样本库
            SampleFile sampleFile = sampleFiles.get(position);
            // A status_type of 1, 2 or 3 picks a specific label; any other value keeps the default
            // string.
            String status_type = getString(R.string.adas_type_0);
            if (sampleFile.getStatus_type() == 1) {
                status_type = getString(R.string.item_ds_status_0_rate);
            } else if (sampleFile.getStatus_type() == 2) {
                status_type = getString(R.string.item_ds_status_statis);
                //状态: 静态采样
            } else if (sampleFile.getStatus_type() == 3) {
                status_type = getString(R.string.item_ds_status_high);
                //状态: 高速采样
            }

            holder.fileName.setText(sampleFile.getFilename());
            StringBuilder titlebuilder = new StringBuilder();
            // Builds "software/model/year/system/status", putting the literals "Model", "Year" or
            // "SysName" in place of empty fields.
            titlebuilder.append(sampleFile.getVehicleSoftname()).append("/").append(
                    TextUtils.isEmpty(sampleFile.getModel()) ? "Model" : sampleFile.getModel())
                    .append("/").append(TextUtils.isEmpty(sampleFile.getYear()) ? "Year" :
                    sampleFile.getYear()).append("/").append(TextUtils.isEmpty(sampleFile.getSysName()) ? "SysName" :
                    sampleFile.getSysName()).append("/").append(status_type);

            // getCreateDate is treated as epoch milliseconds and formatted in the device's default
            // time zone.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sampleFile.getCreateDate()));
            holder.timeText.setText(time);
            holder.titleInfo.setText(titlebuilder.toString());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openSample(position);
                }
            });
            // The row's activated state follows its check flag.
            if (isChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
            return convertView;
        }

        public class ViewHolder {
            public CheckBox checkBox;
            public TextView fileName;
            public TextView titleInfo;
            public TextView timeText;
            public LinearLayout itemLayout;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views exist; a non-null listView means initViews has
        // already run, so refreshData can use the adapter.
        if (isVisibleToUser && null != listView) {
            refreshData();
        }
    }

    /**
     * Replaces the whole vector with an unfiltered listing (four empty filters), which drops all
     * check flags. It then closes the loading indicator, resets the select label, updates the
     * buttons and redraws.
     */
    public final void refreshData() {
        sampleFiles = SampleDataStore.listSamples("", "", "", "");
        dismissLoading();
        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
        updateBottomButtons();
        adapter.notifyDataSetChanged();
        updateSelectAllButton();
    }

    // 进度
    public void dismissLoading() {
        // Closes every loading indicator for this context, including the one shown by refresh or
        // by the serial upload.
        LoadingDialog2.dismissAll(mContext);
    }

    public void showLoadingSilently() {
        LoadingDialog2.showSilently(mContext);
    }
}
