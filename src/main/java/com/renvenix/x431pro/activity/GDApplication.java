/*
 * Runs startup for the diagnostic app and keeps its process-wide configuration as static state.
 * attachBaseContext installs multidex. onCreate then publishes the application as the shared
 * static context, sets SDK region values, applies the locale and calls loadConfigProperties. That
 * method reads one Properties object and copies its keys into static fields or into
 * PreferenceStore entries. The static is/get methods answer from those fields, sometimes combined
 * with device-model, locale or stored-preference checks, so their answers mean something only
 * after onCreate has run. Two lifecycle callbacks keep a static foreground flag and pause or
 * resume speech around MainActivity.
 */
package com.renvenix.x431pro.activity;

import app.base.BaseApplication;
import app.base.MultiDexHelper;
import app.ad.AdUtil;
import app.norledor.autodiag.MogoLoginManager;
import app.car.model.VinInputHelper;
import app.config.AppConstants;
import app.config.DeviceModelUtils;
import app.config.ThemeHelper;
import app.core.util.AppDirectory;
import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.db.session.DatabaseManager;
import app.db.session.FavoritesDatabase;
import app.db.session.UserInfoDatabase;
import app.util.FileUtils2;
import app.ethernet.net.NetConfig;
import app.ethernet.net.PackagePathSetter;
import app.valvavio.ValvaVioManager;
import app.media.image.ImageLoader2;
import app.image.ImageLoaderConfig;
import app.image.ImageLoaderConfig.ImageLoaderConfigBuilder;
import app.image.QueueType;
import app.image.TimedDiskCache;
import app.init.AppInitializer;
import app.language.LanguageUtil;
import app.selsaza.ConversionSettings;
import app.log.DefaultLogger;
import app.log.LogUtils;
import app.core.pro.feature.page.PageVisibilityHelper;
import app.prefs.SharedPrefs;
import app.rx.RxPlugins;
import app.sdk.SdkEnvironment;
import app.skin2.DrawableCache;
import app.speech.SpeechManager;
import app.speech2.WakeupManager;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.util5.AppConfigLoader;
import app.util5.AppUtils;
import app.util5.FeatureFlags;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.PrintUtil;
import app.util5.SoftPackageClassify;
import app.util5.StringUtils2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Every field and almost every method is static, so a value set during onCreate is visible to any
 * class that reads it later in the same process. Code that reads before onCreate sees Java
 * defaults, false and null, except defaultEnabledFlag and supportPrint, which start true.
 */
public class GDApplication extends BaseApplication {
	/**
	 * Product and edition switches from here through appContext are mostly assigned in
	 * loadConfigProperties from config keys. A few, such as foreground and launcherAppExist, are
	 * written at run time instead.
	 */
	public static boolean padiiiEco;
	public static boolean shareEmailLaunchDefault;
	public static boolean padiii2018En;
	public static boolean yuHaoPower;
	public static boolean padiii;
	/**
	 * Set from enable_obd_pin_check during loadConfigProperties and writable later through
	 * setObdPinCheckEnabled, so whichever of the two runs last decides the value.
	 */
	public static boolean obdPinCheckEnabled;
	public static boolean adas1;
	public static boolean ourAuto;
	public static boolean padiii2017;
	public static boolean maximus4;
	public static boolean padv;
	public static boolean maximus5;
	public static boolean padvEn;
	public static boolean needMerginBst360Pdf;
	public static boolean enableMultitasking;
	public static boolean educApp;
	public static boolean defaultEnabledFlag = true;
	public static boolean throttle;
	public static boolean showAwardUpload;
	/**
	 * Written only through setForeground, which the started-activity counter in
	 * registerForegroundTracker calls. It is true while at least one activity sits between onStart
	 * and onStop.
	 */
	public static boolean foreground;
	public static boolean needHideIcon;
	public static boolean mrAdaptation;
	public static Typeface fontTypeface;
	public static boolean needHideByLaunch;
	public static boolean scanPlusXApp;
	public static boolean adasTpmsHideLaunch;
	public static boolean httLianchi;
	public static boolean smallEcologyJaccarzy;
	public static boolean enableAutoUpdate;
	public static boolean launcherProject;
	public static boolean proMini;
	public static boolean openInnerTools;
	public static boolean guardTheftProject;
	public static boolean pros2;
	public static boolean haomoProject;
	public static boolean zna;
	public static boolean selectAutoSearch;
	public static boolean blockChainProject;
	public static boolean padvImmo;
	public static boolean shareMaintenanceProject;
	public static boolean moto;
	public static boolean enableAdas;
	public static boolean directEnter;
	public static boolean hdPro;
	public static boolean newEnergy;
	public static boolean usaProject;
	public static boolean oto;
	public static boolean x431mrHonorAidtools;
	public static boolean norleDor;
	public static boolean pro3sAuscan;
	public static boolean norleDorUk;
	public static boolean tianzhongProject;
	public static boolean homeOtherCustomize;
	public static boolean x431mrHonorAidtoolsSmartlink;
	public static boolean energyHome;
	public static boolean padiiiUsa;
	public static boolean eliteImmo;
	public static boolean newUsReport;
	public static boolean notShowExpiredInUpgrade;
	public static boolean imNewUi;
	public static boolean supportSignature;
	public static boolean launchUsaProject;
	public static boolean eurodiagV3;
	public static boolean pro3s;
	public static boolean pro3sV2;
	public static boolean europadvProject;
	public static boolean supportMergeReport;
	public static boolean padx;
	public static boolean operate;
	public static boolean padxPro;
	public static boolean pro3v5Project;
	public static boolean esProject;
	public static boolean crp919bt;
	public static boolean guazi;
	public static boolean pro5DfacProject;
	public static boolean pro3;
	public static boolean proElite;
	public static boolean euroMiniProject;
	public static boolean supportGroupchat;
	public static boolean pro3sj;
	public static boolean openMotorLibrary;
	public static boolean prosV4;
	public static boolean openHwWebRemoteTech;
	public static boolean noPaypal;
	public static boolean openHdEcuMyDataModel;
	public static boolean pros2Chinahitech;
	public static boolean openRemoteMerge;
	public static boolean prosV;
	public static boolean supportTechnicianPortrait;
	public static boolean matcoUpgradeTestEnvironment;
	public static boolean noCreditCard;
	public static boolean supportMall;
	public static boolean reservedFlag;
	public static boolean showReportInHomePage;
	public static boolean themeSkinEnabled;
	public static boolean matco;
	public static boolean pro3sVplus;
	public static boolean openBatteryDynamicAnalysis;
	public static boolean maxflex;
	/**
	 * Assigned only when is_support_connector_tpms has text, and then also copied to a preference.
	 * The public check isSupportConnectorTpms asks FeatureFlags and does not read this field.
	 */
	public static boolean connectorTpmsSupported;
	public static boolean newAutoDiag;
	public static boolean maxlite;
	public static boolean europro5;
	/**
	 * Refreshed from the islauncher_app_exist preference each time isLauncherRequired runs on a
	 * PadV model. On other devices it keeps whatever value it last had.
	 */
	public static boolean launcherAppExist;
	public static boolean focusAdapt;
	public static boolean httM;
	public static boolean showTopoView;
	public static boolean euroPro;
	public static boolean x431Unicom;
	/**
	 * Set from the config key debug only when that key has text. It also turns Logger on together
	 * with the network debug switch, so either one alone enables logging.
	 */
	public static boolean debug;
	public static boolean hdEuroProProject;
	public static boolean offlineRestriction;
	public static boolean padiii2018;
	/**
	 * Starts true, so printing stays on when is_support_print is absent from config.
	 * isPrintSupported still answers false whenever x431Unicom is set, whatever this holds.
	 */
	public static boolean supportPrint = true;
	/**
	 * Static guard so that SpeechManager and WakeupManager are started at most once per process in
	 * the main app process. It becomes true only after both calls have returned.
	 */
	public static boolean appInitialized;
	/**
	 * The Application itself, stored at the start of onCreate. Static helpers such as
	 * isChinaRegion and the PreferenceStore-backed checks read it, so a call made before onCreate
	 * passes them null.
	 */
	public static Context appContext;

	/**
	 * Activity class names read as raw text from config: diag_class_name and the keys assigned
	 * beside it in loadConfigProperties. For an absent key each holds whatever
	 * NetworkUtils.getProperty returns for a missing key.
	 */
	public static String diagClassName;
	public static String diagActivityClassNameMatco;
	public static String managementActivityClassNameMatco;
	public static String applicationActivityClassNameMatco;
	public static String settingActivityClassName;
	public static String upgradeClassName;
	public static String httmPersonalClassName;
	/**
	 * Raw text of several config switches, kept as strings. The same value is usually also stored
	 * as a boolean preference, and accessors such as isHeavyduty and isShowResetIcon parse the
	 * string on every call.
	 */
	public static String enableFavorites;
	public static String isResetSwitch;
	public static String isHeavyduty;
	public static String enableHistoryDiagnose;
	public static String showHistoryDiagnose;
	public static String enableVinscan;
	public static String cariconDisplay;
	public static String enableCariconAutoUpdate;
	public static String showHeavydutyClassification;
	public static String showBuyRenewal;
	public static String showMStation;
	public static String austriaEobd;
	public static String showResetIcon;
	public static String enableShare;
	public static String showClearSoft;
	/**
	 * Raw appHomeType text. The preference copy goes through Integer.parseInt, while this field
	 * keeps the unparsed string.
	 */
	public static String appHomeTypeText;
	/**
	 * Switches from here through usesWirelessFotaIot are filled by the long block at the end of
	 * loadConfigProperties, one config key each. Each is true only when its key's text is true in
	 * any letter case.
	 */
	public static boolean themedHomeBackground;
	public static boolean wideIconSpacing;
	public static boolean plainRepairRecord;
	public static boolean plainMtLabel;
	public static boolean hasAospMediaApps;
	public static boolean hasBottomBar;
	public static boolean hasExternalCamera;
	public static boolean hasUvcEndoscope;
	public static boolean hidesMileageReset;
	public static boolean hidesMulodo;
	public static boolean hidesSessionIcons;
	public static boolean x431ItemStyle;
	public static boolean adNoticeExempt;
	public static boolean adaptationEdition;
	public static boolean adasTpmsHideBrand;
	public static boolean adasTypeFixed;
	public static boolean altBottomLayout;
	public static boolean altHeadImageStyle;
	public static boolean altNormalItemBackgroundStyle;
	public static boolean altReportLogo;
	public static boolean altThemeEnabled;
	public static boolean altThemeStyleProduct;
	public static boolean alternateLogoBuild;
	public static boolean alternateSkinEdition;
	public static boolean alternateTheme;
	public static boolean appNameTitle;
	public static boolean areaMode;
	public static boolean austriaEltaBexEnabled;
	public static boolean austriaObdEnabled;
	public static boolean autoDiagEdition;
	public static boolean autoUploadVersion;
	public static boolean basicMode;
	public static boolean basicResetEdition;
	public static boolean batteryTestSupported;
	public static boolean batteryTesterDevice;
	public static boolean blackTitleStyle;
	public static boolean bluetoothProduct;
	public static boolean bmwLogSupported;
	public static boolean bottomBarEnabled;
	public static boolean bottomHiddenEdition;
	public static boolean bottomLayoutForced;
	public static boolean brandedEdition;
	public static boolean breeze;
	public static boolean bskDevice;
	public static boolean buyTabEnabled;
	public static boolean carSectionEnabled;
	public static boolean carSoftDisabled;
	public static boolean carSoftExcluded;
	public static boolean carSoftHidden;
	public static boolean carrierEdition;
	public static boolean chassisBuild;
	public static boolean compactBottomBar;
	public static boolean compactDevice;
	public static boolean compactEdition;
	public static boolean compactEditionApp;
	public static boolean compactGrid;
	public static boolean compactHome;
	public static boolean compactLayout;
	public static boolean compactMode;
	public static boolean compactModel;
	public static boolean compactPortrait;
	public static boolean compactScreen;
	public static boolean compactStyle;
	public static boolean compactStyleAlt;
	public static boolean compactTextModel;
	public static boolean compactTitleEdition;
	public static boolean countShown;
	public static boolean customBrand;
	public static boolean customBrandVersion;
	public static boolean customBuild;
	public static boolean customColorEdition;
	public static boolean customEditionHidden;
	public static boolean customEobdPay;
	public static boolean customLogoEdition;
	public static boolean customSeriesColor;
	public static boolean customSkin;
	public static boolean customStyle;
	public static boolean customStyleEnabled;
	public static boolean customTabStyle;
	public static boolean customTheme;
	public static boolean customizedVersion;
	public static boolean darkIndicatorTheme;
	public static boolean darkProject;
	public static boolean darkStyle;
	public static boolean darkTheme;
	public static boolean dataStreamEdition;
	public static boolean dayCountEdition;
	public static boolean dealerEdition;
	public static boolean dealerHomeStyle;
	public static boolean dealerTool;
	public static boolean dealerVariant;
	public static boolean dealerWebRenewal;
	public static boolean demoBuild;
	public static boolean detailedTitleEdition;
	public static boolean deviceCheckEdition;
	public static boolean dialogStyle;
	public static boolean directDiagnoseEdition;
	public static boolean directPayMode;
	public static boolean distributorEdition;
	public static boolean doipRestrictedEdition;
	public static boolean doipRestrictedProject;
	public static boolean domesticEdition;
	public static boolean dynamicColorEdition;
	public static boolean ecuLoginModel;
	public static boolean editionB1;
	public static boolean editionC0;
	public static boolean editionD0;
	public static boolean editionE0;
	public static boolean editionF0;
	public static boolean editionFour;
	public static boolean editionG0;
	public static boolean editionH;
	public static boolean editionI1;
	public static boolean editionL0;
	public static boolean editionN0;
	public static boolean editionO0;
	public static boolean editionQ0;
	public static boolean editionT0;
	public static boolean eduTheme;
	public static boolean emailShareVersion;
	public static boolean enableLongDistance;
	public static boolean enableMotorGroup;
	public static boolean enableObd;
	public static boolean euProject;
	public static boolean euroEdition;
	public static boolean eurodiag;
	public static boolean eurodiagHomeMode;
	public static boolean eviVersion;
	public static boolean examineAppEdition;
	public static boolean expireCheckEnabled;
	public static boolean externalCameraModel;
	public static boolean extraSoftTracking;
	public static boolean faultDiagEdition;
	public static boolean faultDiagnosisEdition;
	public static boolean fileExplorerRestricted;
	public static boolean firmwareFixHidden;
	public static boolean fiveButtonRow;
	public static boolean fiveColumnEdition;
	public static boolean fixedButtonWidth;
	public static boolean fixedColumnLayout;
	public static boolean fixedLayoutEdition;
	public static boolean flagshipTablet;
	public static boolean flatBottomButtons;
	public static boolean focusableItemModel;
	public static boolean forcedRecognition;
	public static boolean foreignAddressVersion;
	public static boolean fotaIotDevice;
	public static boolean fotaIotModel;
	public static boolean fourButtonLimit;
	public static boolean fourColumnPad;
	public static boolean frMarketVersion;
	public static boolean gdapp;
	public static boolean genericTipMode;
	public static boolean germanEdition;
	public static boolean googleSuiteProject;
	public static boolean greyTheme;
	public static boolean hdEdition;
	public static boolean hdTablet;
	public static boolean hdVinEdition;
	public static boolean headImageStyle;
	public static boolean heavyDutyCheckEdition;
	public static boolean heavyDutyDisabled;
	public static boolean heavyDutyEdition;
	public static boolean heavyLite;
	public static boolean heavyProduct;
	public static boolean heavydutyOnly;
	public static boolean hideTopLeftMenu;
	public static boolean highContrastTheme;
	public static boolean homeItemStyle;
	public static boolean homeKeyExit;
	public static boolean homeRefreshEnabled;
	public static boolean httEdition;
	public static boolean httLineMode;
	public static boolean httLiteEdition;
	public static boolean httPartner;
	public static boolean httProVersion;
	public static boolean httUploadEnabled;
	public static boolean iconOnlyClick;
	public static boolean iconSizeConfigurable;
	public static boolean imButtonStyle;
	public static boolean imLimitedBuild;
	public static boolean immoBuild;
	public static boolean immoEdition;
	public static boolean immoRestricted;
	public static boolean immoSupported;
	public static boolean immoUnlocked;
	public static boolean infoCenterEdition;
	public static boolean infoCenterLiteEdition;
	public static boolean inlineValueMode;
	public static boolean itemBackgroundTheme;
	public static boolean largeFont;
	public static boolean largeIconModel;
	public static boolean largeScreen;
	public static boolean largeTextEdition;
	public static boolean largeTitleText;
	public static boolean launcherOnly;
	public static boolean learnEdition;
	public static boolean licenseMode;
	public static boolean lightBuild;
	public static boolean lightTheme;
	public static boolean limitedEdition;
	public static boolean liteApp;
	public static boolean liteBuild;
	public static boolean liteEdition;
	public static boolean liteEditionApp;
	public static boolean liteModel;
	public static boolean liteResetEdition;
	public static boolean liteTheme;
	public static boolean liteTitleMode;
	public static boolean liteVersion;
	public static boolean localOnlyProject;
	public static boolean loginCheckEnabled;
	public static boolean loginSyncCustomized;
	public static boolean longDistanceHidden;
	public static boolean mStationReportEnabled;
	public static boolean maxHdEdition;
	public static boolean mediumScreen;
	public static boolean messageViewHidden;
	public static boolean minimalTitle;
	public static boolean mogoProject;
	public static boolean monochromeStyle;
	public static boolean multiDeviceEnabled;
	public static boolean multiVersionList;
	public static boolean narrowItemLayout;
	public static boolean narrowItemModel;
	public static boolean needHideByLine;
	public static boolean newCompressModel;
	public static boolean newCompressModelPlus;
	public static boolean newReportTitle;
	public static boolean newStyle;
	public static boolean newUi;
	public static boolean noBrandMode;
	public static boolean noChassisBuild;
	public static boolean noPaidDataBuild;
	public static boolean noPushBuild;
	public static boolean normalItemBackgroundStyle;
	public static boolean norvinoStation;
	public static boolean numberedFlowEdition;
	public static boolean obdEdition;
	public static boolean obfcmReportEnabled;
	public static boolean oemBuild;
	public static boolean oemEdition;
	public static boolean oemVariant;
	public static boolean openDiag;
	public static boolean orangeButtonModel;
	public static boolean otherPageEdition;
	public static boolean otherPageVariant;
	public static boolean outlookEdition;
	public static boolean packageAreaVersion;
	public static boolean packageBuild;
	public static boolean padBranch;
	public static boolean padLayout;
	public static boolean padVSubModel;
	public static boolean padVersion;
	public static boolean paddedLabelStyle;
	public static boolean padiiiLite;
	public static boolean paidDataBuild;
	public static boolean partnerBrand;
	public static boolean partnerBuild;
	public static boolean partnerEdition;
	public static boolean paymentHidden;
	public static boolean pinCardEdition;
	public static boolean plainDieselMode;
	public static boolean plainItemStyle;
	public static boolean plainReportBackground;
	public static boolean plainReportEdition;
	public static boolean popupMenuStyle;
	public static boolean portraitLocked;
	public static boolean powerEdition;
	public static boolean pressSelectorStyle;
	public static boolean pro3Plus;
	public static boolean proLayout;
	public static boolean publicSoftMode;
	public static boolean purchaseDisabled;
	public static boolean purchaseEnabled;
	public static boolean pushBuild;
	public static boolean quickDiagnoseHidden;
	public static boolean redSkin;
	public static boolean regionalEditionApp;
	public static boolean renewalMode2;
	public static boolean reportFlag;
	public static boolean reportHidden;
	public static boolean reportLogoHidden;
	public static boolean restrictedBuild;
	public static boolean restrictedEdition;
	public static boolean restrictedLayout;
	public static boolean restrictedMode;
	public static boolean sameWidthTab;
	public static boolean scannerApp;
	public static boolean sealHidden;
	public static boolean serialNumberApp;
	public static boolean serverTypeFixed;
	public static boolean serviceFeeEnabled;
	public static boolean settingsAndReportsApp;
	public static boolean shadeFontTheme;
	public static boolean shadeTheme;
	public static boolean showLatestVersionOnly;
	public static boolean simpleBuild;
	public static boolean simpleMode;
	public static boolean simpleResultEdition;
	public static boolean simpleStyle;
	public static boolean simpleTitle;
	public static boolean smallScreenModel;
	public static boolean smallTextModel;
	public static boolean smartDiagnoseEnabled;
	public static boolean socketDeviceMode;
	public static boolean softEnabled;
	public static boolean softSortEnabled;
	public static boolean softwareMergeEnabled;
	public static boolean spacedItemTheme;
	public static boolean specialEdition;
	public static boolean standaloneDiagnose;
	public static boolean standardTheme;
	public static boolean statusApi;
	public static boolean stdConfigLocked;
	public static boolean supportedBuild;
	public static boolean supportedEdition;
	public static boolean supportedFlavor;
	public static boolean supportedProduct;
	public static boolean tabBackground;
	public static boolean tabBackgroundTheme;
	public static boolean tabRefreshEnabled;
	public static boolean tabletEdition;
	public static boolean tabletLayout;
	public static boolean tallBottomBar;
	public static boolean tallBottomButtons;
	public static boolean testDemoEnabled;
	public static boolean testEnvironment;
	public static boolean testMode;
	public static boolean textCapModel;
	public static boolean themeColorFit;
	public static boolean themeStyle;
	public static boolean themeStyleProduct;
	public static boolean themeTypeModel;
	public static boolean themedButtonModel;
	public static boolean themedEdition;
	public static boolean threeColumnDevice;
	public static boolean threeColumnEdition;
	public static boolean tipDialogAutoDismiss;
	public static boolean titleBarStyled;
	public static boolean titleMenuFixed;
	public static boolean titleMenuLocked;
	public static boolean tokenLogin;
	public static boolean toolsInActivity;
	public static boolean tpmsEdition;
	public static boolean transparentTheme;
	public static boolean transparentTitleTheme;
	public static boolean trialBuild;
	public static boolean unbrandedEdition;
	public static boolean unbrandedVersion;
	public static boolean upgradeCheckDisabled;
	public static boolean upgradeRemindDisabled;
	public static boolean upgradeTitleModel;
	public static boolean uploadShareMode;
	public static boolean uvcCameraDevice;
	public static boolean uvcEndoscopeModel;
	public static boolean vinResultEdition;
	public static boolean webTitleSimplified;
	public static boolean whiteArrowStyle;
	public static boolean whiteBottomText;
	public static boolean whiteReportBackground;
	public static boolean whiteTextModel;
	public static boolean whiteTheme;
	public static boolean whiteThemeSupported;
	public static boolean wideBottomButtons;
	public static boolean wideLayout;
	public static boolean widePaddingEdition;
	public static boolean wideScreen;
	public static boolean yhMode;
	public static boolean zeroBackground;
	public static boolean heavyTruckLabelLimited;
	public static boolean keepBottomLayout;
	public static boolean keepsHomeTitle;
	public static boolean keepsTitleBadge;
	public static boolean needsSpecialUi;
	public static boolean diagnoseMainBackground;
	public static boolean prefersFiveColumns;
	public static boolean prefersMxPlayer;
	public static boolean narrowCarIcon;
	public static boolean requiresAuthorization;
	public static boolean shouldHideSessionIcons;
	public static boolean shouldHideTitleLeft;
	public static boolean showVersionOnly;
	public static boolean showsDigitalerService;
	public static boolean skipUsageLimit;
	public static boolean skipsCarReload;
	public static boolean supportsDarkDivider;
	public static boolean supportsDigitalerService;
	public static boolean supportsUvcEndoscope;
	public static boolean useActivatedCheckbox;
	public static boolean useAltDialogTitle;
	public static boolean useAlternateSelector;
	public static boolean useCompatAreaList;
	public static boolean useCustomButtonStyle;
	public static boolean useDarkTextBackground;
	public static boolean useExternalBrowser;
	public static boolean useExternalProductPage;
	public static boolean useGoogleBrowser;
	public static boolean usePressSelector;
	public static boolean useSettingTabTitle;
	public static boolean useThemedCarModelIcon;
	public static boolean useTranslucentItemBackground;
	public static boolean usesCustomIconSize;
	public static boolean usesDealerHomepage;
	public static boolean usesFotaIot;
	public static boolean usesIconSizeSetting;
	public static boolean usesIndexSort;
	public static boolean usesItemLayoutOffset;
	public static boolean usesOutlookMail;
	public static boolean usesPartnerHomepage;
	public static boolean usesTokenSerialNo;
	public static boolean usesToolsHomepage;
	public static boolean usesUvcCamera;
	public static boolean usesWirelessFotaIot;
	/**
	 * Plain strings from home_activity_class_name and report_menu_switch, returned exactly as
	 * read.
	 */
	public static String homeActivityName;
	public static String reportMenuSwitch;
	/**
	 * More raw config strings, from enable_diag_button, enable_upgrade_center, open_store and
	 * enable_store. No preference copy is made for them.
	 */
	public static String isEnableDiagButton;
	public static String isEnableUpgradeCenter;
	public static String openStoreFlag;
	public static String storeEnabled;
	/**
	 * Filled as the very last step of loadConfigProperties from enableFavorites,
	 * showHeavydutyClassification and enableHistoryDiagnose, so each holds the same String as its
	 * source.
	 */
	public static String isEnableFavorites;
	public static String isEnableHeavyDutyClass;
	public static String isEnableDiagnoseHistory;
	public static String carSearchText;
	public static String searchFilter;
	public static int iconShowType;
	public static Typeface carIconTypeface;

