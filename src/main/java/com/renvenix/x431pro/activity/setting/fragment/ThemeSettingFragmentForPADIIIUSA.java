/*
 * Lets the user pick one of four colour themes and confirm the change. initViews wires four marker
 * views and four thumbnails to the shared onClick. It then reads the saved theme_type preference
 * into themeType and draws that value through setThemeSelection. A click stores the pending code
 * in themeType and updates the markers and the preview. When the code differs from the saved
 * preference, a dialog opens: confirm hands themeType to ThemeHelper.applyTheme, and cancel
 * redraws the saved value.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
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

public class ThemeSettingFragmentForPADIIIUSA extends BaseFragment implements View.OnClickListener{

    /**
     * Selection markers. After a click exactly one of them is activated, and activation is the
     * only selected-state signal this fragment sets on them.
     */
    public ImageView rbThemeNormal;
    public ImageView rbThemeRedBlack;
    public ImageView rbThemeBlue;
    public ImageView rbThemeGreen;

    /**
     * Thumbnails registered with the same onClick as the markers, so tapping either view of a
     * theme takes the same switch branch.
     */
    public ImageView ivThemeNormal;
    public ImageView ivThemeRedBlack;
    public ImageView ivThemeBlue;
    public ImageView ivThemeGreen;

    /**
     * Large preview whose drawable is resolved from a theme attribute, so the image shown for a
     * choice depends on the activity's current theme.
     */
    public ImageView showThemeView;

    /**
     * Pending theme code: 15, 16, 17 or 18 after a click, or the stored preference (default 4)
     * after initViews. Cancelling the dialog does not write it back.
     */
    public int themeType = 0;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_themes_padiiiusa, container, false);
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
        // The page id reported to the shell controller depends only on GDApplication.isThrottle();
        // the throttle variant of this screen reports the same two ids.
        if (GDApplication.isThrottle()){
            ShellControllerHolder.getInstance().setCurrentPage(42);
        } else {
            ShellControllerHolder.getInstance().setCurrentPage(25);
        }

    }

    public final void initViews() {
        // Views are found through the activity rather than the inflated view, which relies on the
        // fragment layout already being attached; by onActivityCreated it is.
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

        // With nothing saved, the default 4 matches no case in setThemeSelection, so every marker
        // stays inactive and the preview image is not replaced.
        themeType = PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4);

        setThemeSelection(themeType);
    }

    // 15 红黑, 16 蓝, 17 绿, 18 默认
    public final void setThemeSelection(int checkedId) {
        // All markers are cleared before the switch, so an unmatched code leaves none selected.
        // For example, 16 clears all four, then activates only the blue marker and shows the blue
        // preview.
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
            // Only 18 selects the normal marker here; onClick produces 18 for the normal-theme views.
            case 18:
                rbThemeNormal.setActivated(true);
                showThemeView.setImageResource(AppUtils.getAttrResourceId(getActivity(), R.attr.show_theme_red));
                break;
        }
    }

    /**
     * Static accessors give the anonymous dialog access to this instance; getThemeType reads the
     * pending code when confirm runs, not when the dialog was built.
     */
    public static int getThemeType(ThemeSettingFragmentForPADIIIUSA themeSettingFragmentForPad3) {
        return themeSettingFragmentForPad3.themeType;
    }

    /**
     * Redraws markers and preview for the given code without changing themeType.
     */
    public static void applyThemeType(ThemeSettingFragmentForPADIIIUSA themeSettingFragmentForPad3, int savedThemeType) {
        themeSettingFragmentForPad3.setThemeSelection(savedThemeType);
    }

    @Override
    public void onClick(View v) {
        // Each marker and thumbnail sets the pending themeType before the comparison below.
        switch (v.getId()) {
            case R.id.rb_theme_normal:
            case R.id.iv_theme_normal:
                rbThemeNormal.setActivated(true);
                rbThemeRedBlack.setActivated(false);
                rbThemeBlue.setActivated(false);
                rbThemeGreen.setActivated(false);
                themeType = 18;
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

        // Same default of 4 as initViews, so an unset preference never equals a picked theme
        // (15..18) and the dialog appears.
        int savedThemeType = PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4);
        // The comparison is against storage, not the previous click, so picking the theme already
        // saved (e.g. 16 with 16 stored) opens no dialog.
        if (themeType != savedThemeType) {
            DialogHelper dialog = new DialogHelper() {// 重启app
                @Override
                public void onCancel() {
                    // Cancel re-reads the preference and redraws it, so the markers revert while
                    // themeType keeps the clicked code; a later click still compares against
                    // storage.
                    applyThemeType(ThemeSettingFragmentForPADIIIUSA.this, PreferenceStore.getInstance(getActivity()).getInt("theme_type", 4));
                }

                @Override
                public void onConfirm() {
                    // Confirm passes whatever themeType holds at that moment to
                    // ThemeHelper.applyTheme.
                    ThemeHelper.applyTheme(getActivity(), getThemeType(ThemeSettingFragmentForPADIIIUSA.this));
                }
            };
            dialog.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.settings_restart_app, false);
        }
    }
}
