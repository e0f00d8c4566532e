/*
 * Android settings screen that builds a menu of rows, wires their clicks and opens each sub-screen
 * by clearing the back stack and replacing the current fragment. onActivityCreated sets the title
 * and registers a tab listener under this class's name that marks the row for the selected tab as
 * activated. Each onResume registers the broadcast receiver and re-runs initViews, which looks up
 * the rows again and restores visibility, switch and login-label state. onDestroy unregisters the
 * receiver and removes the tab listener. Login, logout and print-setting broadcasts update the
 * login label or open the wireless print screen.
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
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.ConnectorActivateFragment;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.config.BaseSingleton;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.util5.CacheCleaner;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.MessageDialog;
import app.adas.shell.ShellControllerHolder;

/**
 * 设置
 */
public class SettingFragmentHttm extends BaseFragment implements View.OnClickListener {

    /**
     * Rows are looked up either in this fragment's own content view or in the host activity's
     * whole view tree; the tab listener reads them to set the activated state.
     */
    public View connectorView;
    public View reportView;
    public View clearCacheView;
    public View firmwareFixView;
    public View cariconClearView;
    public View activateConnectorView;
    public View aboutView;
    public View printInfoView, wifiPrintSetView;
    public View loginView;
    public View modifyPasswordView;
    public TextView loginButton;
    public Switch autoUpdateSwitch;
    /**
     * Fetched on the first click and reused after that.
     */
    public InputMethodManager inputMethodManager;
    public View autoUpdateView;
    public View myOrderView;

    /**
     * The int argument is ignored. If the back stack has entries, every entry is popped first,
     * then the new screen is added with an empty Bundle and false passed to the base method.
     */
    @Override
    public void replaceFragment(String className, int arg) {
        // 弹出所正在使用的界面,类似back键的作用
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops all entries. With 3 entries the stack
            // drops to 0 before the new screen is added.
            getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // 替换新界面
        super.replaceFragment(className, new Bundle(), false);
    }

    /**
     * Same back-stack clearing as the two-argument overload, but the caller's Bundle is passed
     * through. The int argument is ignored here as well.
     */
    @Override
    public void replaceFragment(String className, Bundle args, int arg) {
        // 弹出所正在使用的界面,类似back键的作用
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // 替换新界面
        super.replaceFragment(className, args, false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.setting_fragment_httm, container, false);
    }

