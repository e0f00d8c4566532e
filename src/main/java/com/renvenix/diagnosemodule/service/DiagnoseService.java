package com.renvenix.diagnosemodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvenix.diagnosemodule.utils.MessagerInfo;

/**
 * Stand-in for the diagnose service host: the service that runs the vehicle diagnose engine (a
 * native library with the diagnose software) is not rebuilt here. This one only keeps the link
 * the app's code runs through: it binds, remembers the client messenger that each message names
 * in replyTo, and sendClientMessage hands the service side's messages (voltage, local socket
 * state, ...) to that client. A launch of the diagnosis finds no engine that can run here, so it is
 * answered with the service's error state (SERVICE_DIAGNOSE_ERROR_STATE), and no page follows.
 */
public class DiagnoseService extends Service {
    private static Messenger clientMessenger;

    private final Messenger serviceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.replyTo != null) {
                clientMessenger = msg.replyTo;
            }
            switch (msg.what) {
                case MessagerInfo.CLIENT_LaunchDiag:
                case MessagerInfo.CLIENT_LaunchDiagWithDevice:
                case MessagerInfo.CLIENT_LaunchWifi:
                    sendClientMessage(DiagnoseService.this, Message.obtain(null, MessagerInfo.SERVICE_DIAGNOSE_ERROR_STATE));
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        clientMessenger = null;
        return super.onUnbind(intent);
    }

    /** Sends a message to the bound client; false when no client is bound or it is gone. */
    public static boolean sendClientMessage(Context context, Message message) {
        Messenger client = clientMessenger;
        if (client == null) {
            return false;
        }
        try {
            client.send(message);
            return true;
        } catch (RemoteException e) {
            clientMessenger = null;
            return false;
        }
    }
}
