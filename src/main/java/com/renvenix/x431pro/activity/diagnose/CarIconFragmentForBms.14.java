package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.button.IconButton;

import app.util3.Logger;
import app.core.util.PreferenceStore;
import app.mycar.action.MyCarAction;
import app.lib.pro.feature.remote.data.RemoteDataHolder;
import app.diagnose.data.PinCheckView;
import app.lib.pro.module.car.adapter.CarIconAdapter;
import app.can.host.KeyHandler;
import app.diag.readiness.SoftPackagePurchaser;
import app.history.ui.HistoryDateFragment;
import app.history.ui.VehicleHistoryFragment;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import e.h.x.diag.SimpleTextWatcher;
import app.carprice.CarPriceManager;
import app.lib.pro.module.web.remote.WebRemoteManager;
import app.ui.dialog2.IconViewState;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.lib.pro.util.AppUtils;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import app.report.bitmap.BitmapUtils;
import app.lib.pro.util.icon.CarIconItem;
import app.remote.AppConfig;
import app.lib.support.event.DownloadEvent;
import app.util4.DensityUtil;
import app.util4.EventListener;
import app.util4.Singleton;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car icon screen: sets up tabbed brand grids and keeps the remote-selection, guard-theft, search
 * and multi-window state that the lifecycle methods below tear down again.
 */
