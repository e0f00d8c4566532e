/*
 * Holds app-wide shared state as static fields: flags and cached lists that any component can read
 * or overwrite, key strings for saved settings and downloaded data, URL templates that take a
 * server host, and a nested table of named service endpoints. It extends the core AppConstants, so
 * callers reach both sets of members through this one name. The prefixed keys are computed once,
 * when this class initializes. Endpoints initializes separately, on its first use, and builds each
 * ServiceEndpoint from a name and an address in source order.
 */
package app.config;

import android.os.Environment;

import app.core.util.ServiceActions;
import app.language.LanguageUtil;
import app.util5.NetworkUtils.UrlBuilder.ServiceEndpoint;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.zenmeno.adlibrary.nativ.NativeADDataRef;

import java.util.ArrayList;

public class AppConstants extends app.core.util.AppConstants {
	//车标
	public static String carMakeKey="car_make";
	/**
	 * Reference statics start as null and nothing here assigns them, so every reader must check
	 * for null until some other code fills the list.
	 */
	public static ArrayList<BasicSelectMenuBean> menuItems;
	/**
	 * Also null until assigned elsewhere; the advertising list below follows the same rule.
	 */
	public static ArrayList<BasicSelectDSWithClsBean> dsClsItems;
	/**
	 * 广告数据
	 */
	public static ArrayList<NativeADDataRef> adItems;
	
	/**
	 * Evaluated once at class initialization: the external storage directory's path plus a
	 * relative suffix. The trailing slash lets callers append a bare file name.
	 */
	public static String imagesDir = Environment.getExternalStorageDirectory() + "/renvenix/x431pro/images/";

    /**
     * Defaults for start-up behaviour; they are plain mutable statics, so any later write changes
     * them for the whole process.
     */
    public static boolean showBanner = false;
    public static boolean skipSplash = false;
	public static boolean autoUpdate = true;

	/**
	 * Holds the settings key itself, not the launcher name; a saved value is only found again with
	 * this exact spelling.
	 */
	public static String launcherName = "luancher_name";

	/**
	 * Another settings key, not an address; the printer's address is what gets stored under it.
	 */
	public static String printerIp = "printer_ip";

	public static String showPrinterSetting = "is_Show_Printer_set";
	/** The same setting under the names its readers use: a failed print opens the printer setup. */
	public static String SHOW_PRINTER_SETTING = showPrinterSetting;
	/**
	 * Both aliases copy the key's value once, at class initialization. None of the three fields is
	 * final, so reassigning one of them later leaves the other two unchanged.
	 */
	public static String KEY_SHOW_PRINT_FAIL_DIALOG = showPrinterSetting;
	/** Settings key of the saved report text's path. */
	public static String REPROT_TXT_PATH = "report_txt_path";

	/** sp配置中保存的最新版本号*/
	public static String latestVersionNumber = "lastest_Version_Number";

	/**
	 * Starts at -1, which lies outside every valid list index (indices start at 0).
	 */
	public static int selectedIndex = -1;

	/**
	 * The digits eight down to zero as strings; compare them with equals, because == checks
	 * identity, not content.
	 */
	public static String codeEight="8";
	public static String codeSeven="7";
	public static String codeSix="6";
	public static String codeFive="5";
	public static String codeFour="4";
	public static String codeThree="3";
	public static String codeTwo="2";
	public static String codeOne="1";
	public static String codeZero="0";
	
	/**
	 * Printing starts off; something outside this class must set it to true.
	 */
	public static boolean printEnabled = false;
	
	//小票打印信息
	public static final String printDialogContent = DiagnoseConstants.DIALOG_CONTENT_PRINT;
	//更新车辆图标
	public static String updateCarIconAction="UPDATE_CARICON_AGAIN";
	/**
	 * Flag that stays false until some caller sets it while the car icons are being refreshed; it
	 * is not tied to the action string above.
	 */
	public static boolean carIconUpdating=false;
	/**
	 * Matches String.valueOf(false), so a flag stored as text can be tested with
	 * falseString.equals(value).
	 */
	public static String falseString="false";

	/**
	 * Starts as an empty string rather than null, so calls such as equals or length on it do not
	 * throw before the first assignment.
	 */
	public static String lastCarIcon="";

	/**
	 * Process-wide login flag; it resets to false whenever the process restarts, because it is
	 * never persisted here.
	 */
	public static boolean loggedIn=false;

