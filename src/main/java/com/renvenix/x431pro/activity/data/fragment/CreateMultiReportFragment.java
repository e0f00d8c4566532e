/*
 * Hosts three AitReportFragment list panels stacked in one layout and merges the reports chosen in
 * them. Each panel is built in onCreateFragmentView, set up in onActivityCreated and resumed along
 * with the fragment. Pressing the bottom-right merge menu collects the selected record ids,
 * requires at least two, and starts request 24848. Its background step passes all three ids, nulls
 * included, to AitReportService.mergeMultiReport, and onSuccess turns the returned code into a
 * toast.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.report.ait.AitReportFragment;
import app.cloud.service.AitReportService;
import app.car.model.RepairRecord;
import app.car.model.ScanItemResponse;
import app.ui.dialog2.LoadingDialog2;

public class CreateMultiReportFragment extends BaseFragment {

    private LinearLayout reportContainer;
    private AitReportFragment reportSlot1;
    private AitReportFragment reportSlot2;
    private AitReportFragment reportSlot3;
    private AitReportService mergeHelper;
    private String recordId1;
    private String recordId2;
    private String recordId3;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_multi_report, container, false);
        reportContainer = (LinearLayout) view.findViewById(R.id.ll_create_multi_report);
        // Screen order follows the addView calls below; the third constructor argument is not in
        // that order, since slot 2 gets 3 and slot 3 gets 2.
        reportSlot1 = new AitReportFragment(getActivity(), this, 1);
        reportSlot2 = new AitReportFragment(getActivity(), this, 3);
        reportSlot3 = new AitReportFragment(getActivity(), this, 2);
        reportContainer.addView(reportSlot1.onCreateView(inflater, reportContainer));
        reportContainer.addView(reportSlot2.onCreateView(inflater, reportContainer));
        reportContainer.addView(reportSlot3.onCreateView(inflater, reportContainer));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSlots();
    }

    @Override
    public void onResume() {
        super.onResume();
        reportSlot1.onResume();
        reportSlot2.onResume();
        reportSlot3.onResume();
        // Puts the merge label on the bottom-right menu each time the fragment resumes; pressing
        // it lands in rightBottomClickEvent.
        resetBottomRightMenu(R.string.merge_report);
    }


    private void initSlots() {
        reportSlot1.setupListView();
        reportSlot2.setupListView();
        reportSlot3.setupListView();
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            // merge the selected reports
            case 24848: {
                // The merge service is created on first use and reused for later merges.
                if (mergeHelper == null) {
                    mergeHelper = new AitReportService(mContext);
                }
                // Record ids not selected in this click are null.
                return mergeHelper.mergeMultiReport(recordId1, recordId2, recordId3);
            }
            default:
                return super.doInBackground(actionId);
        }
    }

    @Override
    public void onFailure(int actionId, int result, Object exception) {
        // Failures after the fragment is detached are ignored; otherwise the base class handles
        // them.
        if (!isAdded()) {
            return;
        }
        super.onFailure(actionId, result, exception);
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        if (actionId == 24848) {
            // Success is judged by the base class's isSuccess on the response code. A null result
            // shows the generic failure toast, and any other result goes to showMergeError.
            if (result != null && isSuccess(((ScanItemResponse) result).getCode())) {
                ToastUtils.show(mContext, R.string.merge_report_success);
            } else {
                if (result != null) {
                    ScanItemResponse res = (ScanItemResponse) result;
                    showMergeError(res.getCode(), res.getMessage());
                } else {
                    ToastUtils.show(mContext, R.string.merge_report_failure);
                }
            }
        }
    }

    /**
     * Known codes map to fixed messages; any other code, such as 2, shows the server's own message
     * text.
     */
    private void showMergeError(int error, String msg) {
        switch (error) {
            case 1:
                ToastUtils.show(mContext, R.string.merge_report_failure);
                break;
            case 1023:
                ToastUtils.show(mContext, R.string.request_missing_parameters);
                break;
            case 10001:
            case 10002:
                ToastUtils.show(mContext, R.string.feedback_error_tips_658);
                break;
            default:
                ToastUtils.show(mContext, msg);
                break;
        }
    }

    @Override
    public void rightBottomClickEvent(int index, View action) {
        // The counter only counts selections made in this click, and the id fields hold only
        // this click's selections.
        int i = 0;
        recordId1 = null;
        recordId2 = null;
        recordId3 = null;
        RepairRecord record1 = reportSlot1.getSelectedReport();
        if (record1 != null) {
            recordId1 = record1.getDiagnose_record_id();
            i++;
        }

        RepairRecord record2 = reportSlot2.getSelectedReport();
        if (record2 != null) {
            recordId2 = record2.getDiagnose_record_id();
            i++;
        }

        RepairRecord record3 = reportSlot3.getSelectedReport();
        if (record3 != null) {
            recordId3 = record3.getDiagnose_record_id();
            i++;
        }

        // Example: selections in slots 1 and 3 give i = 2, and the merge runs with recordId2 null.
        // A single selection gives i = 1 and only shows the limit toast.
        if (i < 2) {
            ToastUtils.show(mContext, R.string.merge_report_limit_2);
            return;
        }
        request(24848);
        // The loading dialog shown here is dismissed in onSuccess.
        LoadingDialog2.showSilently(mContext);
    }

}