public class CarIconFragmentForBms extends BaseFragment
        implements KeyHandler, ActivityResultHandler
		, EventListener
{

	/**
	 * Static, so every instance shares it; both onDestroyView and onDestroy clear it, which also
	 * empties it for any other live instance.
	 */
	public static SparseArray<List<CarIconItem>> cachedIconGroups;
	public CarIconAdapter firstTabAdapter;
	public CarIconAdapter secondTabAdapter;
	public CarIconAdapter thirdTabAdapter;
	public CarIconAdapter fourthTabAdapter;
	public CarIconAdapter fifthTabAdapter;
	public CarIconAdapter sixthTabAdapter;
	public GridView firstTabGrid;
	public CarIconAdapter seventhTabAdapter;
	public GridView secondTabGrid;
	public GridView thirdTabGrid;
	public CarIconAdapter eighthTabAdapter;
	public View firstPageView;
	public CarIconAdapter ninthTabAdapter;
	public View secondPageView;
	public GridView fourthTabGrid;
	public View thirdPageView;
	public GridView fifthTabGrid;
	public WebRemoteManager clientRemote;
	public LoadingDialog3 progressDialog;
	public RelativeLayout contentLayout;
	public RelativeLayout optionLayout;
	public boolean isLearnMode;
	public RelativeLayout connectRoot;
	public boolean isPlaybackMode;
	public SoftPackagePurchaser sessionManager;
	public MyCarAction action;
	public LinearLayout softInfoLayout;
	public MyViewPager mViewPager;
	public View fourthPageView;
	public MyViewPager secondViewPager;
	public String carSerialNo;
	public AdapterView<?> currentAdapterView;
	public int menuIndex;
	public View fifthPageView;
	public String deviceName;
	public boolean overseasTitleMode;
	public boolean isTabInitialized;
	public MessageDialog activationDialog;
	public StatusReceiver mReceiver;
	public ClearEditText editSearch;
	public AreaConstants areaConstants;
	public TextView reportsTv;
	public View mMultiWindowPanel;
	public RelativeLayout rootLayout;
	public SimpleTextWatcher stw2;
	public MessageDialog carTipDialog;
	public boolean isSearchMode;
	public IconButton rightImageButton;
	public IconButton backImageButton;
	public IconViewState mySystemDialog;
	/**
	 * -1 means no item is selected.
	 */
	public int selectedIndex = -1;
	public String lastSearchStr = "";
	public boolean isRefreshing = false;
	public boolean fromCommonlyUsed = false;
	public boolean hasSelection = false;
	public boolean isRemoteSelectVehicles = false;
	public boolean isWebRemoteSelectVehicles = false;
	public boolean connectFlag = false;
	public boolean isRemoteSelectModel = false;
	public CallbackRegistry activityCallback = null;
	public boolean flagUnit = false;
	/**
	 * Set from the "type" argument in playback mode; stays 0 otherwise.
	 */
	public int currentIndex = 0;
	public boolean isGuardTheft = false;
	public PagerSlidingTabStrip tabStrip = null;
	public Map<String, CarIconItem> iconItemMap = new HashMap<>();
	public boolean pendingSoftSelection = false;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// && binds tighter than ||. With no stored serial number only the overseas-build check
		// counts. Otherwise the mode is on for an overseas build that is not the special platform,
		// or for the special platform when the serial does not start with "98519".
		overseasTitleMode = PreferenceStore.getStore(mContext).getString("serialNo") == null
				? AppUtils.isOverseasBuild(mContext)
				: AppUtils.isOverseasBuild(mContext) && !AppUtils.isSpecialPlatform(mContext) || AppUtils.isSpecialPlatform(mContext) && !PreferenceStore.getStore(mContext).getString("serialNo").startsWith("98519");
		// Only the presence of "CommonlyUsed" matters; any value, even empty, sets the flag.
		if (bundle != null && bundle.getString("CommonlyUsed") != null) {
			fromCommonlyUsed = true;
		}

		// 判断是否是远程选车
		if (getArguments() != null
				&& (!StringUtils2.isEmpty(getArguments().getString("isRemoteSelectVehicles")))) {
			isRemoteSelectVehicles = true;
		}

		if (getArguments() != null) {
			// "learn" and "playback" are only checked for null, unlike the remote flags, which
			// need a non-empty value. If both are present, both modes turn on and action is
			// created twice. Bundle.getInt gives 0 when "type" is absent.
			if (getArguments().getString("learn") != null) {
				isLearnMode = true;
				action = new MyCarAction(getActivity());
			}

			if (getArguments().getString("playback") != null) {
				isPlaybackMode = true;
				currentIndex = getArguments().getInt("type");
				action = new MyCarAction(getActivity());
			}
		}

		// The flag is a string; parseBoolean is true only for "true" in any case, and false for
		// null.
		if (Boolean.parseBoolean(GDApplication.showBuyRenewal)) {
			action = new MyCarAction(getActivity());
		}

		// 增加web远程选择车型开关
		if (getArguments() != null
				&& (!StringUtils2.isEmpty(getArguments().getString("isWebRemoteSelectVehicles")))) {
			isWebRemoteSelectVehicles = true;
			// When remote is disabled, clientRemote stays null even though
			// isWebRemoteSelectVehicles is true, so later users must check it.
			if(AppConfig.remoteEnabled){
				clientRemote = WebRemoteManager.getOrCreate(getActivity());
				clientRemote.attachActivity(getActivity());
			}

			// 判断是否为常规远程标记
			if(getArguments() != null
					   && (!StringUtils2.isEmpty(getArguments().getString("isNormalSelectVehicles")))){
				connectFlag = true;
			}
		}

		// The holder is cleared only on a change of mode (entering from inactive or leaving from
		// active), so reopening in the same mode keeps it. guardTheftActive is static and shared.
		if (getArguments() != null && (!StringUtils2.isEmpty(getArguments().getString("guard_theft")))) {
			Logger.log("diag", new Object[]{"web enter immo."});
			isGuardTheft = true;
			if(!AreaConstants.guardTheftActive){
				MainActivity.guardTheftHolder = null;
			}
			AreaConstants.guardTheftActive = true;
		} else {
			isGuardTheft = false;
			if (AreaConstants.guardTheftActive) {
				MainActivity.guardTheftHolder = null;
			}
			AreaConstants.guardTheftActive = false;
		}

		isRemoteSelectModel = isRemoteSelectVehicles || isWebRemoteSelectVehicles;
		// Stored so other screens can read the mode; onDestroy writes false again.
		PreferenceStore.getStore(mContext).putBoolean("isRemoteSelectModel", isRemoteSelectModel);
		// The tip dialog is built at most once per instance.
		if (isRemoteSelectModel && carTipDialog == null) {
			carTipDialog = new MessageDialog(getActivity());
			if(pendingSoftSelection){
				pendingSoftSelection = false;
			}
			carTipDialog.showTitleAndMessage(connectFlag ? com.renvenix.x431.diag.R.string.common_title_tips :
					com.zenmeno.core.R.string.dialog_remotediag_handler_title, connectFlag ? com.renvenix.x431.diag.R.string.select_car_brand : com.renvenix.x431.diag.R.string.please_select_remotediag_soft);
		}
		View view = inflater.inflate(GDApplication.isPadxPro() ? com.renvenix.x431.diag.R.layout.diag_caricon_fragment_padx : com.renvenix.x431.diag.R.layout.diag_caricon_fragment, container, false);
		if (GDApplication.isShowMstation()) {
			this.softInfoLayout = (LinearLayout) view.findViewById(com.renvenix.x431.diag.R.id.soft_info_mstation);
			softInfoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before the description activity starts.
					CarIconFragmentForBms.setMStationFlag(CarIconFragmentForBms.this, true);
					Intent intent = new Intent(getActivity(),
							MStationSoftwareDescriptionActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
		mViewPager = (MyViewPager) view.findViewById(com.renvenix.x431.diag.R.id.viewPager);

		if(GDApplication.isThrottle()) {
			// Outside remote selection the tab strip moves into the title bar and the in-page tab
			// area is hidden; remote selection keeps the in-page strip.
			if(!isRemoteSelectModel) {
				// 标题栏中显示车型标签
			    View tabsLayout = view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area);
				tabsLayout.setVisibility(View.GONE);
				LinearLayout titlebar = (LinearLayout) inflater.inflate(com.renvenix.x431.diag.R.layout.diag_car_icon_title_tab, null);
				resetTitleMiddleMenu(titlebar);
                tabStrip = titlebar.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_title);
			} else {
                tabStrip = view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
			}
            tabStrip.setCarIconTitleTheme(true);
            tabStrip.setTextSize(getResources().getDimensionPixelSize(com.chad.library.R.dimen.sp_14));
            tabStrip.setShouldExpand(false);
		} else {
			tabStrip = (PagerSlidingTabStrip) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon);
            RelativeLayout topLayout = (RelativeLayout) view.findViewById(com.renvenix.x431.diag.R.id.tabs_caricon_area);
            if (AppUtils.isTabletDevice(getActivity())) {
                topLayout.setBackgroundResource(com.renvenix.x431.diag.R.color.gray_backgroud);
            } else if (GDApplication.isHdPro()) {
                // HdPro hides the tab area and also turns off swiping between pages.
                topLayout.setVisibility(View.GONE);
                mViewPager.setScrollable(false);
            } else {
                int resId = com.renvenix.x431.diag.R.color.car_icon_top_layout_bg;
                if (GDApplication.isPadx()) {
                    resId = com.renvenix.x431.diag.R.drawable.tab_title_background;
                }
                // PadxPro keeps the background from its own layout.
                if (!GDApplication.isPadxPro()) {
                    topLayout.setBackgroundResource(resId);
                }
                tabStrip.setBackgroundResource(0);
            }
			TextView tabMiddleTitleTv = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tabs_title);
			// Order matters: later matches overwrite the title text set by earlier ones, so
			// FlavorC wins over all the others.
			if( AppUtils.isHantengBuild(mContext) )
				tabMiddleTitleTv.setText(com.renvenix.x431.diag.R.string.diagnose_hanteng_title);
			if (GDApplication.isZna() || AppUtils.isFlavorG(mContext) || AppUtils.isFlavorM(mContext) || AppUtils.isFlavorH(mContext) || AppUtils.isFlavorF(mContext) || AppUtils.isFlavorL(mContext) || GDApplication.isPros2Chinahitech()) {
				tabMiddleTitleTv.setText(com.calleza.cybersdk.R.string.app_name);
			}
			if (AppUtils.isCheryHolding(mContext)) {
				Resources res = getActivity().getResources();
				tabMiddleTitleTv.setText(res.getString(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title_cheryholding));
			}
			if (AppUtils.isBmsBuild(mContext) || AppUtils.isHantengBuild(mContext) || overseasTitleMode || GDApplication.isPros2Chinahitech()) {
				tabStrip.setVisibility(View.GONE);
				tabMiddleTitleTv.setVisibility(View.VISIBLE);
			} else {
				tabStrip.setVisibility(View.VISIBLE);
				tabMiddleTitleTv.setVisibility(View.GONE);
			}
			// FlavorD shows the tab strip even when the middle title is also visible.
			if (AppUtils.isFlavorD(mContext)) {
				tabStrip.setVisibility(View.VISIBLE);
			}
			if (AppUtils.isFlavorC(mContext)) {
				tabMiddleTitleTv.setText(com.renvenix.x431.diag.R.string.diag_caricon_tabs_title);
			}
			if (AppUtils.isFlavorTwo(mContext)) {
				editSearch = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars);
				editSearch.setVisibility(View.VISIBLE);
				reportsTv = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.reports);
				// 远程选车时不显示报告入口
				if (!isRemoteSelectVehicles && !isWebRemoteSelectVehicles) {
					reportsTv.setVisibility(View.VISIBLE);
				} else {
					reportsTv.setVisibility(View.GONE);
				}
				reportsTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.startActivity(getActivity(), ReportsActivityForRed.class, null);
					}
				});
				// lastSearchStr becomes null when nothing was saved.
				String savedSearch = PreferenceStore.getStore(mContext).getString(getSearchKey());
				lastSearchStr = savedSearch;
				if (savedSearch != null) {
					editSearch.setText(savedSearch);
				}
				editSearch.setOnClearLister(new ClearEditText.OnClearListener() {

					@Override
					public void onClear() {
						// Clearing resets both the live filter and the stored text, so the old
						// search does not come back on reopen.
						CarIconFragmentForBms.setSearchText(CarIconFragmentForBms.this, "");
						PreferenceStore.getStore(CarIconFragmentForBms.getContext(CarIconFragmentForBms.this))
								.putString(CarIconFragmentForBms.getSearchPrefKey(CarIconFragmentForBms.this), "");
					}
				});
			}
			// For a build that is both FlavorTwo and Htt, this search box replaces the one above,
			// and only its listener is kept in editSearch.
			if (GDApplication.isHttEdition() || GDApplication.isHttLiteEdition()) {
				editSearch = (ClearEditText) view.findViewById(com.renvenix.x431.diag.R.id.edit_search_cars_htt);
				editSearch.setVisibility(View.VISIBLE);
				String savedSearch = PreferenceStore.getStore(mContext).getString(getSearchKey());
				lastSearchStr = savedSearch;
				if (savedSearch != null) {
					editSearch.setText(savedSearch);
				}
				editSearch.setOnClearLister(new ClearEditText.OnClearListener() {

					@Override
					public void onClear() {
						CarIconFragmentForBms.setSearchText(CarIconFragmentForBms.this, "");
						PreferenceStore.getStore(CarIconFragmentForBms.getDisplayContext(CarIconFragmentForBms.this))
								.putString(CarIconFragmentForBms.getSearchPrefKey(CarIconFragmentForBms.this), "");
					}
				});
			}
		}

		tabStrip.setIsdividerPaddingShow(false);

        if (AppUtils.isFlavorTwo(mContext)) {
            // Only FlavorTwo shows an indicator; a height of 0 hides it.
            tabStrip.setIndicatorHeight(8);
            tabStrip.setIndicatorColorResource(com.renvenix.x431.diag.R.color.classic_blue);
        } else {
            tabStrip.setIndicatorHeight(0);
        }

        setupPageListener();
        checkGpsEnabled();
        // The listener is attached only when the activity is hosted inside MainActivity as its
        // parent.
        if ((getActivity() != null) && (getActivity().getParent() != null) && (getActivity().getParent() instanceof MainActivity)){
            ((MainActivity)getActivity().getParent()).setConfigChangeListener(new ConfigChangeLayout.OnConfigChangeListener() {
                @Override
                public void onConfigChanged(Configuration newConfig) {
                    if (isVisible())
                        return;
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (getActivity().getParent() != null) &&
                            (getActivity().getParent().isInMultiWindowMode()) && (AppUtils.isMultiWindowSupported(CarIconFragmentForBms.getActivityContext(CarIconFragmentForBms.this)))) {
                        if (isFragmentActive()){
                            return;
                        }
                        // 多窗口模式下延迟刷新
                        CarIconFragmentForBms.getHandler(CarIconFragmentForBms.this).sendEmptyMessageDelayed(1, 500L);
                    } else {
                        CarIconFragmentForBms.refreshAfterConfigChange(CarIconFragmentForBms.this);
                        if ((CarIconFragmentForBms.isHistoryMode(CarIconFragmentForBms.this)) && (!GDApplication.isThrottle()) && (!AppUtils.isPhoneLayout()))
                            HistoryDateFragment.getInstance(CarIconFragmentForBms.getHostContext(CarIconFragmentForBms.this)).handleOrientationChange(newConfig);
                        PinCheckView.getInstance().onConfigurationChanged(newConfig);
                        // 搜索框有内容时按新布局重新过滤
                        if((CarIconFragmentForBms.getSearchEdit(CarIconFragmentForBms.this) != null) && (!TextUtils.isEmpty(CarIconFragmentForBms.getSearchEdit(CarIconFragmentForBms.this).getText().toString()))) {
                            CarIconFragmentForBms bms = CarIconFragmentForBms.this;
                            CarIconFragmentForBms.filterCars(bms, CarIconFragmentForBms.getSearchEdit(bms).getText().toString(), false);
                        }
                        CarIconFragmentForBms.resetTabLayout(CarIconFragmentForBms.this, true, true);
                        if(CarIconFragmentForBms.getSearchEdit(CarIconFragmentForBms.this) != null) {
                            CarIconFragmentForBms.getSearchEdit(CarIconFragmentForBms.this).clearFocus();
                        }
                    }
                }
            });
        }

		return view;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        Singleton.getInstance(DownloadEvent.class).register(this);
        if (GDApplication.isThrottle()) {
            setTopMiddleMenuVisibility(false);
        }
        // unregisterReceiver throws when the receiver was never registered, so the failure is
        // caught and the remaining cleanup still runs.
        try {
            mContext.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activationDialog != null) {
            activationDialog = null;
        }
        // This must choose the same history view as onPause: VehicleHistoryFragment for throttle
        // or phone layout, HistoryDateFragment otherwise.
        if (flagUnit) {
            if (GDApplication.isThrottle() || AppUtils.isPhoneLayout()){
            	 VehicleHistoryFragment.obtain(mContext).release();
            } else {
                HistoryDateFragment.getInstance(mContext).release();
            }
        }
        if (AppUtils.needsCarPrice(mContext)) {
            CarPriceManager.getInstance().setAllFragment((CarIconFragmentForAll) null);
        }
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Nulled so a second pass does not unregister it again.
            mReceiver = null;
        }
        if (GDApplication.isAdas1()) {
            // The home-key receiver is released only for Adas1 outside learn and playback modes.
            if (!isLearnMode && !isPlaybackMode) {
                if (sessionManager != null) {
                    sessionManager.unregisterHomeKeyReceiver();
                }
            }
        }
		if (GDApplication.isGuardTheftProject()) {
			AreaConstants.guardTheftActive = false;
		}
		if (cachedIconGroups != null) {
			cachedIconGroups.clear();
		}
		PreferenceStore.getStore(mContext).putBoolean("isRemoteSelectModel", false);
    }

	@Override
	public void onDestroyView() {
		Logger.log("diag", new Object[]{"onDestroyView enter."});
		super.onDestroyView();
        // Saved before the watcher and focus listener are removed and the box is hidden.
        saveSearchText();
		setLetfMenuVisibility(View.VISIBLE);
		if(editSearch != null){
			editSearch.setVisibility(View.GONE);
			if(stw2!= null){
				// Removing the watcher keeps later text changes on the shared view from reaching
				// this fragment.
				editSearch.removeTextChangedListener(stw2);
				stw2 = null;
			}
			editSearch.setOnFocusChangeListener(null);
		}
		progressDialog.dismiss();
		if (activityCallback != null) {
			// Detach so activity results no longer reach this fragment.
			activityCallback.setResultHandler(null);
		}
		if (GDApplication.isGuardTheftProject()) {
			AreaConstants.guardTheftActive = false;
		}
		if (cachedIconGroups != null) {
			cachedIconGroups.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled on ACTION_DOWN only. The search is cleared before the remote check, so
		// it is cleared even when back is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (activationDialog != null) {
				activationDialog = null;
			}

			if (editSearch != null && !TextUtils.isEmpty(editSearch.getText().toString())) {
				editSearch.setText("");
			}

			// During remote diagnosis back only broadcasts a stop request and returns true,
			// skipping super. The action string must match the receiver's filter exactly.
			if(MainActivity.isRemoteDiagnosing()){
				Intent intent = new Intent();
				intent.setAction("StopRemotoDiagnose");
				mContext.sendBroadcast(intent);
				return true;
			}
			// Remote selection ends the session and then still falls through to super.
			if(isRemoteSelectVehicles){
                AppConfig.getRemoteSession().exit();
			}
			if(isWebRemoteSelectVehicles){
				RemoteDataHolder.getInstance().setRemoteData((Bundle) null);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    public void onMultiWindowChange(int widthRatio, int captionHeight) {
        if(!AppUtils.isMultiWindowSupported(mContext)) {
            return;
        }
        if (mMultiWindowPanel != null) {
            // A width ratio below 100 means the window is split.
            PinCheckView.getInstance().setLayoutMode(widthRatio < 100, widthRatio);
        }
        if ((contentLayout != null) && (connectRoot != null) && optionLayout != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Known ratios map to fixed dp sizes, e.g. 50 gives 220 x 170 dp. Any other value
            // keeps MATCH_PARENT by WRAP_CONTENT.
            switch (widthRatio) {
                case 33: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(180.0F), DensityUtil.dpToPx(160.0F));
                    break;
                }
                case 50: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(220.0F), DensityUtil.dpToPx(170.0F));
                    break;
                }
                case 67: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(320.0F), DensityUtil.dpToPx(200.0F));
                    break;
                }
                case 100: {
                    params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(380.0F), DensityUtil.dpToPx(230.0F));
                    break;
                }
            }
			// Margins are raw pixels, not dp. All three layouts get this same params object and so
			// the same size.
			params.setMargins(20, 20, 20, 20);
            contentLayout.setLayoutParams(params);
            connectRoot.setLayoutParams(params);
			optionLayout.setLayoutParams(params);
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sessionManager != null) {
			// The session is suspended before the search is saved and the screenshot taken.
			sessionManager.suspend();
		}
        saveSearchText();
        BitmapUtils.saveActivityScreenshot(getActivity(), "CarIconFragmentForBms");
		if (flagUnit) {
			if (GDApplication.isThrottle() || AppUtils.isPhoneLayout()) {
				VehicleHistoryFragment.obtain(mContext).pauseHistory();
			} else {
				HistoryDateFragment.getInstance(mContext).pauseHistory();
			}
		}

        if (editSearch != null) {
        	editSearch.clearFocus();
        	// Once made unfocusable, the box must be made focusable again before it can take
        	// input.
        	editSearch.setFocusable(false);
        }
        // The system dialog is dismissed on pause only for PadvEn.
        if(GDApplication.isPadvEn() && (mySystemDialog != null)&&(mySystemDialog.isShowing())){
        		mySystemDialog.dismiss();
        }

	}
}
