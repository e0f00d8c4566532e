package app.suite.pro.module.upgrade.zenlano;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;

import java.io.File;

/**
 * The finished downloads of the upgrade screen (DownloadFragment), by version detail id: each
 * holds the path of the downloaded file, kept in the settings store. A version counts as
 * downloaded while its file is still on disk.
 */
public class SoftDownloadStore {

    private static final String KEY_PREFIX = "soft_downloaded_";

    private static SoftDownloadStore instance;

    private final PreferenceStore store;

    private SoftDownloadStore(Context context) {
        store = PreferenceStore.getInstance(context);
    }

    public static synchronized SoftDownloadStore getInstance(Context context) {
        if (instance == null) {
            instance = new SoftDownloadStore(context);
        }
        return instance;
    }

    public void setDownloaded(String versionDetailId, String filePath) {
        if (!TextUtils.isEmpty(versionDetailId)) {
            store.putString(KEY_PREFIX + versionDetailId, filePath);
        }
    }

    public boolean isDownloaded(String versionDetailId) {
        if (TextUtils.isEmpty(versionDetailId)) {
            return false;
        }
        String path = store.getString(KEY_PREFIX + versionDetailId, "");
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
