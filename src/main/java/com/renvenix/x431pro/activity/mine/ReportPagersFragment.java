package com.renvenix.x431pro.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.flexbox.FlexboxLayout;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.adas.shell.ui.ReportListAdapter;
import app.diag.model.ReportData2;
import app.diagnose.ItemClickListener;
import app.download.exception.RequestException;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.FilterInputDialog;
import app.util.FileUtils2;
import app.util3.ToastUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;

/**
 * 我的报告: the local diagnostic reports (the report database merged with the report folders),
 * newest first, with a filter (FilterInputDialog hands its choice to applyFilter), select-all and
 * delete. A tap opens the report's PDF in the PDF viewer. With "isShowTitle" in the arguments the
 * page sets its own title.
 */
public class ReportPagersFragment extends BaseFragment {
    private static final int LOAD_REPORTS = 100;

    public PullToRefreshListView reportListView;
    public FlexboxLayout bottomLayout;
    public ReportListAdapter reportAdapter;
    public List<ReportData2> reportItems = new ArrayList<>();
    /** The filter: report type (-1 all), repair state (-1 all), then the texts the fields must hold. */
    public int filterType = -1;
    public int filterRepairState = -1;
    public String filterVin = "";
    public String filterCarType = "";
    public String filterCarModel = "";
    public String filterCustomer = "";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_report_page_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("isShowTitle", false)) {
            setTitle(R.string.mine_myreport_title);
        }
        reportListView = (PullToRefreshListView) getView().findViewById(R.id.listview_local_report);
        bottomLayout = (FlexboxLayout) getView().findViewById(R.id.bottom_layout);
        reportAdapter = new ReportListAdapter(getActivity(), reportItems, new Handler(), false);
        reportListView.setAdapter(reportAdapter);
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header is row 0.
                ReportData2 report = reportItems.get(position - 1);
                String fileName = report.getPdfFileName();
                if (fileName == null || !new File(fileName).exists()) {
                    ToastUtils.showToastMessage(getActivity(), R.string.report_file_unexists);
                    return;
                }
                Intent intent = new Intent(mContext, PdfSearchActivity.class);
                intent.putExtra("file_path", fileName);
                intent.putExtra("docType", 3);
                intent.putExtra("remoteReportURL", report.getStrRemoteReportURL());
                intent.putExtra("isShowBtn", true);
                intent.putExtra("isUsePDFView", true);
                getActivity().startActivityForResult(intent, 4372);
            }
        });
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener,
                new int[]{R.string.filter, R.string.common_select, R.string.btn_del});
        request(LOAD_REPORTS, false);
    }

    /**
     * Called by FilterInputDialog with the chosen filter; the list is loaded again with it.
     */
    public void applyFilter(int type, int repairState, String vin, String carType, String carModel, String customer) {
        filterType = type;
        filterRepairState = repairState;
        filterVin = vin;
        filterCarType = carType;
        filterCarModel = carModel;
        filterCustomer = customer;
        request(LOAD_REPORTS, false);
    }

    public void showFilterDialog() {
        FilterInputDialog dialog = new FilterInputDialog(mContext);
        dialog.fillFields(filterType, filterRepairState, filterVin, filterCarType, filterCarModel, filterCustomer);
        dialog.setReportFragment(this);
        dialog.show();
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        if (methodId == LOAD_REPORTS) {
            List<Integer> types = filterType == -1 ? null : new ArrayList<>(Arrays.asList(filterType));
            return ReportHistoryUtils.queryMergedReports(mContext, types, filterRepairState, filterVin,
                    filterCarType, filterCarModel, filterCustomer, true);
        }
        return super.doInBackground(methodId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (methodId == LOAD_REPORTS && reportAdapter != null) {
            reportItems = result == null ? new ArrayList<ReportData2>() : (List<ReportData2>) result;
            reportAdapter.setItems(reportItems);
            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
        }
    }

    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            switch (position) {
                case 0:
                    showFilterDialog();
                    break;
                case 1:
                    if (getString(R.string.common_unselect).equalsIgnoreCase(getBottomRightViewText(bottomLayout, 1))) {
                        reportAdapter.clearChecks();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                    } else if (reportItems.size() > 0) {
                        reportAdapter.selectAll();
                        resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_select), getString(R.string.common_unselect));
                    } else {
                        ToastUtils.showErrorToast(mContext, R.string.no_diagnosis_report);
                    }
                    break;
                case 2:
                    if (reportAdapter.getCheckedCount() == 0) {
                        ToastUtils.showToast(getActivity(), R.string.toast_need_one_report);
                        break;
                    }
                    new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            Iterator<ReportData2> iterator = reportItems.iterator();
                            while (iterator.hasNext()) {
                                ReportData2 report = iterator.next();
                                if (report.isCheck()) {
                                    FileUtils2.deleteFile(report.getPdfFileName());
                                    if (report.getId() != null) {
                                        ReportHistoryUtils.deleteReport(mContext, report.getId());
                                    }
                                    iterator.remove();
                                }
                            }
                            reportAdapter.setItems(reportItems);
                            resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.common_unselect), getString(R.string.common_select));
                        }

                        @Override
                        public void onCancel() {
                        }
                    }.showSimpleDialog(getActivity(), R.string.dialog_title_default, R.string.mine_dialog_content_delreport, true);
                    break;
                default:
                    break;
            }
        }
    };
}
