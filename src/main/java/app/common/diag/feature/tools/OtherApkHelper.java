package app.common.diag.feature.tools;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.common.diag.feature.tools.model.ApkInfo;
import app.tools.ToolRegistry;

/**
 * The tools grid of the Other screen under the name that screen uses: the list and the start of a
 * tool are ToolRegistry's.
 */
public class OtherApkHelper {

    public static List<ApkInfo> buildToolItems(Context context) {
        return ToolRegistry.buildToolItems(context);
    }

    public static void openTool(Activity activity, ApkInfo info) {
        ToolRegistry.openTool(activity, info);
    }
}
