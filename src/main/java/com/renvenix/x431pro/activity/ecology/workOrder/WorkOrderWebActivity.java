/*
 * Opens a web page for one work order and is the host that the page's script talks back to.
 * Callers use startOrder to open it directly, or startOrderWithStatusUpdate, which can first send
 * a signed status-update request. In that case the page opens only after the server answers code
 * 0, and a toast is shown otherwise. The order, the preview flag and an init flag travel as intent
 * extras. openWebFragment reads them back, builds the signed page URL from the order id and
 * preview flag, and hands both URL and order to an EcologyWebFragment.
 */
package com.renvenix.x431pro.activity.ecology.workOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.EcologyWebFragment;

import app.util3.ToastUtils;
import app.home.SwipeBackActivity;
import app.oss.ApiUrls;
import app.oss.SignUtils;
import app.diagnose.checkinput.OrderInfo;
import app.util5.AppUtils;
import app.core.pro.util.WebHelper.UrlBuilder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.IOException;

import org.json.JSONObject;

public class WorkOrderWebActivity extends BaseWebActivity {
    @Override
    public String getTitleText() {
        // No title text is supplied. Outside the PadxPro build, openWebFragment also hides the
        // title header.
        return null;
    }
    
    @Override
    public boolean needsExitConfirm() {
        return false;
    }

    /**
     * Filled from the "order_id" extra in openWebFragment. getUrl reads its order id, so
     * openWebFragment must set it first.
     */
    public OrderInfo orderBean;
    public boolean isPreview;

    public static void startOrder(final Activity activity, final OrderInfo orderBean, final boolean is_preview, final boolean needInit) {

        openOrderPage(activity, orderBean, is_preview, needInit);
    }

    public static void startOrderWithStatusUpdate(final Activity activity, final OrderInfo orderBean, final boolean is_preview, boolean needUpdateOrderStatus, final boolean needInit) {

        logMessage("start---activity=" + activity + ", orderBean=" + orderBean + ", is_preview=" + is_preview + ", needUpdateOrderStatus=" + needUpdateOrderStatus + ", needInit=" + needInit);
        // With a null activity, a null order or an empty order id, only the log line above runs
        // and nothing opens.
        if (activity != null && orderBean != null && !TextUtils.isEmpty(orderBean.getOrder_id())) {
            if (needUpdateOrderStatus) {
                //调工单更新接口，然后再进入工单
                String rawUrl = UrlBuilder.resolveUrl(ApiUrls.updateOrderStatusUrl);
                // The order id and status 2 are appended first, and the whole URL is then signed.
                String url = SignUtils.sign(UrlBuilder.appendParams(rawUrl,
                        "order_id", orderBean.getOrder_id(),
                        "status", "2"));
                logMessage("updateOrderStatus---url=" + url);
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                // enqueue runs the request asynchronously, so both callbacks run on an OkHttp
                // worker thread. For this reason, opening the page and showing the failure toast
                // each post to the UI thread.
                client.newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A failed HTTP status, a nonzero code, or a body without JSON and an int
                        // code all fall through to onUpdateStatusFailed. Only code 0 returns
                        // early, after opening the page.
                        try {
                            String msg;
                            if (response.isSuccessful()) {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    logStatus("updateOrderStatus---success");
                                    startOrder(activity, orderBean, is_preview, needInit);
                                    return;
                                } else {
                                    msg = "updateOrderStatus---fail---" + jsonObject.getString("msg");
                                }
                            } else {
                                msg = "updateOrderStatus---fail---" + response.message();
                            }
                            logStatus(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            logStatus("updateOrderStatus---fail---" + e.getMessage());
                        }
                        onUpdateStatusFailed(activity);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        logStatus("updateOrderStatus---fail---" + e.getMessage());
                        onUpdateStatusFailed(activity);
                    }
                });
            } else {
                //直接进入工单
                openOrderPage(activity, orderBean, is_preview, needInit);
            }
        }
    }

    public static void onUpdateStatusFailed(Activity activity) {
        showUpdateStatusFailure(activity);
    }

    /**
     * May be called from any thread, because the intent is built and started on the UI thread.
     */
    public static void openOrderPage(final Activity activity, final OrderInfo orderBean, final boolean is_preview, final boolean needInit) {
        logMessage("start2---activity=" + activity + ", orderBean=" + orderBean);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = SwipeBackActivity.buildLastActivityIntent(activity);
                // The key "order_id" carries the whole OrderInfo object, not just its id.
                // openWebFragment reads it back under the same key.
                intent.putExtra("order_id", orderBean);
                intent.putExtra("is_preview", is_preview);
                intent.putExtra("KEY_NEED_INIT", needInit);
                AppUtils.openActivityWithIntent(activity, WorkOrderWebActivity.class, intent);
            }
        });
    }

    /**
     * Posts to the UI thread because it is reached from OkHttp callbacks.
     */
    public static void showUpdateStatusFailure(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, R.string.ecology_update_order_status_fail);
            }
        });
    }

    public static void logStatus(String msg) {
        logMessage(msg);
    }

    public static void logMessage(String msg) {
        // Every message gets the class prefix, so both log helpers produce the same tag.
        SignUtils.logDebug("WorkOrderWebActivity---" + msg);
    }

    @Override
    public String getUrl() {
        String rawUrl = UrlBuilder.resolveUrl(ApiUrls.webWorkOrderUrl);
        // The page URL gets the style, the order id and is_preview as "1" or "0", and is then
        // signed.
        String url = UrlBuilder.appendParams(rawUrl,
                "style", "" + UrlBuilder.getStyle(this),
                "order_id", orderBean.getOrder_id(),
                "is_preview", isPreview ? "1" : "0");
        url = SignUtils.sign(url);
        logMessage("url=" + url);
        return url;
    }

    @Override
    public void openWebFragment() {
        // When there are no extras, orderBean and isPreview keep their current values.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderBean = (OrderInfo) bundle.get("order_id");
            isPreview = bundle.getBoolean("is_preview");
            bundle.getBoolean("KEY_NEED_INIT");
        }

        if (!GDApplication.isPadxPro()) {
            setTitleHeadVisibility(View.GONE);
        }

        showFragment(EcologyWebFragment.class.getName(), EcologyWebFragment.createArguments(getUrl(), orderBean));
    }

    /**
     * EcologyWebFragment.continueCheck calls this on the UI thread. The action name is reused as
     * the extra key for the current order.
     */
    public void sendContinueBroadcast() {
        Intent intent = new Intent("RECEIVER_ACTION_CONTINUE");
        intent.putExtra("RECEIVER_ACTION_CONTINUE", orderBean);
        sendBroadcast(intent);
    }
}
