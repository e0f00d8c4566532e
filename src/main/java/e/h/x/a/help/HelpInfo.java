/*
 * Stores and reads short help texts per language in one INI file, helpOperateInfo.ini, under the
 * help directory on external storage, with the language code as section and the help name as key.
 * The default-locale methods pass Locale.getDefault().getLanguage(), such as "en", to the
 * localized ones. Both paths first make the directory and an empty file, load the file, and report
 * an I/O failure as false or an empty string.
 */
package e.h.x.a.help;

import android.os.Environment;

import app.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class HelpInfo {
    /**
     * 帮助目录
     */
    public static String helpDir = Environment.getExternalStorageDirectory() + "/examplediag/mycar/help/";

    /**
     * 获取所见帮助描述
     */
    public static String getLocalizedHelp(String name) {
        // With an English default locale the section is "en", so a text saved under one locale is
        // read back only while that locale is in force.
        String language = Locale.getDefault().getLanguage();
        return readHelpInfo(language, name);
    }

    /**
     * 保存帮助描述
     */
    public static boolean saveHelpInfo(String name, String info) {
        String language = Locale.getDefault().getLanguage();
        return saveLocalizedHelpInfo(language, name, info);
    }

    /**
     * 保存所见帮助描述
     */
    public static boolean saveLocalizedHelpInfo(String localized, String name, String info) {
        File fileDir = new File(helpDir);
        if (!fileDir.exists()) {
            FileUtils2.createDirectory(fileDir);
        }
        String path = helpDir + "/helpOperateInfo.ini";
        File fileOpera = new File(path);
        if (!fileOpera.exists()) {
            try {
                fileOpera.createNewFile();
            } catch (Exception e) {
                return false;
            }
        }
        IniFile iniFile = new IniFile();
        try {
            iniFile.load(fileOpera);
        } catch (IOException e) {
            return false;
        }
        // The section is added only when absent, so setValue always has a section for this
        // language to write into.
        if (!iniFile.hasSection(localized)) {
            iniFile.addSection(localized);
        }
        iniFile.setValue(localized, name, info);
        try {
            iniFile.save(fileOpera);
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /**
     * 根据传入的key值读出key对应的value
     */
    public static String readHelpInfo(String localized, String key) {
        File fileDir = new File(helpDir);
        if (!fileDir.exists()) {
            FileUtils2.createDirectory(fileDir);
        }
        String path = helpDir + "/helpOperateInfo.ini";
        File fileOpera = new File(path);
        // A read creates the directory and an empty file when they are missing, so even the first
        // read leaves them on storage.
        if (!fileOpera.exists()) {
            try {
                fileOpera.createNewFile();
            } catch (Exception e) {
                return "";
            }
        }
        IniFile iniFile = new IniFile();
        try {
            iniFile.load(fileOpera);
        } catch (IOException e) {
            return "";
        }
        return iniFile.getValue(localized, key);
    }

}
