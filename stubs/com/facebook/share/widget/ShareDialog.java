// Stand-in for the Facebook SDK (com.facebook): a link is shown only when the Facebook app is
// installed, and is handed on to it with a plain share intent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null || contentType != ShareLinkContent.class) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void show(Activity activity, ShareLinkContent content) {
        new ShareDialog(activity).show(content);
    }

    public void show(ShareLinkContent content) {
        if (content == null || content.getContentUrl() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no activity took the share
        }
    }
}
