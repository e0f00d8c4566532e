/*
 * Provides a diagnostic screen that either saves the current diagnostic data with user-entered
 * conditions or searches earlier saved records and loads one back. The mode is chosen by
 * dataHelper.isCommandType(subType). In save mode it shows a single page of condition fields, plus
 * an optional hidden file-name field and a remark field; confirming copies and uploads the data,
 * then stores the record through ConditionDbManager. In query mode it shows local and online tabs,
 * plus a "mine" tab when enabled, each with condition fields, a text filter and a pull-to-refresh
 * list. Every search passes through collectConditionsAndQuery, which turns the fields into an
 * EcuInfo list and dispatches on currentTab; the async callbacks then fill the adapters, work out
 * the next page and reapply the text filter. onAttach must read the ConditionData arguments before
 * onActivityCreated creates the helpers and calls buildViews.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;
import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util4.DensityUtil;
import app.can.host.KeyHandler;
import app.can.host.ProgressCallback;
import app.ui.upgrade.TitledPagerAdapter;
import app.car.model.VinInputHelper;
import app.util5.CharLimitFilter;
import app.util5.NetworkUtils;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialog2;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.config.PermissionChecker;
import app.diagnose.drawer.DrawerManager;
import app.util5.CarInfo;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.condition.db.EcuDataService;
import app.condition.db.EcuInfo;
import app.condition.db.ConditionDbManager;
import app.condition.db.ConditionDataInfo;
import app.condition.db.EcuProgramManager;
import app.condition.db.ProgramDataResponse;
import app.condition.db.DiagReportHandler;
import app.condition.db.RecordListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 数据保存、查询页面
 */
public class DataSaveAndSearchFragment extends BaseDiagnoseFragment implements ViewPager.OnPageChangeListener, KeyHandler {
    // 本地，在线，我的
    public boolean mineTabEnabled = false;
    /**
     * Pager that holds one page in save mode and two or three pages in query mode; buildViews sets
     * its adapter.
     */
    public ViewPager viewPager = null;
    public PagerSlidingTabStrip tabStrip;
    public TitledPagerAdapter pagerAdapter;
    public Bundle bundle;
    /**
     * Condition definitions taken from ConditionData in onAttach; createConditionViews turns each
     * one into a field on the local page (or the only page in save mode).
     */
    public ArrayList<BasicConditionBean> localConditions = new ArrayList<BasicConditionBean>();
    public ArrayList<BasicConditionBean> onlineConditions = new ArrayList<BasicConditionBean>();

    /**
     * Edit views whose ConditionTag and text are read by collectConditionsAndQuery and
     * saveCurrentData; the order of this list sets the order of the file-name suffix parts.
     */
    public ArrayList<View> localViews = new ArrayList<View>();
    public ArrayList<View> onlineViews = new ArrayList<View>();
    /**
     * Nothing in this class adds fields here, so queries from the mine tab always take the
     * no-condition branch of collectConditionsAndQuery.
     */
    public ArrayList<View> mineViews = new ArrayList<View>();

