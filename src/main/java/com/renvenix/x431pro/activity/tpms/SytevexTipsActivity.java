/*
 * Shows a two-page TPMS tips screen in a ViewPager: an image page, then a page holding an
 * operation guide PDF. The PDF view is set up only the first time the second page is selected. The
 * guide name is resolved once in initViewPager. If PathUtils.getFilePath returns nothing, a
 * bundled asset is chosen by locale. Exit and Back return RESULT_OK with an "exit" extra of
 * "cancel", and the scan button returns "bind", so the caller decides what follows. initViews must
 * run before initViewPager, because it builds the pageViews list and the viewPager that the
 * adapter needs.
 */
package com.renvenix.x431pro.activity.tpms;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.github.barteksc.pdfviewer.PDFView;

import app.util3.locale.LocaleUtils;
import app.ethernet.util.DebugLog;
import app.util5.AppUtils;
import app.util5.PathUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import app.home.ThemedActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SytevexTipsActivity extends ThemedActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public Button exitButton;
    public Button scanButton;
    public RelativeLayout bluetoothListFrame;
    public TextView tipsDataView;
    public LinearLayout bottomButtonLayout;

    public ViewPager viewPager;
    public List<View> pageViews;
    public TipsPagerAdapter adapter;

    public PDFView pdfView;
    public TextView pageIndicator;
    public ImageView roundOneView;
    public ImageView roundThreeView;

    public PDFView.Configurator pdfConfigurator;
    public String pdfFileName;

    /**
     * Prefix shared by the looked-up guide file and the three bundled fallback names, e.g.
     * "X-431_TSGUN_Operate_Guide_en.pdf".
     */
    public final String guideFilePrefix = "X-431_TSGUN_Operate_Guide_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugLog.enabled) {
            DebugLog.log("SytevexTipsActivity", "onCreate");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpms_tips);
        setFullScreenWindow();
        // initViews fills viewPager and pageViews, which initViewPager hands to the adapter, so
        // swapping these calls would pass nulls.
        initViews();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pdfView is created only after the user reaches the second page, so it can still be null
        // here.
        if (pdfView != null) {
            pdfView.recycle();
        }
    }

    public final void initViewPager() {
        adapter = new TipsPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Locale fallback: zh/CN gives cn.pdf, zh/TW gives en.pdf, and French in any country gives
        // fr.pdf. The "zh" test is case-sensitive, while the other two tests ignore case.
        pdfFileName = PathUtils.getFilePath(this, guideFilePrefix, true);
        if (TextUtils.isEmpty(pdfFileName)) {
            // fall back to the bundled guide matching the current locale
            String language = LocaleUtils.getLanguage();
            String country = LocaleUtils.getCountry();
            if (language.equals("zh") && "CN".equalsIgnoreCase(country)) {
                pdfFileName = guideFilePrefix + "cn.pdf";
            } else if (language.equalsIgnoreCase("FR")) {
                pdfFileName = guideFilePrefix + "fr.pdf";
            } else {
                pdfFileName = guideFilePrefix + "en.pdf";
            }
        }
    }

    /**
     * Position 1 is the PDF page (second entry of pageViews). Any other position, including 0,
     * hides the scan button and the tips text.
     */
    public final void updateForPage(int position) {
        if (position == 1) {
            scanButton.setVisibility(View.VISIBLE);
            tipsDataView.setVisibility(View.VISIBLE);
            // findViewById searches the activity's hierarchy, so it finds the PDF views only once
            // the ViewPager has added the second page's layout. The null check keeps the document
            // from being set up again on later visits.
            if (pdfView == null) {
                pdfView = (PDFView) findViewById(R.id.pdfView);
                pageIndicator = (TextView) findViewById(R.id.pager);
                File pdfFile = new File(pdfFileName);
                // The fallback names are bare relative names, so they load from assets, e.g.
                // "X-431_TSGUN_Operate_Guide_fr.pdf". An absolute path from PathUtils loads from
                // storage instead.
                pdfConfigurator = pdfFile.isAbsolute() ? pdfView.fromFile(pdfFile) : pdfView.fromAsset(pdfFileName);
                pdfConfigurator.enableDoubletap(false);
                // Returning true consumes long presses on the PDF so no further long-click
                // handling runs.
                pdfView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                pdfConfigurator.onLoad(new OnLoadCompleteListener() {

                    @Override
                    public void loadComplete(int nbPages) {
                    }
                });

                pdfConfigurator.onRender(new OnRenderListener() {

                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // Scales the document to the view width once it first renders.
                        pdfView.fitToWidth();
                    }
                });
                pdfConfigurator.onPageChange(new OnPageChangeListener() {

                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // page is zero-based, so page 0 of 12 shows "1/12". The int addition
                        // happens before string concatenation because evaluation runs left to
                        // right.
                        pageIndicator.setText(page + 1 + "/" + pageCount);
                    }
                });
                pdfConfigurator.load();
            }
            // Each time the PDF page is selected, the document returns to its first page.
            pdfView.jumpTo(0);
        } else {
            scanButton.setVisibility(View.GONE);
            tipsDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全屏的窗口
     */
    public final void setFullScreenWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
    }

    /**
     * Two dots track the two pages. Any position other than 0 or 1 leaves both dots unchanged.
     */
    public final void updateDotIndicators(int page) {
        switch (page) {
            case 0:
                roundOneView.setBackground(getResources().getDrawable(R.drawable.round_seleted));
                roundThreeView.setBackground(getResources().getDrawable(R.drawable.round_no_seleted));
                break;
            case 1:
                roundOneView.setBackground(getResources().getDrawable(R.drawable.round_no_seleted));
                roundThreeView.setBackground(getResources().getDrawable(R.drawable.round_seleted));
                break;
        }
    }

    public final void initViews() {
        bottomButtonLayout = (LinearLayout) findViewById(R.id.linearlayout_bottom_btn);
        bluetoothListFrame = (RelativeLayout) findViewById(R.id.frame_bluetooth_list);
        tipsDataView = (TextView) findViewById(R.id.tpms_tips_data);
        // Unbranded builds swap this tips text, and further down they also swap the image on the
        // first page.
        if (GDApplication.isUnbrandedVersion()) {
            tipsDataView.setText(R.string.needpay_sytevex_connector_no_launch);
        }
        exitButton = (Button) findViewById(R.id.btn_exit);
        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        roundOneView = (ImageView) findViewById(R.id.round_one);
        roundThreeView = (ImageView) findViewById(R.id.round_three);

        // Dialog-style builds restyle the container and both buttons. The grey theme uses flat
        // grey colours; otherwise the dialog background shape and generated button backgrounds are
        // used.
        if (GDApplication.isDialogStyle()) {
            RelativeLayout containerLayout = (RelativeLayout) findViewById(abbi.io.abbisdk.R.id.container);
            if (GDApplication.isGreyTheme()) {
                containerLayout.setBackgroundResource(R.color.color_838383);
                exitButton.setBackgroundResource(R.drawable.selector_title_btn_bg);
                scanButton.setBackgroundResource(R.drawable.selector_title_btn_bg);
                bluetoothListFrame = (RelativeLayout) findViewById(R.id.frame_bluetooth_list);
                bluetoothListFrame.setBackgroundColor(0xff838383);
                if (bottomButtonLayout != null) {
                    bottomButtonLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                containerLayout.setBackgroundResource(R.drawable.textview_shape_padx_dialog_bg);
                exitButton.setBackground(AppUtils.createButtonBackground(this, true));
                scanButton.setBackground(AppUtils.createButtonBackground(this, true));
            }
        }

        viewPager = (ViewPager) findViewById(R.id.listview_show);
        pageViews = new ArrayList<>();
        // Pages are added in a fixed order, image first and PDF second. updateForPage and
        // updateDotIndicators rely on those positions.
        View view = View.inflate(this, R.layout.activity_tpms_tips_image, null);

        if (GDApplication.isUnbrandedVersion()) {
            ImageView imgView = (ImageView) view.findViewById(R.id.tips_img);
            imgView.setImageResource(R.drawable.tpms_infromation_no_launch);
        }
        pageViews.add(view);
        view = View.inflate(this, R.layout.activity_tpms_tips_pdf, null);
        pageViews.add(view);
    }

    /**
     * Each page object is the View itself, so isViewFromObject can compare by identity and
     * getCount is the list size.
     */
    public class TipsPagerAdapter extends PagerAdapter {

        public List<View> views;

        public TipsPagerAdapter(List<View> views) {
            // Keeps a reference to the activity's list, so views added to that list later would
            // change the page count.
            this.views = views;
        }

        /**
         * Legacy View-based overload; it removes the view looked up by position rather than the
         * object passed in.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // ViewGroup overload; it calls the base implementation first, then removes the page
            // object from the container.
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so no page state is saved, and restoreState ignores whatever it is
            // given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The caller receives the "exit" extra to tell the buttons apart. Both branches finish
        // with RESULT_OK.
        switch (v.getId()) {
            case R.id.btn_exit:
                intent = new Intent();
                intent.putExtra("exit", "cancel");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_scan:
                intent = new Intent();
                intent.putExtra("exit", "bind");
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down behaves exactly like the exit button and returns true so the default
        // Back handling is skipped. All other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent = new Intent();
                intent.putExtra("exit", "cancel");
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the dots before the page content; both steps depend only on the new position.
        updateDotIndicators(position);
        updateForPage(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the fill-parent window size after a rotation or other configuration change.
        setFullScreenWindow();
        // pdfConfigurator exists only after the PDF page has been shown. Calling load again
        // reloads the document for the new configuration.
        if (pdfConfigurator != null) {
            pdfConfigurator.load();
        }
    }
}
