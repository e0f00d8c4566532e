/*
 * Shows an emissions-readiness screen for one vehicle: a header of vehicle data,
 * DTC/MIL/voltage/protocol rows and a list of readiness entries, with buttons for repair,
 * detail/OBD and a PDF report. Records arrive as inputData, from the fragment arguments in
 * onAttach or later through onDataChanged. splitData divides them into listitem and values;
 * buildListAdapter fills the header rows from listitem, and buildListItem turns values into the
 * rows the list adapter shows. Vehicle fields (vin, brand, model, year, licensePlate, packageId)
 * are filled from CarInfo, the local vehicle database, a remote lookup by VIN or a vehicle dialog.
 * refreshViews writes them back to the screen, DiagnoseConstants, CarInfo and DiagnoseInfo.
 * onCreateFragmentView must run before onActivityCreated, because initViews puts its page into the
 * pager built there.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.diagnose.view.IMReadinessDrawerFragment;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.util5.CarInfo;
import app.diagnose.data.ReportDialogManager;
import diag.report.adapter2.ImDataAdapter;
import diag.report.adapter2.ImDataAdapter2;
import diag.report.adapter2.ViewPagerAdapter;
import app.can.host.ResultCallback;
import app.diagnose.drawer.DrawerHelper;
import app.diagnose.drawer.DrawerManager;
import app.diag.readiness.ImReadinessUtils;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.report.pdf.ReportUtils;
import app.config.DeviceCapability;
import app.config.PermissionChecker;
import app.car.db.CarInfoDatabase;
import app.base.pro.module.repair.CarInfoActivity;
import app.diag.model.ImDataModel;
import app.diag.model.ReportData2;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.SoftwareDownloader;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.ReportInfoDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns every list, view and vehicle field of the screen; the public static accessors
 * near the end give code holding a fragment reference read and write access to these fields.
 */
public class IMReadinessFragment extends BaseDiagnoseFragment implements ActivityResultHandler, ReportDialogManager.OnReportFormatListener {
    /**
     * Replaced with the output of buildListAdapter on each rebuild; the list adapter is fed from
     * adapterListitem instead.
     */
    public ArrayList<BasicAITHDIMData> displayItems = new ArrayList<BasicAITHDIMData>(); // 显示数据列表
    public TextView titleView1, titleView2, titleView3, titleView4, titleView5;
    public LinearLayout mLlDtc, mLlMil, mLlVoltage, mLlAgreement;
    public String vin = "";
    public String licensePlate = "";
    public String brand = "", model = "", year = "", packageId = "", date = "";

    /**
     * Chooses the layout in initViews and the adapter display mode; the value "134" also registers
     * this fragment as the readiness listener and re-enables updates in onResume.
     */
    public String dataType = "133"; // 数据类型： 主界面：133

    /**
     * Raw records as received; toJsonString and the report model use this unsplit list, and
     * splitData derives listitem and values from it.
     */
    public ArrayList<BasicAITHDIMData> inputData = new ArrayList<BasicAITHDIMData>();
    public ArrayList<BasicAITHDIMData> listitem = new ArrayList<BasicAITHDIMData>();
    public ArrayList<BasicAITHDIMData> values = new ArrayList<BasicAITHDIMData>(); // 其他数据列表
    /**
     * Rows handed to the list adapter, rebuilt from values by buildListItem.
     */
    public ArrayList<BasicAITHDIMData> adapterListitem = new ArrayList<BasicAITHDIMData>();
    public ViewPager pager = null;
    public TextView mTvVin, mTvBrand, mTvModel, mTvYear, mTvDate;
    public TextView mTvDtcValue, mTvVoltageValue, mTvAgreementValue;
    public ImageView mIvMilValue;
    public ImDataAdapter adapter = null;
    public ImDataAdapter2 adapter2 = null;
    public ListView list;
    public ViewPagerAdapter viewPagerAdapter;
    public PreferenceStore prefs;
    public CallbackRegistry mActivity = null;
    /**
     * While false, onDataChanged drops incoming data; it is cleared when the report button is
     * pressed and set again only in onResume when dataType is "134".
     */
    public boolean canUpdate = true;
    public ReportInfoDialog infoDialog;
    public String reportId, reportName;
    public ReportDialogManager requestHelper;
    public BroadcastReceiver dismissReceiver;
    public String demoStr = "DEMO";

    public boolean isScaned = false;

    public DrawerLayout drawerLayout;

    public FrameLayout drawerFragmentContanierRight;
    public ImageView btn_drawer;
    public TextView mTvMilValue;

