package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;

import app.diag.model.ReportData2;
import diag.report.adapter2.FaultCodeListAdapter;
import e.h.x.h.diagnose.BundleFactory;

import java.util.ArrayList;

/**
 * The fault code page: the codes the diagnosis read (BundleFactory.faultCodeBundle's arguments,
 * later pages through showFaultCodes), one row each by FaultCodeListAdapter, which asks it what a
 * code offers and hands it the clicks on a code's buttons. Its Report button makes the fault code
 * report (type 0) of the codes shown.
 * 故障码界面。
 */
public class FaultCodeFragment extends ReportPageFragment {
    /** Set while the codes can be checked for the report. */
    public static boolean checkBoxEnabled = false;

    public final ArrayList<BasicFaultCodeBean> faultCodes = new ArrayList<BasicFaultCodeBean>();
    public ArrayList<BasicButtonBean> buttons = new ArrayList<BasicButtonBean>();
    public ListView listView;
    public FaultCodeListAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (faultCodes.isEmpty() && args.getSerializable("FaultCode") != null) {
            faultCodes.addAll((ArrayList<BasicFaultCodeBean>) args.getSerializable("FaultCode"));
        }
        if (args.getSerializable("FaultCode_button") != null) {
            buttons = (ArrayList<BasicButtonBean>) args.getSerializable("FaultCode_button");
        }
        listView = new ListView(getActivity());
        adapter = new FaultCodeListAdapter(faultCodes, getActivity(), args.getString("area_id", ""));
        adapter.setFragment(this);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().setCurrentFragment(this);
        }
        initBottomView(new String[0], R.string.btn_report);
    }

    @Override
    protected int reportType() {
        return 0;
    }

    @Override
    protected void fillReport(ReportData2 report) {
        report.setFaultCodeBeanList(new ArrayList<BasicFaultCodeBean>(faultCodes));
    }

    /** A later page of codes replaces the list. */
    @Override
    public void showFaultCodes(ArrayList<BasicFaultCodeBean> codes, ArrayList<BasicButtonBean> buttons) {
        faultCodes.clear();
        faultCodes.addAll(codes);
        this.buttons = buttons;
        adapter.setFaultCodes(faultCodes);
        adapter.notifyDataSetChanged();
    }

    /**
     * A button of the code at position: help shows the code's help; freeze frame and data stream
     * show the data the code carries on the data stream page.
     */
    public void onItemAction(View view, int position) {
        BasicFaultCodeBean code = faultCodes.get(position);
        int id = view.getId();
        if (id == R.id.btn_help || id == R.id.btn_dtc_help) {
            getDiagnoseActivity().showMessage(code.getTitle() + "\n" + code.getHelp(), -1);
        } else if (id == R.id.btn_freeze || id == R.id.btn_ds) {
            Fragment page = new TextListFragment();
            page.setArguments(BundleFactory.dataStreamBundle("", code.getDataStreamInfoList(), code.getTitle(), "1",
                    String.valueOf(code.getDataStreamInfoList().size())));
            getDiagnoseActivity().addFragment(page, null, true);
        }
    }

    /** Whether the code at position has freeze frame data to show. */
    public boolean canFreeze(int position) {
        BasicFaultCodeBean code = faultCodes.get(position);
        return code.hasFreeze() && !code.getDataStreamInfoList().isEmpty();
    }

    /** Whether the code at position has a data stream to show. */
    public boolean canDs(int position) {
        return !faultCodes.get(position).getDataStreamInfoList().isEmpty();
    }

    /** Repair guides come from the online repair service, which asks by the code's title itself. */
    public boolean canRepairGuide(int position) {
        return false;
    }

    /** The page is shown and this device drives the diagnosis. */
    public boolean isActive() {
        return isResumed() && isOperationEnabled();
    }
}
