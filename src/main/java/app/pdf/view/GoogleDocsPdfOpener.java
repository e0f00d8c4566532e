/*
 * Opens a PDF through the Google Docs viewer instead of a local reader, using only the bundled
 * path from findLocalPath and never the downloaded copy. Both open variants resolve the path, show
 * a toast and stop when none is found, then hand the built viewer URL either to a web activity or
 * to a web fragment under the key "bundle_key_url".
 */
package app.pdf.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.pdf.fragment.MutiPdfViewWebFragment;

import app.util3.ToastUtils;
import app.home.DualPaneActivity;

/**
 * Use Google Docs api to open Pdf.
 */
public class GoogleDocsPdfOpener extends LocalPdfOpener {
    @Override
    public void open(Activity activity, String keyword, String title) {
        String fullPath = findLocalPath(activity, keyword);
        if (TextUtils.isEmpty(fullPath)) {
            ToastUtils.showToast(activity, R.string.feature_nonsupport);
            return;
        }
        NormalWebActivity.startWithHome(activity, buildGoogleDocsUrl(fullPath), title, false);
    }

    @Override
    public void open(DualPaneActivity activity, String keyword, String title, int requestCode) {
        String fullPath = findLocalPath(activity, keyword);
        if (TextUtils.isEmpty(fullPath)) {
            ToastUtils.showToast(activity, R.string.feature_nonsupport);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_url", buildGoogleDocsUrl(fullPath));
        activity.showFragment(new MutiPdfViewWebFragment(), bundle, title, requestCode);
    }

    public String buildGoogleDocsUrl(String fullPath) {
        return "http://docs.google.com/gview?embedded=true&url=" + fullPath +
                (fullPath.endsWith("?") ?
                        "lanId=1002" :
                        "?lanId=1002");
    }
}
