/*
 * Dialog that lists stored reports for the current VIN and lets the user tick several, then skip
 * or confirm. Each start reloads the list and resizes the dialog to its owner. Tapping a row
 * toggles its tick unless a selection rule rejects it with a toast. Confirm stores the ticked
 * reports on the manager and then moves on in order: to dialog 7 when a system report is still
 * needed, to dialog 6 when the watermark style applies, and otherwise to the listener. Both
 * buttons clear needSendAdas before dismissing, so the base dismiss sends nothing.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adas.shell.ui.SelectReportAdapter;
import app.core.util.PreferenceStore;
import app.diag.model.ReportData2;
import app.diagnose.data.ReportDialogManager;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.WatermarkHelper;
import e.h.x.h.diagnose.ReportHistoryUtils;

public class ReportSelectDialog extends AdasReportDialog {
    public Context context;
    public View contentView;
    public ListView reportList;
    public List<ReportData2> reports;
    public SelectReportAdapter reportAdapter;

    public ReportSelectDialog(Context context, ReportDialogManager.OnReportFormatListener listener, ReportDialogManager manager, int type) {
        super(context, listener, manager, type);
        this.context = context;
        setTitle(R.string.add_report);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_select_report, null);
        // button2 becomes Skip and button3 Confirm; onClick dispatches on these ids.
        getButton3().setVisibility(View.VISIBLE);
        getButton2().setVisibility(View.VISIBLE);
        getButton2().setText(R.string.skip);
        getButton3().setText(R.string.common_confirm);
        setButtonStyle(2);
        setCanceledOnTouchOutside(false);
    }

    public void loadReports() {
        reportList = contentView.findViewById(R.id.list_report);
        // Positions in this list match the adapter rows, which onItemClick relies on when it
        // indexes reports.
        reports = ReportHistoryUtils.queryReports(context, 4, false, DiagnoseInfo.getInstance().getVin());
        reportAdapter = new SelectReportAdapter(context, reports);
        reportList.setAdapter(reportAdapter);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportData2 report = reports.get(position);
                // The rules apply only when ticking; unticking a report is always allowed.
                if (!report.isCheck()) {
                    // report type 1 is a system report
                    List<ReportData2> systemList = filterSelected(reports, 1);
                    // Type -1 collects every ticked report, whatever its type.
                    List<ReportData2> selectList = filterSelected(reports, -1);
                    // Ten ticked reports is the cap, so the eleventh tick is refused with a toast.
                    if (null != selectList && selectList.size() == 10) {
                        ToastUtils.show(context, R.string.max_select_report_tip);
                        return;
                    }
                    // In a type 1 dialog, only system reports (type 1) are limited. At most one
                    // may be ticked, and its repair type must differ from the stored "repair_type"
                    // preference, which defaults to 0.
                    if (reportType == 1) {
                        if (report.getType() == 1) {
                            if (null != systemList && !systemList.isEmpty()) {
                                ToastUtils.show(context, R.string.max_select_system_report_tip);
                                return;
                            }
                            if (PreferenceStore.getInstance(context).getInt("repair_type", 0) ==
                                    report.getRepairType()) {
                                ToastUtils.show(context, R.string.system_report_repeat_tip);
                                return;
                            }
                        }
                    } else if (report.getType() != 13 && report.getType() != 7) {
                        if (report.getType() != 1) {
                            return;
                        }
                        if (null != systemList && !systemList.isEmpty()) {
                            // With one system report ticked, a second is accepted only if its
                            // repair type differs. For example, with repair type 2 ticked, another
                            // 2 is refused and a 3 is accepted.
                            if (systemList.size() == 1) {
                                if (systemList.get(0).getRepairType() == report.getRepairType()) {
                                    ToastUtils.show(context, R.string.system_report_repeat_tip);
                                    return;
                                }
                            } else {
                                // Exactly two ticked shows the maximum tip; any other count above
                                // one refuses the tap silently.
                                if (systemList.size() == 2) {
                                    ToastUtils.show(context, R.string.max_select_system_report_tip);
                                }
                                return;
                            }
                        }
                    }
                }
                // Reached for every untick and for every tick that passed the rules; the adapter
                // redraws the new state.
                report.setCheck(!report.isCheck());
                reportAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void requestSystemReport() {
        reportManager.showDialog(7);
    }

    public ArrayList<ReportData2> filterSelected(
            List<ReportData2> reports, final int type) {
        // Returns null for null or empty input, which is why callers null-check the result.
        if (null == reports || reports.isEmpty()) return null;
        ArrayList<ReportData2> selected = new ArrayList<>();
        for (ReportData2 report : reports) {
            if (report.isCheck()) {
                if (type == -1 || type == report.getType()) {
                    selected.add(report);
                }
            }
        }
        // Sorts by type in descending order; for example, types 1, 13 and 7 become 13, 7, 1.
        Collections.sort(selected, new Comparator<ReportData2>() {
            @Override
            public int compare(ReportData2 o1, ReportData2 o2) {
                return o2.getType() - o1.getType();
            }
        });
        return selected;
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                // Clearing the flag before dismiss keeps the base dismiss from sending; Skip then
                // clears the manager's items.
                needSendAdas = false;
                dismiss();
                reportManager.setReportItems((List<ReportData2>) null);
                if (null != listener) {
                    listener.onSelectReportFormatBack();
                }
                break;
            case R.id.button3:
                needSendAdas = false;
                dismiss();
                reportManager.setReportItems(filterSelected(reports, -1));
                // The system report dialog opens only when the settings do not skip it, at least
                // one report was chosen, and no system report exists yet.
                if (!AppUtils.isSystemReportSkipped() && (null != reportManager.getReportItems() &&
                        !reportManager.getReportItems().isEmpty()) && !AppUtils.hasSystemReport(context)) {
                    requestSystemReport();
                    return;
                }
                // Reached only when no system report was requested; the watermark dialog takes
                // over from the listener.
                if (WatermarkHelper.isWatermarkEnabled() &&
                        WatermarkHelper.isWatermarkStyle(reportType)) {
                    reportManager.showDialog(6);
                    return;
                }
                listener.onSelectReportFormatBack();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start queries again and replaces the list and adapter, so the rows reflect the
        // stored reports at the time the dialog shows.
        loadReports();
        applyOwnerSize();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

}