	/**
	 * Each key is the shared prefix plus a short suffix, for example the prefix followed by "HM".
	 * Because the fields are static final, a prefix that changes after this class initializes is
	 * not picked up.
	 */
	public static final String homeKey = KeyPrefixProvider.getKeyPrefix() + "HM";
	public static final String techSupportKey = KeyPrefixProvider.getKeyPrefix() + "TS";
	/** The heavy-duty car list cached per serial under the tech-support key (see CarIconFragmentForResetForHD). */
	public static final String VIRTUAL_INFO_CACHE = techSupportKey;
	/**
	 * Same pattern as the keys above: the prefix plus "CT", fixed at class initialization.
	 */
	public static final String carTypeKey = KeyPrefixProvider.getKeyPrefix() + "CT";

	/**
	 * Prefixed keys with longer suffixes; the rule is the same, so two keys clash only if their
	 * suffixes are equal.
	 */
	public static final String operateHomeKey = KeyPrefixProvider.getKeyPrefix() + "OPERATE_HOME";
	public static final String expiredSoftKey = KeyPrefixProvider.getKeyPrefix() + "EXPIRED_SOFT";

	/*广告配置下载key*/
	public static final String adKey = KeyPrefixProvider.getKeyPrefix()
			+ "AD";

	/**
	 * The two image keys differ only by the "2" in their suffix.
	 */
	public static final String wxImgKey = KeyPrefixProvider.getKeyPrefix() + "WX_IMG";
	public static final String wxImg2Key = KeyPrefixProvider.getKeyPrefix() + "WX_IMG2";

	/** The guide page of fault-code explanations and clearing steps (home menu "dtc_guide"). */
	public static final String DTC_GUIDE = "dtc_guide";

	/**
	 * Off by default; it is a mutable static, so enabling it affects every reader in the process.
	 */
	public static boolean debugEnabled = false;
	public static String enterpriseUrl = "http://portal.edu-platform.example/";
	/**
	 * Templates for String.format: the single %s takes the server host, and the port and path stay
	 * fixed. The templates use three different ports, and serverPort below is separate from all of
	 * them.
	 */
	public static String addSectionUrlFormat = "http://%s:20200/addSection";
	public static String todayListUrlFormat = "http://%s:20200/today-list?teacher=true";
	public static String guidelineUrlFormat = "http://%s:20300/webteach/view/guideline.jsp?isTeacher=1";
	public static String examUrlFormat = "http://%s:20100/static/view/exam.html?isTeacher=1";
	public static String managementUrlFormat = "http://%s:20100/static/view/management.html";
	/**
	 * Plain mutable int; it is not used by the format templates above.
	 */
	public static int serverPort = 20401;

	/**
	 * A nested static class initializes on its own first access, not when the outer class loads,
	 * so none of these endpoints is built until some code touches Endpoints.
	 */
	public final static  class Endpoints{
		// 只构造不保存引用的端点
		static {
			// Static blocks and field initializers run in textual order, so this endpoint is
			// constructed before any field below.
			new ServiceEndpoint("liyangGetCxInfoByVin", "http://portal.diag-vendor.example/system/?action=repair_case_service.get_cxinfo_by_vin");
		}
		/**
		 * The address ends in '?', so callers append the query string directly, with no extra
		 * separator.
		 */
		public final static ServiceEndpoint liyangGetCxInfoByVinFromMycar = new ServiceEndpoint("liyangGetCxInfoByVinFromMycar", "http://account.diag-vendor.example/rest/ct/ctSystem/getCarInfoByVin.json?");
		/**
		 * The second argument here is a comma-separated list of field codes rather than an
		 * address, even though it uses the same constructor.
		 */
		public final static ServiceEndpoint liyangGetCxInfoSignKeyFromMycar = new ServiceEndpoint("liyangGetCxInfoSignKeyFromMycar", "LevelID,CJ,CX,XSMC,NK,PFBZ,JB,ZDJG,SSNF,SSYF,SCNF,TCNF,GB,QGRJ,PL,JQXS,RYLX,RYBH,GL,NJ,NJZS,YSB,GYFS,ZHGKYH,ZGSS,BSQLX,DWS,ZJ,ZBZL,QYXRJ,QLTGG,HLTGG,QLGGG,HLGGG,BTGG");
		/**
		 * Each endpoint pairs a lookup name (the first argument) with its address (the second).
		 */
		public final static ServiceEndpoint caldevikGetPrice = new ServiceEndpoint("caldevikGetPrice","https://api.caldevik.net/api/yuanzheng/getprice2");
		//备迈部件信息来源
		public final static ServiceEndpoint getCaldevikByVin = new ServiceEndpoint("getCaldevikByVin","https://account.diag-vendor.example/rest/ct/caldevik/getCaldevikByVin.json");
		//比迈商城首页
		public final static ServiceEndpoint caldevikHome = new ServiceEndpoint("caldevikHome","https://yz.caldevik.net");
		/**
		 * Shares the host of caldevikHome and differs only by its path.
		 */
		public final static ServiceEndpoint caldevikFault = new ServiceEndpoint("caldevikFault","https://yz.caldevik.net/fault");
		/**
		 * The route sits after '#', so browsers keep it on the client side and the server only
		 * receives the root path.
		 */
		public final static ServiceEndpoint caldevikHomeJaccarzy = new ServiceEndpoint("caldevikHomeJaccarzy","https://yz.caldevik.net/#/carmodel/207");
		public final static ServiceEndpoint changyiHome = new ServiceEndpoint("changyiHome","http://www.car388.com/system-yuanzheng/anzhuo.php");


