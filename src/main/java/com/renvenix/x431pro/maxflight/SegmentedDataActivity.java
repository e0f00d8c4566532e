/*
 * Lists the segmented recordings kept in ConnectionState.segmentedRecords as one expandable group
 * under the current ConnectionState.vin, and lets the user open a segment or clear them all.
 * loadHistoryData wraps each segment in a HistoryItem, sorts the items newest first, hands the
 * single group to the adapter and then calls refreshExpandableList to redraw. Tapping a child
 * passes that segment's bean groups through the static ConnectionState.dsBeanGroups and then opens
 * BlackBoxDatastreamSelectActivity. Clearing goes through confirmClearData, which needs
 * ConnectionState.connected and a ready connection from BluetoothDialogManager, and otherwise
 * shows a reconnect notice.
 */
package com.renvenix.x431pro.maxflight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;

import app.blackbox.records.BlackBoxRecordSaver;
import app.blackbox.records.BluetoothDialogManager;
import app.config.ConnectionState;
import app.history.model.HistoryItem;
import app.history.model.VinHistory;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import maxdrive.download.adapter.DataStreamAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SegmentedDataActivity extends BaseActivity {
    public ExpandableListView expandableListView;
    public DataStreamAdapter adapter;
    public List<VinHistory> historyGroups;

    /**
     * Rebuilt from scratch on every loadHistoryData call, and shared with the adapter through the
     * VIN group.
     */
    public List<HistoryItem> historyRecords;//历史记录列表

    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
            // Returning false leaves the list's default expand and collapse behaviour in place.
            return false;
        }
    };

    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
            // Drops taps that CommonUtils.isRapidRepeat flags as rapid repeats, so that one touch
            // cannot open the next screen twice.
            if (CommonUtils.isRapidRepeat(500L, 20481)) {
                return false;
            }
            // Group and child positions index straight into the adapter's lists, so the child
            // order is the sorted order built by loadHistoryData.
            List<HistoryItem> historyDataList = adapter.getGroups().get(groupPosition).getHistoryDataList();
            List<List<DsBean>> beans = historyDataList.get(childPosition).getDsBeanList();
            // The selected segment travels through this static field rather than through the
            // Intent extras.
            ConnectionState.dsBeanGroups = beans;

            Intent intentTo = new Intent();
            intentTo.putExtra("LastActivityFlag", 1);
            AppUtils.startActivityWithIntent(SegmentedDataActivity.this, BlackBoxDatastreamSelectActivity.class, intentTo);

            return false;
        }
    };

    /**
     * After a data change, each group is collapsed and then expanded so that every group is shown
     * open. Only one VIN group is ever built, so in practice the loop runs once.
     */
    public final void refreshExpandableList() {
        if (historyGroups != null && historyGroups.size() > 0) {
            expandableListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < historyGroups.size(); i++) {
                expandableListView.collapseGroup(i);
                expandableListView.expandGroup(i);

            }
        } else {
            expandableListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToolbarClick(int position, View v) {
        super.onToolbarClick(position, v);
        // Position 0 is the only right-hand menu, the clear button set in onCreate.
        if (0 == position) {
            confirmClearData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastActivityClass(HistoryDataActivity.class);
        setContentView(R.layout.segmented_data_activity);

        hideSessionIcons();

        setTitle(R.string.segmented_data_title);
        setTitleRightMenus(new int[]{R.string.btn_clear});

        //数据列表区域
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListView.setOnChildClickListener(childClickListener);
        expandableListView.setOnGroupClickListener(groupClickListener);
        adapter = new DataStreamAdapter(this);
        expandableListView.setAdapter(adapter);
        // This must run after the adapter is created and attached, because it calls
        // adapter.setGroups and then refreshes the list view.
        loadHistoryData();
        // Shown on every create. Only the negative callback does anything, and it starts the clear
        // flow.
        BluetoothDialogManager.getInstance().showConfirmDialog(context, R.string.btn_clear, R.string.cancel,
                R.string.maxdrive_black_box_sync_tip2, true, new BluetoothDialogManager.DialogCallback() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        confirmClearData();
                    }
                });
    }

    @Override
    public boolean isBackToMain() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadHistoryData() {

        historyRecords = new ArrayList<HistoryItem>();
        long tempLong = BlackBoxRecordSaver.lastSaveTime;
        // Times are made up from BlackBoxRecordSaver.lastSaveTime plus the index. For example,
        // with lastSaveTime 1000 and three segments, the times are 1000, 1001 and 1002.
        for (int i = 0; i < ConnectionState.segmentedRecords.size(); i++, tempLong++) {
            HistoryItem record = new HistoryItem();
            record.setDsBeanList(ConnectionState.segmentedRecords.get(i));
            record.setTime(tempLong);
            historyRecords.add(record);
        }
        // Lists with zero or one item need no sort.
        if (historyRecords.size() > 1) {
            Collections.sort(historyRecords, new Comparator<HistoryItem>() {
                @Override
                public int compare(HistoryItem historyItem, HistoryItem t1) {
                    // The comparator ranks an item after a newer one, so the order runs newest
                    // first. With the times 1000, 1001 and 1002 above, the last segment is shown
                    // first.
                    if (historyItem.getTime() < t1.getTime())
                        return 1;
                    return -1;
                }
            });
        }

        //添加VIN头
        historyGroups = new ArrayList<VinHistory>();
        // Exactly one group is always added, even when there are no records, so
        // refreshExpandableList keeps the list visible.
        VinHistory pVinHis = new VinHistory();
        pVinHis.setVin(ConnectionState.vin);
        pVinHis.setHistoryDataList(historyRecords);
        historyGroups.add(pVinHis);

        adapter.setGroups(historyGroups);

        refreshExpandableList();
    }

    public final void showReconnectDialog() {
        // Choosing the negative option closes this screen.
        BluetoothDialogManager.getInstance().showNotice(context, R.string.device_reconnect_tip, new BluetoothDialogManager.DialogCallback() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                finish();
            }
        });
    }

    public final void confirmClearData() {
        // The connection is checked before the confirm dialog, and again inside its callback,
        // because it may drop while the dialog is open.
        if (!ConnectionState.connected) {
            showReconnectDialog();
        } else {
            //清除历史记录的确认弹窗
            BluetoothDialogManager.getInstance().showConfirm(context, R.string.clear_data_tip, new BluetoothDialogManager.DialogCallback() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                    if (ConnectionState.connected) {
                        if (BluetoothDialogManager.getInstance().isConnectionReady()) {
                            // Clearing the shared static list removes the segments for every
                            // screen that reads it, and the activity then finishes.
                            ConnectionState.segmentedRecords.clear();
                            ToastUtils.showToast(context, R.string.delete_sucess);
                            Logger.info("xiaoming", "清除数据成功");
                            finish();
                        } else {
                            ToastUtils.showToast(context, R.string.delete_fail);
                            Logger.info("xiaoming", "清除数据失败");
                        }
                    } else {
                        showReconnectDialog();
                    }
                }
            });
        }
    }
}
