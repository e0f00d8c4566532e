package app.share;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import e.d0.e.a.a.m_2;
import e.d0.e.a.b.h_2;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadHelper {
    public static DownloadHelper instance;
    public DownloadHelper() {
        // Runs once per process, when the singleton is first created.
        m_2.a(GDApplication.getAppContext());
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
     * the URL, and d() runs only after both succeed.
     */
    public void startDownload(Context context, String fileName, String url) {
        h_2.a_2 builder = null;
        try {
            builder = new h_2.a_2(context);
            builder.a(fileName);
            builder.a(new URL(url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        builder.d();
    }



}
