package com.renvenix.x431pro.activity.diagnose;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.button.IconButton;

import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util4.EventListener;
import sdk.core.diag.util.AppUtils;
import app.util5.NetworkUtils;
import diag.report.adapter2.MenuGridAdapter;
import app.can.host.KeyHandler;
import app.zenlano.ZenlaNoManager;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.ExitDialog;
import app.diag.remote.WebRemoteManager;
import sdk.core.diag.widget.dialog.LoadingDialog;
import app.history.ui.HistoryDateFragment;
import app.history.ui.VehicleHistoryFragment;
import app.userinfo.ApiCallback;
import java.util.List;

public class CarIconFragmentForBms extends BaseFragment implements
		KeyHandler, ActivityResultHandler, EventListener {
	public MenuGridAdapter menuGridAdapter;
	public MenuGridAdapter secondMenuGridAdapter;
	public WebRemoteManager webRemoteManager;
	public LoadingDialog loadingDialog;
	public MyViewPager carViewPager;
	public MyViewPager heavyDutyViewPager;
	public String carName;
	public int selectedPosition;
	public View contentView;
	public String currentSerialNo;
	public boolean initialized;
	public StatusReceiver statusReceiver;
	public IconButton iconButton;

	public ExitDialog carCallback = null;
	
	public int selectedIndex = -1;
	public String searchText = "";
	
	public boolean tabSwitched = false;
	public boolean isPaused = false;
	public boolean isLoaded = false;
	public CallbackRegistry activityCallback = null;
	public boolean flagUnit = false;
	
	public SparseArray<View> tabViews = null;
	public SparseArray<View> heavyDutyPageViews = null;
	
	public GridView secondGridView;
	public AdapterView<?> currentAdapterView;
	public ViewPager.OnPageChangeListener carPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			
			// Position 0 with key 0 is handled on its own. The return also skips the bottom bar
			// and bottom menu updates below.
			if (index == 0 && tabViews.keyAt(0) == 0) {
				handleFirstPage(CarIconFragmentForBms.this);
				return;
			}
			
			// Page position is mapped to a tab key through keyAt, which follows ascending key
			// order. Pager pages must be laid out in that same order.
			if (isSoftwareSelected(CarIconFragmentForBms.this) || getItemMap(CarIconFragmentForBms.this) != null) {
				// Focus is dropped before the page changes so the search box does not keep the
				// keyboard open on the new page.
				if (null != getSearchEdit(CarIconFragmentForBms.this)) {
					getSearchEdit(CarIconFragmentForBms.this).clearFocus();
					getSearchEdit(CarIconFragmentForBms.this).setFocusable(false);
				}
				
				// Key 4 reuses the cached item list when possible. Otherwise, or while the page is
				// locked, the page is loaded again.
				if (!isPageLocked(CarIconFragmentForBms.this)
						&& tabViews.keyAt(index) == 4
						&& getItemMap(CarIconFragmentForBms.this) != null
						&& getCarListAdapter(CarIconFragmentForBms.this) != null) {
					if(null != getSearchEdit(CarIconFragmentForBms.this) &&
						!TextUtils.isEmpty(getSearchEdit(CarIconFragmentForBms.this).getText().toString())){
						setSearchKeyword(CarIconFragmentForBms.this, "");
						getCarListAdapter(CarIconFragmentForBms.this).setData(
								(List) getItemMap(CarIconFragmentForBms.this).get(4), 
								getSearchEdit(CarIconFragmentForBms.this).getText().toString());
					}else{
						getCarListAdapter(CarIconFragmentForBms.this).setData(
								(List) getItemMap(CarIconFragmentForBms.this).get(4), GDApplication.fontTypeface);
					}
					setSearchActive(CarIconFragmentForBms.this, true);
				} else {
					loadPage(CarIconFragmentForBms.this, index, false);
				}
				// History pages are deactivated on every switch, and key 21 reactivates them
				// below.
				if (shouldRefreshHistory(CarIconFragmentForBms.this)) {
					if (GDApplication.isGdapp() || AppUtils.useVehicleHistory()) {
						VehicleHistoryFragment.getInstance(getVehicleHistoryContext(CarIconFragmentForBms.this)).setActive(false);
					} else {
						HistoryDateFragment.getInstance(getDateHistoryContext(CarIconFragmentForBms.this)).setActive(false);
					}
				}
            	
		        // The search box is hidden on the listed keys, and on key 13 only when the
		        // settings say so.
		        if(AppUtils.isSearchEnabled(getDiagnoseContext(CarIconFragmentForBms.this)) && null != getSearchEdit(CarIconFragmentForBms.this)){
		        	if (tabViews.keyAt(index) == 1 || tabViews.keyAt(index) == 21 
		        			|| tabViews.keyAt(index) == 38 || tabViews.keyAt(index) == 18
		        			|| tabViews.keyAt(index) == 30 || tabViews.keyAt(index) == 19
		        			|| tabViews.keyAt(index) == 31 
		        			|| (tabViews.keyAt(index) == 13 && AppUtils.isSearchHiddenForTab(getSettingsContext(CarIconFragmentForBms.this)))) {
		        		getSearchEdit(CarIconFragmentForBms.this).setVisibility(View.GONE);
		        	} else {
		        		getSearchEdit(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
		        	}
		        }
		        
				// The shared "serialNo" key always holds the serial of the area chosen last. Key
				// 14 writes the heavy-duty serial and sets the heavy-duty flag.
				if (tabViews.keyAt(index) == 14) {
					setHeavydutySerialNo(CarIconFragmentForBms.this,PreferenceStore.getInstance(getActivity())
									.getString("heavydutySerialNo", ""));
					// 标识上一次选择的是重工程
					PreferenceStore.getInstance(
									getHeavyDutyPrefContext(CarIconFragmentForBms.this))
							.putBoolean("is_select_heavyduty_area",
									true);
					// 保持上次使用的串号
					PreferenceStore.getInstance(getActivity())
							.putString("serialNo",getHeavydutySerialNo(CarIconFragmentForBms.this));
					if (null != getSearchEdit(CarIconFragmentForBms.this)) {
						getSearchEdit(CarIconFragmentForBms.this).clearFocus();
					}
				} else if (tabViews.keyAt(index) == 1
						|| tabViews.keyAt(index) == 4
						|| tabViews.keyAt(index) == 2
						|| tabViews.keyAt(index) == 21
						|| tabViews.keyAt(index) == 18
						|| tabViews.keyAt(index) == 30
						|| tabViews.keyAt(index) == 19
						|| tabViews.keyAt(index) == 31) {
					// Among the listed keys, only key 2 on heavy-duty or Gdapp editions switches
					// back to the car serial. The others leave the serial as it was.
					if (tabViews.keyAt(index) == 2 && (GDApplication.isHeavyDutyEdition() || GDApplication.isGdapp())) {
						setCarSerialNo(CarIconFragmentForBms.this,PreferenceStore.getInstance(getActivity())
										.getString(
												"carSerialNo",
												""));
						PreferenceStore.getInstance(getTruckPrefContext(CarIconFragmentForBms.this))
								.putBoolean("is_select_heavyduty_area",
										false);
						PreferenceStore.getInstance(getActivity())
								.putString("serialNo",getCarSerialNo(CarIconFragmentForBms.this));
					}
				} else {
					// Any unlisted key restores the car serial and clears the heavy-duty flag.
					setCarSerialNo(CarIconFragmentForBms.this,PreferenceStore.getInstance(getActivity())
									.getString(
											"carSerialNo", ""));
					PreferenceStore.getInstance(
									getCarPrefContext(CarIconFragmentForBms.this))
							.putBoolean("is_select_heavyduty_area",
									false);
					PreferenceStore.getInstance(getActivity())
							.putString("serialNo",getCarSerialNo(CarIconFragmentForBms.this));
				}

				if (tabViews.keyAt(index) == 21) {
					if (GDApplication.isGdapp() || AppUtils.useVehicleHistory()) {
						VehicleHistoryFragment.getInstance(getFirstVehicleHistoryContext(CarIconFragmentForBms.this)).setActive(true);
						VehicleHistoryFragment.getInstance(getSecondVehicleHistoryContext(CarIconFragmentForBms.this)).refresh();
					} else {
						HistoryDateFragment.getInstance(getFirstHistoryContext(CarIconFragmentForBms.this)).setActive(true);
						HistoryDateFragment.getInstance(getSecondHistoryContext(CarIconFragmentForBms.this)).refresh();
						HistoryDateFragment.getInstance(getThirdHistoryContext(CarIconFragmentForBms.this)).reload();
					}
				}

				ZenlaNoManager.getInstance(getActivity()).onTabSelected(
						tabViews.keyAt(index), getDisplayMode(CarIconFragmentForBms.this));
				if (tabViews.keyAt(index) == 38) {
					if(!NetworkUtils.isNetworkAvailable(getNetworkContext(CarIconFragmentForBms.this)))
					{
						handleNetworkDeny(CarIconFragmentForBms.this, new ApiCallback(getRemoteContext(CarIconFragmentForBms.this)).execute());
					}
					else
					{
						if(NetworkUtils.isServerReachable(getPingContext(CarIconFragmentForBms.this))){
							// A repeat within 3000 ms returns from the whole handler. This also
							// skips the tab refresh and the bottom bar and menu updates below.
							if (isRapidClick(3000L)) {
								return;
							}
							retryLoad(CarIconFragmentForBms.this);
						}else{
							String pdtCategory = PreferenceStore.getInstance(getPdtContext(CarIconFragmentForBms.this)).get("pdt_category"+getPdtCategorySuffix(CarIconFragmentForBms.this));
							// Categories "1" and "2" keep the error layout hidden, but the network
							// toast is still shown.
							if("1".equals(pdtCategory) || "2".equals(pdtCategory)){
								if (null != getNetworkErrorLayout(CarIconFragmentForBms.this)) {
									getNetworkErrorLayout(CarIconFragmentForBms.this).setVisibility(View.GONE);
								}
							} else {
								if (null != getNetworkErrorLayout(CarIconFragmentForBms.this)) {
									getNetworkErrorLayout(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
								}
							}
							Toast.makeText(getToastContext(CarIconFragmentForBms.this)
									, com.renvenix.x431.diag.R.string.common_network_error
									, Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// Tab data is loaded only when no update or cache load is pending.
				if(GDApplication.isTabRefreshEnabled() &&!isUpdatePending(CarIconFragmentForBms.this) && !isLoadingFromCache(CarIconFragmentForBms.this)){
					if(null != getSoftPackagePurchaser(CarIconFragmentForBms.this)){
						if(!isHeavyDutyInit(CarIconFragmentForBms.this)){
							if(tabViews.keyAt(index)==6){
								getSoftPackagePurchaser(CarIconFragmentForBms.this).loadUpgradeData();
							}else if(tabViews.keyAt(index)==5){
								getSoftPackagePurchaser(CarIconFragmentForBms.this).loadArchiveData();
							}else if(tabViews.keyAt(index)==7){
								getSoftPackagePurchaser(CarIconFragmentForBms.this).loadSettingsData();
							}else if(tabViews.keyAt(index)==8){
								getSoftPackagePurchaser(CarIconFragmentForBms.this).loadInfoData();
							}
						}else{
							// While the heavy-duty init flag is set, the first selection only
							// clears it and loads nothing. Later selections load the tab's data.
							setHeavyDutyMode(CarIconFragmentForBms.this,false);
						}
					}
				}
			}
			// The bottom bar is shown only on key 18.
			if(GDApplication.isBottomBarEnabled() && null != getBottomBar(CarIconFragmentForBms.this)) {
				if(tabViews.keyAt(index) == 18) {
					getBottomBar(CarIconFragmentForBms.this).setVisibility(View.VISIBLE);
				} else {
					getBottomBar(CarIconFragmentForBms.this).setVisibility(View.GONE);
				}
			}
			
			// The bottom menu is shown only on key 4, and only when canShowBottomMenu allows it.
			if(!isBottomMenuHidden(CarIconFragmentForBms.this)){
				if (canShowBottomMenu(CarIconFragmentForBms.this)&&tabViews.keyAt(index) == 4) {
					setBottomMenuVisibility(true);
				} else {
					setBottomMenuVisibility(false);
				}
			} else {
				hideBottomMenuDefault(CarIconFragmentForBms.this);
			}
		}
	};
	
	public long lastClickTime = 0L;
	
	public ViewPager.OnPageChangeListener heavyDutyPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) 
		{
			// 关闭重工程的键盘
			if(null != getSearchEdit(CarIconFragmentForBms.this)) {
				getSearchEdit(CarIconFragmentForBms.this).clearFocus();
				getSearchEdit(CarIconFragmentForBms.this).setFocusable(false);
			}
			
			ZenlaNoManager.getInstance(getActivity()).onHeavyDutyTabSelected(heavyDutyPageViews.keyAt(arg0));
			Logger.log("tracer", new Object[]{"heavydutyViewPagerListener.onPageSelected enter.position=" + arg0});
			// Filtering only runs while the search box holds text. An empty box leaves the list
			// untouched.
			if(null == getSearchEdit(CarIconFragmentForBms.this) 
					|| TextUtils.isEmpty(getSearchEdit(CarIconFragmentForBms.this).getText().toString())) {
				return;
			}
			if(null == tabViews || tabViews.size() == 0) {
				return;
			}
			
			int index;
			// The heavy-duty page offset depends on the first tab key. If it is not 1, heavy-duty
			// pages start after the last car tab, so 10 tabs give base 9.
			if(tabViews.keyAt(0) != 1) {
				index = tabViews.size() - 1;
			} else {
				// Simplifies to indexOfKey(14) - 1. For example, with 10 tabs and key 14 at
				// position 6, this gives 10 - 2 - (10 - 7) = 5. If key 14 is absent, indexOfKey is
				// negative, so the index falls below zero.
				index = tabViews.size() - 2 - (tabViews.size() - (tabViews.indexOfKey(14) + 1));
			}
			// Pager position arg0 is added to the base, so heavy-duty page 2 with base 5 filters
			// at index 7.
			index = index + arg0;
			// Filter failures are only logged so a bad index cannot break page switching.
			try {
				filterAtIndex(CarIconFragmentForBms.this, index);
			} catch (Exception e) {
				Logger.logException("tracer", e);
			}

		}

		@Override
		public void onPageScrolled(int postion, float arg1, int arg2)
		{
		
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

	/**
	 * The in-progress flag is cleared only after search returns, so it stays set for the whole
	 * search.
	 */
	public Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			search(CarIconFragmentForBms.this, getSearchEdit(CarIconFragmentForBms.this).getText().toString(), true);
			setSearchInProgress(CarIconFragmentForBms.this, false);
		}
	};

}
