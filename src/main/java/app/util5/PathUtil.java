package app.util5;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The same folders as PathUtils, under the shorter name some screens use; the members below are the
 * ones PathUtils has under other names.
 */
public class PathUtil extends PathUtils {

    /** The data folder below the storage root, e.g. "/cnlaunch". */
    public static final String SOFT_ROOT_DIR = relativeToSdcard(getRootPath());

    public PathUtil(Context context) {
        super(context);
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    private static String relativeToSdcard(String path) {
        String sdcard = getSdcardPath();
        return path.startsWith(sdcard) ? path.substring(sdcard.length()) : path;
    }

    public static String getDataDir() {
        return getDataPath();
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getSoftDir(Context context, String serialNo) {
        return getSoftDirectory(context, serialNo);
    }

    public static String getSoftRootPath(Context context, String serialNo) {
        return getSoftDirectory(context, serialNo);
    }

    public static String getSoftDirPath(Context context, String serialNo, String softPackageId) {
        return getVehiclePath(context, serialNo, softPackageId);
    }

    /** The folder of a package version, relative to the root path (callers put the root before it). */
    public String getSoftPackagePath(Context context, String serialNo, String softPackageId, String version) {
        String path = getSoftPath(context, serialNo, softPackageId, version);
        String root = getRootPath();
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    /** The folder the remote (web) diagnose reports are saved in as PDF. */
    public static String getWebRemoteReportDir() {
        return getReportDir(1);
    }

    /** A library path of a car info as a full path: a path below the root gets the root put before it. */
    public static String resolvePath(String libPath) {
        if (libPath == null || libPath.length() == 0) {
            return "";
        }
        String root = getRootPath();
        return libPath.startsWith(root) ? libPath : joinPath(root, libPath);
    }

    public static String getLibFolder(String libPath) {
        return resolvePath(libPath);
    }

    /** The library file names the function: its name stands in the file's bytes. */
    public static boolean containsFunction(String libPath, String function) {
        File file = new File(libPath);
        if (!file.isFile() || function == null || function.length() == 0) {
            return false;
        }
        byte[] target = function.getBytes(Charset.forName("US-ASCII"));
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int matched = 0;
            int b;
            while ((b = in.read()) != -1) {
                if (b == (target[matched] & 0xff)) {
                    matched++;
                    if (matched == target.length) {
                        return true;
                    }
                } else {
                    matched = b == (target[0] & 0xff) ? 1 : 0;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
