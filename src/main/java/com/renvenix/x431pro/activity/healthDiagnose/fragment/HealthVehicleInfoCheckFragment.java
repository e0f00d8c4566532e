/*
 * Shows and edits the vehicle details a health diagnosis runs on: VIN, plate, mileage, tester and
 * dropdown fields such as brand, model, year and fuel type. onActivityCreated sets up the
 * preference and tester stores and then calls initViews, which wires the inputs, loads VIN and
 * plate history and calls populateFields to copy the CarInfo from HealthDiagnoseManager into the
 * form. Dropdown picks write into the string fields; a brand pick rebuilds the model list from
 * autoCodeBeans, and a model pick copies that model's gearbox and displacement. The start button
 * validates the input, may first query vehicle info by VIN, then writes every field back into
 * vehicleInfo, finishes the activity and reports through the feedback callback.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.TesterInfoDropdownEditText;
import com.renvenix.x431pro.widget.VinDropdownEditText;

import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.download.exception.RequestException;
import app.util2.CommonUtils;
import app.util5.CarInfo;
import app.keyboard.KeyboardHelper;
import app.keyboard.KeyboardBinder;
import app.ui.menu.FactoryInfoPresenter;
import app.can.host.ResultCallback;
import app.diagnose.drawer.DrawerManager;
import app.config.FragmentCallback;
import app.car.db.CarInfoDatabase;
import app.car.model.AutoCodeResponse;
import app.car.model.VehicleInfo2;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import common.lib.pro.module.health.HealthDiagnoseManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.SpinnerPopup;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own click listener for every dropdown and button, and as the host activity's key
 * handler so it can intercept the back key.
 */
public class HealthVehicleInfoCheckFragment extends BaseFragment implements View.OnClickListener, FragmentCallback.KeyHandler {
    /**
     * Placeholder shown while no fuel type is chosen; the start button rejects a Toyota vehicle
     * while fuelType still equals this value.
     */
    public final String noValue = "-----";
    public Button startButton;

    public TextView vinInfoText;
    public RelativeLayout vinInputLayout;

    public VinDropdownEditText vinEditText;
    public ClearEditText milageEditText;
    public VinDropdownEditText plateEditText;
    public TesterInfoDropdownEditText testerEditText;

    public KeyboardHelper vinKeyboardUtil;
    public KeyboardBinder plateKeyboardUtil;
    public PreferenceStore dataCache;
    public FactoryInfoPresenter testerStore;
    public View rootView;
    public MessageDialog exitDialog;

    public TextView brandText;
    public TextView modelText;
    public TextView countryText;
    public TextView yearText;
    public TextView monthText;
    public TextView levelText;

    public TextView driveText;
    public TextView gearboxText;
    public TextView temperatureText;
    public TextView fuelTypeText;
    public TextView refreshVehicleInfoView;
    public TextView exitHealthView;
    public LinearLayout fuelTypeLayout;

    public String plate = "";
    public String brand = "";
    public String model = "";
    public String year = "";
    public String displacement = "";
    public String gearbox = "";
    public String diagCarModel = "";
    public String drive = "";
    public String level = "";
    public String country = "";
    public String month = "";
    public String testerInput = "";
    public String mileage = "";
    public String temperature = "";
    /**
     * Both labels are read from string resources in onActivityCreated and are the only two fuel
     * type options; saveAndStartDiagnose maps them to fuel type codes 0 and 1.
     */
    public String gasolineLabel;
    public String hybridLabel;
    /**
     * Starts as the placeholder; populateFields replaces it only when the CarInfo already carries
     * a non-empty fuel type string.
     */
    public String fuelType = noValue;
    /**
     * Set only in refreshModelOptions, to the vendor of the last bean whose brand matches, and
     * used only in the debug log.
     */
    public String carVender;
    public String packageId;

