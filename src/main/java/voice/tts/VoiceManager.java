/*
 * A single shared client that binds VoiceService and sends it speech requests as Messenger
 * messages. Every outgoing message passes through sendOrQueue: it is sent at once when
 * serviceMessenger is set, or kept in delayedMessages otherwise. On connect, a locale handshake
 * (what 0) goes out first and the queue is then flushed. Replies arrive on replyMessenger and are
 * passed to ttsCallback or shown as a toast. On disconnect the service is unbound and bound again.
 */
package voice.tts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.TTSPlayer.VoiceService;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.ethernet.util.DebugLog;
import app.util5.StringUtils2;
import voice.command.VoiceCommand;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager {

    public static VoiceManager instance;

    public Context context;
    /**
     * The no-argument Handler uses the constructing thread's Looper, so getInstance must first run
     * on a thread that has one.
     */
    public Handler handler;

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            // The what 0 message gives the service the reply messenger and current locale, and
            // goes out before any queued request.
            Message message = Message.obtain(null, 0);
            message.replyTo = replyMessenger;
            Bundle bundle = new Bundle();
            bundle.putSerializable("locale", LocaleUtils.getLocale(context));
            message.setData(bundle);
            sendOrQueue(message);
            synchronized (delayedMessages) {
                if (!delayedMessages.isEmpty()) {
                    // Queued messages are resent in the order they were added, then the list is
                    // emptied.
                    for (Message msg : delayedMessages) {
                        sendOrQueue(msg);
                    }
                }
                delayedMessages.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (DebugLog.enabled) {
                DebugLog.log("VoiceManager", "Voice service on Service Disconnected");
            }
            // With the messenger cleared, later sendOrQueue calls queue their messages until the
            // service reconnects.
            serviceMessenger = null;
            unbindVoiceService();

            // Posting to the handler lets the rebind run after this callback has returned.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    bindVoiceService();
                }
            });

        }

    };

    public List<Message> delayedMessages;

    public Messenger serviceMessenger;

    /**
     * Handles what the service sends back; this Handler is also tied to the constructing thread's
     * Looper.
     */
    public Messenger replyMessenger = new Messenger(new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 holds the priority; an empty word, or no registered ttsCallback, drops the
                // request.
                case 30: {
                    String word = msg.getData().getString("word");
                    int priority = msg.arg1;
                    if (!TextUtils.isEmpty(word) && ttsCallback != null) {
                        ttsCallback.onTtsRequest(word, priority);
                    }
                }
                break;
                case 103: {
                    ToastUtils.show(context, R.string.init_voice_service_failure);
                }
                break;
                default:
                    break;
            }
        }
    });

    public TtsCallback ttsCallback;

    public VoiceManager(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.delayedMessages = new ArrayList<Message>();
        this.serviceMessenger = null;
    }

    /**
     * Double-checked locking on a field that is not volatile; the first caller's context is the
     * one kept, and the first call binds the voice service.
     */
    public static VoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager(context);
                    // Speech is queued until VoiceService connects; the first use binds it.
                    instance.bindVoiceService();
                }
            }
        }
        return instance;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the application context is used so the
     * binding does not rest on whatever context was passed in. A false result shows the
     * init-failure toast.
     */
    public void bindVoiceService() {
        Intent intent = new Intent(context, VoiceService.class);
        boolean result = context.getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);

        Logger.logValues("msp", "bind Voice Server success: " + result);

        if (!result) {
            if (DebugLog.enabled) {
                DebugLog.log("VoiceManager", "bind Voice Server fail");
            }
            ToastUtils.show(context, R.string.init_voice_service_failure);
        } else {
            if (DebugLog.enabled) {
                DebugLog.log("VoiceManager", "bind Voice Server success");
            }
        }
    }

    public void unbindVoiceService() {
        try {
            // unbindService throws if nothing is bound; the catch keeps that from reaching the
            // caller.
            context.getApplicationContext().unbindService(serviceConnection);
            context.getApplicationContext().stopService(
                    new Intent(context, VoiceService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message does not override equals, so contains checks identity and the same Message object is
     * never queued twice.
     */
    public final synchronized void sendOrQueue(Message message) {
        if (serviceMessenger != null) {
            try {

                serviceMessenger.send(message);

            } catch (DeadObjectException e) {

                if (DebugLog.enabled) {
                    DebugLog.log("VoiceManager", "android.os.DeadObjectException");
                }

                synchronized (delayedMessages) {
                    if (!delayedMessages.contains(message)) {
                        if (DebugLog.enabled) {
                            DebugLog.log("VoiceManager", "delayedMessageList add message:" + toString());
                        }
                        delayedMessages.add(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            synchronized (delayedMessages) {
                if (!delayedMessages.contains(message)) {
                    if (DebugLog.enabled) {
                        DebugLog.log("VoiceManager", "delayedMessageList add message:" + toString());
                    }
                    delayedMessages.add(message);
                }
            }
        }
    }

    public final void startTTS(VoiceCommand cmd) {
        if (DebugLog.enabled) {
            DebugLog.log("VoiceManager", "startTTS()" +
                    "[动作指令:" + cmd.getAction() + "," +
                    "来源:" + context.getPackageName() + "]");
        }

        Logger.logMessage("msp", "ttsobj: " + cmd.toString());
        // what 1 carries the whole VoiceCommand under the key TTSParameter.
        Message message = Message.obtain(null, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TTSParameter", cmd);
        message.setData(bundle);
        sendOrQueue(message);
    }

    public void speak(String word) {
        // Plain speech uses priority 7; higher values sort ahead of it in VoiceCommand ordering.
        speakWithPriority(word, 7);
    }

    public void speakWithPriority(String word, int priority) {
        // A missing context or an empty word sends nothing.
        if (context == null || StringUtils2.isEmpty(word)) {
            return;
        }
        // rawMediaId -1 marks a text-only request with no sound resource.
        VoiceCommand cmd = new VoiceCommand("tts_play", word, priority, -1);
        startTTS(cmd);
    }



}
