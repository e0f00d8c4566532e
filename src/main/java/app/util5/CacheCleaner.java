/*
 * Deletes the app's internal cache, external cache, databases, shared preferences and files
 * directory. clearAll and clearAllAndPaths run the same five clears in the same order. clearAll
 * then resets the per-car-icon update flags, and clearAllAndPaths empties extra caller-given
 * directories. Every directory step goes through clearDirectory, which removes only the direct
 * children of a directory.
 */
package app.util5;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.util.FileUtils2;

import java.io.File;
import java.util.List;

public class CacheCleaner {

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     * 清除外部缓存(/sdcard/Android/data/com.xxx.xxx/cache)
     * 清除SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     * 清除/data/data/com.xxx.xxx/files下的内容
     * @param context
     */
    public static void clearAll(final Context context) {
        // 清除cache
        clearInternalCache(context);
        // clearAll runs clearSharedPrefs before the icon loop below, so those flags are written
        // into a preference store that was just emptied.
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        //清除车辆封面图缓存记录
       List<String> carIcons= FileUtils2.listFileNames(PathUtils.getRootPath());
       // For each name under the root path, the key updateCarIconEnforceEnd plus that name is set
       // to false.
       if(carIcons!=null&&carIcons.size()>0) {
           for (String carIconName:carIcons){
               PreferenceStore.getInstance(context).putBoolean(
                       ServerConfig.updateCarIconEnforceEnd+ carIconName, false);
           }
       }
    }

    public static void clearAllAndPaths(final Context context, String...
            filePath) {
        // 清除cache
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // Each extra path is emptied the same way; with no paths passed, nothing more is cleared.
        for (String gfp : filePath) {
            clearPath(gfp);
        }
    }

    public static void clearDirectory(final File directory) {
        // A null, missing or non-directory target is skipped; getExternalCacheDir can return null.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                // File.delete fails on a non-empty directory and its result is ignored here, so
                // nested content inside subdirectories stays.
                item.delete();
            }
        }
    }

    public static void clearPath(String path) {
        clearDirectory(new File(path));
    }

    /** * 清除/data/data/com.xxx.xxx/databases下的内容 * @param context */
    public static void clearDatabases(final Context context) {
        // The path is built by hand from the package name under /data/data rather than asked from
        // the Context.
        clearDirectory(new File("/data/data/" + context.getPackageName() +
                "/databases"));
    }
    /** * 清除外部cache下的内容(/sdcard/Android/data/com.xxx.xxx/cache) *
     * @param context
     */
    public static void clearExternalCache(final Context context)
    {
        // The external cache is touched only while external storage is mounted.
        if
        (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            clearDirectory(context.getExternalCacheDir());
        }
    }
    /** * 清除/data/data/com.xxx.xxx/files下的内容 * @param context */
    public static void clearFilesDir(final Context context) {
        clearDirectory(context.getFilesDir());
    }
    /** * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * @param context */
    public static void clearInternalCache(final Context context) {
        Log.e("cleanup","cleanInternalCache");
        clearDirectory(context.getCacheDir());
    }

    /** * 清除/data/data/com.xxx.xxx/shared_prefs下的内容 * @param context */
    public static void clearSharedPrefs(final Context context) {
        // The store is cleared through PreferenceStore first, then the preference files themselves
        // are deleted.
        PreferenceStore.getInstance(context).clear();
        clearDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }


}
