/*
 * Replays recorded data stream groups one sample at a time and lets the user pick streams to
 * chart. initViews copies the groups chosen on the select screen, shows the first one through a
 * DatastreamAdapter, sets up the seek bar and starts a Timer. Timer ticks and seek bar drags only
 * post messages. The Handler then changes position and calls updateProgress, which moves the seek
 * bar, the label and the list together. The OK button builds selectedDataGroups on a worker thread
 * from the selected stream indexes, then message 100 opens the chart screen.
 */
package com.renvenix.x431pro.maxflight;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.maxflight.chart.BlackBoxDSChartShowActivity;
import com.renvenix.x431pro.maxflight.model.DsBean;
import com.renvenix.x431pro.maxflight.widget.IndicatorSeekBar;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.config.ConnectionState;
import app.ethernet.DeviceManager;
import app.util2.CommonUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.AppUtils;
import app.lib.pro.adapter.datastream.DatastreamAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 黑匣子数据流列表页面
 */
public class BlackboxDatastreamShowFragment extends BaseFragment {
    public RecyclerView recyclerView;

    /**
     * Non-null only while ticks are scheduled; startTimer checks for null, and stopTimer cancels
     * the timer and sets it back to null.
     */
    public Timer timer;
    public IndicatorSeekBar seekBar;
    /**
     * Each inner list is one recorded sample with one DsBean per stream; the outer index is the
     * playback position.
     */
    public List<List<DsBean>> dataGroups;
    public List<DsBean> currentGroup;

    public DatastreamAdapter adapter;

    public TextView progressInfo;

    /**
     * Output of the OK button: for every group, only the selected streams, in selection order;
     * cleared in onDestroy.
     */
    public static List<List<DsBean>> selectedDataGroups;
    /**
     * Set once in initViews; positions run from 0 to groupCount - 1.
     */
    public int groupCount;
    /**
     * Cleared while a finger is down on the seek bar, so timer ticks in that time post nothing.
     */
    public boolean playing = true;// 是否处于播放状态
    public LinearLayout seekLayout;


    /**
     * Tick period in milliseconds, read once when the fragment is constructed.
     */
    public int timerPeriod = ConnectionState.refreshPeriod;
    public int position = 0;

    public final void initViews() {
        disableSession();
        initBottomView(new String[]{}, R.string.button_ok);
        progressInfo = (TextView) getActivity().findViewById(R.id.tv_progress_info);
        seekLayout = (LinearLayout) getActivity().findViewById(R.id.view_seek);
        seekLayout.setVisibility(View.VISIBLE);
        seekBar = (com.renvenix.x431pro.maxflight.widget.IndicatorSeekBar) getActivity().findViewById(R.id.indicator_seek_bar);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.ListView);

