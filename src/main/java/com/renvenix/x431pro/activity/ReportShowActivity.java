/*
 * Picks and shows one report-related fragment according to which key the launch extras contain,
 * checked in a fixed priority order. Two branches first build and save a report asynchronously:
 * the work runs on a computation thread, and a ReportShowFragment is added on the main thread once
 * saving emits. Fragments register a key handler and a result handler through the setters, and
 * onKeyDown and onActivityResult offer events to those handlers before the default handling runs.
 * onDestroy disposes the pending save from the systemJson branch.
 */
package com.renvenix.x431pro.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BmsCheckResultFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragmentForHtt;
import com.renvenix.x431pro.activity.diagnose.fragment.ShareSampleDSFragmentInDiag;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeCompareSelectFragment;

import app.util3.ToastUtils;
import app.util5.CarInfo;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.FragmentCallback;
import app.diag.model.ReportData2;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.report.pdf.ReportUtils;
import app.vin.detect.VinResultParser;
import app.vin.detect.model.MultiVinInfo;
import e.h.x.h.diagnose.DiagnoseFlow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.can.host.KeyHandler;

public class ReportShowActivity extends BaseActivity implements FragmentCallback, CallbackRegistry {
    /**
     * Set by a hosted fragment through setKeyListener; when it reports a key as handled, onKeyDown
     * consumes it.
     */
    public KeyHandler keyListener = null;
    /**
     * When set, it receives every activity result in place of the default handling.
     */
    public ActivityResultHandler resultListener = null;
    public BaseFragment currentFragment;
    /**
     * Assigned only by the systemJson save, so onDestroy can cancel it if the activity goes away
     * before saving ends.
     */
    private Disposable saveReportDisposable;

    /**
     * Launches with the report_new extra, which onCreate maps to a plain ReportShowFragment with
     * no arguments.
     */
    public static void startNewReport(Context context) {
        Intent intent = new Intent(context, ReportShowActivity.class);
        intent.putExtra("report_new", true);
        context.startActivity(intent);
    }

    @Override
    public void setDelay(long second) {

    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        resultListener = handler;
    }

    @Override
    public void setKeyListener(KeyHandler handler) {
        keyListener = handler;
    }

