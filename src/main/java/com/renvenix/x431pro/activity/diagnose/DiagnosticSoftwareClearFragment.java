/*
 * Lists the installed diagnostic software for one device serial number in a grid and lets the user
 * hide, unhide or delete selected entries. CarIconListManager delivers the lists through
 * dataCallback, which fills the shown list (visibleSoftwares) and the deletable list
 * (allSoftwares), sorts both, and posts MSG_UPDATE_GRID so the handler can set the column count
 * and feed the adapter. normalMode picks the shown list and bottom buttons: hide/unhide in normal
 * mode, delete/unselect in edit mode. Selection lives in three places kept in step: selectedItems,
 * selectedCount and each CarModel's checked flag. Hide and delete run on BackgroundTasks, prune
 * MainActivity.softwareLists and report back through handler messages.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.utils.db.SerialNumberDao;

import app.core.util.PreferenceStore;
import app.util3.locale.LocaleUtils;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;
import app.event.DownloadEvent;
import app.diag.model.DataStreamMapHolder;
import app.car.CarModel;
import app.car.SerialRecord;
import app.zenlano.CarIconListManager;
import app.config.MatcoHelper;
import app.config.DeviceModelUtils;
import app.diagnose.ItemClickListener;
import app.norledor.autodiag.MogoLoginManager;
import app.db.session.DatabaseManager;
import app.util.FileUtils2;
import app.brandlist.AreaConstants;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.LoadingDialog;
import app.userinfo.ApiCallback;
import app.task.BackgroundTasks;
import diag.report.adapter2.MenuGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Diagnose software management page
 *
 */
