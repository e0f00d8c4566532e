package app.core.util;

/** The root folder of the app's files, set when the application starts. */
public class AppDirectory {
    private static String rootPath;

    public static void setRootPath(String path) {
        rootPath = path;
    }
}
