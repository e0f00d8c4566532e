/*
 * Shows stored vehicle history records in a grid and lets the user narrow them through two tabs: a
 * date tab (an expandable list of serial groups with date children) and a make tab (an
 * alphabetical list of vehicle makes). Click listeners and page changes update the shared
 * selection state (cachedSerial, searchKeyword, searchKey, selectedGroup) and then call request
 * with a message id. onPageLoaded handles those same ids and refreshes the adapters and the
 * no-record tip. When the connector supports TPMS, "TPMS" records are removed from vehicleList.
 * loadVehicles arms a one-time correction of the current serial's count. initAdapter must run
 * before the other members, because it sets up tabs, both lists and gridAdapter, which they use
 * without null checks.
 */
package app.history.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import app.diag.index.VehicleListAdapter;
import app.diag.report.ReportSection;
import app.common.pro.module.history.db.DataStoreManager;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VehicleHistoryFragment extends HistoryRecordsBase implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    public PagerSlidingTabStripMatco tabs;
    public ViewPager viewPager = null;
    public ArrayList<View> pageViews = new ArrayList<View>();
    public TitledPagerAdapter pagerAdapter = null;
    public CarDateAdapter expandableAdapter;
    public ExpandableListView expandableList;
    public AlphaIndexAdapter listAdapter;
    public VehicleListAdapter gridAdapter;
    /**
     * Index in expandableAdapter of the selected serial group; the child listener compares it with
     * the clicked group to decide between filtering in place and switching groups.
     */
    public int selectedGroup = 0;
    /**
     * Tab index, 0 for the date tab and 1 for the make tab; onPageLoaded case 10011 reads it to
     * choose how to refresh the grid.
     */
    public int currentPage = 0;
    /**
     * Date child text used to filter the grid on the date tab; the empty string means no date
     * filter.
     */
    public String searchKeyword;
    public GridView gridView;
    public ListView listView2;
    public static VehicleHistoryFragment instance;
    /**
     * Layout weights for the index background and the grid in normal mode: 6 against 25.
     */
    public LinearLayout.LayoutParams indexBgParamsNarrow = new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT, 6);
    public LinearLayout.LayoutParams gridParamsNarrow = new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT, 25);

    /**
     * Layout weights in select mode: the index background weight doubles to 12 and the grid stays
     * at 25.
     */
    public LinearLayout.LayoutParams indexBgParamsWide = new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT, 12);
    public LinearLayout.LayoutParams gridParamsWide = new LinearLayout.LayoutParams(0,
            LinearLayout.LayoutParams.MATCH_PARENT, 25);

    public static VehicleHistoryFragment getInstance() {
        return instance;
    }

    public VehicleHistoryFragment(Context context) {
        super(context);
    }

    /**
     * Returns the shared instance, made anew when the context differs from the one it was made
     * with, so a recreated activity does not get an instance bound to the destroyed one.
     */
    public static VehicleHistoryFragment obtain(Context context) {
        if (instance == null || instance.context != context) {
            instance = new VehicleHistoryFragment(context);
        }
        return instance;
    }

    @Override
    public void resetListView() {
        if (null != gridAdapter) {
            gridAdapter.deselectAll();
        }
    }

    /**
     * Selected [group, child] pair in the date list, with -1 meaning nothing is selected at that
     * level.
     */
    public int[] selectedPosition = new int[] {
            -1, -1
    };

    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        // A click on the group that is already selected clears the selection. A click on any other
        // group makes that group current, drops the date filter and takes the group title as
        // cachedSerial. Returning true tells ExpandableListView the click was handled, so its own
        // expand and collapse handling does not run.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (selectedPosition[0] == groupPosition) {
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                expandableAdapter.setSelection(-1, -1);
            } else {

                selectedGroup = groupPosition;
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                expandableAdapter.setSelection(groupPosition, -1);

                searchKeyword = "";
                resetSelectUi();
                cachedSerial = ((ReportSection) expandableAdapter.getGroup(selectedGroup)).getTitle();
                cancelSelectMode();
            }

            // Cleared on every group click, so the next child click is never taken for a repeat of
            // a child picked under the earlier group.
            selectedChild = "";
            return true;
        }
    };

    public String selectedChild = "";

    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        // A click within the same group filters the grid in place by the child's date. A click
        // under another group only switches groups; onPageLoaded case 10011 applies searchKeyword
        // later, once vehicles for the new serial are loaded.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {

            // Drops the click when CommonUtils.isRapidRepeat reports a repeat too soon after the
            // last one.
            if (CommonUtils.isRapidRepeat(300L, 20481)) {
                return false;
            }
            String child = (String) expandableAdapter.getChild(groupPosition, childPosition);
            // A second click on the selected date does nothing, which avoids refiltering the grid
            // with the same value.
            if (selectedChild.equals(child)) {
                return false;
            } else {
                selectedChild = child;
                expandableAdapter.setSelection(groupPosition, childPosition);
            }
            cachedSerial = ((ReportSection) expandableAdapter.getGroup(groupPosition)).getTitle();
            searchKeyword = (String) expandableAdapter.getChild(groupPosition, childPosition);
            if (selectedGroup == groupPosition) {
                resetBottomButtons();
                gridAdapter.filterByDate(searchKeyword);
            } else {
                resetSelectUi();
                selectedGroup = groupPosition;
                cancelSelectMode();
            }
            return false;
        }
    };

    /**
     * Builds the two tab pages: page 0 is the date ExpandableListView and page 1 is the make
     * ListView. Each layout's root view must be of the type it is cast to. tabs must already be
     * assigned, which initAdapter does before calling this.
     */
    public final void initPages() {
        LayoutInflater mLi = activity.getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(mLi.inflate(R.layout.item_history_date_list, null));
        pageViews.add(mLi.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new TitledPagerAdapter(pageViews,
                activity.getString(R.string.onekeyfeedback_car_date),
                activity.getString(R.string.car_make));
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        tabs.setSelectedTab(0);
        // The date list is backed by the same serialNos list that onPageLoaded later passes to
        // setGroups.
        expandableAdapter = new CarDateAdapter(context, serialNos);
        expandableList = (ExpandableListView) pageViews.get(0);
        expandableAdapter.attachListView(expandableList);
        expandableList.setGroupIndicator(null);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupClickListener(groupClickListener);
        listAdapter = new AlphaIndexAdapter(context);
        listView2 = (ListView) pageViews.get(1);
        if (GDApplication.isThrottle() || GDApplication.isPadx()) {
            expandableList.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.ai_left_bg_color));
            expandableList.setDivider(context.getResources().getDrawable(
                    AppUtils.getAttrResId(context, R.attr.setting_item_divider)));
            expandableList.setDividerHeight(2);
            listView2.setBackgroundColor(AppUtils.getAttrColor(context, R.attr.ai_left_bg_color));
            listView2.setDivider(context.getResources().getDrawable(
                    AppUtils.getAttrResId(context, R.attr.setting_item_divider)));
            listView2.setDividerHeight(2);

        } else if (GDApplication.isPadxPro()) {
        }
        listView2.setAdapter(listAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CommonUtils.isRapidRepeat(300L, 20482)) {
                    return;
                }
                String keyword = (String) listAdapter.getItem(position);
                // rebuildVehicleLists shows the stored "BENZ" UID as "MERCEDES", so the displayed
                // name is mapped back before it is used as the search key.
                if ("MERCEDES".equalsIgnoreCase(keyword)) {
                    keyword = "BENZ";
                }

                // Selecting the make that is already searchKey is ignored. Otherwise the make list
                // highlight moves and request 10013 reloads the grid for that make.
                if (!keyword.equals(searchKey)) {
                    searchKey = keyword;
                    listAdapter.setSelectedPosition(position);
                    resetSelectUi();
                    request(10013, false);
                }
            }
        });
    }

    /**
     * Empties the date groups and the grid, then asks for serial data again under id 10010, which
     * rebuilds the groups from serialNos.
     */
    public final void clearAllLists() {
        expandableAdapter.setGroups((List<ReportSection>) null);
        gridAdapter.setVehicles((List<VehicleInfo>) null);
        gridAdapter.notifyDataSetChanged();
        request(10010, false);
    }

    /**
     * Clears the grid and chooses the make tab's reload. With no make selected, or an empty make
     * list, it uses 10014, which rebuilds the make index and shows every vehicle. Otherwise it
     * uses 10013, which shows vehicles for searchKey. Example: searchKey "AUDI" with 4 makes
     * listed gives 10013, while searchKey "" gives 10014.
     */
    public final void refreshEmptyState() {
        gridAdapter.setVehicles((List<VehicleInfo>) null);
        gridAdapter.notifyDataSetChanged();
        request(TextUtils.isEmpty(searchKey) || listAdapter.getCount() <= 0 ? 10014 : 10013, false);
    }

    /**
     * Distinct make UIDs shown in the make list, kept sorted by rebuildVehicleLists.
     */
    public ArrayList<String> uidList = new ArrayList<String>();
    public ArrayList<VehicleInfo> vehicleInfos = new ArrayList<VehicleInfo>();

    /**
     * Set by loadVehicles and cleared after the first TPMS count correction, so removed TPMS
     * records are subtracted from the serial's count once per load, not once per list pass.
     */
    public boolean pendingCountFix;

    /**
     * Removes every record whose UID is "TPMS" from vehicleList in place, but only when the
     * connector supports TPMS.
     */
    public final void removeTpmsVehicles() {
        if (GDApplication.isConnectorTpmsSupported()) {
            if (vehicleList != null && vehicleList.size() > 0) {
                Iterator<VehicleInfo> it = vehicleList.iterator();
                while (it.hasNext()) {
                    VehicleInfo info = it.next();
                    if (info.getVehicleUID().equals("TPMS")) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Collects one VehicleInfo per distinct non-empty, non-TPMS UID, keeping the first record seen
     * for each UID. Example: the UIDs BENZ, BENZ, AUDI, BENZ, TPMS and "" give uidList [MERCEDES,
     * AUDI], which sorts to [AUDI, MERCEDES]. The sort applies only to uidList, so the two lists
     * are not reordered together.
     */
    public final void rebuildVehicleLists() {
        uidList.clear();
        vehicleInfos.clear();

        String lastUid = "";
        for (VehicleInfo info : vehicleList) {
            String uid = info.getVehicleUID();
            if ("BENZ".equalsIgnoreCase(uid)) {
                uid = "MERCEDES";
            }
            // lastUid skips runs of the same UID cheaply; the contains check catches repeats that
            // are not adjacent.
            if (!TextUtils.isEmpty(uid) && !uid.equals(lastUid) && !uidList.contains(uid)
                    && !"TPMS".equals(uid)) {
                uidList.add(uid);
                vehicleInfos.add(info);
                lastUid = uid;
            }
        }

        if (GDApplication.isConnectorTpmsSupported()) {
            if (vehicleList != null && vehicleList.size() > 0) {
                Iterator<VehicleInfo> it = vehicleList.iterator();
                int tpmsCount = 0;
                while (it.hasNext()) {
                    VehicleInfo info = it.next();
                    // TPMS records were already left out of the make index above; this pass also
                    // removes them from vehicleList, so the grid never shows them.
                    if (info.getVehicleUID().equals("TPMS")) {
                        it.remove();
                        tpmsCount++;
                    }
                }
                // Once after loading, subtract the removed TPMS records from the current serial's count
                if (pendingCountFix) {
                    pendingCountFix = false;
                    // Example: the serial at index page counts 7 records and 2 are TPMS, so 5 is
                    // stored. With 2 records that are both TPMS, the count reaches 0 and the
                    // serial is removed from both serialIndexMap and serialNos.
                    int count = serialIndexMap.get(this.serialNos.get(page)).intValue() - tpmsCount;
                    if (count == 0) {
                        serialIndexMap.remove(this.serialNos.get(page));
                        this.serialNos.remove(page);
                    } else {
                        serialIndexMap.put(this.serialNos.get(page), count);
                    }
                }
            }
        }

        Collections.sort(uidList);
        listAdapter.setItems(uidList);
        listAdapter.setVehicles(vehicleInfos);
    }

    @Override
    public void clearSerialBindings() {
        // Reloads vehicleList for the group in cachedSerial under serialNo, then strips TPMS
        // records and applies the one-time count correction in the same way as
        // rebuildVehicleLists.
        this.vehicleList = DataStoreManager.getInstance(context).queryVehicles(cachedSerial, serialNo, false);
        if (GDApplication.isConnectorTpmsSupported()) {
            if (vehicleList != null && vehicleList.size() > 0) {
                Iterator<VehicleInfo> it = vehicleList.iterator();
                int tpmsCount = 0;
                while (it.hasNext()) {
                    VehicleInfo info = it.next();
                    if (info.getVehicleUID().equals("TPMS")) {
                        it.remove();
                        tpmsCount++;
                    }
                }
                // Once after loading, subtract the removed TPMS records from the current serial's count
                if (pendingCountFix) {
                    pendingCountFix = false;
                    int count = serialIndexMap.get(this.serialNos.get(page)).intValue() - tpmsCount;
                    if (count == 0) {
                        serialIndexMap.remove(this.serialNos.get(page));
                        this.serialNos.remove(page);
                    } else {
                        serialIndexMap.put(this.serialNos.get(page), count);
                    }
                }
            }
        }
    }

    @Override
    public void onSerialSelected(String serialNumber) {
        cachedSerial = "";
        searchKeyword = "";
        expandableAdapter.clearSelection();
        expandableList.clearChoices();
        requestSerialRefresh();
    }

    @Override
    public void onSerialReset() {
        cachedSerial = "";
        searchKeyword = "";
        searchKey = "";
        expandableAdapter.clearSelection();
        listAdapter.clearSelection();
        listAdapter.notifyDataSetChanged();
        expandableList.clearChoices();
    }

    @Override
    public void requestSerialRefresh() {
        expandableAdapter.setGroups((List<ReportSection>) null);
        gridAdapter.setVehicles((List<VehicleInfo>) null);
        uidList.clear();
        listAdapter.setItems(uidList);
        gridAdapter.notifyDataSetChanged();
        request(10010, false);
    }

    @Override
    public void onPageLoaded(int msgId) {
        switch (msgId) {
        // With no serials, it disables the delete and select buttons, shows the tip, and empties
        // the grid and make list if vehicles remain. Otherwise it defaults to the first group when
        // none is cached, and cancelSelectMode moves on from there.
        case 10010:
            try {
                selectedChild = "";
                expandableAdapter.setGroups(serialNos);
                if (0 == serialNos.size()) {
                    fragment.resetBottomRightEnableByText(bottomLayout,
                            context.getString(R.string.btn_del), false);
                    fragment.resetBottomRightEnableByText(bottomLayout,
                            context.getString(R.string.common_select), false);
                    noRecordTip.setVisibility(View.VISIBLE);
                    if (vehicleList.size() != 0) {
                        vehicleList.clear();
                        gridAdapter.setVehicles(vehicleList);
                        gridAdapter.notifyDataSetChanged();
                        uidList.clear();
                        listAdapter.notifyDataSetChanged();
                    }
                    LoadingDialogUtil.dismissAll(context);
                } else {
                    noRecordTip.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(cachedSerial)) {
                        selectedGroup = 0;
                        cachedSerial = ((ReportSection) expandableAdapter.getGroup(selectedGroup)).getTitle();
                    }
                    cancelSelectMode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 10011:
            LoadingDialogUtil.dismissAll(context);
            // On the date tab, it shows the loaded vehicles and reapplies the chosen date filter.
            // An empty load with no filter resets the serial selection and reloads the groups. On
            // the make tab, refreshEmptyState runs instead.
            if (currentPage == 0) {
                gridAdapter.setVehicles(vehicleList);
                if (!TextUtils.isEmpty(searchKeyword)) {
                    gridAdapter.filterByDate(searchKeyword);
                } else {
                    gridAdapter.notifyDataSetChanged();
                    if (vehicleList.size() == 0) {
                        onSerialSelected(cachedSerial);
                    }
                }
                return;
            }
            refreshEmptyState();
            break;
        case 10012:
            expandableAdapter.notifyDataSetChanged();
            break;
        case 10013:
            // Loads for one make. If nothing remains, the make is deselected and refreshEmptyState
            // runs. Because searchKey is now empty, that requests 10014, which falls back to the
            // full make index.
            removeTpmsVehicles();
            gridAdapter.setVehicles(vehicleList);
            gridAdapter.notifyDataSetChanged();
            if (vehicleList.size() == 0) {
                noRecordTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(searchKey)) {
                    searchKey = "";
                    listAdapter.setSelectedPosition(-1);
                    refreshEmptyState();
                }
            } else {
                noRecordTip.setVisibility(View.GONE);
            }
            break;
        case 10014:
            // Rebuilds the make index and the TPMS filtering from vehicleList, then shows every
            // remaining vehicle.
            rebuildVehicleLists();
            gridAdapter.setVehicles(vehicleList);
            gridAdapter.notifyDataSetChanged();
            if (vehicleList.size() == 0) {
                noRecordTip.setVisibility(View.VISIBLE);
            } else {
                noRecordTip.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void initAdapter() {
        tabs = (PagerSlidingTabStripMatco) rootView.findViewById(R.id.card_tabs);
        tabs.setShouldExpand(true);
        tabs.setOnPageChangeListener(this);
        tabs.setIsdividerPaddingShow(false);
        tabs.setSelectedTab(0);
        tabs.setIndicatorColor(AppUtils.getAttrColor(context, R.attr.matco_text_color));
        tabs.setIndicatorHeight(5);
        tabs.setTabTextSizeAndPadding(NetworkUtils.getDimensionPx(context, R.dimen.sp_18),
                NetworkUtils.getDimensionPx(context, R.dimen.tab_item_padding));
        if (GDApplication.isThrottle() || GDApplication.isPadx()) {
            tabs.setStyle(1);

            // Throttle and Padx devices use style 1 with white selected text; PadxPro uses style 2
            // with a 1-pixel indicator; other devices only take the theme text color.
            tabs.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabs.setTextNotSelectColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
            tabs.setTabBackground(AppUtils.getAttrResId(context, R.attr.tab_item_bg_color));
        } else if (GDApplication.isPadxPro()) {
            tabs.setStyle(2);
            tabs.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabs.setTextNotSelectColor(AppUtils.getAttrColor(context, R.attr.diagnoseMainTextColor));
            tabs.setIndicatorColor(context.getResources().getColor(R.color.color_242424));
            tabs.setIndicatorHeight(1);
        } else {
            tabs.setTextColor(AppUtils.getAttrColor(context, R.attr.matco_text_color));
        }
        if (null != context) {
            tabs.setTextSize(NetworkUtils.getDimensionPx(context, R.dimen.sp_18));
            tabs.setTabPaddingLeftRight(NetworkUtils.getDimensionPx(context, R.dimen.tab_item_padding));
        }
        initPages();

        // Created after initPages, so the listeners set up there find gridAdapter only once they
        // fire.
        gridAdapter = new VehicleListAdapter(context, null);
        gridAdapter.setListener(this);
        gridView = (GridView) rootView.findViewById(R.id.history_gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        gridAdapter.setVehicles(vehicleList);
        gridAdapter.notifyDataSetChanged();
        if (GDApplication.isPadxPro()) {
            rootView.findViewById(R.id.history_title).setBackgroundColor(
                    context.getResources().getColor(R.color.padx_main_center_bg));
            ((ImageView) rootView.findViewById(R.id.image_no_record))
                    .setImageResource(R.drawable.no_record_tip);
            rootView.findViewById(R.id.view_index_bg).setBackgroundColor(
                    context.getResources().getColor(R.color.color_242424));
            ((TextView) rootView.findViewById(R.id.tv_device_num)).setTextColor(context
                    .getResources().getColor(com.calleza.cybersdk.R.color.white));
            ((TextView) rootView.findViewById(R.id.tv_history_serial_number_title))
                    .setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
        }
        if (AppUtils.isAltTitleStyle(context)) {
            rootView.findViewById(R.id.history_title).setBackgroundColor(
                    AppUtils.getAttrColor(context, R.attr.diagnoseSubTitleBackground));
            ((TextView) rootView.findViewById(R.id.tv_device_num)).setTextColor(context
                    .getResources().getColor(R.color.successful_installation));
            ((TextView) rootView.findViewById(R.id.tv_history_serial_number_title))
                    .setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
            ((TextView) rootView.findViewById(R.id.tv_spinner_serialNo)).setTextColor(context
                    .getResources().getColor(com.calleza.cybersdk.R.color.black));
            ((TextView) rootView.findViewById(R.id.tv_spinner_serialNo)).setBackgroundColor(context
                    .getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Swaps in the select-mode weights when isSelectMode is true. Nothing changes if either view
     * is missing from rootView.
     */
    public void updateLayoutForMode(boolean isSelectMode) {
        View viewIndexBg = rootView.findViewById(R.id.view_index_bg);
        View hisGridView = rootView.findViewById(R.id.history_gridview);
        if (viewIndexBg != null && hisGridView != null) {
            viewIndexBg.setLayoutParams(isSelectMode ? indexBgParamsWide : indexBgParamsNarrow);
            hisGridView.setLayoutParams(isSelectMode ? gridParamsWide : gridParamsNarrow);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null) {
            View seletedChild = viewPager.getChildAt(position);
            if (seletedChild != null) {
                seletedChild.requestFocus();
            }
        }
        currentPage = position;
        if (position == 0) {
            selectedPosition[0] = -1;
            expandableAdapter.setSelection(-1, -1);
            clearAllLists();
        } else {
            refreshEmptyState();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public View createContentView() {
        return activity.getLayoutInflater()
                .inflate(R.layout.fragment_history_main_formatco, null);
    }

    @Override
    public void loadVehicles() {
        // Replaces serialNos for the current device serial and arms the one-time TPMS count
        // correction applied when vehicleList is next filtered.
        this.serialNos = DataStoreManager.getInstance(context).querySerialNos(serialNo);
        pendingCountFix = true;
    }

    @Override
    public void refreshList() {
        if (null != gridAdapter) {
            gridAdapter.deselectAll();
        }
    }

    /**
     * Returns true, and sets inSelectMode, only when every filtered vehicle has a non-zero select
     * state; an empty filtered list also counts as all selected. It returns false and leaves
     * inSelectMode unchanged when the adapter or its filtered list is null.
     */
    @Override
    public boolean getLabel() {
        if (null != gridAdapter && null != gridAdapter.getFilteredVehicles()) {
            for (int i = 0; i < gridAdapter.getFilteredVehicles().size(); i++) {
                if (gridAdapter.getFilteredVehicles().get(i).getSelectState() == 0) {
                    inSelectMode = false;
                    return false;
                }
            }
            inSelectMode = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void prepareBottomMenu() {
        if (null != gridAdapter) {
            gridAdapter.selectAll();
        }
    }

    @Override
    public void releaseResources() {
        // Focus is requested on the grid, the make list and then the date list, so the date list
        // ends up holding focus.
        gridView.requestFocus();

        listView2.requestFocus();
        expandableList.requestFocus();

        // In silent mode the make selection is cleared before the make list is refreshed from
        // uidList.
        if (DiagnoseFlow.getInstance().isSilentOn()) {
            searchKey = "";
            listAdapter.setSelectedPosition(-1);
        }
        listAdapter.setItems(uidList);
        fragment.setEnableMultitasking(true);
        onSelectCheckChanged();
        loadSerials();
        updateSystemUi();
    }

    @Override
    public boolean doDeleteRecords() {
        for (int i = 0; i < vehicleList.size(); i++) {
            if (cancelled) {
                break;
            }
            if (vehicleList.get(i).getSelectState() == 1) {
                DataStoreManager.getInstance(context).deleteVehicle(vehicleList.get(i).getVehicleId());
            }
        }
        return true;
    }
}
