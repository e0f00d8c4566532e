/*
 * Shows saved report files in a list beside a two-page pager whose pages filter the list by date
 * or by vehicle make, with bottom buttons to select, rename, share and delete. Each resume shows a
 * loading dialog and runs background request 2109022; its result replaces allReports. refreshList
 * then applies whichever of selectedMake or selectedDate is set, rebuilds both indexes and updates
 * the select/unselect label. Check marks are stored on the ReportData2 objects themselves, so they
 * survive filtering, and the adapter posts to handler after each toggle so the bottom label
 * follows the visible list. Sharing several reports first zips them in background request 100.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.mine.ReadReportFragmentNew;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import app.diag.report.ReportSection;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.common.pro.check.AccountHelper;
import app.diagnose.ItemClickListener;
import app.net.DataCallback;
import app.diag.model.ReportData2;
import app.share2.ShareReportAction;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 诊断记录
 */
public class AdasReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultHandler {
    public PagerSlidingTabStripMatco tabStrip;
    public ExpandableListView carList;
    public CarDateAdapter carAdapter;
    public ListView makeList;
    public AlphaIndexAdapter makeAdapter;
    /**
     * At most one of these is meant to be set: refreshList filters by make when only selectedMake
     * is non-null, by date when only selectedDate is non-null, and shows every report when both
     * are null or both are set.
     */
    public String selectedDate, selectedMake;
    public ViewPager pager = null;
    public ArrayList<View> pages = new ArrayList<View>();
    public TitledPagerAdapter pagerAdapter = null;
    public List<String> dates = new ArrayList<String>();
    public LinearLayout bottomLayout;
    /**
     * allReports holds the latest query result and is the source for every filter. filteredReports
     * is scratch space that rename, share and delete reuse for the checked entries of the
     * adapter's current list.
     */
    public List<ReportData2> allReports, filteredReports;
    public PullToRefreshListView listView;
    public ArrayList<String> carTypes;
    public ReportAdapter adapter;
    public List<Integer> types;
    /**
     * These query arguments go unchanged to queryMergedReports; nothing in this fragment changes
     * them from -1 and empty strings.
     */
    public int queryIndex = -1;
    public String queryName = "", queryBrand = "", queryModel = "", queryYear = "";
    public String baseDir;
    public String pdfPath;
    /**
     * shareFiles is filled by the share button just before request 100. shareZipPath holds either
     * a single report's path or the generated zip path, and onSuccess case 100 reads it.
     */
    public Collection<File> shareFiles;
    public String shareZipPath;
    /**
     * Set in onAttach when the host activity implements CallbackRegistry; otherwise it stays null
     * and onActivityCreated skips registration.
     */
    public CallbackRegistry parentCallback = null;
    // 保存选中的分组和子项位置
    public int[] selectedPosition = new int[] { -1, -1 };
    // 根据列表勾选状态切换底部全选/反选按钮文字
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment is detached, when getString would throw, so
            // they are dropped.
            if (!isAdded())
                return;
            switch (msg.what) {
            case 0:
                // arg1 comes from the check-area click in ReportAdapter: 0 relabels the first
                // button from unselect to select, and 1 (every row of the adapter's list checked)
                // relabels it from select to unselect.
                if (msg.arg1 == 0) {
                    resetBottomRightViewTextByStrId(bottomLayout,
                            getString(R.string.common_unselect), getString(R.string.common_select));
                } else {
                    resetBottomRightViewTextByStrId(bottomLayout,
                            getString(R.string.common_select), getString(R.string.common_unselect));
                }
                break;
            default:
                break;
            }
        }
    };
    /**
     * With weights 6 and 25, the index background gets 6/31 of the row width and the list 25/31.
     * In multi-window mode the index weight doubles to 12, giving 12/37 against 25/37.
     * adjustLayoutForWindow picks one pair.
     */
    public android.widget.LinearLayout.LayoutParams indexBgParams = new android.widget.LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
    public android.widget.LinearLayout.LayoutParams listParams = new android.widget.LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT, 25);

    public android.widget.LinearLayout.LayoutParams indexBgMultiWindowParams = new android.widget.LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT, 12);

    public android.widget.LinearLayout.LayoutParams listMultiWindowParams = new android.widget.LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT, 25);
    
    @Override
    public long getRequestId() {
        return 0L;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_report, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The report query receives this list as its type filter; it holds the single value 7.
        types = new ArrayList<Integer>();
        types.add(7);
        baseDir = PathUtils.getReportPath() + "/";
        adjustIndexBackgroundWeight(mContentView);
        initTabs(mContentView);

        // Registers this fragment so the host forwards activity results to onActivityResult2. It
        // depends on onAttach having stored a CallbackRegistry first.
        if (parentCallback != null) {
            parentCallback.setResultHandler(this);
        }
        // isMultiWindow is inherited; onMultiWindowChange applies the same layout switch whenever
        // the mode changes later.
        if(isMultiWindow){
            adjustLayoutForWindow();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The try/catch only logs a failed cast. A non-matching activity leaves parentCallback
        // null.
        if (activity instanceof CallbackRegistry) {
            try {
                parentCallback = (CallbackRegistry) activity;
            } catch (Exception e) {
                Logger.error("reportlog", "infaceFragmentParent Error:" + e.toString());
            }
        } else {
            Logger.error("reportlog", " infaceFragmentParent Error  not:");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list matches the report files each time the fragment
        // returns to the foreground, including after the PDF viewer closes.
        loadReports();
    }

    public final void loadReports() {
        // The silent loading dialog stays up until onSuccess case 2109022 dismisses it.
        LoadingDialogUtil.showSilently(mContext);
        // The id routes the work to the 2109022 branch of doInBackground and its result to the
        // matching branch of onSuccess.
        request(2109022, false);
    }

    /**
     * Only on large screens: sets the index background weight to 8 by editing its existing layout
     * params in place. If adjustLayoutForWindow runs afterwards, it replaces those params with the
     * 6 or 12 weight objects.
     */
    public final void adjustIndexBackgroundWeight(View container) {
        if (!AppUtils.isLargeScreen(getActivity()))
            return;

        View indexBgView = container.findViewById(R.id.view_index_bg);
        if (indexBgView == null)
            return;
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) indexBgView
                .getLayoutParams();
        layoutParams.weight = 8;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Returns the checked, non-null entries of the given list in their original order. The
     * zero-count shortcut reads the adapter's current list, not the argument.
     */
    public final List<ReportData2> collectCheckedReports(List<ReportData2> allReports) {
        List<ReportData2> checkedReports = new ArrayList<ReportData2>();
        // 如果勾选数量为0直接返回空的集合
        if (adapter.getCheckedCount() == 0) {
            return checkedReports;
        }
        for (int i = 0; i < allReports.size(); i++) {
            if (allReports.get(i) != null && allReports.get(i).isCheck()) {
                checkedReports.add(allReports.get(i));
            }
        }
        return checkedReports;
    }

    /**
     * 初始化所有控件
     */
    public final void initTabs(View container) {

        // The strip is styled here, before initListsAndPager binds it to the pager.
        tabStrip = (PagerSlidingTabStripMatco) container.findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        tabStrip.setCurrentTab(0);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabTextSizeAndPadding(
                NetworkUtils.getDimensionPixel(mContext, R.dimen.sp_18),
                NetworkUtils.getDimensionPixel(mContext,
                        R.dimen.tab_item_padding));
        if (GDApplication.isThrottle()) {
            tabStrip.setStyle(1);
            tabStrip.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
            tabStrip.setTabBackground(AppUtils.getAttrResourceId(
                    getActivity(), R.attr.tab_item_bg_color));
        } else if (GDApplication.isPadxPro()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);
            // Only this branch also recolors the index background view, using mContentView.
            mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(
                    mContext.getResources().getColor(R.color.color_242424));
        } else {
            tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(),
                    R.attr.matco_text_color));
        }

        // The pager and index lists are built before the report list. The adapter then receives
        // allReports, which is still null on first creation; getCount treats null as zero rows
        // until the first load completes.
        initListsAndPager(container);
        listView = (PullToRefreshListView) container.findViewById(R.id.listView);
        bottomLayout = (LinearLayout) container.findViewById(R.id.bottom_layout);
        // Needs bottomLayout assigned on the line above, because the menu is built into it.
        setupBottomMenu();
        adapter = new ReportAdapter(allReports, handler);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁止刷新和加载
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap within 700 ms of the previous one under the key passed here is ignored.
                if (CommonUtils.isRapidRepeat(700L, 41217))
                    return;
                List<ReportData2> reports = adapter.getReports();
                // The tapped row is read at position - 1 of the adapter's current list, which may
                // be filtered.
                String remoteReportURL = reports.get(position - 1).getStrRemoteReportURL();
                String pdfFullPath = adapter.getReports().get(position - 1).getPdfFileName();
                // A report whose file no longer exists only shows a toast.
                if (!new File(pdfFullPath).exists()) {
                    ToastUtils.showMessage(getActivity(), R.string.report_file_unexists);
                    return;
                }
                // PDFs open in PdfSearchActivity through the activity, with request code 4372; the
                // host hands that result back to onActivityResult2. Any other extension opens
                // ReadReportFragmentNew instead.
                if (pdfFullPath.endsWith(".pdf")) {
                    Intent it = new Intent(mContext, PdfSearchActivity.class);
                    it.putExtra("file_path", pdfFullPath);
                    // The merge directory extra is added only when PDF merging is enabled.
                    if (GDApplication.isMergePdfReport()) {
                        it.putExtra("add_pdf_path", MerginPdfReportFragment.REPORT_DIR);
                    }
                    it.putExtra("docType", 3);
                    it.putExtra("remoteReportURL", remoteReportURL);
                    it.putExtra("isShowBtn", true);
                    it.putExtra("isUsePDFView", true);
                    getActivity().startActivityForResult(it, 4372);
                } else {
                    replaceFragment(ReadReportFragmentNew.class.getName(), bundle);
                }
            }
        });
    }

    public final void initListsAndPager(View container) {
        // -1 in both slots means no date group and no child is highlighted.
        selectedPosition[0] = selectedPosition[1] = -1;
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        pages = new ArrayList<View>();
        // Page 0 is the date tree and page 1 the make list. The casts to ExpandableListView and
        // ListView below depend on this order and on each layout's root view.
        pages.add(mInflater.inflate(R.layout.item_history_date_list, null));
        pages.add(mInflater.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new TitledPagerAdapter(pages, getActivity().getString(R.string.onekeyfeedback_car_date),
                getActivity().getString(R.string.car_make));

        pager = (ViewPager) container.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.setCurrentTab(0);

        // carAdapter is given the dates field itself, which refreshDates later clears and refills.
        carAdapter = new CarDateAdapter(AdasReportFragment.this.getActivity(), dates);
        carList = (ExpandableListView) pages.get(0);
        carAdapter.attachListView(carList);
        carList.setGroupIndicator(null);
        carList.setAdapter(carAdapter);
        carList.setOnChildClickListener(childClickListener);
        carList.setOnGroupClickListener(groupClickListener);
        makeAdapter = new AlphaIndexAdapter(getActivity());
        makeList = (ListView) pages.get(1);
        makeList.setAdapter(makeAdapter);
        makeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String brand = (String) makeAdapter.getItem(position);

                // Tapping the already selected make does nothing. A new make clears selectedDate,
                // because refreshList treats both being set as no filter at all.
                if (!brand.equals(selectedMake)) {
                    selectedMake = brand;
                    selectedDate = null;
                    makeAdapter.setSelectedPosition(position);
                    filterByMake(selectedMake);
                }
            }
        });

        // Only colors and dividers change here; behaviour is the same in every build.
        if (GDApplication.isThrottle()) {
            carList.setBackgroundColor(AppUtils.getAttrColor(
                    getActivity(), R.attr.ai_left_bg_color));
            carList.setDivider(getActivity().getResources().getDrawable(
                    AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
            carList.setDividerHeight(2);
            makeList.setBackgroundColor(AppUtils.getAttrColor(
                    getActivity(), R.attr.ai_left_bg_color));
            makeList.setDivider(getActivity().getResources().getDrawable(
                    AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
            makeList.setDividerHeight(2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Switching pages drops both filters and clears the highlight on the page just shown. It
        // then shows every report with isAll false, so no stored selection is re-synced.
        selectedMake = null;
        selectedDate = null;

        if (position == 0) {
            carAdapter.setSelectedPosition(-1, -1);
        } else {
            makeAdapter.setSelectedPosition(-1);
        }
        refreshList(false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Falls back to false for ids that set nothing else.
        Object obj = false;
        switch (id) {
        case 2109022:
            List<ReportData2> result = ReportHistoryUtils.queryMergedReports(mContext, types, queryIndex, queryName,
                    queryBrand, queryModel, queryYear, true);
            // A null result keeps the previous list, except on the first load when allReports is
            // still null. For example, a list of 5 followed by a null result still shows 5.
            if (allReports == null || result != null) {
                allReports = result;
            }
            // The list is also returned, although onSuccess reads allReports directly.
            obj = allReports;
            break;
        case 100:
            try {
                // 压缩包取名：SHARE_REPORT+时间 或固定名称
                if (GDApplication.isMaxlite()) {
                    shareZipPath = PathUtils.getShareRootPath()
                            + "/SHARE_REPORT" + System.currentTimeMillis()
                            + ".zip";
                } else {
                    shareZipPath = PathUtils.getReportPath() +
                            "/SHARE_REPORT_PDF.zip";
                }
                // Zips the existing files gathered by the share button into shareZipPath; an
                // IOException makes the result false.
                ZipUtil.zipFiles(shareFiles, new File(shareZipPath));
                obj = true;
            } catch (IOException e) {
                obj = false;
                e.printStackTrace();
            }
            break;
        default:
            // Other ids are handled by the base class.
            obj = super.doInBackground(id);
            break;
        }

        return obj;
    }

    @Override
    public void onSuccess(int id, Object result) {
        // Results for a detached fragment are ignored, since every branch below uses views or
        // getString.
        if (!isAdded())
            return;
        switch (id) {
        case 2109022:
            LoadingDialogUtil.dismissAll(mContext);
            // isAll true lets refreshList replace a stored make or date with whatever the rebuilt
            // index now reports as selected.
            refreshList(true);
            listView.requestFocus();
            carList.requestFocus();
            makeList.requestFocus();
            // Buttons are found by their current label. Both select and unselect are listed
            // because the first button may show either.
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_select), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_unselect), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_del), true);
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_rename), true);
            break;
        case 100:
            // Dismisses the dialog shown when the share button started zipping, then shares the
            // zip.
            LoadingDialogUtil.dismissAll(getActivity());
            shareReport(shareZipPath);
            break;
        default:
            super.onSuccess(id, result);
            break;
        }
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {
    }

    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Tapping the highlighted group again clears only the highlight and selectedPosition;
            // selectedDate and the shown list keep their current filter.
            if (selectedPosition[0] == groupPosition) {
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                carAdapter.setSelectedPosition(-1, -1);
            } else {
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                carAdapter.setSelectedPosition(groupPosition, -1);
                // The group's title becomes the substring filter, in the same way a child's date
                // string does below.
                selectedDate = ((ReportSection) (carAdapter.getGroup(groupPosition))).getTitle();
                selectedMake = null;
                filterByDate(selectedDate);
            }

            // Returning true marks the click as handled, so ExpandableListView does not expand or
            // collapse the group itself.
            return true;
        }
    };

    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;
            carAdapter.setSelectedPosition(groupPosition, childPosition);
            selectedDate = (String) (carAdapter.getChild(groupPosition, childPosition));
            selectedMake = null;
            filterByDate(selectedDate);
            // Returning false leaves the click to the list's default handling as well.
            return false;
        }

    };

    /**
     * Keeps reports whose car type contains the value, ignoring case. For example, a value of
     * "bmw" matches a type of "Bmw X5" because both sides are upper-cased first. An empty type or
     * empty value never matches.
     */
    public final void filterByMake(String value) {
        List<ReportData2> results = new ArrayList<ReportData2>();

        for (int i = 0; i < allReports.size(); i++) {
            if (!StringUtils2.isEmpty(allReports.get(i).getStrcarType())
                    && !StringUtils2.isEmpty(value)
                    && allReports.get(i).getStrcarType().toUpperCase()
                            .contains(value.toUpperCase())) {
                results.add(allReports.get(i));
            }
        }
        // Only the adapter's list changes; allReports stays complete for the other filters and the
        // indexes.
        adapter.setReports(results);
        // 列表反选
        if (collectCheckedReports(results).size() == results.size() && results.size() != 0) {
            resetBottomRightViewTextByStrId(bottomLayout,
                    getString(R.string.common_select), getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout,
                    getString(R.string.common_unselect), getString(R.string.common_select));
        }
    }

    /**
     * Case-sensitive substring match on each report's time string. Unlike filterByMake there is no
     * empty check, so an empty value matches every report.
     */
    public final void filterByDate(String value) {
        List<ReportData2> results = new ArrayList<ReportData2>();

        for (int i = 0; i < allReports.size(); i++) {
            if (allReports.get(i).getStrTime().contains(value)) {
                results.add(allReports.get(i));
            }
        }
        adapter.setReports(results);
        // 列表反选
        if (collectCheckedReports(results).size() == results.size() && results.size() != 0) {
            resetBottomRightViewTextByStrId(bottomLayout,
                    getString(R.string.common_select), getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout,
                    getString(R.string.common_unselect), getString(R.string.common_select));
        }
    }

    /**
     * 分享报告单的具体操作
     * 
     * @param path
     *            所要分享报告的路径
     */
    public void shareReport(String path) {
        // An empty path means there is nothing to share.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showMessage(mContext, R.string.toast_need_one_report);
            return;
        }

        // Maxlite builds upload the file under the user's name instead of opening the share
        // screen; the loading dialog is dismissed in both callbacks.
        if (GDApplication.isMaxlite()) {
            String usr = AppUtils.getUserName(mContext);

            LoadingDialogUtil.showSilently(mContext);
            new ShareReportAction(mContext).uploadToMatco(usr, path, new DataCallback() {
                @Override
                public void onBundle(Bundle b) {
                    // A callback that arrives after detach is ignored entirely, which also skips
                    // deleting the zip.
                    if (!isAdded())
                        return;
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.showMessage(mContext, R.string.tbox_upload_success);
                    // pdf zip压缩包是生成的，发送成功需要删除。
                    if (path != null && path.endsWith(".zip")) {
                        FileUtils2.deleteFile(path);
                    }
                }

                @Override
                public void onCode(int suc) {
                    if (!isAdded())
                        return;
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.showMessage(mContext, R.string.tbox_upload_fail);
                    if (path != null && path.endsWith(".zip")) {
                        // 发送失败也删除，重新生成。
                        FileUtils2.deleteFile(path);
                    }
                }
            });
        } else {
            // Other builds pass the path to ShareActivity as the FilePath extra.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", path);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(intent);
        }

    }

    /**
     * Extension of the report being renamed, including its dot. renameReport sets it and the
     * dialog callback reads it.
     */
    public String pdfSuffix;
    /**
     * 页面底部按钮监听
     */
    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View parentView) {
            // Counts checks in the adapter's current list only, not in all reports.
            int checkCount = adapter.getCheckedCount();
            switch (position) {
            case 0:
                // 检查反选状态
                String right = getBottomRightViewText(bottomLayout, 0);
                // The first button's label doubles as its state: unselect means everything shown
                // is checked, so a tap clears all checks. Otherwise it checks all.
                if (getString(R.string.common_unselect).equalsIgnoreCase(right)) {
                    adapter.uncheckAll();
                    resetBottomRightViewTextByStrId(bottomLayout,
                            getString(R.string.common_unselect), getString(R.string.common_select));
                } else {
                    // allReports gates the action, but checkAll marks only the adapter's current
                    // list. For example, a make filter showing 2 of 10 reports checks just those
                    // 2.
                    if (allReports.size() > 0) {
                        adapter.checkAll();
                        resetBottomRightViewTextByStrId(bottomLayout,
                                getString(R.string.common_select), getString(R.string.common_unselect));
                    } else {
                        resetBottomRightViewTextByStrId(bottomLayout,
                                getString(R.string.common_unselect), getString(R.string.common_select));
                        ToastUtils.showMessage(mContext, R.string.no_diagnosis_report);
                    }
                }
                break;
            case 1:
                // 重命名
                if (checkCount == 0 || checkCount < 0) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                    return;
                }
                // Rename needs exactly one checked report; the checks above turn away 0 and more
                // than 1.
                if (checkCount > 1) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_only_one_report);
                    return;
                }
                renameReport();
                break;
            case 2:
                // 共享
                if (GDApplication.isMaxlite()) {
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        ToastUtils.showToast(getActivity(), R.string.network);
                        return;
                    }

                    if (!AccountHelper.checkLoginAndDownload(mContext))
                        return;
                }

                if (checkCount == 0) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                    return;
                }
                // With one checked report, its own file path becomes shareZipPath. shareReport
                // then receives that file rather than a zip, and the Maxlite callbacks do not
                // delete it because it does not end in .zip.
                if (checkCount == 1) {
                    filteredReports = collectCheckedReports(adapter.getReports());
                    for (int i = 0; i < filteredReports.size(); i++) {
                        if (filteredReports.get(i).getPdfFileName() != null) {
                            shareZipPath = (filteredReports.get(i).getPdfFileName());
                        }
                    }
                    shareReport(shareZipPath);
                } else {
                    // 当共享勾选的报告是多个时，将其先打包成一个zip压缩包
                    LoadingDialogUtil.showSilently(mContext);
                    // Only files that exist go into the list. Request 100 builds the zip in the
                    // background and onSuccess continues the share.
                    shareFiles = new ArrayList<File>();
                    filteredReports = collectCheckedReports(adapter.getReports());
                    for (int i = 0; i < filteredReports.size(); i++) {
                        if (filteredReports.get(i).getPdfFileName() != null) {
                            File file = new File(filteredReports.get(i).getPdfFileName());
                            if (file.exists())
                                shareFiles.add(file);
                        }
                    }
                    request(100, false);
                }
                break;
            case 3:
                if (checkCount == 0) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                    return;
                }
                // Nothing is deleted until the user confirms the dialog.
                new DialogHelper() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        filteredReports = collectCheckedReports(adapter.getReports());
                        // Deletes each checked report's file, and its database record too unless
                        // its type is 5 or its id is null.
                        for (int i = filteredReports.size() - 1; i >= 0; i--) {
                            FileUtils2.deleteFile(filteredReports.get(i).getPdfFileName());
                            if (filteredReports.get(i).getType() != 5
                                    && filteredReports.get(i).getId() != null) {
                                ReportHistoryUtils.deleteReport(mContext, filteredReports.get(i).getId().longValue());
                            }
                        }
                        // Walks backwards so that removing index j does not shift entries not yet
                        // visited. Any entry whose file is gone leaves allReports, whether it was
                        // deleted just now or was already missing.
                        for (int j = allReports.size() - 1; j >= 0; j--) {
                            if (!new File(allReports.get(j).getPdfFileName()).exists()) {
                                allReports.remove(j);
                            }
                        }
                        // After the refresh the label is reset to select, and updateBottomButtons
                        // disables the actions if no reports remain.
                        refreshList(true);
                        resetBottomRightViewTextByStrId(bottomLayout,
                                getString(R.string.common_unselect), getString(R.string.common_select));
                        updateBottomButtons();
                    }
                }.showBasicDialog(getActivity(), R.string.dialog_title_default,
                        R.string.mine_dialog_content_delreport, true);
                break;
            default:
                break;
            }
        }};

    /**
     * Picks the filter from the two selection fields, fills the adapter, and sets the label. It
     * then rebuilds both indexes from allReports, never from the filtered list.
     */
    public final void refreshList(boolean isAll) {
        if (selectedMake != null && selectedDate == null) {
            filterByMake(selectedMake);
        } else if (selectedMake == null && selectedDate != null) {
            filterByDate(selectedDate);
        } else {
            adapter.setReports(allReports);
            // 列表反选
            if (collectCheckedReports(allReports).size() == allReports.size() && allReports.size() != 0) {
                resetBottomRightViewTextByStrId(bottomLayout,
                        getString(R.string.common_select), getString(R.string.common_unselect));
            } else {
                resetBottomRightViewTextByStrId(bottomLayout,
                        getString(R.string.common_unselect), getString(R.string.common_select));
            }
        }

        refreshMakes();
        refreshDates();

        // With isAll, if the rebuilt index now reports a different selected make or date than the
        // stored one, that value is adopted and the list is refreshed once more with isAll false.
        // So the recursion is at most one level deep.
        if (isAll) {
            if (selectedMake != null && selectedDate == null) {
                String currentMake = makeAdapter.getSelectedItem();

                if (!selectedMake.equals(currentMake)) {
                    selectedMake = currentMake;
                    refreshList(false);
                }
            } else if (selectedMake == null && selectedDate != null) {
                String currentDate = carAdapter.getSelectedDate();

                if (!selectedDate.equals(currentDate)) {
                    selectedDate = currentDate;
                    refreshList(false);
                }
            }
        }
    }

    /**
     * Collects upper-cased car types and removes duplicates through a HashSet. For example, "Bmw",
     * "BMW" and "audi" become "BMW" and "AUDI", in the set's unspecified order.
     */
    public final void refreshMakes() {
        carTypes = new ArrayList<String>();

        // 加入过滤
        for (int i = 0; i < allReports.size(); i++) {
            if (!CommonUtils.isEmpty(allReports.get(i).getStrcarType())) {
                carTypes.add(allReports.get(i).getStrcarType().toUpperCase());
            }
        }
        // 去掉类型列表中重复的项
        HashSet<String> set = new HashSet<String>(carTypes);
        carTypes.clear();
        carTypes.addAll(set);

        makeAdapter.setItems(carTypes);
    }

    public final void refreshDates() {
        // One entry per report, duplicates included; carAdapter holds this same list object and is
        // told to rebuild from it.
        dates.clear();
        for (int i = 0; i < allReports.size(); i++) {
            dates.add(allReports.get(i).getStrTime());
        }
        carAdapter.setDates(dates);
    }

    /**
     * Backs the report list. reports is whatever list the fragment last set, either allReports or
     * a filter result. Check state lives on the ReportData2 objects, so switching lists keeps each
     * report's check.
     */
    public class ReportAdapter extends BaseAdapter {
        public LayoutInflater inflater = LayoutInflater.from(AdasReportFragment.this.getActivity());
        public List<ReportData2> reports;
        public Handler handler;

        public ReportAdapter(List<ReportData2> reports, Handler handler) {
            this.reports = reports;
            this.handler = handler;
        }

        @Override
        public int getCount() {
            // A null list, as on first creation, shows zero rows.
            return reports != null ? reports.size() : 0;
        }

        @Override
        public Object getItem(int location) {
            return reports.get(location);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        public String displayName; // 报告的显示名称
        public ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated and styled once and its views cached in a ViewHolder tag;
            // recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.matco_new_report_list_item, null);

                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_report_name);
                holder.checkBox = (ImageView) convertView
                        .findViewById(R.id.cb_list_select);
                holder.checkArea = (RelativeLayout) convertView
                        .findViewById(R.id.cb_list_select_area);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_new_report_item);
                holder.signatureImage = (ImageView)
                		convertView.findViewById(R.id.img_signature);
                // Build-specific styling is applied only when the row is first inflated, not on
                // every bind.
                if (GDApplication.isPadxPro()) {
                    holder.checkBox
                            .setBackgroundResource(AppUtils.getAttrResourceId(
                                            getActivity(), R.attr.common_checkbox_type2));
                }

                if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                    holder.itemLayout
                            .setBackground(mContext.getResources().getDrawable(
                                    AppUtils.getAttrResourceId(
                                            mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.isOurAuto()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2)
                            .setBackgroundResource(R.drawable.setting_item_background_431x);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (reports != null) {
                ReportData2 report = reports.get(position);
                String pdfFileFullName = report.getPdfFileName();
                displayName = pdfFileFullName;
                // Only .x431 and .pdf names lose their directory and extension. For example,
                // "/r/abc.pdf" shows as "abc"; any other name shows as the full path.
                if (pdfFileFullName.endsWith(".x431")
                        || pdfFileFullName.endsWith(".pdf")) {
                    displayName = pdfFileFullName.substring(
                            reports.get(position).getPdfFileName()
                                    .lastIndexOf("/") + 1,
                            reports.get(position).getPdfFileName()
                                    .lastIndexOf("."));
                }

                holder.nameText.setText(displayName);
                if(report.isSignature()){
                	holder.signatureImage.setVisibility(View.VISIBLE);
                }else{
                	holder.signatureImage.setVisibility(View.GONE);
                }
            }
            holder.checkBox.setVisibility(View.VISIBLE);

            // PadxPro shows the check through the activated state of its styled background; other
            // builds swap the background drawable.
            if (GDApplication.isPadxPro()) {
                holder.checkBox.setActivated(isChecked(position));
            } else {
                holder.checkBox
                        .setBackgroundResource(isChecked(position) ? AppUtils.getAttrResourceId(
                                        getActivity(), R.attr.matco_check_box_checked)
                                : R.drawable.matco_check_box_normal);

            }

            // A fresh listener is attached on every bind, so it captures the position this row
            // currently shows.
            holder.checkArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleChecked(position);
                    Message msg = new Message();
                    msg.what = 0;
                    // 1 when every row of the current list is checked after the toggle. For
                    // example, 4 of 4 gives 1 and 3 of 4 gives 0. The fragment's handler relabels
                    // the first button from this.
                    msg.arg1 = reports.size() == getCheckedCount() ? 1 : 0;
                    handler.sendMessage(msg);
                }
            });

            // The row's activated state mirrors its check, so row backgrounds can react to
            // selection.
            if (isChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }

            // The view id is set to the row's position.
            convertView.setId(position);
            return convertView;
        }

        public class ViewHolder {
            public TextView nameText;
            public ImageView checkBox;
            public RelativeLayout checkArea;
            public LinearLayout itemLayout;
            public ImageView signatureImage;
        }

        public List<ReportData2> getReports() {
            return reports;
        }

        public void setReports(List<ReportData2> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }

        /**
         * Returns false for a null or empty list instead of indexing into it.
         */
        public final boolean isChecked(int position) {
            return (reports != null && reports.size() > 0) ? reports.get(position).isCheck() : false;
        }

        /**
         * 切换选择状态
         * 
         * @param position
         * @return 返回切换后的状态
         */
        public boolean toggleChecked(int position) {
            // Flips the flag on the report object and redraws, so the same report stays checked
            // under any filter.
            boolean isChecked = !reports.get(position).isCheck();
            reports.get(position).setCheck(isChecked);
            notifyDataSetChanged();
            return isChecked;
        }

        /**
         * Does nothing on a null or empty list.
         */
        public void uncheckAll() {
            if (null != reports && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }

        public int getCheckedCount() {
            int checked = 0;
            if (null != reports) {
                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).isCheck())
                        checked++;
                }
            }
            return checked;
        }

        public void checkAll() {
            // Marks every report in the adapter's current list, which may be a filtered subset of
            // allReports.
            if (null != reports && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    public final void setupBottomMenu() {
        // The label order here defines the positions that bottomMenuListener switches on.
        resetBottomRightMenuByFragment(bottomLayout,
                bottomMenuListener, R.string.common_select, R.string.btn_rename,
                R.string.btn_share, R.string.btn_delmode);

        // Maxlite builds relabel the share button as share by email, using the same replace-text
        // call as the select toggle.
        if (GDApplication.isMaxlite()) {
            resetBottomRightViewTextByStrId(bottomLayout,
                    getString(R.string.btn_share),
                    getString(R.string.button_share_by_email));
        }
    }

    public final void updateBottomButtons() {

        // The trailing call acts on this label. It starts as filter and switches to more once
        // reports exist, so an empty list disables filter and a non-empty list enables more.
        int noneReportDisable = R.string.filter;
        boolean isEnable = true;
        // With no reports, select, share, delete and rename are disabled. Otherwise they are
        // enabled together with filter.
        if (allReports.size() == 0) {
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.common_select), false);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_share), false);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_del), false);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_rename), false);
            isEnable = false;
        } else {
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.common_select), true);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_share), true);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_del), true);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.btn_rename), true);
            resetBottomRightEnableByText(bottomLayout,
                    getString(R.string.filter), true);
            noneReportDisable = R.string.btn_more;
        }
        resetBottomRightEnableByText(bottomLayout,
                getString(noneReportDisable), isEnable);

    }

    /**
     * 重命名报告单
     */
    public final void renameReport() {
        // The menu has already checked that exactly one report is checked, so index 0 is the
        // report to rename.
        filteredReports = collectCheckedReports(adapter.getReports());
        // 原始文件名
        pdfPath = filteredReports.get(0).getPdfFileName();
        File parentFile = new File(pdfPath).getParentFile();
        // 原始文件名
        int start = pdfPath.lastIndexOf("/") + 1;
        int stop = pdfPath.lastIndexOf(".");
        pdfSuffix = pdfPath.substring(stop, pdfPath.length());
        pdfPath = pdfPath.substring(start, stop);

        InputDialog3 inputDialog = new InputDialog3(
                mContext, getString(R.string.input_ds_record_file_name), pdfPath) {
            @Override
            public void onConfirmInput(String inputText) {
                // An empty or invalid name only shows a toast and leaves the dialog open for
                // another try.
                if (StringUtils2.isEmpty(inputText)
                        || !CommonUtils.isValidFileName(inputText)) {
                    ToastUtils.showMessage(context, getString(R.string.invalid_rename),
                                    Gravity.CENTER);
                } else {
                    // 输入文件名与原文件名一致，提示相同报告名，返回
                    if (inputText.equals(pdfPath)) {
                        ToastUtils.showMessage(context,
                                getString(R.string.same_rename), Gravity.CENTER);
                        return;
                    }

                    // The new file goes in the same directory and keeps the original extension.
                    File f = new File(parentFile, inputText
                            + pdfSuffix);
                    // 文件新名称已存在，无法重命名
                    if (!f.exists()) {
                        // 对文件进行重命名

                        File f1 = new File(parentFile, pdfPath
                                + pdfSuffix);
                        // Renames the original file, rebuilt from parentFile, base name and
                        // suffix.
                        boolean result = FileUtils2
                                .renameFile(f1, inputText + pdfSuffix,
                                        false);
                        if (result) {
                            ReportData2 pdfReport =
                                    filteredReports.get(0);
                            // The report object takes the new absolute path. Its database record
                            // is saved unless its type is 5.
                            pdfReport.setPdfFileName(f.getAbsolutePath());
                            if (pdfReport.getType() != 5) {
                                ReportHistoryUtils.saveReport(context,
                                        pdfReport);
                            }
                            // isAll false keeps the current make or date filter without re-syncing
                            // the indexes.
                            refreshList(false);
                            ToastUtils.showToast(context, getResources()
                                            .getString(R.string.rename_success));
                        } else {
                            ToastUtils.showToast(context, getResources()
                                            .getString(R.string.rename_fail));
                        }
                        // The dialog closes after any rename attempt, successful or not. The
                        // same-name and duplicate-name cases return earlier and keep it open.
                        dismiss();
                    } else {
                        ToastUtils.showMessage(context,
                                getString(R.string.duplicate_rename),
                                Gravity.CENTER);
                        return;
                    }
                }
            }

            @Override
            public void onCancelInput(String inputText) {
                dismiss();
            }

        };
        inputDialog.setButtonStyle(2);
        inputDialog.showSkippable(
                mContext, getString(R.string.input_ds_record_file_name), false);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // When the viewer returns OK, it reopens the viewer on the file name it returned. This
        // uses plain startActivity, with no remote URL or merge extras, so no further result comes
        // back here.
        if (requestCode == 4372 && resultCode == Activity.RESULT_OK) {
            String openPDFFileName = data.getStringExtra("openPDFFileName");
            Logger.debug("reportlog", "onFragmentResult openPDFFileName:" + openPDFFileName);
            Intent it = new Intent(mContext, PdfSearchActivity.class);
            it.putExtra("file_path", openPDFFileName);
            it.putExtra("docType", 3);
            it.putExtra("isShowBtn", true);
            it.putExtra("isUsePDFView", true);
            startActivity(it);
        }
    }

    @Override
    public void onMultiWindowChange(int event,int params){
        // A window-mode change reapplies the layout weights and rebuilds the bottom menu,
        // including the Maxlite share label.
        super.onMultiWindowChange(event,params);
        adjustLayoutForWindow();
        setupBottomMenu();
    }

    public void adjustLayoutForWindow(){
        View indexBgView = mContentView.findViewById(R.id.view_index_bg);
        View listView = mContentView.findViewById(R.id.listView);
        // Both views must exist before their params are swapped.
        if(indexBgView!=null&&listView!=null){
            // Whole LayoutParams objects are replaced, which also overrides the weight 8 that
            // adjustIndexBackgroundWeight may have set.
            indexBgView.setLayoutParams(isMultiWindow?indexBgMultiWindowParams:indexBgParams);
            listView.setLayoutParams(isMultiWindow?listMultiWindowParams:listParams);
        }
    }
}
