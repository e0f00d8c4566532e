/*
 * Lists vehicle operation-info entries and opens a PDF manual for the one tapped.
 * onCreateFragmentView inflates the layout, and onActivityCreated then calls initViews, which
 * finds each row in mContentView and registers this fragment as its click listener. onClick turns
 * the tapped row's id into a HelpConstants key and a localized title for PdfManuals.openPdf.
 * onConfigurationChanged sets the portrait title again and reapplies side padding, and onResume
 * sends command 65 through the shell controller.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import app.pdf.view.PdfManuals;
import e.h.x.a.help.HelpConstants;
import app.util5.AppUtils;
import app.adas.shell.ShellControllerHolder;

public class Xprog3OperationInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; it is kept only so its padding can be cleared on throttle or
     * padx devices.
     */
    public LinearLayout operationInfoLayout;
    /**
     * Each row field below is looked up in initViews and dispatched by id in onClick.
     */
    public LinearLayout audiMqbLayout;
    public LinearLayout mercedesBenzEngineLayout;
    public LinearLayout mercedesBenzTransmissionLayout;
    public LinearLayout audi5thLayout;
    public LinearLayout bmwEChassisLayout;
    public LinearLayout bmwEgsLayout;
    public LinearLayout bmwCasLayout;
    public LinearLayout bmwCas3Layout;
    public LinearLayout bmwCas4Layout;
    public LinearLayout audiEngineLayout;
    public LinearLayout volkswagenAudiMqbLayout;

    /**
     * Reads rows from mContentView, so it must run after the content view exists, which is why it
     * is called from onActivityCreated and not from the constructor.
     */
    public final void initViews() {
        // In landscape no title is set here, so the title is left to whatever else shows it there.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.xprog3_operation_Info);
        }
        // A one-element array: the title bar's right menu gets only the home button.
        int rights[] = new int[1];
        rights[0] = R.drawable.select_right_top_btn_home;
        resetTitleRightMenu(rights);
        // A missing id makes findViewById return null and the next setOnClickListener throw, and a
        // row that is not a LinearLayout fails this cast.
        audiMqbLayout = (LinearLayout) mContentView.findViewById(R.id.rl_Audi_MQB);
        audiMqbLayout.setOnClickListener(this);
        mercedesBenzEngineLayout = (LinearLayout) mContentView.findViewById(R.id.rl_MercedesBenz_engine);
        mercedesBenzEngineLayout.setOnClickListener(this);
        mercedesBenzTransmissionLayout = (LinearLayout) mContentView.findViewById(R.id.rl_MercedesBenz_transmission);
        mercedesBenzTransmissionLayout.setOnClickListener(this);
        audi5thLayout = (LinearLayout) mContentView.findViewById(R.id.rl_Audi_5th);
        audi5thLayout.setOnClickListener(this);
        bmwEChassisLayout = (LinearLayout) mContentView.findViewById(R.id.rl_BMW_E_Chassis);
        bmwEChassisLayout.setOnClickListener(this);
        bmwEgsLayout = (LinearLayout) mContentView.findViewById(R.id.rl_BMW_EGS);
        bmwEgsLayout.setOnClickListener(this);
        bmwCasLayout = (LinearLayout) mContentView.findViewById(R.id.rl_BMW_CAS);
        bmwCasLayout.setOnClickListener(this);
        bmwCas3Layout = (LinearLayout) mContentView.findViewById(R.id.rl_BMW_CAS3);
        bmwCas3Layout.setOnClickListener(this);
        bmwCas4Layout = (LinearLayout) mContentView.findViewById(R.id.rl_BMW_CAS4);
        bmwCas4Layout.setOnClickListener(this);
        audiEngineLayout = (LinearLayout) mContentView.findViewById(R.id.rl_Audi_Engine);
        audiEngineLayout.setOnClickListener(this);
        volkswagenAudiMqbLayout = (LinearLayout) mContentView.findViewById(R.id.rl_Volkswagen_Audi_MQB);
        volkswagenAudiMqbLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks on the same view within 1.5 seconds
        if (AppUtils.isRapidRepeat(1500L, v.getId())) {
            return;
        }
        // Each case pairs a manual key with its display title; for example, tapping rl_BMW_CAS3
        // opens HelpConstants.BMW_CAS3 titled with R.string.BMW_CAS3. Ids not listed fall to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.rl_Audi_MQB:
                PdfManuals.openPdf(getActivity(), HelpConstants.AUDI_MQB, getString(R.string.Audi_MQB));
                break;
            case R.id.rl_MercedesBenz_engine:
                PdfManuals.openPdf(getActivity(), HelpConstants.MERCEDES_BENZ_ENGINE, getString(R.string.MercedesBenz_engine));
                break;
            case R.id.rl_MercedesBenz_transmission:
                PdfManuals.openPdf(getActivity(), HelpConstants.MERCEDES_BENZ_TRANSMISSION, getString(R.string.MercedesBenz_transmission));
                break;
            case R.id.rl_Audi_5th:
                PdfManuals.openPdf(getActivity(), HelpConstants.AUDI_5TH, getString(R.string.Audi_5th));
                break;
            case R.id.rl_BMW_E_Chassis:
                PdfManuals.openPdf(getActivity(), HelpConstants.BMW_E_CHASSIS, getString(R.string.BMW_E_Chassis));
                break;
            case R.id.rl_BMW_EGS:
                PdfManuals.openPdf(getActivity(), HelpConstants.BMW_EGS, getString(R.string.BMW_EGS));
                break;
            case R.id.rl_BMW_CAS:
                PdfManuals.openPdf(getActivity(), HelpConstants.BMW_CAS, getString(R.string.BMW_CAS));
                break;
            case R.id.rl_BMW_CAS3:
                PdfManuals.openPdf(getActivity(), HelpConstants.BMW_CAS3, getString(R.string.BMW_CAS3));
                break;
            case R.id.rl_BMW_CAS4:
                PdfManuals.openPdf(getActivity(), HelpConstants.BMW_CAS4, getString(R.string.BMW_CAS4));
                break;
            case R.id.rl_Audi_Engine:
                PdfManuals.openPdf(getActivity(), HelpConstants.AUDI_ENGINE, getString(R.string.Audi_Engine));
                break;
            case R.id.rl_Volkswagen_Audi_MQB:
                PdfManuals.openPdf(getActivity(), HelpConstants.VOLKSWAGEN_AUDI_MQB, getString(R.string.Volkswagen_Audi_MQB));
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can change the title area, so the portrait title is set again here, matching
        // initViews.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.xprog3_operation_Info);
        }

        // Throttle and padx devices are skipped so they keep the zero padding set in
        // onCreateFragmentView; the null check covers a configuration change before the view
        // exists.
        if (mContentView != null && !GDApplication.isThrottle() && !GDApplication.isPadx()) {
            // getDimension returns pixels as a float, and the int cast drops the fraction, so 24.6
            // becomes 24.
            int padding = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            mContentView.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_xprog3_operation_info, container, false);
        operationInfoLayout = (LinearLayout) view.findViewById(R.id.setting_xprog3_operation_info);
        // These two device types show the list with no padding at all.
        if (GDApplication.isThrottle() || GDApplication.isPadx()) {
            operationInfoLayout.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Only calls super, so there is no cleanup here; click listeners stay on the rows until
        // the views are released.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from an opened manual, not only on first
        // display.
        ShellControllerHolder.getInstance().sendCommand(65);
    }
}