		//畅易下单
		public final static ServiceEndpoint getCyUserInfo = new ServiceEndpoint("getCyUserInfo","https://account.diag-vendor.example/rest/inner/cyUser/getCyUserInfo.json");
		/**
		 * The order endpoints share one base path and differ only in the final resource name.
		 */
		public final static ServiceEndpoint getCyOrderInfoList = new ServiceEndpoint("getCyOrderInfoList","https://account.diag-vendor.example/rest/inner/cyUser/getCyOrderInfoList.json");
		public final static ServiceEndpoint getCyOrderInfo = new ServiceEndpoint("getCyOrderInfo","https://account.diag-vendor.example/rest/inner/cyUser/getCyOrderInfo.json");
		public final static ServiceEndpoint getCyOrderType = new ServiceEndpoint("getCyOrderType","https://account.diag-vendor.example/rest/inner/cyUser/getCyOrderType.json");
		public final static ServiceEndpoint getCreateCyUserOrder = new ServiceEndpoint("getCreateCyUserOrder","https://account.diag-vendor.example/rest/inner/cyUser/createCyUserOrder.json");
		/**
		 * The name string passed in differs from the field name, so a lookup by name needs the
		 * string exactly as written here.
		 */
		public final static ServiceEndpoint cancelCyOrder = new ServiceEndpoint("cancleCyOrder","https://account.diag-vendor.example/rest/inner/cyUser/cancleCyOrder.json");
		public final static ServiceEndpoint getCyOrderWXPay = new ServiceEndpoint("getCyOrderWXPay","https://account.diag-vendor.example/rest/inner/cyUser/cyOrderWXPay.json");
		static {
			// Unlike the WeChat and UnionPay endpoints around it, the Alipay one is built in a
			// static block and not kept in a field.
			new ServiceEndpoint("getCyOrderAliPay","https://account.diag-vendor.example/rest/inner/cyUser/cyOrderAliPay.json");
		}
		/**
		 * Created between two static blocks, so it is built after the Alipay endpoint and before
		 * the QR-code one.
		 */
		public final static ServiceEndpoint getCyOrderUnionPay = new ServiceEndpoint("getCyOrderUnionPay","https://account.diag-vendor.example/rest/inner/cyUser/cyOrderUnionPay.json");
		public final static ServiceEndpoint alipayQrCodeCy = new ServiceEndpoint("alipayQrCodeCy","https://account.diag-vendor.example/alipay/qrCode/alipayQrCodeCy.action");
		/**
		 * The name carries a number as written; any lookup must use this exact string.
		 */
		public final static ServiceEndpoint sendEmail8848Order = new ServiceEndpoint("sendEmail8848Order","http://account.diag-vendor.example/rest/inner/cyUser/sendEmail8848Order.json");
		public final static ServiceEndpoint diagbbsHome = new ServiceEndpoint("diagbbsHome","http://community.diag-vendor.example/diagbbs");
		public final static ServiceEndpoint diagbbsShare = new ServiceEndpoint("diagbbsShare","http://community.diag-vendor.example/diagbbs/release");
		public final static ServiceEndpoint diagbbsExperience = new ServiceEndpoint("diagbbsExperience","http://community.diag-vendor.example/diagbbs/relevant");

