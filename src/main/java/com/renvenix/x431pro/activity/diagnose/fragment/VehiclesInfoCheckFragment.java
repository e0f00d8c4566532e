/*
 * Shows the vehicle matched to a VIN and plate, lets the user confirm it or narrow brand, model
 * and year among several candidates, then starts diagnosis, repair records, quick diagnosis or
 * data collection. setupLayout inflates a branch-specific layout and ends in loadVehicleInfo,
 * which reads DiagnoseFlow arguments and fills the selectors. Action buttons validate the three
 * selections, copy the matching candidate's package data into fields, and confirmSelection
 * resolves the package id before handleDiagAction dispatches by action and diagnose mode. A
 * package that is not installed triggers a download instead. All state sits in fields that must
 * survive setupLayout rerunning on configuration changes.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.DataCollectInstructionFragment;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import lib.app.pro.module.calibration.CalibrationManager;
import app.data.model2.SystemInfoResponse;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.VehicleInfo2;
import app.car.model.VinInputHelper;
import app.melberia.MelbeRiaHelper;
import lib.app.pro.module.vehicle.store.VehicleInfoStore;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.diagnose.data.DiagnoseManager;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.speech.result.SpeechResult;
import app.speech2.SpeechSynthesizeManager;
import app.diagnose.report.HistoryQueryTask;
import app.diagnose.report.PlateImageUploader;
import app.diagnose.report.UserInfoIniTask;
import app.diagnose.report.VinInfoQuery;
import app.util5.AdasManager;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.SoftwareDownloader;
import app.brandlist.AreaConstants;
import app.car.CarModel;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.base.pro.utils.diagnose.HealthDiagManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.VinSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 区分车型的界面
 */
