/*
 * Builds a work order's inspection screen as a tabbed pager. It holds one scrollable page per
 * inspection system in CheckItemManager's report, then a vehicle tools page, then a grid of custom
 * check items. pageTitles and pageViews are parallel lists: loadCheckData, addToolsPage and
 * setupTabs append to them in that order, then setupTabs hands them to a PageViewAdapter, so both
 * must be cleared before a rebuild. Each check result is an underlined TextView tagged with its
 * CommonCheckItem, and the result dialog, the three filter areas and refreshData read that tag
 * back to recolour rows, hide rows and groups, and recount the header totals. Pages are built in
 * onCreateFragmentView when tool extras are already cached, otherwise after a query in
 * onActivityCreated, and rebuilt on an orientation change once tools are known.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.FlexBoxLayout;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.util4.DensityUtil;
import app.diag.adapter2.DiagCheckAdapter;
import app.diag.adapter2.PageViewAdapter;
import diag.callback.ProgressListener;
import diag.callback.ResultListener;
import app.diagnose.checkinput.CheckItemDialog;
import app.diagnose.checkinput.CheckItemManager;
import app.diagnose.checkinput.CommonCheckItem;
import app.diagnose.checkinput.CustomCheckItemDialog;
import app.diagnose.checkinput.ExtraInfo;
import app.diagnose.checkinput.InspectionGroup;
import app.diagnose.checkinput.InspectionList;
import app.diagnose.checkinput.InspectionSystem;
import app.diagnose.checkinput.MaintenanceQueryTask;
import app.net.DataCallback;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import app.inspection.WorkOrderManager;
import app.util2.CommonUtils;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 维修保养的巡检页面
 */
public class VehicleCommonCheckFragment extends BaseCommonCheckFragment implements OnClickListener {
    /**
     * Underline indicators for the three filter areas. Only the non-pad branch of setFilterMode
     * toggles them, and the dark theme hides the first one at creation.
     */
    public View allCheckItemsLine, checkedItemsLine, checkItemsLine;
    /**
     * Base padding in pixels (10dp), set in onCreateFragmentView before any page is built; rows,
     * tool values and the tab labels use it.
     */
    public int padding;
    /**
     * Outer padding in pixels (20dp) for group rows, tool rows and the right edge of each result
     * text.
     */
    public int largePadding;
    /**
     * 小padding
     */
    public int smallPadding = DensityUtil.dp(5.0F);
    /**
     * 检查结果对话框
     */
    public CheckItemDialog resultPicker;
    /**
     * 检查项目数
     */
    public TextView allCheckItemsCount, checkedItemsCount, checkItemsCount;
    /**
     * 检查项目数文字标题
     */
    public TextView allCheckItemsCountText, checkedItemsCountText, checkItemsCountText;
    /**
     * Tapping this area switches the filter to show all items; refreshData also clicks it
     * programmatically.
     */
    public RelativeLayout allCheckItemsArea;
    /**
     * 已查修项目区域
     */
    public RelativeLayout checkedItemsArea;
    /**
     * Area for the unfinished filter; selecting it also hides the page tagged "tools".
     */
    public RelativeLayout checkItemsArea;
    /**
     * Bound to viewPager in setupTabs, after the pager receives its adapter.
     */
    public PagerSlidingTabStripMatco tabStrip;
    public MyViewPager viewPager;
    /**
     * Pages in tab order, parallel to pageTitles: system pages first, then the tools page when
     * tools are known, then the custom item page.
     */
    public List<View> pageViews;
    public List<String> pageTitles;
    /**
     * Filled while buildCheckItemsView runs and reset by loadCheckData. updateCounts shows fresh
     * numbers without writing them back to these fields.
     */
    public int checkedCount = 0, uncheckedCount = 0, totalItemCount;
    /**
     * Kept from onCreateFragmentView so setupCustomItemPage can inflate later, including from the
     * query callback in onActivityCreated.
     */
    public LayoutInflater layoutInflater;
    /**
     * Dialog for adding or editing a custom item; showOptionDialog dismisses any previous one
     * before creating the next.
     */
    public CustomCheckItemDialog editDialog;

    /**
     * Every sub-item across all system pages in build order; updateCounts walks it to recount
     * checked and unchecked items.
     */
    public List<CommonCheckItem> allItems = new ArrayList<>();
    /**
     * One FlexBoxLayout per inspection group; filter changes and refreshData walk these to reach
     * each result TextView.
     */
    public List<FlexBoxLayout> flexLayouts = new ArrayList<>();

