/*
 * Builds and drives the settings menu screen: it inflates the menu layout and, on every resume,
 * looks up each row in the host activity, attaches itself as click listener and shows or hides
 * rows from edition, device and preference flags. A click passes a busy check, keyboard hiding and
 * a double-click filter, then usually opens a destination through replaceFragment, which clears
 * the back stack unless instance state was saved. After that it asks the hosting
 * SettingActivityForMacto to refresh its layout and records the visit. A shell selector highlights
 * the row whose section id is chosen, and broadcast receivers keep the login label, message count
 * and voltage row current.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.info.RepairInfoFragment;
import com.renvenix.x431pro.activity.mine.AITEquipmentFragment;
import com.renvenix.x431pro.activity.mine.AppLogCollectManagerFragment;
import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.mine.ConnectorActivateFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.mine.fragment.AdasProductSelectFragment;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.ScreenShotActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;
import com.renvenix.x431pro.activity.wallet.WalletFragment;
import com.renvenix.x431pro.activity.wallet.WalletRewardFragment;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.language.LanguageUtil;
import app.init.MessageManager;
import app.callback.IntArrayCallback;
import app.ethernet.util.DeviceUtils2;
import app.home.DualPaneActivity;
import app.home.SwipeBackActivity;
import app.userinfo.account.AccountListener;
import app.userinfo.account.AccountManager;
import app.adas.shell.ShellControllerHolder;
import app.config.PermissionChecker;
import app.core.pro.config.SectionSelector;
import app.diagnose.ObservableDataHelper;
import app.motor.activation.MotorActivation;
import app.util5.AppUtils;
import app.util5.DeviceFeatures;
import app.util5.NetworkUtils;
import app.util5.StdConfigUtil;
import app.report.bitmap.BitmapUtils;

/**
 * 导航栏“我的”
 */
