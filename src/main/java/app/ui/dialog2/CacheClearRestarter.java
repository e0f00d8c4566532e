/*
 * Handles the two answers of a DialogHelper prompt by running an ApiCallback and, when
 * AppUtils.shouldRestart allows it, restarting the app. On confirm, the local data store and the
 * report, small-image, file and sample data directories are wiped first; on cancel nothing is
 * cleared. When shouldRestart is false, cancel does nothing and confirm only runs the callback.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.Intent;

import app.common.pro.module.history.db.DataStoreManager;
import app.userinfo.ApiCallback;
import app.util5.AppUtils;
import app.util5.CacheCleaner;
import app.util5.PathUtils;
import app.util5.SampleDataStore;

/**
 * 清空本地数据，并重启app
 */
public class CacheClearRestarter extends DialogHelper {

    private final Context mContext;

    public CacheClearRestarter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCancel() {
        if (AppUtils.shouldRestart(mContext)) {
            new ApiCallback(mContext).execute();
            restartApp();
        }
    }

    @Override
    public void onConfirm() {
        ApiCallback apiCallback = new ApiCallback(mContext);
        if (AppUtils.shouldRestart(mContext)) {
            clearLocalData();
            apiCallback.execute();
            restartApp();
        } else {
            apiCallback.execute();
        }
    }

    /**
     * 清空缓存和文件
     */
    private void clearLocalData() {
        // The data store is cleared first, then CacheCleaner removes the four directories in one
        // call.
        DataStoreManager.getInstance(mContext).clear();

        String reportPath = PathUtils.getReportPath();
        String smallImagePath = PathUtils.getSmallImagePath();
        String filePath = PathUtils.getFilePath();
        String databasePath = SampleDataStore.dataDir;

        CacheCleaner.clearAllAndPaths(mContext, reportPath, smallImagePath, filePath, databasePath);
    }

    /**
     * 重启APP
     */
    private void restartApp() {
        Intent intent = mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        // The launch intent is started before the process is killed; System.exit follows in case
        // killProcess returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
