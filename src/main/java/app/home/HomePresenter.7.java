package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.WebRemote.RemoteSmartLinkActivity;
import com.renvenix.x431pro.activity.WebRemote.RemoteSmartLinkActivity2;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;
import com.renvenix.x431pro.activity.login.RegistActivity;
import com.renvenix.x431pro.activity.mine.VehicleVoltageActivity;
import com.renvenix.x431pro.activity.upgrade.DownloadFragment;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;

import app.config.AppConfig;
import app.config.FunctionUsageRecorder;
import app.config.PermissionChecker;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.diag.service.ContentLoader;
import app.diagnose.ObservableDataHelper;
import app.download.DownloadListener2;
import app.download.exception.RequestException;
import app.net.OtherItem;
import app.speech.SpeechDataListener;
import app.tools.pager.DiagPagerAdapter;
import app.ui.dialog2.LatestMessageDialog;
import app.ui.dialog2.MessageDialog;
import app.user.model.UserInfo;
import app.userinfo.account.AccountManager;
import app.util2.CommonUtils;
import app.util3.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.MessageDispatcher;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import app.util5.UsageMapStore;
import e.h.x.h.diagnose.DensoHealthManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import location.info.LocationInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    public GridView dataGrid;
    public GridView eighthGrid;
    public GridView carGrid;
    public GridView toolsGrid;
    public GridView serviceGrid;
    public GridView appsGrid;
    public GridView diagGrid;
    public GridView secondPageGrid;
    public GridView moreGrid;
    public GridView fourthPageGrid;
    public List<OtherItem> pendingItems;
    public LatestMessageDialog latestMessageDialog;
    public MessageDialog tipDialog;
    public LocationInfo location;
    public SparseArray<View> viewCache;
    public DiagPagerAdapter pagerAdapter;
    public String logTag = "home";
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageDispatcher.dispatch(context, msg.what);
        }
    };
    public int secondPageKey = 1;
    public int fourthPageKey = 3;
    public final BaseActivity activity;
    public Context context;
    public boolean dirty;

    public void openRemoteDiagnosis(Activity activity) {
        MainActivity parent;
        Class activite;
        if (AppUtils.isNewRemoteSupported(activity) || GDApplication.isEuropro5() || GDApplication.isGuardTheftProject()) {
            parent = (MainActivity) activity.getParent();
            activite = RemoteSmartLinkActivity2.class;
        } else {
            AppConfig.loggedIn = true;
            parent = (MainActivity) activity.getParent();
            activite = RemoteSmartLinkActivity.class;
        }
        parent.startTabActivity(activite, null);

        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u8d85\u7ea7\u8fdc\u7a0b\u8bca\u65ad");
    }

    public final void openFittingSearch(String type) {
        if (PermissionChecker.checkPermission(context, 1)) {
            UserInfo info = (UserInfo) PreferenceStore.getInstance(context)
                .getObject(UserInfo.class);
            if (info == null) {
                return;
            }
            String language = LocaleUtils.getLanguage();
            if (language.equalsIgnoreCase("zh")) {
                language = LocaleUtils.getCountry().equalsIgnoreCase("TW") ? LocaleConstants.LANGUAGE_TW : LocaleUtils.getCountry()
                    .equalsIgnoreCase("HK") ? LocaleConstants.LANGUAGE_HK : LocaleConstants.LANGUAGE_CN;
            }
            language = LocaleUtils.toServerLanguage(language);
            String url = "https://cicpus.maker.example/#/appMenu?type=" + type;
            if (AppUtils.useCicpHost()) {
                url = "https://cicp.maker.example/#/appMenu?type=" + type;
            }
            String sn = AppUtils.getSerialNo(context);

            String color = colorForLevel(PreferenceStore.getInstance(
                context).getInt("web_theme_color", 0));
            String token = PreferenceStore.getInstance(context).getString("token");
            String localUrl = NetworkUtils.UrlBuilder.build(url, "token", token, "sn", sn,
                "lan", language, "unionid", info.getUser_id(), "theme", color);
            String title = activity.getString(R.string.find_business);
            if ("2".equals(type)) {
                title = activity.getString(R.string.find_data);
            }
            if ("3".equals(type)) {
                title = activity.getString(R.string.home_second_hand_car);
                String lat = "";
                String lon = "";
                if (location != null) {
                    lat = String.valueOf(location.getLat());
                    lon = String.valueOf(location.getLon());
                }
                if (StringUtils2.isEmpty(sn)) {
                    sn = "000000000000";
                }
                localUrl = NetworkUtils.UrlBuilder.build(url, "token", token, "sn", sn,
                    "lan", language, "unionid", info.getUser_id(),
                    "theme", color, "lat", lat, "lon", lon, "phone", info.getMobile());
            }
            Intent it = new Intent(activity, FittingSearchActivity.class);
            Bundle bd = new Bundle();
            bd.putString("url", localUrl);
            bd.putString("title", title);
            it.putExtras(bd);
            FittingSearchActivity.startWithIntent(activity, it);
        }
    }

    /**
     * 商城
     */
    public void openMall(String key, String type) {
        String name;
        if (checkDiagnoseBlocked()) {
            return;
        }
        if (!AccountManager.getInstance().isMainLogin(context)) {
            ToastUtils.show(context, R.string.unsuppport_authority);
            return;
        }
        String shopping = AppUtils.getShoppingUrlByKey(context, key);
        name = context.getResources().getString(R.string.mall);
        if (AppUtils.useLaunchShopName(context)) {
            name = context.getResources().getString(
                R.string.launch_shop);
        }
        if (shopping != null) {
            String url = shopping + "&redirect=" + type.replace("MALL_TYPE_", "").toLowerCase();
            NormalWebActivity.start2(activity, url, name);
            ObservableDataHelper.getInstance().saveRecord(key,
                context.getResources().getString(R.string.mall));
        } else {
            Logger.error(logTag, "getShoppingUrlByKey is null");
        }
    }

    public final void initFourthPage(List<OtherItem> list, final boolean recordClick) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
            .inflate(R.layout.other_activity_for_padiii_plus, null);
        fourthPageGrid = (GridView) layout.findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(context);
        adapter.setItems(list);
        fourthPageGrid.setAdapter(adapter);
        fourthPageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                handleFunctionClick(((OtherItem) adapter.getItems().get(position)).getId());
                if (recordClick) {
                    FunctionUsageRecorder.record(context,
                        ((OtherItem) adapter.getItems().get(position)).getId() == 0 ? ((OtherItem) adapter.getItems().get(position)).getCode()
                        : ((OtherItem) adapter.getItems().get(position)).getId());
                }
            }
        });
        viewCache.put(fourthPageKey, layout);
    }

    public void startDiagnosis(boolean exitFlag) {

        if (isLicenseExpired()) {
            return;
        }

        if (CommonUtils.isSystemVersionAtLeast(6)) {
            CommonUtils.isSystemVersionAtLeast(9);
        }
        DensoHealthManager.dataReady = true;
        DiagnoseFlow.getInstance();
        startDiagnose(exitFlag, 30);
    }

    /**
     * 培训视频 跳转至培训视频
     */
    public void openTrainingVideo() {
        if (PermissionChecker.checkPermission(context, 1)) {
            String uid = PreferenceStore.getInstance(context).getString("user_id");
            String token = PreferenceStore.getInstance(context).getString("token");
            String videoUrl = NetworkUtils.UrlBuilder.build("http://v.vendor.example/",
                "uid", uid, "token", token, "app", "all");
            NormalWebActivity.start2(((Activity) context), videoUrl,
                context.getString(R.string.train_video));
        }
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u57f9\u8bad\u89c6\u9891");
    }

    public int checkAndOpenDiagnosis(boolean exitFlag) {
        String isChooseConfig = "is_need_choose_config_soft" + AppUtils.getConfigSuffix(context);
        boolean isNeedChooseConfig = PreferenceStore.getInstance(context).getBoolean(isChooseConfig, false);
        if (isNeedChooseConfig) {
            if (PermissionChecker.checkPermission(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
            return -1;
        }
        if (isLicenseExpired()) {
            return -1;
        }
        if (AppUtils.isUnsupportedProduct(context)) {
            return -1;
        }
        if (showTrialTip(0)) {
            return -1;
        }
        return startDiagnose(exitFlag, 0);
    }

    /**
     * 打开ADAS校准
     */
    public void openAdasCalibration() {
        if (isLicenseExpired()) {
            return;
        }
        String isChooseConfig = "is_need_choose_config_soft" + AppUtils.getConfigSuffix(context);
        boolean isNeedChooseConfig = PreferenceStore.getInstance(context).getBoolean(isChooseConfig, false);
        if (isNeedChooseConfig) {
            if (PermissionChecker.checkPermission(context, 1)) {
                Intent intent = new Intent(context, ChooseSysConfigSoftActivity.class);
                context.startActivity(intent);
            }
            return;
        }
        ADASActivity.start((Activity) activity);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "ADAS\u6821\u51c6");
    }

    public final void setGridColumns(int columns) {
        if (diagGrid != null) {
            ((HomeGridAdapter) diagGrid.getAdapter()).setColumnCount(columns);
            diagGrid.setNumColumns(columns);
        }
        if (secondPageGrid != null) {
            ((HomeGridAdapter) secondPageGrid.getAdapter()).setColumnCount(columns);
            secondPageGrid.setNumColumns(columns);
        }
        if (moreGrid != null) {
            ((HomeGridAdapter) moreGrid.getAdapter()).setColumnCount(columns);
            moreGrid.setNumColumns(columns);
        }
        if (fourthPageGrid != null) {
            ((HomeGridAdapter) fourthPageGrid.getAdapter()).setColumnCount(columns);
            fourthPageGrid.setNumColumns(columns);
        }
        if (dataGrid != null) {
            ((HomeGridAdapter) dataGrid.getAdapter()).setColumnCount(columns);
            dataGrid.setNumColumns(columns);
        }
        if (eighthGrid != null) {
            ((HomeGridAdapter) eighthGrid.getAdapter()).setColumnCount(columns);
            eighthGrid.setNumColumns(columns);
        }
        if (carGrid != null) {
            ((HomeGridAdapter) carGrid.getAdapter()).setColumnCount(columns);
            carGrid.setNumColumns(columns);
        }
        if (toolsGrid != null) {
            ((HomeGridAdapter) toolsGrid.getAdapter()).setColumnCount(columns);
            toolsGrid.setNumColumns(columns);
        }
        if (serviceGrid != null) {
            ((HomeGridAdapter) serviceGrid.getAdapter()).setColumnCount(columns);
            serviceGrid.setNumColumns(columns);
        }
        if (appsGrid != null) {
            ((HomeGridAdapter) appsGrid.getAdapter()).setColumnCount(columns);
            appsGrid.setNumColumns(columns);
        }
    }

    /**
     * 打开客户管理
     */
    public void openCustomerManagement(String title) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!PermissionChecker.checkPermission(context, 1)) {
            return;
        }
        String url = null;
        try {

            url = NetworkUtils.UrlBuilder.build(
                "http://customer.vendor.example/crm_h5", "user_id",
                ((UserInfo) PreferenceStore.getInstance(context).getObject(UserInfo.class))
                    .getUser_id(),
                "app_id", AppConstants.APP_ID, "token",
                PreferenceStore.getInstance(context).getString("token"),
                "ver",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u5ba2\u6237\u7ba1\u7406");
    }

    public final void initSecondPage(List<OtherItem> list, final boolean recordClick) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
            .inflate(R.layout.other_activity_for_padiii_plus, null);
        secondPageGrid = (GridView) layout.findViewById(R.id.gridView);
        final HomeGridAdapter adapter = new HomeGridAdapter(context);
        adapter.setItems(list);
        secondPageGrid.setAdapter(adapter);
        secondPageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
                handleFunctionClick(((OtherItem) adapter.getItems().get(position)).getId());
                if (recordClick) {
                    FunctionUsageRecorder.record(context,
                        ((OtherItem) adapter.getItems().get(position)).getId() == 0 ? ((OtherItem) adapter.getItems().get(position)).getCode()
                        : ((OtherItem) adapter.getItems().get(position)).getId());
                }
            }
        });
        viewCache.put(secondPageKey, layout);
    }

    public void openUpgrade() {
        Activity upgradeActivity = ((MainActivity) activity.getParent()).getLocalActivityManager()
            .getActivity(UpgradeActivity.class.getSimpleName());
        if (upgradeActivity != null && (DownloadFragment) upgradeActivity.getFragmentManager()
            .findFragmentByTag(DownloadFragment.class.getName()) == null) {
            ((MainActivity) activity.getParent()).switchToTab(UpgradeActivity.class);
        }
        onUpgradeOpened();
    }

    public void openRemoteAnydesk() {
        AppUtils.openOrDownloadApp(context, "com.anydesk.anydeskandroid",
            "https://anydesk.com/en/downloads/android");
    }

    public void openFaultCodeHelp(String title) {
        String homePage = "http://repairdata.vendor.example/newmain/detail?dataType=6&source=app";
        String enpoint = "" + NetworkUtils.UrlBuilder.getStyle(context);
        String url = NetworkUtils.UrlBuilder.build(homePage, "style", enpoint, "theme", "1");
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u6545\u969c\u7801\u5e2e\u52a9");
    }

    /**
     * Shows the register reminder with the remaining trial count on devices without login info.
     *
     * @return true if the reminder dialog was shown
     */
    public final boolean showTrialTip(final int option) {
        boolean unlimited = GDApplication.skipUsageLimit();
        boolean shown = false;
        if (unlimited) {
            return false;
        }
        Logger.debug("usage", new Object[]{"showAppUsageNumTip enter."});
        if (LocaleUtils.getCountry().equalsIgnoreCase("CN")) {
            String loginInfoPath = PathUtils.getRootPath() + "loginInfo.dat";
            File loginInfoFile = new File(loginInfoPath);
            Logger.debug("usage", new Object[]{"loginInfoFile.exists=" + loginInfoFile.exists()});
            if (!loginInfoFile.exists()) {
                String usagePath = PathUtils.getRootPath() + "appRestUsageNum.dat";
                File usageFile = new File(usagePath);
                int restCount = 10;
                if (!usageFile.exists()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("\u672a\u6ce8\u518c\u767b\u5f55\u5269\u4f59\u4f7f\u7528\u6b21\u6570", String.valueOf(10));
                    UsageMapStore.save(map);
                } else {
                    HashMap<String, String> map = UsageMapStore.load();
                    try {
                        restCount = Integer.valueOf(map.get("\u672a\u6ce8\u518c\u767b\u5f55\u5269\u4f59\u4f7f\u7528\u6b21\u6570"));
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
                MessageDialog dialog = new MessageDialog(context);
                tipDialog = dialog;
                if (restCount <= 0) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setCancelable(true);
                }
                tipDialog.setTitleIcon(R.drawable.warning);
                String message = context.getString(R.string.remind_register_warn_message,
                    Integer.valueOf(restCount));
                tipDialog.setMessage(message);
                tipDialog.setPositiveButton(R.string.remind_register_button_now, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RegistActivity.class);
                        intent.setFlags(67108864);
                        context.startActivity(intent);
                    }
                });
                tipDialog.setNegativeButton(R.string.common_login, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionChecker.startLogin(context);
                    }
                });
                if (restCount > 0) {
                    tipDialog.setNeutralButton(R.string.start_trial, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (option) {
                                case 0:
                                    startDiagnose(true, 0);
                                    break;
                                case 1:
                                    HomePresenter.continueUpgradeAfterTrial(HomePresenter.this);
                                    break;
                                case 3:
                                    HomePresenter.continueToolAfterTrial(HomePresenter.this);
                                    break;
                                case 4:
                                    HomePresenter.continueHeavyTruckAfterTrial(HomePresenter.this);
                                    break;
                                case 5:
                                    HomePresenter.continueVideoAfterTrial(HomePresenter.this);
                                    break;
                                case 6:
                                    openBatteryPackTest();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        tipDialog = null;
                    }
                });
                tipDialog.show();
                shown = true;
            }
        }
        return shown;
    }

    /**
     * 打开车辆电压检测
     */
    public void openVehicleVoltage() {
        Intent intent = new Intent(context, VehicleVoltageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        switch (code) {
            case 0x1313: {
                String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                ContentLoader diagContentLoader = new ContentLoader(context);
                return diagContentLoader.loadBySerialNo(serialNo);
            }
        }
        return null;
    }

    /**
     * 蓄電池管理系統 跳转到蓄电池管理系统
     */
    public void openBatteryPackTest() {
        if (isLicenseExpired()) {
            return;
        }
        if (checkDiagnoseBlocked()) {
            return;
        }
        DiagnoseFlow.getInstance().enterDiagnoseModule(this.activity, DiagnoseFlow.carIconBmsFragmentName, 0);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u7535\u6c60\u5305\u68c0\u6d4b");
    }

    public final void enterDiagnoseFunction(String name) {
        DiagnoseFlow.getInstance().enterFunction(activity, name);
    }

    /**
     * 車主有獎 recommend awards 跳转推荐奖励
     */
    public void openRecommendWallet() {
        if (PermissionChecker.checkPermission(context, 1)) {
            activity.openActivity(WalletRecommendActivity.class, (Intent) null);
            ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
                "\u63a8\u8350\u8f66\u4e3b\u6709\u5956");
        }
    }

    public void checkTrialAndStart() {
        if (showTrialTip(4)) {
            return;
        }
        startHeavyTruckFlash();
    }

    public void openAntiTheft(String title) {
        String url = "http://repairdata.maker.example/newmain/detail?dataType=14&source=app";
        NormalWebActivity.startWithHome(((Activity) context), url, title, false);
        ObservableDataHelper.getInstance().saveRecord(AppUtils.getSerialNo(context),
            "\u9632\u76d7\u6280\u672f");
    }
}
