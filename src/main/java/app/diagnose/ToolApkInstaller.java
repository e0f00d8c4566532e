/*
 * Installs or upgrades a companion tool app shipped as the "tool.apk" asset and, once it is in
 * place, broadcasts a clear request to it. cleanIfVersionChanged compares the installed tool's
 * version code with the stored "clean_version". A missing or older tool leads to installToolApk,
 * which copies the asset to temp.apk in the download folder and installs it either silently on a
 * background executor or by broadcasting an install request. Broadcast results come back through
 * resultReceiver, which is registered once per instance, and each success path sets the static
 * toolInstalled flag that gates sendClearBroadcast.
 */
package app.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.renvenix.x431pro.activity.GDApplication;

import app.base.install.InstallHelper;
import app.core.util.PreferenceStore;
import app.util4.EventBus;
import app.util4.TaskExecutor;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ToolApkInstaller extends EventBus {

    /**
     * Static, so shared by all instances; it starts true, turns false only when the asset is
     * missing, and is set true when the asset is found or an install succeeds.
     */
    public static boolean toolInstalled = true; // 判断工具是否安装
    private String toolPackageName = "com.renvenix.tool.protect";// 工具的包名
    private IntentFilter installFilter;

    /**
     * 发送清空广播
     *
     * @param context
     */
    public static void sendClearBroadcast(Context context) {
        if (toolInstalled) {
            Intent it = new Intent("com.renvenix.clear");
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the tool even if it has never
            // been launched or was force-stopped.
            it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(it);
        }
    }

    /**
     * 判断工具否安装，并报最新的工具安装包覆盖安装
     * To judge whether the tool is installed, and the latest tool installer is reported to cover the installation
     */
    public void cleanIfVersionChanged(Context context) {
        PackageInfo local = AppUtils.getPackageInfo(context, toolPackageName);
        if (local != null) {/****判断工具否安装****/
            // The stored version defaults to 1. Example: stored 5 with installed 3 reinstalls;
            // stored 3 with installed 3 or 4 only sends the clear broadcast.
            int v = PreferenceStore.getInstance(context).getInt("clean_version", 1);
            if (v != local.versionCode && v > local.versionCode) {/****判断升级包版本与已安装的工具版本****/
                installToolApk(context);
            } else {
                toolInstalled = true;
                sendClearBroadcast(context);
            }
        } else {
            installToolApk(context);
        }
    }

    /**
     * 将assets中的升级包复制到文件
     * Copies the upgrade package in assets to a file
     */
    public boolean copyAssetToFile(Context context, String assetName, String desc) {
        try {
            // Only top-level asset names are listed, so the file must sit at the root of assets.
            if (Arrays.asList(context.getResources().getAssets().list("")).contains(assetName)) {
                toolInstalled = true;
                InputStream in = context.getAssets().open(assetName);
                if (in != null) {
                    File file = new File(desc);
                    // createNewFile leaves an existing file in place, but the output stream below
                    // truncates it, so an old temp.apk is overwritten.
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int readCount;
                    while ((readCount = in.read(buffer)) > 0) {
                        fout.write(buffer, 0, readCount);
                    }
                    fout.close();
                    in.close();
                    return true;
                }
            } else {
                toolInstalled = false;
                return false;
            }
        } catch (IOException e) {
            // On an IOException false is returned and toolInstalled keeps its current value.
            e.printStackTrace();
        }
        return false;
    }

    public void unregisterResultReceiver(Context context) {
        // installFilter is set only when the receiver is registered, which avoids unregistering a
        // receiver that never was.
        if (resultReceiver != null && installFilter != null) {
            context.unregisterReceiver(resultReceiver);
        }
    }

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int returnCode = intent.getIntExtra("returnCode", -1);
            String packageName = intent.getStringExtra("packageName");
            // Only return code 1 counts as success, and the package name must also match the
            // tool's before the clear broadcast goes out.
            if (returnCode == 1) {
                toolInstalled = true;// 工具安装成功
                if (packageName.equals(toolPackageName)) {
                    sendClearBroadcast(context);
                }
            }
        }
    };

    private void installToolApk(final Context context) {//安装/升级

        if (installFilter == null) {
            installFilter = new IntentFilter("mia_control_installApp_result");
            if (GDApplication.isProsV4()) {// 适用于lenovo设备的安装结果广播
                installFilter.addAction("com.lenovo.action.INSTALLAPP_SUCCESS");
                installFilter.addAction("com.lenovo.action.INSTALLAPP_FAILED");
            }
            context.registerReceiver(resultReceiver, installFilter);
        }
        final String filePath = String.format("%s/temp.apk", PathUtils.getDownloadPath(context));
        copyAssetToFile(context, "tool.apk", filePath);
        // A result of 0 is treated as success and sends the clear broadcast from the executor
        // thread; any other result leaves toolInstalled as it was.
        if (InstallHelper.isSilentInstallSupported()) {
            TaskExecutor.getInstance("tah").execute(new Runnable() {
                @Override
                public void run() {
                    int result = NetworkUtils.installApk(context, filePath);
                    if (result == 0) {
                        toolInstalled = true;
                        sendClearBroadcast(context);
                    }
                }
            });
        } else {
            // The file URI goes out under "apkName", and the outcome arrives later through
            // resultReceiver.
            Intent it = new Intent("mia_control_installApp");
            it.putExtra("apkName", Uri.fromFile(new File(filePath)));
            context.sendBroadcast(it);
        }
    }
}
