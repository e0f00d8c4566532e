package app.util;

import java.io.File;

import app.util5.PathUtils;

// The app's storage folders under the names some callers use; PathUtils holds the real layout.
public class StoragePaths {
    /** The app's base folder, ending with a separator so a file name can be appended. */
    public static String getBaseDir() {
        return PathUtils.getBaseDir() + File.separator;
    }
}
