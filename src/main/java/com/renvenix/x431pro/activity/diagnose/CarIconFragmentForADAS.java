/*
 * Shows the installed ADAS vehicle software packages as a grid of car icons on a single ViewPager
 * page, and lets the user open a package or long-press to delete one. initViews builds the page
 * and adapters, and updateColumns picks a column count from orientation, device type and
 * split-window percentage before starting loadCarList. loadCarList reads the list on a worker
 * thread and posts message 1002, so the handler fills the grid on the main thread.
 * waitForDeviceReady either requests the heavy lists or waits for two selected ids to clear and
 * then posts 1001 to reload. Event types 146 and 629141 also trigger a reload while the view
 * exists.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util4.EventListener;
import app.util4.Singleton;
import app.event.DownloadEvent;
import app.config.AppConstants;
import app.diagnose.data.VehicleBrandCodes;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.diagnose.drawer.DrawerManager;
import app.zenlano.CarIconListManager;
import e.h.x.diag.SelectedIdList;
import app.util5.AdasManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.util.FileUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CarIconFragmentForADAS extends BaseFragment
		implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, KeyHandler, EventListener {

	/**
	 * Holds the single grid page given to the pager; element 0 is the GridView that the rest of
	 * the class uses.
	 */
	public ArrayList<View> pageViews;
	/**
	 * Set to the host activity in onAttach; it gets this fragment as key handler and is cleared on
	 * destroy and on back.
	 */
	public DiagnoseController callback = null;
	public ViewPager viewPager;
	public MenuGridAdapter gridAdapter;
	public ViewPagerAdapter pagerAdapter;

	public GridView gridView;
	/**
	 * Replaced as a whole by each load or delete; loadCarList writes it on a worker thread, and
	 * the main thread reads it when message 1002 arrives.
	 */
	public List<CarModel> carItems;
	public AreaConstants dataManager;

	public boolean needsReload = true;
	/**
	 * Device serial read from preferences at the start of each load and reused when reloading
	 * after a delete.
	 */
	public String serialNo;
	/**
	 * Main-thread handler: 1001 starts a new load, and 1002 pushes carItems and the current
	 * typeface into the grid, re-sets the pager adapter and closes the loading dialog that
	 * loadCarList opened.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					loadCarList();
					break;
				case 1002:
					gridAdapter.setData(carItems, GDApplication.fontTypeface);
					pagerAdapter.notifyDataSetChanged();
					viewPager.setAdapter(pagerAdapter);
					LoadingDialog3.dismissDialog(mContext);
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Builds the page, adapters and listeners from scratch; updateColumns calls this each time, so
	 * every column update replaces gridView, gridAdapter and pagerAdapter with new objects. The
	 * title uses the passenger string when the ADAS type is 0 and the commercial string otherwise.
	 */
	public final void initViews() {
		setLetfMenuVisibility(View.VISIBLE);
		setTitle(AdasManager.getAdasType() == 0 ? R.string.adas_for_passenger : R.string.adas_for_commercial);
		viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
		LayoutInflater from = getActivity().getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(from.inflate(R.layout.item_grid_diagnose_viewpage, null));
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);

		gridAdapter = new MenuGridAdapter(mContext);
		gridView = (GridView) pageViews.get(0);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		dataManager = AreaConstants.getInstance(mContext);
	}

	/**
	 * Opens the loading dialog and returns without closing it; a later 1002 message or onEvent
	 * closes it.
	 */
	public final void waitForDeviceReady() {
		LoadingDialog3.showDialog(mContext, mContext.getString(R.string.caricon_loading));
		if (!SelectedIdList.contains(10000) && !SelectedIdList.contains(600017)) {
			CarIconListManager listManager = CarIconListManager.getInstance(getActivity());
			listManager.requestHeavyLists();
		} else {
			// wait until neither id is selected any more, then reload the list
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls once a second until neither id is selected; an interrupt is printed
					// and the loop keeps polling.
					while (SelectedIdList.contains(10000) || SelectedIdList.contains(600017)) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Posting instead of calling loadCarList directly keeps the dialog and view
					// work on the main thread.
					handler.sendEmptyMessage(1001);
				}
			}).start();
		}
	}

	/**
	 * Each call rebuilds the views, sets the same count on both the GridView and the adapter, then
	 * reloads the list. Portrait gives 3 on compact screens, a window-based count in split screen,
	 * or the caricon_count dimension otherwise.
	 */
	public final void updateColumns() {
		initViews();
		windowPercent = getWindowPercent();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (AppUtils.isCompactScreen(mContext) || GDApplication.isPromini()) {
				gridView.setNumColumns(3);
				gridAdapter.setColumnCount(3, null, new Object[0]);
			} else if (AppUtils.isSplitScreenSupported(mContext)) {
				// Only 50 and 33 lower the count; any other percentage keeps 5, so 67 and 100 both
				// give 5.
				int nColumn = 5;
				switch (windowPercent) {
					case 67:
						nColumn = 5;
						break;
					case 50:
						nColumn = 4;
						break;
					case 33:
						nColumn = 3;
						break;
					default:
						break;
				}
				gridView.setNumColumns(nColumn);
				gridAdapter.setColumnCount(nColumn, null, new Object[0]);
			} else {
				// getDimension returns a float and the cast truncates it, so the resource value
				// decides the column count directly.
				gridView.setNumColumns((int) this.mContext.getResources().getDimension(R.dimen.caricon_count));
				gridAdapter.setColumnCount((int) this.mContext.getResources().getDimension(R.dimen.caricon_count), null,
						new Object[0]);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (AppUtils.isFiveColumnLandscape(mContext)) {
				gridView.setNumColumns(5);
				gridAdapter.setColumnCount(5, null, new Object[0]);
			} else if (AppUtils.isWideSplitScreen(mContext)) {
				// Wide split screen maps 67, 50 and 33 to 5, 4 and 3, and keeps 5 for any other
				// percentage.
				int colum = 5;
				switch (windowPercent) {
					case 67:
						colum = 5;
						break;
					case 50:
						colum = 4;
						break;
					case 33:
						colum = 3;
						break;
					default:
						break;
				}
				gridView.setNumColumns(colum);
				gridAdapter.setColumnCount(colum, null, new Object[0]);
			} else if (AppUtils.isSplitScreenSupported(mContext)) {
				// This split-screen case starts at 6, so an unlisted percentage keeps 6 columns,
				// while 67 gives 4 and 33 gives 2.
				int column = 6;
				switch (windowPercent) {
					case 67:
						column = 4;
						break;
					case 50:
						column = 3;
						break;
					case 33:
						column = 2;
						break;
					default:
						break;
				}
				gridView.setNumColumns(column);
				gridAdapter.setColumnCount(column, null, new Object[0]);
			} else if (!AppUtils.isSixColumnDevice(mContext) && !AppUtils.isLargeScreenDevice(mContext)
					&& (LocaleUtils.getLanguage().equalsIgnoreCase("zh") || AppUtils.isFiveColumnRegion(mContext) || GDApplication
							.isScanPlusXApp())) {
				// Five columns only when the device is neither six-column nor large-screen and the
				// language is zh, the region check holds or the app check holds; every other
				// landscape case falls through to 6.
				gridView.setNumColumns(5);
				gridAdapter.setColumnCount(5, null, new Object[0]);
			} else {
				gridView.setNumColumns(6);
				gridAdapter.setColumnCount(6, null, new Object[0]);
			}
		}
		// Because every column update reloads, rotation and each onResume also reread the car
		// list.
		loadCarList();
	}

	/**
	 * The font is created before the list query, so message 1002 hands the adapter the new
	 * typeface together with the new list.
	 */
	public final void loadCarList() {
		LoadingDialog3.showDialog(mContext, mContext.getString(R.string.caricon_loading));
		serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtils.isCustomFontEnabled()) {
					GDApplication.fontTypeface = Typeface.createFromAsset(mContext.getAssets(),
							"fonts/SOURCEHANSERIFSC-HEAVY.OTF");
				}
				// The second argument is true unless simple mode is on; message 1002 is sent only
				// after this assignment, so the handler sees the new list.
				carItems = dataManager.loadCars(serialNo, !AppUtils.isSimpleMode(mContext), AdasManager.getAdasType());
				handler.sendEmptyMessage(1002);
			}
		}).start();
	}

	/**
	 * Setup errors are printed and skipped, and the key handler and device wait still run;
	 * updateColumns has already started one load, so waitForDeviceReady may start a second.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			Singleton.getInstance(DownloadEvent.class).addListener(this, new int[] { 629141, 146 });
			updateColumns();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.setKeyHandler(this);
		}
		waitForDeviceReady();
	}

	/**
	 * The host activity must implement DiagnoseController; otherwise a new ClassCastException with
	 * a descriptive message is thrown.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
		try {
			callback = (DiagnoseController) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
		}
	}

	/**
	 * When split screen is supported, layout changes go through onMultiWindowChange instead;
	 * otherwise the grid is rebuilt and reloaded.
	 */
	@Override
	public void onConfigurationChanged(Configuration modfigConfig) {
		super.onConfigurationChanged(modfigConfig);
		if (AppUtils.isSplitScreenSupported(mContext)) {
			return;
		}
		updateColumns();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.diagnose_fragment_adas, container, false);
	}

	/**
	 * Removing the listener stops download events from reaching this fragment after its view is
	 * gone; the dialog is also closed and key handling is released.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Singleton.getInstance(DownloadEvent.class).removeListener(this);
		setLetfMenuVisibility(View.VISIBLE);
		LoadingDialog3.dismissDialog(mContext);
		if (callback != null) {
			callback.setKeyHandler(null);
		}
	}

	/**
	 * Either event type closes the current dialog and starts a fresh load, which opens its own
	 * dialog; other types are ignored.
	 */
	@Override
	public void onEvent(Object sourceEvent, int eventType, Object... params) {
		switch (eventType) {
			case 146:
			case 629141:
				LoadingDialog3.dismissDialog(mContext);
				loadCarList();
				break;
			default:
				break;
		}
	}

	@Override
	public void onExit() {
	}

	/**
	 * With showBanner set, taps go through openRestrictedCar, which opens only demo and eobd2
	 * packages; otherwise any downloaded package opens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppConstants.showBanner) {
			openRestrictedCar(parent, position);
		} else {
			openCarVersion(parent, position);
		}
	}

	/**
	 * Handles three cases: a merged child only gets an explanation naming its parent (the raw
	 * parent id if that parent is not found); a parent with children lists them and, on confirm,
	 * deletes them all; a plain package gets a single-delete confirm. Returns true so the long
	 * press is consumed.
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
		final CarModel item = (CarModel) parent.getItemAtPosition(position);
		boolean isMergedChild = AppUtils.isMergedChild(item.getSoftPackageId(), item.getSoftPath());
		if (isMergedChild) {
			String parentId = AppUtils.getMergeParentId(item.getSerialNo(), item.getSoftPath(), item.getAreaId());
			CarModel car = dataManager.findCar(item.getSerialNo(),parentId );
			String parentName;
			if (car == null) {
				parentName = parentId;
			} else if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
				parentName = car.getCarNameZh(mContext);
			} else {
				parentName = car.getCarName();
			}
			String tip = String.format(getString(R.string.delete_merge_child_tip), parentName);
			new MessageDialog(mContext).showMessage(mContext.getResources().getString(R.string.dialog_title_default),
					tip);
		} else {
			final List<String> serialList = AppUtils.getMergeChildIds(item.getSoftPath(), item.getSoftPackageId());
			if (serialList != null && !serialList.isEmpty()) {
				StringBuffer serialNameBuffer = new StringBuffer();
				// Children that dataManager cannot find add no text.
				for (int i = 0; i < serialList.size(); i++) {
					CarModel car = dataManager.findCar(item.getSerialNo(),serialList.get(i));
					if (car != null) {
						String childName;
						if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
							childName = car.getCarNameZh(mContext);
						} else {
							childName = car.getCarName();
						}
						// new-energy packages get the new-energy suffix unless the name already has it
						if (VehicleBrandCodes.evBrandCodes.get(serialList.get(i)) != null || (serialList.get(i).startsWith("EV_") && !childName.contains(mContext.getString(R.string.diagnose_new_energy_text)))) {
							childName = childName + mContext.getString(R.string.diagnose_new_energy_text);
						}
						// The last list index ends with an ideographic full stop and the others
						// with an ideographic comma, so children A, B and C give "A、B、C。".
						int lastIndex = serialList.size() - 1;
						serialNameBuffer.append(childName).append(
								i == lastIndex ? "\u3002" : "\u3001");
					}
				}
				String parentName;
				if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
					parentName = item.getCarNameZh(mContext);
				} else {
					parentName = item.getCarName();
				}
				String tip = String.format(getString(R.string.delete_merge_parent_tip1), parentName)
						+ serialNameBuffer.toString();
				tip += String.format(getString(R.string.delete_merge_parent_tip2), parentName, parentName);
				DialogHelper deleteMergeDilog = new DialogHelper() {

					@Override
					public void onConfirm() {
						// Child records go first, then the parent's files and record; the reload
						// then runs synchronously here, without the loading dialog.
						for (String str : serialList) {
							dataManager.removeCar(item.getSerialNo(),str );
						}
						FileUtils2.deleteFile(item.getSoftPath());
						dataManager.removeCar(item.getSerialNo(),item.getSoftPackageId());
						carItems = dataManager.loadCars(serialNo, !AppUtils.isSimpleMode(mContext),AdasManager.getAdasType());
						gridAdapter.setData(carItems, GDApplication.fontTypeface);
						pagerAdapter.notifyDataSetChanged();
						viewPager.setAdapter(pagerAdapter);
					}

					@Override
					public void onCancel() {
					}
				};
				deleteMergeDilog.showBasicTextDialog(mContext,
						mContext.getResources().getString(R.string.dialog_title_default), tip, true);
			} else {
				String carName;
				if (LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
					carName = item.getCarNameZh(mContext);
				} else {
					carName = item.getCarName();
				}
				String tip = String.format(getString(R.string.dialog_content_delthissoftfile), carName);
				DialogHelper delOneDilog = new DialogHelper() {

					@Override
					public void onConfirm() {
						FileUtils2.deleteFile(item.getSoftPath());
						dataManager.removeCar(item.getSerialNo(),item.getSoftPackageId());
						carItems = dataManager.loadCars(serialNo, !AppUtils.isSimpleMode(mContext), AdasManager.getAdasType());
						gridAdapter.setData(carItems, GDApplication.fontTypeface);
						pagerAdapter.notifyDataSetChanged();
						viewPager.setAdapter(pagerAdapter);
					}

					@Override
					public void onCancel() {
					}
				};
				delOneDilog.showBasicTextDialog(mContext,
						mContext.getResources().getString(R.string.dialog_title_default), tip, true);
			}
		}
		return true;
	}

	/**
	 * Sets DIAG_INPUT_TYPE to "10" before the download check, so a tap on a package that is not
	 * downloaded also changes it. A downloaded package passes its version list, names, package id
	 * and area id to SelectSoftVersionFragment; commitAllowingStateLoss lets the replace go
	 * through even after the state has been saved.
	 */
	public final void openCarVersion(AdapterView<?> parent, int position) {
		DiagnoseConstants.DIAG_INPUT_TYPE = "10";
		final CarModel car = (CarModel) parent.getItemAtPosition(position);
		boolean mIsDownload = car.isDownloaded();
		String versionList = car.getVersionList();
		if (mIsDownload) {
			Bundle b = new Bundle();
			b.putString("versionlist", versionList);
			b.putString("carname", car.getCarName());
			b.putString("carname_zh", car.getCarNameZh(mContext));
			b.putString("softpackageid", car.getSoftPackageId());
			b.putString("areaId", car.getAreaId());
			Fragment mCarsSoftVersionFragment = new SelectSoftVersionFragment();
			mCarsSoftVersionFragment.setArguments(b);
			getFragmentManager().beginTransaction()
					.replace(R.id.layout_fragment_contanier, mCarsSoftVersionFragment).commitAllowingStateLoss();

			setLetfMenuVisibility(View.VISIBLE);
		} else {
			ToastUtils.showMessage(getActivity(), car.getCarName()
					+ mContext.getString(R.string.software_not_download));
		}
	}

	/**
	 * Handles only the key-down of back; when back is not locked it leaves diagnosis, clears
	 * pending arguments, drops key handling and reopens the ADAS entry. Other keys, or a locked
	 * back, return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!MainActivity.isBackLocked()) {
				DiagnoseFlow.getInstance().exitDiagnose();
				DiagnoseFlow.getInstance().setPendingArguments(null);
				if (callback != null) {
					callback.setKeyHandler(null);
				}
				DiagnoseFlow.getInstance().openAdas();
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Wide split gives 67, 50 and 33 as 5, 4 and 3 (default 5), and other split-capable devices
	 * give 4, 3 and 2 (default 6); anything else gets 5. Unlike updateColumns, this only refreshes
	 * the adapter and does not reload.
	 */
	@Override
	public void onMultiWindowChange(int windowPercent, int otherWindowPercent) {
		super.onMultiWindowChange(windowPercent, otherWindowPercent);
		int column = 3;
		if (AppUtils.isWideSplitScreen(mContext)) {
			switch (windowPercent) {
				case 67:
					column = 5;
					break;
				case 50:
					column = 4;
					break;
				case 33:
					column = 3;
					break;
				default:
					column = 5;
					break;
			}
		} else {
			if (AppUtils.isSplitScreenSupported(mContext)) {
				switch (windowPercent) {
					case 67:
						column = 4;
						break;
					case 50:
						column = 3;
						break;
					case 33:
						column = 2;
						break;
					default:
						column = 6;
						break;
				}
			} else {
				column = 5;
			}
		}

		gridView.setNumColumns(column);
		gridAdapter.setColumnCount(column, null, new Object[0]);
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Resets the right title menu to the home button, then rebuilds and reloads the grid on every
	 * resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		if (!needsReload) {
			waitForDeviceReady();
			needsReload = false;
		}
		updateColumns();
	}

	/**
	 * Unlike openCarVersion, this path leaves DIAG_INPUT_TYPE untouched, uses plain commit, and
	 * opens only packages whose id is demo or eobd2, ignoring case.
	 */
	public final void openRestrictedCar(AdapterView<?> parent, int position) {
		final CarModel car = (CarModel) parent.getItemAtPosition(position);
		boolean mIsDownload = car.isDownloaded();
		String versionList = car.getVersionList();
		if (mIsDownload) {
			if (car.getSoftPackageId().equalsIgnoreCase("demo")||car.getSoftPackageId().equalsIgnoreCase("eobd2")) {
				Bundle b = new Bundle();
				b.putString("versionlist", versionList);
				b.putString("carname", car.getCarName());
				b.putString("carname_zh", car.getCarNameZh(mContext));
				b.putString("softpackageid", car.getSoftPackageId());
				b.putString("areaId", car.getAreaId());
				Fragment mCarsSoftVersionFragment = new SelectSoftVersionFragment();
				mCarsSoftVersionFragment.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.layout_fragment_contanier, mCarsSoftVersionFragment).commit();

				setLetfMenuVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(getActivity(), getResources().getString(R.string.factory_restrict));
			}
		} else {
			ToastUtils.showMessage(getActivity(), car.getCarName() + mContext.getString(R.string.software_not_download));

		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// consume touches so they do not reach the views underneath
				return true;
			}

		});
		super.onViewCreated(view, savedInstanceState);
	}
}
