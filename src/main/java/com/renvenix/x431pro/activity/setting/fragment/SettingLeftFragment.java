/*
 * Builds the settings side menu and sends each tapped entry to its screen. getListItems creates a
 * SettingMenuProvider on first use, but only in the special edition, and createAdapter passes
 * those items to a MultiLeftViewAdapter. onItemSelected first lets the base class handle the
 * selection, then switches on the item id. Most ids replace the detail pane with a fragment named
 * by class; a few start an activity, the login flow, a network check or a confirmation dialog.
 * Most entries also record a label for the current user through ObservableDataHelper.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.info.RepairInfoFragment;
import com.renvenix.x431pro.activity.mine.AITEquipmentFragment;
import com.renvenix.x431pro.activity.mine.AppLogCollectManagerFragment;
import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.DiagnoseDataForDebugFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.MutiLeftBaseFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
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
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.core.util.PreferenceStore;
import app.home.SwipeBackActivity;
import app.diag.adapter.MultiLeftViewAdapter;
import app.diag.adapter.SelectableRecyclerAdapter;
import ui.item.MultiItemViewBean;
import app.ui.menu.MenuItemProvider;
import app.ui.menu.SettingMenuProvider;
import app.adas.shell.ShellControllerHolder;
import app.config.PermissionChecker;
import app.diagnose.ObservableDataHelper;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.NetworkUtils;
import app.ui.dialog2.DialogHelper;

import java.util.List;

public class SettingLeftFragment extends MutiLeftBaseFragment {

    /**
     * Supplies the menu entries. It stays null unless it is set from outside or created in
     * getListItems for the special edition, and while it is null the menu gets no item list.
     */
    public MenuItemProvider itemProvider;

    @Override
    public void onItemSelected(MultiItemViewBean item) {
        // The base class handles the selection before the id switch runs, so it sees every tap,
        // including ids that match no case below.
        super.onItemSelected(item);
        // Menu item ids
        switch (item.getItemId()) {
            // Ids with no case here do nothing beyond the base class call. Each handled case saves
            // a label with saveRecord after its action, except ids 14, 67 and 73, which save
            // nothing.
            case 13:
                OnlineServiceActivity.startOnlineService(getActivity());
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "在线客服");
                break;
            case 11:
                // Ids 11, 10, 74 and 79 are guarded the same way. The screen opens and the record
                // is saved only when checkPermission(mContext, 1) returns true; otherwise the tap
                // has no effect here.
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    replaceFragment(ModifyPasswordFragment.class.getName(), 1);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "修改密码");
                }
                break;
            case 10:
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    replaceFragment(PersonInformationFragment.class.getName(), 1);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "个人信息");
                }
                break;
            case 53:
                replaceFragment(VCIManagementFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "我的接头");
                break;
            case 8:
                // The serial number falls back through three preference keys in order. For
                // example, if "serialNo" is empty and "carSerialNo" holds a value, that value is
                // used. If all three are empty, the last value read is passed on, which may be
                // empty.
                Bundle bundle = new Bundle();
                String serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = PreferenceStore.getInstance(getActivity()).getString("carSerialNo");
                    if (TextUtils.isEmpty(serialNo)) {
                        serialNo = PreferenceStore.getInstance(getActivity()).getString("heavydutySerialNo");
                    }
                }
                bundle.putString("serialNo", serialNo);
                replaceFragment(MyOrderFragment.class.getName(), bundle, 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "我的订单");
                break;
            case 12:
                // Opens SettingActivity through AppUtils.navigate rather than swapping the pane,
                // passing an intent built from the current activity by buildLastActivityIntent.
                AppUtils.navigate(getActivity(), SettingActivity.class, SwipeBackActivity.buildLastActivityIntent(getActivity()));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "设置");
                break;
            case 14:
                // Only runs the network check; no record is saved for this id.
                NetworkUtils.checkNetwork(getActivity(), true);
                break;
            case 26:
                replaceFragment(DefaultPageFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "默认页面");
                break;
            case 28:
                replaceFragment(GeneralFragmentForMacto.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "常规设置");
                break;
            case 27:
                replaceFragment(RepairInfoFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "收藏");
                break;
            case 77:
                replaceFragment(AccountShopinfoFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "用户及维修厂信息");
                break;
            case 17:
                replaceFragment(PrintEditInfoFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "打印信息设置");
                break;
            case 18:
                replaceFragment(WifiPrintSettingFragmentForMacto.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "无线打印机设置");
                break;
            case 32:
                replaceFragment(BackupRestoreFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "数据备份");
                break;
            case 9:
                replaceFragment(CardStatusFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "点卡查询");
                break;
            case 74:
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    replaceFragment(AdasProductSelectFragment.class.getName(), 1);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "软件状态");
                }
                break;
            case 82:
                // Only the dialog is shown at this point; clearing happens later in onConfirm. The
                // record after the dialog is saved as soon as it is shown, whether the user
                // confirms or cancels.
                new DialogHelper() {
                    @Override
                    public void onConfirm() {
                        // After all caches are cleared, the whole process is killed when
                        // isLauncherRequired() returns true. Otherwise the app keeps running and
                        // only NetworkUtils.resetNetwork() is called.
                        CacheCleaner.clearAll(mContext);
                        if (GDApplication.isLauncherRequired()) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            NetworkUtils.resetNetwork();
                        }
                    }

                    // Cancelling leaves the caches as they are.
                    @Override
                    public void onCancel() {
                    }
                }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "清除缓存");
                break;
            case 36:
                // Starts a separate activity instead of replacing the detail pane.
                startActivity(new Intent(mContext, VehicleVoltageActivity.class));
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "车辆电压");
                break;
            case 51:
                replaceFragment(UserTypeManagerFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "设备账号管理");
                break;
            case 79:
                if (PermissionChecker.checkPermission(mContext, 1)) {
                    replaceFragment(ManageSubscriptionFragment.class.getName(), 1);
                    ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "manage_subscription");
                }
                break;
            case 80:
                replaceFragment(ManageSoftwareDataFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "manager_software_data");
                break;
            case 81:
                // Starts the login flow rather than opening a fragment in the pane.
                PermissionChecker.launchLogin(getActivity());
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "登录");
                break;
            case 35:
                replaceFragment(DiagsoftRewardFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "免费升级期限");
                break;
            case 49:
                replaceFragment(AppLogCollectManagerFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "应用日志收集管理");
                break;
            case 4:
                replaceFragment(DPULinkManagerFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "诊断接头连接管理");
                break;
            case 20:
                replaceFragment(AboutFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "关于");
                break;
            case 40:
                replaceFragment(AITEquipmentFragment.class.getName(), 1);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "Roxie设备管理");
                break;
            case 42:
                replaceFragment(DisplayFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "Display");
                break;
            case 31: // 样本数据流
                replaceFragment(ShowSampleDSFragment.class.getName(), 0);
                ObservableDataHelper.getInstance().saveRecord(AppUtils.getCurrentUserId(mContext), "样本数据流");
                break;
            case 67:
                // For id 67 the shell controller is told about the selection before the fragment
                // is replaced. For id 73 the order is the other way round. Neither entry saves a
                // record.
                ShellControllerHolder.getInstance().onMenuSelected(67);
                replaceFragment(MotorActiveFragment.class.getName(), 1);
                break;
            case 73:
                replaceFragment(DiagnoseDataForDebugFragment.class.getName(), 1);
                ShellControllerHolder.getInstance().onMenuSelected(73);
                break;
        }
    }

    @Override
    public String getFragmentTitle() {
        // In the special edition the localized title gets "X-431" as a prefix with no space, so a
        // title of "Settings" becomes "X-431Settings".
        if (AppUtils.isSpecialEdition(mContext)) {
            return "X-431" + getString(R.string.tab_menu_setting);
        }
        return getString(R.string.tab_menu_setting);
    }

    @Override
    public SelectableRecyclerAdapter createAdapter() {
        // Items come from getListItems, so the adapter receives null when no provider exists.
        return new MultiLeftViewAdapter(mContext, getListItems(), R.layout.item_muti_left_view);
    }

    @Override
    public List<MultiItemViewBean> getListItems() {
        // The provider is created once and then reused. The null check also keeps a provider that
        // was set from outside, even when this is not the special edition.
        if (itemProvider == null && AppUtils.isSpecialEdition(mContext)) {
            itemProvider = new SettingMenuProvider();
        }
        return itemProvider != null ? itemProvider.createItems(mContext) : null;
    }
}
