/*
 * Shows a loading dialog while a WiFi access-point request runs through an ApConfigSender, then
 * turns the outcome into one call on the WiFiSettingCallback and closes itself. Each apply method
 * builds a new ApConfigSender around the shared applyCallback. That callback waits one second,
 * maps its numeric outcome to a message code from 0 to 8 and posts it to handler. handler runs the
 * matching callback method, passing either the result field or the config carried in the message,
 * then hides and dismisses the dialog, so one dialog reports one outcome.
 */
package app.wifi.hotspot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renvenix.physics.wifi.DPUWiFiAPConfig;
import com.renvenix.x431pro.activity.setting.wifi.DPUWiFiLinkModeSettings;

import app.physics.callback.WifiApCallback;
import app.physics.matcher.CommandSender;
import app.physics.wifi.ApConfigSender;
import app.core.physics.update.UpdateListener;
import app.ui.dialog2.LoadingDialog;

@SuppressLint("HandlerLeak")
public class ApplyWifiDialog extends LoadingDialog {
    /**
     * Each handler case checks this for null, so with a null callback an outcome just closes the
     * dialog without being reported.
     */
    public DPUWiFiLinkModeSettings.WiFiSettingCallback callback;
    /**
     * Holds the last result: applyResult writes it and onResult overwrites it. Handler cases 0 to
     * 3 pass it to the callback.
     */
    public UpdateListener result;
    /**
     * Each method sleeps one second on the thread that calls it before posting. An interrupt only
     * prints the stack trace, and the message is still posted.
     */
    public WifiApCallback applyCallback = new WifiApCallback() {
        @Override
        public void onState(int e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Code 0 posts 5 (config applied). Any other code, such as 3, posts 6 (apply failed).
            if (e != 0) {
                handler.sendEmptyMessage(6);
            } else {
                handler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onConfig(int e, DPUWiFiAPConfig config) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Code 0 posts 7 (config received) and any other code posts 8 (config failed). The
            // config travels as msg.obj in both cases.
            int status = 7;
            if (e != 0) {
                status = 8;
            }
            Message msg = handler.obtainMessage(status);
            msg.obj = config;
            handler.sendMessage(msg);
        }

        @Override
        public void onResult(int e, UpdateListener updateResult) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            result = updateResult;
            // Defaults to 3 (onResultFailed); 0 maps to 2 (onResultReceived) and 7 maps to 4
            // (onUnsupported). For example, code 5 lands on 3.
            int status = 3;
            switch (e) {
                case 0:
                    status = 2;
                    break;
                case 7:
                    status = 4;
                    break;
            }
            handler.sendEmptyMessage(status);
        }

        @Override
        public void onError(int e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Same pattern as onResult: 0 becomes 0 (onResultApplied), 7 becomes 4
            // (onUnsupported), and anything else becomes 1 (onResultApplyFailed).
            int status = 1;
            switch (e) {
                case 0:
                    status = 0;
                    break;
                case 7:
                    status = 4;
                    break;
            }
            handler.sendEmptyMessage(status);
        }
    };
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * dialog, so cases run there rather than on the thread that calls applyCallback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (callback != null) {
                        callback.onResultApplied(result);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onResultApplyFailed(result);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onResultReceived(result);
                    }
                    break;
                case 3:
                    if (callback != null) {
                        callback.onResultFailed(result);
                    }
                    break;
                case 4:
                    if (callback != null) {
                        callback.onUnsupported();
                    }
                    break;
                case 5:
                    if (callback != null) {
                        callback.onConfigApplied();
                    }
                    break;
                case 6:
                    if (callback != null) {
                        callback.onConfigApplyFailed();
                    }
                    break;
                case 7:
                    if (callback != null) {
                        callback.onConfigReceived((DPUWiFiAPConfig) msg.obj);
                    }
                    break;
                case 8:
                    if (callback != null) {
                        callback.onConfigFailed((DPUWiFiAPConfig) msg.obj);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }

            // Runs after every message, including unknown codes in the default branch, so the
            // dialog closes as soon as the first outcome arrives.
            hide();
            dismiss();
        }
    };

    /**
     * 构造函数
     */
    public ApplyWifiDialog(Context context, boolean cancelable, String title, String message,
                           DPUWiFiLinkModeSettings.WiFiSettingCallback callback) {
        super(context, cancelable, title, message);
        this.callback = callback;
    }

    /**
     * applyCallback is the only listener given to the sender, so whatever it reports goes through
     * the status mapping above.
     */
    public void applyDefault(CommandSender commandSender, int type) {
        ApConfigSender apGetter = new ApConfigSender(commandSender, applyCallback, type);
        apGetter.requestResult();
    }

    /**
     * 设置WiFi热点配置对象
     */
    public void applyConfig(CommandSender commandSender, DPUWiFiAPConfig config, int type) {

        // Uses a new sender for each call. The onState and onConfig methods of applyCallback map
        // to messages 5 to 8.
        ApConfigSender apSetter = new ApConfigSender(commandSender, applyCallback, type);
        apSetter.sendConfig(config);

    }

    public void applyResult(CommandSender commandSender,
                            UpdateListener result, int type) {

        // Stored before sending so the handler can pass this object to the callback even when
        // onError, which never touches result, reports the outcome.
        this.result = result;
        ApConfigSender apSetter = new ApConfigSender(commandSender, applyCallback, type);
        apSetter.sendResult(result);

    }

    /**
     * 获取WiFi热点配置对象
     */
    public void applyCurrent(CommandSender commandSender, int type) {
        // A config reported back through applyCallback reaches the callback as message 7 or 8.
        ApConfigSender apGetter = new ApConfigSender(commandSender, applyCallback, type);
        apGetter.requestConfig();
    }

    /**
     * 修改显示消息
     *
     * @param message 要显示的消息
     */
    public void setMessage3(String message) {
        // Looks up the platform message view among the dialog's views. If the layout has no such
        // view, the call does nothing.
        TextView loadingMessageView = (TextView) findViewById(android.R.id.message);
        if (loadingMessageView != null) {
            loadingMessageView.setText(message);
        }
    }
}
