/*
 * Decides whether a name string belongs to fixed sets of accepted application and download names,
 * through static yes/no checks. The application check and the download check each first look in
 * their own static list of strings that already passed. On a miss they run a long chain of
 * comparisons, and on a match they append the string to that list, so a later call with the
 * identical string returns early. The six narrower checks (battery test, base service, business
 * manager, ignition, oscilloscope and sensor) compare directly on every call and keep no state.
 * Most comparisons are whole-string and ignore case, a few are case-sensitive substring tests, and
 * no method trims or normalises its argument.
 */
package app.util5;

import java.util.ArrayList;

/**
 * Holds only static members, so every caller shares the same two cache lists for the lifetime of
 * the class. The order in which callers run the two caching checks therefore decides what the
 * lists contain.
 */
public class AppWhitelist {
    /**
     * Strings already accepted by isAllowedApp, kept so a repeat call can skip the comparison
     * chain. Lookups go through ArrayList.contains, which uses String.equals and so respects case.
     * After a listed name is accepted in two different spellings of case, both spellings sit here
     * as separate entries. The list is public and mutable, so a string added by any other code is
     * accepted by isAllowedApp without passing the chain. Clearing the list only costs speed,
     * because each string is checked and added again. The list grows by one entry for each
     * distinct accepted string, and each lookup scans it linearly.
     */
    public static ArrayList<String> allowedApps = new ArrayList<String>();
    /**
     * Strings already accepted by isAllowedDownload. It is kept apart from allowedApps, so a
     * string accepted by one check is never taken as accepted by the other. It follows the same
     * rules as allowedApps: case-sensitive exact lookup, public and mutable, and one entry for
     * each distinct accepted spelling.
     */
    public static ArrayList<String> allowedDownloads = new ArrayList<String>();

