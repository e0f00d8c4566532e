/*
 * Shows saved diagnostic reports in a list beside a two-tab filter pane (date groups and makes),
 * and lets the user select, rename, share or upload, and delete them. onResume starts a load under
 * id 2109021, whose background step puts the queried reports into allReports. onSuccess then calls
 * refreshList, which applies whichever single filter is set and rebuilds both option lists from
 * allReports. Check marks are stored on the ReportData2 objects, so allReports and every filtered
 * list handed to ReportAdapter see the same state. The adapter signals "all checked" through
 * messageHandler so the select button label can flip. Sharing several reports zips them in the
 * background under id 100 and then passes the zip path to uploadReport.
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

import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import lib.base.app.activity.history.model.DateGroupItem;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.eltabex.model.FullReportBean;
import app.eltabex.helper.ObfcmReportHelper;
import app.eltabex.helper.ReportJsonCodec;
import app.diagnose.ItemClickListener;
import app.base.pro.config.LoginHelper;
import app.net.DataCallback;
import app.diag.model.ReportData2;
import app.share2.ShareReportAction;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.ReportConfig;
import app.util5.StringUtils2;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.SimpleLoadingDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the saved reports with date and make filters.
 */
public class HealthReportFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultHandler {
    /**
     * Report root directory with a trailing slash, assigned in onActivityCreated.
     */
    private String reportDir;
    /**
     * Existing PDF files of the checked reports, gathered by the share action and zipped by
     * doInBackground case 100.
     */
    private Collection<File> filesToZip;
    /**
     * Pull-to-refresh is switched off in initTabAndList, so this acts as a plain list; its item
     * positions are read with an offset of one.
     */
    private PullToRefreshListView reportListView;
    private ReportAdapter reportAdapter;
    /**
     * Holds the bottom-right buttons; the helper calls find and change those buttons by their
     * visible text.
     */
    private LinearLayout bottomLayout;

    // region category filter
    /**
     * UI
     */
    private PagerSlidingTabStripMatco tabStrip;
    /**
     * The container view sliding by tabStrip
     */
    private ViewPager pager = null;
    /**
     * Two pages in a fixed order: index 0 is the expandable date list and index 1 is the make
     * list. This order matches the tab titles and the position checked in onPageSelected.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private CarDateAdapter groupAdapter;
    private ExpandableListView groupListView;
    private ListView makeListView;
    /**
     * UI data adapter, make list
     */
    private AlphaIndexAdapter makeAdapter;
    /**
     * The tabStrip container adapter
     */
    private TitledPagerAdapter pagerAdapter = null;

    /**
     * The timeOptions data for group list filter
     */
    private List<String> timeOptions = new ArrayList<String>();
    /**
     * Distinct upper-cased show names of allReports, rebuilt by rebuildNameOptions; their order
     * comes from a HashSet and so is not defined.
     */
    ArrayList<String> nameOptions;
    /**
     * The date selected in the group list filter
     */
    private String timeFilter;
    /**
     * The make selected in the make list filter
     */
    private String nameFilter;
    // endregion

    /**
     * zip file for share  sdcard path
     */
    private String shareZipPath;