    /**
     * Becomes true in populateFields when the CarInfo had no VIN, or when it was already true;
     * remark JSON is parsed only while it is true, and once it is true the VIN input stays
     * editable.
     */
    public boolean vinInitialized = false;
    /**
     * Candidate models parsed from the stored remark JSON; it stays null unless populateFields
     * parses it, and the brand and model lists are filled only from it.
     */
    public ArrayList<AutoCodeBean> autoCodeBeans;
    /**
     * Replaced by the lists deserialized from preferences in loadCachedLists; they stay empty when
     * nothing is cached or deserializing fails.
     */
    public ArrayList<String> vinHistory = new ArrayList<>();
    public ArrayList<String> plateHistory = new ArrayList<>();
    public ArrayList<String> brandList = new ArrayList<>();
    public ArrayList<String> countryList = new ArrayList<>();
    public ArrayList<String> levelList = new ArrayList<>();
    public ArrayList<String> modelList = new ArrayList<>();
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public ArrayList<String> driveList = new ArrayList<>();
    public ArrayList<String> gearboxList = new ArrayList<>();
    public ArrayList<String> temperatureList = new ArrayList<>();
    public ArrayList<String> fuelTypeList = new ArrayList<>();

    /**
     * Assigned from HealthDiagnoseManager in populateFields; saveAndStartDiagnose first compares
     * against it and then overwrites it with the form values.
     */
    public CarInfo vehicleInfo;
    public String vin = "";
    public FragmentCallback parentCallback = null;
    public SpinnerPopup dropdownPopup;
    public ArrayList<String> testerList = new ArrayList<>();
    public String lastTester;

    /**
     * True only when arguments exist but lack a "usage" key; it keeps the start button text and
     * lets the back key pass through to the host.
     */
    public boolean healthDiagnoseMode = false;
    /**
     * Passed unchanged to the feedback callback in saveAndStartDiagnose.
     */
    public String usage = "";

    /**
     * Set by refreshFuelTypeVisibility; while true a fuel type must be chosen before starting.
     */
    public boolean isToyota = false;

    /**
     * 车辆信息编辑
     */
    public HealthVehicleInfoCheckFragment() {
    }

    /**
     * Order matters here: dataCache and testerStore must exist before initViews, because
     * loadCachedLists and the tester setup read from them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast fails when the host activity does not implement FragmentCallback; the exception
        // is only logged and back-key handling is then not registered.
        try {
            parentCallback = (FragmentCallback) getActivity();
            if (parentCallback != null) {
                parentCallback.setKeyHandler(this);
            }
        } catch (Exception e) {
            Logger.error("XEE", "infaceFragmentParent Error:" + e.toString());
        }

        gasolineLabel = mContext.getString(R.string.health_gasoline);
        hybridLabel = mContext.getString(R.string.health_hybrid);

        dataCache = PreferenceStore.getInstance(mContext);
        testerStore = new FactoryInfoPresenter(mContext);
        setTitle(R.string.health_vehicle_info_check);
        setBottomMenuVisibility(false);
        // Builds the views and then fills them from the CarInfo through populateFields.
        initViews();
    }

    /**
     * Unregisters the key handler so the activity no longer sends key events to a fragment without
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (parentCallback != null) {
            parentCallback.setKeyHandler(null);
        }
    }

    /**
     * Inflated without a parent, so the layout's root layout params are not applied against the
     * container.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_vehicle_check, null);
        if (GDApplication.isCustomStyle()) {
            rootView.findViewById(R.id.btn_exit_health_diagnose).setBackground(AppUtils.getExitButtonBackground(mContext));
        }
        return rootView;
    }

    /**
     * Without arguments neither branch runs, so healthDiagnoseMode stays false and usage stays
     * empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Example: arguments holding only other keys give healthDiagnoseMode true and usage "0";
        // arguments with usage "2" give mode false and usage "2".
        if (args != null) {
            if (!args.containsKey("usage")) {
                healthDiagnoseMode = true;
                usage = "0";
            } else {
                usage = args.getString("usage");
            }
            Logger.debug("haizhi", " ----HealthVehicleInfoCheckFragment isHealthDiagnoseModel:" + healthDiagnoseMode + " usage:" + usage);
        }

        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    /**
     * VIN and plate inputs are set up first because populateFields at the end writes into them.
     */
    public final void initViews() {
        initVinInputs();
        yearText = (TextView) rootView.findViewById(R.id.tv_spinner_year);
        brandText = (TextView) rootView.findViewById(R.id.tv_spinner_brand);
        modelText = (TextView) rootView.findViewById(R.id.tv_spinner_model);
        countryText = (TextView) rootView.findViewById(R.id.tv_spinner_country);
        levelText = (TextView) rootView.findViewById(R.id.tv_spinner_level);
        monthText = (TextView) rootView.findViewById(R.id.tv_spinner_month);
        driveText = (TextView) rootView.findViewById(R.id.tv_spinner_drive);
        gearboxText = (TextView) rootView.findViewById(R.id.tv_spinner_gearbox);
        temperatureText = (TextView) rootView.findViewById(R.id.tv_spinner_temperature);
        fuelTypeText = (TextView) rootView.findViewById(R.id.tv_spinner_fuel_oil_type);
        refreshVehicleInfoView = (TextView) rootView.findViewById(R.id.btn_refresh_vehicle_info);
        exitHealthView = (TextView) rootView.findViewById(R.id.btn_exit_health_diagnose);
        vinInputLayout = (RelativeLayout) rootView.findViewById(R.id.view_input_vin);
        vinInfoText = (TextView) rootView.findViewById(R.id.tv_vin_info);
        milageEditText = (ClearEditText) rootView.findViewById(R.id.edit_milage);
        testerEditText = (TesterInfoDropdownEditText) rootView.findViewById(R.id.edit_tester);
        fuelTypeLayout = (LinearLayout) rootView.findViewById(R.id.view_fuel_type_view);

        // The last saved tester prefills the field, but populateFields later sets the field to the
        // CarInfo's input tester, which replaces this text.
        testerEditText.setFlag(1);
        testerEditText.setView(testerEditText);
        lastTester = testerStore.getLastTester();
        if (!StringUtils2.isBlank(lastTester)) {
            testerEditText.setText(lastTester);
        }
        testerList = (ArrayList<String>) testerStore.getTesters();
        testerEditText.setList(testerList);

        // Outside health diagnose mode the same button reads as a confirm button but still runs
        // the same start path in onClick.
        startButton = (Button) rootView.findViewById(R.id.btn_start_diagnose);
        if (!healthDiagnoseMode) {
            startButton.setText(R.string.btn_confirm);
        }

        brandText.setOnClickListener(this);
        modelText.setOnClickListener(this);
        yearText.setOnClickListener(this);
        countryText.setOnClickListener(this);
        levelText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        driveText.setOnClickListener(this);
        gearboxText.setOnClickListener(this);
        temperatureText.setOnClickListener(this);
        fuelTypeText.setOnClickListener(this);

        refreshVehicleInfoView.setOnClickListener(this);
        exitHealthView.setOnClickListener(this);

        startButton.setOnClickListener(this);

        // Every dropdown field already has this class as its click listener at this point;
        // populateFields then removes it from fields whose option list has fewer than two entries.
        populateFields();
    }

