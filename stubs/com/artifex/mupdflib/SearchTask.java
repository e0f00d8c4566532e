// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
package com.artifex.mupdflib;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

public abstract class SearchTask {
    private final Context context;
    private final MuPDFCore core;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    private volatile Thread worker;

    public SearchTask(Context context, MuPDFCore core, ReaderView readerView) {
        this.context = context;
        this.core = core;
    }

    public abstract void onTextFound(SearchTaskResult result);

    /** Looks for text page by page from the page after searchPage (or from displayPage). */
    public void go(final String text, int direction, int displayPage, int searchPage) {
        if (core == null) {
            return;
        }
        stop();
        final int step = direction < 0 ? -1 : 1;
        final int start = searchPage == -1 ? displayPage : searchPage + (direction == 0 ? 0 : step);
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(d -> stop());
        progressDialog.show();
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int count = core.countPages();
                for (int page = start; page >= 0 && page < count && worker == Thread.currentThread(); page += step) {
                    RectF[] boxes = core.searchPage(page, text);
                    if (boxes.length > 0) {
                        final SearchTaskResult r = new SearchTaskResult(text, page, boxes, new RectF[0]);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                cancelProgressDialog();
                                onTextFound(r);
                            }
                        });
                        return;
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgressDialog();
                    }
                });
            }
        });
        worker = t;
        t.start();
    }

    public void stop() {
        worker = null;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
