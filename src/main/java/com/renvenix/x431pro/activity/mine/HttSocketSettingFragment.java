/*
 * Lets the user set, test and save a server IP address, port and connection type, and toggles
 * several inspection switches, all kept in PreferenceStore. onCreateFragmentView binds the views
 * and, when inspection is supported, restores the inspection switches. onActivityCreated then
 * fills in the saved server values and attaches the listeners that write each choice back at once.
 * The test button saves the address, starts a DiscoveryClient connection and sets the connecting
 * flag. connectionListener clears that flag when the client reports a result. onDestroy
 * disconnects and saves whatever the IP and port fields hold.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.adas.shell.ShellControllerHolder;
import app.core.util.PreferenceStore;
import app.net.callback.TextCallback;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import socket.client.DiscoveryClient;

/**
 * 服务器IP/端口设置、连接测试及检测开关设置
 */
public class HttSocketSettingFragment extends BaseFragment {
    /**
     * Main server inputs; their text is read by the test button and again in onDestroy, where it
     * is saved.
     */
    public EditText serverIpEdit;
    public EditText serverPortEdit;
    public Button testConnectionButton;
    public TextView connectSuccessText;
    public RadioGroup connectTypeGroup;
    public LinearLayout serverInfoLayout;

    /**
     * Views for a second server block, looked up from the layout by their own ids; this class
     * attaches no listeners to them.
     */
    public EditText huanbaoServerIpEdit;
    public EditText huanbaoServerPortEdit;
    public Button huanbaoTestConnectionButton;
    public TextView huanbaoConnectSuccessText;
    public RadioGroup huanbaoConnectTypeGroup;
    public LinearLayout huanbaoServerInfoLayout;
    public LinearLayout huanbaoIpPortLayout;

    public RadioGroup appearanceInspectionGroup;   //外检检查开关
    public RadioGroup obdInspectionReportGroup;    //obd检查报告开关
    public RadioGroup obdDataUploadGroup;          //obd数据出口检查&上传
    public RadioGroup ipPortCheckGroup;
    /**
     * Drives the ipport_switch preference. 1 hides serverInfoLayout and 0 shows it.
     */
    public RadioGroup ipPortSwitchGroup;

    public Button testButton1;
    public Button testButton2;

