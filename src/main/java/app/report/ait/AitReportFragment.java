/*
 * Lists cloud reports for one device serial number, picked from a drop-down, loading six reports
 * per request page by page. reportType 1, 2 or 3 chooses the title, where serial numbers come from
 * and which request ids fetch reports. setupListView either reloads the first page for an
 * already-set serial or fetches serial numbers, and the serial handler then selects the first
 * serial and reloads. Each request id is served in doInBackground, and its result is handled in
 * onSuccess under the same id, which replaces or extends reportList and derives pageIndex from its
 * size. onCreateView must run before setupListView, and setupListView must run before any result
 * arrives, because the handlers use listView and reportAdapter.
 */
package app.report.ait;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.core.util.PreferenceStore;
import app.net.RequestBase;
import app.diag.dto.DeviceListResponse;
import app.diag.dto.DeviceInfo;
import app.cloud.service.AitReportService;
import app.cloud.service.FlashDeviceService;
import app.car.model.RepairRecord;
import app.car.model.DiagSystemItem;
import app.car.model.ScanResponse;
import app.car.SerialRecord;
import app.util5.AppUtils;
import app.db.session.DatabaseManager;
import app.config.PermissionChecker;
import app.ui.dialog2.SpinnerPopup;
import diag.report.adapter.ReportListAdapter;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.download.exception.RequestException;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AitReportFragment extends RequestBase implements View.OnClickListener{

    /**
     * Host fragment: its activity runs UI updates and opens reports, and results are dropped once
     * it is no longer added.
     */
    public BaseFragment fragment;
    public LinearLayout emptyTipLayout;
    public PullToRefreshListView listView;
    public TextView titleView;
    public ReportListAdapter reportAdapter;
    public List<RepairRecord> reportList = new ArrayList<>();
    public List<DiagSystemItem> systemList = new ArrayList<>();
    public TextView serialView;
    /**
     * Page number sent by the next report request; refresh requests reset it to 1, and every
     * successful load recomputes it from reportList's size.
     */
    public int pageIndex = 1;
    /**
     * Serial numbers offered in the drop-down; the first one becomes serialNo whenever this list
     * is rebuilt.
     */
    public List<String> serialNumbers = new ArrayList<>();
    public String serialNo;
    /**
     * Starts empty, so once a non-empty user id is stored, checkUserChanged sees a change and
     * reloads serial numbers.
     */
    public String userId = "";
    public PreferenceStore prefs;
    public int reportType = 1;//默认查询flash报告
    public FlashDeviceService flashDeviceService;
    public AitReportService reportApi;

    /**
     * Values other than 1, 2 or 3 leave the title unset and make every load method send no
     * request.
     */
    public AitReportFragment(Context context, BaseFragment fragment, int reportType){
        super(context);
        this.fragment = fragment;
        this.reportType = reportType;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.view_create_report, container, false);
        initViews(contentView);
        return contentView;
    }

    public RepairRecord getSelectedReport() {
        return reportAdapter.getCheckedItem();
    }

    public final void initViews(View contentView) {
        emptyTipLayout = contentView.findViewById(R.id.view_no_ait_record_tip);
        titleView = contentView.findViewById(R.id.tv_report_title);
        serialView = contentView.findViewById(R.id.tv_spinner_ait_serialNo);
        listView = contentView.findViewById(R.id.view_ait_container_list_view);
        // BOTH enables pull-down, which reloads the list or refetches serials, and pull-up, which
        // loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list position counts the pull-to-refresh header
                clickReport(position - 1);
            }
        });

        // PadX Pro devices get a different header background and white title text.
        if(GDApplication.isPadxPro()){
            contentView.findViewById(R.id.ll_report_title).setBackgroundColor(context.getResources().getColor(R.color.padx_main_center_bg));
            ((TextView)contentView.findViewById(R.id.tv_report_title)).setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
        }

        switch (reportType) {
            case 1:
                titleView.setText(R.string.mine_flash_equipment_report);
                break;
            case 2:
                titleView.setText(R.string.mine_tmps_report);
                break;
            case 3:
                titleView.setText(R.string.mine_tv_diagnosis_report);
                break;
            default:
                break;
        }
    }


    /**
     * With serialNo already set, the existing reportList is kept and fetched only when empty;
     * otherwise the services and prefs are created on first use and serial numbers are fetched for
     * the stored user id.
     */
    public void setupListView() {
        reportAdapter = new ReportListAdapter(context);
        listView.setAdapter(reportAdapter);
        reportAdapter.setItems(reportList);
        if (!TextUtils.isEmpty(serialNo)) {
            if (reportList.size() == 0) {
                reloadFirstPage();
            }
            updateSerialTitle();
        } else {
            if(reportApi == null){
                reportApi = new AitReportService(context);
            }

            if(flashDeviceService == null){
                flashDeviceService = new FlashDeviceService(context);
            }

            if (prefs == null) {
                prefs = PreferenceStore.getInstance(context);
            }
            // Cleared because serial numbers are loaded just below, so checkUserChanged will not
            // load them a second time for the same flag.
            prefs.putBoolean("is_need_refresh_ait_sn", false);
            userId = PreferenceStore.getInstance(context).getString("user_id");
            loadSerialNumbers();

        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no serial numbers there is nothing to page, so a pull-down retries the
                // serial lookup instead.
                if (serialNumbers.size() == 0) {
                    loadSerialNumbers();
                } else {
                    pageIndex = 1;
                    reloadFirstPage();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a load pageIndex is reportList.size() / 6 + 1, so 12 reports give 3
                // against 12 / 6 = 2 and the next page is requested. The two match, for example,
                // when a pull-down has reset pageIndex to 1 while 6 to 11 reports are still
                // listed.
                if (pageIndex == reportList.size() / 6) {
                    // No page is requested: the pull-up indicator is closed after one second, on
                    // the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                } else {
                    loadNextPage();
                }

            }
        });
    }

    public void onResume() {
        checkUserChanged();
    }

    /**
     * Only acts when logged in. It reloads serial numbers when the refresh flag is set or the
     * stored user id differs from userId ignoring case, then clears the flag and keeps the new id.
     * A null stored id counts as a change, since equalsIgnoreCase(null) returns false.
     */
    public final void checkUserChanged() {
        if (!AppUtils.isLoggedIn(context)) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceStore.getInstance(context);
        }

        String newUserId = PreferenceStore.getInstance(context).getString("user_id");
        boolean isChange = !userId.equalsIgnoreCase(newUserId);

        if (prefs.getBoolean("is_need_refresh_ait_sn", false) || isChange) {
            Logger.d("haizhi", "mCurrenUserID:" + userId + " new:" + newUserId + " isChange:" + isChange);
            prefs.putBoolean("is_need_refresh_ait_sn", false);
            userId = newUserId;
            loadSerialNumbers();
        }
    }

    /**
     * Runs after every serial-number fetch. It picks the first serial and reloads its first page;
     * with none left, it clears serialNo, the report list and paging, and shows the empty tip. The
     * title is refreshed either way.
     */
    public final void updateSerialSelection() {
        if (serialNumbers.size() > 0 ) {
            serialNo = serialNumbers.get(0);
            reloadFirstPage();
        }
        else {
            serialNo = "";
            emptyTipLayout.setVisibility(View.VISIBLE);
            pageIndex = 1;
            reportList.clear();
            Logger.d("haizhi", "-解绑清空后 mListCloudReportList:--" + reportList.size());
            reportAdapter.setItems(reportList);
        }
        updateSerialTitle();
    }

    public final void updateSerialTitle() {
        // Posted through the host activity's UI thread, so callers on any thread can use it.
        fragment.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                serialView.setText(serialNo);
                // The arrow and the click listener appear only when there are at least two serials
                // to choose from; a single serial is shown as plain text.
                if (serialNumbers.size() > 1) {
                    Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.down_red_arrow);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // the arrow gets a fixed 19 x 11 pixel size here.
                    arrowDrawable.setBounds(0, 0, 19, 11);
                    serialView.setCompoundDrawables(null, null, arrowDrawable, null);
                    serialView.setOnClickListener(AitReportFragment.this);
                } else {
                    serialView.setCompoundDrawables(null, null, null, null);
                    serialView.setOnClickListener(null);
                }
            }

        });
    }

    /**
     * Shows the refresh indicator and fetches serial numbers: type 1 asks for bound devices twice,
     * type 2 once, and type 3 reads them from the local database.
     */
    public final void loadSerialNumbers() {
        listView.setRefreshing();
        int requestID = -1;
        switch (reportType) {
            case 1:
                requestID = 24840;
                // Both type-1 responses go through onSerialListLoaded, and each one rebuilds
                // serialNumbers and reloads the first page on its own.
                request(requestID, true);
                requestID = 24841;
                request(requestID, true);
                break;
            case 2:
                requestID = 24841;
                request(requestID, true);
                break;
            case 3:
                requestID = 24839;
                request(requestID, true);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike reloadFirstPage it does not call setRefreshing; the page requested is the current
     * pageIndex, and a successful response is appended to the list.
     */
    public final void loadNextPage() {
        int requestID = -1;
        switch (reportType){
            case 1:
                requestID = 24835;
                this.request(requestID, true);
                break;
            case 2:
                requestID = 24837;
                this.request(requestID, true);
                break;
            case 3:
                requestID = 24833;
                this.request(requestID, true);
                break;
            default:
                break;
        }
    }

    /**
     * These ids reset pageIndex to 1 in doInBackground, and a successful response replaces the
     * whole list.
     */
    public final void reloadFirstPage() {
        listView.setRefreshing();
        int requestID = -1;
        switch (reportType){
            case 1:
                requestID = 24836;
                this.request(requestID, true);
                break;
            case 2:
                requestID = 24838;
                this.request(requestID, true);
                break;
            case 3:
                requestID = 24834;
                this.request(requestID, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spinner_ait_serialNo:
                // Guards against an empty list, because the popup indexes serialNumbers by the
                // clicked position.
                if (serialNumbers.size() < 1) {
                    return;
                }
                SpinnerPopup popup = new SpinnerPopup(context);
                popup.setPopupWidth(serialView.getWidth());
                popup.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (position >= 0) {
                                String sn = serialNumbers.get(position);
                                // Picking the serial already shown does nothing; any other serial
                                // becomes serialNo and its first page is loaded.
                                if (!sn.equals(serialView.getText().toString())) {
                                    serialNo = sn;
                                    serialView.setText(serialNo);
                                    reloadFirstPage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                popup.showDropDownWithType(serialView, serialNumbers, 0, 1);
                break;

        }
    }


    @Override
    public void onFailure(int reqId, int resultCode, Object obj) {
        // Results that arrive after the fragment is detached are ignored, so no views are touched.
        if (!fragment.isAdded()) {
            return;
        }
        listView.onRefreshComplete();
        // Only the type-3 report requests show a failure toast; other failures just close the
        // indicator.
        if (reqId == 24833 || reqId == 24834) {
            Logger.d("XEE","查询AIT报告失败");
            ToastUtils.show(context, R.string.get_data_fail_2);
        }
    }

    @Override
    public void onSuccess(int reqId, Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        // Each case closes the refresh indicator first. Append ids go to onReportListLoaded,
        // first-page ids go to onReportListRefreshed, 24839 carries the local serial list, and
        // 24840/24841 carry the bound-device response.
        switch (reqId) {
            case 24833:
            case 24835:
            case 24837:
                listView.onRefreshComplete();
                onReportListLoaded((ScanResponse) result);
                break;
            case 24834:
            case 24836:
            case 24838:
                listView.onRefreshComplete();
                onReportListRefreshed((ScanResponse) result);
                break;
            case 24839:
                listView.onRefreshComplete();
                List<String> serials = (ArrayList<String>) result;
                serialNumbers.clear();
                serialNumbers.addAll(serials);
                updateSerialSelection();
                break;
            case 24840:
            case 24841:
                listView.onRefreshComplete();
                onSerialListLoaded((DeviceListResponse) result);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 24833:
            case 24835:
            case 24834:
            case 24836: {
                // refresh requests start again from the first page
                if (requestCode == 24834
                        || requestCode == 24836) {
                    pageIndex = 1;
                }
                // Only the serial number, kind and page vary between calls; these ids are always
                // sent empty.
                String dtShopId = "";
                String dtSoftwareId = "";
                String dtMemberId = "";
                String dtSerialNo = serialNo;
                // Kind is "X" for the type-3 ids 24833/24834 and empty for the type-1 ids
                // 24835/24836.
                String dtKind = requestCode == 24833
                        || requestCode == 24834 ? "X" : "";
                // The page size of 6 matches the division by 6 that derives pageIndex after each
                // load.
                return reportApi.getReportList(dtShopId, dtSoftwareId, dtMemberId, dtSerialNo, dtKind, pageIndex,
                        6, 0L, 0L);
            }

            case 24837:
            case 24838:
                if (requestCode == 24838) {
                    pageIndex = 1;
                }
                // TPMS reports use kind "TP" with the same page size of 6.
                return reportApi.getTpmsReportList(serialNo, "TP", pageIndex,
                        6, 0, 0);
            case 24839:
                return loadLocalSerialNumbers();
            case 24840:
                return flashDeviceService.getBoundFlashDevices(userId);
            case 24841:
                return flashDeviceService.getBoundFlashDevices(userId);
        }
        // Unknown codes return the string "null", and no onSuccess case handles them.
        return "null";
    }

    /**
     * Rebuilt from scratch on each response, keeping only serials whose type from
     * AppUtils.getSerialNoType equals reportType.
     */
    public final void onSerialListLoaded(DeviceListResponse response) {
        serialNumbers.clear();
        if (response != null && response.getCode() == 0) {
            if (response.getData() != null && response.getData().size() > 0 ) {
                for(DeviceInfo info : response.getData()){
                    if( reportType == AppUtils.getSerialNoType(info.getSerial_number()) ){
                        serialNumbers.add(info.getSerial_number());
                    }
                }
            }
        }
        // Runs even when the code is non-zero or there is no answer, so a failed response empties
        // the list and shows the empty tip.
        updateSerialSelection();
    }

    public final void onReportListLoaded(ScanResponse response) {
        // An empty or missing page leaves the list as it is and shows the empty tip only when
        // nothing is listed.
        if (response != null && response.getData() != null && response.getData().size() > 0 ) {
            appendReports(response.getData());
            // 6 reports per page
            pageIndex = reportList.size() / 6 + 1;
            reportAdapter.setItems(reportList);
            emptyTipLayout.setVisibility(View.GONE);
            if (response.getSystem_list() != null) {
                systemList = response.getSystem_list();
            }
        }else if (reportList.size() == 0) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends only records older than the last one held, so records already held are not added
     * again when pages overlap.
     */
    public final void appendReports(List<RepairRecord> reportsList) {
        if(reportsList == null) return;

        // With an empty list, the incoming list object itself is adopted, so later appends add to
        // the response's list.
        if (reportList.size() == 0) {
            reportList = reportsList;
        } else {
            // rec_date must parse as an int; otherwise Integer.valueOf throws
            // NumberFormatException.
            int lastRecDate  = Integer.valueOf(reportList.get(reportList.size() - 1).getRec_date());
            boolean isAddComplete = false;
            // Incoming records are skipped until the first one whose rec_date is below the last
            // held date; that record and every later one are added. With a last held date of 20
            // and incoming dates 22, 20, 19, 18, only 19 and 18 are appended.
            for (int i = 0; i < reportsList.size(); i++) {
                if (isAddComplete) {
                    reportList.add(reportsList.get(i));
                } else {
                    int currentRecDate  = Integer.valueOf(reportsList.get(i).getRec_date());
                    if (currentRecDate < lastRecDate) {
                        reportList.add(reportsList.get(i));
                        isAddComplete = true;
                    }
                }
            }
        }
    }

    /**
     * The list is cleared first, so when nothing comes back the else branch always finds it empty
     * and shows the empty tip.
     */
    public final void onReportListRefreshed(ScanResponse response) {
        reportList.clear();
        if (response != null && response.getData() != null && response.getData().size() > 0 ) {
            reportList = response.getData();
            pageIndex = reportList.size() / 6 + 1;
            Logger.d("haizhi", "mListCloudReportList:" + reportList.size());
            emptyTipLayout.setVisibility(View.GONE);
            if (response.getSystem_list() != null) {
                systemList.clear();
                systemList = response.getSystem_list();
            }
        }else if (reportList.size() == 0) {
            Logger.d("XEE","查询不到历史记录");
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, so the adapter also shows the cleared list.
        reportAdapter.setItems(reportList);
    }

    /**
     * Serves request 24839 from doInBackground, after a half-second sleep. A stored serial is kept
     * only when it passes one of the three AppUtils serial checks, the permission check holds and
     * the record is active.
     */
    public final List<String> loadLocalSerialNumbers() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<String> sns = new ArrayList<>();
        List<SerialRecord> list = DatabaseManager.getInstance(context).getDaoSession().getSerialRecordDao().loadAll();
        for (SerialRecord record : list) {
            if ((AppUtils.isPrimarySerialNo(record.getSerialNo(), context))
                    || (AppUtils.isSecondarySerialNo(record.getSerialNo(), context))
                    || (AppUtils.isExtraSerialNo(record.getSerialNo(), context))) {
                if (!(PermissionChecker.hasPermission(context) && record.isActive())) {
                    continue;
                }
                sns.add(record.getSerialNo());
            }
        }
        return sns;
    }

    public final void clickReport(int position) {
        Logger.d("haizhi", "gotoReportWeb:" + position);
        // The position arrives already shifted past the pull-to-refresh header, and the report's
        // URL opens in NormalWebActivity with an empty second argument.
        NormalWebActivity.start(fragment.getActivity(), reportList.get(position).getReport_url(), "");
    }

}
