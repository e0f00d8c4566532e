package app.core.pro.utils.file;

import org.json.JSONObject;

import java.io.File;

import app.util.FileUtils2;
import app.util5.PathUtils;

/**
 * File helpers of the pro module. The general work (read, delete, unzip, free space) is the
 * common {@link FileUtils2}; this class adds the JSON writer, the ads folder and the
 * path-first write form its callers use.
 */
public class FileUtils extends FileUtils2 {

    /** Writes the JSON object as text to the file, replacing what was there. */
    public static boolean writeJson(JSONObject json, String path) {
        if (json == null) {
            return false;
        }
        return FileUtils2.writeFile(json.toString(), path, false);
    }

    /** Writes content to the file at filePath (path first, unlike the common helper). */
    public static boolean writeFile(String filePath, String content) {
        return FileUtils2.writeFile(content, filePath, false);
    }

    /** Folder on the storage where downloaded ad images are kept; made on first use. */
    public static String getSDADSRoot() {
        File dir = new File(PathUtils.getRootDir(), "ads");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
