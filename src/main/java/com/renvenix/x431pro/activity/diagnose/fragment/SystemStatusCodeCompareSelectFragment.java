/*
 * Lets the user pick an earlier saved diagnostic report for the same vehicle to compare against
 * the current system status list. The current list arrives in the fragment bundle under
 * "SystemStatus". initViews then looks up history reports by VIN and car series and fills the
 * list. A tap forwards both status lists to SystemStatusCodeCompareFragment, or shows a toast when
 * there is nothing to compare. A compare fragment from an earlier selection is asked to detach
 * before the views are built.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;

import app.util5.CarInfo;
import diag.report.adapter2.ReportHistoryAdapter;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.diag.model.ReportData2;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.ReportHistoryUtils;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemStatusCodeCompareSelectFragment extends BaseDiagnoseFragment {
    public ListView listView;
    public List<ReportData2> systemList = null;

    public LinearLayout dataView;
    public LinearLayout noRecordView;
    public ReportHistoryAdapter adapter;
    /**
     * Status list of the current diagnosis, taken from the bundle; it stays null when the key is
     * absent, and then every tap ends in the toast branch.
     */
    public ArrayList<BasicSystemStatusBean> savedStatusList = null;
    /**
     * Status list of the report tapped last; it is replaced on each tap.
     */
    public ArrayList<BasicSystemStatusBean> chosenStatusList = null;

    /**
     * Keys of the title-bar buttons that initViews disables on this screen.
     */
    public String homeKey = "home";
    public String printKey = "print";
    public String exitKey = "exit";

    @Override
    public String getActionButtonText() {
        return getString(R.string.btn_compares_results);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater arg0, ViewGroup arg1,
            Bundle arg2) {
        return arg0.inflate(R.layout.fragment_systemstatuscode_compare_select,
                arg1, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle may be null or lack the key; savedStatusList then keeps its null value.
        Bundle args = getBundle();
        if (args != null) {
            if (args.containsKey("SystemStatus")) {
                this.savedStatusList = (ArrayList<BasicSystemStatusBean>) args.getSerializable("SystemStatus");
            }
        }
        // Removes a compare screen left over from an earlier selection, so that a new one is built
        // for each tap.
        DiagnoseFlow.getInstance().detachFragment(getActivity(),
                SystemStatusCodeCompareFragment.class.getName());

        initViews();
    }

    private void initViews() {
        setTitle(R.string.sys_code_compare_select_hint);
        // Print, home and exit are turned off while the user chooses a report.
        resetRightEnable(printKey, false);
        resetRightEnable(homeKey, false);
        resetRightEnable(exitKey, false);

        String mCarSoftID = "";
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();

        // The VIN from the car info wins when it is non-empty; otherwise the VIN held by
        // DiagnoseInfo is used.
        if (carInfo != null && !TextUtils.isEmpty(carInfo.getVin())) {
            mCarSoftID = carInfo.getVin();
        } else {
            mCarSoftID = DiagnoseInfo.getInstance().getVin();
        }
        String car_series = "";
        // car_series stays an empty string when no car info is available.
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() != null) {
            car_series = DiagnoseFlow.getInstance().getOrCreateCarInfo()
                    .getCar_series();
        }

        systemList = ReportHistoryUtils.queryReportsByCar(
                mContext, mCarSoftID, car_series, "", "");
        listView = (ListView) getActivity()
                .findViewById(R.id.lv_system_code_list);
        // The adapter gets the same list reference that the click handler indexes into.
        adapter = new ReportHistoryAdapter(
                mContext, systemList);
        dataView = (LinearLayout) getActivity().findViewById(R.id.ll_data_view);

        // Compact layouts get tighter padding and show the message view in place of the subtitle.
        if (AppUtils.isCompactLayout()) {
            dataView.setPadding(30, 30, 20, 0);
            getActivity().findViewById(R.id.tv_subTitle).setVisibility(View.GONE);
            getActivity().findViewById(R.id.show_messege).setVisibility(View.VISIBLE);
        }
        noRecordView = (LinearLayout) getActivity().findViewById(
                R.id.ll_no_record_view);
        // A null or empty systemList takes the no-record branch.
        if (systemList == null || systemList.size() == 0) {
            noRecordView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
        } else {
            noRecordView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes systemList directly, so the adapter must show the reports in
                // list order.
                chosenStatusList = systemList.get(position).getSystemStateBeanList();
                if (chosenStatusList != null && savedStatusList != null) {
                    // Nothing to compare when neither report contains a faulty system
                    if (SystemStatusCodeAdapter.filterSystemsByStatus(chosenStatusList, 1).size() == 0
                            && SystemStatusCodeAdapter.filterSystemsByStatus(savedStatusList, 1).size() == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.system_code_compare_no_fault_code), Toast.LENGTH_SHORT).show();
                    } else {
                        // The tapped report goes in as ChosenSystemStatus and the current one
                        // under its original key.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ChosenSystemStatus", chosenStatusList);
                        bundle.putSerializable("SystemStatus", savedStatusList);
                        deleteAndAddFragment(SystemStatusCodeCompareFragment.class.getName(), bundle, true);
                    }
                } else {
                    // Reached when either list is null; it shows the same toast as the no-fault
                    // case.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.system_code_compare_no_fault_code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key to the caller's default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the list on each resume so that key navigation starts there.
        listView.requestFocus();
    }
}
