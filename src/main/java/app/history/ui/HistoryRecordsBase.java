/*
 * Shows a history screen of diagnosed vehicles and remote reports. It picks the current device
 * serial from stored preferences and the local serial table, loads and deletes local vehicle
 * records through numbered background requests, and pages remote reports for a second list of
 * bound serials. Calls go through request(code, ...), doInBackground does the work for each code,
 * and onSuccess and onFailure update the list, the serial spinners and the bottom
 * Select/Delete/Cancel buttons for the same codes. Subclasses supply the layout, adapter, loading,
 * deleting and refreshing. setFragment and initViews must run before initialize, which registers a
 * receiver that unregisterContext removes.
 */
package app.history.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.history.HistoricalRecordsFragment;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.module.history.model.VehicleInfo;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.media.image.ImageLoader2;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.diagnose.ItemClickListener;
import app.remote.AppConfig;
import app.diag.dto.SimCardInfo;
import app.diag.dto.SimCardListResponse;
import app.common.pro.module.history.db.DataStoreManager;
import app.cloud.service.AitReportService;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.net.RequestBase;
import app.diag.index.SerialAdapter;
import diag.callback.ProgressListener;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.SpinnerPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class HistoryRecordsBase extends RequestBase implements View.OnClickListener {
    /**
     * Current device serial. It is set to "" when loadSerials finds no usable record, and it is
     * compared case-insensitively against incoming serials.
     */
    public String serialNo;
    /**
     * Serials offered in the device spinner. loadSerials rebuilds it, so it is null until that
     * runs. onClick and updateSerialSpinner read its size, so both need loadSerials to have run
     * first.
     */
    public List<SerialRecord> serialList;

    public List<String> serialNos = new ArrayList<>();
    /**
     * 诊断过的车辆记录
     */
    public List<VehicleInfo> vehicleList = new ArrayList<>();
    public int page = 0;
    /**
     * Index of the vehicle last opened through openVehicleAt. It stays -1 until then.
     */
    public int selectedIndex = -1;
    public Activity activity;
    public SerialNumberDao serialDao;
    public View rootView;
    public BaseFragment fragment;
    public String searchKey;

    public LinearLayout bottomLayout;
    public PreferenceStore prefs;

    /**
     * Set by CancelFlagListener when the delete progress dialog is cancelled. It is reset to false
     * just before each delete request.
     */
    public boolean cancelled = false;
    public HashMap<String, Integer> serialIndexMap = new HashMap<>();
    public CancelFlagListener cancelListener = new CancelFlagListener();
    public boolean inSelectMode = false;
    public TextView serialNoText;
    public TextView deviceNumText;
    public TextView historyCountText;
    public LinearLayout noRecordTip;
    public TextView historyTabText;
    public TextView aitTabText;
    public LinearLayout historyContainer;
    public LinearLayout aitContainer;
    public int normalColor;
    public int selectedColor;
    /**
     * View id of the tab now shown. The starting value -1 matches no tab id, so the first tab
     * click is always applied.
     */
    public int tabId = -1;
    public SerialAdapter adapter;
    public PullToRefreshListView listView;
    public List<RepairRecord> cloudReports = new ArrayList<>();
    public AitReportService aitReportService;
    public List<DiagSystemItem> systemList = new ArrayList<>();
    /**
     * Page number sent with the next-page report request 20740. It is recomputed as 1 + reports
     * held / 6 after each load, and reset to 1 for a first-page load.
     */
    public int totalPages = 1;
    public List<String> aitSerialNos = new ArrayList<>();
    /**
     * Bound-device records from the last 20743 response. aitSerialNos holds their serial numbers
     * in the same order.
     */
    public List<SimCardInfo> aitSerialInfos = new ArrayList<>();
    public TextView aitSerialText;
    public LinearLayout noAitRecordTip;
    public String aitSerialNo;
    public String queryText = "";
    public ProgressListener tabListener = null;

    public boolean updatePending;
    public String cachedSerial;

    /**
     * The context must be an Activity, because it is cast to one here and a different type throws
     * ClassCastException. The serial DAO is fetched at once so loadSerials can query it.
     */
    public HistoryRecordsBase(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        this.activity = ((Activity) paramContext);
        this.serialDao = DatabaseManager.getInstance(paramContext).getDaoSession().getSerialNumberDao();
    }

    public abstract View createContentView();

    public abstract boolean doDeleteRecords();

    /**
     * Only a checkSoftPurchase result of 2 shows the not-purchased toast. Any other result, and a
     * null vehicle, do nothing.
     */
    public void checkPurchase(VehicleInfo paramVehicleInfo) {
        if (paramVehicleInfo == null) {
            return;
        }
        if (AppUtils.checkSoftPurchase(this.activity, paramVehicleInfo, false) == 2) {
            ToastUtils.showShortText(this.context, R.string.did_not_purchase_this_car_software);
        }
    }

    /**
     * Merges the next page of remote reports into cloudReports, which runs from newest to oldest
     * by rec_date. If nothing is held yet, the page list itself is adopted. Otherwise entries are
     * skipped until the first one dated before the last held report, and that entry and every
     * later one are appended. This drops overlap when the same page is fetched twice. For example,
     * with a held last date of 105 and page dates 110, 105, 100, 95, only 100 and 95 are appended.
     */
    public final void appendReports(List<RepairRecord> paramList) {
        if (paramList == null) {
            return;
        }
        if (this.cloudReports.size() == 0) {
            this.cloudReports = paramList;
            return;
        }
        // rec_date is parsed as an int, so a non-numeric date throws NumberFormatException.
        int i = Integer.valueOf(this.cloudReports.get(this.cloudReports.size() - 1).getRec_date());
        // 从第一条早于已有最后一条的报告开始追加
        int j = 0;
        // j turns to 1 at the first older report. From then on, entries are appended without
        // comparing dates.
        for (int m = 0; ; m++) {
            if (m >= paramList.size()) {
                return;
            }
            if (j != 0) {
                this.cloudReports.add(paramList.get(m));
            } else if (Integer.valueOf(paramList.get(m).getRec_date()).intValue() < i) {
                this.cloudReports.add(paramList.get(m));
                j = 1;
            }
        }
    }

    public abstract boolean getLabel();

    public boolean isFunctionEnabled(int paramInt) {
        return DataStoreManager.getInstance(this.context).isFunctionEnabled(paramInt);
    }

    /**
     * Runs the work for each request code, and onSuccess and onFailure handle the same codes.
     * 10010 loads vehicles, 10011 clears the image cache and serial bindings, and 10012 deletes
     * records; these three return true, or false when the work throws. 10013 and 10014 fill
     * vehicleList and then fall through to the parent's result.
     */
    @Override
    public Object doInBackground(int paramInt) throws RequestException {
        switch (paramInt) {
            case 10011:
                try {
                    ImageLoader2.getInstance(this.context).clearCache();
                    clearSerialBindings();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 10012:
                try {
                    doDeleteRecords();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            case 10010:
                try {
                    loadVehicles();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            case 10013:
                // Search by the current searchKey within the current serial, with query mode 1.
                // 10014 uses an empty key and mode 2.
                this.vehicleList = DataStoreManager.getInstance(this.context).queryVehicles(this.searchKey, this.serialNo, false, 1);
                break;
            case 10014:
                this.vehicleList = DataStoreManager.getInstance(this.context).queryVehicles("", this.serialNo, false, 2);
                break;
            case 20740:
                // Fetches page totalPages of remote reports, 6 per page, for the selected bound
                // serial. Empty strings and 0L leave the other filters blank.
                return new AitReportService(this.context).getReportList("", "", "", this.aitSerialNo, "", this.totalPages, 6, 0L, 0L);
            case 20742:
                // First-page reload: the page counter restarts at 1 before page 1 is fetched, so a
                // later 20740 continues from the new list.
                this.totalPages = 1;
                return new AitReportService(this.context).getReportList("", "", "", this.aitSerialNo, "", 1, 6, 0L, 0L);
            case 20743:
                // Unlike the report requests, this one uses the aitReportService field rather than
                // a new service, and filters by queryText.
                return this.aitReportService.getAitBindingDevices(this.queryText);
        }
        return super.doInBackground(paramInt);
    }

    public abstract void onPageLoaded(int paramInt);



    /**
     * 打开 vehicleInfo 对应的历史记录
     * @param vehicleInfo 车辆信息
     * @param isOnLineFlag true 时进入诊断界面，false 时在当前界面打开历史记录
     */
    public void openVehicle(VehicleInfo vehicleInfo, boolean isOnLineFlag) {
        // Both paths hand the vehicle over through DiagnoseFlow's pending arguments, under the key
        // "VehicleInfo".
        if (vehicleInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("VehicleInfo", vehicleInfo);
        DiagnoseFlow argDiagnoseFlow = DiagnoseFlow.getInstance();
        if (isOnLineFlag) {
            // The online path ends any running diagnosis and clears its info before the pending
            // arguments are set. DiagnoseActivity is then started with the historical-records
            // flag.
            argDiagnoseFlow.exitDiagnose();
            DiagnoseFlow.getInstance().clearDiagInfo();
            DiagnoseFlow.getInstance().setPendingArguments(bundle);
            AppUtils.startActivity(this.activity, DiagnoseActivity.class, new Intent().putExtra("diagnose_flag", DiagnoseFlow.HISTORICAL_RECORDS_CLASS));
            return;
        }
        // The current fragment name is recorded only when the current package is not the
        // APP_DIAG_FLAG one.
        if (!argDiagnoseFlow.isCurrentPackage(DiagnoseFlow.APP_DIAG_FLAG)) {
            DiagnoseFlow.getInstance().setCurrentFragmentName(HistoricalRecordsFragment.class.getName());
        }
        DiagnoseFlow.getInstance().setPendingArguments(bundle);
        // The same HistoricalRecordsFragment replacement is used in both cases. Only the third
        // argument differs: true outside DiagnoseActivity, false inside it.
        if (!(this.activity instanceof DiagnoseActivity)) {
            this.fragment.deleteAndAddFragment(HistoricalRecordsFragment.class.getName(), bundle, true);
            return;
        }
        this.fragment.deleteAndAddFragment(HistoricalRecordsFragment.class.getName(), bundle, false);
    }

    public abstract void loadVehicles();

    public abstract void clearSerialBindings();

    /**
     * Leaves select mode, disables the Select button, and queues request 10011, which clears the
     * image cache and serial bindings in the background.
     */
    public void cancelSelectMode() {
        resetBottomButtons();
        fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.common_select), false);
        request(10011, false);
    }

    public void dispatchBottomMenu(int paramInt, View paramView) {
        // Forwards a bottom-menu index to bottomMenuListener: 0 is select, 1 is delete, 2 is
        // cancel.
        bottomMenuListener.onItemClick(paramInt, paramView);
    }

    public View initViews() {
        //获取主体布局
        rootView = createContentView();
        //底部删除 选择 取消 三项布局
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        deviceNumText = (TextView) rootView.findViewById(R.id.tv_device_num);
        // The device count starts at "0" until updateSerialSpinner writes the real number of
        // serials.
        deviceNumText.setText(buildDeviceNumText("0"));
        serialNoText = (TextView) rootView.findViewById(R.id.tv_spinner_serialNo);
        noRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_record_tip);
        noAitRecordTip = (LinearLayout) rootView.findViewById(R.id.view_no_ait_record_tip);
        AppUtils.updateSystemUi(context);
        return rootView;
    }

    /**
     * The list is refreshed first, then the bottom bar goes back to its idle state: Delete and
     * Cancel disabled, and the toggle labelled and unchecked as Select.
     */
    public void resetSelectUi() {
        refreshList();
        inSelectMode = false;
        fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.btn_del), false);
        fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.cancel), false);
        fragment.resetBottomRightVisibilityByText(this.bottomLayout, this.context.getString(R.string.cancel), true);
        fragment.setBottomRightCheckByText(this.bottomLayout, this.context.getString(R.string.common_unselect), false);
        fragment.resetBottomRightViewTextByStrId(this.bottomLayout, this.context.getString(R.string.common_unselect), this.context.getString(R.string.common_select));
        fragment.setBottomRightCheckByText(this.bottomLayout, this.context.getString(R.string.common_select), false);
    }

    public abstract void refreshList();

    public void initialize() {
        // Uses fragment and bottomLayout, so setFragment and initViews must have run before this.
        BaseFragment fragment = this.fragment;
        if (!AppUtils.isHomeMenuHidden(this.context)) {
            if (!(fragment instanceof CarIconFragmentForAll)) {
                fragment.resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
            }
        }
        // The three labels are given in the order bottomMenuListener handles its which values 0, 1
        // and 2: select, delete, cancel.
        fragment.resetBottomRightMenuByFragment(bottomLayout, this.bottomMenuListener, R.string.common_select, R.string.btn_del, R.string.cancel);

        if (GDApplication.isMaximus5()) {
            // On the build flagged by GDApplication, Select is hidden. Delete and Cancel start
            // disabled on every build until something is selected.
            fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.common_select), false);
        }
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), false);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), false);
        // The receiver registered here stays active until unregisterContext or setActive(false)
        // removes it.
        registerSoftsReceiver();
        // The adapter is created before loadSerials. That call can lead to requestSerialRefresh
        // and to list updates.
        initAdapter();
        // With no known serials or silent mode on, a delayed reload is scheduled and manual mode
        // is turned off; offline, this step is skipped but serials and colors are still loaded.
        if ((serialNos.size() == 0 || DiagnoseFlow.getInstance().isSilentOn()) && !NetworkUtils.isOffline()) {
            this.cachedSerial = "";
            delayedReload();
            DiagnoseFlow.getInstance().setManualMode(false);
        }

        // Runs even offline, so the serial spinner is always filled from preferences and the local
        // table.
        loadSerials();
        // The tab colors are set here on every path, online or offline.
        this.normalColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
        this.selectedColor = context.getResources().getColor(R.color.red_500);
        AppUtils.updateSystemUi(context);
    }

    public abstract void initAdapter();

    /**
     * If getLabel is true, select mode is entered. Otherwise, when at least one vehicle is
     * checked, Delete and Cancel are enabled and the toggle is labelled Select again. When nothing
     * is checked, the bar is fully reset, even right after enterSelectMode.
     */
    public void onSelectCheckChanged() {
        boolean selected = hasSelectedVehicle();
        boolean ind = getLabel();
        if (ind) {
            enterSelectMode();
        } else if (selected) {
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), selected);
            fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), selected);
            fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), true);
            fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_unselect), context.getString(R.string.common_select));
            fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_select), false);
            inSelectMode = false;
        }
        if (!selected) {
            resetBottomButtons();
        }
    }

    /**
     * A vehicle counts as selected only when its select state is exactly 1. An empty list gives
     * false.
     */
    public final boolean hasSelectedVehicle() {
        for (int i = 0; i < this.vehicleList.size(); i++) {
            if (this.vehicleList.get(i).getSelectState() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View paramView) {
        int viewId = paramView.getId();
        if (viewId == R.id.tv_spinner_serialNo) {
            // Serials are re-read before the popup opens, so a serial stored since the last load
            // is offered. With none, no popup is shown.
            loadSerials();
            if (serialList.size() < 1) {
                return;
            }
            final List<String> localList = new ArrayList<>();
            for (SerialRecord item : serialList) {
                localList.add(item.getSerialNo());
            }
            SpinnerPopup popup = new SpinnerPopup(context);
            popup.setPopupWidth(serialNoText.getWidth());
            popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    try {
                        if (which >= 0) {
                            String text;
                            text = localList.get(which);
                            // Choosing the serial already shown does nothing. This avoids a
                            // refresh and a loading dialog that nothing would dismiss.
                            if (text.equals(serialNoText.getText().toString())) {
                                return;
                            }
                            serialNo = text;
                            // The chosen serial is switched in the app, the spinner is redrawn,
                            // and subclass hooks reset and reload the list. The bottom bar then
                            // leaves select mode.
                            AppUtils.switchSerialNo(text, context, null, 0, true);
                            updateSerialSpinner();
                            onSerialReset();
                            requestSerialRefresh();
                            LoadingDialogUtil.show(context, context.getString(R.string.refresh_txt));
                            resetSelectUi();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            popup.showDropDownWithType(serialNoText, localList, 0, 1);
        } else if (viewId == R.id.btn_ait_tab || viewId == R.id.btn_history_tab) {
            // Clicking the tab already shown is ignored. Otherwise the two containers, the tab
            // colors and the bottom bar are switched together; the bar is shown only on the
            // history tab.
            if (paramView.getId() == this.tabId) {
                return;
            }
            this.tabId = paramView.getId();
            this.historyContainer.setVisibility(tabId == R.id.btn_history_tab ? View.VISIBLE : View.GONE);
            this.aitContainer.setVisibility(tabId == R.id.btn_ait_tab ? View.VISIBLE : View.GONE);
            this.historyTabText.setTextColor(tabId == R.id.btn_history_tab ? selectedColor : normalColor);
            this.aitTabText.setTextColor(tabId == R.id.btn_ait_tab ? selectedColor : normalColor);
            this.bottomLayout.setVisibility(tabId == R.id.btn_history_tab ? View.VISIBLE : View.GONE);
        } else if (viewId == R.id.tv_spinner_ait_serialNo) {
            // Popup for bound serials. Picking a different one reloads its reports from page 1
            // through request 20742.
            if (this.aitSerialNos.size() < 1) {
                return;
            }
            SpinnerPopup popup1 = new SpinnerPopup(this.context);
            popup1.setPopupWidth(this.aitSerialText.getWidth());
            popup1.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    try {
                        if (which >= 0) {
                            String text;
                            text = aitSerialNos.get(which);
                            if (text.equals(aitSerialText.getText().toString())) {
                                return;
                            }
                            aitSerialNo = text;
                            aitSerialText.setText(aitSerialNo);
                            request(20742, true);
                            LoadingDialogUtil.show(context, context.getString(R.string.refresh_txt));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            popup1.showDropDownWithType(this.aitSerialText, this.aitSerialNos, 0, 1);
        }

    }

    /**
     * A failed report load closes the loading dialog, stops the pull-to-refresh spinner and shows
     * a toast. A failed device-list load only stops the spinner. Every code then reaches the
     * parent's handler.
     */
    @Override
    public void onFailure(int whichRequest, int errorCode, Object object) {
        switch (whichRequest) {
            case 20740:
            case 20742:
                LoadingDialogUtil.dismiss(this.context);
                Logger.debug("XEE", "查询AIT报告失败");
                listView.onRefreshComplete();
                ToastUtils.showLong(this.context, R.string.get_data_fail_2);
                break;
            case 20743:
                listView.onRefreshComplete();
                break;
        }
        super.onFailure(whichRequest, errorCode, object);
    }

    /**
     * Checks the purchase state of the tapped vehicle. The position must be a valid index into
     * vehicleList.
     */
    public void onItemClick(int paramInt) {
        checkPurchase(this.vehicleList.get(paramInt));
    }

    /**
     * Hook called from resetBottomButtons on a custom build while updatePending is set. Empty
     * here.
     */
    public void onSelectModeChanged(boolean paramBoolean) {
    }

    public void onSerialSelected(String paramString) {
    }

    /**
     * Hook run before each serial refresh. Empty here.
     */
    public void onSerialReset() {
    }

    /**
     * An incoming serial equal to the current one (ignoring case) only triggers a vehicle reload,
     * and only in silent mode, which also turns manual mode off. An empty or different serial
     * becomes current and is shown. Online, it then goes through onSerialReset and
     * requestSerialRefresh; offline, it stops after being shown.
     */
    public final void onSerialUpdated(String serialNo) {
        if (!TextUtils.isEmpty(serialNo) && serialNo.equalsIgnoreCase(this.serialNo)) {
            if (DiagnoseFlow.getInstance().isSilentOn()) {
                this.cachedSerial = "";
                request(10010, false);
                DiagnoseFlow.getInstance().setManualMode(false);
            }
        } else {
            this.serialNo = serialNo;
            showSerialNo(serialNo);
            if (NetworkUtils.isOffline()) {
                return;
            }
            onSerialReset();
            requestSerialRefresh();
        }
    }

    @Override
    public void onSuccess(int paramInt, Object paramObject) {
        // Results that arrive before initViews, or after the fragment is detached, are dropped. A
        // detached fragment also switches DiagnoseFlow into manual mode.
        if (this.rootView == null) {
            return;
        }
        if (!this.fragment.isAdded()) {
            DiagnoseFlow.getInstance().setManualMode(true);
            return;
        }
        // Subclasses see every successful code before the shared handling below.
        onPageLoaded(paramInt);
        switch (paramInt) {
            default:
                return;
            case 20740:
                LoadingDialogUtil.dismiss(this.context);
                if (!this.fragment.isAdded()) {
                    return;
                }
                this.listView.onRefreshComplete();
                ScanResponse nextPageResponse = (ScanResponse) paramObject;
                // A non-empty next page is merged. For example, 12 held reports give totalPages =
                // 1 + 12 / 6 = 3 for the next request. An empty page leaves the list unchanged and
                // shows the no-record tip only if nothing is held.
                if ((nextPageResponse != null) && (nextPageResponse.getData() != null) && (nextPageResponse.getData().size() > 0)) {
                    List<RepairRecord> pageReports = new ArrayList<>(nextPageResponse.getData());
                    appendReports(pageReports);
                    this.totalPages = (1 + this.cloudReports.size() / 6);
                    this.adapter.setRecords(this.cloudReports);
                    this.noAitRecordTip.setVisibility(View.GONE);
                    if (nextPageResponse.getSystem_list() != null) {
                        // A non-null system list replaces the held one and returns early. Both
                        // paths have already updated the adapter.
                        this.systemList = nextPageResponse.getSystem_list();
                        return;
                    }
                } else if (this.cloudReports.size() == 0) {
                    this.noAitRecordTip.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 20742:
                LoadingDialogUtil.dismiss(this.context);
                if (!this.fragment.isAdded()) {
                    return;
                }
                this.listView.onRefreshComplete();
                ScanResponse firstPageResponse = (ScanResponse) paramObject;
                // A first-page load replaces all held reports. An empty response leaves the list
                // empty and shows the no-record tip.
                this.cloudReports.clear();
                if ((firstPageResponse != null) && (firstPageResponse.getData() != null) && (firstPageResponse.getData().size() > 0)) {
                    this.cloudReports = new ArrayList<>(firstPageResponse.getData());
                    this.totalPages = (1 + this.cloudReports.size() / 6);
                    Logger.debug("cloudrpt", "mListCloudReportList:" + this.cloudReports.size());
                    this.noAitRecordTip.setVisibility(View.GONE);
                    if (firstPageResponse.getSystem_list() != null) {
                        this.systemList.clear();
                        this.systemList = firstPageResponse.getSystem_list();
                    }

                } else if (this.cloudReports.size() == 0) {
                    Logger.debug("XEE", "查询不到历史记录");
                    this.noAitRecordTip.setVisibility(View.VISIBLE);
                }
                this.adapter.setRecords(this.cloudReports);
                break;
            case 20743:
                this.listView.onRefreshComplete();
                this.aitSerialInfos.clear();
                this.aitSerialNos.clear();
                SimCardListResponse localSimCardListResponse = (SimCardListResponse) paramObject;
                // Serials are taken only from a response with code 0 and non-empty data. Any other
                // result leaves both lists empty.
                if ((localSimCardListResponse.getCode() == 0) && (localSimCardListResponse.getData() != null) && (localSimCardListResponse.getData().size() > 0)) {
                    this.aitSerialInfos = localSimCardListResponse.getData();
                    for (SimCardInfo info : this.aitSerialInfos) {
                        this.aitSerialNos.add(info.getSerial_number());
                    }
                }
                if (this.aitSerialNos.size() > 0) {
                    // The first bound serial becomes current and its first report page is
                    // requested. The progress dialog is shown only while the report tab is
                    // visible.
                    this.aitSerialNo = this.aitSerialNos.get(0);
                    if (this.tabId == R.id.btn_ait_tab)
                        LoadingDialogUtil.showProgress(this.context, this.context.getString(R.string.refresh_txt));
                    request(20742, true);
                } else {
                    // With no bound devices, the serial, page counter and report list are cleared
                    // so the adapter shows nothing.
                    this.aitSerialNo = "";
                    this.noAitRecordTip.setVisibility(View.VISIBLE);
                    this.totalPages = 1;
                    this.cloudReports.clear();
                    Logger.debug("cloudrpt", "-解绑清空后 mListCloudReportList:--" + this.cloudReports.size());
                    this.adapter.setRecords(this.cloudReports);
                }
                updateAitSpinner();
                return;
            case 10010:
                // After a vehicle reload, Delete is disabled and the toggle is relabelled Select.
                this.fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.btn_del), false);
                this.fragment.resetBottomRightViewTextByStrId(this.bottomLayout, this.context.getString(R.string.common_unselect), this.context.getString(R.string.common_select));
                return;
            case 10014:
            case 10013:
            case 10011:
                LoadingDialogUtil.dismiss(this.context);
                resetBottomButtons();
                return;
            case 10012:
                // After a delete, the reload matches the concrete type: 10010 for
                // VehicleHistoryFragment, 10014 for HistorySortFragment, and 10011 for any other.
                // Each is followed by a bottom-bar reset.
                if ((this instanceof VehicleHistoryFragment)) {
                    request(10010, false);
                    resetBottomButtons();
                } else if ((this instanceof HistorySortFragment)) {
                    request(10014, false);
                    resetBottomButtons();
                } else {
                    request(10011, false);
                    resetBottomButtons();
                }
        }
    }

    /**
     * Builds the device-count label from the count text. Callers pass the size of a serial list.
     */
    public SpannableStringBuilder buildDeviceNumText(String sequence) {
        String text = context.getString(R.string.Historical_device_num_txt, sequence);
        return new SpannableStringBuilder(text);
    }

    /**
     * Runs on the UI thread because 20743 results update it. The dropdown arrow and the click
     * listener are set only when there are at least two bound serials; with one or none they are
     * removed, so no popup can open.
     */
    public final void updateAitSpinner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyCountText.setText(buildDeviceNumText(String.valueOf(aitSerialNos.size())));
                aitSerialText.setText(aitSerialNo);
                if (aitSerialNos.size() > 1) {
                    Drawable downImage = context.getResources().getDrawable(R.drawable.down_red_arrow);
                    // The arrow is drawn at a fixed 19 by 11 pixel size, as setCompoundDrawables
                    // needs bounds.
                    downImage.setBounds(0, 0, 19, 11);
                    aitSerialText.setCompoundDrawables(null, null, downImage, null);
                    aitSerialText.setOnClickListener(HistoryRecordsBase.this);
                    return;
                }
                aitSerialText.setCompoundDrawables(null, null, null, null);
                aitSerialText.setOnClickListener(null);
            }
        });
    }

    public abstract void requestSerialRefresh();

    /**
     * Same pattern as updateAitSpinner for the device serials: count label, current serial, and an
     * arrow and listener only for two or more entries. It needs serialList to be non-null.
     */
    public final void updateSerialSpinner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceNumText.setText(buildDeviceNumText(String.valueOf(serialList.size())));
                showSerialNo(serialNo);
                if (serialList.size() > 1) {
                    Drawable downImage = context.getResources().getDrawable(R.drawable.down_red_arrow);
                    downImage.setBounds(0, 0, 19, 11);
                    serialNoText.setCompoundDrawables(null, null, downImage, null);
                    serialNoText.setOnClickListener(HistoryRecordsBase.this);
                    return;
                }
                serialNoText.setCompoundDrawables(null, null, null, null);
                serialNoText.setOnClickListener(null);
            }
        });
    }

    public void openVehicleAt(int paramInt) {
        // Positions at or past the end of vehicleList are ignored.
        if (paramInt >= this.vehicleList.size()) {
            return;
        }
        this.selectedIndex = paramInt;
        openVehicle(this.vehicleList.get(paramInt), false);
    }

    /**
     * A value equal to AppConfig.pathPrefix is treated as no serial and leaves the current text
     * unchanged.
     */
    public final void showSerialNo(String paramString) {
        if (AppConfig.pathPrefix.equals(paramString)) {
            return;
        }
        this.serialNoText.setText(paramString);
    }

    /**
     * Opens the report's page with its URL and VIN in a new fragment, then reports progress 0 to
     * the tab callback if one is set. The position must index cloudReports.
     */
    public void openReportAt(int paramInt) {
        Bundle bundle = new Bundle();
        bundle.putString("urlkey", this.cloudReports.get(paramInt).getReport_url());
        bundle.putString("vehicle_vin", this.cloudReports.get(paramInt).getVin());
        this.fragment.deleteAndAddFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
        if (this.tabListener != null)
            this.tabListener.onProgress(0);
    }

    public void onNoAccess() {
    }

    public void syncFragment() {
        BaseFragment fragment1 = fragment;
    }

    public abstract void releaseResources();

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException on Android.
     * It is caught here, so a repeat call only prints a stack trace.
     */
    public void unregisterContext() {
        try {
            context.unregisterReceiver(announcedSerialReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the current serial: the stored "serialNo", or failing that the car, heavy-duty, then
     * car-and-heavy-duty serial, in that order. A fallback is saved back as "serialNo". For
     * example, with "serialNo" and the car serial empty and a heavy-duty serial set, the
     * heavy-duty serial is chosen and stored.
     */
    public void loadSerials() {
        if (this.serialDao == null) {
            this.serialDao = DatabaseManager.getInstance(this.context).getDaoSession().getSerialNumberDao();
        }
        if (this.prefs == null) {
            this.prefs = PreferenceStore.getInstance(this.context);
        }
        String serialNo = this.prefs.getString("serialNo");
        String carSerialNo = this.prefs.getString("carSerialNo");
        String heavydutySerialNo = this.prefs.getString("heavydutySerialNo");
        String carAndHeavydutySerialNo = this.prefs.getString("carAndHeavydutySerialNo");
        if (AppConfig.pathPrefix.equals(serialNo)) {
            serialNo = "";
        }
        if (TextUtils.isEmpty(serialNo)) {
            if (!TextUtils.isEmpty(carSerialNo)) {
                serialNo = carSerialNo;
            } else if (!TextUtils.isEmpty(heavydutySerialNo)) {
                serialNo = heavydutySerialNo;
            } else if (!TextUtils.isEmpty(carAndHeavydutySerialNo)) {
                serialNo = carAndHeavydutySerialNo;
            }

            if (AppConfig.pathPrefix.equals(serialNo)) {
                serialNo = "";
            }
            this.prefs.putString("serialNo", serialNo);
        }
        // Called before this.serialNo is assigned, so onSerialUpdated compares the chosen serial
        // against the previous one and refreshes only on a change.
        onSerialUpdated(serialNo);
        this.serialNo = serialNo;
        //查询本地数据库的电子标签
        List<SerialRecord> records = this.serialDao.queryAll();
        this.serialList = new ArrayList<>();
        // A local record is offered only if it is a serial of one of the three kinds and is either
        // one of the three stored serials or marked default. Records equal to AppConfig.pathPrefix
        // are skipped.
        for (SerialRecord item : records) {
            if (!AppConfig.pathPrefix.equals(item.getSerialNo())) {
                if (AppUtils.isCarSerialNo(item.getSerialNo(), this.context) || AppUtils.isHeavydutySerialNo(item.getSerialNo(), this.context) || AppUtils.isCarAndHeavydutySerialNo(item.getSerialNo(), this.context)) {
                    if (item.getSerialNo().equals(carSerialNo) || item.getSerialNo().equals(heavydutySerialNo) || item.getSerialNo().equals(carAndHeavydutySerialNo) ||  item.isDefault()) {
                        this.serialList.add(item);
                    }
                }
            }
        }
        // 没有可用的电子标签时清空当前序列号
        if (serialList.size() == 0) {
            // Only the in-memory serial is cleared. The value saved in preferences above is kept.
            this.serialNo = "";
        }
        updateSerialSpinner();
    }
    /**
     * On "softs_updated", the stored serial is re-read. An empty or changed value resets the shown
     * serial and the bottom bar, then reloads vehicles after 3 seconds on a background thread.
     */
    public final BroadcastReceiver announcedSerialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("softs_updated")) {
                String serialNo = PreferenceStore.getInstance(HistoryRecordsBase.this.context).getString("serialNo");
                if (TextUtils.isEmpty(serialNo) || !serialNo.equalsIgnoreCase(HistoryRecordsBase.this.serialNo)) {
                    HistoryRecordsBase.this.serialNo = serialNo;
                    showSerialNo(serialNo);
                    onSerialReset();
                    HistoryRecordsBase.this.resetSelectUi();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt during the wait skips the reload.
                                Thread.sleep(3000L);
                                request(10010, false);
                                return;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    };
    public ItemClickListener bottomMenuListener = new ItemClickListener() {
        @Override
        public void onItemClick(int which, View v) {
            switch (which) {
                case 0:
                    // Toggles select mode: the first press enters it, and a press while in it
                    // resets the bar.
                    if (!inSelectMode) {
                        enterSelectMode();
                        break;
                    } else {
                        resetBottomButtons();
                    }
                    break;
                case 1:
                    // Delete needs at least one checked vehicle. Otherwise a toast is shown and no
                    // dialog opens.
                    if (!hasSelectedVehicle()) {
                        ToastUtils.showShortText(activity, R.string.common_unselect_any);
                        return;
                    }
                    String format = String.format(context.getString(R.string.history_clear_history_record));
                    new DialogHelper() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The flag is cleared before the delete starts. The progress dialog's
                            // cancel listener can then set it while 10012 runs.
                            HistoryRecordsBase.this.cancelled = false;
                            HistoryRecordsBase.this.request(10012, false);
                            LoadingDialogUtil.show(HistoryRecordsBase.this.context, HistoryRecordsBase.this.context.getString(R.string.custom_diaglog_message), HistoryRecordsBase.this.cancelListener);
                            if (HistoryRecordsBase.this.inSelectMode) {
                                HistoryRecordsBase.this.inSelectMode = false;
                            }
                        }
                    }.showSingleTextDialog(activity, context.getString(R.string.dialog_title_default), format, false);
                    return;
                case 2:
                    // On the flagged build, Cancel goes to onNoAccess, which is empty here.
                    // Elsewhere it resets the bar.
                    if (GDApplication.isMaximus5()) {
                        onNoAccess();
                    } else {
                        resetBottomButtons();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Clears list selection through resetListView and leaves select mode. Select is enabled only
     * when vehicles are listed.
     */
    public void resetBottomButtons() {
        resetListView();
        inSelectMode = false;
        this.fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.btn_del), false);
        this.fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.cancel), false);
        this.fragment.resetBottomRightVisibilityByText(this.bottomLayout, this.context.getString(R.string.cancel), true);
        this.fragment.setBottomRightCheckByText(this.bottomLayout, this.context.getString(R.string.common_unselect), false);
        this.fragment.resetBottomRightViewTextByStrId(this.bottomLayout, this.context.getString(R.string.common_unselect), this.context.getString(R.string.common_select));
        if (this.vehicleList.size() > 0) {
            this.fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.common_select), true);
        } else {
            this.fragment.resetBottomRightEnableByText(this.bottomLayout, this.context.getString(R.string.common_select), false);
        }
        if (GDApplication.isCustomBuild() && this.updatePending) {
            onSelectModeChanged(false);
        }
    }

    public abstract void resetListView();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The context and activity both become the fragment's activity. This must run before any
     * method that uses fragment or context.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        this.context = this.activity = fragment.getActivity();
    }

    public abstract void prepareBottomMenu();


    public void setCallback(ProgressListener paramProgressListener) {
        this.tabListener = paramProgressListener;
    }

    /**
     * Marks a running delete as cancelled when its progress dialog is dismissed by cancel.
     */
    public class CancelFlagListener
            implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface paramDialogInterface) {
            cancelled = true;
        }
    }

    /**
     * The toggle becomes a checked "unselect" button, Delete is enabled and Cancel is hidden, so
     * it is enabled but not visible while in select mode.
     */
    public void enterSelectMode() {
        prepareBottomMenu();
        inSelectMode = true;
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.btn_del), true);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.cancel), true);
        fragment.resetBottomRightEnableByText(bottomLayout, context.getString(R.string.common_select), true);
        fragment.setBottomRightCheckByText(bottomLayout, context.getString(R.string.common_select), true);
        fragment.resetBottomRightViewTextByStrId(bottomLayout, context.getString(R.string.common_select), context.getString(R.string.common_unselect));
        fragment.resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.cancel), false);
        inSelectMode = true;
    }

    /**
     * Listens only for the "softs_updated" action, handled by announcedSerialReceiver.
     */
    public void registerSoftsReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("softs_updated");
        context.registerReceiver(announcedSerialReceiver, localIntentFilter);
    }

    /** Shown (true) or left (false) as the current tab; a left tab stops listening for updated software until initialize() registers it again. */
    public void setActive(boolean active) {
        if (!active) {
            unregisterContext();
        }
    }

    /** The owning screen pauses: a loading dialog of this view is closed. */
    public void pauseHistory() {
        LoadingDialogUtil.dismiss(this.context);
    }

    /**
     * Waits 500 ms on a new thread, then reloads vehicles. The request is sent even if the wait is
     * interrupted.
     */
    public void delayedReload() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                request(10010, false);
            }
        }.start();
    }

    public void updateSystemUi() {
        AppUtils.updateSystemUi(context);
    }
}