    /**
     * Each input gets its own custom keyboard view, and touching one input hides the other
     * keyboard so only one is shown at a time.
     */
    public final void initVinInputs() {
        vinEditText = (VinDropdownEditText) rootView.findViewById(R.id.ed_vin_info);
        vinEditText.setView(vinEditText);
        vinKeyboardUtil = new KeyboardHelper(vinEditText, (KeyboardView) rootView.findViewById(R.id.keyboard_view));
        vinEditText.setKeyboardUtil(vinKeyboardUtil);
        // plateKeyboardUtil is assigned further down in this method, but this listener only runs
        // on a touch, after setup is done.
        vinEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plateKeyboardUtil.hide();
                vinEditText.setSelection(vinEditText.length());
                vinKeyboardUtil.showKeyboard();
                // Returning false lets the edit text still handle the touch itself, for example to
                // take focus.
                return false;
            }
        });

        // The plate input uses the same dropdown edit text type with a separate plate keyboard.
        plateEditText = (VinDropdownEditText) rootView.findViewById(R.id.ed_plate_info);
        plateKeyboardUtil = new KeyboardBinder(plateEditText, (KeyboardView) rootView.findViewById(R.id.plate_keyboard_view));
        plateEditText.setView(plateEditText);
        plateEditText.setPlateKeyBoardUtil(plateKeyboardUtil);
        plateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vinKeyboardUtil.hideKeyboard();
                plateEditText.setSelection(plateEditText.length());
                plateKeyboardUtil.show();
                return false;
            }
        });
        // Runs after both inputs exist, since it hands the history lists to them.
        loadCachedLists();
    }

    /**
     * VIN and plate histories are stored as serialized strings under "vin_list" and "plate_list";
     * on a missing value or a failed deserialize the empty list created with the field is used.
     */
    public final void loadCachedLists() {
        String cachedVinList = dataCache.getString("vin_list");
        if (cachedVinList != null && !cachedVinList.equals("")) {
            try {
                vinHistory = (ArrayList) StringUtils2.deserialize(cachedVinList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        vinEditText.setList(vinHistory);
        String cachedPlateList = PreferenceStore.getInstance(mContext).getString("plate_list");
        if (cachedPlateList != null && !cachedPlateList.equals("")) {
            try {
                plateHistory = (ArrayList) StringUtils2.deserialize(cachedPlateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The boolean is passed through to the plate input's history setter unchanged.
        plateEditText.setHistoryList(plateHistory, true);
    }

    /**
     * type 0 comes from the start button and type 1 from the refresh button; only type 0 continues
     * into saveAndStartDiagnose when the query fails.
     */
    public final void refreshVehicleInfo(final int type) {
        plate = plateEditText.getText().toString();
        // VIN and plate go into history before the query, so they are kept even when the query
        // fails.
        AppUtils.saveToHistory(mContext, vin, "vin_list");
        AppUtils.saveToHistory(mContext, plate, "plate_list");
        LoadingDialog2.showMessage(mContext, "正在更新车辆信息，请稍候...");
        DiagnoseFlow.getInstance().queryVehicleInfo(getActivity(), vin, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                LoadingDialog2.dismissAll(mContext);
                CarInfo vehicleInfo = HealthDiagnoseManager.peekInstance().buildVehicleInfo();
                // A plate typed by the user wins; the queried plate is used only when the field
                // was empty.
                if (TextUtils.isEmpty(plate)) {
                    plate = bundle.getString("plate");
                }
                packageId = bundle.getString("autoCode");
                // Visibility follows the package id the query returns, so the fuel type row can
                // appear or disappear after a query.
                refreshFuelTypeVisibility(packageId);
                brand = bundle.getString("carBrand");
                model = bundle.getString("market_car_model");
                year = bundle.getString("year");
                displacement = bundle.getString("displacement");
                vehicleInfo.setPlate(plate);
                vehicleInfo.setVin(vin);
                vehicleInfo.setCar_series(brand);
                vehicleInfo.setModel(model);
                vehicleInfo.setYear(year);
                vehicleInfo.setDisplacement(displacement);
                vehicleInfo.setPackageId(packageId);
                // populateFields reads a CarInfo from buildVehicleInfo again and refills the form;
                // on success diagnosis does not start, so the user has to press start again.
                populateFields();
                ToastUtils.showInfo(mContext, "车辆信息查询成功，请重新确认");
            }

            @Override
            public void onFailed() {
                ToastUtils.showInfo(mContext, "该VIN码查询车辆信息失败");
                LoadingDialog2.dismissAll(mContext);
                if (type == 0) {
                    saveAndStartDiagnose();
                }
            }
        });
    }

    /**
     * The package id is normalized by CommonUtils and compared to TOYOTA ignoring case; only then
     * is the fuel type row shown and a choice required.
     */
    public final void refreshFuelTypeVisibility(String packageID) {
        if (CommonUtils.normalizeBrand(packageID).equalsIgnoreCase("TOYOTA")) {
            fuelTypeLayout.setVisibility(View.VISIBLE);
            isToyota = true;
        } else {
            fuelTypeLayout.setVisibility(View.GONE);
            isToyota = false;
        }
    }

    /**
     * Can run more than once, once from initViews and again after each successful query; it
     * refills the form and appends options to the option lists.
     */
    public final void populateFields() {
        vehicleInfo = HealthDiagnoseManager.peekInstance().buildVehicleInfo();
        refreshFuelTypeVisibility(vehicleInfo.getPackageId());
        // Stored remark JSON is looked up only for a non-empty VIN, and is parsed only once
        // vinInitialized is true.
        if (!CommonUtils.isNullOrEmpty(vehicleInfo.getVin())) {
            VehicleInfo2 vehicleInfo2 = CarInfoDatabase.getInstance(mContext).findByVin(vehicleInfo.getVin());
            // Example: a first call with an empty VIN sets vinInitialized; after a query fills in
            // the VIN, the next call finds the database record and parses its candidate models.
            if (vinInitialized && vehicleInfo2 != null && !TextUtils.isEmpty(vehicleInfo2.getRemark_json())) {
                Logger.debug("haizhi", "getRemark_json:" + vehicleInfo2.getRemark_json());
                try {
                    AutoCodeResponse autoCodeResponse = JsonParser.getInstance().fromJson(vehicleInfo2.getRemark_json(), AutoCodeResponse.class);
                    if (autoCodeResponse != null) {
                        autoCodeBeans = (ArrayList<AutoCodeBean>) autoCodeResponse.getCtAutoCodeResult().getModelInfos();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        plate = vehicleInfo.getPlate();
        brand = vehicleInfo.getCar_series();
        // "EOBD" as a brand is treated as no brand, so the brand field shows empty.
        if (brand.equals("EOBD")) {
            brand = "";
        }
        model = vehicleInfo.getModel();
        year = vehicleInfo.getYear();
        vin = vehicleInfo.getVin();
        mileage = vehicleInfo.getMileage();

        // A single candidate adds nothing here, so brand and model stay without a dropdown; only
        // the models of the current brand go into modelList.
        if (autoCodeBeans != null && autoCodeBeans.size() > 1) {
            Iterator it = autoCodeBeans.iterator();
            while (it.hasNext()) {
                AutoCodeBean autoCodeBean = (AutoCodeBean) it.next();
                if (!brandList.contains(autoCodeBean.getCarBrand())) {
                    brandList.add(autoCodeBean.getCarBrand());
                }
                if (!modelList.contains(autoCodeBean.getCarModel()) && brand.equalsIgnoreCase(autoCodeBean.getCarBrand())) {
                    modelList.add(autoCodeBean.getCarModel());
                }
                if (!yearList.contains(autoCodeBean.getYear())) {
                    yearList.add(autoCodeBean.getYear());
                }
            }
        }

        plateEditText.setText(plate);
        // A known plate is locked: the field is disabled and loses its keyboard touch listener.
        if (!TextUtils.isEmpty(plate)) {
            plateEditText.setEnabled(false);
            plateEditText.setOnTouchListener(null);
        }
        if (!TextUtils.isEmpty(mileage)) {
            milageEditText.setText(mileage);
        }
        brandText.setText(brand);
        modelText.setText(model);
        yearText.setText(year);
        vinEditText.setText(vin);
        vinInfoText.setText(vin);
        gearboxText.setText(vehicleInfo.getInput_gearbox());
        monthText.setText(vehicleInfo.getInput_month());
        driveText.setText(vehicleInfo.getInput_drive());
        testerEditText.setText(vehicleInfo.getInput_tester());
        // A VIN that is present on the first fill is locked: the input row is hidden and the
        // read-only text shows it instead.
        if (TextUtils.isEmpty(vin) || vinInitialized) {
            vinInitialized = true;
        } else {
            vinEditText.setEnabled(false);
            vinEditText.setOnTouchListener(null);
            vinInputLayout.setVisibility(View.GONE);
            vinInfoText.setVisibility(View.VISIBLE);
        }
        // Fixed options are appended on every call; gearbox entries are checked first so the two
        // gearbox values appear only once.
        countryList.add("国产");
        countryList.add("合资");
        countryList.add("进口");
        levelList.add("微型车");
        levelList.add("小型车");
        levelList.add("紧凑级车");
        levelList.add("中型车");
        levelList.add("中大型车");
        levelList.add("大型车");
        levelList.add("SUV");
        levelList.add("MPV");
        levelList.add("皮卡");
        levelList.add("微面");
        levelList.add("轻客");
        levelList.add("重卡");
        if (!gearboxList.contains("手动")) {
            gearboxList.add("手动");
        }
        if (!gearboxList.contains("自动")) {
            gearboxList.add("自动");
        }
        // Keeps the placeholder unless the CarInfo already has a fuel type string.
        if (!TextUtils.isEmpty(vehicleInfo.get_fuel_type_string())) {
            fuelType = vehicleInfo.get_fuel_type_string();
        }
        fuelTypeText.setText(fuelType);
        fuelTypeList.add(gasolineLabel);
        fuelTypeList.add(hybridLabel);

        // Adds years 1990 to 2050 inclusive, 61 entries, after any candidate years, and months 1
        // to 12.
        for (int i = 1990; i < 2051; i++) {
            yearList.add("" + i);
        }
        for (int i2 = 1; i2 < 13; i2++) {
            monthList.add("" + i2);
        }
        driveList.add("2WD");
        driveList.add("4WD");
        temperatureList.add("1~30");
        temperatureList.add("<1");
        temperatureList.add(">30");

        // Each call removes or restores the dropdown arrow and click listener according to the
        // list size; the month field is not passed here and keeps its listener from initViews.
        updateSpinnerArrow(brandText, brandList);
        updateSpinnerArrow(countryText, countryList);
        updateSpinnerArrow(levelText, levelList);
        updateSpinnerArrow(modelText, modelList);
        updateSpinnerArrow(fuelTypeText, fuelTypeList);
        updateSpinnerArrow(yearText, yearList);
        updateSpinnerArrow(driveText, driveList);
        updateSpinnerArrow(gearboxText, gearboxList);
        updateSpinnerArrow(temperatureText, temperatureList);
    }

    /**
     * Called after a brand pick; only reachable when the brand dropdown is enabled, which needs
     * brandList to have two or more entries and so a non-null autoCodeBeans.
     */
    public final void refreshModelOptions() {
        modelList.clear();
        for (AutoCodeBean autoCodeBean : autoCodeBeans) {
            if (!modelList.contains(autoCodeBean.getCarModel()) && brand.equalsIgnoreCase(autoCodeBean.getCarBrand())) {
                modelList.add(autoCodeBean.getCarModel());
                // Overwritten on every match, so the vendor of the last matching bean is kept.
                carVender = autoCodeBean.getCarVender();
            }
        }
        // When no model matches the new brand, model and its text keep their old values while
        // modelList is left empty.
        if (modelList.size() > 0) {
            model = modelList.get(0);
            modelText.setText(model);
            updateSpinnerArrow(modelText, modelList);
            applyMatchingModel();
        }
    }

    /**
     * Every bean matching both model and brand overwrites the values, so the last match wins;
     * gearboxText changes only when that bean has a gearbox.
     */
    public final void applyMatchingModel() {
        for (AutoCodeBean autoCodeBean : autoCodeBeans) {
            if (model.equalsIgnoreCase(autoCodeBean.getCarModel()) && brand.equalsIgnoreCase(autoCodeBean.getCarBrand())) {
                displacement = autoCodeBean.getDisplacement();
                gearbox = autoCodeBean.getGearBox();
                if (!CommonUtils.isNullOrEmpty(gearbox)) {
                    gearboxText.setText(gearbox);
                }
                diagCarModel = autoCodeBean.getDiagCarModel();
                Logger.debug("haizhi", "变更信息 m_Brand:" + brand + " m_Model:" + model + " m_Diag_car_model:" + diagCarModel + " m_Year:" + year + " m_GearBox:" + gearbox + " m_Displacement:" + displacement + " m_CarVender:" + carVender + " m_PackageID:" + packageId);
            }
        }
    }

    /**
     * The open dropdown was sized to the field width in the old layout, so it is closed on a
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dropdownPopup != null) {
            dropdownPopup.dismiss();
        }
    }

    /**
     * The tag records the state: 1 means disabled for having fewer than two options, 2 means
     * re-enabled. Example: modelList growing from 1 to 3 entries moves the tag from 1 to 2 and
     * restores the arrow and listener.
     */
    public final void updateSpinnerArrow(TextView tv_spinner, ArrayList<String> list) {
        if (list.size() < 2) {
            tv_spinner.setCompoundDrawables(null, null, null, null);
            tv_spinner.setOnClickListener(null);
            tv_spinner.setTag(Integer.valueOf(1));
        } else if (tv_spinner.getTag() != null && ((Integer) tv_spinner.getTag()).intValue() == 1) {
            Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.matco_arrow_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tv_spinner.setCompoundDrawables(null, null, drawableRight, null);
            tv_spinner.setOnClickListener(this);
            tv_spinner.setTag(Integer.valueOf(2));
        }
    }

    /**
     * Reads the form into the fields, saves history and tester, compares the result with
     * vehicleInfo, overwrites vehicleInfo, then finishes the activity and reports.
     */
    public final void saveAndStartDiagnose() {
        vin = vinEditText.getText().toString();
        plate = plateEditText.getText().toString();
        DiagnoseConstants.LICENSEPLATE = plate;
        if (!TextUtils.isEmpty(plate)) {
            AppUtils.saveToHistory(mContext, plate, "plate_list");
        }
        // An empty mileage field keeps the mileage read from the CarInfo rather than clearing it.
        if (!TextUtils.isEmpty(milageEditText.getText().toString()) && !milageEditText.getText().toString().equals(mileage)) {
            mileage = milageEditText.getText().toString();
        }
        testerInput = testerEditText.getText().toString();
        if (!TextUtils.isEmpty(testerInput)) {
            testerStore.addTester(testerInput);
            testerStore.saveLastTester(testerInput);
        }
        boolean changCarInfo;
        boolean fuelTypeChange;
        Logger.debug("haizhi", "btn_start_diagnose m_Brand:" + brand + " m_Country:" + country + " m_Level:" + level + " m_Model:" + model + " m_VIN:" + vin + " m_Year:" + year + " m_Month:" + month + " m_Drive:" + drive + " m_GearBox:" + gearbox + " test:" + testerInput + " milage:" + mileage);

        // The comparison must come before the setters below, which overwrite these values.
        // Example: the same VIN and year with a different model gives changCarInfo true.
        if (vehicleInfo.getCar_series().equals(brand) && vehicleInfo.getModel().equals(model) && vehicleInfo.getYear().equals(year) && vehicleInfo.getVin().equals(vin)) {
            changCarInfo = false;
        } else {
            changCarInfo = true;
        }

        // Gasoline sets code 0 and hybrid code 1 and is the only case reported as a fuel type
        // change; the placeholder leaves the stored code as it was.
        if (gasolineLabel.equalsIgnoreCase(fuelType)) {
            vehicleInfo.setFuel_type(0);
            fuelTypeChange = false;
        } else if (hybridLabel.equalsIgnoreCase(fuelType)) {
            vehicleInfo.setFuel_type(1);
            fuelTypeChange = true;
        } else {
            fuelTypeChange = false;
        }
        // The displayed string is stored even when it is the placeholder.
        vehicleInfo.set_fuel_type_string(fuelType);

        vehicleInfo.setVin(vin);
        vehicleInfo.setMileage(mileage);
        vehicleInfo.setPlate(plate);
        vehicleInfo.setYear(year);
        vehicleInfo.setCar_series(brand);
        vehicleInfo.setModel(model);

        vehicleInfo.setInput_year(year);
        vehicleInfo.setInput_brand(brand);
        vehicleInfo.setInput_model(model);
        vehicleInfo.setInput_gearbox(gearboxText.getText().toString());
        vehicleInfo.setInput_country(countryText.getText().toString());
        vehicleInfo.setInput_drive(driveText.getText().toString());
        vehicleInfo.setInput_level(levelText.getText().toString());
        vehicleInfo.setInput_month(monthText.getText().toString());
        vehicleInfo.setInput_temperature(temperatureText.getText().toString());
        vehicleInfo.setInput_tester(testerInput);

        // The activity is finished before the callback is notified.
        getActivity().finish();
        HealthDiagnoseManager.peekInstance().getFeedbackCallback().onStateChanged(changCarInfo, usage, fuelTypeChange);

    }

    /**
     * Any earlier dialog is dismissed first so only one exit dialog is shown at a time.
     */
    public final void showExitDialog(int resId) {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(resId), true);
        exitDialog.showButton1(R.string.yes, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when CommonUtils.isRapidRepeat returns false for the
                // 2000 ms window; the activity check covers a fragment that is already detached.
                if (!CommonUtils.isRapidRepeat(2000L, 4726)) {
                    exitDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().finish();
                        HealthDiagnoseManager.peekInstance().getFeedbackCallback().onRefresh();
                    }
                }
            }
        });
        exitDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * A new popup is built on each call and kept in dropdownPopup so a configuration change or the
     * back key can dismiss it.
     */
    public final void showDropdown(final TextView ed_field, final ArrayList<String> list, final OptionSelectedListener callback) {
        dropdownPopup = new SpinnerPopup(mContext);
        dropdownPopup.setPopupWidth(ed_field.getWidth());
        dropdownPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is written to the field before the callback runs, so the field
                // and the matching string field show the same value.
                if (position >= 0) {
                    try {
                        ed_field.setText((CharSequence) list.get(position));
                        if (callback != null) {
                            callback.onOptionSelected(list.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Opens under the field with zero offset.
        dropdownPopup.showDropDownWithOffset(ed_field, list, 0, new boolean[0]);
    }

    /**
     * Dropdown clicks only open a list; their callbacks update the matching string field, and only
     * brand and model picks change other fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A brand pick rebuilds the model list and selects its first model, which in turn
            // copies that model's gearbox and displacement.
            case R.id.tv_spinner_brand:
                showDropdown(brandText, brandList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        brand = input;
                        refreshModelOptions();
                    }
                });
                return;

            // A model pick copies gearbox, displacement and diagnostic model from the matching
            // candidate.
            case R.id.tv_spinner_model:
                showDropdown(modelText, modelList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        model = input;
                        applyMatchingModel();
                    }
                });
                return;

            case R.id.tv_spinner_year:
                showDropdown(yearText, yearList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        year = input;
                    }
                });
                return;

            case R.id.tv_spinner_country:
                showDropdown(countryText, countryList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        country = input;
                    }
                });
                return;

            case R.id.tv_spinner_month:
                showDropdown(monthText, monthList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        month = input;
                    }
                });
                return;

            case R.id.tv_spinner_level:
                showDropdown(levelText, levelList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        level = input;
                    }
                });
                return;

            case R.id.tv_spinner_drive:
                showDropdown(driveText, driveList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        drive = input;
                    }
                });
                return;

            case R.id.tv_spinner_gearbox:
                showDropdown(gearboxText, gearboxList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        gearbox = input;
                    }
                });
                return;

            case R.id.tv_spinner_temperature:
                showDropdown(temperatureText, temperatureList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        temperature = input;
                    }
                });
                return;

            case R.id.tv_spinner_fuel_oil_type:
                showDropdown(fuelTypeText, fuelTypeList, new OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String input) {
                        fuelType = input;
                    }
                });
                return;

            // Queries only for a VIN that passes AppUtils.checkVin and differs, ignoring case,
            // from the current one; the same VIN only shows a toast.
            case R.id.btn_refresh_vehicle_info:
                if (AppUtils.checkVin(mContext, vinEditText.getText().toString())) {
                    vinKeyboardUtil.hideKeyboard();
                    // vin holds the last queried or loaded VIN, so comparing it against the input
                    // decides whether a new query is needed.
                    if (vin.equalsIgnoreCase(vinEditText.getText().toString())) {
                        ToastUtils.showInfo(mContext, "车辆信息已更新");
                        return;
                    }
                    vin = vinEditText.getText().toString();
                    refreshVehicleInfo(1);
                    return;
                }
                return;


            case R.id.btn_exit_health_diagnose:
                showExitDialog(R.string.health_diagnose_exit_tip);
                return;

            // Checks run in order: VIN, plate format, then fuel type for Toyota; the first failure
            // shows a warning and stops.
            case R.id.btn_start_diagnose:
                if (AppUtils.checkVin(mContext, vinEditText.getText().toString())) {
                    if (!CommonUtils.isValidLicensePlate(plateEditText.getText().toString())) {
                        Context context = mContext;
                        ToastUtils.showWarning(context, context.getString(R.string.input_plate_number_tip));
                        return;
                    } else if (isToyota && fuelType.equalsIgnoreCase(noValue)) {
                        Context context2 = mContext;
                        ToastUtils.showWarning(context2, context2.getString(R.string.health_fuel_oli_type_select_tip));
                        return;
                    } else {
                        vinKeyboardUtil.hideKeyboard();
                        plateKeyboardUtil.hide();
                        // With no known VIN the vehicle is queried first; success only refills the
                        // form, while failure goes on to start.
                        if (CommonUtils.isNullOrEmpty(vin)) {
                            vin = vinEditText.getText().toString();
                            refreshVehicleInfo(0);
                            return;
                        }
                        saveAndStartDiagnose();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Handles back key presses only: key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves any other key or action to the activity.
        if (keyCode != 4 || event.getAction() != 0) {
            return false;
        }
        // Each back press closes one layer: the dropdown first, then the VIN keyboard, then the
        // plate keyboard.
        if (dropdownPopup != null && dropdownPopup.isShowing()) {
            dropdownPopup.dismiss();
            return true;
        } else if (vinKeyboardUtil.isShowing()) {
            vinKeyboardUtil.hideKeyboard();
            return true;
        } else if (plateKeyboardUtil.isVisible()) {
            plateKeyboardUtil.hide();
            return true;
        } else if (healthDiagnoseMode) {
            return false;
        } else {
            showExitDialog(R.string.health_denso_check_exit);
            return true;
        }
    }

    /**
     * Receives the string picked from a dropdown so the caller can store it and update related
     * fields.
     */
    public interface OptionSelectedListener {
        void onOptionSelected(String str);
    }
}
