/*
 * Runs a secure-element handshake with the current device as one link of a diagnose edge-logic
 * chain. diagnoseInit stores the context, parameters and callback. diagnoseStart then shows a
 * loading message and, on a new thread, reads SE data from the device, sends it as hex to
 * VinListLoader.fetchLicense, prefixes the returned license with a big-endian length and passes it
 * to SeCommands.authenticate. On success a runnable posted to mHandler calls
 * diagnoseStartSuccessfully with next(). Each failure becomes a message code that mHandler turns
 * into a blocking dialog, and confirming that dialog reports diagnoseStartFailed. diagnoseInit
 * must run before diagnoseStart, because the worker and the handler read the stored fields.
 */
package com.renvenix.x431pro.activity.diagnose.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.diagnosemodule.DiagnoseEdgeParameters;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogicCallback;
import com.renvenix.x431.diag.R;

import app.diagnose.VinListLoader;
import app.ethernet.DeviceManager;
import app.core.device.command.SeCommands;
import app.ethernet.util.ByteUtil;
import app.ethernet.util.DebugLog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import org.bouncycastle.util.Arrays;

/**
 * 诊断前的SE安全认证逻辑
 *
 */
public class CarGeniusDiagnoseEdgeLogic implements IDiagnoseEdgeLogic {
    public final static String TAG = CarGeniusDiagnoseEdgeLogic.class.getSimpleName();

