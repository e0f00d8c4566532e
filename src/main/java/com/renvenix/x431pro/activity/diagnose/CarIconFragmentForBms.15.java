package com.renvenix.x431pro.activity.diagnose;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;

import app.config.ExitDialog;
import shared.base.app.config.SoftIdFilter;
import app.mycar.action.MyCarAction;
import app.net.SoftPackageConfig;
import app.home.HomePresenter;
import app.history.ui.HistoryDateFragment;
import app.history.ui.VehicleHistoryFragment;
import shared.base.app.module.panel.controller.PanelController;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.can.host.KeyHandler;
import app.zenlano.ZenlaNoManager;
import app.diag.readiness.SoftPackagePurchaser;
import app.speech2.SpeechCommandParser;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.LoadingDialog3;
import shared.base.app.util.AppUtils;
import app.util5.NetworkUtils;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.car.CarModel;
import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.util4.EventListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarIconFragmentForBms extends BaseFragment implements
KeyHandler, ActivityResultHandler, EventListener {
	/**
	 * This cache is shared by every instance. getCarIconData() rebuilds it only when it is null or
	 * empty.
	 */
	public static SparseArray<List<CarModel>> cachedIconGroups;
	public MenuGridAdapter keyFiveAdapter;
	public IconButton rightButton;
	public MenuGridAdapter keyTwentyAdapter;
	public MenuGridAdapter carAdapter;
	public MenuGridAdapter keySixAdapter;
	public MenuGridAdapter keySevenAdapter;
	public MenuGridAdapter carListAdapter;
	public MenuGridAdapter keyEightAdapter;
	public MenuGridAdapter carOptionAdapter;
	public MenuGridAdapter fourthAdapter;
	public MenuGridAdapter keyTwentyTwoAdapter;
	public MenuGridAdapter keyTwentyThreeAdapter;
	public GridView firstGrid;
	public GridView secondGrid;
	public GridView thirdGrid;
	public View emptyView;
	public CarIconAdapter2 bmsDataHolder;
	public PanelController panelController;
	public LoadingDialog3 progressDialog;
	public RelativeLayout contentLayout;
	public boolean isSimulationMode;
	public boolean isPlaybackMode;
	public SoftPackagePurchaser diagSessionManager;
	public MyCarAction diagnoseRepository;
	public MyViewPager viewPager;
	public boolean skipReload;
	public MyViewPager secondViewPager;
	public String serialNo;
	public String heavydutySerialNo;
	public View headerView;
	public String carSerialNo;
	public boolean searchDisabled;
	public StatusReceiver statusReceiver;
	public ClearEditText searchEditText;
	public AreaConstants carListManager;
	public View footerView;
	public boolean pagerReady;
	public SoftPackageConfig areaHolder;
	public RelativeLayout connectRoot;
	public HomePresenter dataHolder;
	public boolean resumedWithoutReload;
	public MenuGridAdapter firstListAdapter;
	public MenuGridAdapter carAdapter2;
	public IconButton iconButton;
	public MenuGridAdapter keyFourteenAdapter;
	public ExitDialog carCallback = null;
	public int selectedIndex = -1;
	public boolean isCommonlyMode = false;
	public boolean isEditMode = false;
	public boolean isPaused = false;
	public boolean isReloading = false;
	public boolean connectFlag = false;
	public boolean isLoaded = false;
	public CallbackRegistry activityCallback = null;
	public boolean flagUnit = false;
	public int currentIndex = 0;
	public SparseArray<View> tabViews = null;
	public Map<String, CarModel> itemMap = new HashMap<String, CarModel>();
	public boolean hasPendingSoftSelection = false;

	@Override
	public void onResume() {
		super.onResume();
		ZenlaNoManager.getInstance(getActivity()).setCallback(dataLoadListener);
		// When skipReload is set, the next resume only redraws the adapter and clears the flag, so
		// the resume after that reloads.
		if(!skipReload){
			initCarData();
			if(dataHolder == null && getActivity() instanceof BaseActivity)
				dataHolder = new HomePresenter((BaseActivity)getActivity());
			if(dataHolder != null)
				dataHolder.isLicenseExpired();
			resumedWithoutReload = false;

			// The remote package fetch is used only on Adas1, outside simulation and playback,
			// with a session manager present, the network online and Wi-Fi connected.
			if(!GDApplication.isAdas1() || isSimulationMode || isPlaybackMode || diagSessionManager ==null || !NetworkUtils.isNetworkOnline(mContext) || !NetworkUtils.isWifiConnected(mContext) ){
				if(isPlaybackMode){
					// In playback mode, tab index 1 connects the car service; any other index
					// connects by soft index.
					if(currentIndex ==1){
						connectCarService();
					}else{
						connectSoftByIndex();
					}
				}else if(isSimulationMode){
					connectSimulation();
				}else{
					// "need_refresh" defaults to true, so the first resume refreshes the soft
					// list. Clearing the flag afterwards stops later resumes from repeating it
					// until it is set again.
					if(PreferenceStore.getInstance(mContext).getBoolean("need_refresh",true)&&!GDApplication.isAdas1()){
						// Dismissing before showing leaves a single visible dialog whether or not
						// one was already open.
						progressDialog.dismiss();
						progressDialog.show();
						if(AppUtils.isConnected((Context) getActivity()))
						{
							ZenlaNoManager.getInstance(mContext).refreshCarSoft();
						}
						else
						{
							ZenlaNoManager.getInstance(mContext).updateSoft();
						}
						PreferenceStore.getInstance(mContext).putBoolean("need_refresh", false);
					}else{
						// Show the loading dialog while paused or reloading, or while the icon
						// data or the first list is missing or empty.
						if( isPaused||isReloading||getCarIconData() == null||(firstListAdapter != null&&(firstListAdapter.getItems()==null||(firstListAdapter.getItems()!=null&&firstListAdapter.getItems().size()==0)))){
							progressDialog.dismiss();
							progressDialog.show();
						}else{
							if(AppUtils.isZenlaNoEnabled(mContext)&&bmsDataHolder!=null){
								if(bmsDataHolder.getItems() == null ||(bmsDataHolder.getItems() != null && bmsDataHolder.getItems().size()==0)){
									progressDialog.dismiss();
									progressDialog.show();
								}
							}
						}
						// A connected device updates the heavy-duty state; without a connection,
						// the energy lists are requested instead.
						if(AppUtils.isConnected((Context) getActivity())){
							if(!isSimulationMode && !isPlaybackMode)
								showHeavyDutyState();
						else
						{
							startDiagnose();
						}
						}else{
							ZenlaNoManager.getInstance(getActivity()).requestEnergyLists();
						}
					}
				}
			}else{
				diagSessionManager.resume();
				progressDialog.dismiss();
				progressDialog.show();
				diagSessionManager.fetchSoftPackages();
			}
		}else{
			if(carAdapter2 != null){
				carAdapter2.notifyDataSetChanged();
			}
			resumedWithoutReload = true;
			skipReload = false;
		}
		if(AppUtils.isSpeechEnabled(mContext)){
			SpeechCommandParser.getInstance().onFragmentChanged(this, this);
		}
		// On leaving the unit flow, detach the VIN and history fragments. Which history resources
		// are released follows the same throttle and tablet test used in rightBottomClickEvent.
		if (flagUnit&&!isReloading && !isPaused) {
			DiagnoseFlow.getInstance().detachFragment(getActivity(),
					InputVinFragment.class.getName());
			DiagnoseFlow.getInstance().detachFragment(getActivity(),
					HistoricalRecordsFragment.class.getName());
			if (!GDApplication.isThrottle()&&!AppUtils.isTabletMode()) {
				HistoryDateFragment.getInstance(mContext).releaseResources();
			}else{
				VehicleHistoryFragment.obtain(mContext).releaseResources();
			}
		}
		if(!isReloading && !isPaused){
			DiagnoseFlow.getInstance().setCurrentFragmentName(DiagnoseFlow.CAR_ICON_BMS_CLASS);
		}
		setAllBoolean(false, false);
		if (viewPager != null) {
			// pagerReady is set only outside simulation and playback.
			if (!isSimulationMode&&!isPlaybackMode)
				pagerReady = true;
			if(GDApplication.isAdas1()&& !isSimulationMode&&!isPlaybackMode){
				// Package area ids map to pages 2 to 5; an unknown id leaves the page unchanged.
				if(bundle != null&&bundle.getString("package_area_id")!= null){
					String areaId= bundle.getString("package_area_id");
					if(areaId.equals(AreaConstants.PAGE_TWO_AREA)){
						viewPager.setCurrentItem(2);
					}else if (areaId.equals(AreaConstants.PAGE_THREE_AREA)){
						viewPager.setCurrentItem(3);
					}else if (areaId.equals(AreaConstants.PAGE_FOUR_AREA)){
						viewPager.setCurrentItem(4);
					}else if (areaId.equals(AreaConstants.PAGE_FIVE_AREA)){
						viewPager.setCurrentItem(5);
					}
				}else{
					viewPager.setCurrentItem(getCurrentTabIndex());
				}
			}else{
				// showBuyRenewal is a string parsed as a boolean. An "open_store" extra opens the
				// last page.
				if(Boolean.parseBoolean(GDApplication.showBuyRenewal)&& bundle!= null && bundle.getString("open_store")!= null)
					viewPager.setCurrentItem(viewPager.getAdapter().getCount()-1);
				else
					viewPager.setCurrentItem(getCurrentTabIndex());
			}

		}

		// This requires the host activity to be a GoloFunctionActivity; the cast throws otherwise.
		if (isLoaded&&!GDApplication.isOpenMotorLibrary()&&!AppUtils.isCompactLayout(mContext) && !GDApplication.isPartnerEdition()) {
			((GoloFunctionActivity)getActivity()).addTitleLeftView(connectRoot);
		}


		if(AppUtils.isSearchEnabled(mContext)){
			if (AppUtils.isCompactLayout(mContext)|| GDApplication.isOpenMotorLibrary() || GDApplication.isPartnerEdition()) {
				resetRightTitleMenuVisible(false);
			}else{
				resetTitleRightMenu(connectRoot);
			}
			if (searchEditText != null)
				searchEditText.setVisibility(View.VISIBLE);
			if (searchEditText != null&&tabViews!=null) {
				// keyAt turns the current tab position into its tab key. The search box is hidden
				// on tabs 1, 18, 19, 21, 30, 31 and 38.
				if (tabViews.keyAt(getCurrentTabIndex()) == 1
						||tabViews.keyAt(getCurrentTabIndex()) == 21
						||tabViews.keyAt(getCurrentTabIndex()) == 38
						||tabViews.keyAt(getCurrentTabIndex()) == 18
						||tabViews.keyAt(getCurrentTabIndex()) == 30
						||tabViews.keyAt(getCurrentTabIndex()) == 19
						||tabViews.keyAt(getCurrentTabIndex()) == 31
						) {
					searchEditText.setVisibility(View.GONE);
				}
			}
		}

		// 不允许查询
		if (searchDisabled||GDApplication.isCarrierEdition()) {
			if (searchEditText != null) {
				searchEditText.setVisibility(View.GONE);
			}
		}

		String newCarSerialNo = PreferenceStore.getInstance(mContext).getString("carSerialNo");
		String newHeavyDutySerialNo = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
		// Refresh when a cached serial has been cleared in preferences or differs from the stored
		// one. For example, a cached "A" and a stored "B" triggers refreshSerialState(), which
		// runs before the cached fields are updated.
		if ((!TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(newCarSerialNo)) || !newCarSerialNo.equals(carSerialNo)
				|| (!TextUtils.isEmpty(heavydutySerialNo) && TextUtils.isEmpty(newHeavyDutySerialNo)) || !newHeavyDutySerialNo.equals(heavydutySerialNo)) {
			refreshSerialState();
			carSerialNo = newCarSerialNo;
			heavydutySerialNo = newHeavyDutySerialNo;
		}
		// serialNo is re-read on every resume, but getCarIconData() uses it only when the cache is
		// rebuilt.
		serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
		if (AppUtils.isWideScreen(mContext)&&
				!AppUtils.isPortraitOnly(mContext)
				&&!GDApplication.isThrottle() && !GDApplication.isDealerEdition()) {
			carCallback.show();
		}
		// Reapplies the multi-window layout, passing the same percent as both arguments.
		onMultiWindowChange(this.windowPercent, this.windowPercent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveSearchText();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Returning true consumes every touch on the root view, so taps do not pass through to any
		// view lying beneath this fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Logger.log("dev", new Object[]{"ontouch enter."});
				return true;
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The mode precedence is simulation, then playback, then commonly. Keep it the same as in
	 * getSearchType().
	 */
	public final String getSearchKey(){
		if (isSimulationMode) {
			return "search_key_simulation";
		}else if(isPlaybackMode){
			return "search_key_playback";
		}else if(isCommonlyMode){
			return "search_key_commonly";
		}else{
			return "search_key";
		}

	}

	/**
	 * Codes 1, 3, 4 and 0 follow the same precedence as getSearchKey().
	 */
	public final int getSearchType(){
		if (isSimulationMode) {
			return 1;
		}else if(isPlaybackMode){
			return 3;
		}else if(isCommonlyMode){
			return 4;
		}else{
			return 0;
		}

	}

	/**
	 * Builds the cache lazily. Groups 33, 34 and 35 are all derived from the list stored under key
	 * 2, and the list is loaded in offline mode when no device is connected.
	 */
	public final SparseArray<List<CarModel>> getCarIconData() {
		if(cachedIconGroups == null || cachedIconGroups.size() == 0){
			cachedIconGroups = new SparseArray<List<CarModel>>();
			Logger.log("dev", new Object[]{"CarIconFragmentForBms getData enter."});
			List<CarModel> carList = carListManager.loadCarList(AreaConstants.CAR_LIST_AREA, serialNo, !AppUtils.isConnected(mContext), new Object[0]);
			cachedIconGroups.put(2, carList);
			cachedIconGroups.put(33, carListManager.buildGroup(AreaConstants.GROUP_AREA_33, carList));
			cachedIconGroups.put(34, carListManager.buildGroup(AreaConstants.GROUP_AREA_34, carList));
			cachedIconGroups.put(35, carListManager.buildGroup(AreaConstants.GROUP_AREA_35, carList));
		}
		return cachedIconGroups;
	}

	@Override
	public void rightBottomClickEvent(int index, View view) {
		super.rightBottomClickEvent(index, view);
		// While in the unit flow, bottom clicks are also forwarded to the history fragment picked
		// by the throttle and tablet test.
		if (flagUnit) {
			(!GDApplication.isThrottle() && !AppUtils.isTabletMode()
					? HistoryDateFragment.getInstance(mContext)
					: VehicleHistoryFragment.obtain(mContext)).onBottomClick(index, view);
		}
		// In commonly or edit mode, bottom index 0 toggles select-all, 1 leaves select mode or
		// closes, and 2 applies the change to the selected entries.
		if (isCommonlyMode || isEditMode) {
			if (index != 0) {
				if (index != 1) {
					// Apply the change to every selected item
					if (index == 2) {
						progressDialog.setMessage(getResources().getString(R.string.custom_diaglog_message));
						progressDialog.show();
						if (isEditMode) {
							Observable.create(new ObservableOnSubscribe<String>() {
								@Override
								public void subscribe(ObservableEmitter<String> emitter) {
									for (String key : (Set<String>) CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this)
											.keySet()) {
										CarModel item = (CarModel) CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this)
												.get(key);
										if (item.isChecked()) {
											item.setCommonlyUsed(false);
											item.setChecked(false);
											// DEMO and EOBD2 are matched case-insensitively and
											// updated by id with type 2 instead of by model.
											// getSoftPackageId() must not be null here.
											if (!"DEMO".equals(item.getSoftPackageId().toUpperCase())
													&& !"EOBD2".equals(item.getSoftPackageId().toUpperCase())) {
												CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).updateSoft(item);
											} else {
												CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this)
														.updateSoftById(item.getSoftPackageId(), 2, false);
											}
										}
										// The flag reset and the removal from group 4 run for
										// every entry in itemMap, checked or not.
										CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this)
												.updateSoftFlag(item, item.getSoftName(), Integer.valueOf(0));
										CarIconFragmentForBms.removeFromGroup(CarIconFragmentForBms.this, 4, item, null);
										// Search results are pruned only while the search box
										// holds text.
										if (!TextUtils.isEmpty(CarIconFragmentForBms.getSearchEditText(CarIconFragmentForBms.this)
												.getText().toString())) {
											CarIconFragmentForBms.removeFromSearchResult(CarIconFragmentForBms.this, item, (List) null);
										}
									}
									// Only one value is emitted; the UI reset in onNext runs on
									// the main thread after all updates on the io thread.
									emitter.onNext("");
								}
							}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
								@Override
								public void onNext(String value) {
									CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this).clear();
									CarIconFragmentForBms.getCarAdapter(CarIconFragmentForBms.this).notifyDataSetChanged();
									CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
									CarIconFragmentForBms.this.resetBottomRightEnable(2, false);
									CarIconFragmentForBms.getCarAdapter(CarIconFragmentForBms.this).setSelectMode(false);
									CarIconFragmentForBms.setEditMode(CarIconFragmentForBms.this, false);
									CarIconFragmentForBms.this.setBottomMenuVisibility(false);
								}

								@Override
								public void onComplete() {
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
								}

								@Override
								public void onSubscribe(Disposable d) {
								}
							});
						} else {
							// Commonly mode adds the checked entries to group 4 on a background
							// thread, then closes the activity.
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (String key : (Set<String>) CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this)
											.keySet()) {
										CarModel item = (CarModel) CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this)
												.get(key);
										if (item.isChecked()) {
											item.setCommonlyUsed(true);
											item.setChecked(false);
											if (!"DEMO".equals(item.getSoftPackageId().toUpperCase())
													&& !"EOBD2".equals(item.getSoftPackageId().toUpperCase())) {
												CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this).updateSoft(item);
											} else {
												CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this)
														.updateSoftById(item.getSoftPackageId(), 2, true);
											}
											CarIconFragmentForBms.getCarListManager(CarIconFragmentForBms.this)
													.updateSoftFlag(item, item.getSoftName(), Integer.valueOf(1));
											CarIconFragmentForBms.addToGroup(CarIconFragmentForBms.this, 4, item, null);
										}
									}
									CarIconFragmentForBms.getSelectedItems(CarIconFragmentForBms.this).clear();
									CarIconFragmentForBms.this.getActivity().finish();
								}
							}).start();
						}
					}
				} else if (isEditMode) {
					// Leave select mode and clear all checks on the current tab
					itemMap.clear();
					List<CarModel> list = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChecked(false);
					}
					carAdapter2.setSelectMode(false);
					isEditMode = false;
					setBottomMenuVisibility(false);
					resetBottomRightViewText(0, getString(R.string.common_select));
					setBottomRightCheck(0, false);
				} else {
					itemMap.clear();
					getActivity().finish();
				}
			} else {
				// Toggle select all / unselect all on the current tab
				List<CarModel> list = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
				// firstList is always the cached group for the current tab, and its first entry
				// carries the all-selected flag. In commonly mode, list may instead be the
				// adapter's items for tab keys 4 to 23; any other key keeps the cached group.
				List<CarModel> firstList = getCarIconData().get(tabViews.keyAt(getCurrentTabIndex()));
				if (isCommonlyMode) {
					int key = tabViews.keyAt(getCurrentTabIndex());
					switch (key) {
						case 4:
							list = carAdapter2.getItems();
							break;
						case 5:
							list = keyFiveAdapter.getItems();
							break;
						case 6:
							list = keySixAdapter.getItems();
							break;
						case 7:
							list = keySevenAdapter.getItems();
							break;
						case 8:
							list = keyEightAdapter.getItems();
							break;
						case 14:
							list = keyFourteenAdapter.getItems();
							break;
						case 20:
							list = keyTwentyAdapter.getItems();
							break;
						case 22:
							list = keyTwentyTwoAdapter.getItems();
							break;
						case 23:
							list = keyTwentyThreeAdapter.getItems();
							break;
						default:
							break;
					}
				} else {
					list = carAdapter2.getItems();
				}
				String bottomRightViewText = getBottomRightViewText(0);
				boolean selectAll;
				// The label decides the direction: while it reads "unselect", everything counts as
				// selected, so this press clears the checks and restores the "select" label.
				if (getString(R.string.common_unselect).equals(bottomRightViewText)) {
					resetBottomRightViewText(0, getString(R.string.common_select));
					setBottomRightCheck(0, false);
					if (firstList.size() > 0) {
						firstList.get(0).setAllSelected(false);
					}
					selectAll = false;
				} else {
					resetBottomRightViewText(0, getString(R.string.common_unselect));
					setBottomRightCheck(0, true);
					if (firstList.size() > 0) {
						firstList.get(0).setAllSelected(true);
					}
					selectAll = true;
				}
				for (CarModel item : list) {
					// In edit mode, entries matching SoftIdFilter are never checked or unchecked
					// by select-all.
					if (isEditMode && SoftIdFilter.matches(item.getSoftPackageId())) {
						continue;
					}
					boolean checked = item.isChecked();
					if (selectAll) {
						if (!checked) {
							item.setChecked(true);
							// itemMap is keyed by soft package id, so two entries with the same id
							// share one slot.
							itemMap.put(item.getSoftPackageId(), item);
						}
						continue;
					}
					if (checked) {
						itemMap.remove(item.getSoftPackageId());
						item.setChecked(false);
					}
				}
				// The apply button (index 2) is enabled only while at least one entry is selected.
				if (itemMap.size() == 0) {
					resetBottomRightEnable(2, false);
				} else {
					resetBottomRightEnable(2, true);
				}
				refreshSelectionView();
			}
		}
	}

	@Override
	public void rightTitleClickEventPlus(String text, View view) {
		super.rightTitleClickEventPlus(text, view);
	}

	/**
	 * Fetches the supported soft ids and loads the lists filtered by them in simulation mode.
	 */
	public final void connectSimulation(){
		progressDialog.dismiss();
		progressDialog.show();
		diagnoseRepository.getSupportedSoftIds()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SoftPackageConfig>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(SoftPackageConfig config) {
						CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
						// Clears any LoadingDialog2 overlays attached to the content layout.
						LoadingDialog2.dismissAll(CarIconFragmentForBms.getContentLayout(CarIconFragmentForBms.this));
						if (config != null) {
							areaHolder = config;
							// The config is marked as simulated before it is passed to
							// loadFilteredLists.
							areaHolder.setSimulate(true);
							ZenlaNoManager.getInstance(getActivity()).loadFilteredLists(
									CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this),
									CarIconFragmentForBms.getDataCallback(CarIconFragmentForBms.this), areaHolder);
						}else{
							Toast.makeText(getActivity(), R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {

						if(getActivity()!=null){
							// The lists still load on error, using the areaHolder from an earlier
							// success, or null if there was none.
							ZenlaNoManager.getInstance(getActivity()).loadFilteredLists(
									CarIconFragmentForBms.getSerialNo(CarIconFragmentForBms.this),
									CarIconFragmentForBms.getDataCallback(CarIconFragmentForBms.this), areaHolder);
							Toast.makeText(getActivity(), R.string.connect_service_failed, Toast.LENGTH_SHORT).show();
							CarIconFragmentForBms.getProgressDialog(CarIconFragmentForBms.this).dismiss();
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}
}
