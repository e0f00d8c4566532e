/*
 * Shows a list of native ads one at a time in a centered dialog, with previous/next navigation, a
 * close button and a jump action. The constructor stores the list and a start position. onCreate
 * inflates the layout, and initViews wires the listeners and renders the first ad through
 * switchAd. switchAd is the only place that moves and clamps the shared index, which handleAdClick
 * and updateNavigation then read. The window width is reset from the orientation in onStart and
 * again on every configuration change reported by the root layout.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.ad.ADShowActivity;
import com.renvenix.x431pro.widget.ConfigChangeLayout;
import com.zenmeno.adlibrary.nativ.NativeADDataRef;

import app.ad.AdUtil;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;

import java.util.ArrayList;

/**
 * 支持多个图文广告的提示框
 */
public class AdNoteDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so that ad clicks can start activities and send broadcasts, and so the link color can
     * be read from resources.
     */
    public Context context;
    /**
     * Holds the list passed to the constructor by reference; the assignment does not copy it.
     */
    public ArrayList<NativeADDataRef> ads = new ArrayList<>();
    /**
     * Position of the ad on screen; switchAd keeps it between 0 and ads.size() - 1.
     */
    public int index;

    public ConfigChangeLayout rootLayout;
    public TextView jumpButton;
    public TextView titleView;
    public TextView contentView;
    public TextView previousButton;
    public TextView nextButton;
    public ImageView closeButton;

    public AdNoteDialog(Context context, ArrayList<NativeADDataRef> datas, int pos) {
        super(context);
        // The theme is set here, before onCreate inflates the layout, so the layout is built with
        // it.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        this.context = context;
        ads = datas;
        index = pos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ad_note_content);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs here, once the window exists, and the root layout's listener repeats it
        // after rotation.
        adjustWindowSize();
    }

    /**
     * 处理广告点击事件
     */
    public final void handleAdClick() {
        Logger.log("cycode", "执行广告点击：" + ads.get(index).getTitle() + ",type：" + ads.get(index).getUrlType());
        String clickUrl = ads.get(index).getClickUrl();
        // An empty click url returns early, so the dialog stays open.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        clickUrl = AdUtil.buildAdUrl(clickUrl);
        // Url type 01 or 04 opens a browser, 02 an in-app page, 03 a broadcast carrying the click
        // url as it came, without the ad parameters, as a command; any other type only dismisses.
        switch (ads.get(index).getUrlType()) {
            case "01":
            case "04":
                openUrl(clickUrl, context);
                break;
            case "02":
                Intent intent = new Intent(context, ADShowActivity.class);
                intent.putExtra("url", clickUrl);
                context.startActivity(intent);
                break;
            case "03":
                intent = new Intent("AD_INTERNAL_FUNCTION");
                intent.putExtra("cmd", ads.get(index).getClickUrl());
                context.sendBroadcast(intent);
                break;
        }
        // Reached for every non-empty url, including unknown url types, so the dialog closes even
        // when nothing was opened.
        dismiss();
    }

    /**
     * 切换广告
     */
    public final void switchAd(int direction) {
        // Direction 1 steps back and 2 steps forward; any other value, such as the 3 used by
        // initViews, keeps the index and only re-renders. The clamps then pull the index back into
        // range: with 3 ads at index 2, next gives 3, which is clamped back to 2, so the same ad
        // is shown again.
        if (direction == 1) {
            index--;
        } else if (direction == 2) {
            index++;
        }
        if (index <= 0) {
            index = 0;
        }
        if (index >= ads.size() - 1) {
            index = ads.size() - 1;
        }

        titleView.setText(ads.get(index).getTitle());
        contentView.setText(ads.get(index).getDesc());

        // 更新了解详情是否显示
        if (!StringUtils2.isEmpty(ads.get(index).getClickUrl())) {
            // The link text is appended after the description. The span covers characters 0 to 6,
            // which is the whole six-character string, and tapping it runs handleAdClick.
            SpannableString spannableString = new SpannableString("了解详情>>");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    handleAdClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.classic_blue));
                }
            }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clears the highlight that a tapped link would otherwise show.
            contentView.setHighlightColor(Color.TRANSPARENT);
            contentView.append(spannableString);
        }
        // A ClickableSpan only receives taps once this movement method is set.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        updateNavigation();
    }

    /**
     * 打开浏览器访问网址
     */
    public final void openUrl(String url, Context context) {
        // Any failure, such as no activity being able to open the url, is caught and shown as a
        // toast.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showText(context, context.getString(R.string.browser_error));
        }
    }

    public final void initViews() {
        rootLayout = (ConfigChangeLayout) findViewById(R.id.root);
        // Recomputes the window width whenever the root layout reports a configuration change.
        rootLayout.setListener(new ConfigChangeLayout.OnConfigChangeListener() {
            @Override
            public void onConfigChanged(Configuration newConfig) {
                adjustWindowSize();
            }
        });

        jumpButton = (TextView) findViewById(R.id.tv_ad_jump);
        jumpButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_ad_title);
        contentView = (TextView) findViewById(R.id.tv_ad_content);
        previousButton = (TextView) findViewById(R.id.tv_previous);
        previousButton.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        // Renders the ad at the constructor's position without moving the index.
        switchAd(3);
    }

    /**
     * 更新上一条/下一条文字的透明度
     */
    public final void updateNavigation() {
        // The end buttons are only dimmed to half alpha and still take clicks; at either end
        // switchAd clamps the index, so it stays where it is.
        if (index == 0) {
            previousButton.setAlpha(0.5f);
        } else {
            previousButton.setAlpha(1f);
        }

        if (index == ads.size() - 1) {
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setAlpha(1f);
        }
    }

    public void adjustWindowSize() {
        Configuration mConfiguration = this.getContext().getResources().getConfiguration();
        int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Landscape uses 0.6, portrait 0.9 and any other orientation 0.5 of the screen width; for
        // example, a 1080 px portrait screen gives (int) (1080 * 0.9) = 972 px.
        float rate = 0.5f;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rate = 0.6f;
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rate = 0.9f;
        }
        layoutParams.width = (int) (screenWidth * rate);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when AppUtils.isRepeatClick, given 500 and this view's id, reports
        // a repeat.
        if (AppUtils.isRepeatClick(500, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_ad_jump:
                handleAdClick();
                break;
            case R.id.tv_previous:
                switchAd(1);
                break;
            case R.id.tv_next:
                switchAd(2);
                break;
            default:
                break;
        }
    }
}
