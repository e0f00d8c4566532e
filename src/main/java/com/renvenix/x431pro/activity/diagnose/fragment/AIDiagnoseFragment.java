/*
 * Drives a step-by-step progress screen for one-key diagnosis, with three stages: a search step, a
 * VIN-read step and a decode step. The base class calls the step callbacks, and each callback
 * swaps progress bars, arrows and result texts for its stage. The VIN and decode callbacks also
 * record their outcomes in the four boolean flags. `updateLayoutMode` re-inflates the layout (the
 * single-window or multi-window version), rebinds every view field and replays those flags.
 * `onCreateFragmentView` must run before `updateLayoutMode`, because only it sets the `ViewPager`
 * that the new layout is placed into.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import app.diagnose.drawer.DrawerManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.DiagnoseCallback;
import app.can.host.KeyHandler;
import app.car.model.VinInputHelper;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.report.bitmap.BitmapUtils;
import app.util5.AppUtils;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;

/**
 * 一键诊断UI显示.
 *
 */
public class AIDiagnoseFragment extends BaseAIDiagnoseFragment{
    /**
     * Assigned only in `onCreateFragmentView`; `updateLayoutMode` dereferences it without a check.
     */
    public ViewPager viewPager = null;
    /**
     * Replaced on each `updateLayoutMode`, and every view field below is re-pointed into the
     * newest inflation, so views from an older inflation are no longer updated.
     */
    public View contentView;
    public ViewPagerAdapter pagerAdapter;
    public ProgressBar step2ProgressBar, step1ProgressBar, stepVinProgressBar;
    public ImageView autoCarImage, connecterImage, allowStep1Image, allowStep2Image,readVinImage;
    public TextView step2Text, step1Text, readVinText;
    public TextView messageTipText;
    /** Step states replayed by updateLayoutMode: spareFlagT/pendingFlag the VIN step, spareFlagU/spareFlag the decode step. */
    public boolean spareFlagT = false, pendingFlag = false, spareFlagU = false, spareFlag = false;

    @Override
    public void onText(String text) {
        // Drops the text when the fragment is detached or the layout has not been inflated yet,
        // instead of failing on a null view.
        if (getActivity() == null || !isAdded() || messageTipText == null) {
            return;
        }
        messageTipText.setVisibility(View.VISIBLE);
        messageTipText.setText(text);
    }

