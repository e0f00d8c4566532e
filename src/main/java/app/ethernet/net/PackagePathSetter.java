package app.ethernet.net;

import app.util5.PathUtils;

/**
 * Sets the product package path (config.properties' package_path): the product folder that the
 * backups on shared storage are kept under (PathUtils.productDirName).
 */
public class PackagePathSetter {

    public static void setPath(String packagePath) {
        PathUtils.productDirName = packagePath == null ? "" : packagePath;
    }
}
