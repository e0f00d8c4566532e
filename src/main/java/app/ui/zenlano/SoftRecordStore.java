package app.ui.zenlano;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.PreferenceStore;
import app.suite.pro.module.upgrade.zenlano.SoftDownloadStore;

/**
 * The software versions already taken on this device, which the upgrade list leaves out: a version
 * detail id counts once its download stands in SoftDownloadStore; a version number once the
 * settings store holds it under "soft_record_version_".
 */
public class SoftRecordStore {
    private static final String KEY_VERSION = "soft_record_version_";

    private static SoftRecordStore instance;

    private final Context context;

    private SoftRecordStore(Context context) {
        this.context = context;
    }

    public static synchronized SoftRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new SoftRecordStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean containsDetailId(String versionDetailId) {
        return SoftDownloadStore.getInstance(context).isDownloaded(versionDetailId);
    }

    public boolean containsVersion(String versionNo) {
        return !TextUtils.isEmpty(versionNo) && PreferenceStore.getInstance(context).getBoolean(KEY_VERSION + versionNo, false);
    }
}
