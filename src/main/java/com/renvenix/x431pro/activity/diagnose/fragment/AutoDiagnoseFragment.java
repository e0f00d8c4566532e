/*
 * Shows the automatic VIN diagnosis screen as a three-step tracker (link search, VIN read, VIN
 * decode) inside a one-page ViewPager, and updates it as step results arrive through overridden
 * callbacks. updateLayoutMode builds the page. On Maximus5 it hands off to setupMm5Page, whose
 * graduated bar is driven by progressHandler; on other models it inflates one of several layouts
 * with spinners, images and status texts. setSearchState, setVinDisplayed and setBusy report the
 * three steps in that order, and the last two store their outcome in flags that refreshStepStates
 * replays through the same methods after every relayout. showSearchResult, resetVinState and the
 * select panel switch between the start view and the entry panel for selection, VIN input and
 * plate scan, while proceedDiagnosis leaves the screen.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.core.util.PreferenceStore;
import app.core.device.display.ScreenUtils;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.config.DeviceModelUtils;
import app.core.pro.module.home.navigation.MainPageNavigator;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.pro.util.diagnose.HealthCheckManager;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;

public class AutoDiagnoseFragment extends BaseAIDiagnoseFragment {
    /**
     * The single page in the pager; updateLayoutMode and setupMm5Page replace it on every
     * inflation, so the view fields below always point into the latest one.
     */
    public View contentView;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager = null;
    /**
     * @Fields allowStep1Image : 软件被允许后进入下一步的图标
     */
    public ImageView connecterImage, carImage, readVinImage, allowStep1Image, allowStep2Image;
    /**
     * @Fields step2Progress :数据链路搜索第二步的进度条
     */
    public ProgressBar step1Progress, vinProgress, step2Progress;
    /**
     * @Fields step1Text :获取数据链路的text
     */
    public TextView step1Text, step2Text, readVinText, messageTipText;

    /**
     * @Fields selectView : 扫码搜索等入口的布局
     */
    public View selectView, startView;
    /**
     * @Fields selectShowing : 是否正显示扫码等页面
     */
    public boolean selectShowing = false;
    /** Whether the VIN and decode steps ran and how they ended, replayed after a relayout. */
    public boolean vinStepDone = false, vinSuccess = false, decodeStepDone = false, decodeSuccess = false;
    /**
     * Views of the Maximus5 layout, looked up only in setupMm5Page; updateStepState, which writes
     * them, is reached only from the Maximus5 branches of the step setters.
     */
    public View step1View;
    public View step2View;
    public View step3View;
    public TextView step1Label;
    public TextView step2Label;
    public TextView step3Label;
    public ImageView step1Image;
    public ImageView step2Image;
    public ImageView step3Image;
    public TextView showStepText;
    public ProgressbarGraduation graduationProgress;
    /**
     * Current value of graduationProgress on a 0 to 100 scale; both the ticker and updateStepState
     * write it.
     */
    public int progress = 0;
    /**
     * Ceiling the ticker climbs toward, raised as steps report: setSearchState sets it to 76 and
     * jumps progress to 36, and setVinDisplayed sets 92 and jumps to 76. Between reports the bar
     * creeps toward the next step's start; going from 36 to 76, for example, takes 40 ticks, about
     * 20 seconds.
     */
    public int progressMax = 36;
    /**
     * Once started, this handler re-posts message 1 every 500 ms for as long as it runs, moving
     * the bar up by one until it reaches progressMax. For example, going from 0 to the first cap
     * of 36 takes 36 ticks, about 18 seconds. setBusy removes the message on Maximus5, and so
     * does onDestroyView.
     */
    public Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progress < progressMax) {
                    progress++;
                    graduationProgress.setProgress(progress);
                }
                // Re-posted even when progress has reached progressMax, so a later raise of the
                // cap resumes the climb without restarting the chain.
                progressHandler.sendEmptyMessageDelayed(1, 500);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The drawer manager singleton is set up for the host activity on each attach, before any
        // view exists.
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        // Only the pager container is inflated here; updateLayoutMode and setupMm5Page add the
        // step page later and rely on viewPager already being set.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        // Padx gets a themed background, while PadxPro outside OurAuto instead reveals an extra
        // bottom margin view.
        if (GDApplication.isPadx()) {
            setBackGround(R.attr.some_page_of_background_theme);
        } else if (GDApplication.isPadxPro() && !GDApplication.isOurAuto()) {
            View view_bottom_margin = view.findViewById(R.id.view_bottom_margin);
            view_bottom_margin.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops the repeating tick so it no longer writes to graduationProgress once the views are
        // gone; setupMm5Page starts it again when the page is rebuilt.
        progressHandler.removeMessages(1);
        super.onDestroyView();
    }


    @Override
    public void updateLayoutMode() {
        // Maximus5 uses its own layout and returns early, so none of the spinner, image or text
        // fields below are set on that model.
        if(GDApplication.isMaximus5()) {
            setupMm5Page();
            return;
        }
        // A partner edition always gets its own layout, even in multi-window; otherwise
        // multi-window picks the multi layout and everything else gets the default.
        int contentLayoutId = R.layout.fragment_auto_diagnose;
        if(AppUtils.isPartnerEdition(mContext)) {
            contentLayoutId = R.layout.fragment_auto_diagnose_audatexnew;
        }else {
            if (isMultiWindow)
                contentLayoutId = R.layout.fragment_auto_diagnose_multi;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent; the pager adapter set further down attaches it.
        contentView = inflater.inflate(contentLayoutId, null);
        if (GDApplication.isPadxPro() && !GDApplication.isOurAuto()){
            contentView.setBackgroundResource(R.color.color_1B1B1B);
        }

        connecterImage = (ImageView) contentView.findViewById(R.id.image_connecter);
        carImage = (ImageView) contentView.findViewById(R.id.image_auto_car);

        allowStep1Image = (ImageView) contentView.findViewById(R.id.image_allow_step1);
        allowStep2Image = (ImageView) contentView.findViewById(R.id.image_allow_step2);
        readVinImage = (ImageView) contentView.findViewById(R.id.image_read_vin);

        step1Progress = (ProgressBar) contentView.findViewById(R.id.progressbar_step1);
        vinProgress = (ProgressBar) contentView.findViewById(R.id.progressbar_step_vin);
        step2Progress = (ProgressBar) contentView.findViewById(R.id.progressbar_step2);


        step1Text = (TextView) contentView.findViewById(R.id.tv_step1);
        step2Text = (TextView) contentView.findViewById(R.id.tv_step2);
        readVinText = (TextView) contentView.findViewById(R.id.tv_step_read_vin);
        messageTipText = (TextView) contentView.findViewById(R.id.tv_message_tip);
        if (GDApplication.isPadxPro() && !GDApplication.isOurAuto()){
            messageTipText.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }

        // Only some layouts contain view_select. When it is missing, selectView stays null, and
        // the entry panel, the select branch of showSearchResult and the failure fallback in
        // setVinDisplayed are all skipped.
        selectView = contentView.findViewById(R.id.view_select);
        if (selectView != null) {
            startView = contentView.findViewById(R.id.view_start);

            selectView.findViewById(R.id.view_icon_select).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startSoftSelection();
                }
            });

            selectView.findViewById(R.id.view_icon_vin)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Marks the flow as automatic before opening VIN input; the selection
                            // and plate entries call straight through without this.
                            DiagnoseFlow.getInstance().setAutoDiagnose(true);
                            showVinInput();
                        }
                    });

            selectView.findViewById(R.id.view_icon_plate)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            scanLicensePlate();
                        }
                    });

            // Restores the entry panel after a relayout if it was showing before, because the new
            // layout starts with its default visibility.
            if (selectShowing) {
                startView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
            }
        }
        // The PadIx app colours every TextView child of the title and info rows white, plus the
        // tip text; a row missing from the layout is skipped.
        if (DeviceModelUtils.isX431PadIxApp(mContext)) {
            TableRow tableRow = (TableRow) contentView.findViewById(R.id.view_title_tb);
            if (tableRow != null) {
                for (int i = 0; i < tableRow.getChildCount(); i++) {
                    View childView = tableRow.getChildAt(i);
                    if (childView instanceof TextView) {
                        ((TextView) childView).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
                    }
                }
            }

            TableRow infoTableRow = (TableRow) contentView.findViewById(R.id.view_info_tb);
            if (infoTableRow != null) {
                for (int i = 0; i < infoTableRow.getChildCount(); i++) {
                    View childView = infoTableRow.getChildAt(i);
                    if (childView instanceof TextView) {
                        ((TextView) childView).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
                    }
                }
            }

            messageTipText.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
        }

        if (GDApplication.isOurAuto()) {
            // Pixel sizes under OurAuto: 280 for the images and 350 for the spinners, or 200 and
            // 260 on the Pro3V5 model.
            int connectWH = 280;
            int progress = 350;
            if (DeviceModelUtils.isPro3V5Model()) {
                connectWH = 200;
                progress = 260;
            }
            //设置宽高
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) connecterImage.getLayoutParams();
            layoutParams.width = connectWH;
            layoutParams.height = connectWH;
            connecterImage.setLayoutParams(layoutParams);
            carImage.setLayoutParams(layoutParams);
            readVinImage.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams proLayoutParams = (FrameLayout.LayoutParams) step1Progress.getLayoutParams();
            proLayoutParams.width = progress;
            proLayoutParams.height = progress;
            step1Progress.setLayoutParams(proLayoutParams);
            vinProgress.setLayoutParams(proLayoutParams);
            step2Progress.setLayoutParams(proLayoutParams);
        }

        if (GDApplication.isHdPro()) {
            readVinImage.setImageResource(R.drawable.vin_scan_step2_grey_hdpro);
        }

        // The pager holds exactly this one page, and a new adapter is set on each relayout.
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(contentView);
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        // Later assignments win: on HdPro the themed spinner set here is replaced by the HdPro
        // drawable below, and the preference branch applies only when the device is not HdPro.
        if (GDApplication.isPartnerBrand() || GDApplication.isPadxPro() || GDApplication.isPadx()) {
            connecterImage.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_connect_vin));
            step1Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
            vinProgress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
            step2Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
        }

        //HD Pro 适配
        if (GDApplication.isHdPro()) {
            step1Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
            vinProgress.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
            step2Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
        }else if("RED".equals(PreferenceStore.getInstance(mContext).getString("red_ai_progrees", ""))){
            step1Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
            vinProgress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
            step2Progress.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_progress)));
        }


        // Replays saved step results into the freshly inflated views; it must run after all the
        // lookups above, because the setters write to these fields.
        refreshStepStates();
    }

    @Override
    public void showSearchResult() {
        // With auto mode on and an entry panel present, the page switches to the panel and step 2
        // goes back to its reading text. decodeStepDone is cleared so a later refresh does not
        // replay an old decode result.
        if (isAutoMode && selectView != null) {
            decodeStepDone = false;
            startView.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
            selectShowing = true;
            step2Text.setText(R.string.reading);
            step2Text.setTextColor(AppUtils.resolveThemeColor(getActivity(), R.attr.setting_normal_text_color));
        } else {
            // Otherwise a dialog reports that auto diagnosis is unsupported; its confirm button
            // dismisses it and leaves at once through proceedDiagnosis(false).
            MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_title_default, R.string.not_support_auto_diagnose,
                    false);
            // Final copy so the anonymous listener can capture the dialog and dismiss it.
            final MessageDialog dialog2 = dialog;
            dialog.showButton1(R.string.btn_confirm, false,
                    new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog2.dismiss();
                            proceedDiagnosis(false);
                        }
                    });
            dialog.show();
        }

    }

    @Override
    public void resetVinState() {
        // Acts only while the panel is showing and exists, so a repeated call has no further
        // effect.
        if (selectShowing && selectView != null) {
            selectShowing = false;
            startView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.GONE);
        }
    }

    @Override
    public void proceedDiagnosis(boolean delayed) {
        // The key and diagnose callbacks and the pending arguments are cleared before any exit
        // path, so nothing routes back into this fragment while it leaves.
        fragmentCallback.setKeyHandler(null);
        fragmentCallback.setDiagnoseCallback(null);

        DiagnoseFlow.getInstance().setPendingArguments(null);
        // Mode 30 returns home through the health check manager and skips exitDiagnose. Modes 50,
        // 60 and 70 exit the flow and finish with result 5 and an empty string, and any other mode
        // exits and goes to the main page.
        if (diagnoseMode == 30) {
            HealthCheckManager.peekInstance().returnToHome(getActivity());
            return;
        }
        DiagnoseFlow.getInstance().exitDiagnose();
        if (diagnoseMode == 50 || diagnoseMode == 60 ||
                diagnoseMode == 70) {
            DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
        } else {
            if (delayed) {
                // The delayed path waits 1000 ms before going to the main page. The activity is
                // read when the runnable is posted, not when it fires.
                final Activity activity = getActivity();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        MainPageNavigator.returnToMainPage(activity, false);
                    }
                }, 1000);
            } else {
                MainPageNavigator.returnToMainPage(getActivity(), false);
            }
        }
    }

    public final void updateStepState(View view, TextView stepText, ImageView imageView, int step, int progress, boolean isSuccess){
        // Late callbacks after detach do nothing. Steps 1 and 2 change the headline, and step 3
        // keeps the previous one. The progress field and the bar jump to the given value, so the
        // ticker carries on from there; setSearchState, for example, passes 36 while raising the
        // cap to 76.
        if (getActivity() == null || !isAdded())
            return;

        if (step == 1){
            showStepText.setText(mContext.getString(R.string.reading_vin));
        }else if (step == 2){
            showStepText.setText(mContext.getString(R.string.decoding_vin));
        }

        this.progress = progress;
        graduationProgress.setProgress(progress);

        // Success turns the step green with a check icon; failure gives a grey background, a red
        // label and the failed icon.
        view.setBackgroundResource(isSuccess ? R.drawable.rectangle_round_green : R.drawable.rectangle_round_grey_bk);
        stepText.setTextColor(mContext.getResources().getColor(isSuccess ? R.color.color_green_077831 : R.color.red_500));
        imageView.setBackgroundResource(isSuccess ? R.drawable.check_sucess_mm5 : R.drawable.check_faild_mm5);
    }

    @Override
    public void onText(String text) {
        if (getActivity() == null || !isAdded())
            return;

        // Null until a layout has been inflated, so text that arrives earlier is dropped.
        if (messageTipText != null){
            messageTipText.setVisibility(View.VISIBLE);
            messageTipText.setText(text);
        }
    }

    @Override
    public void setBusy(boolean success) {
        if (getActivity() == null || !isAdded())
            return;

        // The outcome is recorded before branching and before the null check, so refreshStepStates
        // can replay it on whichever layout comes next.
        decodeStepDone = true;
        decodeSuccess = success;

        if (GDApplication.isMaximus5()){
            // Stops the ticker and pins the bar at 100 whether or not the decode succeeded.
            progressHandler.removeMessages(1);
            updateStepState(step3View, step3Label, step3Image, 3, 100, success);
            return;
        }

        // Null means no spinner layout has been inflated yet; the flags set above cover this case.
        if (step2Progress == null)
            return;

        step2Progress.setVisibility(View.INVISIBLE);
        // Failure shows red failed text; success only reveals the text and sets it, leaving the
        // colour it already has.
        if (!success) {
            step2Text.setText(R.string.failed);
            step2Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
        } else {
            step2Text.setVisibility(View.VISIBLE);
            step2Text.setText(R.string.success);
        }
    }

    @Override
    public void inOrOutWindow(boolean inOrOut) {
        super.inOrOutWindow(inOrOut);
    }


    @Override
    public void setSearchState(boolean result) {
        // Unlike the VIN and decode steps, the search result is not stored here; refreshStepStates
        // derives it from vehicleListShown. On Maximus5 the cap rises to 76 and the bar jumps to
        // 36.
        if (GDApplication.isMaximus5()){
            progressMax = 76;
            updateStepState(step1View, step1Label, step1Image, 1, 36, result);
            return;
        }

        if (step1Progress == null)
            return;

        step1Progress.setVisibility(View.INVISIBLE);
        // Success hides the spinner and the tip, swaps the arrow, starts the VIN spinner and shows
        // its text, so step 2 visibly begins.
        if (result) {
            step1Text.setText(R.string.success);
            messageTipText.setVisibility(View.INVISIBLE);
            // Portrait outside multi-window uses the _v arrow, and everything else uses _h.
            // getIdentifier returns 0 when no drawable of that name is packaged, which falls back
            // to the themed attribute or the default drawable.
            if (!ScreenUtils.isLandscape(mContext) && !isMultiWindow) {
                int readId = mContext.getResources().getIdentifier("vin_scan_arrow_special_v", "drawable",
                        mContext.getPackageName());
                if (readId == 0) {
                    if (GDApplication.isPartnerBrand() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext)) {
                        allowStep1Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_v));
                    } else {
                        allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
                    }
                } else {
                    allowStep1Image.setImageResource(readId);
                }

            } else {
                int readId = mContext.getResources().getIdentifier("vin_scan_arrow_special_h", "drawable",
                        mContext.getPackageName());
                if (readId == 0) {
                    if (GDApplication.isPartnerBrand() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext)) {
                        allowStep1Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_h));
                    } else {
                        allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
                    }
                } else {
                    allowStep1Image.setImageResource(readId);
                }

            }
            vinProgress.setVisibility(View.VISIBLE);
            // Partner brand, Padx, PadxPro, partner edition and HdPro builds take the read-VIN
            // image from the theme; the rest use the fixed drawable.
            if (GDApplication.isPartnerBrand() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext) || GDApplication.isHdPro()) {
                readVinImage.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_read_vin));
            } else {
                readVinImage.setImageResource(R.drawable.vin_scan_step2_normal);
            }
            readVinText.setVisibility(View.VISIBLE);
        } else {
            // On failure the VIN step is left hidden, so the tracker stops at step 1.
            step1Text.setText(R.string.failed);
            step1Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
            messageTipText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVinDisplayed(boolean vinFlag) {
        if (getActivity() == null || !isAdded())
            return;

        // Stored for refreshStepStates before any branch, so the Maximus5 page replays it too.
        vinStepDone = true;
        vinSuccess = vinFlag;

        if (GDApplication.isMaximus5()){
            // Cap rises to 92 and the bar jumps to 76, whatever the outcome.
            progressMax = 92;
            updateStepState(step2View, step2Label, step2Image, 2, 76, vinFlag);
            return;
        }

        if (readVinText == null)
            return;

        // Success ends the VIN spinner, starts the decode spinner and swaps the car image; the
        // partner brand branches also recolour the VIN text.
        if (vinFlag) {
            readVinText.setTextColor(AppUtils.resolveThemeColor(getActivity(), R.attr.theme_TextColor));
            readVinText.setText(R.string.success);
            vinProgress.setVisibility(View.INVISIBLE);
            step2Progress.setVisibility(View.VISIBLE);
            if (!ScreenUtils.isLandscape(mContext) && !isMultiWindow) {
                int readId = mContext.getResources().getIdentifier("vin_scan_arrow_special_v", "drawable",
                        mContext.getPackageName());
                if (readId == 0) {
                    if (GDApplication.isPartnerBrand()) {
                        readVinText.setTextColor(AppUtils.resolveThemeColor(getActivity(), R.attr.setting_normal_text_color));
                        allowStep2Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_v));
                    } else if (GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext)) {
                        allowStep2Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_v));
                    } else {
                        allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
                    }
                } else {
                    allowStep1Image.setImageResource(readId);
                }
            } else {
                int readId = mContext.getResources().getIdentifier("vin_scan_arrow_special_h", "drawable",
                        mContext.getPackageName());
                if (readId == 0) {
                    if (GDApplication.isPartnerBrand()) {
                        readVinText.setTextColor(AppUtils.resolveThemeColor(getActivity(), R.attr.setting_normal_text_color));
                        allowStep2Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_h));
                    } else if (GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext)) {
                        allowStep2Image.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_allow_normal_h));
                    } else {
                        allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
                    }

                } else {
                    allowStep1Image.setImageResource(readId);
                }
            }

            if (GDApplication.isPartnerBrand() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isPartnerEdition(mContext) || GDApplication.isHdPro()) {
                carImage.setImageResource(AppUtils.resolveThemeAttr(mContext, R.attr.vin_scan_decode_vin));
            } else {
                carImage.setImageResource(R.drawable.vin_scan_step3_normal);
            }
            step2Text.setVisibility(View.VISIBLE);
        } else {
            // Failure shows red failed text. With auto mode on and an entry panel present, the
            // panel is revealed and selectShowing is set, so a relayout keeps it visible.
            vinProgress.setVisibility(View.INVISIBLE);
            readVinText.setVisibility(View.VISIBLE);
            readVinText.setText(R.string.failed);
            readVinText.setTextColor(mContext.getResources().getColor(R.color.red_500));
            if (isAutoMode && selectView != null) {
                startView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                selectShowing = true;
            }
        }
    }

    /**
     * 根据已保存的信息，调整页面文字和图标
     */
    public final void refreshStepStates(){
        // Three replay cases. A shown list without a VIN result replays only the search. A VIN
        // result without a decode replays search success and then the VIN outcome. Any decode
        // result replays search and VIN as successes and then the decode outcome. With none of
        // these, such as on a fresh page, nothing happens. The order matters on Maximus5, where
        // each setter advances bar and cap: 36/76, then 76/92, then 100.
        if (vehicleListShown == true && vinStepDone == false) {
            setSearchState(vehicleListShown);

        } else if (vehicleListShown == true && vinStepDone == true && decodeStepDone == false) {
            setSearchState(true);
            setVinDisplayed(vinSuccess);

        } else if (decodeStepDone == true) {
            setSearchState(true);
            setVinDisplayed(true);
            setBusy(decodeSuccess);
        }
    }

    public final void setupMm5Page(){
        // Rebuilds the Maximus5 page and replaces any previous content page in the pager.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        contentView = inflater.inflate(R.layout.fragment_auto_diagnose_mm5, null);
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(contentView);
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        step1View = contentView.findViewById(R.id.view_step_1);
        step2View = contentView.findViewById(R.id.view_step_2);
        step3View = contentView.findViewById(R.id.view_step_3);
        step1Label = contentView.findViewById(R.id.tv_step_1);
        step2Label = contentView.findViewById(R.id.tv_step_2);
        step3Label = contentView.findViewById(R.id.tv_step_3);
        showStepText = contentView.findViewById(R.id.tv_show_step);
        step1Image = contentView.findViewById(R.id.image_step_1);
        step2Image = contentView.findViewById(R.id.image_step_2);
        step3Image = contentView.findViewById(R.id.image_step_3);
        messageTipText = contentView.findViewById(R.id.tv_message_tip);

        graduationProgress = contentView.findViewById(R.id.progressbar);
        // Scale from 0 to 100, matching the 36, 76 and 100 that the step setters pass.
        graduationProgress.setProgressMax(100);
        graduationProgress.setProgressMin(0);
        graduationProgress.setLabelCount(0);
        graduationProgress.setLabelTextSize(26);
        graduationProgress.setLabelTextColor(mContext.getResources().getColor(R.color.color_green_077831));
        graduationProgress.setColor(mContext.getResources().getColor(R.color.matco_textcolor_blue));
        graduationProgress.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));

        // The ticker starts before state is replayed; if the decode had already finished,
        // refreshStepStates reaches setBusy, which removes the message again and pins the bar at
        // 100.
        progressHandler.sendEmptyMessage(1);

        refreshStepStates();
    }
}
