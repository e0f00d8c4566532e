/*
 * Builds a settings menu whose entry views each open a settings page, run an action or launch a
 * tool when clicked, then save the entry's label through ObservableDataHelper. Highlighting is
 * driven by ShellControllerHolder: the listener registered in onActivityCreated maps a selection
 * index to the entry that should be activated, and onDestroy removes that listener by the same
 * class-name key. onResume looks up the entry views again, attaches this fragment as their click
 * listener and registers printSetReceiver, which onPause unregisters. Page changes go through the
 * replaceFragment overrides, which clear the whole back stack before each replacement.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearFragment;
import com.renvenix.x431pro.activity.mine.AppLogCollectManagerFragment;
import com.renvenix.x431pro.activity.mine.ConnectorActivateFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

import app.util2.CommonUtils;
import app.config.BaseSingleton;
import app.config.PermissionChecker;
import app.core.diag.feature.about.AboutManager;
import app.tools.launcher.ToolRegistry;
import app.adas.shell.ShellControllerHolder;
import app.diagnose.ObservableDataHelper;
import app.ui.dialog2.DialogHelper;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.NetworkUtils;

/**
 * 设置Fragment
 */
public class SettingFragmentForMRMOGO extends BaseFragment implements View.OnClickListener {

    /**
     * "我的接头"入口布局
     */
    public View connectorView;

    /**
     * "诊断接头连接管理"入口
     */
    public View dpuLinkManagerView;

    /**
     * 应用日志收集管理入口布局
     */
    public View appLogCollectView;

    /**
     * This and the entry views below are assigned only in bindClickListeners, so they stay null
     * until the first onResume.
     */
    public View clearCacheView;

    public View firmwareFixView;

    public View flowInfoView;
    public View albumView;

    /**
     * Activated for selection index 14, which a click on it also sets.
     */
    public View cariconClearView;

    public View activateConnectorView;

    /**
     * Activated for selection index 20, which a click on it also sets.
     */
    public View aboutView;

    // 打印编辑信息设置,无线打印设置
    public View printInfoView;

    public View wifiPrintSetView;

