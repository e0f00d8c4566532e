/*
 * Keeps boolean flags as keys in the STD_CFG section of an INI file. The file lives at a path from
 * PathUtil, and a bundled read-only copy sits in the app assets. A true flag is written as "1;"
 * and a false one is removed. Reads treat "1" or "1;" as true, and an absent key defaults to "0",
 * which is false. Exceptions are printed, and the method then returns false or skips the save.
 */
package app.util5;

import android.content.Context;

import app.diagnose.support.ini.IniConfig;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * 读取标准配置文件
 */
public class StdConfigUtil {

    /**
     * 保存配置信息
     */
    public static void saveStdConfig(Context context, Map<String, Boolean> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        try {
            String stdCfgFile = PathUtil.getFilePath(context, "StdCfg.ini");
            IniConfig config = new IniConfig(new File(stdCfgFile));

            Set<String> keys = map.keySet();
            for (String key : keys) {
                // Removing false keys instead of writing "0" keeps the file to the enabled flags,
                // which reads still report as false.
                if (map.get(key)) {
                    config.putValue("STD_CFG", key, "1;");
                } else {
                    config.removeValue("STD_CFG", key);
                }
            }

            // One save covers every key, so an exception partway through the loop writes none of
            // the changes.
            config.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从标准配置文件中获取配置选项
     */
    public static boolean readStdConfig(Context context, String sectionName) {
        boolean ret = false;
        try {
            String stdCfgFile = PathUtil.getFilePath(context, "StdCfg.ini");
            IniConfig config = new IniConfig(new File(stdCfgFile));

            // sectionName is looked up as a key inside the STD_CFG section.
            String value = (String) config.getValueOrDefault("STD_CFG", sectionName, "0");

            if (value.equals("1") || value.equals("1;")) {
                ret = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 从assets中的标准配置文件获取配置选项
     */
    public static boolean readAssetStdConfig(Context context, String sectionName) {
        boolean ret = false;
        try {
            // This reads the packaged asset, not the file that saveStdConfig writes.
            InputStream inputStream = context.getResources().getAssets().open("StdCfg.ini");
            IniConfig config = new IniConfig(inputStream);

            String value = (String) config.getValueOrDefault("STD_CFG", sectionName, "0");

            if (value.equals("1") || value.equals("1;")) {
                ret = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
