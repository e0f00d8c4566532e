/*
 * Routes a home-screen tile click, identified by its string ID, to the matching action. Most IDs
 * call a single HomePresenter method, while a few open PDF manuals, the testable-models screen,
 * the settings tab or a web page directly. Several cases first call PermissionChecker.check with
 * argument 1 and do nothing when it fails. IDs not listed fall to the default branch, which
 * records the title for the current user and may then open autoHeadSearchUrl.
 */
package app.home2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.AppConstants;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import app.ethernet.util.DeviceUtils2;
import app.home.HomePresenter;
import app.pdf.view.PdfManuals;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.util5.UrlHelper;

public class HomeActionDispatcher {
	/**
	 * 按首页功能ID分发点击动作
	 */
	public static void dispatch(BaseActivity context, String id, String title, String autoHeadSearchUrl, HomePresenter p) {
		// Both settings are read on every call, with an empty default, although only the gated
		// diagnosis cases below use them.
		String traditionalDiagnosis = PreferenceStore.getInstance(context)
				.getString("HDPRO_TraditionalDiagnosis", "");
		String resetConfig = PreferenceStore.getInstance(context)
				.getString("reset_configration", "");
		Logger.log("tester","----------homeClickOnAction-------------:" + id);
		// id must not be null, because switching on a null String throws NullPointerException.
		switch (id) {
			case "device_soft_local_apk"://设备
			case "tablet_settings"://平板
				p.openDeviceSoft();
				break;
			case "device":
				// 无动作
				break;
			case "quick_start":
				p.openQuickStart();
				break;
			case "training_videos":
				p.openTrainingVideo();
				break;
			case "products":
				PdfManuals.openProductManual(context);
				break;
			case "product_specification":
				PdfManuals.openProductSpecification(context);
				break;
			case "site_faq":
				PdfManuals.openCommonQuestions(context);
				break;
			case "new_energy_diagnosis":
				p.openNewEnergy();
				break;
			case "online_programming":
				p.openOnlineProgramGuarded();
				break;
			case "tpms_diagnostics":
				p.openTirePressureTool();
				break;
			case "adas_fun":
				p.openAdasCalibration();
				break;
			case "vehicle_coverage_hw":
				TestableModelsActivity.startChecked((Activity) context);
				break;
			case "cloud_diagnostics":
				p.startDiagnosis(true);
				break;
			case "one_click_system":
				p.checkAndOpenDiagnosis(false);
				break;
			case "remote_diagnosis":
			case "super_remote_diagnosis":
				// With remote merging on, the web page opens directly. Otherwise the stored serial
				// number must be non-empty and that device must be connected. If not, the
				// logged-in flag is cleared before the other remote entry opens.
				if (GDApplication.isOpenRemoteMerge()) {
					p.openRemoteDiagnoseWeb();
				} else {
					String sn = PreferenceStore.getInstance(context).get("serialNo");
					boolean isConnected = !TextUtils.isEmpty(sn) && DeviceUtils2.isDeviceConnected(context, sn);
					if (isConnected) {
						p.openRemoteDiagnosis(context);
					} else {
						AppConstants.loggedIn = false;// 设为未登录状态
						p.openRemoteDiagnose();
					}
				}
				break;
			case "specific_function":
				// The click is dropped only when all three conditions hold: the reset config is
				// empty, GDApplication.isHdPro() is true, and the permission check fails. Example:
				// any saved config, or a device where isHdPro() is false, goes straight to the
				// feature.
				if (StringUtils2.isEmpty(resetConfig) &&
						GDApplication.isHdPro() && !PermissionChecker.check((Context) context, 1)) {
					break;
				}

				p.openFeatureWithConfigCheck();
				break;
			case "traditional_diagnosis":
				if (StringUtils2.isEmpty(traditionalDiagnosis) &&
						GDApplication.isHdPro() && !PermissionChecker.check((Context) context, 1)) {
					break;
				}
				p.openDiagnoseOrConfigSoft();
				break;
			case "flash_function":
				// Unlike the traditional_diagnosis case, this gate has no device condition: an
				// empty traditionalDiagnosis together with a failed permission check drops the
				// click on every device. The same rule guards demarcate_function below.
				if (StringUtils2.isEmpty(traditionalDiagnosis)
						&& !PermissionChecker.check((Context) context, 1)) {
					break;
				}
				p.checkTrialAndStart();
				break;
			case "demarcate_function":
				if (StringUtils2.isEmpty(traditionalDiagnosis)
						&& !PermissionChecker.check((Context) context, 1)) {
					break;
				}
				p.startCalibrate();
				break;
			case "brush_data_management"://刷写服务管理
				p.openFlashData();
				break;
			case "upgrade_center"://升级中心
				p.startUpgradeActivity();
				break;
			case "maintenance_data":
				p.openRepairInfo();
				break;
			case "find_data":
				p.openDataQuery();
				break;
			case "parts_search":
				p.openPartsSearch();
				break;
			case "circuit_diagram":
				p.openCircuitDiagram();
				break;
			case "maintenance_data_hw":
				p.setupHomePage();
				break;
			case "community":
				// Opens only when the permission check passes. URL placeholders are filled in
				// first, and the visit is recorded under the title. customer_management follows
				// the same steps.
				if (PermissionChecker.check((Context) context, 1)) {
					String communityUrl = UrlHelper.replacePlaceholders(context, autoHeadSearchUrl);
					Logger.printf("社区：" + communityUrl);
					NormalWebActivity.start(context, communityUrl, title);
					ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId((Context) context), title);
				}
				break;
			case "customer_management":
				if (PermissionChecker.check((Context) context, 1)) {
					String customerUrl = UrlHelper.replacePlaceholders(context, autoHeadSearchUrl);
					Logger.printf("客户管理：" + customerUrl);
					NormalWebActivity.start(context, customerUrl, title);
					ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId((Context) context), title);
				}
				break;
			case "store":
				p.startNetworkTask();
				break;
			case "more":
				p.openOther();
				break;
			case "personal_center":
				p.openPersonalCenter();
				break;
			case "settings":
				// The null is cast so that the call resolves to the switchToTab overload taking an
				// Intent.
				context.switchToTab(SettingActivity.class,(Intent) null);
				break;
			case "diagnostic_feedback":
				p.openFeedback();
				break;
			case "diagnostic_records":
				p.openDiagRecord();
				break;
			case "work_orders":
			case "registered_vehicle":
				// work_orders passes "0" and registered_vehicle passes "1", both with the same
				// second argument.
				p.setOrderType(id.equals("work_orders") ? "0" : "1",
						40961);
				break;
			case "work_box":
				p.openToolbox();
				break;
			case "traffic_query":
				p.openFlowInfo();
				break;
			case "find_business":
				p.openFindBusiness();
				break;
			case "diagnostic_info":
				p.openDiagnoseNews();
				break;
			case "online_support":
				p.openOnlineService();
				break;
			default:
				Logger.printf("tester" , "额外功能ID：" + id + " title:" + title);

				// Recording happens before the URL check, so it occurs even when nothing opens.
				ObservableDataHelper.getInstance().saveRecord(AppUtils.getUserId((Context) context), title);
				if (!StringUtils2.isEmpty(autoHeadSearchUrl)) {
					// Unknown IDs are recorded and then open autoHeadSearchUrl. IDs ending in
					// "_login" open only after passing the permission check, with placeholders
					// substituted; all other IDs open the raw URL. An empty URL opens
					// nothing.
					if (id.toLowerCase().endsWith("_login")) {
						if (PermissionChecker.check((Context) context, 1)) {
							String url = UrlHelper.replacePlaceholders(context, autoHeadSearchUrl);
							NormalWebActivity.startWithHome(context, url, title, false);
						}
					} else {
						NormalWebActivity.startWithHome(context, autoHeadSearchUrl, title, false);
					}
				}
				break;
		}
	}
}
