/*
 * Shows the upgrade notice as a transparent dialog around a WebView that loads the given URL and
 * exposes JsBridge to the page as android. The constructor pulls the serial number from the URL,
 * then initView sizes the window, configures the WebView and starts loading; onCreate registers a
 * broadcast receiver that the dismiss listener unregisters. The WebViewClient records each page's
 * URL and posts messages to the handler, which hides the spinner and stores a remind timestamp
 * when a page finishes. showDetail and token answer only when isAppPage finds the current page on
 * the scheme, host and port of the URL last passed to loadUrl.
 */
package app.upgrade.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeDetailActivity;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import app.home.HomePresenter;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 升级提醒弹框
 */
public class UpgradeNoticeDialog2 extends BaseDialog {

    public WebView webView = null;
    
    /**
     * serialNo is parsed from this once and used as the remind-time key suffix and in renewal
     * calls.
     */
    public String url = null;
    public Context context = null;
    public String serialNo = null;

    public View rootView = null;

    public ProgressBarCircularIndeterminate progressBar = null;
    public BroadcastReceiver receiver;

    /**
     * Both URLs are written from different threads (loadUrl and onPageStarted) and read from
     * JavaScript bridge threads, so volatile keeps each read current.
     */
    private volatile String appUrl;
    private volatile String currentPageUrl;