		//数据分析
		public final static ServiceEndpoint analytics = new ServiceEndpoint("analytics","http://sm.zhiliaoev.com/analytics/index.php");
		/**
		 * The path ends in a service name rather than a file with an extension, unlike most
		 * endpoints here.
		 */
		public final static ServiceEndpoint getVenderInfo = new ServiceEndpoint("getVenderInfo","https://account.diag-vendor.example/services/messageService");

		//诊断与维修
		public final static ServiceEndpoint diagnosisAndRepair = new ServiceEndpoint("diagnosisAndRepair","http://repairdata.diag-vendor.example/newmain/?source=app");
		/**
		 * Repair-data pages follow; they use three different hosts.
		 */
		public final static ServiceEndpoint repairInfoEuro = new ServiceEndpoint("repairInfoEuro","https://www.workshopdata.com/touch/site/layout/wsdLogin");
		public final static ServiceEndpoint repairGuide = new ServiceEndpoint("repairGuide","http://wei.zhiliaoev.com/?mod=index_x431");

		public final static ServiceEndpoint carzooDataCenter = new ServiceEndpoint("carzooDataCenter","https://s.chedianzhang.com/services/info/data_center");
		public final static ServiceEndpoint carzooStoreInfo = new ServiceEndpoint("carzooStoreInfo","https://s.chedianzhang.com/services/info/store_info");

		/**
		 * Four coverage pages on one host, differing only in path. The third ends in a query
		 * separator after a '#' route, so its parameters stay on the client side.
		 */
		public final static ServiceEndpoint vehicleCoverage = new ServiceEndpoint("vehicleCoverage","https://coverage.diag-vendor.example/newserial");
		public final static ServiceEndpoint vehicleCoverage2 = new ServiceEndpoint("vehicleCoverage2","https://coverage.diag-vendor.example/newqcar/");
		public final static ServiceEndpoint vehicleCoverage3 = new ServiceEndpoint("vehicleCoverage3","https://coverage.diag-vendor.example/qcar/#/index?");
		public final static ServiceEndpoint vehicleCoverage4 = new ServiceEndpoint("vehicleCoverage4","https://coverage.diag-vendor.example/tpms/");

		/**
		 * Both upgrade endpoints sit on the same host and end in ".action".
		 */
		public final static ServiceEndpoint upgradeNoticeDialog = new ServiceEndpoint("upgradeNoticeDialog","https://account.diag-vendor.example/webapp/showDiagSoftUpgradeMainPage.action");
		public final static ServiceEndpoint getVersionDetialIds = new ServiceEndpoint("getVersionDetialIds","https://account.diag-vendor.example/webapp/getVersionDetialIds.action");
		public final static ServiceEndpoint discountHtml = new ServiceEndpoint("discount_html","https://account.diag-vendor.example/static/discount/discount.html");
		public final static ServiceEndpoint onlineService = new ServiceEndpoint("onlineService","https://support.chat-service.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID");

		//配件商城相关
		public final static ServiceEndpoint publishFittingsReq = new ServiceEndpoint("publish_fittings_req","http://203.0.113.10:8080/accessory/publish");
		public final static ServiceEndpoint uploadAccessoryInfo = new ServiceEndpoint("uploadAccessoryInfo","http://community.diag-vendor.example/Home/Cloud/upload_accessory_info?");


		public final static ServiceEndpoint techTrain = new ServiceEndpoint("techTrain","https://social.diag-vendor.example/indexpad/");
		public final static ServiceEndpoint maintenanceCase = new ServiceEndpoint("maintenanceCase","https://social.diag-vendor.example/indexapp/indexbbs");

		public final static ServiceEndpoint weldarenAutoLogin = new ServiceEndpoint("weldarenAutoLogin","http://community.diag-vendor.example/Home/AutoParts/auto_login_btl");
		public final static ServiceEndpoint buyerInfoSaveReceivingAddress = new ServiceEndpoint("buyerInfoSaveReceivingAddress","http://community.diag-vendor.example/Home/AutoParts/save_receiving_address");
		public final static ServiceEndpoint buyerInfoGetReceivingAddressList = new ServiceEndpoint("buyerInfoGetReceivingAddressList","http://community.diag-vendor.example/Home/AutoParts/get_receiving_address_list");
		public final static ServiceEndpoint buyerInfoSaveInvoiceInfo = new ServiceEndpoint("buyerInfoSaveInvoiceInfo","http://community.diag-vendor.example/Home/AutoParts/save_invoice_info");
		public final static ServiceEndpoint buyerInfoGetInvoiceInfo = new ServiceEndpoint("buyerInfoGetInvoiceInfo","http://community.diag-vendor.example/Home/AutoParts/get_invoice_info");

