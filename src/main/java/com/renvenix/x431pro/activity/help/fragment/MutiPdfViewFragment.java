/*
 * Shows a PDF help document taken from a local path or an http(s) address, with page arrows and a
 * page counter. onActivityCreated reads path, title and selectItem from the arguments. Each
 * onResume then runs setupViews, which binds the views and opens the file. For a remote path it
 * first picks a cache file and either reuses it or downloads it. openPdf registers the load,
 * render and page-change listeners before load(). The page count stored by the load listener is
 * what the page-change listener compares against when it shows or hides the arrows.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.github.barteksc.pdfviewer.PDFView;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util.FileUtils2;
import app.home.DualPaneActivity;
import app.util5.AppUtils;
import app.util5.FileDownloader;
import app.util5.NetworkUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;

public class MutiPdfViewFragment extends BaseFragment implements View.OnClickListener {
    public float scale;
    public String path;
    public PDFView pdfView;
    public PDFView.Configurator pageConfigurator;

    public int pageCount;
    public int currentPage;
    public ImageView moveLeftView;
    public ImageView moveRightView;
    public TextView pageCurrentView;
    public TextView pageCountView;
    public String title;
    public int selectItem;

    public String cacheDir;

    public View progressView;
    public TextView progressText;

    public ProgressBar progressBar;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_viewer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to getBundle() when no arguments were set; selectItem defaults to -1 when the
        // key is absent.
        bundle = getArguments();
        if (bundle == null)
            bundle = getBundle();
        if (bundle != null) {
            path = bundle.getString("path");
            title = bundle.getString("title");
            selectItem = bundle.getInt("selectItem", -1);
        }
        // An empty path shows the unsupported-feature toast and skips the title; setupViews makes
        // the same check and stops after binding views.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(mContext, R.string.feature_nonsupport);
            return;
        }
        // Inside DualPaneActivity the title is not set here; getFragmentTitle still returns it.
        if (!(getActivity() instanceof DualPaneActivity) && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public String getFragmentTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return super.getFragmentTitle();
    }

    @Override
    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pdfView is assigned only in setupViews, so it can still be null if the fragment never
        // resumed.
        if (pdfView != null) {
            pdfView.recycle();
        }
    }

    public final void setupViews() {
        cacheDir = FileUtils2.getCachePath(mContext, "pdf");
        pdfView = (PDFView) mContentView.findViewById(R.id.pdfView);
        pageCurrentView = (TextView) mContentView.findViewById(R.id.page_current);
        pageCountView = (TextView) mContentView.findViewById(R.id.page_count);
        moveLeftView = (ImageView) mContentView.findViewById(R.id.move_left);
        moveLeftView.setOnClickListener(this);
        moveRightView = (ImageView) mContentView.findViewById(R.id.move_right);
        moveRightView.setOnClickListener(this);
        progressView = mContentView.findViewById(R.id.progress_view);
        progressBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar);
        progressText = (TextView) mContentView.findViewById(R.id.tv_progress);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The "http" prefix also matches https addresses; any other path is opened directly as a
        // local file.
        if (path.startsWith("http")) {
            String fileName = path.hashCode() + ".pdf";
            try {
                // A URL containing "outLink" is cached under the text from that point with slashes
                // turned to underscores, e.g. ".../outLink/a/b.pdf" becomes "outLink_a_b.pdf";
                // otherwise the name is the path's hash code plus ".pdf", which may start with a
                // minus sign.
                int index = path.indexOf("outLink");
                if (index != -1) {
                    fileName = path.substring(index).replace("/", "_");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final File file = new File(cacheDir, fileName);
            // A cached copy is reused for a week, or longer while offline
            if (file.exists() && ((System.currentTimeMillis() - file.lastModified()) < 7 * 24 * 60 * 60 * 1000L
                    || !NetworkUtils.isNetworkAvailable(mContext))) {
                // Seven days is 604,800,000 ms: a copy modified 3 days ago opens at once, while an
                // 8-day-old copy is fetched again if the network is up.
                openPdf(file.getPath());
            } else {
                downloadPdf(path, file);
            }
        } else {
            openPdf(path);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.move_left) {
            // Taps flagged by AppUtils.isFastClick(700) are dropped, so quick repeated taps do not
            // skip pages; the arrows are hidden at the first and last page, which keeps jumps in
            // range.
            if (AppUtils.isFastClick(700))
                return;
            pdfView.jumpTo(pdfView.getCurrentPage() - 1);
        } else if (id == R.id.move_right) {
            if (AppUtils.isFastClick(700))
                return;
            pdfView.jumpTo(pdfView.getCurrentPage() + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the views are rebound and the document is reopened,
        // or the cache is rechecked, each time the fragment comes back.
        setupViews();
    }

    public boolean userScrolled;

    public final void downloadPdf(final String httpUrl, final File file) {
        try {
            // The progress view is shown before the network check, so when offline it stays
            // visible with the bar hidden and the no-network message.
            progressView.setVisibility(View.VISIBLE);
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                progressBar.setVisibility(View.GONE);
                progressText.setText(R.string.common_network_unavailable);
                return;
            }
            // Each callback checks isAdded() first so views are not touched after the fragment has
            // left its activity.
            new FileDownloader().downloadAndSave(httpUrl, file.getPath(), new FileDownloader.TransferListener() {
                @Override
                public void onProgress(String transferId, int progress) {
                    if (!isAdded()) return;
                }

                @Override
                public void onError(String error) {
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    // On failure the progress view stays up showing the download-failed text
                    // instead of a document.
                    progressText.setText(R.string.down_state_3);
                }

                @Override
                public void onSuccess(String sourcePath, String destinationPath) {
                    if (!isAdded()) return;
                    progressView.setVisibility(View.GONE);
                    // The saved file is opened from the destination path the downloader reports.
                    openPdf(destinationPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openPdf(final String path) {
        // All listeners must be attached to this configurator before load() at the end, which
        // starts the rendering.
        pageConfigurator = pdfView.fromFile(new File(path));
        pageConfigurator.onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int pages) {
                // Stores the page count for onPageChanged; the right arrow appears unless the
                // document has exactly one page.
                pageCount = pdfView.getPageCount();
                if (pageCount != 1) {
                    moveRightView.setVisibility(View.VISIBLE);
                }
            }
        });
        pageConfigurator.onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int page, float pageOffset, float positionOffset) {
                userScrolled = true;
                scale = pageOffset;
                // The custom zoom is used only on a large landscape screen when the
                // "is_screen_switch" preference is false or unset; otherwise the page fits the
                // width.
                boolean screenSwitch = AppUtils.isLargeScreen(mContext)
                        && CommonUtils.isLandscape(mContext)
                        && !PreferenceStore.getInstance(mContext).getBoolean("is_screen_switch", false);

                if (screenSwitch) {
                    // Example: pageOffset 500 gives 800; with measured width 1200 and optimal page
                    // width 600 it zooms to 800/600 ≈ 1.33 and scrolls to the top, while a value
                    // above 1200 or below 600 falls back to fit-to-width.
                    float finalZoom = pageOffset * 1.6f;
                    if (finalZoom > pdfView.getMeasuredWidth()
                            || finalZoom < pdfView.getOptimalPageWidth()) {
                        pdfView.fitToWidth();
                        return;
                    }
                    pdfView.zoomTo(finalZoom / pdfView.getOptimalPageWidth());
                    pdfView.setPositionOffset(0f);
                } else {
                    pdfView.fitToWidth();
                }
            }
        });
        pageConfigurator.onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int count) {
                // page is zero-based, so page 2 of 5 shows "3/" next to "5" and sets currentPage
                // to 3.
                pageCurrentView.setText(page + 1 + "/");
                currentPage = page + 1;
                pageCountView.setText(String.valueOf(count));
                // Last page hides the right arrow, first page hides the left, and a single page
                // hides both.
                if (currentPage == pageCount) {
                    if (pageCount == 1) {
                        moveRightView.setVisibility(View.GONE);
                        moveLeftView.setVisibility(View.GONE);
                    } else {
                        moveRightView.setVisibility(View.GONE);
                        moveLeftView.setVisibility(View.VISIBLE);
                    }
                } else if (currentPage == 1) {
                    moveLeftView.setVisibility(View.GONE);
                    moveRightView.setVisibility(View.VISIBLE);
                } else {
                    moveRightView.setVisibility(View.VISIBLE);
                    moveLeftView.setVisibility(View.VISIBLE);
                }
            }
        });

        pageConfigurator.load();
    }

}