    /**
     * Action string of the intent sent by sendEmptyBroadcast.
     */
    public final String EMPTY_BROADCAST_KEY = ""; // 参数 “”


    /**
     * 由 values 生成列表适配器的显示数据
     */

    public final ArrayList<BasicAITHDIMData> buildListItem() {

        // Works on a fresh list, so the source entries in values are left untouched.
        ArrayList<BasicAITHDIMData> displayItems = new ArrayList<BasicAITHDIMData>();

        for (int index = 0; index < values.size(); index++) {
            BasicAITHDIMData item = values.get(index);
            BasicAITHDIMData outputitem = new BasicAITHDIMData();
            String currNo = item.getCurrNo();
            String switchTitle = item.getTitle();
            // Each output row swaps fields: the source value goes into useValue and the source
            // title into value, and the title is then replaced by the readiness title resolved
            // from that row. For example, a source row with title "A" and value "B" becomes a row
            // with value "A", useValue "B" and the resolved title.
            outputitem.setCurrNo(currNo);
            outputitem.setUseValue(item.getValue());
            outputitem.setValue(switchTitle);
            // 转换readinessTitle搜索结果, 便于遍历
            String readinessTitle = ImReadinessUtils.getReadinessTitle(mContext, outputitem);
            outputitem.setTitle(readinessTitle);

            displayItems.add(outputitem);
        }

        return displayItems;
    }

    // 生成 listitem 的显示数据，并刷新 DTC、MIL、电压、协议信息
    public final ArrayList<BasicAITHDIMData> buildListAdapter() {
        ArrayList<BasicAITHDIMData> displayItems = new ArrayList<BasicAITHDIMData>();

        for (int index = 0; index < this.listitem.size(); index++) {
            BasicAITHDIMData item = listitem.get(index);
            BasicAITHDIMData outputitem = new BasicAITHDIMData();

            String currNo = item.getCurrNo();
            outputitem.setCurrNo(currNo);
            // The same swap as buildListItem: the source value moves to useValue and the source
            // title to value.
            outputitem.setUseValue(item.getValue());

            String switchTitle = item.getTitle();

            outputitem.setValue(switchTitle);

            // Only rows numbered "1", "2", "18" and "19" get a resolved title and drive a header
            // row; any other row is returned with no title set. Header rows are made visible here
            // and hidden again only in the MIL case below, so a row that appeared once stays
            // visible on later rebuilds.
            if (currNo.equals("1")) {
                String readinessTitle = ImReadinessUtils.getReadinessTitle(mContext, outputitem);
                outputitem.setTitle(readinessTitle);

                mLlDtc.setVisibility(View.VISIBLE);
                mTvDtcValue.setText(switchTitle);
            } else if (currNo.equals("2")) {
                mLlMil.setVisibility(View.VISIBLE);
                String readinessTitle = ImReadinessUtils.getReadinessTitle(mContext, outputitem);
                outputitem.setTitle(readinessTitle);

                // The MIL row is shown only for the titles "16" and "17"; any other title hides
                // it. The image view is used in the old layout and the text view in the new one,
                // which matches where each is bound in initViews.
                if (switchTitle.equals("16")) {
                    if (!GDApplication.isImNewUi()) {
                        mIvMilValue.setBackgroundResource(R.drawable.im_mil_on);
                    } else {
                        mTvMilValue.setText(R.string.im_mil_value_on);
                    }
                } else if (switchTitle.equals("17")) {
                    if (!GDApplication.isImNewUi()) {
                        mIvMilValue.setBackgroundResource(R.drawable.im_mil_off);
                    } else {
                        mTvMilValue.setText(R.string.im_mil_value_off);
                    }
                } else {
                    mLlMil.setVisibility(View.GONE);
                }
            } else if (currNo.equals("18")) {
                mLlVoltage.setVisibility(View.VISIBLE);

                String readinessTitle = ImReadinessUtils.getReadinessTitle(mContext, outputitem);
                outputitem.setTitle(readinessTitle);

                // For example, a row numbered "18" with title "12.4" puts "12.4" in the voltage
                // text view and in the output row's value.
                mTvVoltageValue.setText(switchTitle);
            } else if (currNo.equals("19")) {
                mLlAgreement.setVisibility(View.VISIBLE);

                String readinessTitle = ImReadinessUtils.getReadinessTitle(mContext, outputitem);
                outputitem.setTitle(readinessTitle);

                mTvAgreementValue.setText(switchTitle);
            }

            displayItems.add(outputitem);
        }

        return displayItems;
    }

