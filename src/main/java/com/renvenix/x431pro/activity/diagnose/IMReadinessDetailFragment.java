/*
 * Shows one page of readiness and data readings for a vehicle, plus the vehicle's identity and the
 * current time, with a right-hand drawer and a report button. The raw item list arrives in the
 * fragment arguments, is split by ImReadinessUtils into a readiness list and a value list, and
 * each list is rebuilt into display items. These fill fixed rows and a ListView inside a
 * single-page ViewPager. Brand, model, year and plate come from the arguments, the local car
 * database, the DiagnoseInfo singleton and an async DiagnoseFlow lookup. Every refresh writes them
 * back to DiagnoseInfo. Live updates come through onDataChanged while canRefresh is set, and the
 * report path saves a PDF off the main thread.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.view.IMReadinessDrawerFragment;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.diagnose.data.ReportDialogManager;
import diag.report.adapter2.ImDataAdapter3;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.ResultCallback;
import app.diagnose.drawer.DrawerHelper;
import app.diag.readiness.ImReadinessUtils;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.report.pdf.ReportUtils;
import app.car.model.VehicleInfo2;
import app.diag.model.ImDataModel;
import app.diag.model.ReportData2;
import app.car.db.CarInfoDatabase;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.ReportInfoDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment must be attached before onActivityCreated runs initViews, because onAttach fills
 * the two lists that initViews turns into rows.
 */
public class IMReadinessDetailFragment extends BaseDiagnoseFragment implements ActivityResultHandler, ReportDialogManager.OnReportFormatListener {

    private View rootView;
    private TextView vinView;
    private TextView brandView;
    private TextView modelView;
    private TextView yearView;
    private TextView dateView;
    private TextView dtcView;
    private TextView voltageView;
    private TextView agreementView;
    private TextView milValueView;

    private LinearLayout dtcLayout;
    private LinearLayout milLayout;
    private LinearLayout voltageLayout;
    private LinearLayout agreementLayout;

    /**
     * Starts from DiagnoseConstants.VIN_CODE in onAttach; a non-empty value enables the car-info
     * lookups in onActivityCreated.
     */
    private String vin = "";
    private String plateNumber = "";
    private String brand = "";
    private String model = "";
    private String year = "";
    private String autoCode = "";
    private String checkDate = "";
    private ArrayList<BasicAITHDIMData> readinessItems;
    private PreferenceStore prefs;
    private DrawerLayout drawerLayout;
    private ImageView drawerButton;
    private FrameLayout drawerContainer;

    /**
     * Default data type; it is replaced by the "DataType" argument and by every accepted
     * onDataChanged call, and it is passed on to the list adapter and the report.
     */
    private String dataType = "133";

    /**
     * Raw items exactly as received; it is the list that gets serialized to JSON, passed back on
     * Back, and stored in the report.
     */
    private ArrayList<BasicAITHDIMData> inputData = new ArrayList<BasicAITHDIMData>();

    private ArrayList<BasicAITHDIMData> readinessData = new ArrayList<BasicAITHDIMData>();// 准备就绪列表
    private ArrayList<BasicAITHDIMData> valueData = new ArrayList<BasicAITHDIMData>();// 数据项列表
    private ViewPagerAdapter pagerAdapter;
    private ListView dataListView;

    /**
     * Display copies of valueData, built by buildSensorList; this is the list shown by
     * dataAdapter.
     */
    private ArrayList<BasicAITHDIMData> detailItems = new ArrayList<BasicAITHDIMData>();
    private ViewPager viewPager = null;

    private ImDataAdapter3 dataAdapter = null;

    /**
     * Set only when the host activity implements CallbackRegistry; it is left null otherwise.
     */
    private CallbackRegistry hostActivity = null;

    @Override
    public void onAttach(Activity activity) {
        // The VIN is read from the static constant before the argument check, so it is set even
        // when no bundle exists.
        super.onAttach(activity);
        vin = DiagnoseConstants.VIN_CODE;
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Falls back to the base class bundle; with neither bundle present, inputData stays
            // the empty default and both lists stay empty.
            bundle = getBundle();
            if (bundle == null) {
                return;
            }
        }

