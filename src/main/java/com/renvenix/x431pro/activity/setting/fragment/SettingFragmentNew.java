/*
 * Builds the settings menu screen, a list of rows that each open a sub-fragment, start an activity
 * or run an action such as clearing the cache. onCreateFragmentView inflates the layout, and
 * onActivityCreated registers the message, layout-mode, serial-number and account listeners.
 * onResume calls initViews on every resume, which looks the rows up again, wires them to onClick
 * and sets each row's visibility from build flags, preferences and login state. onClick dispatches
 * by view id, mostly through replaceFragment, which first empties the back stack unless instance
 * state has been saved, and then through refreshParentActivity on the hosting activity.
 * onDestroyView and onDestroy undo the registrations.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.DiagnoseDataForDebugFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.RenaultSGWHistoryFragment;
import com.renvenix.x431pro.activity.mine.ReuploadNorleDorReportFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.mine.fragment.AdasProductSelectFragment;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.activity.setting.DisplayFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.setting.SettingActivityForMacto;
import com.renvenix.x431pro.activity.wallet.WalletFragment;
import com.renvenix.x431pro.activity.wallet.WalletRewardFragment;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;
import com.renvenix.x431pro.widget.MarqueeScrollView;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.init.MessageManager;
import app.callback.IntArrayCallback;
import app.home.DualPaneActivity;
import app.home.SwipeBackActivity;
import app.userinfo.account.AccountListener;
import app.userinfo.account.AccountManager;
import app.adas.shell.ShellControllerHolder;
import app.config.BaseSingleton;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.motor.activation.MotorActivation;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.DeviceFeatures;
import app.util5.NetworkUtils;
import app.util5.StdConfigUtil;
import app.report.bitmap.BitmapUtils;
import app.ui.dialog2.DialogHelper;

/**
 * 设置
 */
public class SettingFragmentNew extends BaseFragment implements OnClickListener, IntArrayCallback, AccountListener {
    /**
     * Broadcast action sent by both onValues and sendMineMessageBroadcast; this class only sends
     * it and never registers for it.
     */
    private static final String MINE_MESSAGE_NUM_CHANGED = "mineMessageNumChanged";

    /**
     * 常规
     */
    private View generalView;
    /**
     * 默认界面
     */
    private View defaultPageView;
    /**
     * dpu link
     */
    private View dpuLinkView;
    /**
     * ait设备管理
     */
    private View aitEquipmentView;
    /**
     * 打印信息
     */
    private View printInfoView;
    /**
     * 个人信息
     */
    private View personalInfoView;
    /**
     * 免费升级期限
     */
    private View freeUpgradeView;
    /**
     * Mine Display
     */
    private View mineDisplayView;
    /**
     * wifi 打印机
     */
    private View wifiPrintView;
    /**
     * sample ds
     */
    private View sampleDsView;
    /**
     * clear cache
     */
    private View clearCacheView;
    /**
     * car icon clear
     */
    private View carIconClearView;
    /**
     * backup restore
     */
    private View backupRestoreView;
    /**
     * 修改密码
     */
    private View modifyPasswordView;
    /**
     * 关于
     */
    private View aboutView;

    /**
     * 登录
     */
    private View loginView;
    /**
     * 登录\退出
     */
    private TextView loginButton;

    /**
     * Hidden in initViews whenever the enable_online_service preference is false or unset.
     */
    private View onlineServiceView;
    /**
     * 设置
     */
    private View settingView;
    /**
     * 车辆钱包
     */
    private View walletView;
    /**
     * 我的订单
     */
    private View myOrderView;
    /**
     * 设备账号管理
     */
    private View userTypeManageView;
    /**
     * 点卡状态
     */
    private View cardStatusView;
    /**
     * 完善报告
     */
    private View perfectRewardView;
    /**
     * 我的接头
     */
    private View vciManagerView;
    /**
     * 收藏
     */
    private View favoritesView;

    /**
     * 日志收集
     */
    private View appLogCollectView;

    /**
     * x431修车王
     */
    private View x431FixMotorView;

