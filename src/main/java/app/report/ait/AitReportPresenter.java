/*
 * Loads a paged list of cloud diagnostic reports for one selected device serial into a
 * pull-to-refresh list, with a header showing how many serials the user has and which one is
 * chosen. requestByCode builds the call for each code passed to fragment.request, and
 * onRequestSuccess and onRequestFailed handle results under the same codes. 20743 or 20744 fetch
 * the user's serials; applySerialFilter then picks the first one and issues 20742 to reload page
 * one, while 20740 appends the next page through mergeReports. reportList, page, serialNumbers and
 * selectedSerial are shared by these callbacks, the refresh listeners and the adapter. createView
 * must run before initList, because initList and every callback use the views that bindViews looks
 * up.
 */
package app.report.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.car.db.CarInfoDatabase;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.car.model.VehicleInfo2;
import app.cloud.service.AitReportService;
import app.cloud.service.FlashDeviceService;
import app.diag.dto.DeviceInfo;
import app.diag.dto.DeviceListResponse;
import app.diag.dto.SimCardInfo;
import app.diag.dto.SimCardListResponse;
import app.diag.index.SerialAdapter;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.SpinnerPopup;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AitReportPresenter implements View.OnClickListener{
    public BaseFragment fragment;
    public Context context;
    public TextView serialSpinner;
    public TextView deviceNumText;
    public LinearLayout noRecordTip;
    public PullToRefreshListView listView;
    public SerialAdapter serialAdapter;
    public List<RepairRecord> reportList = new ArrayList<>();
    public List<DiagSystemItem> systemList = new ArrayList<>();

    /**
     * Next page to request, 1-based; after each successful load it is recomputed as
     * reportList.size() / 6 + 1, since pages hold 6 records.
     */
    public int page = 1;
    /**
     * Serials of the user's devices, refilled by the 20743 and 20744 results; its first entry
     * becomes selectedSerial, and its size drives the header count and whether the picker opens.
     */
    public List<String> serialNumbers = new ArrayList<>();
    /**
     * Baseline for refreshIfUserChanged; initList sets it from the stored "user_id" before
     * fetching serials.
     */
    public String userId = "";
    public AitReportService reportApi;
    public FlashDeviceService deviceApi;
    public String selectedSerial;//选中的卡号

    public PreferenceStore prefs;

    // 0 requests the AIT-bound serials; 1 and 2 filter the bound devices by serial type (2 asks for TP reports)
    public int sourceType = 0;
    /**
     * When true, choosing a report hands its URL back to the calling activity instead of opening
     * it.
     */
    public boolean remoteMode = false;
    /**
     * Demo mode uses a fixed serial and skips every serial lookup in requestData.
     */
    public boolean demoMode = false;

    public AitReportPresenter(BaseFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
    }

    /**
     * Must be called before initList, since bindViews fills the view fields that initList and the
     * request callbacks dereference.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_roxie_report, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Every report query asks for 6 records per page with both time bounds at 0; sourceType 2 uses
     * the TPMS endpoint with report type "TP", any other value the general report list filtered
     * only by selectedSerial.
     */
    public Object requestByCode(int requestCode) throws RequestException {
        switch (requestCode) {
            case 20740:
                if (sourceType == 2) {//TPMS
                    return reportApi.getTpmsReportList(selectedSerial, "TP", page, 6, 0, 0);
                } else {
                    return reportApi.getReportList("", "", "", selectedSerial, "", page, 6, 0L, 0L);
                }
            case 20742:
                // 20742 always restarts from page 1, so it reloads from the first page; 20740
                // keeps the current page value to fetch the next one.
                page = 1;
                if (sourceType == 2) {//TPMS
                    return reportApi.getTpmsReportList(selectedSerial, "TP", page, 6, 0, 0);
                } else {
                    return reportApi.getReportList("", "", "", selectedSerial, "", page, 6, 0L, 0L);
                }
            case 20743:
                return reportApi.getAitBindingDevices(userId);
            case 20744:
                return deviceApi.getBoundFlashDevices(userId);
            default:
                return "null";
        }
    }

    /**
     * Binds the adapter to reportList and lazily creates the services. With a serial already
     * chosen (or forced by demo mode) it reuses the cached list and reloads only when empty;
     * otherwise it records the current user and fetches serials. Safe to call again from
     * onPageChanged, as services and prefs are created only when null.
     */
    public void initList() {
        serialAdapter = new SerialAdapter(context);
        serialAdapter.setClickListener(new SerialAdapter.OnSerialSelectListener() {
            @Override
            public void onRecordClick(int position) {
                openReportPage(position);
            }
        });
        listView.setAdapter(serialAdapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        serialAdapter.setRecords(reportList);
        if (reportApi == null)
            reportApi = new AitReportService(context);
        if (demoMode) {
            selectedSerial = "985190077000";
        }
        // A serial set earlier keeps its records, so returning to the page does not refetch unless
        // the list is empty; refreshHeader still redraws the count and spinner text.
        if (!TextUtils.isEmpty(selectedSerial)) {
            if (reportList.size() == 0)
                fragment.request(20742, true);
            refreshHeader();
        } else {
            if (deviceApi == null) {
                deviceApi = new FlashDeviceService(context);
            }

            if (prefs == null)
                prefs = PreferenceStore.getInstance(context);
            // Cleared here because requestData below fetches the serials anyway; left set, the
            // next refreshIfUserChanged would fetch them a second time.
            prefs.putBoolean("is_need_refresh_ait_sn", false);

            // This value becomes the baseline that refreshIfUserChanged compares against on
            // resume.
            userId = PreferenceStore.getInstance(context).getString("user_id");
            requestData();
        }
        // PULL_FROM_END set above is replaced here, so once setup finishes both pull directions
        // are active.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Without any serial there is nothing to query, so pull-down retries the serial
                // lookup; demo mode has its fixed serial and goes straight to reloading page one.
                if (serialNumbers.size() == 0 && !demoMode) {
                    requestData();
                } else {
                    page = 1;
                    fragment.request(20742, true);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // With no serials yet, pull-up also retries the serial lookup instead of asking
                // for more reports.
                if (serialNumbers.size() == 0) {
                    requestData();
                } else if (page == reportList.size() / 6) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                listView.onRefreshComplete();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Requests the page stored in page, which the last success set to one past the
                    // full pages already loaded.
                    fragment.request(20740, true);
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts a header row at position 0, so 1 is subtracted
                // to index reportList.
                openReportPage(position - 1);
            }
        });
    }

    /**
     * position must be a valid index into reportList. In remote mode the report URL and vehicle
     * series go back as the activity result and the activity finishes. Otherwise the vehicle is
     * saved locally and the report opens either in ReportSigleActivity (when hosted by
     * ReportActivity) or in DiagnoseActivity under the "roxie_report_diag" extra.
     */
    public final void openReportPage(int position) {
        Logger.log("AitReport", "gotoReportWeb:" + position + " isIMGetRemote:" + remoteMode);
        if (remoteMode) {
            Intent intent = new Intent();
            // 往Intent中存入数据
            Bundle bd = new Bundle();
            bd.putString("urlkey", reportList.get(position).getReport_url());
            bd.putString("name", reportList.get(position).getVehicle_series());
            intent.putExtras(bd);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();

        } else {
            //保存车型
            uploadVehicleInfo(reportList.get(position));

            Bundle bundle = new Bundle();
            bundle.putString("urlkey", reportList.get(position).getReport_url());
            bundle.putString("vehicle_vin", reportList.get(position).getVin());
            bundle.putString("isFromReportActivityForDiag", "");

            // Any diagnosis state held by DiagnoseFlow is cleared and the session exited before
            // either report screen is launched.
            DiagnoseFlow.getInstance().clearDiagInfo();
            DiagnoseFlow.getInstance().exitDiagnose();
            if (fragment.getActivity() instanceof ReportActivity) {
                Intent intent = new Intent(context, ReportSigleActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("fragment_name", WebRemoteDiagReportFragment.class.getName());
                intent.putExtra("title", context.getString(R.string.tab_menu_roxie_report));
                context.startActivity(intent);
            } else {
                AppUtils.startActivity(fragment.getActivity(), DiagnoseActivity.class,
                        new Intent().putExtra("roxie_report_diag", bundle));
            }
        }
    }

    /**
     * Both arguments are ignored; every page change rebuilds the list setup through initList.
     */
    public void onPageChanged(boolean ignored, int pageIndex) {
        initList();
    }

    public void onResume() {
        refreshIfUserChanged();
    }

    /**
     * Report loads (20740, 20742) close the loading dialog, stop the refresh animation and show a
     * toast; a failed serial lookup (20743) only stops the animation.
     */
    public void onRequestFailed(int code, int errorCode, Object i) {
        switch (code) {
            case 20740:
            case 20742:
                LoadingDialogUtil.dismissAll(context);
                Logger.log("XEE", "查询AIT报告失败");
                listView.onRefreshComplete();
                ToastUtils.show(context, R.string.get_data_fail_2);
                break;
            case 20743:
                listView.onRefreshComplete();
                break;
        }
    }

    public void onRequestSuccess(int requestCode, Object o) {
        switch (requestCode) {
            case 20740:
                LoadingDialogUtil.dismissAll(context);
                // Returns once the fragment is detached, before touching views or resources; the
                // loading dialog has already been dismissed above.
                if (!fragment.isAdded()) return;
                listView.onRefreshComplete();
                ScanResponse pageResponse = (ScanResponse) o;
                if (pageResponse != null && pageResponse.getData() != null && pageResponse.getData().size() > 0) {
                    // Copied into a new list because mergeReports may adopt the list object itself
                    // when reportList is empty.
                    mergeReports(new ArrayList<RepairRecord>(pageResponse.getData()));
                    // Example: 6 loaded + 6 new = 12 gives page 3; 12 + 4 = 16 gives 16 / 6 + 1 =
                    // 3, so a partial page is requested again and mergeReports drops the records
                    // already shown by their date.
                    page = reportList.size() / 6 + 1;
                    // The adapter is rebound because mergeReports may have replaced reportList
                    // with a different list object.
                    serialAdapter.setRecords(reportList);
                    noRecordTip.setVisibility(View.GONE);

                    if (pageResponse.getSystem_list() != null) {
                        systemList = pageResponse.getSystem_list();
                    }
                } else if (reportList.size() == 0) {
                    noRecordTip.setVisibility(View.VISIBLE);
                }
                break;
            case 20742:
                LoadingDialogUtil.dismissAll(context);
                if (!fragment.isAdded()) return;
                listView.onRefreshComplete();
                ScanResponse response2 = (ScanResponse) o;
                // The old records go before the response is checked, so an empty or missing
                // response leaves the list empty and shows the tip.
                reportList.clear();
                if (response2 == null || response2.getData() == null || response2.getData().size() <= 0) {
                    if(reportList.size() == 0) {
                        Logger.log("XEE", "查询不到历史记录");
                        noRecordTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportList = new ArrayList<RepairRecord>(response2.getData());
                    // Example: a full first page of 6 records sets page to 2 for the next pull-up.
                    page = reportList.size() / 6 + 1;
                    Logger.log("AitReport", "mListCloudReportList:" + reportList.size());
                    noRecordTip.setVisibility(View.GONE);

                    // systemList changes only when the response carries a system list; otherwise
                    // the earlier one stays.
                    if (response2.getSystem_list() != null) {
                        systemList.clear();
                        systemList = response2.getSystem_list();
                    }
                }
                // Runs on both branches so the adapter always points at the current reportList
                // object.
                serialAdapter.setRecords(reportList);
                break;
            case 20743:
                listView.onRefreshComplete();
                serialNumbers.clear();

                SimCardListResponse response = (SimCardListResponse) o;
                // Only result code 0 is read; any other code leaves serialNumbers empty, which
                // applySerialFilter treats as having no devices.
                if (response.getCode() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        for (SimCardInfo info : response.getData()) {
                            serialNumbers.add(info.getSerial_number());
                        }
                    }
                }
                applySerialFilter();
                break;
            case 20744:
                listView.onRefreshComplete();
                serialNumbers.clear();
                DeviceListResponse response1 = (DeviceListResponse) o;
                if (response1.getCode() == 0) {
                    if (response1.getData() != null && response1.getData().size() > 0) {
                        for (DeviceInfo info : response1.getData()) {
                            // Only serials whose type from AppUtils.getSerialNoType equals
                            // sourceType are kept, which is how types 1 and 2 share one
                            // bound-device request.
                            int type = AppUtils.getSerialNoType(info.getSerial_number());
                            if (sourceType == type) {
                                serialNumbers.add(info.getSerial_number());
                            }
                        }
                    }
                }
                applySerialFilter();
                break;
            default:
                break;
        }

    }

    /**
     * Looks up the views the presenter keeps; the device count starts at "0" until serials arrive,
     * and the padx style recolors the title bar and two header texts.
     */
    public final void bindViews(View view) {
        noRecordTip = view.findViewById(R.id.view_no_ait_record_tip);
        deviceNumText = view.findViewById(R.id.tv_device_ait_num);
        serialSpinner = view.findViewById(R.id.tv_spinner_ait_serialNo);
        deviceNumText.setText(buildDeviceNumText("0"));
        listView = view.findViewById(R.id.view_ait_container_list_view);

        if (GDApplication.isPadxStyle()) {
            view.findViewById(R.id.ait_title).setBackgroundColor(context.getResources().getColor(R.color.padx_main_center_bg));
            ((TextView) view.findViewById(R.id.tv_device_ait_num)).setTextColor(context.getResources().getColor(R.color.white));
            ((TextView) view.findViewById(R.id.tv_sn_ait_tip)).setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Copies each non-empty field of the record into a new VehicleInfo2 and inserts it into
     * CarInfoDatabase; empty fields are left unset rather than overwritten with blanks.
     */
    public final void uploadVehicleInfo(RepairRecord record) {
        VehicleInfo2 car = new VehicleInfo2();
        if(!TextUtils.isEmpty(record.getPlate_number())) {
            car.setPlate(record.getPlate_number());
        }
        if(!TextUtils.isEmpty(record.getVehicle_series())) {
            car.setCar_brand(record.getVehicle_series());
        }

        if(!TextUtils.isEmpty(record.getModels())) {
            car.setModel(record.getModels());
        }
        if(!TextUtils.isEmpty(record.getModel_years())) {
            car.setYear(record.getModel_years());
        }
        if(!TextUtils.isEmpty(record.getVin())) {
            car.setVin(record.getVin());
        }
        if(!TextUtils.isEmpty(record.getSoftpackageid())) {
            car.setPackage_id(record.getSoftpackageid());
        }

        CarInfoDatabase.getInstance(context).insert(car);
    }

    /**
     * With an empty reportList the incoming list object is adopted directly. Otherwise incoming
     * records are skipped until the first whose rec_date is strictly below the last loaded
     * record's, and that record and every later one are appended without further checks. Example:
     * last loaded date 500, incoming 520, 500, 480, 470 appends 480 and 470. rec_date must parse
     * as an int or Integer.valueOf throws.
     */
    public final void mergeReports(List<RepairRecord> list) {
        if(list == null) {
            return;
        }
        if(reportList.size() == 0) {
            reportList = list;
            return;
        }

        // append from the first record older than the last loaded one
        RepairRecord lastRecord = reportList.get(reportList.size() - 1);
        int lastDate = Integer.valueOf(lastRecord.getRec_date());
        boolean isExist = false;

        for(int i = 0; i < list.size(); i++) {
            if(isExist) {
                reportList.add(list.get(i));
            } else {
                if (Integer.valueOf(list.get(i).getRec_date()) < lastDate) {
                    reportList.add(list.get(i));
                    isExist = true;
                }
            }
        }
    }

    /**
     * Fills the count into the Historical_device_num_txt format string and wraps it for setText.
     */
    public final SpannableStringBuilder buildDeviceNumText(String number) {
        String text = context.getString(R.string.Historical_device_num_txt, number);
        return new SpannableStringBuilder(text);
    }

    public void setRemoteMode(boolean state) {
        remoteMode = state;
    }

    /**
     * Refetches the serials only while a network is available, and only when the
     * "is_need_refresh_ait_sn" flag is set or the stored user id differs from userId ignoring
     * case; the flag is cleared and userId updated before the request.
     */
    public final void refreshIfUserChanged() {
        if (AppUtils.isNetworkAvailable(context)) {
            if (prefs == null) {
                prefs = PreferenceStore.getInstance(context);
            }

            String newUserId = PreferenceStore.getInstance(context).getString("user_id");
            boolean userChanged = !userId.equalsIgnoreCase(newUserId);
            if (prefs.getBoolean("is_need_refresh_ait_sn", false) || userChanged) {
                Logger.log("AitReport", "mCurrenUserID:" + userId + " new:" + newUserId + " isChange:" + userChanged);
                prefs.putBoolean("is_need_refresh_ait_sn", false);
                userId = newUserId;
                requestData();
            }
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * With serials, the first becomes selectedSerial and page one is reloaded under a loading
     * dialog. Without any, the selection, page, list and adapter are all reset and the empty tip
     * shown. Either way the header is redrawn afterwards.
     */
    public final void applySerialFilter() {
        if (serialNumbers.size() > 0) {
            selectedSerial = serialNumbers.get(0);
            LoadingDialogUtil.showSecondary(context, context.getString(R.string.refresh_txt));
            fragment.request(20742, true);
        } else {
            selectedSerial = "";
            noRecordTip.setVisibility(View.VISIBLE);
            page = 1;
            reportList.clear();
            Logger.log("AitReport", "-解绑清空后 mListCloudReportList:--" + reportList.size());
            serialAdapter.setRecords(reportList);
        }
        refreshHeader();
    }

    /**
     * Posted to the UI thread so it can follow network results. The drop-down arrow and click
     * listener are set only with more than one serial, so a single serial cannot open the picker.
     */
    public final void refreshHeader() {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceNumText.setText(buildDeviceNumText(String.valueOf(serialNumbers.size())));
                serialSpinner.setText(selectedSerial);
                if (serialNumbers.size() > 1) {
                    Drawable right = context.getResources().getDrawable(AppUtils.getThemeResourceId(context, R.attr.feedback_spinner_drop_down_arrow));
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    serialSpinner.setCompoundDrawables(null, null, right, null);
                    serialSpinner.setOnClickListener(AitReportPresenter.this);
                } else {
                    serialSpinner.setCompoundDrawables(null, null, null, null);
                    serialSpinner.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * sourceType 1 and 2 use the bound flash-device list (filtered by type in onRequestSuccess), 0
     * the AIT bindings; any other value requests nothing.
     */
    public final void requestData() {
        if (demoMode) {
            return;
        }
        switch (sourceType) {
            case 2:
            case 1:
                fragment.request(20744, true);
                break;
            case 0:
                fragment.request(20743, true);
                break;
        }
    }

    /**
     * Only the serial spinner opens the popup. Picking a serial different from the one shown
     * selects it and reloads page one; picking the same serial does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_spinner_ait_serialNo) {
            if (serialNumbers.size() < 1)
                return;
            SpinnerPopup popup = new SpinnerPopup(context);
            popup.setPopupWidth(serialSpinner.getWidth());
            popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(position >= 0) {
                        try {
                            String sn = serialNumbers.get(position);
                            if (!sn.equals(serialSpinner.getText().toString())) {
                                selectedSerial = sn;
                                serialSpinner.setText(selectedSerial);
                                fragment.request(20742, true);
                                LoadingDialogUtil.showMessage(context, context.getString(R.string.refresh_txt));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            popup.showDropDownWithType(serialSpinner, serialNumbers, 0, 1);
        }
    }
}
