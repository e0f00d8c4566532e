/*
 * Applies one scan result to the fragment on the UI thread, chosen by sub-type. Sub-type 1 adds a
 * new system at the top and advances progress, 2 fills in an existing system's mileage and ECU
 * details, and any other value finishes the scan. After types 1 and 2 it sends command "82"
 * through the controller. The finishing branch instead expands every group, shows the buttons and
 * offers the report-or-rescan dialog.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;

import app.util5.DialogHelper;

/**
 * Rescan进度
 */
public class VehicleInfoUpdater implements Runnable {
    public final VehicleInfoCallback callback;
    public final BasicReadVehInfoBean bean;

    public VehicleInfoUpdater(VehicleInfoCallback callback, BasicReadVehInfoBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        BasicSystemStatusBean sysBean = bean.getSysBean();
        if (bean.getSubType() == 1) {
            MulODOFragment.setScanComplete(callback.fragment, false);
            // The system numbered 0 sets completedCount to 1 so it counts toward progress: with a
            // total of 4, numbers 0, 1, 2 and 3 give 25, 50, 75 and 100.
            if (sysBean.getCurrentNum() == 0) {
                MulODOFragment.setCompletedCount(callback.fragment,1);
            }
            // Existing entries are sorted before the new one goes in at index 0, so the system in
            // progress stays first and the rest stay in comparator order.
            callback.sortOdoInfoList();
            MulODOFragment.getOdoInfoList(callback.fragment).add(0, new MulODOInfo(sysBean.getSystemName(), sysBean.getSystemID(), sysBean.getSystemType()));
            MulODOFragment.getAdapter(callback.fragment).setOdoInfoList(MulODOFragment.getOdoInfoList(callback.fragment));
            MulODOFragment.getProgressBar(callback.fragment).setProgress(((sysBean.getCurrentNum() + MulODOFragment.getCompletedCount(callback.fragment)) * 100 / sysBean.getTotleCount()));
            // When the last system arrives, setScanning(true) makes group 0 show completed instead
            // of scanning.
            if ((sysBean.getCurrentNum() + MulODOFragment.getCompletedCount(callback.fragment)) == sysBean.getTotleCount()) {
                MulODOFragment.getAdapter(callback.fragment).setScanning(true);
            }
            MulODOFragment.getDiagnoseController(callback.fragment).sendDiagnoseCommand("82", new byte[]{});
        } else if (bean.getSubType() == 2) {
            // Details for a system that is not in the list are dropped, but command "82" is still
            // sent.
            MulODOInfo odoInfo = callback.findOdoInfoBySystemId(sysBean.getSystemID());
            if (odoInfo != null) {
                odoInfo.setVin(sysBean.getCurrVIN());
                odoInfo.setOdo_type(sysBean.getOdoType());
                odoInfo.setSystem_label(sysBean.getMulodo_system_label());
                odoInfo.setOdo_value_list(sysBean.getArrayListODO());
                odoInfo.setBasicECUInfoList(sysBean.getSystemECUInfoBean());
                MulODOFragment.getAdapter(callback.fragment).setOdoInfoList(MulODOFragment.getOdoInfoList(callback.fragment));
            }
            MulODOFragment.getDiagnoseController(callback.fragment).sendDiagnoseCommand("82", new byte[]{});
        } else {            // 扫描完成
            MulODOFragment.setScanComplete(callback.fragment, true);
            // The final sort puts every system in comparator order, and then every group is
            // expanded.
            callback.sortOdoInfoList();
            MulODOFragment.getAdapter(callback.fragment).setOdoInfoList(MulODOFragment.getOdoInfoList(callback.fragment));
            int count = MulODOFragment.getAdapter(callback.fragment).getGroupCount();
            for (int i = 0; i < count; i++) {
                MulODOFragment.getExpandableListView(callback.fragment).expandGroup(i);
            }
            // Progress is set to 100 regardless of the last computed value.
            MulODOFragment.getProgressBar(callback.fragment).setProgress(100);
            MulODOFragment.getReportButton(callback.fragment).setVisibility(View.VISIBLE);
            MulODOFragment.getRescanButton(callback.fragment).setVisibility(View.VISIBLE);

            // One DialogHelper is kept on the fragment and reused for each completed scan.
            if (MulODOFragment.getDialog(callback.fragment) == null) {
                MulODOFragment.setDialog(callback.fragment, new DialogHelper(MulODOFragment.getDialogContext(callback.fragment)));
            }
            // ReportDialogCallback maps confirm to creating the report and cancel to a rescan.
            MulODOFragment.getDialog(callback.fragment).showTwoButtonDialog(
                    MulODOFragment.getReportContext(callback.fragment).getString(R.string.check_report),
                    MulODOFragment.getRescanContext(callback.fragment).getString(R.string.btn_rescan),
                    MulODOFragment.getCompletedContext(callback.fragment).getString(R.string.already_completed),
                    true, true, new ReportDialogCallback(this));
        }
    }
}
