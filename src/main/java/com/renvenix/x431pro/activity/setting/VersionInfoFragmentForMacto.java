/*
 * Shows the app name with its installed version, plus rows that open the service agreement and the
 * privacy policy. All view setup happens in initView, which runs from onResume rather than at
 * creation, so text, listeners and brand-dependent visibility are applied again each time the
 * fragment resumes. Custom-brand builds clear the top-right menu and hide both document rows.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.util5.AppUtils;
import app.util5.AppNameUtil;
import app.adas.shell.ShellControllerHolder;

/**
 * Version Information Fragment.
 */
public class VersionInfoFragmentForMacto extends BaseFragment implements View.OnClickListener {

    public View rootView;

    public TextView versionInfoView;

    public String versionName = "";

    public PackageInfo packageInfo;

    public String appName;

    public View serviceAgreementView;

    public View privacyPolicyView;

    public final void initView() {
        // The title is set only in portrait; in landscape it is left as the host activity has it.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.version_imformation);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        // For custom brands the home button set just above is replaced with a single 0 entry, so
        // the later call takes effect.
        if (AppUtils.isCustomBrand(mContext)){
            resetTitleRightMenu(new int[]{0});
        }
        versionInfoView = (TextView) rootView.findViewById(R.id.tv_version_info);
        appName = AppNameUtil.getAppName(mContext);
        try {
            String pkName = getActivity().getPackageName();
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkName, 0);
            // If the package lookup fails, versionName keeps its earlier value, which is empty at
            // first, so the label reads the app name followed by " V" with nothing after it.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionInfoView.setText(appName + " V" + versionName);
        serviceAgreementView = rootView.findViewById(R.id.rl_service_agreement);
        serviceAgreementView.setOnClickListener(this);
        privacyPolicyView = rootView.findViewById(R.id.rl_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        // The rows get their click listeners before being hidden, so onClick still has both cases
        // even though custom brands cannot reach them.
        if (AppUtils.isCustomBrand(mContext)) {
            serviceAgreementView.setVisibility(View.GONE);
            privacyPolicyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_privacy_policy:
                AppUtils.openPrivacyPolicy(getActivity());
                break;
            case R.id.rl_service_agreement:
                AppUtils.openServiceAgreement(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_version_info_matco, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initView on every resume re-reads the package version and re-applies listeners,
        // and ShellControllerHolder is then set to state 29 while this screen is showing.
        this.initView();
        ShellControllerHolder.getInstance().setState(29);
        if (rootView != null) {
            // The dimension is turned into whole pixels and applied only to the left and right,
            // leaving the top and bottom padding at zero.
            int dimension = (int)getResources().getDimension(R.dimen.padding_left_multi_fragment);
            rootView.setPadding(dimension, 0, dimension, 0);
        }
    }
}