    /**
     * Runs on every onResume, so each row is looked up again and its visibility and state are
     * recomputed each time the screen returns. The layout mode is applied first, based on the
     * current orientation.
     */
    public final void initViews() {
        if (CommonUtils.isLandscape(mContext)) {
            ShellControllerHolder.getInstance().applyLandscapeLayout();
        } else {
            ShellControllerHolder.getInstance().applyPortraitLayout(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Looked up in the activity's view tree rather than mContentView, so this row may sit
        // outside this fragment's own layout.
        connectorView = getActivity().findViewById(R.id.ll_connector);
        connectorView.setOnClickListener(this);

        reportView = mContentView.findViewById(R.id.ll_report);
        reportView.setOnClickListener(this);
        // Both branches are set because this method re-runs on each resume and the flag may have
        // changed.
        if (GDApplication.isReportHidden()) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }

        clearCacheView = mContentView.findViewById(R.id.ll_clear_cache);
        clearCacheView.setOnClickListener(this);
        firmwareFixView = getActivity().findViewById(R.id.ll_firmware_fix);
        firmwareFixView.setOnClickListener(this);
        // Only ever hidden here; no branch makes the row visible again.
        if (GDApplication.isFirmwareFixHidden()) {
            firmwareFixView.setVisibility(View.GONE);
        }
        myOrderView = getActivity().findViewById(R.id.ll_my_order);
        myOrderView.setVisibility(AppUtils.isMyOrderEnabled(mContext) ? View.VISIBLE : View.GONE);
        myOrderView.setOnClickListener(this);
        cariconClearView = getActivity().findViewById(R.id.ll_caricon_clear);
        cariconClearView.setOnClickListener(this);
        activateConnectorView = getActivity().findViewById(R.id.ll_activate_connector);
        activateConnectorView.setOnClickListener(this);
        autoUpdateView = mContentView.findViewById(R.id.ll_auto_update);
        autoUpdateSwitch = (Switch) mContentView.findViewById(R.id.switch_auto_update);
        // Stored as a string with default "1", so a missing key means enabled. Any value other
        // than "0" counts as on, e.g. "" or "yes" leave the switch checked.
        String autoUpdate = PreferenceStore.getInstance(mContext).getString("switch_auto_update", "1");
        autoUpdateSwitch.setChecked(!autoUpdate.equals("0") ? true : false);
        // The listener is attached after setChecked, so restoring the stored value on the first
        // pass does not trigger a write.
        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "1" or "0", the same encoding the read above expects.
                PreferenceStore.getInstance(mContext).putString("switch_auto_update", isChecked ? "1" : "0");
            }
        });

        aboutView = mContentView.findViewById(R.id.ll_about);
        aboutView.setOnClickListener(this);
        modifyPasswordView = getActivity().findViewById(R.id.ll_modify_password);
        modifyPasswordView.setOnClickListener(this);
        loginButton = (TextView) mContentView.findViewById(R.id.btn_login);
        // Set from the current login state on each resume. Changes between resumes arrive through
        // the login and logout broadcasts.
        loginButton.setText(PermissionChecker.isLoggedIn(getActivity()) ? R.string.exit_login : R.string.login_right);
        loginView = mContentView.findViewById(R.id.ll_login);
        loginView.setOnClickListener(this);
        printInfoView = mContentView.findViewById(R.id.ll_printinfo);
        printInfoView.setOnClickListener(this);
        wifiPrintSetView = mContentView.findViewById(R.id.ll_wifi_printset);
        wifiPrintSetView.setOnClickListener(this);

        // One flag controls both print rows together.
        if (AppUtils.isPrintSettingHidden(mContext)) {
            printInfoView.setVisibility(View.GONE);
            wifiPrintSetView.setVisibility(View.GONE);
        } else {
            printInfoView.setVisibility(View.VISIBLE);
            wifiPrintSetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for three custom action strings on the host activity's context. The matching
     * unregister happens only in onDestroy.
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("logout");
        filter.addAction("replace_printSetFragmet");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Handles the three actions registered in registerReceiver.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matching ignores case. A null action matches no branch, so the broadcast is ignored.
            if ("replace_printSetFragmet".equalsIgnoreCase(action)) {
                // 1. 先关闭当前首页导航界面，2.进入打印设置界面
                replaceFragment(WifiPrintSettingFragment.class.getName(), 1);
            } else if ("login".equalsIgnoreCase(action)) {
                // loginButton stays null until initViews has run once, so a broadcast arriving
                // before that is dropped.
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
     * The host activity must be a MineActivity; the cast throws ClassCastException otherwise.
     */
    public void notifyMineActivity() {
        ((MineActivity) getActivity()).refreshLayoutState();
    }

    @Override
    public void onClick(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The soft keyboard is hidden on every click, including clicks that the fast-click guard
        // below drops.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // 防止快速点击
        if (NetworkUtils.isFastClick(500L)) {
            // A click within the 500 ms window returns before the switch, so nothing is opened and
            // no record is saved.
            return;
        }
        // Most branches open a screen, tell MineActivity to refresh its layout, then save a usage
        // record with a Chinese label. An id with no case does nothing.
        switch (view.getId()) {
            case R.id.ll_connector:// 我的接头
                replaceFragment(SerialNumberFragment.class.getName(), 1);
                notifyMineActivity();
                ObservableDataHelper.getInstance().saveRecord(
                        AppUtils.getRecordTag(mContext), "我的接头");
                break;
            case R.id.ll_report:// 我的报告
                replaceFragment(ReportPagersFragment.class.getName(), 1);
                notifyMineActivity();
                ObservableDataHelper.getInstance().saveRecord(
                        AppUtils.getRecordTag(mContext), "我的报告");
                break;
            case R.id.ll_clear_cache:// 清除缓存
                new DialogHelper() {

                    @Override
                    public void onConfirm() {
                        // The cache is cleared only when the user confirms. Cancel does nothing.
                        CacheCleaner.clearAll(mContext);
                        NetworkUtils.afterCacheCleared();
                    }

                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
                // Recorded as soon as the dialog is shown, whatever the user later chooses.
                ObservableDataHelper.getInstance().saveRecord(
                        AppUtils.getRecordTag(mContext), "清除缓存");
                break;
            case R.id.ll_firmware_fix:// 固件修复
                replaceFragment(FirmwareFixFragment.class.getName(), 1);
                notifyMineActivity();
                ObservableDataHelper.getInstance().saveRecord(
                        AppUtils.getRecordTag(mContext), "固件修复");
                break;
            case R.id.ll_my_order:// 我的订单
                Bundle myOrderData = new Bundle();
                // Fallback order is serialNo, then carSerialNo, then heavydutySerialNo, and the
                // first non-empty one wins. With serialNo "" and carSerialNo "A1", "A1" is used
                // and heavydutySerialNo is not read.
                String serialnoStr = PreferenceStore.getInstance(getActivity()).getString("serialNo");
                if (TextUtils.isEmpty(serialnoStr)) {
                    serialnoStr = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
                    if (TextUtils.isEmpty(serialnoStr)) {
                        serialnoStr = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo");
                    }
                }
                // If this check fails, nothing opens, but the record below is still saved.
                if (PermissionChecker.check(mContext, 1)) {
                    if (TextUtils.isEmpty(serialnoStr)) {
                        // With no serial found, the dialog's first button opens connector
                        // activation with the bundle, which is still empty at that point.
                        new MessageDialog(mContext) {
                            @Override
                            public void handleButton1Click(View view, int flag) {
                                replaceFragment(ConnectorActivateFragment.class.getName(), myOrderData, 1);
                                notifyMineActivity();
                                // Navigation happens first, then the base button handler runs.
                                super.handleButton1Click(view, flag);
                            }
                        }.showTitleAndMessage(com.zenmeno.core.R.string.personal_center, R.string.txt_no_connector);
                    } else {
                        // The serial is passed to the order screen under the key "serialNo".
                        myOrderData.putString("serialNo", serialnoStr);
                        replaceFragment(MyOrderFragment.class.getName(), myOrderData, 1);
                        notifyMineActivity();
                    }
                }
                // Saved whether or not the permission check passed.
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "我的订单");
                break;
            case R.id.ll_caricon_clear:// 车标清空
                // This row opens no screen and saves no usage record.
                NetworkUtils.clearCarIcons(getActivity(), false);
                break;
            case R.id.ll_activate_connector:// 接头激活
                if (PermissionChecker.check(mContext, 1)) {
                    // Goes through deleteAndAddFragment with null args instead of the
                    // back-stack-clearing replaceFragment override.
                    deleteAndAddFragment(ConnectorActivateFragment.class.getName(), null);
                    notifyMineActivity();
                    ObservableDataHelper.getInstance().saveRecord(
                            AppUtils.getRecordTag(mContext), "接头激活");
                }
                break;
            case R.id.ll_modify_password:// 密码修改
                if (PermissionChecker.check(mContext, 1)) {
                    replaceFragment(ModifyPasswordFragment.class.getName(), 1);
                    notifyMineActivity();
                    ObservableDataHelper.getInstance().saveRecord(
                            AppUtils.getRecordTag(mContext), "修改密码");
                }
                break;
            case R.id.ll_about:// 关于
                // When the flag is true, the || short-circuits and the permission check is
                // skipped.
                if (AppUtils.isAboutAlwaysAllowed(mContext)
                        || PermissionChecker.check(mContext, 1)) {
                    replaceFragment(AboutFragment.class.getName(), 1);
                    notifyMineActivity();
                    ObservableDataHelper.getInstance().saveRecord(
                            AppUtils.getRecordTag(mContext), "关于");
                }
                break;
            case R.id.ll_login:// 登录
                // The label is not changed here. It updates only through the login and logout
                // broadcasts or the next initViews.
                PermissionChecker.toggleLogin(getActivity());
                ObservableDataHelper.getInstance().saveRecord(
                        AppUtils.getRecordTag(mContext), "登录");
                break;
            case R.id.ll_printinfo:// 打印机信息设置
                replaceFragment(PrintEditInfoFragment.class.getName(), 1);
                notifyMineActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "打印信息设置");
                break;
            case R.id.ll_wifi_printset:// 无线打印机 设置项
                replaceFragment(WifiPrintSettingFragment.class.getName(), 1);
                notifyMineActivity();
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordTag(mContext), "无线打印机设置");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // In portrait the title is left as it is. Only landscape sets it again.
        super.onConfigurationChanged(config);
        // 判断屏幕当前状态，决定标题的显示内容
        if (CommonUtils.isLandscape(mContext)) {
            ShellControllerHolder.getInstance().applyLandscapeLayout();
            setTitle(R.string.httm_settings);
        } else {
            ShellControllerHolder.getInstance().applyPortraitLayout(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before initViews, so a broadcast handled in between still
        // finds loginButton null on the very first resume.
        registerReceiver();
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in registerReceiver.
        getActivity().unregisterReceiver(receiver);
        // Uses the same class-name key passed to addSelectListener in onActivityCreated.
        ShellControllerHolder.getInstance().removeSelectListener(SettingFragmentHttm.class.getName());
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.httm_settings);
        // The right-hand title menu gets a single home button.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // 根据高亮控件变色
        ShellControllerHolder.getInstance().addSelectListener(new BaseSingleton.Selectable() {
            @Override
            public void onSelected(int tab) {
                // A tab number activates exactly one row and deactivates the rest. For example,
                // tab 8 activates only the my-order row. Rows without a tab number, such as clear
                // cache, modify password, login and auto update, are never touched. Fields may
                // still be null if this fires before the first initViews, which is why every call
                // goes through setViewActivated.
                setViewActivated(connectorView, tab == 2);
                setViewActivated(reportView, tab == 1);
                setViewActivated(firmwareFixView, tab == 6);
                setViewActivated(myOrderView, tab == 8);
                setViewActivated(cariconClearView, tab == 14);
                setViewActivated(activateConnectorView, tab == 5);
                setViewActivated(aboutView, tab == 20);
                setViewActivated(printInfoView, tab == 17);
                setViewActivated(wifiPrintSetView, tab == 18);
            }
        }, SettingFragmentHttm.class.getName());
    }

    /**
     * A null view is skipped, so this is safe to call before the rows have been looked up.
     */
    public void setViewActivated(View v, boolean isActivate) {
        if (v != null) {
            v.setActivated(isActivate);
        }
    }
}
