package app.share;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadHelper {
    public static DownloadHelper instance;
    public DownloadHelper() {
        // Runs once per process, when the singleton is first created.
        Twitter.initialize(GDApplication.getAppContext());
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A malformed URL is logged and nothing is started. The builder is given the name first, then
     * the URL, and show() runs only after both succeed.
     */
    public void startDownload(Context context, String fileName, String url) {
        TweetComposer.Builder builder = null;
        try {
            builder = new TweetComposer.Builder(context);
            builder.text(fileName);
            builder.url(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        builder.show();
    }



}
