/*
 * Collects inspection details for an emission report and shows the readiness data with a computed
 * overall result. On save it builds a PDF report and opens the report viewer. onAttach loads the
 * EmissionCheckInfo and EmissionLampStatus from the arguments or from getBundle(), and creates an
 * empty info object when none is given, so reportInfo is set before any view exists.
 * onCreateFragmentView binds the inputs and radio groups, whose listeners write result codes
 * straight into reportInfo. onActivityCreated fills the readiness views, computes the result and
 * restores the tester and report number from preferences. Saving copies the field text into a new
 * ReportData2, stores the tester and report number again, and generates the report on a background
 * scheduler.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.widget.ClearEditText;

import app.core.util.PreferenceStore;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.EmissionLampStatus;
import app.diag.model.ReportData2;
import app.report.pdf.ReportUtils;
import app.ui.dialog2.LoadingDialog2;
import app.util4.Logger;
import app.util3.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EmissionReportFragmentForAdili extends BaseDiagnoseFragment {
    /**
     * Left null so that onAttach can fall back to the default add-information title.
     */
    public String title = null;
    public String pdfFileName;
    /**
     * Built in onActivityCreated and replaced by a new one on each save.
     */
    public ReportData2 reportCreator;
    /**
     * Shared state: the radio listeners, getReportResultText and the save step all write into this
     * object, and onAttach keeps it non-null.
     */
    public EmissionCheckInfo reportInfo;
    /**
     * May be null. The lamp check then fails, and the computed result is a fail.
     */
    public EmissionLampStatus lampStatus;
    /** 监测验收情况信息的第一部分 */
    public ClearEditText testerInput, makeInput, licenseInput, typeInput;
    /** 监测验收情况信息的第二部分 */
    public ClearEditText notesInput;
    /** 监测报告编号 */
    public ClearEditText reportNoInput;

    /**
     * Every group except resultRadioGroup writes 0 for its _io button and 1 for its _nio button
     * into reportInfo.
     */
    public RadioGroup imRadioGroup;
    public RadioGroup lightRadioGroup;
    public RadioGroup visualCheckRadioGroup;
    public RadioGroup operationRadioGroup;
    public RadioGroup faultCodeRadioGroup;
    public RadioGroup resultRadioGroup;

    public RadioButton imPassButton;
    public RadioButton imFailButton;
    public RadioButton lightPassButton;
    public RadioButton lightFailButton;
    public RadioButton visualCheckPassButton;
    public RadioButton visualCheckFailButton;
    public RadioButton operationPassButton;
    public RadioButton operationFailButton;
    public RadioButton faultCodePassButton;
    public RadioButton faultCodeFailButton;
    public RadioButton resultPassButton;
    public RadioButton resultFailButton;
    public RadioButton resultUnratedButton;

    /**
     * Filled from reportInfo in onActivityCreated.
     */
    public TextView imSupportedView;
    public TextView imExecutedView;
    public TextView imResultView;
    public TextView reportResultView;

    /**
     * Picks the result code and stores it in reportInfo as a side effect. It gives 1 (str_unpass)
     * when there are faults or the lamp check fails, otherwise 2 (str_unrated) when readiness is
     * incomplete, else 0 (str_pass). For example, no faults, a passing lamp status, supported
     * "1100" and readied "0100" give 2, because the second monitor is supported but not ready.
     */
    public final String getReportResultText() {
        int reportResultRes;
        String reportResultStr = "";
        if (reportInfo != null) {
            int faultCount = reportInfo.getFaultCount();
            // A negative fault count counts as no faults.
            if (faultCount <= 0 && isLampStatusPassed()) {
                if (!isImReadinessComplete(reportInfo.getImSupported(), reportInfo.getImReadied())) {
                    reportResultRes = R.string.str_unrated;
                    reportInfo.setReportResult(2);
                } else {
                    reportResultRes = R.string.str_pass;
                    reportInfo.setReportResult(0);
                }
            } else {
                reportInfo.setReportResult(1);
                reportResultRes = R.string.str_unpass;
            }
            reportResultStr = getString(reportResultRes);
        }
        return reportResultStr;
    }

    /**
     * Passes only when lampStatus is present, its still-actual status is 1, and both the ignition
     * read and ignition actual statuses are 0; any other combination fails.
     */
    public final boolean isLampStatusPassed() {
        Logger.log("pqt", new Object[]{"isLampStatusPassed lampStatus=" + lampStatus});
        // * 如果存在Ignition-on 和 Moniteur non mature states均既不被检测到，
        // * 也不被测试到，则MIL工作状态判定为合格；
        return lampStatus != null && lampStatus.getStillActualStatus() == 1
                && lampStatus.getIgnitionReadStatus() == 0 && lampStatus.getIgnitionActualStatus() == 0;
    }

    // Checks the related registers for OBD supported and complete.
    public final boolean isImReadinessComplete(String im_supported, String im_readied) {
        // Missing strings or strings of different length count as not complete. With no faults and
        // a passing lamp, such a report is therefore rated unrated, not passed.
        if (TextUtils.isEmpty(im_supported) || TextUtils.isEmpty(im_readied)
                || im_supported.length() != im_readied.length()) {
            return false;
        }
        int complete = 1;
        char[] supported = im_supported.toCharArray();
        char[] readied = im_readied.toCharArray();
        // Every supported monitor ('1') must report ready ('0').
        for (int i = 0; i < supported.length; ++i) {
            // Positions not marked '1' in im_supported are not checked. With supported "101" and
            // readied "001", index 0 is ready and index 1 is skipped. Index 2 then reads '1', so
            // the loop stops and the method returns false.
            if (supported[i] == '1' && readied[i] != '0') {
                complete = 0;
                break;
            }
        }
        return complete == 1;
    }

    @Override
    public boolean isHomeEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // title was filled in onAttach, which runs before this method.
        setTitle(title);
        // The bottom bar gets the save-report label and no other labels. The save itself is
        // handled for btnType 0 in rightBottomClickEvent.
        initBottomView(new String[0], R.string.obd_save_report);
        reportCreator = ReportUtils.createReportData(mContext, null, null, 9, null);
        // reportInfo is set by onAttach, so this block fills the readiness views and the computed
        // result each time the view is created.
        if (reportInfo != null) {
            imSupportedView.setText(reportInfo.getImSupported());
            imExecutedView.setText(reportInfo.getImReadied());
            imResultView.setText(reportInfo.getImResult());
            // getReportResultText also writes the result code into reportInfo, so a later choice
            // in resultRadioGroup replaces it.
            reportResultView.setText(getString(R.string.str_report_result) + ":" + getReportResultText());
        }
        // Restores the values stored by the last save.
        testerInput.setText(PreferenceStore.getInstance(mContext).get("report_tester"));
        reportNoInput.setText(PreferenceStore.getInstance(mContext).get("report_no"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A title set before attach is kept.
        if (title == null) {
            title = getString(R.string.diagnose_report_add_information);
        }
        Bundle bundle = getArguments();
        // Without arguments, the data is taken from getBundle() instead.
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            reportInfo = (EmissionCheckInfo) bundle.getSerializable("reportInfo");
            lampStatus = (EmissionLampStatus) bundle.getSerializable("lampStatus");
        }
        // Gives the radio listeners and the save step an object to write into even when no info
        // was passed.
        if (reportInfo == null) {
            reportInfo = new EmissionCheckInfo();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emission_report_foradili, container, false);
        testerInput = (ClearEditText) v.findViewById(R.id.tester);
        makeInput = (ClearEditText) v.findViewById(R.id.make);
        licenseInput = (ClearEditText) v.findViewById(R.id.license);
        typeInput = (ClearEditText) v.findViewById(R.id.type);
        notesInput = (ClearEditText) v.findViewById(R.id.notes);
        reportNoInput = (ClearEditText) v.findViewById(R.id.reportno);
        imRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_im);
        // The IM group records the executed result: 0 for im_io and 1 for im_nio. Any other id
        // leaves the stored value unchanged.
        imRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.im_io:
                        reportInfo.setImExecutedResult(0);
                        break;
                    case R.id.im_nio:
                        reportInfo.setImExecutedResult(1);
                        break;
                    default :
                        break;
                }
            }
        });
        lightRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_light);
        lightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.light_io:
                        reportInfo.setAllLightResult(0);
                        break;
                    case R.id.light_nio:
                        reportInfo.setAllLightResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        visualCheckRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_visualcheck);
        visualCheckRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.visual_io:
                        reportInfo.setVisualCheck(0);
                        break;
                    case R.id.visual_nio:
                        reportInfo.setVisualCheck(1);
                        break;
                    default:
                        break;
                }
            }
        });
        operationRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_operation);
        operationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.operation_io:
                        reportInfo.setOperationResult(0);
                        break;
                    case R.id.operation_nio:
                        reportInfo.setOperationResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        faultCodeRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_faultcode);
        faultCodeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.faultcode_io:
                        reportInfo.setFaultCodeResult(0);
                        break;
                    case R.id.faultcode_nio:
                        reportInfo.setFaultCodeResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // A manual choice here overwrites the result computed in getReportResultText. Whichever
        // ran last is the value that gets saved.
        resultRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group_result);
        resultRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.result_pass:
                        reportInfo.setReportResult(0);
                        break;
                    case R.id.result_unpass:
                        reportInfo.setReportResult(1);
                        break;
                    case R.id.result_unrated:
                        reportInfo.setReportResult(2);
                        break;
                    default:
                        break;
                }
            }
        });
        imPassButton = (RadioButton) v.findViewById(R.id.im_io);
        imFailButton = (RadioButton) v.findViewById(R.id.im_nio);
        lightPassButton=(RadioButton)v.findViewById(R.id.light_io);
        lightFailButton = (RadioButton) v.findViewById(R.id.light_nio);
        visualCheckPassButton=(RadioButton)v.findViewById(R.id.visual_io);
        visualCheckFailButton = (RadioButton) v.findViewById(R.id.visual_nio);
        operationPassButton=(RadioButton)v.findViewById(R.id.operation_io);
        operationFailButton = (RadioButton) v.findViewById(R.id.operation_nio);
        faultCodePassButton=(RadioButton)v.findViewById(R.id.faultcode_io);
        faultCodeFailButton = (RadioButton) v.findViewById(R.id.faultcode_nio);
        resultPassButton=(RadioButton)v.findViewById(R.id.result_pass);
        resultFailButton = (RadioButton) v.findViewById(R.id.result_unpass);
        resultUnratedButton = (RadioButton) v.findViewById(R.id.result_unrated);
        imSupportedView = (TextView) v.findViewById(R.id.im_supported);
        imExecutedView = (TextView) v.findViewById(R.id.im_executed);
        imResultView = (TextView) v.findViewById(R.id.im_result);
        reportResultView = (TextView) v.findViewById(R.id.report_result);
        return v;
    }

    @Override
    public void onDestroyView() {
        Logger.log("pqt", new Object[]{"onDestroyView enter."});
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down pops one back-stack entry if there is one, and is consumed even when
        // the stack is empty. A back key-up and every other key return false without calling the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void rightBottomClickEvent(int btnType, View view) {
        super.rightBottomClickEvent(btnType, view);
        switch (btnType) {
            case 0:
                // Recreates the info object if it was cleared since onAttach.
                if (reportInfo == null) {
                    reportInfo = new EmissionCheckInfo();
                }
                // A new ReportData2 is built with the same arguments as in onActivityCreated
                // before the fields are copied in.
                reportCreator = ReportUtils.createReportData(mContext, null, null, 9, null);
                reportCreator.setAdiliEmissionReportInfo(reportInfo);
                reportCreator.setLampStatus(lampStatus);
                Logger.log("pqt", new Object[]{"emissionReportInfo=" + reportInfo + ",lampStatus=" + lampStatus});
                // The file name is built on each save with the same type value 9 that is passed
                // for the report data.
                pdfFileName = new app.diagnose.data.ReportFileNameBuilder(mContext, 9).build();
                reportCreator.setPdfFileName(pdfFileName);
                reportCreator.setStrTester(testerInput.getText().toString());
                // The make text goes both into reportInfo and into the report as the car type.
                reportInfo.setInputMake(makeInput.getText().toString());
                reportCreator.setStrcarType(makeInput.getText().toString());
                reportCreator.setDiagnoseReportPlatenumber(licenseInput.getText().toString());
                reportCreator.setStrCarMode(typeInput.getText().toString());
                reportCreator.setStrRemark(notesInput.getText().toString());
                reportCreator.setReportNo(reportNoInput.getText().toString());
                // The tester and report number are kept so onActivityCreated can restore them next
                // time.
                PreferenceStore.getInstance(mContext).put("report_tester", testerInput.getText().toString());
                PreferenceStore.getInstance(mContext).put("report_no", reportNoInput.getText().toString());
                // The loading dialog is shown before subscribing and is dismissed in both onNext
                // and onError.
                LoadingDialog2.show(mContext);
                // Generation runs on the computation scheduler, and results come back on the main
                // thread, where the dialog and activity calls are made.
                ReportUtils.generateReport(mContext, reportCreator).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean t) {
                        // The emitted Boolean is not inspected; any value dismisses the dialog and
                        // opens the report viewer.
                        LoadingDialog2.dismiss(mContext);
                        ReportShowActivity.startNewReport(mContext);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and the form keeps its input.
                        e.printStackTrace();
                        LoadingDialog2.dismiss(mContext);
                        ToastUtils.show(mContext, R.string.diagnose_report_create_pdf_file_err);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                break;
            default:
                break;
        }
    }
}
