package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.info.ContactUsActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.info.InfoHaynesActivity;
import com.renvenix.x431pro.activity.onlineservice.OnlineServiceActivity;
import com.renvenix.x431pro.activity.onlineshop.OnlineShopActivity;
import com.renvenix.x431pro.activity.setting.CloudReportPrintActivity;
import com.renvenix.x431pro.activity.socialMedia.SocialMediaActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import app.util3.ToastUtils;
import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import app.speech.SpeechDataListener;
import app.download.DownloadListener2;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.ServiceAccessChecker;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.ui.dialog2.LatestMessageDialog;
import app.pdf.view.PdfManuals;
import app.techdata.TechDataUtils;
import app.smartlink.SmartLinkLogic;
import app.tools.launcher.ToolRegistry;
import app.tools.pager.DiagnoseCallback;
import app.tools.pager.DiagPagerAdapter;
import app.diag.readiness.SoftPayManager;
import app.diag.readiness.SoftPackagePurchaser;
import app.cy.order.presenter.CyFlowHelper;
import app.report.bitmap.BitmapUtils;
import app.net.HomeItem;
import app.net.OtherItem;
import java.util.List;
import java.util.Map;

/**
 * Home page presenter: handles clicks on the home menu items.
 */
public class HomePresenter implements SpeechDataListener, DownloadListener2 {
    /**
     * Log tag shared by this presenter's log output.
     */
    public String logTag = "xiaoming";

    public final BaseActivity activity;


    public MyViewPager viewPager;

    public DiagPagerAdapter cardAdapter;
    public DiagnoseCallback adapterHolder;
    public SoftPackagePurchaser connector;

    public Context context;
    public boolean dirty;

    public GridView diagGrid;
    /**
     * Static, so this flag is shared by every presenter instance rather than kept per page.
     */
    public static boolean apkInfoMissing;

    /**
     * Section indices are zero-based, so 1 is the second section and 2 the third.
     */
    public int extraSection = 1;//第2个
    public int mallSection = 2; //第3个
    public int dataSection = 3;
    public int toolSection = 4;
    public int personalSection = 5;
    public HomeGridAdapter gridAdapter;
    public SparseArray<View> viewCache;
    public List<OtherItem> otherItems;
    public GridView fifthGrid;
    public GridView eighthGrid;
    public GridView dataGrid;
    public GridView gridFourth;
    public GridView tipsGrid;
    public GridView extraGrid;
    public LatestMessageDialog carInfoManager;
    public int currentPage = 0;
    public int columnCount = 3;
    public RecyclerView recyclerView;




