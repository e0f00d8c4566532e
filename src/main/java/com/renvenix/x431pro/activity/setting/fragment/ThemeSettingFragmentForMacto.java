/*
 * Shows a set of theme thumbnails with matching preview images, marks the active theme, and asks
 * for confirmation before switching to a newly picked one. initViews runs once from
 * onActivityCreated: it finds the views, adjusts visibility for device variants, and calls
 * applyTheme with the stored "theme_type" code, which defaults to 4. Each click gives
 * highlightTheme an index into themeViews and sets a theme code in themeType. If that code differs
 * from the stored one, a dialog either hands it to ThemeHelper.changeTheme or restores the stored
 * selection through applyTheme. themeType is the state that onClick and the dialog callbacks
 * share.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.config.ThemeHelper;
import app.util5.AppUtils;
import app.ui.dialog2.DialogHelper;
import app.adas.shell.ShellControllerHolder;

/**
 * 主题设置界面
 */
public class ThemeSettingFragmentForMacto extends BaseFragment implements View.OnClickListener {

    /**
     * Theme code that is currently picked. initViews reads it from "theme_type", and every handled
     * click overwrites it, even when the dialog is later cancelled.
     */
    public int themeType;
    public ImageView blueTheme, redTheme, greenTheme, orangeTheme, redBlackTheme, blackYellowTheme, blackBrightBlueTheme;
    public ImageView blackBlueTheme, blackPurpleTheme;
    public ImageView whiteRedTheme, whiteOrangeTheme, whiteGreenTheme, whiteBlueTheme;

    /**
     * Single large preview of the selected theme. Only some codes change it, and some device
     * variants hide it.
     */
    public ImageView previewImage;
    public ImageView previewBlack, previewRed, previewGreen, previewOrange, previewRedBlack, previewBlackYellow, previewBlackBrightBlue;
    public ImageView previewBlackBlue,previewBlackPurple;

    public ImageView previewWhiteRed, previewWhiteOrange, previewWhiteGreen, previewWhiteBlue;

