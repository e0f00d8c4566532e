/*
 * Shows a report page whose view, list loading and request handling are all delegated to one
 * AitReportPresenter, and forwards the fragment's lifecycle and background-request callbacks to
 * it. The presenter is built in onCreateFragmentView, so every later callback depends on that
 * method having run first.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431pro.activity.BaseFragment;

import app.report.ait.AitReportPresenter;
import app.download.exception.RequestException;

/**
 * Roxie report fragment, the page work is done by the presenter
 */
public class RoxieReportFragment extends BaseFragment {

    public AitReportPresenter reportPresenter;
    
    /**
     * Stays 0 when the arguments lack report_type, and is passed to the presenter as its source
     * type.
     */
    public int reportType = 0;
    
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("report_type")) {
            reportType = bundle.getInt("report_type");
        }
        reportPresenter = new AitReportPresenter(this);
        reportPresenter.setSourceType(reportType);
        
        return reportPresenter.createView(inflater, container);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportPresenter.initList();
    }
    
    @Override
    public Object doInBackground(int id) throws RequestException {
        // The presenter answers the request first. A String result hands the id to the base
        // class's handling, and any other value, including null, is returned as it is.
        Object tag = reportPresenter.requestByCode(id);
        if (tag instanceof String) {
            return super.doInBackground(id);
        }
        return tag;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPresenter.onResume();
    }

    @Override
    public void onSuccess(int id, Object object) {
        // Results that arrive after the fragment is detached are dropped, so the presenter is
        // never called without a host activity.
        if (!isAdded()) {
            return;
        }
        reportPresenter.onRequestSuccess(id, object);
    }

    @Override
    public void onMultiWindowChange(int type, int curretOrientation) {
        super.onMultiWindowChange(type, curretOrientation);
        if (!isAdded()) {
            return;
        }
        reportPresenter.onPageChanged(isMultiWindow, type);
    }

    @Override
    public void onFailure(int id, int code, Object msg) {
        if (!isAdded()) {
            return;
        }
        // The base failure handling runs before the presenter is told, and only while the fragment
        // is still added.
        super.onFailure(id, code, msg);
        reportPresenter.onRequestFailed(id, code, msg);
    }
}