    /**
     * 维修保养检测项总列表
     */
    public InspectionList currentCheckData;

    /**
     * 未检测到时显示的文字
     */
    public String notDetectedText;
    /**
     * 检查结果文字颜色
     */
    public int checkResultColor;
    /**
     * 结果为：正常的颜色
     */
    public int normalColor;
    /**
     * 结果为：建议维修的颜色
     */
    public int suggestColor;
    /**
     * 结果为：维修的颜色
     */
    public int dealColor;

    /**
     * 自定义检测项，添加自定义检测项按钮
     */
    public LinearLayout addCustomButton;
    /**
     * 自定义检测项网格布局
     */
    public GridView customItemGrid;
    /**
     * Refilled from CheckItemManager's custom items whenever the edit dialog reports a message.
     */
    public DiagCheckAdapter customItemAdapter;
    public boolean dataRefreshed = false;
    /**
     * Set once at construction from the pad-product check; setupTabs and setFilterMode call the
     * same check again instead of reading this field.
     */
    public boolean isDarkTheme = GDApplication.isPadxPro();
    /**
     * Recorded in onActivityCreated; onConfigurationChanged rebuilds the pages only when the new
     * orientation differs from this value.
     */
    public int lastOrientation = 0;

    // pad版专属展示方式相关
    public int unselectedTabBackground, selectedTabBackground,
            unselectedTextColor, selectedTextColor;

    {
        // 结果未使用
        DensityUtil.dp(50.0F);
    }

    /**
     * Registered with WorkOrderManager in onActivityCreated; flag 1 triggers refreshData and any
     * other flag is ignored.
     */
    public ProgressListener refreshListener = new ProgressListener() {

        @Override
        public void onProgress(int flag) {
            if (flag == 1) {
                refreshData();
            }

        }
    };
    // 用于选择检查项界面三种展示形式的筛选条件
    private int CHECK_ITEM_FILTER_ALL = 0, CHECK_ITEM_FILTER_FINISHED = 1,
            CHECK_ITEM_FILTER_UNFINISHED = 2;
    /**
     * Current filter: 0 all, 1 finished, 2 unfinished, starting at 0. updateGroupVisibility
     * switches on these literal values, so they must stay equal to the CHECK_ITEM_FILTER
     * constants.
     */
    public int filterMode;
    /**
     * Set by initColors. In the dark theme addToolsPage applies it to tool names, and
     * buildCheckItemsView applies childTitleColor to every sub-item label.
     */
    public int parentTitleColor;
    public int childTitleColor;

    /**
     * 检修项的背景色
     */
    public int backgroundColorRes;

    /**
     * Vehicle tool extras from CheckItemManager. Null makes onActivityCreated query for them and
     * stops onConfigurationChanged from rebuilding.
     */
    public List<ExtraInfo> toolList;