	/**
	 * Tag used by the Logger and Log calls in instance code; it is the simple class name.
	 */
	public final String logTag = GDApplication.class.getSimpleName();

	/**
	 * Reflects is_crp919bt, assigned near the end of loadConfigProperties. It is false before that
	 * runs and whenever the key's text is anything but true.
	 */
	public static boolean isCrp919bt() {
		return crp919bt;
	}

	/**
	 * Unconditionally true; no flag, preference or device check is consulted.
	 */
	public static boolean isSupportReport(){
		return true;
	}

	/**
	 * Set only when is_support_technician_portrait has text. Otherwise it keeps its previous
	 * value, which is false in a fresh process.
	 */
	public static boolean isSupportTechnicianPortrait() {
		return supportTechnicianPortrait;
	}

	/**
	 * Mirrors enable_offline_restriction, which is parsed on every load, so an absent key resets
	 * it to false.
	 */
	public static boolean isOfflineRestriction() {
		return offlineRestriction;
	}

	/**
	 * Needs both the support_choose_config_soft preference and a Pro3 V5 device.
	 * loadConfigProperties writes that preference only when the key is present, and the read
	 * defaults to false, so a device that never received the key gets false.
	 */
	public static boolean isChooseConfigSoftSupported() {
		return PreferenceStore.getInstance(appContext).getBoolean("support_choose_config_soft", false)
				&& DeviceModelUtils.isPro3V5Device();
	}

	/**
	 * From is_tianzhong_project. The same key is also copied to a preference of that name, but
	 * only when it has text.
	 */
	public static boolean isTianzhongProject() {
		return tianzhongProject;
	}

	/**
	 * Set from is_educ_app on every config load.
	 */
	public static boolean isEducApp() {
		return educApp;
	}

	/**
	 * Depends on PathUtils.serialNo, which loadConfigProperties sets from package_path, or to
	 * X431PADV on an HD Pro PadV model. The prefix test is case-sensitive: ScanPadEU passes,
	 * scanpadEU does not. An empty or null serial gives false before startsWith is reached.
	 */
	public static boolean isScanPadPackage() {
		return !TextUtils.isEmpty(PathUtils.serialNo) && PathUtils.serialNo.startsWith("ScanPad");
	}

	/**
	 * Field from is_x431mr_honor_aidtools. The preference of the same name is written separately
	 * and only when the key has text, so the two can differ if the key is later removed.
	 */
	public static boolean isX431mrHonorAidtools() {
		return x431mrHonorAidtools;
	}

	/**
	 * Set from is_elite_immo on every load.
	 */
	public static boolean isEliteImmo() {
		return eliteImmo;
	}

	/**
	 * Set from is_scanplusx_app on every load.
	 */
	public static boolean isScanPlusXApp() {
		return scanPlusXApp;
	}

	/**
	 * Field from is_x431mr_honor_aidtools_smartlink. A same-named preference is written only when
	 * the key has text.
	 */
	public static boolean isX431mrHonorAidtoolsSmartlink() {
		return x431mrHonorAidtoolsSmartlink;
	}

	/**
	 * Set from enable_adas; an absent key leaves it false.
	 */
	public static boolean isEnableAdas() {
		return enableAdas;
	}

	/**
	 * Assigned only when is_share_maintenance_project has text, so a missing key leaves the value
	 * from any earlier assignment.
	 */
	public static boolean isShareMaintenanceProject() {
		return shareMaintenanceProject;
	}

	/**
	 * From is_x431_Unicom. It also makes isPrintSupported return false before supportPrint is
	 * consulted.
	 */
	public static boolean isX431Unicom() { return x431Unicom;}

	/**
	 * From is_eurodiagv3; isEuroV3 forwards here.
	 */
	public static boolean isEurodiagV3() {
		return eurodiagV3;
	}

	/**
	 * From the camel-case key isShowReportInHomePage, which is unlike the snake-case keys around
	 * it.
	 */
	public static boolean isShowReportInHomePage() {
		return showReportInHomePage;
	}

	/**
	 * Called first in onCreate, on the main thread, so the Handler is created against the main
	 * Looper. The instance itself is not kept.
	 */
	public static void initHandler() {
		new Handler();
	}

	/**
	 * Set from is_focus_adapt on every load.
	 */
	public static boolean isFocusAdapt() {
		return focusAdapt;
	}

	/**
	 * Asks FeatureFlags rather than the connectorTpmsSupported field; isConnectorTpmsSupported
	 * forwards here.
	 */
	public static boolean isSupportConnectorTpms() {
		return FeatureFlags.getInstance(appContext).isEnabled("is_support_connector_tpms");
	}

	/**
	 * Returns the primitive field autoboxed, so the result is never null. Its source key is
	 * open_inner_tools.
	 */
	public static Boolean getOpenInnerTools() {
		return openInnerTools;
	}

	/**
	 * From is_guard_theft_project; isGuardTheftReset forwards here.
	 */
	public static boolean isGuardTheftProject() { return guardTheftProject;}

	/**
	 * From is_support_merge_report, assigned unconditionally.
	 */
	public static boolean isSupportMergeReport() {
		return supportMergeReport;
	}

	/**
	 * From home_other_customize, a key without the is_ prefix.
	 */
	public static boolean isHomeOtherCustomize() {
		return homeOtherCustomize;
	}

	/**
	 * Whether printing is supported; never on the X431 Unicom build.
	 */
	public static boolean isPrintSupported(){
		if (isX431Unicom()) {
			return false;
		}
		// Outside the Unicom build this returns the config value. supportPrint starts true, so a
		// config without is_support_print keeps printing enabled.
		return supportPrint;
	}

	/**
	 * Whether or not to use the new IM UI
	 */
	public static boolean isImNewUi() {
		// Source key is enable_im_new_ui.
		return imNewUi;
	}

	/**
	 * Source key is is_support_signature.
	 */
	public static boolean isSupportSignature() {
		return supportSignature;
	}

	/**
	 * Turned on by the mere presence of is_pro3v5_project in config, whatever its text. Nothing in
	 * this class sets it back to false.
	 */
	public static boolean isPro3v5Project() {
		return pro3v5Project;
	}

	public static boolean isShowTopoView() {
		// Any one of the five device or app checks forces true. Only when all five are false does
		// the showTopoView field decide; that field comes from the stored enable_show_topo_view
		// value or is forced true for HD Pro devices in loadConfigProperties. Example: no topo
		// device, no flagship, field false gives false.
		if (!DeviceModelUtils.isTopoViewDevice(appContext) && !DeviceModelUtils.isTopoViewModel(appContext)
				&& !DeviceModelUtils.isPro3V5Device() && !AppUtils.isTopoApp(appContext)
				&& !DeviceModelUtils.isFlagshipModel()) {
			return showTopoView;
		}
		return true;
	}

	/**
	 * Set from is_show_award_upload on every load.
	 */
	public static boolean isShowAwardUpload() {
		return showAwardUpload;
	}

	/**
	 * Whether it is a throttle device
	 */
	public static boolean isThrottle() {
		// From is_throttle. It also feeds the themeSkinEnabled expression and triggers the package
		// classification load in onCreate.
		return throttle;
	}

	public static boolean isHttM() {
		// From is_httM; isHttVersion forwards here.
		return httM;
	}

	public static boolean isEnableAutoUpdate() {
		// From is_enable_auto_update; enableAutoUpdate() is an alias.
		return enableAutoUpdate;
	}

	public static boolean isHttLianchi() {
		// Set from is_htt_lianchi on every load.
		return httLianchi;
	}

	public static boolean isEuroPro() {
		// Set from is_euro_pro on every load.
		return euroPro;
	}

	public static boolean isZna() {
		// From is_zna. The value is also rewritten to the is_zna preference on every load, false
		// included.
		return zna;
	}

	public static boolean isHdEuroProProject() {
		// Set from is_hd_europro_project on every load.
		return hdEuroProProject;
	}

	public static boolean isGranularDiagnosis() {
		// Reads the is_granular_diagnosis preference on every call. loadConfigProperties writes it
		// only when the key has text, so a value stored by an earlier launch persists otherwise.
		return PreferenceStore.getInstance(appContext).getBoolean("is_granular_diagnosis", false);
	}

	public static boolean isHdProAiSystem() {
		// Requires the HD Pro flag and a Build.MODEL containing one of two case-sensitive
		// substrings. contains matches anywhere, so a model named "AI System CN P10 Max" passes as
		// well.
		return hdPro && (Build.MODEL.contains("AI System CN P10") || Build.MODEL.contains("AI System EN CP"));
	}

	public static boolean isLauncherRequired() {
		// On PadV models this reloads launcherAppExist from its preference on every call and needs
		// both it and launcherProject. Example: launcherProject true with the preference false
		// gives false.
		if(DeviceModelUtils.isPadVModel()){
			launcherAppExist = PreferenceStore.getInstance(appContext).getBoolean("islauncher_app_exist", false);
			return (launcherProject && launcherAppExist);
		} else if(isPadiii2018()){
			// On PADIII 2018 builds the answer is false whenever DeviceModelUtils reports Pro I0
			// available; otherwise launcherProject decides, as it does on every other device.
			if(DeviceModelUtils.isProI0Available()){
				return false;
			}
			return launcherProject;
		}else {
			return launcherProject;
		}
	}

	public static boolean isHdPro() {
		// From is_hd_pro_project. When true, loadConfigProperties later overrides package path,
		// product type and topo settings for PadV and flagship models.
		return hdPro;
	}

	public static boolean isMatcoUpgradeTestEnvironment() {
		// From is_matco_upgrade_test_environment. In loadConfigProperties it swaps three of the
		// four token branches over to their test tokens.
		return matcoUpgradeTestEnvironment;
	}

	public static boolean isLaunchUsaProject() {
		// From is_launch_usa_project; isLaunchUsaOnly narrows it further.
		return launchUsaProject;
	}

	public static boolean isMoto() {
		// Set from is_moto on every load.
		return moto;
	}

	public static boolean isMrAdaptation() {
		// From is_MR_Adaptation. When true on a device that is not one of the two MogoLoginManager
		// types, it forces the landscape orientation preference.
		return mrAdaptation;
	}

	public static boolean isNotShowExpiredInUpgrade(){
		// Set from is_not_show_expired_in_upgrade on every load.
		return notShowExpiredInUpgrade;
	}

	public static boolean isMatcoSeries() {
		// True when the app check says so or when any of maxflex, maxlite or maximus4 is set;
		// maximus5 takes no part. isAlternateSkin, isBrandEdition and isCustomEdition forward
		// here.
		return AppUtils.isMatcoApp(appContext) || isMaxflex() || isMaxlite() || isMaximus4();
	}

	public static boolean isOperate(){
		// Set from is_operate on every load.
		return operate;
	}

	public static boolean isMaximus4() {
		// From is_maximus4. It counts toward isMatcoSeries, triggers the classification load in
		// onCreate, and isMaxEdition forwards here.
		return maximus4;
	}

	public static boolean isOto() {
		// Set from is_oto on every load.
		return oto;
	}

	public static boolean isMaximus5() {
		// From is_maximus5. It is not part of isMatcoSeries; isEditionFive, isMm5Edition and
		// useMm5Layout forward here.
		return maximus5;
	}

	public static boolean isOurAuto() {
		// Set from is_ourauto on every load.
		return ourAuto;
	}

	public static boolean isLaunchUsaOnly() {
		// This is true for the Launch USA project only when the build is neither PADIII USA nor
		// NorleDor.
		return launchUsaProject && !isPadiiiUsa() && !isNorleDor();
	}

	/**
	 * Set from is_support_groupchat on every load.
	 */
	public static boolean isSupportGroupchat() { return supportGroupchat; }

	/**
	 * From is_Select_AutoSearch_or_HD_AUTOSEARCH, a mixed-case key.
	 */
	public static  boolean isSelectAutoSearch() { return selectAutoSearch; }

	public static boolean isReservedFlag() {
		return reservedFlag;
	}

	public static boolean isUsaProject() {
		// From is_usa_project. The same key also becomes a boolean preference, but only when it
		// has text.
		return usaProject;
	}

	public static boolean isMaxlite() {
		// From is_maxlite. It counts toward isMatcoSeries and is the second branch in the token
		// choice.
		return maxlite;
	}

	public static boolean isYuHaoPower() {
		// From is_YuHao_Power, a mixed-case key.
		return yuHaoPower;
	}

	public static boolean setForeground(boolean state) {
		// Stores the argument and echoes it back so a caller can use the call inline. The
		// foreground tracker is its only caller in this file.
		foreground = state;
		return state;
	}

	public static boolean isMaxflex() {
		// From is_maxflex. It is checked first when loadConfigProperties picks the token and app
		// id, so it wins over maxlite and maximus4.
		return maxflex;
	}

	/**
	 * Set from is_adas_tpms_hide_launch on every load.
	 */
	public  static boolean isAdasTpmsHideLaunch() { return adasTpmsHideLaunch; }

	/**
	 * Set the activity sub-class whether to be ignored
	 */
	public static void setIgnored(boolean isIgnore) {
	}

	public static boolean isChinaRegion(Context context){
		// Uses the stored current_country and falls back to the device's default country when none
		// is stored. An empty result defers to AppUtils.isChinaUser; otherwise only the exact
		// uppercase CN counts, so a stored "cn" gives false.
		String region = PreferenceStore.getInstance(context).getString("current_country", LocaleUtils.getDefaultCountry());
		if (TextUtils.isEmpty(region)) {
			return AppUtils.isChinaUser();
		}
		return "CN".equals(region);
	}

	public static boolean isNewEnergy() {
		// From is_new_energy_project; isNewEnergyEdition forwards here.
		return newEnergy;
	}

	public static boolean isNorleDor() {
		// From is_norleDor. isNorleDorUs combines it with norleDorUk, and isLaunchUsaOnly excludes
		// it.
		return norleDor;
	}

	public static void setAppContext(Context context) {
		// Replaces the shared context. onCreate passes the Application, so the stored context is
		// not tied to any activity.
		appContext = context;
	}

	public static void setObdPinCheckEnabled(boolean enabled) {
		// Overrides the enable_obd_pin_check value until the next loadConfigProperties assigns the
		// field again.
		obdPinCheckEnabled = enabled;
	}

	public static boolean isNewUsReport() {
		// Set from is_new_us_report on every load.
		return newUsReport;
	}

	public static boolean isNorleDorUk() {
		// From is_norleDor_UK. When false while norleDor is true, isNorleDorUs reports the US
		// variant.
		return norleDorUk;
	}

	public static void initSdkPackage(Context context) {
		// Fills SdkEnvironment from the given context but decides the region through appContext,
		// so setAppContext must run first, as it does in onCreate.
		SdkEnvironment.packageName = context.getPackageName();
		SdkEnvironment.context = context;
		// The China region picks one app id with isOverseas false. Every other region, including
		// one that isChinaRegion resolves to false, gets the other id with isOverseas true.
		if (isChinaRegion(appContext)) {
			SdkEnvironment.isOverseas = false;
			SdkEnvironment.appId = "151";
		}else{
			SdkEnvironment.isOverseas = true;
			SdkEnvironment.appId = "1522";
		}
	}

	public static boolean isPadiiiUsa() {
		// From is_padiii_usa; isLaunchUsaOnly excludes it.
		return padiiiUsa;
	}

	public static boolean isNorleDorUs() {
		// NorleDor without the UK flag counts as the US variant.
		return norleDor && !norleDorUk;
	}

	public static boolean isPro5DfacProject() {
		// Set from is_pro5_dfac_project on every load.
		return pro5DfacProject;
	}

	public static boolean isEnableMultitasking() {
		// From is_enable_multitasking. The assignment routes an empty value to the text false, so
		// empty and absent both give false.
		return enableMultitasking;
	}

	public static boolean isProElite() {
		// Set from is_pro_elite on every load.
		return proElite;
	}

	public static boolean isEnergyHome() {
		// From is_energy_home. A China-user Pro3 V5 device whose stored apk_soft_name is
		// X431_PRO3_V5_APP forces it true and writes the preference.
		return energyHome;
	}

	public static boolean isPadiii() {
		// Set from is_padiii on every load.
		return padiii;
	}