    /**
     * 车辆电压
     */
    private View vehicleVoltageView;

    /**
     * 上传asTech重传入口
     */
    private View norleDorReloadView;
    /**
     * 雷诺SGW历史车型检查
     */
    private View renaultSgwHistoryView;
    /**
     * Looked up with the id R.id.btn_car_icon_clear; its text is replaced only when
     * GDApplication.isThrottle() is true.
     */
    private MarqueeScrollView marqueeTitleView;
    /**
     * Created in onActivityCreated, so it exists before any row can be clicked; the VCI row binds
     * two other rows to it.
     */
    private NetworkUtils.SerialSelection vciHelper;
    /**
     * Created lazily and set back to null on unregister, so a register after an unregister gets a
     * fresh receiver.
     */
    private BroadcastReceiver loginSerialReceiver;


    /**
     * Fetched on the first click and reused for later clicks.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Registered in initViews for the refreshtip, login and logout actions and unregistered in
     * onDestroy; actions are compared ignoring case.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refreshtip".equalsIgnoreCase(action)) {
                sendMineMessageBroadcast();
            } else if ("login".equalsIgnoreCase(action)) {
                // The button is only assigned in initViews, so a broadcast that arrives before
                // that finds it null.
                if (loginButton == null) {
                    return;
                }
                loginButton.setText(R.string.exit_login);
            } else if ("logout".equalsIgnoreCase(action)) {
                if (loginButton == null) {
                    return;
                }
                loginButton.setText(R.string.login_right);
            }
        }
    };


    /**
     * Listener callback from MessageManager, added in onActivityCreated. Method ids 40028 and
     * 40031 both become the same broadcast and every other id is ignored; unlike
     * sendMineMessageBroadcast, no stored user id is required here.
     */
    @Override
    public void onValues(int methodID, int... values) {
        switch (methodID) {
            case 40028:
            case 40031:
                Intent intent = new Intent(MINE_MESSAGE_NUM_CHANGED);
                getActivity().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }



    /**
     * Has no effect; the only account-driven row on this screen is updated by
     * onAccountTypeChanged.
     */
    @Override
    public void onAccountReset() {

    }

    @Override
    public void onAccountTypeChanged(int i) {
        // The listener stays registered until onDestroy, so this can run while the fragment is
        // detached and mContext or the views are not usable.
        if (!isAdded()) {
            return;
        }
        // The view is looked up in initViews, which may not have run yet.
        if (userTypeManageView == null) {
            return;
        }
        // The same rule as in initViews: portrait support and a logged-in user.
        if (GDApplication.isSupportTechnicianPortrait() && PermissionChecker.isLoggedIn(mContext)){
            userTypeManageView.setVisibility(View.VISIBLE);
        }else {
            userTypeManageView.setVisibility(View.GONE);
        }
    }

    /**
     * Read from a boolean resource in onCreateFragmentView and used in onDestroy to decide whether
     * to unregister the layout-mode selectable.
     */
    private boolean multiLayout = false;
    /**
     * Runs on every onResume, so visibility follows the current preferences, files and login state
     * each time the screen is shown. Most rows are found through the activity, a few through
     * mContentView. Order matters: later visibility rules overwrite earlier ones for the same row.
     */
    private void initViews() {
        setTitle(R.string.tab_menu_setting);

        // Same landscape/portrait rule as onConfigurationChanged: landscape resets the layout
        // mode, portrait forces mode 0.
        if (CommonUtils.isLandscape(mContext)) {
            ShellControllerHolder.getInstance().resetLayoutMode();
        }else {
            ShellControllerHolder.getInstance().setLayoutMode(0);
        }
        // While BaseActivity.isRunning is set, the right title menu gets 0 instead of the home
        // button drawable, and onClick refuses every click.
        if (BaseActivity.isRunning) {
            resetTitleRightMenu(new int[] { 0 });
        } else {
            resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        }
        marqueeTitleView = (MarqueeScrollView) getActivity().findViewById(R.id.btn_car_icon_clear);
        if (GDApplication.isThrottle()){
            marqueeTitleView.setText(R.string.matco_software_customization);
        }
        generalView = getActivity().findViewById(R.id.ll_general);
        generalView.setOnClickListener(this);
        vciManagerView=getActivity().findViewById(R.id.ll_vci_manager);
        vciManagerView.setOnClickListener(this);
        appLogCollectView=getActivity().findViewById(R.id.ll_app_log_collect_manager);
        appLogCollectView.setOnClickListener(this);
        dpuLinkView = getActivity().findViewById(R.id.ll_dpu_link_manager);
        dpuLinkView.setOnClickListener(this);
        aitEquipmentView = getActivity().findViewById(R.id.ll_ait_equipment);
        aitEquipmentView.setOnClickListener(this);

        personalInfoView = getActivity().findViewById(R.id.ll_personal_info);
        personalInfoView.setOnClickListener(this);
        freeUpgradeView = getActivity().findViewById(R.id.ll_mine_free_upgrade_period);
        freeUpgradeView.setOnClickListener(this);
        mineDisplayView=getActivity().findViewById(R.id.ll_mine_display);
        mineDisplayView.setOnClickListener(this);
        // With the isNorleDor() flag the display row is hidden, and its click case cannot be
        // reached.
        if(GDApplication.isNorleDor()){
            mineDisplayView.setVisibility(View.GONE);
        }
        renaultSgwHistoryView=getActivity().findViewById(R.id.ll_renault_sgw_history);
        renaultSgwHistoryView.setOnClickListener(this);
        // The history row is shown only when the named component is enabled and is hidden
        // otherwise, so both states are set explicitly.
        if(AppUtils.isComponentEnabled(mContext, "DiagnosticOnlineComponent")){
            renaultSgwHistoryView.setVisibility(View.VISIBLE);
        }else{
            renaultSgwHistoryView.setVisibility(View.GONE);
        }
        wifiPrintView = getActivity().findViewById(R.id.ll_wifi_printset);
        wifiPrintView.setOnClickListener(this);
        sampleDsView=getActivity().findViewById(R.id.ll_sample_ds);
        sampleDsView.setOnClickListener(this);
        // The preference defaults to false, so the row stays hidden until the preference is set to
        // true.
        sampleDsView.setVisibility(PreferenceStore.getInstance(getActivity()).getBoolean("is_enable_sample_ds", false) ? View.VISIBLE : View.GONE);
        carIconClearView = getActivity().findViewById(R.id.ll_car_icon_clear);
        carIconClearView.setOnClickListener(this);
        diagnoseDataDebugView=getActivity().findViewById(R.id.ll_diagnose_data_debug);
        diagnoseDataDebugView.setOnClickListener(this);
        // Visible only while a log file with this name exists; since this runs on each resume,
        // creating the file shows the row on the next resume.
        diagnoseDataDebugView.setVisibility(CommonUtils.isLogFileExists("debug_diagnose_data") ? View.VISIBLE : View.GONE);
        // norleDorReloadView is looked up only inside this branch, so in other builds it stays
        // null, and setViewActivated depends on its null guard.
        if(GDApplication.isNorleDor()){
            ImageView imageNorleDorReload = (ImageView) getActivity().findViewById(R.id.image_norleDor_reload);
            norleDorReloadView=getActivity().findViewById(R.id.ll_norleDor_reload);
            norleDorReloadView.setOnClickListener(this);
            norleDorReloadView.setVisibility((View.VISIBLE));
            // The drawable is found by name at runtime; getIdentifier returns 0 when no such
            // resource exists, and the image then keeps its layout default.
            int norleDorImageId = mContext.getResources().getIdentifier("reload_reports", "drawable", mContext.getPackageName());
            if (norleDorImageId != 0) {
                imageNorleDorReload.setImageResource(norleDorImageId);
            }
        }
        x431FixMotorView = getActivity().findViewById(R.id.ll_x431_fix_motor);
        x431FixMotorView.setOnClickListener(this);
        if (GDApplication.isOpenMotorLibrary()){
            x431FixMotorView.setVisibility(View.VISIBLE);
        }else {
            x431FixMotorView.setVisibility(View.GONE);
        }
        backupRestoreView = getActivity().findViewById(R.id.ll_backup_restore);
        backupRestoreView.setOnClickListener(this);

        // Registers statusReceiver each time initViews runs, that is on every resume.
        IntentFilter filter = new IntentFilter("refreshtip");
        filter.addAction("login");
        filter.addAction("logout");
        getActivity().registerReceiver(statusReceiver, filter);

        modifyPasswordView = getActivity().findViewById(R.id.ll_modify_password);
        modifyPasswordView.setOnClickListener(this);
        aboutView = getActivity().findViewById(R.id.ll_about);
        aboutView.setOnClickListener(this);
        loginView = getActivity().findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);


        myOrderView = getActivity().findViewById(R.id.ll_my_order);
        myOrderView.setOnClickListener(this);
        cardStatusView = getActivity().findViewById(R.id.ll_card_status);
        cardStatusView.setOnClickListener(this);

        settingView = getActivity().findViewById(R.id.ll_setting);
        settingView.setOnClickListener(this);

        onlineServiceView = getActivity().findViewById(R.id.ll_online_service);
        onlineServiceView.setOnClickListener(this);

        // The row is only ever hidden here; when the preference is true its layout visibility is
        // left as it is.
        enableOnlineService = PreferenceStore.getInstance(getActivity()).getBoolean("enable_online_service", false);
        if (!enableOnlineService) {
            onlineServiceView.setVisibility(View.GONE);
        }

        // One availability check drives both the order row and the card status row.
        isOrderAndCardUseful = AppUtils.isOrderCardAvailable(getActivity());
        if (!isOrderAndCardUseful) {
            myOrderView.setVisibility(View.GONE);
            cardStatusView.setVisibility(View.GONE);
        }
        defaultPageView = getActivity().findViewById(R.id.ll_default_page);
        defaultPageView.setOnClickListener(this);
        printInfoView = getActivity().findViewById(R.id.ll_print_info);
        printInfoView.setOnClickListener(this);
        favoritesView= getActivity().findViewById(R.id.ll_favorites);
        favoritesView.setOnClickListener(this);
        clearCacheView = getActivity().findViewById(R.id.ll_clear_cache);
        clearCacheView.setOnClickListener(this);
        // May be null, which the check further down handles.
        loginButton = this.getActivity().findViewById(R.id.btn_login);
        loginView = getActivity().findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);