    /**
     * Turns a JSON array of objects, each with a system name and a dtcs array of id, code,
     * fault_description, status and help entries, into one status bean per system, mapping code to
     * the title and fault_description to the context.
     */
    public final ArrayList<BasicSystemStatusBean> parseSystemStatusList(String remoteSystem) {
        ArrayList<BasicSystemStatusBean> systemList = new ArrayList<>();
        try {
            JSONArray SystemJsonArray = new JSONArray(remoteSystem);
            // Every key is read with a throwing getter, so one missing key raises JSONException,
            // which the catch logs, returning only the systems completed before it.
            for (int i = 0; i < SystemJsonArray.length(); i++) {
                JSONObject item = SystemJsonArray.getJSONObject(i);
                BasicSystemStatusBean basicSystemStatusBean = new BasicSystemStatusBean();
                basicSystemStatusBean.setSystemName(item.getString("system"));
                JSONArray dtcJsonArray = item.getJSONArray("dtcs");
                ArrayList<BasicFaultCodeBean> faultCodeBeanArrayList = new ArrayList<BasicFaultCodeBean>();
                for (int j = 0; j < dtcJsonArray.length(); j++) {
                    JSONObject obj = dtcJsonArray.getJSONObject(j);
                    BasicFaultCodeBean basicFaultCodeBean = new BasicFaultCodeBean();
                    basicFaultCodeBean.setId(obj.getString("id"));
                    basicFaultCodeBean.setTitle(obj.getString("code"));
                    String fault_description = obj.getString("fault_description");
                    basicFaultCodeBean.setContext(fault_description);
                    basicFaultCodeBean.setStatus(obj.getString("status"));
                    basicFaultCodeBean.setHelp(obj.getString("help"));
                    faultCodeBeanArrayList.add(basicFaultCodeBean);
                    // Set inside the inner loop, so a system whose dtcs array is empty is added
                    // without a fault list being set on it.
                    basicSystemStatusBean.setSystemFaultCodeBean(faultCodeBeanArrayList);
                }
                systemList.add(basicSystemStatusBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return systemList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go either to the registered handler or to the superclass, never both.
        if (resultListener != null) {
            resultListener.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_remotediag);
        // Paired with showNewSessionIcons in onDestroy, both guarded by the same brand-edition
        // check.
        if (AppUtils.isBrandEdition(this)) {
            hideSessionIcons();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String tag = "ReportShow";
            // The first matching key wins; for example, extras holding both fromSampleDS and
            // report_new show the sample fragment.
            if (bundle.containsKey("compare_flag")) {
                // This branch and the fromSampleDS, CheckDataForEP, report_new and
                // is_batteryReport branches fall through to the shared add at the end with their
                // tag.
                currentFragment = new SystemStatusCodeCompareSelectFragment();
                ((SystemStatusCodeCompareSelectFragment) currentFragment).setBundle(bundle);
            } else if (bundle.containsKey("common_url")) {
                // The URL is copied under urlkey for the fragment named by fragmentName, which
                // addFragment adds before this branch returns early.
                bundle.putString("urlkey", bundle.getString("common_url"));
                addFragment(bundle.getString("fragmentName"), bundle, false);
                // When GDApplication.isPadxPro() is true the title is blanked; otherwise the whole
                // title header is hidden.
                if (GDApplication.isPadxPro()) {
                    setTitleText("");
                } else {
                    setTitleHeadVisibility(View.GONE);
                }
                return;
            } else if (bundle.containsKey("systemJson")) {
                String systemjson = bundle.getString("systemJson");
                String inputjson = bundle.getString("inputjson");
                String reportJson = bundle.getString("reportJson");
                // Car details come from reportJson and inputjson; the report name they carry forms
                // the PDF file name in the report directory.
                CarInfo remoteCarinfoBean = new CarInfo().getWebTechDiagCarInfo(reportJson, inputjson);
//                再组装成报告的实体类
                ReportData2 reportInfo = ReportUtils.buildReportInfo(context, null, null, 1, remoteCarinfoBean);
                String remote_report_name = remoteCarinfoBean.getRemote_report_name();
                String pdfFilePath = PathUtils.getReportDir(1) + "/" + remote_report_name + ".pdf";
                reportInfo.setPdfFileName(pdfFilePath);
                // Systems parsed from systemJson are attached before saving, and webRemote is set
                // true here but false in the msvin branch.
                ArrayList<BasicSystemStatusBean> systemStateBeanList = parseSystemStatusList(systemjson);
                reportInfo.setSystemStateBeanList(systemStateBeanList);
                reportInfo.setWebRemote(true);
                // saveReport runs on a computation thread and its callbacks on the main thread,
                // where fragment transactions must happen.
                ReportUtils.saveReport(context, reportInfo)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                saveReportDisposable = d;
                            }

                            @Override
                            public void onNext(Boolean value) {
                                currentFragment = new ReportShowFragment();
                                // commitAllowingStateLoss lets the add proceed even if the save
                                // finishes after the activity state was saved, instead of
                                // throwing.
                                getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, currentFragment, "ReportShow").commitAllowingStateLoss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // On failure no fragment is added, so only the toast appears over
                                // an empty container.
                                ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                // Returns so the shared add below is skipped; the fragment is added later by
                // onNext.
                return;
            } else if (bundle.containsKey("fromSampleDS")) {
                currentFragment = new ShareSampleDSFragmentInDiag();
                currentFragment.setArguments(bundle);
                tag = "SampleDS";
            } else if (bundle.containsKey("CheckDataForEP")) {
                // The alternate edition swaps in the Htt variant of the emission result fragment;
                // both variants take the whole bundle.
                currentFragment = AppUtils.isAlternateEdition(context) ? new EmissionCheckResultFragmentForHtt() : new EmissionCheckResultFragment();
                currentFragment.setArguments(bundle);
            } else if (bundle.containsKey("common_fragment")) {
                // common_fragment names the fragment class to add with the whole bundle as
                // arguments, bypassing the shared add.
                String cls = bundle.getString("common_fragment");
                addFragment(cls, bundle, false);
                return;
            } else if (bundle.containsKey("report_new")) {
                currentFragment = new ReportShowFragment();
            } else if (bundle.containsKey("is_batteryReport")) {
                currentFragment = new BmsCheckResultFragment();
                currentFragment.setArguments(bundle);
                tag = "batteryReport";
            } else if (bundle.containsKey("msvin")) {
                // msvin uses the car information held by DiagnoseFlow, not the extras; if it is
                // null the activity shows nothing.
                CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
                if (carInfo == null) return;
                //组装数据,保存报告
                String vins = carInfo.getJsonArraySYS_VIN().toString();
                List<MultiVinInfo> sysTabVinName = VinResultParser.parseVinList(vins);
                carInfo.setRemote_report_repair_type(2);
                //构建报告文件实体类
                ReportData2 reportInfo = ReportUtils.buildReportInfo(context, null, null, 15, carInfo);
                reportInfo.setMultiSysVinInfo(sysTabVinName);
                String remote_report_name = carInfo.getRemote_report_name();
                // Without a stored name, one is built from RESETMULVIN_, then the VIN and an
                // underscore when present, then the multi_vin string, an underscore and the start
                // time as yyyyMMddHHmmss; a zero start time uses the current time instead.
                if (StringUtils2.isEmpty(remote_report_name)) {
                    StringBuilder sb = new StringBuilder(64);
                    sb.append("RESETMULVIN_");
                    String vin = carInfo.getVin();
                    if (!StringUtils2.isEmpty(vin)) {
                        sb.append(vin).append("_");
                    }
                    sb
                            .append(context.getResources().getString(R.string.multi_vin))
                            .append("_");
                    long diag_start_time = carInfo.getDiag_start_time();
                    sb.append(AppUtils.formatTime(diag_start_time == 0 ? System.currentTimeMillis() : diag_start_time, "yyyyMMddHHmmss"));
                    remote_report_name = sb.toString();
                }
                // As in the systemJson branch, one value, 15, is passed to both buildReportInfo
                // and getReportDir.
                String pdfFilePath = PathUtils.getReportDir(15) + "/" + remote_report_name + ".pdf";
                reportInfo.setPdfFileName(pdfFilePath);
                reportInfo.setWebRemote(false);

                ReportUtils.saveReport(context, reportInfo)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean value) {
                                currentFragment = new ReportShowFragment();
                                // Uses commit, which throws if the save emits after the activity
                                // state was saved.
                                getFragmentManager().beginTransaction().add(R.id.layout_fragment_contanier, currentFragment, "ReportShow").commit();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                return;
            } else {
                // Extras with none of the recognised keys leave the container empty.
                return;
            }
            // Reached only by the branches that assigned currentFragment and did not return; tag
            // is ReportShow unless the branch changed it.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.layout_fragment_contanier, currentFragment, tag).commit();
        }

    }

    @Override
    public void onDestroy() {
        if (saveReportDisposable != null) {
            saveReportDisposable.dispose();
        }
        super.onDestroy();
        if (AppUtils.isBrandEdition(this)) {
            showNewSessionIcons();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key handler gets the first chance; unhandled keys take the default path.
        if (keyListener != null && keyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

}
