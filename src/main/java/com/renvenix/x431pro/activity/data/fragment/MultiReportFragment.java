/*
 * Shows a list of compound diagnostic reports fetched from a cloud service, beside a two-tab
 * filter pane: dates in an expandable list and vehicle series in an alpha-indexed list. Work goes
 * through request(code), then doInBackground, then onSuccess or onFailure. Code 1027 fetches page
 * 1 (refresh), 1028 fetches the current page (load more), and 108 zips the checked reports' local
 * files for sharing. Fetched pages are merged into allReports, the master list; the filters build
 * sublists for reportAdapter, and updateSeriesList and updateDateList rebuild the filter panes
 * from allReports. Checked state lives on the MultiReportInfo items themselves, so it is shared by
 * every list that holds them.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.activity.wallet.WebReportActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diagnose.ItemClickListener;
import app.cloud.service.AitReportService;
import app.car.model.MultiReportInfo;
import app.car.model.ReportListResponse;
import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import app.diag.report.ReportSection;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.diagnose.support.ini.ZipUtil;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 复合型报告列表页
 */
public class MultiReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The item click handler subtracts one from the click position before indexing reportAdapter's
     * list.
     */
    public PullToRefreshListView listView;
    public ReportAdapter reportAdapter;
    public LinearLayout bottomLayout;
    public PagerSlidingTabStripMatco tabStrip;
    public ExpandableListView expandableList;//按日期筛选的列表
    public CarDateAdapter expandableAdapter;// 按日期筛选的列表适配器
    public ListView makeListView;//按品牌筛选的列表
    public AlphaIndexAdapter makeAdapter;//按品牌筛选的列表适配器
    /**
     * The active series filter; choosing a series nulls selectedGroup, and choosing a date nulls
     * this, so at most one filter is applied at a time.
     */
    public String selectedMake;
    public String selectedGroup;
    /**
     * Selected {group, child} in the date list, with -1 meaning none; a group index with child -1
     * means the whole group is selected.
     */
    public int[] selectedPosition = {-1, -1};
    /**
     * Filled by the multi-report share branch just before request(108); doInBackground reads it
     * when building the zip.
     */
    public Collection<File> shareFiles;
    public List<MultiReportInfo> serverReports;
    /**
     * Returning true marks the group click as handled, so ExpandableListView does not run its own
     * expand or collapse for it.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // Tapping the already selected group clears the highlight and selection only; no
            // filter call is made, so the report list keeps what it last showed.
            if (selectedPosition[0] == groupPosition) {
                // Instead of collapsing
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                expandableAdapter.setSelection(-1, -1);
            } else {
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                expandableAdapter.setSelection(groupPosition, -1);
                // change to filter by the current selected group.
                selectedGroup = ((ReportSection) expandableAdapter.getGroup(groupPosition)).getTitle();
                selectedMake = null;
                makeAdapter.setSelectedPosition(-1);
                filterByDate(selectedGroup);
            }
            return true;
        }

    };
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // Re-tapping the selected child returns early without filtering again.
            if (selectedPosition[0] == groupPosition
                    && selectedPosition[1] == childPosition) {
                return false;
            }
            // Set the date selected
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;
            expandableAdapter.setSelection(groupPosition, childPosition);
            // The child entry is the date text itself, used directly as the filter string.
            selectedGroup = (String) expandableAdapter.getChild(selectedPosition[0], selectedPosition[1]);
            selectedMake = null;
            makeAdapter.setSelectedPosition(-1);
            filterByDate(selectedGroup);
            return false;
        }

    };
    /**
     * Bottom-bar handler: position 0 shares the checked reports and position 1 loads the next
     * page.
     */
    public ItemClickListener bottomMenuListener = new ItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            // Counts checks only in the list the adapter currently shows, which can be a filtered
            // sublist of allReports.
            int selectedNums = reportAdapter.getCheckedCount();
            switch (position) {
                case 0:
                    // 分享
                    if (selectedNums == 0) {
                        ToastUtils.show(getActivity(), R.string.toast_need_one_report);
                        return;
                    } else if (selectedNums == 1) {
                        // The loop keeps the last checked index; because exactly one item is
                        // checked here, that is the selected report.
                        int i = 0;
                        //只有一个报告，不需要打包，直接分享
                        for (int m = 0; m < reportAdapter.getReports().size(); m++) {//获取到选择的实体
                            if (reportAdapter.getReports().get(m).isCheck() == true) {
                                i = m;
                            }
                        }
                        Intent shareIntent = new Intent();
                        Bundle bundleShare = new Bundle();
                        // A single report is shared by its report URL with the link flag, not as a
                        // zipped file.
                        bundleShare.putString("FilePath", reportAdapter.getReports().get(i).getReport_url());
                        // 分享包含分享链接
                        bundleShare.putBoolean("isContainLink", true);
                        shareIntent.putExtras(bundleShare);
                        shareIntent.setClass(getActivity(), ShareActivity.class);
                        getActivity().startActivity(shareIntent);
                    } else {
                        // Two or more checked: each checked report is resolved to a local text
                        // file named series plus date string plus ".txt", reports without a URL
                        // are skipped, and only files that exist are queued for the zip.
                        LoadingDialogUtil.showSilently(mContext);
                        //壓縮多個文件并發送
                        shareFiles = new ArrayList<File>();
                        //获取选中的项目
                        serverReports = filterChecked(reportAdapter.getReports());
                        for (int k = 0; k < serverReports.size(); k++) {
                            if (serverReports.get(k).getReport_url() == null) {
                                continue;
                            }
                            File f = AppUtils.getLocalFile(serverReports.get(k).getReport_url(),
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/renvenix/File/",
                                    serverReports.get(k).getVehicle_series() + serverReports.get(k).getRec_date_str() + ".txt");
                            if (f.exists()) {
                                shareFiles.add(f);
                            }
                        }
                        // 打包分享
                        request(108, false);
                    }
                    break;
                case 1:
                    //加载更多
                    LoadingDialogUtil.showSilently(mContext);
                    // Asks for the page number held in page, which onSuccess recomputes after each
                    // merge.
                    request(1028);
                    break;
            }
        }
    };
    /**
     * Master list of fetched reports; mergeReports treats it as ordered by rec_date from newest to
     * oldest, appending older items and prepending newer ones.
     */
    public List<MultiReportInfo> allReports = new ArrayList<MultiReportInfo>();
    /**
     * Set by pull-to-refresh; mergeReports reads it to decide whether to show the "latest data"
     * toast when a refresh brings nothing new.
     */
    public boolean refreshing = false;
    /**
     * Next page to request, recomputed as allReports.size() / 10 + 1 after each successful fetch.
     */
    public int page = 1;
    public ViewPager pager = null;
    public ArrayList<View> pageViews = new ArrayList<View>();
    public TitledPagerAdapter pagerAdapter = null;
    /**
     * Passed to CarDateAdapter's constructor and later cleared and refilled in place by
     * updateDateList.
     */
    public List<String> dateList = new ArrayList<String>();//日期表
    /**
     * Last seen user id; it starts null, so the first hasUserChanged call reports a change.
     */
    public String userId;

    public MultiReportFragment() {

    }

    /**
     * Unchecks every held report, then merges the new page: returns 0 normally, -1 when a
     * load-more brings nothing older, and -2 when a pull-to-refresh brings nothing newer; callers
     * here ignore the value.
     */
    public final int mergeReports(List<MultiReportInfo> reports, boolean loadMore) {

        if (allReports != null && !allReports.isEmpty()) {
            //将所有实体选中状态恢复
            for (int i = 0; i < allReports.size(); i++) {
                allReports.get(i).setCheck(false);
            }
        }
        if (reports == null) {
            return 0;
        }
        // With nothing held yet, the incoming list object itself becomes allReports.
        if (allReports.size() == 0) {
            //dont need to care loadMore & refreshing
            allReports = reports;
        } else {
            // Load more skips leading items until the first one older than the last held report,
            // then appends it and every later item unchecked; e.g. last held 100 and incoming 120,
            // 100, 90, 80 appends 90 and 80.
            if (loadMore) {
                MultiReportInfo lastItem = allReports.get(allReports.size() - 1);
                long lastTime = lastItem.getRec_date();
                boolean flag = false;
                for (int i = 0; i < reports.size(); i++) {
                    if (flag) {
                        allReports.add(reports.get(i));
                    } else {
                        if (reports.get(i).getRec_date() < lastTime) {
                            allReports.add(reports.get(i));
                            flag = true;
                        }
                    }
                }
                if (!flag) {
                    ToastUtils.showLong(mContext, R.string.no_more_data);
                    return -1;
                }
            } else {
                // Refresh walks the incoming list from its end; once an item is newer than the
                // first held report, it and all items before it are inserted at index 0 in their
                // incoming order. With first held 100 and incoming 130, 110, 100, 90, the result
                // starts 130, 110, 100.
                MultiReportInfo firstItem = allReports.get(0);
                long firstTime = firstItem.getRec_date();
                boolean flag = false;
                for (int i = reports.size() - 1; i >= 0; i--) {
                    if (flag) {
                        allReports.add(0, reports.get(i));
                    } else {
                        if (reports.get(i).getRec_date() > firstTime) {
                            allReports.add(0, reports.get(i));
                            flag = true;
                        }
                    }
                }
                // When no newer item arrives, the toast and -2 apply only while refreshing is set;
                // otherwise 0 is returned.
                if (!flag) {
                    if (refreshing) {
                        ToastUtils.showLong(mContext, R.string.is_the_latest_data);
                        return -2;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sets up the tab strip first, because initLists binds the ViewPager to tabStrip; then builds
     * the report list, the bottom bar and the list listeners.
     */
    public final void initViews(View view) {
        tabStrip = (PagerSlidingTabStripMatco) view.findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.selectTab(0x00);
        tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabTextSizeAndPadding(NetworkUtils.getDimension(mContext, R.dimen.sp_18),
                NetworkUtils.getDimension(mContext, R.dimen.tab_item_padding));
        // Styling differs by product variant: a different strip style and colors for each of the
        // two checked variants, and only a text color otherwise.
        if (GDApplication.isThrottle()) {
            tabStrip.setStyle(1);
            tabStrip.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
            tabStrip.setTabBackground(AppUtils.getAttrResourceId(getActivity(), R.attr.tab_item_bg_color));
        } else if (GDApplication.isPadxPro()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);
            mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
        } else {
            tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        }
        initLists(view);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.btn_share, com.artifex.mupdflib.R.string.more);

        // Boolean.parseBoolean is false for null or any text other than "true" ignoring case, so
        // share stays visible only when the setting is exactly true.
        if (!Boolean.parseBoolean(GDApplication.getEnableShare())) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), false);
        }

        reportAdapter = new ReportAdapter();
        listView.setAdapter(reportAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), WebReportActivity.class);
                intent.putExtra("title", getString(R.string.complex_report));

                // The index refers to reportAdapter's current list, so under a filter it opens the
                // filtered report at that row.
                intent.putExtra("urlkey", reportAdapter.getReports().get(position - 1).getReport_url());
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh always fetches page 1; mergeReports then keeps only the reports
                // newer than the newest one held.
                refreshing = true;
                request(1027);
            }


        });
        // Pulling works only from the top; older pages come from the bottom-bar more button.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Returns a new list of the non-null checked items, or an empty list when the adapter reports
     * no checks.
     */
    public final List<MultiReportInfo> filterChecked(List<MultiReportInfo> reports) {
        List<MultiReportInfo> CheckedReports = new ArrayList<MultiReportInfo>();
        if (reportAdapter.getCheckedCount() != 0) {
            for (int i = 0; i < reports.size(); i++) {
                if (reports.get(i) == null) {
                    continue;
                }
                if (reports.get(i).isCheck() == true) {
                    CheckedReports.add(reports.get(i));
                }
            }
        }
        return CheckedReports;
    }

    /**
     * Page 0 is the date list and page 1 the series list; onPageSelected depends on this order,
     * and the tab titles are given in the same order.
     */
    public final void initLists(View view) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_history_date_list, null));
        pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));

        pagerAdapter = new TitledPagerAdapter(pageViews,
                getActivity().getString(R.string.onekeyfeedback_car_date),
                getActivity().getString(R.string.car_make));
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.selectTab(0);

        expandableAdapter = new CarDateAdapter(getActivity(), dateList);
        // The inflated root views are cast directly, so each layout's root must be an
        // ExpandableListView and a ListView respectively.
        expandableList = (ExpandableListView) pageViews.get(0);
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupClickListener(groupClickListener);
        makeAdapter = new AlphaIndexAdapter(getActivity());
        expandableAdapter.attachTo(expandableList);
        makeListView = (ListView) pageViews.get(1);
        makeListView.setAdapter(makeAdapter);
        makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String make = (String) makeAdapter.getItem(position);
                // A null entry or the series already selected is ignored; otherwise the date
                // selection is cleared and the list is filtered by series.
                if (make != null && !make.equals(selectedMake)) {
                    selectedMake = make;
                    selectedGroup = null;
                    //change current selected make
                    makeAdapter.setSelectedPosition(position);
                    //reset select position in expandable list
                    expandableAdapter.setSelection(-1, -1);
                    selectedPosition[0] = -1;
                    selectedPosition[1] = -1;
                    filterBySeries(make);
                }
            }
        });

        if (GDApplication.isThrottle()) {
            expandableList.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
            expandableList.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
            expandableList.setDividerHeight(2);

            makeListView.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
            makeListView.setDivider(getActivity().getResources().getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
            makeListView.setDividerHeight(2);
        }

        // Fills the series pane from allReports, which is still empty when this runs from
        // onActivityCreated.
        updateSeriesList();
    }

    /**
     * Runs off the UI thread; the result reaches onSuccess under the same request code.
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 1027: // refresh
                // Always page 1 with a page size of 10.
                return new AitReportService(mContext).getMultiReportList("", "", 1, 10, 0, 0);
            case 1028: // load more
                return new AitReportService(mContext).getMultiReportList("", "", page, 10, 0, 0);
            case 108: // zip the shared reports
                try {
                    // Zips the queued files into SHARE_REPORT.zip in the app data folder; an
                    // IOException yields false instead of throwing.
                    ZipUtil.zipFiles(shareFiles, new File(PathUtils.getAppDataPath() + "/SHARE_REPORT.zip"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            default:
                return super.doInBackground(requestCode);
        }
    }

    /**
     * Keeps reports whose series contains the given text, so a selected series also matches longer
     * series names that contain it; reports with an empty series are skipped.
     */
    public final void filterBySeries(String series) {
        List<MultiReportInfo> reports = new ArrayList<MultiReportInfo>();
        for (int i = 0; i < allReports.size(); i++) {
            if (TextUtils.isEmpty(allReports.get(i).getVehicle_series())) {
                continue;
            }
            if (allReports.get(i).getVehicle_series().contains(series)) {
                reports.add(allReports.get(i));
            }
        }
        reportAdapter.setReports(reports);
    }

    /**
     * Substring match on the report's date string, so a group title and a child date both work as
     * filters.
     */
    public final void filterByDate(String date) {
        List<MultiReportInfo> reports = new ArrayList<MultiReportInfo>();
        for (int i = 0; i < allReports.size(); i++) {
            if (allReports.get(i).getRec_date_str().contains(date)) {
                reports.add(allReports.get(i));
            }
        }
        reportAdapter.setReports(reports);
    }

    /**
     * Removes duplicate series through a HashSet, which gives no fixed order; it also clears the
     * series selection and sets selectedMake to an empty string.
     */
    public final void updateSeriesList() {
        ArrayList<String> series = new ArrayList<String>();
        for (int i = 0; i < allReports.size(); i++) {
            series.add(allReports.get(i).getVehicle_series());
        }
        //去除重复内容
        HashSet<String> hashSet = new HashSet<String>(series);
        series.clear();
        series.addAll(hashSet);
        makeAdapter.setSelectedPosition(-1);
        selectedMake = "";
        makeAdapter.setItems(series);
    }

    /**
     * Adds one entry per report, so dates repeat when several reports share one; grouping them is
     * left to CarDateAdapter.setDates.
     */
    public final void updateDateList() {
        selectedPosition[0] = -1;
        selectedPosition[1] = -1;
        expandableAdapter.setSelection(-1, -1);
        dateList.clear();
        for (int i = 0; i < allReports.size(); i++) {
            dateList.add(allReports.get(i).getRec_date_str());
        }
        expandableAdapter.setDates(dateList);
    }

    /**
     * Updates the cached id when it differs, so a second call right after a change returns false.
     */
    public final boolean hasUserChanged() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(mContext);
        String currentUserId = preferenceStore.getString("user_id");
        if (currentUserId.equals(userId)) {
            return false;
        } else {
            userId = currentUserId;
            return true;
        }
    }

    /**
     * On a user switch, drops all held reports, empties both filter panes and refetches from page
     * 1.
     */
    public final void refreshIfUserChanged() {
        // clean all data and request data again.
        if (hasUserChanged()) {
            page = 1;
            allReports.clear();
            reportAdapter.setReports(allReports);
            updateSeriesList();
            updateDateList();
            request(1027);
            LoadingDialogUtil.showSilently(mContext);
        }
    }

    /**
     * Views are wired here rather than in onCreateFragmentView, after mContentView exists; then
     * the title menu is added and the first refresh starts with a loading dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(mContentView);
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_menu_view_report, null);
        textView.setText(R.string.create_multi_report);
        textView.setOnClickListener(this);
        setTitleRightMenu(textView);

        allReports.clear();
        // The adapter is given the same list object as allReports, so later in-place changes to
        // allReports show up after notifyDataSetChanged.
        reportAdapter.setReports(allReports);
        request(1027);//获取复合型报告
        LoadingDialogUtil.showSilently(mContext);
    }

    @Override
    public void onClick(View view) {
        // Only a click whose view id is tv_view_report opens the create screen; the title menu is
        // hidden and onResume shows it again.
        if (view.getId() == R.id.tv_view_report) {
            replaceFragment(CreateMultiReportFragment.class.getName(), bundle, true);
            resetRightTitleMenuVisible(false);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_report, container, false);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object msg) {
        // Results that arrive after the view is gone or hidden are dropped before any dialog or
        // refresh state is touched.
        if (mContentView == null || !isVisible()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        listView.onRefreshComplete();
        super.onFailure(requestCode, errorCode, msg);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Switching tabs clears both filters, clears the highlight on the page being shown and
     * displays every held report; selectedPosition is left unchanged.
     */
    @Override
    public void onPageSelected(int arg0) {
        selectedMake = null;
        selectedGroup = null;
        if (arg0 == 0) {
            expandableAdapter.setSelection(-1, -1);
        } else {
            makeAdapter.setSelectedPosition(-1);
        }
        reportAdapter.setReports(allReports);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetRightTitleMenuVisible(true);
        // Because userId starts null, the first resume counts as a user change and issues its own
        // refresh besides the one from onActivityCreated.
        refreshIfUserChanged();
        listView.requestFocus();
        expandableList.requestFocus();
        makeListView.requestFocus();
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // Ignores results that arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestCode) {
            case 1027:
                ReportListResponse refreshResponse = (ReportListResponse) data;
                if (refreshResponse != null && refreshResponse.getData() != null && refreshResponse.getData().getReport_list() != null) {
                    mergeReports(refreshResponse.getData().getReport_list(), false);
                    // Integer division gives the next page: with 10 reports it is 2, and with 15
                    // it is still 2, so page 2 is fetched again and mergeReports keeps only the
                    // items older than the last held one.
                    page = allReports.size() / 10 + 1;
                    Logger.info("MultiReport", "获取小车新报告:" + allReports.size());
                    // Shows the full list again and resets both filter panes, so any active filter
                    // highlight is cleared.
                    reportAdapter.setReports(allReports);
                    updateSeriesList();
                    updateDateList();
                }
                // Ends the pull animation even when the response carried no list.
                listView.onRefreshComplete();
                updateShareButtons();
                break;
            case 1028:
                listView.onRefreshComplete();
                ReportListResponse loadMoreResponse = (ReportListResponse) data;
                if (loadMoreResponse != null && loadMoreResponse.getData() != null && loadMoreResponse.getData().getReport_list() != null) {
                    mergeReports(loadMoreResponse.getData().getReport_list(), true);
                    page = allReports.size() / 10 + 1;
                    reportAdapter.setReports(allReports);
                    updateSeriesList();
                    updateDateList();
                } else if (allReports.size() > 0) {
                    ToastUtils.showLong(mContext, R.string.no_more_data);
                }
                break;
            case 108:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Opens the share screen on the zip built under code 108.
                bundle.putString("FilePath", PathUtils.getAppDataPath() + "/SHARE_REPORT.zip");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                super.onSuccess(requestCode, data);
                break;
        }
    }

    /**
     * Disables share and more while nothing is loaded; it runs only after a refresh result.
     */
    public final void updateShareButtons() {
        if (allReports.size() == 0) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), false);
        } else {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), true);
        }
    }

    /**
     * Holds the list it is given rather than a copy, and the checks it toggles are stored on the
     * MultiReportInfo items themselves.
     */
    public class ReportAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        /**
         * Reused across getView calls; each call reassigns it before use.
         */
        public ViewHolder holder;
        public List<MultiReportInfo> reports;

        public ReportAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        public List<MultiReportInfo> getReports() {
            return reports;
        }

        public void setReports(List<MultiReportInfo> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }

        /**
         * 根据list中的内容判断是否选中
         */
        public final boolean isItemChecked(int position) {
            // A null or empty list reads as unchecked.
            if (reports != null && reports.size() > 0) {
                return reports.get(position).isCheck();
            }
            return false;
        }

        public int getCheckedCount() {
            int count = 0;
            // Counts only the list currently shown, so checked reports hidden by a filter are not
            // counted.
            for (int i = 0; i < reports.size(); i++) {
                if (reports.get(i).isCheck()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return null != reports ? reports.size() : 0;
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
            // A new row inflates its views once and stores the holder as the view tag; a recycled
            // row reads the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.mine_multi_report_list_item, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_remote_diagnose_time);
                holder.brandText = (TextView) convertView.findViewById(R.id.tv_remote_history_brand);
                holder.vinText = (TextView) convertView.findViewById(R.id.tv_remote_diagnose_vin);
                holder.yearText = (TextView) convertView.findViewById(R.id.tv_remote_diagnose_year);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
                holder.checkBoxArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mine_remote_report_item);
                if (GDApplication.isPadxPro()) {
                    holder.checkBox.setBackgroundResource(AppUtils.getAttrResourceId(MultiReportFragment.this.getActivity(), R.attr.common_checkbox_type2));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                holder.itemLayout.setBackground(mContext.getResources().getDrawable(
                        AppUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background)));
                holder.tipsText.setBackground(mContext.getResources().getDrawable(
                        AppUtils.getAttrResourceId(mContext, R.attr.diagnoseListViewTitleBackground)));
                holder.tipsText.setTextSize(22);
            } else {
                if (AppUtils.isDarkTheme(mContext)) {
                    holder.itemLayout.setBackgroundResource(AppUtils.getAttrResourceId(mContext, R.attr.diagnoseItemBackground));
                    // Picks the third child of the background's state list for the header strip on
                    // dark themes.
                    StateListDrawable drawable = (StateListDrawable) mContext.getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background));
                    drawable.selectDrawable(2);
                    holder.tipsText.setBackground(drawable.getCurrent());
                }
            }

            MultiReportInfo item = (MultiReportInfo) getItem(position);
            // Only the first row shows the header, which gives the number of reports in the
            // current list.
            if (position == 0) {
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.tipsText.setText(mContext.getString(R.string.report_tip_title, reports.size() + ""));
            } else {
                holder.tipsText.setVisibility(View.GONE);
            }

            if (item != null) {
                holder.brandText.setText(item.getVehicle_series());
                try {
                    holder.dateText.setText(item.getRec_date_str());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.vinText.setText(item.getVin());
                holder.yearText.setText(item.getModel_years());
            }
            // One variant shows the check through the activated state; the others swap the
            // checkbox background drawable.
            if (GDApplication.isPadxPro()) {
                holder.checkBox.setActivated(isItemChecked(position));
            } else {
                holder.checkBox.setBackgroundResource(isItemChecked(position) ?
                        AppUtils.getAttrResourceId(MultiReportFragment.this.getActivity(), R.attr.matco_check_box_checked) : R.drawable.matco_check_box_normal);
            }
            // Tapping the checkbox area flips the item's check and redraws the list, while tapping
            // elsewhere on the row opens the report.
            holder.checkBoxArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item != null) {
                        item.setCheck(item.isCheck() ? false : true);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, stored as that row's tag.
         */
        public class ViewHolder {
            public TextView dateText;
            public TextView brandText;
            public TextView vinText;
            public TextView yearText;
            public ImageView checkBox;
            public RelativeLayout checkBoxArea;
            public TextView tipsText;
            public RelativeLayout itemLayout;
        }
    }

}