	public static boolean isEsProject() {
		// Set from is_es_project on every load.
		return esProject;
	}

	public static boolean isNoCreditCard() {
		// From the camel-case key isNoCreditCard.
		return noCreditCard;
	}

	public static boolean isPadiii2017() {
		// Set from is_padiii2017 on every load.
		return padiii2017;
	}

	/**
	 * Set from is_euromini_project on every load.
	 */
	public static boolean isEuroMiniProject() { return euroMiniProject;}

	public static boolean isNoPaypal() {
		// From the camel-case key isNoPaypal; noPaypal() forwards here.
		return noPaypal;
	}

	public static boolean isPadiii2018() {
		// From is_padiii_2018. It selects the Pro I0 branch of isLauncherRequired.
		return padiii2018;
	}

	public static boolean isEuropro5() {
		// Set from is_europro5 on every load.
		return europro5;
	}

	public static Context getAppContext() {
		// Null until onCreate has called setAppContext.
		return appContext;
	}

	public static boolean isPadiii2018En() {
		// From is_padiii_2018EN, which is a different key from is_padiii_2018.
		return padiii2018En;
	}

	public static boolean isGuazi() {
		// Set from is_guazi_project on every load.
		return guazi;
	}

	public static boolean isDebug()
	{
		// Changed only when the config key debug has text; otherwise it stays false in a fresh
		// process.
		return debug;
	}

	public static boolean isPadiiiEco() {
		// Set from is_padiii_eco on every load.
		return padiiiEco;
	}

	public static boolean isMatco() {
		// From is_matco. It is a precondition of themeSkinEnabled, which is false whenever this is
		// false unless padxPro is set.
		return matco;
	}

	public static String getDiagActivityClassNameMatco() {
		// Raw class-name text from diag_activity_class_name_matco, returned unchanged.
		return diagActivityClassNameMatco;
	}

	public static boolean isPadv() {
		// From the uppercase key is_PADV; isPadV forwards here.
		return padv;
	}

	public static boolean isThemeSkinEnabled() {
		// Computed, not read directly: it combines matco, throttle and the stored theme_type, then
		// ORs in padxPro. isThemeSelectable forwards here and isMatcoLegacyUi negates it.
		return themeSkinEnabled;
	}

	public static String getDiagClassName() {
		// Raw text of diag_class_name.
		return diagClassName;
	}

	public static boolean isPadvEn(){
		// Set from is_padv_en on every load.
		return padvEn;
	}

	/**
	 * Set from is_need_hide_bylaunch on every load.
	 */
	public  static boolean isNeedHideByLaunch() { return needHideByLaunch; }

	public static String getHttmPersonalClassName() {
		// Raw text of httmpersonal_class_name.
		return httmPersonalClassName;
	}

	public static boolean isEuropadvProject() {
		// Set from is_europadv_project on every load.
		return europadvProject;
	}

	public  static boolean isNeedHideIcon() {
		// Set from is_need_hide_icon on every load.
		return needHideIcon;
	}

	public static boolean isAustriaEobd() {
		// Requires the is_austria_eobd preference and no EOBD exemption. The preference is written
		// only when the key has text, so an older stored true can outlive its removal from config.
		return PreferenceStore.getInstance(appContext).getBoolean("is_austria_eobd", false)
				&& !AppUtils.isEobdExempt(appContext);
	}

	public static boolean isPadvImmo() {
		// Set from is_padv_immo on every load.
		return padvImmo;
	}

	/**
	 * From is_need_mergin_bst360_pdf; isMergePdfEnabled and isMergePdfReport both forward here.
	 */
	public  static boolean isNeedMerginBst360Pdf() { return needMerginBst360Pdf; }

	public static String getEnableShare() {
		// Raw text of enable_share. No preference copy is written, and callers get the unparsed
		// string.
		return enableShare;
	}

	public static boolean isPadx() {
		// From the uppercase key is_PADX. Four aliases, isPadX, isPadXStyle, isPadxOrPadx2 and
		// isPadxStyle, forward here.
		return padx;
	}

	public static boolean isNewAutoDiag() {
		// Three outcomes: an explicit non-true value gives false, a China user gets true
		// otherwise, and any other case keeps the default false. It also forces the license-plate
		// detection preference off.
		return newAutoDiag;
	}

	public static boolean isEuObfcm() {
		// Starts from true, and only the non-Euro-app path below can turn it false.
		boolean euroProApp = AppUtils.isEuroProApp(appContext);
		boolean result = true;
		// Apps reported as EuroPro, EuroTab or HD skip every check below and get true.
		if (!euroProApp && !AppUtils.isEuroTabApp(appContext) && !AppUtils.isHdApp(appContext)) {
			// A stored apk_soft_name of X431_EUROPRO5_LINK_APP returns true at once.
			// loadConfigProperties may have blanked that name on some Pro3S Vplus devices.
			if ("X431_EUROPRO5_LINK_APP".equals(PreferenceStore.getInstance(appContext).getString("apk_soft_name", ""))) {
				return true;
			}
			// Otherwise the answer is false if the is_eu_obfcm preference is unset or false, the
			// device is EOBD-exempt, or the language is DE in any case. Example: preference true,
			// not exempt, language "de" gives false; language "fr" gives true.
			if (!PreferenceStore.getInstance(appContext).getBoolean("is_eu_obfcm", false)
					|| AppUtils.isEobdExempt(appContext)
					|| "DE".equalsIgnoreCase(LocaleUtils.getLanguage())) {
				result = false;
			}
		}
		return result;
	}

	public static boolean isPadxPro() {
		// From the uppercase key is_PADX_PRO. It turns themeSkinEnabled on by itself, regardless
		// of matco.
		return padxPro;
	}

	public static boolean isObdPinCheckEnabled() {
		// Config value or the last setObdPinCheckEnabled argument, whichever was written later.
		return obdPinCheckEnabled;
	}

	public static boolean isShowMStation() {
		// Needs the stored is_show_m_station switch and a zh language in any letter case.
		// isMStation and isShowMstation forward here.
		return PreferenceStore.getInstance(appContext).getBoolean("is_show_m_station", false)
				&& LocaleUtils.getLanguage().equalsIgnoreCase("zh");
	}

	public static boolean isPro3() {
		// Set from is_pro3 on every load.
		return pro3;
	}

	public static boolean isOpenBatteryDynamicAnalysis() {
		// From is_open_battery_dynamic_analysis. It is forced true together with energyHome for
		// the China Pro3 V5 app case.
		return openBatteryDynamicAnalysis;
	}

	public static boolean isShowResetIcon(){
		// HD apps always show the icon. Elsewhere the raw is_show_reset_icon text decides: blank
		// means false, and any text other than true, in any case, also means false.
		if (AppUtils.isHdApp(appContext)) {
			return true;
		}else {
			return StringUtils2.isBlank(showResetIcon) ? false : Boolean.parseBoolean(showResetIcon);
		}
	}

	/**
	 * From is_pro3s_vplus. On Pro5, Pro6 or new pad models it blanks the stored apk_soft_name.
	 */
	public  static boolean isPro3sVplus() { return pro3sVplus; }

	public static boolean isOpenHdEcuMyDataModel() {
		// Set from is_open_hd_ecu_my_data_model on every load.
		return openHdEcuMyDataModel;
	}

	public static String getShowClearSoft() {
		// Raw text of is_show_clear_soft, returned unparsed.
		return showClearSoft;
	}

	public static boolean isPro3s() {
		// From is_pro3s; it is one of the five flags behind is3sSeries.
		return pro3s;
	}

	public static boolean isOpenHwWebRemoteTech() {
		// From the key is_open_hw_web_remote_tech_function.
		return openHwWebRemoteTech;
	}

	public static String getManagementActivityClassNameMatco() {
		// Raw class-name text from management_activity_class_name_matco.
		return managementActivityClassNameMatco;
	}

	public static boolean isPro3sj() {
		// From is_pro3sj; it is one of the is3sSeries flags.
		return pro3sj;
	}

	public static boolean isOpenMotorLibrary() {
		// Set from is_open_motor_library on every load.
		return openMotorLibrary;
	}

	public static boolean isShareEmailLaunchDefault() {
		// HD apps always answer true. Other builds use share_email_launch_default, which is
		// assigned only when that key has text.
		if (AppUtils.isHdApp(appContext)) {
			return true;
		}
		return shareEmailLaunchDefault;
	}

	public static boolean isPro3sV2() {
		// From is_pro3s_v2; it is one of the is3sSeries flags.
		return pro3sV2;
	}

	public static boolean isOpenRemoteMerge() {
		// Needs both a China user and is_open_remote_merge; the user check runs first.
		return AppUtils.isChinaUser() && openRemoteMerge;
	}

	public static boolean isAdas1() {
		// Set from is_adas1 on every load.
		return adas1;
	}

	public static boolean isPros2() {
		// Set from is_pros2 on every load.
		return pros2;
	}

	public static boolean isProsV4() {
		// Set from is_pros_v4_project on every load.
		return prosV4;
	}

	public static boolean isPro3sAuscan() {
		// From is_pro3s_auscan, which also becomes a preference when present; it is one of the
		// is3sSeries flags.
		return pro3sAuscan;
	}

	public static boolean isPros2Chinahitech() {
		// Set from is_pros2_chinahitech on every load.
		return pros2Chinahitech;
	}

	public static boolean isSmallEcologyJaccarzy() {
		// From is_small_ecology_jaccarzy; isSmallEcologyEdition forwards here.
		return smallEcologyJaccarzy;
	}

	public static boolean isForeground() {
		// Live state from the foreground tracker, not configuration.
		return foreground;
	}

	public static boolean isProsV() {
		// Set from is_pros_v on every load.
		return prosV;
	}

	public static boolean isDirectEnter() {
		// From is_support_directenter; isDirectEnterEnabled forwards here.
		return directEnter;
	}

	public static boolean isBlockChainProject() {
		// Assigned only when is_block_chain_project has text, so a missing key keeps the earlier
		// value.
		return blockChainProject;
	}

	public static boolean isPromini() {
		// From is_promini_project; isProMini forwards here.
		return proMini;
	}

	public static boolean isSupportMall() {
		// Assigned only when is_support_mall has text.
		return supportMall;
	}