        // Looked up in the fragment's own view rather than through the activity like the rows
        // above; the preference defaults to false, so the row is hidden unless it is set.
        vehicleVoltageView = mContentView.findViewById(R.id.ll_vehicle_voltage);
        vehicleVoltageView.setVisibility(PreferenceStore.getInstance(mContext).getBoolean("enable_vehicle_voltage", false) ? View.VISIBLE : View.GONE);
        vehicleVoltageView.setOnClickListener(this);

        // Sets the login text from the state at resume time; the login and logout broadcasts keep
        // it current between resumes.
        if (loginButton != null) {
            boolean isLoggedIn = PermissionChecker.isLoggedIn(this.getActivity());
            if (isLoggedIn) {
                loginButton.setText(R.string.exit_login);
            } else {
                loginButton.setText(R.string.login_right);
            }
        }
        // Always hidden, although onClick still has a case for it.
        defaultPageView.setVisibility(View.GONE);
        // Under this build flag the car icon and backup rows are forced visible; otherwise they
        // keep their layout visibility.
        if (GDApplication.isMatco()){
            carIconClearView.setVisibility(View.VISIBLE);
            backupRestoreView.setVisibility(View.VISIBLE);
        }

        // The wallet row uses DeviceFeatures.isSupported, while the reward row below uses the
        // separate DeviceFeatures.isAvailable check.
        walletView = mContentView.findViewById(R.id.ll_cars_wallet);
        walletView.setVisibility(DeviceFeatures.isSupported(mContext) ? View.VISIBLE: View.GONE);
        walletView.setOnClickListener(this);

