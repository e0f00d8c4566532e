/*
 * Runs a CAN bus analyzer screen with three pager pages: per-channel settings, frame sending and a
 * received-message list. Actions on the settings page store a ChannelParams in currentChannel and
 * ask FrameSender to send a command. Replies come back as Messages to CanAnalyzerHandler, where
 * each recognised success reply shows a toast and sends the next command, until a filter reply
 * marks the channel open. The flags smartLinkDone, waitingSmartLink and channelOpen are shared
 * between the listeners, the handler and the lifecycle callbacks. onActivityCreated must run
 * before onResume because it creates the handler and FrameSender, and onResume then builds the
 * pages 500 ms later.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.ethernet.model.BluetoothResponse;
import app.userinfo.account.AccountManager;
import app.home.SwipeBackActivity;
import app.can.host.KeyHandler;
import app.can.host.DiagnoseController;
import app.can.analyzer.AnalyzerPagerAdapter;
import app.can.analyzer.CanAnalyzerSettingView;
import app.can.analyzer.CanBusMessageView;
import app.can.analyzer.CanCommandBuilder;
import app.can.analyzer.CanMessage;
import app.can.analyzer.CanSendView;
import app.can.analyzer.ChannelParams;
import app.can.analyzer.DiagItem;
import app.can.analyzer.FrameSender;
import app.can.analyzer.SwitchState;
import app.util5.AppUtils;
import app.util5.LaunchLogger;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.core.util.PreferenceStore;
import app.ethernet.DeviceManager;
import app.base.ethernet.packet.session.PacketSession;
import app.ethernet.util.ByteUtil;
import app.car.model.VinInputHelper;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.List;

public class CanAnalyzerFragment extends BaseFragment implements KeyHandler {
    public PagerSlidingTabStrip tabStrip = null;
    public MyViewPager viewPager;
    /**
     * Settings page that holds both channels' parameter sets. It stays null until initTabs runs,
     * which is why onPause and onResume check it.
     */
    public CanAnalyzerSettingView chiFragment;
    public CanSendView fieldFragment;
    public CanBusMessageView busFragment;
    /**
     * The host activity cast to DiagnoseController, set in onActivityCreated, which also makes
     * this fragment its key handler.
     */
    public DiagnoseController hostCallback = null;
    public CanAnalyzerReceiver serialNoReceiver;
    /**
     * True only after the jump command in the version-response branch returns data whose first
     * byte is zero. A failure or onDestroy clears it. Channel packets are sent only while it is
     * true.
     */
    public boolean smartLinkDone;
    public CanAnalyzerHandler handler;
    public FrameSender canManager;
    /**
     * Set when a filter change arrives while the device is disconnected but a serial number is
     * stored. onSetDeviceBaudRate then sends the pending channel packet instead of only reporting
     * the baud result.
     */
    public boolean waitingSmartLink;
    /**
     * The channel most recently acted on. Handler replies apply to it, so it has to be assigned
     * before any canManager call whose reply reads it.
     */
    public ChannelParams currentChannel;
    /**
     * Controls whether received frames are parsed into the bus page. Listening toggles it, onPause
     * clears it, and onResume sets it again when either channel switch is OPEN.
     */
    public boolean channelOpen;
    /**
     * Set at the start of initTabs so that later resumes do not rebuild the pages; onDestroy
     * clears it.
     */
    public boolean viewsInitialized;
    public MessageDialog tipDialog;

    /**
     * If a tip dialog is already showing, the method returns, so only one is visible at a time.
     * Otherwise a new dialog replaces the field and shows the message.
     */
    public final void showErrorDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog(mContext);
        }
        if (tipDialog.isShowing()) {
            return;
        }

        MessageDialog errorDialog = new MessageDialog(mContext);
        this.tipDialog = errorDialog;
        errorDialog.showWithListener(mContext.getString(R.string.common_title_tips),
                message,
                mContext.getString(com.renvenix.location.R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    /**
     * When waitingSmartLink is set, the method clears it and sends the stored channel packet, but
     * only if smartLinkDone is true. In that branch the success argument is not read. In every
     * other case the result is only shown as a toast.
     */
    public void onSetDeviceBaudRate(boolean success) {
        if (waitingSmartLink) {
            waitingSmartLink = false;
            if (smartLinkDone) {
                LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_setting_ch);
                canManager.sendPacket(currentChannel);
            } else {
                NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
            }
        } else {
            Logger.log("HZS", "onSetDeviceBaudRate=" + success);
            NToast.shortToast(mContext, success ? R.string.can_analyzer_set_3M_baud_rate_success : R.string.can_analyzer_set_3M_baud_rate_failed);
        }
    }

    @Override
    public void onExit() {

    }

    /**
     * Confirming finishes the activity when logged in. Otherwise it clears and exits the diagnose
     * session, then returns to the main page. Cancel just closes the dialog.
     */
    public void showQuitDialog() {
        String message = mContext.getString(R.string.can_analyzer_is_quit);
        BaseDialog dialog = new MessageDialog(getActivity(), message);
        dialog.showButton2(R.string.common_cancel, true, null);
        dialog.showButton1(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLoggedIn(mContext)) {
                    getActivity().finish();
                } else {
                    DiagnoseFlow.getInstance().clearDiagInfo();
                    DiagnoseFlow.getInstance().exitDiagnose();
                    VinInputHelper.returnToMainPage(getActivity(), false);
                }
            }
        });
        // Study-diagnose mode switches the dialog to title bar style 0.
        if (DiagnoseConstants.isStudyDiag) {
            dialog.setTitleBarStyle(0);
        }

        dialog.show();
    }

    /**
     * Returns at once when the fragment is detached. It marks viewsInitialized before building
     * anything, and the three views are keyed 1 to 3 in the SparseArray that the adapter receives.
     */
    public final void initTabs() {
        if (getActivity() == null) {
            return;
        }

        viewsInitialized = true;
        SparseArray<View> views = new SparseArray<>();
        chiFragment = new CanAnalyzerSettingView(mContext);
        fieldFragment = new CanSendView(mContext);
        busFragment = new CanBusMessageView(mContext);
        views.put(1, chiFragment);
        views.put(2, fieldFragment);
        views.put(3, busFragment);

        AnalyzerPagerAdapter adapter = new AnalyzerPagerAdapter(views, mContext);

        viewPager = (MyViewPager) getActivity().findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.tabs_funcionts);
        tabStrip.setShouldExpand(true);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so 1 is the send page and 2 is the bus page. Each time
                // a page is selected it receives both channels' current parameters from the
                // settings page, so edits made there take effect. Selecting position 0 does
                // nothing.
                if (position == 1) {
                    fieldFragment.setChiSettingParams(chiFragment.getChiSettingParams());
                    fieldFragment.setChiiSettingParams(chiFragment.getChiiSettingParams());
                } else if (position == 2) {
                    busFragment.setChiSettingParams(chiFragment.getChiSettingParams());
                    busFragment.setChiiSettingParams(chiFragment.getChiiSettingParams());
                    busFragment.refreshView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        chiFragment.setSettingListener(new CanAnalyzerSettingView.SettingListener() {
            @Override
            public void onAutoBaudRequested(ChannelParams channel) {
                LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_getting_car_baud_rate);
                currentChannel = channel;
                canManager.sendReadData(channel);
            }

            @Override
            public void onFilterChanged(ChannelParams channel, int filterMode) {
                if (checkBluetooth()) {
                    return;
                }
                if (!DiagnoseConstants.driviceConnStatus && !TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getString("serialNo"))) {
                    try {
                        hostCallback.sendStatus(-1, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    waitingSmartLink = true;
                    channel.setBaudDetecting(false);
                    currentChannel = channel;
                } else {
                    if (smartLinkDone) {
                        LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_setting_ch);
                        channel.setBaudDetecting(false);
                        currentChannel = channel;
                        canManager.sendPacket(currentChannel);
                    } else {
                        NToast.shortToast(mContext, R.string.can_analyzer_jump_smartlink_failed);
                    }
                }
            }

            @Override
            public void onSwitchChanged(ChannelParams channel, SwitchState state) {
                if (!DiagnoseConstants.driviceConnStatus) {
                    NToast.shortToast(mContext, R.string.can_analyzer_device_not_connect);
                } else {
                    currentChannel = channel;
                    if (state == SwitchState.OPEN) {
                        LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_opening_ch);
                        channel.setBaudDetecting(false);
                        currentChannel = channel;
                        canManager.sendPacket(currentChannel);
                    } else {
                        LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_closing_ch);
                        canManager.sendConfig(channel);
                    }
                }
            }

        });
        fieldFragment.setEditMessageListener(new CanSendView.OnMessagesListener() {
            @Override
            public void onMessages(List<DiagItem> diagItems) {
                // Every item's channel must have isBaudDetecting true, which the handler sets only
                // after confirming an open channel. One unset item cancels the whole batch with a
                // toast. An empty list goes straight to sendFrames.
                for (int i = 0; i < diagItems.size(); i++) {
                    DiagItem item = diagItems.get(i);
                    if (!item.getDetail().isBaudDetecting()) {
                        NToast.shortToast(mContext, R.string.can_analyzer_params_not_set);
                        return;
                    }
                }
                canManager.sendFrames(diagItems);
            }

        });
        busFragment.setBusMessageListener(new CanBusMessageView.BusMessageListener() {
            @Override
            public void pauseListening() {
                // Pausing FrameSender makes handler case 2 drop frames, and clearing channelOpen
                // stops the case-5 frame parsing.
                canManager.setPaused(true);
                if (channelOpen) {
                    channelOpen = false;
                }
                NToast.shortToast(mContext, R.string.can_analyzer_stop_listening);
            }

            @Override
            public boolean isListening() {
                return channelOpen;
            }

            @Override
            public void startListening() {
                if (!channelOpen) {
                    channelOpen = true;
                }
                canManager.setPaused(false);
                NToast.shortToast(mContext, R.string.can_analyzer_in_listening);
            }
        });
    }

    /**
     * Returns true when the action must be blocked, which happens when the Bluetooth state is 0.
     * The dialog cannot be cancelled; confirming dismisses it when logged in and otherwise returns
     * to the main page.
     */
    public final boolean checkBluetooth() {
        if (DeviceManager.getInstance().getBluetoothState(mContext) != 0) {
            return false;
        } else {
            final MessageDialog dialog = new MessageDialog(mContext);
            dialog.setCancelable(false);
            dialog.showWithListener(mContext.getString(R.string.common_title_tips), mContext.getString(R.string.can_analyzer_blue_tip), mContext.getString(com.renvenix.location.R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isLoggedIn(mContext)) {
                        dialog.dismiss();
                    } else {
                        VinInputHelper.returnToMainPage(getActivity(), false);
                    }

                }
            });
            return true;
        }
    }

    public void stopCanStream() {
        canManager.initSession();
    }

    /**
     * The handler is created before FrameSender because FrameSender takes it to deliver replies.
     * The receiver registered here is unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitle(R.string.can_analyzer_title);
        hostCallback = (DiagnoseController) getActivity();
        hostCallback.setKeyHandler(this);
        BaseActivity act = (BaseActivity) getActivity();
        act.setRightTitleClickListener(rightTitleClickInterface);
        handler = new CanAnalyzerHandler();
        canManager = new FrameSender(mContext, handler);
        serialNoReceiver = new CanAnalyzerReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("login_and_change_serialno");
        mContext.registerReceiver(this.serialNoReceiver, intentFilter1);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_can_analyzer, null);
    }

    /**
     * Resets the connection flags and unregisters the receiver that onActivityCreated registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        channelOpen = false;
        smartLinkDone = false;
        viewsInitialized = false;
        mContext.unregisterReceiver(serialNoReceiver);
        Logger.log("HZS_CanAnalyzerFragment", "onDestroy");
    }

    /**
     * Consumes only the back key-down event, which shows the quit dialog. Every other key returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showQuitDialog();
            return true;
        }
        return false;
    }

    /**
     * canManager.stop runs only once chiFragment exists, that is, after initTabs has built the
     * pages.
     */
    @Override
    public void onPause() {
        super.onPause();
        channelOpen = false;
        if (chiFragment != null) {
            canManager.stop();
        }
        Logger.log("HZS_CanAnalyzerFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isLoggedIn(mContext)) {
            resetTitleRightMenu(AccountManager.getInstance().getAccountIconResId(mContext),
                    mContext.getResources().getIdentifier("select_right_top_btn_settiing", "drawable", mContext.getPackageName()));
        }

        // checkBluetooth runs first and may show its dialog. When it blocks, the && chain
        // short-circuits and sendStatus is skipped.
        if (!checkBluetooth()
                && !DiagnoseConstants.driviceConnStatus
                && !TextUtils.isEmpty(PreferenceStore.getInstance(mContext).getString("serialNo"))) {
            try {
                hostCallback.sendStatus(-1, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        canManager.start();

        // onPause cleared channelOpen, so it is restored here when either channel's switch is
        // still OPEN.
        if (chiFragment != null && (chiFragment.getChiSettingParams().getSwitchState() == SwitchState.OPEN || chiFragment.getChiiSettingParams().getSwitchState() == SwitchState.OPEN)) {
            channelOpen = true;
        }

        if (!viewsInitialized) {
            // The pages are built on the handler 500 ms after the first resume, which leaves the
            // layout time to attach before findViewById runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTabs();
                }
            }, 500);

        }
    }

    @Override
    public void rightTitleClickEvent(int rightTitleCount, View v) {
        super.rightTitleClickEvent(rightTitleCount, v);
        if (AppUtils.isLoggedIn(mContext)) {
            // Only logged-in users get navigation: index 0 opens MineActivity and index 1 opens
            // SettingActivity. Other indexes do nothing.
            switch (rightTitleCount) {
                case 0:
                    ((BaseActivity) getActivity()).openActivity(MineActivity.class,
                            SwipeBackActivity.buildLastActivityIntent(getActivity()));
                    break;
                case 1:
                    ((BaseActivity) getActivity()).openActivity(SettingActivity.class,
                            SwipeBackActivity.buildLastActivityIntent(getActivity()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cases that end in return skip the busFragment.refreshView call at the bottom. Only case 2
     * and the frame-parsing path of case 5 reach it.
     */
    public class CanAnalyzerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log("HZS", "handleMessage=" + msg.what);
            switch (msg.what) {
                // A failed smart-link jump clears both smart-link flags, so later filter changes
                // report failure until a jump succeeds.
                case 1:
                    waitingSmartLink = false;
                    LoadingDialogUtil.dismissAll(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                    smartLinkDone = false;
                    return;
                case 2:
                    // Frames that arrive while listening is paused are dropped without refreshing
                    // the view.
                    if (canManager.isPaused()) {
                        return;
                    }
                    DiagItem diagItem = (DiagItem) msg.obj;
                    CanMessage recvFrame = CanCommandBuilder.buildReceivedFrame(diagItem, diagItem.getDetail(), mContext);
                    busFragment.addMessage(recvFrame);
                    break;
                case 3:
                    LoadingDialogUtil.dismissAll(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                    return;
                case 4:
                    LoadingDialogUtil.dismissAll(mContext);
                    // Marks the current channel as detecting, which is the condition the send page
                    // checks, and re-enables frame parsing.
                    currentChannel.setBaudDetecting(true);
                    channelOpen = true;
                    return;
                case 5:
                    String data = (String) msg.obj;
                    LaunchLogger.log("HZS", "backSendData=" + data);
                    // Checks run in order and the first one that matches wins. A set-channel reply
                    // that arrives while channelOpen is false is not parsed and falls through to
                    // the later checks.
                    if (CanCommandBuilder.isSetChannelResponse(data) && channelOpen) {
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        int len = 0;
                        // The two hex characters at offset 20 choose the channel: "00" selects the
                        // first channel's settings and any other value selects the second.
                        ChannelParams recvChannel = data.startsWith("00", 20) ? chiFragment.getChiSettingParams() : chiFragment.getChiiSettingParams();
                        // Frames start at offset 24, each one led by its length byte in hex
                        int pos = 24;

                        // Worked example: "08" at offset 24 gives rawLen 8 and len 16, so
                        // characters 24 to 39, length byte included, form one frame and pos moves
                        // to 40. The loop stops when too few characters remain, when listening
                        // stops, on a parse exception such as a non-hex length, or after 100000
                        // frames.
                        for (int msgCount = 0; msgCount < 100000; ++msgCount) {
                            try {
                                String rawLenStr = data.substring(pos, pos + 2);
                                int rawLen = Integer.parseInt(rawLenStr, 16);
                                len = rawLen * 2;
                                // For example, with data length 30, pos 24 and len 16, 40 exceeds
                                // 30, so the partial frame is left unparsed.
                                if (data.length() < pos + len) {
                                    break;
                                }

                                if (!channelOpen) {
                                    break;
                                }

                                String recvFrameData = data.substring(pos, pos + len);
                                CanMessage recvFrameVo = CanCommandBuilder.parseReceivedFrame(recvFrameData, recvChannel, mContext);
                                busFragment.addMessage(recvFrameVo);
                                pos += len;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    } else if (CanCommandBuilder.isStatusResponse(data)) {
                        LoadingDialogUtil.dismissAll(mContext);
                        showErrorDialog(getString(R.string.can_analyzer_bus_error_tips));
                        return;
                    } else if (CanCommandBuilder.checkResponseFlags(data)[0]) {
                        if (CanCommandBuilder.checkResponseFlags(data)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_generate_ch_success);
                            canManager.sendControl(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_generate_ch_failed);
                            LoadingDialogUtil.dismissAll(mContext);
                        }
                        return;
                    } else if (CanCommandBuilder.checkDestroyResponse(data)[0]) {
                        if (CanCommandBuilder.checkDestroyResponse(data)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_params_success);
                            canManager.sendCommand(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_params_failed);
                            LoadingDialogUtil.dismissAll(mContext);
                        }
                        return;
                    } else if (CanCommandBuilder.checkConnectResponse(data)[0]) {
                        if (CanCommandBuilder.checkConnectResponse(data)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_connect_success);
                            canManager.sendDataRequest(currentChannel);
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_connect_failed);
                            LoadingDialogUtil.dismissAll(mContext);
                        }
                        return;
                    } else if (CanCommandBuilder.checkFrameStatus(data, currentChannel)[0]) {
                        // A successful filter reply marks the channel open and detecting.
                        // getErrorFlag then picks which switch to show as OPEN: 0 means the first
                        // channel, anything else the second.
                        if (CanCommandBuilder.checkFrameStatus(data, currentChannel)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_filter_success);
                            channelOpen = true;
                            currentChannel.setBaudDetecting(true);
                            if (CanCommandBuilder.getErrorFlag(data) == 0) {
                                chiFragment.applySwitchState(chiFragment.getChiSettingParams(), SwitchState.OPEN);
                            } else {
                                chiFragment.applySwitchState(chiFragment.getChiiSettingParams(), SwitchState.OPEN);
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_set_filter_failed);
                        }
                        LoadingDialogUtil.dismissAll(mContext);
                        return;
                    } else if (CanCommandBuilder.checkParamResponse(data)[0]) {
                        LoadingDialogUtil.dismissAll(mContext);
                        if (CanCommandBuilder.checkParamResponse(data)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_close_ch_success);
                            if (CanCommandBuilder.getErrorFlag(data) == 0) {
                                chiFragment.applySwitchState(chiFragment.getChiSettingParams(), SwitchState.CLOSE);
                            } else {
                                chiFragment.applySwitchState(chiFragment.getChiiSettingParams(), SwitchState.CLOSE);
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_close_ch_failed);
                        }
                        return;
                    } else if (CanCommandBuilder.isVersionResponse(data)) {
                        LoadingDialogUtil.dismissAll(mContext);
                        byte[] backData = ByteUtil.hexToBytes(data);
                        byte[] command = CanCommandBuilder.getJumpCommand2116();
                        BluetoothResponse response = PacketSession.getInstance().sendAndReceive(command, backData);
                        if (response.isSuccess()) {
                            byte[] responseData = response.getData();
                            if (responseData != null && responseData.length > 0 && responseData[0] == 0x00) {
                                smartLinkDone = true;
                                NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_success);
                                LoadingDialogUtil.showResId(mContext, R.string.can_analyzer_set_3M_baud_rate);
                                canManager.sendPacketById(3000000);
                                return;
                            }
                        }
                        NToast.shortToast(mContext, R.string.can_analyzer_jump_smart_link_failed);
                        smartLinkDone = false;
                        waitingSmartLink = false;
                        return;
                    } else if (CanCommandBuilder.checkTerminalResponse(data)[0]) {
                        LoadingDialogUtil.dismissAll(mContext);
                        if (CanCommandBuilder.checkTerminalResponse(data)[1]) {
                            NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_success);
                            if (currentChannel.getChannel() == 0) {
                                chiFragment.setBaudRateText(chiFragment.getChiSettingParams(), CanCommandBuilder.extractSerial(data));
                            } else {
                                chiFragment.setBaudRateText(chiFragment.getChiiSettingParams(), CanCommandBuilder.extractSerial(data));
                            }
                        } else {
                            NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_failed);
                        }
                        return;
                    } else if (CanCommandBuilder.checkReadResponse(data)[0]) {
                        if (CanCommandBuilder.checkReadResponse(data)[1]) {
                            // Ask the diagnose service to switch the device baud rate
                            Message message = Message.obtain((Handler) null, 57);
                            Bundle bundle = new Bundle();
                            bundle.putString("device_information_key", "device_information_set_baud");
                            bundle.putInt("bps", 3000000);
                            message.setData(bundle);
                            try {
                                ((DiagnoseActivity) getActivity()).getMessenger().send(message);
                            } catch (Exception e) {
                                LoadingDialogUtil.dismissAll(mContext);
                            }
                        } else {
                            waitingSmartLink = false;
                            LoadingDialogUtil.dismissAll(mContext);
                            NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                        }
                        return;
                    } else {
                        return;
                    }
                    break;
                case 8:
                    // Reports a failed baud-rate read and closes the loading dialog.
                    LoadingDialogUtil.dismissAll(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_get_baud_rate_failed);
                    return;
                case 9:
                    // A failed baud change also cancels any pending smart-link send.
                    waitingSmartLink = false;
                    LoadingDialogUtil.dismissAll(mContext);
                    NToast.shortToast(mContext, R.string.can_analyzer_set_baud_rate_failed);
                    return;
                default:
                    return;
            }
            busFragment.refreshView();
        }
    }

    /**
     * Registered for the "login_and_change_serialno" action in onActivityCreated and unregistered
     * in onDestroy; onReceive takes no action.
     */
    public class CanAnalyzerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