    /**
     * 切分 inputData，得到 listitem 和 values
     */
    public final void splitData() {
        // The old list objects are emptied before the fields are pointed at the new lists, so
        // anyone still holding the old lists sees them empty.
        listitem.clear();
        values.clear();
        // listitem gets the entries that filterListedAndSort keeps and values the entries that
        // filterUnlisted keeps, both taken from the same inputData.
        this.listitem = ImReadinessUtils.filterListedAndSort(inputData);
        this.values = ImReadinessUtils.filterUnlisted(inputData);
    }

    /**
     * Sets up a SoftwareDownloader whose result triggers sendEmptyBroadcast through
     * searchCallback; when the pending key from DiagnoseFlow is empty it only shows the download
     * progress.
     */
    public final void startConnection() {

        String key = DiagnoseFlow.getInstance().getPendingKey();
        if ("".equals(key)) {
            DiagnoseFlow.getInstance().showDownloadProgress();

        } else {
            SoftwareDownloader searcher;
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // With a network connection, the permission check must pass or the method returns
                // without creating a downloader; without one the downloader is created with no
                // check.
                if (!PermissionChecker.checkPermission(mContext, 1)) {
                    return;
                }
                searcher = new SoftwareDownloader(getActivity(), "");
            } else {
                searcher = new SoftwareDownloader(getActivity(), "");
            }
            searcher.setCallback(searchCallback);
        }
    }

    public ResultCallback searchCallback = new ResultCallback() {

        @Override
        public void onResult(Bundle bundle) {
            // The isAdded check guards against a result arriving after the fragment has been
            // detached.
            if (!isAdded())
                return;
            sendEmptyBroadcast();
        }

        @Override
        public void onFailed() {
        }
    };

    /**
     * Serializes inputData in its original order as
     * {"data":[{"title":..,"currNo":..,"value":..},...]}; for two records the array holds two
     * objects. Returns an empty string when inputData is null or empty, or when building the JSON
     * throws.
     */
    public final String toJsonString() {
        if (inputData != null && inputData.size() > 0) {
            JSONArray mArray = new JSONArray();
            JSONObject mJSONObject = new JSONObject();
            try {
                for (int i = 0; i < inputData.size(); i++) {
                    BasicAITHDIMData bean = inputData.get(i);// 对象
                    JSONObject mJSONObjTmp = new JSONObject();
                    mJSONObjTmp.put("title", bean.getTitle());// 对象参数数据
                    mJSONObjTmp.put("currNo", bean.getCurrNo());// 对象参数数据
                    mJSONObjTmp.put("value", bean.getValue());// 对象参数数据
                    mArray.put(mJSONObjTmp);
                }
                mJSONObject.put("data", mArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return mJSONObject.toString();
        }
        return "";
    }

    /**
     * Fills brand, vin, model and year from the CarInfo held by DiagnoseFlow, then lets non-empty
     * fields from the local vehicle database override them, except for the DEMO package.
     */
    public final void loadVehicleInfo() {
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        brand = carInfo.getCar_series();
        vin = carInfo.getVin();
        model = carInfo.getModel();
        year = carInfo.getYear();
        // packageId is taken from CarInfo unless it currently holds "AUTOSEARCH" (in any case),
        // which is kept.
        if (carInfo != null && !"AUTOSEARCH".equalsIgnoreCase(packageId)) {
            packageId = carInfo.getPackageId();
        }

        if (demoStr.equalsIgnoreCase(packageId)) {
            brand = carInfo.getCar_series();
            model = carInfo.getModel();
            year = carInfo.getYear();
        } else {
            // The database lookup is keyed by VIN, so it is skipped when vin is empty.
            if (!TextUtils.isEmpty(vin)) {
                VehicleInfo vehicleInfo = CarInfoDatabase.getInstance(mContext).findByVin(vin);
                if (vehicleInfo != null) {
                    if (!CommonUtils.isNullOrEmpty(vehicleInfo.getModel())) {
                        model = vehicleInfo.getModel();
                    }
                    // The diagnose model is a fallback only: it is used only when the model is
                    // still blank after the record's own model has been applied.
                    if (!CommonUtils.isNullOrEmpty(vehicleInfo.getDiagnose_model()) && StringUtils2.isBlank(model)) {
                        model = vehicleInfo.getDiagnose_model();
                    }
                    if (!CommonUtils.isNullOrEmpty(vehicleInfo.getYear())) {
                        year = vehicleInfo.getYear();
                    }
                    CommonUtils.isNullOrEmpty(vehicleInfo.getVender());
                    CommonUtils.isNullOrEmpty(vehicleInfo.getDisplacement());
                    CommonUtils.isNullOrEmpty(vehicleInfo.getTrans());

                    if (!CommonUtils.isNullOrEmpty(vehicleInfo.getCar_brand())) {
                        brand = vehicleInfo.getCar_brand();
                    }

                    CommonUtils.isNullOrEmpty(vehicleInfo.getEngine());
                }
            }
        }
    }

    public View rootView;

    /**
     * Builds the single page of the pager and binds every view that buildListAdapter and
     * refreshViews write to. It also runs again on each configuration change, which re-inflates
     * the layout, reloads vehicle info and creates new adapters.
     */
    public final void initViews() {
        loadVehicleInfo();

        setTitle(R.string.im_readiness_main_title);
        // The print button starts disabled.
        resetRightEnable(PRINT_BUTTON, false);

        LayoutInflater mInflater = getActivity().getLayoutInflater();
        int layoutId = R.layout.fragment_readiness_info;
        // Layout choice: the new UI layout wins; otherwise dataType "134" picks the matco variant;
        // otherwise the default layout is used.
        if (GDApplication.isImNewUi()) {
            layoutId = R.layout.fragment_readiness_info_new;
        } else {
            if (dataType.equals("134")) {
                layoutId = R.layout.fragment_readiness_info_matco;
            }
        }
        // Inflated with no parent, because it is handed to ViewPagerAdapter as a page rather than
        // added to a container here.
        rootView = mInflater.inflate(layoutId, null);
        // Maxlite hides the info block and restyles the tab titles and title background; the pad
        // layout does the same restyling and also makes the five title views wrap their content.
        if (GDApplication.isMaxlite()) {
            View viewInfo = rootView.findViewById(R.id.gl_im_info);
            if (viewInfo != null) {
                viewInfo.setVisibility(View.GONE);
            }
            TextView tvTabTitle1 = (TextView) rootView.findViewById(R.id.tv_tab_title1);
            TextView tvTabTitle2 = (TextView) rootView.findViewById(R.id.tv_tab_title2);
            TextView tvTabTitle3 = (TextView) rootView.findViewById(R.id.tv_tab_title3);
            if (tvTabTitle1 != null && tvTabTitle2 != null && tvTabTitle3 != null) {
                tvTabTitle1.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
                tvTabTitle2.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
                tvTabTitle3.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
            View viewTitleBg = rootView.findViewById(R.id.view_title_bg);
            if (viewTitleBg != null) {
                viewTitleBg.setBackground(AppUtils.getTitleBackground(getActivity(), new Object[0]));
            }
        } else if (AppUtils.isPadLayout(mContext)) {
            titleView1 = (TextView) rootView.findViewById(R.id.view_title1);
            titleView2 = (TextView) rootView.findViewById(R.id.view_title2);
            titleView3 = (TextView) rootView.findViewById(R.id.view_title3);
            titleView4 = (TextView) rootView.findViewById(R.id.view_title4);
            titleView5 = (TextView) rootView.findViewById(R.id.view_title5);
            if (titleView1 != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleView1.setLayoutParams(params);
                titleView2.setLayoutParams(params);
                titleView3.setLayoutParams(params);
                titleView4.setLayoutParams(params);
                titleView5.setLayoutParams(params);
            }
            TextView tvTabTitle1 = (TextView) rootView.findViewById(R.id.tv_tab_title1);
            TextView tvTabTitle2 = (TextView) rootView.findViewById(R.id.tv_tab_title2);
            TextView tvTabTitle3 = (TextView) rootView.findViewById(R.id.tv_tab_title3);
            if (tvTabTitle1 != null && tvTabTitle2 != null && tvTabTitle3 != null) {
                tvTabTitle1.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
                tvTabTitle2.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
                tvTabTitle3.setTextColor(getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white));
            }
            View viewTitleBg = rootView.findViewById(R.id.view_title_bg);
            if (viewTitleBg != null) {
                viewTitleBg.setBackground(AppUtils.getTitleBackground(getActivity(), new Object[0]));
            }
        }

        mTvVin = (TextView) rootView.findViewById(R.id.tv_im_readiness_vin);
        mTvBrand = (TextView) rootView.findViewById(R.id.tv_im_readiness_brand);
        mTvModel = (TextView) rootView.findViewById(R.id.tv_im_readiness_mode);
        mTvYear = (TextView) rootView.findViewById(R.id.tv_im_readiness_year);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_im_readiness_date);

        mTvDtcValue = (TextView) rootView.findViewById(R.id.tv_im_dtc_value);
        mTvVoltageValue = (TextView) rootView.findViewById(R.id.tv_im_voltage_value);
        mTvAgreementValue = (TextView) rootView.findViewById(R.id.tv_im_agreement_value);

        mIvMilValue = (ImageView) rootView.findViewById(R.id.iv_im_mil_value);
        // The text MIL view is bound only for the new UI; buildListAdapter reads it only in that
        // case.
        if (GDApplication.isImNewUi()) {
            mTvMilValue = (TextView) rootView.findViewById(R.id.tv_im_mil_value);
        }
        list = (ListView) rootView.findViewById(R.id.lv_im_data);

        mLlDtc = (LinearLayout) rootView.findViewById(R.id.ll_im_dtc);
        mLlMil = (LinearLayout) rootView.findViewById(R.id.ll_im_mil);
        mLlVoltage = (LinearLayout) rootView.findViewById(R.id.ll_im_voltage);
        mLlAgreement = (LinearLayout) rootView.findViewById(R.id.ll_im_agreement);

        // 初始化显示数据
        this.displayItems = buildListAdapter();
        this.adapterListitem = buildListItem();

        BaseAdapter listAdapter;
        if (GDApplication.isImNewUi()) {
            adapter2 = new ImDataAdapter2(adapterListitem, mContext, dataType);
            listAdapter = adapter2;
        } else {
            adapter = new ImDataAdapter(adapterListitem, mContext, dataType);
            listAdapter = adapter;
        }
        list.setAdapter(listAdapter);

        ArrayList<View> views = new ArrayList<View>();
        views.add(rootView);

        viewPagerAdapter = new ViewPagerAdapter(views);
        pager.setAdapter(viewPagerAdapter);

        // Pushes the vehicle fields into the freshly bound views without saving a report.
        refreshViews(false);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, final Intent data) {
    }

    /**
     * If the area entry returned by AreaConstants reports available, the broadcast is sent at
     * once; otherwise startConnection sets up the downloader, whose callback sends it on success.
     */
    public final void checkConnection() {
        if (AreaConstants.getInstance(mContext).getByCode("").isAvailable()) {
            sendEmptyBroadcast();
        } else {
            startConnection();
        }
    }

    /**
     * Creates the report dialog manager on first use with this fragment as its format listener;
     * the chosen format comes back through onSelectReportFormatBack. reportId is set to the
     * current time in dateTimePattern before the dialog opens.
     */
    public void sendRequest() {
        if (requestHelper == null) {
            requestHelper = new ReportDialogManager(getActivity(), this, 3);
        }
        String date2 = DateUtils.formatNow(DateFormats.dateTimePattern);
        reportId = date2;
        requestHelper.showDialog(0, date2, vin, brand, model, year);
    }

    /**
     * When AppUtils.isReportSupported returns true, the report is built at once without the
     * dialog; otherwise the dialog flow in sendRequest runs.
     */
    public final void chooseReportAction() {
        boolean isDemo = AppUtils.isReportSupported();
        if (isDemo) {
            onSelectReportFormatBack();
        } else {
            sendRequest();
        }
    }

    public final void sendEmptyBroadcast() {
        Intent intent = new Intent(EMPTY_BROADCAST_KEY);
        // Sent with Context.sendBroadcast, which is system-wide, unlike the local dismiss receiver
        // registered in onActivityCreated.
        mContext.sendBroadcast(intent);
    }

    /**
     * Only non-blank DiagnoseInfo fields replace the local ones, so a blank make keeps the current
     * brand; refreshViews then shows the result and saves a report when needReport is true.
     */
    public void applyDiagnoseInfo(Boolean needReport) {
        if (!StringUtils2.isBlank(DiagnoseInfo.getInstance().getVin())) {
            this.vin = DiagnoseInfo.getInstance().getVin();
        }
        if (!StringUtils2.isBlank(DiagnoseInfo.getInstance().getMake())) {
            this.brand = DiagnoseInfo.getInstance().getMake();
        }
        if (!StringUtils2.isBlank(DiagnoseInfo.getInstance().getModel())) {
            this.model = DiagnoseInfo.getInstance().getModel();
        }
        if (!StringUtils2.isBlank(DiagnoseInfo.getInstance().getYear())) {
            this.year = DiagnoseInfo.getInstance().getYear();
        }

        refreshViews(needReport);

    }

    /**
     * The dialog cannot be cancelled by a tap outside or by the back key, and it receives this
     * fragment so it can call back into it.
     */
    public final void showVehicleDialog(String vin, String brand, String model, String year) {
        infoDialog = new ReportInfoDialog(getActivity(), vin, brand, model, year);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.setCancelable(false);
        infoDialog.setReadinessFragment(this);
        infoDialog.show();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }


    @Override
    public void onDataChanged(String dataType, ArrayList<BasicAITHDIMData> dataStream) {
        if (canUpdate) {
            this.dataType = dataType;
            this.inputData = dataStream;
            splitData();
            if (isScaned) {
                // Both branches send the same command with an empty payload.
                getDiagnoseService().sendCommand("82", new byte[]{});
            } else {
                getDiagnoseService().sendCommand("82", new byte[]{});
            }
            this.displayItems = buildListAdapter();
            this.adapterListitem = buildListItem();
            if (GDApplication.isImNewUi()) {
                adapter2.setItems(this.adapterListitem);
            } else {
                adapter.setItems(this.adapterListitem);
            }
        }
    }

    /**
     * Single place that syncs vin, brand, model and year out to DiagnoseConstants, CarInfo,
     * DiagnoseInfo and the header views; when isFinishChecking is true it also saves a report for
     * packageId and brand with toJsonString as the data.
     */
    public final void refreshViews(boolean isFinishChecking) {
        DiagnoseConstants.VIN_CODE = this.vin;
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(vin);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setCar_series(brand);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setModel(model);
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setYear(year);
        mTvVin.setText(this.vin);
        // The repair button shows only when a VIN is present and DeviceCapability reports support.
        resetBottomRightVisibilityByText(getString(R.string.max_fix), !TextUtils.isEmpty(vin) && DeviceCapability.isSupported());

        mTvBrand.setText(this.brand);
        mTvModel.setText(this.model);
        mTvYear.setText(this.year);
        mTvDate.setText(this.date);

        // update diagnoser info
        DiagnoseInfo.getInstance().setVin(this.vin);
        DiagnoseInfo.getInstance().setMake(this.brand);
        DiagnoseInfo.getInstance().setModel(this.model);
        DiagnoseInfo.getInstance().setYear(this.year);

        // 保存车辆信息和诊断数据
        if (isFinishChecking) {
            DiagnoseFlow.getInstance().saveReport(packageId, brand, toJsonString());
        }

        String plateText = this.licensePlate;
        // Joined with single spaces, so brand "Ford", model "Focus" and year "2015" give "Ford
        // Focus 2015"; empty parts leave bare spaces.
        String vehicleText = this.brand + " " + this.model + " " + this.year;
        String vinText = "";
        if (!TextUtils.isEmpty(vin)) {
            vinText = mContext.getResources().getString(R.string.vin_code) + " " + this.vin;
        }
        updataBottomLeftText(new String[]{plateText, vehicleText, vinText});
        // The report name is the current time reformatted from dateTimePattern to
        // dateTimeAmPmPattern, refreshed on every call.
        reportName = DateUtils.reformat(DateUtils.formatNow(DateFormats.dateTimePattern), DateFormats.dateTimeAmPmPattern);
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    /**
     * BottomFrament left right button event
     */
    @Override
    public void rightBottomClickEvent(int clickBtnText, View v) {
        super.rightBottomClickEvent(clickBtnText, v);
        // The indexes follow the order of the button labels passed to initBottomView in
        // onActivityCreated: repair, then OBD or detail, then report.
        switch (clickBtnText) {
            case 0: // 维修按钮
                // The VIN is read from the text view, so it is what refreshViews last displayed.
                CarInfoActivity.start(mContext, AppUtils.getSerialNumber(mContext), mTvVin.getText().toString(), null);
                break;
            case 1: // OBD模式
                if (GDApplication.isImNewUi()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("input_type", "7");
                    bundle.putString("DataType", dataType);
                    bundle.putSerializable("InputData", inputData);
                    bundle.putString("", vin);
                    bundle.putString("m_Brand", brand);
                    bundle.putString("m_Model", model);
                    bundle.putString("m_Plate", licensePlate);
                    bundle.putString("m_Year", year);
                    // In the new UI the detail screen replaces this fragment and receives the raw
                    // inputData with the vehicle fields.
                    deleteAndAddFragment(IMReadinessDetailFragment.class.getName(), bundle);

                } else {
                    checkConnection();
                }

                break;
            case 2: // 打印按钮
                // Stops incoming data from changing inputData while the report is being built from
                // it.
                canUpdate = false;
                chooseReportAction();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any earlier CarInfo is replaced before initViews reads it through loadVehicleInfo.
        DiagnoseFlow.getInstance().setCarInfo(new CarInfo());
        DiagnoseFlow.getInstance().getOrCreateCarInfo().setVin(vin);
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (GDApplication.isImNewUi()) {
            initBottomView(new String[]{}, R.string.max_fix, R.string.im_bottom_button_detail, R.string.btn_report);
            btn_drawer.setVisibility(View.VISIBLE);
            IMReadinessDrawerFragment fragment = new IMReadinessDrawerFragment();
            getActivity().getFragmentManager().beginTransaction().replace(R.id.drawer_fragment_contanier_right, fragment, IMReadinessDrawerFragment.class.getName()).commitAllowingStateLoss();
        } else {
            initBottomView(new String[]{}, R.string.max_fix, R.string.btn_obd, R.string.btn_report);
        }
        resetBottomRightVisibilityByText(getString(R.string.max_fix), false);
        date = DateUtils.formatNow(DateFormats.dateTimePattern);
        PreferenceStore pst = PreferenceStore.getInstance(mContext);
        prefs = pst;
        // A stored plate from preferences wins and is copied into DiagnoseConstants.LICENSEPLATE;
        // otherwise the plate is taken from that constant.
        String licensePlateNumberDiagnew = pst.getString("licensePlateNumberDiagnew");
        if (!TextUtils.isEmpty(licensePlateNumberDiagnew) && licensePlateNumberDiagnew.length() > 0) {
            licensePlate = licensePlateNumberDiagnew;
            DiagnoseConstants.LICENSEPLATE = licensePlateNumberDiagnew;
        } else {
            licensePlate = DiagnoseConstants.LICENSEPLATE;
        }
        if (dataType.equals("134")) {
            getDiagnoseService().setImReadinessListener(this);
        }
        initViews();

        // With a VIN, the known data is shown first. The DEMO package skips the remote lookup and
        // opens the dialog only if a field is missing; other packages query by VIN and open the
        // dialog only if the lookup leaves a field empty. With no VIN the dialog opens at once.
        if (!CommonUtils.isNullOrEmpty(vin)) {
            // 把车辆信息显示到界面上
            refreshViews(false);
            if (demoStr.equalsIgnoreCase(packageId)) {
                if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model) || TextUtils.isEmpty(year)) {
                    showVehicleDialog(this.vin, this.brand, this.model, this.year);
                }
                return;

            } else

            {
                // 通过vin查询车型信息，信息不全时显示输入对话框
                DiagnoseFlow.getInstance().requestStudyState(getActivity(), vin, new ResultCallback() {

                    @Override
                    public void onResult(Bundle result) {
                        if (!isAdded())
                            return;
                        // A result that has data overrides the local fields field by field, except
                        // packageId, which is always replaced by "autoCode".
                        packageId = result.getString("autoCode");
                        if (!CommonUtils.isNullOrEmpty(result.getString("carBrand"))) {
                            brand = result.getString("carBrand");
                        }
                        if (!CommonUtils.isNullOrEmpty(result.getString("market_car_model"))) {
                            model = result.getString("market_car_model");
                        }
                        if (!CommonUtils.isNullOrEmpty(result.getString("year"))) {
                            year = result.getString("year");
                        }
                        if (!CommonUtils.isNullOrEmpty(result.getString("plate"))) {
                            licensePlate = result.getString("plate");
                        }
                        if (CommonUtils.isNullOrEmpty(licensePlate)) {
                            DiagnoseConstants.LICENSEPLATE = licensePlate;
                        }

                        if (TextUtils.isEmpty(vin) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model) || TextUtils.isEmpty(year)) {
                            showVehicleDialog(vin, brand, model, year);
                        } else {
                            // A complete record is shown and saved as a report, because
                            // isFinishChecking is true.
                            refreshViews(true);
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (!isAdded())
                            return;
                        if (StringUtils2.isBlank(vin) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model) || TextUtils.isEmpty(year)) {
                            showVehicleDialog(vin, brand, model, year);
                        }
                    }
                });
            }
        } else {
            showVehicleDialog(this.vin, this.brand, this.model, this.year);
        }

        // The cast throws when the host activity does not implement CallbackRegistry; the
        // exception is caught so the screen still opens without a result handler.
        try {
            mActivity = (CallbackRegistry) getActivity();
            if (mActivity != null) {
                mActivity.setResultHandler(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered through LocalBroadcastManager and removed in onDestroyView; on receipt it
        // closes the vehicle dialog and the report dialogs, whichever exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getVehicleDialog(IMReadinessFragment.this) != null) {
                    getVehicleDialog(IMReadinessFragment.this).dismiss();
                }
                if (getRequestHelper(IMReadinessFragment.this) != null) {
                    getRequestHelper(IMReadinessFragment.this).dismissDialogs();
                }
            }
        }, new IntentFilter("android.intent.action.DIALOG_DISMISS"));
    }

    public static ReportInfoDialog getVehicleDialog(IMReadinessFragment actity) {
        return actity.infoDialog;
    }

    public static ReportDialogManager getRequestHelper(IMReadinessFragment actity) {
        return actity.requestHelper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // vin starts from the global VIN_CODE even when no arguments are found.
        vin = DiagnoseConstants.VIN_CODE;
        Bundle bundle = getArguments();
        // Falls back to getBundle when there are no arguments; if neither exists, the default
        // dataType and empty lists are kept.
        if (bundle == null) {
            bundle = getBundle();
            if (bundle == null)
                return;
        }
        this.inputData = (ArrayList<BasicAITHDIMData>) bundle.getSerializable("InputData");
        dataType = bundle.getString("DataType");
        splitData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View mRootView =
                inflater.inflate(R.layout.layout_viewpager_with_table, container, false);
        pager = (ViewPager) mRootView.findViewById(R.id.pager);
        drawerLayout = (DrawerLayout) mRootView.findViewById(R.id.drawer_Layout);
        drawerFragmentContanierRight = (FrameLayout) mRootView.findViewById(R.id.drawer_fragment_contanier_right);

        ViewGroup.LayoutParams layoutParams = drawerFragmentContanierRight.getLayoutParams();
        // The drawer container width is set in pixels on its existing layout params before it is
        // laid out.
        layoutParams.width = 460;
        btn_drawer = (ImageView) mRootView.findViewById(R.id.btn_show_drawer);
        DrawerHelper.setupDrawer(getActivity(), drawerLayout, btn_drawer);
        return mRootView;
    }

    /**
     * 显示打印预览
     */
    @Override
    public void onSelectReportFormatBack() {
        // Builds the PDF report data and attaches the raw inputData with its dataType. It is then
        // saved on an io thread with results on the main thread, so the report screen opens and
        // applyDiagnoseInfo(false) runs on the UI thread.
        ReportData2 reportData = ReportUtils.buildPdfReport(mContext, reportId, reportName, 3, null, requestHelper);
        reportData.setImDataModel(new ImDataModel(dataType, inputData));
        ReportUtils.saveReport(mContext, reportData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean o) {
                ReportShowActivity.startNewReport(getActivity());
                applyDiagnoseInfo(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The static accessor supplies the fragment's context to the toast inside the
                // anonymous observer.
                ToastUtils.showToast(getContextOf(IMReadinessFragment.this), R.string.diagnose_report_create_pdf_file_err);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is cleared so that a later sendRequest would create a new one.
        if (requestHelper != null) {
            requestHelper.dismissDialogs();
            requestHelper = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (GDApplication.isImNewUi()) {
            // In the new UI, leaving the screen sets the DrawerManager mode to 1.
            DrawerManager.getInstance().setMode(1);
        }
        if (infoDialog != null)
            infoDialog.dismiss();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dismissReceiver);
        super.onDestroyView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here and handed to the diagnose service rather than to the
                // fragment stack.
                getDiagnoseService().goBack(0);

                return true;
            default:
                break;
        }

        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // For dataType "134" only, coming back to the screen re-enables updates after a report and
        // sends the same command as onDataChanged.
        if (dataType.equals("134")) {
            canUpdate = true;
            getDiagnoseService().sendCommand("82", new byte[]{});
        }
    }

    public static Context getContextOf(IMReadinessFragment actity) {
        return actity.mContext;
    }

    /**
     * Each setter returns the value it assigned.
     */
    public static String setModel(IMReadinessFragment actity, String result) {
        return actity.model = result;
    }

    public static String getModel(IMReadinessFragment actity) {
        return actity.model;
    }

    public static String setYear(IMReadinessFragment actity, String result) {
        return actity.year = result;
    }

    public static String getYear(IMReadinessFragment actity) {
        return actity.year;
    }

    public static String setLicensePlate(IMReadinessFragment actity, String result) {
        return actity.licensePlate = result;
    }

    public static String getLicensePlate(IMReadinessFragment actity) {
        return actity.licensePlate;
    }

    public static String getVin(IMReadinessFragment actity) {
        return actity.vin;
    }

    public static String setBrand(IMReadinessFragment actity, String result) {
        return actity.brand = result;
    }

    public static String getBrand(IMReadinessFragment actity) {
        return actity.brand;
    }

    public static void sendEmptyBroadcastFor(IMReadinessFragment a) {
        a.sendEmptyBroadcast();
    }

    public static void refreshViewsFor(IMReadinessFragment a, boolean isFinished) {
        a.refreshViews(isFinished);
    }

    public static void showVehicleDialogFor(IMReadinessFragment a, String vin, String brand, String model, String year) {
        a.showVehicleDialog(vin, brand, model, year);
    }

    public static String setPackageId(IMReadinessFragment actity, String result) {
        return actity.packageId = result;
    }

}