    /**
     * Set once a connection attempt starts and cleared only by connectionListener, so further test
     * clicks are ignored while an attempt is pending.
     */
    public boolean connecting = false;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the XML root are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment_htt_socket_setting, null);

        serverIpEdit = rootView.findViewById(R.id.input_serverip);
        serverPortEdit = rootView.findViewById(R.id.input_serverport);
        testConnectionButton = rootView.findViewById(R.id.btn_testconnection);
        connectSuccessText = rootView.findViewById(R.id.connect_success);
        connectTypeGroup = rootView.findViewById(R.id.radiogroup);
        // Hiding the group does not change the stored server_type; the test button still reads it
        // from preferences.
        if (GDApplication.isServerTypeFixed()) {
            connectTypeGroup.setVisibility(View.GONE);
        }
        serverInfoLayout = rootView.findViewById(R.id.view_server_info);


        huanbaoServerInfoLayout = rootView.findViewById(R.id.huanbao_serverinfo);
        huanbaoServerIpEdit = rootView.findViewById(R.id.input_huanbao_serverip);
        huanbaoServerPortEdit = rootView.findViewById(R.id.input_huanbao_serverport);
        huanbaoTestConnectionButton = rootView.findViewById(R.id.btn_huanbao_testconnection);
        huanbaoConnectSuccessText = rootView.findViewById(R.id.huanbao_connect_success);
        huanbaoConnectTypeGroup = rootView.findViewById(R.id.huanbao_radiogroup);
        huanbaoIpPortLayout = rootView.findViewById(R.id.huanbao_ipport);
        ipPortCheckGroup = rootView.findViewById(R.id.radiogroup_ipport_check);
        ipPortSwitchGroup = rootView.findViewById(R.id.radiogroup_ip_port_check);

        testButton1 = rootView.findViewById(R.id.btn_test_1);
        testButton2 = rootView.findViewById(R.id.btn_test_2);
        // Both test buttons only fill in the fields. Nothing is saved until a connection test runs
        // or the fragment is destroyed.
        testButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //test1
                serverIpEdit.setText("172.16.88.224");
                serverPortEdit.setText("9091");
            }
        });
        testButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //test2
                serverIpEdit.setText("203.0.113.10");
                serverPortEdit.setText("8888");
            }
        });

        // The inspection groups are assigned only inside this branch, so onActivityCreated must
        // check the same condition before it uses them.
        if (AppUtils.isInspectionSupported(mContext)) {
            rootView.findViewById(R.id.ll_vehicle_appearance_inspection).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_obd_data_upload).setVisibility(View.VISIBLE);

            appearanceInspectionGroup = rootView.findViewById(R.id.radiogroup_vehicle_appearance_inspection);
            // Each switch stores 1 for closed and 0 for open, and an absent key reads as 1. A
            // fresh install therefore shows every switch closed.
            int appearanceInspectionSwitch = PreferenceStore.getInstance(mContext).getInt("appearance_switch", 1);
            if (appearanceInspectionSwitch == 1) {
                appearanceInspectionGroup.check(R.id.vehicle_appearance_inspection_close);
            } else {
                appearanceInspectionGroup.check(R.id.vehicle_appearance_inspection_open);
            }

            obdInspectionReportGroup = rootView.findViewById(R.id.radiogroup_obd_inspection_report);
            // The group is hidden, but it is still checked here and gets a listener later, so
            // obdcheck_switch can still be read and written.
            obdInspectionReportGroup.setVisibility(View.GONE);//屏蔽这个功能
            int obdInspectionReportSwitch = PreferenceStore.getInstance(mContext).getInt("obdcheck_switch", 1);
            if (obdInspectionReportSwitch == 1) {
                obdInspectionReportGroup.check(R.id.obd_inspection_report_close);
            } else {
                obdInspectionReportGroup.check(R.id.obd_inspection_report_open);
            }

            obdDataUploadGroup = rootView.findViewById(R.id.radiogroup_obd_data_upload);
            int obdDownloadSwitch = PreferenceStore.getInstance(mContext).getInt("outcheck_uploaddata_switch", 1);
            if (obdDownloadSwitch == 1) {
                obdDataUploadGroup.check(R.id.obd_data_upload_close);
            } else {
                obdDataUploadGroup.check(R.id.obd_data_upload_open);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills in the saved server settings. An empty or absent string leaves the layout's
        // default field text in place.
        String currentServerIp = PreferenceStore.getInstance(mContext).getString("server_ip");
        String currentServerPort = PreferenceStore.getInstance(mContext).getString("server_port");
        int currentServerType = PreferenceStore.getInstance(mContext).getInt("server_type", 1);
        Logger.log("netsetup", "currentServerIp=" + currentServerIp + ",currentServerPort=" + currentServerPort + ",currentServerType=" + currentServerType);
        if (!TextUtils.isEmpty(currentServerIp)) {
            serverIpEdit.setText(currentServerIp);
        }
        if (!TextUtils.isEmpty(currentServerPort)) {
            serverPortEdit.setText(currentServerPort);
        }

        // Only types 1 and 2 map to a radio button. Any other stored value leaves the group
        // unchecked.
        if (1 == currentServerType) {
            connectTypeGroup.check(R.id.connect1);
        } else if (2 == currentServerType) {
            connectTypeGroup.check(R.id.connect2);
        }
        connectSuccessText.setVisibility(View.GONE);
        // This listener is attached after the restore check above, so restoring the state does not
        // write server_type back.
        connectTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.connect1:
                        PreferenceStore.getInstance(mContext).putInt("server_type", 1);
                        break;
                    case R.id.connect2:
                        PreferenceStore.getInstance(mContext).putInt("server_type", 2);
                        break;
                }
            }
        });

        testConnectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is checked in order: the IP first, then the port. Each failure shows its
                // own toast and stops before anything is saved.
                if (connecting) return;
                String serverIp = serverIpEdit.getText().toString();
                if (!AppUtils.isValidIp(serverIp)) {
                    ToastUtils.show(mContext, R.string.input_ip_tip);
                    return;
                }
                String serverPort = serverPortEdit.getText().toString();
                if (!AppUtils.isValidPort(serverPort)) {
                    ToastUtils.show(mContext, R.string.input_port_tip);
                    return;
                }
                // The type is read from preferences instead of the radio group. It matches the
                // visible choice because the group's listener saves each change at once.
                int serverType = PreferenceStore.getInstance(mContext).getInt("server_type", 1);
                Logger.log("netsetup", "serverIp=" + serverIp + ",serverPort=" + serverPort + " serverType:" + serverType);
                // The IP and port are saved before the result arrives, so they persist even if the
                // connection then fails.
                PreferenceStore.getInstance(mContext).putString("server_ip", serverIp);
                PreferenceStore.getInstance(mContext).putString("server_port", serverPort);
                DiscoveryClient.getInstance().setListener(connectionListener);
                // The port text is parsed with Integer.valueOf. The listener is set before
                // connecting so that the result reaches connectionListener.
                DiscoveryClient.getInstance().connectTo(serverIp, Integer.valueOf(serverPort), serverType);
                connectSuccessText.setTextColor(mContext.getResources().getColor(com.calleza.cybersdk.R.color.black));
                connectSuccessText.setText(R.string.tip_connecting);
                connectSuccessText.setVisibility(View.VISIBLE);
                connecting = true;
                hideSoftKeyboard(getActivity());
            }
        });

        // This listener is attached before the check below, so the initial check calls it. That
        // writes the same ipport_switch value back and sets the layout visibility a second time.
        ipPortSwitchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ip_prot_open:
                        PreferenceStore.getInstance(mContext).putInt("ipport_switch", 0);
                        serverInfoLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ip_prot_close:
                        PreferenceStore.getInstance(mContext).putInt("ipport_switch", 1);
                        serverInfoLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // With the default of 1, the server info layout starts hidden and the close option is
        // checked.
        int ipPortSwitch = PreferenceStore.getInstance(mContext).getInt("ipport_switch", 1);
        if (ipPortSwitch == 1) {
            serverInfoLayout.setVisibility(View.GONE);
            ipPortSwitchGroup.check(R.id.ip_prot_close);
        } else {
            serverInfoLayout.setVisibility(View.VISIBLE);
            ipPortSwitchGroup.check(R.id.ip_prot_open);
        }

        // The groups below are non-null only under this same condition, which was checked in
        // onCreateFragmentView.
        if (AppUtils.isInspectionSupported(mContext)) {
            //外检检查开关
            appearanceInspectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.vehicle_appearance_inspection_open:
                            PreferenceStore.getInstance(mContext).putInt("appearance_switch", 0);
                            break;
                        case R.id.vehicle_appearance_inspection_close:
                            PreferenceStore.getInstance(mContext).putInt("appearance_switch", 1);
                            break;
                    }
                }
            });

            //检查报告开关
            obdInspectionReportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.obd_inspection_report_open:
                            PreferenceStore.getInstance(mContext).putInt("obdcheck_switch", 0);
                            break;
                        case R.id.obd_inspection_report_close:
                            PreferenceStore.getInstance(mContext).putInt("obdcheck_switch", 1);
                            break;
                    }
                }
            });

            //数据上传
            obdDataUploadGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.obd_data_upload_open:
                            PreferenceStore.getInstance(mContext).putInt("outcheck_uploaddata_switch", 0);
                            break;
                        case R.id.obd_data_upload_close:
                            PreferenceStore.getInstance(mContext).putInt("outcheck_uploaddata_switch", 1);
                            break;
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page number is registered with the shell controller on every resume, not only when
        // the fragment is first shown.
        ShellControllerHolder.getInstance().setCurrentPage(75);
    }

    //链接状态监听
    public TextCallback connectionListener = new TextCallback() {
        @Override
        public String getText(int key) {
            return "";
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void setValue(int key, Object value) {
            // Keys 1 and 2 end in the failure branch, and keys 0 and 4 in the success branch. Any
            // other key changes nothing, so connecting stays true and later test clicks remain
            // blocked.
            switch (key) {
                case 1:
                case 2:  //链接失败
                    // Both branches close any loading dialogs and clear connecting, which
                    // re-enables the test button.
                    LoadingDialogUtil.dismissAll(mContext);
                    connectSuccessText.setTextColor(mContext.getResources().getColor(R.color.red_500));
                    connectSuccessText.setText(R.string.tip_connect_failed);
                    connecting = false;
                    break;
                case 0:
                case 4:  //链接成功
                    LoadingDialogUtil.dismissAll(mContext);
                    connectSuccessText.setTextColor(mContext.getResources().getColor(R.color.dark_green));
                    connectSuccessText.setText(R.string.tip_connect_success);
                    connecting = false;
                    // The connection is dropped as soon as it succeeds, so a test leaves no open
                    // session behind.
                    DiscoveryClient.getInstance().disconnect();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // The connection is dropped on exit, whether a test finished or is still pending.
        super.onDestroy();
        hideSoftKeyboard(getActivity());
        DiscoveryClient.getInstance().disconnect();
        // The field text is saved as it stands, without the IP and port checks the test button
        // applies, so an edit made without testing is kept too.
        String currentServerIp = serverIpEdit.getText().toString();
        String currentServerPort = serverPortEdit.getText().toString();
        Logger.log("netsetup", "HttSocketSetting onDestroy " + "serverIp=" + currentServerIp + ",serverPort=" + currentServerPort + " serverType:" + PreferenceStore.getInstance(mContext).getInt("server_type", 1));
        PreferenceStore.getInstance(mContext).putString("server_ip", currentServerIp);
        PreferenceStore.getInstance(mContext).putString("server_port", currentServerPort);
    }

    /**
     * Closes the soft keyboard for the view that has focus. It does nothing if no view has focus,
     * and the activity passed in must not be null.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
