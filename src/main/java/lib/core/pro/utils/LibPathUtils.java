package lib.core.pro.utils;

import app.util5.PathUtils;

/** The diagnose library path of a downloaded package, as the diagnose library expects it. */
public class LibPathUtils {

    public static String resolve(String libPath) {
        return PathUtils.resolveLibPath(libPath);
    }
}
