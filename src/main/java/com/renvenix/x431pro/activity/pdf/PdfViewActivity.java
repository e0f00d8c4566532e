package com.renvenix.x431pro.activity.pdf;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431pro.activity.info.PdfViewerLaunchActivity;

/** Opens a local PDF file in the PDF viewer screen (PdfViewerLaunchActivity), under its title. */
public class PdfViewActivity {

    public static void start(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, PdfViewerLaunchActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
