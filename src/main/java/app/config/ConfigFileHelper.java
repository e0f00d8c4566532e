package app.config;

import app.util4.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small settings files kept as "dir/name": read as text, written as bytes (the folder is made
 * first), or written on a worker thread.
 */
public class ConfigFileHelper {

    private static final String TAG = "ConfigFileHelper";

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readTextFile(String dir, String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(TAG, "read " + file + ": " + e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String readFile(String dir, String name) {
        return readTextFile(dir, name);
    }

    /** Writes the bytes as dir/name, replacing the file; false when it cannot be written. */
    public static boolean writeBytesToFile(byte[] data, String dir, String name) {
        if (data == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "write " + dir + "/" + name + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** writeBytesToFile on a worker thread. */
    public static void saveBytesAsync(final byte[] data, final String dir, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeBytesToFile(data, dir, name);
            }
        }, TAG).start();
    }
}