public class DiagnosticSoftwareClearFragment extends BaseFragment implements
		View.OnClickListener, EventListener {
	/**
	 * Codes for the handler built in createHandler; the value 1 is also passed with the handler to
	 * AppUtils.switchSerialNo when the serial number changes.
	 */
	private static final int MSG_REFRESH_SERIALNO_LIST = 1;
	private static final int MSG_FORCE_TO_LOGIN = 5;
	private static final int MSG_LOGIN_AGAIN = 6;
	private static final int MSG_UPDATE_GRID = 10;
	private static final int MSG_SORT_DELETED = 11;
	private static final int MSG_REMOVE_SOFTWARES = 8;
	private static final int MSG_HIDE_SOFTWARES = 9;
	/**
	 * Built by createHandler during initViews and null before then, so dataCallback, the receiver
	 * and the background tasks all depend on initViews having run first.
	 */
	public Handler handler;
	/**
	 * One-shot flag set by onStop and by the home key; the next refreshSoftwares call clears it
	 * and returns without loading, so a single resume does not reload the lists.
	 */
	public boolean skipRefresh;
	/**
	 * Mirrors setUserVisibleHint; the login-conflict and re-login dialogs in the handler are shown
	 * only while this is true.
	 */
	public boolean visible;
	/**
	 * The first setUserVisibleHint call only clears this flag; later calls with true trigger a
	 * refresh.
	 */
	public boolean firstLoad = true;
	/**
	 * Set when a different serial number is picked from the popup and cleared when MSG_UPDATE_GRID
	 * finishes.
	 */
	public boolean needReload;
	/**
	 * Read from the "AUTO_DELETE" bundle entry in onCreate; its map keys are package ids that
	 * enterEditMode pre-checks, but only when autoDeleteSerialNo equals currentSerialNo. The hide
	 * and new-session clicks reset it to null.
	 */
	public DataStreamMapHolder autoDeleteInfo;
	public String autoDeleteSerialNo;

	public TextView newSessionButton;
	public TextView previousSessionsButton;

	public SerialNumberDao serialNumberDao;
	public TextView serialNoText;
	public TextView hideButton;
	public TextView removeButton;
	public GridView gridView;
	public MenuGridAdapter adapter;
	public CarIconListManager diagnoseManager;
	public AreaConstants softwareManager;
	/**
	 * Rebuilt by loadSerialNumbers and null until the first load, so onResume and
	 * setUserVisibleHint call refreshData before reading its size; logged-in users see only bound
	 * serial numbers.
	 */
	public List<SerialRecord> serialNumberList; 
	/**
	 * Taken from preferences by loadSerialNumbers; set to "" when no stored serial number passes
	 * the validity and binding filter.
	 */
	public String currentSerialNo; 
	public PreferenceStore preferences;
	public SpinnerPopup serialNoPopup;
	public LoadingDialog3 loadingDialog;
	public LoadingDialog pendingDialog;
	public BroadcastReceiver receiver;
	public RelativeLayout container;
	public LinearLayout bottomLayout;
	public LinearLayout leftLayout;
	public LinearLayout topLayout;
	public LinearLayout snLayout;
	public LinearLayout areaLayout;
	public RelativeLayout snAreaLayout;

	public int selectedCount;// Record the number of selected items

	/**
	 * Softwares shown in normal mode and in edit mode
	 */
	public SparseArray<List<CarModel>> visibleSoftwares;
	/**
	 * Only key 2 is filled; it holds the entries whose soft path contains their package id, the
	 * edit-mode list from which deletions are made.
	 */
	public SparseArray<List<CarModel>> allSoftwares;

	/**
	 * Currently selected hidden or deleted software
	 */
	public Map<String, CarModel> selectedItems;

	/**
	 * Identify the current mode of operation, hide or delete
	 */
	public boolean normalMode;

	/**
	 * Whether the reload on resume is skipped
	 */
	public boolean refreshClear;

	/**
	 * Computed in onCreateFragmentView; chooses the customized item layout for the adapter and
	 * forces five landscape columns in the column-count rules.
	 */
	public boolean customized;
	/**
	 * Menu choice from the long-press sort menu: 0 sorts both lists by name, 1 by number, any
	 * other index returns without redrawing; both lists are sorted so switching modes keeps the
	 * same order.
	 */
	public MatcoHelper.SelectionCallback sortListener = new MatcoHelper.SelectionCallback() {
		@Override
		public void onItemSelected(int index) {
			switch (index){
				case 0:
					MatcoHelper.sortBySoftName(visibleSoftwares.get(2), getActivity());
					MatcoHelper.sortBySoftName(allSoftwares.get(2), getActivity());
					break;
				case 1:
					MatcoHelper.sortByNumber(visibleSoftwares.get(2));
					MatcoHelper.sortByNumber(allSoftwares.get(2));
					break;
				default:
					return;
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Receives the results of requestEnergyLists and updateSoft; onResultCode ignores progress
	 * values.
	 */
	public CarIconListManager.DataCallback dataCallback = new CarIconListManager.DataCallback() {
		@Override
		public void onResultCode(int progress) {
		}

		// Runs only while the fragment is attached; a null result becomes an empty array.
		// allSoftwares is created once with an empty key-2 list and on later calls that list is
		// emptied in place, so it always starts this pass empty before the rebuild below.
		@Override
		public synchronized void onResultLists(SparseArray<List<CarModel>> softwares) {
			if (!isAdded()) {
				return;
			}
			visibleSoftwares = softwares;
			if (visibleSoftwares == null) {
				visibleSoftwares = new SparseArray<List<CarModel>>();
			}
			if (allSoftwares == null) {
				allSoftwares = new SparseArray<List<CarModel>>();
				allSoftwares.put(2, new ArrayList<CarModel>());
			} else {
				allSoftwares.get(2).clear();
			}
			// Filtering and sorting are posted to the handler thread; results reach the grid through
			// handler messages. MSG_UPDATE_GRID is sent on both the normal and the exception path,
			// so the loading dialog is dismissed either way.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The handler was created on the thread that ran initViews, so this runnable
					// and the messages it sends are queued on that thread's looper and handled
					// after it returns.
					try {
						if (NetworkUtils.useSerifFont()) {
							GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(),
									"fonts/SOURCEHANSERIFSC-HEAVY.OTF");
						}
						// The lists are being rebuilt, so any earlier selection would point at
						// stale entries; both the counter and the map are reset and each kept
						// entry is unchecked below.
						selectedCount = 0;
						selectedItems.clear();
						if (visibleSoftwares != null && visibleSoftwares.get(2) != null) {
							List<CarModel> softwareList = visibleSoftwares.get(2);
							// Walking from the end lets remove(i) happen without shifting entries
							// still to be visited; e.g. with three items, removing index 2 leaves
							// indexes 1 and 0 in place. The same reverse walk adds entries to
							// allSoftwares in reverse order, which applySortOrder then reorders
							// for sort modes 0 and 1.
							for (int i = softwareList.size() - 1; i >= 0; i--) {
								CarModel ac = softwareList.get(i);
								// Under isThrottle, a "RESETPROG" entry (compared
								// case-insensitively) is dropped from the shown list and never
								// reaches the deletable list.
								if (GDApplication.isThrottle() && "RESETPROG".equalsIgnoreCase(ac.getSoftPackageId())) {
									softwareList.remove(i);
								} else {
									ac.setChecked(false);
									// only softwares present on disk can be deleted
									if (ac.getSoftPath().contains(ac.getSoftPackageId())) {
										allSoftwares.get(2).add(ac);
									}
								}
							}
						}
						// Queues the message that disables all four bottom buttons, matching the
						// selection cleared above, before the lists are sorted.
						handler.sendEmptyMessage(MSG_SORT_DELETED);
						applySortOrder();
					} catch (Exception e) {
						// The grid-update message is sent on the exception path too, so the
						// loading dialog is dismissed and the lists built so far are shown.
						handler.sendEmptyMessage(MSG_UPDATE_GRID);
						e.printStackTrace();
						return;
					}
					handler.sendEmptyMessage(MSG_UPDATE_GRID);
				}
			});
		}
	};

	/**
	 * selectedItems is created here rather than in initViews so that the callbacks can clear it
	 * whenever they run; the page starts in normal mode.
	 */
	public DiagnosticSoftwareClearFragment() {
		selectedItems = new HashMap<String, CarModel>();
		normalMode = true;
	}

	/**
	 * mContext is taken before super.onCreate; when the bundle carries an "AUTO_DELETE" entry, its
	 * serial number and holder are kept for enterEditMode to pre-check entries.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
		if (null != getBundle()) {
			if (getBundle().getSerializable(
					"AUTO_DELETE") != null) {
				autoDeleteSerialNo = getBundle().getString("serialNo");
				autoDeleteInfo = (DataStreamMapHolder) bundle
						.get("AUTO_DELETE");
			}
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// With no stored serialNo this is just isCustomizedLayoutModel. Otherwise, since && binds
		// tighter than ||, it is (customized model and not a serial-prefix model) or
		// (serial-prefix model whose stored serial does not start with "98519") or
		// isPro5DfacProject; e.g. a serial-prefix model whose serial has that prefix and no Pro5
		// flag gets false.
		customized = PreferenceStore.getInstance(mContext).getString(
				"serialNo") == null ? AppUtils.isCustomizedLayoutModel(mContext)
				: AppUtils.isCustomizedLayoutModel(mContext)
						&& !AppUtils.isSerialPrefixModel(mContext)
						|| (AppUtils.isSerialPrefixModel(mContext) && !PreferenceStore.getInstance(mContext)
								.getString("serialNo").startsWith("98519"))
						|| GDApplication.isPro5DfacProject();
		return inflater.inflate(R.layout.fragment_diagnostic_software_clear,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Subscribes to two DownloadEvent codes handled in onEvent; onDestroy removes this
		// subscription.
		Singleton.getInstance(DownloadEvent.class).addListener(this,
				new int[] { 39317, 146 });
		// Views come from mContentView, which exists once the fragment view was created, so this
		// call is made here rather than in onCreate.
		initViews();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks the next refreshSoftwares call to be skipped, so returning to the page after it
		// was stopped does not start a reload.
		skipRefresh = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// refresh_clear is set by the screen-off broadcast and by inOrOutWindow; when set, this
		// resume skips reloading and only resets the flag so the next resume reloads.
		refreshClear = PreferenceStore.getInstance(mContext).getBoolean(
				"refresh_clear", false);
		adjustGridLayout(false);
		if (!refreshClear) {
			refreshData();
			// A logged-in user with no bound serial number gets an empty grid instead of a load;
			// guests and users with serial numbers get a refresh.
			if (!isLoggedIn() || serialNumberList.size() != 0) {
				refreshSoftwares();
			} else {
				adapter.onListLoaded((List) null);
			}
			if (GDApplication.isMatco() && gridView != null && adapter != null) {
				// Full-window Matco layout. Throttle uses the stored icon size (default 6)
				// directly as the column count; otherwise the layout size is stored+1 and the
				// columns stored−1, e.g. default 6 gives 7 and 5.
				if (getWindowPercent() == 100) {
					int icon_size_v = -1;
					if (GDApplication.isThrottle()) {
						// apply previous setting;
						icon_size_v = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
						gridView.setNumColumns(icon_size_v);
					} else {
						//reset grid view layout; or the gridview will move up;
						icon_size_v = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6) + 1;
						gridView.setNumColumns(icon_size_v - 2);
					}
					adapter.updateItemLayout(icon_size_v, (View) null, new Object[0]);
				}
			}
		} else {
			PreferenceStore.getInstance(mContext).putBoolean("refresh_clear", false);
		}
		// HdPro hides the new-session tab and opens edit mode on every resume; enterEditMode does
		// nothing if already in edit mode.
		if (GDApplication.isHdPro()){
			newSessionButton.setVisibility(View.GONE);
			enterEditMode();
		}
	}

	@Override
	public void onDestroy() {
		// The receiver may be unregistered here or in onDestroyView, whichever runs first; nulling
		// it stops the second call from unregistering it again.
		if (receiver != null && mContext != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		Singleton.getInstance(DownloadEvent.class).removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (receiver != null && mContext != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * Multi-window resize: recompute the grid columns for the new window share.
	 */
	@Override
	public void onMultiWindowChange(int width, int height) {
		super.onMultiWindowChange(width, height);
		applyColumnCount(getWindowPercent());
	}

	/**
	 * Called once from onActivityCreated; it binds views, styles them per device model, creates
	 * the adapter and handler, registers the broadcast receiver and grid listeners, and builds the
	 * bottom menu with its buttons disabled.
	 */
	public final void initViews() {
		setBGNoTransparent(true);
		normalMode = true;
		loadingDialog = new LoadingDialog3(getActivity(), false, getResources()
				.getString(R.string.caricon_loading), false);
		container = (RelativeLayout) mContentView.findViewById(R.id.container);
		bottomLayout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);
		leftLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_left);
		topLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_top);
		snLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_sn);
		areaLayout = (LinearLayout) mContentView.findViewById(R.id.software_clear_area);

		// On PadxPro the area layout fills the parent with side margins; the bottom margin equals
		// the side padding only for OurAuto Pro3V5 models and is 135 otherwise.
		if (GDApplication.isPadxPro()) {
			int pading = getResources().getInteger(R.integer.padxpro_main_padding_left_right);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			if(GDApplication.isOurAuto()&&DeviceModelUtils.isPro3V5Model()){
				params.setMargins(pading, 0, pading, pading);
			}
			else {
				params.setMargins(pading, 0, pading, 135);
			}
			areaLayout.setLayoutParams(params);
			areaLayout.setPadding(DensityUtil.dp2px(10.0F),DensityUtil.dp2px(5.0F),DensityUtil.dp2px(10.0F),DensityUtil.dp2px(5.0F));
		}

		snAreaLayout = (RelativeLayout)mContentView.findViewById(R.id.sn_area);

		// Non-Matco styles hide the left column and use the top tab bar; Matco style hides the top
		// bar instead.
		if (!AppUtils.isMatcoStyle(mContext)) {
			leftLayout.setVisibility(View.GONE);
			if(!GDApplication.isPadxPro()) {
				snAreaLayout.setBackgroundResource(R.drawable.tab_title_background);
			}
			TextView textView = (TextView)mContentView.findViewById(R.id.tv_spinner_serialNo_title);
			if (!GDApplication.isThrottle()) {
				textView.setTextColor(getResources().getColor(R.color.black));
			}
		} else {
			topLayout.setVisibility(View.GONE);
			snAreaLayout.setBackgroundResource(AppUtils.getAttrResId(mContext,
					R.attr.feedback_top_bg));
		}
		if (GDApplication.isThrottle()) {
			snAreaLayout.setBackground(mContext.getResources().getDrawable(
					AppUtils.getAttrResId(mContext,
							R.attr.diagnoseListViewTitleBackground)));
		}

		// The manager is shared, so setting the callback routes its list results to this
		// fragment's dataCallback.
		diagnoseManager = CarIconListManager.getInstance(getActivity());
		softwareManager = AreaConstants.getInstance(mContext);
		diagnoseManager.setCallback(dataCallback);
		preferences = PreferenceStore.getInstance(mContext);

		serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();

		// ///////////////////Titlebar Controls//////////////////////
		serialNoText = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
		removeButton = (TextView) mContentView.findViewById(R.id.remove_software);
		removeButton.setOnClickListener(this);
		hideButton = (TextView) mContentView.findViewById(R.id.hide_software);
		hideButton.setOnClickListener(this);
		if (GDApplication.isMatco() && !GDApplication.isMaxlite()) {
			hideButton.setTextSize(NetworkUtils.getDimension(getActivity(), R.dimen.sp_20));
			removeButton.setTextSize(NetworkUtils.getDimension(getActivity(), R.dimen.sp_20));
		}
		newSessionButton = (TextView) mContentView.findViewById(R.id.new_session);
		newSessionButton.setOnClickListener(this);
		previousSessionsButton = (TextView) mContentView.findViewById(R.id.pervious_sessions);
		previousSessionsButton.setOnClickListener(this);
		if (AppUtils.isTabStyle()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			newSessionButton.setBackgroundResource(AppUtils.getAttrResId(getActivity(),
					R.attr.tab_selected));
			previousSessionsButton.setBackgroundResource(AppUtils.getAttrResId(
					getActivity(), R.attr.tab_selected_not));
			newSessionButton.setLayoutParams(params);
			previousSessionsButton.setPadding(20, 10, 20, 10);
			newSessionButton.setPadding(20, 10, 20, 10);
			previousSessionsButton.setLayoutParams(params);
			newSessionButton.setTextSize(20);
			previousSessionsButton.setTextSize(20);
			serialNoText.setBackgroundResource(R.drawable.shape_cir_bg_greyborder);
			if (GDApplication.isPadxPro()) {
				serialNoText.setBackgroundResource(R.drawable.padx_upgrade_search_bg);
				serialNoText.setTextColor(getResources().getColor(R.color.white));
				TextView snTextView = (TextView)mContentView.findViewById(R.id.tv_spinner_serialNo_title);
				snTextView.setTextColor(getResources().getColor(R.color.white));
			}
		}
		// /////////////////// Icon GridView //////////////////////
		gridView = (GridView) mContentView.findViewById(R.id.gridview);
		// Item layout: customized if customized, else the Matco layout for Matco style, else the
		// glide layout.
		adapter = new MenuGridAdapter(mContext, this,
				true, customized ? R.layout.diagnose_caricon_item_customized
						: (AppUtils.isMatcoStyle(getActivity()) ? R.layout.diagnose_caricon_item_matco : R.layout.diagnose_caricon_item_glide) );
		gridView.setAdapter(adapter);
		if(GDApplication.isPadxPro())
		{
			areaLayout.setBackgroundResource(R.color.padx_main_center_bg);
			areaLayout.setPadding(DensityUtil.dp2px(10.0F),DensityUtil.dp2px(5.0F),DensityUtil.dp2px(10.0F),DensityUtil.dp2px(20.0F));

		}

		// Created before the receiver and listeners below, since their paths send messages through
		// the handler.
		createHandler();

		// Register broadcast
		IntentFilter filter = new IntentFilter();
		// login_change_serialno and softs_added both end in reloadManager; the system-dialog and
		// screen-off branches return before it.
		filter.addAction("login_change_serialno");
		filter.addAction("softs_added");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		if (GDApplication.isLauncherRequired()) {
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		}
		// For a serial-number change, the list is reloaded and reloading stops if no serial number
		// remains; softs_added only shows the loading dialog before the reload, which dataCallback
		// and MSG_UPDATE_GRID later dismiss.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equalsIgnoreCase("login_change_serialno")) {
					refreshData();
					if (serialNumberList.size() == 0) {
						return;
					}
				}else if (action.equals("softs_added")) {
					loadingDialog.setMessage(getResources().getString(
							R.string.caricon_loading));
					loadingDialog.show();
				} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
					// The "reason" extra of "homekey" marks that the home key closed the dialogs,
					// so the next refresh is skipped.
					String reason = intent.getStringExtra("reason");
					if ("homekey".equals(reason)) {
						skipRefresh = true;
					}
					// The filter includes this action only when isLauncherRequired, and in that
					// case the hosting activity is finished.
					if (GDApplication.isLauncherRequired()) {
						getActivity().finish();
						return;
					}
					return;
				} else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
					// Screen off marks the next onResume to skip reloading.
					PreferenceStore.getInstance(mContext).putBoolean(
							"refresh_clear", true);
					return;
				}else{
					return;
				}
				reloadManager();
			}
		};
		mContext.registerReceiver(receiver, filter);

		// ///////////////////Grid listener, select / deselect software event//////////////////////
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Taps on items whose check mark is hidden are ignored; the list tapped is the
				// shown list in normal mode and the deletable list in edit mode.
				ImageView checkView = (ImageView) view
						.findViewById(R.id.caricon_check);
				SparseArray<List<CarModel>> softwares = normalMode? visibleSoftwares:allSoftwares;
				if (checkView.getVisibility() == View.GONE) {
					return;
				}
				if (softwares == null) {
					return;
				}

				CarModel ac = softwares.get(
						2).get(position);

				if (softwares.get(2).size() <= position) {
					return;
				}
				// Unchecking: when the selection becomes empty all four buttons are disabled,
				// otherwise updateBottomButtons recomputes hide/unhide from the rest.
				if (ac.isChecked()) {
					selectedCount--;
					ac.setChecked(false);
					selectedItems.remove(ac.getSoftPackageId());
					if (selectedItems.size() == 0) {
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.hide), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.unhide), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.btn_delmode), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.common_unselect), false);
					} else if(selectedItems.size() > 1
							|| selectedItems.size() == 1) {
						updateBottomButtons();
					}
				} else {
					selectedItems.put(ac.getSoftPackageId(), ac);

					// First selected item: a hide status of 1 enables unhide only, anything else
					// (including null) enables hide only; delete and unselect are enabled. For two
					// or more, updateBottomButtons decides.
					if (selectedItems.size() == 1) {
						if (null != ac.getHideStatus()
								&& ac.getHideStatus().intValue() == 1) {
							resetBottomRightEnableByText(bottomLayout,
									getString(R.string.hide), false);
							resetBottomRightEnableByText(bottomLayout,
									getString(R.string.unhide), true);
						} else {
							resetBottomRightEnableByText(bottomLayout,
									getString(R.string.hide), true);
							resetBottomRightEnableByText(bottomLayout,
									getString(R.string.unhide), false);
						}
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.btn_delmode), true);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.common_unselect), true);
					} else if(selectedItems.size() > 1) {
						updateBottomButtons();
					}
					// Counter and check flag change after the buttons are set; the map is keyed by
					// package id, so one id counts once.
					selectedCount++;
					ac.setChecked(true);
				}

				adapter.notifyDataSetChanged();
			}
		});

		// On Matco style a long press opens the sort menu answered by sortListener; returning true
		// consumes the press.
		if (AppUtils.isMatcoStyle(mContext)) {
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					int[] contents = {R.string.alphabetically_clear, R.string.sort_by_region_clear};
					MatcoHelper.showSelectableMenu(getActivity(), contents, sortListener);
					return true;
				}
			});
		}

		// The menu labels are hide, unhide, unselect, delete; itemClickListener treats ids 0 to 3
		// in that same order.
		resetBottomRightMenuByFragment(bottomLayout, itemClickListener,
				R.string.hide, R.string.unhide,
				R.string.common_unselect,R.string.btn_delmode);
		// For right button disable as default, on create
				resetBottomRightEnableByText(bottomLayout, getString(R.string.hide),
						false);
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.unhide), false);
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.btn_delmode), false);
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.btn_delmode), false);
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.common_unselect), false);
				if (AppUtils.isAuscanModel(mContext) || AppUtils.isAuscanLiteModel(mContext)) {
					newSessionButton
							.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
					previousSessionsButton
							.setBackgroundResource(R.drawable.tab_selected_bg_white);
				}
	}

	/**
	 * Handles bottom-menu presses: 0 hides and 1 unhides the selection through applyHideStatus, 2
	 * clears the selection, 3 asks to confirm deletion.
	 */
	public ItemClickListener itemClickListener = new ItemClickListener() {
		@Override
		public void onItemClick(int buttonId, View view) {
			switch (buttonId) {
			case 0:
				if (selectedCount > 0) {
					applyHideStatus(1);
				}
				break;
			case 1:
				if (selectedCount > 0) {
					applyHideStatus(0);
				}
				break;
			// Unchecks every entry of the deletable list and empties selectedItems, then disables
			// unselect and delete.
			case 2:
				if (null != allSoftwares && null != allSoftwares.get(2)) {
					for (CarModel item : allSoftwares
							.get(2)) {
						item.setChecked(false);
					}
				}
				selectedItems.clear();
				if (null != allSoftwares && null != adapter) {
					adapter.notifyDataSetChanged();
				}

				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.common_unselect), false);
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.btn_delmode), false);

				break;
			case 3:
					// Deletion requires a positive selectedCount; otherwise a short toast asks the
					// user to select something.
					if (selectedCount > 0 ) {
					BaseDialog dialog = new MessageDialog(mContext,
							R.string.custom_diaglog_title,
							R.string.soft_delete_comfirm);
					dialog.setButtonStyle(2);
					dialog.showButton1(R.string.btn_del, true,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Show loading dialog
									loadingDialog
											.setMessage(getResources()
													.getString(
															R.string.delete_now));
									loadingDialog.show();
									BackgroundTasks.getInstance(DiagnosticSoftwareClearFragment.class.getName()).execute(new Runnable() {
												@Override
												public void run() {
													// The confirmed deletion runs on BackgroundTasks and
													// walks the deletable list backwards so that
													// remove(i) keeps the indexes still to visit valid;
													// only checked entries are deleted.
													for (int i = allSoftwares
															.get(2)
															.size() - 1; i >= 0; i--) {
														final CarModel ac = allSoftwares
																.get(2)
																.get(i);
														if (!ac.isChecked()) {
															continue;
														}
														// Merge child ids found for the entry's path are
														// deleted from the database under the entry's serial
														// number as well, before the entry's own files and
														// record.
														List<String> spareSoftNames = AppUtils
																.getMergeChildIds(ac.getSoftPath(),
																		ac.getSoftPackageId());
														if (spareSoftNames != null
																&& !spareSoftNames
																		.isEmpty()) {
															for (String string : spareSoftNames) {
																softwareManager
																		.deleteSoftware(ac
																				.getSerialNo(),
																				string);
															}
														}

														FileUtils2
																.deleteFiles(ac.getSoftPath());
														// delete software from database on phone
														softwareManager.deleteSoftware(ac.getSerialNo(), ac.getSoftPackageId());

														ac.setChecked(false);

														allSoftwares.get(2)
																.remove(i);

														// Removes the matching shown entry. A match on the
														// entry's own id stops the walk; a spare-id match
														// only breaks the inner loop, so the walk continues
														// and can remove further spare entries at lower
														// indexes.
														for (int j = visibleSoftwares
																.get(2)
																.size() - 1; j >= 0; j--) {
															if (ac.getSoftPackageId()
																	.equals(visibleSoftwares
																			.get(2)
																			.get(j)
																			.getSoftPackageId())) {
																visibleSoftwares
																		.get(2)
																		.remove(j);
																break;
															} else if (null != spareSoftNames) {
																for (String sp : spareSoftNames) {
																	if (sp.equals(visibleSoftwares
																			.get(2)
																			.get(j)
																			.getSoftPackageId())) {
																		visibleSoftwares
																				.get(2)
																				.remove(j);
																		break;
																	}
																}
															}
														}

														// The same entry and its spare ids are also pruned
														// from the MainActivity cache lists under keys 2, 4,
														// 5, 6, 7, 8 and 13.
														removeFromCache(
																2,
																ac,
																spareSoftNames);
														removeFromCache(
																4,
																ac,
																spareSoftNames);
														removeFromCache(
																5,
																ac,
																spareSoftNames);
														removeFromCache(
																6,
																ac,
																spareSoftNames);
														removeFromCache(
																7,
																ac,
																spareSoftNames);
														removeFromCache(
																8,
																ac,
																spareSoftNames);
														removeFromCache(
																13,
																ac,
																spareSoftNames);
													}
													// Reset selected
													// software
													selectedItems.clear();
													// The grid refresh and dialog dismissal happen in
													// MSG_REMOVE_SOFTWARES on the handler's thread, not
													// in this background task.
													handler.sendEmptyMessage(
															MSG_REMOVE_SOFTWARES);

												}
											});
								}
							});
					dialog.showButton2(R.string.btn_canlce, true, null);
					dialog.show();
				} else {
					Toast.makeText(getActivity(),
							R.string.common_unselect_any,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Scans the cached list under itemType backwards. A match on the car's own id removes it and
	 * stops; a spare-id match removes that entry and keeps scanning. Example: list [A, S1, X], car
	 * A, spares [S1]: X is kept, S1 removed, then A removed. A null map or missing key does
	 * nothing.
	 */
	public final void removeFromCache(final int itemType, CarModel car,
			List<String> spares) {
		if (null != MainActivity.softwareLists && null != MainActivity.softwareLists.get(itemType)) {
			for (int m = MainActivity.softwareLists.get(itemType)
					.size() - 1; m >= 0; m--) {
				if (car.getSoftPackageId().equals(MainActivity.softwareLists.get(itemType)
						.get(m).getSoftPackageId())) {
					MainActivity.softwareLists.get(itemType).remove(m);
					break;
				} else if (null != spares) {
					for (String sp : spares) {
						if (sp.equals(MainActivity.softwareLists.get(itemType)
								.get(m).getSoftPackageId())) {
							MainActivity.softwareLists.get(itemType).remove(m);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * hide_software and new_session both return to normal mode, remove_software and
	 * pervious_sessions both open edit mode, and the serial-number text opens the serial-number
	 * popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hide_software:
		case R.id.new_session:
			// Clearing the auto-delete data means entering edit mode again will not pre-check
			// those entries.
			autoDeleteInfo = null;
			if(!normalMode)
			{
				normalMode = true;
				if (AppUtils.isMatcoStyle(mContext)) {
					// Matco style: drops the first selected entry whose package id is a substring
					// of "DEMO" and stops; breaking right after the map removal keeps the iterator
					// from advancing over a map it did not change itself.
					Iterator<String> iter = selectedItems.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						CarModel ac = selectedItems.get(key);
						if ("DEMO".contains(ac.getSoftPackageId())) {
							ac.setChecked(false);
							selectedItems.remove(key);
							break;
						}
					}
					if (GDApplication.isMaximus4()) {
						hideButton.setBackgroundColor(getResources()
								.getColor(
										AppUtils.getAttrResId(mContext,
												R.attr.im_item_bg_pressed)));
					} else {
						hideButton
								.setBackgroundResource(AppUtils
										.getAttrResId(mContext,
												R.attr.im_item_bg_pressed));
					}
					hideButton.setTextColor(getResources().getColor(
							AppUtils.getAttrResId(mContext,
									R.attr.matco_theme_shade_font_color)));
					hideButton.setFocusable(false);
					removeButton
							.setBackgroundResource(AppUtils.getAttrResId(mContext,
									R.attr.diagnoseItemBackground));
					removeButton.setTextColor(getResources().getColor(
							R.color.black));
					removeButton.setFocusable(true);
				} else {
					if (AppUtils.isTabStyle()) {
						newSessionButton.setBackgroundResource(AppUtils.getAttrResId(
								getActivity(), R.attr.tab_selected));
						previousSessionsButton.setBackgroundResource(AppUtils
								.getAttrResId(getActivity(), R.attr.tab_selected_not));
					} else {
						if (AppUtils.isAuscanModel(mContext)
								|| AppUtils.isAuscanLiteModel(mContext)) {
							newSessionButton
									.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
						} else {
							newSessionButton
									.setBackgroundResource(R.drawable.tab_selected_bg);
						}
						previousSessionsButton
								.setBackgroundResource(R.drawable.tab_selected_bg_white);
					}
					newSessionButton.setTextColor(getResources().getColor(
							R.color.white));
					previousSessionsButton
							.setTextColor(getResources().getColor(R.color.black));
				}

				// Normal-mode bottom menu: hide and unhide visible, delete and unselect hidden.
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.hide), true);
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.unhide), true);
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.btn_delmode), false);
				resetBottomRightVisibilityByText(bottomLayout,
						getString(R.string.common_unselect), false);
				adapter.setShowDeleteButton(normalMode);

				// Entries flagged not visible are dropped from the shown list, walking backwards
				// so removals do not shift unvisited items; the rest are unchecked before the
				// adapter is given the list.
				if (visibleSoftwares != null
						&& visibleSoftwares
								.get(2) != null) {
					for (int i = visibleSoftwares
							.get(2).size() - 1; i >= 0; i--) {
						if (!visibleSoftwares
								.get(2)
								.get(i).isVisible()) { //hidden software
							visibleSoftwares.get(
									2)
									.remove(i);
						} else {
							visibleSoftwares.get(
									2)
									.get(i)
									.setChecked(false); // visible software
						}
					}
				}

				selectedItems.clear();
				if (visibleSoftwares != null)
					adapter.setItemsWithTypeface(
							visibleSoftwares
									.get(2),
							GDApplication.fontTypeface);
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.hide), false);
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.unhide), false);
			}
			break;
		case R.id.remove_software:
		case R.id.pervious_sessions:
			enterEditMode();
			break;
		// Fast repeat taps are ignored; the serial-number list is reloaded first, and with no
		// serial number there is nothing to show.
		case R.id.tv_spinner_serialNo:
			if (AppUtils.isFastDoubleClick()) {
				return;
			}
			updateSerialNoSpinner();

			if (serialNumberList.size() < 1) {
				return;
			}

			// While the popup is open the arrow switches to its opposite drawable; the dismiss
			// listener sends MSG_REFRESH_SERIALNO_LIST, which restores it.
			Drawable drawable = mContext.getResources().getDrawable(
					GDApplication.isMatco() ? R.drawable.matco_arrow_up:R.drawable.down_orange_arrow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			serialNoText.setCompoundDrawables(null, null, drawable, null);
			serialNoText.setOnClickListener(this);
			final List<String> serialNumbers = new ArrayList<String>();
			for (SerialRecord ent : serialNumberList) {
				serialNumbers.add(ent.getSerialNo());
			}
			serialNoPopup = new SpinnerPopup(mContext);
			serialNoPopup.setPopupWidth(serialNoText.getWidth());
			serialNoPopup.setYOffset(serialNoText.getHeight());
			serialNoPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Picking the serial number already shown does nothing; a different one
					// becomes currentSerialNo, is switched through AppUtils and triggers a reload
					// behind the loading dialog.
					if (position >= 0) {
						try {
							String serialNo = serialNumbers.get(position);
							if (!serialNo.equals(serialNoText.getText()
									.toString())) {
								currentSerialNo = serialNo;
								AppUtils.switchSerialNo(serialNo, mContext, handler, 1, true);
								loadingDialog.setMessage(getResources()
										.getString(R.string.caricon_loading));
								loadingDialog.show();
								needReload = true;
								reloadManager();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			serialNoPopup
					.setDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							sendRefreshMessage();
						}
					});
			serialNoPopup.showDropDownWithOffset(serialNoText, serialNumbers, 0);
			break;
		}
	}

	/**
	 * One event code starts a software refresh, the other only dismisses the loading dialog.
	 */
	@Override
	public void onEvent(Object sender, int what, Object... args) {
		switch (what) {
		case 146:
			refreshSoftwares();
			break;
		case 39317:
			loadingDialog.dismiss();
			break;
		}
	}

	/**
	 * Reset the number of columns displayed on the GridView and update the layout of the Gridview container
	 */
	public final void adjustGridLayout(boolean updateCurrentDisplay) {
		// Any open serial-number popup is closed first, since its width and offset were measured
		// for the old layout; Matco style keeps its own grid layout.
		if(serialNoPopup != null){
			serialNoPopup.dismiss();
		}
		if (AppUtils.isMatcoStyle(mContext))
			return;
		if (gridView == null) {
			return;
		}

		RelativeLayout.LayoutParams gvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams hsvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(50.0F));
		// Portrait uses the caricon_count dimension (3 on compact portrait devices). In landscape,
		// 6 columns are chosen for non-Matco, non-customized six/wide/large grid models or any
		// non-"zh", non-domestic, non-ScanPlusX setup; e.g. English on a plain model gives 6,
		// Chinese on the same model gives 5.
		int currentIconNo = 3;

		Configuration mConfiguration = getResources().getConfiguration();
		if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			gvParams.addRule(RelativeLayout.BELOW, R.id.software_clear_top);
			gvParams.setMargins(15, 10, 10, 10);
			currentIconNo = (int)mContext.getResources().getDimension(R.dimen.caricon_count);
			if (GDApplication.isCompactPortrait()){
				currentIconNo = 3 ;
			}
		} else {
			// A one-third window in landscape stacks below the top bar like portrait; wider
			// windows center the rows vertically and align them right.
			if (getWindowPercent() != 33) {
				hsvParams.addRule(RelativeLayout.CENTER_VERTICAL);
				gvParams.addRule(RelativeLayout.CENTER_VERTICAL);
				gvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			else
			{
				gvParams.addRule(RelativeLayout.BELOW, R.id.software_clear_top);
				gvParams.setMargins(15, 10, 10, 10);
			}
			if (!GDApplication.isMatco() && !customized
					&& (AppUtils.isSixColumnModel(mContext)
					|| AppUtils.isWideGridModel(mContext)
					|| AppUtils.isLargeGridModel(mContext) || !LocaleUtils.getLanguage().equalsIgnoreCase("zh")
							&& !AppUtils.isDomesticModel(mContext) && !GDApplication.isScanPlusXApp())) {
				currentIconNo = 6;
			} else {
				currentIconNo = 5;
			}
		}
		// The layout params are applied every time; column counts change only when
		// updateCurrentDisplay is true.
		snLayout.setGravity(Gravity.CENTER_VERTICAL);
		snLayout.setLayoutParams(gvParams);
		topLayout.setLayoutParams(hsvParams);

		if (updateCurrentDisplay) {
			gridView.setNumColumns(currentIconNo);
			if (GDApplication.isMatco() || !GDApplication.isFixedColumnLayout()) {
				adapter.updateItemLayout(currentIconNo, (View) null, new Object[0]);
			}
			resetBottomRight(bottomLayout);
		}
	}

	/**
	 * Reloads serial numbers and shows the current one; the drop-down arrow and click handling
	 * appear only when there are two or more to choose from.
	 */
	public final void updateSerialNoSpinner() {
		loadSerialNumbers();
		serialNoText.setText(currentSerialNo);
		if (serialNumberList == null || serialNumberList.size() < 2) {
			serialNoText.setCompoundDrawables(null, null, null, null);
			serialNoText.setOnClickListener(null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					GDApplication.isMatco() ? R.drawable.matco_arrow_down:R.drawable.up_orange_arrow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			serialNoText.setCompoundDrawables(null, null, drawable, null);
			serialNoText.setOnClickListener(this);
		}
	}

	/**
	 * The lists requested here come back asynchronously through dataCallback.onResultLists.
	 */
	public final void reloadManager() {
		diagnoseManager.requestEnergyLists();
	}

	/**
	 * Refresh software
	 */
	public final void refreshSoftwares() {
		// skipRefresh is consumed here, so only one refresh is skipped per stop or home-key press.
		if (skipRefresh) {
			skipRefresh = false;
			return;
		}
		if (diagnoseManager == null || !isAdded()) {
			return;
		}
		try {
			// need_refresh defaults to true, so the first refresh asks the manager to update the
			// software, then clears the preference; later refreshes, and every refresh on Adas1,
			// only reload the lists.
			boolean refreshListNow = PreferenceStore.getInstance(
					mContext).getBoolean("need_refresh", true);
			// The loading dialog is dismissed later by MSG_UPDATE_GRID or by the loading event in
			// onEvent.
			if (!loadingDialog.isShowing()) {
				loadingDialog.setMessage(getResources().getString(
						R.string.caricon_loading));
				loadingDialog.show();
			}
			if (refreshListNow && !GDApplication.isAdas1()) {
				diagnoseManager.updateSoft();
				PreferenceStore.getInstance(
						mContext).putBoolean("need_refresh", false);
			} else {
				reloadManager();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (AppUtils.isFixedLayoutModel(mContext)
				|| GDApplication.isMatco()) {
			return;
		}
		adjustGridLayout(true);
	}

	/**
	 * Refresh UI
	 */
	@SuppressLint("HandlerLeak")
	public final void createHandler() {
		// Created without a Looper argument, so it uses the looper of the thread running
		// initViews. currentIconNo starts at 6 for each message and is only lowered by the grid
		// rules below.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int currentIconNo = 6;
				switch (msg.what) {
				case MSG_REFRESH_SERIALNO_LIST:
					if (serialNoText == null) {
						return;
					}
					serialNoText.setText(currentSerialNo);
					// The guest label applies only when no serial number is selected and the user
					// is not logged in.
					if ("".equals(currentSerialNo) && !isLoggedIn()) {
						// Guest label
						String carserialNo = preferences.getString("carSerialNo");
						serialNoText.setText(carserialNo);
					}

					// Same rule as updateSerialNoSpinner: the arrow and click listener appear only
					// with more than one serial number.
					if (serialNumberList == null
							|| serialNumberList.size() <= 1) {
						serialNoText.setCompoundDrawables(null, null, null,
								null);
						serialNoText.setOnClickListener(null);
					} else {
						Drawable drawable = mContext.getResources()
								.getDrawable(GDApplication.isMatco() ? R.drawable.matco_arrow_down:
										R.drawable.up_orange_arrow);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						serialNoText.setCompoundDrawables(null, null,
								drawable, null);
						serialNoText.setOnClickListener(DiagnosticSoftwareClearFragment.this);
					}
					break;
				// On a login conflict the session is cleared: logout broadcast, empty token,
				// conflict flag, and login_state "0", which makes isLoggedIn return false from
				// then on.
				case MSG_FORCE_TO_LOGIN:
					serialNoText.setText(currentSerialNo);
					if (null != mContext) {
						mContext.sendBroadcast(new Intent(
								"logout"));
						PreferenceStore.getInstance(mContext).putString("token",
								"");
						PreferenceStore.getInstance(mContext).putBoolean(
								"isconflict", true);
						PreferenceStore.getInstance(mContext).putString(
								"login_state", "0");
						PreferenceStore.getInstance(mContext).putString(
								"if_auto_login", "0");
					}

					BaseDialog d = new MessageDialog(mContext,
							R.string.login_conflict_dialog_title,
							R.string.login_conflict_dialog_content);
					d.setButtonStyle(2);
					d.showButton1(R.string.btn_confirm, true,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Message msg = handler.obtainMessage(MSG_LOGIN_AGAIN,0,0);
									handler.sendMessage(msg);
								}
							});
					d.showButton2(R.string.btn_canlce, true, null);
					// The conflict dialog appears only when the page is visible; confirming it
					// posts MSG_LOGIN_AGAIN.
					if (visible) {
						d.show();
					}
					break;
				case MSG_LOGIN_AGAIN:
					// A new re-login dialog is opened only if none is already showing.
					if (visible && (pendingDialog == null
									|| !pendingDialog.isShowing())) {
						pendingDialog = new ApiCallback(
								mContext).show();
					}

					break;
				// Ignored once detached. Picks the column count, hands the current mode's list to
				// the adapter, dismisses loading and, once, switches to edit mode for an
				// auto-delete request.
				case MSG_UPDATE_GRID:
					if (!isAdded()) {
						return;
					}

					try {
						if (GDApplication.isMatco()) {
							if (GDApplication.isThrottle()) {
								applyColumnCount(windowPercent);
							} else {
								// Matco in split screen on Android N or later: half width gives 3
								// columns, a third 2, two thirds 4, each with a layout size one
								// larger; other percentages keep the current layout.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().getParent() != null && getActivity().getParent().isInMultiWindowMode()) {
									switch (getWindowPercent()) {
										case 50:
											gridView.setNumColumns(3);
											adapter.updateItemLayout(4, (View) null, new Object[0]);
											break;

										case 33:
											gridView.setNumColumns(2);
											adapter.updateItemLayout(3, (View) null, new Object[0]);
											break;

										case 67:
											gridView.setNumColumns(4);
											adapter.updateItemLayout(5, (View) null, new Object[0]);
											break;
									}
								} else {
									//recover from split screen mode
									currentIconNo = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6) + 1;
									// Full screen recovery uses stored icon size + 1 as the layout
									// size and two fewer as columns, e.g. default 6 gives layout 7
									// and 5 columns.
									gridView.setNumColumns(currentIconNo - 2);
									adapter.updateItemLayout(currentIconNo, (View) null, new Object[0]);
								}
							}
						} else {
							if (GDApplication.isFixedColumnLayout()) {
								adapter.updateItemLayout(5, (View)null,new Object[0]);
							} else {
								// The landscape test is the exact negation of adjustGridLayout's
								// six-column test, so both methods agree on 5 or 6 columns.
								Configuration mConfiguration = getResources().getConfiguration();
								if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
									currentIconNo = (int) mContext
											.getResources()
											.getDimension(
													R.dimen.caricon_count);
									if (GDApplication.isCompactPortrait()) {
										currentIconNo = 3;
									}
								} else if (GDApplication.isMatco()
										|| customized
										|| !AppUtils.isSixColumnModel(mContext)
												&& !AppUtils.isWideGridModel(mContext)
												&& !AppUtils.isLargeGridModel(mContext)
												&& (LocaleUtils.getLanguage()
														.equalsIgnoreCase(
																"zh")
												|| AppUtils.isDomesticModel(mContext)
												|| GDApplication.isScanPlusXApp())) {
									currentIconNo = 5;
								}
								// Width-adaptive models drop one column when the title width is
								// between 1000 and 1920 exclusive or under 700; e.g. 1280 turns 6
								// into 5, while 800 or 1920 keeps 6.
								if (DeviceModelUtils.isWidthAdaptiveModel()) {
									int width = ((BaseActivity) mContext)
											.getTitleLayoutWidth();
									if (width > 0) {
										if ((width > 1000 && width < 1920)) {
											currentIconNo--;
										} else if (width < 700) {
											currentIconNo--;
										}
									}
								}
								// Compact devices other than Kob devices use 3 columns with layout
								// size 5; small-screen models use 3 and 3; all others use the
								// computed count.
								if ((GDApplication.isCompactDevice() && !MogoLoginManager.isKobDevice())) {
									gridView.setNumColumns(3);
									adapter.updateItemLayout(5, (View) null, new Object[0]);
								} else {
									if (AppUtils.isSmallScreenModel(mContext)) {
										gridView.setNumColumns(3);
										adapter.updateItemLayout(3, (View) null, new Object[0]);
									} else {
										gridView.setNumColumns(currentIconNo);
										if (GDApplication.isMatco() || !GDApplication.isFixedColumnLayout()) {
											adapter.updateItemLayout(currentIconNo, (View) null, new Object[0]);
										}
									}
								}
							}
						}

						// The adapter gets the list that matches the current mode, with the shared
						// font typeface.
						if (normalMode) {
							if (visibleSoftwares != null)
								adapter.setItemsWithTypeface(
										visibleSoftwares
												.get(2),
										GDApplication.fontTypeface);
						} else {
							if (allSoftwares != null)
								adapter.setItemsWithTypeface(
										allSoftwares
												.get(2),
										GDApplication.fontTypeface);
						}
						// Removing "AUTO_DELETE" after entering edit mode means later grid updates
						// do not switch modes again.
						needReload = false;
						loadingDialog.dismiss();
						// After the page is reloaded, check if you need to switch to the hidden page
						if (null != getBundle()) {
							if (null != getBundle()
									.getSerializable("AUTO_DELETE")) {
								enterEditMode();
								getBundle().remove("AUTO_DELETE");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

					/**
					 * After updating the software list, set the right button menu
					 */
				case MSG_SORT_DELETED:
					// Nothing is selected after a rebuild, so all four bottom buttons start
					// disabled.
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.hide), false);
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.unhide), false);
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.btn_delmode), false);
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.common_unselect), false);
					break;
				// The delete task has already cleared the selection and shortened the lists; this
				// redraws them and closes the loading dialog.
				case MSG_REMOVE_SOFTWARES:
					adapter.notifyDataSetChanged();
					loadingDialog.dismiss();

					if (selectedItems.size() == 0) {
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.hide), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.unhide), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.btn_delmode), false);
						resetBottomRightEnableByText(bottomLayout,
								getString(R.string.common_unselect), false);
					}
					break;

				// arg1 carries the hide status applied, but only the button states and a redraw
				// are handled here.
				case MSG_HIDE_SOFTWARES:
					// reset right menu button
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.hide), false);
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.unhide), false);
					resetBottomRightEnableByText(bottomLayout,
							getString(R.string.btn_delmode), false);

					adapter.notifyDataSetChanged();
					loadingDialog.dismiss();
					break;
				default:
					break;
				}
			}

		};
	}

	/**
	 * Asks the handler to redraw the serial-number label and arrow from currentSerialNo and
	 * serialNumberList.
	 */
	public final void sendRefreshMessage() {
		Message msg = handler.obtainMessage(MSG_REFRESH_SERIALNO_LIST, 0, 0);
		handler.sendMessage(msg);
	}

	/**
	 * Software sorting order <br>
	 * 0: alphabetical order<br>
	 * 1: Sort by "Soft no"
	 */
	public final void applySortOrder() {
		// Uses the stored sort order; values other than 0 and 1 leave both lists as built, so
		// allSoftwares stays in the reverse order the data callback produced.
		switch(PreferenceStore.getInstance(getActivity()).getSortOrder()){
			case 0: //sort by alphabet
				MatcoHelper.sortBySoftName(visibleSoftwares.get(2), getActivity());
				MatcoHelper.sortBySoftName(allSoftwares.get(2), getActivity());
				break;
			case 1: //sort by software no.
				MatcoHelper.sortByNumber(visibleSoftwares.get(2));
				MatcoHelper.sortByNumber(allSoftwares.get(2));
				break;
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visible = isVisibleToUser;
		// The page is visible again and refresh is reset
		if (isVisibleToUser&&!firstLoad) {
			// Before initViews preferences is null, so this goes to refreshSoftwares, which
			// returns early while diagnoseManager is still null.
			if (preferences != null && isLoggedIn() && serialNumberList.size() == 0) {
				adapter.onListLoaded((List) null);
			} else {
				refreshSoftwares();
			}
		} else {
			firstLoad = false;
		}
	}

	/**
	 * Enter edit mode
	 */
	public final void enterEditMode() {
		// Does nothing if already in edit mode. Selected entries whose path lacks their package id
		// cannot be deleted, so they are unchecked and dropped; emptySet stays true only when none
		// remain.
		if(normalMode)
		{
			normalMode = false;
			// Removal goes through the iterator, so the map can shrink while it is walked.
			Iterator<Map.Entry<String, CarModel>> iter = selectedItems
					.entrySet().iterator();
			boolean emptySet = true;
			while (iter.hasNext()) {
				String key = iter.next().getKey();
				CarModel ac = selectedItems.get(key);
				if (!ac.getSoftPath()
						.contains(ac.getSoftPackageId())) {
					ac.setChecked(false);
					iter.remove();
				}
				if (ac.getSoftPath()
						.contains(ac.getSoftPackageId())) {
					emptySet = false;
				}
			}

			if (!AppUtils.isMatcoStyle(mContext)) {
				if (AppUtils.isTabStyle()) {
					newSessionButton.setBackgroundResource(AppUtils.getAttrResId(
							getActivity(), R.attr.tab_selected_not));
					previousSessionsButton
							.setBackgroundResource(AppUtils.getAttrResId(
									getActivity(), R.attr.tab_selected));
				} else {
					if (AppUtils.isAuscanModel(mContext)
							|| AppUtils.isAuscanLiteModel(mContext)) {
						newSessionButton
								.setBackgroundResource(R.drawable.tab_selected_bg_white);
						previousSessionsButton
								.setBackgroundResource(R.drawable.tab_selected_bg_auscan);
					} else {
						newSessionButton
								.setBackgroundResource(R.drawable.tab_selected_bg_white);
						previousSessionsButton
								.setBackgroundResource(R.drawable.tab_selected_bg);
					}
				}
				newSessionButton.setTextColor(getResources().getColor(
						R.color.black));
				previousSessionsButton.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				hideButton.setBackgroundResource(AppUtils.getAttrResId(mContext,
						R.attr.diagnoseItemBackground));
				hideButton.setTextColor(getResources().getColor(R.color.black));
				hideButton.setFocusable(true);
				if (GDApplication.isMaximus4()) {
					removeButton.setBackgroundColor(getResources().getColor(
							AppUtils.getAttrResId(mContext,
									R.attr.im_item_bg_pressed)));
				} else {
					removeButton.setBackgroundResource(AppUtils.getAttrResId(mContext,
							R.attr.im_item_bg_pressed));
				}
				removeButton.setTextColor(getResources().getColor(
						AppUtils.getAttrResId(mContext,
								R.attr.matco_theme_shade_font_color)));
				removeButton.setFocusable(false);
			}
			// This delete state is overwritten by the final call, which enables delete only when
			// an auto-delete entry was pre-checked.
			if (emptySet) {
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.btn_delmode), false);
			} else {
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.btn_delmode), true);
			}

			// Edit-mode bottom menu: hide and unhide hidden, delete and unselect shown.
			resetBottomRightVisibilityByText(bottomLayout,
					getString(R.string.hide), false);
			resetBottomRightVisibilityByText(bottomLayout,
					getString(R.string.unhide), false);
			resetBottomRightVisibilityByText(bottomLayout,
					getString(R.string.btn_delmode), true);
			resetBottomRightVisibilityByText(bottomLayout,
					getString(R.string.common_unselect), true);

			adapter.setShowDeleteButton(normalMode);
			// Becomes true when at least one deletable entry is listed in the auto-delete map for
			// the current serial number.
			Boolean flag = false;
			// show those hit autodelete software
			if (null != allSoftwares && null != allSoftwares.get(2)) {
				for (CarModel item : allSoftwares.get(2)) {
					// Each deletable entry is checked only if the auto-delete serial number
					// matches currentSerialNo and its package id is a key of the auto-delete map;
					// every other entry is unchecked.
					if (null != autoDeleteSerialNo
							&& autoDeleteSerialNo.equals(currentSerialNo)
							&& null != autoDeleteInfo
							&& null != autoDeleteInfo.getMap().get(
									item.getSoftPackageId())) {
						flag = true;
						item.setChecked(true);
						selectedCount++;
						selectedItems.put(item.getSoftPackageId(), item);
					} else {
						item.setChecked(false);
					}
				}
			}
			if (flag) {
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.common_unselect), true);
			} else {
				resetBottomRightEnableByText(bottomLayout,
						getString(R.string.common_unselect), false);
			}

			// Without pre-checked entries the selection carried over from normal mode is
			// discarded, matching the entries just unchecked.
			if (!flag)
				selectedItems.clear();
			if (null != allSoftwares) {
				adapter.setItemsWithTypeface(
						allSoftwares
								.get(2),
						GDApplication.fontTypeface);
			}
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.btn_delmode), flag);
		}
	}

	/**
	 * Reloads serial numbers and queues the label refresh; the handler must exist because a
	 * message is sent.
	 */
	public final void refreshData() {
		loadSerialNumbers();
		sendRefreshMessage();
	}

	/**
	 * The DAO and preferences are fetched lazily, so this also works when called before initViews.
	 */
	public final void loadSerialNumbers() {
		if (serialNumberDao == null) {
			serialNumberDao = DatabaseManager.getInstance(mContext).getDaoSession().getSerialNumberDao();
		}
		if(preferences == null){
			preferences = PreferenceStore.getInstance(mContext);
		}
		String cache = preferences
				.getString("savedUpgradeSerialNo");
		// Serial-number fallback: savedUpgradeSerialNo, else carSerialNo, else heavydutySerialNo;
		// the chosen value is written back as savedUpgradeSerialNo so later calls read it
		// directly.
		if (TextUtils.isEmpty(cache)) {
			cache = preferences.getString("carSerialNo");
			String heavydutySerialNo = preferences
					.getString("heavydutySerialNo");
			if (TextUtils.isEmpty(cache)) {
				cache = heavydutySerialNo;
			}
			preferences.putString("savedUpgradeSerialNo",
					cache);
		}
		currentSerialNo = cache;
		List<SerialRecord> serialList = serialNumberDao.loadAll();
		serialNumberList = new ArrayList<SerialRecord>();
		for (SerialRecord ent : serialList) {
			// Determine if you are logged in, and then determine if the serialNo is valid
			if (AppUtils.isValidCarSerialNo(ent.getSerialNo(), mContext)
					|| AppUtils.isValidHeavydutySerialNo(ent.getSerialNo(), mContext)
					|| AppUtils.isValidSerialNo(ent.getSerialNo(), mContext)) {
				// Logged-in users keep only serial numbers bound to their account; guests keep
				// every valid one.
				if (ent.isBound() || !isLoggedIn()) {
					serialNumberList.add(ent);
				}
			}
		}
		// With no usable serial number the label is shown empty, or as carSerialNo for guests in
		// the handler.
		if (serialNumberList.size() == 0) {
			// Clear the currentSerialNo when the Unchecked status is selected for all serialNo.
			currentSerialNo = "";
		}
	}

	/**
	 * Requires a non-empty user id and a non-empty token other than "null"; a login_state of "0",
	 * which is also the default when the key is missing, forces false. E.g. user "u", token "abc",
	 * no login_state gives false.
	 */
	public final boolean isLoggedIn(){
		String userId = PreferenceStore.getInstance(mContext).getString(
				"user_id");
		String token = PreferenceStore.getInstance(mContext).getString(
				"token");
		String stateValue = preferences.getStringOrDefault(
				"login_state", "0");
		boolean isLoggedIn = userId != null
				&& token != null && !token.isEmpty()
				&& !"null".equals(token) && !userId.isEmpty()
				&& !"null".equals(token);
		if(stateValue != null && stateValue.equals("0")){
			isLoggedIn = false;
		}
		return isLoggedIn;
	}

	/**
	 * status 1 hides and 0 unhides (bottom-menu ids 0 and 1). Shows a dialog, then updates every
	 * checked selected entry on BackgroundTasks and reports back with MSG_HIDE_SOFTWARES.
	 */
	public final void applyHideStatus(final int status) {
		loadingDialog.setMessage(getResources().getString(
				R.string.custom_diaglog_message));
		loadingDialog.show();

		BackgroundTasks.getInstance(DiagnosticSoftwareClearFragment.class.getName()).execute(new Runnable() {
			@Override
			public void run() {
				Iterator<String> iter = selectedItems.keySet().iterator();
				while (iter.hasNext()) {
					String key =  iter.next();
					CarModel ac = selectedItems.get(key);
					if (ac.isChecked()) {
						// DEMO and EOBD2, compared case-insensitively, have their status written
						// by package id through updateHideStatus; all other entries are saved
						// whole through updateSoftware.
						if (!"DEMO".equals(ac.getSoftPackageId()
								.toUpperCase())
								&& !"EOBD2".equals(ac.getSoftPackageId()
										.toUpperCase())) {
							ac.setHideStatus(status);
							softwareManager.updateSoftware(ac);
						} else {
							ac.setHideStatus(status);
							softwareManager.updateHideStatus(ac.getSoftPackageId(),
									status, false);
						}
						// store local hide list
						String hidePathDir = PathUtils.getSerialNoPath(mContext, currentSerialNo) + "hide";
						File dir = new File(hidePathDir);
						if(!dir.exists()){
							dir.mkdir();
						}
						if(dir.exists()){
							MatcoHelper.writeBytesToFile(String.valueOf(ac.getHideStatus()).getBytes() , hidePathDir, ac.getSoftPackageId());
						}

						ac.setChecked(false);

						// Hidden entries are pruned from the MainActivity cache lists; unhiding
						// leaves those caches unchanged.
						if (status == 1) {
							removeFromCache(2, ac, null);
							removeFromCache(4, ac, null);
							removeFromCache(5, ac, null);
							removeFromCache(6, ac, null);
							removeFromCache(7, ac, null);
							removeFromCache(8, ac, null);
							removeFromCache(13, ac, null);
						}
					}
				}
				// Reset selected software
				selectedItems.clear();
				// Send a message to refresh the view
				Message msg = handler.obtainMessage(MSG_HIDE_SOFTWARES, status,
						0);
				// arg1 carries the applied status to the handler, which resets the buttons and
				// redraws.
				msg.sendToTarget();
			}
		});
	}

	/**
	 * Sets the number of columns for the given window percentage.
	 * @param windowPercent
	 */
	public final void applyColumnCount(int windowPercent) {
		// Window share to columns: 33 gives 3, 50 gives 4, 67 gives 5, with Maximus4 one fewer;
		// the item layout size matches the non-Maximus count. At 100 the stored icon size (default
		// 6) gives 6 columns, or on Maximus4 5 columns with layout 7. Other values change no
		// columns.
		switch (windowPercent) {
			case 33:
				if (GDApplication.isMaximus4()) {
					gridView.setNumColumns(2);
				} else {
					gridView.setNumColumns(3);
				}
				adapter.updateItemLayout(3, (View) null, new Object[0]);
				break;

			case 50:
				if (GDApplication.isMaximus4()) {
					gridView.setNumColumns(3);
				} else {
					gridView.setNumColumns(4);
				}
				adapter.updateItemLayout(4, (View) null, new Object[0]);
				break;

			case 67:
				if (GDApplication.isMaximus4()) {
					gridView.setNumColumns(4);
				} else {
					gridView.setNumColumns(5);
				}
				adapter.updateItemLayout(5, (View) null, new Object[0]);
				break;

			case 100:
				int maxOneLine = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
				if (GDApplication.isMaximus4()) {
					gridView.setNumColumns(maxOneLine - 1);
					adapter.updateItemLayout(maxOneLine + 1, (View) null, new Object[0]);
				} else {
					gridView.setNumColumns(maxOneLine);
					adapter.updateItemLayout(maxOneLine, (View) null, new Object[0]);
				}
				break;
		}

		// adjustGridLayout(false) refreshes only the header layout params and returns at once for
		// Matco style; the adapter then recomputes its hide params and redraws.
		adjustGridLayout(false);
		adapter.initHideParams();
		adapter.notifyDataSetChanged();

		newSessionButton.setPadding(10, 10, 10, 10);
		previousSessionsButton.setPadding(10, 10, 10, 10);

		resetBottomRight(bottomLayout);
	}

	/**
	 * Entering a window marks the next onResume to skip reloading.
	 */
	@Override
	public void inOrOutWindow(boolean inWin) {
		super.inOrOutWindow(inWin);
		if (inWin) {
			PreferenceStore.getInstance(mContext).putBoolean(
					"refresh_clear", true);
		}
	}

	/**
	 * Counts selected entries with hide status 1 as hidden and all others as visible. All hidden
	 * enables only unhide, all visible only hide, a mix both; e.g. two selected with one hidden
	 * enables both. Delete is enabled whenever this runs.
	 */
	public final void updateBottomButtons() {
		int unHideItemCount = 0;
		int hideItemCount = 0;
		for (String key : selectedItems.keySet()) {
			if (null != selectedItems.get(key).getHideStatus()
					&& selectedItems.get(key)
					.getHideStatus().intValue() == 1) {
				hideItemCount++;
			} else {
				unHideItemCount++;
			}
		}
		if (hideItemCount == selectedItems.size()) {
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.hide), false);
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.unhide), true);
		} else if (unHideItemCount == selectedItems.size()) {
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.hide), true);
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.unhide), false);
		} else {
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.hide), true);
			resetBottomRightEnableByText(bottomLayout,
					getString(R.string.unhide), true);
		}
         resetBottomRightEnableByText(bottomLayout,
				getString(R.string.btn_delmode), true);
	}



}
