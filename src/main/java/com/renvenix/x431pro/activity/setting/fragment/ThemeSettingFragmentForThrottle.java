/*
 * Lets the user pick a colour theme and, once confirmed, passes it to ThemeHelper.applyTheme. The
 * blue and green options are shown only when AppUtils.isColorThemeSupported allows it. initViews
 * wires markers and thumbnails to onClick, loads the saved theme_type preference into themeType
 * and draws it with setThemeSelection. Each click updates themeType and the preview and compares
 * it with the stored value. A difference opens a dialog whose cancel redraws the stored value and
 * whose confirm applies themeType.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.config.ThemeHelper;
import app.adas.shell.ShellControllerHolder;
import app.ui.dialog2.DialogHelper;
import app.util5.AppUtils;

public class ThemeSettingFragmentForThrottle extends BaseFragment implements View.OnClickListener{

    /**
     * Selection markers, one per theme. Every onClick branch activates exactly one of them and
     * clears the other three.
     */
    public ImageView rbThemeNormal;
    public ImageView rbThemeRedBlack;
    public ImageView rbThemeBlue;
    public ImageView rbThemeGreen;

    public ImageView ivThemeNormal;
    public ImageView ivThemeRedBlack;
    public ImageView ivThemeBlue;
    public ImageView ivThemeGreen;

    /**
     * Preview image. Its drawable comes from a theme attribute, so the picture depends on the
     * activity's current theme.
     */
    public ImageView showThemeView;

    /**
     * Pending theme code: 4, 15, 16 or 17 after a click, or the stored preference (default 4)
     * after initViews.
     */
    public int themeType = 0;

    /**
     * Containers for the blue and green options. Their visibility changes here only to VISIBLE;
     * otherwise the layout's own setting stands.
     */
    public ConstraintLayout themeBlueLayout;
    public ConstraintLayout themeGreenLayout;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_themes_throttle, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!CommonUtils.isTitleHidden(mContext)) {
            setTitle(R.string.settings_theme);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page id sent to the shell controller depends on GDApplication.isThrottle(), not on
        // which theme fragment is showing.
        if (GDApplication.isThrottle()){
            ShellControllerHolder.getInstance().setCurrentPage(42);
        } else {
            ShellControllerHolder.getInstance().setCurrentPage(25);
        }
    }

    public final void initViews() {
        // All lookups go through the activity's view hierarchy, which holds this fragment's layout
        // by the time onActivityCreated calls initViews.
        themeBlueLayout = getActivity().findViewById(R.id.theme_blue);
        themeGreenLayout = getActivity().findViewById(R.id.theme_green);
        rbThemeNormal = getActivity().findViewById(R.id.rb_theme_normal);
        rbThemeNormal.setOnClickListener(this);
        ivThemeNormal = getActivity().findViewById(R.id.iv_theme_normal);
        ivThemeNormal.setOnClickListener(this);
        rbThemeRedBlack = getActivity().findViewById(R.id.rb_theme_red_black);
        rbThemeRedBlack.setOnClickListener(this);
        ivThemeRedBlack = getActivity().findViewById(R.id.iv_theme_red_black);
        ivThemeRedBlack.setOnClickListener(this);
        rbThemeBlue = getActivity().findViewById(R.id.rb_theme_blue);
        rbThemeBlue.setOnClickListener(this);
        ivThemeBlue = getActivity().findViewById(R.id.iv_theme_blue);
        ivThemeBlue.setOnClickListener(this);
        rbThemeGreen = getActivity().findViewById(R.id.rb_theme_green);
        rbThemeGreen.setOnClickListener(this);
        ivThemeGreen = getActivity().findViewById(R.id.iv_theme_green);
        ivThemeGreen.setOnClickListener(this);
        showThemeView = getActivity().findViewById(R.id.iv_show_theme);

        // themeType is loaded before the visibility check, so an unsupported device still shows
        // its stored blue or green selection state on hidden markers.
        themeType = PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4);

        // Only makes the options visible; it never hides them, so the layout decides their state
        // on unsupported devices.
        if (AppUtils.isColorThemeSupported(mContext)) {
            themeBlueLayout.setVisibility(View.VISIBLE);
            themeGreenLayout.setVisibility(View.VISIBLE);
        }
        setThemeSelection(themeType);
    }

    // 15 红黑, 16 蓝, 17 绿, 18 默认
    public final void setThemeSelection(int checkedId) {
        // Clearing first means a code outside 15 to 18 leaves no marker active and the preview
        // unchanged.
        rbThemeNormal.setActivated(false);
        rbThemeRedBlack.setActivated(false);
        rbThemeBlue.setActivated(false);
        rbThemeGreen.setActivated(false);
        switch (checkedId) {
            case 15:
                rbThemeRedBlack.setActivated(true);
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case 16:
                rbThemeBlue.setActivated(true);
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case 17:
                rbThemeGreen.setActivated(true);
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
            // Here 18 selects the normal marker, while onClick records 4 for the normal choice. A
            // stored 4 therefore redraws with no marker activated.
            case 18:
                rbThemeNormal.setActivated(true);
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
        }
    }

    public static int getThemeType(ThemeSettingFragmentForThrottle themeSettingFragmentForPad3) {
        return themeSettingFragmentForPad3.themeType;
    }

    public static void applyThemeType(ThemeSettingFragmentForThrottle themeSettingFragmentForPad3, int savedThemeType) {
        themeSettingFragmentForPad3.setThemeSelection(savedThemeType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_theme_normal:
            case R.id.iv_theme_normal:
                rbThemeNormal.setActivated(true);
                rbThemeRedBlack.setActivated(false);
                rbThemeBlue.setActivated(false);
                rbThemeGreen.setActivated(false);
                // Normal is recorded as 4, the same value as the preference default. With nothing
                // stored, clicking normal opens no dialog; with 18 stored it does.
                themeType = 4;
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
            case R.id.rb_theme_red_black:
            case R.id.iv_theme_red_black:
                rbThemeNormal.setActivated(false);
                rbThemeRedBlack.setActivated(true);
                rbThemeBlue.setActivated(false);
                rbThemeGreen.setActivated(false);
                themeType = 15;
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red_black));
                break;
            case R.id.rb_theme_blue:
            case R.id.iv_theme_blue:
                rbThemeNormal.setActivated(false);
                rbThemeRedBlack.setActivated(false);
                rbThemeBlue.setActivated(true);
                rbThemeGreen.setActivated(false);
                themeType = 16;
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_blue));
                break;
            case R.id.rb_theme_green:
            case R.id.iv_theme_green:
                rbThemeNormal.setActivated(false);
                rbThemeRedBlack.setActivated(false);
                rbThemeBlue.setActivated(false);
                rbThemeGreen.setActivated(true);
                themeType = 17;
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_green));
                break;
        }

        int savedThemeType = PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4);
        // For example, clicking blue with 15 stored gives 16 != 15, so the dialog opens; clicking
        // red-black again gives no dialog.
        if (themeType != savedThemeType) {
            DialogHelper dialog = new DialogHelper() {// 重启app
                @Override
                public void onCancel() {
                    // Cancel redraws the stored code, reverting the markers but leaving themeType
                    // at the clicked value.
                    applyThemeType(ThemeSettingFragmentForThrottle.this, PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4));
                }

                @Override
                public void onConfirm() {
                    // Applies the code held by themeType when confirm is pressed.
                    ThemeHelper.applyTheme(getActivity(), getThemeType(ThemeSettingFragmentForThrottle.this));
                }
            };
            dialog.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.settings_restart_app, false);
        }
    }
}