    /**
     * Given to the tab strip; all three callbacks are empty.
     */
    public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };
    /**
     * Shared by every result TextView from buildCheckItemsView; the cast holds because only those
     * TextViews register it.
     */
    public OnClickListener resultClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showResultPicker((TextView) v);
        }
    };
    /**
     * Recreated by each setupTabs call, so a rebuild replaces the pager's adapter rather than
     * updating the old one.
     */
    public PageViewAdapter pagerAdapter;


    /**
     * Inflates the layout and wires the three filter areas with their count labels and underlines.
     * initColors must run first, because building a page reads the title and result colours.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        padding = DensityUtil.dp(10.0F);
        largePadding = DensityUtil.dp(20.0F);
        initColors();
        View mainView = inflater.inflate(
                R.layout.fragment_common_vehicle_check, container, false);
        tabStrip = (PagerSlidingTabStripMatco) mainView.findViewById(R.id.table);
        viewPager = (MyViewPager) mainView.findViewById(R.id.viewPager);

        allCheckItemsArea = (RelativeLayout) mainView.findViewById(R.id.all_check_items_area);
        allCheckItemsArea.setOnClickListener(this);
        checkedItemsArea = (RelativeLayout) mainView.findViewById(R.id.checked_items_area);
        checkedItemsArea.setOnClickListener(this);
        checkItemsArea = (RelativeLayout) mainView.findViewById(R.id.check_items_area);
        checkItemsArea.setOnClickListener(this);

        allCheckItemsCountText = (TextView) mainView.findViewById(R.id.all_check_items_count_text);
        allCheckItemsCount = (TextView) mainView.findViewById(R.id.all_check_items_count);
        checkedItemsCountText = (TextView) mainView.findViewById(R.id.checked_items_count_text);
        checkedItemsCount = (TextView) mainView.findViewById(R.id.checked_items_count);
        checkItemsCountText = (TextView) mainView.findViewById(R.id.check_items_count_text);
        checkItemsCount = (TextView) mainView.findViewById(R.id.check_items_count);

        allCheckItemsLine = mainView.findViewById(R.id.all_check_items_line);
        checkedItemsLine = mainView.findViewById(R.id.checked_items_line);
        checkItemsLine = mainView.findViewById(R.id.check_items_line);

        pageViews = new ArrayList<>();
        pageTitles = new ArrayList<>();
        toolList = CheckItemManager.getInstance().getExtras();
        // Cached extras let the pages be built now, in the order system pages, tools page, custom
        // page; otherwise onActivityCreated builds them after its query.
        if (toolList != null) {
            loadCheckData();
            addToolsPage(toolList);
            setupTabs();
            applyThemeBackgrounds();
        }

        // Tab highlight resources are assigned after page building; only the dark styling below
        // and later setFilterMode calls read them.
        selectedTabBackground = R.drawable.textview_shape_white_xiaos;
        unselectedTabBackground = R.color.transparent;
        selectedTextColor = getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white);
        unselectedTextColor = getActivity().getResources().getColor(R.color.color_999999);

        // The dark theme starts with the all filter highlighted as a pill. The first label gets
        // the selected colour and background, the others are dimmed, and the dividers and first
        // underline are hidden.
        if (isDarkTheme) {
            mainView.findViewById(R.id.view_tabs_bg).setBackgroundResource(R.color.transparent);
            mainView.findViewById(R.id.div_01).setVisibility(View.GONE);
            mainView.findViewById(R.id.div_02).setVisibility(View.GONE);
            mainView.findViewById(R.id.div_03).setVisibility(View.GONE);
            mainView.findViewById(R.id.div_04).setVisibility(View.GONE);

            allCheckItemsLine.setVisibility(View.GONE);
            allCheckItemsCountText.setTextColor(selectedTextColor);
            checkedItemsCountText.setTextColor(unselectedTextColor);
            checkItemsCountText.setTextColor(unselectedTextColor);

            allCheckItemsCountText.setPadding(padding, smallPadding, padding, smallPadding);
            allCheckItemsCountText.setBackgroundResource(selectedTabBackground);
            checkedItemsCountText.setPadding(padding, smallPadding, padding, smallPadding);
            checkItemsCountText.setPadding(padding, smallPadding, padding, smallPadding);
        }
        return mainView;
    }

    /**
     * Appends the custom page's title, then its view through setupCustomItemPage, keeping
     * pageTitles and pageViews aligned. It then binds a new adapter to the pager and writes the
     * counts gathered by buildCheckItemsView. A second call without clearing the lists adds a
     * second custom page.
     */
    public final void setupTabs() {
        pageTitles.add(getString(R.string.ecology_custom_fault_location));
        setupCustomItemPage();
        pagerAdapter = new PageViewAdapter(pageViews, pageTitles,
                getActivity());
        // The pad style uses a black tab background, dividers and a red selected text colour; the
        // other style uses white text on the regular tab drawable.
        if (GDApplication.isPadxPro()) {
            tabStrip.setTabPressBackgroundResId(com.calleza.cybersdk.R.color.black);
            tabStrip.setIsdividerPaddingShow(true);
            tabStrip.setDividerColor(getActivity().getResources().getColor(R.color.color_4d4d4d));
            tabStrip.setDividerPadding(2);
            tabStrip.setTextColor(getActivity().getResources().getColor(R.color.color_FF202A));
            tabStrip.setTextNotSelectColor(getActivity().getResources().getColor(R.color.color_999999));
        } else {
            tabStrip.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
        }
        tabStrip.setUnlineShow(false);
        tabStrip.setTabBackground(GDApplication.isPadxPro() ?
                com.calleza.cybersdk.R.color.black : R.drawable.xiaos_tab_bg);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // These read the counter fields, so loadCheckData must run first; for 5 items with 3
        // checked they show (3), (2) and (5).
        checkedItemsCount.setText("(" + checkedCount + ")");
        checkItemsCount.setText("(" + uncheckedCount + ")");
        allCheckItemsCount.setText("(" + totalItemCount + ")");
    }

    /**
     * Inflates the custom item page, appends it to pageViews and fills a three-column grid from
     * CheckItemManager's custom items. The add button opens an empty edit dialog, and a grid tap
     * opens the item at that position.
     */
    public final void setupCustomItemPage() {
        View view = layoutInflater.inflate(R.layout.ecology_custom_check_item, null);
        pageViews.add(view);
        customItemAdapter = new DiagCheckAdapter(getActivity(), null);
        customItemAdapter.setColors(normalColor, suggestColor, dealColor);
        addCustomButton = (LinearLayout) view.findViewById(R.id.btn_add_custom_check_item);
        if (isDarkTheme) {
            addCustomButton.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.history_item_btn_bg));
        }
        addCustomButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showOptionDialog(true, 0);
            }
        });
        customItemGrid = (GridView) view.findViewById(R.id.gridview);
        customItemGrid.setAdapter(customItemAdapter);
        customItemGrid.setNumColumns(3);
        customItemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionDialog(false, position);
            }
        });
        customItemAdapter.setItems(CheckItemManager.getInstance().getCustomItems());
    }

    /**
     * Dismisses any open edit dialog, then opens a new one whose message callback reloads the grid
     * from CheckItemManager so edits appear. For an existing item, position indexes
     * CheckItemManager's custom list, which lines up with the grid because the adapter was filled
     * from that list.
     */
    public final void showOptionDialog(boolean isNew, int position) {
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
        editDialog = new CustomCheckItemDialog(getActivity(), new ResultListener() {

            @Override
            public void onStatus(int color) {

            }

            @Override
            public void onMessage(String result) {
                customItemAdapter.setItems(CheckItemManager.getInstance().getCustomItems());
            }

            @Override
            public void onFlag(boolean flag) {

            }
        });
        editDialog.onEvent(normalColor, suggestColor, dealColor);
        if (isNew) {
            editDialog.show();
        } else {
            editDialog.showItem(CheckItemManager.getInstance().getCustomItems().get(position));
        }
    }

    /**
     * Loads the light-theme colours first. The dark theme then overwrites every one of them except
     * backgroundColorRes, which only applyThemeBackgrounds uses, and only in the dark theme.
     */
    public final void initColors() {
        parentTitleColor = getActivity().getResources().getColor(com.calleza.cybersdk.R.color.black);
        childTitleColor = getActivity().getResources().getColor(com.calleza.cybersdk.R.color.black);
        backgroundColorRes = R.color.color_1B1B1B;

        checkResultColor = getActivity().getResources().getColor(R.color.ecology_check_result);
        normalColor = getActivity().getResources().getColor(R.color.xiaos_common_check_normal);
        suggestColor = getActivity().getResources().getColor(R.color.yellow_normal);
        dealColor = getActivity().getResources().getColor(R.color.ecology_check_red_result);
        if (isDarkTheme) {
            parentTitleColor = getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white);
            childTitleColor = getActivity().getResources().getColor(R.color.color_999999);
            checkResultColor = getActivity().getResources().getColor(R.color.color_FF202A);
            normalColor = getActivity().getResources().getColor(R.color.color_green_14c921);
            suggestColor = getActivity().getResources().getColor(R.color.color_blue_2a85e3);
            dealColor = getActivity().getResources().getColor(R.color.color_orange_e67a1a);
        }
    }

    /**
     * Recounts from allItems and updates only the finished and unfinished labels. The locals
     * shadow the fields, so checkedCount and uncheckedCount keep their build-time values; with 5
     * items of which 2 are now checked it shows (2) and (3).
     */
    public final void updateCounts() {
        int checkedCount = 0, uncheckedCount = 0;
        for (CommonCheckItem item : allItems) {
            if (item.isCheck()) {
                checkedCount++;
            } else {
                uncheckedCount++;
            }
        }
        checkedItemsCount.setText("(" + checkedCount + ")");
        checkItemsCount.setText("(" + uncheckedCount + ")");
    }

    /**
     * Resets the item lists and counters, then appends one title and one built page per inspection
     * system in CheckItemManager's report. pageTitles and pageViews are not cleared here, so a
     * rebuild must clear them first. A null report or null system list adds no pages and leaves
     * the counts at zero.
     */
    public final void loadCheckData() {
        notDetectedText = getActivity().getString(R.string.ecology_not_detected);
        flexLayouts.clear();
        allItems.clear();
        // 重新统计检查项数量
        checkedCount = 0;
        uncheckedCount = 0;
        totalItemCount = 0;
        currentCheckData = CheckItemManager.getInstance().getReport();
        if (currentCheckData != null) {
            List<InspectionSystem> systems = currentCheckData.getData();
            if (systems != null) {
                for (InspectionSystem system : systems) {
                    pageTitles.add(system.getSystem_title());
                    pageViews.add(buildCheckItemsView(system.getData()));
                }
            }
        }
    }

    /**
     * When tools were not cached, shows a loading dialog and queries the inspection items for the
     * current order's id. The refresh listener and the orientation are recorded whether or not the
     * query runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (toolList == null) {
            LoadingDialog2.showSilently(mContext);
            MaintenanceQueryTask queryTask = new MaintenanceQueryTask(mContext);
            queryTask.queryInspectionItems(WorkOrderManager.getInstance().getOrderInfo().getOrder_id(), new DataCallback() {
                @Override
                public void onCode(int code) {
                    // On this callback the pages are built without a tools page and toolList stays
                    // null, so a later orientation change does not rebuild them.
                    LoadingDialog2.dismissAll(mContext);
                    loadCheckData();
                    setupTabs();
                    applyThemeBackgrounds();
                    Logger.log("haizhi", "接车随车工具列表获取失败");
                }

                @Override
                public void onBundle(Bundle bundle) {
                    // On this callback the extras are read after loadCheckData, and the tools page
                    // goes between the system pages and the custom page.
                    LoadingDialog2.dismissAll(mContext);
                    loadCheckData();
                    toolList = CheckItemManager.getInstance().getExtras();
                    addToolsPage(toolList);
                    setupTabs();
                    applyThemeBackgrounds();
                }
            });
        }
        // Once the order info is reported with flag 1, the listener runs refreshData against
        // whatever pages exist by then.
        WorkOrderManager.getInstance().getOrderInfoOf(refreshListener);
        lastOrientation = mContext.getResources().getConfiguration().orientation;
    }

    /**
     * Builds one page as a vertical list of groups, each a padded column with the group title over
     * a FlexBoxLayout of sub-items. Each sub-item is a LinearLayout: child 0 is the label, child 1
     * is the clickable result text tagged with its CommonCheckItem. updateGroupVisibility,
     * refreshData and the result dialog all depend on this shape.
     */
    public final ScrollView buildCheckItemsView(List<InspectionGroup> items) {
        ScrollView scroll = new ScrollView(getActivity());
        FrameLayout.LayoutParams parentScrollViewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout parentLayout = new LinearLayout(getActivity());
        parentLayout.setLayoutParams(parentScrollViewParam);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(getActivity());
            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            itemLayout.setPadding(largePadding, padding, largePadding, padding);
            itemLayout.setLayoutParams(itemParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutParams parentTitleParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            TextView parentTitle = new TextView(getActivity());
            parentTitle.setText(items.get(i).getItem_title());
            parentTitle.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            parentTitle.setLayoutParams(parentTitleParams);
            itemLayout.addView(parentTitle);
            // The dark theme whitens the group title; the light theme gives the whole group column
            // a grey rounded background instead.
            if (isDarkTheme) {
                parentTitle.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            } else {
                itemLayout.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);
            }

            FlexBoxLayout flexBoxLayout = new FlexBoxLayout(getActivity());
            // The same params object serves both the group column and its flex box, so both fill
            // the width and wrap their height.
            flexBoxLayout.setLayoutParams(itemParams);
            List<CommonCheckItem> data = items.get(i).getData();
            for (int j = 0; j < data.size(); j++) {
                CommonCheckItem subItem = data.get(j);
                LinearLayout buttonLayout = new LinearLayout(getActivity());
                TextView subButton = new TextView(getActivity());
                subButton.setTextAppearance(getActivity(), R.style.EcologyChildButtonTitle);
                subButton.setText(subItem.getInspection_sub_item() + getString(R.string.ecology_colon));
                subButton.setTextColor(childTitleColor);
                buttonLayout.addView(subButton);
                TextView checkResultText = new TextView(getActivity());
                checkResultText.setTextAppearance(getActivity(),
                        R.style.EcologyChildButtonResult);
                // Every result starts as the not-detected text in checkResultColor, and
                // applyResultStyle replaces it below for checked items.
                checkResultText.setText(notDetectedText);
                checkResultText.setMaxLines(3);
                checkResultText.setPadding(0, padding, largePadding, padding);
                // 文本有下划线
                checkResultText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // 文本抗锯齿
                checkResultText.getPaint().setAntiAlias(true);
                buttonLayout.addView(checkResultText);
                checkResultText.setTag(subItem);
                checkResultText.setTextColor(checkResultColor);
                checkResultText.setOnClickListener(resultClickListener);
                if (subItem.isCheck()) {
                    applyResultStyle(checkResultText, subItem);
                    // Counters are fields, so they accumulate across every system page built since
                    // the last loadCheckData.
                    checkedCount++;
                }
                flexBoxLayout.addView(buttonLayout);
                totalItemCount++;
                allItems.add(subItem);
            }
            // Recorded so filter changes and refreshData can reach this group's rows later.
            flexLayouts.add(flexBoxLayout);
            itemLayout.addView(flexBoxLayout);
            parentLayout.addView(itemLayout);
        }
        // Recomputed after each page, so the value is right once the last system is built.
        // Example: a first system with 3 items (1 checked) gives 3, 1, 2; a second with 2 items
        // (both checked) ends at total 5, checked 3, unchecked 2.
        uncheckedCount = totalItemCount - checkedCount;
        scroll.addView(parentLayout);
        return scroll;
    }

    /**
     * Appends the tools title and a scroll page listing each tool's name on the left and its value
     * on the right, followed by a red tips row. An empty list still yields a page holding only the
     * tips row.
     */
    public final void addToolsPage(List<ExtraInfo> tools) {
        pageTitles.add(getString(R.string.ecology_vehicle_tools));
        ScrollView scroll = new ScrollView(getActivity());
        FrameLayout.LayoutParams parentScrollViewParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout parentLayout = new LinearLayout(getActivity());
        parentLayout.setLayoutParams(parentScrollViewParam);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < tools.size(); i++) {
            RelativeLayout toolLayout = new RelativeLayout(getActivity());
            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            toolLayout.setPadding(largePadding, padding, largePadding, padding);
            toolLayout.setLayoutParams(itemParams);

            // The light theme gives each tool row the grey rounded background; the dark theme
            // leaves it to applyThemeBackgrounds.
            if (!isDarkTheme)
                toolLayout.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);

            RelativeLayout.LayoutParams toolNameParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Vertically centred name on the left; the value below is pinned to the right edge as
            // a padded white-on-theme badge.
            toolNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView toolName = new TextView(getActivity());
            toolName.setText(tools.get(i).getName());
            toolName.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            if (isDarkTheme) {
                toolName.setTextColor(parentTitleColor);
            }
            toolName.setLayoutParams(toolNameParams);
            toolLayout.addView(toolName);

            RelativeLayout.LayoutParams toolStateParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            toolStateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            TextView toolState = new TextView(getActivity());
            toolState.setText(tools.get(i).getValue());
            toolState.setTextAppearance(getActivity(), R.style.EcologyParentButton);
            toolState.setBackgroundResource(AppUtils.getThemeResId(getActivity(), com.renvenix.location.R.attr.title_backgroud));
            toolState.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            toolState.setPadding(largePadding, padding, largePadding, padding);
            toolState.setLayoutParams(toolStateParams);
            toolLayout.addView(toolState);
            parentLayout.addView(toolLayout);
        }
        RelativeLayout promptLayout = new RelativeLayout(getActivity());
        LayoutParams promptParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        promptLayout.setPadding(largePadding, padding, largePadding, padding);
        promptLayout.setLayoutParams(promptParam);

        if (!isDarkTheme)
            promptLayout.setBackgroundResource(R.drawable.textview_shape_gray_xiaos);

        TextView promptText = new TextView(getActivity());
        promptText.setText(getString(R.string.ecology_vehicle_tools_tips));
        promptText.setTextAppearance(getActivity(), R.style.EcologyParentButton);
        promptText.setTextColor(getResources().getColor(R.color.red));
        promptLayout.addView(promptText);
        parentLayout.addView(promptLayout);
        scroll.addView(parentLayout);

        // setFilterMode recognises this page only by this tag; system and custom pages carry none
        // and are skipped there.
        scroll.setTag("tools");
        pageViews.add(scroll);
    }

    /**
     * Only the dark theme paints the current pages and the pager with backgroundColorRes; it must
     * run after pages are appended so new ones are included.
     */
    public final void applyThemeBackgrounds() {
        if (isDarkTheme) {
            for (View page : pageViews) {
                page.setBackgroundResource(backgroundColorRes);
            }
            viewPager.setBackgroundResource(backgroundColorRes);
        }
    }

    /**
     * The dialog is shown with the item from the view's tag; its
     * callbacks update this text's colour and value.
     */
    public final void showResultPicker(final TextView resultText) {
        if (resultPicker != null) {
            resultPicker = null;
        }
        resultPicker = new CheckItemDialog(getActivity(),
                new ResultListener() {

                    @Override
                    public void onStatus(int color) {
                        resultText.setTextColor(color);
                    }

                    @Override
                    public void onMessage(String result) {
                        resultText.setText(result);
                        // Recounting is skipped only while dataRefreshed is set.
                        if (!dataRefreshed) {
                            updateCounts();
                        }
                        // The result text's parent is its row, and the row's parent is the group's
                        // FlexBoxLayout, so only that group is re-filtered under the current mode.
                        FlexBoxLayout panelLayout = (FlexBoxLayout) resultText.getParent().getParent();
                        updateGroupVisibility(panelLayout);
                    }

                    @Override
                    public void onFlag(boolean flag) {

                    }
                });
        // Passes the theme's three result colours to the dialog, the same ones applyResultStyle
        // uses on the rows.
        resultPicker.setColors(normalColor, suggestColor, dealColor);
        resultPicker.show((CommonCheckItem) resultText
                .getTag());
    }

    /**
     * Shows the stored result option and picks the colour by comparing the item's importance id
     * with the three status string ids. An id matching none keeps the current colour, which for a
     * freshly built row is checkResultColor.
     */
    public final void applyResultStyle(TextView resultText, CommonCheckItem subItem) {
        resultText.setText(subItem.getResult_option());
        if (subItem.getImportance_id() == R.string.status_normal) {
            resultText.setTextColor(normalColor);
        } else if (subItem.getImportance_id() == R.string.status_suggest_deal) {
            resultText.setTextColor(suggestColor);
        } else if (subItem.getImportance_id() == R.string.status_deal) {
            resultText.setTextColor(dealColor);
        }
    }


    /**
     * Applies the current filter to one group. Rows show under all, only checked rows under
     * finished, only unchecked rows under unfinished. The group column then shows under finished
     * only if some row is checked, and under unfinished only if some row is unchecked.
     */
    public final void updateGroupVisibility(FlexBoxLayout panelLayout) {
        // An empty group stays all checked and none checked, so it is hidden under both the
        // finished and unfinished filters; a filterMode other than 0, 1 or 2 changes nothing.
        boolean allChecked = true, anyChecked = false;
        for (int i = 0; i < panelLayout.getChildCount(); i++) {
            // Rows are cast as built by buildCheckItemsView, with the result text at child 1.
            LinearLayout subButton = (LinearLayout) panelLayout.getChildAt(i);
            TextView resultText = (TextView) subButton.getChildAt(1);
            CommonCheckItem data = (CommonCheckItem) resultText.getTag();
            if (!data.isCheck()) {
                allChecked = false;
            } else {
                anyChecked = true;
            }
            switch (filterMode) {
                case 1:
                    subButton.setVisibility(data
                            .isCheck() ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    subButton.setVisibility(!data
                            .isCheck() ? View.VISIBLE : View.GONE);
                    break;
                case 0:
                    subButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
        switch (filterMode) {
            case 1:
                if (anyChecked) {
                    LinearLayout btnLayout = (LinearLayout) panelLayout.getParent();
                    btnLayout.setVisibility(View.VISIBLE);
                } else {
                    LinearLayout btnLayout = (LinearLayout) panelLayout.getParent();
                    btnLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                LinearLayout btnLayout = (LinearLayout) panelLayout.getParent();
                btnLayout.setVisibility(allChecked ? View.GONE : View.VISIBLE);
                break;
            case 0:
                LinearLayout sub = (LinearLayout) panelLayout.getParent();
                sub.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps each filter area to its mode and returns early when that mode is already active, so
     * refreshData's click on the all area does nothing if all is already selected.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.all_check_items_area) {
            if (filterMode == CHECK_ITEM_FILTER_ALL) {
                return;
            }
            setFilterMode(CHECK_ITEM_FILTER_ALL);
        } else if (id == R.id.checked_items_area) {
            if (filterMode == CHECK_ITEM_FILTER_FINISHED) {
                return;
            }
            setFilterMode(CHECK_ITEM_FILTER_FINISHED);
        } else if (id == R.id.check_items_area) {
            if (filterMode == CHECK_ITEM_FILTER_UNFINISHED) {
                return;
            }
            setFilterMode(CHECK_ITEM_FILTER_UNFINISHED);
        }
    }

    /**
     * Stores the mode, hides the tools page under the unfinished filter and shows it otherwise,
     * highlights the chosen label, then reapplies the filter to every group.
     */
    public final void setFilterMode(int mode) {
        filterMode = mode;
        for (View page : pageViews) {
            String tag = (String) page.getTag();
            if (CommonUtils.isNullOrEmpty(tag)) {
                continue;
            }
            if ("tools".equals(tag)) {
                if (filterMode == CHECK_ITEM_FILTER_UNFINISHED) {
                    page.setVisibility(View.GONE);
                } else {
                    page.setVisibility(View.VISIBLE);
                }
            }
        }
        // The pad style marks the chosen label with the pill background and selected colour. The
        // other style shows its underline and turns its label and count blue, leaving the rest
        // black.
        if (GDApplication.isPadxPro()) {
            allCheckItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_ALL ? selectedTextColor : unselectedTextColor);
            checkedItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_FINISHED ? selectedTextColor : unselectedTextColor);
            checkItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_UNFINISHED ? selectedTextColor : unselectedTextColor);

            allCheckItemsCountText.setBackgroundResource(filterMode == CHECK_ITEM_FILTER_ALL ? selectedTabBackground : unselectedTabBackground);
            checkedItemsCountText.setBackgroundResource(filterMode == CHECK_ITEM_FILTER_FINISHED ? selectedTabBackground : unselectedTabBackground);
            checkItemsCountText.setBackgroundResource(filterMode == CHECK_ITEM_FILTER_UNFINISHED ? selectedTabBackground : unselectedTabBackground);
        } else {
            allCheckItemsLine.setVisibility(filterMode == CHECK_ITEM_FILTER_ALL ? View.VISIBLE : View.GONE);
            checkedItemsLine.setVisibility(filterMode == CHECK_ITEM_FILTER_FINISHED ? View.VISIBLE : View.GONE);
            checkItemsLine.setVisibility(filterMode == CHECK_ITEM_FILTER_UNFINISHED ? View.VISIBLE : View.GONE);

            allCheckItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_ALL ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));
            allCheckItemsCount.setTextColor(filterMode == CHECK_ITEM_FILTER_ALL ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));
            checkedItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_FINISHED ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));
            checkedItemsCount.setTextColor(filterMode == CHECK_ITEM_FILTER_FINISHED ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));
            checkItemsCountText.setTextColor(filterMode == CHECK_ITEM_FILTER_UNFINISHED ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));
            checkItemsCount.setTextColor(filterMode == CHECK_ITEM_FILTER_UNFINISHED ? getResources().getColor(R.color.classic_blue) : getResources().getColor(com.calleza.cybersdk.R.color.black));

        }
        for (FlexBoxLayout panellayout : flexLayouts) {
            updateGroupVisibility(panellayout);
        }
    }

    /**
     * Rebuilds every page only when the orientation actually changed and tools are known. The
     * lists are cleared first because loadCheckData and setupTabs only append. filterMode keeps
     * its value while the new rows start visible, until the next setFilterMode call applies it
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isAdded()) {
            return;
        }
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
        } else {
            return;
        }
        if (toolList != null && pageViews != null && pageTitles != null) {
            pageViews.clear();
            pageTitles.clear();
            loadCheckData();
            // 添加工具页面;
            addToolsPage(toolList);
            setupTabs();
            applyThemeBackgrounds();
        }
    }

    /**
     * Runs when the order info listener reports flag 1. Restyles every checked result from its
     * item's current state, switches to the all filter through the area's click handler, then
     * recounts and rewrites the totals. Unchecked results keep whatever text they already showed.
     */
    public final void refreshData() {
        Logger.log("haizhi", "刷新数据 refreshData");
        for (FlexBoxLayout flexboxLay : flexLayouts) {
            for (int i = 0; i < flexboxLay.getChildCount(); i++) {
                LinearLayout sub = (LinearLayout) flexboxLay.getChildAt(i);
                TextView result = (TextView) sub.getChildAt(1);
                CommonCheckItem item = (CommonCheckItem) result.getTag();
                if (item.isCheck()) {
                    applyResultStyle(result, item);
                }
            }
        }
        // performClick goes through onClick, which skips setFilterMode when the all filter is
        // already active.
        allCheckItemsArea.performClick();
        // After a refresh the checked and unchecked counts are recounted from the items' current
        // state; the total stays as gathered.
        updateCounts();
        allCheckItemsCount.setText("(" + totalItemCount + ")");
        // Left clear so later result picks keep recounting.
        dataRefreshed = false;
    }
}
