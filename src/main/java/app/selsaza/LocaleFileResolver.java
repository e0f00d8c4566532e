/*
 * Finds a localized file in a directory, trying names in a fixed order: the requested code, then a
 * second code for the same language, then the JVM default locale's language, then EN. getHtmlPath
 * builds names as HINI_<code>.html and returns the first existing path, or null. getIniContent
 * uses INI_<code> with no extension and returns the file's text instead of its path. Both methods
 * are stateless, and each existence check and read goes through FileUtils2.
 */
package app.selsaza;

import app.util.FileUtils2;
import app.util4.Logger;

import java.io.File;
import java.util.Locale;

/** Resolves localized HINI/INI files, falling back to the alternate language code, the system language and English. */
public class LocaleFileResolver {

    /**
     * Returns a full path, or null when neither the requested language nor the default-locale or
     * EN file exists. The code must not be null, because equalsIgnoreCase is called on it
     * directly.
     */
    public static String getHtmlPath(String i_strSecondLan, String fileDirectory) {
        String prefix = "HINI_";
        // The code keeps its case in the name, so "cn" first tries HINI_cn.html.
        String strFilePath = fileDirectory + File.separator + prefix + i_strSecondLan + ".html";
        // other code of the same language, tried when the requested file is missing
        String strLocaleForm = null;
        // Each pair maps either member to the other, e.g. "ZH" gives "CN" and "br" gives "PT". The
        // pairs are disjoint, so at most one of these blocks sets the alternate.
        if (i_strSecondLan.equalsIgnoreCase("CN") || i_strSecondLan.equalsIgnoreCase("ZH")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("CN") ? "ZH" : "CN";
        }
        if (i_strSecondLan.equalsIgnoreCase("JP") || i_strSecondLan.equalsIgnoreCase("JA")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("JP") ? "JA" : "JP";
        }
        if (i_strSecondLan.equalsIgnoreCase("HK") || i_strSecondLan.equalsIgnoreCase("TW")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("HK") ? "TW" : "HK";
        }
        if (i_strSecondLan.equalsIgnoreCase("PT") || i_strSecondLan.equalsIgnoreCase("BR")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("BR") ? "PT" : "BR";
        }
        if (i_strSecondLan.equalsIgnoreCase("DA") || i_strSecondLan.equalsIgnoreCase("DK")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("DA") ? "DK" : "DA";
        }
        if (i_strSecondLan.equalsIgnoreCase("FA") || i_strSecondLan.equalsIgnoreCase("IR")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("FA") ? "IR" : "FA";
        }
        if (i_strSecondLan.equalsIgnoreCase("SV") || i_strSecondLan.equalsIgnoreCase("SE")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("SV") ? "SE" : "SV";
        }
        if (i_strSecondLan.equalsIgnoreCase("CS") || i_strSecondLan.equalsIgnoreCase("CZ")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("CS") ? "CZ" : "CS";
        }
        if (i_strSecondLan.equalsIgnoreCase("SR") || i_strSecondLan.equalsIgnoreCase("RS")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("SR") ? "RS" : "SR";
        }
        if (i_strSecondLan.equalsIgnoreCase("GR") || i_strSecondLan.equalsIgnoreCase("EL")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("GR") ? "EL" : "GR";
        }
        // Fallbacks run only when the exact requested name is absent.
        if (!FileUtils2.exists(strFilePath)) {
            // Korean and Arabic accept three codes, and each code tries the same three names in a
            // fixed order. For example, "KOREAN" still checks HINI_KO.html first.
            if (i_strSecondLan.equalsIgnoreCase("KO")
                    || i_strSecondLan.equalsIgnoreCase("KR")
                    || i_strSecondLan.equalsIgnoreCase("KOREAN")) {
                strFilePath = fileDirectory + File.separator + prefix + "KO.html";
                if (!FileUtils2.exists(strFilePath)) {
                    strFilePath = fileDirectory + File.separator + prefix + "KR.html";
                    if (!FileUtils2.exists(strFilePath)) {
                        strFilePath = fileDirectory + File.separator + prefix + "KOREAN.html";
                        if (!FileUtils2.exists(strFilePath)) {
                            strFilePath = null;
                        }
                    }
                }
            } else if (i_strSecondLan.equalsIgnoreCase("AR")
                    || i_strSecondLan.equalsIgnoreCase("EG")
                    || i_strSecondLan.equalsIgnoreCase("ARABIC")) {
                strFilePath = fileDirectory + File.separator + prefix + "AR.html";
                if (!FileUtils2.exists(strFilePath)) {
                    strFilePath = fileDirectory + File.separator + prefix + "EG.html";
                    if (!FileUtils2.exists(strFilePath)) {
                        strFilePath = fileDirectory + File.separator + prefix + "ARABIC.html";
                        if (!FileUtils2.exists(strFilePath)) {
                            strFilePath = null;
                        }
                    }
                }
            } else if (strLocaleForm == null) {
                strFilePath = null;
            } else {
                strFilePath = fileDirectory + File.separator + prefix + strLocaleForm + ".html";
                if (!FileUtils2.exists(strFilePath)) {
                    strFilePath = null;
                }
            }
        }
        if (strFilePath == null) {
            Logger.log("Norvin", "Error: null get Second lan");
            // For a default locale of "fr", this tries HINI_FR.html.
            String strLocale = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
            String strLocalePath = fileDirectory + File.separator + "HINI_" + strLocale + ".html";
            if (FileUtils2.exists(strLocalePath)) {
                strFilePath = strLocalePath;
            }
        }
        // If HINI_EN.html is also missing, null is returned to the caller.
        if (strFilePath == null) {
            Logger.log("Norvin", "Error: null");
            String strDefaultPath = fileDirectory + File.separator + "HINI_EN.html";
            if (FileUtils2.exists(strDefaultPath)) {
                strFilePath = strDefaultPath;
            }
        }
        return strFilePath;
    }