    public Context mContext;
    public DiagnoseEdgeParameters mDiagnoseEdgeParameters;
    public IDiagnoseEdgeLogicCallback mDiagnoseEdgeLogicCallback;
    /**
     * This is the following link in the chain, set through setNext and returned by next(). It may
     * be null, which toString reports.
     */
    public IDiagnoseEdgeLogic mDiagnoseEdgeLogic;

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
        // This is a fixed ordering value read through getSortNo; the encryption link below reports
        // 50.
        return 60;
    }

    @Override
    public boolean isNeedBreak() {
        return false;
    }

    @Override
    public boolean isForbidden() {
        // Returns true unconditionally and reads no stored state, so it can be queried before
        // diagnoseInit.
        return true;
    }

    @Override
    public void diagnoseInit(Context context, DiagnoseEdgeParameters diagnoseEdgeParameters, IDiagnoseEdgeLogicCallback diagnoseEdgeLogicCallback) {
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "CarGeniusDiagnoseEdgeLogic diagnoseInit");
        }

        mContext = context;
        mDiagnoseEdgeParameters = diagnoseEdgeParameters;
        mDiagnoseEdgeLogicCallback = diagnoseEdgeLogicCallback;
    }


    /**
     * These are the message codes for mHandler, and they are distinct within it. Each plain code
     * has a _WITH_CODE twin that carries the device or server status in arg1.
     */
    public final int MESSAGE_BIND_MCU_AND_SE_FAIL = 0;
    public final int MESSAGE_GET_SE_INFORMATION_FAIL = 1;
    public final int MESSAGE_GET_SE_INFORMATION_FAIL_WITH_CODE = 5;
    public final int MESSAGE_GET_LICENSE_FAIL = 2;
    public final int MESSAGE_GET_LICENSE_FAIL_WITH_CODE = 3;
    public final int MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL = 4;
    public final int MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL_WITH_CODE = 6;

    /**
     * The no-argument Handler constructor runs during field initialisation, so this object must be
     * built on a thread with a Looper. handleMessage runs on that thread, where the dialogs are
     * shown. Each case first dismisses every loading dialog so the failure dialog is not left
     * underneath it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String msg;

            switch (message.what) {
                case MESSAGE_BIND_MCU_AND_SE_FAIL:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_mcu_se_failed);
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
                case MESSAGE_GET_SE_INFORMATION_FAIL:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_get_license_failed);
                    // Formatting with an empty string fills the placeholder, so the no-code
                    // message shows no number. The WITH_CODE cases put arg1 there instead.
                    msg = String.format(msg, "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
                case MESSAGE_GET_SE_INFORMATION_FAIL_WITH_CODE:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_get_license_failed);
                    // arg1 comes from a signed byte, so a device status of 0xFF appears as -1 in
                    // the text.
                    msg = String.format(msg, message.arg1 + "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
                case MESSAGE_GET_LICENSE_FAIL:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_get_control_information_failed);
                    msg = String.format(msg, "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
                case MESSAGE_GET_LICENSE_FAIL_WITH_CODE:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_get_control_information_failed);
                    msg = String.format(msg, message.arg1 + "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;

                case MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_set_control_information_failed);
                    msg = String.format(msg, "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
                case MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL_WITH_CODE:
                    LoadingDialogUtil.dismissAll(mContext);
                    msg = mContext.getString(R.string.vci_set_control_information_failed);
                    msg = String.format(msg, message.arg1 + "");
                    failMessageDialog(R.string.custom_diaglog_title, msg);
                    break;
            }
        }
    };

    @Override
    public void diagnoseStart() {
        // The loading message is shown on the caller's thread before the worker starts; every
        // failure case in mHandler dismisses it.
        LoadingDialogUtil.showMessage(mContext, mContext.getString(R.string.vci_logining));
        new Thread(){
            @Override
            public void run() {
                // 获取设备的信息
                byte[] data = SeCommands.getSeInformation(DeviceManager.getInstance().getCurrentDevice());
                Message msg = null;

                // The reply must be laid out as byte 0 status, bytes 1-4 big-endian length, then
                // that many SE bytes. For example, 00 00 00 00 03 AA BB CC gives status 0, length
                // 3 and SE data AA BB CC.
                if(data != null) {
                	byte errorCode = data[0];
                    if (errorCode == 0) {
                    	VinListLoader loader = new VinListLoader(mContext);
                        try {
                            // 以大端的格式获取SE数据的长度
                            byte[] seLen = new byte[4];
                            System.arraycopy(data, 1, seLen, 0, seLen.length);
                            int len = byteToIntWithBigEndian(seLen);

                            if (DebugLog.enabled) {
                                DebugLog.log(TAG, "getSEInformation seDataLengthBytes=" + ByteUtil.toHexString(seLen) + " seDataLength =" + len);
                            }

                            // Two length errors throw here or in the arraycopy: a length larger
                            // than the bytes returned, or one that decodes as negative because its
                            // top byte is 0x80 or above. The catch below turns either into
                            // MESSAGE_GET_LICENSE_FAIL.
                            byte[] seData = new byte[len];
                            System.arraycopy(data, 5, seData, 0, len);

                            if (DebugLog.enabled) {
                                DebugLog.log(TAG, "getSEInformation lience =" + ByteUtil.toHexString(seData));
                            }

                            // 用SE数据获取许可
                            VinListLoader.LicenseResult result = loader.fetchLicense("", "", ByteUtil.toHexString(seData));
                            if(result != null && result.getCode() == 0){
                            	byte[] license = ByteUtil.hexToBytes(result.getData());

                            	// The authenticate payload is the license prefixed by its 4-byte
                            	// big-endian length. A 3-byte license L0 L1 L2 becomes 00 00 00 03
                            	// L0 L1 L2, seven bytes in all.
                            	byte[] vin = new byte[license.length + 4];
                            	// 许可的长度
                                byte[] vinLen = intToByteWithBigEndian(license.length);
                                System.arraycopy(vinLen, 0, vin, 0, vinLen.length);
                                // 许可的内容
                                System.arraycopy(license, 0, vin, vinLen.length, license.length);
                            	
                                // 进行安全认证
                                byte[] secure = SeCommands.authenticate(DeviceManager.getInstance().getCurrentDevice(), vin);
                                if (secure == null) {
                                	msg = mHandler.obtainMessage(MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL);
                                } else {
                                	// A first byte of 0 means authentication passed. The callback
                                	// is posted rather than called, so it runs on mHandler's
                                	// thread, not on this worker.
                                	if (secure[0] == 0 ) {
                                		mHandler.post(new Runnable() {
                                			@Override
                                			public void run() {
                                				if (mDiagnoseEdgeLogicCallback != null) {
                                					mDiagnoseEdgeLogicCallback.diagnoseStartSuccessfully(
                                							CarGeniusDiagnoseEdgeLogic.this, next());
                                				}
                                			}
                                		});
                                		
                                        // Returning here skips the shared sendMessage below, which
                                        // serves only the branches that set msg to a failure.
                                        return;
                                    } else {
                                    	msg = mHandler.obtainMessage(MESSAGE_SE_SECURITY_AUTHENTICATION_FAIL_WITH_CODE, secure[0], 0);
                                    }
                                }
                            }else{
                            	// When the loader returns no result, -2 is reported so the dialog
                            	// can tell that case apart from a server code.
                            	int code = -2;
                            	if(result != null){
                            		code = result.getCode();
                            	}
                            	msg = mHandler.obtainMessage(MESSAGE_GET_LICENSE_FAIL_WITH_CODE, code, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = mHandler.obtainMessage(MESSAGE_GET_LICENSE_FAIL);
                        }

                        mHandler.sendMessage(msg);
                    } else {
                        // A non-zero first byte from the SE information request is forwarded as
                        // arg1.
                        msg = mHandler.obtainMessage(MESSAGE_GET_SE_INFORMATION_FAIL_WITH_CODE, errorCode, 0);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    msg = mHandler.obtainMessage(MESSAGE_GET_SE_INFORMATION_FAIL);
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void startFailedAction() {
    }

    @Override
    public String toString() {
        String msg = null;
        if (next() == null) {
            msg = "next() is null";
        } else {
            msg = "next() is not null";
        }
        msg = TAG + " isForbidden()=" + isForbidden() + " ,getSortNo()=" + getSortNo() + ",  " + msg;
        return msg;
    }

    /**
     * The dialog cannot be cancelled, so its only exit is the confirm button. That click reports
     * diagnoseStartFailed with a null next link, so the chain learns of the failure only after the
     * user acknowledges it.
     */
    private void failMessageDialog(int msgTitleId, String msg) {
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle(msgTitleId);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiagnoseEdgeLogicCallback != null) {
                    mDiagnoseEdgeLogicCallback.diagnoseStartFailed(CarGeniusDiagnoseEdgeLogic.this, null);
                }
            }
        });
        dialog.show();
    }

    /**
     * Writes the low byte first, then each next byte after shifting right by 8, and reverses the
     * array into big-endian order. For n = 258 (0x102) the loop yields 02 01 00 00 and the result
     * is 00 00 01 02.
     */
    public static byte[] intToByteWithBigEndian(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        for (int i = 1; i < 4; i++) {
            n = n >> 8;
            b[i] = (byte) (n & 0xff);
        }

        return Arrays.reverse(b);
    }

    /**
     * Reads the first four bytes as a big-endian int. Each byte is masked with 0xFF so sign
     * extension cannot corrupt the sum. For example, 00 00 01 02 gives 1*256 + 2 = 258, while a
     * leading byte of 0x80 or more gives a negative result. Fewer than four bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int byteToIntWithBigEndian(byte[] bytes){
        int value = 0;

        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;
        }

        return value;
    }
}