    // region report data
    /**
     * All report data list
     */
    private List<ReportData2> allReports = new ArrayList<ReportData2>();
    /**
     * Snapshot of the checked items, taken by the rename, share and delete actions; the rename
     * dialog later reads element 0 of it.
     */
    private List<ReportData2> checkedReports = new ArrayList<ReportData2>();
    /**
     * Type list passed to queryMergedReports: it starts as the default list and loses type 7 when
     * isAdasEnabled is true.
     */
    private List<Integer> excludedTypes = new ArrayList<Integer>();
    /**
     * Query mode and the four filter strings are passed unchanged to queryMergedReports; no method
     * in this class assigns them.
     */
    private int queryMode = -1;
    private String filterPrimary = "";
    private String filterSecondary = "";
    private String filterTertiary = "";
    private String filterQuaternary = "";
    // endregion
    private String baseFileName;
    private String fileExtension;
    /**
     * Selected group and child position in the date list
     */
    private int[] selectedPosition = new int[]{-1, -1};
    /**
     * A callback instance to the parent activity
     */
    private CallbackRegistry parentCallback = null;
    /**
     * Date list group selection
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        // Returning true marks the click as handled, so the list does not run its default expand
        // or collapse for the group.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // A tap on the group that is already selected only clears the highlight (-1, -1);
            // timeFilter and the shown list stay as they are.
            if (selectedPosition[0] == groupPosition) {
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                groupAdapter.setSelectedPosition(-1, -1);
            } else {
                // A different group is selected with no child, its title becomes the date filter,
                // and the make filter is dropped so that only one filter is active.
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                groupAdapter.setSelectedPosition(selectedPosition[0], selectedPosition[1]);
                timeFilter = ((DateGroupItem) groupAdapter.getGroup(groupPosition)).getTitle();
                nameFilter = null;
                HealthReportFragment.this.filterByTime(timeFilter);
            }
            return true;
        }
    };
    /**
     * Date list child selection
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        // The child's value is a time string and becomes the date filter directly. Returning false
        // lets the list keep its default child-click handling.
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            selectedPosition[0] = groupPosition;
            selectedPosition[1] = childPosition;
            groupAdapter.setSelectedPosition(selectedPosition[0], selectedPosition[1]);
            timeFilter = (String) groupAdapter.getChild(selectedPosition[0], selectedPosition[1]);
            nameFilter = null;
            HealthReportFragment.this.filterByTime(timeFilter);
            return false;
        }
    };
    /***** right bottom menu ********/
    private ItemClickListener bottomMenuListener = new ItemClickListener() {
        // Positions follow the order given in initBottomMenu: 0 select or unselect, 1 rename, 2
        // share, 3 delete. size counts checks only among the items the adapter currently shows.
        @Override
        public void onItemClick(int position, View v) {
            int size = reportAdapter.countChecked();
            switch (position) {
                case 0:
                    // The action is chosen from the button's current label, compared without
                    // regard to case. If it reads "unselect", everything is unchecked; otherwise
                    // everything is checked and the label flips.
                    if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                        reportAdapter.uncheckAll();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        // When allReports is empty, nothing is checked; the label is set back to
                        // "select" and a no-report toast is shown.
                        if (allReports.size() > 0) {
                            reportAdapter.checkAll();
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                        } else {
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                            ToastUtils.showToastMessage(mContext, R.string.no_diagnosis_report);
                        }
                    }
                    break;
                case 1:
                    // Rename needs exactly one checked report; zero or several are refused with a
                    // toast.
                    if (size == 0 || size < 0) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                        break;
                    }
                    if (size > 1) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_only_one_report);
                        break;
                    }
                    renameReport();
                    break;
                case 2:
                    // upload mode needs network and login
                    if (GDApplication.isUploadShareMode()) {
                        if (!NetworkUtils.isNetworkConnected(mContext)) {
                            ToastUtils.showToast(getActivity(), R.string.network);
                            break;
                        }
                        if (!LoginHelper.checkLoginAndDownload(mContext)) {
                            break;
                        }
                    }
                    // The network and login checks above run before the count check, so in upload
                    // mode a missing connection is reported even when nothing is checked.
                    if (size == 0) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                        break;
                    }
                    // With one checked report, its PDF path is sent as is with no zip, using the
                    // last non-null path found in the snapshot.
                    if (size == 1) {
                        checkedReports = getCheckedItems(reportAdapter.getItems());
                        for (int j = 0; j < checkedReports.size(); j++) {
                            if (checkedReports.get(j).getPdfFileName() != null) {
                                shareZipPath = checkedReports.get(j).getPdfFileName();
                            }
                        }
                        uploadReport(shareZipPath);
                    } else {
                        // With several checked reports, only files that exist on disk are
                        // collected. Request id 100 zips them in doInBackground, and onSuccess
                        // case 100 then closes the loading dialog and uploads the zip.
                        SimpleLoadingDialog.showSilently(mContext);
                        filesToZip = new ArrayList<File>();
                        checkedReports = getCheckedItems(reportAdapter.getItems());
                        for (int j = 0; j < checkedReports.size(); j++) {
                            if (checkedReports.get(j).getPdfFileName() != null) {
                                File f = new File(checkedReports.get(j).getPdfFileName());
                                if (f.exists()) {
                                    filesToZip.add(f);
                                }
                            }
                        }
                        request(100, false);
                    }
                    break;
                case 3:
                    if (size == 0) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                        break;
                    }
                    // Deletion waits for confirmation; cancelling does nothing and leaves the
                    // check marks in place.
                    DialogHelper dialog = new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            checkedReports = getCheckedItems(reportAdapter.getItems());
                            // Every checked report's file is deleted. Its database record is
                            // removed only when the type is not 5 and the id is non-null, which
                            // matches the type-5 rule in the rename path.
                            for (int i = checkedReports.size() - 1; i >= 0; i--) {
                                // update file system
                                FileUtils2.deleteFile(checkedReports.get(i).getPdfFileName());
                                if (checkedReports.get(i).getType() != 5) {
                                    if (checkedReports.get(i).getId() != null) {
                                        // delete report db obj
                                        ReportHistoryUtils.deleteReport(mContext, checkedReports.get(i).getId().longValue());
                                    }
                                }
                            }
                            // allReports is pruned by whether the file still exists, not by check
                            // state, so a report whose file was already missing drops out as well.
                            // The loop runs backwards so that each removal does not shift indices
                            // still to be visited.
                            for (int i = allReports.size() - 1; i >= 0; i--) {
                                if (!new File(allReports.get(i).getPdfFileName()).exists()) {
                                    allReports.remove(i);
                                }
                            }
                            // Re-applies the active filter to the pruned list and resyncs the
                            // filter selection, because a make or date may no longer exist.
                            refreshList(true);
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                            updateBottomButtons();
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    dialog.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                    break;
            }
        }
    };

    /***********
     * Updates the select button text when the checked items change
     *******/
    private Handler messageHandler = new Handler() {
        // Message 0 comes from the adapter's select area: arg1 1 means every shown item is
        // checked, so the button offers "unselect"; arg1 0 offers "select".
        @Override
        public void handleMessage(Message msg) {
            // The message can arrive after the fragment is detached, and getString would throw
            // then, so such messages are dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 0) {
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else {
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Weights for the index background and the report list in the horizontal layout: 6 to 25
     * normally, and 12 to 25 in multi-window mode so the filter pane takes a larger share.
     */
    private LinearLayout.LayoutParams indexBgParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
    private LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25);
    private LinearLayout.LayoutParams indexBgMultiWindowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12);
    private LinearLayout.LayoutParams listMultiWindowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Integer.valueOf makes this call remove(Object), removing the value 7; a plain int would
        // remove the element at index 7 instead.
        excludedTypes.addAll(ReportHistoryUtils.defaultTypes);
        if (ReportConfig.isAdasEnabled()) {
            excludedTypes.remove(Integer.valueOf(7));
        }
        // The order matters: initTabAndList creates the adapters that refreshList and onSuccess
        // use later.
        this.reportDir = PathUtils.getReportRootDir() + "/";
        adjustIndexBackground(mContentView);
        initTabAndList(mContentView);
        // Registers this fragment for activity results. The PDF viewer is started through the
        // activity with request code 4372, and onActivityResult2 handles that code.
        if (parentCallback != null) {
            parentCallback.setResultHandler(this);
        }

        if (isMultiWindow) {
            adjustForWindowMode();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // parentCallback stays null unless the activity implements CallbackRegistry, and the null
        // check in onActivityCreated then skips registration.
        if (activity instanceof CallbackRegistry) {
            try {
                parentCallback = ((CallbackRegistry) activity);
            } catch (Exception e) {
                Logger.error("haizhi", "infaceFragmentParent Error:" + e.toString());
            }
        } else {
            Logger.error("haizhi", " infaceFragmentParent Error  not:");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_report, container, false);
    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        this.nameFilter = null;
        this.timeFilter = null;
        if (position == 0) {
            groupAdapter.setSelectedPosition(-1, -1);
        } else {
            makeAdapter.setSelectedPosition(-1);
        }
        this.refreshList(false);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Handles the result of the viewer opened from the list with code 4372: the file named in
        // "openPDFFileName" is opened again in a new viewer with the same display flags.
        if (requestCode == 4372 && resultCode == Activity.RESULT_OK) {
            String openPDFFileName = data.getStringExtra("openPDFFileName");
            Logger.info("haizhi", "onFragmentResult openPDFFileName:" + openPDFFileName);
            Intent i = new Intent(mContext, PdfSearchActivity.class);
            i.putExtra("file_path", openPDFFileName);
            i.putExtra("docType", 3);
            i.putExtra("isShowBtn", true);
            i.putExtra("isUsePDFView", true);
            startActivity(i);
        }
    }

    /**
     * On tablets only, the index background's layout weight is raised to 8; adjustForWindowMode
     * later replaces these params when in multi-window mode.
     */
    private void adjustIndexBackground(View parent) {
        if (!AppUtils.isTablet(getActivity())) {
            return;
        }

        View view = parent.findViewById(R.id.view_index_bg);
        if (view != null) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.weight = 8;
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Returns the checked items from a given list
     *
     * @param from The source list
     * @return Checked items
     */
    private List<ReportData2> getCheckedItems(List<ReportData2> from) {
        List<ReportData2> to = new ArrayList<ReportData2>();
        if (reportAdapter.countChecked() == 0) {
            return to;
        }
        ReportData2 item = null;
        for (int i = 0; i < from.size(); i++) {
            item = from.get(i);
            if (item != null && from.get(i).isCheck()) {
                to.add(from.get(i));
            }
        }
        return to;
    }

    /**
     * Setup tab strip and report view
     *
     * @param parent The top level view
     */
    private void initTabAndList(View parent) {
        tabStrip = (PagerSlidingTabStripMatco) parent.findViewById(R.id.card_tabs);
        // tabStrip has to be set up before initPagers, which binds it to the pager through
        // setViewPager.
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setIndicatorColor(AppUtils.getThemeColor(getActivity(), R.attr.matco_text_color));
        tabStrip.setCurrentTab(0);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTabTextSizeAndPadding(NetworkUtils.dimenToPx(mContext, R.dimen.sp_16), NetworkUtils.dimenToPx(mContext, R.dimen.tab_item_padding));
        // Three theme branches set the tab style, the text colours and, for the dark-indicator
        // theme, a 1 px indicator and the index background colour.
        if (GDApplication.isTabBackgroundTheme()) {
          tabStrip.setStyle(1);
          tabStrip.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
          tabStrip.setTextNotSelectColor(AppUtils.getThemeColor(getActivity(), R.attr.diagnoseMainTextColor));
          tabStrip.setTabBackground(AppUtils.getThemeResId(getActivity(), R.attr.tab_item_bg_color));
        } else if (GDApplication.isDarkIndicatorTheme()) {
            tabStrip.setStyle(2);
            tabStrip.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
            tabStrip.setTextNotSelectColor(AppUtils.getThemeColor(mContext, R.attr.diagnoseMainTextColor));
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
            tabStrip.setIndicatorHeight(1);
            mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(mContext.getResources().getColor(R.color.color_242424));
        } else {
          tabStrip.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.matco_text_color));
        }

        initPagers(parent);
        reportListView = (PullToRefreshListView) parent.findViewById(R.id.listView);
        bottomLayout = (LinearLayout) parent.findViewById(R.id.bottom_layout);
        initBottomMenu();
        // The adapter starts on the current allReports list. doInBackground later replaces that
        // reference, and refreshList points the adapter at the new list.
        reportAdapter = new ReportAdapter(allReports, messageHandler);
        reportListView.setAdapter(reportAdapter);
        reportListView.setMode(PullToRefreshBase.Mode.DISABLED);

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps closer together than 700 ms under key 41217 are ignored, so a double tap
                // does not open two viewers.
                if (CommonUtils.isRapidRepeat(700L, 41217)) {
                    return;
                }
                List<ReportData2> diagnoseReportList = reportAdapter.getItems();
                // The row position is reduced by one, treating the first row of this list as a
                // header.
                String uploadUrl = diagnoseReportList.get(arg2 - 1).getStrRemoteReportURL();
                String strFileName = (reportAdapter.getItems().get(arg2 - 1)).getPdfFileName();
                File file = new File(strFileName);
                if (!file.exists()) {
                    ToastUtils.showToastMessage(getActivity(), R.string.report_file_unexists);
                    return;
                }
                // PDFs open in the viewer for result 4372; the merge directory is added only when
                // PDF merging is enabled. Any other file type opens the report reader fragment.
                if (strFileName.endsWith(".pdf")) {
                    Intent i = new Intent(mContext, PdfSearchActivity.class);
                    i.putExtra("file_path", strFileName);
                    if (GDApplication.isMergePdfEnabled()) {
                        i.putExtra("add_pdf_path", MerginPdfReportFragment.REPORT_DIR);
                    }
                    i.putExtra("docType", 3);
                    i.putExtra("remoteReportURL", uploadUrl);
                    i.putExtra("isShowBtn", true);
                    i.putExtra("isUsePDFView", true);
                    getActivity().startActivityForResult(i, 4372);
                } else {
                    replaceFragment(ReadReportFragmentNew.class.getName(), bundle);
                }
            }
        });
    }

    private void initPagers(View parent) {
        // Clears the date selection, because the pages and adapters are rebuilt here.
        this.selectedPosition[0] = -1;
        this.selectedPosition[1] = -1;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        int resource = R.layout.item_history_date_list;
        pageViews.add(inflater.inflate(resource, null));
        pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));
        pagerAdapter = new TitledPagerAdapter(pageViews,
                getActivity().getString(R.string.onekeyfeedback_car_date),
                getActivity().getString(R.string.car_make));
        pager = (ViewPager) parent.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        tabStrip.setCurrentTab(0);

        // groupAdapter keeps the timeOptions list object, which rebuildTimeOptions clears and
        // refills in place before calling setDates.
        groupAdapter = new CarDateAdapter(getActivity(), timeOptions);
        groupListView = (ExpandableListView) pageViews.get(0);
        groupAdapter.bindListView(groupListView);
        groupListView.setGroupIndicator(null);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnChildClickListener(childClickListener);
        groupListView.setOnGroupClickListener(groupClickListener);

        makeAdapter = new AlphaIndexAdapter(getActivity());
        makeListView = (ListView) pageViews.get(1);
        makeListView.setAdapter(makeAdapter);
        makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping the make that is already the filter does nothing; a new make becomes the
                // only filter, replacing any date filter.
                String selection = (String) makeAdapter.getItem(arg2);
                if (!selection.equals(nameFilter)) {
                    nameFilter = selection;
                    timeFilter = null;
                    makeAdapter.setSelectedPosition(arg2);
                    filterByName(selection);
                }
            }
        });
        // The tab-background theme gives both filter lists the side-pane colour and a themed 2 px
        // divider.
        if (GDApplication.isTabBackgroundTheme()) {
          groupListView.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.ai_left_bg_color));
          groupListView.setDivider(getActivity().getResources().getDrawable(AppUtils.getThemeResId(getActivity(), R.attr.setting_item_divider)));
          groupListView.setDividerHeight(2);
          makeListView.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.ai_left_bg_color));
          makeListView.setDivider(getActivity().getResources().getDrawable(AppUtils.getThemeResId(getActivity(), R.attr.setting_item_divider)));
          makeListView.setDividerHeight(2);
        }
    }

    /**
     * Perform background operation
     *
     * @param method The request id passed to request
     */
    @Override
    public Object doInBackground(int method) throws RequestException {
        Object ret;
        switch (method) {
            // Runs the report query; its result replaces allReports only if it is non-null or
            // allReports is null. So a null result keeps the previous list, and the value returned
            // is that kept list.
            case 2109021: // Load reports
                List<ReportData2> reports = ReportHistoryUtils.queryMergedReports(mContext, excludedTypes, queryMode, filterPrimary, filterSecondary, filterTertiary, filterQuaternary, true);
                if (allReports == null || reports != null)
                    allReports = reports;
                ret = allReports;
                break;
            case 100:
                boolean zipSuccess = false;
                try {
                    // prepare zip file
                    this.shareZipPath = GDApplication.isUploadShareMode() ? PathUtils.getExternalDir() + "/SHARE_REPORT" + System.currentTimeMillis() + ".zip" : PathUtils.getReportRootDir() + "/SHARE_REPORT_PDF.zip";
                    ZipUtil.zipFiles(filesToZip, new File(shareZipPath));
                    zipSuccess = true;
                } catch (IOException e2) {

                    e2.printStackTrace();
                }
                // An IOException is printed and reported as false instead of being thrown.
                ret = zipSuccess;
                break;
            default:
                ret = super.doInBackground(method);
                break;
        }

        return ret;
    }

    /**
     * Reload report data and resume the current filter
     *
     * @param scorllToFilterPos true to resync the current filter with the adapters' selection
     */
    private void refreshList(boolean scorllToFilterPos) {
        // Picks the view from the two filters. Only nameFilter set runs filterByName; only
        // timeFilter set runs filterByTime; both null, or both set, show allReports and set the
        // select label.
        if (nameFilter == null || timeFilter != null) {
            if (nameFilter != null || timeFilter == null) {
                reportAdapter.setItems(allReports);
                int checked = this.getCheckedItems(allReports).size();
                // The label offers "unselect" only when allReports is non-empty and every item in
                // it is checked.
                if (checked == allReports.size() && allReports.size() != 0) {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                } else {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                }
            } else {
                filterByTime(timeFilter);
            }
        } else {
            filterByName(nameFilter);
        }

        // Both option lists are rebuilt from allReports, not from the filtered items, so every
        // make and date stays selectable.
        rebuildNameOptions();
        rebuildTimeOptions();
        if (!scorllToFilterPos) {
            return;
        }
        // Resync: if the make adapter's selected item no longer equals the filter, as after a
        // delete or rename, it is adopted. A null selection then falls through to the full list in
        // the recursive call.
        if (nameFilter != null && timeFilter == null) {
            String selection = makeAdapter.getSelectedItem();
            if (!nameFilter.equals(selection)) {
                nameFilter = selection;
                refreshList(false);
            }
        } else if (nameFilter == null && timeFilter != null) {
            // Same resync for dates: a non-null selection filters by it directly, and a null one
            // clears the filter and shows the full list.
            String selection = groupAdapter.getSelectedItem();
            if (!timeFilter.equals(selection)) {
                timeFilter = selection;
                if (timeFilter != null) {
                    filterByTime(timeFilter);
                } else {
                    refreshList(false);
                }
            }
        }

    }

    /**
     * Filter date by reportObj name
     *
     * @param nameFilter The keyword used to filter reports
     */
    private void filterByName(String nameFilter) {
        // Case-insensitive substring match on the show name, so a filter "ford" keeps a report
        // named "Ford Focus". Reports with an empty name, or an empty filter, match nothing.
        List<ReportData2> filtered = new ArrayList<ReportData2>();
        for (int i = 0; i < allReports.size(); i++) {
            if (!StringUtils2.isEmptyString(allReports.get(i).getShowName()) && !StringUtils2.isEmptyString(nameFilter)) {
                if (allReports.get(i).getShowName().toUpperCase().contains(nameFilter.toUpperCase())) {
                    filtered.add(allReports.get(i));
                }
            }
        }
        reportAdapter.setItems(filtered);
        int checked = this.getCheckedItems(filtered).size();
        // The label offers "unselect" only when the filtered list is non-empty and all of it is
        // checked.
        if (checked == filtered.size() && filtered.size() != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
        }
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    /**
     * Filter date by reportObj time
     *
     * @param timeFilter The keyword used to filter reports
     */
    private void filterByTime(String timeFilter) {
        // Plain substring match on the report's time string, so a group title keeps every report
        // whose time contains that title.
        List<ReportData2> filtered = new ArrayList<ReportData2>();
        for (int i = 0; i < allReports.size(); i++) {
            if (allReports.get(i).getStrTime().contains(timeFilter)) {
                filtered.add(allReports.get(i));
            }
        }
        reportAdapter.setItems(filtered);
        int checked = this.getCheckedItems(filtered).size();
        if (checked == filtered.size() && filtered.size() != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
        }
    }

    /**
     * @param filePath file path
     */
    public void uploadReport(final String filePath) {
        // An empty path is refused with the same "need one report" toast as an empty selection.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToastMessage(mContext, R.string.toast_need_one_report);
            return;
        }
        // Upload mode sends the file under the current user name with a loading dialog shown. The
        // other mode hands the path to ShareActivity under the key "FilePath".
        if (GDApplication.isUploadShareMode()) {
            String username = AppUtils.getUserName(mContext);
            SimpleLoadingDialog.showSilently(mContext);
            ShareReportAction action = new ShareReportAction(mContext);
            action.uploadToMatco(username, filePath, new DataCallback() {
                @Override
                public void onCode(int code) {
                    // The callback can arrive after the fragment is detached, so it does nothing
                    // in that case.
                    if (!isAdded()) {
                        return;
                    }
                    SimpleLoadingDialog.dismissCurrent(mContext);
                    ToastUtils.showToastMessage(mContext, R.string.tbox_upload_fail);
                    // Only zip files are temporary and deleted after the attempt, whether it
                    // succeeds or fails; a single report's own PDF is kept.
                    if (filePath != null && filePath.endsWith(".zip")) {
                        FileUtils2.deleteFile(filePath);
                    }
                }

                @Override
                public void onBundle(Bundle data) {
                    if (!isAdded()) {
                        return;
                    }
                    SimpleLoadingDialog.dismissCurrent(mContext);
                    ToastUtils.showToastMessage(mContext, R.string.tbox_upload_success);
                    if (filePath != null && filePath.endsWith(".zip")) {
                        FileUtils2.deleteFile(filePath);
                    }
                }
            });
        } else {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("FilePath", filePath);
            it.putExtras(bundle);
            it.setClass(getActivity(), ShareActivity.class);
            getActivity().startActivity(it);
        }
    }

    /**
     * Setup menu support on bottom right
     */
    private void initBottomMenu() {
        // The order of these labels sets the positions dispatched in bottomMenuListener.
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.common_select, R.string.btn_rename, R.string.btn_share, R.string.btn_delmode);
        if (GDApplication.isUploadShareMode()) {
            // Upload mode renames the share button to the email label. Dispatch goes by position,
            // so the action stays the same.
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share), getString(R.string.button_share_by_email));
        }
    }

    /**
     * Rebuild name options
     */
    private void rebuildNameOptions() {
        // Names are upper-cased before the HashSet removes duplicates, so names that differ only
        // in case collapse into one; the HashSet also discards their order.
        nameOptions = new ArrayList<>();
        for (int i = 0; i < allReports.size(); i++) {
            if (!CommonUtils.isNullOrEmpty(allReports.get(i).getShowName())) {
                nameOptions.add(allReports.get(i).getShowName().toUpperCase());
            }
        }
        HashSet h = new HashSet(nameOptions);
        nameOptions.clear();
        nameOptions.addAll(h);
        makeAdapter.setItems(nameOptions);
    }

    /**
     * Rebuild time options
     */
    private void rebuildTimeOptions() {
        // Keeps one entry per report in list order, duplicates included; groupAdapter receives the
        // same list object it was built with.
        timeOptions.clear();
        for (int i = 0; i < allReports.size(); i++) {
            timeOptions.add(allReports.get(i).getStrTime());
        }
        groupAdapter.setDates(timeOptions);
    }

    /**
     * Initiate a report data load request
     */
    private void loadReports() {
        // The loading dialog is closed in onSuccess case 2109021.
        SimpleLoadingDialog.showSilently(getActivity());
        request(2109021, false);
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made in the viewer or elsewhere show up when the
        // user returns.
        super.onResume();
        loadReports();
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (!isAdded()) {
            return;
        }
        switch (requestId) {
            case 2109021: // Load reports
                SimpleLoadingDialog.dismissCurrent(mContext);
                // Refreshes with resync first, then makes all five bottom buttons visible, found
                // by their labels.
                refreshList(true);
                reportListView.requestFocus();
                groupListView.requestFocus();
                makeListView.requestFocus();
                resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_select), true);
                resetBottomRightVisibilityByText(bottomLayout, getString(R.string.common_unselect), true);
                resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_share), true);
                resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_del), true);
                resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_rename), true);
                break;
            case 100:
                SimpleLoadingDialog.dismissCurrent(getActivity());
                // Uploads or shares the zip written by doInBackground case 100, whose path is in
                // shareZipPath.
                uploadReport(shareZipPath);
                break;
            default:
                super.onSuccess(requestId, result);
        }
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object message) {
    }

    /**
     * Enables or disables the bottom buttons by label according to whether allReports is empty; it
     * is called after a delete.
     */
    private void updateBottomButtons() {
        if (allReports.size() == 0) {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), false);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.filter), false);
        } else {
            resetBottomRightEnableByText(bottomLayout, getString(R.string.common_select), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_share), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_del), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_rename), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.filter), true);
            resetBottomRightEnableByText(bottomLayout, getString(R.string.btn_more), true);
        }
    }

    @Override
    public void onMultiWindowChange(int w, int h) {
        super.onMultiWindowChange(w, h);
        adjustForWindowMode();
        initBottomMenu();
    }

    /**
     * Adjust UI for split screen mode
     */
    public void adjustForWindowMode() {
        // Does nothing if either view is missing from the content view.
        View indexBg = mContentView.findViewById(R.id.view_index_bg);
        View listView = mContentView.findViewById(R.id.listView);
        if (indexBg == null || listView == null) {
            return;
        }
        indexBg.setLayoutParams(isMultiWindow ? indexBgMultiWindowParams : indexBgParams);
        listView.setLayoutParams(isMultiWindow ? listMultiWindowParams : listParams);
    }

    private void renameReport() {
        // The caller allows this only with exactly one checked report, so element 0 is that
        // report.
        checkedReports = getCheckedItems(reportAdapter.getItems());
        baseFileName = checkedReports.get(0).getPdfFileName();
        final File parentDir = new File(baseFileName).getParentFile();
        // Splits the path at the last "/" and the last ".". For "/sd/rep/abc.pdf", startIndex is
        // just past the last slash, fileExtension becomes ".pdf" and baseFileName becomes "abc".
        int startIndex = baseFileName.lastIndexOf("/") + 1;
        int endIndex = baseFileName.lastIndexOf(".");
        fileExtension = baseFileName.substring(endIndex, baseFileName.length());
        baseFileName = baseFileName.substring(startIndex, endIndex);
        InputDialog3 mInputNameDialog = new InputDialog3(mContext, getString(R.string.input_ds_record_file_name), baseFileName) {
            @Override
            public void onConfirmInput(String value) {
                // Checks run in order: empty or invalid name, name unchanged, target already
                // present. Each shows a toast and returns with the dialog still open so the user
                // can retry.
                if (StringUtils2.isEmptyString(value) || !CommonUtils.isValidFileName(value)) {
                    ToastUtils.showToastMessage(context, HealthReportFragment.this.getString(R.string.invalid_rename), Gravity.CENTER);
                    return;
                }
                if (value.equals(baseFileName)) {
                    ToastUtils.showToastMessage(context, HealthReportFragment.this.getString(R.string.same_rename), Gravity.CENTER);
                    return;
                }
                File newFile = new File(parentDir, value + fileExtension);
                if (newFile.exists()) {
                    ToastUtils.showToastMessage(context, HealthReportFragment.this.getString(R.string.duplicate_rename), Gravity.CENTER);
                } else {
                    // file
                    File oldFile = new File(parentDir, baseFileName + fileExtension);
                    // After a successful rename, the same object gets the new absolute path. The
                    // database is updated only for types other than 5, and the list is refreshed
                    // from memory without a reload.
                    if (FileUtils2.renameFile(oldFile, value + fileExtension, false)) {
                        // db
                        ReportData2 report = checkedReports.get(0);
                        report.setPdfFileName(newFile.getAbsolutePath());
                        if (report.getType() != 5) {
                            ReportHistoryUtils.saveReport(context, report);
                        }
                        ToastUtils.showToast(context, HealthReportFragment.this.getResources().getString(R.string.rename_success));
                        refreshList(true);
                    } else {
                        ToastUtils.showToast(context, HealthReportFragment.this.getResources().getString(R.string.rename_fail));
                    }
                    // The dialog closes only after a rename attempt, whether it succeeded or
                    // failed.
                    dismiss();
                }
            }

            @Override
            public void onCancelInput(String value) {
                dismiss();
            }
        };
        // The dialog is shown after its button style is set.
        mInputNameDialog.setButtonStyle(2);
        mInputNameDialog.showSkippable(mContext, getString(R.string.input_ds_record_file_name), false);
    }

    /**
     * List adapter over the current report list. Check state is kept on each ReportData2, so
     * checkAll, uncheckAll and toggleItem change the shared objects.
     */
    public class ReportAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(HealthReportFragment.this.getActivity());
        private List<ReportData2> items;
        private Handler handler;
        /**
         * Scratch fields reused by every getView call; they hold values only for the row being
         * bound.
         */
        private String currentName;
        private ViewHolder viewHolder;

        public ReportAdapter(List<ReportData2> items, Handler handler) {
            this.items = items;
            this.handler = handler;
        }

        public void uncheckAll() {
            // Does nothing on a null or empty list, so no refresh is triggered then.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setCheck(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Keeps the given list reference; later changes to that list show after the next
         * notifyDataSetChanged.
         */
        public void setItems(List<ReportData2> docs) {
            items = docs;
            notifyDataSetChanged();
        }

        private boolean isChecked(int position) {
            // False for a null or empty list; otherwise position must be a valid index.
            return (items == null || items.size() <= 0) ? false : items.get(position).isCheck();
        }

        public List<ReportData2> getItems() {
            return items;
        }

        /**
         * Flips the mark and returns the new state, true meaning now checked.
         */
        public boolean toggleItem(int position) {
            boolean result = !items.get(position).isCheck();
            items.get(position).setCheck(result);
            notifyDataSetChanged();
            return result;
        }

        /**
         * Counts only the items currently shown; a null list counts as 0.
         */
        public int countChecked() {
            int result = 0;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isCheck()) {
                        result++;
                    }
                }
            }

            return result;
        }

        public void checkAll() {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: the inflated row's child views are looked up once and kept
            // in its tag. Theme backgrounds are applied only when a row is first created.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_report_name);
                viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
                viewHolder.selectArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_report_item);
                viewHolder.signatureView = (ImageView) convertView.findViewById(R.id.img_signature);
                viewHolder.uploadView = (ImageView) convertView.findViewById(R.id.iv_upload);
                if (GDApplication.isDarkIndicatorTheme()) {
                    viewHolder.checkBox.setBackgroundResource(AppUtils.getThemeResId(getActivity(), R.attr.common_checkbox_type2));
                }
                if (GDApplication.isTabBackgroundTheme() || GDApplication.isItemBackgroundTheme()) {
                    viewHolder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getThemeResId(mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.isSpacedItemTheme()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (items != null) {
                final ReportData2 report = items.get(position);
                currentName = report.getPdfFileName();
                // For .x431 and .pdf files the directory and extension are removed, so
                // "/r/abc.pdf" shows as "abc"; any other name is shown as its full stored path.
                if (currentName.endsWith(".x431") || currentName.endsWith(".pdf")) {
                    currentName = currentName.substring(items.get(position).getPdfFileName().lastIndexOf("/") + 1, items.get(position).getPdfFileName().lastIndexOf("."));
                }
                viewHolder.nameView.setText(currentName);
                if (report.isSignature()) {
                    viewHolder.signatureView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.signatureView.setVisibility(View.GONE);
                }
                // The upload icon appears only for type-14 reports that are not yet marked as
                // uploaded.
                if (report.getType() == 14 && !report.isObfcmUpload()) {
                    viewHolder.uploadView.setVisibility(View.VISIBLE);
                    viewHolder.uploadView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The report file is parsed to get its OBFCM data. With data present
                            // it is uploaded, and only a successful upload marks it done and saves
                            // it.
                            FullReportBean fullReportBean = ReportJsonCodec.parseFullReport(report.getPdfFileName());
                            if (fullReportBean != null && fullReportBean.getObfcmBean() != null) {
                                report.setObfcmBean(fullReportBean.getObfcmBean());

                                ObfcmReportHelper reportHelper = new ObfcmReportHelper();
                                reportHelper.uploadObfcmReport(report, mContext, HealthReportFragment.this, new
                                        DataCallback() {

                                            @Override
                                            public void onCode(int code) {
                                            }

                                            @Override
                                            public void onBundle(Bundle data) {
                                                report.setObfcmUpload(true);
                                                ReportJsonCodec.saveFullReport(report);
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                // Without usable data the report is still marked as uploaded and
                                // saved, so the icon hides and the upload is not offered again.
                                ToastUtils.showToastMessage(mContext, R.string.invalid_data);
                                report.setObfcmUpload(true);
                                ReportJsonCodec.saveFullReport(report);
                                notifyDataSetChanged();
                            }
                        }

                    });
                } else {
                    viewHolder.uploadView.setVisibility(View.GONE);
                }
            }
            // The dark-indicator theme shows the check state through the activated state; other
            // themes swap the checkbox background drawable.
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (GDApplication.isDarkIndicatorTheme()) {
                viewHolder.checkBox.setActivated(isChecked(position));
            } else {
                viewHolder.checkBox.setBackgroundResource(isChecked(position) ? AppUtils.getThemeResId(getActivity(), R.attr.matco_check_box_checked) : R.drawable.matco_check_box_normal);
            }
            // Toggles this row, then posts message 0 with arg1 1 when every shown item is checked,
            // so the fragment can set the select label.
            viewHolder.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = items.size() == countChecked() ? 1 : 0;
                    handler.sendMessage(msg);
                }
            });
            // The row's activated state mirrors the check mark so the selected background follows
            // it.
            if (isChecked(position)) {
                convertView.setActivated(true);
            } else {
                convertView.setActivated(false);
            }
            // The row view's id is set to its list position.
            convertView.setId(position);
            return convertView;
        }

        /**
         * Child views of one row, stored in the row's tag.
         */
        class ViewHolder {
            TextView nameView;
            ImageView checkBox;
            RelativeLayout selectArea;
            LinearLayout itemLayout;
            ImageView signatureView;
            ImageView uploadView;
        }

    }
}