	/**
	 * One-line accessors from here to getReportMenuSwitch. Most return a switch filled by the
	 * final block of loadConfigProperties; those that call another method are aliases, and their
	 * answer follows that method, including its device or preference checks.
	 */
	public static boolean isThemedHomeBackground() { return themedHomeBackground; }
	public static boolean isWideIconSpacing() { return wideIconSpacing; }
	public static boolean isPlainRepairRecord() { return plainRepairRecord; }
	public static boolean isPlainMtLabel() { return plainMtLabel; }
	/**
	 * A method named like the debug field, which Java allows; it simply forwards to isDebug.
	 */
	public static boolean debug() { return isDebug(); }
	/**
	 * Alias of isEnableAutoUpdate with the field's name.
	 */
	public static boolean enableAutoUpdate() { return isEnableAutoUpdate(); }
	public static boolean hasAospMediaApps() { return hasAospMediaApps; }
	public static boolean hasBottomBar() { return hasBottomBar; }
	public static boolean hasExternalCamera() { return hasExternalCamera; }
	public static boolean hasUvcEndoscope() { return hasUvcEndoscope; }
	public static boolean hidesMileageReset() { return hidesMileageReset; }
	public static boolean hidesMulodo() { return hidesMulodo; }
	public static boolean hidesSessionIcons() { return hidesSessionIcons; }
	/**
	 * True if any of the five Pro3S variant flags is set: plain, V2, J, Vplus or Auscan.
	 */
	public static boolean is3sSeries() { return pro3s || pro3sV2 || pro3sj || pro3sVplus || pro3sAuscan; }
	public static boolean is431xItemStyle() { return x431ItemStyle; }
	public static boolean isAdNoticeExempt() { return adNoticeExempt; }
	public static boolean isAdaptationEdition() { return adaptationEdition; }
	public static boolean isAdasTpmsHideBrand() { return adasTpmsHideBrand; }
	public static boolean isAdasTypeFixed() { return adasTypeFixed; }
	/**
	 * No configuration involved; the answer comes from DeviceModelUtils on every call.
	 */
	public static boolean isAiSystemModel() { return DeviceModelUtils.isAiSystemModel(); }
	public static boolean isAltBottomLayout() { return altBottomLayout; }
	public static boolean isAltHeadImageStyle() { return altHeadImageStyle; }
	public static boolean isAltNormalItemBackgroundStyle() { return altNormalItemBackgroundStyle; }
	public static boolean isAltReportLogo() { return altReportLogo; }
	public static boolean isAltThemeEnabled() { return altThemeEnabled; }
	public static boolean isAltThemeStyleProduct() { return altThemeStyleProduct; }
	public static boolean isAlternateLogoBuild() { return alternateLogoBuild; }
	/**
	 * Forwards to isMatcoSeries, not to alternateSkinEdition, which has its own getter just below.
	 */
	public static boolean isAlternateSkin() { return isMatcoSeries(); }
	public static boolean isAlternateSkinEdition() { return alternateSkinEdition; }
	public static boolean isAlternateTheme() { return alternateTheme; }
	public static boolean isAppNameTitle() { return appNameTitle; }
	public static boolean isAreaMode() { return areaMode; }
	public static boolean isAustriaEltaBexEnabled() { return austriaEltaBexEnabled; }
	/**
	 * Preference-based EOBD check, which differs from isAustriaObdEnabled on the next lines; that
	 * one reads a plain config flag.
	 */
	public static boolean isAustriaEobdEnabled() { return isAustriaEobd(); }
	public static boolean isAustriaObdEnabled() { return austriaObdEnabled; }
	public static boolean isAutoDiagEdition() { return autoDiagEdition; }
	public static boolean isAutoUploadVersion() { return autoUploadVersion; }
	public static boolean isBasicMode() { return basicMode; }
	public static boolean isBasicResetEdition() { return basicResetEdition; }
	public static boolean isBatteryTestSupported() { return batteryTestSupported; }
	public static boolean isBatteryTesterDevice() { return batteryTesterDevice; }
	public static boolean isBlackTitleStyle() { return blackTitleStyle; }
	public static boolean isBluetoothProduct() { return bluetoothProduct; }
	public static boolean isBmwLogSupported() { return bmwLogSupported; }
	public static boolean isBottomBarEnabled() { return bottomBarEnabled; }
	public static boolean isBottomHiddenEdition() { return bottomHiddenEdition; }
	public static boolean isBottomLayoutForced() { return bottomLayoutForced; }
	/**
	 * Another alias of isMatcoSeries; brandedEdition is read separately by isBrandedEdition.
	 */
	public static boolean isBrandEdition() { return isMatcoSeries(); }
	public static boolean isBrandedEdition() { return brandedEdition; }
	public static boolean isBreeze() { return breeze; }
	public static boolean isBskDevice() { return bskDevice; }
	public static boolean isBuyTabEnabled() { return buyTabEnabled; }
	public static boolean isCarSectionEnabled() { return carSectionEnabled; }
	public static boolean isCarSoftDisabled() { return carSoftDisabled; }
	public static boolean isCarSoftExcluded() { return carSoftExcluded; }
	public static boolean isCarSoftHidden() { return carSoftHidden; }
	public static boolean isCarrierEdition() { return carrierEdition; }
	public static boolean isChassisBuild() { return chassisBuild; }
	public static boolean isCompactBottomBar() { return compactBottomBar; }
	public static boolean isCompactDevice() { return compactDevice; }
	public static boolean isCompactEdition() { return compactEdition; }
	public static boolean isCompactEditionApp() { return compactEditionApp; }
	public static boolean isCompactGrid() { return compactGrid; }
	public static boolean isCompactHome() { return compactHome; }
	public static boolean isCompactLayout() { return compactLayout; }
	public static boolean isCompactMode() { return compactMode; }
	public static boolean isCompactModel() { return compactModel; }
	public static boolean isCompactPortrait() { return compactPortrait; }
	public static boolean isCompactScreen() { return compactScreen; }
	public static boolean isCompactStyle() { return compactStyle; }
	public static boolean isCompactStyleAlt() { return compactStyleAlt; }
	public static boolean isCompactTextModel() { return compactTextModel; }
	public static boolean isCompactTitleEdition() { return compactTitleEdition; }
	/**
	 * Asks FeatureFlags, so it can differ from the connectorTpmsSupported field.
	 */
	public static boolean isConnectorTpmsSupported() { return isSupportConnectorTpms(); }
	public static boolean isCountShown() { return countShown; }
	public static boolean isCustomBrand() { return customBrand; }
	public static boolean isCustomBrandVersion() { return customBrandVersion; }
	public static boolean isCustomBuild() { return customBuild; }
	public static boolean isCustomColorEdition() { return customColorEdition; }
	/**
	 * Alias of isMatcoSeries; customEditionHidden is unrelated.
	 */
	public static boolean isCustomEdition() { return isMatcoSeries(); }
	public static boolean isCustomEditionHidden() { return customEditionHidden; }
	public static boolean isCustomEobdPay() { return customEobdPay; }
	public static boolean isCustomLogoEdition() { return customLogoEdition; }
	public static boolean isCustomSeriesColor() { return customSeriesColor; }
	public static boolean isCustomSkin() { return customSkin; }
	public static boolean isCustomStyle() { return customStyle; }
	public static boolean isCustomStyleEnabled() { return customStyleEnabled; }
	public static boolean isCustomTabStyle() { return customTabStyle; }
	public static boolean isCustomTheme() { return customTheme; }
	public static boolean isCustomizedVersion() { return customizedVersion; }
	public static boolean isDarkIndicatorTheme() { return darkIndicatorTheme; }
	public static boolean isDarkProject() { return darkProject; }
	public static boolean isDarkStyle() { return darkStyle; }
	public static boolean isDarkTheme() { return darkTheme; }
	public static boolean isDataStreamEdition() { return dataStreamEdition; }
	public static boolean isDayCountEdition() { return dayCountEdition; }
	public static boolean isDealerEdition() { return dealerEdition; }
	public static boolean isDealerHomeStyle() { return dealerHomeStyle; }
	public static boolean isDealerTool() { return dealerTool; }
	public static boolean isDealerVariant() { return dealerVariant; }
	public static boolean isDealerWebRenewal() { return dealerWebRenewal; }
	public static boolean isDemoBuild() { return demoBuild; }
	public static boolean isDetailedTitleEdition() { return detailedTitleEdition; }
	public static boolean isDeviceCheckEdition() { return deviceCheckEdition; }
	public static boolean isDialogStyle() { return dialogStyle; }
	public static boolean isDirectDiagnoseEdition() { return directDiagnoseEdition; }
	/**
	 * Alias of isDirectEnter.
	 */
	public static boolean isDirectEnterEnabled() { return isDirectEnter(); }
	public static boolean isDirectPayMode() { return directPayMode; }
	public static boolean isDistributorEdition() { return distributorEdition; }
	public static boolean isDoipRestrictedEdition() { return doipRestrictedEdition; }
	public static boolean isDoipRestrictedProject() { return doipRestrictedProject; }
	public static boolean isDomesticEdition() { return domesticEdition; }
	public static boolean isDynamicColorEdition() { return dynamicColorEdition; }
	public static boolean isEcuLoginModel() { return ecuLoginModel; }
	public static boolean isEditionB1() { return editionB1; }
	public static boolean isEditionC0() { return editionC0; }
	public static boolean isEditionD0() { return editionD0; }
	public static boolean isEditionE0() { return editionE0; }
	public static boolean isEditionF0() { return editionF0; }
	/**
	 * Answers from maximus5; no editionFive field exists.
	 */
	public static boolean isEditionFive() { return isMaximus5(); }
	public static boolean isEditionFour() { return editionFour; }
	public static boolean isEditionG0() { return editionG0; }
	public static boolean isEditionH() { return editionH; }
	public static boolean isEditionI1() { return editionI1; }
	public static boolean isEditionL0() { return editionL0; }
	public static boolean isEditionN0() { return editionN0; }
	public static boolean isEditionO0() { return editionO0; }
	public static boolean isEditionQ0() { return editionQ0; }
	public static boolean isEditionT0() { return editionT0; }
	public static boolean isEduTheme() { return eduTheme; }
	public static boolean isEmailShareVersion() { return emailShareVersion; }
	public static boolean isEnableLongDistance() { return enableLongDistance; }
	public static boolean isEnableMotorGroup() { return enableMotorGroup; }
	public static boolean isEnableObd() { return enableObd; }
	/**
	 * Recomputes the full isEuObfcm rule, with its preference and language checks, on every call.
	 */
	public static boolean isEnableObfcm() { return isEuObfcm(); }
	/**
	 * Same rule as isEuObfcm, evaluated afresh.
	 */
	public static boolean isEuObfcmModel() { return isEuObfcm(); }
	public static boolean isEuProject() { return euProject; }
	public static boolean isEuroEdition() { return euroEdition; }
	/**
	 * Alias of isEurodiagV3.
	 */
	public static boolean isEuroV3() { return isEurodiagV3(); }
	public static boolean isEurodiag() { return eurodiag; }
	public static boolean isEurodiagHomeMode() { return eurodiagHomeMode; }
	public static boolean isEviVersion() { return eviVersion; }
	public static boolean isExamineAppEdition() { return examineAppEdition; }
	public static boolean isExpireCheckEnabled() { return expireCheckEnabled; }
	public static boolean isExternalCameraModel() { return externalCameraModel; }
	public static boolean isExtraSoftTracking() { return extraSoftTracking; }
	public static boolean isFaultDiagEdition() { return faultDiagEdition; }
	public static boolean isFaultDiagnosisEdition() { return faultDiagnosisEdition; }
	public static boolean isFileExplorerRestricted() { return fileExplorerRestricted; }
	public static boolean isFirmwareFixHidden() { return firmwareFixHidden; }
	public static boolean isFiveButtonRow() { return fiveButtonRow; }
	public static boolean isFiveColumnEdition() { return fiveColumnEdition; }
	public static boolean isFixedButtonWidth() { return fixedButtonWidth; }
	public static boolean isFixedColumnLayout() { return fixedColumnLayout; }
	public static boolean isFixedLayoutEdition() { return fixedLayoutEdition; }
	public static boolean isFlagshipTablet() { return flagshipTablet; }
	public static boolean isFlatBottomButtons() { return flatBottomButtons; }
	public static boolean isFocusableItemModel() { return focusableItemModel; }
	public static boolean isForcedRecognition() { return forcedRecognition; }
	public static boolean isForeignAddressVersion() { return foreignAddressVersion; }
	public static boolean isFotaIotDevice() { return fotaIotDevice; }
	public static boolean isFotaIotModel() { return fotaIotModel; }
	public static boolean isFourButtonLimit() { return fourButtonLimit; }
	public static boolean isFourColumnPad() { return fourColumnPad; }
	public static boolean isFrMarketVersion() { return frMarketVersion; }
	public static boolean isGdapp() { return gdapp; }
	public static boolean isGenericTipMode() { return genericTipMode; }
	public static boolean isGermanEdition() { return germanEdition; }
	public static boolean isGoogleSuiteProject() { return googleSuiteProject; }
	/**
	 * Reads the is_granular_diagnosis preference through isGranularDiagnosis.
	 */
	public static boolean isGranularEdition() { return isGranularDiagnosis(); }
	public static boolean isGreyTheme() { return greyTheme; }
	/**
	 * Alias of isGuardTheftProject.
	 */
	public static boolean isGuardTheftReset() { return isGuardTheftProject(); }
	public static boolean isHdEdition() { return hdEdition; }
	/**
	 * Alias of isHdPro.
	 */
	public static boolean isHdProBranch() { return isHdPro(); }
	public static boolean isHdTablet() { return hdTablet; }
	public static boolean isHdVinEdition() { return hdVinEdition; }
	public static boolean isHeadImageStyle() { return headImageStyle; }
	public static boolean isHeavyDutyCheckEdition() { return heavyDutyCheckEdition; }
	public static boolean isHeavyDutyDisabled() { return heavyDutyDisabled; }
	public static boolean isHeavyDutyEdition() { return heavyDutyEdition; }
	public static boolean isHeavyLite() { return heavyLite; }
	public static boolean isHeavyProduct() { return heavyProduct; }
	/**
	 * Parses the raw is_heavyduty text on every call; null or any text other than true gives
	 * false.
	 */
	public static boolean isHeavyduty() { return Boolean.parseBoolean(isHeavyduty); }
	public static boolean isHeavydutyOnly() { return heavydutyOnly; }
	public static boolean isHideTopLeftMenu() { return hideTopLeftMenu; }
	public static boolean isHighContrastTheme() { return highContrastTheme; }
	public static boolean isHomeItemStyle() { return homeItemStyle; }
	public static boolean isHomeKeyExit() { return homeKeyExit; }
	public static boolean isHomeRefreshEnabled() { return homeRefreshEnabled; }
	public static boolean isHttEdition() { return httEdition; }
	public static boolean isHttLineMode() { return httLineMode; }
	public static boolean isHttLiteEdition() { return httLiteEdition; }
	public static boolean isHttPartner() { return httPartner; }
	public static boolean isHttProVersion() { return httProVersion; }
	public static boolean isHttUploadEnabled() { return httUploadEnabled; }
	/**
	 * Alias of isHttM.
	 */
	public static boolean isHttVersion() { return isHttM(); }
	public static boolean isIconOnlyClick() { return iconOnlyClick; }
	public static boolean isIconSizeConfigurable() { return iconSizeConfigurable; }
	public static boolean isImButtonStyle() { return imButtonStyle; }
	public static boolean isImLimitedBuild() { return imLimitedBuild; }
	public static boolean isImmoBuild() { return immoBuild; }
	public static boolean isImmoEdition() { return immoEdition; }
	public static boolean isImmoRestricted() { return immoRestricted; }
	public static boolean isImmoSupported() { return immoSupported; }
	public static boolean isImmoUnlocked() { return immoUnlocked; }
	public static boolean isInfoCenterEdition() { return infoCenterEdition; }
	public static boolean isInfoCenterLiteEdition() { return infoCenterLiteEdition; }
	public static boolean isInlineValueMode() { return inlineValueMode; }
	public static boolean isItemBackgroundTheme() { return itemBackgroundTheme; }
	public static boolean isLargeFont() { return largeFont; }
	public static boolean isLargeIconModel() { return largeIconModel; }
	public static boolean isLargeScreen() { return largeScreen; }
	public static boolean isLargeTextEdition() { return largeTextEdition; }
	public static boolean isLargeTitleText() { return largeTitleText; }
	public static boolean isLauncherOnly() { return launcherOnly; }
	public static boolean isLearnEdition() { return learnEdition; }
	public static boolean isLicenseMode() { return licenseMode; }
	public static boolean isLightBuild() { return lightBuild; }
	public static boolean isLightTheme() { return lightTheme; }
	public static boolean isLimitedEdition() { return limitedEdition; }
	public static boolean isLiteApp() { return liteApp; }
	public static boolean isLiteBuild() { return liteBuild; }
	public static boolean isLiteEdition() { return liteEdition; }
	public static boolean isLiteEditionApp() { return liteEditionApp; }
	public static boolean isLiteModel() { return liteModel; }
	public static boolean isLiteResetEdition() { return liteResetEdition; }
	public static boolean isLiteTheme() { return liteTheme; }
	public static boolean isLiteTitleMode() { return liteTitleMode; }
	public static boolean isLiteVersion() { return liteVersion; }
	public static boolean isLocalOnlyProject() { return localOnlyProject; }
	public static boolean isLoginCheckEnabled() { return loginCheckEnabled; }
	public static boolean isLoginSyncCustomized() { return loginSyncCustomized; }
	public static boolean isLongDistanceHidden() { return longDistanceHidden; }
	/**
	 * Preference and language check through isShowMStation.
	 */
	public static boolean isMStation() { return isShowMStation(); }
	public static boolean isMStationReportEnabled() { return mStationReportEnabled; }
	/**
	 * Alias of isMatco.
	 */
	public static boolean isMacto() { return isMatco(); }
	/**
	 * Negation of themeSkinEnabled, so it is true on every build where that computed flag is
	 * false, including non-matco ones.
	 */
	public static boolean isMatcoLegacyUi() { return !isThemeSkinEnabled(); }
	/**
	 * Answers from maximus4.
	 */
	public static boolean isMaxEdition() { return isMaximus4(); }
	public static boolean isMaxHdEdition() { return maxHdEdition; }
	/**
	 * Alias of isMaxlite.
	 */
	public static boolean isMaxLite() { return isMaxlite(); }
	public static boolean isMediumScreen() { return mediumScreen; }
	/**
	 * Both this and the next alias answer from needMerginBst360Pdf.
	 */
	public static boolean isMergePdfEnabled() { return isNeedMerginBst360Pdf(); }
	public static boolean isMergePdfReport() { return isNeedMerginBst360Pdf(); }
	public static boolean isMessageViewHidden() { return messageViewHidden; }
	public static boolean isMinimalTitle() { return minimalTitle; }
	/**
	 * Answers from maximus5, like isEditionFive.
	 */
	public static boolean isMm5Edition() { return isMaximus5(); }
	public static boolean isMogoProject() { return mogoProject; }
	public static boolean isMonochromeStyle() { return monochromeStyle; }
	public static boolean isMultiDeviceEnabled() { return multiDeviceEnabled; }
	public static boolean isMultiVersionList() { return multiVersionList; }
	public static boolean isNarrowItemLayout() { return narrowItemLayout; }
	public static boolean isNarrowItemModel() { return narrowItemModel; }
	public static boolean isNeedHideByLine() { return needHideByLine; }
	public static boolean isNewCompressModel() { return newCompressModel; }
	public static boolean isNewCompressModelPlus() { return newCompressModelPlus; }
	/**
	 * Alias of isNewEnergy.
	 */
	public static boolean isNewEnergyEdition() { return isNewEnergy(); }
	public static boolean isNewReportTitle() { return newReportTitle; }
	public static boolean isNewStyle() { return newStyle; }
	public static boolean isNewUi() { return newUi; }
	public static boolean isNoBrandMode() { return noBrandMode; }
	public static boolean isNoChassisBuild() { return noChassisBuild; }
	public static boolean isNoPaidDataBuild() { return noPaidDataBuild; }
	public static boolean isNoPushBuild() { return noPushBuild; }
	/**
	 * Alias of isNorleDor.
	 */
	public static boolean isNorleDorProject() { return isNorleDor(); }
	public static boolean isNormalItemBackgroundStyle() { return normalItemBackgroundStyle; }
	public static boolean isNorvinoStation() { return norvinoStation; }
	public static boolean isNumberedFlowEdition() { return numberedFlowEdition; }
	public static boolean isObdEdition() { return obdEdition; }
	/**
	 * Third alias of the isEuObfcm rule.
	 */
	public static boolean isObfcmEnabled() { return isEuObfcm(); }
	public static boolean isObfcmReportEnabled() { return obfcmReportEnabled; }
	public static boolean isOemBuild() { return oemBuild; }
	public static boolean isOemEdition() { return oemEdition; }
	public static boolean isOemVariant() { return oemVariant; }
	public static boolean isOpenDiag() { return openDiag; }
	public static boolean isOrangeButtonModel() { return orangeButtonModel; }
	public static boolean isOtherPageEdition() { return otherPageEdition; }
	public static boolean isOtherPageVariant() { return otherPageVariant; }
	public static boolean isOutlookEdition() { return outlookEdition; }
	public static boolean isPackageAreaVersion() { return packageAreaVersion; }
	public static boolean isPackageBuild() { return packageBuild; }
	public static boolean isPadBranch() { return padBranch; }
	/**
	 * Device check delegated to DeviceModelUtils, not configuration.
	 */
	public static boolean isPadDevice() { return DeviceModelUtils.isPadDevice(); }
	public static boolean isPadLayout() { return padLayout; }
	/**
	 * Device check delegated to DeviceModelUtils.
	 */
	public static boolean isPadModel() { return DeviceModelUtils.isPadModel(); }
	/**
	 * Alias of isPadv.
	 */
	public static boolean isPadV() { return isPadv(); }
	public static boolean isPadVSubModel() { return padVSubModel; }
	public static boolean isPadVersion() { return padVersion; }
	/**
	 * This and the padx aliases below all return padx.
	 */
	public static boolean isPadX() { return isPadx(); }
	public static boolean isPadXStyle() { return isPadx(); }
	public static boolean isPaddedLabelStyle() { return paddedLabelStyle; }
	public static boolean isPadiiiLite() { return padiiiLite; }
	public static boolean isPadxOrPadx2() { return isPadx(); }
	public static boolean isPadxStyle() { return isPadx(); }
	public static boolean isPaidDataBuild() { return paidDataBuild; }
	public static boolean isPartnerBrand() { return partnerBrand; }
	public static boolean isPartnerBuild() { return partnerBuild; }
	public static boolean isPartnerEdition() { return partnerEdition; }
	public static boolean isPaymentHidden() { return paymentHidden; }
	public static boolean isPinCardEdition() { return pinCardEdition; }
	public static boolean isPlainDieselMode() { return plainDieselMode; }
	public static boolean isPlainItemStyle() { return plainItemStyle; }
	public static boolean isPlainReportBackground() { return plainReportBackground; }
	public static boolean isPlainReportEdition() { return plainReportEdition; }
	public static boolean isPopupMenuStyle() { return popupMenuStyle; }
	public static boolean isPortraitLocked() { return portraitLocked; }
	public static boolean isPowerEdition() { return powerEdition; }
	public static boolean isPressSelectorStyle() { return pressSelectorStyle; }
	/**
	 * Alias of isPrintSupported, so the x431Unicom override applies here too.
	 */
	public static boolean isPrintEnabled() { return isPrintSupported(); }
	public static boolean isPro3Plus() { return pro3Plus; }
	public static boolean isProLayout() { return proLayout; }
	/**
	 * Alias of isPromini.
	 */
	public static boolean isProMini() { return isPromini(); }
	public static boolean isPublicSoftMode() { return publicSoftMode; }
	public static boolean isPurchaseDisabled() { return purchaseDisabled; }
	public static boolean isPurchaseEnabled() { return purchaseEnabled; }
	public static boolean isPushBuild() { return pushBuild; }
	public static boolean isQuickDiagnoseHidden() { return quickDiagnoseHidden; }
	public static boolean isRedSkin() { return redSkin; }
	public static boolean isRegionalEditionApp() { return regionalEditionApp; }
	public static boolean isRenewalMode2() { return renewalMode2; }
	public static boolean isReportFlag() { return reportFlag; }
	public static boolean isReportHidden() { return reportHidden; }
	public static boolean isReportLogoHidden() { return reportLogoHidden; }
	public static boolean isRestrictedBuild() { return restrictedBuild; }
	public static boolean isRestrictedEdition() { return restrictedEdition; }
	public static boolean isRestrictedLayout() { return restrictedLayout; }
	public static boolean isRestrictedMode() { return restrictedMode; }
	public static boolean isSameWidthTab() { return sameWidthTab; }
	public static boolean isScannerApp() { return scannerApp; }
	public static boolean isSealHidden() { return sealHidden; }
	public static boolean isSerialNumberApp() { return serialNumberApp; }
	public static boolean isServerTypeFixed() { return serverTypeFixed; }
	public static boolean isServiceFeeEnabled() { return serviceFeeEnabled; }
	public static boolean isSettingsAndReportsApp() { return settingsAndReportsApp; }
	public static boolean isShadeFontTheme() { return shadeFontTheme; }
	public static boolean isShadeTheme() { return shadeTheme; }
	public static boolean isShowLatestVersionOnly() { return showLatestVersionOnly; }
	/**
	 * Lower-case-s alias of isShowMStation.
	 */
	public static boolean isShowMstation() { return isShowMStation(); }
	public static boolean isSimpleBuild() { return simpleBuild; }
	public static boolean isSimpleMode() { return simpleMode; }
	public static boolean isSimpleResultEdition() { return simpleResultEdition; }
	public static boolean isSimpleStyle() { return simpleStyle; }
	public static boolean isSimpleTitle() { return simpleTitle; }
	/**
	 * Alias of isSmallEcologyJaccarzy.
	 */
	public static boolean isSmallEcologyEdition() { return isSmallEcologyJaccarzy(); }
	public static boolean isSmallScreenModel() { return smallScreenModel; }
	public static boolean isSmallTextModel() { return smallTextModel; }
	public static boolean isSmartDiagnoseEnabled() { return smartDiagnoseEnabled; }
	public static boolean isSocketDeviceMode() { return socketDeviceMode; }
	public static boolean isSoftEnabled() { return softEnabled; }
	public static boolean isSoftSortEnabled() { return softSortEnabled; }
	public static boolean isSoftwareMergeEnabled() { return softwareMergeEnabled; }
	public static boolean isSpacedItemTheme() { return spacedItemTheme; }
	public static boolean isSpecialEdition() { return specialEdition; }
	public static boolean isStandaloneDiagnose() { return standaloneDiagnose; }
	public static boolean isStandardTheme() { return standardTheme; }
	public static boolean isStatusApi() { return statusApi; }
	public static boolean isStdConfigLocked() { return stdConfigLocked; }
	public static boolean isSupportedBuild() { return supportedBuild; }
	public static boolean isSupportedEdition() { return supportedEdition; }
	public static boolean isSupportedFlavor() { return supportedFlavor; }
	public static boolean isSupportedProduct() { return supportedProduct; }
	public static boolean isTabBackground() { return tabBackground; }
	public static boolean isTabBackgroundTheme() { return tabBackgroundTheme; }
	public static boolean isTabRefreshEnabled() { return tabRefreshEnabled; }
	public static boolean isTabletEdition() { return tabletEdition; }
	public static boolean isTabletLayout() { return tabletLayout; }
	public static boolean isTallBottomBar() { return tallBottomBar; }
	public static boolean isTallBottomButtons() { return tallBottomButtons; }
	public static boolean isTestDemoEnabled() { return testDemoEnabled; }
	public static boolean isTestEnvironment() { return testEnvironment; }
	public static boolean isTestMode() { return testMode; }
	/**
	 * Alias of isTestEnvironment.
	 */
	public static boolean isTestServer() { return isTestEnvironment(); }
	public static boolean isTextCapModel() { return textCapModel; }
	public static boolean isThemeColorFit() { return themeColorFit; }
	/**
	 * Alias of the computed themeSkinEnabled.
	 */
	public static boolean isThemeSelectable() { return isThemeSkinEnabled(); }
	public static boolean isThemeStyle() { return themeStyle; }
	public static boolean isThemeStyleProduct() { return themeStyleProduct; }
	public static boolean isThemeTypeModel() { return themeTypeModel; }
	public static boolean isThemedButtonModel() { return themedButtonModel; }
	public static boolean isThemedEdition() { return themedEdition; }
	public static boolean isThreeColumnDevice() { return threeColumnDevice; }
	public static boolean isThreeColumnEdition() { return threeColumnEdition; }
	/**
	 * Alias of isThrottle.
	 */
	public static boolean isThrottleEdition() { return isThrottle(); }
	public static boolean isTipDialogAutoDismiss() { return tipDialogAutoDismiss; }
	public static boolean isTitleBarStyled() { return titleBarStyled; }
	public static boolean isTitleMenuFixed() { return titleMenuFixed; }
	public static boolean isTitleMenuLocked() { return titleMenuLocked; }
	public static boolean isTokenLogin() { return tokenLogin; }
	public static boolean isToolsInActivity() { return toolsInActivity; }
	public static boolean isTpmsEdition() { return tpmsEdition; }
	public static boolean isTransparentTheme() { return transparentTheme; }
	public static boolean isTransparentTitleTheme() { return transparentTitleTheme; }
	public static boolean isTrialBuild() { return trialBuild; }
	public static boolean isUnbrandedEdition() { return unbrandedEdition; }
	public static boolean isUnbrandedVersion() { return unbrandedVersion; }
	public static boolean isUpgradeCheckDisabled() { return upgradeCheckDisabled; }
	public static boolean isUpgradeRemindDisabled() { return upgradeRemindDisabled; }
	public static boolean isUpgradeTitleModel() { return upgradeTitleModel; }
	public static boolean isUploadShareMode() { return uploadShareMode; }
	public static boolean isUvcCameraDevice() { return uvcCameraDevice; }
	public static boolean isUvcEndoscopeModel() { return uvcEndoscopeModel; }
	public static boolean isVinResultEdition() { return vinResultEdition; }
	public static boolean isWebTitleSimplified() { return webTitleSimplified; }
	public static boolean isWhiteArrowStyle() { return whiteArrowStyle; }
	public static boolean isWhiteBottomText() { return whiteBottomText; }
	public static boolean isWhiteReportBackground() { return whiteReportBackground; }
	public static boolean isWhiteTextModel() { return whiteTextModel; }
	public static boolean isWhiteTheme() { return whiteTheme; }
	public static boolean isWhiteThemeSupported() { return whiteThemeSupported; }
	public static boolean isWideBottomButtons() { return wideBottomButtons; }
	public static boolean isWideLayout() { return wideLayout; }
	public static boolean isWidePaddingEdition() { return widePaddingEdition; }
	public static boolean isWideScreen() { return wideScreen; }
	public static boolean isYhMode() { return yhMode; }
	public static boolean isZeroBackground() { return zeroBackground; }
	public static boolean isHeavyTruckLabelLimited() { return heavyTruckLabelLimited; }
	public static boolean keepBottomLayout() { return keepBottomLayout; }
	public static boolean keepsHomeTitle() { return keepsHomeTitle; }
	public static boolean keepsTitleBadge() { return keepsTitleBadge; }
	public static boolean needsSpecialUi() { return needsSpecialUi; }
	/**
	 * Alias of isNoPaypal.
	 */
	public static boolean noPaypal() { return isNoPaypal(); }
	public static boolean isDiagnoseMainBackground() { return diagnoseMainBackground; }
	public static boolean prefersFiveColumns() { return prefersFiveColumns; }
	public static boolean prefersMxPlayer() { return prefersMxPlayer; }
	public static boolean isNarrowCarIcon() { return narrowCarIcon; }
	public static boolean requiresAuthorization() { return requiresAuthorization; }
	public static boolean shouldHideSessionIcons() { return shouldHideSessionIcons; }
	public static boolean shouldHideTitleLeft() { return shouldHideTitleLeft; }
	public static boolean showVersionOnly() { return showVersionOnly; }
	public static boolean showsDigitalerService() { return showsDigitalerService; }
	public static boolean skipUsageLimit() { return skipUsageLimit; }
	public static boolean skipsCarReload() { return skipsCarReload; }
	public static boolean supportsDarkDivider() { return supportsDarkDivider; }
	public static boolean supportsDigitalerService() { return supportsDigitalerService; }
	public static boolean supportsUvcEndoscope() { return supportsUvcEndoscope; }
	public static boolean useActivatedCheckbox() { return useActivatedCheckbox; }
	public static boolean useAltDialogTitle() { return useAltDialogTitle; }
	public static boolean useAlternateSelector() { return useAlternateSelector; }
	public static boolean useCompatAreaList() { return useCompatAreaList; }
	public static boolean useCustomButtonStyle() { return useCustomButtonStyle; }
	public static boolean useDarkTextBackground() { return useDarkTextBackground; }
	public static boolean useExternalBrowser() { return useExternalBrowser; }
	public static boolean useExternalProductPage() { return useExternalProductPage; }
	public static boolean useGoogleBrowser() { return useGoogleBrowser; }
	/**
	 * Answers from maximus5.
	 */
	public static boolean useMm5Layout() { return isMaximus5(); }
	public static boolean usePressSelector() { return usePressSelector; }
	public static boolean useSettingTabTitle() { return useSettingTabTitle; }
	public static boolean useThemedCarModelIcon() { return useThemedCarModelIcon; }
	public static boolean useTranslucentItemBackground() { return useTranslucentItemBackground; }
	public static boolean usesCustomIconSize() { return usesCustomIconSize; }
	public static boolean usesDealerHomepage() { return usesDealerHomepage; }
	public static boolean usesFotaIot() { return usesFotaIot; }
	public static boolean usesIconSizeSetting() { return usesIconSizeSetting; }
	public static boolean usesIndexSort() { return usesIndexSort; }
	public static boolean usesItemLayoutOffset() { return usesItemLayoutOffset; }
	public static boolean usesOutlookMail() { return usesOutlookMail; }
	public static boolean usesPartnerHomepage() { return usesPartnerHomepage; }
	public static boolean usesTokenSerialNo() { return usesTokenSerialNo; }
	public static boolean usesToolsHomepage() { return usesToolsHomepage; }
	public static boolean usesUvcCamera() { return usesUvcCamera; }
	public static boolean usesWirelessFotaIot() { return usesWirelessFotaIot; }
	/**
	 * Raw home_activity_class_name text.
	 */
	public static String getHomeActivityName() { return homeActivityName; }
	public static String getReportMenuSwitch() { return reportMenuSwitch; }

