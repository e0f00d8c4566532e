/*
 * Shows OBFCM data from the vehicle in a list and lets the user request fresh data or build a PDF
 * report from it. The bean comes from the fragment arguments, or from getBundle, in onAttach;
 * otherwise initViews creates an empty one. The read button and the back key send the same command
 * "82"; new data arrives through onObfcmDataUpdate, which the fragment registers for on the
 * diagnose controller. The report button opens a country selection dialog, and createReport
 * renders the current bean into a PDF.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.report.pdf.ReportUtils;
import app.diagnose.data.ReportDialogManager;
import app.base.main.diagnose.view.adapter.ObfcmListAdapter;
import app.device.model.OBFCMBean;
import app.diag.model.ReportData2;
import app.ui.dialog2.CountrySelectDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("HandlerLeak")
public class OBFCMDataFragment extends BaseDiagnoseFragment{
    public Context context;
    public ListView obfcmListView;
    public static final String TAG = OBFCMDataFragment.class.getSimpleName();
    public OBFCMBean obfcmBean;
    public ObfcmListAdapter adapter;
    /**
     * True only between onResume and onPause; onObfcmDataUpdate ignores data that arrives while
     * this is false.
     */
    public boolean resumed;

    /**
     * Needs the layout from onCreateFragmentView to be in place and onAttach to have run, since it
     * reads the list view and obfcmBean.
     */
    public final void initViews() {
        obfcmListView = getActivity().findViewById(R.id.lv_obfcm_list);
        initBottomView(new String[]{}, R.string.str_read, R.string.btn_report);
        // With no bean from the arguments, an empty one is created; the list and the callback are
        // set up either way, so the data that the read button asks for is shown.
        if (obfcmBean == null) {
            obfcmBean = new OBFCMBean();
        }
        adapter = new ObfcmListAdapter(context);
        adapter.setData(obfcmBean.getData());
        obfcmListView.setAdapter(adapter);
        // From this point on, data from the controller reaches onObfcmDataUpdate.
        getDiagnoseController().setObfcmCallback(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        setTitle(R.string.str_obfcm_diagnostic);
        initViews();
    }

    @Override
    public void rightBottomClickEvent(int btnId, View v) {
        super.rightBottomClickEvent(btnId, v);
        // Index 0 is the read button and 1 is the report button, in the order passed to
        // initBottomView.
        switch (btnId) {
            case 0:
                getDiagnoseController().sendCommand("82", new byte[] {0x00, 0x00, 0x01,0x01});
                break;
            case 1:
                new CountrySelectDialog(context, this).show();
                break;
            default:
                break;
        }
    }

    /**
     * 创建pdf报告
     */
    public void createReport() {
        // The report is built on the current obfcmBean, so it reflects the most recent update
        // received while the screen was resumed.
        ReportData2 reportData2 = ReportUtils.createReportData(context, null, null, 14, null, new ReportDialogManager(getActivity()));
        reportData2.setObfcmBean(obfcmBean);
        // The PDF is generated on a computation thread; onNext and onError run on the main thread,
        // so they can open the viewer or show a toast.
        ReportUtils.createPdfReport(context, reportData2).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(context,R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                ReportShowActivity.startNewReport(getActivity());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void onObfcmDataUpdate(OBFCMBean bean) {
        // Null beans and updates received while paused are dropped; an accepted bean replaces
        // obfcmBean so the next report uses it.
        if (bean!=null && resumed){
            obfcmBean=bean;
            adapter.setData(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasPrintInfo() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed=false;
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed=true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments take priority; getBundle is only a fallback, and without either the bean stays
        // null until initViews.
        Bundle bundle = getArguments();
        if (null == bundle) {
            bundle = getBundle();
        }
        Logger.debug("devlog", new Object[]{"bundle=" + bundle});
        if (bundle != null) {
            obfcmBean = (OBFCMBean) bundle.getSerializable("obfcmBean");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the same command as the read button before leaving, and returns true so the
        // default back handling does not run too.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            getDiagnoseController().sendCommand("82", new byte[] {0x00, 0x00, 0x01,0x01});
            getDiagnoseController().goBack(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_obfcm_diagnose, viewGroup, false);
    }
}
