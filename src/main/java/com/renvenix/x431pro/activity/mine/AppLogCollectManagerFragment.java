/*
 * Lets the user switch app log collection on or off and upload the collected logs. The checkbox
 * drives UpdateListener and the DebugLog and Logger flags. The upload button gates on
 * DeviceModelUtils.isTabletDevice, a permission check and a stored serial number, then shows a
 * loading dialog and clears old zip and info files. AppLogUploadManager then writes an info text
 * file, zips the debug logs with it into one archive and uploads it on a worker thread. It posts a
 * result code back to uploadHandler, which closes the dialog and shows a toast.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.ethernet.util.DebugLog;
import app.lib.platform.log.UpdateListener;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.base.pro.diag.upload.feedback.LogUploader;
import app.ui.dialog2.LoadingDialogUtil;
import app.diagnose.support.ini.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Screen fragment that owns the collection switch and upload button; the nested
 * AppLogUploadManager holds only static helpers and keeps no state of its own.
 */
public class AppLogCollectManagerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its checked state is set from UpdateListener.isEnabled only when the view is created, not
     * re-read later.
     */
    public CheckBox collectSwitch;
    public Button uploadButton;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment; the worker thread in uploadZipAndSend posts result codes here. Each
     * code from 0 to -4 dismisses every loading dialog before toasting, and -1 and -3 show the
     * same network text. Any other code is ignored and leaves the dialog open.
     */
    public Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:    // success
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, mContext.getString(R.string.text_upload_app_log_success));
                    break;
                case -1:    // upload failed
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, mContext.getString(R.string.text_upload_app_log_fail) + ":" + mContext.getString(R.string.common_network_unavailable));
                    break;
                case -2:    // app log file not found
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, mContext.getString(R.string.text_upload_app_log_fail) + ":" + mContext.getString(R.string.text_app_log_file_not_exist));
                    break;
                case -3:    // request error
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, mContext.getString(R.string.text_upload_app_log_fail) + ":" + mContext.getString(R.string.common_network_unavailable));
                    break;
                case -4:    // other error
                    LoadingDialogUtil.dismissAll(mContext);
                    ToastUtils.show(mContext, mContext.getString(R.string.text_upload_app_log_fail));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Turns both logging facilities on or off together; persisting the choice is left to
     * UpdateListener.setEnabled, which every caller in this file invokes just before this.
     */
    public final void setCollectEnabled(boolean enabled) {
        DebugLog.setEnabled(enabled);
        Logger.setEnabled(enabled);
        app.util4.Logger.setEnabled(enabled);
    }


    @Override
    public String getFragmentTitle() {
        return getString(R.string.text_app_log_collect_manager);
    }

    /**
     * Returns 20 when a fragment tagged with AboutFragment's class name is present in the fragment
     * manager, otherwise 49, so the result depends on how this screen was reached.
     */
    @Override
    public int getSelectItem() {
        if (getFragmentManager().findFragmentByTag(AboutFragment.class.getName()) != null) {
            return 20;
        }
        return 49;
    }

    /**
     * The change listener is attached before the saved state is applied, but setChecked from code
     * leaves the box unpressed, so the listener returns early and the enabling is done directly
     * below instead.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DebugLog.isDebug) {
            DebugLog.log("AppLogCollectManagerFragment", " onCreateFragmentView ");
        }
        View applicationView = inflater.inflate(R.layout.layout_app_log_collect_manager_fragment, container, false);
        uploadButton = (Button) applicationView.findViewById(R.id.btn_upload_app_log_collect);
        uploadButton.setOnClickListener(this);

        collectSwitch = (CheckBox) applicationView.findViewById(R.id.chk_app_log_collect_switch);
        collectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user
                if (!buttonView.isPressed()) {
                    return;
                }
                // On enable the flag is stored first, then logging is turned on, then collection
                // starts; on disable the same steps run in the same order with stop instead of
                // start.
                UpdateListener manager = UpdateListener.getInstance();
                if (isChecked) {
                    manager.setEnabled(true);
                    setCollectEnabled(true);
                    UpdateListener.getInstance().startCollect();
                } else {
                    manager.setEnabled(false);
                    setCollectEnabled(false);
                    UpdateListener.getInstance().stopCollect();
                }
            }
        });
        // When collection was already enabled, every view creation re-applies the flags and calls
        // startCollect again; when disabled, nothing is changed and the switch keeps its layout
        // default.
        UpdateListener manager = UpdateListener.getInstance();
        boolean flag = manager.isEnabled();
        if (flag) {
            collectSwitch.setChecked(true);
            UpdateListener.getInstance().setEnabled(true);
            setCollectEnabled(true);
            UpdateListener.getInstance().startCollect();
        }
        return applicationView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the title bar's right-hand menu with a single home button each time the
        // fragment resumes.
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        if (DebugLog.isDebug) {
            DebugLog.log("AppLogCollectManagerFragment", " onResume ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DebugLog.isDebug) {
            DebugLog.log("AppLogCollectManagerFragment", " onActivityCreated ");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugLog.isDebug) {
            DebugLog.log("AppLogCollectManagerFragment", " onCreate ");
        }
    }

    /**
     * If isTabletDevice returns false, no upload starts and only a network-unavailable toast is
     * shown. Otherwise the click returns silently when the permission check with code 1 fails or
     * no serial number is stored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload_app_log_collect) {
            if (DeviceModelUtils.isTabletDevice(mContext)) {
                if (!PermissionChecker.check(mContext, 1)) {
                    return;
                }
                String sn = PreferenceStore.getInstance(mContext).getString("serialNo");
                // TextUtils.isEmpty treats both null and "" as missing, so an absent preference
                // also stops the upload.
                if (TextUtils.isEmpty(sn)) {
                    return;
                }
                // The dialog shown here is only closed by uploadHandler, so it stays up until the
                // worker thread posts one of its codes.
                LoadingDialogUtil.show(mContext, getString(R.string.text_upload_app_log_waiting));
                // Runs on the UI thread before the worker starts, so top-level zips left by
                // earlier uploads are removed before the new archive is written into the same
                // folder.
                AppLogUploadManager.deleteInvalidFiles();
                AppLogUploadManager.uploadAppLog(sn, mContext, uploadHandler);
            } else {
                ToastUtils.show(mContext, getString(R.string.common_network_unavailable));
            }
        }
    }

    public static class AppLogUploadManager {

        /**
         * Same value as getInfoFilePath; both name a fixed file inside the app log directory, so
         * each write overwrites the previous info file.
         */
        public static String getInfoFile() {
            return getInfoFilePath();
        }

        public static String getInfoFilePath() {
            return UpdateListener.getInstance().getAppLogDir() + File.separator + "app_log_info.txt";
        }

        /**
         * Deletes the info file and every top-level .zip file in the app log directory; subfolders
         * and their contents are left alone. listFiles returns null when the folder is missing,
         * which the null check turns into no deletions. Any exception is printed and swallowed, so
         * the upload still proceeds.
         */
        public static void deleteInvalidFiles() {
            if (DebugLog.isDebug) {
                DebugLog.log("APPLogUploadManager", "  delete Invalid File before upload AppLog File");
            }
            try {
                File logInfoFile = new File(getInfoFilePath());
                if (logInfoFile.isFile() && logInfoFile.exists()) {
                    if (DebugLog.isDebug) {
                        DebugLog.log("APPLogUploadManager", "  delete Invalid File " + logInfoFile.getAbsolutePath());
                    }
                    logInfoFile.delete();
                }

                File logFolder = new File(UpdateListener.getInstance().getAppLogDir());
                File[] files = logFolder.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!f.isDirectory() && f.getName().endsWith(".zip")) {
                            if (DebugLog.isDebug) {
                                DebugLog.log("APPLogUploadManager", "  delete Invalid File " + f.getAbsolutePath());
                            }
                            f.delete();
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Builds a plain text block of device, package, serial and upload-mode lines and
         * overwrites the info file with it. The package lines are added only when package info is
         * non-null. A failure is printed and not rethrown, so the caller keeps going.
         */
        public static void writeInfoFile(Context context, boolean isAutoUpload, String serialNo) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                StringBuilder appBuilder = new StringBuilder();
                Date date = new Date(System.currentTimeMillis());
                // Locale.ENGLISH keeps digits in ASCII whatever the device language; the pattern
                // yields date and time separated by a comma, with hyphens between the time fields.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd,HH-mm-ss", Locale.ENGLISH);
                appBuilder.append(String.format("Devices Model: %s\n", Build.MODEL));
                appBuilder.append(String.format("Devices SDK Version: %s\n", Build.VERSION.SDK_INT));
                if (packageInfo != null) {
                    appBuilder.append(String.format("Software Version Name: %s\n", packageInfo.versionName));
                    appBuilder.append(String.format("Software Version Code: %s\n", packageInfo.versionCode));
                }
                appBuilder.append(String.format("Software Type: %s\n", "X431AIT"));
                // The "Crash Time" line records the moment this file is written, not a time read
                // from any log.
                appBuilder.append(String.format("Crash Time: %s\n", formatter.format(date)));
                appBuilder.append(String.format("Serial Number: %s\n", serialNo));
                if (isAutoUpload) {
                    appBuilder.append(String.format("Auto Upload: true\n"));
                } else {
                    appBuilder.append(String.format("Auto Upload: false\n"));
                }
                String fileName = getInfoFilePath();
                DebugLog.log("APPLogUploadManager", "App Log Info FileName=" + fileName);
                File logFile = new File(fileName);
                FileOutputStream fos = new FileOutputStream(logFile);
                fos.write(appBuilder.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void writeAppLogInfo(Context context, boolean isAutoUpload, String serialNo) {
            writeInfoFile(context, isAutoUpload, serialNo);
        }

        /**
         * Manual uploads pass isAutoUpload as false, which makes the worker zip the whole debug
         * log directory rather than just the current log file.
         */
        public static void uploadAppLog(String serialNo, Context context, Handler handler) {
            uploadZipAndSend(serialNo, context, false, handler);
        }

        /**
         * Zips the debug logs together with the info file and uploads the archive on a background thread.
         * The result is posted to the handler: 0 success, -1 upload failed, -2 file not found,
         * -3 request error, -4 other error.
         */
        public static void uploadZipAndSend(String serialNo, Context context, boolean isAutoUpload, Handler handler) {
            // All file and network work runs on this new thread; its only way back to the UI is
            // the handler.
            new Thread() {
                public void run() {
                    UpdateListener updateManager = UpdateListener.getInstance();
                    // The intermediate archive sits beside the debug folder, named after it: a
                    // folder path ending in /debug becomes /debug.zip.
                    String debugLogFolderZipFileName = updateManager.getDebugLogDir() + ".zip";
                    SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    String date = sd.format(new Date());
                    // Final archive name is serial, underscore, a 14-digit timestamp, then .zip,
                    // e.g. serial ABC gives ABC_ followed by yyyyMMddHHmmss digits and .zip,
                    // inside the app log directory.
                    String appLogZipFileName = updateManager.getAppLogDir() + File.separator + serialNo + "_" + date + ".zip";
                    FileInputStream fileInputStream = null;
                    try {
                        // Written first so the outer archive built below picks up the info file
                        // for this upload.
                        writeAppLogInfo(context, isAutoUpload, serialNo);
                        if (DebugLog.isDebug) {
                            DebugLog.log("APPLogUploadManager", "Debug Log Folder Zip Path=" + debugLogFolderZipFileName);
                            DebugLog.log("APPLogUploadManager", "App Log Zip Path=" + appLogZipFileName);
                        }
                        // Manual uploads pack the entire debug log directory; automatic ones pack
                        // only the file UpdateListener reports as the current log.
                        if (!isAutoUpload) {
                            ZipUtil.zipPath(updateManager.getDebugLogDir(), debugLogFolderZipFileName);
                        } else {
                            Vector<File> sourceFiles = new Vector<File>();
                            sourceFiles.add(new File(updateManager.getCurrentLogFile()));
                            ZipUtil.zipFiles(sourceFiles, new File(debugLogFolderZipFileName));
                        }
                        // The outer archive holds exactly two entries: the intermediate debug-log
                        // zip and the info file.
                        Vector<File> sourceFiles = new Vector<File>();
                        sourceFiles.add(new File(debugLogFolderZipFileName));
                        sourceFiles.add(new File(getInfoFile()));
                        ZipUtil.zipFiles(sourceFiles, new File(appLogZipFileName));
                        fileInputStream = new FileInputStream(new File(appLogZipFileName));
                        // The uploader returns a boolean that maps to code 0 or -1; a
                        // RequestException it throws maps to -3.
                        boolean ret = new LogUploader(context).upload(fileInputStream, appLogZipFileName);
                        if (DebugLog.isDebug) {
                            DebugLog.log("APPLogUploadManager", "App Log Zip File upload result=" + ret);
                        }
                        if (ret) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (FileNotFoundException fe) {
                        handler.sendEmptyMessage(-2);
                        fe.printStackTrace();
                    } catch (RequestException e) {
                        handler.sendEmptyMessage(-3);
                        e.printStackTrace();
                    } catch (Exception e) {
                        handler.sendEmptyMessage(-4);
                        e.printStackTrace();
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }.start();
        }
    }
}