    /**
     * A null encoding means the charset is chosen from a language code through LocaleCharset.
     * Otherwise the given encoding is used for every read.
     */
    public static String getIniContent(String i_strSecondLan, String fileDirectory, String encoding) {
        // "ZH" first tries INI_ZH, then INI_CN through the pairs below.
        String strIniPath = fileDirectory + File.separator + "INI_" + i_strSecondLan;
        // other code of the same language, tried when the requested file is missing
        String strLocaleForm = null;
        if (i_strSecondLan.equalsIgnoreCase("CN") || i_strSecondLan.equalsIgnoreCase("ZH")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("CN") ? "ZH" : "CN";
        }
        if (i_strSecondLan.equalsIgnoreCase("JP") || i_strSecondLan.equalsIgnoreCase("JA")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("JP") ? "JA" : "JP";
        }
        if (i_strSecondLan.equalsIgnoreCase("HK") || i_strSecondLan.equalsIgnoreCase("TW")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("HK") ? "TW" : "HK";
        }
        if (i_strSecondLan.equalsIgnoreCase("PT") || i_strSecondLan.equalsIgnoreCase("BR")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("BR") ? "PT" : "BR";
        }
        if (i_strSecondLan.equalsIgnoreCase("DA") || i_strSecondLan.equalsIgnoreCase("DK")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("DA") ? "DK" : "DA";
        }
        if (i_strSecondLan.equalsIgnoreCase("FA") || i_strSecondLan.equalsIgnoreCase("IR")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("FA") ? "IR" : "FA";
        }
        if (i_strSecondLan.equalsIgnoreCase("SV") || i_strSecondLan.equalsIgnoreCase("SE")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("SV") ? "SE" : "SV";
        }
        if (i_strSecondLan.equalsIgnoreCase("CS") || i_strSecondLan.equalsIgnoreCase("CZ")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("CS") ? "CZ" : "CS";
        }
        if (i_strSecondLan.equalsIgnoreCase("SR") || i_strSecondLan.equalsIgnoreCase("RS")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("SR") ? "RS" : "SR";
        }
        if (i_strSecondLan.equalsIgnoreCase("GR") || i_strSecondLan.equalsIgnoreCase("EL")) {
            strLocaleForm = i_strSecondLan.equalsIgnoreCase("GR") ? "EL" : "GR";
        }
        // Same search order as getHtmlPath, applied to INI_ names.
        if (!FileUtils2.exists(strIniPath)) {
            if (i_strSecondLan.equalsIgnoreCase("KO")
                    || i_strSecondLan.equalsIgnoreCase("KR")
                    || i_strSecondLan.equalsIgnoreCase("KOREAN")
            ) {
                strIniPath = fileDirectory + File.separator + "INI_KO";
                if (!FileUtils2.exists(strIniPath)) {
                    strIniPath = fileDirectory + File.separator + "INI_KR";
                    if (!FileUtils2.exists(strIniPath)) {
                        strIniPath = fileDirectory + File.separator + "INI_KOREAN";
                        if (!FileUtils2.exists(strIniPath)) {
                            strIniPath = null;
                        }
                    }
                }
            } else if (i_strSecondLan.equalsIgnoreCase("AR")
                    || i_strSecondLan.equalsIgnoreCase("EG")
                    || i_strSecondLan.equalsIgnoreCase("ARABIC")
            ) {
                strIniPath = fileDirectory + File.separator + "INI_AR";
                if (!FileUtils2.exists(strIniPath)) {
                    strIniPath = fileDirectory + File.separator + "INI_EG";
                    if (!FileUtils2.exists(strIniPath)) {
                        strIniPath = fileDirectory + File.separator + "INI_ARABIC";
                        if (!FileUtils2.exists(strIniPath)) {
                            strIniPath = null;
                        }
                    }
                }
            } else if (strLocaleForm == null) {
                strIniPath = null;
            } else {
                strIniPath = fileDirectory + File.separator + "INI_" + strLocaleForm;
                if (!FileUtils2.exists(strIniPath)) {
                    strIniPath = null;
                }
            }
        }
        // strIni stays null when no file was found or when the read gives null; either case moves
        // on to the locale stage.
        String strIni = null;
        if (strIniPath != null) {
            strIni = FileUtils2.readFile(strIniPath,
                    encoding != null ? encoding : LocaleCharset.getEncoding(i_strSecondLan));
        }

        if (strIni == null) {
            Logger.log("Norvin", "Error: null get Second lan");
            // Here the charset follows the default locale's code, since that names the file being
            // read.
            String strLocale = Locale.getDefault().getLanguage().toUpperCase(Locale.getDefault());
            strIniPath =  fileDirectory + File.separator + "INI_" + strLocale;
            if (FileUtils2.exists(strIniPath)) {
                strIni = FileUtils2.readFile(strIniPath,
                        encoding != null ? encoding : LocaleCharset.getEncoding(strLocale));
            }
        }
        if (strIni == null) {
            Logger.log("Norvin", "Error: null");
            strIniPath =  fileDirectory + File.separator + "INI_EN";
            if (FileUtils2.exists(strIniPath)) {
                // With no encoding given, the English file is read as GB2312.
                strIni = FileUtils2.readFile(strIniPath, encoding == null ? "GB2312" : encoding);
            } else {
                // A single space is returned when INI_EN is absent, rather than null.
                strIni = " ";
            }
        }
        return strIni;
    }
}