    public LinearLayout blueColorLayout;
    public LinearLayout redColorLayout;
    /**
     * Thumbnails in a fixed order. Each one's position is the index that onClick passes to
     * highlightTheme, so the array order and the indices in onClick must stay in step.
     */
    public ImageView[] themeViews;
    public View blackThemeView;
    public View whiteThemeView;
    public LinearLayout previewArea;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_themes_matco, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when the screen is not configured to hide titles.
        if (!CommonUtils.isTitleHidden(mContext)) {
            setTitle(R.string.settings_theme);
        }
        initViews();
    }

    /**
     * Most views are found through getActivity() rather than mContentView, so this must run after
     * the fragment's view is attached to the activity, as it is from onActivityCreated. Only the
     * two mm4 theme views come from mContentView.
     */
    public final void initViews() {
        blueTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_blue);
        blueTheme.setOnClickListener(this);
        redBlackTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_red_black);
        redBlackTheme.setOnClickListener(this);
        redTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_red);
        redTheme.setOnClickListener(this);

        orangeTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_orange);
        orangeTheme.setOnClickListener(this);
        greenTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_green);
        greenTheme.setOnClickListener(this);
        blackYellowTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_black_yellow);
        blackYellowTheme.setOnClickListener(this);
        blackBrightBlueTheme = (ImageView) getActivity().findViewById(R.id.rb_theme_black_bright_blue);
        blackBrightBlueTheme.setOnClickListener(this);
        blackBlueTheme = getActivity().findViewById(R.id.rb_theme_black_blue);
        blackBlueTheme.setOnClickListener(this);
        blackPurpleTheme = getActivity().findViewById(R.id.rb_theme_black_purple);
        blackPurpleTheme.setOnClickListener(this);
        whiteRedTheme = getActivity().findViewById(R.id.rb_theme_white_red);
        whiteRedTheme.setOnClickListener(this);
        whiteOrangeTheme = getActivity().findViewById(R.id.rb_theme_white_orange);
        whiteOrangeTheme.setOnClickListener(this);
        whiteGreenTheme = getActivity().findViewById(R.id.rb_theme_white_green);
        whiteGreenTheme.setOnClickListener(this);
        whiteBlueTheme = getActivity().findViewById(R.id.rb_theme_white_blue);
        whiteBlueTheme.setOnClickListener(this);

        // Preview images get the same click listener as the thumbnails, so tapping a preview
        // selects its theme exactly as tapping its thumbnail does.
        previewBlack = (ImageView) getActivity().findViewById(R.id.iv_theme_black);
        previewBlack.setOnClickListener(this);
        previewRedBlack = (ImageView) getActivity().findViewById(R.id.iv_theme_red_black);
        previewRedBlack.setOnClickListener(this);
        previewRed = (ImageView) getActivity().findViewById(R.id.iv_theme_red);
        previewRed.setOnClickListener(this);

        previewOrange = (ImageView) getActivity().findViewById(R.id.iv_theme_orange);
        previewOrange.setOnClickListener(this);
        previewGreen = (ImageView) getActivity().findViewById(R.id.iv_theme_green);
        previewGreen.setOnClickListener(this);

        previewBlackYellow = getActivity().findViewById(R.id.iv_theme_black_yellow);
        previewBlackYellow.setOnClickListener(this);

        previewBlackBrightBlue = getActivity().findViewById(R.id.iv_theme_black_bright_blue);
        previewBlackBrightBlue.setOnClickListener(this);

        previewBlackBlue = getActivity().findViewById(R.id.iv_theme_black_blue);
        previewBlackBlue.setOnClickListener(this);

        previewBlackPurple = getActivity().findViewById(R.id.iv_theme_black_purple);
        previewBlackPurple.setOnClickListener(this);

        previewWhiteRed = getActivity().findViewById(R.id.iv_theme_white_red);
        previewWhiteRed.setOnClickListener(this);

        previewWhiteOrange = getActivity().findViewById(R.id.iv_theme_white_orange);
        previewWhiteOrange.setOnClickListener(this);

        previewWhiteGreen = getActivity().findViewById(R.id.iv_theme_white_green);
        previewWhiteGreen.setOnClickListener(this);

        previewWhiteBlue = getActivity().findViewById(R.id.iv_theme_white_blue);
        previewWhiteBlue.setOnClickListener(this);

        blueColorLayout = (LinearLayout) getActivity().findViewById(R.id.ll_color_theme_blue);
        redColorLayout = (LinearLayout) getActivity().findViewById(R.id.ll_color_theme_red);

        blackThemeView = mContentView.findViewById(R.id.mm4_black_theme);
        whiteThemeView = mContentView.findViewById(R.id.mm4_white_theme);

        previewArea = getActivity().findViewById(R.id.preview_area);


        // On this device variant the blue and red color rows are hidden.
        if (GDApplication.isMaxflex()) {
            blueColorLayout.setVisibility(View.GONE);
            redColorLayout.setVisibility(View.GONE);
        }
        previewImage = (ImageView) getActivity().findViewById(R.id.iv_show_theme);
        // This variant hides the single preview image and its area and shows the separate black
        // and white theme views instead. applyTheme and onClick still set images on the hidden
        // previewImage.
        if (GDApplication.isMaximus4()) {
            previewImage.setVisibility(View.GONE);
            blackThemeView.setVisibility(View.VISIBLE);
            whiteThemeView.setVisibility(View.VISIBLE);
            previewArea.setVisibility(View.GONE);
        }
        // Applied before themeViews is built. applyTheme works on the fields directly, so it does
        // not need the array.
        themeType = PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4);
        applyTheme(themeType);

        themeViews = new ImageView[]{
                blueTheme,
                redBlackTheme,
                redTheme,
                orangeTheme,
                greenTheme,
                blackYellowTheme,
                blackBrightBlueTheme,
                blackBlueTheme,
                blackPurpleTheme,
                whiteRedTheme,
                whiteOrangeTheme,
                whiteGreenTheme,
                whiteBlueTheme,
        };
    }

    /**
     * Clears all thirteen thumbnails, then activates the one for the given code. Only codes 4, 12,
     * 13, 19 and the default case also change previewImage, so any other code leaves the previous
     * preview on screen.
     */
    public final void applyTheme(int theme) {
        blueTheme.setActivated(false);
        redBlackTheme.setActivated(false);
        redTheme.setActivated(false);
        orangeTheme.setActivated(false);
        greenTheme.setActivated(false);
        blackYellowTheme.setActivated(false);
        blackBrightBlueTheme.setActivated(false);
        blackBlueTheme.setActivated(false);
        blackPurpleTheme.setActivated(false);
        whiteRedTheme.setActivated(false);
        whiteOrangeTheme.setActivated(false);
        whiteGreenTheme.setActivated(false);
        whiteBlueTheme.setActivated(false);

        switch (theme) {
            case 20:
                blackPurpleTheme.setActivated(true);
                break;
            case 21:
                whiteGreenTheme.setActivated(true);
                break;
            case 25:
                whiteRedTheme.setActivated(true);
                break;
            case 26:
                whiteBlueTheme.setActivated(true);
                break;
            case 23:
                blackBlueTheme.setActivated(true);
                break;
            case 27:
                whiteOrangeTheme.setActivated(true);
                break;
            case 22:
                blackBrightBlueTheme.setActivated(true);
                break;

            // Any code without its own label falls here, including 18 from the red-black pick and
            // any unknown stored value. Java matches labels wherever default sits in the switch,
            // and this case ends with break, so it does not run into case 24.
            default:
                redBlackTheme.setActivated(true);
                previewImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case 24:
                blackYellowTheme.setActivated(true);
                break;
            case 4:
                blueTheme.setActivated(true);
                previewImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case 12:
                redTheme.setActivated(true);
                previewImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
            case 13:
                greenTheme.setActivated(true);
                previewImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
            case 19:
                orangeTheme.setActivated(true);
                previewImage.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_orange));
                break;

        }

    }

    /**
     * 设置选中时的边框
     *
     * @param index 选中的索引
     */
    public final void highlightTheme(int index) {
        // Activates only themeViews[index] and clears the rest. An index outside 0 to 12 clears
        // them all.
        for (int i = 0; i < themeViews.length; i++) {
            if (i == index) {
                themeViews[i].setActivated(true);
            } else {
                themeViews[i].setActivated(false);
            }
        }
    }


    /**
     * A thumbnail and its preview image share a case, so both pick the same theme. For example,
     * tapping iv_theme_white_green highlights index 11 and sets themeType to 21, which applyTheme
     * maps back to whiteGreenTheme.
     */
    @Override
    public void onClick(View v) {
        int drawable;
        switch (v.getId()) {
            case R.id.rb_theme_blue:
            // rb_theme_blue pairs with iv_theme_black, and both select code 4 at index 0.
            case R.id.iv_theme_black:
                highlightTheme(0);
                themeType = 4;
                drawable = AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue);
                previewImage.setImageResource(drawable);
                break;
            case R.id.rb_theme_red_black:
            case R.id.iv_theme_red_black:
                highlightTheme(1);
                themeType = 18;
                drawable = AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black);
                previewImage.setImageResource(drawable);
                break;
            case R.id.rb_theme_red:
            case R.id.iv_theme_red:
                highlightTheme(2);
                themeType = 12;
                drawable = AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red);
                previewImage.setImageResource(drawable);
                break;
            case R.id.rb_theme_orange:
            case R.id.iv_theme_orange:
                highlightTheme(3);
                themeType = 19;
                drawable = AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_orange);
                previewImage.setImageResource(drawable);
                break;
            case R.id.rb_theme_green:
            case R.id.iv_theme_green:
                highlightTheme(4);
                themeType = 13;
                drawable = AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green);
                previewImage.setImageResource(drawable);
                break;
            case R.id.rb_theme_black_yellow:
            case R.id.iv_theme_black_yellow:
                // From here on, the cases change only the highlight and the code, not
                // previewImage, as in applyTheme.
                highlightTheme(5);
                themeType = 24;
                break;

            case R.id.rb_theme_black_bright_blue:
            case R.id.iv_theme_black_bright_blue:
                highlightTheme(6);
                themeType = 22;
                break;
            case R.id.rb_theme_black_blue:
            case R.id.iv_theme_black_blue:
                highlightTheme(7);
                themeType = 23;

                break;
            case R.id.rb_theme_black_purple:
            case R.id.iv_theme_black_purple:
                highlightTheme(8);
                themeType = 20;

                break;
            case R.id.rb_theme_white_red:
            case R.id.iv_theme_white_red:
                highlightTheme(9);
                themeType = 25;
                break;
            case R.id.rb_theme_white_orange:
            case R.id.iv_theme_white_orange:
                highlightTheme(10);
                themeType = 27;
                break;
            case R.id.rb_theme_white_green:
            case R.id.iv_theme_white_green:
                highlightTheme(11);
                themeType = 21;

                break;
            case R.id.rb_theme_white_blue:
            case R.id.iv_theme_white_blue:
                highlightTheme(12);
                themeType = 26;

                break;
            default:
                break;
        }
        // Compares against the stored code, which defaults to 4, so tapping the theme that is
        // already active shows no dialog.
        if (themeType != PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4)) {
            new DialogHelper() {

                @Override
                public void onConfirm() {
                    // Hands the picked code to ThemeHelper. This callback does not write
                    // "theme_type" itself.
                    ThemeHelper.changeTheme(ThemeSettingFragmentForMacto.this.getActivity(), themeType);
                }

                @Override
                public void onCancel() {
                    // Re-reads the stored code and redraws the highlight from it, along with the
                    // preview for codes that have one. themeType keeps the cancelled pick until
                    // the next click.
                    applyTheme(PreferenceStore.getInstance(ThemeSettingFragmentForMacto.this.getActivity()).getInt("theme_type", 4));
                }
            }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.settings_restart_app, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, after the base class has done its own
        // resume work.
        ShellControllerHolder.getInstance().update(25);
    }
}
