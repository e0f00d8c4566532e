/*
 * Shows the display settings menu with rows for icon size, color theme and software sorting, each
 * opening a further settings fragment. onCreateFragmentView inflates the layout into rootView.
 * onActivityCreated then runs setupViews, which needs rootView to find the rows and registers this
 * fragment as their click listener. onClick maps the tapped row's id to a fragment class and hands
 * its name to replaceFragment. The theme row picks among three variants based on GDApplication
 * flags.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.SoftSortSelectFragment;
import com.renvenix.x431pro.activity.setting.fragment.IconSizeFragment;
import com.renvenix.x431pro.activity.setting.fragment.ThemeSettingFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.ThemeSettingFragmentForPADIIIUSA;
import com.renvenix.x431pro.activity.setting.fragment.ThemeSettingFragmentForThrottle;

import app.adas.shell.ShellControllerHolder;
import app.util2.CommonUtils;
import app.util5.NetworkUtils;

public class DisplayFragment extends BaseFragment implements View.OnClickListener {
    public RelativeLayout iconSizeLayout;
    public RelativeLayout colorThemeLayout;
    public RelativeLayout softwareLayout;
    public View rootView;

    public DisplayFragment() {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_display, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * The software row is made visible only when sorting is enabled; otherwise it keeps the
     * visibility set in the layout.
     */
    public final void setupViews() {
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_display);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        iconSizeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_display_icon_size);
        iconSizeLayout.setOnClickListener(this);
        colorThemeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_display_color_theme);
        colorThemeLayout.setOnClickListener(this);
        softwareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_display_software);
        softwareLayout.setOnClickListener(this);

        if (NetworkUtils.isSoftwareSortEnabled(mContext)) {
            softwareLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShellControllerHolder.getInstance().onPageShown(42);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not matched below, and then no fragment is opened.
        Class<?> fragment = null;
        switch (v.getId()) {
            case R.id.rl_display_icon_size:
                fragment = IconSizeFragment.class;
                break;
            case R.id.rl_display_color_theme:
                // The PADIII USA check takes priority over throttle. For example, with isThrottle
                // true and isPadiiiUsa true, the first branch is skipped and the PADIII USA theme
                // page opens. The Throttle page opens only when isThrottle is true and isPadiiiUsa
                // is false, and the Macto variant only when both flags are false.
                if (GDApplication.isThrottle() && !GDApplication.isPadiiiUsa()) {
                    fragment = ThemeSettingFragmentForThrottle.class;
                } else if (GDApplication.isPadiiiUsa()) {
                    fragment = ThemeSettingFragmentForPADIIIUSA.class;
                } else {
                    fragment = ThemeSettingFragmentForMacto.class;
                }
                break;
            case R.id.rl_display_software:
                fragment = SoftSortSelectFragment.class;
                break;
        }
        if (fragment != null) {
            // The class's fully qualified name is passed with 0 as the second argument, the same
            // for all three rows.
            replaceFragment(fragment.getName(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait sets the title here, matching setupViews.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_display);
        }
    }
}