		/**
		 * The name comes from ServiceActions rather than a literal, so the key stays the same as
		 * that constant.
		 */
		public final static ServiceEndpoint userGetBaseInfoCarLogo = new ServiceEndpoint(ServiceActions.userGetBaseInfoCarLogo, "https://base.diag-vendor.example/?action=userinfo.get_base_info_car_logo");

		/**
		 * Carries an explicit port in the address.
		 */
		public final static ServiceEndpoint melbeRiaValue = new ServiceEndpoint("melbeRiaValue","http://valuation.diag-vendor.example:8082/secondhand/");
		static {
			// This static block runs after the valuation endpoint and before the registration one.
			new ServiceEndpoint("tqmall","https://www.tqmall.com/Search.html?q=LFV2A21J973026624");
		}
		public final static ServiceEndpoint tqmallRegister = new ServiceEndpoint("tqmall_register","https://app.tqmall.com/user/register4Launch");
		public final static ServiceEndpoint repairRepairGuide = new ServiceEndpoint("repairRepairGuide","http://repairguide.diag-vendor.example/repair_guide/client/dist/guide.html");
		public final static ServiceEndpoint repairGetHasGuide = new ServiceEndpoint("repairGetHasGuide","http://repairguide.diag-vendor.example/app/isHashButton.shtml");
		static {
			// Four endpoints built here in order; the last one picks its address from the current
			// language code.
			new ServiceEndpoint("golo_master_download","http://portal.diag-vendor.example/go/?id=53");
			new ServiceEndpoint("adas_vedio_operate","https://www.youtube.com/watch?v=OZRafIMgBHw");
			new ServiceEndpoint("adas_vedio_promo","https://www.youtube.com/watch?v=oc-ETUSC1p0");
			// The address is chosen once, when Endpoints initializes: the code "de" gives the
			// first address, and any other code, including null, gives the second, because
			// "de".equals(null) is false. A language change made afterwards does not change this
			// endpoint.
			new ServiceEndpoint("euro_help_line","de".equals(LanguageUtil.getLanguageCode()) ? "https://eu-distributor.example/ds-hotline/" : "https://eu-distributor.example/helpline/?lang=en");
		}
		/**
		 * Shop endpoints per market; the German, French and Italian ones differ from the English
		 * one by host or path.
		 */
		public final static ServiceEndpoint euroShop = new ServiceEndpoint("launch_euro_shop","https://eu-distributor.example/product-list/?lang=en");
		public final static ServiceEndpoint euroShopGermany = new ServiceEndpoint("launch_euro_shop_germary","https://eu-distributor.example/produktliste/");
		public final static ServiceEndpoint euroShopFrance = new ServiceEndpoint("launch_euro_shop_france","https://www.fr-distributor.example/fr/11-accessoires");
		public final static ServiceEndpoint euroShopItaly = new ServiceEndpoint("launch_euro_shop_italy","https://www.it-distributor.example");
		static {
			// Academy endpoints for three languages, built only in this block.
			new ServiceEndpoint("launch_euro_academy","https://eu-distributor.example/skills-academy/?lang=en");
			new ServiceEndpoint("launch_euro_academy_de","https://eu-distributor.example/skills-academy/");
			new ServiceEndpoint("launch_euro_academy_fr","https://www.fr-distributor.example/fr/france-auto.html");
		}
		/**
		 * Social-media endpoints in pairs, with separate French entries for Facebook, YouTube and
		 * the website.
		 */
		public final static ServiceEndpoint euroFacebook = new ServiceEndpoint("launch_euro_facebook","https://www.facebook.com/ExampleEurope");
		public final static ServiceEndpoint euroFacebookFr = new ServiceEndpoint("launch_euro_facebook_fr","https://www.facebook.com/ExampleFrance");
		public final static ServiceEndpoint euroTwitter = new ServiceEndpoint("launch_euro_twitter","https://twitter.com/ExampleEurope_DE");
		public final static ServiceEndpoint euroYoutube = new ServiceEndpoint("launch_euro_youtube","https://www.youtube.com/channel/UCiy-07gxWcJGfk0NOoOjaCw");
		public final static ServiceEndpoint euroYoutubeFr = new ServiceEndpoint("launch_euro_youtube_fr","https://www.youtube.com/channel/UCVj5u-efIgEhAMEQ3lLnG5Q");
		public final static ServiceEndpoint euroWebsite = new ServiceEndpoint("launch_euro_website","https://eu-distributor.example/?lang=en");
		public final static ServiceEndpoint euroWebsiteFr = new ServiceEndpoint("launch_euro_website_fr","https://www.fr-distributor.example/fr/");
		/**
		 * Has the same address as the adas_vedio_operate endpoint built in the static block above,
		 * but under a different name.
		 */
		public final static ServiceEndpoint adasVideoAudiFrontCameraMobile = new ServiceEndpoint("adas_vedio_audi_front_camera_mobile","https://www.youtube.com/watch?v=OZRafIMgBHw");
		public final static ServiceEndpoint adasVideoAudiLaneDepartureQ5 = new ServiceEndpoint("adas_vedio_audi_lane_departure_q5","https://www.youtube.com/watch?v=dAyUtVyv9wE");
		public final static ServiceEndpoint adasVideoAudiFrontCameraA6l = new ServiceEndpoint("adas_vedio_audi_front_camera_a6l","https://www.youtube.com/watch?v=VgsDQkdbeZA");
		public final static ServiceEndpoint adasVideoFrontCameraHondaCivic = new ServiceEndpoint("adas_vedio_audi_front_camera_honda_civic","https://www.youtube.com/watch?v=cLw4sWgzZ4k");
		public final static ServiceEndpoint adasVideoFrontCameraMercedesBenzE260l = new ServiceEndpoint("adas_vedio_audi_front_camera_mercedes_benz_e260l","https://www.youtube.com/watch?v=Epf4H2cV0_Q");
		public final static ServiceEndpoint adasVideoFrontCameraToyotaCorolla = new ServiceEndpoint("adas_vedio_audi_front_camera_toyota_corolla","https://www.youtube.com/watch?v=nM1-QjXZ3hM");
		public final static ServiceEndpoint adasVideoGuidelinesForEquipmentPlacement = new ServiceEndpoint("adas_vedio_guidelines_for_equipment_placement","https://www.youtube.com/watch?v=yM7vfRtVDHk");
		/**
		 * Has the same address as adas_vedio_promo from the static block, under another name.
		 */
		public final static ServiceEndpoint adasVideoMobileBriefIntro = new ServiceEndpoint("adas_vedio_mobile_brief_intro","https://www.youtube.com/watch?v=oc-ETUSC1p0");
		/**
		 * Unrelated endpoints follow, each with its own host.
		 */
		public final static ServiceEndpoint itTechData = new ServiceEndpoint("it_tech_data","https://nav.wdbdata.net/launchentry.aspx");
		public final static ServiceEndpoint mergeReport = new ServiceEndpoint("merge_report","http://reports.diag-vendor.example/report/merge_report");
		public final static ServiceEndpoint frRenewPay = new ServiceEndpoint("fr_renew_pay","https://www.fr-distributor.example/fr/13-services-abonnement");
		/**
		 * Ends in '?', ready for appended query parameters.
		 */
		public final static ServiceEndpoint euroOnlineReport = new ServiceEndpoint("euro_online_report","https://eu-portal.example/obfcm/readdata.php?");

		/**
		 * The address already carries a query parameter, so further parameters need '&' rather
		 * than '?'.
		 */
		public final static ServiceEndpoint oeServiceLogin = new ServiceEndpoint("oe_service_login", "https://portal.oeservice.eu/signup?did=8");
		static {
			// The last endpoint built in a static block; the two fields below are built after it.
			new ServiceEndpoint("connect_launch_italy", "https://connect.it-distributor.example");
		}

		// Small-ecology editions open the parts mall's home page for their edition.
		public final static ServiceEndpoint caldevikHomeSmallEcology = new ServiceEndpoint("caldevikHomeSmallEcology","https://yz.caldevik.net/?source=smallecology");
		/**
		 * The final field initialized in Endpoints.
		 */
		public final static ServiceEndpoint productConsultationFr = new ServiceEndpoint("product_consultation_fr","https://www.fr-distributor.example/fr/contact");
	}
}