	public final String getCurrentProcessName(Context context) {
		// Finds this process's name by matching its pid against ActivityManager's running-process
		// list. It returns an empty string when no entry matches, which fails onCreate's
		// main-process comparison.
		int pid = android.os.Process.myPid();

		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}

	public final void disableHiddenApiWarning() {
		// Disable restriction of HiddenApi
		try {
			// The first block looks up PackageParser$Package's String constructor by reflection
			// and makes it accessible. Any exception is printed, and the second block still runs.
			Class<?> PackageParser_Package = Class.forName("android.content.pm.PackageParser$Package");
			Constructor<?> PackageParser_Package_Constructor = PackageParser_Package.getDeclaredConstructor(String.class);
			PackageParser_Package_Constructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Disable the warning of HiddenApi
		try {
			// The second block fetches the current ActivityThread through its static
			// currentActivityThread method, invoked with a null receiver.
			Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
			Method ActivityThread_currentActivityThread = ActivityThread.getDeclaredMethod("currentActivityThread");
			ActivityThread_currentActivityThread.setAccessible(true);
			Object sCurrentActivityThread = ActivityThread_currentActivityThread.invoke(null);

			// Sets mHiddenApiWarningShown to true on that instance, so the platform treats its
			// hidden-API warning as already shown. onCreate calls this method only on API 26 and
			// later.
			Field mHiddenApiWarningShown = ActivityThread.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(sCurrentActivityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		// super runs first so the base context is attached before MultiDexHelper.install receives
		// this application.
		super.attachBaseContext(base);
		MultiDexHelper.install(this);
	}

	public final void initFileCache() {
		// Uses the internal files directory as AppDirectory's root; onCreate calls this before
		// loading configuration.
		AppDirectory.setRootPath(getFilesDir().getPath());
	}

	/**
	 * Loading config.properties parameter
	 */
	public final void loadConfigProperties() {
		// Loads the Properties once. Later getProperty calls read this object, while
		// getStoredProperty calls read through the context from a separate source.
		Properties config = NetworkUtils.loadConfig(getApplicationContext());
		String value = NetworkUtils.getProperty(config, "debug");
		// The network debug switch is read first so that either switch can turn logging on.
		boolean netDebug = NetConfig.getInstance().isDebug();
		// When debug is absent, both the field and the Logger state are left untouched.
		if (!TextUtils.isEmpty(value)) {
			debug = Boolean.parseBoolean(value);
			Logger.setEnabled(debug || netDebug);
		}
		String serialNoPrefix = NetworkUtils.getProperty(config, "package_path");
		// package_path feeds PathUtils.serialNo, which isScanPadPackage tests, and
		// PackagePathSetter gets the same text. An HD Pro PadV model later overwrites both.
		if (!TextUtils.isEmpty(serialNoPrefix)) {
			PathUtils.serialNo = serialNoPrefix;
			PackagePathSetter.setPath(serialNoPrefix);
		}

		value = NetworkUtils.getProperty(config, "is_new_auto_diag");
		// Only an explicit non-true value forces false; otherwise China users get true and
		// everyone else keeps the default. Example: a value of "true" on a non-China device leaves
		// newAutoDiag false.
		if (!TextUtils.isEmpty(value) && !Boolean.parseBoolean(value)) {
			newAutoDiag = false;
		} else if (AppUtils.isChinaUser()) {
			newAutoDiag = true;
		}

		value = NetworkUtils.getProperty(config, "is_support_smart_link");
		if (!TextUtils.isEmpty(value)) {
			// Always written, with the text false when the key is absent, so removing the key also
			// clears an older stored value.
			PreferenceStore.getInstance(getApplicationContext()).putString("is_support_smart_link", value);
		} else {
			PreferenceStore.getInstance(getApplicationContext()).putString("is_support_smart_link", "false");
		}

		value = NetworkUtils.getProperty(config, "is_support_haynes_mall");
		if (!TextUtils.isEmpty(value)) {
			// Same always-write rule as the smart-link switch.
			PreferenceStore.getInstance(getApplicationContext()).putString("is_support_haynes_mall", value);
		} else {
			PreferenceStore.getInstance(getApplicationContext()).putString("is_support_haynes_mall", "false");
		}

		serialNoPrefix = NetworkUtils.getProperty(config, "serialNo_Prefix");
		// This and most keys below are written only when present. If a later config omits the key,
		// the preference keeps what an earlier launch stored.
		if (!TextUtils.isEmpty(serialNoPrefix)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("serialNo_Prefix", serialNoPrefix);
		}

		String serialNoDebugPrefix = NetworkUtils.getProperty(config, "serialNo_debug_Prefix");
		if (!TextUtils.isEmpty(serialNoDebugPrefix)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("serialNo_debug_Prefix", serialNoDebugPrefix);
		}

		String productType = NetworkUtils.getProperty(config, "productType");
		if (!TextUtils.isEmpty(productType)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("productType", productType);
		}

		String pdt_type = NetworkUtils.getProperty(config, "pdt_type");
		if (!TextUtils.isEmpty(pdt_type)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("pdt_type", pdt_type);
		}

		String productTypeCode = NetworkUtils.getProperty(config, "productTypeCode");
		if (!TextUtils.isEmpty(productTypeCode)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("productTypeCode", productTypeCode);
		}

		String seriaNoProductType = NetworkUtils.getProperty(config, "seria_no_product_type");
		if (!TextUtils.isEmpty(seriaNoProductType)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("seria_no_product_type", seriaNoProductType);
		}
		value = NetworkUtils.getProperty(config, "isRelease");
		if(!TextUtils.isEmpty(value)){
			// Stored as a boolean; any text other than true, in any case, stores false.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("isRelease", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_allow_grap_no_unit");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_allow_grap_no_unit", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_combined_grap_no_select");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_combined_grap_no_select", Boolean.parseBoolean(value));
		}

		String venderCode = NetworkUtils.getProperty(config, "venderCode");
		if (!TextUtils.isEmpty(venderCode)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("venderCode", venderCode);
		}
		String isSupport = NetworkUtils.getProperty(config, "diagnose_log_switch");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("diagnose_log_switch",Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_golo");
		if(!TextUtils.isEmpty(isSupport)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_golo",Boolean.parseBoolean(isSupport));
		}
		// Only the preference is written here; the usaProject field is parsed from the same key
		// further down.
		isSupport = NetworkUtils.getProperty(config, "is_usa_project");
		if (!TextUtils.isEmpty(isSupport)) {
			Logger.debug(logTag,"isUSA Switch: "+isSupport+" Boolean.parseBoolean(isUSA)="+Boolean.parseBoolean(isSupport));
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_usa_project", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_hd_lite_project");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hd_lite_project", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_hd_pro_project");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hd_pro_project", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_new_maintenance_information");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_new_maintenance_information", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_x431mr_honor_aidtools");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_aidtools", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_x431mr_honor_aidtools_smartlink");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_aidtools_smartlink", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_tianzhong_project");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_tianzhong_project", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_x431mr_honor");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor", Boolean.parseBoolean(isSupport));
		}
		value = NetworkUtils.getProperty(config, "appHomeType");
		if(!TextUtils.isEmpty(value)){
			// Integer.parseInt throws NumberFormatException on non-numeric text such as 2a.
			// Nothing here catches it, so the rest of this method and of onCreate would not run.
			PreferenceStore.getInstance(getApplicationContext()).putInt("appHomeType", Integer.parseInt(value));
		}
		value = NetworkUtils.getProperty(config, "is_report_merge");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_report_merge", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_vin_qr");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_vin_qr", Boolean.parseBoolean(value));
		}
		isSupport = NetworkUtils.getProperty(config, "is_x431mr_honor_smartlink");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_smartlink", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_launch_usa_project");
		if (!TextUtils.isEmpty(isSupport)) {
			Logger.debug(logTag,"isLAUNCH_USA_PROJECT Switch: " + isSupport+" Boolean.parseBoolean(isLAUNCH_USA_PROJECT)="+Boolean.parseBoolean(isSupport));
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_launch_usa_project", Boolean.parseBoolean(isSupport));
		}
		isSupport = NetworkUtils.getProperty(config, "is_eur_project");
		if (!TextUtils.isEmpty(isSupport)) {
			Logger.debug(logTag,"isEUR Switch: "+isSupport+" Boolean.parseBoolean(isEUR)="+Boolean.parseBoolean(isSupport));
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_eur_project", Boolean.parseBoolean(isSupport));
		}
		// When the device's default country is CN, is_sort is stored as false whatever the config
		// says; elsewhere the parsed value is stored.
		String isSort = NetworkUtils.getProperty(config, "is_sort");
		if (!TextUtils.isEmpty(isSort)) {
			String country = LocaleUtils.getDefaultCountry();
			if (country.equalsIgnoreCase("CN")) {
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_sort", false);
			} else {
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_sort", Boolean.parseBoolean(isSort));
			}
		}
		value = NetworkUtils.getProperty(config, "is_upload_report");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_upload_report", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_swing_logo");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_swing_logo", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_guide");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_guide", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "guide_pages");
		if(!TextUtils.isEmpty(value)){
			int i =  StringUtils2.toInt(value);
			PreferenceStore.getInstance(getApplicationContext()).putInt("guide_pages", i);
		}
		value = NetworkUtils.getProperty(config, "is_themes_colorful");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_themes_colorful", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_screen_switch");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_screen_switch", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "default_screen_orientation");
		// Only "portrait", in any case, stores portrait; anything else, absence included, stores
		// landscape. The MR adaptation step below can rewrite it.
		if(!TextUtils.isEmpty(value) && value.equalsIgnoreCase("portrait")){
			PreferenceStore.getInstance(getApplicationContext()).putString("default_screen_orientation", "portrait");
		} else {
			PreferenceStore.getInstance(getApplicationContext()).putString("default_screen_orientation", "landscape");
		}

		value  = NetworkUtils.getProperty(config, "need_update_gologuide");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("need_update_gologuide", Boolean.parseBoolean(value));
		}

		// The key name comes from AppConstants rather than a literal.
		String isPrintSupported = NetworkUtils.getProperty(config, AppConstants.showPrinterSetting);
		if(!TextUtils.isEmpty(isPrintSupported)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean(AppConstants.showPrinterSetting, Boolean.parseBoolean(isPrintSupported));
		}

		String serialPortSwitch = NetworkUtils.getProperty(config, "link_mode_serialport_switch");
		if(!TextUtils.isEmpty(serialPortSwitch)) {
			Log.e(logTag, "serialport switch=: " + serialPortSwitch);
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("link_mode_serialport_switch", Boolean.parseBoolean(serialPortSwitch));
		}
		value = NetworkUtils.getProperty(config, "wifi_support_serialno_prefix");
		if(!TextUtils.isEmpty(value)) {
			Log.e(logTag, "wifi support serialno prefix=: " + value);
			PreferenceStore.getInstance(getApplicationContext()).putString("wifi_support_serialno_prefix", value);
		}

		// The field keeps the raw text while the preference stores its parsed form.
		isResetSwitch = NetworkUtils.getProperty(config, "is_reset_switch");
		if(!TextUtils.isEmpty(isResetSwitch)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_reset_switch", Boolean.parseBoolean(isResetSwitch));
		}
		// isHeavyduty() parses this raw string on every call.
		isHeavyduty = NetworkUtils.getProperty(config, "is_heavyduty");
		if(!TextUtils.isEmpty(isHeavyduty)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_heavyduty", Boolean.parseBoolean(isHeavyduty));
		}
		isSupport = NetworkUtils.getProperty(config, "heavyduty_serialNo_Prefix");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("heavyduty_serialNo_Prefix", isSupport);
		}

		isSupport = NetworkUtils.getProperty(config, "heavyduty_seria_no_product_type");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("heavyduty_seria_no_product_type", isSupport);
		}

		isSupport = NetworkUtils.getProperty(config, "clear_history_versions_switch");
		if(!TextUtils.isEmpty(isSupport)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("clear_history_versions_switch", Boolean.parseBoolean(isSupport));
		}
		value = NetworkUtils.getProperty(config, "is_provides_search");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_provides_search",Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_provides_translation");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_provides_translation",Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "enable_breakpointresume");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_breakpointresume",Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "enable_upload_downloadlog");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_upload_downloadlog",Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "online_dtc_no_login");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("online_dtc_no_login", Boolean.parseBoolean(value));
		}

		// The raw text also becomes isEnableDiagnoseHistory at the end of this method.
		enableHistoryDiagnose = NetworkUtils.getProperty(config, "enable_history_diagnose");
		if (!TextUtils.isEmpty(enableHistoryDiagnose)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_history_diagnose", Boolean.parseBoolean(enableHistoryDiagnose));
		}

		showBuyRenewal = NetworkUtils.getProperty(config, "is_show_buy_renewal");
		if (!TextUtils.isEmpty(showBuyRenewal)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_show_buy_renewal", Boolean.parseBoolean(showBuyRenewal));
		}

		// The preference written here is what isShowMStation reads, together with the language.
		showMStation = NetworkUtils.getProperty(config, "is_show_m_station");
		if (!TextUtils.isEmpty(showMStation)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_show_m_station", Boolean.parseBoolean(showMStation));
		}

		// The preference written here is what isAustriaEobd reads.
		austriaEobd = NetworkUtils.getProperty(config, "is_austria_eobd");
		if (!TextUtils.isEmpty(austriaEobd)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_austria_eobd", Boolean.parseBoolean(austriaEobd));
		}
		// Kept only in the field, with no preference; isShowResetIcon parses it on each call.
		showResetIcon = NetworkUtils.getProperty(config, "is_show_reset_icon");

		enableVinscan = NetworkUtils.getProperty(config, "enable_vinscan");
		if (!TextUtils.isEmpty(enableVinscan)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_vinscan", Boolean.parseBoolean(enableVinscan));
		}

		Boolean.parseBoolean(NetworkUtils.getStoredProperty(getApplicationContext(), "is_support_autoupgrade"));

		// Read through getStoredProperty, not the loaded Properties, unlike its neighbours.
		value = NetworkUtils.getStoredProperty(getApplicationContext(), "enable_renewals");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_renewals", Boolean.parseBoolean(value));
		}

		cariconDisplay = NetworkUtils.getProperty(config, "caricon_display");
		if(!TextUtils.isEmpty(cariconDisplay)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("caricon_display", Boolean.parseBoolean(cariconDisplay));
		}

		enableCariconAutoUpdate = NetworkUtils.getProperty(config, "enable_caricon_auto_update");
		if(!TextUtils.isEmpty(enableCariconAutoUpdate)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_caricon_auto_update", Boolean.parseBoolean(enableCariconAutoUpdate));
		}

		// Kept raw for getEnableShare; no preference is written.
		enableShare = NetworkUtils.getProperty(config, "enable_share");

		// From here most product flags are assigned unconditionally, so an absent key resets the
		// flag to false instead of keeping an earlier value.
		guazi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_guazi_project"));
		prosV4 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pros_v4_project"));
		esProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_es_project"));
		matco = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_matco"));
		moto = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_moto"));
		oto = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_oto"));
		norleDor = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_norleDor"));
		norleDorUk = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_norleDor_UK"));
		homeOtherCustomize=Boolean.parseBoolean(NetworkUtils.getProperty(config, "home_other_customize"));
		energyHome = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_energy_home"));
		showClearSoft=NetworkUtils.getProperty(config, "is_show_clear_soft");
		maxflex=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_maxflex"));
		maxlite=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_maxlite"));
		maximus4=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_maximus4"));
		maximus5=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_maximus5"));
		matcoUpgradeTestEnvironment=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_matco_upgrade_test_environment"));
		// The branches are tested in order maxflex, maxlite, maximus4, then a default, and the
		// first match wins. Example: maxlite and maximus4 both true picks the maxlite values.
		if(maxflex){
			if (matcoUpgradeTestEnvironment) {
				// Overwrites the shared ServerConfig static with its test counterpart, so any
				// later reader of that field in this process also sees the test token.
				ServerConfig.maxflexLalsToken = ServerConfig.maxflexLalsTokenTest;
			}
			// LALSTOKEN and the app-id preference are rewritten on every launch from whichever
			// branch matched.
			PreferenceStore.getInstance(getApplicationContext()).putString("LALSTOKEN", ServerConfig.maxflexLalsToken);
			PreferenceStore.getInstance(getApplicationContext()).putString("MATCO_APPID", ServerConfig.maxflexAppId);
		}else if (maxlite){
			if (matcoUpgradeTestEnvironment) {
				ServerConfig.maxliteLalsToken = ServerConfig.maxliteLalsTokenTest;
			}
			PreferenceStore.getInstance(getApplicationContext()).putString("LALSTOKEN", ServerConfig.maxliteLalsToken);
			PreferenceStore.getInstance(getApplicationContext()).putString("MATCO_APPID", ServerConfig.maxliteAppId);
		} else if (maximus4){
			// This branch has no test-environment swap; it always uses the regular values.
			PreferenceStore.getInstance(getApplicationContext()).putString("LALSTOKEN", ServerConfig.maximus4LalsToken);
			PreferenceStore.getInstance(getApplicationContext()).putString("MATCO_APPID", ServerConfig.maximus4AppId);
		}else{
			if (matcoUpgradeTestEnvironment) {
				ServerConfig.matcoLalsToken = ServerConfig.matcoLalsTokenTest;
			}
			PreferenceStore.getInstance(getApplicationContext()).putString("LALSTOKEN", ServerConfig.matcoLalsToken);
			PreferenceStore.getInstance(getApplicationContext()).putString("MATCO_APPID", ServerConfig.matcoAppId);
		}

		focusAdapt=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_focus_adapt"));
		euroPro=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_euro_pro"));
		hdEuroProProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_europro_project"));
		pro3s=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3s"));
		pro3sj=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3sj"));
		pro3=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3"));
		padiii2018=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_2018"));
		padiiiEco=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_eco"));
		padiii2018En=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_2018EN"));
		zna =Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_zna"));
		padiii= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii"));
		adas1= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_adas1"));
		padiii2017=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii2017"));
		padv=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_PADV"));
		padvEn=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padv_en"));
		europadvProject=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_europadv_project"));
		padx=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_PADX"));
		padxPro=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_PADX_PRO"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_SmartLink_C"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_PADX_STATION_EN"));

		enableAdas=Boolean.parseBoolean(NetworkUtils.getProperty(config, "enable_adas"));
		offlineRestriction=Boolean.parseBoolean(NetworkUtils.getProperty(config, "enable_offline_restriction"));
		ourAuto=  Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_ourauto"));
		imNewUi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "enable_im_new_ui"));
		newUsReport = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_us_report"));
		launcherProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_launcher_project"));
		needHideIcon = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_need_hide_icon"));
		needHideByLaunch = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_need_hide_bylaunch"));
		adasTpmsHideLaunch = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_adas_tpms_hide_launch"));
		throttle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_throttle"));
		padiiiUsa=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_usa"));

		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_feedback_server_systems_list"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lenovo_WiteList"));
		pros2=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pros2"));
		openInnerTools=Boolean.parseBoolean(NetworkUtils.getProperty(config, "open_inner_tools"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_chery"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_dfm"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_exeed"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3s_gleagle"));
		usaProject=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_usa_project"));
		hdPro = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_pro_project"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_lite_project"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_maintenance_information"));
		x431mrHonorAidtools = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_x431mr_honor_aidtools"));
		x431mrHonorAidtoolsSmartlink = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_x431mr_honor_aidtools_smartlink"));
		tianzhongProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tianzhong_project"));
		pro3sAuscan = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3s_auscan"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_x431mr_honor"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_x431mr_honor_smartlink"));
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_report_merge"));
		appHomeTypeText = NetworkUtils.getProperty(config, "appHomeType");
		Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_vin_qr"));
		launchUsaProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_launch_usa_project"));
		pros2Chinahitech = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pros2_chinahitech"));
		prosV = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pros_v"));
		showReportInHomePage = Boolean.parseBoolean(NetworkUtils.getProperty(config, "isShowReportInHomePage"));
		notShowExpiredInUpgrade = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_not_show_expired_in_upgrade"));
		supportSignature = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_support_signature"));
		pro3sVplus= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3s_vplus"));
		europro5= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_europro5"));
		httM= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_httM"));
		yuHaoPower = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_YuHao_Power"));
		httLianchi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_lianchi"));
		enableAutoUpdate= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_enable_auto_update"));
		obdPinCheckEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config,"enable_obd_pin_check"));
		openBatteryDynamicAnalysis = Boolean.parseBoolean(NetworkUtils.getProperty(config,"is_open_battery_dynamic_analysis"));
		needMerginBst360Pdf = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_need_mergin_bst360_pdf"));
		selectAutoSearch =  Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_Select_AutoSearch_or_HD_AUTOSEARCH"));
		directEnter = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_support_directenter"));
		// && binds tighter than ||, so this reads matco and (throttle with theme_type 15, or not
		// throttle). Examples: matco with throttle and theme 4 gives false, with theme 15 gives
		// true, matco false gives false. It relies on matco and throttle being assigned above.
		themeSkinEnabled = matco && (isThrottle() && PreferenceStore.getInstance(getApplicationContext()).getInt("theme_type", 4) == 15 || !isThrottle());
		// Applies the stored theme_type, default 4, the same value tested in the line above.
		ThemeHelper.apply(getApplicationContext(), PreferenceStore.getInstance(getApplicationContext()).getInt("theme_type", 4));
		// padxPro alone is enough to enable the skin, independent of matco.
		themeSkinEnabled = themeSkinEnabled || padxPro;
		value = NetworkUtils.getProperty(config, "is_enable_multitasking");
		// An empty string is routed to the text false; null reaches parseBoolean, which also
		// yields false.
		enableMultitasking = Boolean.parseBoolean(!"".equals(value) ? NetworkUtils.getProperty(config, "is_enable_multitasking") : "false");
		x431Unicom= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_x431_Unicom"));
		educApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_educ_app"));
		showAwardUpload = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_show_award_upload"));
		scanPlusXApp = Boolean.parseBoolean(NetworkUtils.getProperty(config,"is_scanplusx_app"));
		// Rewritten on every launch from the field, so a config without is_zna stores false.
		PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_zna", zna);
		proMini=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_promini_project"));
		guardTheftProject=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_guard_theft_project"));
		haomoProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_haomo_project"));
		padvImmo = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padv_immo"));
		eliteImmo = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_elite_immo"));
		// The preference is written only when the flag is true, so a later false config leaves an
		// older stored true in place.
		if (haomoProject) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_haomo_project", haomoProject);
		}
		newEnergy = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_energy_project"));
		eurodiagV3 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_eurodiagv3"));
		pro3sV2= Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3s_v2"));
		supportMergeReport = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_support_merge_report"));

		// enable_history_diagnose is read again into a local; when present it stores the same
		// parsed value as the earlier write.
		String isSupport1 = NetworkUtils.getProperty(config, "enable_history_diagnose");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_history_diagnose", Boolean.parseBoolean(isSupport1));
		}
		showHistoryDiagnose = NetworkUtils.getProperty(config, "is_show_history_diagnose");
		if (!TextUtils.isEmpty(showHistoryDiagnose)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_show_history_diagnose", Boolean.parseBoolean(showHistoryDiagnose));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_enable_send_report_to_icarzoo");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_send_report_to_icarzoo", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_ecology");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_ecology", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_ecology_F6");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_ecology_F6", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_support_ait_report");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_ait_report", Boolean.parseBoolean(isSupport1));
		}

		isSupport1= NetworkUtils.getProperty(config,"is_support_binding_flash_devices");
		if (!TextUtils.isEmpty(isSupport1)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_binding_flash_devices",Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_has_ECUAID_config");
		// Defaults to true: only a present, non-true value stores false. Example: "no" stores
		// false, while an absent key stores true.
		if (!TextUtils.isEmpty(isSupport1) && !Boolean.parseBoolean(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_has_ECUAID_config", false);
		} else {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_has_ECUAID_config", true);
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_FCA_Mall");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_FCA_Mall", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_health_diagnose_config");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_health_diagnose_config", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_open_code_assist");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_open_code_assist", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_open_data_collect_model");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_open_data_collect_model", Boolean.parseBoolean(isSupport1));
		}

		isSupport1 = NetworkUtils.getProperty(config, "FCA_UUIDS_KEY");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("FCA_UUIDS_KEY", isSupport1);
		}

		isSupport1 = NetworkUtils.getProperty(config, "FCA_region");
		if (!TextUtils.isEmpty(isSupport1)) {
			// Integer.valueOf throws NumberFormatException on non-numeric text, which nothing here
			// catches.
			PreferenceStore.getInstance(getApplicationContext()).putInt("FCA_region", Integer.valueOf(isSupport1).intValue());
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_enable_license_plate_auto_detect");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_license_plate_auto_detect", Boolean.parseBoolean(isSupport1));
		}

		// Runs after the config write above, so newAutoDiag overrides whatever
		// is_enable_license_plate_auto_detect said.
		if (newAutoDiag) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_license_plate_auto_detect", false);
		}

		isSupport1 = NetworkUtils.getProperty(config, "clean_app_data_switch");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("clean_app_data_switch", Boolean.parseBoolean(isSupport1));
		}

		enableFavorites = NetworkUtils.getProperty(config, "is_enable_favorites");
		if (!TextUtils.isEmpty(enableFavorites)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_favorites", Boolean.parseBoolean(enableFavorites));
		}

		isSupport1 = NetworkUtils.getProperty(config, "car_and_heavyduty_prefix");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("car_and_heavyduty_prefix", isSupport1);
		}

		isSupport1 = NetworkUtils.getProperty(config, "car_and_heavyduty_product_type");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("car_and_heavyduty_product_type", isSupport1);
		}

		isSupport1 = NetworkUtils.getProperty(config, "is_hire_purchase_app");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hire_purchase_app", Boolean.parseBoolean(isSupport1));
		}
		isSupport1 = NetworkUtils.getProperty(config, "new_car_prefix");
		// clearSpecialTag receives the raw new_car_prefix value, possibly empty, before the
		// emptiness check, and it receives appContext.
		ValvaVioManager.clearSpecialTag(appContext,isSupport1);
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("new_car_prefix", isSupport1);
		}

		// isSupport1 now holds new_car_product_type until logEvent uses it below, so the lines in
		// between must not reassign it.
		isSupport1 = NetworkUtils.getProperty(config, "new_car_product_type");

		mrAdaptation = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_MR_Adaptation"));

		openMotorLibrary = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_open_motor_library"));

		openHwWebRemoteTech = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_open_hw_web_remote_tech_function"));
		openHdEcuMyDataModel =  Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_open_hd_ecu_my_data_model"));

		openRemoteMerge = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_open_remote_merge"));

		// Overrides the orientation stored earlier: MR adaptation forces landscape unless
		// MogoLoginManager reports either of its two device types.
		if (isMrAdaptation() && !MogoLoginManager.isKobDevice() && !MogoLoginManager.isBzdDevice()) {
			PreferenceStore.getInstance(getApplicationContext()).putString("default_screen_orientation", "landscape");
		}

		// Receives the new_car_product_type text read above, before it is stored.
		ValvaVioManager.logEvent(appContext,isSupport1);
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("new_car_product_type", isSupport1);
		}
		isSupport1 = NetworkUtils.getProperty(config, "tpms_gun_prefix");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("tpms_gun_prefix", isSupport1);
		}

		isSupport1 = NetworkUtils.getProperty(config, "tpms_gun_product_type");
		if (!TextUtils.isEmpty(isSupport1)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("tpms_gun_product_type", isSupport1);
		}

		String upgradeVersion = NetworkUtils.getProperty(config, "upgrade_center_version");
		if (!TextUtils.isEmpty(upgradeVersion)) {
			Logger.debug(logTag,"upgradeVersion=: " + upgradeVersion);
			PreferenceStore.getInstance(getApplicationContext()).putString("upgrade_center_version", upgradeVersion);
		}

		value = NetworkUtils.getProperty(config, "enable_online_programming");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_online_programming", Boolean.parseBoolean(value));
		}
		String enableToolbox = NetworkUtils.getProperty(config, "enable_Toolbox");
		if (!TextUtils.isEmpty(enableToolbox)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_Toolbox", Boolean.parseBoolean(enableToolbox));
		}

		String enableOnlineService = NetworkUtils.getProperty(config, "enable_online_service");
		if (!TextUtils.isEmpty(enableOnlineService)) {
			Log.e(logTag, "enable_online_service= " + enableOnlineService);
			// The stored value is true only when the config says true and LanguageUtil reports the
			// language as supported.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_online_service", Boolean.parseBoolean(enableOnlineService) && LanguageUtil.isSupported());
		}

		String enableDeletePng = NetworkUtils.getProperty(config, "enable_home_page_online_service");
		if (!TextUtils.isEmpty(enableDeletePng)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_home_page_online_service", Boolean.parseBoolean(enableDeletePng));
		}

		// The local is reused for a second key, enable_delete_png.
		enableDeletePng = NetworkUtils.getProperty(config, "enable_delete_png");
		if (!TextUtils.isEmpty(enableDeletePng)) {
			Log.e(logTag, "enable_online_service= " + enableDeletePng);
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_delete_png", Boolean.parseBoolean(enableDeletePng));
		}

		String enablePaypalPincard = NetworkUtils.getProperty(config, "enable_paypal_pincard");
		if (!TextUtils.isEmpty(enablePaypalPincard)) {
			Log.e(logTag, "enable_paypal_pincard= " + enablePaypalPincard);
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_paypal_pincard", Boolean.parseBoolean(enablePaypalPincard));
		}

		value = NetworkUtils.getProperty(config, "is_torque_car_icon_style");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_torque_car_icon_style", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_small_ecology_style");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_small_ecology_style", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "can_search_car");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("can_search_car", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "support_setting_default_printer");
		if (!TextUtils.isEmpty(value)) {
			// An exact, case-sensitive comparison, unlike parseBoolean: "TRUE" stores false here.
			boolean support = "true".equals(value);
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("support_setting_default_printer", support);
			if (!support) {
				//Check that the printer is not currently supported, reverting to a non-defaulted state
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("default_printer_is_system", false);
			}
		}

		boolean defaultPrinterIsSystem = "true".equals(NetworkUtils.getProperty(config, "default_printer_is_system"));
		// PrintUtil.readSystemPrinterFlag receives the config default and returns the final flag,
		// which is then stored unconditionally, after the reset above.
		defaultPrinterIsSystem = PrintUtil.readSystemPrinterFlag(this,defaultPrinterIsSystem);
		PreferenceStore.getInstance(getApplicationContext()).putBoolean("default_printer_is_system", defaultPrinterIsSystem);


		value = NetworkUtils.getProperty(config, "support_compare_system_code");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("support_compare_system_code", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "support_site_collection");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("support_site_collection", Boolean.parseBoolean(value));
		}


		value = NetworkUtils.getProperty(config, "is_enable_speech");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_speech", Boolean.parseBoolean(value));
		}

		/**
		 * Whether to support viewing system content tree
		 */
		value = NetworkUtils.getProperty(config, "support_system_contents_table");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("support_system_contents_table", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_enable_sample_ds");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_sample_ds", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_enable_valid_data");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_valid_data", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_enable_upload_data_samples_no_sn");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_upload_data_samples_no_sn", Boolean.parseBoolean(value));
		}

		// Class names are kept raw in static fields; none is stored in preferences.
		diagClassName = NetworkUtils.getProperty(config, "diag_class_name");
		httmPersonalClassName = NetworkUtils.getProperty(config, "httmpersonal_class_name");
		diagActivityClassNameMatco = NetworkUtils.getProperty(config, "diag_activity_class_name_matco");
		managementActivityClassNameMatco = NetworkUtils.getProperty(config, "management_activity_class_name_matco");
		applicationActivityClassNameMatco = NetworkUtils.getProperty(config, "application_activity_class_name_matco");
		settingActivityClassName = NetworkUtils.getProperty(config, "setting_activity_class_name");
		upgradeClassName = NetworkUtils.getProperty(config, "upgrade_class_name");
		value = NetworkUtils.getProperty(config, "is_division_upgrade_show");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_division_upgrade_show", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "enable_vehicle_voltage");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_vehicle_voltage", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "isShowVoltageInMine");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("isShowVoltageInMine", Boolean.parseBoolean(value));
		} else {
			// Absence stores true, so the voltage display in Mine is on by default.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("isShowVoltageInMine", true);
		}

		value = NetworkUtils.getProperty(config, "is_newqcar");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_newqcar", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_topdon_server");
		if(!TextUtils.isEmpty(value)){
		    PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_topdon_server", Boolean.parseBoolean(value));
        }

		smallEcologyJaccarzy = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_small_ecology_jaccarzy"));

		value = NetworkUtils.getProperty(config, "stdcfg_version");
		if(!TextUtils.isEmpty(value)){
			Logger.debug(logTag,"stdcfg_version: "+value);
			PreferenceStore.getInstance(getApplicationContext()).putString("stdcfg_version", value);
		}

		value = NetworkUtils.getProperty(config, "argee_modify_stdcfg");
		if(!TextUtils.isEmpty(value)){
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("argee_modify_stdcfg", Boolean.parseBoolean(value));
		}

		String enableCarsWallet = NetworkUtils.getProperty(config, "enable_cars_Wallet");
		if (!TextUtils.isEmpty(enableCarsWallet)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_cars_Wallet", Boolean.parseBoolean(enableCarsWallet));
		}

		isSupport = NetworkUtils.getProperty(config, "is_baicyx_project");
		if(!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_baicyx_project", Boolean.parseBoolean(isSupport));
		}

		isSupport = NetworkUtils.getProperty(config, "is_dfpv_project");
		if(!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_dfpv_project", Boolean.parseBoolean(isSupport));
		}

		isSupport = NetworkUtils.getProperty(config, "is_dcev_project");
		if(!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_dcev_project", Boolean.parseBoolean(isSupport));
		}

		String norvino30SupportSerialnoPrefix = NetworkUtils.getProperty(config, "norvino30_support_serialno_prefix");
		if (!TextUtils.isEmpty(norvino30SupportSerialnoPrefix)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("norvino30_support_serialno_prefix", norvino30SupportSerialnoPrefix);
		}

		value = NetworkUtils.getProperty(config, "is_Pro6_Style");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_Pro6_Style", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "web_theme_color");
		if(!TextUtils.isEmpty(value)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric colour value.
			PreferenceStore.getInstance(getApplicationContext()).putInt("web_theme_color", Integer.parseInt(value));
		}

		String enableDiagnosticCommunity = NetworkUtils.getProperty(config, "enable_diagnostic_community");
		if (!TextUtils.isEmpty(enableDiagnosticCommunity)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_diagnostic_community", Boolean.parseBoolean(enableDiagnosticCommunity));
		}

		value = NetworkUtils.getProperty(config, "is_remind");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_remind", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_enable_Report_save_with_xml");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_Report_save_with_xml", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_enable_export_DS_record_to_csv");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_enable_export_DS_record_to_csv", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_support_dual_wifi");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_support_dual_wifi_with_display_link_setting");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi_with_display_link_setting", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "repairt_guide");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("repairt_guide", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_PADV_Style");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_PADV_Style", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_padiii_ecology");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_ecology", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_hanteng_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hanteng_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_support_tbox");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_tbox", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_red_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_red_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_red_new");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_red_new", Boolean.parseBoolean(value));
		} else {
			// Absence stores false, so an older true is cleared on every launch.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_red_new", false);
		}

		value = NetworkUtils.getProperty(config, "is_audatex_new");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_audatex_new", Boolean.parseBoolean(value));
		} else {
			// Same default-false rule as is_red_new.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_audatex_new", false);
		}
		value = NetworkUtils.getProperty(config, "is_padiiien_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiiien_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_padiii_chery");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_chery", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_padiii_dfm");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_dfm", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_padiii_exeed");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_exeed", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_chtc_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_chtc_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_padiii_dflz");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_dflz", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_mian_engine_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_mian_engine_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_pro3s_gleagle");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_gleagle", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_europro4_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_europro4_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_eurotab_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_eurotab_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_europrohd_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_europrohd_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_artipad_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_artipad_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_vcds_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_vcds_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_small_ecology_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_small_ecology_project", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "is_mac_tools_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_mac_tools_project", Boolean.parseBoolean(value));
		}

        value = NetworkUtils.getProperty(config, "is_pad_KO");
        if(!TextUtils.isEmpty(value)) {
            PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pad_KO", Boolean.parseBoolean(value));
        }

		value = NetworkUtils.getProperty(config, "is_padiii_czw_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_czw_project", Boolean.parseBoolean(value));
		}

		// This and the next two keys come from getStoredProperty, and absence stores false.
		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_padiii_cheryholding");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_cheryholding", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_cheryholding", false);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(),"is_padiii_cowin");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_cowin", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_cowin", false);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(),"is_pro3s_skywell");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_skywell", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_skywell", false);
		}

		value = NetworkUtils.getProperty(config, "clear_cache");
		if (!TextUtils.isEmpty(value)) {

			PreferenceStore.getInstance(getApplicationContext()).putBoolean("clear_cache", Boolean.parseBoolean(value));
		}

		String installCleanToolApp = NetworkUtils.getProperty(config, "install_clean_toolApp");
		if (!TextUtils.isEmpty(installCleanToolApp)) {

			PreferenceStore.getInstance(getApplicationContext()).putBoolean("install_clean_toolApp", Boolean.parseBoolean(installCleanToolApp));
		}

		// The clean version is only stored when the clean tool install switch is configured
		value = NetworkUtils.getProperty(config, "clean_version");
		// clean_version is stored only when install_clean_toolApp has text and the version is not
		// blank. Integer.valueOf throws on non-numeric text.
		if (!TextUtils.isEmpty(installCleanToolApp) && !StringUtils2.isBlank(value)) {

			PreferenceStore.getInstance(getApplicationContext()).putInt("clean_version", Integer.valueOf(value).intValue());
		}

		value = NetworkUtils.getProperty(config, "agreement_cus");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("agreement_cus", value);
		}

		isSupport = NetworkUtils.getProperty(config, "apk_soft_name");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("apk_soft_name", isSupport);
			// Pro3S Vplus on Pro5, Pro6 or new pad models blanks apk_soft_name right after storing
			// it; isEuObfcm and the Pro3 V5 check below read that preference.
			if (isPro3sVplus() && (AppUtils.isPro5Product() || AppUtils.isPro6Product()|| DeviceModelUtils.isNewPadModel())){
				PreferenceStore.getInstance(getApplicationContext()).putString("apk_soft_name", "");
			}
		}

		isSupport = NetworkUtils.getProperty(config, "current_device_district");
		if (!TextUtils.isEmpty(isSupport)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("current_device_district", isSupport);
		}

		value = NetworkUtils.getProperty(config, "if_uninstall_apps");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("if_uninstall_apps", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "report_style_table");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("report_style_table", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "enable_blacklist");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_blacklist", Boolean.parseBoolean(value));
		}
		value = NetworkUtils.getProperty(config, "enable_advertise");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_advertise", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_block_chain_project");
		if (!TextUtils.isEmpty(value)) {
			// Assigned only when present; an absent key leaves the field unchanged.
			blockChainProject = Boolean.parseBoolean(value);
		}

		value = NetworkUtils.getProperty(config, "is_share_maintenance_project");
		if (!TextUtils.isEmpty(value)) {
			shareMaintenanceProject = Boolean.parseBoolean(value);
		}

		value = NetworkUtils.getProperty(config, "is_show_odo");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_show_odo", Boolean.parseBoolean(value));
		}
		showHeavydutyClassification = NetworkUtils.getProperty(config, "is_show_heavyduty_classification");
		if (!TextUtils.isEmpty(showHeavydutyClassification)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_show_heavyduty_classification", Boolean.parseBoolean(showHeavydutyClassification));
		}

		try {
			// Any exception from this read or write is swallowed, and loading continues.
			boolean value2 = Boolean.parseBoolean(NetworkUtils.getProperty(config, AppConstants.printDialogContent));
			PreferenceStore.getInstance(getApplicationContext()).putBoolean(AppConstants.printDialogContent, value2);
		}catch (Exception m){}

		value = NetworkUtils.getProperty(config, "is_need_remain_diagnose_services_with_disconnect");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_need_remain_diagnose_services_with_disconnect", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "show_haynes");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("show_haynes", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "haynes_config");
		if (!TextUtils.isEmpty(value)) {
			// Integer.parseInt throws NumberFormatException on non-numeric text.
			PreferenceStore.getInstance(getApplicationContext()).putInt("haynes_config", Integer.parseInt(value));
		}

		euroMiniProject=Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_euromini_project"));

		value = NetworkUtils.getProperty(config, "diagnose_log_with_autosearch_switch");
		if(!TextUtils.isEmpty(value)){
			Log.e(logTag,"diagnoseLog with auto Switch: "+value+"Boolean.parseBoolean(diagnoseLogWithAutosearchSwitch)="+Boolean.parseBoolean(value));
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("diagnose_log_with_autosearch_switch",Boolean.parseBoolean(value));
		} else {
			// Absence stores true, so auto-search diagnosis logging is on by default.
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("diagnose_log_with_autosearch_switch",true);
		}

		// Optional json.properties in the config directory. When it exists, both strings are
		// stored exactly as NetworkUtils.getFileProperty returns them.
		String jsonConfigFile = PathUtils.getConfigDir() + "json.properties";
		boolean isExist = FileUtils2.exists(jsonConfigFile);
		if (isExist) {
			String Demo_Json_special_function = NetworkUtils.getFileProperty(jsonConfigFile, "Demo_Json_special_function");
			PreferenceStore.getInstance(getApplicationContext()).putString("Demo_Json_special_function", Demo_Json_special_function);
			String Demo_Json_traditional_diagnosis = NetworkUtils.getFileProperty(jsonConfigFile, "Demo_Json_traditional_diagnosis");
			PreferenceStore.getInstance(getApplicationContext()).putString("Demo_Json_traditional_diagnosis", Demo_Json_traditional_diagnosis);
		}

		value = NetworkUtils.getProperty(config, "enable_top_view_left_menu");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_top_view_left_menu", Boolean.parseBoolean(value));
		}

		String jiuzhangConfigFile = PathUtils.getConfigDir() + "jiuzhang.properties";
		isExist = FileUtils2.exists(jiuzhangConfigFile);
		// When jiuzhang.properties exists, it supplies every id and overwrites all ten preferences
		// unconditionally, including three keys that the config fallback below never sets.
		if (isExist) {
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_adsdk_key", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_adsdk_key"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_app_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_app_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_splash_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_splash_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_interstitial_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_interstitial_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_native_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_native_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_banner_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_banner_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_carousel_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_carousel_id"));
			PreferenceStore.getInstance(getApplicationContext()).putString("home_test_function", NetworkUtils.getFileProperty(jiuzhangConfigFile, "home_test_function"));
			PreferenceStore.getInstance(getApplicationContext()).putString("lauip", NetworkUtils.getFileProperty(jiuzhangConfigFile, "lauip"));
			PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_im_id", NetworkUtils.getFileProperty(jiuzhangConfigFile, "jiuzhang_im_id"));
		} else {
			// The fallback reads the main config instead and writes only the ids that have text.
			value = NetworkUtils.getProperty(config, "jiuzhang_app_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_app_id", value);
			}
			value = NetworkUtils.getProperty(config, "jiuzhang_splash_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_splash_id", value);
			}
			value = NetworkUtils.getProperty(config, "jiuzhang_interstitial_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_interstitial_id", value);
			}

			value = NetworkUtils.getProperty(config, "jiuzhang_native_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_native_id", value);
			}

			value = NetworkUtils.getProperty(config, "jiuzhang_banner_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_banner_id", value);
			}

			value = NetworkUtils.getProperty(config, "jiuzhang_im_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString("jiuzhang_im_id", value);
			}

			value = NetworkUtils.getProperty(config, "jiuzhang_carousel_id");
			if (!TextUtils.isEmpty(value)) {
				PreferenceStore.getInstance(getApplicationContext()).putString( "jiuzhang_carousel_id", value);
			}
		}
		noPaypal = Boolean.parseBoolean(NetworkUtils.getProperty(config, "isNoPaypal"));
		noCreditCard= Boolean.parseBoolean(NetworkUtils.getProperty(config, "isNoCreditCard"));


		value = NetworkUtils.getProperty(config, "scan_multi_qrcodes");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("scan_multi_qrcodes", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_artimini_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_artimini_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_phoenixpro_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_phoenixpro_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_pro3s_auscan");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_auscan", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_picc_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_picc_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "save_feedback_log_size");
		if (!TextUtils.isEmpty(value)) {
			// Integer.parseInt throws NumberFormatException on non-numeric text.
			PreferenceStore.getInstance(getApplicationContext()).putInt("save_feedback_log_size", Integer.parseInt(value));
		}

		value = NetworkUtils.getProperty(config, "is_hide_immediate_im");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hide_immediate_im", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_certificate_separation");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_certificate_separation", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_granular_diagnosis");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_granular_diagnosis", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_support_connector_tpms");
		if (!TextUtils.isEmpty(value)) {
			// The field and the preference are set together, and only when the key has text.
			connectorTpmsSupported = Boolean.parseBoolean(value);
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_connector_tpms", connectorTpmsSupported);
		}

		value = NetworkUtils.getProperty(config, "is_support_print");
		if (!TextUtils.isEmpty(value)) {
			// Overrides the default true only when is_support_print has text.
			supportPrint = Boolean.parseBoolean(value);
		}

		value = NetworkUtils.getProperty(config, "share_email_launch_default");
		if (!TextUtils.isEmpty(value)) {
			shareEmailLaunchDefault = Boolean.parseBoolean(value);
		}
		value = NetworkUtils.getProperty(config, "is_new_dual_wifi_support");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_new_dual_wifi_support", Boolean.parseBoolean(value));
		} else {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_new_dual_wifi_support", false);
		}

		value = NetworkUtils.getProperty(config, "is_support_technician_portrait");
		if (!TextUtils.isEmpty(value)) {
			supportTechnicianPortrait = Boolean.parseBoolean(value);
		}

		value = NetworkUtils.getProperty(config, "is_support_mall");
		if (!TextUtils.isEmpty(value)) {
			supportMall = Boolean.parseBoolean(value);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_pro3s_nanjun");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_nanjun", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_nanjun", false);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "enable_expired_prompt");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_expired_prompt", Boolean.parseBoolean(value));
		}
		else
		{
            PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_expired_prompt", false);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "enable_DtcGuard");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_DtcGuard", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_DtcGuard", false);
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "enable_show_topo_view");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", Boolean.parseBoolean(value));
		}
		else
		{
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", false);
		}
		// Parses the stored value read just above, so empty or absent gives false. The HD Pro
		// block below can still force it true.
		showTopoView = Boolean.parseBoolean(value);

		value = NetworkUtils.getProperty(config, "is_padii_great_wall");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padii_great_wall", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_pros_v5_cyp");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pros_v5_cyp", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_hxct_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_hxct_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_need_no_remote_reports");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_need_no_remote_reports", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_baw_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_baw_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_pad7_network_teaching");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pad7_network_teaching", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_padiii_network_teaching");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_padiii_network_teaching", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_dongfeng_off_load");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_dongfeng_off_load", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_support_walkme");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_walkme", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "walkme_key");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("walkme_key", value);
		}

		value = NetworkUtils.getProperty(config, "walkme_secret");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("walkme_secret", value);
		}

		value = NetworkUtils.getProperty(config, "is_fykc_obd");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_fykc_obd", Boolean.parseBoolean(value));
		}

		operate = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_operate"));
		supportGroupchat =Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_support_groupchat"));

		value = NetworkUtils.getProperty(config, "is_beijing_bus");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_beijing_bus", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "support_choose_config_soft");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("support_choose_config_soft", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_eu_obfcm");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_eu_obfcm", Boolean.parseBoolean(value));
		}

		// Presence alone enables the flag, so any non-empty text, false included, turns it on.
		if (!TextUtils.isEmpty(NetworkUtils.getProperty(config, "is_pro3v5_project"))) {
			pro3v5Project = true;
		}

		value = NetworkUtils.getProperty(config, "is_can_analyzer");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_can_analyzer", Boolean.parseBoolean(value));
		}

		crp919bt = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_crp919bt"));
		pro5DfacProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro5_dfac_project"));

		// HD Pro overrides run after the general keys, so they replace values written earlier in
		// this method.
		if (isHdPro()) {
			if (DeviceModelUtils.isPadVModel()) {
				Logger.debug("cycode", "\u5f00\u59cb\u6267\u884cPADV\u4e13\u5c5e\u914d\u7f6e");
				// A PadV model forces the package path, product types and several feature
				// preferences to fixed values, discarding the config-derived ones.
				PathUtils.serialNo = "X431PADV";
				PackagePathSetter.setPath("X431PADV");
				PreferenceStore.getInstance(getApplicationContext()).putString("package_path", "X431PADV");
				PreferenceStore.getInstance(getApplicationContext()).putString("productType", "X431PADV_S");
				PreferenceStore.getInstance(getApplicationContext()).putString("seria_no_product_type", "X431PADV");
				PreferenceStore.getInstance(getApplicationContext()).putString("pdt_type", "X431PADV");
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("argee_modify_stdcfg", true);
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", true);
				showTopoView = true;
				PreferenceStore.getInstance(getApplicationContext()).putString("is_support_smart_link", "true");
				PreferenceStore.getInstance(getApplicationContext()).putString("is_support_haynes_mall", "true");
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi", true);
			}
			// Flagship and flagship lite models hide the division upgrade view.
			if (DeviceModelUtils.isFlagshipModel() || DeviceModelUtils.isFlagshipLiteModel()) {
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_division_upgrade_show", false);
			}
			// Every HD Pro model except flagship lite forces topo view on.
			if (!DeviceModelUtils.isFlagshipLiteModel()) {
				PreferenceStore.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", true);
				showTopoView = true;
			}
		}

		value = NetworkUtils.getProperty(config, "is_no_overseas_renewal_required");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_no_overseas_renewal_required", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_jac_project");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_jac_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "launcher_app_version");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putString("launcher_app_version", value);
		}

		value = NetworkUtils.getProperty(config, "is_need_query_password_state");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_need_query_password_state", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_no_setting_in_mine");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_no_setting_in_mine", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getProperty(config, "is_pro3s_htt");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_pro3s_htt", Boolean.parseBoolean(value));
		}

		proElite = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro_elite"));

		String smartLinkC128SupportSerialnoPrefix = NetworkUtils.getProperty(config, "smartlinkc_support_serialno_prefix");
		if (!TextUtils.isEmpty(smartLinkC128SupportSerialnoPrefix)) {
			// Written through getAppContext, which onCreate set to this Application before this
			// method runs.
			PreferenceStore.getInstance(getAppContext()).putString("smartlinkc_support_serialno_prefix", smartLinkC128SupportSerialnoPrefix);
		}

		value = NetworkUtils.getProperty(config, "is_clear_expired_soft");
		if (!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_clear_expired_soft", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_mas_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_mas_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_lqfx_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_lqfx_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_need_can_analyzer");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_need_can_analyzer", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_ctrucks_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_ctrucks_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_naveco_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_naveco_project", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_default_bluetooth_connection");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_default_bluetooth_connection", Boolean.parseBoolean(value));
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_eed_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_eed_project", Boolean.parseBoolean(value));
		}

		// Reads apk_soft_name as stored above or by an earlier launch. A China-user Pro3 V5 device
		// with X431_PRO3_V5_APP forces both energy-home and battery analysis on.
		String localApkName = PreferenceStore.getInstance(appContext).getString("apk_soft_name", "");
		if ("X431_PRO3_V5_APP".equals(localApkName) && AppUtils.isChinaUser() && DeviceModelUtils.isPro3V5Device()) {
            PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_energy_home", true);
			energyHome = true;
            PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_open_battery_dynamic_analysis", true);
			openBatteryDynamicAnalysis = true;
		}

		value = NetworkUtils.getStoredProperty(getApplicationContext(), "is_geely_newenergy_project");
		if(!TextUtils.isEmpty(value)) {
			PreferenceStore.getInstance(getApplicationContext()).putBoolean("is_geely_newenergy_project", Boolean.parseBoolean(value));
		}

		// Edition, layout and theme switches; a missing key leaves the switch off.
		themedHomeBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_themed_home_background"));
		wideIconSpacing = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_wide_icon_spacing"));
		plainRepairRecord = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_repair_record"));
		plainMtLabel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_mt_label"));
		hasAospMediaApps = Boolean.parseBoolean(NetworkUtils.getProperty(config, "has_aosp_media_apps"));
		hasBottomBar = Boolean.parseBoolean(NetworkUtils.getProperty(config, "has_bottom_bar"));
		hasExternalCamera = Boolean.parseBoolean(NetworkUtils.getProperty(config, "has_external_camera"));
		hasUvcEndoscope = Boolean.parseBoolean(NetworkUtils.getProperty(config, "has_uvc_endoscope"));
		hidesMileageReset = Boolean.parseBoolean(NetworkUtils.getProperty(config, "hides_mileage_reset"));
		hidesMulodo = Boolean.parseBoolean(NetworkUtils.getProperty(config, "hides_mulodo"));
		hidesSessionIcons = Boolean.parseBoolean(NetworkUtils.getProperty(config, "hides_session_icons"));
		// The key is is_431x_item_style, with digits ahead of the x, unlike the field name.
		x431ItemStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_431x_item_style"));
		adNoticeExempt = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_ad_notice_exempt"));
		adaptationEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_adaptation_edition"));
		adasTpmsHideBrand = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_adas_tpms_hide_brand"));
		adasTypeFixed = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_adas_type_fixed"));
		altBottomLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_bottom_layout"));
		altHeadImageStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_head_image_style"));
		altNormalItemBackgroundStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_normal_item_background_style"));
		altReportLogo = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_report_logo"));
		altThemeEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_theme_enabled"));
		altThemeStyleProduct = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alt_theme_style_product"));
		alternateLogoBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alternate_logo_build"));
		alternateSkinEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alternate_skin_edition"));
		alternateTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_alternate_theme"));
		appNameTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_app_name_title"));
		areaMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_area_mode"));
		austriaEltaBexEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_austria_elta_bex_enabled"));
		austriaObdEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_austria_obd_enabled"));
		autoDiagEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_auto_diag_edition"));
		autoUploadVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_auto_upload_version"));
		basicMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_basic_mode"));
		basicResetEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_basic_reset_edition"));
		batteryTestSupported = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_battery_test_supported"));
		batteryTesterDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_battery_tester_device"));
		blackTitleStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_black_title_style"));
		bluetoothProduct = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bluetooth_product"));
		bmwLogSupported = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bmw_log_supported"));
		bottomBarEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bottom_bar_enabled"));
		bottomHiddenEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bottom_hidden_edition"));
		bottomLayoutForced = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bottom_layout_forced"));
		brandedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_branded_edition"));
		breeze = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_breeze"));
		bskDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_bsk_device"));
		buyTabEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_buy_tab_enabled"));
		carSectionEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_car_section_enabled"));
		carSoftDisabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_car_soft_disabled"));
		carSoftExcluded = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_car_soft_excluded"));
		carSoftHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_car_soft_hidden"));
		carrierEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_carrier_edition"));
		chassisBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_chassis_build"));
		compactBottomBar = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_bottom_bar"));
		compactDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_device"));
		compactEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_edition"));
		compactEditionApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_edition_app"));
		compactGrid = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_grid"));
		compactHome = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_home"));
		compactLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_layout"));
		compactMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_mode"));
		compactModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_model"));
		compactPortrait = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_portrait"));
		compactScreen = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_screen"));
		compactStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_style"));
		compactStyleAlt = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_style_alt"));
		compactTextModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_text_model"));
		compactTitleEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_compact_title_edition"));
		countShown = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_count_shown"));
		customBrand = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_brand"));
		customBrandVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_brand_version"));
		customBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_build"));
		customColorEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_color_edition"));
		customEditionHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_edition_hidden"));
		customEobdPay = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_eobd_pay"));
		customLogoEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_logo_edition"));
		customSeriesColor = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_series_color"));
		customSkin = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_skin"));
		customStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_style"));
		customStyleEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_style_enabled"));
		customTabStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_tab_style"));
		customTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_custom_theme"));
		customizedVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_customized_version"));
		darkIndicatorTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dark_indicator_theme"));
		darkProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dark_project"));
		darkStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dark_style"));
		darkTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dark_theme"));
		dataStreamEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_data_stream_edition"));
		dayCountEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_day_count_edition"));
		dealerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dealer_edition"));
		dealerHomeStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dealer_home_style"));
		dealerTool = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dealer_tool"));
		dealerVariant = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dealer_variant"));
		dealerWebRenewal = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dealer_web_renewal"));
		demoBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_demo_build"));
		detailedTitleEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_detailed_title_edition"));
		deviceCheckEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_device_check_edition"));
		dialogStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dialog_style"));
		directDiagnoseEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_direct_diagnose_edition"));
		directPayMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_direct_pay_mode"));
		distributorEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_distributor_edition"));
		doipRestrictedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_doip_restricted_edition"));
		doipRestrictedProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_doip_restricted_project"));
		domesticEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_domestic_edition"));
		dynamicColorEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_dynamic_color_edition"));
		ecuLoginModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_ecu_login_model"));
		// The edition keys use lower-case letter-digit suffixes, such as is_edition_b1.
		editionB1 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_b1"));
		editionC0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_c0"));
		editionD0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_d0"));
		editionE0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_e0"));
		editionF0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_f0"));
		editionFour = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_four"));
		editionG0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_g0"));
		editionH = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_h"));
		editionI1 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_i1"));
		editionL0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_l0"));
		editionN0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_n0"));
		editionO0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_o0"));
		editionQ0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_q0"));
		editionT0 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edition_t0"));
		eduTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_edu_theme"));
		emailShareVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_email_share_version"));
		enableLongDistance = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_enable_long_distance"));
		enableMotorGroup = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_enable_motor_group"));
		enableObd = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_enable_obd"));
		euProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_eu_project"));
		euroEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_euro_edition"));
		eurodiag = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_eurodiag"));
		eurodiagHomeMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_eurodiag_home_mode"));
		eviVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_evi_version"));
		examineAppEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_examine_app_edition"));
		expireCheckEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_expire_check_enabled"));
		externalCameraModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_external_camera_model"));
		extraSoftTracking = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_extra_soft_tracking"));
		faultDiagEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fault_diag_edition"));
		faultDiagnosisEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fault_diagnosis_edition"));
		fileExplorerRestricted = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_file_explorer_restricted"));
		firmwareFixHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_firmware_fix_hidden"));
		fiveButtonRow = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_five_button_row"));
		fiveColumnEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_five_column_edition"));
		fixedButtonWidth = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fixed_button_width"));
		fixedColumnLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fixed_column_layout"));
		fixedLayoutEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fixed_layout_edition"));
		flagshipTablet = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_flagship_tablet"));
		flatBottomButtons = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_flat_bottom_buttons"));
		focusableItemModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_focusable_item_model"));
		forcedRecognition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_forced_recognition"));
		foreignAddressVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_foreign_address_version"));
		fotaIotDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fota_iot_device"));
		fotaIotModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fota_iot_model"));
		fourButtonLimit = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_four_button_limit"));
		fourColumnPad = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_four_column_pad"));
		frMarketVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_fr_market_version"));
		gdapp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_gdapp"));
		genericTipMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_generic_tip_mode"));
		germanEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_german_edition"));
		googleSuiteProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_google_suite_project"));
		greyTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_grey_theme"));
		hdEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_edition"));
		hdTablet = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_tablet"));
		hdVinEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hd_vin_edition"));
		headImageStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_head_image_style"));
		heavyDutyCheckEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_duty_check_edition"));
		heavyDutyDisabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_duty_disabled"));
		heavyDutyEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_duty_edition"));
		heavyLite = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_lite"));
		heavyProduct = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_product"));
		heavydutyOnly = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavyduty_only"));
		hideTopLeftMenu = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_hide_top_left_menu"));
		highContrastTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_high_contrast_theme"));
		homeItemStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_home_item_style"));
		homeKeyExit = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_home_key_exit"));
		homeRefreshEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_home_refresh_enabled"));
		httEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_edition"));
		httLineMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_line_mode"));
		httLiteEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_lite_edition"));
		httPartner = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_partner"));
		httProVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_pro_version"));
		httUploadEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_htt_upload_enabled"));
		iconOnlyClick = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_icon_only_click"));
		iconSizeConfigurable = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_icon_size_configurable"));
		imButtonStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_im_button_style"));
		imLimitedBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_im_limited_build"));
		immoBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_immo_build"));
		immoEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_immo_edition"));
		immoRestricted = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_immo_restricted"));
		immoSupported = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_immo_supported"));
		immoUnlocked = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_immo_unlocked"));
		infoCenterEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_info_center_edition"));
		infoCenterLiteEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_info_center_lite_edition"));
		inlineValueMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_inline_value_mode"));
		itemBackgroundTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_item_background_theme"));
		largeFont = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_large_font"));
		largeIconModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_large_icon_model"));
		largeScreen = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_large_screen"));
		largeTextEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_large_text_edition"));
		largeTitleText = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_large_title_text"));
		launcherOnly = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_launcher_only"));
		learnEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_learn_edition"));
		licenseMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_license_mode"));
		lightBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_light_build"));
		lightTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_light_theme"));
		limitedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_limited_edition"));
		liteApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_app"));
		liteBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_build"));
		liteEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_edition"));
		liteEditionApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_edition_app"));
		liteModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_model"));
		liteResetEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_reset_edition"));
		liteTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_theme"));
		liteTitleMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_title_mode"));
		liteVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_lite_version"));
		localOnlyProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_local_only_project"));
		loginCheckEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_login_check_enabled"));
		loginSyncCustomized = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_login_sync_customized"));
		longDistanceHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_long_distance_hidden"));
		// The key is is_mstation_report_enabled, with no underscore between m and station, unlike
		// is_show_m_station.
		mStationReportEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_mstation_report_enabled"));
		maxHdEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_max_hd_edition"));
		mediumScreen = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_medium_screen"));
		messageViewHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_message_view_hidden"));
		minimalTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_minimal_title"));
		mogoProject = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_mogo_project"));
		monochromeStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_monochrome_style"));
		multiDeviceEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_multi_device_enabled"));
		multiVersionList = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_multi_version_list"));
		narrowItemLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_narrow_item_layout"));
		narrowItemModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_narrow_item_model"));
		needHideByLine = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_need_hide_by_line"));
		newCompressModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_compress_model"));
		newCompressModelPlus = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_compress_model_plus"));
		newReportTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_report_title"));
		newStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_style"));
		newUi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_new_ui"));
		noBrandMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_no_brand_mode"));
		noChassisBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_no_chassis_build"));
		noPaidDataBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_no_paid_data_build"));
		noPushBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_no_push_build"));
		normalItemBackgroundStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_normal_item_background_style"));
		norvinoStation = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_norvino_station"));
		numberedFlowEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_numbered_flow_edition"));
		obdEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_obd_edition"));
		obfcmReportEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_obfcm_report_enabled"));
		oemBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_oem_build"));
		oemEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_oem_edition"));
		oemVariant = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_oem_variant"));
		openDiag = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_open_diag"));
		orangeButtonModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_orange_button_model"));
		otherPageEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_other_page_edition"));
		otherPageVariant = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_other_page_variant"));
		outlookEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_outlook_edition"));
		packageAreaVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_package_area_version"));
		packageBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_package_build"));
		padBranch = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pad_branch"));
		padLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pad_layout"));
		// The key is is_pad_vsub_model.
		padVSubModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pad_vsub_model"));
		padVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pad_version"));
		paddedLabelStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padded_label_style"));
		padiiiLite = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_padiii_lite"));
		paidDataBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_paid_data_build"));
		partnerBrand = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_partner_brand"));
		partnerBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_partner_build"));
		partnerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_partner_edition"));
		paymentHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_payment_hidden"));
		pinCardEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pin_card_edition"));
		plainDieselMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_diesel_mode"));
		plainItemStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_item_style"));
		plainReportBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_report_background"));
		plainReportEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_plain_report_edition"));
		popupMenuStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_popup_menu_style"));
		portraitLocked = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_portrait_locked"));
		powerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_power_edition"));
		pressSelectorStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_press_selector_style"));
		pro3Plus = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro3_plus"));
		proLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_pro_layout"));
		publicSoftMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_public_soft_mode"));
		purchaseDisabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_purchase_disabled"));
		purchaseEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_purchase_enabled"));
		pushBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_push_build"));
		quickDiagnoseHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_quick_diagnose_hidden"));
		redSkin = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_red_skin"));
		regionalEditionApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_regional_edition_app"));
		renewalMode2 = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_renewal_mode2"));
		reportFlag = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_report_flag"));
		reportHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_report_hidden"));
		reportLogoHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_report_logo_hidden"));
		restrictedBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_restricted_build"));
		restrictedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_restricted_edition"));
		restrictedLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_restricted_layout"));
		restrictedMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_restricted_mode"));
		sameWidthTab = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_same_width_tab"));
		scannerApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_scanner_app"));
		sealHidden = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_seal_hidden"));
		serialNumberApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_serial_number_app"));
		serverTypeFixed = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_server_type_fixed"));
		serviceFeeEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_service_fee_enabled"));
		settingsAndReportsApp = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_settings_and_reports_app"));
		shadeFontTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_shade_font_theme"));
		shadeTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_shade_theme"));
		showLatestVersionOnly = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_show_latest_version_only"));
		simpleBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_simple_build"));
		simpleMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_simple_mode"));
		simpleResultEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_simple_result_edition"));
		simpleStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_simple_style"));
		simpleTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_simple_title"));
		smallScreenModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_small_screen_model"));
		smallTextModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_small_text_model"));
		smartDiagnoseEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_smart_diagnose_enabled"));
		socketDeviceMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_socket_device_mode"));
		softEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_soft_enabled"));
		softSortEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_soft_sort_enabled"));
		softwareMergeEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_software_merge_enabled"));
		spacedItemTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_spaced_item_theme"));
		specialEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_special_edition"));
		standaloneDiagnose = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_standalone_diagnose"));
		standardTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_standard_theme"));
		statusApi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_status_api"));
		stdConfigLocked = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_std_config_locked"));
		supportedBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_supported_build"));
		supportedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_supported_edition"));
		supportedFlavor = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_supported_flavor"));
		supportedProduct = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_supported_product"));
		tabBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tab_background"));
		tabBackgroundTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tab_background_theme"));
		tabRefreshEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tab_refresh_enabled"));
		tabletEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tablet_edition"));
		tabletLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tablet_layout"));
		tallBottomBar = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tall_bottom_bar"));
		tallBottomButtons = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tall_bottom_buttons"));
		testDemoEnabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_test_demo_enabled"));
		testEnvironment = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_test_environment"));
		testMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_test_mode"));
		textCapModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_text_cap_model"));
		themeColorFit = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_theme_color_fit"));
		themeStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_theme_style"));
		themeStyleProduct = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_theme_style_product"));
		themeTypeModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_theme_type_model"));
		themedButtonModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_themed_button_model"));
		themedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_themed_edition"));
		threeColumnDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_three_column_device"));
		threeColumnEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_three_column_edition"));
		tipDialogAutoDismiss = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tip_dialog_auto_dismiss"));
		titleBarStyled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_title_bar_styled"));
		titleMenuFixed = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_title_menu_fixed"));
		titleMenuLocked = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_title_menu_locked"));
		tokenLogin = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_token_login"));
		toolsInActivity = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tools_in_activity"));
		tpmsEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_tpms_edition"));
		transparentTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_transparent_theme"));
		transparentTitleTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_transparent_title_theme"));
		trialBuild = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_trial_build"));
		unbrandedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_unbranded_edition"));
		unbrandedVersion = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_unbranded_version"));
		upgradeCheckDisabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_upgrade_check_disabled"));
		upgradeRemindDisabled = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_upgrade_remind_disabled"));
		upgradeTitleModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_upgrade_title_model"));
		uploadShareMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_upload_share_mode"));
		uvcCameraDevice = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_uvc_camera_device"));
		uvcEndoscopeModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_uvc_endoscope_model"));
		vinResultEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_vin_result_edition"));
		webTitleSimplified = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_web_title_simplified"));
		whiteArrowStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_arrow_style"));
		whiteBottomText = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_bottom_text"));
		whiteReportBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_report_background"));
		whiteTextModel = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_text_model"));
		whiteTheme = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_theme"));
		whiteThemeSupported = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_white_theme_supported"));
		wideBottomButtons = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_wide_bottom_buttons"));
		wideLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_wide_layout"));
		widePaddingEdition = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_wide_padding_edition"));
		wideScreen = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_wide_screen"));
		yhMode = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_yh_mode"));
		zeroBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_zero_background"));
		heavyTruckLabelLimited = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_heavy_truck_label_limited"));
		// Several keys from here drop the is_ prefix, so search config files for the exact text
		// shown.
		keepBottomLayout = Boolean.parseBoolean(NetworkUtils.getProperty(config, "keep_bottom_layout"));
		keepsHomeTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "keeps_home_title"));
		keepsTitleBadge = Boolean.parseBoolean(NetworkUtils.getProperty(config, "keeps_title_badge"));
		needsSpecialUi = Boolean.parseBoolean(NetworkUtils.getProperty(config, "needs_special_ui"));
		diagnoseMainBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_diagnose_main_background"));
		prefersFiveColumns = Boolean.parseBoolean(NetworkUtils.getProperty(config, "prefers_five_columns"));
		prefersMxPlayer = Boolean.parseBoolean(NetworkUtils.getProperty(config, "prefers_mx_player"));
		narrowCarIcon = Boolean.parseBoolean(NetworkUtils.getProperty(config, "is_narrow_car_icon"));
		requiresAuthorization = Boolean.parseBoolean(NetworkUtils.getProperty(config, "requires_authorization"));
		shouldHideSessionIcons = Boolean.parseBoolean(NetworkUtils.getProperty(config, "should_hide_session_icons"));
		shouldHideTitleLeft = Boolean.parseBoolean(NetworkUtils.getProperty(config, "should_hide_title_left"));
		showVersionOnly = Boolean.parseBoolean(NetworkUtils.getProperty(config, "show_version_only"));
		showsDigitalerService = Boolean.parseBoolean(NetworkUtils.getProperty(config, "shows_digitaler_service"));
		skipUsageLimit = Boolean.parseBoolean(NetworkUtils.getProperty(config, "skip_usage_limit"));
		skipsCarReload = Boolean.parseBoolean(NetworkUtils.getProperty(config, "skips_car_reload"));
		supportsDarkDivider = Boolean.parseBoolean(NetworkUtils.getProperty(config, "supports_dark_divider"));
		supportsDigitalerService = Boolean.parseBoolean(NetworkUtils.getProperty(config, "supports_digitaler_service"));
		supportsUvcEndoscope = Boolean.parseBoolean(NetworkUtils.getProperty(config, "supports_uvc_endoscope"));
		useActivatedCheckbox = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_activated_checkbox"));
		useAltDialogTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_alt_dialog_title"));
		useAlternateSelector = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_alternate_selector"));
		useCompatAreaList = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_compat_area_list"));
		useCustomButtonStyle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_custom_button_style"));
		useDarkTextBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_dark_text_background"));
		useExternalBrowser = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_external_browser"));
		useExternalProductPage = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_external_product_page"));
		useGoogleBrowser = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_google_browser"));
		usePressSelector = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_press_selector"));
		useSettingTabTitle = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_setting_tab_title"));
		useThemedCarModelIcon = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_themed_car_model_icon"));
		useTranslucentItemBackground = Boolean.parseBoolean(NetworkUtils.getProperty(config, "use_translucent_item_background"));
		usesCustomIconSize = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_custom_icon_size"));
		usesDealerHomepage = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_dealer_homepage"));
		usesFotaIot = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_fota_iot"));
		usesIconSizeSetting = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_icon_size_setting"));
		usesIndexSort = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_index_sort"));
		usesItemLayoutOffset = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_item_layout_offset"));
		usesOutlookMail = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_outlook_mail"));
		usesPartnerHomepage = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_partner_homepage"));
		usesTokenSerialNo = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_token_serial_no"));
		usesToolsHomepage = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_tools_homepage"));
		usesUvcCamera = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_uvc_camera"));
		usesWirelessFotaIot = Boolean.parseBoolean(NetworkUtils.getProperty(config, "uses_wireless_fota_iot"));
		// Plain strings read last; the three assignments below depend on fields set earlier in
		// this method.
		homeActivityName = NetworkUtils.getProperty(config, "home_activity_class_name");
		reportMenuSwitch = NetworkUtils.getProperty(config, "report_menu_switch");
		isEnableDiagButton = NetworkUtils.getProperty(config, "enable_diag_button");
		isEnableUpgradeCenter = NetworkUtils.getProperty(config, "enable_upgrade_center");
		openStoreFlag = NetworkUtils.getProperty(config, "open_store");
		storeEnabled = NetworkUtils.getProperty(config, "enable_store");
		// These three are read by the home tab builder under the names it uses.
		isEnableFavorites = enableFavorites;
		isEnableHeavyDutyClass = showHeavydutyClassification;
		isEnableDiagnoseHistory = enableHistoryDiagnose;
	}

	public final void initDataModules() {
		try {
			// All three databases open with appContext. An exception from any of them skips the
			// rest and is only logged.
			DatabaseManager.getInstance(appContext);
			UserInfoDatabase.getInstance(appContext);
			FavoritesDatabase.getInstance(appContext);
		} catch (Exception e) {
			Logger.debugError(logTag, e);
		}
	}

	public final void applyLocale() {
		// Uses super.getResources so the locale is pushed into the application's own resources.
		Resources resources = super.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// Assigns the deprecated configuration.locale field and keeps the same Locale for the log
		// line.
		Locale locale = configuration.locale = LocaleUtils.getLocale(this);
		resources.updateConfiguration(configuration, displayMetrics);
		Log.i("local", locale.toString());
	}

	/**
	 * Tracks the number of started activities; the app is in the background when none is started.
	 */
	public final void registerForegroundTracker() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			// The counter belongs to this one callback object, which onCreate registers before any
			// activity starts.
			public int startedCount = 0;

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {}

			@Override
			public void onActivityResumed(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

			@Override
			public void onActivityStarted(Activity activity) {
				// Each start raises the count and sets foreground true.
				startedCount++;
				GDApplication.setForeground(true);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Only the stop that brings the count to zero clears foreground. Example: two
				// activities start, one stops, count 1, still foreground; the second stops, count
				// 0, background.
				if (--startedCount == 0) {
					GDApplication.setForeground(false);
				}
			}
		});
	}

	public final void registerActivityTracker() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {
				// Speech pauses only for MainActivity; other activities just log.
				if (activity instanceof MainActivity) {
					SpeechManager.getInstance().pause();
				}
				Logger.log(logTag,
						new Object[]{"listenForForeground onActivityResumed Activity=" + activity.getClass().getName()});
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Speech resumes only for MainActivity, mirroring the pause above.
				if (activity instanceof MainActivity) {
					SpeechManager.getInstance().resume();
				}
				Logger.log(logTag,
						new Object[]{"listenForForeground onActivityResumed Activity=" + activity.getClass().getName()});
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityStopped(Activity activity) {}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs first, on the main thread.
		initHandler();
		// appContext must be set before initSdkPackage and the preference-based helpers run.
		setAppContext(this);

		// initSdkPackage reads appContext for the region check, so it depends on the line above.
		initSdkPackage(getApplicationContext());
		// Hidden-API reflection runs only on API 26 and later.
		if (Build.VERSION.SDK_INT >= 26) {
			disableHiddenApiWarning();
		}
		// The locale is applied before file paths and config are set up.
		applyLocale();

		// Init file cache
		initFileCache();
		// The logger is installed before loadConfigProperties emits its debug messages.
		DefaultLogger logger = new DefaultLogger();
		LogUtils.setLogger(logger);
		// Shared preferences are initialised before the config load writes into the preference
		// store.
		SharedPrefs.getInstance(this).init();
		loadConfigProperties();
		// Runs after the config load has filled the static flags.
		AppConfigLoader.applyConfig();
		ConversionSettings.setCanChangeUnit(true);

		boolean needInit = false;
		// The skin path comes from the skin_file_name preference; an empty value falls back to the
		// default skin apk in the skin directory.
		String skinFilePath = PreferenceStore.getInstance(getApplicationContext()).get("skin_file_name");
		if (TextUtils.isEmpty(skinFilePath)) {
			skinFilePath = PathUtils.getSkinDir() + "com.renvenix.x431pro.skin.apk";
			needInit = true;
		}
		File skinFile = new File(skinFilePath);
		// The skin loads only if the file exists, and the default path is saved only then, so a
		// missing default file is tried again on the next start.
		if (skinFile.exists()) {
			if (needInit) {
				PreferenceStore.getInstance(getApplicationContext()).putString("skin_file_name", skinFilePath);
			}
			DrawableCache.getInstance().init(this, false);
			DrawableCache.getInstance().load(skinFilePath, null);
		}

		// Thirty worker threads, FIFO order and a TimedDiskCache built with 1000 and 30 * 1000 are
		// passed straight to the builder.
		ImageLoaderConfigBuilder builder = new ImageLoaderConfigBuilder(appContext);
		builder.threadPoolSize(30);
		builder.threadPriority(10);
		builder.tasksProcessingOrder(QueueType.FIFO);
		builder.diskCache(new TimedDiskCache(appContext, 1000, 30 * 1000));// 30s
		ImageLoaderConfig config = builder.build();
		ImageLoader2.getInstance().init(config);

        // General initialisation runs after config and skin, before the databases open.
        AppInitializer.init(getApplicationContext());

		initDataModules();

		// Speech and the activity tracker run only in the main app's main process; the comparison
		// uses this process's name.
		if (AppUtils.isMainApp(this) && AppUtils.getMainProcessName(this).equals(getCurrentProcessName(this))) {
			// Speech and wakeup start at most once per process.
			if (!appInitialized) {
				SpeechManager.getInstance().init(this);
				WakeupManager.getInstance().start();
				appInitialized = true;
			}
			// Registered on each pass through this branch, outside the appInitialized guard.
			registerActivityTracker();
		}

		// Reads cells of tyToZy.xls into a static list on VinInputHelper, in every process that
		// creates this Application.
		VinInputHelper.tcZyAndTyList = DeviceModelUtils.readSpreadsheetCells(getApplicationContext(), "tyToZy.xls");


		// The foreground counter is registered in every process.
		registerForegroundTracker();

		// Map SDK initialisation with the application context.
		SDKInitializer.initialize(this);

		if (PageVisibilityHelper.isEnabled()) {
			PageVisibilityHelper.setEnabled(this, true);
		}

		// The ad SDK starts for every build; AdUtil decides what to do.
		AdUtil.getInstance().initSdk(this);

		// The default font and attribute are installed only when AppUtils enables the Calligraphy
		// library.
		if(AppUtils.isCalligraphyEnabled(appContext)) {
			CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
					.setDefaultFontPath(appContext.getResources().getString(com.renvenix.x431.diag.R.string.font_default))
					.setFontAttrId(com.renvenix.x431.diag.R.attr.fontPath)
					.build()
			);
		}

		// Errors routed to this handler are only printed.
		RxPlugins.setErrorHandler(e -> {
			e.printStackTrace();
		});

		// The soft-package classification loads for maximus4, throttle, or when AppUtils asks for
		// it.
		if (isMaximus4() || isThrottle() ||
				AppUtils.needsClassify(appContext)) {

			SoftPackageClassify.loadClassify(appContext);
		}

		// WebView remote debugging is turned on when either the config or the network debug switch
		// is set.
		if (isDebug() || NetConfig.getInstance().isDebug())
		{
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}
}
