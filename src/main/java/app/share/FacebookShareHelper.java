/*
 * Opens the Facebook share dialog for a link, using one lazily created instance that initialises
 * the Facebook SDK with the application context when it is created.
 */
package app.share;

import android.app.Activity;
import android.net.Uri;

import com.renvenix.x431pro.activity.GDApplication;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Description: Facebook分享助手类
 */
public class FacebookShareHelper {

    public static FacebookShareHelper instance;
    /**
     * Kept for the life of the instance, so each call builds from the same builder and replaces
     * only the content URL.
     */
    public ShareLinkContent.Builder linkContentBuilder;
    public ShareDialog shareDialog;

    public FacebookShareHelper() {
        FacebookSdk.sdkInitialize(GDApplication.getAppContext());
        linkContentBuilder = new ShareLinkContent.Builder();
    }

    public static FacebookShareHelper getInstance() {
        if (instance == null) {
            synchronized (FacebookShareHelper.class) {
                if (instance == null) {
                    instance = new FacebookShareHelper();
                }
            }
        }
        return instance;
    }

    public void shareLink(String url, Activity activity) {
        shareDialog = new ShareDialog(activity);
        linkContentBuilder.setContentUrl(Uri.parse(url));
        ShareLinkContent shareContent = linkContentBuilder.build();
        // When the SDK reports that the link dialog cannot be displayed, nothing is shown and the
        // call just returns.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog.show(activity, shareContent);
        }
    }

}
