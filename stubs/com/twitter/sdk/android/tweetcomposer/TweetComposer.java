// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android.tweetcomposer): the text and
// link are handed on to the Twitter app with a plain share intent, or, without the app, to the
// "tweet" web page in a browser.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    static final String TWITTER_PACKAGE = "com.twitter.android";
    static final String WEB_INTENT = "https://twitter.com/intent/tweet";

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            Intent intent;
            if (isTwitterInstalled()) {
                StringBuilder message = new StringBuilder(text == null ? "" : text);
                if (url != null) {
                    message.append(message.length() > 0 ? " " : "").append(url.toString());
                }
                intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(TWITTER_PACKAGE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message.toString());
            } else {
                Uri.Builder web = Uri.parse(WEB_INTENT).buildUpon();
                web.appendQueryParameter("text", text == null ? "" : text);
                if (url != null) {
                    web.appendQueryParameter("url", url.toString());
                }
                intent = new Intent(Intent.ACTION_VIEW, web.build());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                // no activity took the tweet
            }
        }

        private boolean isTwitterInstalled() {
            try {
                context.getPackageManager().getPackageInfo(TWITTER_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