        // The copy is made only the first time, so a recreated view keeps the groups it already
        // had.
        if (dataGroups == null) {
            dataGroups = new ArrayList<List<DsBean>>();
            dataGroups.addAll(BlackBoxDatastreamSelectFragment.selectedDataSets);
        }
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 布局  
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no groups, the adapter stays null and no seek bar or timer is set up; the OK button
        // then returns early on its null check.
        if (dataGroups != null && dataGroups.size() > 0) {
            currentGroup = dataGroups.get(0);
            adapter = new DatastreamAdapter(getActivity(), currentGroup);
            // Compact mode applies at a 33 percent window, the same rule onMultiWindowChange uses.
            adapter.setCompactMode(windowPercent == 33);
            recyclerView.setAdapter(adapter);
            groupCount = dataGroups.size();
            setupSeekBar();
            startTimer();
        }
    }

    // 显示一组数据
    public final void showGroup(List<DsBean> dsGroup) {
        adapter.updateData(dsGroup);
    }

    // 滑动条设置
    @SuppressLint("ClickableViewAccessibility")
    public final void setupSeekBar() {
        // Progress equals the group index; for example, 5 groups give a range of 0..4.
        seekBar.setMax(groupCount - 1);
        seekBar.setListDatastrems(dataGroups);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updateProgress also triggers this callback with fromUser false;
                // ignoring those calls keeps a refresh from posting another refresh.
                if (fromUser) {
                    position = progress;
                    // The handler ignores the message object; it clamps position and refreshes the
                    // view.
                    handler.obtainMessage(2, position).sendToTarget();
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    playing = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    playing = true;
                }
                // Returning false lets the seek bar still process the touch and drag itself.
                return false;
            }
        });

    }

    // 更新进度条
    public final void updateProgress() {
        seekBar.setProgress(position);
        // For example, position 3 with 5 groups shows "3/4".
        progressInfo.setText(position + "/" + (groupCount - 1));
        if (dataGroups.size() > position) {
            showGroup(dataGroups.get(position));
        }
    }

    // 启动定时器
    public final void startTimer() {
        // initViews and onResume both call this, so the null check keeps a second timer from
        // running.
        if (timer == null) {
            timer = new Timer(true);
            // 开启定时器，每个xx秒刷新一次数据
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // This runs on the Timer thread. It never touches position, so every change to
                    // position happens in the handler. With 3 groups the shown index goes 1, 2, 0,
                    // 1; the first tick has no delay, so playback leaves group 0 at once.
                    if (playing) {
                        if (position < groupCount - 1) {
                            handler.obtainMessage(1, position).sendToTarget();
                        } else if (position >= groupCount - 1) {
                            handler.obtainMessage(0).sendToTarget();
                        }
                    }
                }
            }, 0, timerPeriod);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Messages can still arrive after the fragment has detached, because other threads
            // post them.
            if (getActivity() == null || dataGroups == null) {
                return;
            }
            switch (msg.what) {
                // Sent when the last group was reached, so playback wraps to the first group.
                case 0://回到第一组
                    position = 0;
                    break;
                case 1://下一组
                    position++;
                    if (position > groupCount - 1) {
                        position = groupCount - 1;
                    }
                    break;
                case 2://拖动进度条
                    if (position > groupCount - 1) {
                        position = groupCount - 1;
                    }
                    break;
                // Posted by the worker thread once selectedDataGroups is complete; this case
                // returns without calling updateProgress.
                case 100://回放界面
                    LoadingDialogUtil.dismissAll(mContext);
                    AppUtils.startActivity(getActivity(), BlackBoxDSChartShowActivity.class);
                    return;
                default:
                    return;
            }
            // Cases 0, 1 and 2 all end here.
            updateProgress();
        }

        ;

    };


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.data_select_activity, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Clears the static result so it does not outlive the fragment.
        if (selectedDataGroups != null) {
            selectedDataGroups = null;
        }
    }

    public void onPause() {
        super.onPause();
        // position is kept, so onResume continues playback from the same group.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataGroups != null) {
            startTimer();
        }
        // The link mode is read again on every resume.
        ConnectionState.connectMode = DeviceManager.getInstance().getLinkMode(false, mContext, null);
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();//定时器timer取消
            timer = null;
        }
    }

    @Override
    public void onMultiWindowChange(int windowPer, int diaPercent) {
        super.onMultiWindowChange(windowPer, diaPercent);
        if (adapter != null) {
            adapter.setCompactMode(windowPer == 33);
        }
    }

    public ArrayList<Integer> selectedIndexes;//被选中的数据流index

    @Override
    public void rightBottomClickEvent(int buttonId, View btn) {
        super.rightBottomClickEvent(buttonId, btn);
        if (buttonId == 0 && getActivity() != null) {
            // Presses that isRapidRepeat flags for the 2000 ms window are dropped.
            if (CommonUtils.isRapidRepeat(2000L, 10625)) {
                return;
            }
            if (dataGroups == null || adapter == null) {
                return;
            }
            // The list is replaced before the empty-selection check, so choosing nothing leaves it
            // as an empty list.
            selectedDataGroups = new ArrayList<>();
            // The order of these indexes decides the column order inside every built group.
            selectedIndexes = adapter.getSelectedIndexes();
            if (selectedIndexes.size() == 0) {
                ToastUtils.show(getActivity(), R.string.common_unselect_any);
                return;
            }
            LoadingDialogUtil.showSilently(mContext);
            new Thread() {
                @Override
                public void run() {
                    // For example, indexes [2, 0] turn group [a, b, c] into [c, a]; a two-entry
                    // group gives [a] and logs index 2.
                    for (List<DsBean> dsbeans : dataGroups) {
                        List<DsBean> oneGroup = new ArrayList<>();
                        for (int i = 0; i < selectedIndexes.size(); i++) {//按照index顺序添加
                            if (selectedIndexes.get(i) < dsbeans.size()) {//index越界时跳过并记录日志
                                oneGroup.add(dsbeans.get(selectedIndexes.get(i)));
                            } else {
                                Logger.log("BlackboxLog", "接头记录的数据异常：dsbeans: " + dsbeans.size() + " index:" + selectedIndexes.get(i));
                            }
                        }
                        selectedDataGroups.add(oneGroup);
                    }
                    // Pid -1 in the first entry of the first group marks older records; those
                    // later groups then copy their MM3 pid by position from group 0. Entries past
                    // the end of group 0 keep their own pid, and an empty group 0 skips this step.
                    if (!selectedDataGroups.get(0).isEmpty() && selectedDataGroups.get(0).get(0).getPid() == -1) {//兼容以前的数据
                        Logger.log("BlackboxLog", "兼容老的数据");
                        List<DsBean> sourceGroup = selectedDataGroups.get(0);//以第一组作为参考对象
                        for (int i = 1; i < selectedDataGroups.size(); i++) {
                            List<DsBean> oneGroup = selectedDataGroups.get(i);
                            for (int j = 0; j < oneGroup.size() && j < sourceGroup.size(); j++) {
                                oneGroup.get(j).setDsMM3Pid(sourceGroup.get(j).getDsMM3Pid());
                            }
                        }
                    }
                    // Posted only after every group is built, so the chart screen starts with the
                    // full list.
                    handler.sendEmptyMessage(100);// 通知Handler已经读取数据完成
                }
            }.start();

        }
    }
}
