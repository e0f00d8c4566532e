package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.brandlist.AreaConstants;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.can.host.MessageCallback;
import app.core.util.PreferenceStore;
import app.diag.readiness.SoftPackagePurchaser;
import app.diagnose.ObservableDataHelper;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.ethernet.device.DeviceUtils2;
import app.haynes.HaynesService;
import app.home.HomeCallback;
import app.location.LocationInfo;
import app.net.HomeItem;
import app.net.OtherItem;
import app.techdata.TechDataUtils;
import app.tools.adapter.DiagPagerAdapter;
import app.userinfo.account.AccountManager;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.diagnose.CircuitActivity;
import com.renvenix.x431pro.activity.diagnose.CircuitDiagramFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.view.OBDPinCheckActivity;
import com.renvenix.x431pro.activity.home.DeviceSoftActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.shopping.ShoppingActivity;
import java.util.ArrayList;
import java.util.List;

// Home screen actions that start diagnosis, shopping, help and support pages,
// and the lists of menu items they use.
public class HomePresenter implements HomeCallback, DownloadListener2 {

    public String logTag = "jdoe";
    public RelativeLayout activity_main_layout;

    public GridView gvother;
    public List<OtherItem> cList;

    public DiagPagerAdapter mAdapter;
    public LocationInfo mImageLoader;

    public MessageDialog alertDialogHost;
    public LoadingDialog3 loadingDialog;
    public DialogHelper mExitActivityCallback;
    public LatestMessageDialog carInfoManager;
    public boolean isDirty1;
    public static boolean apkInfoMissing;
    public static boolean adLoaded;

    public int gridColumns3 = 3;

    public SoftPackagePurchaser connector;

