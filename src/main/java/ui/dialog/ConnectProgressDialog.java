/*
 * Shows a loading dialog while a ConnectTask runs and routes its results to a USB mode callback.
 * The task reports through connectListener, which waits a second on the reporting thread and then
 * posts a coded message to messageHandler. The handler calls the matching callback method on its
 * own thread and then closes the dialog. The static helpers read connector names and values from
 * SettingsManager for a hand-over path.
 */
package ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renvenix.x431pro.activity.setting.usb.DPUUSBLinkModeSettings;

import app.physics.callback.ProgressCallback;
import app.physics.matcher.CommandSender;
import app.ethernet.SettingsManager;
import app.ui.dialog2.LoadingDialog;
import app.usb.ftdi.ConnectTask;

@SuppressLint("HandlerLeak")
public class ConnectProgressDialog extends LoadingDialog {
    /**
     * May be null; every callback call in the handler checks for that first.
     */
    public DPUUSBLinkModeSettings.UsbModeCallback callback;
    public ProgressCallback connectListener= new ProgressCallback() {
        @Override
        public void onProgress(int status, int mode) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Handler handler;
            int what;
            if (status != 0) {
                handler= getMessageHandler(ConnectProgressDialog.this);
                what= 3;
            } else {
                handler= getMessageHandler(ConnectProgressDialog.this);
                what= 2;
            }
            // The mode travels in arg1 so the handler can pass it on to the callback.
            Message obtainMessage= handler.obtainMessage(what, mode, 0);
            getMessageHandler(ConnectProgressDialog.this).sendMessage(obtainMessage);
        }

        @Override
        public void onComplete(int status, int mode) {
            Handler messageHandler;
            Message obtainMessage;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (status != 0) {
                messageHandler= getMessageHandler(ConnectProgressDialog.this);
                obtainMessage= getMessageHandler(ConnectProgressDialog.this).obtainMessage(1, mode, 0);
            } else {
                messageHandler= getMessageHandler(ConnectProgressDialog.this);
                obtainMessage= getMessageHandler(ConnectProgressDialog.this).obtainMessage(0, mode, 0);
            }
            messageHandler.sendMessage(obtainMessage);
        }
    };
    /**
     * Built with no looper argument, so it binds to the looper of the thread that creates the
     * dialog and handles messages there.
     */
    public Handler messageHandler= new Handler() {
        // what: 0/1 = completed with zero/non-zero status, 2/3 = progress with zero/non-zero status
        @Override
        public void handleMessage(Message message) {
            int i= message.what;
            if (i == 0) {
                if (getCallback(ConnectProgressDialog.this) != null) {
                    getCallback(ConnectProgressDialog.this).onSetSucceeded(message.arg1);
                }
            } else if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        super.handleMessage(message);
                    } else if (getCallback(ConnectProgressDialog.this) != null) {
                        getCallback(ConnectProgressDialog.this).onGetFailed(message.arg1);
                    }
                } else if (getCallback(ConnectProgressDialog.this) != null) {
                    getCallback(ConnectProgressDialog.this).onGetSucceeded(message.arg1);
                }
            } else if (getCallback(ConnectProgressDialog.this) != null) {
                getCallback(ConnectProgressDialog.this).onSetFailed(message.arg1);
            }
            // Every message, including one with an unrecognized what code, closes the dialog after
            // the callback, so the first progress report ends it just as a completion does.
            ConnectProgressDialog.this.hide();
            ConnectProgressDialog.this.dismiss();
        }
    };

    public ConnectProgressDialog(Context context, boolean cancelable, String title, String message, DPUUSBLinkModeSettings.UsbModeCallback usbModeCallback) {
        super(context, cancelable, title, message);
        this.callback= usbModeCallback;
    }

    /** The connector's name kept for the serial, beside its address, in the settings store. */
    public static String name(Context context, String serialNo) {
        return SettingsManager.getInstance(context).getName(serialNo);
    }

    /**
     * Whether the connector is handed on by its name or address instead of the diagnose library
     * starting: this tree holds no such hand-over, so never.
     */
    public static boolean check(Context context, String serialNo, String name, String address) {
        return false;
    }

    /** The value kept for the serial in the settings store, for the hand-over. */
    public static String lookup(Context context, String serialNo) {
        return SettingsManager.getInstance(context).getValue(serialNo);
    }

    /** The hand-over by name or address; check never selects it in this tree, so it does nothing. */
    public static void launch(Context context, String name, String address, String value) {
    }

    /**
     * Static accessors that the anonymous listener and handler use to reach the dialog's fields.
     */
    public static Handler getMessageHandler(ConnectProgressDialog connectProgressDialog) {
        return connectProgressDialog.messageHandler;
    }

    public static DPUUSBLinkModeSettings.UsbModeCallback getCallback(ConnectProgressDialog connectProgressDialog) {
        return connectProgressDialog.callback;
    }

    /**
     * Each call starts a new ConnectTask wired to the same listener; startConnectAt differs only
     * by handing the mode to startWith instead of calling start.
     */
    public void startConnect(CommandSender commandSender, int serialType) {
        new ConnectTask(commandSender, this.connectListener, serialType).start();
    }

    public void startConnectAt(CommandSender commandSender, int mode, int serialType) {
        new ConnectTask(commandSender, this.connectListener, serialType).startWith(mode);
    }

    public void setMessage2(String str) {
        // Looks up the platform message view in the dialog's layout and does nothing if the layout
        // has none.
        TextView textView= (TextView) findViewById(android.R.id.message);
        if (textView != null) {
            textView.setText(str);
        }
    }

    /** The text under the progress, as the connect steps report it. */
    public void setMessageText(String message) {
        setMessage(message);
    }

    /** Closes the dialog if it shows; a window already gone with its activity is ignored. */
    public void dismissQuietly() {
        try {
            // Checking isShowing first avoids dismissing a dialog that was never shown or is
            // already closed.
            if (isShowing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