    /**
     * Passed to dataHelper.isCommandType to pick save mode or query mode; read from ConditionData
     * in onAttach.
     */
    public int subType = 1;
    /**
     * Passed to dataHelper.isFileType; when true, saving copies the file at dataInfo instead of
     * storing a plain string.
     */
    public int dataType = 1;
    /**
     * Source path (file type) or data string; onAttach turns null into an empty string so the
     * lastIndexOf and substring calls in buildViews and saveCurrentData still work.
     */
    public String dataInfo = "";
    /**
     * Base name cut out of dataInfo in buildViews and reused by saveCurrentData to build both
     * destination names.
     */
    public String fileName = "";
    public int functionType;
    /**
     * Record built in onActivityCreated from car info and ConditionData; saveCurrentData adds
     * condition values, remark, time and final file name, then uploads and stores it.
     */
    public ConditionDataInfo saveInfo;
    public String packageId;
    public BasicSaveAndQueryWithConditionBean conditionData;
    /**
     * Rebuilt from the fields on each collectConditionsAndQuery call and read later by the local
     * and online queries, so a query always uses the fields from the most recent collection.
     */
    public ArrayList<EcuInfo> conditionList = new ArrayList<EcuInfo>();
    /**
     * Index of the visible tab (0 local, 1 online, 2 mine), updated in onPageSelected; most
     * actions branch on it.
     */
    public int currentTab = 0;
    /**
     * Next page to ask the server for; a pull-down resets it to 1, and each result sets it to list
     * size / 50 + 1.
     */
    public int onlinePage = 1;
    public int minePage = 1;
    private LinearLayout.LayoutParams singleLineLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    private LinearLayout.LayoutParams doubleLineLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
    /**
     * Full-width item with a fixed 160dp height, applied to the remark field in save mode.
     */
    public LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(160.0f), 1.0f);
    public LayoutInflater inflater;
    public LinearLayout allContainer;
    public LinearLayout localLeftContainer, localRightContainer, onlineLeftContainer, onlineRightContainer, mineLeftContainer, mineRightContainer;
    public String helpText = "";// 帮助说明

    public PullToRefreshListView localListView;// 本地列表
    public PullToRefreshListView onlineListView;// 在线列表
    public PullToRefreshListView mineListView;// 我的数据列表
    /**
     * True during a pull-down so the next online result replaces the list instead of being
     * appended; cleared after each response.
     */
    public boolean onlineRefreshing = false;// 在线数据是否在刷新中
    public boolean mineRefreshing = false;// 我的数据是否在刷新中
    public RecordListAdapter localAdapter;// 本地列表适配器
    public RecordListAdapter onlineAdapter;// 在线列表适配器
    public RecordListAdapter mineAdapter;// 我的数据列表适配器
    public ClearEditText localSearchInput;
    public ClearEditText onlineSearchInput;
    public ClearEditText mineSearchInput;
    public Button localSearchButton;
    public Button onlineSearchButton;
    public Button mineSearchButton;
    /**
     * Set from GDApplication.isHttM; when true every condition field goes into the left container
     * and the right containers are hidden.
     */
    public boolean singleColumn = false;
    /**
     * Placeholder shown in empty drop-downs; isBlankInput treats it as no input.
     */
    public String selectHint;

    /**
     * Server access for online condition queries, file downloads and data upload.
     */
    public EcuProgramManager dataManager;
    public DiagReportHandler dataHelper;
    /**
     * Created only when the mine tab is enabled; it serves mine-data queries and downloads and
     * reports results through downloadCallback.
     */
    public EcuDataService downloader;
    public DialogHelper dialog;// 弹出对话框

    // 是否需要重新加载在线数据
    public boolean onlineNeedsReload = true;
    // 是否需要重新加载我的数据
    public boolean mineNeedsReload = true;
    /**
     * Ends pull-to-refresh animations on the main thread: what 17 completes the online list, and
     * what 18 completes the mine list. The null checks cover save mode, where no list view exists,
     * and a disabled mine tab.
     */
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17: {
                    if (onlineListView == null) {
                        return;
                    }
                    onlineListView.onRefreshComplete();
                    break;
                }
                case 18:
                    if (mineListView == null) {
                        return;
                    }
                    mineListView.onRefreshComplete();
                    break;
            }
        }
    };
    /**
     * Full, unfiltered results per tab; the adapters may show a filtered subset, and the text
     * watchers restore the full list from these when the search text is cleared.
     */
    public ArrayList<ConditionDataInfo> localDataList = new ArrayList<ConditionDataInfo>();
    public ArrayList<ConditionDataInfo> onlineDataList = new ArrayList<ConditionDataInfo>();
    public ArrayList<ConditionDataInfo> mineDataList = new ArrayList<ConditionDataInfo>();

    /**
     * Bottom-button handler. Positions follow the button order set in onActivityCreated: in save
     * mode the two buttons go to handleUploadAction, and in query mode 0 is help/details, 1 is add
     * friend data and 2 is confirm/load.
     */
    @Override
    public void rightBottomClickEvent(int pos, View view) {
        super.rightBottomClickEvent(pos, view);
        if (dataHelper.isCommandType(subType)) {// 命令操作
            handleUploadAction(pos);
        } else {// 查询加载
            switch (pos) {
                case 0:// 帮助或所选数据说明
                    ConditionDataInfo item;
                    StringBuffer sb = new StringBuffer();
                    int select;
                    if (currentTab == 0) {// 本地
                        select = localAdapter.getCheckedPosition();
                        // With nothing selected, the help text is shown when one exists, and
                        // otherwise a "nothing selected" tip; the mine branch never shows the help
                        // text.
                        if (select == -1 && !TextUtils.isEmpty(helpText)) {
                            dialog.showTip(helpText, null);
                            return;
                        } else if (select == -1) {
                            dialog.showTip(mContext.getString(R.string.common_unselect_any), null);
                            return;
                        }
                        item = localAdapter.getItems().get(select);
                    } else if (currentTab == 1) {
                        select = onlineAdapter.getCheckedPosition();
                        if (select == -1 && !TextUtils.isEmpty(helpText)) {
                            dialog.showTip(helpText, null);
                            return;
                        } else if (select == -1) {
                            dialog.showTip(mContext.getString(R.string.common_unselect_any), null);
                            return;
                        }
                        item = onlineAdapter.getItems().get(select);
                    } else if (currentTab == 2) {// mine
                        select = mineAdapter.getCheckedPosition();
                        if (select == -1) {
                            dialog.showTip(mContext.getString(R.string.common_unselect_any), null);
                            return;
                        }
                        item = mineAdapter.getItems().get(select);
                    } else {
                        return;
                    }
                    // The details dialog lists the selected record's data info, formatted date and
                    // remark, one per line.
                    sb.append(mContext.getString(R.string.down_name_txt) + ":" + item.getData_info() + "\n");
                    sb.append(mContext.getString(R.string.onekeyfeedback_car_date) + ":" + item.getDateFormat() + "\n");
                    sb.append(mContext.getString(R.string.diagloghistory_inputContent) + ":" + item.getRemark() + "\n");
                    dialog.showDialogWithButton(sb.toString(), R.string.dialog_title_help, R.string.btn_confirm, true, null);
                    break;
                case 1:// 添加好友数据
                    openAddFriendData();
                    break;
                case 2:// 从查询结果加载数据
                    loadSelectedData();
                    break;
            }
        }
    }

    /**
     * Loads the checked record of the current tab into the diagnostic side through
     * dataHelper.signParams. How it gets the data depends on the tab and on whether the record
     * refers to a file that must first exist or be downloaded.
     */
    public final void loadSelectedData() {
        ArrayList<ConditionDataInfo> items = currentTab == 0 ? localAdapter.getItems() : onlineAdapter.getItems();
        // Picks the adapter list of the current tab; any tab index other than 0 or 1 uses the mine
        // adapter.
        items = currentTab == 0 ? localAdapter.getItems() : currentTab == 1 ? onlineAdapter.getItems() : mineAdapter.getItems();
        if (items != null && items.size() > 0) {
            ConditionDataInfo item = null;
            // Only the first checked item is used; the item click handlers keep at most one row
            // checked.
            for (ConditionDataInfo e : items) {
                if (e.isCheck()) {
                    item = e;
                    break;
                }
            }
            if (item != null) {
                // Local tab: the record is saved again through ConditionDbManager before loading,
                // and file records are loaded from their stored path only if that file exists.
                if (currentTab == 0) {
                    // 1、保存所选记录
                    ConditionDbManager.getInstance(mContext).saveCondition(item);
                    // 2、加载数据
                    if (item.isCmdFile()) {
                        if (new File(item.getDataInfoFilePath(true)).exists()) {
                            dataHelper.signParams(item.getDataInfoFilePath(true));
                        } else {
                            ToastUtils.showToast(mContext, R.string.onlineprograming_tip_filenull_downfail);
                        }
                    } else {
                        dataHelper.signParams(item.getData_info());
                    }
                } else if (currentTab == 1) {
                    // Final copy so the anonymous download callback can reach the selected record.
                    final ConditionDataInfo selected = item;
                    if (selected.isCmdFile()) {
                        // 下载后按文件路径加载
                        dataManager.downloadFile(item.getDown_load_url(), item.getData_info(), new EcuProgramManager.DownloadCallback() {

                            @Override
                            public void onDownloaded(String filePath) {
                                // An empty path from the download callback is treated as a failed
                                // download.
                                if (!TextUtils.isEmpty(filePath)) {
                                    // With the mine tab on, the downloaded file is also passed to
                                    // putParam with the mine-storage path for this record;
                                    // saveCurrentData uses the same call to copy a file.
                                    if (mineTabEnabled) {
                                        dataHelper.putParam(filePath, downloader.getRecordFilePath(selected));
                                    }
                                    dataHelper.signParams(filePath);
                                } else {
                                    ToastUtils.showToast(mContext, R.string.down_state_3);
                                }
                            }
                        });
                    } else {
                        dataHelper.signParams(item.getData_info());
                    }
                } else {
                    // Mine tab: the record id is kept so the download can be reported to the
                    // server after loading.
                    final String id = item.getId();
                    if (item.isCmdFile()) {
                        // A record already marked downloaded is loaded from its local mine-storage
                        // path; otherwise it is downloaded to that path first.
                        if (item.isDownLoad()) {
                            dataHelper.signParams(downloader.getRecordFilePath(item));
                            // 上报下载记录
                            downloader.uploadDownloadRecord(id, System.currentTimeMillis() / 1000, 5);
                        } else {
                            downloader.downloadFile(item.getDown_load_url(), downloader.getRecordFilePath(item), new ProgressListener() {

                                @Override
                                public void onEvent(int resultCode, Object obj) {
                                    // Result code 0 means success, and obj then holds the local
                                    // path of the file.
                                    if (resultCode == 0) {
                                        String path = (String) obj;
                                        dataHelper.signParams(path);
                                        downloader.uploadDownloadRecord(id, System.currentTimeMillis() / 1000, 5);
                                    } else {
                                        ToastUtils.showToast(mContext, R.string.down_state_3);
                                    }
                                }
                            });
                        }
                    } else {
                        dataHelper.signParams(item.getData_info());
                    }
                }
            } else {
                ToastUtils.showToast(mContext, R.string.common_unselect_any);
            }
        } else {
            ToastUtils.showToast(mContext, R.string.not_found_condition_value_tip);
        }
    }

    /**
     * Runs the local condition query with packageId, functionType and the current conditionList.
     * The callback replaces the local list, reapplies any search text as a filter and shows a
     * toast when nothing matched.
     */
    public final void searchLocalData() {
        dataHelper.startConditionQuery(packageId, functionType, conditionList, new DiagReportHandler.ResultCallback() {

            @Override
            public void onResult(Object result) {
                // The callback result is cast to a list of ConditionDataInfo; the cast is
                // unchecked, so DiagReportHandler must return that type.
                localDataList = (ArrayList<ConditionDataInfo>) result;
                localAdapter.setItems(localDataList);
                Logger.info("datasave", "查询结果:" + localDataList.size());
                String text = localSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && localDataList.size() > 0) {
                    filterAndShow(text, localDataList, localAdapter);
                }
                if (localDataList.size() == 0) {
                    ToastUtils.showToast(mContext, R.string.not_found_condition_value_tip);
                }
            }
        });
    }

    /**
     * Requests one page of 50 mine records; the reply comes back asynchronously through
     * downloadCallback with type 2. If the network is down, checkNetworkOrRetry ends the mine
     * refresh animation instead.
     */
    public final void searchMineData() {
        if (!checkNetworkOrRetry(18)) {
            return;
        }
        downloader.getUserEcuData("", "", minePage, 50, 2);
    }

    /**
     * Receives mine-data replies. Only successful type-2 results are handled: the JSON is parsed
     * into ProgramDataResponse, the loading dialog and refresh animation end, and the items
     * replace or extend the mine list.
     */
    public EcuDataService.EcuDataCallback downloadCallback = new EcuDataService.EcuDataCallback() {

        @Override
        public void onResult(int type, boolean flag, String text) {
            // The reply can arrive after the fragment has been detached; the check stops mContext
            // and view access in that case.
            if (!isAdded()) {
                return;
            }
            if (type == 2 && flag) {
                try {
                    String text2 = mineSearchInput.getText().toString().trim();
                    ProgramDataResponse response = new Gson().fromJson(text, ProgramDataResponse.class);
                    LoadingDialog2.dismissAll(mContext);
                    // A response code of 800 shows a long toast about purchase; the data, if any,
                    // is still processed.
                    if (response != null && response.getCode() == 800) {
                        ToastUtils.showLongToast(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                    }
                    messageHandler.sendEmptyMessage(18);
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        // A pull-down (mineRefreshing) replaces the list; a search or pull-up
                        // appends, and addItems gets a flag that is true when search text is
                        // present.
                        if (mineRefreshing) {
                            mineAdapter.setItems((ArrayList<ConditionDataInfo>) response.getData());
                        } else {
                            mineAdapter.addItems((ArrayList<ConditionDataInfo>) response.getData(), !TextUtils.isEmpty(text2));
                        }
                        mineDataList = mineAdapter.getItems();
                        // Worked example: 120 items give 120 / 50 + 1 = 3, so the next request
                        // asks for page 3; exactly 100 items also give 3.
                        minePage = mineDataList.size() / 50 + 1;
                        Logger.info("datasave", "我的数据在线查询结果个数:" + mineDataList.size());
                        Logger.info("datasave", "我的数据在线查询结果当前页:" + minePage);
                        if (!TextUtils.isEmpty(text2) && mineDataList.size() > 0) {
                            filterAndShow(text2, mineDataList, mineAdapter);
                        }

                    }
                    // Cleared after each parsed reply, including one with no data, so the next
                    // pull-up appends again.
                    mineRefreshing = false;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs the online condition query with page onlinePage and page size 50, using the same merge,
     * page and filter rules as the mine reply.
     */
    public final void searchOnlineData() {
        if (!checkNetworkOrRetry(17)) {
            return;
        }
        // The search text is captured before the request, so the filter and the addItems flag use
        // the text as it was when the search started.
        final String text = onlineSearchInput.getText().toString().trim();
        dataManager.loadConditionData(getActivity(), packageId, functionType, onlinePage, 50, conditionList, new EcuProgramManager.ConditionCallback() {

            @Override
            public void onDataLoaded(ProgramDataResponse response) {
                // Guards the callback against running after the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                LoadingDialog2.dismissAll(mContext);
                if (response != null && response.getCode() == 800) {
                    ToastUtils.showLongToast(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                }
                messageHandler.sendEmptyMessage(17);
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    if (onlineRefreshing) {
                        onlineAdapter.setItems((ArrayList<ConditionDataInfo>) response.getData());
                    } else {
                        onlineAdapter.addItems((ArrayList<ConditionDataInfo>) response.getData(), !TextUtils.isEmpty(text));
                    }
                    onlineDataList = onlineAdapter.getItems();
                    // The next page is worked out from the merged list size, for example 50 items
                    // give page 2.
                    onlinePage = onlineDataList.size() / 50 + 1;
                    Logger.info("datasave", "没有输入数据在线查询结果:" + onlineDataList.size());
                    if (!TextUtils.isEmpty(text) && onlineDataList.size() > 0) {
                        filterAndShow(text, onlineDataList, onlineAdapter);
                    }
                }
                onlineRefreshing = false;
            }
        });
    }

    /**
     * Opens the add-friend-data web page in MineModelActivity, hosted by WebViewFragment. It
     * returns early when the user is not logged in or lacks permission 1. The URL is a configured
     * base (with a built-in default) followed by the query string built by RecordListAdapter.
     */
    public final void openAddFriendData() {
        if (!NetworkUtils.isLogin(mContext)) {
            return;
        }
        if (!PermissionChecker.checkPermission(mContext, 1)) { // 权限不足
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());
        bundle.putString("bundle_key_url",
                NetworkUtils.getConfig(mContext, "hd_ecu_add_friend_data", "https://data.example/hd_pro_data_upload/#/add_friend_data?")
                        + RecordListAdapter.buildQueryString(mContext));
        bundle.putString("title", mContext.getString(R.string.add_friend_data));
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Same flow as openAddFriendData, but it opens the upload page from the upload configuration
     * key.
     */
    public final void openUploadData() {
        if (!NetworkUtils.isLogin(mContext)) {
            return;
        }
        if (!PermissionChecker.checkPermission(mContext, 1)) { // 权限不足
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());
        bundle.putString("bundle_key_url",
                NetworkUtils.getConfig(mContext, "hd_ecu_data_upload", "https://data.example/hd_pro_data_upload/#/upload?")
                        + RecordListAdapter.buildQueryString(mContext));
        bundle.putString("title", mContext.getString(R.string.upload_data));
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Inflates the pager pages and fills them with condition fields; it needs inflater,
     * dataHelper, viewPager and tabStrip, so it must run after onActivityCreated has created them.
     * In save mode it adds one page with the tab strip hidden; in query mode it adds local and
     * online pages, plus the mine page when enabled, then runs the first local query.
     */
    public final void buildViews() {
        ArrayList<View> views = new ArrayList<View>();
        if (dataHelper.isCommandType(subType)) {
            views.add(inflater.inflate(R.layout.fragment_layout_condition_data_save, null));
            allContainer = (LinearLayout) views.get(0).findViewById(R.id.view_container_all);
            localLeftContainer = (LinearLayout) views.get(0).findViewById(R.id.view_container_left);
            localRightContainer = (LinearLayout) views.get(0).findViewById(R.id.view_container_right);
            pagerAdapter = new TitledPagerAdapter(views, "");
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setVisibility(View.GONE);
            ConditionTag tag = new ConditionTag();
            // For file data a hidden, required file-name field with sentinel type -10000 is added
            // first; collectConditionsAndQuery skips this type as a query condition.
            if (dataHelper.isFileType(dataType)) {
                tag.setRequired(true);
                tag.setType(-10000);
                View itemView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
                itemView.setVisibility(View.GONE);
                ClearEditText editText = (ClearEditText) itemView.findViewById(R.id.edit_text);
                editText.setVisibility(View.VISIBLE);
                // The file name is the part of dataInfo between the last "/" and the last ".". For
                // example, "/a/b/cfg.bin" gives "cfg". If the name has no ".", the whole name after
                // the last "/" is used. The field is hidden, but it still counts as required.
                int dotIndex = dataInfo.lastIndexOf(".");
                int nameStart = dataInfo.lastIndexOf("/") + 1;
                editText.setText(fileName = dataInfo.substring(nameStart, dotIndex >= nameStart ? dotIndex : dataInfo.length()));
                // The limit is the whole dataInfo length plus 10, so the cut name always fits.
                editText.setFilters(createLengthFilters(dataInfo.length() + 10));
                editText.setTag(tag);
                editText.setVisibility(View.GONE);
                // Added to localViews so saveCurrentData checks it as required and finds the
                // -10000 entry that sets the extension.
                localViews.add(editText);
                TextView titleText = (TextView) itemView.findViewById(R.id.tv_condition_title);
                titleText.setText(R.string.custom_file_name);
                tag.setTitle2(titleText.getText().toString());
                allContainer.addView(itemView);
            }
            // Remark field with sentinel type -20000 and a 20-character limit; saveCurrentData
            // stores it as the remark instead of as a condition.
            View itemView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
            itemView.setLayoutParams(itemLayoutParams);
            ClearEditText editText = (ClearEditText) itemView.findViewById(R.id.edit_text);
            editText.setVisibility(View.VISIBLE);
            editText.setFilters(createLengthFilters(20));
            TextView titleText = (TextView) itemView.findViewById(R.id.tv_condition_title);
            titleText.setText(R.string.diagloghistory_inputContent);
            tag.setTitle2(titleText.getText().toString());
            ConditionTag tag1 = new ConditionTag();
            tag1.setType(-20000);
            editText.setTag(tag1);
            editText.setHint(R.string.click_and_add_beizhu);
            localViews.add(editText);
            allContainer.addView(itemView);
        } else {
            // Local page: its list uses a non-mine adapter, and tapping a row toggles the single
            // checked row.
            ScrollView localScrollView= (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
            views.add(localScrollView);
            localSearchButton = (Button) views.get(0).findViewById(R.id.btn_condition_search);
            localSearchInput = (ClearEditText) views.get(0).findViewById(R.id.edit_condition_input);
            localLeftContainer = (LinearLayout) views.get(0).findViewById(R.id.view_container_left);
            localRightContainer = (LinearLayout) views.get(0).findViewById(R.id.view_container_right);
            localListView = (PullToRefreshListView) views.get(0).findViewById(R.id.list_PullToRefreshListView);
            // The list is tied to its enclosing ScrollView because the page layout puts the list
            // inside a scroll view.
            localListView.setScrollView(localScrollView);
            localAdapter = new RecordListAdapter(mContext, localDataList, false);
            localListView.setAdapter(localAdapter);
            localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Click positions are shifted by one, so position 1 maps to adapter index 0.
                    position = position - 1;
                    int select = localAdapter.getCheckedPosition();
                    // Tapping the row that is already checked clears the check; tapping another
                    // row moves the single check to it.
                    if (select == position) {
                        localAdapter.clearChecks();
                    } else {
                        localAdapter.setCheckedPosition(position);
                    }
                }
            });
            // Button searches show tips, so a blank required field gives a toast instead of
            // failing silently.
            localSearchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    submitAndWarn(localViews);
                }
            });
            // Online page: pull-down reloads from page 1 and replaces the list, pull-up fetches
            // the next page and appends.
            ScrollView onlineScrollView = (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
            views.add(onlineScrollView);
            onlineSearchButton = (Button) views.get(1).findViewById(R.id.btn_condition_search);
            onlineSearchInput = (ClearEditText) views.get(1).findViewById(R.id.edit_condition_input);
            onlineLeftContainer = (LinearLayout) views.get(1).findViewById(R.id.view_container_left);
            onlineRightContainer = (LinearLayout) views.get(1).findViewById(R.id.view_container_right);
            onlineListView =  (PullToRefreshListView) views.get(1).findViewById(R.id.list_PullToRefreshListView);
            onlineListView.setScrollView(onlineScrollView);
            onlineAdapter = new RecordListAdapter(mContext, onlineDataList, false);
            onlineListView.setAdapter(onlineAdapter);
            onlineListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    LoadingDialog2.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
                    // Page reset and refreshing flag are set before the query so searchOnlineData
                    // asks for page 1 and its callback replaces the list.
                    onlinePage = 1;
                    onlineRefreshing = true;
                    submitAndWarn(onlineViews);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    LoadingDialog2.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
                    onlineRefreshing = false;
                    submitAndWarn(onlineViews);
                }
            });
            // Enables both pull-down and pull-up on the online list.
            onlineListView.setMode(PullToRefreshBase.Mode.BOTH);
            onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = position - 1;
                    int select = onlineAdapter.getCheckedPosition();
                    if (select == position) {
                        onlineAdapter.clearChecks();
                    } else {
                        onlineAdapter.setCheckedPosition(position);
                    }
                }
            });
            onlineSearchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    submitAndWarn(onlineViews);
                }
            });
            // Filters the cached local results as the user types, without a new query; empty text
            // restores the full list, and nothing happens until a result has arrived.
            localSearchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (localDataList.size() > 0) {
                        String text = s.toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            filterAndShow(text, localDataList, localAdapter);
                        } else {
                            localAdapter.setItems(localDataList);
                        }
                    }
                }
            });
            onlineSearchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (onlineDataList.size() > 0) {
                        String text = s.toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            filterAndShow(text, onlineDataList, onlineAdapter);
                        } else {
                            onlineAdapter.setItems(onlineDataList);
                        }
                    }
                }
            });
            // The number of tab titles passed to TitledPagerAdapter matches the number of pages,
            // three with the mine tab and two without.
            if (mineTabEnabled) {
                buildMineTab(views);
                pagerAdapter = new TitledPagerAdapter(views, getString(R.string.local_data), getString(R.string.online_data), getString(R.string.home_mine_text));
            } else {
                pagerAdapter = new TitledPagerAdapter(views, getString(R.string.local_data), getString(R.string.online_data));
            }
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setCurrentItem(0);
        }
        // In single-column mode the right containers are hidden; the loops below also send every
        // field to the left container.
        if (singleColumn) {
            localRightContainer.setVisibility(View.GONE);
            if (onlineRightContainer != null) {
                onlineRightContainer.setVisibility(View.GONE);
            }
        }
        // Fields alternate between columns by index: with five conditions, indices 0, 2 and 4 go
        // left and 1 and 3 go right.
        if (dataHelper.isCommandType(subType)) {
            ArrayList<View> testViews = createConditionViews(localViews, localConditions);
            for (int i = 0; i < testViews.size(); i++) {
                (i % 2 == 0 || singleColumn ? localLeftContainer : localRightContainer).addView(testViews.get(i));
            }
        } else {
            ArrayList<View> tempViews = createConditionViews(localViews, localConditions);
            for (int i = 0; i < tempViews.size(); i++) {
                (i % 2 == 0 || singleColumn ? localLeftContainer : localRightContainer).addView(tempViews.get(i));
            }
            // Online conditions fill only the online page's containers, and their edit views go
            // into onlineViews.
            tempViews = createConditionViews(onlineViews, onlineConditions);
            for (int i = 0; i < tempViews.size(); i++) {
                (i % 2 == 0 || singleColumn ? onlineLeftContainer : onlineRightContainer).addView(tempViews.get(i));
            }
            // Initial local query without tips, so missing required values just skip the query.
            collectConditionsAndQuery(localViews, false);// 加载本地数据
        }
    }

    /**
     * Validates every field in localViews, moves the values onto saveInfo and then saves. For file
     * data it builds the file name, copies the source, uploads and stores the record; for string
     * data it uploads, stores and sends result code 1. Any invalid field stops the save before
     * anything is copied or uploaded.
     */
    public final void saveCurrentData() {
        String suffix = "";
        String extension = "";
        String text;
        ConditionTag tag;
        for (View e : localViews) {
            text = ((EditText) e).getText().toString();
            tag = (ConditionTag) e.getTag();
            // A required field that is empty or still shows the placeholder aborts with a toast; a
            // drop-down that is blank with no item selected also aborts, even when not required.
            if (isBlankInput(text) && tag.required) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.not_empty, tag.getTitle()));
                return;
            } else if (e instanceof ListDropDownEditText) {
                if (isBlankInput(text) && ((ListDropDownEditText) e).getSelectItemPostion() == -1) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.not_empty, tag.getTitle()));
                    return;
                }
            } else if (e instanceof ClearEditText) {

            }
            // The hidden file-name entry sets only the extension; its text is logged, but fileName
            // from buildViews is what goes into the name.
            if (tag.getType() == -10000) {
                Logger.info("datasave", "诊断给的文件名:" + text);
                // The extension is taken from the source path including the dot, for example
                // ".bin". When the file name has no dot, the extension is empty.
                int dotIndex = dataInfo.lastIndexOf(".");
                extension = dotIndex > dataInfo.lastIndexOf("/") ? dataInfo.substring(dotIndex) : "";
            } else if (tag.getType() == -20000) {
                // The remark must pass isValidFileName because it becomes part of the saved file
                // name; an empty remark is stored as "".
                if (!TextUtils.isEmpty(text)) {
                    if (CommonUtils.isValidFileName(text)) {
                        saveInfo.setRemark(text);
                    } else {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.invalid_rename) + " :" + text, Gravity.CENTER);
                        return;
                    }
                } else {
                    saveInfo.setRemark("");
                }
            } else {
                // For file data each non-empty condition value must be a valid file name and is
                // appended as "_value" in field order; every value is also stored on saveInfo
                // under its condition type.
                if (dataHelper.isFileType(dataType) && !TextUtils.isEmpty(text)) {
                    if (CommonUtils.isValidFileName(text)) {
                        suffix += "_" + text;
                    } else {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.invalid_rename) + " :" + text, Gravity.CENTER);
                        return;
                    }
                }
                saveInfo.setConditionInfo(tag.getType(), text);
            }
        }
        // The creation time is stored in seconds, while the millisecond value is kept for the
        // timestamp in the file name.
        long currentTimeMillis = System.currentTimeMillis();
        String fin2 = currentTimeMillis / 1000 + "";
        saveInfo.setCreate_time(fin2);
        if (dataHelper.isFileType(dataType)) {
            // Worked example: fileName "cfg", conditions "A" and "B", remark "r", extension ".bin"
            // and timestamp T give destination "cfg_A_B_r_T.bin", and mine copy name packageId +
            // "_cfg_A_B_r.bin".
            suffix = !TextUtils.isEmpty(saveInfo.getRemark()) ? (suffix + "_" + saveInfo.getRemark()) : suffix;
            String originalFile = packageId + "_" + fileName + suffix + extension;
            String timeStamp = AppUtils.formatTime(currentTimeMillis, "yyyyMMddHHmmss");
            String fileSuffix = suffix + "_" + timeStamp;
            // The package's file directory is created if it is missing so the copy has a target.
            File targetDir = new File(ConditionDbManager.buildFilePath(packageId, true));
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            String destFileName = fileName + fileSuffix + extension;
            Logger.info("datasave", "最终保存的文件名:" + destFileName);
            saveInfo.setData_info(destFileName);
            // With the mine tab on, the source is also passed to putParam with a mine-storage path
            // that uses the name without the timestamp.
            if (mineTabEnabled) {
                dataHelper.putParam(dataInfo, downloader.getFilePath(originalFile));
            }
            // A failed copy to the local record path stops the save with a toast; no upload or
            // database record is made.
            if (!dataHelper.putParam(dataInfo, saveInfo.getDataInfoFilePath(true))) {
                Logger.warn("datasave", "文件拷贝失败~");
                ToastUtils.showLongToast(mContext, mContext.getString(R.string.file_unexists) + " :" + destFileName, Gravity.CENTER);
                return;
            } else {
                Logger.info("datasave", "文件拷贝成功~");
                // The upload result only sets the upload flag; the record is saved to the database
                // in either case, then extractAction runs on the copied file.
                dataManager.uploadData(saveInfo, new EcuProgramManager.BooleanCallback() {

                    @Override
                    public void onResult(boolean flag) {
                        saveInfo.setUpload(flag);
                        ConditionDbManager.getInstance(mContext).saveCondition(saveInfo);
                        dataHelper.extractAction(saveInfo.getDataInfoFilePath(true));
                    }
                });
            }
        } else {
            // String data needs no copy; after the upload the record is stored and result code 1
            // is sent back.
            dataManager.uploadData(saveInfo, new EcuProgramManager.BooleanCallback() {

                @Override
                public void onResult(boolean flag) {
                    saveInfo.setUpload(flag);
                    ConditionDbManager.getInstance(mContext).saveCondition(saveInfo);
                    dataHelper.sendResultCode(1);
                }
            });
        }
    }

    /**
     * Builds a new list of the items whose isFitInput accepts the input and shows it; allData
     * itself is not changed, so the full list can be restored later.
     */
    public final void filterAndShow(String input, ArrayList<ConditionDataInfo> allData, RecordListAdapter adapter) {
        ArrayList<ConditionDataInfo> filterList = new ArrayList<ConditionDataInfo>();
        for (ConditionDataInfo e : allData) {
            if (e.isFitInput(input)) {
                filterList.add(e);
            }
        }
        adapter.setItems(filterList);
        Logger.info("datasave", "已有数据输入条件:" + input + " 查询到:" + filterList.size());
    }

    /**
     * Rebuilds conditionList from the given fields and starts the query of the current tab.
     * showTips is true for button presses and pulls, so the user gets a toast and the spinner
     * stops; automatic calls pass false and simply return.
     */
    public final void collectConditionsAndQuery(ArrayList<View> views, boolean showTips) {
        conditionList.clear();
        String text;
        ConditionTag tag;
        for (View e : views) {
            text = ((EditText) e).getText().toString().trim();
            tag = (ConditionTag) e.getTag();
            // 如果是空输入框，并且是必填项。就不再往前台显示更新
            if (isBlankInput(text) && tag.required) {
                if (showTips) {
                    LoadingDialog2.dismissAll(mContext);
                    // The delayed what-17 message ends the online refresh animation, since no
                    // request will do it.
                    messageHandler.sendEmptyMessageDelayed(17, 500);
                    ToastUtils.showToast(mContext, mContext.getString(R.string.not_empty, tag.getTitle()));
                }
                return;
            } else if (e instanceof ListDropDownEditText) {
                if (isBlankInput(text) && ((ListDropDownEditText) e).getSelectItemPostion() == -1) {
                    if (showTips) {
                        LoadingDialog2.dismissAll(mContext);
                        messageHandler.sendEmptyMessageDelayed(17, 500);
                        ToastUtils.showToast(mContext, mContext.getString(R.string.not_empty, tag.getTitle()));
                    }
                    return;
                }
            }
            // The file-name (-10000) and remark (-20000) fields are not query conditions; every
            // other field becomes an EcuInfo of its condition type and text, empty text included.
            if ((tag.getType() != -10000) && (tag.getType() != -20000)) {
                EcuInfo ecuInfo = new EcuInfo();
                ecuInfo.setCode(tag.getType());
                ecuInfo.setLabel(text);
                conditionList.add(ecuInfo);
            }
        }
        // With at least one condition, the current tab's query always runs.
        if (conditionList.size() > 0) {
            if (currentTab == 0) {
                searchLocalData();
            } else if (currentTab == 1) {
                searchOnlineData();
            } else if (currentTab == 2) {
                searchMineData();
            }
        } else {

            // With no conditions, existing results are filtered by the search text when both
            // exist; otherwise a full query runs.
            if (currentTab == 0) {
                text = localSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && localDataList.size() > 0) {
                    filterAndShow(text, localDataList, localAdapter);
                } else {
                    searchLocalData();
                }
            } else if (currentTab == 1) {
                text = onlineSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && onlineDataList.size() > 0) {
                    // Filtering makes no network request, so the refresh animation is ended by a
                    // delayed message instead.
                    messageHandler.sendEmptyMessageDelayed(17, 500);
                    filterAndShow(text, onlineDataList, onlineAdapter);
                } else {
                    searchOnlineData();
                }
            } else if (currentTab == 2) {
                text = mineSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && mineDataList.size() > 0) {
                    messageHandler.sendEmptyMessageDelayed(18, 500);
                    filterAndShow(text, mineDataList, mineAdapter);
                } else {
                    searchMineData();
                }
            }
        }
    }

    /**
     * Back is consumed: it sends result code 0 through dataHelper instead of closing the screen
     * the default way; other keys go to the parent class.
     */
    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        if (arg0 == KeyEvent.KEYCODE_BACK && arg1.getAction() == KeyEvent.ACTION_DOWN) {
            dataHelper.sendResultCode(0);
            return true;
        }
        return super.onKeyDown(arg0, arg1);
    }

    /**
     * Inflates one item view per condition bean and returns these views for the caller to place in
     * columns. For each item it appends the visible edit view (drop-down or plain) to the given
     * views list, and both edit views share one ConditionTag whose type is the bean's sn. A null
     * bean list gives an empty result.
     */
    public final ArrayList<View> createConditionViews(ArrayList<View> views, ArrayList<BasicConditionBean> arrCondition) {
        ArrayList<View> views1 = new ArrayList<View>();
        if (arrCondition != null) {
            View itemView;
            for (int i = 0; i < arrCondition.size(); i++) {
                itemView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
                views1.add(itemView);
                ConditionTag tag = new ConditionTag();
                BasicConditionBean basicConditionBean = arrCondition.get(i);
                String title = basicConditionBean.getTitle();
                tag.setType(basicConditionBean.getSn());
                tag.setTitle2(basicConditionBean.getTitle());
                // 下拉输入框
                ListDropDownEditText editText = (ListDropDownEditText) itemView.findViewById(R.id.drop_down_edit);
                editText.setView(editText);
                editText.setTag(tag);
                // 普通输入框
                ClearEditText editText2 = (ClearEditText) itemView.findViewById(R.id.edit_text);
                editText2.setTag(tag);
                TextView titleText = (TextView) itemView.findViewById(R.id.tv_condition_title);
                int maxLength = 0;
                String defaultValue = "";
                if (!TextUtils.isEmpty(basicConditionBean.getStrDefault())) {
                    defaultValue = basicConditionBean.getStrDefault();
                }
                if (basicConditionBean.getArrItem() != null) {
                    for (String e : basicConditionBean.getArrItem()) {
                        int tempLength = e.length();
                        if (tempLength > maxLength) {
                            maxLength = tempLength;
                        }
                    }
                }
                // Worked example: items "AB" and "ABCDE" with default "XYZ" give a longest length
                // of 5, below 30, so the limit is 30; a longest length of 35 would give 45.
                if (!TextUtils.isEmpty(defaultValue) && defaultValue.length() > maxLength) {
                    maxLength = defaultValue.length();
                }
                maxLength = maxLength >= 30 ? maxLength + 10 : 30;
                editText.setFilters(createLengthFilters(maxLength));
                editText2.setFilters(createLengthFilters(maxLength));
                // conditionAtt is checked as bits in order: 1 is a read-only drop-down, 2 a plain
                // text field, 4 an editable drop-down. When none of these is set, the visibility
                // in the layout decides which view is added. Bit 8 marks the field required, and
                // bit 0x10 disables editing.
                int type = basicConditionBean.getConditionAtt();
                if ((type & 1) == 1) {// 不可调整
                    editText2.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setEnableEdit(false);
                    if (basicConditionBean.getArrItem() == null || basicConditionBean.getArrItem().size() <= 0) {
                        editText.setText(defaultValue);
                    } else {// 下拉值
                        editText.setList(basicConditionBean.getArrItem());
                        if (!TextUtils.isEmpty(defaultValue)) {
                            editText.setText(defaultValue);
                        } else {
                            editText.setHint(selectHint);
                        }
                    }
                } else if ((type & 2) == 2) {// 普通输入
                    editText.setVisibility(View.GONE);
                    editText2.setVisibility(View.VISIBLE);
                    editText2.setText(defaultValue);
                } else if ((type & 4) == 4) {// 可调整
                    editText2.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    editText.setEnableEdit(true);
                    if (basicConditionBean.getArrItem() == null || basicConditionBean.getArrItem().size() <= 0) {
                        editText.setText(defaultValue);
                    } else {// 下拉值
                        editText.setList(basicConditionBean.getArrItem());
                        if (!TextUtils.isEmpty(defaultValue)) {
                            editText.setText(defaultValue);
                        } else {
                            editText.setHint(selectHint);
                        }
                    }
                }
                if ((type & 8) == 8) {// 必填项
                    // Required fields get a red title with a leading "*", but the tag keeps the
                    // plain title used in the "not empty" toasts.
                    title = "*" + title;
                    titleText.setTextColor(mContext.getResources().getColor(R.color.red_500));
                    tag.setRequired(true);
                }
                if ((type & 0x10) == 16) {
                    editText2.setEnabled(false);
                    editText2.setClearIconVisible(false);
                    editText.setEnableEdit(false);
                }
                // Only the visible view is added, so the validation and query code read the field
                // the user actually sees.
                views.add(editText.getVisibility() == View.VISIBLE ? editText : editText2);
                titleText.setText(title);

                // Suggestion watchers are added only in query mode; the plain field's watcher gets
                // null and does nothing.
                if (!dataHelper.isCommandType(subType)) {
                    editText.addTextChangedListener(new ConditionTextWatcher(basicConditionBean.getSn(), editText));
                    editText2.addTextChangedListener(new ConditionTextWatcher(basicConditionBean.getSn(), null));
                }

            }
        }
        return views1;
    }

    /**
     * Inflates the pager and tab-strip container and sets up the tab strip; the pages are added
     * later by buildViews.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabStrip = ((PagerSlidingTabStrip) view.findViewById(R.id.tabs));
        tabStrip.setCustomize(1);
        tabStrip.setShouldExpand(false);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setCurrentItem(0);
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIsdividerPaddingShow(false);
        // The large text dimension is converted from pixels to sp because the tab strip's text
        // size is set in sp.
        int tap_textsize = DensityUtil.px2sp(getActivity(), this.getResources().getDimension(R.dimen.textsize_large_M));
        tabStrip.setTextSize(tap_textsize);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Records the current tab and shows the add-friend-data button only on the mine tab. On the
     * first visit to the online or mine tab, a successful login check (progress 0) runs one query
     * without tips, and the reload flag then blocks later automatic reloads.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        if (position == 0) {
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
        } else if (position == 1) {
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
            VinInputHelper.checkLogin((DiagnoseActivity) getActivity(), new ProgressCallback() {

                @Override
                public void onProgress(int progress) {
                    if (progress == 0 && onlineNeedsReload) {
                        collectConditionsAndQuery(onlineViews, false);
                        onlineNeedsReload = false;
                    }
                }
            });
        } else if (position == 2) {
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), true);
            VinInputHelper.checkLogin((DiagnoseActivity) getActivity(), new ProgressCallback() {

                @Override
                public void onProgress(int progress) {
                    if (progress == 0 && mineNeedsReload) {
                        collectConditionsAndQuery(mineViews, false);
                        mineNeedsReload = false;
                    }
                }
            });
        }
    }

    /**
     * Reads the configuration before any view exists. The arguments, or getBundle when there are
     * none, must hold a ConditionData entry, since its fields are read right away.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mineTabEnabled = GDApplication.isOpenHdEcuMyDataModel();
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
        selectHint = "---" + getString(R.string.btn_select) + "---";
        bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        conditionData = (BasicSaveAndQueryWithConditionBean) bundle.getSerializable("ConditionData");
        subType = conditionData.getSubType();
        dataType = conditionData.getDataType();
        dataInfo = conditionData.getDataInfo();
        helpText = conditionData.getHelp();
        functionType = conditionData.getFunctionType();
        if (dataInfo == null) {
            dataInfo = "";
        }
        localConditions = conditionData.getArrCondition();
        onlineConditions = conditionData.getArrOnlineCondition();
    }

    /**
     * Creates the helpers, then builds the views, so buildViews and buildMineTab find them ready.
     * downloader is created first because buildMineTab gives it to the mine adapter. The bottom
     * buttons are added in the order rightBottomClickEvent expects for each mode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getKeyRegistry() != null) {
            getKeyRegistry().setKeyHandler(this);
        }
        if (mineTabEnabled) {
            downloader = new EcuDataService(mContext, downloadCallback);
        }
        singleColumn = GDApplication.isHttM();
        inflater = LayoutInflater.from(mContext);
        dataManager = new EcuProgramManager(mContext);
        dataHelper = new DiagReportHandler(mContext, getKeyRegistry());
        dialog = new DialogHelper(getActivity());
        setTitle(conditionData.getTitle());
        Logger.warn("datasave", "存储数据信息 类型:" + dataType + "   类型1：字符串存储 2：文件存储  信息:" + dataInfo);
        // packageId comes from the current car info; in query mode a non-empty SoftID from
        // ConditionData replaces it.
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        packageId = carInfo.getPackageId();
        if (dataHelper.isCommandType(subType)) {
            initBottomView(new String[] {}, R.string.upload_data, R.string.btn_confirm);
            resetBottomRightVisibilityByText(getString(R.string.upload_data), false);
        } else {
            if (!TextUtils.isEmpty(conditionData.getSoftID())) {
                packageId = conditionData.getSoftID();
                Logger.warn("datasave", "从诊断信息获取的软件包ID:" + packageId);
            }
            initBottomView(new String[] {}, R.string.btn_help, R.string.add_friend_data, R.string.btn_confirm);
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
        }
        // The save record is filled with package, car, type and data info here; saveCurrentData
        // later adds the condition values.
        saveInfo = new ConditionDataInfo();
        saveInfo.setPackage_id(packageId);
        saveInfo.setSerial_number(carInfo.getSerialNo());
        saveInfo.setVin(carInfo.getVin());
        saveInfo.setBrand(carInfo.getCar_series());
        saveInfo.setModel(carInfo.getModel());
        saveInfo.setYear(carInfo.getYear());
        saveInfo.setData_type(dataType + "");
        saveInfo.setData_info(dataInfo);
        saveInfo.setFunction_type(functionType + "");
        buildViews();
        resetRightEnable(PRINT_BUTTON, false);
    }

    /**
     * Runs a query with tips turned on; used by search buttons and pull-to-refresh.
     */
    public final void submitAndWarn(ArrayList<View> views) {
        collectConditionsAndQuery(views, true);
    }

    /**
     * Tag on each edit view: type is the condition sn or one of the -10000 and -20000 sentinels,
     * title is used in "not empty" messages, and required makes blank input stop a save or query.
     */
    public class ConditionTag {
        public int type;
        public String title = "";
        public boolean required = false;

        public String getTitle() {
            return title;
        }

        public void setTitle2(String title2) {
            this.title = title2;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Fills a drop-down with value suggestions as the user types. On the local tab it asks
     * DiagReportHandler for keywords and then requeries the local list; on other tabs it runs a
     * one-condition online query (page 1, 50 items) and offers the distinct values of that
     * condition. The arrow icon is shown only when there are suggestions.
     */
    public class ConditionTextWatcher implements TextWatcher {
        public ListDropDownEditText dropDown;
        public int sn;

        public ConditionTextWatcher(int sn, ListDropDownEditText drop) {
            this.sn = sn;
            this.dropDown = drop;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (dropDown != null) {
                String input = s.toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    if (currentTab == 0) {
                        dataHelper.startKeywordQuery(packageId, functionType, sn, input, new DiagReportHandler.ResultCallback() {

                            @Override
                            public void onResult(Object obj) {
                                ArrayList<String> keywords = (ArrayList<String>) obj;
                                dropDown.setItems(keywords);
                                if (keywords.size() > 0) {
                                    Drawable image = mContext.getResources().getDrawable(R.drawable.matco_arrow_down);
                                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());// 设置边界
                                    dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                                } else {
                                    Drawable image = null;
                                    dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                                }
                                // After the suggestions are updated, the local results are
                                // requeried with all current field values, without tips.
                                collectConditionsAndQuery(localViews, false);
                            }
                        });
                    } else {
                        ArrayList<EcuInfo> autoList = new ArrayList<EcuInfo>();
                        EcuInfo ecuInfo = new EcuInfo();
                        ecuInfo.setLabel(input);
                        ecuInfo.setCode(sn);
                        autoList.add(ecuInfo);
                        dataManager.loadConditionData(getActivity(), packageId, functionType, 1, 50, autoList, new EcuProgramManager.ConditionCallback() {

                            @Override
                            public void onDataLoaded(ProgramDataResponse response) {
                                if (!isAdded()) {
                                    return;
                                }
                                if (response != null && response.getCode() == 800) {
                                    ToastUtils.showLongToast(mContext, "N800\n" + mContext.getString(R.string.onlineprograming_tip_need_buy_no_mall));
                                }
                                ArrayList<String> keywords = new ArrayList<String>();
                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    for (ConditionDataInfo e : (ArrayList<ConditionDataInfo>) (ArrayList) response.getData()) {
                                        // Each returned record gives its value for this condition;
                                        // duplicates are skipped so each suggestion appears once.
                                        String keyValue = e.getConditionInfo(sn);
                                        if (!keywords.contains(keyValue)) {
                                            keywords.add(keyValue);
                                        }
                                    }
                                    dropDown.setItems(keywords);
                                    if (keywords.size() > 0) {
                                        Drawable image = mContext.getResources().getDrawable(R.drawable.matco_arrow_down);
                                        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());// 设置边界
                                        dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                                    } else {
                                        Drawable image = null;
                                        dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                                    }
                                } else {
                                    dropDown.setItems(keywords);
                                    Drawable image = null;
                                    dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                                }
                            }
                        });
                    }
                } else {
                    // Clearing the text removes the arrow icon but keeps the previous suggestion
                    // list.
                    Drawable image = null;
                    dropDown.setCompoundDrawables(null, null, image, null);// 画在右边
                }
            }
        }
    }

    /**
     * Builds the mine page and appends it to views. It works like the online page, but its adapter
     * runs in mine mode with downloader as storage, and rows whose record is not enabled cannot be
     * checked.
     */
    public final void buildMineTab(ArrayList<View> views) {
        ScrollView mineScrollView = (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
        views.add(mineScrollView);
        mineSearchButton = (Button) mineScrollView.findViewById(R.id.btn_condition_search);
        mineSearchInput = (ClearEditText) mineScrollView.findViewById(R.id.edit_condition_input);
        mineLeftContainer = (LinearLayout) mineScrollView.findViewById(R.id.view_container_left);
        mineRightContainer = (LinearLayout) mineScrollView.findViewById(R.id.view_container_right);
        mineListView = (PullToRefreshListView) mineScrollView.findViewById(R.id.list_PullToRefreshListView);
        mineListView.setScrollView(mineScrollView);
        mineAdapter = new RecordListAdapter(mContext, mineDataList, true);
        mineAdapter.setStorage(downloader);
        mineListView.setAdapter(mineAdapter);
        mineListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadingDialog2.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
                minePage = 1;
                mineRefreshing = true;
                submitAndWarn(mineViews);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadingDialog2.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
                mineRefreshing = false;
                submitAndWarn(mineViews);
            }
        });
        mineListView.setMode(PullToRefreshBase.Mode.BOTH);
        mineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - 1;
                // Disabled records show an "invalid data" tip instead of being checked.
                if (((ConditionDataInfo) mineAdapter.getItem(position)).isEnable()) {
                    int select = mineAdapter.getCheckedPosition();
                    if (select == position) {
                        mineAdapter.clearChecks();
                    } else {
                        mineAdapter.setCheckedPosition(position);
                    }
                } else {
                    dialog.showTip(mContext.getString(R.string.invalid_data), null);
                }

            }
        });
        mineSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Logger.info("datasave", "我的数据搜索按钮");
                submitAndWarn(mineViews);
            }
        });
        mineSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mineDataList.size() > 0) {
                    String text = s.toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        filterAndShow(text, mineDataList, mineAdapter);
                    } else {
                        mineAdapter.setItems(mineDataList);
                    }
                }
            }
        });
    }

    /**
     * Returns a one-element filter array with a CharLimitFilter for the given length; setFilters
     * replaces any filters the view had before.
     */
    public final InputFilter[] createLengthFilters(int length) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new CharLimitFilter(mContext, length, "");
        return filters;
    }

    /**
     * Treats both an empty string and the selection placeholder as no input.
     */
    public final boolean isBlankInput(String text) {
        return selectHint.equals(text) || TextUtils.isEmpty(text);
    }

    /**
     * When the network is down, it closes the loading dialog, ends the refresh animation named by
     * type (17 online, 18 mine) after 500 ms and returns false. The toast is skipped when
     * isRapidRepeat reports a recent repeat within 2000 ms.
     */
    public final boolean checkNetworkOrRetry(int type) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            LoadingDialog2.dismissAll(mContext);
            messageHandler.sendEmptyMessageDelayed(type, 500);
            if (!CommonUtils.isRapidRepeat(2000, 4743)) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.network));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Save-mode buttons: 0 opens the upload page, 1 saves. For file data the save needs more than
     * 20 MB free, and when the network is available also permission 1.
     */
    public final void handleUploadAction(int pos) {
        switch (pos) {
            case 0:// 上传数据
                openUploadData();
                break;
            case 1:// 确认保存
                if (dataHelper.isFileType(dataType)) {
                    if (FileUtils2.getFreeSpaceMb() <= 20) {
                        ToastUtils.showToast(mContext, R.string.txt_less_storage_space);
                        return;
                    }
                    if (NetworkUtils.isNetworkAvailable(mContext) && !PermissionChecker.checkPermission(mContext, 1)) { // 权限不足
                        return;
                    }
                }
                saveCurrentData();
                break;
        }
    }

    /**
     * The soft keyboard is hidden when the fragment pauses so it does not stay open over the next
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        NetworkUtils.hideKeyboard(getActivity());
    }

}