        perfectRewardView = mContentView.findViewById(R.id.ll_perfect_reward);
        perfectRewardView.setVisibility( DeviceFeatures.isAvailable(mContext) ? View.VISIBLE: View.GONE);
        perfectRewardView.setOnClickListener(this);

        userTypeManageView = mContentView.findViewById(R.id.ll_user_type_manage);
        if (GDApplication.isSupportTechnicianPortrait() && PermissionChecker.isLoggedIn(mContext)) {
            userTypeManageView.setVisibility(View.VISIBLE);
        }else {
            userTypeManageView.setVisibility(View.GONE);
        }
        userTypeManageView.setOnClickListener(this);

        // This runs after the earlier visibility rules, so in norleDor builds it overrides them, for
        // example the Matco rule for the car icon.
        if(GDApplication.isNorleDor()){
            aitEquipmentView.setVisibility(View.GONE);
            cardStatusView.setVisibility(View.GONE);
            carIconClearView.setVisibility(View.GONE);
        }
        // Shown only when the standard config entry read with this key is true.
        adasView = mContentView.findViewById(R.id.ll_adas_equiment);
        adasView.setOnClickListener(this);

        if (StdConfigUtil.readStdConfig(mContext,"OLATBEx")) {
            adasView.setVisibility(View.VISIBLE);
        } else {
            adasView.setVisibility(View.GONE);
        }
    }

    /**
     * A missing user_id reads as empty and suppresses the broadcast, so it is sent only when a
     * user id is stored.
     */
    private void sendMineMessageBroadcast() {

        if (!TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getString("user_id", ""))) {
            Intent intent = new Intent(MINE_MESSAGE_NUM_CHANGED);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Has no body, so the serial-number broadcast causes no change on this screen.
     */
    private void onSerialNoChanged() {
    }

    /**
     * Called from onActivityCreated and paired with unregisterLoginSerialReceiver in
     * onDestroyView; the receiver is registered on mContext, not the activity.
     */
    private void registerLoginSerialReceiver() {
        if (loginSerialReceiver == null) {
            loginSerialReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    onSerialNoChanged();
                }
            };
        }
        mContext.registerReceiver(loginSerialReceiver, new IntentFilter(
                "login_change_serialno"));
    }

    /**
     * Registers the listeners that live until onDestroy or onDestroyView; this runs before the
     * first onResume, so the rows are not yet looked up here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MessageManager.getInstance(getActivity()).addListener(this);

        // highlight the entry that matches the current layout mode
        ShellControllerHolder.getInstance().registerSelectable(new BaseSingleton.Selectable() {
            // Each mode activates at most one row and deactivates all the others; for example mode
            // 71 activates only renaultSgwHistoryView. Rows missing from this map, such as
            // favorites, wallet, card status and clear cache, are never activated by it.
            @Override
            public void onSelected(int newLayoutMode) {
                setViewActivated(generalView, newLayoutMode == 28);
                setViewActivated(dpuLinkView, newLayoutMode == 4);
                setViewActivated(aitEquipmentView, newLayoutMode == 40);
                setViewActivated(printInfoView, newLayoutMode == 17);
                setViewActivated(personalInfoView, newLayoutMode == 10);
                setViewActivated(freeUpgradeView, newLayoutMode == 35);
                setViewActivated(mineDisplayView, newLayoutMode == 42);
                setViewActivated(wifiPrintView, newLayoutMode == 18);

                setViewActivated(sampleDsView, newLayoutMode == 31);
                setViewActivated(carIconClearView, newLayoutMode == 14);
                setViewActivated(backupRestoreView, newLayoutMode == 32);
                setViewActivated(modifyPasswordView, newLayoutMode == 11);
                setViewActivated(aboutView, newLayoutMode == 20);
                setViewActivated(loginView, newLayoutMode == 12);

                setViewActivated(userTypeManageView, newLayoutMode == 51);
                setViewActivated(vciManagerView, newLayoutMode == 53);
                setViewActivated(appLogCollectView, newLayoutMode == 49);

                setViewActivated(x431FixMotorView, newLayoutMode == 67);

                setViewActivated(myOrderView, newLayoutMode == 8);

                setViewActivated(renaultSgwHistoryView,newLayoutMode == 71);

                setViewActivated(diagnoseDataDebugView,newLayoutMode == 73);

                setViewActivated(adasView, newLayoutMode == 74);
                setViewActivated(norleDorReloadView,newLayoutMode == 83);
            }

        }, SettingFragmentNew.class.getName());

        // Unregistered in onDestroyView, not onDestroy.
        registerLoginSerialReceiver();
        AccountManager.getInstance().addListener(this);

        vciHelper = new NetworkUtils.SerialSelection();
    }

    /**
     * Sets the activated state, which state-list backgrounds can show as a selected row.
     */
    public void setViewActivated(View view, boolean activated) {
        // Views that are never looked up, such as norleDorReloadView outside norleDor builds, stay
        // null, so this guard is needed.
        if(view!=null) {
            view.setActivated(activated);
        }
    }

    @Override
    public void onClick(View view) {
        // While BaseActivity.isRunning is set, any click only shows a toast and does nothing else.
        if (BaseActivity.isRunning) {
            NToast.shortToast(this.getActivity(),
                    R.string.downloadbin_exit_hit);
            return;
        }
        // The keyboard is hidden for the clicked view's window before the rapid-click check, so
        // even a dropped click hides it.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(
                            android.content.Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Drops clicks that NetworkUtils.isRapidClick reports as too close to the previous one,
        // with 300 as its threshold argument.
        if (NetworkUtils.isRapidClick(300)) {
            return;
        }
        // Most cases replace the content fragment, ask the host activity to refresh its layout and
        // record a labelled event with the app version. Cases that return instead of breaking
        // record nothing.
        switch (view.getId()) {
            case R.id.ll_general:
                replaceFragment(GeneralFragmentForMacto.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"常规设置");
                break;
            case R.id.ll_vci_manager:
                // Binds the DPU link and log collection rows to vciHelper before the VCI
                // management fragment opens.
                vciHelper.bindViews(dpuLinkView, appLogCollectView);
                replaceFragment(VCIManagementFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"我的接头");
                break;
            case R.id.ll_dpu_link_manager:
                replaceFragment(DPULinkManagerFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"诊断接头连接管理");
                break;
            case R.id.ll_personal_info:
                // The fragment opens and the event is recorded only when checkPermission passes;
                // otherwise the click does nothing here.
                if (PermissionChecker.checkPermission(mContext,1)){
                    replaceFragment(PersonInformationFragment.class.getName(),1);
                    refreshParentActivity();
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"个人信息");
                }
                break;
            case R.id.ll_mine_free_upgrade_period:
                replaceFragment(DiagsoftRewardFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"免费升级期限");
                break;
            case R.id.ll_ait_equipment:
                replaceFragment(AITEquipmentFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"Roxie设备管理");
                break;
            case R.id.ll_print_info:
                replaceFragment(PrintEditInfoFragment.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"打印信息设置");
                break;
            case R.id.ll_mine_display:
                // Unlike the neighbouring cases, this one does not call refreshParentActivity.
                replaceFragment(DisplayFragment.class.getName(),0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"Display");
                break;
            case R.id.ll_renault_sgw_history:
                replaceFragment(RenaultSGWHistoryFragment.class.getName(),1);
                refreshParentActivity();
                // Sets layout mode 71 directly, the value the selectable maps to this row; no
                // event is recorded.
                ShellControllerHolder.getInstance().setLayoutMode(71);
                return ;
            case R.id.ll_diagnose_data_debug:
                replaceFragment(DiagnoseDataForDebugFragment.class.getName(),1);
                refreshParentActivity();
                ShellControllerHolder.getInstance().setLayoutMode(73);
                return ;
            case R.id.ll_x431_fix_motor:
                // Without a motor serial the click does nothing.
                if(MotorActivation.hasMotorSerial(mContext)) {
                    replaceFragment(MotorActiveFragment.class.getName(),1);
                    refreshParentActivity();
                }
                return;
            case R.id.ll_wifi_printset:
                replaceFragment(WifiPrintSettingFragmentForMacto.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"无线打印机设置");
                break;
            case R.id.ll_favorites:
                replaceFragment(RepairInfoFragment.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"收藏");
                break;
            case R.id.ll_sample_ds:
                replaceFragment(ShowSampleDSFragment.class.getName(), 0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext), "样本数据流");
                break;
            case R.id.ll_clear_cache:
                // Confirming clears all caches and then either kills the process or restarts the
                // app, depending on isLauncherRequired. The event is recorded when the dialog is
                // shown, not when it is confirmed.
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        CacheCleaner.clearAll(mContext);
                        if (GDApplication.isLauncherRequired()) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            NetworkUtils.restartApp();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"清除缓存");
                break;
            case R.id.ll_car_icon_clear:
                // Runs immediately with no dialog, fragment change or event record.
                NetworkUtils.clearCarIcons(getActivity(),true);
                return;
            case R.id.ll_backup_restore:
                replaceFragment(BackupRestoreFragment.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"数据备份");
                break;
            case R.id.ll_modify_password:
                if (PermissionChecker.checkPermission(mContext,1)){
                    replaceFragment(ModifyPasswordFragment.class.getName(),1);
                    refreshParentActivity();
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"修改密码");
                }
                break;
            case R.id.ll_about:
                replaceFragment(AboutFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"关于");
                break;
            case R.id.ll_login:
                // Opens the login screen in either login state; the button text is driven by the
                // login and logout broadcasts.
                PermissionChecker.openLogin(getActivity());
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"登录");
                break;
            case R.id.ll_default_page:
                replaceFragment(DefaultPageFragment.class.getName(),0);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"默认页面");
                break;
            case R.id.ll_my_order:
                // The serial number falls back through serialNo, then carSerialNo, then
                // heavydutySerialNo. For example, if serialNo is empty and carSerialNo is "A1",
                // the bundle carries "A1" and heavydutySerialNo is never read.
                Bundle bundle = new Bundle();
                String serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
                    if (TextUtils.isEmpty(serialNo)) {
                        serialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo");
                    }
                }
                bundle.putString("serialNo", serialNo);
                replaceFragment(MyOrderFragment.class.getName(),bundle,1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"我的订单");
                break;
            case R.id.ll_card_status:
                replaceFragment(CardStatusFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"点卡查询");
                break;
            case R.id.ll_setting:
                // Opens SettingActivity with the intent that SwipeBackActivity builds for the
                // current activity.
                AppUtils.openActivity(getActivity(), SettingActivity.class, SwipeBackActivity.buildLastActivityIntent(getActivity()));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"设置");
                break;
            case R.id.ll_online_service:
                OnlineServiceActivity.startOnlineService(getActivity());
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"在线客服");
                break;
            case R.id.ll_cars_wallet:
                if (PermissionChecker.checkPermission(mContext,1)){
                    replaceFragment(WalletFragment.class.getName(),1);
                    refreshParentActivity();
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"元积分");
                }
                break;
            case R.id.ll_perfect_reward:
                if (PermissionChecker.checkPermission(mContext,1)){
                    replaceFragment(WalletRewardFragment.class.getName(),1);
                    refreshParentActivity();
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"完善报告有奖");
                }
                break;
            case R.id.ll_user_type_manage:
                replaceFragment(UserTypeManagerFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"设备账号管理");
                break;
            case R.id.ll_app_log_collect_manager:
                replaceFragment(AppLogCollectManagerFragment.class.getName(),1);
                refreshParentActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"应用日志收集管理");
                break;
            case R.id.ll_vehicle_voltage:
                // Starts a separate activity instead of replacing the fragment, so
                // refreshParentActivity is not called.
                startActivity(new Intent(mContext, VehicleVoltageActivity.class));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"车辆电压");
                break;
            case R.id.ll_norleDor_reload:
                replaceFragment(ReuploadNorleDorReportFragment.class.getName(),1);
                refreshParentActivity();
                // Sets layout mode 83, the value the selectable maps to the reload row; no event
                // is recorded.
                ShellControllerHolder.getInstance().setLayoutMode(83);
                break;
            case R.id.ll_adas_equiment:
                if (PermissionChecker.checkPermission(mContext,1)){
                    replaceFragment(AdasProductSelectFragment.class.getName(),1);
                    refreshParentActivity();
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getAppVersion(mContext),"软件状态");
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the title is reset unless DualPaneActivity.suppressAutoLayout is set.
        if(CommonUtils.isLandscape(mContext) && !DualPaneActivity.suppressAutoLayout){//横屏双页面
            setTitle(R.string.tab_menu_setting);
        }
        if (CommonUtils.isLandscape(mContext)){
            ShellControllerHolder.getInstance().resetLayoutMode();
        }else {
            ShellControllerHolder.getInstance().setLayoutMode(0);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The multi-layout flag is read before inflation and kept for onDestroy.
        multiLayout = getResources().getBoolean(R.bool.is_multi_layout);
        return inflater.inflate(R.layout.fragment_setting_new, container, false);
    }

    /**
     * Removes the receiver registered in initViews and the message and account listeners. The
     * selectable is unregistered only when multiLayout is true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(statusReceiver);
        MessageManager.getInstance(getActivity()).removeListener(this);
        if(multiLayout){
            ShellControllerHolder.getInstance().unregisterSelectable(SettingFragmentNew.class.getName());
        }
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the serial receiver before the view is torn down, matching its registration
        // in onActivityCreated.
        unregisterLoginSerialReceiver();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A screenshot is saved under the name "MineFragment" on every pause.
        BitmapUtils.saveActivityScreenshot(getActivity(),"MineFragment");
    }

    /**
     * stateSaved is cleared before initViews so that replaceFragment may pop the back stack again
     * after the fragment returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        initViews();
    }

    /**
     * True from onSaveInstanceState until the next onResume; FragmentManager throws
     * IllegalStateException when the back stack is popped after state has been saved.
     */
    private boolean stateSaved;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    /**
     * Casts the host to SettingActivityForMacto, so any other host activity causes a
     * ClassCastException on the first row click that calls this.
     */
    private void refreshParentActivity(){
        SettingActivityForMacto lastActivity = (SettingActivityForMacto) getActivity();
        lastActivity.refreshLayoutState();
    }

    /**
     * Sets the field to null after unregistering, so a second call does nothing instead of
     * unregistering twice.
     */
    private void unregisterLoginSerialReceiver() {
        if (loginSerialReceiver != null) {
            mContext.unregisterReceiver(loginSerialReceiver);
            loginSerialReceiver = null;
        }
    }
    private View adasView;
    /**
     * Cached from the preference in initViews on each resume.
     */
    private boolean enableOnlineService = false;
    /**
     * Cached from AppUtils.isOrderCardAvailable in initViews on each resume.
     */
    private boolean isOrderAndCardUseful = false;
    /**
     * 诊断数据调试
     */
    private View diagnoseDataDebugView;

    /**
     * Passes an empty Bundle, so target fragments always receive a non-null argument bundle from
     * this path.
     */
    @Override
    public void replaceFragment(String tag, int visibilityMode) {
        this.replaceFragment(tag,new Bundle(),visibilityMode);
    }

    /**
     * When the back stack has entries and state is not saved, the pop with a null name and
     * POP_BACK_STACK_INCLUSIVE removes every entry, so the new fragment replaces the previous one
     * instead of stacking on it. For example, opening About and then General leaves only General's
     * entry. The superclass call receives false, not visibilityMode.
     */
    @Override
    public void replaceFragment(String tag, Bundle data, int visibilityMode) {
        if (getFragmentManager().getBackStackEntryCount() > 0 && !stateSaved) {
            getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.replaceFragment(tag, data, false);
    }
}
