package app.lib.platform.log;

import android.util.Log;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.util.PreferenceStore;
import app.util5.PathUtils;

/**
 * The app log collection: while on (a stored setting), the process's logcat output is written to
 * one file per start in the debug log folder, under the app log folder that is zipped and uploaded.
 */
public class UpdateListener {
    private static final String TAG = "AppLogCollect";
    private static final String KEY_ENABLED = "app_log_collect_enabled";
    private static UpdateListener instance;

    private Process process;
    private String currentLogFile;

    public static synchronized UpdateListener getInstance() {
        if (instance == null) {
            instance = new UpdateListener();
        }
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceStore.getInstance(GDApplication.getAppContext()).getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putBoolean(KEY_ENABLED, enabled);
    }

    public String getAppLogDir() {
        return PathUtils.getLogPath() + "AppLog";
    }

    public String getDebugLogDir() {
        return getAppLogDir() + File.separator + "DebugLog";
    }

    /** The file the running collection writes, the newest one's name when none runs. */
    public synchronized String getCurrentLogFile() {
        return currentLogFile != null ? currentLogFile : getDebugLogDir() + File.separator + "log.txt";
    }

    /** Starts copying logcat to a new file; a collection already running goes on. */
    public synchronized void startCollect() {
        if (process != null) {
            return;
        }
        File dir = new File(getDebugLogDir());
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".txt";
        currentLogFile = new File(dir, name).getAbsolutePath();
        try {
            process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
            final InputStream in = process.getInputStream();
            final String path = currentLogFile;
            new Thread(TAG) {
                @Override
                public void run() {
                    byte[] buffer = new byte[4096];
                    try (OutputStream out = new FileOutputStream(path, true)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            out.flush();
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "collect stopped: " + e.getMessage());
                    }
                }
            }.start();
        } catch (Exception e) {
            Log.e(TAG, "logcat not started", e);
            process = null;
        }
    }

    public synchronized void stopCollect() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
