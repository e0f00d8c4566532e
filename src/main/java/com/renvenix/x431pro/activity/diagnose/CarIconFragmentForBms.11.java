package com.renvenix.x431pro.activity.diagnose;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import sdk.core.app.config.AppConfig;
import sdk.core.app.feature.auth.AuthorizationManager;
import diag.report.adapter2.CarIconAdapter2;
import diag.report.adapter2.MenuGridAdapter;
import app.can.host.EcuListCallback;
import app.can.host.KeyHandler;
import app.diag.readiness.SoftwarePurchaseHelper;
import app.zenlano.BasePagerAdapter;
import sdk.core.app.module.carlist.support.CarSelectTask;
import app.zenlano.ZenlaNoManager;
import app.host.ActivityResultHandler;
import sdk.core.app.ui.dialog.CarListDialog;
import sdk.core.app.util.AppUtils;
import sdk.core.app.util.ConfigReader;
import sdk.core.app.util.diagnose.DiagnoseProcessManager;
import app.car.CarModel;
import sdk.core.app.util.thread.ThreadPool;
import app.core.util.PreferenceStore;
import app.util3.Logger;
import app.util3.ToastUtils;
import sdk.core.common.util.locale.LocaleUtils;
import app.util4.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CarIconFragmentForBms extends BaseFragment implements KeyHandler,
        ActivityResultHandler, EventListener {

	public SparseArray<EcuListCallback> categoryAdapters;
	public MenuGridAdapter carAdapter;
	public SoftwarePurchaseHelper purchaseHelper;
	public MenuGridAdapter bmsCarAdapter;
	public boolean fromShortcut;
	public boolean fromLink;
	public LinearLayout brakeResetLayout;
	public LinearLayout oilResetLayout;
	public LinearLayout bmsResetLayout;
	public TextView bmsResetText;
	public View contentView;
	public TextView oilResetText;

	/** Viewpager for all car functions */
	public MyViewPager viewPager;
	public TextView resetBrakeText;
	public MyViewPager secondViewPager;
	public List<CarModel> bmsCarList;

	/** The serial number of the selected car software. **/
	public String carSerialNo;
	public View bmsListContainer;
	public String heavydutySerialNo;
	public String softName;
	public boolean emptyListShown;
	public boolean refreshRequested;
	public BasePagerAdapter pagerAdapter;
	public StatusReceiver statusReceiver;
	public ClearEditText searchEditText;
	public TextView emptyTextView;
	public View bottomView;
	public View dividerContainer;
	public CarListDialog carListDialog;
	public boolean heavyDutyEnabled;

	public int selectedIndex = -1;

	/** Current search keyword. */
	public String searchText = "";
	public boolean bottomCheckEnabled = false;
	public boolean bottomCheckPending = false;
	public boolean isPaused = false;
	public boolean useListAdapter = false;
	public boolean isLoaded = false;
	public int currentIndex = 0;

	public PagerSlidingTabStrip tabStrip = null;
	public SparseArray<View> tabViews = null;

	public long lastClickTime = 0L;
	public boolean tabsInitialized = false;

    /**
     * The item lookup depends on the same style and pause flags that pick the adapter. The cast
     * must match the listener type those flags imply.
     */
    public final void handleItemClick(Object listener, int position) {
        CarModel car = (CarModel) (AppUtils.isNewHomeStyle(mContext)
                && !isPaused
                && !useListAdapter
                ? ((CarIconAdapter2) listener).getItemAt(position)
                : ((AdapterView<?>) listener).getItemAtPosition(position));
        // A restricted car opens only for the "demo" and "eobd2" packages, which go to version
        // selection. Any other restricted car only shows a toast.
        if (car.isRestricted()) {
            if (car.getSoftPackageId().equalsIgnoreCase("demo") || car.getSoftPackageId().equalsIgnoreCase("eobd2")) {
                // The fragment manager is null once the fragment is detached. In that case the
                // click is dropped.
                if (getFragmentManager() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("versionlist", car.getVersionList());
                bundle.putString("carname", car.getCarName());
                bundle.putString("carname_zh", car.getCarNameZh(mContext));
                bundle.putString("softpackageid", car.getSoftPackageId());
                bundle.putString("areaId", car.getAreaId());
                Fragment f = new SelectSoftVersionFragment();
                f.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.layout_fragment_contanier, f).commit();
                setLetfMenuVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.GONE);
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.factory_restrict));
            }
        } else {
            AppUtils.openCar(getActivity(), car.getCarName());
        }
    }

	@Override
	public void onEvent(Object sender, int eventType, Object... extra) {
		// Event 146 marks a refresh. With a ready account, a shortcut or link launch goes straight
		// to diagnosis, while a normal launch shows the heavy-duty state. Without a ready account,
		// the energy lists are requested instead. The other cases download or open payment for a
		// soft type and do nothing while purchaseHelper is null.
		switch (eventType) {
			case 146:
				refreshRequested = true;
				if (AppUtils.isAccountReady((Context) getActivity())) {
					if((!fromShortcut && !fromLink)) {
						showHeavyDutyState();
					} else {
						startDiagnose();
					}
				}else{
                    ZenlaNoManager.getInstance(getActivity()).requestEnergyLists();
				}
				break;
            case 629142:
				if(purchaseHelper != null){
					purchaseHelper.downloadSoft(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_OBFCM);
				}
				break;
           case 629143:
			   if(purchaseHelper != null){
				   purchaseHelper.openPayPage(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_OBFCM);
			   }
			   break;
			case 10066323:
				if(purchaseHelper!=null){
					purchaseHelper.downloadSoft(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI);
				}
				break;
			case 10066324:
				if(purchaseHelper!=null){
					purchaseHelper.openPayPage(carSerialNo, SoftwarePurchaseHelper.SOFT_TYPE_EOBD_EVI);
				}
				break;
			default:
				break;
		}
	}

	public final void filterCurrentAreaCars(String key, boolean requestData) {
		// Runs unless key is non-empty and equals the current searchText. Repeating the same
		// keyword does nothing, but an empty key always reloads every category.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(searchText) || !key.equals(searchText)) {
			searchText = key;
			Logger.log("carlist", "filterCurrentAreaCars enter.searchKey=" + key);
			// Without loaded data there is nothing to filter, so the search box is emptied
			// instead.
			if (getCarIconData() == null) {
				searchEditText.setText("");
			} else {
				if (categoryAdapters == null) {
					return;
				}
				if (TextUtils.isEmpty(key)) {
					for (int i = 0; i < categoryAdapters.size(); i++) {
						int category = categoryAdapters.keyAt(i);
						categoryAdapters.valueAt(i).onListLoadedWithMessage(getCarIconData().get(category), key);
						// Category 24 needs its tab refreshed in addition to its list.
						if (category == 24) {
							updateSpecialTab();
						}
					}
					if (bottomCheckPending || bottomCheckEnabled) {
						// The right bottom button is enabled only when the current tab's
						// unfiltered list has items. The update is posted to the UI thread.
						final List<CarModel> currentList = getCarIconData().get(tabViews.keyAt(findTabIndex()));
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (currentList != null && currentList.size() > 0) {
									CarIconFragmentForBms.this.resetBottomRightEnable(0, true);
								} else {
									CarIconFragmentForBms.this.resetBottomRightEnable(0, false);
								}
							}
						});
					}
				} else {
					searchInCategory(viewPager.getCurrentItem(), requestData);
				}
			}
		}
	}

	public final void showCarIconAdapter(boolean rebuildPager, boolean reloadTabs){
		LinearLayout tabsContainer = tabStrip.getTabsContainer();
		int orientation = getResources().getConfiguration().orientation;
		// 1 and 2 are Android's portrait and landscape orientation values. Any other value skips
		// all styling.
		if(orientation == 1) {
			if (AppUtils.isNewHomeStyle(mContext)) {
				if(GDApplication.isTabletLayout()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
				}else if(AppUtils.usesThemeBackground(getActivity()) || GDApplication.isWhiteTheme()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(22);
				}else {
					viewPager.setBackground(getResources().getDrawable(R.drawable.home_page_main_bg_port));
					tabStrip.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_port));
				}
			}
			tabStrip.setTabPaddingLeftRight(12);
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				TextView textView = (TextView) tabView.findViewById(R.id.tab_textview);
				if(GDApplication.isTabletLayout()) {
					textView.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
					textView.setPadding(12, 10, 12, 10);
					tabStrip.setSameWidth(true);
				}else {
					textView.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_port));
					textView.setPadding(12, 5, 12, 5);
				}
			}
			if (AppUtils.needsTextResize(mContext)) {
				emptyTextView.setTextSize(22);
				if (null != dividerContainer) {
					((RelativeLayout) dividerContainer.findViewById(R.id.divide2)).setVisibility(View.GONE);
					((RelativeLayout) dividerContainer.findViewById(R.id.divide3)).setVisibility(View.GONE);
				}
			}
		}else if(orientation == 2){
			if(AppUtils.isNewHomeStyle(mContext)) {
				if(GDApplication.isTabletLayout()) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
				}else if(AppUtils.usesThemeBackground(getActivity())) {
					viewPager.setBackground(getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.backgroud)));
					tabStrip.setTextSize(26);
				}else if(GDApplication.isWhiteTheme()){
					viewPager.setBackgroundColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
					tabStrip.setTextSize(26);
				}else {
					viewPager.setBackground(getResources().getDrawable(R.drawable.home_page_main_bg_land));
					tabStrip.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_land));
				}
			}
			// Narrower padding is used only for a tablet layout with exactly 6 children.
			tabStrip.setTabPaddingLeftRight((GDApplication.isTabletLayout()&&tabStrip.getChildCount()==6)? 5:25);
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				TextView textView = (TextView) tabView.findViewById(R.id.tab_textview);
				if(GDApplication.isTabletLayout()) {
					textView.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
					// In split-window tablet mode, the tab width passed to addTextTabs depends on
					// both the window share and the tab count.
					switch (windowPercent) {
					case 100:
						textView.setPadding(25, 10, 25, 10);
						tabStrip.setSameWidth(true);
						break;
					case 67:
						if(tabStrip.getTabsContainer().getChildCount()==6){
							tabStrip.addTextTabs(205);
						}else {
							textView.setPadding(25, 10, 25, 10);
							tabStrip.setSameWidth(true);
						}
						break;
					case 50:
						if(tabStrip.getTabsContainer().getChildCount()==5){
							tabStrip.addTextTabs(185);
						}else if(tabStrip.getTabsContainer().getChildCount()==6){
							tabStrip.addTextTabs(155);
						}else {
							textView.setPadding(25, 10, 25, 10);
							tabStrip.setSameWidth(true);
						}
						break;
						case 33:
							if(tabStrip.getTabsContainer().getChildCount()==5){
								tabStrip.addTextTabs(125);
							}else if(tabStrip.getTabsContainer().getChildCount()==6){
								tabStrip.addTextTabs(105);
							}else {
								tabStrip.addTextTabs(159);
							}
							break;
					default:
						break;
					}
				}else if(!GDApplication.isCustomTabStyle()){
				textView.setTextSize(ConfigReader.getDimensionValue(mContext, R.dimen.pager_sliding_tab_textsize_land));
				textView.setPadding(25, 5, 25, 5);
				}
			}
			if (AppUtils.needsTextResize(mContext)) {
				emptyTextView.setTextSize(26);
				if (null != dividerContainer) {
					((RelativeLayout) dividerContainer.findViewById(R.id.divide2)).setVisibility(View.VISIBLE);
					((RelativeLayout) dividerContainer.findViewById(R.id.divide3)).setVisibility(View.VISIBLE);
				}
			}
		}
		if (rebuildPager) {
			Set<Integer> indexSet = getIndexArray();
			SparseArray<View> oldTabViews = tabViews;
			// The pager is rebuilt only if tab views already exist. On the first call, nothing is
			// built here.
			if (oldTabViews != null) {
				oldTabViews.clear();
				tabViews = null;
				boolean tabIconMode = AppUtils.isTabIconMode(mContext);
				tabViews = buildTabViews(indexSet, getCarIconData(), tabIconMode, reloadTabs);
				pagerAdapter = new BasePagerAdapter(tabViews, getActivity());
				viewPager.setAdapter(pagerAdapter);
				// The strip is bound to the pager only in full-window mode.
				if (getWindowPercent() == 100) {
					tabStrip.setViewPager(viewPager);
				}
				tabStrip.setOnPageChangeListener(carPageChangeListener);
				viewPager.setCurrentItem(findTabIndex());
				pagerAdapter.notifyDataSetChanged();
			}
		}
	}

    /**
     * Returns true when this call comes less than timeInterval ms after the last accepted click.
     * Only accepted calls move lastClickTime, so a burst is measured from its first click. With
     * timeInterval 500: clicks at 1000, 1300 and 1600 give false, true, false, since 1600 - 1000 =
     * 600. A zero or negative gap, from the same millisecond or a clock set back, counts as
     * accepted.
     */
    public synchronized boolean isRapidClick(long timeInterval) {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        if (intervalTime > 0 && intervalTime < timeInterval) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

	@Override
	public boolean onKeyDown(KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	/**
	 * Walks the cached list backwards so that removing item i does not shift entries that are
	 * still unvisited. Entries whose package id is in list are removed as they are met. The scan
	 * stops at the first, highest-index, entry with the car's own package id, so lower entries are
	 * not checked against list.
	 */
	public final void removeFromCache(int tab, CarModel car, List<String> list){
		if (MainActivity.cachedCarLists != null && MainActivity.cachedCarLists.get(tab) != null){
			for (int i = MainActivity.cachedCarLists.get(tab).size()-1; i >= 0; i--) {
				if (car.getSoftPackageId().equals(MainActivity.cachedCarLists.get(tab).get(i).getSoftPackageId())){
					MainActivity.cachedCarLists.get(tab).remove(i);
					break;
				}else if(list != null && list.size() > 0){
					boolean flag = false;
					for (String item : list) {
						if (item.equals(MainActivity.cachedCarLists.get(tab).get(i).getSoftPackageId())) {
							flag = true;
							break;
						}
					}
					if (flag) {
						MainActivity.cachedCarLists.get(tab).remove(i);
					}
				}
			}
        }
    }

	public final void searchInCategory(final int index, final boolean requestData) {
        if (searchEditText == null) {
            return;
        }
        if (getCarIconData() == null) {
            return;
        }
        // Tabs with these keys are not searchable, so neither keyword filtering nor reloading
        // happens for them.
        if( tabViews.keyAt(index) == 21
                || tabViews.keyAt(index) == 1
                || tabViews.keyAt(index) == 38
                || tabViews.keyAt(index) == 18
                || tabViews.keyAt(index) == 30
                || tabViews.keyAt(index) == 19){
            return;
        }
        // The adapter index is one behind the tab index unless the first tab is keyed 0 or 1
        int tempIndex = index - 1;
        if (tabViews.keyAt(0) != 1 && tabViews.keyAt(0) != 0) {
            tempIndex = index;
        }

        // A negative index happens only when tab 0 is keyed 0 or 1 and index is 0. That tab has no
        // adapter of its own.
        if (tempIndex < 0) {
            return;
        }

        // 关键字搜索
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            if (null != secondViewPager && heavyDutyEnabled && tabViews.keyAt(index) == 14 && !AppUtils.isBlank(heavydutySerialNo)) {
                int h = 0;
                if (tabViews.keyAt(0) != 1) {
                    h = tabViews.size() - 1;
                } else {
                    // This reduces to indexOfKey(14) - 1. For example, 6 tabs with key 14 at index
                    // 3 give 6 - 2 - (6 - 4) = 2. The second pager's current page is then added as
                    // an offset.
                    h = tabViews.size() - 2 - (tabViews.size() - (tabViews.indexOfKey(14) + 1));
                }
                int tempRealIndex = h + secondViewPager.getCurrentItem();
                filterCarList(tempRealIndex);
            } else {
                categoryAdapters.get(tabViews.keyAt(index)).onListLoadedWithMessage(getCarIconData().get(tabViews.keyAt(index)),
                        searchEditText.getText().toString());
            }
        } else { // 普通列表
            // With an empty keyword, the full list is pushed back only when the caller asks for
            // data. Otherwise the adapter keeps what it shows.
            if (requestData) {
                categoryAdapters.valueAt(tempIndex).onListLoaded(getCarIconData().get(categoryAdapters.keyAt(tempIndex)));
            }
        }
    }

    public final void openFragment(Bundle bundle){
        String fragmentName = DiagVideoSelectFragment.class.getName();
        // Index 0 opens the emulation list and index 3 the special learning list. Any other index
        // opens the video list.
        if (0 == currentIndex) {
            fragmentName = DiagtEmulateSelectFragment.class.getName();
        } else if (3 == currentIndex) {
            fragmentName = LearnSpecialListSelectFragment.class.getName();
        }
		replaceFragment(fragmentName, bundle);
    }

	/**
	 * When authorization is required, an error or a refusal leaves the car unselected with no
	 * feedback.
	 */
	public final void checkAuthorizationAndSelect(final CarModel car) {
		if (GDApplication.requiresAuthorization()) {
			AuthorizationManager.getInstance(mContext).checkAuthorization(new AuthorizationManager.AuthorizationCallback() {
				@Override
				public void onError(int code, String message) {
				}

				@Override
				public void onResult(boolean granted) {
					if (granted) {
						CarIconFragmentForBms.this.onCarSelected(car);
					}
				}
			});
		} else {
			onCarSelected(car);
		}
	}

	/**
	 * Every click resets the input type. Outside factory mode, the restriction check in
	 * handleItemClick is skipped.
	 */
	public final void onCarItemClick(Object listener, int position) {
		if (getActivity() instanceof DiagnoseActivity
				&& !DiagnoseProcessManager.getInstance().isInState(DiagnoseProcessManager.STATE_READY)) {
			DiagnoseProcessManager.getInstance().setState(DiagnoseProcessManager.STATE_CAR_SELECT);
			DiagnoseProcessManager.getInstance().refresh();
		}
		DiagnoseConstants.DIAG_INPUT_TYPE = "0";
		// For the CN locale, when not started from a shortcut or link, the selection is also
		// handed to CarSelectTask on the thread pool. A null item is skipped.
		if (LocaleUtils.getCountry().equalsIgnoreCase("CN") && !fromShortcut && !fromLink) {
			CarModel car = (CarModel) (AppUtils.isNewHomeStyle(mContext) && !isPaused && !useListAdapter
					? ((CarIconAdapter2) listener).getItemAt(position)
					: ((AdapterView<?>) listener).getItemAtPosition(position));
			if (car != null) {
				ThreadPool.getInstance().execute(new CarSelectTask(getActivity().getApplicationContext(), car));
			}
		}
		// A trial ends 28 days after it started
		if (!PreferenceStore.getInstance(mContext).getBoolean("tryFlag", false)
				|| AppConfig.factoryMode
				|| PreferenceStore.getInstance(mContext).getLong("tryFlagStartTime", 0L) == 0L
				|| PreferenceStore.getInstance(mContext).getLong("tryFlagStartTime", 0L) + 2419200000L >= System.currentTimeMillis()) {
			// The click goes ahead with no trial, in factory mode, with an unset start time, or
			// inside the trial window. An expired trial makes the click do nothing.
			DiagnoseConstants.DIAGNOSE_CURRENT_PATH = "";
			if (AppConfig.factoryMode) {
				handleItemClick(listener, position);
			} else {
				// This lookup also checks that listener really is a CarIconAdapter2 before
				// casting.
				onCarSelected((CarModel) (AppUtils.isNewHomeStyle(mContext) && !isPaused && !useListAdapter
						&& listener instanceof CarIconAdapter2
						? ((CarIconAdapter2) listener).getItemAt(position)
						: ((AdapterView<?>) listener).getItemAtPosition(position)));
			}
		}
	}

	/**
	 * An empty or null list only hides the container. bmsCarList and the adapter keep their
	 * previous contents.
	 */
	public final void updateBmsList(List<CarModel> carList){
		if(carList == null || carList.size() == 0){
			bmsListContainer.setVisibility(View.GONE);
			return;
		}
		bmsListContainer.setVisibility(View.VISIBLE);
		String strName = "";
		if(bmsCarList == null){
			bmsCarList = new ArrayList<CarModel>();
		}else {
			bmsCarList.clear();
		}
		// The three reset packages get their own layouts instead of grid cells. Those layouts are
		// only ever made visible here, never hidden again.
		for (CarModel carInfo : carList){
			strName = carInfo.getSoftPackageId();
			if(strName.equalsIgnoreCase("RESETBRAKE")){
				brakeResetLayout.setVisibility(View.VISIBLE);
				resetBrakeText.setText(carInfo.getCarName().toUpperCase(Locale.getDefault()));
			}else if(strName.equalsIgnoreCase("RESETOIL")){
				oilResetLayout.setVisibility(View.VISIBLE);
				// The oil reset label is fixed and does not use the car name.
				oilResetText.setText("SERVICE RESET");
			}else if(strName.equalsIgnoreCase("RESETBMS")){
				bmsResetLayout.setVisibility(View.VISIBLE);
				bmsResetText.setText(carInfo.getCarName().toUpperCase(Locale.getDefault()));
			}else {
				bmsCarList.add(carInfo);
			}
		}
		bmsCarAdapter.setItems(bmsCarList, GDApplication.fontTypeface);
	}
	
}
