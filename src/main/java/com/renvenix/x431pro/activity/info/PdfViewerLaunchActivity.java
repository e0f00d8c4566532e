/*
 * Renders a local PDF file with PDFView, full screen, with previous and next buttons and a
 * "current/total" page counter. The file comes from the "path" extra and is replaced by a
 * DrawableCache path when one is cached. The load listener stores the page count, and the
 * page-change listener uses it to show or hide the buttons at the first and last page. On a
 * configuration change the page size is read by reflection and the zoom is recomputed.
 */
package com.renvenix.x431pro.activity.info;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.github.barteksc.pdfviewer.PDFView;

import app.skin2.DrawableCache;
import app.util5.AppUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.lang.reflect.Field;

public class PdfViewerLaunchActivity extends BaseActivity {

    public PDFView pdfView;
    public TextView currentPageText, pageCountText;
    public ImageView moveLeftButton, moveRightButton;
    /**
     * currentPage is one-based and pageCount comes from the load callback; the page-change
     * listener compares the two.
     */
    public int currentPage, pageCount;
    public PDFView.Configurator pdfConfigurator;
    public String pdfPath;

    /** Shows the PDF over the status bar (true) or below it (false). */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pdf_viewer);
        setFullScreen(true);
        pdfView = findViewById(R.id.pdfView);
        currentPageText = findViewById(R.id.page_current);
        pageCountText = findViewById(R.id.page_count);
        moveLeftButton = findViewById(R.id.move_left);
        moveLeftButton.setOnClickListener(this);
        moveRightButton = findViewById(R.id.move_right);
        moveRightButton.setOnClickListener(this);
        pdfPath = getIntent().getStringExtra("path");
        // When the cache is enabled and holds an entry for this path, that entry is rendered
        // instead.
        if (pdfPath != null && DrawableCache.getInstance().isEnabled()) {
            String lastPath = DrawableCache.getInstance().getCachedPath(pdfPath);
            if (lastPath != null) pdfPath = lastPath;
        }
        if (getIntent().getBooleanExtra("isNeedTitleGone", false)){
            setTitleHeadVisibility(View.GONE);
        }else{
            if(getIntent().hasExtra("title")){
                setTitleText(getIntent().getStringExtra("title"));
            }
        }
        // The listeners must be attached to the configurator before load() is called, otherwise
        // they would not be part of that load.
        pdfConfigurator = pdfView.fromFile(new File(pdfPath));
        pdfConfigurator.onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {
                pageCount = pdfView.getPageCount();
                // The right button starts visible only for documents with more than one page.
                if(pageCount !=1 ){
                    moveRightButton.setVisibility(View.VISIBLE);
                }

            }
        });
        pdfConfigurator.onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int page, float pageWidth, float pageHeight) {
                // Fitting to width once on first render sets the starting zoom.
                pdfView.fitToWidth();
            }
        });
        pdfConfigurator.onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int totalPages) {
                // The library's page index is zero-based, so one is added for display; index 0 of
                // 5 shows "1/" next to "5".
                currentPageText.setText((page + 1) + "/");
                currentPage = page + 1;
                pageCountText.setText(String.valueOf(totalPages));
                // On the last page only the left button shows, and on a single page neither does.
                // On the first page only the right button shows, and on any other page both do.
                if(currentPage==pageCount) {
                	
                	if(pageCount==1){
                		moveRightButton.setVisibility(View.GONE);
                		moveLeftButton.setVisibility(View.GONE);
                	}else{
                		moveRightButton.setVisibility(View.GONE);
                    	moveLeftButton.setVisibility(View.VISIBLE);
                        
                	}
                	
                }else if(currentPage==1){
                	moveLeftButton.setVisibility(View.GONE);
                	moveRightButton.setVisibility(View.VISIBLE);
                }else{
                	moveRightButton.setVisibility(View.VISIBLE);
                	moveLeftButton.setVisibility(View.VISIBLE);
                }
            }
        });
        pdfConfigurator.load();
        if (GDApplication.isThrottle()){
            setTitleLeftVisible(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.move_left:
                // Taps less than 700 ms apart are ignored, so one double tap moves one page.
                if (!AppUtils.isFastClick(700)) {
                    pdfView.jumpTo(pdfView.getCurrentPage() - 1);
                }
                break;
            case R.id.move_right:
                if (!AppUtils.isFastClick(700)) {
                    pdfView.jumpTo(pdfView.getCurrentPage() + 1);
                }
                break;
        }
    }


    /**
     * Returns a pixel width, not a ratio. For a 600x800 page on a 1080 wide, 1920 high area, the
     * ratio is 0.75 and floor(1080/0.75)=1440 fits in 1920, so 1080 is returned. With a 1080
     * height bound, 1440 does not fit, so floor(1080*0.75)=810 is returned.
     */
    public final float computeFitScale(int pageWidthPx, int pageHeightPx,
                                  int screenWidthPx, int screenHeightPx) {
        float wRatio = (float) pageWidthPx / pageHeightPx;
        float pagePixWith = (float) Math.floor(screenWidthPx / wRatio);
        if (pagePixWith > screenHeightPx) {
            pagePixWith = (float) Math.floor(screenHeightPx * wRatio);
        } else {
            pagePixWith = screenWidthPx;
        }

        return pagePixWith;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        int sWidth = screenMetrics.widthPixels;
        // The height bound passed to computeFitScale is the PDF view's current width.
        int sHeight = pdfView.getWidth();
        try {
            // pageWidth and pageHeight are read through reflection from fields declared on
            // PDFView's runtime class; if either is absent, the exception is caught and the zoom
            // stays as it is.
            Field pageWidthFiled = pdfView.getClass()
                    .getDeclaredField("pageWidth");
            pageWidthFiled.setAccessible(true);
            int pageWidth = (int) pageWidthFiled.get(pdfView);

            Field pageHeightField = pdfView.getClass().getDeclaredField("pageHeight");
            pageHeightField.setAccessible(true);
            int pageHeight = (int) pageHeightField.get(pdfView);

            float scale = computeFitScale(pageWidth, pageHeight, sWidth, sHeight);
            // The zoom is the screen width over the fitted width: 1080/1080 gives 1.0, and
            // 1920/810 gives about 2.37.
            pdfView.zoomTo(sWidth / scale);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle releases the view's rendering resources when the activity is destroyed.
        if (pdfView != null) pdfView.recycle();
    }
}
