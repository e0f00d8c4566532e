/*
 * Shows the vehicle's repair history records in a pull-to-refresh list, which sits as the only
 * page of a ViewPager, and lets the user open a record's web report or start a diagnosis from it.
 * setupView runs on resume, on orientation change and on a multi-window change: it reads vin,
 * plate, brand, model, year and package id from the arguments or from the current car info, fills
 * the bottom bar, and asks for cached records first when the list is empty. Request ids 12551
 * (cache), 12550 (first page) and 12548 (next page) appear in doInBackground, onSuccess and
 * onFailure, which merge results into the shared reports list and switch the empty tip and
 * bottom-right buttons 0 and 1. Diagnosis starts from those buttons, and download or install
 * results come back through messageHandler into showPurchaseDialog.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.util.StringUtils;
import diag.report.adapter2.RecordAdapter;
import diag.report.adapter2.RepairRecordAdapter;
import diag.report.adapter2.ReportBaseAdapter2;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.upgrade.listener.AbstractUpgradeCallback;
import app.cloud.service.AitReportService;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.car.model.VinInputHelper;
import app.util5.AppUtils;
import app.brandlist.AreaConstants;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.util5.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class RepariRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView pullListView;
    public ReportBaseAdapter2 adapter;
    public LinearLayout emptyTipView;
    public View rootView;
    /**
     * Vehicle filters and labels, filled in by setupView; they start as empty strings and are sent
     * as-is to AitReportService.
     */
    public String vin = "", plate = "", brand = "", model = "", year = "", packageId = "";

    /**
     * Records shown by the adapter. appendReports treats the last element as the oldest, so this
     * list is expected to be ordered by rec_date, newest first.
     */
    public List<RepairRecord> reports = new ArrayList<>();
    public List<DiagSystemItem> systemList = new ArrayList<>();
    /**
     * Next page number to fetch with a page size of 6, recomputed after each load as size / 6 + 1,
     * so 13 records give page 3; a 12550 request resets it to 1.
     */
    public int pageNum = 1;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager = null;
    /**
     * At most one dialog is kept here; showPurchaseDialog dismisses any previous one before it
     * builds a new one.
     */
    public MessageDialog tipDialog;

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView; a successful cloud report
     * upload makes the first page reload.
     */
    public final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null)
                return;

            if (intent.getAction().equalsIgnoreCase("com.renvenix.cloudreport.action.result")) {
                if (intent.getBooleanExtra("upload_result", false)) {

                    // The 3-second wait runs on its own thread so that onReceive returns at once;
                    // the reload is sent after the wait.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3 * 1000);
                                request(12550, true);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }

        }
    };
    // 8704: download failed, 8705: download succeeded
    public Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {

            // Messages can arrive after the fragment is detached, and getString would then have no
            // context, so they are dropped.
            if (!isAdded()) {
                return;
            }

            String message = null;

            if (msg.what == 8704) {
                message = getString(R.string.soft_download_tip, packageId);
            } else if (msg.what == 8705) {
                message = getString(R.string.soft_download_ok_tip, packageId);
            } else {
                return;
            }

            // A null second argument means the dialog's confirm button only closes the dialog.
            showPurchaseDialog(message, null);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        registerUploadReceiver();
        setTitle(R.string.repari_record);
        // Marks the record screen as active; showPurchaseDialog sets this back to false before it
        // leaves the screen.
        DiagnoseFlow.getInstance().onRecordStateChanged(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (GDApplication.isDiagnoseMainBackground()) {
            setBackGround(R.attr.diagnoseMainBackground);
        }
        DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
    }

    /**
     * Hands DiagnoseFlow an upgrade callback: install state 0 posts 8705 and any other state posts
     * 8704. A failed download (non-zero code) posts 8704, while a successful download posts
     * nothing and waits for the install result. Callbacks after detach are ignored.
     */
    public final void registerDiagCallback() {
        if (!isAdded()) {
            return;
        }

        DiagnoseFlow.getInstance().showLoading(new AbstractUpgradeCallback() {

            @Override
            public void onInstallFinished(String packageId, int state) {
                if (!isAdded()) {
                    return;
                }
                messageHandler.sendEmptyMessage(state == 0 ? 8705 : 8704);
            }

            @Override
            public void onDownloadFinished(String packageId, int code) {
                if (!isAdded()) {
                    return;
                }

                if (code != 0) {
                    messageHandler.sendEmptyMessage(8704);
                }

            }

            @Override
            public void onUpgradeSelected() {
            }
        });

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the pager is created here; setupView builds the list page and puts it into the
        // pager.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        return view;
    }

    /**
     * Adds only records older than the current last one. If the last rec_date is 100 and data has
     * dates 120, 100, 90, 80, then 120 and 100 are skipped and 90 and 80 are added; after the
     * first older item, every later item is added without a check. An empty list is replaced by
     * data itself. rec_date must parse as an integer, or Integer.valueOf throws.
     */
    public final void appendReports(List<RepairRecord> data) {
        if (data == null) {
            return;
        }
        if (reports.size() == 0) {
            reports = data;
        } else {
            boolean isAppend = false;
            int retMaxTime = Integer.valueOf(reports.get(reports.size() - 1).getRec_date());
            RepairRecord item = null;
            for (int i = 0; i < data.size(); i++) {
                item = data.get(i);
                if (isAppend) {
                    reports.add(item);
                } else if (Integer.valueOf(item.getRec_date()) < retMaxTime) {
                    isAppend = true;
                    reports.add(item);
                }
            }
        }
    }

    // 12548 loads the next page, 12550 reloads the first page, 12551 queries by vin and plate
    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
        case 12551:
            return new AitReportService(mContext).getCachedReport(vin, plate);
        case 12550:
            // Resetting pageNum here keeps it in step with the page-1 request even if the reply
            // fails.
            pageNum = 1;
            return new AitReportService(mContext).getReportList(vin, plate, "", "", "", 1, 6, 0L, 0L);
        case 12548:
            // The page size of 6 matches the divisor used for pageNum and in onPullUpToRefresh.
            return new AitReportService(mContext).getReportList(vin, plate, "", "", "", pageNum, 6, 0L, 0L);
        default:
            break;
        }
        // Any other id is left to the base class.
        return super.doInBackground(id);
    }

    /**
     * Builds a new root view, adapter and pager adapter on every call, but keeps reports, so
     * records that are already loaded show again at once.
     */
    public final void setupView() {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_repair_record, null);
        emptyTipView = (LinearLayout) rootView.findViewById(R.id.view_no_record_tip);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_diagnose_history);
        // The plain style uses RepairRecordAdapter on a white page with a 30-pixel margin around
        // the list.
        if (GDApplication.isPlainRepairRecord()) {
            adapter = new RepairRecordAdapter(getActivity());
            rootView.setBackgroundResource(com.calleza.cybersdk.R.color.white);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int margin = 30;
            layoutParams.setMargins(margin, margin, margin, margin);
            pullListView.setLayoutParams(layoutParams);
            ((TextView) rootView.findViewById(R.id.tv_no_record)).setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.white));
        } else {
            adapter = new RecordAdapter(getActivity());
        }
        // Row selection follows the multi-window flag.
        adapter.setSelectionEnabled(isMultiWindow);
        pullListView.setAdapter(adapter);
        pullListView.setOnRefreshListener(this);

        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ArrayList<View> views = new ArrayList<View>();
        views.add(rootView);
        pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // The adapter keeps this fragment so that a row's view button can call openRecord.
        adapter.setRepairRecordFragment(this);
        adapter.setItems(reports);

        // Arguments take precedence over the car info; Bundle.getString gives null for a missing
        // key, so these fields may become null here.
        Bundle bundle = getBundle();
        if (bundle != null) {
            vin = bundle.getString("vin");
            plate = bundle.getString("plate");
            brand = bundle.getString("brand");
            model = bundle.getString("model");
            year = bundle.getString("year");
            packageId = bundle.getString("package_id");
        } else {
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (carInfo != null) {
                vin = StringUtils.isEmpty(carInfo.getVin()) ? "" : carInfo.getVin();
                plate = StringUtils.isEmpty(carInfo.getPlate()) ? "" : carInfo.getPlate();
                model = StringUtils.isEmpty(carInfo.getModel()) ? "" : carInfo.getModel();
                year = StringUtils.isEmpty(carInfo.getYear()) ? "" : carInfo.getYear();
                brand = StringUtils.isEmpty(carInfo.getCar_series()) ? "" : carInfo.getCar_series();
                packageId = carInfo.getPackageId();
            }
        }

        // Either spelling of the ECUAID brand is cleared so that it isn't shown as a brand or
        // passed on.
        if ("ECUAID".equalsIgnoreCase(brand) || "电控助手".equals(brand)) {
            brand = "";
        }
        if (!AppUtils.isPlateEnabled()) {
            plate = "";
        }
        // Publishes plate and vin to static DiagnoseConstants fields for use outside this
        // fragment.
        DiagnoseConstants.LICENSEPLATE = plate;
        DiagnoseConstants.VIN_CODE = vin;
        // In brand-only mode the second line shows just the brand, and model and year are not
        // published to DiagnoseConstants.
        if (AppUtils.isBrandOnlyBottomView(mContext)) {
            initBottomView(new String[] { plate, brand, !TextUtils.isEmpty(vin) ? mContext.getResources().getString(R.string.vin_code) + " " + vin : "" }, R.string.tab_menu_diagnose,
                    R.string.quick_enter);
        } else {
            DiagnoseConstants.MARKET_CAR_MODEL = model;
            DiagnoseConstants.RECORD_YEAR = year;
            initBottomView(new String[] { plate, brand + " " + model + " " + year, !TextUtils.isEmpty(vin) ? mContext.getResources().getString(R.string.vin_code) + " " + vin : "" }, R.string.tab_menu_diagnose,
                    R.string.quick_enter);
        }
        // Both right buttons stay hidden until a result decides which one applies: button 0 when
        // there are no records, button 1 when there are.
        resetBottomRightVisibility(0, false);
        resetBottomRightVisibility(1, false);

        // With no records, the cached query goes first under a loading dialog; its success or
        // failure always leads to a first-page network request.
        if (reports.size() == 0) {// 优先缓存
            request(12551, false);
            LoadingDialogUtil.showSecondary(mContext, mContext.getString(R.string.refresh_txt));
        } else {
            resetBottomRightVisibility(0, false);
            resetBottomRightVisibility(1, true);
            emptyTipView.setVisibility(View.GONE);
        }
        DiagnoseFlow.getInstance().setCurrentFragmentName(RepariRecordFragment.class.getName());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screen_switch holds the last seen orientation, so the view is rebuilt only on a real
        // orientation change.
        if (screen_switch != newConfig.orientation) {
            screen_switch = newConfig.orientation;
            setupView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws if the receiver isn't registered, so the exception is caught
        // and ignored.
        try {
            getActivity().unregisterReceiver(uploadReceiver);
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public void onFailure(int id, int statusCode, Object responseBody) {
        if (!isAdded()) {
            return;
        }

        // 12548 stops the pull animation and 12550 needs nothing extra; both then fall through to
        // the shared empty-state handling below.
        switch (id) {
        case 12548: {
            pullListView.onRefreshComplete();
        }
        break;
        case 12550:
            break;
        case 12551:
            // A failed cache read falls back to the network reload and returns early, so the
            // loading dialog stays open until the 12550 result arrives.
            request(12550, true);
            super.onFailure(id, statusCode, responseBody);
            return;
        default:
            super.onFailure(id, statusCode, responseBody);
            return;
        }

        LoadingDialogUtil.dismissAll(mContext);

        // The empty tip and button 0 show only when nothing was loaded at all; records that were
        // already shown are kept after a failure.
        if (reports.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            resetBottomRightVisibility(0, true);
            resetBottomRightVisibility(1, false);
        }

        super.onFailure(id, statusCode, responseBody);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list pulls from the end only (Mode.PULL_FROM_END), so this is never reached.
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // After any load pageNum equals size / 6 + 1; for example 12 records give pageNum 3 while
        // 12 / 6 is 2, so the next page is requested. When the two values match, no request is
        // sent.
        if (pageNum != reports.size() / 6) {
            request(12548, true);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);
                        pullListView.onRefreshComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void onMultiWindowChange(int state, int windowType) {
        // Only state 100 rebuilds the view.
        if (state == 100) {
            setupView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the view is rebuilt on every resume, returning with an empty list starts the
        // cache-then-network load again.
        setupView();
    }

    @Override
    public void onSuccess(int id, Object result) {

        if (!isAdded()) {
            return;
        }

        ScanResponse link = null;
        switch (id) {
        // The first page replaces the list completely and pageNum is recomputed, so 6 records give
        // pageNum 2. The system list is replaced only when the reply has one.
        case 12550: {
            LoadingDialogUtil.dismissAll(mContext);
            link = (ScanResponse) result;
            if (link != null && link.getData() != null && link.getData().size() > 0) {
                emptyTipView.setVisibility(View.GONE);
                reports.clear();
                reports = link.getData();
                pageNum = (reports.size() / 6) + 1;
                adapter.setItems(reports);
                resetBottomRightVisibility(0, false);
                resetBottomRightVisibility(1, true);
                if (link.getSystem_list() != null) {
                    systemList.clear();
                    systemList = link.getSystem_list();
                }
            } else {
                // An empty first page keeps any records already shown and shows the empty state
                // only when there are none.
                if (reports.size() == 0) {
                    Logger.d("XEE", "查询不到历史记录");
                    emptyTipView.setVisibility(View.VISIBLE);
                    resetBottomRightVisibility(0, true);
                    resetBottomRightVisibility(1, false);
                }
            }
        }
        break;
        case 12551: {
            link = (ScanResponse) result;
            // Cached records are merged through appendReports. The loading dialog closes only when
            // the cache had data; otherwise it stays for the network reload.
            if (link != null && link.getData() != null && link.getData().size() > 0) {
                appendReports(link.getData());
                pageNum = (reports.size() / 6) + 1;
                adapter.setItems(reports);
                resetBottomRightVisibility(0, false);
                resetBottomRightVisibility(1, true);
                if (link.getSystem_list() != null) {
                    systemList = link.getSystem_list();
                }
                LoadingDialogUtil.dismissAll(mContext);
            }

            // The first page is always fetched after the cache, so network data replaces the
            // cached list.
            request(12550, true);
        }
        break;
        case 12548: {
            LoadingDialogUtil.dismissAll(mContext);
            pullListView.onRefreshComplete();
            link = (ScanResponse) result;
            // An empty next page shows the empty state only if the list is still empty, for
            // example after an earlier failure.
            if (link == null || link.getData() == null || link.getData().size() <= 0) {
                if ((reports.size() == 0)) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    resetBottomRightVisibility(0, true);
                    resetBottomRightVisibility(1, false);
                }
            } else {
                // New page records are added behind the existing ones, and pageNum moves forward
                // from the new size.
                appendReports(link.getData());
                pageNum = (reports.size() / 6) + 1;
                adapter.setItems(reports);
                resetBottomRightVisibility(0, false);
                resetBottomRightVisibility(1, true);
                if (link.getSystem_list() != null) {
                    systemList = link.getSystem_list();
                } else {
                    // Returning here has the same effect as the break below.
                    return;
                }
            }

        }
        break;
        default:
            return;
        }

    }

    @Override
    public boolean speechViewPageByNum(final int num) {

        // num is a zero-based row index; true is returned only when a report was actually opened.
        if (num < 0) {
            return false;
        }
        if (reports != null && reports.size() > num) {
            openReport(num);
        } else {
            return false;
        }
        return true;

    }

    @Override
    public void speechGotoAiDiagnose() {
        // The voice command acts like a tap on bottom-right button 1.
        rightBottomClickEvent(1, null);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        // When isPlateVisibleOn is false, both buttons only register the download/install callback
        // through registerDiagCallback.
        switch (index) {
        case 0:
            if (DiagnoseFlow.getInstance().isPlateVisibleOn()) {
                startDiagnose(1);
                return;
            }
            registerDiagCallback();
            break;
        case 1: {
            if (DiagnoseFlow.getInstance().isPlateVisibleOn()) {
                // Falls back to starting by package id when there are no records, no system list,
                // or the package id is ECUAID; with an empty package id nothing happens.
                if (reports.size() <= 0 || systemList.size() <= 0 || "ECUAID".equals(packageId)) {
                    if (TextUtils.isEmpty(packageId)) {
                        return;
                    }
                    Logger.d("XEE", " 通过packageid进入诊断 ");
                    startDiagnose(1);
                } else {
                    Logger.d("XEE", " 通过历史记录的系统列表进入诊断 ");
                    // A result of 2 means the car software was not bought, so the purchase dialog
                    // opens with the package's area id.
                    int ret = VinInputHelper.submitVehicleInfo(getActivity(), vin, brand, year, systemList, packageId);
                    if (ret == 2) {
                        showPurchaseDialog(getString(R.string.did_not_purchase_this_car_software), AreaConstants.getInstance(mContext).getSoftInfo(packageId).getAreaId());
                    }
                }
                return;
            }
            registerDiagCallback();
        }
        break;
        default:
            break;
        }
    }

    public final void startDiagnose(int carType) {
        // Result 0 clears this activity's back stack and result 2 shows the purchase dialog; any
        // other result is ignored.
        int result = AppUtils.enterDiagnose(getActivity(), "", packageId, carType);
        if (result == 0) {
            if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (result == 2) {
            Logger.d("jdoe", "该软件未购买 AreaId：" + AreaConstants.getInstance(mContext).getSoftInfo(packageId).getAreaId());
            showPurchaseDialog(getString(R.string.did_not_purchase_this_car_software), AreaConstants.getInstance(mContext).getSoftInfo(packageId).getAreaId());
        }

    }

    /** The record list's view button opens the report of that row. */
    public void openRecord(int index) {
        openReport(index);
    }

    /**
     * index must be within reports; the record's report URL goes under "urlkey" to the web report
     * fragment, which replaces this one.
     */
    public void openReport(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("urlkey", reports.get(index).getReport_url());
        deleteAndAddFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
    }

    public final void registerUploadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renvenix.cloudreport.action.result");
        mContext.registerReceiver(uploadReceiver, filter);
    }

    /**
     * Callers pass an area id as the second argument. With a non-empty id, confirm leaves
     * diagnosis, clears the pending arguments and the record state, empties the back stack,
     * destroys the current activity in MainActivity's activity group by its simple class name, and
     * starts CarIconActivity with that area id. This happens only when the host's parent is a
     * MainActivity.
     */
    public final void showPurchaseDialog(String msg, final String packageid) {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default), msg, true);
        tipDialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (!TextUtils.isEmpty(packageid)) {
                    if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MainActivity) {
                        DiagnoseFlow.getInstance().exitDiagnose();
                        DiagnoseFlow.getInstance().setPendingArguments(null);
                        DiagnoseFlow.getInstance().onRecordStateChanged(false);
                        MainActivity mainActivity = (MainActivity) getActivity().getParent();
                        Activity currentActivity = getActivity();
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        mainActivity.getLocalActivityManager().destroyActivity(currentActivity.getClass().getSimpleName(), true);
                        AppUtils.startActivityInGroup(mainActivity, CarIconActivity.class,
                                new Intent().putExtra("package_area_id", packageid));
                    }
                }
            }
        });
        tipDialog.show();
    }
}
