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
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.diag.model.CarSoftInfo;
import app.diag.model.ReportData2;
import app.diagnose.data.ReportDialogManager;
import app.report.pdf.ReportUtils;
import app.util3.ToastUtils;
import diag.report.adapter2.SystemStatusCodeAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The fault codes of the systems scanned, grouped by system (DiagnoseBusiness2.showSystemStatus
 * opens it). A system row enters that system; a code's tools ask the diagnose service about it.
 * Its Report button makes the system report (type 1) of the systems shown.
 * 系统故障码界面。
 */
public class SystemStatusCodeFragment extends BaseDiagnoseFragment implements ReportDialogManager.OnReportFormatListener {
    public ArrayList<BasicSystemStatusBean> systems = new ArrayList<BasicSystemStatusBean>();
    /** The groups open in the list; the adapter adds and removes them. */
    public ArrayList<Integer> expandedGroups = new ArrayList<Integer>();
    public ExpandableListView listView;
    public SystemStatusCodeAdapter adapter;
    public String dataType = "";
    /** The report dialogs of a system report (type 1), made on the first report. */
    public ReportDialogManager reportDialog;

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

    /** The one bottom button: the report of the systems shown. */
    @Override
    public void rightBottomClickEvent(int itemId, View view) {
        super.rightBottomClickEvent(itemId, view);
        if (itemId == 0) {
            speechCreateReport();
        }
    }

    /** A system report (type 1): its name first, then the shop info, then the report page. */
    @Override
    public void speechCreateReport() {
        if (reportDialog == null) {
            reportDialog = new ReportDialogManager(getActivity(), this, 1);
        }
        reportDialog.showDialog(0, DateUtils.formatNow(DateFormats.dateTimePattern));
    }

    /** The dialogs are done: the report holds the systems shown now, and the report page opens on it. */
    @Override
    public void onSelectReportFormatBack() {
        ReportData2 report = ReportUtils.createReportInfo(getActivity(), null, null, 1, null, reportDialog);
        report.setSystemStateBeanList(new ArrayList<BasicSystemStatusBean>(systems));
        ReportUtils.generatePdf(getActivity(), report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> ReportShowActivity.startNewReport(getActivity()),
                        e -> ToastUtils.show(getActivity(), R.string.diagnose_report_create_pdf_file_err));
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
