/*
 * Prepares an encrypted-type connector as one link of the diagnose edge-logic chain. isForbidden
 * tests the serial numbers with several DeviceUtils2 checks. diagnoseStart runs on a TaskExecutor
 * worker that resets the connector, waits, asks it to enter download mode and waits again, posting
 * codes to mHandler along the way. mHandler shows a loading dialog, then reports
 * diagnoseStartSuccessfully with next(), or diagnoseStartFailed when the reset fails. diagnoseInit
 * must run first, because isForbidden and the handler read the stored parameters and callback.
 */
package com.renvenix.x431pro.activity.diagnose.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogicCallback;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.ethernet.DeviceManager;
import app.core.device.command.SeCommands;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;
import app.util4.TaskExecutor;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * 加密校验
 *
 */
public class EasyDiagnoseEncryptionAuthenticatedEdgeLogic implements IDiagnoseEdgeLogic {
    public final static String TAG = EasyDiagnoseEncryptionAuthenticatedEdgeLogic.class.getSimpleName();

    public Context mContext;
    public DiagnoseEdgeParameters mDiagnoseEdgeParameters;
    public IDiagnoseEdgeLogicCallback mDiagnoseEdgeLogicCallback;
    public IDiagnoseEdgeLogic mDiagnoseEdgeLogic;
    public boolean mIsNeedBreak;
    public final int MESSAGE_TIP_1 = 5475;

    @Override
    public IDiagnoseEdgeLogic next() {
        return mDiagnoseEdgeLogic;
    }

    @Override
    public void setNext(IDiagnoseEdgeLogic diagnoseEdgeLogic) {
        mDiagnoseEdgeLogic = diagnoseEdgeLogic;
    }

    @Override
    public int getSortNo() {
        return 50;
    }

    @Override
    public boolean isNeedBreak() {
        return false;
    }

    @Override
    public boolean isForbidden() {
        // Returns true only when none of the six checks match; a single match makes it false. Most
        // checks use the serial number from the stored parameters, but one uses
        // DiagnoseConstants.DEVICE_SERIALNO. The prefix check receives the comma-separated list
        // "98927,96064". Because it reads mDiagnoseEdgeParameters, calling it before diagnoseInit
        // throws NullPointerException.
        return (!DeviceUtils2.isEncryptedDeviceType(mContext, mDiagnoseEdgeParameters.getSerialNo()))
                && !DeviceUtils2.matchesSerialPrefix(mDiagnoseEdgeParameters.getSerialNo(), "98927,96064")
                && !DeviceUtils2.isEncryptedProductLine(mContext, mDiagnoseEdgeParameters.getSerialNo())
                && !DeviceUtils2.isEncryptedConnector(mContext, mDiagnoseEdgeParameters.getSerialNo())
                && !DeviceUtils2.isEncryptedSerial(mContext, DiagnoseConstants.DEVICE_SERIALNO)
                && !DeviceUtils2.isEncryptedModel(mContext, mDiagnoseEdgeParameters.getSerialNo());
    }

    @Override
    public void diagnoseInit(Context context, DiagnoseEdgeParameters diagnoseEdgeParameters,
            IDiagnoseEdgeLogicCallback diagnoseEdgeLogicCallback) {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "CarGeniusDiagnoseEdgeLogic diagnoseInit");
        }

        mContext = context;
        mDiagnoseEdgeParameters = diagnoseEdgeParameters;
        mDiagnoseEdgeLogicCallback = diagnoseEdgeLogicCallback;
        mIsNeedBreak = false;

    }

    @Override
    public void diagnoseStart() {

        // The work runs off the caller's thread because it sleeps for about four seconds in total
        // between device commands.
        TaskExecutor.getInstance(EasyDiagnoseEncryptionAuthenticatedEdgeLogic.class.getName()).execute(new Runnable() {
            @Override
            public void run() {

                /**
                 *  需要跳入download模式
                 */
                mHandler.obtainMessage(MESSAGE_TIP_1).sendToTarget();
                if (!DeviceUtils2.resetConnector(DeviceManager.getInstance().getCurrentDevice())) {
                    Logger.log("接头复位失败", new Object[0]);
                    // 20530 is the failure code and 20529 the success code handled by mHandler
                    // below.
                    mHandler.obtainMessage(20530).sendToTarget();
                } else {
                    try {
                        // An interrupt only cuts this pause short; the flow still goes on to the
                        // download-mode command.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.log(TAG, "开始跳入download");
                    boolean bool = SeCommands.enterDownloadMode(DeviceManager.getInstance().getCurrentDevice());
                    // The outcome is only logged, so a failed switch still reaches the 20529
                    // success message below.
                    if (bool) {
                        if (DebugLog.enabled) {
                            Logger.log(TAG, "成功跳入download");
                        }
                    } else {
                        Logger.log(TAG, "跳入download失败");
                        // 不处理异常情况
                    }

                    Logger.log(TAG, "切换成功之后,等待设备稳定 ...");

                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Logger.log(TAG, "等待结束.");
                    mHandler.obtainMessage(20529).sendToTarget();
                }
            }
        });

    }

    /**
     * The no-argument constructor runs at field initialisation, so this object must be built on a
     * Looper thread; messages posted by the worker are handled there.
     */
    public Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The loading dialog is skipped when the flow has dialogs hidden.
                case MESSAGE_TIP_1:
                    if (!DiagnoseFlow.getInstance().isDialogHidden()) {
                        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.waiting), true);
                    }
                    break;
                case 20529:
                    // Success is reported without dismissing the loading dialog. diagnoseInit must
                    // have supplied a non-null callback, as it is used directly here.
                    mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(EasyDiagnoseEncryptionAuthenticatedEdgeLogic.this,
                            next());
                    break;
                case 20530:
                    if (!DiagnoseFlow.getInstance().isDialogHidden()) {
                        LoadingDialogUtil.dismissAll(mContext);
                    }
                    // The failed callback receives null as the next link.
                    mDiagnoseEdgeLogicCallback.diagnoseStartFailed(EasyDiagnoseEncryptionAuthenticatedEdgeLogic.this, null);
                    break;
            }
        }
    };

    @Override
    public void startFailedAction() {

    }


}
