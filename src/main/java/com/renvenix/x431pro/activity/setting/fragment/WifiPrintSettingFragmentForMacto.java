/*
 * Runs a Wi-Fi printer setup screen: it shows the connected network's SSID, opens the system Wi-Fi
 * settings or a printer setup fragment, finds the printer by multicast discovery and sends a test
 * print. Discovery uses two threads that share one MulticastSocket and the searching flag. A
 * listener waits for a reply while a sender repeats a probe until searching is cleared, and the
 * listener reports to the UI handler with what 0 (printer address) or 1 (failure). The address
 * found is saved in printerIp and preferences and used by background request 20013, whose result
 * reaches onSuccess or onFailure. initViews must run before onResume, the receiver and the click
 * handlers, since it looks up the views and creates the socket, handler and receiver.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LcRadioButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.wifiprinter.StartWifiPrinterSet;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;
import app.util4.LocationSettings;
import app.config.AppConstants;
import app.util5.PrintUtil;
import app.report.print.MenuTitleResolver;
import app.adas.shell.ShellControllerHolder;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.common.system.gps.LocationUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.List;

/**
 * Wi-Fi 打印机设置界面.
 */
public class WifiPrintSettingFragmentForMacto extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    public String multicastAddress = "224.0.0.1";
    public int multicastPort = 988;
    /**
     * Created in initViews with a 10-second receive timeout and shared by ProbeSenderThread for
     * sending and ReplyListenerThread for receiving; it stays null if creation throws.
     */
    public MulticastSocket multicastSocket = null;
    /**
     * Overwritten by handler case 0 with the address of the host that replied; doInBackground
     * passes it to the test print.
     */
    public String printerIp = "ip";
    /**
     * 是否正在搜索打印机.
     */
    public boolean searching = false;

    public PreferenceStore prefs;
    /**
     * Created in initViews; the listener thread posts its outcome here, so the view updates run on
     * the thread that created the handler rather than the listener thread.
     */
    public Handler handler;

    public TextView currentWifiView, attachPrintView, resultView;
    public Button testPrintButton;
    public TextView stepOneNumView, stepOneTextView, stepTwoNumView, stepThreeNumView, stepThreeTextView;
    public LcRadioButton launchRadio, systemRadio;
    public LinearLayout launchSettingsContainer;
    public LinearLayout printPageContainer;
    public View defaultPrinterItem;
    public RadioGroup printerRadioGroup;

    public RssiReceiver rssiReceiver;
    /**
     * Set in onActivityCreated; when true, the setup button first requires location services to be
     * enabled.
     */
    public boolean needLocationCheck = false;
    /**
     * Kept so that a new location prompt can dismiss the previous one before it is shown.
     */
    public MessageDialog gpsDialog;

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        // Request 20013 prints a test page to the current printerIp; the returned value reaches
        // onSuccess as the print status code, and any other id goes to the base class.
        if (requestId == 20013) {
            return MenuTitleResolver.printTestPage(mContext, printerIp);
        }
        return super.doInBackground(requestId);
    }

    /**
     * 获取SSID.
     *
     * @return SSID
     */
    public final String getConnectedSsid() {
        // Finds the configured network whose networkId matches the current connection and uses its
        // SSID with the double quotes removed, e.g. a stored "\"Shop\"" becomes Shop. If nothing
        // matches or that SSID is empty, it falls back to WifiInfo.getSSID(), which is returned
        // without stripping.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wifiManager.getConnectionInfo();
        String ssid = "";
        int netId = wi.getNetworkId();

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            if (wifiConfiguration.networkId == netId) {
                ssid = wifiConfiguration.SSID;
                break;
            }
        }
        if (!TextUtils.isEmpty(ssid)) {
            return ssid.replace("\"", "");
        }
        return wi.getSSID();
    }

    /**
     * Looks up the views, wires the click and radio listeners, and creates the socket, result
     * handler and RSSI receiver that the rest of the fragment depends on.
     */
    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        prefs = PreferenceStore.getInstance(mContext);
        currentWifiView = (TextView) getActivity().findViewById(R.id.tv_current_wifi);
        resultView = (TextView) getActivity().findViewById(R.id.result);
        getActivity().findViewById(R.id.setprintButton).setOnClickListener(this);
        attachPrintView = (TextView) getActivity().findViewById(R.id.attachprintButton);
        attachPrintView.setOnClickListener(this);
        getActivity().findViewById(R.id.tv_change_wifi).setOnClickListener(this);
        testPrintButton = (Button) getActivity().findViewById(R.id.testprintButton);
        testPrintButton.setOnClickListener(this);
        currentWifiView = (TextView) getActivity().findViewById(R.id.tv_current_wifi);

        // Throttle and Padx layouts hide the separate step-number views and put "1.", "2." and
        // "3." in front of the step texts instead.
        if (GDApplication.isThrottle() || GDApplication.isPadx()) {
            stepOneNumView = (TextView) getActivity().findViewById(R.id.ltv_set_wifi_first_num);
            stepOneTextView = (TextView) getActivity().findViewById(R.id.ltv_set_wifi_first_text);
            stepOneNumView.setVisibility(View.GONE);
            stepOneTextView.setText(
                    "1." + mContext.getResources().getString(R.string.print_launch_set_onestep_notice));
            stepTwoNumView = (TextView) getActivity().findViewById(R.id.ltv_select_wifi_second_num);
            stepTwoNumView.setVisibility(View.GONE);
            currentWifiView
                    .setText("2." + mContext.getResources().getString(R.string.print_launch_set_twostep_wifiname));
            stepThreeNumView = (TextView) getActivity().findViewById(R.id.ltv_connect_wifi_third_num);
            stepThreeTextView = (TextView) getActivity().findViewById(R.id.ltv_connect_wifi_third_text);
            stepThreeNumView.setVisibility(View.GONE);
            stepThreeTextView
                    .setText("3." + mContext.getResources().getString(R.string.print_launch_set_threestep_notice));
        }
        // Padx gives the two default-printer radio buttons their own left and right backgrounds.
        if (GDApplication.isPadx()) {
            launchRadio = (LcRadioButton) getActivity().findViewById(R.id.radio_launch);
            systemRadio = (LcRadioButton) getActivity().findViewById(R.id.radio_system);
            launchRadio.setBackground(
                    mContext.getResources().getDrawable(R.drawable.selector_radio_item_left_padx));
            systemRadio.setBackground(
                    mContext.getResources().getDrawable(R.drawable.selector_radio_item_right_padx));
        }

        // Lets long connection results scroll inside the result view.
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());

        try {
            multicastSocket = new MulticastSocket();
            // Each receive in ReplyListenerThread blocks at most 10 s; a timeout throws into the
            // listener's catch block, which then ends the search as a failure.
            multicastSocket.setSoTimeout(10000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ignores messages that arrive after the fragment's view is gone, because the
                // views updated below would no longer be shown.
                if (mContentView == null) {
                    return;
                }
                // 0: 找到打印机, 1: 搜索失败
                switch (msg.what) {
                    // Printer found: the address is saved under AppConstants.printerIp, the
                    // connect button is re-enabled with its normal label and test print becomes
                    // available.
                    case 0:
                        searching = false;
                        printerIp = msg.obj.toString();
                        prefs.putString(AppConstants.printerIp, printerIp);
                        resultView.setText(getString(R.string.print_launch_set_threestep_connectresult)
                                + getString(R.string.print_launch_set_threestep_successresult));
                        attachPrintView.setEnabled(true);
                        attachPrintView.setText(R.string.print_launch_set_threestep_connectbutton);
                        testPrintButton.setEnabled(true);
                        break;
                    // Search failed: the connect button is re-enabled so the user can retry, but
                    // test print stays disabled.
                    case 1:
                        searching = false;
                        resultView.setText(getString(R.string.print_launch_set_threestep_connectresult)
                                + getString(R.string.print_launch_set_threestep_failureresult));
                        attachPrintView.setEnabled(true);
                        attachPrintView.setText(R.string.print_launch_set_threestep_connectbutton);
                        testPrintButton.setEnabled(false);
                        break;

                    default:
                        break;
                }
            }
        };
        // RSSI change broadcasts keep the current-Wi-Fi label up to date; onDestroyView
        // unregisters this receiver.
        rssiReceiver = new RssiReceiver();
        IntentFilter rssiFilter = new IntentFilter();
        rssiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        getActivity().registerReceiver(rssiReceiver, rssiFilter);
        launchSettingsContainer = (LinearLayout) getActivity().findViewById(R.id.launch_printer_set_container);
        printPageContainer = (LinearLayout) getActivity().findViewById(R.id.ll_print_page);
        // This row is looked up in mContentView, while the other views are looked up in the
        // activity.
        defaultPrinterItem = mContentView.findViewById(R.id.item_default_printer);
        defaultPrinterItem.setOnClickListener(this);
        printerRadioGroup = (RadioGroup) getActivity().findViewById(R.id.radiogroup_default_printer);
        printerRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Sends the probe packet every 2 s for as long as searching stays true.
     */
    public class ProbeSenderThread extends Thread {
        @Override
        public void run() {
            // Marks the search as active; the listener's catch block uses this flag to decide
            // whether an exception ends the search.
            searching = true;
            try {
                InetAddress ad = InetAddress.getByName(multicastAddress);
                // A TTL of 1 keeps the probes on the local subnet.
                multicastSocket.setTimeToLive(1);
                String str_send = "HLK";
                byte[] buf = str_send.getBytes();
                DatagramPacket dp = new DatagramPacket(buf, buf.length, ad, multicastPort);

                // The loop ends once the listener clears searching; any exception ends the thread
                // with no report.
                while (searching) {
                    multicastSocket.send(dp);
                    Thread.sleep(2000);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 打印机的搜索和连接.
     */
    public class ReplyListenerThread extends Thread {
        @Override
        public void run() {
            boolean is_ok = false;
            // Deadline of 12 s from the start. It is checked only after a receive returns a reply
            // that does not match, so a non-matching reply at 13 s reports failure.
            long t = System.currentTimeMillis() + (12 * 1000);

            do {
                try {
                    MulticastSocket socket = multicastSocket;
                    String ackinfo;
                    byte[] buf = new byte[1024];
                    DatagramPacket rp1 = new DatagramPacket(buf, 1024);
                    // Blocks until a datagram arrives or the 10-second socket timeout throws into
                    // the catch block.
                    socket.receive(rp1);
                    ackinfo = new String(buf, 0, rp1.getLength());

                    if (ackinfo.indexOf("HLK-") != -1) {
                        is_ok = true;
                        String add = rp1.getAddress().toString();
                        add = add.substring(1);
                        // Clearing the flag also stops ProbeSenderThread's send loop.
                        searching = false;
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = add;
                        handler.sendMessage(msg);
                        return;// 找到此打印机. 退出搜索.
                    } else {
                        // 搜索到其他的地址. 忽略.
                    }
                    if (System.currentTimeMillis() > t) {
                        is_ok = false;
                        searching = false;
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        break;
                    }

                } catch (Exception e) {
                    // While a search is active, any exception, including the receive timeout,
                    // reports one failure and stops the sender; otherwise the receive is simply
                    // retried.
                    if (searching) {
                        searching = false;
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        break;
                    } else {
                        continue;
                    }
                }
            } while (!is_ok);
        }
    }

    // 检测WiFi是否已经连接
    public boolean isWifiConnected() {
        // Returns the connected state of the Wi-Fi network info from ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!wifiInfo.isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Portrait sets the printer setup title; landscape sets the settings title only on
        // Maxlite, and other landscape devices keep their current title.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.print_launch_set);
        } else if (GDApplication.isMaxlite()) {
            setTitle(R.string.tab_menu_setting);
        }
        initViews();
        String version = Build.VERSION.RELEASE;
        // needLocationCheck is set only when the release string is non-empty, the SDK level is at
        // least N (API 24) and the device is not Maxlite.
        if (!TextUtils.isEmpty(version)) {
            Logger.debug("jdoe", "系统版本:" + version);
            // 系统版本高于 6 时, 进入打印机设置前先检查定位是否开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!GDApplication.isMaxlite()) {
                    needLocationCheck = true;
                }
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_print_setting_matco, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews.
        getActivity().unregisterReceiver(rssiReceiver);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Results that arrive after the view is gone are dropped.
        if (mContentView == null) {
            return;
        }
        if (requestCode == 20013) {
            // 打印
            LoadingDialogUtil.dismissAll(mContext);
            // showPrintStatus reports the status code. Code 4095 also asks the user to connect the
            // printer and disables test print until a new search succeeds.
            ThermalPrinter.showPrintStatus(getActivity(), (Integer) result);
            if ((Integer) result == 4095) {
                ToastUtils.show(getActivity(), com.zenmeno.core.R.string.print_connect_printer);
                testPrintButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object result) {
        // Any failed test print closes the loading dialog, shows an error and disables test print
        // until a new search succeeds.
        if (requestCode == 20013) {
            LoadingDialogUtil.dismissAll(mContext);
            ToastUtils.showError(getActivity(), getActivity().getString(R.string.print_error_fail));
            testPrintButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setprintButton:
                // When location must be checked and is off, a prompt is shown and the method
                // returns without opening the setup fragment.
                if (needLocationCheck && !LocationUtil.isLocationEnabled(mContext)) {
                    // 定位未开启时先提示用户打开
                    if (gpsDialog != null) {
                        // Dismisses any earlier prompt so that only one is on screen.
                        gpsDialog.dismiss();
                        gpsDialog = null;
                    }
                    gpsDialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default),
                            mContext.getString(R.string.open_gps_tips), true);
                    gpsDialog.showButton1(R.string.yes, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            gpsDialog.dismiss();
                            // After enabling location in settings, the user has to tap the setup
                            // button again.
                            LocationSettings.openLocationSettings(mContext);
                        }
                    });
                    gpsDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            gpsDialog.dismiss();
                        }
                    });
                    gpsDialog.show();
                    return;
                }
                replaceFragment(StartWifiPrinterSet.class.getName(), 1);
                break;
            case R.id.attachprintButton:
                // The connect button stays disabled until the handler reports the result, so a
                // second search cannot start while one is running.
                attachPrintView.setEnabled(false);
                attachPrintView.setText(R.string.bluetooth_connecting);
                resultView.setText(getString(R.string.print_launch_set_threestep_connectresult));
                // The listener starts first and the UI thread pauses 200 ms before the sender
                // starts, so a receive is already waiting when the first probe is sent.
                ReplyListenerThread listenerThread = new ReplyListenerThread();
                listenerThread.start();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                ProbeSenderThread senderThread = new ProbeSenderThread();
                senderThread.start();
                break;
            case R.id.item_default_printer:
                // Toggles the default printer: system becomes launch, and any other checked id,
                // including none, becomes system; the change then runs onCheckedChanged, which
                // saves it.
                int selectId = printerRadioGroup.getCheckedRadioButtonId();
                printerRadioGroup.check(selectId == R.id.radio_system ? R.id.radio_launch : R.id.radio_system);
                break;
            case R.id.tv_change_wifi:
                // Opens the system Wi-Fi settings; onResume refreshes the SSID label when the user
                // returns.
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.testprintButton:
                // 打印.
                request(20013, false);
                // For request 20013 this loading dialog is closed in onSuccess or onFailure.
                LoadingDialogUtil.showResId(mContext, R.string.printing_progress);
                break;
            default:
                break;
        }
    }

    /**
     * WiFi 信号变化时刷新当前 WiFi 的显示.
     */
    public class RssiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Throttle and Padx keep the "2." prefix to match the numbered steps set in initViews;
            // other devices show the plain label followed by the SSID or the unconnected text.
            if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                if (!isWifiConnected()) {
                    currentWifiView.setText("2." + getString(R.string.print_launch_set_twostep_wifiname)
                            + getString(R.string.tv_unconnect));
                } else {
                    currentWifiView
                            .setText("2." + getString(R.string.print_launch_set_twostep_wifiname)
                                    + getConnectedSsid());
                }
            } else {
                if (!isWifiConnected()) {
                    currentWifiView.setText(getString(R.string.print_launch_set_twostep_wifiname) + getString(
                            R.string.tv_unconnect));
                } else {
                    currentWifiView
                            .setText(getString(R.string.print_launch_set_twostep_wifiname) + getConnectedSsid());
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Writes the label without the "2." prefix on all devices; for Throttle and Padx the
        // receiver adds it back on the next RSSI broadcast.
        if (isWifiConnected()) {
            currentWifiView.setText(getString(R.string.print_launch_set_twostep_wifiname) + getConnectedSsid());
        } else {
            currentWifiView.setText(getString(R.string.print_launch_set_twostep_wifiname) + getString(
                    R.string.tv_unconnect));
        }
        // The default-printer row is shown only when PrintUtil enables that option.
        defaultPrinterItem.setVisibility(PrintUtil.isDefaultPrinterOptionEnabled(mContext) ? View.VISIBLE : View.GONE);
        // Restores the saved choice; when this changes the checked button, onCheckedChanged runs
        // and sets the container visibility to match.
        printerRadioGroup.check(PrintUtil.isSystemPrinterDefault(mContext) ? R.id.radio_system : R.id.radio_launch);
        // Devices other than Throttle and Padx get the multi-fragment side padding;
        // onConfigurationChanged applies the same padding again.
        if (mContentView != null && (!GDApplication.isThrottle() && !GDApplication.isPadx())) {
            int padding_left = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            int padding_comment = (int) getResources().getDimension(R.dimen.padding_comment);
            mContentView.setPadding(padding_left, padding_comment, padding_left, 0);
        }
        ShellControllerHolder.getInstance().setCurrentModule(18);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait uses print_launch_set_title here, while onActivityCreated uses
        // print_launch_set.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.print_launch_set_title);
        } else if (GDApplication.isMaxlite()) {
            setTitle(R.string.tab_menu_setting);
        }
        // Applies the padding again because the dimension resources can differ after a
        // configuration change.
        if (mContentView != null && (!GDApplication.isThrottle() && !GDApplication.isPadx())) {
            int padding_left = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            int padding_comment = (int) getResources().getDimension(R.dimen.padding_comment);
            mContentView.setPadding(padding_left, padding_comment, padding_left, 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves true under "default_printer_is_system" only for radio_system, and hides the launch
        // printer settings while the system printer is the default.
        PreferenceStore prefs = PreferenceStore.getInstance(mContext);
        prefs.putBoolean("default_printer_is_system", checkedId == R.id.radio_system);
        launchSettingsContainer.setVisibility(checkedId == R.id.radio_system ? View.GONE : View.VISIBLE);
    }
}
