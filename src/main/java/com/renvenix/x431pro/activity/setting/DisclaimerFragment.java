/*
 * Shows the disclaimer text with the app name filled in, plus a return link that pops the fragment
 * back stack. setupViews looks up the views from the activity on every resume. In portrait the
 * title row is hidden and the title is set through setTitle; onConfigurationChanged applies that
 * rule again after rotation and shows the row in landscape.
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

import app.util2.CommonUtils;
import app.util5.AppNameUtil;

public class DisclaimerFragment extends BaseFragment{

    private String statementContent;

    private View rl_title;

    private TextView tv_content;

    private TextView tv_return_page;


    /**
     * Runs on every resume, so the listener and text are set again each time. rl_title must be
     * assigned here before onConfigurationChanged uses it.
     */
    public void setupViews() {
        // The top-right menu shows only the home button.
        resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });

        tv_content = (TextView) getActivity().findViewById(R.id.tv_content);
        tv_return_page = (TextView)getActivity().findViewById(R.id.tv_return_page);
        tv_return_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The statement string takes the app name as its format argument.
        statementContent = getString(R.string.statement_content_txt, AppNameUtil.getAppName(mContext));
        tv_content.setText(statementContent);

        rl_title = getActivity().findViewById(R.id.rl_title);
        if(!CommonUtils.isLandscape(mContext)){
            setTitle(R.string.statement_title_txt);
            rl_title.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_disclaimer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!CommonUtils.isLandscape(mContext)){
            setTitle(R.string.statement_title_txt);
            rl_title.setVisibility(View.GONE);
        }else{
            rl_title.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setupViews();

    }
}