    /**
     * Returns true when the name is already cached or matches an entry of the chain below, and
     * false otherwise. Only a true result changes state, by caching the string. For example, with
     * an empty cache, a listed name written in lower case misses the cache and matches through
     * equalsIgnoreCase. It is appended and the call returns true. Calling again with that same
     * lower-case string returns true at the first check. Calling with the upper-case spelling
     * misses the cache again, because contains respects case, then passes the chain and becomes a
     * second entry. A name that matches nothing is never cached, so each call with it runs the
     * whole chain again.
     */
    public static boolean isAllowedApp(String appName) {
        // This early return is why the chain runs at most once for each exact accepted string when
        // calls arrive one after another. A null argument misses here unless null was put in the
        // list by other code. It then fails with NullPointerException at the first
        // equalsIgnoreCase call below, because that call is made on the argument itself.
        if (allowedApps.contains(appName))
            return true;

        // Known application names; a match is cached in allowedApps
        if (appName.equalsIgnoreCase("X-431 PAD II USA")
                || appName.equalsIgnoreCase("X-431 PAD II")
                || appName.equalsIgnoreCase("X431 Pro APP")
                || appName.equalsIgnoreCase("X431 Pro3 APP")
                || appName.equalsIgnoreCase("X431PRO3S_APP")
                || appName.equalsIgnoreCase("VACC_OURAUTO_APP")
                || appName.equalsIgnoreCase("X431_TORQUE_APP")
                || appName.equalsIgnoreCase("X431_EURO_PRO4_APP")
                || appName.equalsIgnoreCase("X431PRO3S_USA_APP")
                || appName.equalsIgnoreCase("X431PRO3S_EURO_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_HDIII_APP")
                || appName.equalsIgnoreCase("X431_PRO3C_APP")
                || appName.equalsIgnoreCase("X431 Pro4 APP")
                || appName.equalsIgnoreCase("X431_PRO4D5_APP")
                || appName.equalsIgnoreCase("X431 PRO3 HD")
                || appName.equalsIgnoreCase("X431 PRO4 HD")
                || appName.equalsIgnoreCase("X431_PADII_HD")
                || appName.equalsIgnoreCase("X-431 PRO3_JINBEIHD_APP")
                || appName.contains("Maximus2.0APK")
                || appName.contains("MaxGo Application")
                || appName.equalsIgnoreCase("ScanPad071")
                || appName.equalsIgnoreCase("ScanPad101")
                || appName.equalsIgnoreCase("X-431V")
                || appName.equalsIgnoreCase("X-431 VPlus Application")
                || appName.equalsIgnoreCase("X431_PROS_APP")
                || appName.equalsIgnoreCase("PHOENIX_APP")
                || appName.equalsIgnoreCase("X431_PROS_HANTENG_APP")
                || appName.equalsIgnoreCase("X431_PROSPLUS_HANTENG_APP")
                || appName.equalsIgnoreCase("X431PROSPLUS_APP")
                || appName.equalsIgnoreCase("X431V_2016_APP")
                || appName.equalsIgnoreCase("X431VPLUS_2016_APP")
                || appName.equalsIgnoreCase("X431_PADII_2016_USA_APP")
                || appName.equalsIgnoreCase("X431_HD2_APP")
                || appName.equalsIgnoreCase("X431_PAD3_APP")
                || appName.equalsIgnoreCase("X431_PADIII2017_APP")
                || appName.equalsIgnoreCase("X431_PADIV_APP")
                || appName.equalsIgnoreCase("TOPDON_ArtiPad_APP")
                || appName.equalsIgnoreCase("TOPDON_PhoenixPro_APP")
                || appName.equalsIgnoreCase("VCDS_S168_APP")
                || appName.equalsIgnoreCase("X431_PADIII_HDIII_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_HD2_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_APP")
                || appName.equalsIgnoreCase("ScanPad101_V4_APP")
                || appName.equalsIgnoreCase("ScanPad071_V4_APP")
                || appName.equalsIgnoreCase("ScanPlus_APP")
                || appName.equalsIgnoreCase("ScanPlus_X_APP")
                || appName.equalsIgnoreCase("X431PICC_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_PICCZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_HANTENG_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_HUANGHAI_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_HUANGHAIZY_APP")
                || appName.equalsIgnoreCase("X431_PRO_HP_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_SMALL_ECOLOGY_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_SMALL_ECOLOGY_CZW_APP")
                || appName.equalsIgnoreCase("Maximus3_App")
                || appName.equalsIgnoreCase("Maximus4_App")
                || appName.equalsIgnoreCase("SMALL_ECOLOGY_APP")
                || appName.equalsIgnoreCase("THROTTLE_APP")
                || appName.equalsIgnoreCase("X431_PADIII_INSTALLMENT_APP")
                || appName.equalsIgnoreCase("X431_PRO3_INSTALLMENT_APP")
                || appName.equalsIgnoreCase("X431_PROSPLUS_BAICYINXIANG_APP")
                || appName.equalsIgnoreCase("X431PRO3S_SmallEcology_App")
                || appName.equalsIgnoreCase("X431PADIII_SmallEcology_App")
                || appName.equalsIgnoreCase("X431_PADIII_SMALL_ECOLOGY_CZW_APP")
                || appName.equalsIgnoreCase("X431_PADIII_EN_APP")
                || appName.equalsIgnoreCase("X431_EURO_PRO_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_CALDEVIK_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_EN_APP")
                || appName.equalsIgnoreCase("X431_EURO_PRO4_HD_APP")
                || appName.equalsIgnoreCase("X431_PADV_APP")
                || appName.equalsIgnoreCase("X431_X431PADV_F6_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_ZZNISSION_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_ZZNISSION_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_ZZNISSIONZY")
                || appName.equalsIgnoreCase("X431_PADV_EN_APP")
                || appName.equalsIgnoreCase("X431_PADV_KO_APP")
                || appName.equalsIgnoreCase("X431_PADV_JAPAN_APP")
                || appName.equalsIgnoreCase("Diagnostic_Application")
                || appName.equalsIgnoreCase("Diagnostic_ApplicationII")
                || appName.equalsIgnoreCase("Diagnostic_Application_Plus")
                || appName.equalsIgnoreCase("Diagnostic_ApplicationII_Plus")
                || appName.equalsIgnoreCase("Diagnostic_Application ")
                || appName.equalsIgnoreCase("Diagnostic_Application_PLUS")
                || appName.equalsIgnoreCase("Diagnostic_Applicationll_VHC3_APP")
                || appName.equalsIgnoreCase("Diagnostic_ApplicationII_Prosplus")
                || appName.equalsIgnoreCase("Diagnostic_Application_VHC3_APP")
                || appName.equalsIgnoreCase("X431_EURO_TAB_APP")
                || appName.equalsIgnoreCase("X431_EURO_TABII_APP")
                || appName.equalsIgnoreCase("MDHDM_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_KOREA_APP")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_SHARE_CN")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_SHARE_EN")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_FIXHUB_CN")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_FIXHUB_EN")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_KANDY_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD3_DFMC_APP")
                || appName.equalsIgnoreCase("X431_PAD3_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PAD3_PLUS_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PAD3_PLUS_COWIN_AUTO_APP")
                || appName.equalsIgnoreCase("X431_PAD3_COWIN_AUTO_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD2_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_DFLZM_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_EXEED_APP")
                || appName.equalsIgnoreCase("X431_PADIII_HDIII_JETUR_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_F6_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_F6_APP")
                || appName.equalsIgnoreCase("X431_PADIII_F6_APP")
                || appName.equalsIgnoreCase("Maxflex_APP")
                || appName.equalsIgnoreCase("Maxlite_APP")
                || appName.equalsIgnoreCase("X431_PADIIIPLUS_US_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_BATURU_APP")
                || appName.equalsIgnoreCase("X431_PADIII_BATURU_APP")
                || appName.equalsIgnoreCase("X431_PRO3_EURODIAG_APP")
                || appName.equalsIgnoreCase("X431PRO3Plus_XCF_APP")
                || appName.equalsIgnoreCase("X431_PRO_V4_APP")
                || appName.equalsIgnoreCase("X431_PRO4D3_DFFS_APP")
                || appName.equalsIgnoreCase("X431_PRO3V5_CAR7_DFFS_APP")
                || appName.equalsIgnoreCase("X431_SMARTLINK_DFFS_APP")
                || appName.equalsIgnoreCase("X431_PAD3_PLUS_DFFS_APP")
                || appName.equalsIgnoreCase("X431_PADIII_DFFS_APPZY")
                || appName.equalsIgnoreCase("X431_PRO_V5_DFFS_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_BATURU_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_GUAZI_APP")
                || appName.equalsIgnoreCase("X431_PRO_TP_APP")
                || appName.equalsIgnoreCase("X431STATION_APP")
                || appName.equalsIgnoreCase("X431STATION_EN_APP")
                || appName.equalsIgnoreCase("X_431_Euro_Mini_APP")
                || appName.equalsIgnoreCase("X431_ADS1_APP")
                || appName.equalsIgnoreCase("X431PRO_GT_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_DENSO_APP")
                || appName.equalsIgnoreCase("X431PRO3S_DENSO_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_DENSO_APP")
                || appName.equalsIgnoreCase("X431_PADIII_DENSO_APP")
                || appName.equalsIgnoreCase("X431PADV_DENSO_APP")
                || appName.equalsIgnoreCase("X431PADIIIV2_ADS1_COLLECT_APP")
                || appName.equalsIgnoreCase("X431PADV_ADS1_COLLECT_APP")
                || appName.equalsIgnoreCase("X431PADIII_ADS1_COLLECT_APP")
                || appName.equalsIgnoreCase("X431PRO3S_ADS1_COLLECT_APP")
                || appName.equalsIgnoreCase("X431PRO3SPlus_ADS1_COLLECT_APP")
                || appName.equalsIgnoreCase("X431PRO_TP_CHINA_HITECH_APP")
                || appName.equalsIgnoreCase("X431PROJ_APP")
                || appName.equalsIgnoreCase("X431_PROS_GUAZI_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_HDIII_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_ZZNISSIONZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_APP_ONLINE")
                || appName.equalsIgnoreCase("X431V_V4_APP")
                || appName.equalsIgnoreCase("X431V_V5_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_HDIII_APP")
                || appName.equalsIgnoreCase("X431Pro5_HW_APP")
                || appName.equalsIgnoreCase("X431RY_Smartlink_APP")
                || appName.equalsIgnoreCase("X431AIDTOOLS_RY_APP")
                || appName.equalsIgnoreCase("X431AIDTOOLS_Smartlink_APP")
                || appName.equalsIgnoreCase("X431Pro5_RY_APP")
                || appName.equalsIgnoreCase("X431AIDTOOLS_RYUC_APP")
                || appName.equalsIgnoreCase("X431AIDTOOLS_HWUC_APP")
                || appName.equalsIgnoreCase("X431Pro5_APP")
                || appName.equalsIgnoreCase("X431Pro5_EN_APP")
                || appName.equalsIgnoreCase("X431_PRO5_Norvino_APP")
                || appName.equalsIgnoreCase("SmartLink_HT_APP")
                || appName.equalsIgnoreCase("X431_PADV_SMARTLINK_CN_APP")
                || appName.equalsIgnoreCase("X431Pro5_HW_SMARTLINK_APP")
                || appName.equalsIgnoreCase("X431_EUROTURBO_V4_APP")
                || appName.equalsIgnoreCase("X431_TURBO_V4_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_HENGXINGCHANGTAI_APP")
                || appName.equalsIgnoreCase("X431_EURO_PRO5_APP")
                || appName.equalsIgnoreCase("X431VPlus_V4_APP")
                || appName.equalsIgnoreCase("X431_TORQUE4.0_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_GUAZIZY_APP")
                || appName.equalsIgnoreCase("X431_EUROPRO5_LINK_APP")
                || appName.equalsIgnoreCase("X431MR_Smartlink_APP")
                || appName.equalsIgnoreCase("X431MR_PICC_APP")
                || appName.equalsIgnoreCase("HTT_M_APP")
                || appName.equalsIgnoreCase("HTT_M_EN_APP")
                || appName.equalsIgnoreCase("X431_TORQUE_V4_APP")
                || appName.equalsIgnoreCase("X431_PROGT_INSTALLMENT_APP")
                || appName.equalsIgnoreCase("X431_Module_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V4_INSTALLMENT_APP")
                || appName.equalsIgnoreCase("X431PADVII_APP")
                || appName.equalsIgnoreCase("X431_PADVII_EN_SMARTLINK")
                || appName.equalsIgnoreCase("X431_PADVII_Throttle3_APP")
                || appName.equalsIgnoreCase("OURAUTO_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_HDIII_APP_ONLINE")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_HDIII_APP_YH_M")
                || appName.equalsIgnoreCase("X431_PROMINI_V3_APP_OES")
                || appName.equalsIgnoreCase("X431MR_Unicom_APP")
                || appName.equalsIgnoreCase("X431_PRO3_EURODIAG_V2_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP")
                || appName.equalsIgnoreCase("X431VPlus_V5_APP")
                || appName.equalsIgnoreCase("X431MR_CaldeVik_APP")
                || appName.equalsIgnoreCase("X431_PRO_V5_APP")
                || appName.equalsIgnoreCase("X431_PROSMINI_V5_APP")
                || appName.equalsIgnoreCase("X431_PROMINI_V5_APP")
                || appName.equalsIgnoreCase("X431_PADVII_EUROTABIII_APP")
                || appName.equalsIgnoreCase("X431PROMINI_APP")
                || appName.equalsIgnoreCase("X431_PROS_MINI_APP")
                || appName.equalsIgnoreCase("X431_PROMINI_V3_APP")
                || appName.equalsIgnoreCase("X431_PROSMINI_V3_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_JIANG_APP")
                || appName.equalsIgnoreCase("X431_IMMO_APP")
                || appName.equalsIgnoreCase("X431PADV_HAOMOZY_APP")
                || appName.equalsIgnoreCase("X431PADIID2_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_SKYWELLZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_SKYWELLZY")
                || appName.equalsIgnoreCase("X431_IMMO_PAD_SMARTLINK_EN_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_BAWZY_APP")
                || appName.equalsIgnoreCase("X431_PRO_V5_CYPZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_CYPZY_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_HENGXINGCHANGTAI_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_HXCTZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_HXCTZY")
                || appName.equalsIgnoreCase("X431Pro5_DCEVZY_APP")
                || appName.equalsIgnoreCase("PADIII_V3_APP")
                || appName.equalsIgnoreCase("PADIII_V3_APP_EN")
                || appName.equalsIgnoreCase("PADIII_V3_APP_KO")
                || appName.equalsIgnoreCase("X431_PRO3_AUSCAN_APP")
                || appName.equalsIgnoreCase("X431_PRO3S_AUSCAN")
                || appName.equalsIgnoreCase("X431_PRO3_AUSCAN3_APP")
                || appName.equalsIgnoreCase("X431_EV_MAX_CN_APP")
                || appName.equalsIgnoreCase("X431_EV_PAD_CN_APP")
                || appName.equalsIgnoreCase("PADV_SMARTLINK_EN_APP")
                || appName.equalsIgnoreCase("PADV_SMARTLINK_JP_APP")
                || appName.equalsIgnoreCase("PADV_SMARTLINK_KO_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_HDIII_APP_LC_M")
                || appName.equalsIgnoreCase("X431_PAD5_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PRO3V5_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PAD5_LINK_CHERY_APP")
                || appName.equalsIgnoreCase("X431_PADV_JETOUR_APP")
                || appName.equalsIgnoreCase("X431_PADV_EXEED_APPZY")
                || appName.equalsIgnoreCase("X431_PADV_LINK_EXEED_APPZY")
                || appName.equalsIgnoreCase("X431_PAD5_COWIN_APPZY")
                || appName.equalsIgnoreCase("X431_PAD5_LINK_COWIN_APPZY")
                || appName.equalsIgnoreCase("X431_TorqueHD_Smartlink_APP")
                || appName.equalsIgnoreCase("ScanPad071_APP")
                || appName.equalsIgnoreCase("ScanPad071_2016_APP")
                || appName.equalsIgnoreCase("ScanPad071_2017_APP")
                || appName.equalsIgnoreCase("X431_HD_PRO_APP")
                || appName.equalsIgnoreCase("X431_IMMO_FullFunction_APP")
                || appName.equalsIgnoreCase("ScanPad101_2016_APP")
                || appName.equalsIgnoreCase("X431PADVII_JY_APP")
                || appName.equalsIgnoreCase("ScanPad101_2017_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_DBScar5_CN_APP")
                || appName.equalsIgnoreCase("X431_PAD_IV_F6_APPZY")
                || appName.equalsIgnoreCase("X431_EUROPRO5_LINK_CODE_APP")
                || appName.equalsIgnoreCase("X431_ThrottleLink_APP")
                || appName.equalsIgnoreCase("X431_PAD5_DFYUEYEMY_APPZY")
                || appName.equalsIgnoreCase("X431_TorqueLink_APP")
                || appName.equalsIgnoreCase("X431_HDIII_TIANZHONG_APP")
                || appName.equalsIgnoreCase("X431_EURO_LINK_APP")
                || appName.equalsIgnoreCase("X431_IMMO_ELITE_APP")
                || appName.equalsIgnoreCase("X431_PRO5V2_DFMSZY_APP")
                || appName.equalsIgnoreCase("X431PRO7_APP")
                || appName.equalsIgnoreCase("X431_HD_LITE_APP")
                || appName.equalsIgnoreCase("Diagnostic_Application_blue")
                || appName.equalsIgnoreCase("X431_TURBOIII_APP")
                || appName.equalsIgnoreCase("EURODIAG_V3_APP")
                || appName.equalsIgnoreCase("X431_Torque_V_APP")
                || appName.equalsIgnoreCase("ScanPlusX_V5_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V5_APP_ONLINE")
                || appName.equalsIgnoreCase("X431_PRO_SE_Basicfunction_APP")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_Basicfunction_APP")
                || appName.equalsIgnoreCase("X431_Torque_V_APP")
                || appName.equalsIgnoreCase("X431_PADV_FYKJ_APP")
                || appName.equalsIgnoreCase("X431_PRO3_OurAuto_LINK_APP")
                || appName.equalsIgnoreCase("X431_PADIII_JY_APP")
                || appName.equalsIgnoreCase("X431_PADIII_PLUS_JY_APP")
                || appName.equalsIgnoreCase("NORLEDOR_APP")
                || appName.equalsIgnoreCase("X431_PRO3_AUSCAN4_APP")
                || appName.equalsIgnoreCase("X431_Pro_huanji_APP")
                || appName.equalsIgnoreCase("X431_IMMO_PLUS_APP")
                || appName.equalsIgnoreCase("X431_PADV_BJGJ_APP")
                || appName.equalsIgnoreCase("X431Pro5_EN_APP_ONLINE")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_UP_APP")
                || appName.equalsIgnoreCase("X431_PRO_SE_UP_APP")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V5_CN_APP")
                || appName.equalsIgnoreCase("CRP919BT_APP")
                || appName.equalsIgnoreCase("CRPMOT_IV_APP")
                || appName.equalsIgnoreCase("CRPMOT_IV_FullFunction_APP")
                || appName.equalsIgnoreCase("EUROTORBO_II_APP")
                || appName.equalsIgnoreCase("X431_PRO_ELITE_APP")
                || appName.equalsIgnoreCase("X431Pro5_DFAC_APP")
                || appName.equalsIgnoreCase("X431_PAD3_JAC_APP")
                || appName.equalsIgnoreCase("X431_JAC_PAD3_APP")
                || appName.equalsIgnoreCase("X431_JAC_PAD3_V3_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD2_JAC_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD3_JAC_APP")
                || appName.equalsIgnoreCase("X431_JAC_PAD3_PLUS_APP")
                || appName.equalsIgnoreCase("X431_LINK_JAC_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_FENGYEZY")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_HUANBAO")
                || appName.equalsIgnoreCase("X431PRO3S_FENGXING_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_FENGXING_APP")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_FENGXINGZY_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_APP_LIUQIZY")
                || appName.equalsIgnoreCase("X431_PAD3_CTRUCK_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD_CTRUCK_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD2_CTRUCK_APP")
                || appName.equalsIgnoreCase("X431_PAD3_HD3_CTRUCK_APP")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_CTRUCK_APPZY")
                || appName.equalsIgnoreCase("X431_PRO4_HD2_NAVECO_APP")
                || appName.equalsIgnoreCase("X431_PRO4_HD3_NAVECO_APP")
                || appName.equalsIgnoreCase("X431_PADV_LINK_NAVECO_APPZY")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_huanji")
                || appName.equalsIgnoreCase("X431PRO3SPLUS_V2_MAPLEZY_APP")
                || appName.equalsIgnoreCase("X431_PRO_DYNO_APP")
                || appName.equalsIgnoreCase("X431_PRO3_APEX_APP")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_NANJUN_APPZY")
                || appName.equalsIgnoreCase("X431_PRO3SPLUS_V2_HDIII_APP_ZY_NANJUN")
                || appName.equalsIgnoreCase("X431_PADV_LINK_EED3_STU_ZHENDUAN_APP")
                || appName.equalsIgnoreCase("X431_PADV_LINK_EED3_STU_APP")
                || appName.equalsIgnoreCase("X431HDIII_DFAC_APP")
                || appName.equalsIgnoreCase("X431_PADV_LINK_CAN_APP")
                || appName.equalsIgnoreCase("X431PADV_S_CAN_APP")
                || appName.equalsIgnoreCase("X431_PRO3_V5_NEWJIAO_APP")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_DFAC_APPZY")
                || appName.equalsIgnoreCase("X431HD_DFAC_APP")
                || appName.equalsIgnoreCase("东风股份专用")
                || appName.equalsIgnoreCase("X431_EURPRO_HD_APP")
                || appName.equalsIgnoreCase("X431_PADVII_EED4_TEACHER_ZHENDUAN_APP")
                || appName.equalsIgnoreCase("X431Pro5_LINK_DFAC_APP")
                || appName.equalsIgnoreCase("norleDor_AIO_EURO_APP")
                || appName.equalsIgnoreCase("X431_GEELY_PRO3S_HDIII_APK")
                || appName.equalsIgnoreCase("GEELY_AUTO_APP")
                || appName.equalsIgnoreCase("GEELY_AUTO_APP_3SPlus")
                || appName.equalsIgnoreCase("X431_PRO3_LINK_GEELY_APPZY")
                || appName.equalsIgnoreCase("X431_PRO3_DBScarIV_CN_APP")
                || appName.equalsIgnoreCase("X431_PRO3_DBScarVII_CN_APP")
                || appName.equalsIgnoreCase("X431_PROS_ELITE_APP")
        )
            ;
        else
            return false;

        // Reached only when one comparison in the chain succeeded. The chain's if branch is an
        // empty statement and its else returns false, so a match falls through to here. The string
        // is stored exactly as passed, with its original case and any spaces. The add sits after
        // the failed cache check, so a sequence of calls never stores the same exact string twice.
        allowedApps.add(appName);
        // The result is the same as a cache hit, so callers cannot tell a first acceptance from a
        // repeat one.
        return true;
    }

    /**
     * Tells whether the name is one of the battery-test names, without caching anything. The first
     * two entries must equal the whole name apart from case. The last two only need to appear
     * somewhere inside the name, and that test respects case. For example, the third entry's text
     * with an extra suffix after it still matches. The same suffix after the first entry fails,
     * and the third entry's text written in lower case also fails.
     */
    public static boolean isBatteryTestApp(String appName) {
        // The operands are evaluated left to right and stop at the first true one, so at most four
        // comparisons run. A null name throws NullPointerException at the first equalsIgnoreCase
        // call.
        return appName.equalsIgnoreCase("BatteryTest_X431PADII") ||
                appName.equalsIgnoreCase("BatteryTest_X431Pro") ||
                appName.contains("BatteryTest_MAXIMUS2.0") ||
                appName.contains("BatteryTest_X431PADII_PUBLIC");
    }

    /**
     * A single whole-string comparison that ignores case. The if and else only pass its boolean
     * result through, so the method returns exactly what equalsIgnoreCase returns.
     */
    public static boolean isDiagBaseService(String appName) {
        // A spelling of the service name that differs only in case returns true. The same name
        // with a leading or trailing space returns false, since nothing trims the argument. A null
        // argument throws NullPointerException.
        if (appName.equalsIgnoreCase("DiagBaseService_App")) {
            return true;
        } else
            return false;
    }

    /**
     * Works like isAllowedApp but with its own comparison chain and the allowedDownloads cache:
     * cache lookup first, then the chain, then caching on a match. The argument is compared as a
     * whole string. Nothing splits it into directory parts, so a value with a folder prefix can
     * match only through the two substring entries, which are case-sensitive. A few entries are
     * the same strings as entries in the application chain. Such a string passes both checks, and
     * each check caches it in its own list.
     */
    public static boolean isAllowedDownload(String path) {
        // The lookup respects case, just as the one in isAllowedApp does. A known download name in
        // a new spelling of case therefore runs the chain and is stored again. A null path gets
        // past this line and fails at the first equalsIgnoreCase call in the chain.
        if (allowedDownloads.contains(path))
            return true;

        // Known download names; a match is cached in allowedDownloads
        if (path.equalsIgnoreCase("DOWNLOAD_X431PADII")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431 Pro")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431 Pro3")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO3S")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PROJ")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO3C")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431 Pro4")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO4D5")
                || path.contains("DOWNLOAD_MAXIMUS2.0")
                || path.contains("DOWNLOAD_MaxGo")
                || path.equalsIgnoreCase("ScanPad071 firmware")
                || path.equalsIgnoreCase("ScanPad101 firmware")
                || path.equalsIgnoreCase("DOWNLOADHEX_X431 HD")
                || path.equalsIgnoreCase("X431 V firmware")
                || path.equalsIgnoreCase("X431VPlus firmware")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PROS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PROMINI_V3")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PROSPLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431V_2016")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431VPLUS_2016")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD2")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PAD3")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PADIII2017")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PADIV_HDIV")
                || path.equalsIgnoreCase("DOWNLOADBIN_ArtiPad")
                || path.equalsIgnoreCase("DOWNLOADBIN_VCI_universal")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO3S_X431HD2")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431HDIV")
                || path.equalsIgnoreCase("DOWNBIN_X431_PADII_2016")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HDIII")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HDIII_WIFI")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HDIII_WIFI_RM08")
                || path.equalsIgnoreCase("DOWNLOADBIN_VACC_OURAUTO")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_TORQUE")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431EUROPRO4")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO3SPLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO_HP")
                || path.equalsIgnoreCase("DOWNLOAD_MAXIMUS3")
                || path.equalsIgnoreCase("DOWNLOADBIN_Maximus_4")
                || path.equalsIgnoreCase("DOWNLOAD_SMALL_ECOLOGY")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_Throttle")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PADIII_PLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_CHERY")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD2_CHERY")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HDIII_WIFI_RM08")
                || path.equalsIgnoreCase("DOWNLOADBIN_Diagnostic_Application")
                || path.equalsIgnoreCase("DOWNLOADBIN_Diagnostic_Application_Plus")
                || path.equalsIgnoreCase("DOWNLOADBIN_Diagnostic_Application ")
                || path.equalsIgnoreCase("DOWNLOADBIN_Diagnostic_Application_PLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PADV")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_CHERY")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD2_CHERY")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PADV_S")
                || path.equalsIgnoreCase("Download_Maxflex")
                || path.equalsIgnoreCase("Maxlite_Firmware")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PADIIIPLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO_TP")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO4D3_DFFS")
                || path.equalsIgnoreCase("X431STATION_APP")
                || path.equalsIgnoreCase("X431STATION_EN_APP")
                || path.equalsIgnoreCase("DOWNLOADBIN_Euro_Mini")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO_V4")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_ADS1")
                || path.equalsIgnoreCase("DOWNLOADBIN_SmartLink_C")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO3SPLUS_V2")
                || path.equalsIgnoreCase("DOWNLOADBIN_SmartLink_HT")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431Pro5_HW")
                || path.equalsIgnoreCase("HTT_OBD_Firmware")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PADVII")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PADVII_ThrottleIII")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO_V5")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO3_V5")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PROMINI_V5")
                || path.equalsIgnoreCase("X431PROMINI_DOWNLOADBIN")
                || path.equalsIgnoreCase("X431PADIID2_DOWNLOADBIN")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PROMINI_V3")
                || path.equalsIgnoreCase("Maxlite_Firmware_M7")
                || path.equalsIgnoreCase("DOWNLOADBIN_Maxlite_V2")
                || path.equalsIgnoreCase("DOWNLOADBIN_TOOL_PLUS")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO3SPLUS_V2_CARVII")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO_V4_CARVII")
                || path.equalsIgnoreCase("DOWNLOADBIN_ProLite")
                || path.equalsIgnoreCase("DOWNLOADBIN_PADIII_V3")
                || path.equalsIgnoreCase("DOWNLOADBIN_TOOL_PROS")
                || path.equalsIgnoreCase("DOWNLOADBIN_ScanPad071_2017")
                || path.equalsIgnoreCase("DOWNLOADBIN_ScanPad071_2016")
                || path.equalsIgnoreCase("DOWNLOADBIN_ScanPad101_2017")
                || path.equalsIgnoreCase("DOWNLOADBIN_ScanPad101_2016")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_DBSCARVII")
                || path.equalsIgnoreCase("DOWNLOADBIN_SmartLink_HT_DTD")
                || path.equalsIgnoreCase("DOWNLOADBIN_SmartLink_HT")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431PRO7")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_ProV5_HP")
                || path.equalsIgnoreCase("DOWNLOADBIN_MATCO_SmartLink_HT")
                || path.equalsIgnoreCase("DOWNLOADBIN_DBScarVII_PRO_UP")
                || path.equalsIgnoreCase("DOWNLOADBIN_SmartLink_HT_PRO_UP")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_CTRUCK")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD_CTRUCK")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD2_CTRUCK")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_HD2_NAVECO")
                || path.equalsIgnoreCase("DOWNLOADBIN_X431_PRO_ELITE")
                || path.equalsIgnoreCase("DOWNLOADBIN_PRO3V5_DODT")
        )
            ;
        else
            return false;

        // Reached only when the chain matched, because a miss returns false from the else branch.
        // As in isAllowedApp, the string is stored unchanged, so one chain entry can leave several
        // cached spellings here.
        allowedDownloads.add(path);
        // Later identical calls return true from the cache lookup without running the chain.
        return true;
    }

    /**
     * Tells whether the name is one of the business-manager names. The first two entries must
     * equal the whole name, ignoring case. The last two are case-sensitive substring tests. So the
     * text of the third entry with anything before or after it matches, while the first entry's
     * text with an added suffix does not. Nothing is cached, so every call runs the comparisons
     * again, up to four of them.
     */
    public static boolean isGoloBusinessManager(String appName) {
        // Evaluation stops at the first true operand, and a null name throws NullPointerException
        // at the first equalsIgnoreCase call.
        return appName.equalsIgnoreCase("golo_Business_Manager_APK_PADII") ||
                appName.equalsIgnoreCase("golo_Business_Manager_APK_Pro") ||
                appName.contains("golo_Business_Manager_APK_Pro3") ||
                appName.contains("golo_Business_Manager_APK_Pro3S");
    }

    /**
     * Tells whether the name is one of the ignition names. Two entries must equal the whole name
     * apart from case, and the third matches wherever its text appears, respecting case. For
     * example, the third entry's text in a different case returns false, while the first entry's
     * text in a different case returns true.
     */
    public static boolean isIgnitionApp(String appName) {
        // Up to three comparisons run, left to right, and nothing is cached between calls. A null
        // name throws NullPointerException at the first equalsIgnoreCase call.
        return appName.equalsIgnoreCase("Ignition_X431PADII") ||
                appName.equalsIgnoreCase("Ignition_X431Pro") ||
                appName.contains("Ignition_MAXIMUS2.0");
    }

    /**
     * Tells whether the name is one of the oscilloscope names. It uses two whole-name comparisons
     * that ignore case and three substring tests that respect case. A name that contains the third
     * entry's text with any prefix or suffix is accepted by that substring test. Because only the
     * whole-name tests ignore case, a lower-case spelling is accepted only when it is exactly the
     * first or second entry with nothing around it.
     */
    public static boolean isOscilloscopeApp(String appName) {
        // The result is the first true operand, left to right, so at most five comparisons run. No
        // state is read or written, and a null name throws NullPointerException.
        return appName.equalsIgnoreCase("Oscilloscope_X431PADII") ||
                appName.equalsIgnoreCase("Oscilloscope_X431Pro") ||
                appName.contains("Oscilloscope_X431PADII") ||
                appName.contains("Oscilloscope_MAXIMUS2.0") ||
                appName.contains("Oscilloscope_X431PADII_PUBLIC");
    }

    /**
     * Tells whether the name is one of the sensor names. The first two entries must match the
     * whole name apart from case, and the last two are case-sensitive substring tests. For
     * example, the fourth entry's text followed by extra characters still matches. The second
     * entry's text followed by the same characters fails.
     */
    public static boolean isSensorApp(String appName) {
        // Like the other narrow checks, nothing is cached, every call repeats up to four
        // comparisons, and a null name throws NullPointerException at the first equalsIgnoreCase
        // call.
        return appName.equalsIgnoreCase("SensorApp_X431PADII") ||
                appName.equalsIgnoreCase("SensorApp_X431Pro") ||
                appName.contains("Sensor_MAXIMUS2.0") ||
                appName.contains("SensorApp_X431PADII_PUBLIC");
    }
}