public class VehiclesInfoCheckFragment extends BaseFragment implements OnClickListener, ActivityResultHandler,
        KeyHandler {

    /**
     * 车型列表
     */
    public ArrayList<AutoCodeBean> autoCodeList;
    /**
     * 品牌，车型，年选择按钮
     */
    public TextView brandView, modelView, yearView, vinInfoView, vinCheckView, plateView, correctedView,
            brandIcon, modelIcon, yearIcon;
    /**
     * 相机按钮
     */
    public ImageView cameraButton, correctIcon;
    /**
     * currentBtnsLayout is an alias, not its own view: setupLayout points it at diagBtnsLayout, or
     * at healthDiagBtnsLayout when the health center is enabled, so visibility changes made
     * through it reach whichever action group is live.
     */
    public LinearLayout plateLayout, checkVinLayout, diagBtnsLayout, currentBtnsLayout, healthDiagBtnsLayout;
    /**
     * Looked up only when healthCenterEnabled is true, so it stays null otherwise and only
     * health-center paths may touch it.
     */
    public TextView healthApplicableView;
    /**
     * 诊断按钮，维修记录，快速诊断
     */
    public RelativeLayout diagnoseLayout, repairRecordLayout, quickDiagnoseLayout, melbeRiaLayout, healthCenterLayout;
    /**
     * 车辆信息ViewPagerAdapter，
     */
    public ViewPagerAdapter pagerAdapter;
    /**
     * The page inflated by setupLayout and handed to the pager as its single page; it is replaced
     * each time setupLayout runs, which is why every view field is looked up again from it.
     */
    public View inflatedView;
    /**
     * 诊断按钮，维修记录，快速诊断的文字描述
     */
    public TextView diagnoseText, scanHistoryText, quickDiagText;
    /**
     * Snapshot of DiagnoseFlow.getArguments taken in loadVehicleInfo; when it is null the
     * selectors and candidate lists are not filled at all.
     */
    public Bundle savedArguments;
    /**
     * 车牌号
     */
    public String plate = "";
    /**
     * autoCode holds the software package id and is rewritten by applyMatchingVehicle,
     * confirmSelection and the package picker, so later steps see the resolved id. selectHint is
     * the placeholder built in onAttach. vin starts empty but loadVehicleInfo overwrites it with
     * the bundle value, which may be null.
     */
    public String autoCode, carVender, selectHint, vin = "";
    /**
     * Shared by showConfirmDialog and showPurchaseDialog; each dismisses and drops the previous
     * one before creating a new dialog, so at most one is showing.
     */
    public MessageDialog messageDialog;
    /**
     * A new popup is created for every tap on a selector; onConfigurationChanged dismisses it
     * because its anchor view is about to be replaced.
     */
    public SpinnerPopup spinnerPopup;
    /**
     * Replaced on each back press during diagnosis after dismissing the old one, and dismissed in
     * onDestroyView.
     */
    public DialogHelper exitDialog;
    /**
     * otherDiagButton is looked up only in showOtherDiagButton, so it is null until that runs.
     */
    public Button confirmVinButton, checkVinButton, otherDiagButton;
    /**
     * Looked up only on the HD Pro branch, so it is null elsewhere; every padding change on it
     * sits behind the same branch check.
     */
    public LinearLayout vinLayout;

    /**
     * Brand, model and year use an empty string for "not chosen"; fillFromBundle fills them only
     * while they are still empty, and loadVehicleInfo blanks any value whose selector is not yet
     * valid.
     */
    public String carBrand = "";
    /**
     * Second element returned by resolvePackageId; used as the brand whenever the package id
     * resolves to ECUAID.
     */
    public String secondaryCode = "";
    /**
     * 车型品牌
     */
    public String marketCarModel = "";
    public String year = "";
    public String displacement = "";
    public String gearBox = "";
    /**
     * diagCarModel, displacement and gearBox are copied from the matching candidate by
     * applyMatchingVehicle and written out by saveCollectInfo.
     */
    public String diagCarModel = "";
    /**
     * Assigned in onCreateFragmentView; setupLayout sets its adapter, so setupLayout may only run
     * after the view exists.
     */
    public ViewPager viewPager = null;
    /**
     * The three lists hold distinct values. brandList is built once from every candidate, while
     * refreshModelYearLists rebuilds modelList and yearList filtered by the chosen brand.
     */
    public ArrayList<String> brandList = new ArrayList<String>();
    public ArrayList<String> modelList = new ArrayList<String>();
    public ArrayList<String> yearList = new ArrayList<String>();
    /**
     * Both are the host activity cast to its callback interfaces; they are set in
     * onActivityCreated and unregistered by clearCallbacks.
     */
    public CallbackRegistry callbackRegistry = null;
    public DiagnoseController diagnoseController = null;
    /**
     * 是否以VIN已矫正状态显示借口
     */
    public boolean vinConfirmed = false;
    /**
     * Read from fragment arguments in onAttach and again from DiagnoseFlow arguments in
     * loadVehicleInfo. Mode 0 enables quick diagnosis and package re-resolution, modes 9, 10, 13,
     * 50 and 60 set directMode, and modes 50, 60 and 70 change back navigation.
     */
    public int diagnoseMode = 0;
    /**
     * When true, diagnose and repair-record actions go through checkDataCollectPermission and the
     * two main buttons are relabelled in setupLayout.
     */
    public boolean isDataCollect = false;
    //判断诊断按钮右下角是否显示新UI界面
    public boolean healthCenterEnabled = false;
    /**
     * Always equal to healthCenterEnabled once onActivityCreated has run, so new-UI code can rely
     * on the health-center views having been looked up.
     */
    public boolean isNewUi = false;
    /**
     * Set when the arguments contain the demo key; the VIN check panel is skipped and the second
     * health button starts the DEMO package directly.
     */
    public boolean isDemoMode = false;
    //判断品牌，车型，年份是否选择正确
    public boolean brandValid = false;
    /**
     * A selector also counts as valid when it has at most one option; validateVehicleInfo demands
     * all three flags before any action runs.
     */
    public boolean modelValid = false;
    public boolean yearValid = false;
    /**
     * Filled by requestDownload from AreaConstants for the current package id.
     */
    public String softwareName = "";

    /**
     * Computed in loadVehicleInfo; when true handleDiagAction bypasses the action types and calls
     * openDiagnoseModule.
     */
    public boolean directMode = false;

    /**
     * Permission reply from the last data-collection query; cleared before each query and passed
     * to the instructions screen.
     */
    public SystemInfoResponse dataCollectResponse = null;
    /**
     * Guards against launching the instructions screen twice: set on launch in
     * openCollectInstructions and cleared when that screen's result, request code 4871, arrives.
     */
    public boolean instructionOpening = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both mode flags are read before setupLayout because it decides which button group to
        // show from healthCenterEnabled and how to label buttons from isDataCollect.
        super.onActivityCreated(savedInstanceState);
        ///判断是否为私人定制的状态
        isDataCollect = DiagnoseFlow.getInstance().isPrivateMode();
        //判断是否为诊断按钮右下角新UI
        healthCenterEnabled = DiagnoseFlow.getInstance().isHiddenModeOn();
        isNewUi=healthCenterEnabled;
        // The host activity is cast to both callback interfaces; if a cast fails the exception is
        // only logged and the rest of the block is skipped, leaving the handler fields null so
        // results and keys are not routed here.
        try {
            callbackRegistry = (CallbackRegistry) getActivity();
            if (callbackRegistry != null) {
                callbackRegistry.setResultHandler(this);
            }
            diagnoseController = (DiagnoseController) getActivity();
            if (diagnoseController != null) {
                diagnoseController.setKeyHandler(this);
            }
        } catch (Exception e) {
            Logger.debug("XEE", "infaceFragmentParent Error:" + e.toString());
        }
        //是否自动跳转车牌识别界面
        boolean isAutoJump = false;
        // Writes false on every entry, so plate recognition is never opened automatically from
        // this screen.
        PreferenceStore.getInstance(mContext).putBoolean("is_enable_license_plate_auto_detect", isAutoJump);
        /**
         *右上方的主页按钮
         */
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        setTitle(R.string.Historical_records_title_txt);
        setBottomMenuVisibility(false);
        // Drops any RepariRecordFragment that DiagnoseFlow holds before this page is built.
        DiagnoseFlow.getInstance().detachFragment(getActivity(), RepariRecordFragment.class.getName());
        // Runs after super.onActivityCreated so the pager from onCreateFragmentView exists to
        // receive the adapter.
        setupLayout();
        // Paired with onRecordStateChanged(false) in onDestroyView and in the purchase redirect.
        DiagnoseFlow.getInstance().onRecordStateChanged(true);
        if (GDApplication.isThemeStyle()) {
            setBackGround(R.attr.some_page_of_background_theme);
        }
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // The mode read here may be overwritten in loadVehicleInfo when the DiagnoseFlow arguments
        // also carry diagnose_mode.
        if (getArguments() != null)
            if (getArguments().containsKey("diagnose_mode")) {
                diagnoseMode = getArguments().getInt("diagnose_mode");
            }
        // Built here because getString needs an attached context; if btn_select were "Select" the
        // hint would read "---Select---", which bindSpinnerValue and refreshModelYearLists show
        // while a choice is pending.
        selectHint = "---" + getString(R.string.btn_select) + "---";
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    @Override
    public void onClick(View view) {
        // Action types passed on are 0 for diagnose, 1 for repair records and 2 for quick
        // diagnosis; each first runs validateAndCheck, which also copies the matching candidate's
        // package data into the fields.
        switch (view.getId()) {
            case R.id.btn_repair_record:
                if (!validateAndCheck()) {
                    return;
                }
                confirmSelection(1);
                break;
            case R.id.btn_diagnose:
                if (!validateAndCheck()) {
                    return;
                }
                confirmSelection(0);
                break;
            case R.id.btn_quick_diagnose:
                if (!validateAndCheck()) {
                    return;
                }
                confirmSelection(2);
                break;
            case R.id.btn_other_diag:
                // Forwards to the diagnose button so the same validation and type 0 path run.
                diagnoseLayout.performClick();
                break;
            case R.id.btn_vin_confirm:
                // Hides the VIN check panel and shows the confirmed tick. In the new UI
                // dealNewUiLogic may start diagnosis straight away; otherwise the buttons appear
                // and vinConfirmed is set so a rerun of loadVehicleInfo keeps this state.
                checkVinLayout.setVisibility(View.GONE);
                correctIcon.setVisibility(View.VISIBLE);
                if (isNewUi) {
                    dealNewUiLogic();
                } else {
                    currentBtnsLayout.setVisibility(View.VISIBLE);
                    if (GDApplication.isHdProBranch()) {
                        vinLayout.setPadding(80, 0, 0, 0);
                    }
                    vinConfirmed = true;
                    if (healthCenterLayout != null) {
                        healthCenterLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_vin_check:
                // Leaves for AutoDiagnoseFragment with the current plate and mode so the VIN can
                // be corrected there.
                DiagnoseFlow.getInstance().setCurrentFragmentName(AutoDiagnoseFragment.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("license_plate", plate);
                bundle.putInt("diagnose_mode",
                        diagnoseMode);
                deleteAndAddFragment(AutoDiagnoseFragment.class.getName(), bundle);
                break;
            case R.id.btn_camera:
                // Registers again so the scanner result, request code 4866, is routed to
                // onActivityResult2; when startScannerActivity returns false the user is asked to
                // install the scanner app.
                if (callbackRegistry != null) {
                    callbackRegistry.setResultHandler(this);
                }
                if (!CommonUtils.startScannerActivity(
                        getActivity(), 4866, 1)) {
                    AppUtils.promptInstallApp(getActivity(),
                            getActivity().getString(R.string.license_plate_scanapk));
                }
                break;
            case R.id.tv_spinner_brand:
                // Each tap builds a fresh popup as wide as the selector it drops from.
                spinnerPopup = new SpinnerPopup(mContext);
                spinnerPopup.setPopupWidth(brandView.getWidth());
                spinnerPopup.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> paramAnonymousAdapterView,
                            View paramAnonymousView, int paramAnonymousInt,
                            long paramAnonymousLong) {
                        try {
                            // brandValid becomes true even when the same brand is chosen again,
                            // but the lists are rebuilt only when the choice differs ignoring
                            // case, so re-picking the current brand keeps the model and year
                            // choices.
                            if (paramAnonymousInt >= 0) {
                                brandValid = true;
                                if (!carBrand
                                        .equalsIgnoreCase(
                                                brandList
                                                        .get(paramAnonymousInt))) {
                                    carBrand = brandList
                                            .get(paramAnonymousInt);
                                    brandView.setText(brandList
                                            .get(paramAnonymousInt));
                                    refreshModelYearLists();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                spinnerPopup
                        .showDropDownWithOffset(brandView, brandList, 0);
                break;
            case R.id.tv_spinner_model:
                spinnerPopup = new SpinnerPopup(mContext);
                spinnerPopup.setPopupWidth(modelView.getWidth());
                spinnerPopup.setItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> paramAnonymousAdapterView,
                            View paramAnonymousView, int paramAnonymousInt,
                            long paramAnonymousLong) {
                        try {
                            if (paramAnonymousInt >= 0) {
                                // Choosing a model does not filter the year list; years depend
                                // only on the brand.
                                marketCarModel = modelList.get(paramAnonymousInt);
                                modelView.setText(modelList
                                        .get(paramAnonymousInt));
                                modelValid = true;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                spinnerPopup
                        .showDropDownWithOffset(modelView, modelList, 0);
                break;
            case R.id.tv_spinner_year:
                spinnerPopup = new SpinnerPopup(mContext);
                spinnerPopup.setPopupWidth(yearView.getWidth());
                spinnerPopup.setItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> paramAnonymousAdapterView,
                            View paramAnonymousView, int paramAnonymousInt,
                            long paramAnonymousLong) {
                        try {
                            if (paramAnonymousInt >= 0) {
                                // Negative positions are ignored; list access errors are caught
                                // and printed, leaving the previous year in place.
                                year = yearList.get(paramAnonymousInt);
                                yearView.setText(yearList.get(paramAnonymousInt));
                                yearValid = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                spinnerPopup
                        .showDropDownWithOffset(yearView, yearList, 0);
                break;
            case R.id.second_hand_car:
                if (!validateAndCheck()) {
                    return;
                }
                // Validation also copies the matching candidate's data before the dialog opens
                // with the VIN and chosen year.
                MelbeRiaHelper.openMelbeRiaDialog(getActivity(), vin, year);
                break;

        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Scanner result: an invalid plate is cleared and a toast shown; a valid one is stored in
        // DiagnoseConstants with its image path, uploaded and displayed.
        if (requestCode == 4866) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    plate = bundle.getString("result");
                    if (!CommonUtils.isValidLicensePlate(plate)) {
                        plate = "";
                        ToastUtils.showShort(mContext,
                                mContext.getString(R.string.input_plate_number_tip));
                        return;
                    }
                    DiagnoseConstants.LICENSEPLATE = plate;
                    DiagnoseConstants.LICENSEPLATE_PIC_PATH = bundle.getString("resultPath");
                    new PlateImageUploader(getActivity()).uploadPlateImage(DiagnoseConstants.LICENSEPLATE_PIC_PATH, plate);
                    plateView.setText(plate);
                }
            }
        } else if (requestCode == 4871) {
            // Cleared for every result code, including cancel, so the instructions can be opened
            // again.
            instructionOpening = false;
            if (resultCode == Activity.RESULT_OK && data.hasExtra("type")) {
                // A non-zero type takes the VIN path through startDiagnose; zero uses
                // startDiagnoseByType with type 1.
                DiagnoseFlow.getInstance().setDiagType(data.getIntExtra("type", 0));
                if (data.getIntExtra("type", 0) != 0) {
                    checkSoftwarePurchase(true, 1);
                } else {
                    checkSoftwarePurchase(false, 1);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Dismissed first because setupLayout inflates a new page and the popup's anchor would no
        // longer be on screen; loadVehicleInfo then reapplies state from the fields.
        if (spinnerPopup != null) {
            spinnerPopup.dismiss();
        }
        setupLayout();
    }

    /**
     * 车牌，软件列表,品牌，型号，年的初始化
     */
    public final void fillFromBundle(Bundle bundle) {
        // Each field is taken from the bundle only while still empty, so choices made before a
        // rerun survive. Example: the user picked brand B, the bundle says A, and after rotation
        // carBrand stays B.
        if (CommonUtils.isNullOrEmpty(autoCode)) {
            autoCode = bundle.getString("autoCode");
        }
        if (CommonUtils.isNullOrEmpty(plate)) {
            plate = bundle.getString("plate");
        }
        if (CommonUtils.isNullOrEmpty(carBrand)) {
            carBrand = bundle.getString("carBrand");
        }
        if (CommonUtils.isNullOrEmpty(marketCarModel)) {
            marketCarModel = bundle.getString("market_car_model");
        }
        if (CommonUtils.isNullOrEmpty(year)) {
            year = bundle.getString("year");
        }
        if (CommonUtils.isNullOrEmpty(carVender)) {
            carVender = bundle.getString("carVender");
        }
        if (CommonUtils
                .isNullOrEmpty(diagCarModel)) {
            diagCarModel = bundle.getString("diag_car_model");
        }
        if (CommonUtils.isNullOrEmpty(gearBox)) {
            gearBox = bundle.getString("gearBox");
        }
        if (CommonUtils.isNullOrEmpty(displacement)) {
            displacement = bundle.getString("displacement");
        }
        // Once a plate is known the camera button is hidden, while keeping its space in the
        // layout.
        if (!TextUtils.isEmpty(plate)) {
            cameraButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tag 1 marks a selector collapsed for lacking choices and tag 2 one restored with an arrow.
     * With fewer than two items the arrow and click listener are removed; with two or more they
     * are restored only if the tag is 1. Example: model list shrinks to 1 item, tag becomes 1;
     * later grows to 3, arrow returns and tag becomes 2. A first call with several items leaves
     * the layout's own look and the setupLayout listener untouched.
     */
    public final void updateSpinnerArrow(TextView targetView, ArrayList<String> listItems) {
        int stateFlag;
        if (listItems.size() < 2) {
            targetView.setCompoundDrawables(null, null, null, null);
            targetView.setOnClickListener(null);
            stateFlag = 1;
        } else {
            if (targetView.getTag() == null || (Integer) targetView.getTag() != 1) {
                return;
            }
            Drawable arrowDrawable = mContext.getResources().getDrawable(
                    R.drawable.matco_arrow_down);
            arrowDrawable.setBounds(0, 0,
                    arrowDrawable.getMinimumWidth(),
                    arrowDrawable.getMinimumHeight());
            targetView.setCompoundDrawables(null, null, arrowDrawable,
                    null);
            targetView.setOnClickListener(this);
            stateFlag = 2;
        }
        targetView.setTag(stateFlag);
    }

    /**
     * Shown when the server asks for consent; confirm opens the instructions with the same action
     * type, cancel only closes the dialog.
     */
    public final void showConfirmDialog(String dialogMessage, final int type) {

        if (null != messageDialog) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), dialogMessage, true);
        messageDialog.showButton1(R.string.btn_confirm, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        openCollectInstructions(type);
                    }
                });
        messageDialog.showButton2(R.string.cancel, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    public final void checkSoftwarePurchase(boolean isVin, int diagnoseType) {
        // Nothing is launched unless the package is installed locally; otherwise the default
        // download path runs.
        final CarModel targetModel = AreaConstants.getInstance(mContext)
                .getCarModel(autoCode);
        if (!targetModel.isInstalled()) {
            requestDownloadDefault();
        } else {
            // Persists the final selection before any launch so the diagnosis sees it.
            saveCollectInfo();
            // The chosen model and year are sent to VinInfoQuery only when the VIN matched more
            // than one candidate.
            if (autoCodeList != null && autoCodeList.size() > 1) {
                new VinInfoQuery(mContext).startModelQuery(vin, marketCarModel, year, carVender);
            }
            if (isNewUi) {
                // In the new UI, diag types 6, 7 and 8 go through HealthDiagManager.checkSoftware
                // under a loading dialog: event type 0 starts a download, any other hands the VIN
                // to dealAIResultForNewUI, and the normal start below is skipped.
                int aiDiagType = HealthDiagManager.peekInstance().getDiagType();
                if (aiDiagType == 6 || aiDiagType == 7 || aiDiagType == 8) {
                    LoadingDialog2.showSilently(mContext);
                    HealthDiagManager.peekInstance().checkSoftware(mContext, autoCode, new ProgressListener() {
                        @Override
                        public void onEvent(int type, Object obj) {
                            LoadingDialog2.dismissAll(mContext);
                            if (type == 0) {
                                requestDownload(false);
                            } else {
                                HealthDiagManager.peekInstance().dealAIResultForNewUI(getActivity(), autoCode, vin);
                            }
                        }
                    });
                    return;
                }
            }

            // isVin picks startDiagnose with the package id alone; otherwise startDiagnoseByType
            // receives diagnoseType, for example 1 for plain diagnosis, 9 or 47 from
            // openDiagnoseModule.
            int result = isVin ? AppUtils.startDiagnose(getActivity(),
                    autoCode, "") : AppUtils.startDiagnoseByType(getActivity(), "",
                    autoCode,
                    diagnoseType);
            // A return of 2 shows the not-purchased dialog carrying the package's area id.
            if (result == 2) {
                Logger.info("vinflow", "该软件未购买 AreaId：" + targetModel.getAreaId());
                showPurchaseDialog(getString(R.string.did_not_purchase_this_car_software), targetModel.getAreaId());
            }

        }
    }

    /**
     * With more than one option the selector shows the value only if already valid, else the hint,
     * shows its marker icon and returns the flag unchanged; with zero or one option it shows the
     * value and counts as valid. Example: two brands, flag false, so the hint shows and false is
     * returned.
     */
    public final boolean bindSpinnerValue(TextView targetView, String boundValue, TextView icon, int count, boolean valid) {
        if (count > 1) {
            targetView.setText(!valid ? selectHint : boundValue);
            icon.setVisibility(View.VISIBLE);
            return valid;
        }
        targetView.setText(boundValue);
        return true;
    }

    /**
     * Only a confirm button is shown. With a non-empty area id and a MainActivity parent, confirm
     * ends the diagnosis, unregisters callbacks, destroys this activity in the group and opens
     * CarIconActivity for that area; with a null id, as after a refused data collection, it just
     * closes.
     */
    public final void showPurchaseDialog(String message, final String packageAreaId) {
        if (null != messageDialog) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), message, true);
        messageDialog.showButton1(R.string.btn_confirm, false,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        if (!TextUtils.isEmpty(packageAreaId)) {
                            if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MainActivity) {
                                DiagnoseFlow.getInstance().exitDiagnose();
                                DiagnoseFlow.getInstance().setPendingArguments(null);
                                DiagnoseFlow.getInstance().onRecordStateChanged(false);
                                clearCallbacks();
                                MainActivity mainActivity = (MainActivity) getActivity().getParent();
                                mainActivity.getLocalActivityManager().destroyActivity(getActivity().getClass().getSimpleName(), true);
                                AppUtils.startInActivityGroup(mainActivity, CarIconActivity.class, new Intent().putExtra("package_area_id", packageAreaId));
                            }
                        }
                    }
                });
        messageDialog.show();
    }

    public final void requestDownload(boolean paramBoolean) {
        // Chain editions only show a notice and start no download.
        if (AppUtils.isChainEdition(mContext)) {
            BaseDialog dialog = new MessageDialog(mContext) {
                @Override
                public void handleButton2Click(View paramAnonymousView, int paramAnonymousInt) {
                    super.handleButton2Click(paramAnonymousView, paramAnonymousInt);
                }
            };
            dialog.setTitle(R.string.common_title_tips);
            dialog.setMessageResId(R.string.soft_not_download_chain);
            dialog.showButton2(com.renvenix.location.R.string.confirm, true, null);
            dialog.show();
        } else {
            softwareName = AreaConstants.getInstance(mContext).getSoftwareName(mContext, autoCode);
            // If a download for the same normalized package is already pending, its progress is
            // shown instead of starting a second one.
            if (CommonUtils.normalizeBrand(autoCode).equals(DiagnoseFlow.getInstance().getPendingKey())) {
                Logger.info("XEE", "正在下载" + autoCode + "不再新开下载线程");
                DiagnoseFlow.getInstance().showDownloadProgress();
            } else {
                // In the new UI dealNewUiLogic hides the action groups, so the other-diag button
                // is made visible here.
                if(isNewUi){
                    showOtherDiagButton();
                }
                // The flag is passed through to checkAndDownload; requestDownloadDefault sends
                // true and the AI software check sends false.
                SoftwareDownloader downloader = new SoftwareDownloader(getActivity(), CommonUtils.normalizeBrand(autoCode));
                downloader.checkAndDownload(paramBoolean);
            }

        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // During diagnosis the back key is consumed and a dialog shown whose cancel callback ends
        // the diagnosis, through finishDiagnoseForResult(3) when isExpiredOn is true or
        // resetDiagnose otherwise; the confirm callback does nothing. Outside diagnosis
        // handleBackNavigation runs and false is returned.
        if (paramInt == KeyEvent.KEYCODE_BACK && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (MainActivity.isDiagnosing()) {
                if (exitDialog != null) {
                    exitDialog.dismissDialog();
                }
                exitDialog = new DialogHelper(mContext);
                exitDialog.showDialog(R.string.btn_confirm,
                        R.string.btn_canlce, R.string.dialog_diagnose_exit, true, new DialogHelper.AlertCallback() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                                if (isAdded()) {
                                    if (DiagnoseFlow.getInstance().isExpiredOn()) {
                                        DiagnoseFlow.getInstance().finishDiagnoseForResult(3, null);
                                    } else {
                                        DiagnoseFlow.getInstance().resetDiagnose();
                                    }
                                }
                            }
                        });
                return true;
            } else {
                handleBackNavigation();
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters first so the host stops delivering results and keys to a view that no longer
        // exists.
        clearCallbacks();
        DiagnoseFlow.getInstance().onRecordStateChanged(false);
        if (null != exitDialog) {
            exitDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater,
                                     ViewGroup viewGroup, Bundle savedInstance) {

        // Only the pager shell is created here; the page content is built later by setupLayout.
        View fragmentView = layoutInflater.inflate(R.layout.layout_viewpager, viewGroup, false);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.pager);
        if (GDApplication.isPadBranch()) {
            if (!GDApplication.isOemEdition()) {
                View bottomMargin = fragmentView.findViewById(R.id.view_bottom_margin);
                bottomMargin.setVisibility(View.VISIBLE);
            }
        }
        return fragmentView;
    }

    @Override
    public boolean onKeyEvent(KeyEvent paramKeyEvent) {
        // Returns false so no key event is consumed through this interface.
        return false;
    }

    @Override
    public SpeechResult speechCMD(int paramInt) {
        // Result 0 means the spoken command triggered an action (or was unknown); result 1 means
        // only a hint was spoken. Commands 0 and 1 act only while the action buttons are hidden,
        // commands 2 and 3 only once they are visible. Example: command 2 before VIN confirmation
        // speaks the "check first" hint and returns 1.
        SpeechResult speechResult = new SpeechResult();
        speechResult.setResult(0);
        switch (paramInt) {
            case 0:
                if (currentBtnsLayout.getVisibility() == View.GONE) {
                    onClick(confirmVinButton);
                    return speechResult;
                }
                SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_has_confirm_vin);
                break;
            case 1:
                if (currentBtnsLayout.getVisibility() == View.GONE) {
                    onClick(checkVinButton);
                    return speechResult;
                }
                SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_vin_has_corrected_vin);
                break;
            case 2:
                if (currentBtnsLayout.getVisibility() == View.VISIBLE) {
                    onClick(diagnoseLayout);
                    return speechResult;
                }
                SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_do_this_before_check);
                break;
            case 3:
                if (currentBtnsLayout.getVisibility() == View.VISIBLE) {
                    onClick(repairRecordLayout);
                    return speechResult;
                }
                SpeechSynthesizeManager.getInstance().speakResource(R.string.speech_do_this_before_check);
                break;
            default:
                return speechResult;
        }
        speechResult.setResult(1);
        return speechResult;
    }

    @Override
    public void onExit() {
    }

    @Override
    public long getRequestId() {
        // Always 0.
        return 0L;
    }

    public final void handleBackNavigation() {
        clearCallbacks();
        // Modes 50, 60 and 70 assume the host is a DiagnoseActivity, reset its views and finish
        // with result 5; other modes return to the main page, and unless the current package is
        // APP_DIAG_FLAG the diagnosis is exited first.
        if (diagnoseMode == 50 || diagnoseMode == 60 || diagnoseMode == 70) {
            ((DiagnoseActivity) getActivity()).resetDiagnoseViews();
            ((DiagnoseActivity) getActivity()).exitDiagnoseMode();
            DiagnoseFlow.getInstance().finishDiagnoseForResult(5, "");
        } else {
            if (DiagnoseFlow.getInstance().isCurrentPackage(
                    DiagnoseFlow.APP_DIAG_FLAG)) {
                VinInputHelper.returnToMainPage(getActivity(), true);
            } else {
                DiagnoseFlow.getInstance().exitDiagnose();
                VinInputHelper.returnToMainPage(getActivity(), false);
            }
        }
    }

    public final void clearCallbacks() {
        // Called on view destruction, back navigation and the purchase redirect so the host stops
        // calling into this fragment.
        if (callbackRegistry != null) {
            callbackRegistry.setResultHandler(null);
        }
        if (diagnoseController != null) {
            diagnoseController.setKeyHandler(null);
        }
    }

    public final void loadVehicleInfo() {
        savedArguments = DiagnoseFlow.getInstance().getArguments();
        if (savedArguments != null) {
            if (savedArguments.containsKey("diagnose_mode")) {
                diagnoseMode = savedArguments.getInt("diagnose_mode");
            }
            // Only the first matching key among demo, corrected and scan-plate applies, in that
            // order.
            isDemoMode = savedArguments.containsKey("isDensoDemo");
            if (isDemoMode) {
                checkVinLayout.setVisibility(View.GONE);
                currentBtnsLayout.setVisibility(View.VISIBLE);
                plate = savedArguments.getString("plate");
                Logger.info("XEE", "OrvaneDEMO演示 DIAGNOSE_MODE：" + diagnoseMode);
            } else if (savedArguments.containsKey("corrected")) {
                correctedView.setVisibility(View.VISIBLE);
                checkVinLayout.setVisibility(View.GONE);
                correctIcon.setVisibility(View.VISIBLE);
                if (GDApplication.isHdProBranch()) {
                    vinLayout.setPadding(80, 0, 0, 0);
                }
                if (healthCenterEnabled && !isNewUi) {
                    currentBtnsLayout.setVisibility(View.VISIBLE);
                    healthCenterLayout.setVisibility(View.VISIBLE);
                    healthApplicableView.setVisibility(View.VISIBLE);
                }
                Logger.info("XEE", "VIN 矫正之后进来的  DIAGNOSE_MODE：" + diagnoseMode);
            } else if (savedArguments.containsKey("isScanPlateIN")) {
                Logger.info("XEE", "扫描车牌直接进入的 ");
                DiagnoseFlow.getInstance().setRemoteVersion("");
                currentBtnsLayout.setVisibility(View.GONE);
                if (null != healthCenterLayout) {
                    healthCenterLayout.setVisibility(View.GONE);
                }
                cameraButton.setVisibility(View.INVISIBLE);
                checkVinLayout.setVisibility(View.VISIBLE);
            }
            // Applied after the key branches, so a VIN confirmed earlier wins even when the
            // arguments say the screen came from a plate scan.
            if (vinConfirmed) {
                checkVinLayout.setVisibility(View.GONE);
                correctIcon.setVisibility(View.VISIBLE);
                if (GDApplication.isHdProBranch()) {
                    vinLayout.setPadding(80, 0, 0, 0);
                }
                currentBtnsLayout.setVisibility(View.VISIBLE);
                if (healthCenterLayout != null) {
                    healthCenterLayout.setVisibility(View.VISIBLE);
                }
            }

            // The VIN always comes from the arguments, unlike the fields fillFromBundle fills only
            // when empty.
            vin = savedArguments.getString("vin");
            // 车牌号，软件列表,品牌，型号，年的初始化
            fillFromBundle(savedArguments);
            vinInfoView.setText(vin);
            vinCheckView.setText(vin);
            plateView.setText(plate);
            autoCodeList = savedArguments.getParcelableArrayList("vehicles_list");
            if (autoCodeList != null) {
                Logger.info("XEE", " VehiclesInfoCheckFragment initData:" + autoCode + " size:" + autoCodeList.size() + " m_CarVender" + carVender);
                // Candidates without a package id are skipped; contains checks keep each list
                // distinct, so running this again after rotation adds no duplicates.
                for (AutoCodeBean bean : autoCodeList) {
                    if (CommonUtils.isNullOrEmpty(bean.getAutoCode())) {
                        continue;
                    }
                    if (!brandList.contains(bean.getCarBrand())) {
                        brandList.add(bean.getCarBrand());
                    }
                    if (!modelList.contains(bean.getCarModel())) {
                        modelList.add(bean.getCarModel());
                    }
                    if (!yearList.contains(bean.getYear())) {
                        yearList.add(bean.getYear());
                    }
                }
            }
            // Arrows are set before values so a single-option selector is collapsed before
            // bindSpinnerValue marks it valid.
            updateSpinnerArrow(brandView, brandList);
            updateSpinnerArrow(modelView, modelList);
            updateSpinnerArrow(yearView, yearList);
            brandValid = bindSpinnerValue(brandView, carBrand, brandIcon, brandList.size(), brandValid);
            modelValid = bindSpinnerValue(modelView, marketCarModel, modelIcon, modelList.size(), modelValid);
            yearValid = bindSpinnerValue(yearView, year, yearIcon, yearList.size(), yearValid);
            // 保存原先的品牌车型年份信息
            carBrand = brandValid ? carBrand : "";
            marketCarModel = modelValid ? marketCarModel : "";
            year = yearValid ? year : "";
        }
        // Also publishes the VIN through DiagnoseConstants.VIN_CODE; these lines run even when
        // there were no arguments.
        vinInfoView.setText(DiagnoseConstants.VIN_CODE = vin);
        vinCheckView.setText(vin);
        plateView.setText(plate);
        DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoFragment.class.getName());

        if (healthCenterEnabled) {
            HealthDiagManager.peekInstance().setVin(vin);
        }
        // Modes 9, 10, 13, 50 and 60 hide the normal buttons and rely on the other-diag button,
        // which leads to openDiagnoseModule via handleDiagAction.
        directMode = diagnoseMode == 9
                || diagnoseMode == 10
                || diagnoseMode == 13
                || diagnoseMode == 50
                || diagnoseMode == 60;
        if (directMode) {
            diagBtnsLayout.setVisibility(View.GONE);
            showOtherDiagButton();
        }
        // The new-UI pass runs last so it sees the final visibility of the VIN check panel.
        if (isNewUi) {
            dealNewUiLogic();
        }
        Logger.debug("vinflow", "--进入智能诊断车型检查界面  传递的类型是---" + diagnoseMode + "  是否数据采集:" + isDataCollect + " packageID:" + autoCode);
    }

    public final void setupHealthButtons() {
        // HealthDiagManager can trigger a normal type 0 diagnosis through this callback.
        HealthDiagManager.getInstance(mContext).setActionCallback(new HealthDiagManager.ActionCallback() {
            @Override
            public void onAction() {
                confirmSelection(0);
            }
        });
        // Buttons 1, 3 and 4 validate, save the selection and pass codes "2", "1" and "3" to
        // checkNetworkAndLogin; the follow-up vehicle check or web diagnosis runs only when that
        // callback reports true.
        healthDiagBtnsLayout.findViewById(R.id.view_btn1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateAndCheck()) {
                    return;
                }
                saveCollectInfo();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("2", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean paramAnonymousBoolean) {
                        if (paramAnonymousBoolean) {
                            HealthDiagManager.peekInstance().checkVehicleInfo("2", vin);
                        }
                    }
                });
            }
        });
        healthDiagBtnsLayout.findViewById(R.id.view_btn2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateAndCheck()) {
                    return;
                }
                // Button 2 resets the manager's timestamp, then starts the DEMO package in demo
                // mode or a regular type 0 diagnosis.
                HealthDiagManager.peekInstance().resetTimestamp();
                if (isDemoMode) {
                    AppUtils.startDiagnose(getActivity(), "DEMO", "");
                } else {
                    confirmSelection(0);
                }
            }
        });
        healthDiagBtnsLayout.findViewById(R.id.view_btn3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateAndCheck()) {
                    return;
                }
                saveCollectInfo();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("1", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean paramAnonymousBoolean) {
                        if (paramAnonymousBoolean) {
                            HealthDiagManager.peekInstance().checkVehicleInfo("1", vin);
                        }
                    }
                });
            }
        });
        healthDiagBtnsLayout.findViewById(R.id.view_btn4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateAndCheck()) {
                    return;
                }
                saveCollectInfo();
                HealthDiagManager.peekInstance().checkNetworkAndLogin("3", new HealthDiagManager.BoolCallback() {
                    @Override
                    public void onResult(boolean paramAnonymousBoolean) {
                        if (paramAnonymousBoolean) {
                            HealthDiagManager.peekInstance().openDensoWebDiag("3", vin, null, false);
                        }
                    }
                });
            }
        });

        // The health-center button and the applicable-vehicle link skip validation and pass codes
        // "6" and "7" with the VIN as it stands.
        if (healthCenterLayout != null) {
            healthCenterLayout.setVisibility(View.VISIBLE);
            View healthButton = healthCenterLayout.findViewById(R.id.btn_health_center_image);
            healthButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveCollectInfo();
                    HealthDiagManager.peekInstance().checkNetworkAndLogin("6", new HealthDiagManager.BoolCallback() {
                        @Override
                        public void onResult(boolean paramAnonymousBoolean) {
                            if (paramAnonymousBoolean) {
                                HealthDiagManager.peekInstance().openDensoWebDiag("6", vin, null, false);
                            }
                        }
                    });
                }
            });
            healthApplicableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    saveCollectInfo();
                    HealthDiagManager.peekInstance().checkVehicleInfo("7", vin);
                }
            });
        }
        // Help buttons inside the health group are wired by the manager itself.
        HealthDiagManager.peekInstance().bindHelpButtons(healthDiagBtnsLayout);
    }

    public final void refreshModelYearLists() {
        // Both lists are rebuilt from candidates whose brand equals carBrand ignoring case. One
        // option is taken automatically, several require a pick and show the hint, none counts as
        // valid with empty text. Example: models [A, B] and years [2019] give a model hint and
        // year 2019 preset.
        modelList.clear();
        yearList.clear();
        for (AutoCodeBean bean : autoCodeList) {
            if (!modelList.contains(bean.getCarModel())
                    && carBrand.equalsIgnoreCase(bean.getCarBrand())) {
                modelList.add(bean.getCarModel());
            }
            if (!yearList.contains(bean.getYear())
                    && carBrand.equalsIgnoreCase(bean.getCarBrand())) {
                yearList.add(bean.getYear());
            }
        }

        if (modelList.size() > 0) {
            if (modelList.size() == 1) {
                modelValid = true;
                marketCarModel = modelList.get(0);
                modelView.setText(marketCarModel);
                modelIcon.setVisibility(View.GONE);
            } else {
                modelValid = false;
                marketCarModel = "";
                modelView.setText(selectHint);
                modelIcon.setVisibility(View.VISIBLE);
            }
        } else {
            modelValid = true;
            modelIcon.setVisibility(View.GONE);
            marketCarModel = "";
            modelView.setText("");
        }
        // Called after the text update so the arrow matches the new option count.
        updateSpinnerArrow(modelView, modelList);

        if (yearList.size() > 0) {
            if (yearList.size() == 1) {
                yearValid = true;
                year = yearList.get(0);
                yearView.setText(year);
                yearIcon.setVisibility(View.GONE);
            } else {
                yearValid = false;
                year = "";
                yearView.setText(selectHint);
                yearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            yearIcon.setVisibility(View.GONE);
            yearValid = true;
            year = "";
            yearView.setText("");
        }
        updateSpinnerArrow(yearView, yearList);
    }

    public final void setupLayout() {
        // Layout choice: pad branch with OEM or standard page, dealer edition page, or HD Pro or
        // default page; it is inflated without a parent and added to the pager at the end.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final int layoutResId;
        if (GDApplication.isPadBranch()) {
            if (GDApplication.isOemEdition()) {
                layoutResId = R.layout.fragment_vehicles_list_info_ourauto;
            } else {
                layoutResId = R.layout.fragment_vehicles_list_info_padx23;
            }
            inflatedView = inflater.inflate(layoutResId, null);
        } else if (GDApplication.isDealerEdition()) {
            layoutResId = R.layout.fragment_vehicles_list_matco;
            inflatedView = inflater.inflate(layoutResId, null);
            // The dealer home style swaps icons and backgrounds and hides the whole quick-diagnose
            // container, not just the button.
            if (GDApplication.isDealerHomeStyle()) {
                inflatedView.findViewById(R.id.btn_diagnose).setBackgroundResource(R.drawable.home_page_diag);
                inflatedView.findViewById(R.id.btn_repair_record).setBackgroundResource(R.drawable.ai_repaire_history_icon);
                View quickView = (View) inflatedView.findViewById(R.id.btn_quick_diagnose).getParent();
                quickView.setVisibility(View.GONE);
                View diagnoseView = (View) inflatedView.findViewById(R.id.btn_diagnose).getParent();
                diagnoseView.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.backgroud_homepage_item));
                View reportView = (View) inflatedView.findViewById(R.id.btn_repair_record).getParent();
                reportView.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.backgroud_homepage_item));
            }
        } else {
            if (GDApplication.isHdProBranch()) {
                layoutResId = R.layout.fragment_vehicles_list_info_hdpro;
            } else {
                layoutResId = R.layout.fragment_vehicles_list_info;
            }
            inflatedView = inflater.inflate(layoutResId, null);
        }
        correctIcon = (ImageView) inflatedView.findViewById(R.id.image_correct_icon);
        cameraButton = (ImageView) inflatedView.findViewById(R.id.btn_camera);
        cameraButton.setOnClickListener(this);
        // VIN
        vinInfoView = (TextView) inflatedView.findViewById(R.id.tv_vin_info);
        if (GDApplication.isHdProBranch()) {
            vinLayout = (LinearLayout) inflatedView.findViewById(R.id.ll_vin);
        }
        vinCheckView = (TextView) inflatedView
                .findViewById(R.id.tv_vin_info_for_check);
        // 车牌号信息
        plateView = (TextView) inflatedView.findViewById(R.id.tv_plate_info);

        // 车型选择
        yearView = (TextView) inflatedView.findViewById(R.id.tv_spinner_year);
        brandView = (TextView) inflatedView
                .findViewById(R.id.tv_spinner_brand);
        modelView = (TextView) inflatedView
                .findViewById(R.id.tv_spinner_model);

        confirmVinButton = (Button) inflatedView.findViewById(R.id.btn_vin_confirm);
        confirmVinButton.setOnClickListener(this);
        checkVinButton = (Button) inflatedView.findViewById(R.id.btn_vin_check);
        checkVinButton.setOnClickListener(this);
        // Non-pad branches get a themed check button; HD Pro then overrides that background.
        if (!GDApplication.isPadBranch()) {
            checkVinButton.setBackground(AppUtils.getButtonBackground(mContext));
        }
        if (GDApplication.isHdProBranch()) {
            checkVinButton.setBackground(AppUtils.getHdButtonBackground(mContext));
        }
        correctedView = (TextView) inflatedView.findViewById(R.id.tv_correted);
        brandIcon = (TextView) inflatedView.findViewById(R.id.tv_brand_icon);
        modelIcon = (TextView) inflatedView.findViewById(R.id.tv_model_icon);
        yearIcon = (TextView) inflatedView.findViewById(R.id.tv_year_icon);
        brandView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        yearView.setOnClickListener(this);

        plateLayout = (LinearLayout) inflatedView
                .findViewById(R.id.view_plate);
        checkVinLayout = (LinearLayout) inflatedView
                .findViewById(R.id.view_check_vin_info_and_btns);

        diagBtnsLayout = (LinearLayout) inflatedView
                .findViewById(R.id.view_diag_btns);
        // Defaults to the normal button group; replaced below when the health center is enabled.
        currentBtnsLayout = diagBtnsLayout;

        // In health mode the normal buttons are hidden and the health group shown;
        // setupHealthButtons needs healthDiagBtnsLayout, so it runs after the lookup.
        if (healthCenterEnabled) {
            healthCenterLayout = (RelativeLayout) inflatedView
                    .findViewById(R.id.btn_health_center);
            healthApplicableView = (TextView) inflatedView
                    .findViewById(R.id.btn_health_applicable_vehicle_search);
            diagBtnsLayout.setVisibility(View.GONE);
            healthDiagBtnsLayout = (LinearLayout) inflatedView
                    .findViewById(R.id.view_health_diag_btns);
            healthDiagBtnsLayout.setVisibility(View.VISIBLE);
            currentBtnsLayout = healthDiagBtnsLayout;
            setupHealthButtons();
        }
        // Quick diagnosis exists only in mode 0; in other modes quickDiagnoseLayout keeps its
        // previous value or null.
        if (diagnoseMode == 0) {
            quickDiagnoseLayout = (RelativeLayout) inflatedView
                    .findViewById(R.id.btn_quick_diagnose);
            quickDiagnoseLayout.setVisibility(View.VISIBLE);
            if (quickDiagnoseLayout != null) {
                quickDiagnoseLayout.setOnClickListener(this);
            }
        }
        //三个大按钮的初始化和跳转
        // 马上诊断
        diagnoseLayout = (RelativeLayout) inflatedView
                .findViewById(R.id.btn_diagnose);
        diagnoseLayout.setOnClickListener(this);
        //历史维修记录
        repairRecordLayout = (RelativeLayout) inflatedView
                .findViewById(R.id.btn_repair_record);
        repairRecordLayout.setOnClickListener(this);
        melbeRiaLayout = (RelativeLayout) inflatedView.findViewById(R.id.second_hand_car);
        melbeRiaLayout.setVisibility(MelbeRiaHelper.isFeatureEnabled() ? View.VISIBLE : View.GONE);
        // The click listener is attached only when the feature is on and data collection is off,
        // so the shown button stays inert in collection mode.
        if (MelbeRiaHelper.isFeatureEnabled() && !isDataCollect)
            melbeRiaLayout.setOnClickListener(this);

        // The pager always holds exactly one page, the freshly inflated view.
        ArrayList<View> views = new ArrayList<View>();
        views.add(inflatedView);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // The plate row is hidden unless plate input is enabled.
        if (AppUtils.isPlateInputEnabled()) {
            plateLayout.setVisibility(View.VISIBLE);
        }
        if (GDApplication.isThemeStyle()) {
            diagnoseLayout.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.home_page_item_bg));
            repairRecordLayout.setBackgroundResource(AppUtils.resolveThemeAttr(mContext, R.attr.home_page_item_bg));
        }
        if (GDApplication.isPaddedLabelStyle()) {
            diagnoseText = (TextView) inflatedView.findViewById(R.id.tv_diagnose);
            scanHistoryText = (TextView) inflatedView.findViewById(R.id.tv_scan_history);
            quickDiagText = (TextView) inflatedView.findViewById(R.id.tv_quick_diag);
            int padding = (int) mContext.getResources().getDimension(R.dimen.dp_15);
            diagnoseText.setPadding(padding, 0, padding, padding);
            scanHistoryText.setPadding(padding, 0, padding, padding);
            quickDiagText.setPadding(padding, 0, padding, padding);
        }
        // In data-collection mode the two main buttons are relabelled and re-iconed as collection
        // entries; all four views must exist or nothing changes.
        if(isDataCollect){
            ImageView diagnoseImage = (ImageView) inflatedView.findViewById(R.id.image_diagnose);
            ImageView scanHistoryImage = (ImageView) inflatedView.findViewById(R.id.image_scan_history);
            diagnoseText = (TextView) inflatedView.findViewById(R.id.tv_diagnose);
            scanHistoryText = (TextView) inflatedView.findViewById(R.id.tv_scan_history);
            if (null != diagnoseImage && null != scanHistoryImage && null != diagnoseText
                    && null != scanHistoryText) {
                diagnoseImage.setImageResource(R.drawable.data_collect_model);
                scanHistoryImage.setImageResource(R.drawable.ui_collect_icon);
                diagnoseText.setText(getString(R.string.data_collection_1));
                scanHistoryText.setText(getString(R.string.data_collection_2));
            }
        }
        // The white-label style swaps icons and turns the labels white; quickDiagText is not part
        // of the null check.
        if (AppUtils.isWhiteLabelStyle(mContext) || AppUtils.isWhiteLabelVariant(mContext)) {
            ImageView diagnoseImage = (ImageView) inflatedView.findViewById(R.id.image_diagnose);
            ImageView scanHistoryImage = (ImageView) inflatedView.findViewById(R.id.image_scan_history);
            ImageView quickDiagImage = (ImageView) inflatedView.findViewById(R.id.image_quick_diag);
            diagnoseText = (TextView) inflatedView.findViewById(R.id.tv_diagnose);
            scanHistoryText = (TextView) inflatedView.findViewById(R.id.tv_scan_history);
            quickDiagText = (TextView) inflatedView.findViewById(R.id.tv_quick_diag);
            if (null != diagnoseImage && null != scanHistoryImage && null != diagnoseText
                    && null != scanHistoryText) {
                diagnoseImage.setImageResource(R.drawable.ai_diag_btn_topdon);
                scanHistoryImage.setImageResource(R.drawable.ai_diag_repair_topdon);
                diagnoseText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                scanHistoryText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                quickDiagText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
        }

        if (AppUtils.useAiDiagIcon(mContext)) {
            ImageView diagnoseImage = (ImageView) inflatedView.findViewById(R.id.image_diagnose);
            diagnoseImage.setImageResource(R.drawable.ai_diag_btn);
        }

        //判断是否为绿色视窗
        if ("RED".equals(PreferenceStore.getInstance(mContext).getValue("red_ai_progrees", ""))) {
            ImageView diagnoseImage = (ImageView) inflatedView.findViewById(R.id.image_diagnose);
            if (null != diagnoseImage) {
                diagnoseImage.setImageResource(mContext.getResources().getIdentifier("ai_diag_icon_green", "drawable", mContext.getPackageName()));
            }
        }
        // Runs last because it touches nearly every view looked up above.
        loadVehicleInfo();
    }

    public final void showOtherDiagButton() {
        // Looked up from the current inflatedView each time, so after setupLayout reruns it binds
        // the new page's button.
        otherDiagButton = (Button) inflatedView.findViewById(R.id.btn_other_diag);
        otherDiagButton.setOnClickListener(this);
        otherDiagButton.setVisibility(View.VISIBLE);
    }

    public final void requestDownloadDefault() {
        requestDownload(true);
    }

    public final void dealNewUiLogic() {
        Logger.info("vinflow", "--------dealNewUIOrvaneLogic------");
        // These views exist here because isNewUi equals healthCenterEnabled, the condition under
        // which setupLayout looks them up.
        healthCenterLayout.setVisibility(View.GONE);
        currentBtnsLayout.setVisibility(View.GONE);
        healthApplicableView.setVisibility(View.GONE);
        // Only once the VIN check panel is hidden: a silent validation auto-starts a type 0
        // diagnosis, and without valid selections the other-diag button is shown instead.
        if (checkVinLayout.getVisibility() == View.GONE) {
            if (validateVehicleInfo(false)) {
                confirmSelection(0);
            } else {
                showOtherDiagButton();
            }
        }
    }

    public final void confirmSelection(int diagnoseType) {
        Logger.info("vinflow", "确认选择信息 DIAGNOSE_MODE:" + diagnoseMode + " AutoCode:" + autoCode + " m_Brand:" + carBrand + " m_Model:" + marketCarModel + " m_Diag_car_model:" + diagCarModel + " m_Year:" + year + " m_GearBox:" + gearBox + " m_Displacement:" + displacement + " m_CarVender:" + carVender + " m_PackageID:" + autoCode);
        // The package id is first normalized by DiagnoseFlow; the result may be a comma-separated
        // list or ECUAID.
        autoCode = DiagnoseFlow.getInstance().resolveSoftwarePackage(mContext, autoCode);
        if (!"ECUAID".equalsIgnoreCase(autoCode)) {
            if (diagnoseMode == 0) {
                PathUtils pathUtils = new PathUtils(mContext);
                String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
                // In mode 0 resolvePackageId returns the package id plus an optional secondary
                // code, which becomes the brand when the package turns into ECUAID.
                String[] packageId = pathUtils.resolvePackageId(serialNo, autoCode, vin);
                autoCode = packageId[0];
                if (!TextUtils.isEmpty(packageId[1])) {
                    secondaryCode = packageId[1];
                    if ("ECUAID".equalsIgnoreCase(autoCode)) {
                        carBrand = secondaryCode;
                    }
                }
            }
        }
        // A comma means several packages fit. Example: "A,ECUAID" gives a picker with package A
        // and an "other" entry; picking "other" sets autoCode to ECUAID and the brand to
        // secondaryCode.
        if (!CommonUtils.isNullOrEmpty(autoCode) && autoCode.contains(",")) {
            String[] array = autoCode.split(",");
            showVinSelectDialog(array, new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> paramAnonymousAdapterView,
                                        View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong) {
                    if (vinSelectDialog != null) {
                        vinSelectDialog.dismiss();
                    }
                    CarModel repairHistory = (CarModel) paramAnonymousAdapterView.getItemAtPosition(paramAnonymousInt);
                    autoCode = repairHistory.getPackageId();
                    if ("ECUAID".equalsIgnoreCase(autoCode)) {
                        carBrand = secondaryCode;
                    }
                    // The installation check applies to the picked package, not the original list.
                    if (!repairHistory.isInstalled()) {
                        requestDownloadDefault();
                    } else {
                        handleDiagAction(diagnoseType);
                    }

                }
            });
        } else {
            CarModel model = AreaConstants.getInstance(mContext).getCarModel(autoCode);
            if (!model.isInstalled()) {
                requestDownloadDefault();
            } else {
                handleDiagAction(diagnoseType);
            }
        }
    }

    public VinSelectDialog vinSelectDialog = null;

    public void showVinSelectDialog(String[] array, OnItemClickListener onItemClickListener) {
        // Empty ids are skipped, ECUAID becomes a synthetic "other" entry, and every other id is
        // uppercased before lookup. Any previous picker is dismissed; the new one cannot be
        // cancelled, so the user must choose.
        if (array == null) {
            return;
        }
        List<CarModel> list = new ArrayList<CarModel>();
        for (String packageId : array) {
            if (!CommonUtils.isNullOrEmpty(packageId)) {
                if (packageId.equalsIgnoreCase("ECUAID")) {
                    // 车型未定义 处理
                    CarModel other = new CarModel();
                    other.setName(
                            mContext.getResources().getString(R.string.other_name));
                    other.setDisplayName(
                            mContext.getResources().getString(R.string.other_name));
                    other.setPackageId(packageId);
                    other.setOther(true);
                    list.add(other);
                } else {
                    packageId = packageId.toUpperCase();
                    CarModel carModel = AreaConstants.getInstance(mContext)
                            .getCarModel(packageId);
                    list.add(carModel);
                }
            }
        }
        if (vinSelectDialog != null) {
            vinSelectDialog.dismiss();
        }
        vinSelectDialog = new VinSelectDialog(mContext, list, onItemClickListener);
        vinSelectDialog.setCancelable(false);
        vinSelectDialog.show();
    }

    public final void handleDiagAction(int diagType) {
        // directMode overrides the action type. Type 0 starts diagnosis or the data-collection
        // check, type 1 opens repair records or that check, and type 2 queries history unless the
        // package is ECUAID.
        if (directMode) {
            openDiagnoseModule();
        } else {
            if (diagType == 0) {
                if (isDataCollect) {
                    checkDataCollectPermission(0);
                } else {
                    checkSoftwarePurchase(false, 1);
                }
            } else if (diagType == 1) {
                if (isDataCollect) {
                    checkDataCollectPermission(1);
                } else {
                    // The selection is saved, then the repair-record screen receives VIN, plate,
                    // brand, model, year and package id.
                    saveCollectInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", vin);
                    bundle.putString("plate", plate);
                    bundle.putString("brand", carBrand);
                    bundle.putString("model", marketCarModel);
                    bundle.putString("year", year);
                    bundle.putString("package_id", autoCode);
                    deleteAndAddFragment(RepariRecordFragment.class.getName(), bundle, true);
                }
            } else if (diagType == 2) {
                if (!"ECUAID".equals(autoCode)) {
                    new HistoryQueryTask(mContext)
                            .queryHistory(vin, new HistoryQueryTask.HistoryCallback() {
                                @Override
                                public void onResult(int paramAnonymousInt) {
                                    // History result -1 shows a network toast, 0 falls back to a
                                    // normal diagnosis through the diagnose button; loaded history
                                    // is submitted with the system list.
                                    if (paramAnonymousInt == -1) {
                                        ToastUtils.showShortRes(mContext,
                                                R.string.common_network_unavailable);
                                    } else if (paramAnonymousInt == 0) {
                                        diagnoseLayout.performClick();
                                    }
                                }

                                @Override
                                public void onHistoryLoaded(RepairRecord repairHistory, List<DiagSystemItem> paramAnonymousList) {
                                    VinInputHelper.submitVehicleInfo(getActivity(), vin, carBrand, year, paramAnonymousList, autoCode);
                                }
                            });
                } else {
                    checkSoftwarePurchase(false, 1);
                }
            }
        }
    }

    public final void openDiagnoseModule() {
        // The fragment name set here is overridden for modes 13, 50 and 60 further down.
        DiagnoseFlow.getInstance().setCurrentFragmentName(AutoDiagnoseFragment.class.getName());
        switch (diagnoseMode) {
            case 9:
                checkSoftwarePurchase(false, 9);
                break;
            case 10:
                // Mode 10 checks serial activation first; on success the code it returns is used
                // as the diagnose type, and onFailure does nothing further.
                new AdasManager(mContext).checkSerialActivation(autoCode, new AdasManager.AdasCallback() {
                    @Override
                    public void onSuccess(int paramAnonymousInt) {
                        checkSoftwarePurchase(false, paramAnonymousInt);
                    }

                    @Override
                    public void onFailure(int paramAnonymousInt1, int paramAnonymousInt2) {
                    }
                });
                break;
            case 13:
                // The load is started and the mode 50 handling then runs without waiting for it; a
                // -1 result later navigates back.
                DiagnoseManager.getInstance(mContext).loadWithCallback(getActivity(), vin, autoCode, new DiagnoseManager.ResultCallback() {
                    @Override
                    public void onResult(int paramAnonymousInt) {
                        if (paramAnonymousInt == -1) {
                            handleBackNavigation();
                        }
                    }
                });
                // 继续执行与 50 相同的处理
            case 50:
                DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoCheckFragment.class.getName());
                // If DiagnoseFlow reports an automatic start, diagnosis begins with type 9;
                // otherwise BackDiagnoseODOFragment receives VIN, plate, package id and mode.
                if (DiagnoseFlow.getInstance().isAutoStarted()) {
                    checkSoftwarePurchase(false, 9);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", vin);
                    bundle.putString("plate", plate);
                    bundle.putString("autoCode", autoCode);
                    bundle.putInt("diagnose_mode", diagnoseMode);
                    deleteAndAddFragment(BackDiagnoseODOFragment.class.getName(), bundle);
                }
                break;
            case 60:
                DiagnoseFlow.getInstance().setCurrentFragmentName(VehiclesInfoCheckFragment.class.getName());
                // With calibration enabled, diagnosis starts with type 47; otherwise the same
                // back-diagnosis screen as mode 50 opens.
                if (CalibrationManager.getInstance(mContext).isEnabled()) {
                    checkSoftwarePurchase(false, 47);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vin", vin);
                    bundle.putString("plate", plate);
                    bundle.putString("autoCode", autoCode);
                    bundle.putInt("diagnose_mode", diagnoseMode);
                    deleteAndAddFragment(BackDiagnoseODOFragment.class.getName(), bundle);
                }
                break;
            default:
                break;
        }
    }

    public final boolean validateAndCheck() {
        // Always validates loudly, so a toast explains a failed check.
        return validateVehicleInfo(true);
    }

    public final boolean validateVehicleInfo(boolean paramBoolean) {
        // When all three selections are valid the matching candidate's data is copied in before
        // true is returned; the quiet form is used by dealNewUiLogic.
        if (brandValid && modelValid && yearValid) {
            applyMatchingVehicle();
            return true;
        }
        if (paramBoolean) {
            ToastUtils.showLongRes(getActivity(), R.string.check_vehicle_info_first);
        }
        return false;
    }

    /**
     * 赋值车型，年份等信息
     */
    public final void applyMatchingVehicle() {
        // No candidate list leaves the fields from the arguments as they are.
        if (autoCodeList == null) {
            return;
        }
        // Candidates match on model and brand ignoring case, and year is not compared; when
        // several match, the last one in the list wins.
        for (AutoCodeBean bean : autoCodeList) {
            if (marketCarModel.equalsIgnoreCase(bean.getCarModel()) && carBrand.equalsIgnoreCase(bean.getCarBrand())) {
                displacement = bean.getDisplacement();
                gearBox = bean.getGearBox();
                diagCarModel = bean.getDiagCarModel();
                autoCode = bean.getAutoCode();
                carVender = bean.getCarVender();
                Logger.info("vinflow", "变更信息AutoCode:" + autoCode + " m_Brand:" + carBrand + " m_Model:" + marketCarModel + " m_Diag_car_model:" + diagCarModel + " m_Year:" + year + " m_GearBox:" + gearBox + " m_Displacement:" + displacement + " m_CarVender:" + carVender + " m_PackageID:" + autoCode);
            }
        }
    }

    public final void checkDataCollectPermission(final int type) {
        // Requires the package installed and a network; otherwise a download or a toast replaces
        // the query.
        CarModel carModel = AreaConstants.getInstance(mContext)
                .getCarModel(autoCode);
        if (!carModel.isInstalled()) {
            requestDownloadDefault();
        } else {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                dataCollectResponse = null;
                new UserInfoIniTask(mContext).queryIniFile(autoCode, carBrand, marketCarModel, year, type,
                        new UserInfoIniTask.IniCallback() {
                            @Override
                            public void onInfoLoaded(SystemInfoResponse responseData) {
                                // The reply is dropped once the fragment is detached, since
                                // dialogs and launches need an activity.
                                if (!isAdded()) {
                                    return;
                                }
                                dataCollectResponse = responseData;
                                int resultCode = responseData.getCode();
                                Logger.info("vinflow", "resultCode = " + resultCode);
                                // Code 10000 opens the instructions directly, 10007 asks for
                                // consent first, and any other code shows the refusal dialog with
                                // no area id.
                                if (10000 == resultCode) {
                                    openCollectInstructions(type);
                                } else if (10007 == resultCode) {
                                    showConfirmDialog(getString(R.string.allow_collect_tip), type);
                                } else {
                                    showPurchaseDialog(getString(R.string.not_allow_collect_tip), null);
                                }
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showLong(mContext, mContext.getString(R.string.common_network_error));
                            }
                        });
            } else {
                ToastUtils.showLong(mContext, mContext.getString(R.string.network));
            }
        }
    }

    public final void openCollectInstructions(int type) {
        // Returns without effect when detached or while a launch is already pending.
        if (getActivity() == null) {
            return;
        }
        if(instructionOpening){
            return;
        }
        instructionOpening = true;
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", DataCollectInstructionFragment.class.getName());
        bundle.putString("title", mContext.getString(R.string.operation_instructions));
        bundle.putInt("type", type);
        bundle.putSerializable("dataCollectIsAllowResponse", dataCollectResponse);
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.putExtras(bundle);
        // Launched from the activity, so the result comes back through the host; re-registering
        // ensures it reaches onActivityResult2 with request code 4871.
        getActivity().startActivityForResult(intent, 4871);
        if (null != callbackRegistry) {
            callbackRegistry.setResultHandler(this);
        }
    }

    public final void saveCollectInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("autoCode", autoCode);
        bundle.putString("market_car_model", marketCarModel);
        bundle.putString("year", year);
        bundle.putString("displacement", displacement);
        bundle.putString("gearBox", gearBox);
        bundle.putString("carVender", carVender);
        bundle.putString("carBrand", carBrand);
        bundle.putString("diag_car_model", diagCarModel);
        bundle.putString("plate", plate);
        bundle.putString("vin", vin);
        // The current selection, package id and data-collection flag are written to
        // VehicleInfoStore each time an action is about to start.
        VehicleInfo2 vehicleInfo = new VehicleInfo2();
        vehicleInfo.setVin(vin);
        vehicleInfo.setPlate(plate);
        vehicleInfo.setPackage_id(autoCode);
        vehicleInfo.setModel(marketCarModel);
        vehicleInfo.setYear(year);
        vehicleInfo.setCar_brand(carBrand);
        vehicleInfo.setDiagnose_model(diagCarModel);
        vehicleInfo.setVender(carVender);
        vehicleInfo.setDisplacement(displacement);
        vehicleInfo.setTrans(gearBox);
        vehicleInfo.setDataCollection(isDataCollect);
        VehicleInfoStore.getInstance(mContext).save(vehicleInfo);
    }

}
