package com.renvenix.x431pro.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;

import app.core.util.PreferenceStore;
import app.ethernet.DeviceManager;
import app.norvino.update.StatusListener;
import app.norvino.update.SystemUpdater;
import app.util3.ToastUtils;

/**
 * Firmware fix of the current connector ("serialNo"): its downloaded system package (or, for
 * "norvino30_update_type" 1, its application package) is written to the connector by
 * SystemUpdater, with progress and outcome shown here. When the connector restarts during the
 * update, it is connected again in fix mode and the updater hears whether that worked. With
 * "is_need_auto_do_norvino30_update" the fix starts on opening.
 */
public class FirmwareFixFragment extends BaseFragment {

    public SystemUpdater updater;
    public String serialNo;
    public TextView messageText;
    public ProgressBar progressBar;
    public Button fixButton;
    public boolean receiverRegistered;

    public final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (updater == null || !intent.getBooleanExtra("isFix", false)) {
                return;
            }
            updater.setConnectState("DPUDeviceConnectSuccess".equals(intent.getAction())
                    ? SystemUpdater.ConnectState.SUCCESS : SystemUpdater.ConnectState.FAIL);
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_fix, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
        ((TextView) mContentView.findViewById(R.id.tv_fix_serial)).setText(serialNo);
        messageText = (TextView) mContentView.findViewById(R.id.tv_fix_message);
        progressBar = (ProgressBar) mContentView.findViewById(R.id.pb_fix_progress);
        fixButton = (Button) mContentView.findViewById(R.id.btn_fix);
        Bundle bundle = getArguments();
        String tips = bundle == null ? null : bundle.getString("norvino30_auto_update_new_version_tips");
        if (!TextUtils.isEmpty(tips)) {
            messageText.setText(tips);
        }
        fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFix();
            }
        });
        if (bundle != null && bundle.getBoolean("is_need_auto_do_norvino30_update")) {
            startFix();
        }
    }

    /** Starts the fix unless a diagnosis runs or no connector is chosen. */
    public void startFix() {
        if (MainActivity.isDiagnosing()) {
            ToastUtils.show(mContext, R.string.terminate_diag);
            return;
        }
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.connector_serialno_wrong);
            return;
        }
        Bundle bundle = getArguments();
        updater = new SystemUpdater(getActivity(), statusListener);
        updater.setMode(bundle == null ? 0 : bundle.getInt("norvino30_update_type", 0), serialNo);
        if (updater.startUpdate(serialNo, DeviceManager.getInstance().getCurrentDevice())) {
            BaseActivity.setRunning(true);
            fixButton.setEnabled(false);
        }
    }

    public final StatusListener statusListener = new StatusListener() {
        @Override
        public void onProgress(int rate) {
            progressBar.setProgress(rate);
        }

        @Override
        public void onMessage(String message) {
            messageText.setText(message);
        }

        @Override
        public void onStart() {
            // The connector restarts with the new firmware: connect it again in fix mode.
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter("DPUDeviceConnectSuccess");
                filter.addAction("DPUDeviceConnectFail");
                mContext.registerReceiver(connectReceiver, filter);
                receiverRegistered = true;
            }
            DeviceManager.getInstance().setFirmwareFixSubMode(1);
            mContext.startActivity(new Intent(mContext, BluetoothActivity.class).putExtra("isFix", true));
        }

        @Override
        public void onSuccess() {
            finishFix();
        }

        @Override
        public void onFailed() {
            finishFix();
        }

        @Override
        public void onError(String error) {
            onMessage(error);
            finishFix();
        }

        @Override
        public void onCancel() {
            finishFix();
        }

        @Override
        public void onResult(String filePath) {
        }
    };

    public final void finishFix() {
        BaseActivity.setRunning(false);
        DeviceManager.getInstance().setFirmwareFixSubMode(0);
        if (fixButton != null) {
            fixButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            getActivity().unregisterReceiver(connectReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
