/*
 * Shows a background vehicle scan as a progress bar and a list of scanned systems with their
 * odometer readings, then turns the results into a JSON report that finishes the diagnosis. Events
 * from DiagnoseFlow arrive through diagnoseCallback, which moves work onto the UI thread and
 * passes status beans or report entries to updateSystemList as Bundles. updateSystemList merges
 * each update into the shared systemItems list, which the adapter also displays. buildReport reads
 * that list and the progress value to fill reportJson, which uploadReport hands back to
 * DiagnoseFlow. onActivityCreated must create the views before the callback is installed, and
 * onDestroy undoes each registration it made.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.can.host.VehicleInfoCallback;
import app.can.host.KeyHandler;
import app.can.host.DiagnoseController;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackDiagnoseODOFragment extends BaseFragment implements KeyHandler {

    
    public ProgressbarGraduation progressBar;
    public TextView scanText;
    public ListView systemListView;
    
    public SystemAdapter adapter;
    public ArrayList<SystemItem> systemItems;
    public DiagnoseController diagnoseActivity;
    public String autoCode;
    /**
     * Mode read from the launch bundle; on back-key confirmation, 60 uploads the report and any
     * other value only finishes the diagnosis.
     */
    public int diagnoseMode = 0; 
    /**
     * Set when the launch bundle's boolean flag is true; only then do odometer codes, VIN and ECU
     * data get copied into list items.
     */
    public boolean isDataMode = false; 
    public boolean scanFinished = false;
    /**
     * Becomes 1 once a status with current number 0 arrives and is never reset, so it adds one to
     * every later progress count.
     */
    public int completedCount = 0; 
    /**
     * Static, so it stays visible without an instance; set in onActivityCreated and cleared in
     * onDestroy.
     */
    public static boolean sActive;
    /**
     * Base report supplied by onJsonData; buildReport adds fields to this same object, and returns
     * null while it is unset.
     */
    public JSONObject reportJson;
    /**
     * Report entries already received, kept only to drop repeated onJsonDataUpdate calls for the
     * same system.
     */
    public JSONArray reportArray;

    /**
     * Bridge from DiagnoseFlow to this fragment. Each update that touches views or the item list
     * is posted to the UI thread.
     */
    public VehicleInfoCallback diagnoseCallback = new VehicleInfoCallback() {
        
        @Override
        public JSONObject getVehicleInfo() {
            // Builds the report on demand, with the full-scan flag set only once every system has
            // been counted.
            return buildReport(scanFinished);
        }
        
        @Override
        public void onVehicleInfo(BasicReadVehInfoBean message) {
            // Sub-type 1 is a progress update and sub-type 2 carries odometer data; after either
            // one, command "82" is sent with an empty payload. Any other sub-type ends the scan.
            BasicSystemStatusBean item = message.getSysBean();
            if (message.getSubType() == 1) {
                handleSystemStatus(item, 1);
                diagnoseActivity.sendDiagnoseCommand("82", new byte[]{});
                
            } else if (message.getSubType() == 2) {
                handleSystemStatus(item, 2);
                diagnoseActivity.sendDiagnoseCommand("82", new byte[]{});
                
            } else {
                // Ending the scan forces the bar to 100 before uploading, so the report's progress
                // field reads 100 even if the counted progress fell short.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(100);
                        uploadReport(true);
                    }
                });
            }
            
        }

        @Override
        public void onSystemStatus(BasicSystemStatusBean item) {
            // The -1 flag sends plain status updates down the progress path of handleSystemStatus,
            // the same path as sub-type 1.
            handleSystemStatus(item, -1);
        }
        
        @Override
        public void onJsonData(JSONObject data) {
            reportJson = data;
        }
        
        @Override
        public void onClear() {
        };
        
        @Override
        public void onProgressUpdate(int totleCount, int finishedCount) {
        }
        
        @Override
        public void onJsonDataUpdate(final JSONObject json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (reportArray == null) {
                        reportArray = new JSONArray();
                    }
                    
                    try {
                        for (int i = 0; i < reportArray.length(); i++) {
                            JSONObject obj = reportArray.getJSONObject(i);
                            if (json.getString("sys_txtid").equals(obj.getString("sys_txtid"))
                                    && json.getString("").equals(obj.getString(""))
                                    && json.getString("").equals(obj.getString(""))) {
                                // Returning from run() drops the duplicate without touching the
                                // list.
                                return;
                            }
                        }
                        reportArray.put(json);
                        
                        Bundle systemItem = new Bundle();
                        systemItem.putString("systemID", json.getString("sys_txtid"));
                        systemItem.putString("systemName", json.getString(""));
                        systemItem.putString("", json.getString(""));
                        updateSystemList(systemItem);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    
    /**
     * Merges one update into the item whose name matches, copying only the fields the Bundle has
     * and that are non-empty. An update for an unknown name becomes a new row. An empty or null
     * name changes nothing.
     */
    public final void updateSystemList(Bundle message) {
        String systemName = message.getString("systemName");
        String systemID = message.getString("systemID");
        String odoInfo = "", vin = "";

        ArrayList<Integer> odoCodes = null;
        // Starts as an empty list rather than null, so the isEmpty check further down needs no
        // null guard.
        ArrayList<BasicECUInfoBean> odo_ecu_stream = new ArrayList<>();
        String ecuInfo = "";

        if (message.containsKey("")) {
            odoInfo = message.getString("", "");
        }

        // Odometer codes, VIN, ECU stream list and ECU info are only read in data mode; outside
        // it, a matched item only gets its subtitle updated.
        if (isDataMode) {
            if (message.containsKey("")) {
                odoCodes = message.getIntegerArrayList("");
                vin = message.getString("");
            }

            if (message.containsKey("odo_stream_list")) {
                odo_ecu_stream = (ArrayList<BasicECUInfoBean>)message.getSerializable("odo_stream_list");
            }

            ecuInfo = message.getString("");
        }
        boolean isFound = false;

        if (!TextUtils.isEmpty(systemName)) {
            for (int i = 0; i < systemItems.size(); i++) {
                SystemItem item = systemItems.get(i);
                if (item.getSystemName().equals(systemName)) {
                    if (!TextUtils.isEmpty(odoInfo)) {
                        item.setSubtitle(odoInfo);
                    }
                    // The codes and the VIN are replaced together, so the VIN always belongs to
                    // the latest code list.
                    if (odoCodes != null) {
                        item.setOdoCodes(odoCodes);
                        item.setVin(vin);
                    }
                    if (!odo_ecu_stream.isEmpty()) {
                        item.setEcuList(odo_ecu_stream);
                    }
                    if (!TextUtils.isEmpty(ecuInfo)) {
                        item.setEcuInfo(ecuInfo);
                    }
                    isFound = true;
                    break;
                }
            }
            // Sorts by subtitle in descending order, so rows with odometer text come before rows
            // whose subtitle is still empty. For example, "1200" sorts ahead of "".
            Collections.sort(systemItems, new Comparator<SystemItem>() {
                public int compare(SystemItem o1, SystemItem o2) {
                    if (o1.getSubtitle().compareTo(o2.getSubtitle()) > 0){
                        return -1;
                    }
                    return 1;
                }
            });
            // New items go in after the sort, at index 0, so the newest unknown system is on top,
            // where the adapter shows it as still scanning.
            if (!isFound) {
                systemItems.add(0, new SystemItem(systemName, systemID, odoInfo));
            }
            // The adapter keeps a reference to this same list, so later sorts in buildReport also
            // reorder the rows it displays.
            adapter.setItems(systemItems);
        }
    }
    
    /**
     * Turns a status bean into a Bundle for updateSystemList on the UI thread. With flag 2 it
     * packs the odometer data; with any other flag it advances the progress bar instead.
     */
    public final void handleSystemStatus(BasicSystemStatusBean bean, final int flag) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BasicSystemStatusBean item = bean;
                // A first status numbered 0 sets the offset to 1, so progress counts from 1. With
                // 20 systems, number 0 gives 100*1/20 = 5 and number 19 gives 100*20/20 = 100.
                if (item.getCurrentNum() == 0) {
                    completedCount = 1;
                }
                Bundle systemItem = new Bundle();
                systemItem.putString("systemName", item.getSystemName());
                systemItem.putString("systemID", "" + item.getSystemID());
                if (flag == 2) {
                    ArrayList<Integer> current = item.getArrayListODO();
                    if (current != null && current.size()>0) {
                        // Joins the readings with "; ", so a list of 1200 and 1350 becomes "1200;
                        // 1350".
                        StringBuilder concat = new StringBuilder();
                        for (int i=0; i<current.size();i++) {
                            concat.append((i>0?"; ":"")+current.get(i)+(item.getOdoType()==0?"":"")) ;
                        }
                        systemItem.putString("", concat.toString());
                        systemItem.putString("", "" + item.getOdoType());
                        systemItem.putIntegerArrayList("", current);
                    }
                    systemItem.putString("", item.getCurrVIN());

                    // ODO ECU stream list
                    ArrayList<BasicECUInfoBean> list = item.getSystemECUInfoBean();
                    // The ECU list is attached only when it has entries; updateSystemList then
                    // keeps an item's earlier list instead of replacing it with an empty one.
                    if (list != null && list.size() > 0) {
                        systemItem.putSerializable("odo_stream_list", list);
                    }
                } else {
                    progressBar.setProgress((100*(item.getCurrentNum()+completedCount))/item.getTotleCount());
                    // Reaching the total switches every row to the completed label and lets
                    // getVehicleInfo report a full scan.
                    if (item.getCurrentNum()+completedCount == item.getTotleCount()) {
                        adapter.setScanning(true);
                        scanFinished = true;
                    }
                }
                // Both paths send the system's name and id, so the row is created or re-sorted
                // even when only progress changed.
                updateSystemList(systemItem);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity)getActivity()).setKeyHandler(this);
            diagnoseActivity = (DiagnoseActivity) getActivity();
        }
        DiagnoseFlow.getInstance().setCurrentFragmentName(BackDiagnoseODOFragment.class.getName());
        sActive = true;

        bundle = getBundle();
        // Falls back to the fragment arguments when the base class has no bundle; the code below
        // assumes one of the two is present.
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle.containsKey("") && bundle.getBoolean("")) {
            isDataMode = true;
        } else {
            // Outside data mode the scan counts as an automatic diagnosis; onDestroy clears this
            // global flag again.
            DiagnoseConstants.isAutoDiagnose = true;
            autoCode = bundle.getString("autoCode");
            AppUtils.recordEvent(getActivity(), "", autoCode, 5);
        }
        diagnoseMode = bundle.getInt("diagnose_mode");
        Logger.debug("devtag", "***BackDiagnoseODOFragment onActivityCreated**DIAGNOSE_MODE:" + diagnoseMode
                + " 60:MR_X431_TYPE     50:X431_INSURANCE_TYPE");
        
        registerNetworkReceiver();
        initViews();
        DiagnoseFlow.getInstance().setResultHandler(diagnoseCallback);
        
        // Replays the initial vehicle message through the callback, now that views and the handler
        // are in place.
        if (bundle.containsKey("diagnose_data")) {
            diagnoseCallback.onVehicleInfo((BasicReadVehInfoBean)bundle.getSerializable("diagnose_data"));
        }

        // onResume runs after this and sets a different title, so this one can be replaced as soon
        // as the fragment resumes.
        setTitle(R.string.intelligent_identification_vehicles);
    }
    
    
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_backgroud_diag_view, container,
                false);
        
    }
    
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        scanFinished = sActive = false;
        DiagnoseFlow.getInstance().setResultHandler(null);
        DiagnoseConstants.isAutoDiagnose = false;
        if(getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity)getActivity()).setKeyHandler(null);
        }
        DiagnoseFlow.getInstance().setCurrentFragmentName("");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AppUtils.isFastClick(3000)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            final MessageDialog dialogDefault = new MessageDialog(mContext, R.string.dialog_title_default,
                    R.string.ecology_is_finish_background_diagnosing, true);
            dialogDefault.showButton1(R.string.yes, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDefault.dismiss();
                    if (diagnoseMode == 60) { // MR_X431_TYPE
                        uploadReport(scanFinished);
                    } else {
                        finishDiagnose();
                    }
                }
            });
            dialogDefault.showButton2(R.string.cancel, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDefault.dismiss();
                }
            });
            dialogDefault.show();
        }
        return true;
    }
    
    /**
     * With uploads enabled, it finishes at once only when there are no system statuses or no
     * network. Otherwise it only shows an uploading dialog and does not call
     * finishDiagnoseForResult here.
     */
    public final void finishDiagnose() {
        // Result code 3 is the same code uploadReport uses for a report that is missing or not
        // from a full scan.
        final int autoFlag = 3;
        if (MainActivity.isUploadEnabled()) {
            
            DiagnoseFlow.getInstance().resetDiagnoseView();
            ((DiagnoseActivity)getActivity()).resetDiagnoseState();
            if (DiagnoseFlow.getInstance().getSystemStatusList().size() == 0 || !NetworkUtils.isNetworkAvailable(mContext)) {
                DiagnoseFlow.getInstance().finishDiagnoseForResult(autoFlag, "");
            } else {
                LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.ecology_uploading_report_tip));
            }
        } else {
            DiagnoseFlow.getInstance().finishDiagnoseForResult(autoFlag, "");
        }
    }

    /**
     * 上传诊断报告、完成诊断
     * @param isFullScan            是否是智能扫描
     */
    public final void uploadReport(boolean isFullScan) {
        // Resets the view and state first, then passes the result code: 0 for a full scan with a
        // report, and 3 for a partial scan or a missing report. A missing report is not stored in
        // DiagnoseFlow.
        DiagnoseFlow.getInstance().resetDiagnoseView();
        ((DiagnoseActivity) getActivity()).resetDiagnoseState();
        JSONObject json = buildReport(isFullScan);
        if (json == null) {
            DiagnoseFlow.getInstance().finishDiagnoseForResult(3, "");
        } else {
            DiagnoseFlow.getInstance().setJsonData(json);
            DiagnoseFlow.getInstance().finishDiagnoseForResult(isFullScan ? 0 : 3, "");
        }
    }

    /**
     * 构建诊断报告数据
     * @param isFullScan            是否是智能扫描
     */
    public final JSONObject buildReport(boolean isFullScan) {
        // Fills in reportJson in place and returns that same object, so repeated calls overwrite
        // earlier values. is_full_scan is only ever added and never removed once set.
        if (reportJson == null) {
            return null;
        }

        try {
            // Reads the bar at call time, so a report built mid-scan records partial progress.
            reportJson.put("progress", progressBar.getProgress());
            reportJson.put("report_ver", 1);
            if (isFullScan) {
                reportJson.put("is_full_scan", 1);
            }
            if (systemItems != null && systemItems.size() > 0) {
                reportJson.put("", systemItems.size());

                // Uses the same descending-subtitle order as updateSystemList, so systems with
                // odometer readings come first in the report.
                Collections.sort(systemItems, new Comparator<SystemItem>() {
                    public int compare(SystemItem o1, SystemItem o2) {
                        if (o1.getSubtitle().compareTo(o2.getSubtitle()) > 0){
                            return -1;
                        }
                        return 1;
                    }
                });
                JSONArray infoList = new JSONArray();
                boolean hasODO = false;
                for (SystemItem item : systemItems) {
                    JSONObject system = new JSONObject();
                    system.put("sys_txtid", item.getSystemId());
                    system.put("", item.getSystemName());
                    system.put("", item.getEcuInfo());
                    // Only items with at least one odometer code get the code fields; the first
                    // code is stored on its own, and every code is also written to an array as a
                    // string.
                    if (item.getOdoCodes() != null && item.getOdoCodes().size() > 0) {
                        hasODO = true;
                        ArrayList<Integer> odoCodes = item.getOdoCodes();
                        system.put("", "" + odoCodes.get(0));
                        system.put("", item.getVin());
                        JSONArray odos = new JSONArray();
                        for (Integer i : odoCodes) {
                            JSONObject obj = new JSONObject();
                            obj.put("", "" + i);
                            odos.put(obj);
                        }
                        system.put("", odos);
                    }

                    // Every system gets an ECU stream array, which stays empty when the item has
                    // no ECU list.
                    JSONArray streamList = new JSONArray();
                    ArrayList<BasicECUInfoBean> ecuInfo = item.getEcuList();
                    if (ecuInfo != null) {
                        for (BasicECUInfoBean info : ecuInfo) {
                            JSONObject obj = new JSONObject();
                            obj.put("title", info.getTitle());
                            obj.put("", info.getId());
                            obj.put("value", info.getValue());
                            streamList.put(obj);
                        }
                    }
                    system.put("odo_stream_list", streamList);

                    infoList.put(system);
                }
                reportJson.put("", infoList);
                reportJson.put("", hasODO);
            } else {
                reportJson.put("", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reportJson;
    }
    
    @Override
    public void onExit() {
        
    }
    
    /**
     * Lists the systems in order. The first row shows "scanning" until setScanning(true) is
     * called, and every other row always shows "completed".
     */
    public class SystemAdapter extends BaseAdapter {
        public ArrayList<SystemItem> items;
        public boolean scanning;

        public void setItems(ArrayList<SystemItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setScanning(boolean scanning) {
            this.scanning = scanning;
        }

        @Override
        public int getCount() {
            // Returns zero before setItems is called, so the list can be attached while it is
            // still empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the recycled row's holder to avoid repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_system_name, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_system_name);
                holder.odoView = (TextView) convertView.findViewById(R.id.tv_system_odo);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_system_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SystemItem item = items.get(position);
            holder.nameView.setText(item.getSystemName());
            holder.odoView.setText(item.getSubtitle());
            holder.stateView.setText((position==0 && !scanning) ? R.string.scanning : R.string.scan_completed);

            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView odoView;
            public TextView stateView;
        }
    }

    /**
     * Per-system state merged from status updates. Only the subtitle is set at creation, so the
     * other fields stay null until a data-mode update fills them.
     */
    public class SystemItem {
        public String systemName;
        public String systemId; // ID
        public String subtitle;
        public ArrayList<Integer> odoCodes;

        public ArrayList<BasicECUInfoBean> ecuList;
        public String ecuInfo;
        public String vin;

        public SystemItem(String systemName, String systemId, String subtitle) {
            this.systemName = systemName;
            this.systemId = systemId;
            this.subtitle = subtitle;
        }

        public ArrayList<BasicECUInfoBean> getEcuList() {
            return ecuList;
        }

        public void setEcuList(ArrayList<BasicECUInfoBean> ecuList) {
            this.ecuList = ecuList;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setOdoCodes(ArrayList<Integer> list) {
            odoCodes = list;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
        public String getVin() {
            return vin;
        }

        public void setEcuInfo(String info) {
            this.ecuInfo = info;
        }

        public ArrayList<Integer> getOdoCodes() {
            return odoCodes;
        }

        public String getSystemId() {
            return systemId;
        }

        public String getSystemName() { return systemName;}

        public String getEcuInfo() {
            return ecuInfo;
        }
    }



    /**
     * The receiver is registered on the host activity, and onDestroy unregisters it there.
     */
    public final void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Shows a network-lost toast on each connectivity change that leaves no network, but only
     * while the fragment is attached.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Skips the event once the fragment is detached, because mContext and the toast need
            // an attached fragment.
            if (BackDiagnoseODOFragment.this.isAdded()) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.show(mContext, R.string.network);
                    }
                }
            }
        }

    };
    
    @Override
    public void onResume() {
        super.onResume();
        setTitle(com.zenmeno.core.R.string.ai_diag);
    }

    /**
     * Needs the inflated content view, and must run before diagnoseCallback is installed because
     * the callbacks use systemItems, adapter and progressBar.
     */
    public final void initViews() {

        // 初始化UI中的控件
        scanText = (TextView) mContentView.findViewById(R.id.tv_system_scaning);
        scanText.setText(R.string.s_start_diaging);
        progressBar = (ProgressbarGraduation) mContentView.findViewById(R.id.bk_data_progressbar);
        setupProgressBar();
        progressBar.setTextIsDisplayable(true);

        // system
        systemListView = (ListView) mContentView.findViewById(R.id.list_view_system);
        // This list object is shared with the adapter by setItems and sorted in place by
        // buildReport.
        systemItems = new ArrayList<>();
        adapter = new SystemAdapter();
        systemListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    } 

    /**
     * Sets the bar to a 0–100 range with no scale labels, matching the percentages computed in
     * handleSystemStatus.
     */
    public final void setupProgressBar() {
        // 设置刻度值
        progressBar.setProgressMax(100);
        progressBar.setProgressMin(0);
        // 设置标准刻度的数量
        progressBar.setLabelCount(0);
        // 设置标准刻度的字体大小
        progressBar.setLabelTextSize(26);

        // 设置标签颜色
        if (GDApplication.isThemeSkinEnabled()) {
            progressBar.setLabelTextColor(Color.WHITE);
        } else {
            progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
        }

        // 设置进度条动画的颜色
        int colorActiveButton = AppUtils.getThemeColor(mContext,
                R.attr.activebutton_normal);
        // When the theme's active-button color is white, the bar uses a fixed color instead, and a
        // second fixed color replaces it if the skin theme is on.
        if (colorActiveButton == Color.WHITE) {
            progressBar.setColor(Color.argb(255, 246, 139, 0));
            if (GDApplication.isThemeSkinEnabled()) {
                progressBar.setColor(Color.argb(255, 37, 119, 204));
            }

        } else {
            progressBar.setColor(colorActiveButton);
        }

        // 文字和进度条的线圆角
        progressBar.setmRadius(getActivity().getResources().getDimension(
                R.dimen.dp_8));
    }
}
