package com.renvenix.x431pro.activity.upgrade;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import app.diagnose.ObservableDataHelper;
import app.userinfo.ApiCallback;
import app.ui.upgrade.UpgradeListAdapter;
import e.h.x.diag.SimpleTextWatcher;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.PadSoftItem;
import lib.core.app.ui.dialog.LoadingDialog;
import lib.core.app.ui.dialog.SoftDialog;
import app.ui.dialog2.SpinnerPopup;
import lib.core.app.util.AppUtils;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.util3.Logger;
import lib.core.common.net.download.DownloadManager;
import app.core.util.PreferenceStore;
import app.util4.DensityUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @Description: 升级
 */
@SuppressLint("NewApi")
public class UpgradeFragmentForPro extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /** 软件序列号 **/
    public TextView serialNoText;
    /** Matco 搜索栏布局 **/
    public RelativeLayout bottomLayout;
    /** 备注文本 **/
    public TextView noUpdateText;
    /** 升级版本 **/
    public TextView titleText;
    public ExpandableListView diagListView;
    public ExpandableListView carListView;
    public ExpandableListView immoList;
    public ExpandableListView carExpandableList;
    public ExpandableListView secondExpandableList;
    public MyViewPager viewPager;
    // 列表选择卡
    public PagerSlidingTabStripMatco tabStripMatco;
    public boolean isDataLoaded;
    /** 保存选中的序列号 **/
    public String selectedSerialNo;
    public String currentSerialNo;
    public String tokenSerialNo;
    public String cachedSerialNo;
    public String license;
    public SpinnerPopup spinnerPopup;
    public List<PadSoftItem> checkedSoftwareList;
    public List<PadSoftItem> allSoftItems;
    public List<PadSoftItem> expiredZenlaNo;
    public List<PadSoftItem> allItems;
    public RelativeLayout bottomLayout2;
    public List<PadSoftItem> padDtoZenlaNo;
    // 软件升级Service
    public HotPictureApi softService;
    public UpgradeListAdapter carSection;
    public UpgradeListAdapter diagSection;
    public UpgradeListAdapter updateSection;
    public UpgradeListAdapter hadSection;
    public String defaultUrl;
    /** 当前页面索引 **/
    public int pageIndex;
    public List<SerialRecord> deviceList;
    public UpgradeListAdapter diagSoftAdapter;
    public ExpandableListView expandableList;
    // 车系信息缓存数据库Dao
    public SerialNumberDao serialNumberDao;
    /** 搜索框 **/
    public ClearEditText searchEditText;
    /** 展示 可升级数**/
    public TextView scalableSoftText;
    public SimpleTextWatcher searchTextWatcher;
    public final String tag = UpgradeFragmentForPro.class.getSimpleName();
    public Handler handler = null;
    public SoftDialog currentSoft = null;
    /** 广播接收器 **/
    public BroadcastReceiver connectReceiver = null;
    public CountDownLatch latch = null;
    public boolean hasExpiringSoft = false;
    public boolean hasExtraTab = false;

    public final void initUpgradeView() {
    	bottomLayout2 = (RelativeLayout)mContentView.findViewById(R.id.more_area);
    	hasExtraTab = GDApplication.isGuardTheftProject();
    	// 保存所有项目
    	allItems = new ArrayList<PadSoftItem>();
    	// allSoftItems is created only when the report flag is set; otherwise it stays null.
    	if (GDApplication.isReportFlag()){
    		DownloadManager.getInstance().setSerialNo(GDApplication.isTokenLogin());
    		DownloadManager.getInstance().setAutoSearch(true);
    		allSoftItems = new ArrayList<PadSoftItem>();
    	}
    	DownloadManager.getInstance().setDownloadEnabled(true);
        if (GDApplication.isHttM()){
            getActivity().findViewById(R.id.size).setVisibility(View.GONE);
        }
        if (AppUtils.isInstalled(mContext)) {
			setTitle("");
		} else {
			// When an install is pending the title is left empty; otherwise update mode picks
			// between the two title strings.
			setTitle(AppUtils.isUpdateMode(mContext) ? R.string.home_item_name_uptate : com.zenmeno.core.R.string.home_softupdate_text);
		}
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});

		// Maxlite swaps the first two bottom buttons, putting select/unselect before refresh. Code
		// that reads the buttons by position has to follow this order.
		if (GDApplication.isMaxlite()) {
			initBottomView(new String[]{},
					!GDApplication.isMatco() ? R.string.common_unselect : R.string.select_all,
					R.string.btn_refresh,
					R.string.btn_delmode,
					AppUtils.isInstalled(getActivity()) ? R.string.install : R.string.upgrade_download_txt,
					R.string.cy_buy);
		} else {
			initBottomView(new String[]{},
					R.string.btn_refresh,
					!GDApplication.isMatco() ? R.string.common_unselect : R.string.select_all,
					R.string.btn_delmode,
					AppUtils.isInstalled(getActivity()) ? R.string.install : R.string.upgrade_download_txt,
					R.string.cy_buy);
		}
		// The bottom right area and the delete-mode button start hidden until there is data to act
		// on.
		resetBottomRightVisibility(View.INVISIBLE, false);
        resetBottomRightVisibilityByText(getString(R.string.btn_delmode), false);
        scalableSoftText = (TextView) mContentView.findViewById(R.id.tv_upgrade_num);
        // The upgrade count text and its parent are set to wrap content so the label is not
        // clipped when it grows.
        ViewGroup.LayoutParams lp = scalableSoftText.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scalableSoftText.setLayoutParams(lp);

        ViewGroup vg = (ViewGroup) scalableSoftText.getParent();
        lp = vg.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        vg.setLayoutParams(lp);

        // The count starts at "(0)" until a query result arrives.
        scalableSoftText.setText(getString(R.string.scalable_software) + "(0)");
        serialNoText = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
        if (GDApplication.isThrottle()) {
            scalableSoftText.setTextColor(mContext.getResources().getColor(R.color.successful_installation));
        }
        noUpdateText = (TextView) mContentView.findViewById(R.id.tv_remarks);

        titleText = (TextView) mContentView.findViewById(R.id.upgrade_version);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(60.0F), DensityUtil.dp2px(60.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // HTT builds hide the regular search box and use their own; Matco builds inflate a
        // separate search bar into bottomLayout, and its box becomes searchEditText.
        if(GDApplication.isHttM()) {
        	 mContentView.findViewById(R.id.edit_search_cars).setVisibility(View.GONE);
        	 searchEditText = (ClearEditText) mContentView.findViewById(R.id.edit_search_cars_htt);
        	 searchEditText.setVisibility(View.VISIBLE);
        } else if (GDApplication.isMatco()) {
			LinearLayout title = (LinearLayout) mContentView.findViewById(androidx.work.R.id.title);
            if (!GDApplication.isThrottle()) {
                scalableSoftText.setVisibility(View.GONE);
				TextView version = (TextView) mContentView.findViewById(R.id.textView3);
				version.setText(R.string.matco_upgrade_app);
                // The Matco header relabels its title columns by child position, so index 2 and 3
                // must match the order in the layout.
                TextView downloaded = (TextView) title.getChildAt(2);
                downloaded.setText(R.string.matco_upgrade_downloaded_version);
                TextView updated = (TextView) title.getChildAt(3);
                updated.setText(R.string.matco_upgrade_late_version);
            } else {
                title.getChildAt(1).setVisibility(View.GONE);
            }

            RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_view_matco, null);
            bottomLayout = relativeLayout;
            searchEditText = (ClearEditText) relativeLayout.findViewById(R.id.edit_search_cars);

            // fontScale is matched as its float text, so only exactly 1.15 and 1.3 shrink the
            // search text; any other scale, including 1.0, keeps the layout size.
            switch (getResources().getConfiguration().fontScale + "") {
                case "1.0":
                    break;
                case "1.15":
                    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    break;
                case "1.3":
                    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
            }

            if (!GDApplication.isThrottle()){
                ((TextView)mContentView.findViewById(R.id.size)).setVisibility(View.GONE);
            } else {
                searchEditText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            }
            if (GDApplication.isMaxlite()){
                searchEditText.setMaxWidth(DensityUtil.dp2px(130.0F));
            }

        } else {
            searchEditText = (ClearEditText) mContentView.findViewById(R.id.edit_search_cars);
            if (GDApplication.isSmallScreenModel()){
                searchEditText.setMaxWidth(300);
                searchEditText.setEllipsize(TextUtils.TruncateAt.END);
            } else if (GDApplication.isPromini()){
                searchEditText.setMaxWidth(250);
                searchEditText.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        if (searchEditText != null){
            // Search input is capped at 20 characters.
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            searchTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // 根据当前页面决定搜索框过滤的列表
                    if (GDApplication.isAdas1() && 3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (UpgradeFragmentForPro.getExpandableList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                            ((Filterable) UpgradeFragmentForPro.getExpandableList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (GDApplication.isGranularDiagnosis() && 3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (UpgradeFragmentForPro.getSecondExpandableList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                            ((Filterable) UpgradeFragmentForPro.getSecondExpandableList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() == 0){
                        if (UpgradeFragmentForPro.getDownloadList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                            ((Filterable) UpgradeFragmentForPro.getDownloadList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                        }
                    }else if (1 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()) {
                        // Pages 1 and 2 each hold two lists, and the diag selection flag decides
                        // which one is filtered.
                        if (UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)) {
                            if (UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                ((Filterable) UpgradeFragmentForPro.getDiagListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                            }
                        } else {
                            if (UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                ((Filterable) UpgradeFragmentForPro.getCarListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                            }
                        }
                    }else if (2 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem()){
                        if (UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)) {
                            if (UpgradeFragmentForPro.getImmoListView(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                ((Filterable) UpgradeFragmentForPro.getImmoListView(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                            }
                        } else {
                            if (UpgradeFragmentForPro.getCarExpandableList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                                ((Filterable) UpgradeFragmentForPro.getCarExpandableList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                            }
                        }
                    }else if (3 == UpgradeFragmentForPro.getViewPager(UpgradeFragmentForPro.this).getCurrentItem() && UpgradeFragmentForPro.isDiagSelected(UpgradeFragmentForPro.this)){
                        if (UpgradeFragmentForPro.getCarExpandableList(UpgradeFragmentForPro.this).getAdapter() instanceof Filterable) {
                            ((Filterable) UpgradeFragmentForPro.getCarExpandableList(UpgradeFragmentForPro.this).getAdapter()).getFilter().filter(s.toString());
                        }
                    }
                    // After every edit, message 12 is posted 300 ms later, giving the asynchronous
                    // filter time to publish before the handler acts.
                    UpgradeFragmentForPro.getUiHandler(UpgradeFragmentForPro.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeFragmentForPro.getUiHandler(UpgradeFragmentForPro.this).sendEmptyMessage(12);
                        }
                    }, 300L);
                }
            };
            searchEditText.addTextChangedListener(searchTextWatcher);
            searchEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Focus is taken only when the box lacks it, so a tap on an unfocused box
                    // still opens the soft keyboard.
                    if (!UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).hasFocus()) {
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setFocusable(true);
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setFocusableInTouchMode(true);
                        UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).requestFocus();
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this), 0);
                }
            });
        }
        // 初始化serialNumberDao
        serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
        // 初始化softService
        softService = new HotPictureApi(mContext);
        // The pager and handler must exist before the config and serial state load, and before the
        // receiver can fire and reach getUiHandler.
        initViewPager();
        initHandler();

        initUpgradeConfig(true);
        initSerialState();
        IntentFilter filter = new IntentFilter();
		filter.addAction("login_and_change_serialno");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("logout");
		filter.addAction("login");
		filter.addAction("need_refresh_upgradefragment");

		connectReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A refresh request marks the fragment for reload and resets its data; when a
				// software list already exists it only shows the loading dialog and clears the
				// search, then returns without falling through to the list reset below.
				if (action.equalsIgnoreCase("need_refresh_upgradefragment")) {
					UpgradeFragmentForPro.setRefreshFlag(UpgradeFragmentForPro.this, true);
					UpgradeFragmentForPro.resetData(UpgradeFragmentForPro.this);

					// A non-empty software list means the page has been loaded before, so the
					// refresh is driven from the existing state instead of clearing the lists
					// here.
					if (UpgradeFragmentForPro.getZenlaNo(UpgradeFragmentForPro.this).size() != 0) {
						if (isVisible() && UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							LoadingDialog.showDialog(UpgradeFragmentForPro.getRefreshContext(UpgradeFragmentForPro.this),
									UpgradeFragmentForPro.getResourceContext(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
						}
						if (UpgradeFragmentForPro.hasSerialSet(UpgradeFragmentForPro.this)
								&& UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							if (UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this) != null) {
								UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setText("");
							}
							UpgradeFragmentForPro.clearSearchState(UpgradeFragmentForPro.this);
							Logger.log(UpgradeFragmentForPro.getLogTag(UpgradeFragmentForPro.this),
									new Object[]{"BroadcastReceiver: REQ_QUERYLATESTPUBLICSOFTS_CODE"});
						}
						// Returning here skips the shared reset at the end of onReceive, so the
						// already loaded lists survive a refresh request.
						return;
					}

					// 获取序列号失败时，通知handler处理
					if (isVisible() && !ApiCallback.isRequesting()
							&& PreferenceStore.getInstance(UpgradeFragmentForPro.getAppContext(UpgradeFragmentForPro.this))
							.getBoolean("iSGetSerialNumberFailed", false)) {
						Message message = UpgradeFragmentForPro.getUiHandler(UpgradeFragmentForPro.this).obtainMessage(7, 0, 0);
						UpgradeFragmentForPro.getUiHandler(UpgradeFragmentForPro.this).sendMessage(message);
					}
					// An inactive tab stops here; only the active tab reaches the list reset and
					// reload below.
					if (!UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
						return;
					}
				} else if (action.equalsIgnoreCase("logout")) {
					// 退出登录时，需要清空相关数据，且全部重新加载
					UpgradeFragmentForPro.clearLoginState(UpgradeFragmentForPro.this);
				} else {
					// Any action handled in this branch returns at its end and never reaches the
					// shared reset below.
					if (action.equalsIgnoreCase("login_and_change_serialno")) {
						// An empty selected serial number means none was chosen yet, so the next
						// load is marked as a refresh.
						if ("".equals(UpgradeFragmentForPro.getSelectedSerialNo(UpgradeFragmentForPro.this))) {
							UpgradeFragmentForPro.setRefreshFlag(UpgradeFragmentForPro.this, true);
						}
						// 更换序列号时，需要清空相关数据，且重新加载
						if (isVisible() && UpgradeFragmentForPro.isActiveTab(UpgradeFragmentForPro.this)) {
							// Dropping the saved serial number makes the next load pick the serial
							// afresh instead of reusing the one stored before the change.
							PreferenceStore.getInstance(UpgradeFragmentForPro.getStoreContext(UpgradeFragmentForPro.this)).remove("savedUpgradeSerialNo");
							if (UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this) != null){
								UpgradeFragmentForPro.getSearchEditText(UpgradeFragmentForPro.this).setText("");
							}
							UpgradeFragmentForPro.resetData(UpgradeFragmentForPro.this);
							LoadingDialog.showDialog(UpgradeFragmentForPro.getDialogContext(UpgradeFragmentForPro.this),
									UpgradeFragmentForPro.getStringContext(UpgradeFragmentForPro.this).getString(R.string.refresh_txt));
							UpgradeFragmentForPro.clearSearchState(UpgradeFragmentForPro.this);
						}
					} else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
						// 息屏时，标记需要刷新升级列表
						PreferenceStore.getInstance(UpgradeFragmentForPro.getScreenOffContext(UpgradeFragmentForPro.this)).putBoolean("refresh_upgrade", true);
					} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {  //按下Home键
						// Home-key presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS with reason
						// "homekey"; other close reasons, or a missing reason, are ignored.
						String reason = intent.getStringExtra("reason");
						if (reason != null && reason.equals("homekey")) {
							// On builds that need the launcher, pressing Home only hides the
							// loading dialog and does not flag the list for refresh.
							if (GDApplication.isLauncherRequired()) {
								LoadingDialog.dismissDialog(UpgradeFragmentForPro.getMainContext(UpgradeFragmentForPro.this));
								return;
							}
							// 按下Home键时，标记需要刷新升级列表
							PreferenceStore.getInstance(UpgradeFragmentForPro.getHomeKeyContext(UpgradeFragmentForPro.this)).putBoolean("refresh_upgrade", true);
						}
					}
					return;
				}
				// The shared reset is reached only after logout or a refresh with no loaded list
				// on the active tab; it nulls the lists, returns page and tab to 0 and reloads.
				UpgradeFragmentForPro.setZenlaNo(UpgradeFragmentForPro.this, null);
				UpgradeFragmentForPro.setDownloadList(UpgradeFragmentForPro.this, null);
				UpgradeFragmentForPro.setExpiredList(UpgradeFragmentForPro.this, null);
				UpgradeFragmentForPro.setPageIndex(UpgradeFragmentForPro.this, 0);
				UpgradeFragmentForPro.setTabIndex(UpgradeFragmentForPro.this, 0);
				UpgradeFragmentForPro.reloadPage(UpgradeFragmentForPro.this, 1, 0);
			}
		};
		// The receiver is registered on mContext with no unregister step shown, so it stays live
		// as long as that registration does.
		mContext.registerReceiver(connectReceiver, filter);
		// A token login with the report flag set queries software at once with the stored token
		// serial, without checking the device list.
		if (GDApplication.isReportFlag() && GDApplication.isTokenLogin()){
			tokenSerialNo = PreferenceStore.getInstance(mContext).getString("tokenseriralno");
			LoadingDialog.showDialog(mContext, mContext.getString(R.string.refresh_txt));
			queryLatestSofts();
		}else if (isLoggedIn()) {
            // With no devices known yet, user info is requested first; the software query is
            // skipped here.
            if (deviceList.size() == 0) {
                new ApiCallback(mContext).requestUserInfo();
            } else {
                // 清空搜索框
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                LoadingDialog.showDialog(mContext, mContext.getString(R.string.refresh_txt));
                queryLatestSofts();
            }
		}
    }

    public final void updateRenewalHint()
    {
        // The record text is chosen by page: page 0 is recorded as expired renewal and any other
        // page as upgradable renewal, both under tokenSerialNo.
        if (viewPager.getCurrentItem() == 0) {
            ObservableDataHelper.getInstance().saveRecord(tokenSerialNo,"升级中心已过期续费");
        }else {
            ObservableDataHelper.getInstance().saveRecord(tokenSerialNo,"升级中心可升级续费");
        }
    }

}
