package app.core.util;

import com.renvenix.x431pro.activity.GDApplication;

import app.util5.NetworkUtils;

/**
 * Fixed addresses, paths, preference keys and launch targets of the open-diagnosis and Matco
 * services. The fields are not final: GDApplication and RemoteApiClient switch them to their test
 * values for the whole process. Tokens, app ids, signing keys and free codes belong to the
 * vendor's account and are not part of the tree: they are read from config.properties under the
 * field's own name.
 */
public class ServerConfig {

    // open-diagnosis server
    public static String openDiagUrl = "https://download.example/opendiag/";
    public static String testOpenDiagUrl = "http://download-test.example:8000/opendiag/";
    public static String obtainLicensePath = "obtainLicense.action";
    public static String availableSoftVersionListPath = "queryAvailableSoftVersionList.action";
    public static String latestPublicSoftsPath = "queryLatestPublicSofts.action";
    public static String freeSoftMenuPath = "downloadFreeSoftMenu.action";
    public static String diagSoftMenuPath = "downloadDiagSoftMenu.action";
    public static String diagSoftSubPackPath = "queryDiagSoftSubPack.action";
    public static String subscribeTokenPath = "querySubscribeToken.action";
    public static String internalAccessCodePath = "queryInternalAccessCode.action";

    // downloads used when the report flag is set
    public static String publicSoftDownloadUrl = "https://download.example/opendiag/downloadPublicSoftForDiag.action?";
    public static String testPublicSoftDownloadUrl = "http://download.test.example:8000/opendiag/downloadPublicSoftForDiag.action?";
    public static String diagSoftDownloadUrl = "https://download.example/opendiag/downloadDiagSoftForDiag.action?";
    public static String testDiagSoftDownloadUrl = "http://download-test.example:8000/opendiag/downloadDiagSoftForDiag.action?";
    public static String freeSoftDownloadUrl = "https://download.example/opendiag/downloadFreeDiagSoftForDiag.action?";
    public static String testFreeSoftDownloadUrl = "http://download-test.example:8000/opendiag/downloadFreeDiagSoftForDiag.action?";

    /** The licence file written beside a car's software and checked before it runs. */
    public static String onlineCfgFile = "OnLineCfg.BIN";
    public static String autoSearchType = "AUTOSEARCH";

    // preference keys
    public static String KEY_DOWNLOAD_TIP = "download_tip_";
    public static String KEY_SOFT_LIST_FETCHED = "soft_list_fetched_";
    public static String KEY_LICENSE_SKIPPED = "license_skipped";
    public static String licenseDownloadedKey = "license_downloaded";
    public static String autoLicenseKey = "auto_download_license";
    public static String updateCarIconEnforceEnd = "update_car_icon_enforce_end_";

    // vendor account values, from config.properties
    public static String signingKeyPrimary = config("signingKeyPrimary");
    public static String signingKeySecondary = config("signingKeySecondary");
    public static String signingPin = config("signingPin");
    public static String signingKeyTertiary = config("signingKeyTertiary");
    public static String maxflexLalsToken = config("maxflexLalsToken");
    public static String maxflexLalsTokenTest = config("maxflexLalsTokenTest");
    public static String maxliteLalsToken = config("maxliteLalsToken");
    public static String maxliteLalsTokenTest = config("maxliteLalsTokenTest");
    public static String maximus4LalsToken = config("maximus4LalsToken");
    public static String matcoLalsToken = config("matcoLalsToken");
    public static String matcoLalsTokenTest = config("matcoLalsTokenTest");
    public static String maxflexAppId = config("maxflexAppId");
    public static String maxliteAppId = config("maxliteAppId");
    public static String maximus4AppId = config("maximus4AppId");
    public static String matcoAppId = config("matcoAppId");
    /** The app ids that CommonUtils compares with the stored MATCO_APPID. */
    public static String mflexSoftCode = maxflexAppId;
    public static String mflSoftCode = maxliteAppId;
    /** Soft codes that need no licence; unset ones keep their key, which names no soft package. */
    public static String freeCodeOne = config("freeCodeOne", "freeCodeOne");
    public static String freeCodeTwo = config("freeCodeTwo", "freeCodeTwo");
    public static String freeCodeThree = config("freeCodeThree", "freeCodeThree");
    public static String freeCodeFour = config("freeCodeFour", "freeCodeFour");
    public static String freeCodeFive = config("freeCodeFive", "freeCodeFive");

    // launch targets of the companion apps, from config.properties
    public static String maxflexPackage = config("maxflexPackage");
    public static String maxflexActivity = config("maxflexActivity");
    public static String maxlitePackage = config("maxlitePackage");
    public static String maxliteActivity = config("maxliteActivity");
    public static String maximus4Package = config("maximus4Package");
    public static String maximus4Activity = config("maximus4Activity");
    public static String heavyDutyPackage = config("heavyDutyPackage");
    public static String heavyDutyActivity = config("heavyDutyActivity");
    public static String defaultPackage = config("defaultPackage");
    public static String defaultActivity = config("defaultActivity");

    private static String config(String key) {
        return config(key, "");
    }

    private static String config(String key, String defaultValue) {
        String value = GDApplication.appContext == null ? null
                : NetworkUtils.getProperty(GDApplication.appContext, key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** The app's URL builder (NetworkUtils.UrlBuilder) under the name some screens use. */
    public static class UrlBuilder extends NetworkUtils.UrlBuilder {
    }

    public enum UrlKey {
        WELDAREN_AUTO_LOGIN, WELDAREN_GET_MOBILE
    }
}
