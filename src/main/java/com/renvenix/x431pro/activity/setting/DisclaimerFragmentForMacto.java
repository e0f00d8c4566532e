/*
 * Shows a disclaimer page whose text is a string resource filled in with the app name, plus a
 * return link that pops the back stack. The layout is inflated once into rootView, but
 * refreshLayout redoes the view lookups, listener, text and title setup on every onResume, so
 * rootView must already be set. onConfigurationChanged toggles the layout's own title bar using
 * the titleLayout that refreshLayout stored, so it relies on an earlier resume.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.adas.shell.ShellControllerHolder;
import app.util2.CommonUtils;
import app.util5.AppNameUtil;
import app.util5.AppUtils;

public class DisclaimerFragmentForMacto extends BaseFragment {
    public View rootView;
    public TextView contentView;
    public TextView returnView;
    public String content;

    public View titleLayout;

    public DisclaimerFragmentForMacto() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout();
    }

    /**
     * The home icon is set first and then blanked with 0 when the home button is hidden, so the
     * second call wins.
     */
    public void refreshLayout() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        if (AppUtils.isHomeButtonHidden(mContext)) {
            resetTitleRightMenu(new int[]{0});
        }
        ShellControllerHolder.getInstance().onPageShown(30);

        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        returnView = (TextView) rootView.findViewById(R.id.tv_return_page);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever fragment sits below this one on the back stack.
                getFragmentManager().popBackStack();
            }
        });
        // mContentView is inherited and may be null, so the side padding is applied only when it
        // exists.
        if (mContentView != null) {
            int defaultPadding = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            mContentView.setPadding(defaultPadding, 0, defaultPadding, 0);
        }
        String appName = AppNameUtil.getAppName(mContext);
        content = getString(R.string.statement_content_txt, appName);
        contentView.setText(content);
        titleLayout = rootView.findViewById(R.id.rl_title);
        // In portrait the title goes through setTitle and the layout's own title bar is hidden; in
        // landscape the bar keeps the visibility the layout gives it.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.statement_title_txt);
            titleLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_disclaimer_matco, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape explicitly makes the bar visible again, since an earlier portrait pass may
        // have hidden it.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.statement_title_txt);
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            int defaultPadding = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            mContentView.setPadding(defaultPadding, 0, defaultPadding, 0);
        }

    }


}
