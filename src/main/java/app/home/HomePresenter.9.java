package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MessageDetailActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.data.CommonModelActivity;
import com.renvenix.x431pro.activity.data.fragment.ECUFlashDataFragment;
import com.renvenix.x431pro.activity.diagnose.FirmwareFixActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStripOther;
import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.main.event.bus.DownloadEvent;
import app.util4.Singleton;
import app.main.location.info.LocationInfo;
import app.net.OtherItem;
import app.main.diag.config.BlacklistManager;
import app.main.diag.config.ConfigManager;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.speech.SpeechDataListener;
import app.diag.readiness.SoftPackagePurchaser;
import app.main.diag.home.tools.pager.DiagPagerAdapter;
import app.main.diag.home.tools.pager.DiagnoseCallback;
import app.upgrade.dialog.UpgradeManager;
import app.main.diag.home.upgrade.softlist.SoftListHelper;
import app.userinfo.account.AccountManager;
import app.util5.AppNameUtil;
import app.main.diag.util.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.report.bitmap.BitmapUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.TipDialog;
import java.util.List;

/**
 * Presenter behind the home page: routes tile taps and speech commands to diagnosis, shop,
 * feedback and upgrade screens, and re-syncs the home grids and title on resume.
 */
public class HomePresenter implements
		SpeechDataListener, DownloadListener2 {
	public final BaseActivity activity;
	public Context context;
	public String logTag = "presenter";
	public DialogHelper exitCallback;
	/**
	 * Every message is passed to MessageDispatcher with only its what code; arguments and objects
	 * attached to the message are not forwarded.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageDispatcher.dispatch(context,msg.what);
		}
	};
	public int columnCount = 3;
	public GridView carGrid, gridN, eighthGrid;
	public DiagPagerAdapter cardAdapter;
	public DiagnoseCallback adapterHolder;
	public List<OtherItem> otherItems;
	public MyViewPager viewPager;
	public PagerSlidingTabStripOther tabStrip;
	public LocationInfo imageLoader;
	public static boolean apkInfoMissing = false;
	public static boolean adLoaded = false;
	public MessageDispatcher messageDispatcher;
	public SparseArray<View> viewCache;
	public LatestMessageDialog carInfoManager;
	public SoftPackagePurchaser connector;
	public boolean dirty;

	/**
	 * Returns 163 when the online permission check fails and no screen opens; otherwise returns
	 * 160, including when the feedback screen is opened directly or a tip dialog is shown first.
	 */
	public int openFeedback() {
		if (DeviceModelUtils.isNetworkAvailable(activity)) {
			// Only checked when the network is available; offline, feedback opens without the
			// permission check or tip dialog.
			if (!PermissionChecker.check(activity, 1)) {
				return 163;
			}
			// The tip dialog appears until the user ticks its checkbox (id 1), which stores the
			// flag; the default of true means first-time users always see it.
			if (PreferenceStore.getInstance(activity).getBoolean(
					"is_show_diaglog_tip", true)) {
				BaseDialog tipDialog = new TipDialog(activity,
						R.string.feedback_information_prompt,
						R.string.feedback_information_content) {

					@Override
					public void onCheckChanged(int id,
											   boolean isChecked) {
						// Only checkbox 1 controls the preference, so other checkboxes cannot turn
						// the tip off.
						if (id == 1) {
							PreferenceStore.getInstance(activity).putBoolean(
									"is_show_diaglog_tip", isChecked);
						}
					}
				};

				tipDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.switchToTab(FeedbackActivity.class,
								SwipeBackActivity
										.buildLastActivityIntent(activity));
					}
				});
				if (GDApplication.useAltDialogTitle()) {
					tipDialog.setTitleBarStyle(1);
				}
				tipDialog.show();
			} else {
				activity.switchToTab(FeedbackActivity.class,
						SwipeBackActivity.buildLastActivityIntent(activity));
			}
		} else {
			activity.switchToTab(FeedbackActivity.class,
					SwipeBackActivity.buildLastActivityIntent(activity));
		}
		// Usage is recorded on every path that reaches here, whether the feedback screen opened at
		// once or only the tip dialog was shown.
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u8bca\u65ad\u53cd\u9988");
		return 160;
	}

	/**
	 * 打开商城续费页面
	 *
	 * @param sn
	 */
	public void gotoShoppingRenewal2(String sn) {
		Logger.debug("dbg", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn+"mContext="+context});
		// Network, then permission, then account authority are checked in this order; each failure
		// stops before any URL is built, and only the first and third show a message.
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
		String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
		String title = context.getResources().getString(R.string.mall);
		// The shop title replaces the mall title for the page header only; the usage record below
		// still uses the mall string.
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		// A null URL means no shop address exists for this serial number; nothing opens and only
		// an error is logged.
		if (urlKey != null) {
			// The host activity is preferred; a plain Activity context is the fallback, and with
			// neither nothing opens but the usage record is still saved.
			if (activity != null) {
				NormalWebActivity.startWithHome(activity, urlKey + "&redirect=renew",
						title, false);
			} else if (context instanceof Activity) {
				NormalWebActivity.startWithHome((Activity) context,
						urlKey + "&redirect=renew",
						title, false);
			}
			ObservableDataHelper.getInstance().saveRecord(sn,
					context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}

	}

	public void onCreateLogic() {
		// Assumes this page is hosted inside MainActivity as a child activity; getParent()
		// returning anything else throws ClassCastException.
		MainActivity mainActivity = (MainActivity)activity.getParent();
		// Destroys any cached upgrade child activity so a later visit to the upgrade tab starts
		// fresh.
		mainActivity.getLocalActivityManager().destroyActivity(UpgradeActivity.class.getSimpleName(),true);
		String apkInfo = PreferenceStore.getInstance(context).getString(
				"apk_soft_info");
		Logger.debug("dbg", new Object[]{"HomePagePresenter onCreateLogic enter.apkVersion="+apkInfo});
		// No stored package info: registers for download events 39318 and 10066322 and sets the
		// static flag, which then stays set for the process.
		if(TextUtils.isEmpty(apkInfo)){
			Singleton.get(DownloadEvent.class).register(activity, new int[] { 39318, 10066322 });
			apkInfoMissing = true;
		}
		// The latest-message dialog is offered only when the dispatcher has not handled a message
		// and no exit dialog is showing.
		if (!messageDispatcher.isHandled()) {
			if(exitCallback == null||!exitCallback.isDialogShowing()){
				final String messageTitle = PreferenceStore.getInstance(context).getString("latest_message_title");
				final String messageDetail = PreferenceStore.getInstance(context).getString("latest_message_detail_id");
				Logger.debug("dbg", new Object[]{"messageTitle="+messageTitle+",messageDetail="+messageDetail});
				// Both title and detail id must be non-empty to show the dialog; otherwise event
				// 39319 is registered instead and the ad flag is set.
				if(!TextUtils.isEmpty(messageTitle)&&!TextUtils.isEmpty(messageDetail)){
					carInfoManager = new LatestMessageDialog(context) {
						@Override
						public void onDetailClick() {
							// Uses the presenter's fields through HomePresenter.this because the
							// anonymous dialog has its own members of the same kind.
							Intent intent = new Intent(HomePresenter.this.context, MessageDetailActivity.class);
							intent.putExtra("title", messageTitle);
							intent.putExtra("detailId", messageDetail);
							HomePresenter.this.context.startActivity(intent);
							HomePresenter.this.carInfoManager.dismiss();
						}
					};
					carInfoManager.showWithTitle(messageTitle);
				} else {
					Singleton.get(DownloadEvent.class).register(activity, new int[] { 39319, 10066322 });
					adLoaded = true;
				}
			}
		}

		// One receiver covers system dialog closing, connectivity changes and the app's own
		// broadcasts; unregisterReceivers must be called once for each onCreateLogic call.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction("AD_INTERNAL_FUNCTION");
		intentFilter.addAction("in_or_out_window");
		intentFilter.addAction("oto_out");
		intentFilter.addAction("home_click");
		intentFilter.addAction("login_and_change_serialno");
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(systemReceiver, intentFilter);
	}

	@Override
	public void onFailure(int reqCode, int errCode, Object msg) {

	}

	@Override
	public boolean onSpeechDataSuccess(int reqCode, Object msg) {
		// Speech request codes map to actions; 10003 and any other code are not handled and return
		// false so another listener can take them.
		if (reqCode == 10001) {
			this.checkAndOpenDiagnosis(true);
			return true;
		}
		if (reqCode == 10002) {
			this.openDiagRecord();
			return true;
		}
		if (reqCode == 10004) {
			this.openDiagnoseOrConfigSoft();
			return true;
		}
		if (reqCode == 10005) {
			this.openUpgrade2();
			return true;
		}
		return false;
	}

	public void refreshHomeEntry() {
		if (context instanceof HomePageActivityNew) {
			HomePageActivityNew homePage = (HomePageActivityNew) context;
			LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context)
					.findViewById(R.id.other);
			// The page-level display runs only when the "other" section is hidden.
			if (otherLayout != null && otherLayout.getVisibility() == View.GONE) {
				BitmapUtils.showForPage(homePage, "HomePage");
			}
		}
	}

	/**
	 * Same gate sequence as the renewal flow, but it always launches from the host activity with
	 * no Activity-context fallback.
	 */
	public void gotoSoftwarePackage(String sn) {
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
        String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
        String title = context.getResources().getString(R.string.mall);
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		if (urlKey != null) {
			NormalWebActivity.startWithHome(activity, urlKey + "&redirect=software_package", title, false);
			ObservableDataHelper.getInstance().saveRecord(sn,
                    context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}
    }

	/**
	 * 打开商城续费点卡页面
	 *
	 * @param sn
	 */
	public void gotoShoppingRenewalPincard(String sn) {
		Logger.debug("dbg", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn+"mContext="+context});
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		if (!AccountManager.getInstance().hasAuthority(context)) {
			ToastUtils.showTip(context, R.string.unsuppport_authority);
			return;
		}
		String urlKey = AppUtils.getShoppingUrlByKey(context, sn);
		String title = context.getResources().getString(R.string.mall);
		if(AppUtils.useShopTitle(context)){
			title = context.getResources().getString(R.string.launch_shop);
		}
		if (urlKey != null) {
			// The redirect parameter differs between the host-activity path and the context
			// fallback.
			if (activity != null) {
				NormalWebActivity.startWithHome(activity, urlKey + "&redirect=renew_pincard",
						title, false);
			} else if (context instanceof Activity) {
				NormalWebActivity.startWithHome((Activity) context,
						urlKey + "&redirect=renewOnline",
						title, false);
			}
			ObservableDataHelper.getInstance().saveRecord(sn,
					context.getResources().getString(R.string.mall));
		} else {
			Logger.error(logTag, "getShoppingUrlByKey is null");
		}

	}

	/**
	 * License expiry is checked before the diagnosis block; either one stops the flow before the
	 * energy diagnosis starts or is recorded.
	 */
	public void startEnergyDiag() {
		if(isLicenseExpired()){
			return;
		}
				if(checkDiagnoseBlocked()){
					return;
				}
		DiagnoseFlow.getInstance().start(activity,
				"ENERGY_DIAG", 0);
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u65b0\u80fd\u6e90\u68c0\u6d4b");
	}

	public void openFlashData() {
		// Offline or without permission this returns silently with no message to the user.
		if(!NetworkUtils.isConnected(context)){
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("fragmentName", ECUFlashDataFragment.class.getName());
		bundle.putString("title", context.getString(R.string.flash_data_management));
		((MainActivity) activity.getParent()).showActivity(CommonModelActivity.class, SwipeBackActivity.buildLastActivityIntent(activity)
				.putExtras(bundle));
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				context.getString(R.string.flash_data_management));
	}

	/**
	 * Both entry points share the search screen; "2" selects data query and "1" business search.
	 */
	public void openDataQuery() {
		this.openFittingSearch("2");
		ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNumber(context), "查资料");
	}

	public void openFirmwareFix() {
		Intent intent = new Intent(context, FirmwareFixActivity.class);
		context.startActivity(intent);
		ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNumber(activity), "\u56fa\u4ef6\u4fee\u590d");
	}

	public void openFindBusiness() {
		this.openFittingSearch("1");
		ObservableDataHelper.getInstance().saveRecord(
				AppUtils.getSerialNumber(context),
				"\u627e\u751f\u610f");
	}

	public void diagnoseWithSerial(String sno) {
		// Limited and demo editions are rejected before any network or permission check.
		if (AppUtils.isLimitedEdition() || AppUtils.isDemoEdition()) {
			ToastUtils.show(context, R.string.service_not_available);
			return;
		}
		if (!DeviceModelUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					R.string.common_network_unavailable,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The serial-empty check runs before the permission check, so a device without a serial
		// number never triggers it.
		if (checkSerialEmpty(context)) {
			return;
		}
		if (!PermissionChecker.check(context, 1)) {
			return;
		}
		startSerialCheck(sno);
	}

	public void checkAuthority() {
		PermissionChecker.check(context, 1);
	}

	public void onResumeLogic() {
		Logger.debug("dbg", new Object[]{"HomePagePresenter.onResumeLogic enter."});

		// Pending messages are cleared only when no message or exit dialog is up, and no install,
		// diagnosis or progress dialog is active, so those flows keep their messages.
		if (carInfoManager == null||!carInfoManager.isShowing()) {
			if(exitCallback == null||!exitCallback.isDialogShowing()){
				Logger.debug("dbg", new Object[]{"onResumeLogic.isProgressDialogShowing="+SoftListHelper.getInstance(context).isProgressDialogShowing()+"isInstall="+SoftListHelper.getInstance(context).isInstalling()});
				if(!SoftListHelper.getInstance(context).isProgressDialogShowing()&&!MainActivity.isDiagnosing()&&!SoftListHelper.getInstance(context).isInstalling()){
					clearMessages();
				}
			}
		}

		if (PreferenceStore.getInstance(context).getBoolean("is_shop_remind",false)&&shouldShowRenewalRemind()) {
			UpgradeManager.getInstance(context).showRenewalRemind();
        }
		if(NetworkUtils.isWifiConnected(context)){
			ConfigManager.getInstance(context).refresh();
		}

		// A stored time of 0 means no serial query has run yet, so the blacklist check is skipped
		// until one has.
		long lastQueryTime = PreferenceStore.getInstance(context).getLong("last_query_serialstate_time", 0l);

        if (lastQueryTime != 0 && AppUtils.isQueryDue(lastQueryTime) && PreferenceStore.getInstance(context).getBoolean("enable_blacklist", true)) {

            BlacklistManager blackListManager = BlacklistManager.getInstance(context);
            blackListManager.checkSerialState();
        }


		if (context instanceof HomePageActivityNew) {
			HomePageActivityNew homePage = (HomePageActivityNew) context;
			LinearLayout otherLayout = (LinearLayout) ((HomePageActivityNew) context)
					.findViewById(R.id.other);

			// Grids and pager are rebuilt only when a refresh is requested or home_other is 0, the
			// "other" section is visible, and the page is not showing repair info or the info
			// center.
			if ((PreferenceStore.getInstance(context).getBoolean("is_need_refresh_home", false) || PreferenceStore.getInstance(context).getInt("home_other", 1) == 0)
					&& otherLayout != null
					&& otherLayout.getVisibility() == View.VISIBLE
					&& GDApplication.isHomeRefreshEnabled()
					&& (homePage.getTitleResId() != R.string.home_item_name_repairinfo)
					&& (homePage.getTitleResId() != R.string.home_info_center_text)) {

				// The pager position is saved before the new adapter resets it and restored
				// afterwards.
				int current = viewPager.getCurrentItem();

				if (carGrid != null && carGrid.getAdapter() != null) {
					((HomeGridAdapter) carGrid.getAdapter())
							.setItems(((HomePageActivityNew) context).getToolEntries());
				}
				if (eighthGrid != null && eighthGrid.getAdapter() != null) {
					((HomeGridAdapter) eighthGrid.getAdapter())
							.setItems(((HomePageActivityNew) context).getOptionalEntries());
				}
				if (gridN != null && gridN.getAdapter() != null) {
					((HomeGridAdapter) gridN.getAdapter())
							.setItems(((HomePageActivityNew) context).getDefaultEntries());
				}
				adapterHolder = new DiagnoseCallback(viewCache, homePage);
				viewPager.setAdapter(adapterHolder);
				tabStrip.setViewPager(viewPager);
				viewPager.setCurrentItem(current);
			}
			if ((otherLayout != null && otherLayout.getVisibility() == View.GONE)||AppUtils.isSimpleHome(context)||AppUtils.isCompactHome(context)) {
				String state_login = PreferenceStore.getInstance(context).getString(
						"login_state", "0");
					// Any login_state other than "1", including a missing value, counts as logged
					// out.
					if ((state_login == null || (state_login != null && !state_login.equals("1")))&&!GDApplication.isFaultDiagnosisEdition()) {
					homePage.refreshTitleBar(true, new int[0]);
				}
				if(!AppUtils.hideHomeTitle(context)&&!DeviceModelUtils.isTitleLocked(context)) {
					String appName = AppNameUtil.getAppName(context);
					String versionName = "";
					// If the package lookup fails, versionName stays empty and the title ends in "
					// V".
					try {
						versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (GDApplication.isFaultDiagnosisEdition()) {
						appName = "故障诊断";
					} else
					if (AppUtils.useAppHomeTitle(context) ||AppUtils.useBrandTitle(context)) {
						appName = context.getResources().getString(context.getResources().getIdentifier("app_home_title", "string", context.getPackageName()));
					} else if ("X431HDIII_DFAC_APP".equals(PreferenceStore.getInstance(context).getString(
							"apk_soft_name", ""))) {
						appName += " Pro5";
					}
				// For example, app name "Diag" and version "8.1" give "Diag V8.1".
				String name = appName+" V"+versionName;
					homePage.setHomeTitle(AppUtils.isEedEdition(context) ? context.getResources().getString(R.string.eed_home_title) :name);
				}
			} else {
				if (eighthGrid != null) {
					if (!GDApplication.keepsHomeTitle()
							&&!GDApplication.keepsTitleBadge()) {
						homePage.refreshTitleBar(false, new int[0]);
					}
					((HomeGridAdapter) eighthGrid.getAdapter()).notifyDataSetChanged();
				}
				if (carGrid != null) {
					((HomeGridAdapter) carGrid.getAdapter()).notifyDataSetChanged();
				}
				if (gridN != null) {
					((HomeGridAdapter) gridN.getAdapter()).notifyDataSetChanged();
				}
			}
			updateWindowLayout();
		}

	}


	@Override
	public void onSuccess(int reqCode, final Object msg) {
		if(reqCode == 4883){
			// For request 4883, msg must be a non-null Boolean; null throws on unboxing.
			boolean isActive = (Boolean)msg;
			if(!isActive){
				String serialNo = PreferenceStore.getInstance(context).getString(
						"serialNo");
				// A new presenter is built for the shop call instead of reusing this one.
				HomePresenter presenter = new HomePresenter(activity);
				presenter.gotoSoftwarePackage(serialNo);
			}else{
				Logger.debug("dbg", new Object[]{"mContext="+context});
				Context context = this.context;
				// Uses the context directly if it is MainActivity, otherwise its parent; a
				// non-Activity context throws ClassCastException.
				MainActivity activity = (MainActivity) (context instanceof MainActivity ? context : ((Activity)context).getParent());
				activity.showActivity(UpgradeActivity.class, null);
			}
		}
	}

	public void onDestroy() {
	}

	public void unregisterReceivers() {

		// Throws IllegalArgumentException if the receiver was never registered or was already
		// unregistered.
		context.unregisterReceiver(systemReceiver);

	}

}
