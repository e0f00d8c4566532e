/*
 * Shows the remote diagnosis reports for the device's serial numbers as a pull-to-refresh list,
 * beside a two-tab index of dates and makes that filters it, with a bottom menu to share checked
 * reports or load more. Reports arrive through request codes: doInBackground calls
 * AitReportService ten records at a time, and onSuccess merges each page into carReports by
 * rec_date, keeping the list newest first. When a heavy-duty serial is set, each car request is
 * followed by the matching heavy-duty request, and combineCarAndHeavyDuty folds heavyDutyReports
 * into carReports before the index and list are rebuilt. setupReportPages must run before anything
 * touches tabStrip, reportAdapter or the index adapters, which is why onActivityCreated calls it
 * first.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Context;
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
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportActivity;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diagnose.ItemClickListener;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.cloud.service.AitReportService;
import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import app.diag.report.ReportSection;
import diag.report.adapter2.ViewPagerAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class RemoteReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Request codes handed to request(); doInBackground picks the service call from them and
     * onSuccess picks how the result is merged. REQ_LOCAL_REPORT loads the next older car page and
     * REQ_REMOTE_NEW the newest car page. REQ_REMOTE_HD and REQ_REMOTE_HD_NEW do the same for the
     * heavy-duty serial, and REQ_SHARE_REPORT zips files for sharing.
     */
    private static final int REQ_LOCAL_REPORT = 30006;

    private static final int REQ_SHARE_REPORT = 100;
    private static final int REQ_REMOTE_NEW = 101;
    private static final int REQ_REMOTE_HD = 1024;
    private static final int REQ_REMOTE_HD_NEW = 1025;
    /**
     * Reports shown by the list, newest first; in heavy-duty mode it also holds the merged
     * heavy-duty records. The merge methods may replace this reference with a received page, so
     * other code must read the field each time instead of keeping the old list.
     */
    public List<RepairRecord> carReports = new ArrayList<>();
    public List<RepairRecord> heavyDutyReports = new ArrayList<>();
    public boolean firstResume = true;
    /**
     * Set by a pull-down; mergeCarReports and mergeHeavyDutyPage only report that the data is
     * already the latest while this is true.
     */
    public boolean refreshing = false;
    /**
     * Next page numbers to request, recomputed after each merge as size / 10 + 1; for example, 25
     * reports give page 3.
     */
    public int carPage = 1;
    public int heavyDutyPage = 1;
    public ViewPager contentPager = null;
    public ArrayList<View> pageViews = new ArrayList<>();
    public TitledPagerAdapter selectPagerAdapter = null;
    public View reportView;
    /**
     * Same list instance given to CarDateAdapter; refreshDateList clears and refills it in place.
     */
    public List<String> dateList = new ArrayList<>();

    public ExpandableListView carExpandableList;
    public CarDateAdapter carExpandAdapter;
    public ListView makeListView;
    public AlphaIndexAdapter makeAdapter;

    public PullToRefreshListView refreshListView;
    /**
     * Serials are read from PreferenceStore in onActivityCreated and checkSerialChanged.
     * heavyDutyMode is true only when heavyDutySn is non-empty, and then every car load is chained
     * to a heavy-duty load.
     */
    public String carSerialNo;
    public String heavyDutySn = "";
    public boolean heavyDutyMode = false;
    public ReportListAdapter reportAdapter;
    /**
     * Make label picked in the make tab; null or empty means no make filter. selectedGroupTitle
     * holds the picked date text in the same way.
     */
    public String selectedItem;
    public String selectedGroupTitle;
    public ViewPager outerPager = null;
    public ViewPagerAdapter healthPagerAdapter;
    public PagerSlidingTabStripMatco tabStrip;
    /**
     * Group and child index of the picked entry in the date list; -1 means none, and a child of -1
     * means a whole group is picked.
     */
    public int[] selectedPosition = new int[]{-1, -1};
    public LinearLayout bottomLayout;
    /**
     * Filled on the UI thread by the share action before REQ_SHARE_REPORT, then read by
     * doInBackground to build the zip.
     */
    public Collection<File> shareFiles;
    public List<RepairRecord> selectedReports;

    /**
     * Builds the two index pages inside reportView's inner pager: the date expandable list at 0
     * and the make list at 1. It wires their clicks to the filters. tabStrip must already be set,
     * so setupReportPages calls this only after it looks the strip up.
     */
    public final void setupCarPages(View view) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<>();
        pageViews.add(layoutInflater.inflate(R.layout.item_history_date_list, null));
        pageViews.add(layoutInflater.inflate(R.layout.item_history_make_list, null));
        selectPagerAdapter = new TitledPagerAdapter(pageViews, getActivity().getString(R.string.onekeyfeedback_car_date),
                getActivity().getString(R.string.car_make));
        contentPager = (ViewPager) view.findViewById(R.id.pager);
        contentPager.setAdapter(selectPagerAdapter);
        tabStrip.setViewPager(contentPager);
        tabStrip.selectTab(0);

        carExpandAdapter = new CarDateAdapter(getActivity(), dateList);
        // The inflated page roots are cast directly, so the two item layouts must have an
        // ExpandableListView and a ListView as their root views.
        carExpandableList = (ExpandableListView) pageViews.get(0);
        carExpandableList.setGroupIndicator(null);
        carExpandableList.setAdapter(carExpandAdapter);
        carExpandableList.setOnChildClickListener(childClickListener);
        carExpandableList.setOnGroupClickListener(groupClickListener);

        makeAdapter = new AlphaIndexAdapter(getActivity());
        carExpandAdapter.bindListView(carExpandableList);
        makeListView = (ListView) pageViews.get(1);
        makeListView.setAdapter(makeAdapter);
        makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String make = (String) makeAdapter.getItem(position);
                // Picking the make that is already chosen does nothing. Picking a new one drops
                // any date selection, so only one filter is active at a time.
                if (make != null && !make.equals(selectedItem)) {
                    selectedItem = make;
                    selectedGroupTitle = null;
                    makeAdapter.setSelectedPosition(position);
                    carExpandAdapter.setSelection(-1, -1);
                    selectedPosition[0] = -1;
                    selectedPosition[1] = -1;
                    filterBySerial(selectedItem);
                }
            }
        });

        // Throttle builds take the index background and a 2-pixel divider from theme attributes.
        if (GDApplication.isThrottle()) {
            carExpandableList.setBackgroundColor(AppUtils.getAttrColor(getActivity(),
                    R.attr.ai_left_bg_color));
            carExpandableList.setDivider(getActivity().getResources()
                    .getDrawable(AppUtils.getAttrResId(getActivity(),
                            R.attr.setting_item_divider)));
            carExpandableList.setDividerHeight(2);
            makeListView.setBackgroundColor(AppUtils.getAttrColor(getActivity(),
                    R.attr.ai_left_bg_color));
            makeListView.setDivider(getActivity().getResources()
                    .getDrawable(AppUtils.getAttrResId(getActivity(),
                            R.attr.setting_item_divider)));
            makeListView.setDividerHeight(2);
        }
        // Fills the make list from whatever carReports holds now, which is empty on first setup.
        refreshMakeList();
    }


    /**
     * Merges one received heavy-duty page into heavyDutyReports, which stays newest first by the
     * integer value of rec_date. An empty list simply takes the page object itself. For a
     * load-more, items are skipped until the first one older than the current last entry, and from
     * there every remaining item is appended. For a refresh, the page is walked from its end, and
     * from the first item newer than the current head, every remaining item is inserted at index
     * 0.
     */
    public final void mergeHeavyDutyPage(List<RepairRecord> page, boolean isLoadMore) {
        if (page == null) {
            return;
        }
        if (heavyDutyReports.size() == 0) {
            heavyDutyReports = page;
            return;
        }
        boolean addNew = false;
        if (isLoadMore) {
            // Example: with a last entry of 500 and page dates 600, 550, 480, 470, the items 600
            // and 550 are skipped, then 480 and 470 are appended. After the first hit, later items
            // are appended without comparison.
            int lastDownloaded = Integer.valueOf(heavyDutyReports.get(heavyDutyReports.size() - 1).getRec_date());
            for (int i = 0; i < page.size(); i++) {
                if (addNew) {
                    heavyDutyReports.add(page.get(i));
                } else {
                    int currentDownloaded = Integer.valueOf(page.get(i).getRec_date());
                    if (currentDownloaded < lastDownloaded) {
                        heavyDutyReports.add(page.get(i));
                        addNew = true;
                    }
                }
            }
            // loadState comes from the last car merge, so this toast only appears when the car
            // side also found nothing older.
            if (!addNew && loadState == -1) {
                ToastUtils.showTip(mContext, R.string.no_more_report);
            }
        } else {
            int lastDownloaded = Integer.valueOf(heavyDutyReports.get(0).getRec_date());
            // Walking backwards keeps the list newest first. With a head of 1000 and page 1200,
            // 1100, 1000, 900, the code inserts 1100 and then 1200 at index 0, giving 1200, 1100,
            // 1000.
            for (int i = page.size() - 1; i >= 0; i--) {
                if (addNew) {
                    heavyDutyReports.add(0, page.get(i));
                } else {
                    int currentDownloaded = Integer.valueOf(page.get(i).getRec_date());
                    if (currentDownloaded > lastDownloaded) {
                        heavyDutyReports.add(0, page.get(i));
                        addNew = true;
                    }
                }
            }
            // Shown only during a pull-down, and only when the car merge also found nothing newer.
            if (!addNew && refreshing && loadState == -2) {
                ToastUtils.showTip(mContext, R.string.is_the_latest_data);
            }
        }
    }


    /**
     * Same merge as mergeHeavyDutyPage, applied to carReports, but it also returns a status that
     * onSuccess stores in loadState: -1 when a load-more added nothing, -2 when a pull-down
     * refresh added nothing, otherwise 0. A null page or an empty carReports returns 0, and the
     * empty case adopts the page list itself. rec_date must parse as an int, or Integer.valueOf
     * throws NumberFormatException.
     */
    public final int mergeCarReports(List<RepairRecord> newData, boolean isLoadMore) {
        // Checks are cleared before anything else, so every reload starts with no checked rows,
        // even when newData is null.
        if (carReports != null && !carReports.isEmpty()) {
            for (int i = 0; i < carReports.size(); i++) {
                carReports.get(i).setCheck(false);
            }
        }
        if (newData == null) {
            return 0;
        }
        if (carReports.size() == 0) {
            carReports = newData;
            return 0;
        }
        boolean addNew = false;
        if (isLoadMore) {
            int rearestDate = Integer.valueOf(carReports.get(carReports.size() - 1).getRec_date());
            for (int i = 0; i < newData.size(); i++) {
                if (addNew) {
                    carReports.add(newData.get(i));
                } else {

                    int currentDate = Integer.valueOf(newData.get(i).getRec_date());
                    if (currentDate < rearestDate) {
                        addNew = true;
                        carReports.add(newData.get(i));
                    }
                }
            }
            // In heavy-duty mode the toast is left to the heavy-duty step, which only shows it
            // when the car side also found nothing older.
            if (!addNew) {
                if (!heavyDutyMode) {
                    ToastUtils.showTip(mContext, R.string.no_more_report);
                }
                return -1;
            }
        } else {
            int rearestDate = Integer.valueOf(carReports.get(0).getRec_date());
            for (int i = newData.size() - 1; i >= 0; i--) {

                if (addNew) {
                    carReports.add(0, newData.get(i));
                } else {

                    int currentDate = Integer.valueOf(newData.get(i).getRec_date());
                    if (currentDate > rearestDate) {
                        addNew = true;
                        carReports.add(0, newData.get(i));
                    }
                }
            }
            // A refresh outside a pull-down that adds nothing still returns 0.
            if (!addNew && refreshing) {
                if (!heavyDutyMode) {
                    ToastUtils.showTip(mContext, R.string.is_the_latest_data);
                }
                return -2;
            }
        }
        return 0;
    }

    /**
     * Returns the checked, non-null records of reportList in their order. The adapter's checked
     * count only acts as a shortcut: when it is zero, the list is not scanned and an empty list is
     * returned.
     */
    public final List<RepairRecord> getCheckedData(List<RepairRecord> reportList) {
        List<RepairRecord> list = new ArrayList<>();
        int checkedCount = reportAdapter.countCheckedItems();
        if (checkedCount != 0) {
            for (int i = 0; i < reportList.size(); i++) {
                if (reportList.get(i) != null) {
                    if (reportList.get(i).isCheck()) {
                        list.add(reportList.get(i));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public Object doInBackground(int requstCode) throws RequestException {
        switch (requstCode) {
            case REQ_REMOTE_NEW:
                return new AitReportService(mContext).getReportList("",
                        "", "", carSerialNo, "R",
                        1, 10, 0, 0);
            case REQ_REMOTE_HD:
                return new AitReportService(mContext).getReportList("",
                        "", "", heavyDutySn, "R",
                        heavyDutyPage, 10, 0, 0);
            case REQ_REMOTE_HD_NEW:
                return new AitReportService(mContext).getReportList("",
                        "", "", heavyDutySn, "R",
                        1, 10, 0, 0);
            case REQ_LOCAL_REPORT:
                return new AitReportService(mContext)
                        .getReportList("", "", "",
                                carSerialNo, "R", carPage, 10, 0, 0);
            case REQ_SHARE_REPORT:
                try {
                    // Zips every file in shareFiles into SHARE_REPORT.zip under the root path; an
                    // IOException returns false instead of throwing.
                    ZipUtil.zipFiles(shareFiles, new File(PathUtils.getRootPath()
                            + "/SHARE_REPORT.zip"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
        }
        // Codes not handled here go to BaseFragment.
        return super.doInBackground(requstCode);
    }

    /**
     * Shows only reports whose softpackageid or vehicle_series contains the text, which matches
     * the labels refreshMakeList builds. carReports itself is not changed; the adapter gets a new
     * list holding the same record objects, so checks made on filtered rows stay on the records.
     */
    public final void filterBySerial(String content) {
        List<RepairRecord> list = new ArrayList<>();
        for (int i = 0; i < carReports.size(); i++) {
            if (carReports.get(i).getSoftpackageid().contains(content)
                    || carReports.get(i).getVehicle_series().contains(content)) {
                list.add(carReports.get(i));
            }
        }
        reportAdapter.setItems(list);
    }

    /**
     * Substring match on rec_date_str against the text of the picked date group or child;
     * carReports is left unchanged.
     */
    public final void filterByDate(String content) {
        List<RepairRecord> list = new ArrayList<>();
        for (int i = 0; i < carReports.size(); i++) {
            if (carReports.get(i).getRec_date_str().contains(content)) {
                list.add(carReports.get(i));
            }
        }
        reportAdapter.setItems(list);
    }

    /**
     * Counts only the records whose serial_number equals carSerialNo, so car paging can be
     * computed while carReports also holds heavy-duty records.
     */
    public final int countReportsOfSerial() {
        int res = 0;
        if (carReports.size() > 0) {
            for (RepairRecord report : carReports) {
                if (report.getSerial_number().equals(carSerialNo)) {
                    res++;
                }
            }
        }
        return res;
    }

    /**
     * Builds one label per report (softpackageid, or vehicle_series when that is empty) and
     * removes duplicates through a HashSet. Its iteration order is unspecified, so the make order
     * does not follow report order. Any make selection is cleared because positions may have
     * moved.
     */
    public final void refreshMakeList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < carReports.size(); i++) {
            list.add(TextUtils.isEmpty(carReports.get(i).getSoftpackageid()) ? carReports
                    .get(i).getVehicle_series() : carReports.get(i)
                    .getSoftpackageid());
        }
        HashSet set = new HashSet(list);
        list.clear();
        list.addAll(set);
        makeAdapter.setSelectedPosition(-1);
        selectedItem = "";
        makeAdapter.setItems(list);
    }


    /**
     * Resets the date selection and hands CarDateAdapter one rec_date_str per report, in report
     * order, duplicates included.
     */
    public final void refreshDateList() {
        selectedPosition[0] = -1;
        selectedPosition[1] = -1;
        carExpandAdapter.setSelection(-1, -1);
        dateList.clear();
        for (int i = 0; i < carReports.size(); i++) {
            dateList.add(carReports.get(i).getRec_date_str());
        }
        carExpandAdapter.setDates(dateList);
    }

    /**
     * Clicking the picked group again only clears the selection, and the list keeps its current
     * items. Clicking another group filters the list by its title and clears the make filter.
     * Returning true marks the click as handled, so ExpandableListView does not run its own expand
     * or collapse.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            if (selectedPosition[0] == groupPosition) {
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                carExpandAdapter.setSelection(-1, -1);
            } else {
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                carExpandAdapter.setSelection(groupPosition, -1);
                selectedGroupTitle = ((ReportSection) carExpandAdapter
                        .getGroup(groupPosition)).getTitle();
                selectedItem = null;
                makeAdapter.setSelectedPosition(-1);
                filterByDate(selectedGroupTitle);
            }
            return true;
        }
    };
    /**
     * Picks a date child and filters by its text; clicking the child that is already picked
     * changes nothing. Both paths return false, so the click is not marked as handled.
     */
    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            if (selectedPosition[0] == groupPosition
                    && selectedPosition[1] == childPosition) {
                return false;
            }
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;
            carExpandAdapter.setSelection(groupPosition, childPosition);
            selectedGroupTitle = (String) carExpandAdapter.getChild(
                    groupPosition, childPosition);
            selectedItem = null;
            makeAdapter.setSelectedPosition(-1);
            filterByDate(selectedGroupTitle);
            return false;
        }
    };

    /**
     * Builds the whole screen from scratch. It inflates the report layout as the only page of
     * outerPager and styles the tab strip for the build type. It then sets up the index pages, the
     * bottom menu and the report list. onMultiWindowChange calls it again, so every view and
     * adapter field is replaced each time.
     */
    public final void setupReportPages() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        reportView = layoutInflater.inflate(R.layout.fragment_health_report,
                null);
        ArrayList<View> viewPagersList = new ArrayList<>();
        viewPagersList.add(reportView);

        healthPagerAdapter = new ViewPagerAdapter(viewPagersList);
        outerPager.setAdapter(healthPagerAdapter);

        // tabStrip is assigned here, before setupCarPages attaches it to the inner pager.
        tabStrip = (PagerSlidingTabStripMatco) reportView
                .findViewById(R.id.card_tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);

        tabStrip.selectTab(0);
        tabStrip.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTextSizeAndPadding(NetworkUtils.getDimension(mContext,
                R.dimen.sp_18), NetworkUtils.getDimension(mContext,
                R.dimen.tab_item_padding));
        if (GDApplication.isThrottle()) {
            tabStrip.setStyle(1);
            tabStrip.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
            tabStrip.setTabBackground(AppUtils.getAttrResId(getActivity(),
                    R.attr.tab_item_bg_color));
        } else if (GDApplication.isPadxPro()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);

            reportView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
        } else {
            tabStrip.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
        }


    setupCarPages(reportView);

    refreshListView =(PullToRefreshListView)reportView.findViewById(R.id.listView);

    bottomLayout =(LinearLayout)reportView.findViewById(R.id.bottom_layout);
    resetBottomRightMenuByFragment(bottomLayout, bottomMenuCallback,
            R.string.btn_share,
            com.artifex.mupdflib.R.string.more);
    // Share stays visible only when the application setting parses as true.
    if(!Boolean.parseBoolean(GDApplication.getEnableShare())){
        resetBottomRightVisibilityByText(bottomLayout,
                getString(R.string.btn_share), false);
    }

    List<RepairRecord> currentData = reportAdapter != null ? reportAdapter.getItems() : null;

    reportAdapter =new ReportListAdapter();
        if(currentData !=null){
        reportAdapter.setItems(currentData);
    }
    refreshListView.setAdapter(reportAdapter);
    // After every rebuild the list shows all of carReports, unfiltered.
    reportAdapter.setItems(carReports);
    refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> arg0,View arg1,int arg2,long arg3){
            // The click position is one higher than the index in the adapter items, hence arg2 -
            // 1. The row's report_url opens in the web report screen.
            Intent intent=new Intent(getActivity(), WebRemoteDiagReportActivity.class);
            intent.putExtra("urlkey",reportAdapter.getItems().get(arg2-1).getReport_url());
            startActivity(intent);
        }
    });

    refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

        @Override
        public void onRefresh(PullToRefreshBase<ListView> view){
            // A pull-down reloads page 1 of car reports; in heavy-duty mode onSuccess then chains
            // the heavy-duty refresh.
            refreshing=true;
            request(REQ_REMOTE_NEW);
        }
    });

    // Only pull-down refresh is enabled; older pages load through the More button.
    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

}

    /**
     * Position 0 shares checked reports and position 1 loads the next older page. Sharing one
     * report passes its report_url as a link to ShareActivity. Sharing several collects the
     * matching local text files and zips them in the background.
     */
    public ItemClickListener bottomMenuCallback = new ItemClickListener(){
        @Override
        public void onItemClick(int position,View v){
            int count=reportAdapter.countCheckedItems();
            switch(position){
                case 0:
                    if(count==0){
                        ToastUtils.showToast(getActivity(),R.string.toast_need_one_report);
                    }else if(count==1){
                        int index=0;
                        // Exactly one row is checked on this path, so the loop leaves index on
                        // that row.
                        for(int i=0;i<reportAdapter.getItems().size();i++){
                            if((reportAdapter.getItems().get(i).isCheck())){
                                index=i;
                            }
                        }
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("FilePath",reportAdapter.getItems().get(index).getReport_url());
                        bundle.putBoolean("isContainLink",true);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShareActivity.class);
                        getActivity().startActivity(intent);
                    }else{
                        LoadingDialogUtil.show(mContext);
                        shareFiles = new ArrayList<>();
                        selectedReports = getCheckedData(reportAdapter.getItems());
                        for(int i=0;i<selectedReports.size();i++){
                            if(selectedReports.get(i).getReport_url()!=null){
                                // The local file name is vehicle_series followed by rec_date
                                // formatted as yyyy-MM-dd HH-mm-ss and .txt, under renvenix/File
                                // on external storage. Reports without a URL or without an
                                // existing file are left out of the zip.
                                File file=AppUtils.getLocalFile(selectedReports.get(i).getReport_url(),Environment
                                        .getExternalStorageDirectory().getAbsolutePath()+"/renvenix/File/",
                                        selectedReports.get(i).getVehicle_series()+AppUtils.formatTime(Integer.valueOf(selectedReports.get(i).getRec_date()),"yyyy-MM-dd HH-mm-ss")+".txt");
                                if(file.exists()){
                                    shareFiles.add(file);
                                }
                            }
                        }
                        request(REQ_SHARE_REPORT,false);
                    }
                    break;
                case 1:
                    LoadingDialogUtil.show(mContext);
                    // Loads the page that carPage currently points to, which follows the last
                    // loaded one.
                    request(REQ_LOCAL_REPORT);
            }
        }
    };

    @Override
    public void onMultiWindowChange(int isSplitScreen, int splitScreenPercent) {
        super.onMultiWindowChange(isSplitScreen, splitScreenPercent);

        setupReportPages();
        updateLayoutForMultiWindow();
    }

    /**
     * Adapter for the report list. Checked state is kept on each RepairRecord, not here, so it
     * survives filtering and re-binding. The merge methods, combineCarAndHeavyDuty and
     * onPageSelected clear it.
     */
    public class ReportListAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        /**
         * May be null until setItems is called; getCount treats null as empty.
         */
        public List<RepairRecord> items;

        public class ViewHolder {
            public TextView dateText;
            public TextView sysInfoText;
            public TextView brandText;
            public ImageView checkImage;
            public RelativeLayout checkArea;
            public RelativeLayout itemLayout;
            public TextView tipsText;
        }

        public ViewHolder holder;

        public ReportListAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        public List<RepairRecord> getItems() {
            return this.items;
        }

        public void setItems(List<RepairRecord> items) {
            this.items = items;
            notifyDataSetChanged();
        }


        /**
         * Returns false when the list is null or empty; otherwise position must be in range.
         */
        public final boolean isItemChecked(int position) {
            if (null != items && items.size() > 0) {
                return items.get(position).isCheck();
            }
            return false;
        }

        public int countCheckedItems() {
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheck()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates one of three row layouts on first use (OurAuto, narrow multi-window below 67
         * percent, or default) and reuses it through the ViewHolder tag. Each call then styles the
         * row for the build type and shows the report-count banner on the first row only. It fills
         * in the brand, the system and code counts and the date, and sets the checkbox image from
         * the record's check flag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                holder = new ViewHolder();
                if (GDApplication.isOurAuto()) {
                    convertView = inflater.inflate(R.layout.mine_remote_report_list_item_ourauto, null);
                } else if (isMultiWindow && windowPercent < 67) {
                    convertView = inflater.inflate(R.layout.mine_remote_report_list_item_matco_multi, null);
                } else {
                    convertView = inflater.inflate(R.layout.mine_remote_report_list_item_matco, null);
                }
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_remote_diagnose_time);
                holder.sysInfoText = (TextView) convertView.findViewById(R.id.tv_remote_history_sys_info);
                holder.brandText = (TextView) convertView.findViewById(R.id.tv_remote_history_brand);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.cb_list_select);
                holder.checkArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mine_remote_report_item);
                if (GDApplication.isPadxPro()) {
                    holder.checkImage.setBackgroundResource(AppUtils.getAttrResId(getActivity(),
                            R.attr.common_checkbox_type2));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                holder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background)));
                holder.tipsText.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.diagnoseListViewTitleBackground)));
                holder.tipsText.setTextSize(22);
            } else {
                if (AppUtils.isStyledBackground(mContext)) {
                    holder.itemLayout.setBackgroundResource(AppUtils.getAttrResId(mContext, R.attr.diagnoseItemBackground));
                    // The tip banner uses the third state of the themed StateListDrawable as a
                    // plain background.
                    StateListDrawable drawable = (StateListDrawable) mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.setting_normal_item_background));
                    drawable.selectDrawable(2);
                    holder.tipsText.setBackground(drawable.getCurrent());
                }
            }
            final RepairRecord record = (RepairRecord) getItem(position);

            if (position == 0 && !GDApplication.isOurAuto()) {
                holder.tipsText.setVisibility(View.VISIBLE);
                // The banner uses items.size(), so after filtering it shows the filtered count.
                holder.tipsText.setText(mContext.getString(R.string.report_tip_title, "" + items.size()));
            } else {
                holder.tipsText.setVisibility(View.GONE);
            }
            if (record != null) {
                holder.brandText.setText(record.getSoftpackageid());
                holder.brandText
                        .setText(TextUtils.isEmpty(record.getSoftpackageid()) ? record.getVehicle_series()
                                : record.getSoftpackageid());
                String sysInfo = mContext.getResources()
                        .getString(R.string.diagnose_sys_numbers) + " "
                        + record.getSysnumber() + " "
                        + mContext.getResources()
                        .getString(R.string.code_number)
                        + record.getDtcnumber();
                holder.sysInfoText.setText(sysInfo);
                // A rec_date that is not a number is logged, and the date text is left as it was.
                try {
                    holder.dateText.setText(AppUtils.formatTime(Integer.valueOf(record.getRec_date()), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (GDApplication.isPadxPro()) {
                holder.checkImage.setActivated(isItemChecked(position));
            } else {
                if (isItemChecked(position)) {
                    holder.checkImage.setBackgroundResource(AppUtils.getAttrResId(getActivity(),
                            R.attr.matco_check_box_checked));
                } else {
                    holder.checkImage
                            .setBackgroundResource(R.drawable.matco_check_box_normal);
                }
            }
            // The listener is replaced on every bind, so it always toggles the record currently
            // shown in this row, then redraws the list to update the image.
            holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (record != null) {
                        record.setCheck(record.isCheck() ? false : true);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Builds the views first, because reportAdapter is created in setupReportPages, then resets
     * paging and both lists and picks the serials. A non-empty combined serial key becomes the car
     * serial with no heavy-duty serial. Otherwise the car and heavy-duty serials come from their
     * own keys, and heavy-duty mode depends on the heavy-duty serial. The first page is requested
     * as a load-more into the empty list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupReportPages();
        carPage = 1;
        heavyDutyPage = 1;
        carReports.clear();
        heavyDutyReports.clear();
        reportAdapter.setItems(carReports);
        String carSn = PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
        String carSnRemote = PreferenceStore.getInstance(mContext).getString(
                "carSerialNo");
        if (!TextUtils.isEmpty(carSn)) {
            carSerialNo = carSn;
            heavyDutySn = "";
            heavyDutyMode = false;
        } else {
            carSerialNo = carSnRemote;
            heavyDutySn = PreferenceStore.getInstance(mContext).getString(
                    "heavydutySerialNo");
            heavyDutyMode = !TextUtils.isEmpty(heavyDutySn);
        }
        Logger.info("jdoe",
                "carSn:" + carSerialNo + " hdSn:" + heavyDutySn);
        LoadingDialogUtil.show(mContext);
        request(REQ_LOCAL_REPORT);
        if(isMultiWindow){
            updateLayoutForMultiWindow();
        }

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the outer pager; setupReportPages adds its content once the activity
        // exists.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        outerPager = (ViewPager) view.findViewById(R.id.pager);

        return view;
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object retObject) {
        if (mContentView == null || !isVisible()) {
            return;
        }
        LoadingDialogUtil.dismiss(mContext);
        refreshListView.onRefreshComplete();
        super.onFailure(requestCode, responseCode, retObject);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedItem = null;
        selectedGroupTitle = null;
        if (position == 0) {
            carExpandAdapter.setSelection(-1, -1);
        } else {
            makeAdapter.setSelectedPosition(-1);
        }
        if (null != carReports) {
            for (RepairRecord report : carReports) {
                report.setCheck(false);
            }
        }
        reportAdapter.setItems(carReports);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkSerialChanged()) {
            carPage = 1;
            heavyDutyPage = 1;
            carReports.clear();
            heavyDutyReports.clear();
            reportAdapter.setItems(carReports);
            refreshMakeList();
            refreshDateList();
            request(REQ_LOCAL_REPORT);
        }
        firstResume = false;
        refreshListView.requestFocus();
        carExpandableList.requestFocus();
        makeListView.requestFocus();
    }

    // Result of the last car report merge: -1 no older reports, -2 no newer reports
    public int loadState = 0;

    @Override
    public void onSuccess(int responseCode, Object retObject) {
        switch (responseCode) {
            case REQ_REMOTE_NEW:
                if (!isAdded()) {
                    return;
                }
                ScanResponse response = (ScanResponse) retObject;
                if (response != null && response.getData() != null) {
                    loadState = mergeCarReports(response.getData(), false);
                    // Example: 25 reports after the merge make the next page 3.
                    carPage = carReports.size() / 10 + 1;
                    Logger.debug("jdoe", "获取小车新报告:" + carReports.size());
                    if (!heavyDutyMode) {
                        reportAdapter.setItems(carReports);
                        refreshMakeList();
                        refreshDateList();
                    }
                }
                // In heavy-duty mode the list update waits for REQ_REMOTE_HD_NEW, which also
                // finishes the pull indicator.
                if (heavyDutyMode) {
                    Logger.info("jdoe", "开始刷新REQ_REMOTE_HD_NEW");
                    request(REQ_REMOTE_HD_NEW);
                } else {
                    refreshListView.onRefreshComplete();
                    updateShareButtons();
                }
                break;
            case REQ_REMOTE_HD_NEW:
                if (!isAdded()) {
                    return;
                }
                refreshListView.onRefreshComplete();
                response = (ScanResponse) retObject;
                if (response != null && response.getData() != null) {
                    mergeHeavyDutyPage(response.getData(), false);
                    heavyDutyPage = heavyDutyReports.size() / 10 + 1;
                    Logger.debug("jdoe", "获取重卡新报告:" + heavyDutyReports.size());
                    combineCarAndHeavyDuty();
                    reportAdapter.setItems(carReports);
                    refreshMakeList();
                    refreshDateList();
                }
                updateShareButtons();
                break;
            case REQ_REMOTE_HD:
                if (!isAdded()) {
                    return;
                }
                refreshListView.onRefreshComplete();
                response = (ScanResponse) retObject;
                if (response != null && response.getData() != null) {
                    mergeHeavyDutyPage(response.getData(), true);
                    heavyDutyPage = heavyDutyReports.size() / 10 + 1;
                    Logger.info("jdoe", "获取重卡报告:" + heavyDutyReports.size());
                    combineCarAndHeavyDuty();
                    reportAdapter.setItems(carReports);
                    refreshMakeList();
                    refreshDateList();
                } else {
                    // With no data, the no-more tip is shown only when something is already listed
                    // and the car load also found nothing older.
                    if ((carReports.size() > 0 || heavyDutyReports.size() > 0) && loadState == -1) {
                        ToastUtils.showTip(mContext, R.string.no_more_report);
                    }
                }
                updateShareButtons();
                LoadingDialogUtil.dismiss(mContext);
                break;
            case REQ_LOCAL_REPORT:
                LoadingDialogUtil.dismiss(getActivity());
                if (!isAdded()) {
                    return;
                }
                refreshListView.onRefreshComplete();
                response = (ScanResponse) retObject;
                if (response != null && response.getData() != null) {
                    // Merged as a load-more, so only records older than the current last entry are
                    // appended.
                    loadState = mergeCarReports(response.getData(), true);
                    Logger.info("jdoe", "获取小车报告:" + carReports.size());
                    if (!heavyDutyMode) {
                        carPage = carReports.size() / 10 + 1;
                        reportAdapter.setItems(carReports);
                        refreshMakeList();
                        refreshDateList();
                    } else {
                        // carReports also holds heavy-duty records here, so the next car page is
                        // counted only from records with the car serial. Example: 14 car records
                        // plus 9 heavy-duty ones give page 2.
                        carPage = countReportsOfSerial() / 10 + 1;
                    }
                } else {
                    if (carReports.size() > 0 && !heavyDutyMode) {
                        ToastUtils.showTip(mContext, R.string.no_more_report);
                    }
                }
                // The heavy-duty page request follows every car load, even one that returned no
                // data.
                if (heavyDutyMode) {
                    Logger.info("jdoe", "开始刷新--REQ_REMOTE_HD--");
                    request(REQ_REMOTE_HD);
                } else {
                    updateShareButtons();
                    LoadingDialogUtil.dismiss(mContext);
                }
                break;
            case REQ_SHARE_REPORT:
                // Opens ShareActivity on the zip that doInBackground wrote.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("FilePath", PathUtils.getRootPath()
                        + "/SHARE_REPORT.zip");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShareActivity.class);
                getActivity().startActivity(intent);
                LoadingDialogUtil.dismiss(getActivity());
                break;
            default:
                super.onSuccess(responseCode, retObject);
                break;
        }
    }

    /**
     * Applies the same serial choice as onActivityCreated to the current preferences. It returns
     * true only when the car or heavy-duty serial differs, after storing the new values and
     * heavy-duty mode. When the combined key is set, the heavy-duty serial is taken as empty, so a
     * stored heavyDutySn of X then counts as a change.
     */
    public final boolean checkSerialChanged() {
        String carSn = PreferenceStore.getInstance(mContext).getString("carAndHeavydutySerialNo");
        String carSnRemote = PreferenceStore.getInstance(mContext).getString("carSerialNo");
        String newCarSn = "", newHeavy = "";
        if (!TextUtils.isEmpty(carSn)) {
            newCarSn = carSn;
        } else {
            newCarSn = carSnRemote;
            newHeavy = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
        }
        // The empty branch lets a detected change fall through to the updates below.
        if (!newCarSn.equals(carSerialNo) || !newHeavy.equals(heavyDutySn)) {
        } else {
            return false;
        }
        carSerialNo = newCarSn;
        heavyDutySn = newHeavy;
        heavyDutyMode = !TextUtils.isEmpty(heavyDutySn);
        Logger.debug("jdoe",
                "SNChange carSn:" + carSerialNo + " hdSn:" + heavyDutySn);
        return true;
    }

    /**
     * Adds each heavy-duty report to carReports unless a car report has the same rec_date, then
     * sorts newest first and clears all checks. Duplicates are judged by date alone. With an empty
     * carReports, both fields end up referring to the same list, and the early return skips
     * sorting and check clearing.
     */
    public final void combineCarAndHeavyDuty() {
        if (carReports.size() == 0) {
            carReports = heavyDutyReports;
            return;
        }
        if (heavyDutyReports.size() > 0) {
            for (RepairRecord report : heavyDutyReports) {
                boolean repeat = false;
                int date = Integer.valueOf(report.getRec_date());
                for (int i = 0; i < carReports.size(); i++) {
                    if (date == Integer.valueOf(carReports.get(i).getRec_date())) {
                        repeat = true;
                        break;
                    }
                }
                if (!repeat) {
                    carReports.add(report);
                }
            }
            Collections.sort(carReports, new DateComparator());
        }
        if (null != carReports && !carReports.isEmpty()) {
            for (int i = 0; i < carReports.size(); i++) {
                carReports.get(i).setCheck(false);
            }
        }
    }

    /**
     * Orders records by integer rec_date, larger first: comparing 200 with 100 gives -1, so 200
     * comes first.
     */
    public class DateComparator implements Comparator<RepairRecord> {

        @Override
        public int compare(RepairRecord lhs, RepairRecord rhs) {
            int leftDate = Integer.valueOf(lhs.getRec_date());
            int rightDate = Integer.valueOf(rhs.getRec_date());
            return leftDate < rightDate ? 1 : -1;
        }

    }

    /**
     * Share and More are enabled only while carReports has entries, whatever filter is shown.
     */
    public final void updateShareButtons() {
        if(carReports.size()==0){
            resetBottomRightEnableByText(bottomLayout,getString(R.string.btn_share),false);
        }else{
            resetBottomRightEnableByText(bottomLayout,getString(R.string.btn_share),true);
        }

        resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), carReports.size() != 0);

    }

    /**
     * Swaps the horizontal weights of the index area and the list; nothing happens when either
     * view is missing from reportView.
     */
    public void updateLayoutForMultiWindow() {
        View indexArea = reportView.findViewById(R.id.view_index_bg);
        View listArea = reportView.findViewById(R.id.listView);
        if (indexArea == null || listArea == null) return;
        indexArea.setLayoutParams(isMultiWindow ? multiWindowTabParams : normalTabParams);
        listArea.setLayoutParams(isMultiWindow ? multiWindowListParams : normalListParams);

    }


    /**
     * A width of 0 with weights splits the row by ratio. The split is 6 to 25 normally, about 19
     * percent for the index, and 12 to 25 in multi-window, about 32 percent.
     */
    public LinearLayout.LayoutParams normalTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 6);
    public LinearLayout.LayoutParams normalListParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 25);
    public LinearLayout.LayoutParams multiWindowTabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12);
    public LinearLayout.LayoutParams multiWindowListParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25);
}