    /**
     * Fetched on the first click and reused for later clicks.
     */
    public InputMethodManager inputMethodManager;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.setting_fragment_mr_mogo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.action_settings);
        // Each index activates at most one entry and deactivates the rest; for example, 20 lights
        // only aboutView, and 0 (set in portrait) matches none, so all entries are deactivated.
        // The listener can fire before bindClickListeners has found the views, which is why
        // setViewActivated skips nulls. The class name is the key that onDestroy uses to remove
        // the listener.
        ShellControllerHolder.getInstance().addListener(
                new BaseSingleton.Selectable() {
                    @Override
                    public void onSelected(int index) {
                        setViewActivated(connectorView, index == 2);
                        setViewActivated(dpuLinkManagerView, index == 4);
                        setViewActivated(firmwareFixView, index == 6);
                        setViewActivated(flowInfoView, index == 54);
                        setViewActivated(albumView, index == 55);
                        setViewActivated(cariconClearView, index == 14);
                        setViewActivated(activateConnectorView, index == 5);
                        setViewActivated(aboutView, index == 20);
                        setViewActivated(printInfoView, index == 17);
                        setViewActivated(wifiPrintSetView, index == 18);
                        setViewActivated(appLogCollectView, index == 49);
                    }
                },
                SettingFragmentForMRMOGO.class.getName()
        );
    }


    @Override
    public void onResume() {
        super.onResume();
        // The receiver and click listeners are set up on every resume. The receiver is
        // unregistered again in onPause.
        registerPrintReceiver();
        bindClickListeners();

    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume, before the base class pauses.
        getActivity().unregisterReceiver(printSetReceiver);
        super.onPause();
    }

    public final void bindClickListeners() {
        // Landscape brings back the earlier highlight; portrait sets index 0, which activates no
        // entry.
        if (CommonUtils.isLandscape(mContext)) {
            ShellControllerHolder.getInstance().restoreSelection();
        } else {
            ShellControllerHolder.getInstance().setSelectedIndex(0);
        }

        // Some entries are searched in the whole activity window, others only inside this
        // fragment's content view.
        connectorView = getActivity().findViewById(R.id.ll_connector);
        connectorView.setOnClickListener(this);

        appLogCollectView = getActivity().findViewById(R.id.ll_app_log_collect_manager);
        appLogCollectView.setOnClickListener(this);

        clearCacheView = mContentView.findViewById(R.id.ll_clear_cache);
        clearCacheView.setOnClickListener(this);

        firmwareFixView = getActivity().findViewById(R.id.ll_firmware_fix);
        firmwareFixView.setOnClickListener(this);

        cariconClearView = getActivity().findViewById(R.id.ll_caricon_clear);
        cariconClearView.setOnClickListener(this);

        activateConnectorView = getActivity().findViewById(R.id.ll_activate_connector);
        activateConnectorView.setOnClickListener(this);

        aboutView = mContentView.findViewById(R.id.ll_about);
        aboutView.setOnClickListener(this);

        printInfoView = mContentView.findViewById(R.id.ll_printinfo);
        printInfoView.setOnClickListener(this);

        wifiPrintSetView = mContentView.findViewById(R.id.ll_wifi_printset);
        wifiPrintSetView.setOnClickListener(this);

        dpuLinkManagerView = mContentView.findViewById(R.id.ll_dpu_link_manager);
        dpuLinkManagerView.setOnClickListener(this);

        flowInfoView = mContentView.findViewById(R.id.ll_flow_information);
        flowInfoView.setOnClickListener(this);

        albumView = mContentView.findViewById(R.id.ll_album);
        albumView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The manager is looked up lazily, once per fragment instance.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        }

        // The keyboard is hidden before the speed check, so it closes even when the click itself
        // is dropped.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // A click that NetworkUtils reports as too fast, with 500 as the interval, returns before
        // any action or record.
        if (NetworkUtils.isClickTooFast(500L)) {
            return;
        }
        // The label is saved after the switch; cases that return early save nothing.
        String recordText = "";
        switch (v.getId()) {
            case R.id.ll_connector:
                replaceFragment(SerialNumberFragment.class.getName(), Activity.RESULT_FIRST_USER);
                collapseMineActivity();

                recordText = "我的接头";
                break;
            case R.id.ll_clear_cache:
                // The cache is cleared only on confirm, but the label is recorded as soon as the
                // dialog is shown, whatever the user chooses.
                new DialogHelper() {

                    @Override
                    public void onConfirm() {
                        CacheCleaner.clearAll(mContext);
                        NetworkUtils.resetCache();
                    }

                    @Override
                    public void onCancel() {

                    }

                }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip,
                        true);

                recordText = "清除缓存";
                break;
            case R.id.ll_firmware_fix:
                replaceFragment(FirmwareFixFragment.class.getName(), Activity.RESULT_FIRST_USER);

                collapseMineActivity();

                recordText = "固件修复";
                break;

            case R.id.ll_caricon_clear:
                // The selection index is set before the page changes, so the listener highlights
                // this entry.
                ShellControllerHolder.getInstance().setSelectedIndex(14);
                replaceFragment(DiagnosticSoftwareClearFragment.class.getName(), Activity.RESULT_FIRST_USER);
                collapseMineActivity();

                recordText = "诊断软件清理";
                break;

            case R.id.ll_activate_connector:
                // Without permission 1 the method returns, so nothing is opened or recorded.
                if (PermissionChecker.hasPermission(mContext, 1)) {
                    deleteAndAddFragment(ConnectorActivateFragment.class.getName(), null);
                    collapseMineActivity();
                } else {
                    return;
                }

                recordText = "接头激活";
                break;

            case R.id.ll_about:
                ShellControllerHolder.getInstance().setSelectedIndex(20);
                // About opens through AboutManager without replacing the fragment or collapsing
                // MineActivity.
                AboutManager.getInstance(mContext).showAbout(mContext);
                recordText = "关于";
                break;

            case R.id.ll_printinfo:
                replaceFragment(PrintEditInfoFragment.class.getName(), Activity.RESULT_FIRST_USER);
                collapseMineActivity();

                recordText = "打印信息设置";
                break;
            case R.id.ll_wifi_printset:
                replaceFragment(WifiPrintSettingFragment.class.getName(),
                        Activity.RESULT_FIRST_USER);

                collapseMineActivity();

                recordText = "无线打印机设置";
                break;
            case R.id.ll_app_log_collect_manager:
                replaceFragment(AppLogCollectManagerFragment.class.getName(), Activity.RESULT_FIRST_USER);
                collapseMineActivity();
                recordText = "应用日志收集管理";
                break;
            case R.id.ll_dpu_link_manager:
                replaceFragment(DPULinkManagerFragment.class.getName(), Activity.RESULT_FIRST_USER);
                collapseMineActivity();

                recordText = "诊断接头连接管理";
                break;
            case R.id.ll_flow_information:
                ShellControllerHolder.getInstance().setSelectedIndex(54);
                // The user's card number is appended as a query parameter to the flow page
                // address, and NormalWebFragment receives the address through createArguments.
                replaceFragment(
                        NormalWebFragment.class.getName(),
                        NormalWebFragment.createArguments(NetworkUtils.UrlBuilder.build("http://flow.example/dmp-clwk-h5-web?channel=x431_mr&cardno=" + AppUtils.getCardNo(mContext)), null, false),
                        Activity.RESULT_FIRST_USER);

                collapseMineActivity();

                recordText = "流量信息";
                break;
            case R.id.ll_album:
                ShellControllerHolder.getInstance().setSelectedIndex(55);
                // The album opens tool 16 from ToolRegistry instead of a fragment, and
                // MineActivity is not collapsed.
                ToolRegistry.getInstance().launchTool(mContext, 16);

                recordText = "相册";
                break;
            // Unknown view ids return without saving a record.
            default:
                return;
        }

        ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId(mContext), recordText);
    }

    /**
     * Casts the host to MineActivity, so this fragment must be hosted there or the cast throws
     * ClassCastException.
     */
    public void collapseMineActivity() {
        ((MineActivity) getActivity()).refreshLayoutState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is changed only in landscape; portrait keeps the title set in
        // onActivityCreated.
        if (CommonUtils.isLandscape(mContext)) {
            ShellControllerHolder.getInstance().restoreSelection();
            setTitle(R.string.httm_settings);
        } else {
            ShellControllerHolder.getInstance().setSelectedIndex(0);
        }
    }

    /**
     * Null views are skipped because the selection listener may fire before bindClickListeners has
     * assigned them.
     */
    public void setViewActivated(View view, boolean activated) {
        if (view != null) {
            view.setActivated(activated);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Uses the same key as the registration in onActivityCreated.
        ShellControllerHolder.getInstance()
                .removeListener(SettingFragmentForMRMOGO.class.getName());
        super.onDestroy();
    }

    /**
     * Registered only between onResume and onPause, so the broadcast switches pages only while
     * this fragment is resumed.
     */
    public BroadcastReceiver printSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contex, Intent intent) {
            // The action is compared without regard to case.
            if ("replace_printSetFragmet".equalsIgnoreCase(intent.getAction())) {
                replaceFragment(WifiPrintSettingFragment.class.getName(),
                        Activity.RESULT_FIRST_USER);

            }
        }
    };

    /**
     * 注册切换到无线打印设置页面的广播
     */
    public final void registerPrintReceiver() {
        IntentFilter printSetFilter = new IntentFilter();
        printSetFilter.addAction("replace_printSetFragmet");
        // The receiver is registered with the host activity, which is also where onPause
        // unregisters it.
        getActivity().registerReceiver(printSetReceiver, printSetFilter);
    }

    @Override
    public void replaceFragment(String fragmentName, int stackIndex) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry at
        // once, so the new page does not stack on earlier ones.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getFragmentManager().popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // stackIndex is not passed on; the base overload gets an empty Bundle and false.
        super.replaceFragment(fragmentName, new Bundle(), false);
    }

    @Override
    public void replaceFragment(String fragmentName, Bundle bundle, int stackIndex) {
        // Same back-stack clearing as the other overload, but the caller's bundle is forwarded.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getFragmentManager().popBackStackImmediate(
                    null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.replaceFragment(fragmentName, bundle, false);
    }
}
