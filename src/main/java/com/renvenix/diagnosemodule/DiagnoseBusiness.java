package com.renvenix.diagnosemodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.MessagerInfo;

import java.util.Locale;

import app.remote.RemoteCommandHub;

/** The diagnose module's side of the app: one per process. */
public class DiagnoseBusiness {
    private static DiagnoseBusiness instance;
    public final Context context;

    private DiagnoseBusiness(Context context) {
        this.context = context;
    }

    public static synchronized DiagnoseBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new DiagnoseBusiness(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The remote session's diagnose state, handed to the diagnose service (arg1) through the
     * messenger RemoteCommandHub is bound with.
     */
    public void sendRemoteDiagStatus(int status) {
        Message msg = Message.obtain(null, MessagerInfo.SERVICE_RemoteDiagStatus);
        msg.arg1 = status;
        sendRemote(msg);
    }

    /** The remote side's feedback (JSON text) for the diagnose service. */
    public void feekbackDataRemote(String json) {
        sendRemote(remoteTextMessage(MessagerInfo.REMOTE_FEEDBACK_JSON, json));
    }

    /** The remote side's page data (JSON text) for the diagnose service. */
    public void sendUIDataRemote(String json) {
        sendRemote(remoteTextMessage(MessagerInfo.SERVICE_DiagnoseData, json));
    }

    /** A message carrying text under "remote_message", the key RemoteCommandHub sends remote JSON under. */
    private static Message remoteTextMessage(int what, String text) {
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putString("remote_message", text);
        msg.setData(bundle);
        return msg;
    }

    private static void sendRemote(Message msg) {
        RemoteCommandHub hub = RemoteCommandHub.getInstance();
        msg.replyTo = hub.replyMessenger;
        hub.sendMessage(msg);
    }

    /**
     * The language of the diagnosis: the one the diagnose software was started with, else the
     * app's language in the diagnose software's codes.
     */
    public static String getMatchedLanguage() {
        if (!TextUtils.isEmpty(DiagnoseConstants.DIAGNOSE_LANGUAGE)) {
            return DiagnoseConstants.DIAGNOSE_LANGUAGE;
        }
        Locale locale = DiagnoseConstants.LOCAL_LANGUAGE != null ? DiagnoseConstants.LOCAL_LANGUAGE : Locale.getDefault();
        return AndroidToLan.languages(locale.toString());
    }
}
