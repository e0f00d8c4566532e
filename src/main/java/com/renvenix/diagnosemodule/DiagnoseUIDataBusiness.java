package com.renvenix.diagnosemodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.x431.diag.R;
import com.renvenix.diagnosemodule.utils.MessagerInfo;
import com.renvenix.diagnosemodule.wiget.DiagnoseAlertDialog;

/**
 * Takes the diagnose service's replies (DiagnoseActivity hands each one to handleMessage) and
 * keeps the settings of the diagnosis that the business gives it. Only the replies whose layout
 * this tree gives (MessagerInfo and the service side's senders) are read here; the UI pages
 * that the diagnose software sends as SERVICE_DiagnoseData are in its own protocol, which this
 * tree does not give (neither the message's keys nor the page types of the engine's data), so
 * they are left unread (see README).
 */
public class DiagnoseUIDataBusiness {
    public final Context context;
    public final Messenger serviceMessenger;
    public OnDiagnoseDataListener callbackListener;
    public DiagnoseAlertDialog.DiagnoseAlertDialogCallback alertDialogCallback;
    public DiagnoseAlertDialog.Builder alertBuilder;
    public String alertType = "";
    public boolean norleDorProject;
    public boolean useCallBackWhenExitDiagFromDialogCallBack;
    public boolean notAllowShowReconnectDialog;
    public int currentVer;
    /** The last voltage the service reported (UPDATE_VOLTAGE_SHOW). */
    public int voltage;
    /** The last local socket state the service reported (SERVER_DIAGNOSE_COMMAND_LOCALSOCKET_SATAE). */
    public int localSocketState;

    public DiagnoseUIDataBusiness(Context context, Messenger serviceMessenger) {
        this.context = context;
        this.serviceMessenger = serviceMessenger;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MessagerInfo.UPDATE_VOLTAGE_SHOW:
                voltage = msg.arg1;
                break;
            case MessagerInfo.SERVER_DIAGNOSE_COMMAND_LOCALSOCKET_SATAE:
                Bundle data = msg.getData();
                localSocketState = data == null ? 0 : data.getInt("type");
                break;
            case MessagerInfo.SERVICE_DIAGNOSE_ERROR_STATE:
                // The service could not run the diagnosis: told as the diagnosis' message.
                if (alertDialogCallback != null) {
                    alertDialogCallback.showDiagMessage(context.getString(R.string.start_diag_service_fail_process_tips));
                }
                break;
            default:
                break;
        }
    }

    /** Closes the diagnosis' alert of that type, telling the dialog callback when notify is set. */
    public void closeAlertDialog(String type, boolean notify) {
        if (alertBuilder == null || (type != null && !type.equals(alertType))) {
            return;
        }
        alertBuilder.hide();
        if (notify && alertDialogCallback != null) {
            alertDialogCallback.dealWithDialogDismiss(alertBuilder);
        }
        alertBuilder = null;
        alertType = "";
    }

    public void setCallbackListener(OnDiagnoseDataListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setDiagnoseAlertDialogCallback(DiagnoseAlertDialog.DiagnoseAlertDialogCallback callback) {
        this.alertDialogCallback = callback;
    }

    public void setNorleDorProject(boolean norleDorProject) {
        this.norleDorProject = norleDorProject;
    }

    public void setUseCallBackWhenExitDiagFromDialogCallBack(boolean use) {
        this.useCallBackWhenExitDiagFromDialogCallBack = use;
    }

    public void setNotAllowShowReconnectDialog(boolean notAllow) {
        this.notAllowShowReconnectDialog = notAllow;
    }

    public void setCurrentVer(int currentVer) {
        this.currentVer = currentVer;
    }

    /**
     * Answers the diagnosis' dialog of the current alert type with the button picked (0 the first),
     * as a normal feedback command (type and hex text, as DiagnoseActivity sends them).
     */
    public void feedbackDialogClickCmd(int button) {
        if (serviceMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, MessagerInfo.CLIENT_FeedbackCmd_Normal);
        Bundle b = new Bundle();
        b.putString("type", alertType);
        b.putString("cmd", com.renvenix.diagnosemodule.utils.ByteHexHelper.intToTwoHexString(button));
        msg.setData(b);
        try {
            serviceMessenger.send(msg);
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }
}