public class SettingFragmentForMacto extends BaseFragment implements
		View.OnClickListener, IntArrayCallback, AccountListener {

	/**
	 * Row views assigned in setupViews; they stay null until the first onResume, which is why
	 * setViewActivated checks for null.
	 */
	public View linearLayout_general, linearLayout_caricon_clear, linearLayout_online_service, linearLayout_connector, linearLayout_printinfo, linearLayout_wifiprint_setting;

	/**
	 * Created in onActivityCreated and used only by the VCI manager click, which hands it the DPU
	 * link and log collection rows.
	 */
	public NetworkUtils.SerialSelection vciManagerHelper;

	/**
	 * Both flags are read again on every setupViews call and only decide whether their rows get
	 * hidden.
	 */
	public boolean onlineServiceEnabled = false, myOrderEnabled = false;

	/**
	 * Label of the login row, switched between exit_login and login_right by setupViews and by
	 * loginReceiver; null until setupViews has run.
	 */
	public TextView loginText;

	/**
	 * Row views looked up in setupViews; the shell selector callback sets their activated state
	 * from the chosen section id. aitEquipmentView is only looked up when that feature is enabled.
	 */
	public View  iconSizeView, colorThemeView,
			defaultPageView, favoritesView,
			carIconClearView, dpuLinkView, activateConnectorView, firmwareFixView, myOrderView,
			cardStatusView, personInfoView, modifyPasswordView, settingView,
			backupRestoreView, vehicleVoltageView, carsWalletView,
			perfectRewardView, aitEquipmentView, userTypeManageView, vciManagerView, appLogCollectView, x431FixMotorView;
	
	/**
	 * Found under the car icon clear id; its text is replaced only in the Throttle edition.
	 */
	public MarqueeScrollView titleScrollView;
	
    /**
     * Fetched lazily on the first click and reused for every later one.
     */
    public InputMethodManager inputMethodManager;

	/**
	 * Read from the is_multi_layout resource when the view is inflated; onDestroy unregisters the
	 * shell selector only when it is true.
	 */
	public boolean multiLayout = false;
	/**
	 * True from onSaveInstanceState until the next onResume; while true replaceFragment skips
	 * popping the back stack, because the platform fragment manager throws IllegalStateException
	 * for that after state is saved.
	 */
	public boolean stateSaved;//状态是否已保存
	public View screenShotView, shopbossView, adasEquipmentView, sampleDsView;

	/**
	 * Receiver for the login_change_serialno action; created lazily and set back to null on
	 * unregister, so each registration after that builds a new one.
	 */
	public BroadcastReceiver serialNoReceiver;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup V,
			Bundle savedInstanceState) {
		// Read here, before inflation, so the flag is set before onDestroy consults it.
		multiLayout = getResources().getBoolean(R.bool.is_multi_layout);
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		View rootView = inflater.inflate(R.layout.fragment_setting_matco, V,
				false);
		return rootView;
	}
	
	
	/**
	 * Null-safe because a section can be selected before setupViews has assigned every row.
	 */
	public void setViewActivated(View view, boolean activated) {
		if (view != null) view.setActivated(activated);
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers this fragment for onValues callbacks; onDestroy removes it again.
		MessageManager.getInstance(getActivity()).addListener(this);
		// The selector is keyed by this class name and activates exactly the row whose section id
		// matches, clearing all the others. Example: setSelection(67) from the motor click
		// activates x431FixMotorView only, while setSelection(0) matches no row and clears every
		// highlight.
		ShellControllerHolder.getInstance().register(new SectionSelector.Selectable() {

			@Override
			public void onSelected(int sectionId) {
				setViewActivated(linearLayout_general, sectionId == 28);
				setViewActivated(linearLayout_connector, sectionId == 2);
				setViewActivated(dpuLinkView, sectionId == 4);
				setViewActivated(activateConnectorView, sectionId == 5);
				setViewActivated(firmwareFixView, sectionId == 6);
				setViewActivated(myOrderView, sectionId == 8);
				setViewActivated(cardStatusView, sectionId == 9);
				setViewActivated(personInfoView, sectionId == 10);
				setViewActivated(modifyPasswordView, sectionId == 11);
				setViewActivated(settingView, sectionId == 12);
				setViewActivated(linearLayout_online_service, sectionId == 13);
				setViewActivated(iconSizeView, sectionId == 24);// 图标大小
				setViewActivated(colorThemeView, sectionId == 25);// 颜色主题
				setViewActivated(defaultPageView, sectionId == 26);// 默认页面
				setViewActivated(linearLayout_wifiprint_setting, sectionId == 18);//无线打印机设置
				setViewActivated(linearLayout_printinfo, sectionId == 17);//打印信息
				setViewActivated(favoritesView, sectionId == 27);// 收藏
				setViewActivated(sampleDsView, sectionId == 31);// 样本数据流
				setViewActivated(linearLayout_caricon_clear, sectionId == 14);
				setViewActivated(backupRestoreView, sectionId == 32);// 备份还原
				setViewActivated(vehicleVoltageView, sectionId == 36);// 车辆电压
				setViewActivated(carsWalletView, sectionId == 37);// 元积分
				setViewActivated(perfectRewardView, sectionId == 38);// 完善报告有奖
				setViewActivated(aitEquipmentView, sectionId == 40);// Roxie设备管理
				setViewActivated(userTypeManageView, sectionId == 51);// 设备账号管理
				setViewActivated(vciManagerView, sectionId == 53);
				setViewActivated(appLogCollectView, sectionId == 49);
				setViewActivated(x431FixMotorView, sectionId == 67);
				setViewActivated(shopbossView, sectionId == 68);
				setViewActivated(adasEquipmentView, sectionId == 74);
			}
		}, SettingFragmentForMacto.class.getName());
		// Despite its name this registers the serial number receiver; onDestroyView unregisters
		// it, so the two stay paired per view lifecycle.
		registerLoginReceiver();
		AccountManager.getInstance().addListener(this);
		// Built before any click can reach the VCI manager branch that uses it.
		vciManagerHelper = new NetworkUtils.SerialSelection();
	}
	
	@Override
	public void onAccountTypeChanged(int i) {
		// Account callbacks can arrive while the fragment is detached, when mContext and the rows
		// cannot be used.
		if (!isAdded()) return;
		// Only the login state is checked here; the edition checks in setupViews are applied again
		// on the next resume.
		if  (PermissionChecker.isLoggedIn(mContext)) {
			userTypeManageView.setVisibility(View.VISIBLE);
		}else {
			userTypeManageView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onAccountReset() {
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title is reset in landscape unless DualPaneActivity has auto-layout suppressed.
		if (CommonUtils.isLandscape(mContext) && !DualPaneActivity.suppressAutoLayout) {
            setTitle(R.string.tab_menu_setting);
        }
		// Landscape restores the earlier highlighted section, while portrait selects 0, which
		// matches no row and so clears every highlight.
		if (CommonUtils.isLandscape(mContext)) {
			ShellControllerHolder.getInstance().restoreSelection();
		} else {
			ShellControllerHolder.getInstance().setSelection(0);
		}
	}

	/**
	 * Runs on every onResume, so every listener and visibility here is applied again each time.
	 * Later blocks override earlier ones, for example myOrderView is first set from isOrderEnabled
	 * and may be hidden again further down.
	 */
	public final void setupViews() {
		setTitle(R.string.tab_menu_setting);
		if (CommonUtils.isLandscape(mContext)) {
			ShellControllerHolder.getInstance().restoreSelection();
		} else {
			ShellControllerHolder.getInstance().setSelection(0);
		}

		// When the feature is off the row is never looked up here, so its field can stay null;
		// setViewActivated tolerates that.
		if (AppUtils.isAitEquipmentEnabled(mContext)) {
			aitEquipmentView = getActivity().findViewById(R.id.ll_ait_equipment);
			aitEquipmentView.setOnClickListener(this);
			aitEquipmentView.setVisibility(View.VISIBLE);
		}
		// While BaseActivity.isRunning the right menu gets a 0 entry instead of the home button;
		// onClick also refuses every click in that state.
		if (BaseActivity.isRunning) {
			resetTitleRightMenu(new int[] { 0 });
		} else {
			int[] imgAry = { R.drawable.select_right_top_btn_home };
			resetTitleRightMenu(imgAry);
		}

		titleScrollView = (MarqueeScrollView) getActivity().findViewById(R.id.btn_caricon_clear);
		if (GDApplication.isThrottle()) {
			titleScrollView.setText(R.string.matco_software_customization);
		}
		linearLayout_general = getActivity().findViewById(R.id.ll_general);
		linearLayout_general.setOnClickListener(this);
		
		linearLayout_connector = getActivity().findViewById(R.id.ll_connector);
		linearLayout_connector.setOnClickListener(this);
		// The connector row is always hidden here, although onClick still handles its id.
		linearLayout_connector.setVisibility(View.GONE);

		vciManagerView = getActivity().findViewById(R.id.ll_vci_manager);
		vciManagerView.setOnClickListener(this);

		appLogCollectView = getActivity().findViewById(R.id.ll_app_log_collect_manager);
		appLogCollectView.setOnClickListener(this);

		x431FixMotorView = getActivity().findViewById(R.id.ll_x431_fix_motor);
		x431FixMotorView.setOnClickListener(this);
		x431FixMotorView.setVisibility(GDApplication.isOpenMotorLibrary() ? View.VISIBLE : View.GONE);

		dpuLinkView = getActivity().findViewById(R.id.ll_dpu_link_manager);
		dpuLinkView.setOnClickListener(this);
		// Hidden when any of the four device conditions holds, unless the dual-wifi display-link
		// preference is true, which overrides them. Example: an ethernet device with that
		// preference false hides the row; with it true the row is shown.
		if ((AppUtils.isDpuLinkHidden(mContext) || GDApplication.isMaxlite() || DeviceUtils2.isEthernetDevice(mContext) || DeviceUtils2.isDisplayLinkDevice(mContext))
				&& !PreferenceStore.getInstance(mContext).getBoolean("is_support_dual_wifi_with_display_link_setting", false)) {
			dpuLinkView.setVisibility(View.GONE);
		}else {
			dpuLinkView.setVisibility(View.VISIBLE);
		}

		activateConnectorView = getActivity().findViewById(R.id.ll_activate_connector);
		activateConnectorView.setOnClickListener(this);
		if (AppUtils.isLiteMode(getActivity())) {
			activateConnectorView.setVisibility(View.GONE);
		}
		
		firmwareFixView = getActivity().findViewById(R.id.ll_firmware_fix);
		firmwareFixView.setOnClickListener(this);
		// Always hidden here; its click branch stays reachable only if something else makes the
		// row visible.
		firmwareFixView.setVisibility(View.GONE);
		
		myOrderView = getActivity().findViewById(R.id.ll_my_order);
		myOrderView.setVisibility(AppUtils.isOrderEnabled(mContext) ? View.VISIBLE : View.GONE);
		myOrderView.setOnClickListener(this);
		
		cardStatusView = getActivity().findViewById(R.id.ll_card_status);
		// Hidden for overseas language builds; the order check a few lines below can hide it as
		// well.
		cardStatusView.setVisibility(LanguageUtil.isOverseasVersion() ? View.GONE : View.VISIBLE);
		cardStatusView.setOnClickListener(this);
		
		personInfoView = getActivity().findViewById(R.id.ll_personinfo);
		personInfoView.setOnClickListener(this);
		
		modifyPasswordView = getActivity().findViewById(R.id.ll_modify_password);
		modifyPasswordView.setOnClickListener(this);
		
		settingView = getActivity().findViewById(R.id.ll_setting);
		settingView.setOnClickListener(this);
		
		
		// online Service
		linearLayout_online_service = getActivity().findViewById(R.id.ll_online_service);
		linearLayout_online_service.setOnClickListener(this);
		linearLayout_caricon_clear = getActivity().findViewById(R.id.ll_caricon_clear);
		linearLayout_caricon_clear.setOnClickListener(this);
		
		backupRestoreView = getActivity().findViewById(R.id.ll_backup_restore);
		backupRestoreView.setOnClickListener(this);
		// 注册登录的广播
		IntentFilter filter = new IntentFilter("refreshtip");
		filter.addAction("login");
		filter.addAction("logout");
		// Listens for refreshtip, login and logout; loginReceiver handles all three.
		getActivity().registerReceiver(loginReceiver, filter);

		onlineServiceEnabled = PreferenceStore.getInstance(getActivity()).getBoolean("enable_online_service", false);
		if (!onlineServiceEnabled) {
			linearLayout_online_service.setVisibility(View.GONE);
		}

		myOrderEnabled = AppUtils.isOrderEnabled(getActivity());
		// When orders are disabled the card status row is hidden along with the order row,
		// whatever the language check decided.
		if (!myOrderEnabled) {
			myOrderView.setVisibility(View.GONE);
			cardStatusView.setVisibility(View.GONE);
		}

		iconSizeView = getActivity().findViewById(R.id.ll_icon_size);
		iconSizeView.setOnClickListener(this);

		colorThemeView = getActivity().findViewById(R.id.ll_color_theme);
		colorThemeView.setOnClickListener(this);
		if (GDApplication.isMaxlite()) {
			colorThemeView.setVisibility(View.GONE);
		}
		defaultPageView = getActivity().findViewById(R.id.ll_default_page);
		defaultPageView.setOnClickListener(this);
		
		linearLayout_printinfo = getActivity().findViewById(R.id.ll_print_info);
		linearLayout_printinfo.setOnClickListener(this);

		linearLayout_wifiprint_setting = getActivity().findViewById(R.id.ll_wifi_printset);
		linearLayout_wifiprint_setting.setOnClickListener(this);
		
		favoritesView = getActivity().findViewById(R.id.ll_favorites);
		favoritesView.setOnClickListener(this);
		
		sampleDsView = getActivity().findViewById(R.id.ll_sample_ds);
		sampleDsView.setOnClickListener(this);
		// Shown only when the is_enable_sample_ds preference is true; limited edition and lite
		// mode checks further down can still hide it.
		sampleDsView.setVisibility(PreferenceStore.getInstance(getActivity()).getBoolean("is_enable_sample_ds", false) ? View.VISIBLE : View.GONE);

		loginText = (TextView) getActivity().findViewById(R.id.btn_login);
		loginView = getActivity().findViewById(R.id.ll_login);
		loginView.setOnClickListener(this);

		vehicleVoltageView = mContentView.findViewById(R.id.ll_vehicle_voltage);
		// Visible only when the voltage preference is on, lite mode is off and the stored serial
		// number supports voltage; refreshVehicleVoltage applies a different condition on
		// broadcasts.
		if (PreferenceStore.getInstance(mContext).getBoolean("enable_vehicle_voltage", false) && !AppUtils.isLiteMode(mContext))
			vehicleVoltageView.setVisibility(AppUtils.isVoltageSupported(AppUtils.getSerialNo(mContext)) ? View.VISIBLE : View.GONE);
		else 
			vehicleVoltageView.setVisibility(View.GONE);
		vehicleVoltageView.setOnClickListener(this);

		userTypeManageView = mContentView.findViewById(R.id.ll_user_type_manage);
		userTypeManageView.setOnClickListener(this);
		
		// Limited edition hides four rows outright; otherwise the user type row needs both
		// technician portrait support and a logged-in user.
		if (GDApplication.isLimitedEdition()) {
			loginView.setVisibility(View.GONE);
			sampleDsView.setVisibility(View.GONE);
			vehicleVoltageView.setVisibility(View.GONE);
			userTypeManageView.setVisibility(View.GONE);
		} else if (GDApplication.isSupportTechnicianPortrait() && PermissionChecker.isLoggedIn(mContext)) {
			userTypeManageView.setVisibility(View.VISIBLE);
		} else {
			userTypeManageView.setVisibility(View.GONE);
		}

		if (loginText != null) {
			// Label shows exit_login when logged in and login_right otherwise, matching what
			// loginReceiver sets on broadcasts.
			loginText.setText(PermissionChecker.isLoggedIn(getActivity()) ? R.string.exit_login: R.string.login_right);
		}
		

		// 通过条件限定，去掉无关功能
		defaultPageView.setVisibility(View.GONE);
		// Dealer edition forces the car icon row visible and, outside Maxflex and Maxlite, the
		// backup row; Throttle within it hides favorites and login.
		if (GDApplication.isDealerEdition()) {
			linearLayout_caricon_clear.setVisibility(View.VISIBLE);//车辆图标
			if (!(GDApplication.isMaxflex() || GDApplication.isMaxlite())) {
				backupRestoreView.setVisibility(View.VISIBLE);
			}
			
			if (GDApplication.isThrottle()) {
				favoritesView.setVisibility(View.GONE);
				loginView.setVisibility(View.GONE);
			}
		}
		
		if (AppUtils.isLiteMode(getActivity())) {
			sampleDsView.setVisibility(View.GONE);
		}
		
		carsWalletView = mContentView.findViewById(R.id.ll_cars_wallet);
		carsWalletView.setVisibility(DeviceFeatures.isSupported(mContext) ? View.VISIBLE : View.GONE);
		carsWalletView.setOnClickListener(this);
		
		perfectRewardView = mContentView.findViewById(R.id.ll_perfect_reward);
		perfectRewardView.setVisibility(DeviceFeatures.isAvailable(mContext) ? View.VISIBLE : View.GONE);
		perfectRewardView.setOnClickListener(this);
		
		// On Maxflex three row labels are ellipsized at the end.
		if (GDApplication.isMaxflex()) {
			((TextView) mContentView.findViewById(R.id.btn_dpu_link_manager)).setEllipsize(TextUtils.TruncateAt.END);
			((TextView) mContentView.findViewById(R.id.btn_wifiprint_setting)).setEllipsize(TextUtils.TruncateAt.END);
			((TextView) mContentView.findViewById(R.id.btn_caricon_clear)).setEllipsize(TextUtils.TruncateAt.END);
		}
		
		// 截屏功能
		screenShotView = mContentView.findViewById(R.id.ll_screen_shot);
		// The click listener is attached only in this Maxlite case, so elsewhere this code never
		// makes the row visible or clickable.
		if (GDApplication.isMaxlite()) {
			screenShotView.setVisibility(View.VISIBLE);
			screenShotView.setOnClickListener(this);
		}
		
		shopbossView = mContentView.findViewById(R.id.ll_shopboss);
		shopbossView.setOnClickListener(this);

		adasEquipmentView = mContentView.findViewById(R.id.ll_adas_equiment);
		adasEquipmentView.setOnClickListener(this);
		// The ADAS row follows a standard config flag read by StdConfigUtil under the given key.
		if (StdConfigUtil.readStdConfig(mContext, "OLATBEx")) {
			adasEquipmentView.setVisibility(View.VISIBLE);
		}else {
			adasEquipmentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// While a diagnosis is running every menu click only shows a toast and does nothing else.
		if (BaseActivity.isRunning) {
			NToast.shortToast(getActivity(), (R.string.downloadbin_exit_hit));
			return;
		}

		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// The keyboard is hidden before the double-click filter, so even a filtered click closes
		// it.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);// 强制隐藏键盘

		// A click rejected by the 300 ms fast-click filter is dropped with no navigation and no
		// record.
		if (NetworkUtils.isFastDoubleClick(300L)) return;

		// Most branches do the same three steps: replace the content with a fragment using region
		// 0 or 1, refresh the host layout and record the label under the current user tag.
		switch (view.getId()) {
		case R.id.ll_general:// 常规
			replaceFragment(GeneralFragmentForMacto.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "常规设置");
			break;
			
		case R.id.ll_connector:
			String en = SerialNumberFragment.class.getName();
			replaceFragment(en, 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "我的接头");
			break;
		case R.id.ll_vci_manager:
			// The helper receives the DPU link and log collection rows before navigating to VCI
			// management.
			vciManagerHelper.updateViews(dpuLinkView, appLogCollectView);
			replaceFragment(VCIManagementFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "我的接头");
			break;
		case R.id.ll_app_log_collect_manager:
			replaceFragment(AppLogCollectManagerFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "应用日志收集管理");
			break;
		case R.id.ll_dpu_link_manager:
			replaceFragment(DPULinkManagerFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "诊断接头连接管理");
			break;
		case R.id.ll_activate_connector:
			replaceFragment(ConnectorActivateFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "接头激活");
			break;
		case R.id.ll_firmware_fix:
			replaceFragment(FirmwareFixFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "固件修复");
			break;
		case R.id.ll_caricon_clear:
			// Clears car icons in place, with no navigation, host refresh or usage record.
			NetworkUtils.clearCarIcons(getActivity(), true);
			break;
		case R.id.ll_x431_fix_motor:
			// Without a motor serial the click silently ends; otherwise section 67 is selected
			// first so its row is highlighted before the fragment opens.
			if(!MotorActivation.hasMotorSerial(mContext)){
				return;
			}
			ShellControllerHolder.getInstance().setSelection(67);
			replaceFragment(MotorActiveFragment.class.getName(), 1);
			notifyActivityUpdate();
			break;
		case R.id.ll_my_order:
			Bundle bundle = new Bundle();
	        // Falls back from serialNo to carSerialNo to heavydutySerialNo, stopping at the first
	        // non-empty value. Example: serialNo empty and carSerialNo set gives carSerialNo; if
	        // all three are empty the last lookup's value is passed on.
	        String serialNo = PreferenceStore.getInstance(getActivity()).getValue("serialNo");
	        if (TextUtils.isEmpty(serialNo)) {
	            serialNo = PreferenceStore.getInstance(getActivity()).getValue("carSerialNo");
	            if (TextUtils.isEmpty(serialNo))
	            	serialNo = PreferenceStore.getInstance(getActivity()).getValue("heavydutySerialNo");
	        }
	        bundle.putString("serialNo", serialNo);
	        replaceFragment(MyOrderFragment.class.getName(), bundle, 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "我的订单");
			break;
		case R.id.ll_card_status:
			replaceFragment(CardStatusFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "点卡查询");
			break;
		case R.id.ll_modify_password:// 修改密码
			// checkLogin decides whether to continue; on false the branch returns before
			// navigating or recording.
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;

			replaceFragment(ModifyPasswordFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "修改密码");
			break;
		case R.id.ll_personinfo:// 个人信息
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;

			replaceFragment(PersonInformationFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "个人信息");
			break;
		case R.id.ll_setting:// 设置
			// Opens a separate activity rather than a fragment, so notifyActivityUpdate is not
			// called.
			AppUtils.launchActivity(getActivity(), SettingActivity.class, SwipeBackActivity.buildLastActivityIntent(getActivity()));
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "设置");
			break;
		case R.id.ll_online_service:
			OnlineServiceActivity.startOnlineService(getActivity());
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "在线客服");
			break;
		case R.id.ll_backup_restore:
			replaceFragment(BackupRestoreFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "数据备份");
			break;
		case R.id.ll_color_theme:
			Class<?> themeClass;
			// Throttle without PadiiiUsa uses the Throttle theme screen; PadiiiUsa uses its own
			// screen whether or not Throttle is set; everything else uses the Macto screen.
			if (GDApplication.isThrottle() && !GDApplication.isPadiiiUsa()) {
				themeClass = ThemeSettingFragmentForThrottle.class;
			} else if (GDApplication.isPadiiiUsa()) {
				themeClass = ThemeSettingFragmentForPADIIIUSA.class;
			} else {
				themeClass = ThemeSettingFragmentForMacto.class;
			}
			replaceFragment(themeClass.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "主题");
			break;
		case R.id.ll_print_info:// 打印信息设置
			replaceFragment(PrintEditInfoFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "打印信息设置");
			break;
		case R.id.ll_wifi_printset:// 无线打印机设置
			replaceFragment(WifiPrintSettingFragmentForMacto.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "无线打印机设置");
			break;
		case R.id.ll_favorites:
			replaceFragment(RepairInfoFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "收藏");
			break;
		case R.id.ll_sample_ds:
			replaceFragment(ShowSampleDSFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "样本数据流");
			break;
		case R.id.ll_login:
			// Toggles login state; the label updates later through the login or logout broadcast.
			PermissionChecker.toggleLogin(getActivity());
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "登录");
			break;
		case R.id.ll_vehicle_voltage:
			// Launched as its own activity, so no fragment replacement or host refresh happens.
			startActivity(new Intent(mContext, VehicleVoltageActivity.class));
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "车辆电压");
			break;
		case R.id.ll_icon_size:
			replaceFragment(IconSizeFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "图标大小");
			break;
		case R.id.ll_cars_wallet:
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;
			
			replaceFragment(WalletFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "元积分");
			break;
		case R.id.ll_perfect_reward:
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;
			
			replaceFragment(WalletRewardFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "完善报告有奖");
			break;
		case R.id.ll_ait_equipment:
			replaceFragment(AITEquipmentFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "Roxie设备管理");
			break;
		case R.id.ll_default_page:
			replaceFragment(DefaultPageFragment.class.getName(), 0);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "默认页面");
			break;
		case R.id.ll_user_type_manage:
			replaceFragment(UserTypeManagerFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "设备账号管理");
			break;
		case R.id.ll_screen_shot:
			startActivity(new Intent(mContext, ScreenShotActivity.class));
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "屏幕截图");
			break;
		case R.id.ll_shopboss:
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;

			replaceFragment(ShopbossFragmen.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "shopboss");
			break;
		case R.id.ll_adas_equiment:
			if (!PermissionChecker.checkLogin(mContext, 1))
				return;

			replaceFragment(AdasProductSelectFragment.class.getName(), 1);
			notifyActivityUpdate();
			ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserTag(mContext), "软件状态");
			break;
		default:
			break;
		}
	}

	/**
	 * Actions are compared case-insensitively; login and logout only touch the label, and
	 * refreshtip defers to refreshMessageNum. The null checks cover broadcasts that arrive before
	 * setupViews.
	 */
	public BroadcastReceiver loginReceiver = new BroadcastReceiver() {// 更新通知tip
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("refreshtip".equalsIgnoreCase(action)) {
				refreshMessageNum();
			} else if ("login".equalsIgnoreCase(action)) {
				if (loginText == null) return;
				loginText.setText(R.string.exit_login);
			} else if ("logout".equalsIgnoreCase(action)) {
				if (loginText == null) return;
				loginText.setText(R.string.login_right);
			}
		}
	};
	/**
	 * Login row; hidden for limited edition and for Throttle within dealer edition.
	 */
	public View loginView;

	@Override
	public void onValues(final int what, int... value) {
		// Only these two codes cause a mineMessageNumChanged broadcast; other codes and the values
		// array are ignored.
		if (what == 40028 || what == 40031) {
			Intent intent = new Intent("mineMessageNumChanged");
			getActivity().sendBroadcast(intent);
		}
	}

	public final void refreshMessageNum() {
		String userName = PreferenceStore.getInstance(mContext).getString("user_id", "");
		// Broadcasts only when a user id is stored; with no user id nothing is sent.
		if (!TextUtils.isEmpty(userName)) {	
			Intent intent = new Intent("mineMessageNumChanged");
			getActivity().sendBroadcast(intent);
		}
	}

	public final void refreshVehicleVoltage() {
		if (mContentView != null) {
			View view = mContentView.findViewById(R.id.ll_vehicle_voltage);
			if (view != null) {
				// Unlike setupViews this requires dealer edition rather than the absence of lite
				// mode, so a broadcast can change the row's visibility from what setupViews chose.
				boolean visible = PreferenceStore.getInstance(mContext).getBoolean("enable_vehicle_voltage", false) && GDApplication.isDealerEdition()
						&& AppUtils.isVoltageSupported(AppUtils.getSerialNo(mContext));
				view.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}

	public final void registerLoginReceiver() {
		// An existing receiver instance is reused rather than created again.
		if (serialNoReceiver == null) {
			serialNoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					refreshVehicleVoltage();
				}
			};
		}
		// Registered on mContext, the same context used to unregister it.
		mContext.registerReceiver(serialNoReceiver, new IntentFilter("login_change_serialno"));
	}

	public final void unregisterSerialNoReceiver() {
		if (serialNoReceiver != null) {
			mContext.unregisterReceiver(serialNoReceiver);
			// Cleared so a second unregister call does nothing and the next registration creates a
			// new receiver.
			serialNoReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered through the activity, the same object that setupViews registers it with.
		getActivity().unregisterReceiver(loginReceiver);
		MessageManager.getInstance(getActivity()).removeListener(this);
		if (multiLayout) ShellControllerHolder.getInstance().unregister(SettingFragmentForMacto.class.getName());
		AccountManager.getInstance().removeListener(this);
	}

	@Override
	public void onDestroyView() {
		// Runs before super so the receiver is gone before the view is torn down.
		unregisterSerialNoReceiver();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before setupViews so replaceFragment may pop the back stack again.
		stateSaved = false;//状态是否已保存
		setupViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves a screenshot of the activity under the MineFragment name each time the fragment
		// pauses.
		BitmapUtils.saveActivityScreenshot(getActivity(), "MineFragment");
	}
    
    @Override
    public void replaceFragment(String clzname, int regionType) {
    	// The two-argument form delegates with an empty Bundle.
    	replaceFragment(clzname, new Bundle(), regionType);
    }
	
    @Override
    public void replaceFragment(String clzname, Bundle bundle, int regionType) {
        // Pops every back stack entry, by a null name with the inclusive flag, so the new
        // destination replaces the previous one instead of stacking on it; skipped when the stack
        // is empty or state is already saved.
        if (getFragmentManager().getBackStackEntryCount() > 0 && !stateSaved) {
        	getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The base replacement is always called with false as its third argument.
        super.replaceFragment(clzname, bundle, false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super so replaceFragment stops popping the back stack until onResume clears
        // it.
        stateSaved = true;
    }
    
	/**
	 * Requires the host activity to be SettingActivityForMacto; the cast fails with
	 * ClassCastException under any other host.
	 */
	public final void notifyActivityUpdate() {
		((SettingActivityForMacto) getActivity()).refreshLayoutState();
	}

}
