/*
 * Lists the saved ".x431" playback records from the playback directory, newest first, and lets the
 * user filter them through a two-tab side pane of dates and car makes, open one for replay, or
 * select several to share or delete. The full disk list lives in reports, while ReportAdapter
 * shows either that list or a filtered copy holding the same item objects, so check flags survive
 * a change of filter. selectedDate and selectedMake record the active filter; the click handlers
 * and onPageSelected set at most one of them, and refreshSelection reapplies it after reloads.
 * onCreateFragmentView must load reports before onActivityCreated builds the tabs and adapters,
 * and onResume reloads only when the file count has changed. Sharing runs as request 100: the file
 * list is built on the UI thread, doInBackground zips it, and onSuccess opens the share screen.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.ReplayActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.diagnose.data.DiagnoseBusiness2;
import app.diag.index.AlphaIndexAdapter;
import app.diag.index.CarDateAdapter;
import app.diag.index.TitledPagerAdapter;
import app.diag.report.ReportSection;
import app.diagnose.ItemClickListener;
import app.diag.model.CarSoftInfo;
import app.diag.dto.DataStreamItem;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.util.FileUtils2;
import app.diagnose.support.ini.ZipUtil;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class PlayBackFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	private ListView listView;
	private LinearLayout bottomLayout;
    private List<DataStreamItem> selectedReports;
    /**
     * Files chosen for sharing, filled by the share button just before request 100 zips them in
     * doInBackground.
     */
    private Collection<File> pendingFiles;
    private ReportAdapter adapter;
	private String reportDir;
    private List<DataStreamItem> reports;
	/**
	 * Upper bound for select-all; with 10000 reports only the first 9999 are checked and a toast
	 * reports the limit.
	 */
	private int maxSelectable = 9999;
	private int selectedIndex;
	private ViewPager pager = null;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private TitledPagerAdapter pagerAdapter = null;
	private PagerSlidingTabStripMatco tabs;
	private ExpandableListView carDateList;
    private ListView carMakeList;
    private AlphaIndexAdapter carMakeAdapter;
	private CarDateAdapter carDateAdapter;
	private List<String> dateItems = new ArrayList<String>();
	private String selectedMake;
	private String selectedDate;
	//车款列表选中项position，无则-1
	private int[] selectedPosition = new int[] {-1, -1};
    private View indexBg, listContainer;

	/**
	 * Tapping the highlighted group again clears the highlight, but the list stays filtered by the
	 * old date; tapping another group filters by its title and drops any make filter.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (selectedPosition[0] == groupPosition){
                selectedPosition[0] = -1;
                selectedPosition[1] = -1;
                carDateAdapter.setSelected(-1, -1);
            } else {
                selectedPosition[0] = groupPosition;
                selectedPosition[1] = -1;
                carDateAdapter.setSelected(groupPosition, -1);
                selectedDate = ((ReportSection) carDateAdapter
                        .getGroup(groupPosition)).getTitle();
                selectedMake = null;
                filterByDateName(selectedDate);
            }
            // Returning true consumes the click, so the list view does not expand or collapse the
            // group itself.
            return true;
        }
	};

	// ChildClick listener
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// A child pick replaces any group highlight and filters by the child's date string,
			// again clearing the make filter.
			selectedPosition[0] = groupPosition;
			selectedPosition[1] = childPosition;
			carDateAdapter.setSelected(groupPosition, childPosition);
			selectedDate = (String) carDateAdapter.getChild(groupPosition, childPosition);
			selectedMake = null;
			filterByDateName(selectedDate);
			// Returning false leaves the list view's default child handling in place.
			return false;
		}
	};
	
	// Bottom menu: select all, share, delete
	private ItemClickListener bottomMenuListener = new ItemClickListener() {
		@SuppressLint({ "StringFormatMatches", "StringFormatInvalid" })
		@Override
		public void onItemClick(int position, View v) {
			// Counted over the adapter's current, possibly filtered, list before any branch
			// changes the checks.
			int selectedCount = adapter.countChecked();
			switch (position) {
            case 0:
                // The first button reads "unselect" only after everything shown was checked, so
                // pressing it now unchecks all and turns the label back to "select".
                if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 0))) {
                    selectedIndex = 0;
                    adapter.uncheckAll();
                    resetBottomRightViewTextByStrId(bottomLayout,
                            getString(R.string.common_unselect), getString(R.string.common_select));
                } else {
                    // The limit is tested against the full report count, not the filtered count.
                    if (reports.size() > maxSelectable) {
                        selectedIndex = maxSelectable;
                        adapter.checkFirst(maxSelectable);
                        resetBottomRightViewTextByStrId(bottomLayout,
                                getString(R.string.common_select), getString(R.string.common_unselect));
                        ToastUtils.showMessage(mContext, String.format(
                                getString(R.string.toast_replay_datastream_check), maxSelectable));
                    } else if (reports.size() > 0) {
                        adapter.checkAll();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                                getString(R.string.common_unselect));
                    } else {
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                                getString(R.string.common_select));
                        // With no reports the label stays "select" and a toast says there is
                        // nothing to play back.
                        ToastUtils.showMessage(mContext, R.string.no_diagnosis_playback);
                    }
                }
                break;
            case 1:
                if (selectedCount == 0) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                } else {
                    // The loading dialog stays up until onSuccess dismisses it after the zip is
                    // built.
                    LoadingDialog2.showSilently(mContext);
                    pendingFiles = new ArrayList<File>();
                    selectedReports = getCheckedReports(adapter.getReports());
                    for (int i = 0; i < selectedReports.size(); i++) {
                        // Entries without a name are skipped, so pendingFiles may hold fewer files
                        // than were checked.
                        if (selectedReports.get(i).getReportName() != null) {
                            File myFile = new File(PathUtils.getPlaybackDir() + "/"
                                    + selectedReports.get(i).getReportName());
                            pendingFiles.add(myFile);
                        }
                    }
                    // Request code 100 links this call to the zip branch of doInBackground and the
                    // share branch of onSuccess.
                    request(100, false);
                }
                break;
            case 2:
                if (selectedCount == 0) {
                    ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                } else {
                    new DialogHelper() {

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // The checked set is read again on confirm, so it reflects the checks
                            // at the moment the dialog is accepted.
                            selectedReports = getCheckedReports(adapter.getReports());
                            for (int i = 0; i < selectedReports.size(); i++) {
                                FileUtils2.deleteFile(PathUtils.getPlaybackDir()
                                        + "/" + selectedReports.get(i).getReportName());
                            }
                            // After deleting, the list is reloaded from disk and the active filter
                            // is reapplied by refreshSelection.
                            reports = loadReports(PathUtils.getPlaybackDir(), 2);
                            refreshSelection(true);
                            resetBottomRightViewTextByStrId(bottomLayout,
                                    getString(R.string.common_unselect),
                                    getString(R.string.common_select));

                            refreshButtons();
                        }
                    }.showBasicDialog(getActivity(), R.string.dialog_title_default,
                            R.string.mine_dialog_content_delreport, true);
                }
                break;

            default:
                break;
        }
			
		}
	};
	

	@Override
	public void onMultiWindowChange(int oldMode, int newMode) {
		super.onMultiWindowChange(oldMode, newMode);
		updateLayoutParams();
	}

	// Update handler
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages can arrive after the fragment is detached, when getString and the layout
			// are no longer usable.
			if (!isAdded()) {
				return;
			}
			if (msg.what == 0) {
				// arg1 is 0 when not every row is checked, which gives "select"; 1 means all rows
				// are checked, which gives "unselect".
				if(msg.arg1 == 0) {//全选
		        	resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
				}else {//全不选
		        	resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
				}
			}
		}
	};

	/**
	 * Weights of the index pane and the report list, 6 to 25 normally and 12 to 25 in multi-window
	 * mode, applied by updateLayoutParams.
	 */
	private LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6);
	private LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25);

	private LinearLayout.LayoutParams topMultiWindowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 12);
	private LinearLayout.LayoutParams bottomMultiWindowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 25);

	/**
	 * 加载报告列表
	 */
	private ArrayList<DataStreamItem> loadReports(String dir, int type) {
		// Type 0 keeps ".txt", ".jpg" and ".pdf" files, type 2 keeps ".x431" files, and any other
		// type returns an empty list.
		ArrayList<DataStreamItem> smc = new ArrayList<DataStreamItem>();
		File file = new File(dir);
		File[] files = file.listFiles();

		// listFiles gives null when the directory is missing or unreadable, which yields an empty
		// list.
		if (null == files) {
			return smc;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			String fName = f.getName();
			Calendar cal = Calendar.getInstance();
			// The report time is taken from the file's last modification time, not from the file
			// name.
			cal.setTimeInMillis(f.lastModified());
			if (type == 0) {
				if (fName.endsWith(".txt") || fName.endsWith(".jpg") || fName.endsWith(".pdf")) {
					DataStreamItem item = new DataStreamItem();
					item.setReportName(f.getName());
					item.setReportTime(cal.getTime());
					smc.add(item);
				}
			} else if (type == 2) {
				if (fName.endsWith(".x431")) {
					DataStreamItem item = new DataStreamItem();
					item.setReportName(f.getName());
					item.setReportTime(cal.getTime());
					smc.add(item);
				}
			}
		}

		//根据时间排序
		Collections.sort(smc, new Comparator<DataStreamItem>() {

			@Override
			public int compare(DataStreamItem item1, DataStreamItem item2) {
				// Arguments are swapped so the newest file comes first; a report modified at 10:00
				// sorts ahead of one modified at 09:00.
				return item2.getReportTime().compareTo(item1.getReportTime());
				}
			});
		return smc;
	}

    /**
     * Get selected reports
     */
    private List<DataStreamItem> getCheckedReports(List<DataStreamItem> reports) {
        List<DataStreamItem> selectedReports = new ArrayList<DataStreamItem>();
        if (adapter.countChecked() == 0) {
            return selectedReports;
        }
        DataStreamItem temp = null;
        String selectedString = adapter.buildCheckString();
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i) != null) {
                // For example, "0110" selects the items at positions 1 and 2.
                String s = Character.valueOf(selectedString.charAt(i)).toString();
                if (s.equals("1")) {
                    if (reports.get(i) != null)
                        temp = reports.get(i);
                } else {
                    temp = null;
                }
            }
            if (temp != null) {
                selectedReports.add(temp);
            }
        }
        return selectedReports;
    }

	/**
	 * Initializes the tab page
	 */
	private void initTabs(View v) {
		// Configures the tab strip before initCarList, which binds the pager to it through
		// tabs.setViewPager.
		tabs = (PagerSlidingTabStripMatco) v.findViewById(R.id.card_tabs);
		tabs.setShouldExpand(true);
		tabs.setOnPageChangeListener(this);
		tabs.setSelectedTab(0);
		tabs.setIndicatorColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
		tabs.setIsdividerPaddingShow(false);
		tabs.setTabTextSizeAndPadding(NetworkUtils.getDimension(mContext, R.dimen.sp_18), NetworkUtils.getDimension(mContext, R.dimen.tab_item_padding));
		// Each device family gets its own tab colors; the pro pad variant also darkens the index
		// pane behind the lists.
		if (GDApplication.isThrottle()) {
			tabs.setStyle(1);
			//底部上面tabs颜色设置
			tabs.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
			tabs.setTextNotSelectColor(AppUtils.getAttrColor(getActivity(), R.attr.diagnoseMainTextColor));
			tabs.setTabBackground(AppUtils.getAttrResourceId(getActivity(), R.attr.tab_item_bg_color));
		} else if (GDApplication.isPadxPro()) {
			tabs.setStyle(2);
			tabs.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
			tabs.setTextNotSelectColor(AppUtils.getAttrColor(mContext, R.attr.diagnoseMainTextColor));

			tabs.setIndicatorColor(mContext.getResources().getColor(R.color.color_242424));
			tabs.setIndicatorHeight(1);
			//左侧列表的底色
			mContentView.findViewById(R.id.view_index_bg).setBackgroundColor(
					mContext.getResources().getColor(R.color.color_242424));
		} else {
			tabs.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.matco_text_color));
		}

        // 车款列表初始化
        initCarList(v);
        
        bottomLayout = (LinearLayout) v.findViewById(R.id.bottom_layout);
        //底部按钮
		resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, R.string.common_select, R.string.btn_share, R.string.btn_delmode);

        listView = (ListView) v.findViewById(R.id.list_view);
        // The adapter starts with the list loaded in onCreateFragmentView.
        adapter = new ReportAdapter(getActivity(), reports, updateHandler);
        listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows carry their position as view id, set in getView, so the 1.5 second
				// double-tap guard is keyed per row.
				if (AppUtils.isFastDoubleClick(1500L, view.getId())) {
					return;
				}
				CarSoftInfo carSoftInfo = DiagnoseBusiness2.appInfo;
				// Replay is refused while a data stream recording is running.
				if (carSoftInfo != null && carSoftInfo.isDatastreamRecord()) {
					ToastUtils.showMessage(mContext, R.string.toast_mustbe_stop_record);
					return;
				}
				Intent intent = new Intent(getActivity(), ReplayActivity.class);
				intent.putExtra("from", "playback");
				// The extension is kept in the title, and the full path under the playback
				// directory is sent as the report name.
				intent.putExtra("report_title", adapter.getReports().get(position).getReportName());
				intent.putExtra("report_name", PathUtils.getPlaybackDir() + "/" + adapter.getReports().get(position).getReportName());
				// Pad variants and an existing report activity start the replay screen directly;
				// other hosts go through AppUtils.openActivity.
				if (GDApplication.isPadx() || GDApplication.isPadxPro()) {
					startActivity(intent);
				} else {
					if (getActivity() instanceof ReportActivity) {
						startActivity(intent);
					} else {
						AppUtils.openActivity(getActivity(), ReplayActivity.class, intent);
					}
				}
			}
		});
		if (GDApplication.isMaxlite()) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dark_gray_matco)));
			listView.setDividerHeight(1);
			listView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 设置车款列表
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	private void initCarList(View v) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Page 0 holds the date list and page 1 the make list; onPageSelected relies on this
		// order.
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.item_history_date_list, null));
		pageViews.add(inflater.inflate(R.layout.item_history_make_list, null));
		pagerAdapter = new TitledPagerAdapter(pageViews, getActivity().getString(R.string.onekeyfeedback_car_date),
				getActivity().getString(R.string.car_make));
		pager = (ViewPager) v.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		tabs.setViewPager(pager);
		tabs.setSelectedTab(0);

		carDateAdapter = new CarDateAdapter(getActivity(), dateItems);
		// The inflated roots are cast directly, so each layout's root must be the list type used
		// here.
		carDateList = (ExpandableListView) pageViews.get(0);
		carDateAdapter.bindListView(carDateList);
		carDateList.setGroupIndicator(null);
		carDateList.setAdapter(carDateAdapter);
		carDateList.setOnChildClickListener(childClickListener);
		carDateList.setOnGroupClickListener(groupClickListener);

		carMakeAdapter = new AlphaIndexAdapter(getActivity());
		carMakeList = (ListView) pageViews.get(1);
		carMakeList.setAdapter(carMakeAdapter);
		carMakeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String makeName = (String) carMakeAdapter.getItem(position);
				// Tapping the already selected make does nothing; a new make replaces any date
				// filter.
				if (!makeName.equals(selectedMake)) {
					selectedMake = makeName;
					selectedDate = null;
					carMakeAdapter.setSelectedPosition(position);
					filterByMakeName(makeName);
				}
			}
		});
		if (GDApplication.isThrottle()) {
			carDateList.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
			carDateList.setDivider(getActivity().getResources()
							.getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
			carDateList.setDividerHeight(2);
			carMakeList.setBackgroundColor(AppUtils.getAttrColor(getActivity(), R.attr.ai_left_bg_color));
			carMakeList.setDivider(getActivity().getResources()
					.getDrawable(AppUtils.getAttrResourceId(getActivity(), R.attr.setting_item_divider)));
			carMakeList.setDividerHeight(2);
		}
		// Fills the make list from reports; the date list already has the dateItems prepared in
		// onCreateFragmentView.
		updateMakeList();
	}

	// Zips the selected reports for sharing
	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		switch (requestCode) {
            case 100:
                boolean isPackageSucess = true;
                try {
                    // All pending files go into one fixed SHARE_REPORT.zip in the playback
                    // directory, replacing the previous share archive each time.
                    ZipUtil.zipFiles(pendingFiles, new File(PathUtils.getPlaybackDir() + "/SHARE_REPORT.zip"));
                } catch (IOException e) {
                    isPackageSucess = false;
                    e.printStackTrace();
                }
                // Returns a Boolean for the zip result; onSuccess does not read it and opens the
                // share screen with the archive path.
                return isPackageSucess;
            default:
                return super.doInBackground(requestCode);
        }
	}

    /**
     * 刷新车型、日期的选择列表
     */
    private void refreshSelection(boolean includingList) {
        // 筛选车型列表
        if (selectedMake != null && selectedDate == null) {
            filterByMakeName(selectedMake);
        } else if (selectedMake == null && selectedDate != null) {
            filterByDateName(selectedDate);
        } else {
            if (pager.getCurrentItem() == 1) {
                // 车型列表显示时，只保留有车型的报告
                List<DataStreamItem> ary = new ArrayList<DataStreamItem>();
                for (int i = 0; i < reports.size(); i++) {
                    if (!StringUtils2.isEmpty(reports.get(i).getStrcarType())) {
                        ary.add(reports.get(i));
                    }
                }
                adapter.setReports(ary);
                int countCheckedReports = getCheckedReports(ary).size();
                int countReports = ary.size();
                // The label shows "unselect" only when the shown list is non-empty and fully
                // checked; an empty list keeps "select".
                if (countCheckedReports == countReports && countReports != 0) {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                            getString(R.string.common_unselect));
                } else {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                            getString(R.string.common_select));
                }

            } else {
                adapter.setReports(reports);
                int countCheckedReports = getCheckedReports(reports).size();
                int countReports = reports.size();
                if (countCheckedReports == countReports && countReports != 0) {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                            getString(R.string.common_unselect));
                } else {
                    resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                            getString(R.string.common_select));
                }

            }
        }

        // 更新品牌、日期列表
        updateMakeList();
        // The make and date lists are rebuilt from reports so that deleted reports drop out of the
        // side pane.
        updateDateList();

        // 根据报告列表更新车型、日期列表选中状态，及选中品牌后刷新品牌下车系列表
        if (!includingList) {
            return;
        }
        if (selectedMake != null && selectedDate == null) {
            String strMakeName = carMakeAdapter.getSelectedItem();
            if (!selectedMake.equals(strMakeName)) {
                selectedMake = strMakeName;
                // The recursive call passes false so it filters and rebuilds without syncing
                // again, which ends the recursion.
                refreshSelection(false);
            }

        } else if (selectedMake == null && selectedDate != null) {
            String date = carDateAdapter.getSelectedDate();
            if (!selectedDate.equals(date)) {
                selectedDate = date;
                filterByDateName(selectedDate);
            }

        }
    }

    /**
     * Shows only the reports whose car type contains the given make
     */
    private void filterByMakeName(String makeName) {
        List<DataStreamItem> ary = new ArrayList<DataStreamItem>();

        for (int i = 0; i < reports.size(); i++) {
            // Matching is by substring, so a make "AB" also matches a car type "XAB1".
            if (reports.get(i).getStrcarType().contains(makeName)) {
                ary.add(reports.get(i));
            }
        }
        adapter.setReports(ary);
        int countCheckedReports = getCheckedReports(ary).size();
        int countReports = ary.size();
        if (countCheckedReports == countReports && countReports != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                    getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                    getString(R.string.common_select));
        }
    }

    /**
     * Shows only the reports whose date contains the given date
     */
    private void filterByDateName(String date) {
        List<DataStreamItem> ary = new ArrayList<DataStreamItem>();
        for (int i = 0; i < reports.size(); i++) {
            // Each report's formatted time is tested by substring against the group title or child
            // string passed in.
            if (reports.get(i).getReportTimeToString(getActivity()).contains(date)) {
                ary.add(reports.get(i));
            }
        }
        adapter.setReports(ary);
        int countCheckedReports = getCheckedReports(ary).size();
        int countReports = ary.size();
        if (countCheckedReports == countReports && countReports != 0) {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select),
                    getString(R.string.common_unselect));
        } else {
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect),
                    getString(R.string.common_select));
        }

    }

    /**
     * Fills the make list with the distinct car types
     */
    private void updateMakeList() {
        ArrayList<String> l = new ArrayList<String>();
        for (int i = 0; i < reports.size(); i++) {
            if (!StringUtils2.isEmpty(reports.get(i).getStrcarType())) {
                l.add(reports.get(i).getStrcarType());
            }
        }
        // The HashSet removes duplicate car types, so the adapter gets them in the set's iteration
        // order.
        HashSet<String> hs = new HashSet<String>(l);
        l.clear();
        l.addAll(hs);
        carMakeAdapter.setItems(l);
    }

    /**
     * Refresh the date of the car
     */
    private void updateDateList() {
        // One entry per report, duplicates kept, in the newest-first order of reports.
        dateItems.clear();
        for (int i = 0; i < reports.size(); i++) {
            dateItems.add(reports.get(i).getReportTimeToString(getActivity()));
        }
        carDateAdapter.setDates(dateItems);
    }

	/**
	 * 没有报告时禁用底部按钮
	 */
	private void refreshButtons() {
		// Buttons are matched by their current text, so a label that has switched to "unselect" is
		// not matched by the "select" calls.
		if (reports.size() == 0) {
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

	@Override
	public void onPageSelected(int arg0) {
	    // 每次切换车型车系列或年份时，所选择的、过期的报告清空
        reports = loadReports(PathUtils.getPlaybackDir(), 2);
        if (reports != null) {
            for (DataStreamItem item : reports) {
                item.setCheck(false);
            }
        }

        // 清除用户点击的选中车型车系
        selectedMake = null;
        selectedDate = null;
        // Only the highlight of the tab now shown is cleared; the other tab keeps its highlighted
        // entry.
        if (arg0 == 0) {
            carDateAdapter.setSelected(-1, -1);
        } else {
            carMakeAdapter.setSelectedPosition(-1);
        }
        // Passing false shows the whole list, because both filters were just cleared.
        refreshSelection(false);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	/**
	 * Shows the current report list with a checkbox per row; the check state is stored on each
	 * DataStreamItem, not in the adapter.
	 */
	public class ReportAdapter extends BaseAdapter {
		public Context context;
		private LayoutInflater inflater;
		/**
		 * Either the fragment's full list or a filtered copy set through setReports.
		 */
		private List<DataStreamItem> reports;
        private Handler handler;
        private ViewHolder holder;
        public String reportName;

		public ReportAdapter(Context context, List<DataStreamItem> reports, Handler handler) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.reports = reports;
             this.handler = handler;
		}

        @Override
        public int getCount() {
            if (reports != null) {
                return reports.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //报告名称部分>>begin

        //勾选
        private boolean isChecked(int position) {
            // An empty or null list counts as unchecked, so buildCheckString gives an empty
            // string.
            if (reports != null && reports.size() > 0) {
                return reports.get(position).isCheck();
            } else {
                return false;
            }
        }

        /**
         * 全部取消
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
         * 全部勾选
         */
        public void checkAll() {
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 勾选前 num 个
         *
         * @param num
         */
        public void checkFirst(int num) {
            // The caller must pass num no larger than the list size; the select-all branch does so
            // by calling this only when the list is larger than the limit.
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < num; i++) {
                    reports.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }
        }

        public int countChecked() {
            int count = 0;
            // Expects a non-null list; reports is set before any menu action can run.
            for (int i = 0; i < reports.size(); i++) {
                if (reports.get(i).isCheck()) {
                    count++;
                }
            }
            return count;
        }

        public boolean toggleCheck(int position) {
            boolean checked = !reports.get(position).isCheck();
            reports.get(position).setCheck(checked);
            notifyDataSetChanged();
            return checked;
        }

        public String buildCheckString() {
            StringBuilder sb = new StringBuilder();
            // One character per row, for example "010" when only the second of three rows is
            // checked; getCheckedReports decodes it.
            for (int i = 0; i < reports.size(); i++) {
                sb.append((isChecked(i) ? "1" : "0"));
            }
            return sb.toString();
        }

        public List<DataStreamItem> getReports() {
            return reports;
        }

        public void setReports(List<DataStreamItem> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }
        //报告名称部分<<end

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
             // Views are recycled through the ViewHolder tag, so rows built once keep their
             // device-specific background setup.
             if (view == null) {
                 holder = new ViewHolder();
                  view = inflater.inflate(R.layout.mine_playback_list_item, null);
                  holder.nameView = (TextView) view.findViewById(R.id.tv_report_name);
                  holder.checkBox = (ImageView) view.findViewById(R.id.cb_list_select);
                  holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_mine_playback_list_item);
                  if (GDApplication.isPadxPro()) {
                    holder.checkBox.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.common_checkbox_type2));
                }
                 // 该机型使用另一套条目背景
                  if (GDApplication.isOurAuto()) {
                       view.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ll_mine_playback_list_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                    }
                   view.setTag(holder);
               } else {
                   holder = (ViewHolder) view.getTag();
              }
             if (reports != null) {
                 reportName = reports.get(position).getReportName();
                 // Only ".x431" and ".pdf" suffixes are removed for display, for example
                 // "car.x431" becomes "car".
                 if(reportName.endsWith(".x431")) {
                     reportName = reportName.substring(0,  reports.get(position).getReportName().lastIndexOf("."));
                 }else if (reportName.endsWith(".pdf")) {
                     reportName = reportName.substring(0,  reports.get(position).getReportName().lastIndexOf("."));
                }

	        	holder.nameView.setText(reportName);
	           
	        	if(AppUtils.useNormalItemBackground(context)) {
	               if(Locale.ENGLISH.getLanguage().equals("")) {
		               holder.itemLayout.setBackground(context.getResources().
		            		   getDrawable(AppUtils.getAttrResourceId(context, R.attr.setting_normal_item_background)));
	               }else {
		               holder.itemLayout.setBackground(context.getResources().
		            		   getDrawable(AppUtils.getAttrResourceId(context, R.attr.setting_normal_item_background)));
	               }
	           }else {
	               if(GDApplication.isPadx()) {
	                   if(Locale.getDefault().getLanguage().equals("zh")) {
	                       holder.itemLayout.setBackground(context.getResources().
	                    		   getDrawable(AppUtils.getAttrResourceId(context, R.attr.setting_normal_item_background)));
	                   }else {
	                       holder.itemLayout.setBackground(context.getResources().
	                    		   getDrawable(AppUtils.getAttrResourceId(context, R.attr.setting_normal_item_background)));
	                   }
                }
	        }
	        }
			holder.checkBox.setVisibility(View.VISIBLE);
			// The pro pad variant shows the check state through the activated state, others
			// through a checked or normal drawable.
			if (GDApplication.isPadxPro()) {
				holder.checkBox.setActivated(isChecked(position));
			} else {
				if(isChecked(position)) {
					holder.checkBox.setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.matco_check_box_checked));
				}else {
					holder.checkBox.setBackgroundResource(R.drawable.matco_check_box_normal);
				}
			}
        	holder.checkBox.setEnabled(false);
			holder.checkBox.setEnabled(true);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After the toggle the handler gets arg1 1 when every shown row is checked and
					// 0 otherwise, so the first button label follows the checks.
					toggleCheck(position);
					Message message = new Message();
					message.what = 0;
					if(reports.size() == countChecked()) {
						message.arg1 = 1;
					}else {
						message.arg1 = 0;
					}
					handler.sendMessage(message);
				}
			});
	        if (isChecked(position)) {
                view.setActivated(true);
            } else {
                view.setActivated(false);
            }

            // The position is stored as view id for the double-tap guard in the row click handler.
            view.setId(position);
			return view;
		}

		public class ViewHolder {
			public TextView nameView;
			public ImageView checkBox;
			public LinearLayout itemLayout;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case 100:
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The path matches the archive written by doInBackground for request 100.
			b.putString("FilePath", PathUtils.getPlaybackDir() + "/SHARE_REPORT.zip");
			intent.putExtras(b);
			intent.setClass(getActivity(), ShareActivity.class);
			getActivity().startActivity(intent);
            // Closes the loading dialog opened when the share button started the request.
            LoadingDialog2.dismissLoading(mContext);
			break;
		default:
			super.onSuccess(requestCode, result);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the file count is compared, so a change that keeps the same count leaves the shown
		// list as it is.
		ArrayList<DataStreamItem> smc = loadReports(PathUtils.getPlaybackDir(), 2);
		if (smc.size() != reports.size()) {
			reports = smc;
			// A new adapter replaces the old one, and refreshSelection(true) reapplies and
			// re-syncs the active filter.
			adapter = new ReportAdapter(getActivity(), reports, updateHandler);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
            refreshSelection(true);
		}
        carDateList.requestFocus();
        carMakeList.requestFocus();

		refreshButtons();
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The content view must already exist, since initTabs looks up the tabs, pager, lists and
		// bottom bar in it.
		initTabs(mContentView);
		GDApplication.isThrottle();
		if (isMultiWindow) {
			updateLayoutParams();
		}
	}

	public void updateLayoutParams() {
		// Both views are set in onCreateFragmentView; before that, a multi-window change does
		// nothing here.
		if (indexBg != null && listContainer != null) {
	    	indexBg.setLayoutParams(isMultiWindow ? topMultiWindowParams : topParams);
	    	listContainer.setLayoutParams(isMultiWindow ? bottomMultiWindowParams : bottomParams);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throttle and pad variants share the same layout; all other devices use the default
		// playback layout.
		View v = inflater.inflate(GDApplication.isThrottle() ? R.layout.t_fragment_playback : (GDApplication.isPadx() ? R.layout.t_fragment_playback : R.layout.fragment_playback), container, false);
		// Loaded before onActivityCreated so initTabs and initCarList see the reports and their
		// dates.
		reports = loadReports(PathUtils.getPlaybackDir(), 2);
        dateItems.clear();
        for (int i = 0; i < reports.size(); i++) {
            dateItems.add(reports.get(i).getReportTimeToString(getActivity()));
        }
		reportDir = PathUtils.getPlaybackDir() + "/";
		indexBg = v.findViewById(R.id.view_index_bg);
		listContainer = v.findViewById(R.id.list_view);


        adjustLayoutWeight(v);
        return v;
	}

	/**
	 * The weight is changed in place on the existing params without calling setLayoutParams;
	 * updateLayoutParams later swaps in the fixed weight sets.
	 */
	private void adjustLayoutWeight(View v) {
		if (AppUtils.useWideIndexLayout(getActivity())) {
			View view = v.findViewById(R.id.view_index_bg);
			if (view != null) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
				param.weight = 1.4f;
			}
		}
	}
}
