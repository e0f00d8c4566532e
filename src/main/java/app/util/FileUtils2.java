/*
 * Static file helpers for the Android app. They cover gzip compression of a file, reading and
 * writing bytes and text, folder creation, recursive delete, copy, rename, listing, free-space
 * queries, ini values, bitmap saving, MD5 checks, and zip extraction with progress callbacks. Many
 * public methods are aliases that forward to one worker (makeDirs, deleteFile, readFile,
 * writeFile, getFreeSpace), so a change to a worker changes every alias. gzipFile, writeBytes and
 * readBytes(File) throw IOException. Many of the others catch it, print the stack trace and return
 * false, null or "" instead. Streams opened here are closed in finally blocks, usually through
 * closeQuietly.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.renvenix.x431pro.activity.GDApplication;

import app.diagnose.support.ini.IniConfig;
import app.init.MessageManager;
import message.model.ChatMessage;
import app.diagnose.support.ini.ProgressCallback;
import app.util5.PathUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class FileUtils2 {
    /**
     * Shared zero-length array, assigned in the static block below so callers can return "no
     * entries" without allocating.
     */
    public static final String[] EMPTY_ARRAY;

    static {
        "PK".getBytes();
        "Rar".getBytes();
        EMPTY_ARRAY = new String[] {};
        char separatorChar = File.separatorChar;
    }

    /**
     * Compresses sourceFile into gzipFile. The source must be an existing regular file. Both paths
     * must be non-null, or getCanonicalPath fails.
     */
    public static void gzipFile(File sourceFile, File gzipFile) throws IOException {
        if (sourceFile == null)
            throw new NullPointerException("file == null");

        if (sourceFile.isDirectory())
            throw new IllegalArgumentException("file.isDirectory()");

        String sourceFilePath = sourceFile.getCanonicalPath();
        String gzipFilePath = gzipFile.getCanonicalPath();
        // Canonical paths are compared ignoring case, so "/data/A.log" into "/data/a.log" is
        // refused as well. Otherwise the output stream would truncate the input before it is read.
        if (sourceFilePath.equalsIgnoreCase(gzipFilePath)) {
            throw new IllegalArgumentException("toGzipFile: sourceFilePath.equalsIgnoreCase(gzipFilePath) sourceFilePath=" + sourceFilePath + " gzipFilePath=" + gzipFilePath);
        }

        FileInputStream in = null;
        GZIPOutputStream gzout = null;
        try {
            in = new FileInputStream(sourceFile);
            gzout = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(gzipFile)));

            // The last read may fill only part of the 8 KB buffer, so only read bytes are written.
            byte[] gz_byte = new byte[8 * 1024];
            int read = 0;
            while (true) {
                read = in.read(gz_byte);
                if (read == -1)
                    break;
                gzout.write(gz_byte, 0, read);
            }
            gzout.flush();
        } // try
        finally {
            if (gzout != null) {
                try {
                    // gzout is closed before in, so its trailer reaches the file. A failure of this
                    // close closes in and is thrown, as the file is incomplete.
                    gzout.close();
                } catch (Throwable e) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e2) {
                        }
                    }
                    throw e;
                }
            } // if gzout != null

            // Reached only when gzout closed without error; a failure closing the input is
            // ignored, as the output is already complete.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        } // finally
    }

    /**
     * Null or empty data writes nothing: an existing file keeps its old content and a missing one
     * is not created. The parent folders are made either way.
     */
    public static void writeBytes(File file, byte[] data) throws IOException {
        if (file == null)
            throw new NullPointerException("file == null");

        if (file.isDirectory())
            throw new IllegalArgumentException("file.isDirectory()");

        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // 父目录不存在，先创建父目录
            parent.mkdirs();
        }

        if (data != null && data.length > 0) {
            FileOutputStream fout = null;
            try {
                // Opened without append, so existing content is replaced.
                fout = new FileOutputStream(file);
                fout.write(data);
            } // try
            finally {
                if (fout != null) {
                    // An error from close is not caught and reaches the caller.
                    fout.close();
                }
            } // finally
        }
    }

    /**
     * Null for a missing path or a folder; isFile fails for both. StreamUtils.readBytes is told to
     * close the stream once the whole file is read.
     */
    public static byte[] readBytes(File file) throws IOException {
        if (false == file.isFile()) {
            return null;
        }

        return StreamUtils.readBytes(new BufferedInputStream(new FileInputStream(file)), true);
    }

    /** The bytes of the file at path; null when it is missing or can't be read. */
    public static byte[] readBytes(String path) {
        try {
            return path == null ? null : readBytes(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- Members its callers use: plain java.io file work. Space figures are in MB. ----

    public static boolean exists(String path) {
        // True for folders as well as files; isFileExists below accepts regular files only.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean makeDirs(File dir) {
        // True when dir already is a folder or mkdirs creates it. False for null, or when a
        // regular file already sits at that path, since mkdirs cannot turn it into a folder.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createDir(File dir) {
        return makeDirs(dir);
    }

    public static boolean createDirectory(File dir) {
        return makeDirs(dir);
    }

    public static boolean createDirs(File dir) {
        return makeDirs(dir);
    }

    /**
     * Empty or null path gives false without touching the disk.
     */
    public static boolean ensureDir(String path) {
        return !TextUtils.isEmpty(path) && makeDirs(new File(path));
    }

    /** Creates dir (with its parents) and an empty file named name in it; null when that fails. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        makeDirs(folder);
        File file = new File(folder, name);
        try {
            // An existing file is returned as it is, with its content kept.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes a file, or a folder with everything in it. True when nothing is left. */
    public static boolean deleteFile(File file) {
        // A missing file counts as success, so true means "gone", not "deleted by this call".
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete refuses a non-empty folder. Their
                    // results are ignored; if one stays, the folder's own delete below fails and
                    // reports it.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // An empty or null path has nothing to delete and yields true.
        return TextUtils.isEmpty(path) || deleteFile(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFiles(String path) {
        return deleteFile(path);
    }

    public static boolean deletePath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteSoftFiles(String path) {
        return deleteFile(path);
    }

    public static boolean deleteZip(String path) {
        return deleteFile(path);
    }

    public static boolean deleteIfExists(String path) {
        return deleteFile(path);
    }

    /** Empties a folder and keeps the folder itself. */
    public static void clearFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // listFiles gives null when the path is missing or is a file, which leaves nothing to do;
        // the folder itself is kept.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /** Deletes a photo and takes it out of the media store, so galleries don't show it any more. */
    public static boolean deletePhoto(Context context, String path) {
        // The file result alone is returned. The media-store row is still removed by its DATA
        // column when the file was already gone, and a failure there is only printed.
        boolean deleted = deleteFile(path);
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    public static boolean copyFile(File source, File target) {
        // Only regular files are copied; a folder source returns false.
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        if (target.getParentFile() != null) {
            makeDirs(target.getParentFile());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // An existing target is truncated and overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed even when the copy failed part way; a close failure is
            // printed, not thrown.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyFile(String source, String target) {
        return !TextUtils.isEmpty(source) && !TextUtils.isEmpty(target) && copyFile(new File(source), new File(target));
    }

    /** Copies an asset into cacheDir/dirName and returns the copy's path, or null. */
    public static String copyToCache(Context context, String assetName, String dirName) {
        // The copy is written to cacheDir/dirName/assetName and replaced on every call.
        File dir = new File(context.getCacheDir(), dirName);
        makeDirs(dir);
        File target = new File(dir, assetName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** A folder of the app's external cache (the internal cache when there is none), created. */
    public static String getCachePath(Context context, String dirName) {
        // getExternalCacheDir gives null when external storage is unavailable, hence the internal
        // cache fallback.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, dirName);
        makeDirs(dir);
        return dir.getAbsolutePath();
    }

    public static boolean renameFile(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        // File.renameTo reports failure by returning false rather than throwing.
        return new File(fromPath).renameTo(new File(toPath));
    }

    /** Renames file to newName in its own folder; an existing file of that name is replaced only when overwrite is set. */
    public static boolean renameFile(File file, String newName, boolean overwrite) {
        if (file == null || !file.exists() || TextUtils.isEmpty(newName)) {
            return false;
        }
        // The new name stays in the file's own folder; newName is joined to the parent path.
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            if (!overwrite) {
                return false;
            }
            // deleteFile is recursive, so a folder of that name is removed with its whole content
            // before the rename.
            deleteFile(target);
        }
        return file.renameTo(target);
    }

    public static List<File> listFiles(File dir) {
        List<File> list = new ArrayList<File>();
        // A null dir, a missing path or an unreadable folder all give an empty list, never null.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                list.add(file);
            }
        }
        return list;
    }

    public static List<String> listFileNames(String dir) {
        List<String> names = new ArrayList<String>();
        // An empty path string becomes a null dir, giving an empty list.
        for (File file : listFiles(TextUtils.isEmpty(dir) ? null : new File(dir))) {
            names.add(file.getName());
        }
        return names;
    }

    /** The names of the files (not folders) in dir; null when dir is no folder. */
    public static List<String> getFileList(String dir) {
        // Unlike listFileNames, this returns null (not an empty list) when dir is no folder, and
        // it leaves out subfolders.
        if (TextUtils.isEmpty(dir) || !new File(dir).isDirectory()) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (File file : listFiles(new File(dir))) {
            if (file.isFile()) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public static boolean isVideoFile(String name) {
        return hasExtension(name, ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb");
    }

    public static boolean isDocFile(String name) {
        return hasExtension(name, ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt");
    }

    private static boolean hasExtension(String name, String... extensions) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Lower-cased with ENGLISH so the result doesn't depend on the device locale (the Turkish
        // dotless i, for example). "CLIP.MP4" then matches ".mp4".
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** Opens a file in the app the system picks for its type. */
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the activity; the read grant lets the chosen
        // app open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the largest unit the size reaches. 1536 is divided by 1024.0, giving 1.5 and so
     * "1.50KB"; 512 stays "512B". DecimalFormat follows the default locale, so the decimal
     * separator may be a comma.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Free bytes on the storage that holds the app's data folder. */
    private static long availableBytes() {
        try {
            // StatFs needs an existing path, so the loop walks up from the app root to the nearest
            // ancestor that exists. With none left, external storage is measured instead.
            File root = new File(PathUtils.getRootPath());
            while (root != null && !root.exists()) {
                root = root.getParentFile();
            }
            StatFs statFs = new StatFs(root != null ? root.getPath() : Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reads as zero free space rather than an exception.
            return 0L;
        }
    }

    public static long getFreeSpace() {
        // Integer division rounds down: 1.9 GB free is 1945.6 MB and gives 1945.
        return availableBytes() / (1024 * 1024);
    }

    public static long getFreeSpaceMb() {
        return getFreeSpace();
    }

    public static long getAvailableMb() {
        return getFreeSpace();
    }

    public static long getAvailableSize() {
        return getFreeSpace();
    }

    public static long getAvailableSpace() {
        return getFreeSpace();
    }

    public static long getFreeSpaceGb() {
        // Rounds down, so less than 1 GB free reads as 0.
        return availableBytes() / (1024L * 1024 * 1024);
    }

    /** Free space in the unit given: "B", "KB", "MB" or "GB" (MB for anything else). */
    public static long getAvailableSpace(String unit) {
        // Unit matching ignores case. A null or unknown unit falls through to MB, since
        // "B".equalsIgnoreCase(null) is false.
        long bytes = availableBytes();
        if ("B".equalsIgnoreCase(unit)) {
            return bytes;
        } else if ("KB".equalsIgnoreCase(unit)) {
            return bytes / 1024;
        } else if ("GB".equalsIgnoreCase(unit)) {
            return bytes / (1024L * 1024 * 1024);
        }
        return bytes / (1024 * 1024);
    }

    public static byte[] readFileBytes(String path) {
        try {
            // Same as readBytes(String), except an empty path also gives null.
            return TextUtils.isEmpty(path) ? null : readBytes(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of a file in the given charset; "" when it can't be read. */
    public static String readFile(String path, String encoding) {
        // A missing file and an empty file both end as "".
        byte[] data = readFileBytes(path);
        if (data == null) {
            return "";
        }
        try {
            // A null or empty encoding means UTF-8.
            return new String(data, TextUtils.isEmpty(encoding) ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown charset name falls back to the platform default charset.
            return new String(data);
        }
    }

    public static String readFile(String path) {
        return readFile(path, "UTF-8");
    }

    public static String readFileContent(String path) {
        return readFile(path);
    }

    public static String readFileText(String path) {
        return readFile(path);
    }

    public static String readFileToString(String path) {
        return readFile(path);
    }

    public static String readText(String path) {
        return readFile(path);
    }

    public static String readText(String path, String charset) {
        return readFile(path, charset);
    }

    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<String>();
        String text = readFile(path);
        // An unreadable or empty file gives an empty list.
        if (!TextUtils.isEmpty(text)) {
            // "\r?\n" handles both Windows and Unix line ends. split drops trailing empty strings,
            // so a final newline adds no empty line, while blank lines inside the text are kept.
            for (String line : text.split("\r?\n")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Writes (or appends) text as UTF-8, creating the folders. True when it is written. */
    public static boolean writeFile(String content, String path, boolean append) {
        // Only null content is refused. "" is written, which empties the file when append is
        // false.
        if (content == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            makeDirs(file.getParentFile());
        }
        OutputStream out = null;
        try {
            // append true adds to the end; false truncates first.
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeFile(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean appendToFile(String content, String path, boolean append) {
        return writeFile(content, path, append);
    }

    public static boolean writeString(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean writeString(String content, String path, boolean append) {
        return writeFile(content, path, append);
    }

    public static boolean writeStringToFile(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean saveStringToFile(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean writeText(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean writeText(String content, String path, boolean append) {
        return writeFile(content, path, append);
    }

    public static boolean writeToFile(String content, String path) {
        return writeFile(content, path, false);
    }

    public static boolean writeToFile(String content, String path, boolean append) {
        return writeFile(content, path, append);
    }

    /** Sets key in section of an ini file (created when missing) and saves it. */
    public static void writeIniValue(String path, String section, String key, String value) {
        File file = new File(path);
        try {
            // A missing file is created empty, with its folders, before IniConfig reads it. If
            // that creation fails the value is not written at all.
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    makeDirs(file.getParentFile());
                }
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        IniConfig ini = new IniConfig(file);
        ini.putValue(section, key, value);
        // Nothing reaches disk before save, so putValue alone changes only the in-memory config.
        ini.save();
    }

    /**
     * The version a software's Division.ini lists for a sub-package (section) in a language (key);
     * "" when the file or the entry is missing.
     */
    public static String getDivisionVersion(String path, String section, String key) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        Object value = new IniConfig(file).getValueOrDefault(section, key, "");
        // A null value from the config is turned into "" like a missing entry.
        return value == null ? "" : value.toString();
    }

    /** Saves a bitmap as JPEG (PNG for a .png path). True when it is written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            makeDirs(file.getParentFile());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a ".png" ending (any case) selects PNG; every other name, ".webp" included, is
            // written as JPEG.
            Bitmap.CompressFormat format = path.toLowerCase(Locale.ENGLISH).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 90 matters for JPEG; PNG is lossless and ignores it. The compress result is
            // returned, so false means the bitmap could not be encoded even though the file may
            // exist.
            boolean ok = bitmap.compress(format, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean verifyMd5(byte[] data, String md5) {
        if (data == null || TextUtils.isEmpty(md5)) {
            return false;
        }
        try {
            // Each byte becomes two lowercase hex digits. b & 0xff turns a negative byte such as
            // -1 into 255, which prints as "ff". The comparison ignores case and spaces around the
            // expected value.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5.trim());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The folder path as the diagnose service reads it: UTF-8 bytes. */
    public static byte[] encodePath(String path) {
        // UTF-8 is fixed here, independent of the device's default charset.
        return path.getBytes(Charset.forName("UTF-8"));
    }

    /** The folder path in the platform's default charset, for systems before KitKat. */
    public static byte[] encodePathLegacy(String path) {
        // getBytes() with no argument uses the platform default charset.
        return path.getBytes();
    }

    public static String unzipFile(String zipPath, String targetDir, boolean clearTarget) {
        // No callback, so no progress is reported.
        return unzip(zipPath, targetDir, clearTarget, null);
    }

    public static String unzipFile(String zipPath, String targetDir, boolean clearTarget, ProgressCallback callback) {
        return unzip(zipPath, targetDir, clearTarget, callback);
    }

    /**
     * Unpacks zipPath into targetDir (emptied first when clearTarget is set) and reports to callback:
     * start, progress in bytes of the zip read, then complete or error. Returns "success", or the
     * error's message; result[0], when given, gets the same.
     */
    public static String unzip(String zipPath, String targetDir, boolean clearTarget, ProgressCallback callback, String... result) {
        String message;
        if (callback != null) {
            // start fires before any work, so a failure still sees start followed by onError.
            callback.start();
        }
        ZipInputStream zis = null;
        try {
            File zipFile = new File(zipPath);
            File dir = new File(targetDir);
            if (clearTarget) {
                // Only the folder's content is removed; the folder is recreated below if it was
                // missing.
                clearFiles(targetDir);
            }
            makeDirs(dir);
            // The trailing separator makes the containment check exact. For target /data/x, an
            // entry that resolves to /data/xy/f passes startsWith("/data/x") but fails against
            // "/data/x/".
            String dirPath = dir.getCanonicalPath() + File.separator;
            // Progress is measured in compressed bytes, so the total is the zip file's length.
            int total = (int) zipFile.length();
            CountingInputStream counter = new CountingInputStream(new FileInputStream(zipFile));
            // The counter sits below the buffer, so it counts bytes the buffer has pulled from the
            // file. That can run up to one buffer ahead of what the zip reader has consumed.
            zis = new ZipInputStream(new BufferedInputStream(counter));
            byte[] buffer = new byte[8 * 1024];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // An entry may not leave the target folder ("../" in its name).
                if (!out.getCanonicalPath().startsWith(dirPath)) {
                    // This aborts the whole extraction; entries already written stay on disk.
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    makeDirs(out);
                    continue;
                }
                // The parent is made for every file entry, since zips may omit folder entries or
                // list them after their files.
                makeDirs(out.getParentFile());
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    // ZipInputStream returns -1 at the end of the current entry, not of the whole
                    // zip.
                    while ((read = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    closeQuietly(os);
                }
                if (callback != null) {
                    // Reported once per extracted file; folder entries send no progress.
                    callback.onProgress(total, (int) counter.count);
                }
            }
            message = "success";
            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Some exceptions carry no message, so toString supplies at least the class name.
            message = e.getMessage() == null ? e.toString() : e.getMessage();
            if (callback != null) {
                // -1 is the only error code this method sends.
                callback.onError(-1, e);
            }
        } finally {
            // Closing the zip stream closes the buffer, counter and file stream beneath it.
            closeQuietly(zis);
        }
        // The result varargs lets a caller pass a one-element array to receive the message as
        // well; with no extra arguments it is empty and skipped.
        if (result != null && result.length > 0) {
            result[0] = message;
        }
        return message;
    }

    /**
     * Counts bytes actually delivered by reads; count is read directly by unzip. The single-byte
     * read adds one per byte, the array read adds what it returned, and end of stream (-1) adds
     * nothing.
     */
    private static class CountingInputStream extends FilterInputStream {
        long count;

        CountingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }
    }

    /** A chat message was stored outside the chat screens: the message screens are told. */
    public static void notifyMessage(ChatMessage message) {
        // The message argument is not read; every call sends the same reset as
        // notifyListenersReset.
        notifyListenersReset();
    }

    /** Conversations changed (a group updated or removed): the message screens are told. */
    public static void notifyListenersReset() {
        // Fires the unread event with 0 through the application-wide MessageManager, so no caller
        // context is needed.
        MessageManager.getInstance(GDApplication.getAppContext()).notifyListeners(MessageManager.EVENT_UNREAD, 0);
    }

    /**
     * Null is accepted. An IOException on close is printed and dropped, so one failing close
     * doesn't skip the next.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
