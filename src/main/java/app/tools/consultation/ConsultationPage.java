package app.tools.consultation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.other.ProductNewsActivity;

import app.util.DeviceUtils;
import app.util.FileUtils2;
import app.util5.PathUtils;
import e.h.x.a.help.HelpConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The in-app product consultation page: the product news files downloaded to the device. */
public class ConsultationPage {
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ProductNewsActivity.class));
    }

    /** The files of the downloaded product news folder, by name. */
    public static List<File> loadNewsFiles(Context context) {
        List<File> files = new ArrayList<File>();
        File[] found = new File(PathUtils.getDownloadedPath(context, HelpConstants.productNewsKey, false)).listFiles();
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /** The file's extension in lower case ("" without one). */
    public static String resolveFileType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /** A PDF opens in the app's PDF viewer, any other file in the app the system picks. */
    public static void openNewsFile(Context context, String path, String type) {
        File file = new File(path);
        if ("pdf".equals(type)) {
            DeviceUtils.openPdf(context, path, file.getName());
        } else {
            FileUtils2.openFile(context, file);
        }
    }
}
