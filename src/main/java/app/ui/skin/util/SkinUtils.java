package app.ui.skin.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Skin package helpers of the skin loaders.
 */
public class SkinUtils {

    /** The path of the skin package at path when that file is there, else null. */
    public static String resolveSkinPath(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return path;
    }
}
