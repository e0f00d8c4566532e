/*
 * Chooses which help PDF to show and opens it through a configurable opener. The three open* entry
 * points build a keyword (a file-name prefix) from the app edition, device model, SmartLink state,
 * serial validity and locale, then call openPdf. openPdf reads the "pdf_view_perfer" config value,
 * createOpener turns it into a LocalPdfOpener or GoogleDocsPdfOpener, and the opener resolves the
 * keyword to a path. findPdfFile checks the bundled copy and findPdfPath the downloaded copy; both
 * feed the SmartLink choices and hasPdf. Any exception inside the entry points is caught and only
 * its stack trace printed, so the user sees nothing open.
 */
package app.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.config.DeviceModelUtils;
import app.home.DualPaneActivity;
import e.h.x.a.help.HelpConstants;
import app.smartlink.SmartLinkLogic;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.ethernet.util.DeviceUtils2;
import app.language.LanguageUtil;

public class PdfManuals {
    public static void openCommonQuestions(Activity activity) {
        try {
            // The else-if chain is ordered, so only the first matching edition decides the
            // keyword; an app matching none keeps the bare common-question prefix.
            String type = HelpConstants.commonQuestionPrefix;
            // The bsk variant needs both a qualifying app (lite, compact or bsk series) and a bsk
            // device; a lite app on a non-bsk device falls through to the later checks.
            if ((GDApplication.isLiteEditionApp() || GDApplication.isCompactEditionApp() || AppUtils.isBskSeriesApp(activity))
                    && DeviceModelUtils.isBskDevice()) {
                type = HelpConstants.commonQuestionPrefix + "bsk_";
            } else if (GDApplication.isPro3v5Project()) {
                // With an authorized serial the keyword is built in pieces: a basic app on a
                // non-605 device gives prefix + "_basic_pro5", another non-605 app gives prefix +
                // "bsk_pro5", and a 605 device gives prefix + "pro5".
                if (SmartLinkLogic.hasAuthorizedSerial()) {
                    type = HelpConstants.commonQuestionPrefix;
                    if (!DeviceModelUtils.is605Device()) {
                        if (AppUtils.isBasicApp(activity)) {
                            type += "_basic_";
                        } else {
                            type += "bsk_";
                        }
                    }
                    type += "pro5";
                } else {
                    type = HelpConstants.commonQuestionPrefix;
                }
            } else if (GDApplication.isProsV() || GDApplication.isPro3sVplus()) {
                if (DeviceModelUtils.isStandardDevice() || DeviceModelUtils.isBskDevice()) {
                    type = HelpConstants.commonQuestionPrefix;
                } else {
                    type = HelpConstants.commonQuestionPrefix + "v4_";
                }
            } else if (GDApplication.isHdPro()) {
                // The common-question prefix is passed as both arguments, so a device that matches
                // no model check in appendModelSuffix still gets the plain prefix back.
                type = appendModelSuffix(type, HelpConstants.commonQuestionPrefix);
            } else if (GDApplication.isPro3sV2()) {
                if (DeviceModelUtils.is605Device()) {
                    type = HelpConstants.commonQuestionPrefix + "v2_";
                } else {
                    type = HelpConstants.commonQuestionPrefix;
                }
            }
            Logger.log("cycode", "type：" + type);
            openPdf(activity, type, activity.getString(R.string.help_common_question_answer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTrainVideo(Activity activity) {
        try {
            boolean typeTypeSmartLink = SmartLinkLogic.isSupportSmartLink(activity);
            // The initial choice only matters when neither the SmartLink nor an edition branch
            // below reassigns it, such as an AI-system app on a device that is neither 605 nor
            // Pro3sV1.
            String type = typeTypeSmartLink ? HelpConstants.productIntroductionSmartLinkOnePrefix : HelpConstants.productIntroductionOnePrefix;
            if (typeTypeSmartLink) {
                // The SmartLink introduction is chosen when its bundled file exists, or when the
                // plain bundled file is missing but a downloaded SmartLink copy exists; in all
                // other cases the plain introduction is used.
                if (!TextUtils.isEmpty(findPdfFile(activity, HelpConstants.productIntroductionSmartLinkOnePrefix))
                        || (TextUtils.isEmpty(findPdfFile(activity, HelpConstants.productIntroductionOnePrefix))
                        && !TextUtils.isEmpty(findPdfPath(activity, HelpConstants.productIntroductionSmartLinkOnePrefix)))) {
                    type = HelpConstants.productIntroductionSmartLinkOnePrefix;
                } else {
                    type = HelpConstants.productIntroductionOnePrefix;
                }
            } else if (GDApplication.isProsV() || GDApplication.isPro3sVplus()) {
                if (DeviceModelUtils.isStandardDevice() || DeviceModelUtils.isBskDevice()) {
                    type = HelpConstants.productIntroductionOnePrefix;
                } else {
                    type = HelpConstants.productIntroductionOnePrefix + "v4_";
                }
            } else if (GDApplication.isAiSystemModel()) {
                if (DeviceModelUtils.is605Device()) {
                    type = HelpConstants.productIntroductionOnePrefix + "3s_2.0_";
                } else if (DeviceModelUtils.isPro3sV1Device()) {
                    type = HelpConstants.productIntroductionOnePrefix + "3s_1.0_";
                }
            }
            openPdf(activity, type, activity.getString(R.string.train_video_product_introduction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openProductManual(Activity activity) {
        try {
            String softPackage = PreferenceStore.getInstance(activity).getString("apk_soft_name");
            // This default survives only where a branch leaves pdfType unassigned: Pro3sVplus on a
            // device that is not standard, bsk, X304f, V3 or V3Plus, and ProsV4 on a non-8505f
            // device.
            String pdfType = "product_manual_v4_";
            if (AppUtils.isEuroTurboApp(activity))
                pdfType = "product_manual_euroturboii";
            else if (AppUtils.isPadSeriesApp(activity)) {
                if (DeviceModelUtils.isPadvDevice())
                    pdfType = HelpConstants.productManualPadvPrefix;
                else if (DeviceModelUtils.isPro3sV1Device())
                    pdfType = HelpConstants.productManualLegacyPrefix;
                else pdfType = "product_manual_";
            } else if (AppUtils.isLegacyApp(activity)) {
                if (DeviceModelUtils.isLegacyDevice())
                    pdfType = HelpConstants.productManualLegacyPrefix;
                else pdfType = "product_manual_";
            } else if (AppUtils.isV5BasicApp(activity))
                pdfType = "product_manual_v5_basic_";
            else if (GDApplication.isLiteEditionApp()) {
                if (DeviceModelUtils.isBskDevice())
                    pdfType = "product_manual_bsk_";
                else if (DeviceModelUtils.is8505fDevice())
                    pdfType = "product_manual_8505f_";
                else pdfType = "product_manual_";
            } else if (GDApplication.isHdPro())
                pdfType = appendModelSuffix("", "product_manual_");
            else if (GDApplication.isPro3v5Project()) {
                if (SmartLinkLogic.hasAuthorizedSerial()) {
                    // With an authorized serial the result is "product_manual_pro5" on a 605
                    // device, "product_manual__basic_pro5" for a basic app, and
                    // "product_manual_bsk_pro5" otherwise.
                    pdfType = "product_manual_bsk_";
                    if (DeviceModelUtils.is605Device()) {
                        pdfType = "product_manual_";
                    } else if (AppUtils.isBasicApp(activity)) {
                        pdfType = "product_manual__basic_";
                    }
                    pdfType += "pro5";
                } else pdfType = "product_manual_";
            } else if (GDApplication.isCompactEditionApp()) {
                if (DeviceModelUtils.isBskDevice())
                    pdfType = "product_manual_bsk_";
                else pdfType = "product_manual_";
            } else if (SmartLinkLogic.isSupportSmartLink(activity)) {
                boolean isSmartLinkVersionValid = true;
                // The serial is checked only when the app requires it; otherwise the SmartLink
                // manual counts as valid.
                if (AppUtils.isSerialCheckRequired(activity)) {
                    String serialNo = PreferenceStore.getInstance(activity).getString("serialNo");
                    isSmartLinkVersionValid = DeviceUtils2.isSerialValid(activity, serialNo);
                }
                if (!TextUtils.isEmpty(findPdfFile(activity, HelpConstants.productManualSmartLinkPrefix))
                        && isSmartLinkVersionValid) {
                    pdfType = HelpConstants.productManualSmartLinkPrefix;
                    if (GDApplication.isHdPro()
                            && DeviceModelUtils.isPadvDevice()
                            && !LanguageUtil.isDefaultLanguage()) {
                        pdfType = HelpConstants.productManualSmartLinkPrefix + "padv_";
                    }
                } else if (TextUtils.isEmpty(findPdfFile(activity, "product_manual_"))
                        && !TextUtils.isEmpty(findPdfPath(activity, HelpConstants.productManualSmartLinkPrefix))
                        && isSmartLinkVersionValid)
                    pdfType = HelpConstants.productManualSmartLinkPrefix;
                else pdfType = "product_manual_";
            } else if (GDApplication.isPro3sVplus()) {
                if (DeviceModelUtils.isStandardDevice() || DeviceModelUtils.isBskDevice())
                    pdfType = "product_manual_";
                else if (DeviceModelUtils.isX304fDevice() || AppUtils.isV3Device() || AppUtils.isV3PlusDevice())
                    pdfType = "product_manual_v3_";
            } else if (GDApplication.isProsV()) {
                if (DeviceModelUtils.isStandardDevice() || DeviceModelUtils.isBskDevice())
                    pdfType = "product_manual_";
                else if (!DeviceModelUtils.is8505fDevice())
                    pdfType = "product_manual_v4_8504_";
                else pdfType = "product_manual_v4_8505f_";
            } else if (GDApplication.isPro3sV2()) {
                if (DeviceModelUtils.is605Device())
                    pdfType = "product_manual_v2_";
                else pdfType = "product_manual_";
            } else if (DeviceModelUtils.isStandardDevice())
                pdfType = "product_manual_";
            else if (GDApplication.isProsV4()) {
                if (DeviceModelUtils.is8505fDevice())
                    pdfType = "product_manual_v4_8505f_";
            } else if (GDApplication.isRegionalEditionApp()) {
                if (DeviceModelUtils.is605Device()) {
                    pdfType = "product_manual_v4_605f_";
                } else if (DeviceModelUtils.isX304fDevice()) {
                    pdfType = "product_manual_v4_304f_";
                } else if (DeviceModelUtils.isBskDevice()) {
                    pdfType = "product_manual_bsk_";
                } else {
                    pdfType = "product_manual_";
                }
            } else if ("CRPMOT_IV_APP".equals(softPackage)) {
                pdfType = "product_manual_fullfunction_";
            } else if (GDApplication.isCrp919bt()) {
                // The language code is embedded in the keyword, with Chinese in China mapped to
                // "cn": zh/CN gives "product_manual_cn_", fr gives "product_manual_fr_"; without a
                // bundled file for it the generic manual is used.
                final String language = LocaleUtils.getLanguage();
                final String country = LocaleUtils.getCountry();
                pdfType = "product_manual_"
                        + (language.equals("zh") && "CN".equalsIgnoreCase(country) ? "cn" : language)
                        + "_";
                if (TextUtils.isEmpty(findPdfFile(activity, pdfType))) {
                    pdfType = "product_manual_";
                }
            } else {
                pdfType = "product_manual_";
            }
            Logger.log("cycode", "pdfType：" + pdfType);
            openPdf(activity, pdfType, activity.getString(R.string.product_manual));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPdf(Activity activity, String partialFilePath, String title) {
        // An empty or unreadable preference becomes "download", so the value passed to
        // createOpener is never null here.
        String productManualOpener = getPdfViewPreference(activity);
        PdfOpener opener = createOpener(activity, productManualOpener);
        opener.open(activity, partialFilePath, title);
    }

    public static void openPdfInFragment(DualPaneActivity activity, String keyword, String title, int requestCode) {
        String productManualOpener = getPdfViewPreference(activity);
        PdfOpener opener = createOpener(activity, productManualOpener);
        opener.open(activity, keyword, title, requestCode);
    }

    public static boolean hasPdf(Context context, String fileName) {
        // True when either the bundled file or an existing downloaded copy is found; the bundled
        // lookup lowercases the name, the downloaded lookup does not.
        return !TextUtils.isEmpty(findPdfFile(context, fileName)) || !TextUtils.isEmpty(findPdfPath(context, fileName));
    }

    public static String getPdfViewPreference(Context context) {
        String type = "";
        try {
            type = NetworkUtils.getConfigValue(context, "pdf_view_perfer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(type)) {
            type = "download";
        }
        return type;
    }

    /**
     * "google_docs" yields the Google Docs opener unless the app is restricted to local PDFs;
     * "download" and any unknown value give LocalPdfOpener, and a null type throws
     * NullPointerException from the switch.
     */
    public static PdfOpener createOpener(Context context, String type) {
        switch (type) {
            case "download":
                return new LocalPdfOpener();
            case "google_docs":
                return AppUtils.isLocalPdfOnly(context) ?
                        new LocalPdfOpener() : new GoogleDocsPdfOpener();
            default:
                return new LocalPdfOpener();
        }
    }

    public static String findPdfFile(Context context, String fileName) {
        return AppUtils.getPdfFilePath(context, fileName.toLowerCase());
    }

    /** The downloaded copy's path, or "" when no such file is there. */
    public static String findPdfPath(Context context, String fileName) {
        String path = PathUtils.getDownloadedPath(context, fileName, true);
        return new java.io.File(path).exists() ? path : "";
    }

    /**
     * Returns defPdfType plus a model and region suffix, checking 605, Pro3s, X304, PADV and
     * ten-inch devices in that order; pdfType is returned unchanged only when none matches.
     */
    public static String appendModelSuffix(String pdfType, String defPdfType) {
        if (!defPdfType.equals("product_manual_")) {
            defPdfType.equals(HelpConstants.commonQuestionPrefix);
        }
        String model = Build.MODEL;
        String display = Build.DISPLAY;
        if (DeviceModelUtils.is605Device()) {
            // The 605 split is read from Build.DISPLAY; off the "YZP" build the suffix follows the
            // language id, for example id "4" gives defPdfType + "605_hwfr" and an unlisted id
            // gives "605_hw".
            if (display.contains("YZP")) {
                Logger.log("cycode", "设备 605 国内系统");
                pdfType = defPdfType + "605_gn";
            } else {
                Logger.log("cycode", "设备 605 海外系统");
                pdfType = defPdfType;
                if (DeviceModelUtils.getLanguageId().equals("1")) {
                    pdfType += "605_hwde";
                } else if (DeviceModelUtils.getLanguageId().equals("5")) {
                    pdfType += "605_hwes";
                } else if (DeviceModelUtils.getLanguageId().equals("4")) {
                    pdfType += "605_hwfr";
                } else if (DeviceModelUtils.getLanguageId().equals("1003")) {
                    pdfType += "605_hwit";
                } else {
                    pdfType += "605_hw";
                }
            }
        } else if (DeviceModelUtils.isPro3sDevice()) {
            if (display.contains("X30M")) {
                Logger.log("cycode", "设备 PRO/PRO3S系列 国内系统");
                pdfType = defPdfType + "pro3s_gn";
            } else {
                Logger.log("cycode", "设备 PRO/PRO3S系列 海外系统");
                pdfType = defPdfType + "pro3s_hw";
            }
        } else if (DeviceModelUtils.isX304Device()) {
            if (display.contains("304N")) {
                Logger.log("cycode", "设备 X304 国内系统");
                pdfType = defPdfType + "x304_gn";
            } else {
                Logger.log("cycode", "设备 X304 海外系统");
                // On an X304 build without "304N", a Chinese locale still gets the "x304_gn"
                // suffix; only other languages get "x304_hw".
                if (!LocaleUtils.getLanguage().toString().startsWith("zh")) {
                    pdfType = defPdfType + "x304_hw";
                } else {
                    pdfType = defPdfType + "x304_gn";
                }
            }
        } else if (DeviceModelUtils.isPadvDevice()) {
            // PADV and ten-inch devices are split by Build.MODEL containing "CN" rather than by
            // the display string used for the other models.
            if (model.contains("CN")) {
                Logger.log("cycode", "设备 PADV 国内系统");
                pdfType = defPdfType + "padv_gn";
            } else {
                Logger.log("cycode", "设备 PADV 海外系统");
                pdfType = defPdfType + "padv_hw";
            }
        } else if (DeviceModelUtils.isTenInchDevice()) {
            if (model.contains("CN")) {
                Logger.log("cycode", "设备 新十寸 国内系统");
                pdfType = defPdfType + "10c_gn";
            } else {
                Logger.log("cycode", "设备 新十寸 海外系统");
                pdfType = defPdfType;
                // Uses the same language-id mapping as the 605 branch, with "10c_" in place of
                // "605_": id "5" gives defPdfType + "10c_hwes".
                if (DeviceModelUtils.getLanguageId().equals("1")) {
                    pdfType += "10c_hwde";
                } else if (DeviceModelUtils.getLanguageId().equals("5")) {
                    pdfType += "10c_hwes";
                } else if (DeviceModelUtils.getLanguageId().equals("4")) {
                    pdfType += "10c_hwfr";
                } else if (DeviceModelUtils.getLanguageId().equals("1003")) {
                    pdfType += "10c_hwit";
                } else {
                    pdfType += "10c_hw";
                }
            }
        }
        return pdfType;
    }
}