    /**
     * Each message is passed to MessageDispatcher by its what code alone. Arguments and objects
     * carried by the message are not forwarded.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(getContext(HomePresenter.this), msg.what);
        }
    };
    public MessageDispatcher messageDispatcher;
    public final BaseActivity activity;
    public Context context;

    // 计算每列应该显示的数量
    public void updateWindowLayout() {
        // Landscape columns follow the window share. For example, a 67 percent window gives 4
        // columns and a full window gives 5, or 6 on Maximus or Pad7 models. Any other percentage,
        // or an orientation that is neither landscape nor portrait, leaves the column count
        // unchanged.
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                int windowPercent = ((BaseActivity) context).getWindowPercent();
                switch (windowPercent) {
                    case 100:
                        if(DeviceModelUtils.isMaximusOrPad7()){
                            setGridColumns(6);
                        }else {
                            setGridColumns(5);
                        }
                        break;
                    case 67:
                        setGridColumns(4);
                        break;
                    case 50:
                        setGridColumns(3);
                        break;
                    case 33:
                        setGridColumns(2);
                        break;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setGridColumns(3);
                break;
        }
    }

    // 构造工具界面的item列表数据
    public List<OtherItem> buildToolsItems(){
        // Entries are added in display order: tips, DTC help, handbook, and then the optional
        // entries.
        List cList = new ArrayList<>();

        HomeItem tIcon0 = new OtherItem(R.string.operation_tips, R.drawable.new_ui_operation_tips);
        HomeItem tIcon1 = new OtherItem(R.string.automovite_technology_handbook, com.zenmeno.core.R.drawable.newui_automovite_technology_handbook);
        // A stored true flag marks the entry. A missing preference counts as false.
        if (PreferenceStore.getInstance(context).getBoolean("operation_tips", false)) {
            tIcon0.setFlagged(true);
        }
        if (PreferenceStore.getInstance(context).getBoolean("handbook_tips", false)) {
            tIcon1.setFlagged(true);
        }

        cList.add(tIcon0);
        cList.add(new OtherItem(R.string.dtc_help, com.zenmeno.core.R.drawable.newui_dtc_help));

        cList.add(tIcon1);

        if(GDApplication.isGuardTheftProject()) {
            cList.add(new OtherItem(R.string.immo_skill, R.drawable.immo_skills));
        }

        if (HaynesService.isMallSupported()) {
            cList.add(new OtherItem(R.string.x431_fix, com.zenmeno.core.R.drawable.newui_euro_workshop, true));
        }
        // 维保手册
        if (TechDataUtils.canOpenTechData(context) && !HaynesService.isHaynesEnabled(context)) {
            cList.add(new OtherItem(R.string.tech_data, com.zenmeno.core.R.drawable.icon_tech_data_normal));
        }

        return cList;
    }

    // 构造 【支持】界面的item列表数据
    public List<OtherItem> buildSupportItems(){
        //针对特殊机型进行处理
        if (GDApplication.isEliteImmo() || GDApplication.isCrp919bt() || GDApplication.isProElite() || GDApplication.isProsV() || GDApplication.isPro3sVplus())
            return null;

        List<OtherItem> cList = new ArrayList<OtherItem>();
        // The five online support entries are shown only when the language is not Chinese and the
        // device is not an 8505F model. The newsletter and operation guide entries are always
        // added.
        if(!LocaleUtils.getLanguage().equalsIgnoreCase("zh") && !DeviceModelUtils.is8505FModel()) {
            cList.add(new OtherItem(R.string.trainingvideos, com.zenmeno.core.R.drawable.newui_training_videos));
            cList.add(new OtherItem(R.string.product_consultation, com.zenmeno.core.R.drawable.newui_product_consultation));
            if (AppUtils.isOverseasUser(context)) {
                cList.add(new OtherItem(R.string.home_facebook, com.zenmeno.core.R.drawable.newui_facebook));
            } else {
                cList.add(new OtherItem(R.string.home_launch_facebook, com.zenmeno.core.R.drawable.newui_facebook));
            }
            cList.add(new OtherItem(R.string.home_official_website, com.zenmeno.core.R.drawable.newui_official_website));
            cList.add(new OtherItem(R.string.home_contact_us, com.zenmeno.core.R.drawable.newui_contact_us));
        }

        cList.add(new OtherItem(R.string.home_newsletter, com.zenmeno.core.R.drawable.newui_newsletter));

        //操作指南
        cList.add(new OtherItem(R.string.home_operation_guide, com.zenmeno.core.R.drawable.newui_operation_guide));

        return cList;
    }

    // 构造帮助列表数据
    public List<OtherItem> buildHelpItems(){
        List<OtherItem> cList = new ArrayList<OtherItem>();
        if(GDApplication.isPro3sj()) {
            cList.add(new OtherItem(R.string.help_quick_start, R.drawable.product_quick_start));
        }
        cList.add(new OtherItem(R.string.product_manual, R.drawable.home_page_product_manual));
        cList.add(new OtherItem(R.string.help_common_question_answer, R.drawable.home_page_frequently_asked_questions));
        return cList;
    }

    //打开电路图
    public void openCircuitDiagram(){
        // With no network or no permission this returns without any message to the user.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", CircuitDiagramFragment.class.getName());
        bundle.putString("title", context.getString(R.string.repair_circuit_diagram));
        ((MainActivity) (activity.getParent())).openInTab(CircuitActivity.class, SwipeBackActivity.buildLastActivityIntent(activity).putExtras(bundle));
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), context.getString(R.string.repair_circuit_diagram));
    }

    //打开自助数据采集管理模块
    public void openDataCollect(){
        Intent intent = new Intent();
        intent.putExtra("isDataCollectManager", true);
        activity.switchToTab(FeedbackActivity.class, intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "数据采集管理模块");
    }

    // 点击进入商城
    public void gotoShopping(final String serialNo) {
        // The checks run in order and the first failure stops the method. A discontinued device is
        // tested before login.
        if(checkDiagnoseBlocked()) return;
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }
        // The native shopping screen is used only for the China version when the mall is not
        // hidden and this is not a pad region. All other cases open the web shop.
        if (AppUtils.isChinaVersion() && !AppUtils.isMallHidden(context) && !AppUtils.isPadRegion(context)) {//中文环境
            Intent intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra("sn", serialNo);
            context.startActivity(intent);
        } else {//英文环境
            final String url= AppUtils.getShoppingUrl(context,serialNo);
            String title=context.getResources().getString(R.string.mall);
            if(AppUtils.isBrandShop(context)){
                title=context.getResources().getString(R.string.launch_shop);
            }
            // A null URL is only logged, so the user sees nothing happen.
            if(url!=null){
                NormalWebActivity.start2(activity, url, title);
                ObservableDataHelper.getInstance().saveRecord(serialNo, context.getResources().getString(R.string.mall));
            }else{
                Logger.e(logTag, "getShoppingUrlByKey is null");
            }
        }
    }

    // 进入商城商品页
    public void gotoProductPage(final String serialNo) {
        if (!DeviceModelUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }
        final String url= AppUtils.getShoppingUrl(context,serialNo);
        String title=context.getResources().getString(R.string.mall);
        if(AppUtils.isBrandShop(context)){
            title=context.getResources().getString(R.string.launch_shop);
        }
        if(url!=null){
            // Same as gotoShopping's web path, but the extra query parameter leads to the product
            // page. The URL from getShoppingUrl must already contain a query string for the
            // appended "&" to be valid.
            NormalWebActivity.startWithHome(activity, url+"&redirect=product", title, false);
            ObservableDataHelper.getInstance().saveRecord(serialNo, context.getResources().getString(R.string.mall));
        }else{
            Logger.e(logTag, "getShoppingUrlByKey is null");
        }
    }

    public void gotoShoppingRenewal(final String sn) {
        // A blank serial number returns silently, before the network check.
        if (StringUtils2.isBlank(sn)) return;

        Logger.i("xyz", new Object[]{"startGotoShoppingCenterRenewal.sn=" + sn + "mContext=" + context});

        if (!DeviceModelUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        if(!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.showToast(context, R.string.unsuppport_authority);
            return;
        }

        final String url= AppUtils.getShoppingUrl(context,sn);
        String title=context.getResources().getString(R.string.mall);
        if(AppUtils.isBrandShop(context)){
            title=context.getResources().getString(R.string.launch_shop);
        }
        if(url!=null){
            // This filter narrows the shop to renewal cards. The record is saved under the store
            // label, not the mall label.
            NormalWebActivity.startWithHome(activity, url+"&customer=only_card", title, false);
            ObservableDataHelper.getInstance().saveRecord(sn, context.getResources().getString(R.string.store));
        }else{
            Logger.e(logTag, "getShoppingUrlByKey is null");
        }
    }

    public void gotoCanAnalyzer() {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        // CAN analysis needs a stored serial number that is also valid for this device.
        if(TextUtils.isEmpty(serialNo) || !DeviceUtils2.isSerialValid(context, serialNo)){
            ToastUtils.showToast(context, R.string.sn_not_support_autosearch);
            return;
        }
        // While a diagnosis is running, the user is not allowed to start another. Confirming
        // returns them to the current DiagnoseActivity instead.
        if (MainActivity.isInDiagnose() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {// 若正在诊断中,
            Logger.d("XEE", "正在诊断中...");
            final MessageDialog dialog = new MessageDialog(activity, R.string.dialog_title_default, R.string.exit_current_diagnose_frist, true);
            dialog.showButton1(R.string.btn_confirm,false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AppUtils.openActivity(getActivity2(HomePresenter.this), DiagnoseActivity.class, null);
                }
            });
            dialog.show();
            return;
        }
        // An empty bundle under "can_analyzer" marks the launch as CAN analysis mode.
        AppUtils.startPage(activity, DiagnoseActivity.class, new Intent().putExtra("can_analyzer", new Bundle()));
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(activity), "CAN分析仪");
    }

    // 打开新能源工位
    public void openNewEnergyStation(String title){
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        String url = "https://station.example/v1/#/station/shop-list";
        // The context is cast to Activity, so this presenter must be built with an Activity
        // context.
        NormalWebActivity.startWithHome((Activity) context, url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "新能源工位");
    }

    //打开OBD引脚对比检测
    public void openObdPinCheck(){
        Intent intent = new Intent(activity, OBDPinCheckActivity.class);
        activity.startActivity(intent);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "引脚检测");
    }

    // 条件满足时直接打开，否则先下载
    public void startDiagnose() {
        boolean isBuilt = AppUtils.isInstalled(context);
        // If the package is not installed, it is downloaded first, and this presenter receives the
        // download callbacks.
        if (!isBuilt) {
            DownloadManager2.getInstance(context).execute(4883, this);
        } else {
            openBatteryPackTest();
        }
    }

    public void openDeviceSoft() {
        activity.switchToTab(DeviceSoftActivity.class, (Intent) null);
    }

    public void startEvReset(final String functionKey) {
        if(isLicenseExpired()) return;
        //判诊断权限
        if(checkDiagnoseBlocked()) return;

        // If the area does not allow the function key, the generic module opener handles it
        // instead. An allowed key that matches none of the branches opens nothing, but the usage
        // record is still saved.
        if(AreaConstants.getInstance(context).checkAreaAuth(functionKey, PreferenceStore.getInstance(context).getString("serialNo")).isAllowed()) {
            if ("EV_RESET_COMPA".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "COMPA_CHECK", 0);
            } else if ("EV_RESET_DCDC".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "DCDC_CHECK", 0);
            } else if ("EV_RESET_OBC".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "OBC_CHECK", 0);
            } else if ("EV_RESET_MHEV".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "TEST48V_CHECK", 0);
            } else if ("EV_RESET_BCR".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "BCR_CHECK", 0);
            } else if ("EV_RESET_HVPO".equals(functionKey)) {
                DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HVPO_CHECK", 0);
            }
        }else{
            AppUtils.openModule(activity, functionKey);
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), functionKey);
    }

    //  重卡方案 电子标定
    public void startCalibrate() {
        // Calibration starts only when no trial tip was shown for this feature.
        if (!showTrialTip(4)) {
            startHeavyTruckCalibration();
        }
    }

    // 重卡方案重卡刷写
    public final void startHeavyTruckFlash() {
        if(isLicenseExpired()) return;
        //判诊断权限
        if(checkDiagnoseBlocked()) return;
        // Nothing starts while the device is busy, so a running module is not interrupted.
        if (AppUtils.isBusy(context))
            return;
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HD_ONLINE_PROGRAM", 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "重卡刷写");
    }

    // 没有其他弹窗显示时才提示续费
    public final boolean shouldShowRenewalRemind() {
        Logger.i("xyz", new Object[]{"isShowRemindShopRenewal isGetApkVersion=" + apkInfoMissing + ",isGetAd=" + adLoaded});
        // Returns true only when this is not a partner build, no dispatcher message is pending,
        // neither dialog is showing and apkInfoMissing is false. A null dialog counts as not
        // showing.
        if (!GDApplication.isPartnerBuild() && !messageDispatcher.hasPendingMessage() &&
                (mExitActivityCallback == null || !mExitActivityCallback.isShowing()) &&
                (carInfoManager == null || !carInfoManager.isShowing()) &&
                !apkInfoMissing) {
            return true;
        }
        return false;
    }

    public final void startSerialCheck(final String target) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        String carsn = preferenceStore.getString("carSerialNo");
        String hesn = preferenceStore.getString("heavydutySerialNo");
        String carAndHesn = preferenceStore.getString("carAndHeavydutySerialNo");
        // 乘用车与重卡序列号都存在且不能合用时，先取得要使用的序列号
        if(!StringUtils2.isBlank(hesn) && !StringUtils2.isBlank(carsn) && (StringUtils2.isBlank(carAndHesn) || !carsn.equals(hesn))) {
            DiagnoseFlow.getInstance().requestStatusWithFlag(context, true, new MessageCallback() {
                @Override
                public void onValue(String sn) {
                    HomePresenter.this.openMall(sn, target);
                }
            });
        } else {
            openMall(AppUtils.getSerialNo(context), target);
        }
    }

    public boolean checkDiagnoseBlocked() {
        // The dialog only shows the message. Returning true tells the caller to stop.
        if(AppUtils.isDiscontinued(context)){
            new MessageDialog(context){
                @Override
                public void dismiss() {
                    super.dismiss();
                }
            }.showTitleAndMessage(R.string.dialog_title_default, R.string.discontinue_use_diagnose);
            return true;
        }
        return false;
    }

    /**
     * The order is license, then discontinued device, then busy device. The first check that fails
     * stops the method, and its own feedback is all the user sees.
     */
    public final void startHeavyTruckCalibration() {
        if(isLicenseExpired()) return;
        if(checkDiagnoseBlocked()) return;
        if (AppUtils.isBusy(context)) return;
        DiagnoseFlow.getInstance().enterDiagnoseModule(activity, "HD_CALIBRATION", 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "重卡标定");
    }

    public final void launchFacebook(String url) {
        // The page title follows the same overseas check that buildSupportItems uses to pick the
        // entry label.
        NormalWebActivity.startWithHome((Activity) context, url, AppUtils.isOverseasUser(context) ? context.getString(R.string.home_facebook) : context.getString(R.string.home_launch_facebook), false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context), "Launch_facebook");
    }

}