    /**
     * Created without a Looper argument, so it runs on the thread that built the dialog. Only what
     * == 1 acts; message 0 from onPageStarted and 2 from onProgressChanged arrive but change
     * nothing.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                progressBar.setVisibility(View.GONE);
                // Epoch milliseconds under upgrade_remind_time plus the serial, e.g.
                // upgrade_remind_time123; each finished page load, including later navigation
                // inside the WebView, rewrites it.
                PreferenceStore.getInstance(context).putLong("upgrade_remind_time"+serialNo, System.currentTimeMillis());// 当前时间
            }

        }
    };

    public UpgradeNoticeDialog2(Context context, String url) {
        super(context);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.url = url;
        // Parsed before initView starts loading, so serialNo is set before any page event or
        // bridge call reads it.
        this.serialNo = parseSerialNo(url);
        initView();
        Logger.log("lihua", "UpgradeNoticeDialog");
    }


    public final void registerReceiver() {
        // The receiver is built and registered only once; a repeat call while registered does
        // nothing.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    UpgradeApi.log("UpgradeNoticeDialog---onReceive---" + intent.getAction());
                    switch (intent.getAction()) {
                        // A finished upgrade removes that one item from the page; a card payment
                        // closes the whole dialog.
                        case "BROADCAST_ACTION_UPGRADE_SUCCESSFULLY":
                            removeItem(intent.getStringExtra("BROADCAST_KEY_ID"),
                                    intent.getStringExtra("BROADCAST_KEY_NAME"));
                            break;
                        case "BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY":
                            dismiss();
                            break;
                        default:
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_ACTION_UPGRADE_SUCCESSFULLY");
            filter.addAction("BROADCAST_ACTION_PIN_CARD_PAY_SUCCESSFULLY");
            this.context.registerReceiver(receiver, filter);
        }
    }

    public final void unregisterReceiver() {
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onConfigChanged(Configuration config) {
        // HttM and ProsV builds skip resizing on rotation; every other variant gets the default
        // size for the new orientation.
        if(!GDApplication.isHttM() && !GDApplication.isProsV()) {
            applyDefaultSize(config.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 移除某项
     */
    public final void removeItem(String id, String name) {
        try {
            // Does nothing while the dialog is hidden, so the WebView is left untouched.
            if (!isShowing()) {
                return;
            }
            JSONObject data = new JSONObject();
            // org.json drops a key whose value is null, so a missing id or name is left out
            // instead of sent as null.
            data.put("id", id);
            data.put("name", name);
            // The JSON is embedded as an object literal, e.g.
            // javascript:removeItemForAndroid({"id":"7","name":"ABS"}).
            String function = "javascript:removeItemForAndroid(" + data.toString() + ")";
            UpgradeApi.log(function);
            // Queues the load on the WebView's own UI thread, where WebView methods must run.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(function);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the digits after the first serialNo=, e.g. ...?serialNo=98765&lanId=en gives 98765.
     * With no match group() throws IllegalStateException and the result is an empty string, as for
     * serialNo=AB1.
     */
    public final String parseSerialNo(String url) {
        Pattern r = Pattern.compile("serialNo=\\d+");
        Matcher m = r.matcher(url);
        m.find();
        try {
            String desStr = m.group();
            Pattern rr = Pattern.compile("\\d+");
            Matcher mm = rr.matcher(desStr);
            mm.find();
            return mm.group();
        }catch(IllegalStateException e){
            e.printStackTrace();
            return "";
        }
    }

    public void loadUrl(String url){
        if (webView == null){
            return;
        }
        // Recorded before loading so isAppPage compares pages against this URL; nothing happens if
        // the WebView is not built yet.
        appUrl = url;
        webView.loadUrl(url);
    }

    /**
     * Host case is ignored but scheme and port must match exactly: http against https fails, as
     * does an explicit :443 against no port, since getPort then returns -1. False until a URL was
     * loaded and a page has started.
     */
    private boolean isAppPage() {
        String base = appUrl;
        String page = currentPageUrl;
        if (base == null || page == null) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri pageUri = Uri.parse(page);
        String host = baseUri.getHost();
        return host != null
                && host.equalsIgnoreCase(pageUri.getHost())
                && TextUtils.equals(baseUri.getScheme(), pageUri.getScheme())
                && baseUri.getPort() == pageUri.getPort();
    }

    // 配置视图
    @Override
    public View createCustomView() {
        // initView, run by the constructor, must have inflated this first.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from creation until dismissal; setting this listener replaces any
        // dismiss listener set earlier.
        registerReceiver();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                unregisterReceiver();
            }
        });
    }

    // 返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only at its start does the key reach the dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These methods run on a WebView background thread, not the UI thread.
     */
    public class JsBridge {

        // 关闭页面
        @JavascriptInterface
        public void close() {
            // Dismissing also unregisters the receiver through the dismiss listener.
            dismiss();
        }

        // 续费
        @JavascriptInterface
        public void giveMoney() {
            // On this variant the work moves to the UI thread through MainActivity, so context
            // must be a MainActivity; other variants call gotoRenewal straight from the bridge
            // thread.
            if(GDApplication.isPadvEn()) {
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // During a diagnosis it asks first; Yes closes the dialog and returns to
                        // DiagnoseActivity, and no renewal starts on that path.
                        if (MainActivity.isDiagnosing() || DiagnoseFlow.getInstance().isAutoDiagnoseScreen()) {
                            MessageDialog dialog = new MessageDialog(
                                    context,
                                    context.getString(R.string.common_title_tips),
                                    context.getString(R.string.is_quit_diag),
                                    false
                            );
                            dialog.setButtonStyle(2);
                            dialog.showButton1(
                                    R.string.yes,
                                    true,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismiss();
                                            AppUtils.launchActivity((MainActivity) context, DiagnoseActivity.class, null);
                                        }
                                    }
                            );
                            dialog.show();
                            return;
                        }
                        dismiss();

                        // Mall builds renew with the serial from the dialog URL, others with the
                        // serialNo saved in preferences; the record uses the URL serial either
                        // way.
                        if (GDApplication.isSupportMall()) {
                            HomePresenter.getCurrentInstance().gotoShoppingRenewal2(serialNo);
                        } else {
                            String mdSerialNo = PreferenceStore.getInstance(context).getString("serialNo");
                            HomePresenter.getCurrentInstance().gotoShoppingRenewal(mdSerialNo);
                        }
                        ObservableDataHelper.getInstance().saveRecord(serialNo,"升级推送续费弹窗");
                    }
                });
            }else{
                AppUtils.gotoRenewal(context, serialNo, new int[0]);
            }
            }

        // 升级报告
        @JavascriptInterface
        public void showDetail(String url, String data) {
            UpgradeApi.log("showDetail---" + url + "?" + data);
            // Pages on another origin, for example after an outside link, get neither the detail
            // screen nor a dismissal.
            if (!isAppPage()) {
                return;
            }
            if (url != null && !url.isEmpty()) {
                Intent i = new Intent(context, UpgradeDetailActivity.class);
                Bundle extras = new Bundle();
                extras.putString("URL", url);
                extras.putString("PostData", data);
                i.putExtras(extras);
                // CLEAR_TOP finishes activities above an UpgradeDetailActivity already in the
                // task; the dialog closes after the launch.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                dismiss();
            }
        }

        // 获取 Token
        @JavascriptInterface
        public String token() {
            // Pages outside the loaded origin get null instead of the stored token.
            if (!isAppPage()) {
                return null;
            }
            return PreferenceStore.getInstance(context).getString("token");
        }

        @JavascriptInterface
        public void updateSofts() {
            // The show_update broadcast carries no extras.
            dismiss();
            Intent intent = new Intent("show_update");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These variants resize on every start; the rest are sized in initView and on
        // configuration changes.
        if(GDApplication.isHttM() || GDApplication.isProsV4() || GDApplication.isProsV() || GDApplication.isPromini()) {
            applyOwnerSize();
        }
    }

    public final void initView() {
        // With the window background alpha set to 0 below, the area around the page is
        // transparent.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        rootView = LayoutInflater.from(context).inflate(R.layout.show_upgrade_notice_view,null);
        // 隐藏标题栏
        setTitleBarVisible(false);
        getWindow().getDecorView().getBackground().setAlpha(0);
        if(!GDApplication.isHttM() && !GDApplication.isProsV4() && !GDApplication.isProsV()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyOwnerSize();
            } else {
                // Landscape: width is 55% of the display width, e.g. 1920 px gives 1056; height is
                // the current layout value times 0.8, truncated.
                lp.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.55);
                lp.height = (int) (lp.height * 0.8);
                getWindow().setAttributes(lp);
            }
        }
        // 初始化webview
        webView = rootView.findViewById(R.id.WebViewUpgradeNotice);
        webView.setBackgroundColor(0);//背景颜色
        progressBar = rootView.findViewById(com.chad.library.R.id.loading_progress);
        webClient = new UpgradeWebViewClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0–100 goes to the handler as message 2, boxed in obj.
                handler.obtainMessage(2, newProgress).sendToTarget();
            }
        });
        // Added before loadUrl so the first page can already reach the bridge.
        webView.addJavascriptInterface(new JsBridge(), "android");
        if (url!=null){
            loadUrl(url);
        }
    }

    public  UpgradeWebViewClient webClient;
    public class UpgradeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            handler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated on each page start, including redirects, so isAppPage checks the page now
            // loading.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
            handler.obtainMessage(0).sendToTarget();
        }
    }

}
