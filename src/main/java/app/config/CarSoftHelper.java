/*
 * Static helpers shared by the diagnostic screens: a login flow that refreshes per-serial
 * licenses, copying between local folders and Storage Access Framework trees, small file read and
 * write helpers, comparators for car and file lists, license checks, license download batches,
 * dialogs and launch intents. Much of it works through public static state rather than instances.
 * The copy and size methods share copiedBytes and cancelled, so a caller resets both and measures
 * the total size before copying. License batches count finished callbacks in
 * totalCount/completedCount or licenseTotalCount/licenseCompletedCount and fire an event when the
 * two meet. Login results come back as messages to loginHandler, which calls the stored
 * pendingCallback.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.mibevik.expedition.ndk.getDecryptData;

import app.util4.DensityUtil;
import app.util4.Singleton;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.PinyinUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.LoadingDialog3;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.ProgressDialog2;
import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.download.exception.RequestException;
import app.util3.locale.LocaleUtils;
import app.util2.CommonUtils;
import app.userinfo.ApiCallback;
import app.mycar.action.MyCarAction;
import app.mycar.action.RemoteApiClient;
import app.update.model.LicenseResponse;
import app.update.model.PasswordInfoResponse;
import app.update.model.SoftVersion;
import app.update.model.SoftVersionsResponse;
import app.net.HomeItem;
import app.net.OtherItem;
import app.diag.model.CarSoftVersion;
import app.car.CarModel;
import app.car.CarVersion;
import app.brandlist.AreaConstants;
import app.util.FileUtils2;
import app.event.DownloadEvent;
import app.result.ResultCallback2;
import app.report.ErrorReporter;
import app.filebrowser.model.FileItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CarSoftHelper {
    /**
     * Denominator for the running license batch; set by downloadLicenses and SoftwareObserver and
     * compared with completedCount after each callback.
     */
    public static int totalCount = 0;
    /**
     * Finished-callback counter for the same batch; reset to 0 when downloadLicenses or
     * loadSoftwareList starts and raised by one per result callback.
     */
    public static Integer completedCount = 0;
    /**
     * 判断COPY大文件的阈值，大于阈值时认为是大文件
     */
    public static int bigFileThreshold = 2 * 1024 * 1024;
    /**
     * 判断COPY中等文件的阈值，大于阈值时认为是中等大小文件
     */
    public static int mediumFileThreshold = 100 * 1024;
    /**
     * Bytes copied so far across a whole copy job, including nested folders; the copy methods only
     * add to it, so callers zero it through setCopiedBytes before a job, and progress is
     * copiedBytes * 100 / totalSize (5120 of 20480 bytes gives 25).
     */
    public static long copiedBytes;
    /**
     * Polled between entries and between buffers; once set, the copy methods return true and the
     * size methods return -1 until setCancelled(false) clears it.
     */
    public static boolean cancelled;
    /**
     * Action, extra key and extra value that openSubscriptionPage puts on its intent.
     */
    public static String mdmAction = "com.matcotools.mobile.diagnostic.mdmaxflex.ACTION_STARTMAXFLEX";
    public static String linkExtraKey = "link";
    public static String subsPath = "/Subs/Manage";
    public static String pathPrefix = "";
    /**
     * Set when loginAndInit starts a request and cleared on each failure path and when a token
     * response or error arrives, so overlapping calls do not start a second login.
     */
    public static boolean loginInProgress;
    /**
     * Stored by the two-argument checkLoginAndCallback and told about the login outcome by
     * loginHandler.
     */
    public static DiagnoseActivity.DiagnoseCallback pendingCallback;
    /**
     * Counters for downloadLicenseFiles, kept apart from totalCount/completedCount so the two
     * batch kinds do not mix counts.
     */
    public static Integer licenseCompletedCount = 0;
    public static int licenseTotalCount = 0;
    /**
     * Built when the class is first loaded, so the application context must already exist by then;
     * it handles messages on the main thread, and loginAndInit hands it to ApiCallback as the
     * login result target.
     */
    public static final Handler loginHandler = new Handler(GDApplication.getAppContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 123 is handled; arg1 0 takes the success branch and any other value the
            // failure branch.
            if (msg.what == 123) {
                if (msg.arg1 == 0) {
                    if (getPendingCallback() != null) {
                        getPendingCallback().onLoginSuccess(msg);
                    }
                    // After a successful login, each known serial's license is refreshed, and the
                    // stored callback has already been told before these network calls start.
                    final Context context = GDApplication.getAppContext();
                    try {
                        String serials = PreferenceStore.getInstance(context).getString("tokenseriralno_all");
                        String[] serialnos;
                        // The comma-separated list wins when present, so "A,B" gives two token
                        // requests; otherwise only the single current serial is used.
                        if (!StringUtils2.isEmpty(serials)) {
                            serialnos = serials.split(",");
                        } else {
                            serialnos = new String[]{PreferenceStore.getInstance(context).getString("tokenseriralno")};
                        }
                        final RemoteApiClient remoteApiClient = new RemoteApiClient(context);
                        for (int i = 0; i < serialnos.length; i++) {
                            final String serial = serialnos[i];
                            // Each serial sends its own stored subscription token; with no
                            // observeOn, the callbacks below run on the io thread.
                            remoteApiClient.observeToken(serial, PreferenceStore.getInstance(context).getString("subscribeToken" + serial)).subscribeOn(Schedulers.io())
                                    .subscribe(new Observer<LicenseResponse>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            CarSoftHelper.loginInProgress = false;
                                            LoadingDialog2.dismissAll(context);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onNext(LicenseResponse response) {
                                            CarSoftHelper.loginInProgress = false;
                                            // The license text is stored per serial, and the bulk
                                            // download runs only with a network, the auto-license
                                            // setting on, and the downloaded flag still false;
                                            // downloadLicenses sets that flag once every callback
                                            // has finished, so this happens once.
                                            if (response.getLicense() != null){
                                                PreferenceStore.getInstance(context).putString("MATCO_LICENSE" + serial,response.getLicense()
                                                        );

                                                if (NetworkUtils.isNetworkAvailable(context) && PreferenceStore.getInstance(context).getBoolean(
                                                        ServerConfig.autoLicenseKey,false)
                                                        && !PreferenceStore.getInstance(context).getBoolean(ServerConfig.licenseDownloadedKey,false)){
                                                    CarSoftHelper.downloadLicenses(context, serial, AreaConstants.getInstance(context));
                                                }
                                            }
                                        }
                                    });
                        }
                    } catch (RequestException e) {
                        CarSoftHelper.loginInProgress = false;
                        LoadingDialog2.dismissAll(context);
                        e.printStackTrace();
                    }
                } else {
                    // Failure path: the callback is told, the login lock is released and a network
                    // toast is shown.
                    if (getPendingCallback() != null) {
                        getPendingCallback().onLoginFailed(msg);
                    }
                    CarSoftHelper.loginInProgress = false;
                    Toast.makeText(GDApplication.getAppContext(), R.string.login_fail_network, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Passed to ApiCallback.setHandler so login results come back to the handler above.
     */
    public static Handler getLoginHandler() {
        return loginHandler;
    }

    public static int setLicenseTotalCount(int licenseTotalCount) {
        CarSoftHelper.licenseTotalCount = licenseTotalCount;
        return licenseTotalCount;
    }

    public static Integer setLicenseCompletedCount(Integer licenseCompletedCount) {
        CarSoftHelper.licenseCompletedCount = licenseCompletedCount;
        return licenseCompletedCount;
    }

    /**
     * Read by loginHandler at result time, so the callback seen is whichever was stored last.
     */
    public static DiagnoseActivity.DiagnoseCallback getPendingCallback() {
        return pendingCallback;
    }

    /**
     * Sums file lengths recursively over a document tree; a missing file counts as 0, and a -1
     * from a file's size ends the scan with -1, which callers read as cancellation.
     */
    public static long getTotalSize(DocumentFile dirFile) {
        long totalSize = 0;
        DocumentFile[] listFiles = dirFile.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            if (cancelled) {
                return -1;
            }
            if (listFiles[i].isDirectory()) {
                totalSize += getTotalSize(listFiles[i]);
            } else {
                long fileSize = getFileSize(listFiles[i]);
                if (fileSize == -1) {
                    return -1;
                }
                totalSize += fileSize;
            }
        }
        return totalSize;

    }

    /**
     * The java.io.File version of getTotalSize with the same -1 and missing-file rules; dirFile
     * must be a readable directory because listFiles is indexed without a check.
     */
    public static long getDirectorySize(File dirFile) {
        long totalSize = 0;
        File[] listFiles = dirFile.listFiles();
        for (int i = 0; i < listFiles.length; i++) {
            if (cancelled) {
                return -1;
            }
            if (listFiles[i].isDirectory()) {
                totalSize += getDirectorySize(listFiles[i]);
            } else {
                long fileSize = getFileSize(listFiles[i]);
                if (fileSize == -1) {
                    return -1;
                }
                totalSize += fileSize;
            }
        }
        return totalSize;
    }

    /**
     * Returns -1 when cancelled, which the two size walkers treat as a stop signal, and 0 for a
     * file that no longer exists.
     */
    public static long getFileSize(File file) {
        if (cancelled) {
            return -1;
        }
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static long getFileSize(DocumentFile file) {
        if (cancelled) {
            return -1;
        }
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * 查找可移除的存储卷，并记录其路径
     */
    public static StorageVolume findRemovableVolume(Context context) {
        List<StorageVolume> storageVolumes = context.getSystemService(StorageManager.class).getStorageVolumes();
        try {
            for (StorageVolume volume : storageVolumes) {
                // The path comes through the hidden getPath method by reflection; it is read for
                // each volume before the removable test.
                String path = (String) volume.getClass().getMethod("getPath").invoke(volume);
                // Only the first removable volume is used; its path is saved to preferences before
                // returning, and null is returned when there is none or reflection fails.
                if (volume.isRemovable()) {
                    PreferenceStore.getInstance(context).putString("matco_upan_path", path);
                    return volume;
                }
            }
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过反射获取存储路径
     *
     * @param removable 是否为可移除存储
     */
    public static String getStoragePath(Context context, boolean removable) {
        StorageManager storageManager = (StorageManager) context.getSystemService("storage");
        ErrorReporter reporter;
        String message;
        try {
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method isRemovable = volumeClass.getMethod("isRemovable");
            StorageVolume[] volumes = (StorageVolume[]) getVolumeList.invoke(storageManager);
            for (int i = 0; i < volumes.length; i++) {
                Method getPath = volumes[i].getClass().getMethod("getPath");
                Method getState = volumes[i].getClass().getMethod("getState");
                String path = (String) getPath.invoke(volumes[i]);
                String state = (String) getState.invoke(volumes[i]);
                if (removable == ((Boolean) isRemovable.invoke(volumes[i])).booleanValue() && !path.contains("extsd")
                        && !"removed".equals(state)) {
                    return path;
                }
            }
            return "";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            reporter = ErrorReporter.getInstance();
            message = e.getMessage();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            reporter = ErrorReporter.getInstance();
            message = e.getMessage();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            reporter = ErrorReporter.getInstance();
            message = e.getMessage();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            reporter = ErrorReporter.getInstance();
            message = e.getMessage();
        }
        // Each reflection failure path falls through to here, so the failure is reported once
        // before returning "".
        reporter.report(message);
        return "";
    }

    /*****************
     * 从外置存储拷贝目录到本地，出错或取消时返回true
     ***************************/
    public static boolean copyTreeToLocal(Context context, DocumentFile dirFlie, String tPath, long totalSize, TaskCallback taskCallback, String... a) {
        try {
            File dstFile = new File(tPath);
            if (!dstFile.exists()) {
                FileUtils2.createDirs(new File(tPath));
            }
            DocumentFile[] listFiles = dirFlie.listFiles();
            // The result of the recursive call is ignored; a cancel inside it is still seen
            // because this loop and the final check read the same flag.
            for (int i = 0; i < listFiles.length; i++) {
                if (cancelled) {
                    return true;
                }
                if (listFiles[i].isFile()) {
                    InputStream inputStream = context.getContentResolver().openInputStream(listFiles[i].getUri());
                    FileOutputStream fileOutputStream = new FileOutputStream(tPath + "/" + listFiles[i].getName().toString());
                    byte[] tempb = new byte[5 * 1024];
                    int length;
                    while ((length = inputStream.read(tempb)) != -1) {
                        // Breaking here leaves the file partly written, but the flush and closes
                        // below still run.
                        if (cancelled) {
                            break;
                        }
                        copiedBytes += length;
                        // Progress is reported before each write, so after the last chunk it is
                        // 100 only when totalSize matched the bytes actually read.
                        taskCallback.onProgress((int) (copiedBytes * 100 / totalSize));
                        fileOutputStream.write(tempb, 0, length);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();
                }
                if (listFiles[i].isDirectory()) {
                    copyTreeToLocal(context, listFiles[i], tPath + "/" + listFiles[i].getName(), totalSize, taskCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (cancelled) {
            return true;
        }
        return false;
    }

    /*****************
     * 从机顶盒内文件拷贝到外置存储
     *
     * @param a 不为空时拷贝到 renvenix/序列号/a[0] 目录下
     ***************************/
    public static boolean copyDirToTree(DocumentFile saveDir, String srcPath, String name, long totalSize, TaskCallback taskCallback, Context context, String... a) {
        try {
            DocumentFile rootDirFile;
            if (a != null && a.length > 0) {
                boolean hasExists = false;
                // findFile returns null for a missing child, so exists() throws and the empty
                // catch leaves hasExists false, which leads to createDirectory.
                try {
                    hasExists = saveDir.findFile("renvenix").exists();
                } catch (Exception e) {
                }
                if (!hasExists) {
                    try {
                        saveDir.createDirectory("renvenix");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With a given, the target is the fixed root, then PathUtils.serialNo, then a[0],
                // each level created when missing.
                DocumentFile rootFile = saveDir.findFile("renvenix");
                hasExists = false;
                try {
                    hasExists = rootFile.findFile(PathUtils.serialNo).exists();
                } catch (Exception e) {
                }
                if (!hasExists) {
                    try {
                        rootFile.createDirectory(PathUtils.serialNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DocumentFile dirFile = rootFile.findFile(PathUtils.serialNo);
                hasExists = false;
                try {
                    hasExists = dirFile.findFile(a[0]).exists();
                } catch (Exception e) {
                }
                if (!hasExists) {
                    try {
                        dirFile.createDirectory(a[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rootDirFile = dirFile.findFile(a[0]);
            } else {
                boolean hasExists = false;
                try {
                    hasExists = saveDir.findFile(name).exists();
                } catch (Exception e) {
                }
                if (!hasExists) {
                    try {
                        saveDir.createDirectory(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rootDirFile = saveDir.findFile(name);
            }
            File dirFile = new File(srcPath);
            String[] filePaths = dirFile.list();
            for (int i = 0; i < filePaths.length; i++) {
                if (cancelled) {
                    return true;
                }
                File file = null;
                // Joins the child name without doubling the separator when srcPath already ends
                // with one.
                if (srcPath.endsWith(File.separator)) {
                    file = new File(srcPath + filePaths[i]);
                } else {
                    file = new File(srcPath + File.separator + filePaths[i]);
                }
                if (file.isFile()) {
                    // Buffer size comes from this file's own length: a 3 MB file is at least
                    // bigFileThreshold (2 MB) and uses 4 KB, and a 500 KB file uses 1 KB.
                    int fileCacheSize = 1024;
                    if (file.length() >= bigFileThreshold) {
                        fileCacheSize = 4 * 1024;
                    }
                    // A new document is created each time, with the MIME type taken from the
                    // extension by getMimeType.
                    DocumentFile thisFile = rootDirFile.createFile(getMimeType(file), file.getName());
                    FileInputStream fileInputStream = new FileInputStream(file);
                    OutputStream outputStream = context.getContentResolver().openOutputStream(thisFile.getUri());
                    byte[] buffer = new byte[fileCacheSize];
                    int length;
                    while ((length = fileInputStream.read(buffer)) != -1) {
                        copiedBytes += length;
                        if (file.length() < bigFileThreshold) {
                            thisFile.canWrite();
                        }
                        if (cancelled) {
                            break;
                        }
                        if (file.length() < bigFileThreshold) {
                            thisFile.canWrite();
                        }
                        if (file.length() < mediumFileThreshold) {
                            thisFile.canWrite();
                        }
                        taskCallback.onProgress((int) (copiedBytes * 100 / totalSize));
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                    outputStream.close();
                    fileInputStream.close();
                }
                if (file.isDirectory()) {
                    copyDirToTree(rootDirFile, srcPath + "/" + filePaths[i], filePaths[i], totalSize, taskCallback, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (cancelled) {
            return true;
        }
        return false;
    }

    /*****************
     * 把本地文件拷贝到外置存储的cnlaunch目录下
     ***************************/
    public static boolean copyFileToTree(Context context, Uri srcFolderUri, String dstPathPrefix, String name, long totalSize, TaskCallback taskCallback) {
        try {
            File dstFile = new File(dstPathPrefix);
            DocumentFile srcFolderFile = DocumentFile.fromTreeUri(context, srcFolderUri);
            boolean hasExists = false;
            try {
                hasExists = srcFolderFile.findFile("renvenix").exists();
            } catch (Exception e) {
            }
            if (!hasExists) {
                try {
                    srcFolderFile.createDirectory("renvenix");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DocumentFile ecuaidFile = srcFolderFile.findFile("renvenix");
            if (dstFile.exists()) {
                DocumentFile thisFile = ecuaidFile.createFile(getMimeType(dstFile), dstFile.getName());
                InputStream inputStream = new FileInputStream(dstPathPrefix);
                OutputStream outputStream = context.getContentResolver().openOutputStream(thisFile.getUri());
                byte[] buffer = new byte[1024];
                // Buffer size depends on totalSize, not on the file's own length as in
                // copyDirToTree; totalSize must be nonzero because it is the progress divisor.
                if (totalSize >= bigFileThreshold) {
                    buffer = new byte[4 * 1024];
                }
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    copiedBytes += length;
                    if (totalSize < bigFileThreshold) {
                        thisFile.canWrite();
                    }
                    if (cancelled) {
                        break;
                    }
                    if (totalSize < bigFileThreshold) {
                        thisFile.canWrite();
                    }
                    if (totalSize < mediumFileThreshold) {
                        thisFile.canWrite();
                    }
                    taskCallback.onProgress((int) (copiedBytes * 100 / totalSize));
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (cancelled) {
            return true;
        }
        return false;
    }

    public static void setCopiedBytes(long copiedBytes) {
        CarSoftHelper.copiedBytes = copiedBytes;
    }

    /**
     * Same work as writeBytesToFile but on a new thread, so the caller is not blocked and gets no
     * completion signal or error.
     */
    public static void saveBytesAsync(final byte[] bytes, final String path, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sd卡是否存在
                    File dir = new File(path);
                    // mkdir creates only the last folder level, so the parent of path must already
                    // exist.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(dir.getAbsolutePath() + "/" + fileName);
                    // The old file is deleted first, so the seek below goes to offset 0 and the
                    // bytes replace the earlier content.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        File privateFile = new File(dir.getAbsolutePath() + "/" + fileName);
                        RandomAccessFile raf = new RandomAccessFile(privateFile, "");
                        raf.seek(privateFile.length());
                        raf.write(bytes);
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /***************** 读取文件内容****************************/
    public static String readFile(File file) {
        String read = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file.getAbsolutePath())));
            StringBuilder content = new StringBuilder("");
            while ((read = bufferedReader.readLine()) != null) {
                content.append(read);
            }
            bufferedReader.close();
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /***************** 从文件读取数据****************************/
    public static String readTextFile(String path, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sd卡是否存在
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir.getAbsolutePath() + "/" + fileName);
            if (!file.exists()) {
                return "";
            }
            String read = null;
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dir.getAbsolutePath() + "/" + fileName)));
                StringBuilder content = new StringBuilder("");
                while ((read = bufferedReader.readLine()) != null) {
                    content.append(read);
                }
                bufferedReader.close();
                return content.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Replaces path/fileName with bytes when external storage is mounted and does nothing
     * otherwise; downloadLicenses uses it to store the fee flag in each car folder.
     */
    public static void writeBytesToFile(byte[] bytes, String path, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sd卡是否存在
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir.getAbsolutePath() + "/" + fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                File privateFile = new File(dir.getAbsolutePath() + "/" + fileName);
                RandomAccessFile raf = new RandomAccessFile(privateFile, "");
                raf.seek(privateFile.length());
                raf.write(bytes);
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The hex text is turned into bytes by ByteHexHelper before writing; null content still
     * deletes any old file and leaves nothing in its place.
     */
    public static void writeHexFile(String content, String path, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sd卡是否存在
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(dir.getAbsolutePath() + "/" + fileName);
            if (file.exists()) {
                file.delete();
            }
            if (content != null) {
                try {
                    byte[] bytes = ByteHexHelper.hexStringToBytes(content);
                    File privateFile = new File(dir.getAbsolutePath() + "/" + fileName);
                    RandomAccessFile raf = new RandomAccessFile(privateFile, "");
                    raf.seek(privateFile.length());
                    raf.write(bytes);
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //设置进度条最大值
    public static int setTotalCount(int totalCount) {
        CarSoftHelper.totalCount = totalCount;
        return totalCount;
    }

    public static Integer setCompletedCount(Integer completedCount) {
        CarSoftHelper.completedCount = completedCount;
        return completedCount;
    }

    /**
     * 比较工具类
     */
    public static class VersionComparator implements Comparator<CarSoftVersion> {
        public VersionComparator() {
        }

        /***
         * 比较两个版本，使倒序排序
         */
        @Override
        public int compare(CarSoftVersion o1, CarSoftVersion o2) {
            // Versions are parsed as doubles, so text that does not parse throws
            // NumberFormatException, and "1.10" becomes 1.1 and sorts after "1.9".
            double v1 = Double.parseDouble(o1.getVersion().replace("", ""));
            double v2 = Double.parseDouble(o2.getVersion().replace("", ""));
            // Higher values come first; equal values return -1 rather than 0.
            if (v2 > v1) {
                return 1;
            }
            return -1;
        }
    }

    public static VersionComparator newVersionComparator() {
        return new VersionComparator();
    }

    /**
     * Drops one trailing slash and returns the text after the last slash, so "/a/b/CAR/" gives
     * "CAR"; null input or a bare "/" returns null; isLicenseValid uses it to get the car id.
     */
    public static String getLastPathSegment(String path) {
        String lastPath = null;
        if (path != null) {
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            try {
                if (!TextUtils.isEmpty(path)) {
                    lastPath = path.substring(path.lastIndexOf("/") + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastPath;
    }

    /*********************  排序方式  ************************************/

    public static void sortByDate(List<HomeItem> list) {
        // Every sort method here sets this process-wide system property before sorting.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        // Newest first by getTime, with a null time counted as 0 so undated items go last.
        Collections.sort(list, new Comparator<HomeItem>() {
            @Override
            public int compare(HomeItem o1, HomeItem o2) {
                Long date1 = 0l;
                Long date2 = 0l;
                if (o1.getTime() != null) {
                    date1 = o1.getTime();
                }
                if (o2.getTime() != null) {
                    date2 = o2.getTime();
                }
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * Same ordering as sortByDate for OtherItem: descending time, null treated as 0.
     */
    public static void sortByDateDesc(List<OtherItem> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<OtherItem>() {
            @Override
            public int compare(OtherItem o1, OtherItem o2) {
                Long date1 = 0l;
                Long date2 = 0l;
                if (o1.getTime() != null) {
                    date1 = o1.getTime();
                }
                if (o2.getTime() != null) {
                    date2 = o2.getTime();
                }
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * 按软件名称排序，写入序相同时按用户的语言排序
     *
     * @param sourceList 需要排序的车型列表
     * @param context
     */
    public static void sortBySoftName(List<CarModel> sourceList, final Context context) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (sourceList == null) {
            return;
        }
        // Pinned state from compareByVersionCode decides first; names break ties.
        Collections.sort(sourceList, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                int flag = compareByVersionCode(o1, o2);
                if (flag != 0) {
                    return flag;
                }
                String nameA, nameB;
                // In one language branch, local names are reduced to pinyin initials, with the
                // soft code used when the local name is empty; otherwise soft names are compared
                // directly.
                if (LocaleUtils.getLanguageCode().equalsIgnoreCase("")) {
                    nameA = o1.getLocalName(context);
                    nameB = o2.getLocalName(context);
                    if (StringUtils2.isEmpty(nameA)) {
                        nameA = o1.getSoftCode();
                    } else {
                        nameA = PinyinUtils.getPinyinInitials(nameA);
                    }
                    if (StringUtils2.isEmpty(nameB)) {
                        nameB = o2.getSoftCode();
                    } else {
                        nameB = PinyinUtils.getPinyinInitials(nameB);
                    }
                } else {
                    nameA = o1.getSoftName();
                    nameB = o2.getSoftName();
                }
                return nameA.compareTo(nameB);
            }
        });
    }


    /***
     * 汽车品牌一致时比较车型写入序
     * @param o1 第一个被比较车型
     * @param o2 比较的目标车型
     */
    public static int compareByVersionCode(CarModel o1, CarModel o2) {
        String nameA, nameB;
        if (o1.getTopFlag() != null) {
            nameA = o1.getTopFlag() + "";
        } else {
            nameA = "0";
        }
        if (o2.getTopFlag() != null) {
            nameB = o2.getTopFlag() + "";
        } else {
            nameB = "0";
        }
        return nameB.compareTo(nameA);
    }

    public static int compareCars(CarModel o1, CarModel o2) {
        return compareByVersionCode(o1, o2);
    }

    /**
     * Ties after the top-flag check are ordered by ascending region code from getRegionCode: with
     * default settings, EUROPE ("3") comes before ASIA ("4"), and in pad mode DEMO ("-2") comes
     * first.
     */
    public static void sortByNumber(List<CarModel> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                int flag = compareByVersionCode(o1, o2);
                if (flag != 0) {
                    return flag;
                }
                int v1, v2;
                String o1number = "0";
                if (o1.getArea() != null) {
                    // A null area is given "0" without calling getRegionCode, whose switch would
                    // throw on null; a non-numeric stored code makes parseInt throw.
                    o1number = regionCodeOf(o1.getArea(), o1.getSoftCode());
                }
                String o2number = "0";
                if (o2.getArea() != null) {
                    o2number = regionCodeOf(o2.getArea(), o2.getSoftCode());
                }
                v1 = Integer.parseInt(o2number);
                v2 = Integer.parseInt(o1number);

                if (v1 < v2) {
                    return 1;
                } else if (v1 == v2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * After the top-flag check, larger order values come first and a null order counts as 0.
     */
    public static void sortByOrder(List<CarModel> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                int flag = compareByVersionCode(o1, o2);
                if (flag != 0) {
                    return flag;
                }
                Integer order1 = o1.getOrder() != null ? o1.getOrder() : Integer.valueOf(0);
                Integer order2 = o2.getOrder() != null ? o2.getOrder() : Integer.valueOf(0);
                if (NetworkUtils.isPadMode(GDApplication.getAppContext())) {
                    // In pad mode, a matching soft code on o1 or o2 sets both orders to the same
                    // value, so that pair compares as 0.
                    if ("DEMO".equals(o1.getSoftCode())) {
                        order2 = Integer.MAX_VALUE;
                        order1 = Integer.MAX_VALUE;
                    }
                    if ("".equals(o2.getSoftCode())) {
                        order2 = 2147483646;
                        order1 = 2147483646;
                    }
                }
                return order2.compareTo(order1);
            }
        });
    }

    /***
     * 增加排列车型功能
     * @param list 需要排列的车型集合
     * @return 排列好的车型列表
     */
    public static List<CarModel> sortAndGroupByArea(List<CarModel> list) {
        List<CarModel> carModels = new ArrayList<>();
        if (list == null || (list != null && list.size() == 0)) {
            return carModels;
        }
        List<CarModel> top = new ArrayList<>();
        List<CarModel> common = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only a top flag of exactly 1 counts as pinned; DEMO is put at the head of the common
            // list.
            if (list.get(i).getTopFlag() != null && list.get(i).getTopFlag() == 1) {
                top.add(list.get(i));
            } else if ("DEMO".equalsIgnoreCase(list.get(i).getSoftCode())) {
                common.add(0, list.get(i));
            } else if ("".equalsIgnoreCase(list.get(i).getSoftCode())) {
                common.add(list.get(i));
            }
        }
        //置顶车型排序
        sortBySerial(top);
        carModels.addAll(top);
        carModels.addAll(common);

        // Each area's position is read as a string, with the defaults America 2, Europe 3, Asia 4
        // and China 5.
        String americaOrder = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_usa", "2");
        String europeOrder = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_europe", "3");
        String asiaOrder = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_asia", "4");
        String chinaOrder = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("sort_area_china", "5");
        //美洲
        List<CarModel> americaCars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Area groups take only unpinned models (flag null or 0) that are not DEMO, and each
            // group is sorted by sortBySerial.
            if ("".equals(list.get(i).getArea())
                    && ((list.get(i).getTopFlag() == null) || (list.get(i).getTopFlag() != null && list.get(i).getTopFlag() == 0))
                    && !"DEMO".equalsIgnoreCase(list.get(i).getSoftCode()) && !"".equalsIgnoreCase(list.get(i).getSoftCode())) {
                americaCars.add(list.get(i));
            }
        }
        //对美洲车型进行排序
        sortBySerial(americaCars);
        //欧洲
        List<CarModel> europeCars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("EUROPE".equals(list.get(i).getArea())
                    && ((list.get(i).getTopFlag() == null) || (list.get(i).getTopFlag() != null && list.get(i).getTopFlag() == 0))
                    && !"DEMO".equalsIgnoreCase(list.get(i).getSoftCode()) && !"".equalsIgnoreCase(list.get(i).getSoftCode())) {
                europeCars.add(list.get(i));
            }
        }
        //对欧洲车型进行排序
        sortBySerial(europeCars);
        //中国
        List<CarModel> chinaCars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("CHINA".equals(list.get(i).getArea())
                    && ((list.get(i).getTopFlag() == null) || (list.get(i).getTopFlag() != null && list.get(i).getTopFlag() == 0))
                    && !"DEMO".equalsIgnoreCase(list.get(i).getSoftCode()) && !"".equalsIgnoreCase(list.get(i).getSoftCode())) {
                chinaCars.add(list.get(i));
            }
        }
        //对中国车型进行排序
        sortBySerial(chinaCars);
        //亚洲
        List<CarModel> asiaCars = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("ASIA".equals(list.get(i).getArea())
                    && ((list.get(i).getTopFlag() == null) || (list.get(i).getTopFlag() != null && list.get(i).getTopFlag() == 0))
                    && !"DEMO".equalsIgnoreCase(list.get(i).getSoftCode()) && !"".equalsIgnoreCase(list.get(i).getSoftCode())) {
                asiaCars.add(list.get(i));
            }
        }
        //对亚洲车型进行排序
        sortBySerial(asiaCars);

        // The map is keyed by the stored positions, so swapping Asia to "5" and China to "4" puts
        // China before Asia; the four values must be exactly "2" to "5", because a duplicate
        // overwrites one group and a missing key makes get return null, which addAll rejects.
        Map<String, List<CarModel>> areaMap = new HashMap<>();
        areaMap.put(asiaOrder, asiaCars);
        areaMap.put(chinaOrder, chinaCars);
        areaMap.put(americaOrder, americaCars);
        areaMap.put(europeOrder, europeCars);

        carModels.addAll(areaMap.get("2"));
        carModels.addAll(areaMap.get("3"));
        carModels.addAll(areaMap.get("4"));
        carModels.addAll(areaMap.get("5"));

        return carModels;
    }

    /**
     * Sorts by the top flag, then by a name chosen from the brand and the custom-brand flag.
     */
    public static void sortBySerial(List<CarModel> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        // The brand is read once per sort, not once per comparison.
        final String brand = AppUtils.getBrand((Context) null);
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                int flag = compareByVersionCode(o1, o2);
                if (flag != 0) {
                    return flag;
                }
                String nameA, nameB;
                //品牌为空且非定制版本时按此字段排序
                if (brand.equals("") && !(GDApplication.isCustomBrand())) {
                    nameA = o1.getSortName();
                    nameB = o2.getSortName();
                } else {
                    nameA = o1.getSoftName();
                    nameB = o2.getSoftName();
                    if ("DEMO".equals(o1.getSoftCode())
                            || "".equals(o1.getSoftCode())
                            || "HD_DEMO".equals(o1.getSoftCode())
                            || "".equals(o1.getSoftCode())
                    ) {
                        nameA = o1.getTitle();
                    }
                    if ("DEMO".equals(o2.getSoftCode())
                            || "".equals(o2.getSoftCode())
                            || "HD_DEMO".equals(o2.getSoftCode())
                            || "".equals(o2.getSoftCode())) {
                        nameB = o2.getTitle();
                    }
                }
                return nameA.compareTo(nameB);
            }
        });
    }

    /**
     * 保留车型排在原位，其余按名称排序
     */
    public static void sortByTitle(List<CarModel> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        final String brand = AppUtils.getBrand((Context) null);
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                // Any pair with a reserved code on either side returns 0; other pairs compare sort
                // names or titles depending on the brand read once above.
                if (!isReservedKey(o1.getSoftCode()) && !isReservedKey(o2.getSoftCode())) {
                    String nameA, nameB;
                    if (brand.equals("")) {
                        nameA = o1.getSortName();
                        nameB = o2.getSortName();
                    } else {
                        nameA = o1.getTitle();
                        nameB = o2.getTitle();
                    }
                    return nameA.compareTo(nameB);
                }
                return 0;
            }
        });
    }

    /**
     * Orders only by the top flag through compareCars; equal flags return 0.
     */
    public static void sortByCompare(List<CarModel> list) {
        if (list == null) {
            return;
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                return compareCars(o1, o2);
            }
        });
    }

    /**
     * 非文件类型的条目排在前面
     */
    public static void sortFileItems(List<FileItem> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                // Non-FILE types map to "1" and FILE or null to "0"; comparing in reverse puts "1"
                // first, so a folder ahead of a file gives "0".compareTo("1") < 0.
                String type1 = o1.getFileType() != null && o1.getFileType() != FileItem.FileType.FILE ? "1" : "0";
                String type2 = o2.getFileType() != null ? (o2.getFileType() == FileItem.FileType.FILE ? "0" : "1") : "0";
                return type2.compareTo(type1);
            }
        });
    }

    /**
     * Checked maps to "0" and unchecked to "1", and the reversed comparison puts "1" first, so
     * unchecked models come before checked ones.
     */
    public static void sortByChecked(List<CarModel> list) {
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel o1, CarModel o2) {
                String flag1 = !o1.isChecked() ? "1" : "0";
                return (o2.isChecked() ? "0" : "1").compareTo(flag1);
            }
        });
    }

    /*********************  api方法  ************************************/

    /**
     * 获取日期文件的过期状态
     *
     * @param path 车型编号
     * @param type 0读取car_expired，其他读取henvy_expired
     * @return
     */
    public static boolean isExpired(String path, Context context, int type) {
        String readFileContent = "true";
        File tempFile = new File(PathUtils.getCarPath(context, path) + (type == 0 ? "car_expired" : "henvy_expired"));
        if (tempFile.exists()) {
            readFileContent = readFile(tempFile);
        } else {
            return true;
        }
        boolean isExpired = Boolean.parseBoolean(readFileContent);
        return isExpired;
    }

    /**
     * 检查登录状态，未登录时记录回调并登录
     *
     * @param context  当前页面上下文
     * @param callback 回调
     * @return true表示当前登录状态可操作，否则不可操作
     */
    public static boolean checkLoginAndCallback(Context context, DiagnoseActivity.DiagnoseCallback callback) {
        if (!AppUtils.checkDevice(context)) {
            return false;
        }

        // An empty subscription token for the current serial means the device is not registered,
        // so a restart dialog is shown instead of a login.
        String strRegistTag = "subscribeToken" + PreferenceStore.getInstance(context).getString("tokenseriralno");
        boolean isRegister = StringUtils2.isEmpty(PreferenceStore.getInstance(context).getString(strRegistTag)) ? true : false;
        if (isRegister) {
            showRestartDialog(R.string.register_matco_connector, context);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PermissionChecker.isLoggedIn(context)) {
            // The callback is stored before the login starts, so loginHandler can tell it the
            // outcome later.
            CarSoftHelper.pendingCallback = callback;
            loginAndInit(context);
            return false;
        }
        return true;
    }

    /**
     * The loading dialog is shown before the in-progress check, so a repeated call shows the
     * dialog again without a second request.
     */
    public static void loginAndInit(final Context context) {
        try {
            LoadingDialog2.showSecondary(context, context.getString(R.string.logining));
            if (loginInProgress) {
                return;
            }
            loginInProgress = true;
            String serialno = PreferenceStore.getInstance(context).getString("tokenseriralno");
            // Credentials for the current serial are fetched on the io thread; the login they feed
            // reports to loginHandler.
            new RemoteApiClient(context).observeCredentials(serialno).subscribeOn(Schedulers.io())
                    .subscribe(new Observer<PasswordInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            CarSoftHelper.loginInProgress = false;
                            LoadingDialog2.dismissAll(context);
                            CarSoftHelper.toastOnLooper(context, R.string.get_internal_accesscode_fail);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(PasswordInfoResponse passwordInfoResponse) {
                            // This io thread gets its own Looper so ApiCallback.login can use
                            // handlers on it; Looper.loop does not return until that looper quits,
                            // so the thread stays busy.
                            Looper.prepare();
                            ApiCallback mApiCallback = new ApiCallback(context);
                            mApiCallback.setHandler(CarSoftHelper.getLoginHandler());
                            mApiCallback.login(String.valueOf(passwordInfoResponse.getCc()), String.valueOf(passwordInfoResponse.getPassword()));
                            Looper.loop();
                        }
                    });
        } catch (RequestException e) {
            CarSoftHelper.loginInProgress = false;
            //隐藏对话框
            LoadingDialog2.dismissAll(context);
            CarSoftHelper.showToastOnLooper(context, R.string.get_internal_accesscode_fail);
            e.printStackTrace();
        }
    }

    /**
     * Returns false and offers the restart dialog when the login check fails.
     */
    public static boolean checkConflict(Context context) {
        if (!PermissionChecker.isLoggedIn(context)) {
            showRestartDialog(R.string.login_conflict, context);
            return false;
        }
        return true;
    }

    /**
     * True for any of the five ServerConfig free codes or for a code CommonUtils treats as
     * special; isLicenseValid skips the file check for these.
     */
    public static boolean isSpecialCode(String key) {
        boolean isSpecial = false;
        if (ServerConfig.freeCodeTwo.equals(key)
                || ServerConfig.freeCodeOne.equals(key)
                || ServerConfig.freeCodeFive.equals(key)
                || ServerConfig.freeCodeThree.equals(key)
                || ServerConfig.freeCodeFour.equals(key)
                || CommonUtils.isSpecialSoft(key, GDApplication.getAppContext())) {
            isSpecial = true;
        }
        return isSpecial;
    }

    /**
     * The DEMO test calls toUpperCase, so key must not be null.
     */
    public static boolean isReservedKey(String key) {
        boolean result = false;
        if ("Commonly_used_add".equals(key)
                || "Commonly_used_remove".equals(key)
                || "DEMO".equals(key.toUpperCase()) || "ECUAID".equalsIgnoreCase(key)) {
            result = true;
        }
        return result;
    }

    /**
     * Runs the same checks as the two-argument version but does not store a callback, so
     * loginHandler later notifies whatever callback was stored earlier, if any.
     */
    public static boolean checkLoginAndCallback(Context context) {
        if (!AppUtils.checkDevice(context)) {
            return false;
        }
        String strRegistTag = "subscribeToken" + PreferenceStore.getInstance(context).getString("tokenseriralno");
        boolean isRegister = StringUtils2.isEmpty(PreferenceStore.getInstance(context).getString(strRegistTag)) ? true : false;
        if (isRegister) {
            showRestartDialog(R.string.register_matco_connector, context);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PermissionChecker.isLoggedIn(context)) {
            loginAndInit(context);
            return false;
        }
        return true;
    }

    /**
     * 检查车型的授权是否有效
     *
     * @param context
     * @param car 需要检查的车型
     * @return true表示授权有效
     */
    public static boolean isLicenseValid(Context context, CarModel car) {
        if (GDApplication.isMaxflex() || GDApplication.isMaxlite()) {
            //判断是否为双龙车型
            if (isSsangyong(car.getSoftCode())) {
                return true;
            }
        }
        //如果是特殊代码
        if (isSpecialCode(car.getSoftCode())) {
            return true;
        }
        File onlineCfgFile = new File(car.getPath() + File.separator + ServerConfig.onlineCfgFile);
        if ((!onlineCfgFile.exists())) {
            //判断如果文件不存在，则返回失败
            return false;
        }
        if (onlineCfgFile.length() == 0) {
            return false;
        }
        String filePath = car.getPath();
        if (filePath.isEmpty()) {
            return false;
        }
        // On SDK 19 and below, no decryption is tried and the result is false.
        if (Build.VERSION.SDK_INT > 19) {
            String filename = filePath + "/" + "OnLineCfg.BIN";
            filename = filename.replace("//", "/");
            byte[] buf = FileUtils2.readBytes(filename);
            //判断onlinecfg.BIN文件是否存在
            if (buf == null) {
                return false;
            }
            try {
                // The car id is the last folder name of the car path, found with
                // getLastPathSegment.
                String carId = getLastPathSegment(car.getPath());
                getDecryptData model = new getDecryptData();
                byte[] decryptData = model.getDecryptData(carId, car.getSerialNo(), buf, buf.length);
                // Bytes 4 to 7 of the decrypted data are read as an unsigned big-endian value and
                // compared with the current time in seconds.
                long result = readUint32(decryptData, 4);
                long time = System.currentTimeMillis() / 1000L;
                // An expired file is deleted, so later checks fail early at the existence test;
                // with an expiry of 1000 and a current time of 1001, the file is removed and false
                // is returned.
                if (time > result) {
                    //如果时间比result还要大则报错
                    FileUtils2.deleteFile(filename);
                    return false;
                } else {
                    Log.d("LicenseCheck", "OnLineCfg true");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Four zero bytes are placed before b[beg..beg+3] in an 8-byte big-endian buffer, so the value
     * is unsigned: 00 00 01 00 gives 256 and FF FF FF FF gives 4294967295, not -1; b needs at
     * least beg + 4 bytes.
     */
    public static long readUint32(byte[] b, int beg) {
        ByteBuffer bb = ByteBuffer.allocate(8);// int 4个字节，long
        for (int i = 0; i < 4; i++) {
            bb.put((byte) 0);
        }
        for (int i = beg; i < beg + 4; i++) {
            bb.put(b[i]);
        }

        bb.flip();
        return bb.getLong();
    }

    /**
     * 判断是否为新雪佣车型
     */
    public static boolean isSsangyong(String key) {
        boolean isSsangyong = false;
        if ("SSANGYONG".equals(key) || "".equals(key)) {
            isSsangyong = true;
        }
        return isSsangyong;
    }

    /**
     * Resets licenseCompletedCount, gathers cars for each soft code on the io thread and emits
     * them once as a single list, then downloads a license for each car that still needs one.
     */
    public static void downloadLicenseFiles(final List<String> softCode, final String serialNo, final Context context, final LoadingDialog3 dialog) {
        licenseCompletedCount = 0;
        final MyCarAction carAction = new MyCarAction(context);
        Observable.create(new ObservableOnSubscribe<List<CarModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CarModel>> emitter) {
                List<CarModel> tempCars = new ArrayList<>();
                for (int i = 0; i < softCode.size(); i++) {
                    List<CarModel> carModels = AreaConstants.getInstance(context).queryCars(softCode.get(i), serialNo, true, 2);
                    tempCars.addAll(carModels);
                }
                // When no car is found, nothing is emitted and the dialog is not dismissed by this
                // method.
                if (tempCars.size() != 0) {
                    emitter.onNext(tempCars);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<CarModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏对话框
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<CarModel> carModels) {
                        if (carModels != null) {
                            // The total is the number of cars emitted, including those skipped
                            // below.
                            setLicenseTotalCount(carModels.size());
                        }

                        for (int i = 0; i < carModels.size(); i++) {
                            List<CarVersion> cv = AreaConstants.getInstance(context).queryVersions(serialNo, carModels.get(i).getSoftCode());
                            if (cv == null || cv.size() <= 0 || carModels.get(i) == null || !carModels.get(i).isAvailable()) {
                                continue;
                            }
                            ArrayList softvers = AreaConstants.getInstance(context).toSoftVersions(cv);
                            // Sorted newest first, so element 0 is the highest version: from 1.9
                            // and 2.0, version 2.0 is used.
                            Collections.sort(softvers, CarSoftHelper.newVersionComparator());
                            final String version = ((CarSoftVersion) softvers.get(0)).getVersion();
                            String path = carModels.get(i).getPath() + File.separator + version;
                            File fileLicense = new File(carModels.get(i).getPath() + File.separator + version + File.separator + "LICENSE.DAT");
                            // A LICENSE.DAT that already exists and is non-empty causes the car to
                            // be skipped without a download.
                            if (fileLicense.exists() && fileLicense.length() > 0) {
                                continue;
                            } else {
                                String tempVersion = version;
                                if (version.startsWith("")) {
                                    tempVersion = version.replace("", "");
                                }
                                //如果license文件不存在，则需要下载
                                carAction.downloadLicense(i, serialNo, carModels.get(i).getSoftCode(), tempVersion, null, path, new ResultCallback2<String>() {

                                    @Override
                                    public void onResult(int progressStatus, int totalSum, int currentSum, String extra, String obj) {
                                        // Status 3 dismisses the dialog and returns without
                                        // counting.
                                        if (progressStatus == 3) {
                                            dialog.dismiss();
                                            return;
                                        }
                                        synchronized (getLicenseCompletedCount()) {
                                            setLicenseCompletedCount(getLicenseCompletedCount() + 1);
                                        }
                                        //判断如果获取完毕
                                        if (getLicenseCompletedCount() == getLicenseTotalCount()) {
                                            PreferenceStore.getInstance(context).putBoolean("is_need_check_license", true);
                                            Singleton.getInstance(DownloadEvent.class).sendEvent(146,
                                                    new Object[0]);
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 获取服务器上的可用软件，并为本地已有车型下载授权
     */
    public static void downloadLicenses(final Context context, final String serial, final AreaConstants areaConstants) {
        if (!isProductAvailable()) {
            return;
        }
        // Reset here and raised by each result callback; totalCount is set only when the response
        // arrives.
        completedCount = 0;
        final RemoteApiClient remoteApiClient = new RemoteApiClient(context);
        String language = LocaleUtils.toServerLanguage(LocaleUtils.getLanguage(context));
        final Map<String, CarModel> carMap = new HashMap<>();
        try {
            remoteApiClient.observeStatus(language, serial, "android", PreferenceStore.getInstance(context).getString("" + serial))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<SoftVersionsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(SoftVersionsResponse response) {
                            setTotalCount(0);
                            // The total is the number of matching local cars, and the map keyed by
                            // soft code keeps the last car when a code repeats.
                            List<CarModel> cars = areaConstants.queryCarsByFlags(serial, true, false, true, false, false);
                            if (cars != null && cars.size() != 0) {
                                setTotalCount(cars.size());
                                for (CarModel car : cars) {
                                    carMap.put(car.getSoftCode(), car);
                                }
                                for (int i = 0; i < response.getAvailableSoftVersions().size(); i++) {
                                    SoftVersion soft = (SoftVersion) response.getAvailableSoftVersions().get(i);
                                    CarModel car = carMap.get(soft.getSoftName());
                                    // Only soft versions that match a local car and have a fee
                                    // value are handled; the fee value is written into the car
                                    // folder first.
                                    if (car != null && !StringUtils2.isEmpty(soft.getIsFee())) {
                                        writeBytesToFile(soft.getIsFee().getBytes(), car.getPath(), "");
                                        // A fee value of "0" takes the menu-info request and any
                                        // other value takes the license check; both count toward
                                        // the same completion.
                                        boolean free = "0".equals(soft.getIsFee());
                                        if (free) {
                                            remoteApiClient.downloadMenuInfoAsync(i, serial, soft.getSoftId(), car.getPath(),
                                                    new ResultCallback2<PasswordInfoResponse>() {
                                                        @Override
                                                        public void onResult(int progressStatus, int totalSum, int currentSum, String extra, PasswordInfoResponse obj) {
                                                            synchronized (getCompletedCount()) {
                                                                setCompletedCount(getCompletedCount() + 1);
                                                            }
                                                            // When every callback has been counted,
                                                            // licenseDownloadedKey is set, which stops
                                                            // loginHandler from starting this again, and event
                                                            // 39321 is sent.
                                                            if (getCompletedCount().intValue() == getTotalCount()) {
                                                                PreferenceStore.getInstance(context).putBoolean(ServerConfig.licenseDownloadedKey, true);
                                                                Singleton.getInstance(DownloadEvent.class).sendEvent(39321, new Object[0]);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            remoteApiClient.checkLicenseAsync(i, serial, soft.getSoftId(), soft.getSoftName(), car.getPath(),
                                                    new ResultCallback2<PasswordInfoResponse>() {
                                                        @Override
                                                        public void onResult(int progressStatus, int totalSum, int currentSum, String extra, PasswordInfoResponse obj) {
                                                            synchronized (getCompletedCount()) {
                                                                setCompletedCount(getCompletedCount() + 1);
                                                            }
                                                            if (getCompletedCount().intValue() == getTotalCount()) {
                                                                PreferenceStore.getInstance(context).putBoolean(ServerConfig.licenseDownloadedKey, true);
                                                                Singleton.getInstance(DownloadEvent.class).sendEvent(39321, new Object[0]);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    });
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public static void setCancelled(boolean cancelled) {
        CarSoftHelper.cancelled = cancelled;
    }

    public static int getTotalCount() {
        return totalCount;
    }

    public static int getLicenseTotalCount() {
        return licenseTotalCount;
    }

    public static Integer getCompletedCount() {
        return completedCount;
    }

    public static Integer getLicenseCompletedCount() {
        return licenseCompletedCount;
    }

    /**
     * 查询车型并下载对应版本的授权文件
     *
     * @param autoSearch     是否查询自动搜索
     * @param systemType     系统总成
     * @param codeValue      当前选中品牌CODE
     * @param ctx
     * @param progressDialog 进度对话框
     * @param mHandler       完成后接收消息的handler
     * @param id             发送消息的what
     * @param serialNos      需要处理的车型，为null时处理全部
     */
    public static void loadSoftwareList(final boolean autoSearch, final int systemType, final String codeValue, final Context ctx, final ProgressDialog2 progressDialog,
                                        final Handler mHandler,
                                        final int id, final Map<String, String> serialNos) {
        completedCount = 0;
        final MyCarAction carAction = new MyCarAction(ctx);
        Observable.create(new ObservableOnSubscribe<List<CarModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CarModel>> emitter) {
                String selection;
                // Types 0 to 4 map to AreaConstants selections; any other value passes a null
                // selection.
                switch (systemType) {
                    case 0:
                        selection = AreaConstants.mCheckDiagnose;
                        break;
                    case 1:
                        selection = AreaConstants.mSoftwareUpdate;
                        break;
                    case 2:
                        selection = AreaConstants.mDemo;
                        break;
                    case 3:
                        selection = AreaConstants.mFuncActions;
                        break;
                    case 4:
                        selection = AreaConstants.mOtherSelection;
                        break;
                    default:
                        selection = null;
                        break;
                }
                List<CarModel> tempCars = AreaConstants.getInstance(ctx).queryCars(selection, codeValue, true, 2);
                //如果此分支成立则说明为自动搜索,需要将品牌车型添加进去
                if (autoSearch) {
                    String dateTime = ImpressionStore.getDateTime();
                    String saveSerialNo = CarSoftHelper.queryConfigValue(ctx, codeValue, "AUTOSEARCH", dateTime);
                    if (!StringUtils2.isEmpty(saveSerialNo)) {
                        CarModel model = AreaConstants.getInstance(ctx).queryCar("AUTOSEARCH", codeValue);
                        tempCars.add(model);
                    }
                }

                // With no cars, the dialog is closed on the UI thread and nothing is emitted; ctx
                // must therefore be an Activity.
                if (tempCars.size() == 0) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    emitter.onNext(tempCars);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SoftwareObserver(serialNos, ctx, codeValue, carAction, progressDialog, mHandler, id));
    }

    /**********************************接口********************************************************/
    public interface SelectionCallback {
        void onItemSelected(int serialNo);
    }

    /**
     * 根据区域返回排序编号
     */
    public static String getRegionCode(String area, String softCode) {
        if (NetworkUtils.isPadMode(GDApplication.getAppContext())) {
            if ("DEMO".equalsIgnoreCase(softCode)) {
                return "-2";
            } else if ("".equalsIgnoreCase(softCode)) {
                return "-1";
            }
        }
        // Switching on a null area throws, so callers such as sortByNumber check for null first.
        switch (area) {
            case "ASIA":
                return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("", "4");
            case "CHINA":
                return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("", "5");
            case "EUROPE":
                return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("", "3");
            case "USA":
                return PreferenceStore.getInstance(GDApplication.getAppContext()).getString("", "2");
            case "HEAVYDUTY":
                return "1";
        }
        return "0";
    }

    public static String regionCodeOf(String area, String softCode) {
        return getRegionCode(area, softCode);
    }

    /**
     * 先按本地化的key查询，查不到时再按默认key查询
     */
    public static String findConfigValue(Context context, String brandNo, String serialNo, String key) {
        String tempKey = LocaleUtils.localizedKey(key);
        String tempName = AreaConstants.getInstance(context).queryValue(brandNo, serialNo, tempKey);
        if (TextUtils.isEmpty(tempName)) {
            tempKey = LocaleUtils.defaultKey(key);
            tempName = AreaConstants.getInstance(context).queryValue(brandNo, serialNo, tempKey);
        }
        if (!TextUtils.isEmpty(tempName) && tempName.compareToIgnoreCase("") == 0) {
            tempName = "";
        }
        return tempName;
    }

    public static String queryConfigValue(Context context, String brandNo, String serialNo, String key) {
        return findConfigValue(context, brandNo, serialNo, key);
    }

    /**
     * Above SDK 25 the method returns true without a query; below that it picks the launcher
     * favorites provider for the SDK (launcher2 before KitKat, launcher3 after) and looks for a
     * row titled with the app name.
     */
    public static boolean hasShortcut(Context context, int appName) {
        //Android 8.0及以上直接返回true
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            return true;
        }

        String name = context.getString(appName);

        String url = "content://com.android.launcher.settings/favorites?notify=true";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            url = "content://com.android.launcher3.settings/favorites?notify=true";
        } else {
            url = "";
        }

        final Uri CONTENT_URI = Uri.parse(url);
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[]{name}, null);

        if (cursor != null && cursor.getCount() > 0) {
            return true;
        }
        return false;
    }

    public static void showRestartDialog(final int msgId, final Context context) {
        MessageDialog messageDialog = new MessageDialog(context, R.string.custom_diaglog_title, msgId);
        messageDialog.setButtonType(2);
        messageDialog.setConfirmButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = buildLaunchIntent(context);
                    GDApplication.getAppContext().startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        messageDialog.show();
    }

    /**
     * 创建桌面快捷方式
     *
     * @param context
     * @param dataId
     * @param dataIcon
     * @param dataURL
     */
    public static void createShortcut(Context context, int dataId, int dataIcon, String dataURL) {
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Uri uri = Uri.parse(dataURL);
        Intent openBrowser = new Intent(Intent.ACTION_VIEW, uri);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(dataId));
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, dataIcon));
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openBrowser);
        addShortcutIntent.putExtra("duplicate", false);
        context.sendBroadcast(addShortcutIntent);
    }

    /**
     * 弹出菜单
     *
     * @param context      上下文
     * @param menuDataList 菜单数据
     * @param callback     选择回调
     */
    public static void showPopupMenu(Activity context, final int[] menuDataList, final SelectionCallback callback) {
        final LayoutInflater factory = context.getLayoutInflater();
        final View layout = factory.inflate(R.layout.th_diag_diaglog_pop_menu, null);
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(layout);
        final LinearLayout llMain = (LinearLayout) layout.findViewById(R.id.title_right_pop_menu_main);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtil.px2dp(NetworkUtils.getDimension(context, R.dimen.home_page_padding_value)), 0, 0);
        if (menuDataList.length > 0) {
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.onItemSelected((int) v.getTag());
                    dialog.cancel();
                }
            };
            for (int i = 0; i < menuDataList.length; i++) {
                LinearLayout layoutAll = new LinearLayout(context);
                layoutAll.setTag(i);
                layoutAll.setLayoutParams(layoutParams);
                layoutAll.setGravity(Gravity.CENTER_VERTICAL);
                layoutAll.setOnClickListener(onClickListener);
                layoutAll.setPadding(0, DensityUtil.dp2px(NetworkUtils.getDimension(context, R.dimen.home_page_margin_top)), 0, 0);
                TextView text = new TextView(context);

                text.setMinWidth(350);
                text.setTextColor(AppUtils.getThemeColor(context, R.attr.setting_input_text_color));
                text.setBackgroundDrawable(AppUtils.getItemBackground(context));/*此处设置Text的背景*/
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimensionPixelSize(R.dimen.sp_16));
                text.setGravity(Gravity.CENTER);
                text.setIncludeFontPadding(false);
                text.setText(menuDataList[i]);
                layoutAll.addView(text);

                llMain.addView(layoutAll);
            }
        }
        dialog.show();
    }

    /**
     * 弹出单选菜单
     *
     * @param activity
     * @param menuDataList
     * @param callback
     */
    public static void showSelectableMenu(final Activity activity, final int[] menuDataList, final SelectionCallback callback) {
        final List<LinearLayout> itemViews = new ArrayList<>();
        final LayoutInflater factory = activity.getLayoutInflater();
        final View layout = factory.inflate(R.layout.matco_diag_diaglog_pop_menu, null);
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setContentView(layout);
        final LinearLayout llManagerContent = (LinearLayout) layout.findViewById(R.id.title_right_pop_menu_main);
        if (GDApplication.isPadxPro()) {
            layout.setBackgroundResource(R.drawable.textview_shape_translucent_padx);
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (menuDataList.length == menuDataList.length) {
            for (int i = 0; i < menuDataList.length; i++) {
                LinearLayout llItem = new LinearLayout(activity);
                llItem.setLayoutParams(layoutParams);
                llItem.setGravity(Gravity.CENTER_VERTICAL);
                llItem.setPadding(0, DensityUtil.dp2px(30), 0, 0);
                ImageView iv = new ImageView(activity);
                // The stored index is read once per row, but its value is the same for all rows in
                // this call.
                final int checkediItem = PreferenceStore.getInstance(activity).getSelectedItem();
                TextView text = new TextView(activity);

                if (GDApplication.isPadxPro()) {
                    text.setTextSize(NetworkUtils.getDimension(activity, R.dimen.common_text_size));
                    text.setTextColor(activity.getResources().getColor(com.calleza.cybersdk.R.color.white));
                    iv.setBackgroundResource(R.drawable.checkbox_padx);
                } else {
                    iv.setBackgroundResource(R.drawable.matco_check_box_normal);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDimensionPixelSize(R.dimen.sp_16));
                }

                if (i == checkediItem) {
                    //从主题中获取值
                    if (AppUtils.isThemeEnabled()) {
                        iv.setBackgroundResource(AppUtils.getThemeResId(activity, R.attr.matco_check_box_checked));
                    } else {
                        iv.setBackgroundResource(R.drawable.check_box_blue_select_no_theme);
                    }
                }

                text.setPadding(DensityUtil.dp2px(20), 0, 0, 0);
                text.setText(menuDataList[i]);
                llItem.addView(iv);
                llItem.addView(text);
                //itemViews为存放所有item LinearLayout的集合
                final LinearLayout finalLlItem = llItem;
                llItem.setTag(i);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selected = checkediItem;
                        LinearLayout selectedLinear = (LinearLayout) v;
                        ImageView seclectedImage = (ImageView) selectedLinear.getChildAt(0);
                        if (selected != (int) v.getTag()) {
                            // itemViews is filled in row order, so index selected finds the row
                            // that was checked; the stored index must be within the array's range.
                            ImageView oldCheckImage = (ImageView) itemViews.get(selected).getChildAt(0);
                            oldCheckImage.setBackgroundResource(R.drawable.matco_check_box_normal);
                            seclectedImage.setBackgroundResource(AppUtils.getThemeResId(activity, R.attr.matco_check_box_checked));
                            //更新选中,标记选中
                            PreferenceStore.getInstance(activity).setSelectedItem((int) v.getTag());
                            callback.onItemSelected((int) v.getTag());
                        }
                        dialog.cancel();
                    }
                });
                llManagerContent.addView(llItem);
                itemViews.add(finalLlItem);
            }
        }
        dialog.show();
    }

    /*********************  多线程方法  ************************************/

    /**
     * 子线程显示toast
     *
     * @param context 上下文
     * @param resId   字符串id
     */
    public static void showToastOnLooper(Context context, int resId) {
        boolean noLooper = Looper.myLooper() == null;
        if (noLooper) Looper.prepare();
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        if (noLooper) Looper.loop();
    }

    public static void toastOnLooper(Context context, int resId) {
        showToastOnLooper(context, resId);
    }

    /*********************  获取参数方法  ************************************/

    public static String getMimeType(File file) {
        String type = "file/*";
        String extension = getFileExtension(file);
        if (extension == null) {
            return type;
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        if (!StringUtils2.isEmpty(mimeType)) {
            type = mimeType;
        }
        return type;
    }

    /**
     * Returns the lower-cased text after the last dot, so "a.tar.GZ" gives "gz"; it returns null
     * for a missing file, a folder, a name ending with a dot, or a name without a dot.
     */
    public static String getFileExtension(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) { //系统文件名为""的情况
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    /**
     * The component follows the first matching product check; the heavy-duty preference only
     * changes the fallback component, and NEW_TASK is needed because the intent is started from
     * the application context.
     */
    public static Intent buildLaunchIntent(Context context) {
        Intent intent = new Intent();
        if (PreferenceStore.getInstance(context).getBoolean("matco_only_henvy", false)) {
            if (GDApplication.isMaxflex()) {
                intent.setComponent(new ComponentName(ServerConfig.maxflexPackage, ServerConfig.maxflexActivity));
            } else if (GDApplication.isMaxlite()) {
                intent.setComponent(new ComponentName(ServerConfig.maxlitePackage, ServerConfig.maxliteActivity));
            } else if (GDApplication.isMaximus4()) {
                intent.setComponent(new ComponentName(ServerConfig.maximus4Package, ServerConfig.maximus4Activity));
            } else {
                intent.setComponent(new ComponentName(ServerConfig.heavyDutyPackage, ServerConfig.heavyDutyActivity));
            }
        } else {
            if (GDApplication.isMaxflex()) {
                intent.setComponent(new ComponentName(ServerConfig.maxflexPackage, ServerConfig.maxflexActivity));
            } else if (GDApplication.isMaxlite()) {
                intent.setComponent(new ComponentName(ServerConfig.maxlitePackage, ServerConfig.maxliteActivity));
            } else if (GDApplication.isMaximus4()) {
                intent.setComponent(new ComponentName(ServerConfig.maximus4Package, ServerConfig.maximus4Activity));
            } else {
                intent.setComponent(new ComponentName(ServerConfig.defaultPackage, ServerConfig.defaultActivity));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 打开订阅管理页面
     */
    public static void openSubscriptionPage(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(GDApplication.isMaxlite() ? new ComponentName(ServerConfig.maxlitePackage, ServerConfig.maxliteActivity)
                    : new ComponentName(ServerConfig.maxflexPackage, ServerConfig.maxflexActivity));
            intent.setAction(mdmAction);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(linkExtraKey, subsPath);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate for downloadLicenses: true only for the two product variants.
     */
    public static boolean isProductAvailable() {
        return GDApplication.isMaxflex() || GDApplication.isMaxlite();
    }

}