    /**
     * Runs the action bound to a clicked home menu item.
     */
    public void handleMenuItemClick(final int titleResId) {
        // The screenshot is taken before the fast-click check, so it runs even for clicks that are
        // then ignored. The cast means context must be a HomePageActivityNew.
        BitmapUtils.saveActivityScreenshot((HomePageActivityNew) context, "OtherFragmentInHome");

        // 判断是否处于 1 秒内的连续点击
        if (AppUtils.isFastClick(1000L, titleResId)) {
            return;
        }
        // These three locals are set only by cases that end in break. Every other case returns, so
        // only break cases reach the statistics call at the end. The compiler rejects a new break
        // case that leaves any of the three unassigned.
        ObservableDataHelper instance;
        String statisticsKey;
        String itemName;
        switch (titleResId) {
            // An id of 0 is treated like the diagnose items, so an item without a title resource
            // starts diagnosis.
            case 0:
            case com.renvenix.x431.diag.R.string.health_btn_diagnose:
            case com.renvenix.x431.diag.R.string.health_btn_diagnose_sub_title:
                startDiagnosis(true);
                return;
            case com.renvenix.x431.diag.R.string.adas:
            case com.renvenix.x431.diag.R.string.adas_diag:
                openAdasCalibration();
                return;
            case com.zenmeno.core.R.string.ai_diag:
                checkAndOpenDiagnosis(true);
                return;
            case com.renvenix.x431.diag.R.string.applications_Immobilizer:
                openImmobilizer();
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "防盗编程器";
                break;
            case com.renvenix.x431.diag.R.string.diag_record: // 诊断历史
            case com.zenmeno.core.R.string.diagnostic_history:
                openDiagRecord();
                return;
            case com.renvenix.x431.diag.R.string.operation_tips:
                //判断是否显示红点
                PreferenceStore.getInstance(context).putBoolean("operation_tips", false);
                // The count check keeps getItem(0) in range. The preference is cleared above
                // regardless, so the red dot stays off next time even when the grid is null or
                // empty.
                if (tipsGrid != null && tipsGrid.getAdapter().getCount() > 0) {
                    ((OtherItem) tipsGrid.getAdapter().getItem(0)).setShowRedDot(false);
                    ((HomeGridAdapter) tipsGrid.getAdapter()).notifyDataSetChanged();
                    // The home refresh flag is raised only when the grid's dot was actually
                    // cleared here.
                    PreferenceStore.getInstance(context).putBoolean("is_need_refresh_home", true);
                }
                openOperationTips();
                return;
            case com.renvenix.x431.diag.R.string.automovite_technology_handbook:
                //判断是否显示红点
                PreferenceStore.getInstance(context).putBoolean("handbook_tips", false);
                // The handbook's red dot sits at position 2, so at least three items are needed
                // before getItem(2) is read.
                if (tipsGrid != null && tipsGrid.getAdapter().getCount() > 2) {
                    ((OtherItem) tipsGrid.getAdapter().getItem(2)).setShowRedDot(false);
                    ((HomeGridAdapter) tipsGrid.getAdapter()).notifyDataSetChanged();
                    PreferenceStore.getInstance(context).putBoolean("is_need_refresh_home", true);
                }
                openHandbook(context.getString(com.renvenix.x431.diag.R.string.automovite_technology_handbook));
                return;
            case com.renvenix.x431.diag.R.string.batteryTest:
                openBatteryTest();
                return;
            case com.renvenix.x431.diag.R.string.battery_name3: // 电瓶夹
                // Tool codes are passed to ToolRegistry as they stand. Each menu item must keep
                // its own code, or the wrong tool is launched.
                ToolRegistry.getInstance().launchTool(context, 50331648);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "电瓶夹";
                break;
            case com.renvenix.x431.diag.R.string.can_analyzer:
                openCanAnalyzer();
                return;
            case com.renvenix.x431.diag.R.string.data_manager:
                openDataManager();
                return;
            case com.zenmeno.core.R.string.dialog_remotediag_handler_title:
                openRemoteDiagHandler();
                return;
            case com.renvenix.x431.diag.R.string.energy_check:
                openEnergyCheck();
                return;
            case com.renvenix.x431.diag.R.string.extension_module:
                openExtensionModules();
                return;
            case com.renvenix.x431.diag.R.string.operating_skills:
                InfoActivity.startInfo((Activity) activity, true);
                return;
            case com.renvenix.x431.diag.R.string.immo_skill:
                openImmoSkill(context.getString(com.renvenix.x431.diag.R.string.immo_skill));
                return;
            case com.renvenix.x431.diag.R.string.dtc_help:
                openDtcHelp(context.getString(com.renvenix.x431.diag.R.string.dtc_help));
                return;
            case com.renvenix.x431.diag.R.string.new_energy_diagnose:
                openNewEnergy();
                return;
            case com.renvenix.x431.diag.R.string.new_energy_station:
                openNewEnergyStation(context.getString(com.renvenix.x431.diag.R.string.new_energy_station));
                return;
            case com.renvenix.x431.diag.R.string.x431_fix:
                Bundle bundle = new Bundle();
                String sn = AppUtils.getSerialNo(context);
                bundle.putString("sn", sn);
                InfoHaynesActivity.startHaynes(activity, bundle);
                return;
            case com.renvenix.x431.diag.R.string.launch_repair_infomation:
                // Both the context cast and the checkLicense arguments (true, 1, 1) are passed as
                // given. The database query case below uses (true, 2, 1).
                CyFlowHelper.getInstance((HomePageActivityNew) context).checkLicense(true, 1, 1);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "示例资料库";
                break;
            case com.renvenix.x431.diag.R.string.m_station:
                // The serial number comes from the stored "serialNo" preference, not from
                // AppUtils.getSerialNo as in the x431_fix case.
                new SoftPayManager(context, PreferenceStore.getInstance(context).getString("serialNo"), null).start();
                return;
            case com.renvenix.x431.diag.R.string.homepage_fittings:
            case com.renvenix.x431.diag.R.string.homepage_smalleco_fittings_search:
                openFittingSearch();
                return;


            case com.renvenix.x431.diag.R.string.homepage_smalleco_car:
                openSmallEco("1", 40961);
                return;
            case com.renvenix.x431.diag.R.string.homepage_smalleco_order:
                openSmallEco("0", 40961);
                return;
            case com.renvenix.x431.diag.R.string.eurodiagv3_manuals:
                openManual();
                return;
            case com.renvenix.x431.diag.R.string.remote_dialog_title:
                openRemoteDiagnoseWeb();
                return;
            case com.renvenix.x431.diag.R.string.tire_pressure_diag:
                openTirePressureTool();
                return;
            case com.renvenix.x431.diag.R.string.mine_customer_service_title: // 在线客服
                // With no network, a toast is shown and the method returns, so no statistics
                // record is saved.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShort(context, com.renvenix.x431.diag.R.string.common_network_unavailable);
                    return;
                } else if (AppUtils.useImService(activity)) {
                    if (ServiceAccessChecker.check(context, 1)) {
                        activity.switchToTab(com.renvenix.im.OnlineServiceActivity.class, (Intent) null);
                    }
                } else {
                    OnlineServiceActivity.startOnlineService(activity);
                }
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "在线客服";
                break;
            case com.renvenix.x431.diag.R.string.launch_cloud_print:
                Intent intent = new Intent(context, CloudReportPrintActivity.class);
                activity.startActivity(intent);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                // The recorded name is an English label, unlike most neighbouring cases, which
                // record Chinese names.
                itemName = "SampleCo Cloud Print";
                break;
            case com.renvenix.x431.diag.R.string.tech_data:
                TechDataUtils.openTechData(activity, AppUtils.getTechDataKey(context));
                return;
            case com.renvenix.x431.diag.R.string.obd_pin_check:
                openObdPinCheck();
                return;
            case com.renvenix.x431.diag.R.string.data_collection:
                showOther(true);
                return;
            case com.renvenix.x431.diag.R.string.home_name_anydesk:
                openRemoteAnydesk();
                return;
            case com.renvenix.x431.diag.R.string.home_facebook:
                openUrl("http://www.facebook.com/sampleco");
                return;
            case com.renvenix.x431.diag.R.string.home_launch_facebook:
                openUrl("https://www.facebook.com/SampleCoMain/");
                return;
            case com.renvenix.x431.diag.R.string.home_newsletter:
                openNewsletter();
                return;
            case com.renvenix.x431.diag.R.string.home_second_hand_car:
                openMelbeRia();
                return;
            case com.zenmeno.core.R.string.home_tool_text:
                // 首次进入工具箱时先弹出提示
                if (AppUtils.canShowToolboxTip(context) && DeviceModelUtils.isToolboxTipModel()
                        && PreferenceStore.getInstance(context).getBoolean("is_show_enter_toolbox_diaglog_tip", true)) {
                    showEnterToolboxTip();
                    // The flag is cleared after the tip so that it appears only once. That first
                    // tap shows only the tip and does not open the toolbox; the next tap opens it.
                    PreferenceStore.getInstance(context).putBoolean("is_show_enter_toolbox_diaglog_tip", false);
                    return;
                }
                openToolbox();
                return;
            case com.renvenix.x431.diag.R.string.social_media:
                activity.switchToTab(SocialMediaActivity.class, BaseSwipeActivity.buildLastActivityIntent(activity));
                return;
            case com.renvenix.x431.diag.R.string.test_car_model:
            case com.zenmeno.core.R.string.text_measurabecar:
                // Requires context to be a HomePageActivityNew. Statistics here take the key from
                // activity, while most other cases use context.
                TestableModelsActivity.startChecked((HomePageActivityNew) context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "可测车型";
                break;
            case com.renvenix.x431.diag.R.string.btn_report:
                openReports();
                return;
            case com.zenmeno.core.R.string.home_softupdate_text:
                // 软件更新
                openSoftwareUpdate();
                return;
            case com.renvenix.x431.diag.R.string.home_operation_guide:
                openOperationGuide();
                return;
            case com.renvenix.x431.diag.R.string.home_official_website:
                // 官方网站
                openOfficialWebsite();
                return;
            case com.renvenix.x431.diag.R.string.home_contact_us:
                // 联系我们
                Intent intent1 = new Intent(context, ContactUsActivity.class);
                context.startActivity(intent1);
                return;
            case com.renvenix.x431.diag.R.string.setting_onekey_clear_txt:
                // 一键清除
                NetworkUtils.oneKeyClear(activity, false);
                return;
            case com.zenmeno.core.R.string.setting_onekey_feedback_txt:
                openFeedback();
                return;
            case com.renvenix.x431.diag.R.string.smartlink:
                SmartLinkLogic smartLinkLogic;
                // On a customized home page, SmartLink runs only if the remote diagnosis item is
                // in the menu map. If its entry is missing, remote diagnosis opens instead. A null
                // map also falls through to SmartLink.
                if (GDApplication.isHomeOtherCustomize() && activity != null && (activity instanceof HomePageActivityNew)) {
                    Map<String, HomeItem> menuItemMap = activity.getMenuItemMap();
                    // The lookup key is the resource entry name of remote_dialog_title, not its
                    // display text, so it does not change with locale.
                    if (menuItemMap != null && menuItemMap.get(activity.getResources()
                            .getResourceEntryName(com.renvenix.x431.diag.R.string.remote_dialog_title)) == null) {
                        openRemoteDiagnosis(activity);
                        return;
                    } else {
                        smartLinkLogic = new SmartLinkLogic(activity);
                    }
                } else {
                    smartLinkLogic = new SmartLinkLogic(activity);
                }
                smartLinkLogic.startSmartLink();
                return;
            case com.renvenix.x431.diag.R.string.home_info_center_text:
                setupHomePage();
                return;
            case com.renvenix.x431.diag.R.string.train_video_product_introduction:
                PdfManuals.openTrainVideo(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "产品介绍";
                break;
            case com.renvenix.x431.diag.R.string.train_video:
                openTrainVideoPage();
                return;
            case com.renvenix.x431.diag.R.string.trainingvideos:
                openTrainingVideos(context);
                return;
            case com.renvenix.x431.diag.R.string.help_quick_start:
                openQuickStart();
                return;
            case com.renvenix.x431.diag.R.string.product_manual:
                PdfManuals.openProductManual(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "产品说明书";
                break;
            case com.renvenix.x431.diag.R.string.help_common_question_answer:
                PdfManuals.openCommonQuestions(activity);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "常见问题解答";
                break;
            case com.renvenix.x431.diag.R.string.dtc_guide:
                // 故障码说明/清码步骤
                openGuidePage(AppConstants.DTC_GUIDE, context.getResources().getString(com.renvenix.x431.diag.R.string.dtc_guide));
                return;
            case com.renvenix.x431.diag.R.string.eurodiag_techsupport: // 技术支持
            case com.renvenix.x431.diag.R.string.home_maintance_text:
                // 车辆维护保养
                openRepairInfo();
                return;
            case com.renvenix.x431.diag.R.string.wallet_recommend:
                openRecommendWallet();
                return;
            case com.renvenix.x431.diag.R.string.repair_repair_case:
                openRepairCase();
                return;
            case com.renvenix.x431.diag.R.string.product_consultation:
                openDiagnoseNews();
                return;
            case com.renvenix.x431.diag.R.string.product_news:
                openProductNews(context);
                return;
            case com.renvenix.x431.diag.R.string.find_data:
                openDataQuery();
                return;
            case com.renvenix.x431.diag.R.string.online_shop:
                ((MainActivity) ((Activity) context).getParent()).showActivity(OnlineShopActivity.class, null);
                return;
            case com.renvenix.x431.diag.R.string.mall: // 商城
                openMall();
                return;
            case com.renvenix.x431.diag.R.string.online_support:
                openOnlineSupport();
                return;
            case com.renvenix.x431.diag.R.string.customer_management:
                openCustomerManagement(context.getString(com.renvenix.x431.diag.R.string.customer_management));
                return;
            case com.renvenix.x431.diag.R.string.flash_data_management:
                openFlashData();
                return;
            case com.renvenix.x431.diag.R.string.mine_firmware_fix:
                openFirmwareFix();
                return;
            case com.renvenix.x431.diag.R.string.find_business:
                openFindBusiness();
                return;
            case com.renvenix.x431.diag.R.string.flow_information:
                openFlowInfo();
                return;
            case com.zenmeno.core.R.string.diagnose_reset_title: // 诊断卡片重置
                openFeatureWithConfigCheck();
                return;
            case com.zenmeno.core.R.string.home_online_programming_text:
                // 在线编程
                openOnlineProgramGuarded();
                return;
            case com.renvenix.x431.diag.R.string.database_query_and_renewal:
                CyFlowHelper.getInstance((HomePageActivityNew) context).checkLicense(true, 2, 1);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "资料库查询与续费";
                break;
            case com.zenmeno.core.R.string.personal_center:
                openPersonalCenter();
                return;
            case com.zenmeno.core.R.string.personal_infomation_local_diagnose:
                openLocalDiagnose();
                return;


            case com.renvenix.x431.diag.R.string.mine_vehicle_voltage: // 车辆电压
                openVehicleVoltage();
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_oscillograph: // 示波器
                // These tool pages open ToolsSecondActivity and pick the tool through the
                // "packageName" extra. The multimeter passes a class name in that extra, not a
                // bare package.
                Intent intent4 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName1 = "com.renvenix.oscilloscope";
                intent4.putExtra("packageName", testPackageName1);
                context.startActivity(intent4);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_multimeter_newenery: // 新能源万用表
                ToolRegistry.getInstance().launchTool(context, 1610612736);
                return;
            case com.renvenix.x431.diag.R.string.oscilloscope_newenery: // 新能源示波器
                ToolRegistry.getInstance().launchTool(context, -1073741824);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_sensor: // 传感器
                Intent intent5 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName5 = "com.renvenix.sensor";
                intent5.putExtra("packageName", testPackageName5);
                context.startActivity(intent5);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_multimeter: // 万用表
                Intent intent2 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName2 = "com.renvenix.multimeter.MultimeterActivity";
                intent2.putExtra("packageName", testPackageName2);
                context.startActivity(intent2);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_battery_detection: // 蓄电池检测仪
                Intent intent3 = new Intent(context, ToolsSecondActivity.class);
                String testPackageName3 = "com.renvenix.batterytest";
                intent3.putExtra("packageName", testPackageName3);
                context.startActivity(intent3);
                return;

            case com.renvenix.x431.diag.R.string.current_clamp_name: // 电流钳
                ToolRegistry.getInstance().launchTool(context, 805306368);
                return;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_keyboard: // Google 键盘
                ToolRegistry.getInstance().launchTool(context, 768);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Gboard";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_translate: // Google 翻译
                ToolRegistry.getInstance().launchTool(context, 1536);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Translate";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_browser: // 浏览器
                ToolRegistry.getInstance().launchTool(context, 8192);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "浏览器";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_calculator: // 计算器
                ToolRegistry.getInstance().launchTool(context, 1024);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "计算器";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_team_viewer_control: // TeamViewer Control
                ToolRegistry.getInstance().launchTool(context, 786432);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "TeamViewer Control";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_google_gdrive: // 云端硬盘
                ToolRegistry.getInstance().launchTool(context, 12288);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "云端硬盘";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_photograph: // 拍照
                ToolRegistry.getInstance().launchTool(context, 1048576);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "拍照";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_adobe_acrobat: // Adobe Acrobat
                ToolRegistry.getInstance().launchTool(context, 6144);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Adobe Acrobat";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_email: // Email
                ToolRegistry.getInstance().launchTool(context, 128);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "E-mail";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_gmail: // GMail
                ToolRegistry.getInstance().launchTool(context, 48);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "Gmail";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_endoscope: // 内窥镜
                ToolRegistry.getInstance().launchTool(context, 524288);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "内窥镜";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_du_recorder: // 屏幕录制
                ToolRegistry.getInstance().launchScreenRecorder(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "屏幕录制";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_files: // 文件管理
                ToolRegistry.getInstance().launchFileManager(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "文件管理";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_video_player: // 播放器
                ToolRegistry.getInstance().launchVideoPlayer(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "播放器";
                break;
            // MX Player opens the same video player as the item above but is recorded under its
            // own name.
            case com.renvenix.x431.diag.R.string.tool_item_name_mxplayer: // MX Player
                ToolRegistry.getInstance().launchVideoPlayer(context);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "MX Player";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_album: // 相册
                ToolRegistry.getInstance().launchTool(context, 16);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "相册";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_ota_upgrade: // 系统 OTA 升级
                ToolRegistry.getInstance().launchTool(context, 32);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "系统OTA升级";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_ota_wireless_upgrade: // 无线升级
                ToolRegistry.getInstance().launchTool(context, 384);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "无线升级";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_battery_monitor: // 电池监测
                ToolRegistry.getInstance().launchTool(context, 96);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "电池监测";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_facebook: // FaceBook
                ToolRegistry.getInstance().launchTool(context, 256);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "FaceBook";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_maxhub: // MAX_HUB
                ToolRegistry.getInstance().launchTool(context, 100663296);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "MAX_HUB";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_team_viewer: // TeamViewer
                ToolRegistry.getInstance().launchTool(context, 4);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "TeamViewer";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_team_viewer_qucicksupport: // 远程控制 快速支持
                // Uses the same tool code, 4, as TeamViewer but casts context to
                // HomePageActivityNew first, and records a different item name.
                ToolRegistry.getInstance().launchTool((HomePageActivityNew) context, 4);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(context);
                itemName = "远程控制 快速支持";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_gms_application: // GMS 应用包
                ToolRegistry.getInstance().launchTool(context, 512);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "GMS 应用包";
                break;
            case com.renvenix.x431.diag.R.string.tool_item_name_wallet: // 钱包
                ToolRegistry.getInstance().launchTool(context, 536870912);
                instance = ObservableDataHelper.getInstance();
                statisticsKey = AppUtils.getStatisticsKey(activity);
                itemName = "钱包";
                break;
            case com.renvenix.x431.diag.R.string.tool_ietm: // IETM
                // IETM is launched without a statistics record.
                ToolRegistry.getInstance().launchTool(context, 10);
                return;
            case com.renvenix.x431.diag.R.string.tab_menu_setting:
                openAppSettings();
                return;
            case com.renvenix.x431.diag.R.string.home_tablet_setting: // 平板设置
                openPadSettings();
                return;
            // Unknown ids are ignored and not recorded.
            default:
                return;
        }
        // 记录菜单点击统计
        instance.saveRecord(statisticsKey, itemName);
    }


}
