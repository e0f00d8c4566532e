/*
 * Drives the personal-center left menu: it builds the menu items from a MenuItemProvider and turns
 * each selected item id into a screen, an activity or an action, then logs a tracking event.
 * onItemSelected switches on the item id. Most branches open a fragment with replaceFragment, fill
 * tracker, cat and action, and break to the single onEvent call at the end. Branches that return
 * early (a failed login check, ids 14, 73, 67 and unknown ids) log nothing. createAdapter and
 * getListItems pick a Pad9 layout and provider when DeviceUtils.isPad9 is true.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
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
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.activity.setting.DisplayFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.setting.fragment.DefaultPageFragment;
import com.renvenix.x431pro.activity.setting.fragment.ManageSoftwareDataFragment;
import com.renvenix.x431pro.activity.setting.fragment.ManageSubscriptionFragment;
import com.renvenix.x431pro.activity.setting.fragment.SimpleSettingFragment;
import com.renvenix.x431pro.activity.setting.fragment.UserTypeManagerFragment;
import com.renvenix.x431pro.activity.setting.fragment.WifiPrintSettingFragmentForMacto;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.core.common.storage.PreferencesManager;
import app.stats.EventTracker;
import app.util.DeviceUtils;
import app.base.pro.config.LoginHelper;
import app.home.SwipeBackActivity;
import app.diag.adapter.SelectableRecyclerAdapter;
import app.diag.adapter.MultiLeftViewAdapter;
import ui.item.MultiItemViewBean;
import app.ui.menu.MenuItemProvider;
import vendor.core.pro.ui.leftmenu.provider.Pad9MenuItemProvider;
import vendor.core.pro.ui.mine.MenuItemRecorder;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.NetworkUtils;
import app.ui.dialog2.DialogHelper;

import java.util.List;

public class MineLeftFragment extends MutiLeftBaseFragment {
    /**
     * 不同产品类型使用不同的菜单.
     */
    public MenuItemProvider menuProvider;

    /**
     * The base class handles the selection first; then the item id picks the target. The second
     * argument passed to replaceFragment, 0 or 1, is kept exactly as each branch has it.
     */
    @Override
    public void onItemSelected(MultiItemViewBean menu) {
        super.onItemSelected(menu);
        // These three locals are assigned on every path that reaches onEvent at the end; a new
        // case must either set all three and break or return, or the code will not compile.
        EventTracker tracker;
        String cat;
        String action;
        switch (menu.getItemId()) {
            case 10:
                // Login-gated entries (10, 11, 74, 79) call checkLogin with 1 and return without
                // opening anything or logging when it fails.
                if (!LoginHelper.checkLogin(mContext, 1)) {
                    return;
                }
                // 个人信息
                Class<?> fragmentClass = (DeviceUtils.isPad9
                        (mContext)) ? PersonInfoFragmentForPad9.class :
                        PersonInformationFragment.class;
                // On Pad9 devices the personal-info screen uses PersonInfoFragmentForPad9 instead
                // of PersonInformationFragment.
                replaceFragment(fragmentClass.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "个人信息";
                break;
            case 11:
                if (!LoginHelper.checkLogin(mContext, 1)) {
                    return;
                }
                // 修改密码
                replaceFragment(ModifyPasswordFragment
                        .class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "修改密码";
                break;
            case 51:
                // 用户类型管理
                replaceFragment(UserTypeManagerFragment
                        .class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "设备账号管理";
                break;
            case 40:
                // Roxie设备管理
                replaceFragment(AITEquipmentFragment
                        .class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "Roxie设备管理";
                break;
            case 9:
                // 当前点卡状态
                replaceFragment(CardStatusFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "点卡查询";
                break;
            case 8:
                //我的订单
                Bundle args = new Bundle();
                // The serial number falls back in order: serialNo, then carSerialNo, then
                // heavydutySerialNo. For example, if serialNo is empty and carSerialNo is set,
                // carSerialNo is passed to MyOrderFragment; if all three are empty, the empty
                // value is still passed.
                String serialNo = PreferencesManager.getInstance(getActivity()).getString("serialNo");
                if (TextUtils.isEmpty(serialNo)) {
                    serialNo = PreferencesManager.getInstance(getActivity()).getString("carSerialNo");
                    if (TextUtils.isEmpty(serialNo)) {
                        serialNo = PreferencesManager.getInstance(getActivity()).getString("heavydutySerialNo");
                    }
                }
                args.putString("serialNo", serialNo);
                replaceFragment(MyOrderFragment
                        .class.getName(), args, 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "我的订单";
                break;
            case 1:
                // 我的报告
                replaceFragment(ReportPagersFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "我的报告";
                break;
            case 12:
                // 设置
                if (DeviceUtils.isPad9(mContext)) {
                    replaceFragment(SimpleSettingFragment.class.getName());
                } else {
                    AppUtils.startActivity(getActivity(), SettingActivity.class,
                            SwipeBackActivity.buildLastActivityIntent(getActivity()));
                }
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "设置";
                break;
            case 13:
                // 在线客服
                OnlineServiceActivity.startOnlineService(getActivity());
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "在线客服";
                break;
            case 14:
                // Clears the car icons and returns, so this entry records no tracking event.
                NetworkUtils.clearCarIcons(getActivity(), true);
                return;
            case 20:
                // 关于
                replaceFragment(AboutFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "关于";
                break;
            case 82:
                // 清楚缓存
                new DialogHelper() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        CacheCleaner.clearAll(MineLeftFragment.this.mContext);
                        if (GDApplication.isLauncherRequired()) {
                            Process.killProcess(Process.myPid());
                        } else {
                            NetworkUtils.exitApp();
                        }
                    }
                }.showSimpleDialog(mContext, R.string.dialog_title_default, R.string.clear_cache_tip, true);
                // The event is logged when the dialog is shown, whether or not the user confirms.
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "清除缓存";
                break;
            case 81:
                // Starts the login flow and logs "登录" at once, before the outcome of the login is
                // known.
                LoginHelper.login(getActivity());
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "登录";
                break;
            case 31:
                // 样本数据流
                replaceFragment(ShowSampleDSFragment
                        .class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "样本数据流";
                break;
            case 27:
                // 收藏
                replaceFragment(RepairInfoFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "收藏";
                break;
            case 42:
                // Display
                replaceFragment(DisplayFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "Display";
                break;
            case 17:
                // 打印信息设置
                replaceFragment(PrintEditInfoFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "打印信息设置";
                break;
            case 18:
                // 无线打印机设置
                replaceFragment(WifiPrintSettingFragmentForMacto.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "无线打印机设置";
                break;
            case 26:
                // 默认页面
                replaceFragment(DefaultPageFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "默认页面";
                break;
            case 74:
                if (!LoginHelper.checkLogin(mContext, 1)) {
                    return;
                }
                // Needs a logged-in user like the other gated entries; the tracked label is
                // "软件状态".
                replaceFragment(AdasProductSelectFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "软件状态";
                break;
            case 32:
                // 备份/恢复
                replaceFragment(BackupRestoreFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "数据备份";
                break;
            case 4:
                replaceFragment(DPULinkManagerFragment
                        .class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "诊断接头连接管理";
                break;
            case 36:
                // 车辆电压
                Intent intent = new Intent(mContext, VehicleVoltageActivity.class);
                startActivity(intent);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "车辆电压";
                break;
            case 53:
                // 我的接头
                replaceFragment(VCIManagementFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "我的接头";
                break;
            case 35:
                // 免费升级期限
                replaceFragment(DiagsoftRewardFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "免费升级期限";
                break;
            case 80:
                // 软件数据
                replaceFragment(ManageSoftwareDataFragment.class.getName(), 0);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                // This entry and 79 log English identifiers as the action, while the other entries
                // log Chinese labels; anything that reads these events sees them as written.
                action = "manager_software_data";
                break;
            case 49:
                // 应用日志收集管理
                replaceFragment(AppLogCollectManagerFragment.class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "应用日志收集管理";
                break;
            case 79:
                if (!LoginHelper.checkLogin(mContext,
                        1)) {
                    return;
                }
                replaceFragment(ManageSubscriptionFragment
                        .class.getName(), 1);
                tracker = EventTracker.getInstance();
                cat = AppUtils.getEventTag(mContext);
                action = "manage_subscription";
                break;
            case 73:
                replaceFragment(DiagnoseDataForDebugFragment
                        .class.getName(), 1);
                // Ids 73 and 67 are recorded with MenuItemRecorder instead of EventTracker and
                // return before onEvent. Id 73 records after opening its screen, and 67 records
                // before.
                MenuItemRecorder.getInstance().record(73);
                return;
            case 67:
                MenuItemRecorder.getInstance().record(67);
                replaceFragment(MotorActiveFragment.class.getName(), 1);
                return;
            default:
                // Ids not listed here are ignored, with no navigation and no event.
                return;
        }
        // One place sends the event for every branch that reached break, using the category from
        // AppUtils.getEventTag and the branch's label.
        tracker.onEvent(cat, action);
    }

    @Override
    public String getFragmentTitle() {
        // The title string comes from the com.zenmeno.core resources, not this app's R.
        return getString(com.zenmeno.core.R.string.personal_center);
    }

    @Override
    public SelectableRecyclerAdapter createAdapter() {
        // Both adapters take the same items from getListItems and differ only in row layout, a
        // Pad9 one or the default.
        return DeviceUtils.isPad9(mContext) ?
                new MultiLeftViewAdapter(mContext, getListItems(), R.layout.item_muti_left_view_for_pad9) :
                new MultiLeftViewAdapter(mContext, getListItems(), R.layout.item_muti_left_view);
    }

    @Override
    public List<MultiItemViewBean> getListItems() {
        // The Pad9 provider is created once and reused on later calls. On other devices no
        // provider is created here, so the result is null unless menuProvider was assigned from
        // outside through this public field.
        if (menuProvider == null && DeviceUtils.isPad9(mContext)) {
            // 是Pad 9的
            menuProvider = new Pad9MenuItemProvider();
        }
        return menuProvider != null ? menuProvider.createItems(mContext) : null;
    }
}
