/*
 * Default PDF opener that resolves a keyword to a file path and shows it in the app's own PDF
 * viewer. Each open variant first tries the bundled path from findLocalPath and falls back to
 * findDownloadedPath; the downloaded path must also exist on disk. When nothing usable is found a
 * "feature not supported" toast is shown and nothing opens. The Activity variant starts
 * PdfViewActivity, and the DualPaneActivity variant shows MutiPdfViewFragment with the path under
 * the bundle key "path".
 */
package app.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;
import com.renvenix.x431pro.activity.pdf.PdfViewActivity;

import app.util3.ToastUtils;
import app.home.DualPaneActivity;
import app.util5.AppUtils;
import app.util5.PathUtils;

import java.io.File;

public class LocalPdfOpener extends PdfOpener {
    @Override
    public void open(Activity activity, String keyword, String title) {
        // A non-empty bundled path is used as is, with no existence check; only the downloaded
        // fallback is checked with File.exists.
        String fullPath = findLocalPath(activity, keyword);
        if (TextUtils.isEmpty(fullPath)) {
            fullPath = findDownloadedPath(activity, keyword);
            if (TextUtils.isEmpty(fullPath)) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
            File file = new File(fullPath);
            if (!file.exists()) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
        }
        if (!TextUtils.isEmpty(fullPath)) {
            PdfViewActivity.start(activity, fullPath, title);
        } else {
            ToastUtils.showToast(activity, R.string.feature_nonsupport);
        }
    }

    @Override
    public void open(DualPaneActivity activity, String keyword, String title, int requestCode) {
        String fullPath = findLocalPath(activity, keyword);
        if (TextUtils.isEmpty(fullPath)) {
            // fall back to the downloaded file
            fullPath = findDownloadedPath(activity, keyword);
            if (TextUtils.isEmpty(fullPath)) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
            File file = new File(fullPath);
            if (!file.exists()) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
        }
        // The fragment reads the file path under "path", unlike the Google Docs opener, which
        // passes a URL under "bundle_key_url".
        Bundle bundle = new Bundle();
        bundle.putString("path", fullPath);
        activity.showFragment(new MutiPdfViewFragment(), bundle, title, requestCode);
    }

    public static String findDownloadedPath(Context context, String keyword) {
        return PathUtils.getDownloadedPath(context, keyword, true);
    }

    /**
     * The keyword is lowercased before lookup, so a null keyword throws NullPointerException;
     * findDownloadedPath passes the keyword unchanged.
     */
    public static String findLocalPath(Context context, String keyword) {
        return AppUtils.getPdfFilePath(context, keyword.toLowerCase());
    }
}
