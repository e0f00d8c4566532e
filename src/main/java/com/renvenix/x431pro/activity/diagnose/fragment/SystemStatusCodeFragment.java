package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.diag.model.CarSoftInfo;
import app.diag.model.ReportData2;
import diag.report.adapter2.SystemStatusCodeAdapter;

import java.util.ArrayList;

/**
 * The fault codes of the systems scanned, grouped by system (DiagnoseBusiness2.showSystemStatus
 * opens it). A system row enters that system; a code's tools ask the diagnose service about it.
 * Its Report button makes the system report (type 1) of the systems shown.
 * 系统故障码界面。
 */
public class SystemStatusCodeFragment extends ReportPageFragment {
    public ArrayList<BasicSystemStatusBean> systems = new ArrayList<BasicSystemStatusBean>();
    /** The groups open in the list; the adapter adds and removes them. */
    public ArrayList<Integer> expandedGroups = new ArrayList<Integer>();
    public ExpandableListView listView;
    public SystemStatusCodeAdapter adapter;
    public String dataType = "";

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null) {
            if (args.getSerializable("SystemStatus") != null) {
                systems = (ArrayList<BasicSystemStatusBean>) args.getSerializable("SystemStatus");
            }
            dataType = args.getString("dataType", "");
        }
        listView = new ExpandableListView(getActivity());
        // The rows draw their own indicator (ivGroupIndicator).
        listView.setGroupIndicator(null);
        adapter = new SystemStatusCodeAdapter(getActivity(), systems, 0, false, (BaseActivity) getActivity());
        adapter.setSystemStatusFragment(this);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (Integer group : expandedGroups) {
            listView.expandGroup(group);
        }
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().setCurrentFragment(this);
        }
        initBottomView(new String[0], R.string.btn_report);
    }

    @Override
    protected int reportType() {
        return 1;
    }

    @Override
    protected void fillReport(ReportData2 report) {
        report.setSystemStateBeanList(new ArrayList<BasicSystemStatusBean>(systems));
    }

    /** Later scans of the service replace the list. */
    @Override
    public void showSystemStatuses(ArrayList<BasicSystemStatusBean> systemStatuses, boolean useSystemStatusTwo) {
        systems.clear();
        systems.addAll(systemStatuses);
        adapter.notifyDataSetChanged();
    }

    public CarSoftInfo getDiagnoseState() {
        return getDiagnoseActivity().getDiagnoseState();
    }

    /** Enters the system numbered currentNum; system commands are offset by 0x8000. */
    public void enterSystem(int currentNum) {
        getDiagnoseActivity().sendCommand(currentNum + 0x8000, new byte[0]);
    }

    /**
     * A code tool: 0 shows the code's help, 1 asks the service for the code's entry in the code
     * library (with the code's id).
     */
    public void openCodeTool(int groupPosition, int childPosition, int tool) {
        BasicFaultCodeBean code = systems.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
        DiagnoseActivity activity = getDiagnoseActivity();
        if (tool == 0) {
            activity.showMessage(code.getTitle() + "\n" + code.getHelp(), -1);
        } else {
            activity.sendFeedback("82", code.getId().getBytes());
        }
    }

    /** Searches the code online: the service gets the code and its online arguments. */
    public void searchCode(int groupPosition, int childPosition) {
        BasicFaultCodeBean code = systems.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
        getDiagnoseActivity().requestOnlineHelp("2500", systems.get(groupPosition).getSystemID(), code.getTitle(),
                getDiagnoseActivity().getDiagnoseInfo().getSoftPackageid(), code.getOnlineArgs());
    }
}