    @Override
    public void proceedDiagnosis(boolean waitInitVersion) {
        // Leaves the diagnose flow, clears the pending arguments and unregisters this screen's key
        // and diagnose callbacks. All of this happens before either navigation branch below runs.
        DiagnoseFlow.getInstance().exitDiagnose();
        DiagnoseFlow.getInstance().setPendingArguments((Bundle) null);
        fragmentCallback.setKeyHandler((KeyHandler) null);
        fragmentCallback.setDiagnoseCallback((DiagnoseCallback) null);
        if(waitInitVersion){
            // Waits one second (1000 ms) before navigating when the version still needs to
            // initialise. The handler is bound to the calling thread's looper, so this must run on
            // a thread that has one. The activity is read when the task is posted.
            final Activity activity = getActivity();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VinInputHelper.returnToMainPage(activity, true);
                }
            }, 1000);
        }else {
            // Without the version wait, returns to the main page at once, using the activity as it
            // is at call time.
            VinInputHelper.returnToMainPage(getActivity(), true);
        }

    }

    @Override
    public void setBusy(boolean isBusy) {

        // The guard comes before the flags, so a result that arrives while detached is not
        // recorded and will not be replayed.
        if (getActivity() == null || !isAdded() || step2ProgressBar == null) {
            return;
        }
        // Marks the decode step as finished, and `spareFlag` keeps its outcome, so
        // `updateLayoutMode` can call this again with the same value.
        spareFlagU = true;
        step2ProgressBar.setVisibility(View.INVISIBLE);
        if (!isBusy) {
            // The failure branch does not change the visibility of `step2Text`; it relies on
            // `setVinDisplayed(true)` having already shown it.
            step2Text.setText(R.string.failed);
            step2Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
            spareFlag = false;
        } else {
            step2Text.setVisibility(View.VISIBLE);
            step2Text.setText(R.string.success);
            spareFlag = true;
        }

    }


    @Override
    public void setSearchState(boolean state) {
        // Unlike the other callbacks, this one records no flag; on re-inflation its state is
        // derived from `vehicleListShown` instead.
        if (state) {
            step1ProgressBar.setVisibility(View.INVISIBLE);
            step1Text.setText(R.string.success);
            messageTipText.setVisibility(View.INVISIBLE);
            // The horizontal arrow is used in landscape or in multi-window mode; for example, a
            // portrait screen in multi-window still gets the `_h` arrow.
            if (CommonUtils.isLandscape(mContext) || isMultiWindow) {
                // On these four editions, images come from theme attributes through
                // `AppUtils.getAttrResourceId`; on others, from fixed drawables.
                if (GDApplication.isPartnerEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                    allowStep1Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_h));
                } else {
                    allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
                }
            } else {
                if (GDApplication.isPartnerEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                    allowStep1Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_v));
                } else {
                    allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
                }
            }
            // A successful search starts the next stage: the VIN progress bar spins and the
            // read-VIN image and text appear.
            stepVinProgressBar.setVisibility(View.VISIBLE);
            if (GDApplication.isPartnerEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                readVinImage.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_read_vin));
            } else {
                readVinImage.setImageResource(R.drawable.vin_scan_step2_normal);
            }
            readVinText.setVisibility(View.VISIBLE);
        } else {
            // On failure, the VIN stage is never revealed, so the screen stops at a red "failed"
            // under step 1.
            step1ProgressBar.setVisibility(View.INVISIBLE);
            step1Text.setText(R.string.failed);
            step1Text.setTextColor(mContext.getResources().getColor(R.color.red_500));
            messageTipText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setVinDisplayed(boolean isDecoding) {
        if (getActivity() == null || readVinText == null || stepVinProgressBar == null || !isAdded()) {
            return;
        }
        // `spareFlagT` marks that the VIN step reported, and `pendingFlag` its outcome; both are
        // set only after the guard passes.
        spareFlagT = true;
        if (isDecoding) {
            readVinText.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.theme_TextColor));
            readVinText.setText(R.string.success);
            stepVinProgressBar.setVisibility(View.INVISIBLE);
            // A successful VIN read hands over to the decode stage by starting `step2ProgressBar`
            // before the decode result arrives in `setBusy`.
            step2ProgressBar.setVisibility(View.VISIBLE);
            // The editions do not follow one pattern here. In landscape, the partner edition takes
            // the horizontal themed arrow, while the PadX-family devices take the vertical one.
            if (CommonUtils.isLandscape(mContext) || isMultiWindow) {
                if (GDApplication.isPartnerEdition()) {
                    // On the partner edition, this overrides the theme text color set just above.
                    readVinText.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.setting_normal_text_color));
                    allowStep2Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_h));
                } else if (GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                    allowStep2Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_v));
                } else {
                    allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
                }
            } else {
                if (GDApplication.isPartnerEdition()) {
                    readVinText.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.setting_normal_text_color));
                    allowStep2Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_v));
                } else if (GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                    allowStep2Image.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_allow_normal_v));
                } else {
                    allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
                }
            }
            if (GDApplication.isPartnerEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                autoCarImage.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_decode_vin));
            } else {
                autoCarImage.setImageResource(R.drawable.vin_scan_step3_normal);
            }
            step2Text.setVisibility(View.VISIBLE);
            pendingFlag = true;
        } else {
            // A failed VIN read stops the VIN spinner, shows red "failed" text and leaves the
            // decode stage hidden.
            stepVinProgressBar.setVisibility(View.INVISIBLE);
            readVinText.setVisibility(View.VISIBLE);
            readVinText.setText(R.string.failed);
            readVinText.setTextColor(mContext.getResources().getColor(R.color.red_500));
            pendingFlag = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The drawer is set up as soon as the fragment attaches, before any view exists.
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pager is inflated here; the step layout is added later as its single page by
        // `updateLayoutMode`.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        if (GDApplication.isPadx()) {
            setBackGround(R.attr.some_page_of_background_theme);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screenshot is taken before multitasking is switched off, while the screen still
        // shows its current state.
        BitmapUtils.saveActivityScreenshot(getActivity(), "AutoDiagnoseFragment");
        setEnableMultitasking(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEnableMultitasking(true);
    }

    @Override
    public void updateLayoutMode() {
        // Rebuilds the whole step layout. Passing a null parent means the XML root's layout params
        // are not applied by the inflater.
        contentView = getActivity().getLayoutInflater()
                .inflate(!isMultiWindow ? R.layout.fragment_auto_diagnose
                        : R.layout.fragment_auto_diagnose_multi, null);
        connecterImage = (ImageView) contentView.findViewById(R.id.image_connecter);
        autoCarImage = (ImageView) contentView
                .findViewById(R.id.image_auto_car);
        allowStep1Image = (ImageView) contentView
                .findViewById(R.id.image_allow_step1);
        allowStep2Image = (ImageView) contentView
                .findViewById(R.id.image_allow_step2);
        readVinImage = (ImageView) contentView
                .findViewById(R.id.image_read_vin);
        step1ProgressBar = (ProgressBar) contentView
                .findViewById(R.id.progressbar_step1);
        stepVinProgressBar = (ProgressBar) contentView
                .findViewById(R.id.progressbar_step_vin);
        step2ProgressBar = (ProgressBar) contentView
                .findViewById(R.id.progressbar_step2);
        step1Text = (TextView) contentView.findViewById(R.id.tv_step1);
        step2Text = (TextView) contentView.findViewById(R.id.tv_step2);
        readVinText = (TextView) contentView.findViewById(R.id.tv_step_read_vin);
        messageTipText = (TextView) contentView.findViewById(R.id.tv_message_tip);
        // The pager holds exactly one page, the newly inflated `contentView`, and gets a new
        // adapter on every call.
        ArrayList<View> pagerItems = new ArrayList<>();
        pagerItems.add(contentView);
        pagerAdapter = new ViewPagerAdapter(pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // Themed progress spinners replace the default indeterminate drawable on the same four
        // editions.
        if ((GDApplication.isPartnerEdition() || GDApplication.isPadxPro() || GDApplication.isPadx() || GDApplication.isHdPro())) {
            connecterImage.setImageResource(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_connect_vin));
            step1ProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_progress)));
            stepVinProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_progress)));
            step2ProgressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.vin_scan_progress)));
        }
        // restore the step states on the freshly inflated layout
        if (vehicleListShown && !spareFlagT) {
            // Worked case for this branch: the search succeeded but no VIN result has arrived yet,
            // so `setSearchState(true)` shows step 1 as done with the VIN spinner running.
            setSearchState(vehicleListShown);
        } else if (vehicleListShown && spareFlagT && !spareFlagU) {
            setSearchState(true);
            setVinDisplayed(pendingFlag);
        } else if (spareFlagU) {
            setSearchState(true);
            setVinDisplayed(true);
            setBusy(spareFlag);
        }
    }

    @Override
    public void showSearchResult() {
        // Shows the not-supported message with a single confirm button. Confirming dismisses the
        // dialog and leaves through `proceedDiagnosis(false)`, so navigation happens with no
        // delay.
        final MessageDialog dialog = new MessageDialog(getActivity(), R.string.dialog_title_default, R.string.not_support_auto_diagnose, false);
        dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                proceedDiagnosis(false);
            }
        });
        dialog.show();
    }

}