        readArguments(bundle);

    }

    /**
     * 匹配数据，获取UI显示项的值。
     */
    private ArrayList<BasicAITHDIMData> buildReadinessList() {
        // Needs the row views from initViews, since each matched entry changes their visibility
        // and text.
        ArrayList<BasicAITHDIMData> itemList = new ArrayList<BasicAITHDIMData>();
        for (int i = 0; i < readinessData.size(); i++) {
            BasicAITHDIMData item = readinessData.get(i);
            // Builds a new item rather than editing the source, so inputData keeps its raw fields
            // for JSON and the report.
            BasicAITHDIMData value = new BasicAITHDIMData();
            String currNo = item.getCurrNo();
            value.setCurrNo(currNo);
            // The fields are swapped on the copy: the source value becomes useValue and the source
            // title becomes value. For example, a source with title "17" gives a copy whose value
            // is "17".
            value.setUseValue(item.getValue());

            String inputItemValue = item.getTitle();// 当前项的值
            value.setValue(inputItemValue);

            // Only currNo "1", "2", "18" and "19" get a localized title and a fixed row; any other
            // entry is still added, but with no title set.
            if (currNo.equals("1")) {
                String title = ImReadinessUtils.getReadinessTitle(mContext, value);
                value.setTitle(title);
                dtcLayout.setVisibility(View.VISIBLE);
                dtcView.setText(inputItemValue);
            } else if (currNo.equals("2")) {
                // MIL row is shown first, then hidden again unless the reading is exactly "16" (on
                // text) or "17" (off text).
                milLayout.setVisibility(View.VISIBLE);
                String title = ImReadinessUtils.getReadinessTitle(mContext, value);
                value.setTitle(title);
                if (inputItemValue.equals("16")) {
                    milValueView.setText(R.string.im_mil_value_on);
                } else if (inputItemValue.equals("17")) {
                    milValueView.setText(R.string.im_mil_value_off);
                } else {
                    milLayout.setVisibility(View.GONE);
                }
            } else if (currNo.equals("18")) {
                voltageLayout.setVisibility(View.VISIBLE);
                String title = ImReadinessUtils.getReadinessTitle(mContext, value);
                value.setTitle(title);
                voltageView.setText(inputItemValue);
            } else if (currNo.equals("19")) {
                agreementLayout.setVisibility(View.VISIBLE);
                String title = ImReadinessUtils.getReadinessTitle(mContext, value);
                value.setTitle(title);
                agreementView.setText(inputItemValue);
            }
            // Rows that were made visible are never hidden again here, apart from the MIL case, so
            // a row stays shown after its item disappears from later data.
            itemList.add(value);
        }
        return itemList;
    }

    private void refreshDataLists() {
        // Empties the old list objects before the references are replaced with the filtered
        // results from ImReadinessUtils.
        readinessData.clear();
        valueData.clear();
        readinessData = ImReadinessUtils.filterListedAndSort(inputData);
        valueData = ImReadinessUtils.filterUnlisted(inputData);
    }

    private ArrayList<BasicAITHDIMData> buildSensorList() {
        ArrayList<BasicAITHDIMData> itemList = new ArrayList<BasicAITHDIMData>();
        // 生成用于显示的List
        for (int i = 0; i < valueData.size(); i++) {
            BasicAITHDIMData info = valueData.get(i);
            // Same field swap as in buildReadinessList: the raw title becomes value and the raw
            // value becomes useValue; every entry gets a localized title.
            BasicAITHDIMData value = new BasicAITHDIMData();
            value.setCurrNo(info.getCurrNo());
            value.setUseValue(info.getValue());

            String inputItemValue = info.getTitle();// 当前项的值
            value.setValue(inputItemValue);
            String title = ImReadinessUtils.getReadinessTitle(mContext, value);
            value.setTitle(title);
            itemList.add(value);
        }
        return itemList;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates only the pager and drawer shell; the page itself is inflated later by initViews.
        View rootView = inflater.inflate(R.layout.layout_viewpager_with_table, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_Layout);
        drawerContainer = (FrameLayout) rootView.findViewById(R.id.drawer_fragment_contanier_right);

        ViewGroup.LayoutParams drawer_layoutParams = drawerContainer.getLayoutParams();
        // LayoutParams widths are in pixels, so the drawer is a fixed 460 px wide whatever the
        // screen density. The params object is edited in place.
        drawer_layoutParams.width = 460;

        drawerButton = (ImageView) rootView.findViewById(R.id.btn_show_drawer);
        // 打开右侧抽屉
        DrawerHelper.setupDrawer(getActivity(), drawerLayout, drawerButton);

        return rootView;
    }

    /**
     * Runs again on every configuration change, so each run inflates a fresh page, rebinds every
     * view field and replaces both adapters.
     */
    private void initViews() {
        setTitle(R.string.im_readiness_main_title);
        // The print button is disabled; the report is reached through the bottom button instead.
        resetRightEnable(PRINT_BUTTON, false);
        LayoutInflater lif = getActivity().getLayoutInflater();
        // Inflated with no parent; the ViewPagerAdapter below takes this view as its only page.
        View layout = lif.inflate(R.layout.fragment_readiness_info_detail, null);

        rootView = layout;

        vinView = (TextView) layout.findViewById(R.id.tv_im_readiness_vin);
        brandView = (TextView) layout.findViewById(R.id.tv_im_readiness_brand);
        modelView = (TextView) layout.findViewById(R.id.tv_im_readiness_mode);
        yearView = (TextView) layout.findViewById(R.id.tv_im_readiness_year);
        dateView = (TextView) layout.findViewById(R.id.tv_im_readiness_date);

        dtcView = (TextView) layout.findViewById(R.id.tv_im_dtc_value);
        voltageView = (TextView) layout.findViewById(R.id.tv_im_voltage_value);
        agreementView = (TextView) layout.findViewById(R.id.tv_im_agreement_value);
        milValueView = (TextView) layout.findViewById(R.id.iv_im_mil_value);

        dataListView = (ListView) layout.findViewById(R.id.lv_im_data);

        dtcLayout = (LinearLayout) layout.findViewById(R.id.ll_im_dtc);
        milLayout = (LinearLayout) layout.findViewById(R.id.ll_im_mil);
        voltageLayout = (LinearLayout) layout.findViewById(R.id.ll_im_voltage);

        agreementLayout = (LinearLayout) layout.findViewById(R.id.ll_im_agreement);

        // Must follow the findViewById calls, since building the readiness list writes into the
        // row views.
        readinessItems = buildReadinessList();
        detailItems = buildSensorList();

        dataAdapter = new ImDataAdapter3(detailItems, mContext, dataType);
        dataListView.setAdapter(dataAdapter);

        ArrayList<View> arrayList = new ArrayList<View>();
        arrayList.add(layout);
        pagerAdapter = new ViewPagerAdapter(arrayList);
        viewPager.setAdapter(pagerAdapter);

        // Fills the header; on a second run after rotation, this also re-saves the report if
        // autoLoaded is already set.
        updateViews();

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public void requestReport() {
        // Created once and kept until the dismiss broadcast clears it, so repeated clicks reuse
        // the same dialog manager.
        if (dataLoader == null) {
            dataLoader = new ReportDialogManager(getActivity(), this, 3);
        }

        // The report serial is the current time in the shared date-time pattern, taken fresh on
        // each request.
        serialNo = DateUtils.formatNow(DateFormats.dateTimePattern);
        dataLoader.showDialog(0, serialNo, vin, brand, model, year);
    }

    private void startReportFlow() {
        if (AppUtils.shouldSkipReportDialog()) {
            // Skips the dialog and builds the PDF straight away, using whatever dataLoader and
            // serialNo already hold.
            onSelectReportFormatBack();
        } else {
            requestReport();
        }
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        switch (position) {
            case 0:
                // Live updates stop here so the saved report matches the data on screen; onResume
                // turns them back on.
                canRefresh = false;
                startReportFlow();
                break;
            default:
                break;
        }
    }

    @Override
    public long getRequestId() {
        return 0L;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set on the host window, so it affects the whole activity, not just this fragment.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // No extra buttons, only the report button, which is position 0 in rightBottomClickEvent.
        initBottomView(new String[] {}, R.string.btn_report);

        // 显示右抽屉
        IMReadinessDrawerFragment drawer = new IMReadinessDrawerFragment();
        Bundle arguments = new Bundle();
        // Flag read by the drawer fragment to tell this caller apart.
        arguments.putBoolean("isIMReadinessDetailFragment", true);
        drawer.setArguments(arguments);
        FragmentManager fManager = getActivity().getFragmentManager();

        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.replace(R.id.drawer_fragment_contanier_right, drawer, IMReadinessDrawerFragment.class.getName())
                .commitAllowingStateLoss();

        // Timestamp is taken once per view creation; later refreshes keep showing this time.
        checkDate = DateUtils.formatNow(DateFormats.dateTimePattern);
        prefs = PreferenceStore.getInstance(mContext);
        String licensePlateNumber = prefs.getString("licensePlateNumberDiagnew");
        if (!TextUtils.isEmpty(licensePlateNumber)) {
            // A saved plate replaces the global plate before it is copied into plateNumber.
            DiagnoseConstants.LICENSEPLATE = licensePlateNumber;
        }
        plateNumber = DiagnoseConstants.LICENSEPLATE;
        // Registers this fragment for onDataChanged callbacks; initViews must run before the first
        // callback, since onDataChanged uses dataAdapter and the row views.
        getDataSender().registerListener(this);
        initViews();
        if (!CommonUtils.isNullOrEmpty(vin)) {
            // Database values are applied and shown first; the async lookup below may then replace
            // them.
            loadCarInfo();
            updateViews();
            final DiagnoseFlow diagnoseFlow = DiagnoseFlow.getInstance();
            diagnoseFlow.requestStudyState(getActivity(), vin, new ResultCallback() {

                @Override
                public void onResult(Bundle bundle) {
                    // The callback can arrive after the fragment is detached; the guard avoids
                    // touching views or context without a host.
                    if (!isAdded()) {
                        return;
                    }
                    // autoCode is taken as given even when missing; the other fields change only
                    // for non-empty values.
                    autoCode = bundle.getString("autoCode");
                    if (!CommonUtils.isNullOrEmpty(bundle.getString("carBrand"))) {
                        brand = bundle.getString("carBrand");
                    }
                    if (!CommonUtils.isNullOrEmpty(bundle.getString("market_car_model"))) {
                        model = bundle.getString("market_car_model");
                    }
                    if (!CommonUtils.isNullOrEmpty(bundle.getString("year"))) {
                        year = bundle.getString("year");
                    }

                    if (!CommonUtils.isNullOrEmpty(bundle.getString("plate"))) {
                        plateNumber = bundle.getString("plate");
                    }

                    if (CommonUtils.isNullOrEmpty(plateNumber)) {
                        DiagnoseConstants.LICENSEPLATE = plateNumber;
                    }
                    // Setting this before updateViews makes that call save the report through
                    // DiagnoseFlow.saveReport.
                    autoLoaded = true;
                    updateViews();
                    if (!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)
                            && !TextUtils.isEmpty(year)) {
                    }
                }

                @Override
                public void onFailed() {
                    if (!isAdded()) {
                        return;
                    }
                    if (!StringUtils2.isEmpty(vin) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)
                            && !TextUtils.isEmpty(year)) {
                    }
                }
            });
        }
        try {
            // A host that is not a CallbackRegistry throws ClassCastException, which is caught, so
            // no handler is registered.
            hostActivity = (CallbackRegistry) getActivity();
            if (hostActivity != null) {
                hostActivity.setResultHandler(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DIALOG_DISMISS");
        // On the local dismiss broadcast, both dialogs close and dataLoader is dropped, so the
        // next report request builds a new manager.
        mBaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                if (dataLoader != null) {
                    dataLoader.dismissDialogs();
                    dataLoader = null;
                }

            }
        };
        localBroadcastManager.registerReceiver(mBaseReceiver, intentFilter);

    }

    /**
     * Bundle.getString returns null for an absent key, so a missing "DataType" replaces the
     * default with null.
     */
    private void readArguments(Bundle inputBundle) {
        inputData = (ArrayList<BasicAITHDIMData>) inputBundle.getSerializable("InputData");
        dataType = inputBundle.getString("DataType");
        // Splits the new data before the vehicle fields are read; the split lists do not depend on
        // those fields.
        refreshDataLists();
        brand = inputBundle.getString("m_Brand");
        model = inputBundle.getString("m_Model");
        year = inputBundle.getString("m_Year");
        this.plateNumber = inputBundle.getString("m_Plate");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
    }

    private void loadCarInfo() {
        VehicleInfo2 carInfo = CarInfoDatabase.getInstance(mContext).getVehicleInfo(vin);
        if (carInfo != null) {
            // diagnose_model is used only when the database model is empty; year and brand
            // overwrite current values only when non-empty.
            if (!CommonUtils.isNullOrEmpty(carInfo.getModel())) {
                model = carInfo.getModel();
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getDiagnose_model())) {
                if (StringUtils2.isEmpty(model)) {
                    model = carInfo.getDiagnose_model();
                }
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getYear())) {
                year = carInfo.getYear();
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getVender())) {
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getDisplacement())) {
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getTrans())) {
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getCar_brand())) {
                brand = carInfo.getCar_brand();
            }
            if (!CommonUtils.isNullOrEmpty(carInfo.getEngine())) {
            }
        }
    }

    /**
     * Passing false stops later updateViews calls from saving the report again; the report path
     * does this after a successful save.
     */
    public void reloadCarInfo(Boolean autoLoaded) {
        this.autoLoaded = autoLoaded;

        // Takes only non-empty values from the shared DiagnoseInfo, so blanks there never clear a
        // known field.
        if (!StringUtils2.isEmpty(DiagnoseInfo.getInstance().getVin())) {
            vin = DiagnoseInfo.getInstance().getVin();
        }
        if (!StringUtils2.isEmpty(DiagnoseInfo.getInstance().getMake())) {
            brand = DiagnoseInfo.getInstance().getMake();
        }
        if (!StringUtils2.isEmpty(DiagnoseInfo.getInstance().getModel())) {
            model = DiagnoseInfo.getInstance().getModel();
        }
        if (!StringUtils2.isEmpty(DiagnoseInfo.getInstance().getYear())) {
            year = DiagnoseInfo.getInstance().getYear();
        }
        updateViews();
    }

    private void updateViews() {
        vinView.setText(vin);
        brandView.setText(brand);
        modelView.setText(model);
        yearView.setText(year);
        dateView.setText(checkDate);

        // Mirrors the current vehicle into the DiagnoseInfo singleton, which reloadCarInfo reads
        // back later.
        DiagnoseInfo.getInstance().setVin(vin);
        DiagnoseInfo.getInstance().setMake(brand);
        DiagnoseInfo.getInstance().setModel(model);
        DiagnoseInfo.getInstance().setYear(year);

        if (autoLoaded) {
            // Sends autoCode, brand and the JSON form of the raw input; an empty inputData sends
            // "".
            DiagnoseFlow.getInstance().saveReport(autoCode, brand, inputDataToJson());
        }
        List<String> leftList = new ArrayList<String>();
        String carinfo = "";
        String carVIN = "";
        leftList.add(plateNumber);
        // Joined with single spaces, so brand "A", model "B" and year "Y" give "A B Y".
        carinfo = brand + " " + model + " " + year;
        leftList.add(carinfo);
        if (!TextUtils.isEmpty(vin)) {
            // The VIN line is the localized label plus the VIN, or an empty string when there is
            // no VIN, so the left text always has three entries.
            carVIN = mContext.getResources().getString(R.string.vin_code) + " " + vin;
        }
        leftList.add(carVIN);
        updataBottomLeftText(leftList.toArray(new String[] {}));
    }

    /**
     * 将InputData保存为json。
     */
    private String inputDataToJson() {
        // Null or empty input returns "" rather than an empty JSON object.
        if (inputData == null || inputData.size() <= 0) {
            return "";
        }
        JSONArray data = new JSONArray();
        JSONObject returnData = new JSONObject();
        try {
            for (int i = 0; i < inputData.size(); i++) {
                BasicAITHDIMData item = inputData.get(i);
                // Each raw item becomes {"title","currNo","value"} with its unswapped fields, all
                // wrapped as {"data":[...]}.
                JSONObject aithData = new JSONObject();
                aithData.put("title", item.getTitle());
                aithData.put("currNo", item.getCurrNo());
                aithData.put("value", item.getValue());
                data.put(aithData);
            }
            returnData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure drops the whole result rather than returning partial data.
            return "";
        }
        return returnData.toString();
    }

    /**
     * Gates the report save in updateViews; it is set by the async lookup and cleared by
     * reloadCarInfo(false).
     */
    private boolean autoLoaded = false;
    private ReportDialogManager dataLoader;
    private ReportInfoDialog waitDialog;
    private BroadcastReceiver mBaseReceiver;
    private String serialNo;
    private String reportName;
    /**
     * Cleared by the report button and set again in onResume; onDataChanged ignores data while it
     * is false.
     */
    private boolean canRefresh = true;
    private boolean dtcMode = false;

    @Override
    public void onDataChanged(String dataType, ArrayList<BasicAITHDIMData> data) {
        // Ignored updates are dropped, not queued, so data that arrives while a report is being
        // made never reaches the screen.
        if (canRefresh) {
            this.dataType = dataType;
            inputData = data;
            refreshDataLists();
            if (dtcMode) {
                // Command "82" with an empty payload is sent after each accepted update, as in
                // onResume.
                getDataSender().sendCommand("82", new byte[] {});
            } else {
                getDataSender().sendCommand("82", new byte[] {});
            }
            readinessItems = buildReadinessList();
            detailItems = buildSensorList();

            // Readiness rows were already updated by buildReadinessList; only the list below needs
            // the new items.
            dataAdapter.setData(detailItems);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canRefresh = true;
        // Live updates resume and command "82" is sent each time the fragment returns to the
        // foreground.
        getDataSender().sendCommand("82", new byte[] {});

    }

    @Override
    public void onDestroyView() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        // Pairs with the registration in onActivityCreated; a rebuilt view registers a new
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBaseReceiver);
        super.onDestroyView();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 添加拦截
            Bundle bundle = new Bundle();
            // Back is replaced by a swap to IMReadinessFragment with type "134" and the current
            // raw data; returning true consumes the key.
            bundle.putString("DataType", "134");
            bundle.putSerializable("InputData", inputData);
            deleteAndAddFragment(IMReadinessFragment.class.getName(), bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectReportFormatBack() {
        // PDF格式保存信息
        ReportData2 pdfReportData = ReportUtils.buildPdfReport(mContext, serialNo, reportName, 3, null, dataLoader);
        // Report content is the current type and raw inputData, frozen by canRefresh being false
        // after the button click.
        pdfReportData.setImDataModel(new ImDataModel(dataType, inputData));
        // Saving runs on the io scheduler and results are delivered on the main thread, where the
        // UI calls below must run.
        ReportUtils.saveReport(mContext, pdfReportData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                ReportShowActivity.startNewReport(getActivity());
                // Clears autoLoaded after the viewer opens, so the refresh here does not save the
                // DiagnoseFlow report again.
                reloadCarInfo(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed save shows a toast and leaves canRefresh false until the next onResume.
                ToastUtils.showToast(mContext, R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
