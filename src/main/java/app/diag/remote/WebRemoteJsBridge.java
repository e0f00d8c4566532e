/*
 * Exposes methods to JavaScript in a WebView page so the web remote page can read screen size and
 * theme, open report screens, and pass config events and a serial number back to the app. Screen
 * size and theme are read once in the constructor and returned as JSON on request. The methods
 * that start activities or invoke the listener hop onto the UI thread with runOnUiThread, because
 * JavaScript interface calls arrive on a WebView background thread. exitWebRemote instead queues a
 * message on the bridge's own handler.
 */
package app.diag.remote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;

import app.config.ThemeHelper;
import app.remote.AppConfig;
import app.util2.CommonUtils;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util5.DialogHelper;
import app.util5.PathUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供远程网页端JS调用的接口
 */
public class WebRemoteJsBridge {

    public Activity activity;
    public MessageHandler handler;

    public int screenHeight;
    public int screenWidth;
    public ProgressListener callback;

    public int themeType = 0;
    public WebRemoteJsBridge(Activity activity, ProgressListener callback) {
        this.activity = activity;
        this.callback = callback;
        // Created with no looper argument, so it binds to the looper of the thread running the
        // constructor; that thread must have one, as an activity's main thread does.
        handler = new MessageHandler();

        themeType = ThemeHelper.getThemeType(activity);
        // Pixel size of the display as the constructor sees it; the bridge does not refresh these
        // fields afterwards.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        Logger.d("WebRemote","--WebRemoteJSClass---:" + activity.getClass().getName());
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    /**
     * 退出WEB 远程页面
     */

    @JavascriptInterface
    public void exitWebRemote(){
        if (handler != null) {
            // The page's call returns at once; the code is handled later by
            // MessageHandler.handleMessage on the handler's thread.
            handler.sendEmptyMessage(EXIT_WEB_REMOTE);
        }
    }

    /**
     * 获取 WEB 端远程视觉配置属性
     */
    @JavascriptInterface
    public String getX431WebRemoteConfig(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_width",screenWidth);
            jsonObject.put("screen_height",screenHeight);
            jsonObject.put("theme_type",themeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For a 1080x1920 screen and theme 0 this yields JSON with screen_width 1080,
        // screen_height 1920 and theme_type 0; a put failure is only logged, and whatever keys
        // were already added are returned.
        return jsonObject.toString();
    }

    /**
     * 打开诊断报告页面
     */
    @JavascriptInterface
    public void openReport(final String reportJson, final String systemJson,final String inputJson) {
        // Starting an activity and showing a dialog must happen on the UI thread, and JavaScript
        // calls do not arrive there.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.d("WebRemote","openReport------reportJson:" + reportJson);
                Logger.d("WebRemote","openReport------systemJson:" + systemJson);
                Logger.d("WebRemote","openReport------inputJosn:" + inputJson);

                Bundle data = new Bundle();
                data.putString("reportJson", reportJson);
                data.putString("systemJson", systemJson);
                // Key names are kept exactly as written, including the lower-case "inputjson".
                data.putString("inputjson", inputJson);

                try {
                    JSONObject inputJsonObject = new JSONObject(inputJson);
                    String reportTitle = inputJsonObject.getString("reportTitle");
                    // With reportTitle "A1" this checks for "<PathUtil.getWebRemoteReportDir()>/A1.pdf"; an existing
                    // file blocks opening and shows the duplicate-name dialog.
                    String userPdfName = PathUtil.getWebRemoteReportDir()+"/" + reportTitle + ".pdf";
                    File localPdf = new File(userPdfName);
                    if (localPdf.exists()) {
                        new DialogHelper(activity).showAlert(reportTitle.toString(),
                                R.string.duplicate_rename, R.string.btn_confirm, true, null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(activity, ReportShowActivity.class);
                intent.putExtras(data);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * 在报告页面中打开网页地址
     */
    @JavascriptInterface
    public void openWebUrl(String url) {
        Logger.d("WebRemote","------ WEB端回调这个方法:openWebUrl------:" + url);
        final String url1 = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // openReportPage wraps the url in a WebRemoteDiagReportFragment bundle and targets
                // ReportShowActivity instead of the default MineModelActivity.
                WebRemoteManager.getInstance().openReportPage(url1,ReportShowActivity.class);
            }
        });

    }

    /**
     * 发送配置给APP
     */
    @JavascriptInterface
    public void setConfig(int code, String message) {
        Logger.d("WebRemote","------ WEB端回调这个方法:setConfig------:"+ code + " message:" + message);
        final int code1 = code;
        final String message1 = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // A null callback drops the event; code and message are passed through unchanged.
               if (callback != null) {
                   callback.onEvent(code1,message1);
               }
            }
        });
    }

    /**
     * 将远程技师传递的序列号
     * @param serialNumber 技师传递的序列号
     */
    @JavascriptInterface
    public void setRemoteSn(final String serialNumber){
        Logger.d("WebRemote","------ WEB端将技师传递的序列号------:"+ serialNumber);
        // The lookup result is handled in the callback: only a non-empty account name is stored,
        // paired with the serial number the page sent, and the token is not used.
        new SnAccountQuery(activity).queryAccount(serialNumber, new SnAccountQuery.AccountCallback() {
            @Override
            public void onAccountResult(String accountName, String token) {
                if (!CommonUtils.isNullOrEmpty(accountName)) {
                    AppConfig.getInstance().saveSnAccount(accountName, serialNumber);
                }
            }
        });
    }

    /**
     * Message code queued by exitWebRemote onto handler.
     */
    public static final int EXIT_WEB_REMOTE = 1;

}
