/*
 * A web fragment that exposes a JavaScript bridge for the work-order, pick-up and store-setting
 * pages. Page script calls the @JavascriptInterface methods on a thread other than the UI thread,
 * so each method that touches activities, dialogs or broadcasts posts its work with runOnUiThread.
 * Several actions depend on the host: continuing needs WorkOrderWebActivity, pick-up navigation
 * needs PickUpWebActivity and saving needs StoreSettingActivity. The order passed through
 * createArguments is restored in onCreate and marked current when the page is ready. A print
 * request stores a callback name that onResume runs once.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpWebActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.StoreSettingActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderWebActivity;
import com.google.gson.Gson;

import app.util3.ToastUtils;
import app.oss.SignUtils;
import app.diagnose.checkinput.OrderInfo;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.car.model.LocationProvider;
import app.util5.AppUtils;
import app.util5.PrintUtil;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EcologyWebFragment extends NormalWebFragment {
    /**
     * Builds the parent's URL arguments with no extra bytes and adds the order under
     * BUNDLE_KEY_INIT_DATA, which onCreate reads back.
     */
    public static Bundle createArguments(String url, OrderInfo orderBean) {
        Bundle bundle = NormalWebFragment.createArguments(url, (byte[]) null);
        bundle.putSerializable("BUNDLE_KEY_INIT_DATA", orderBean);
        return bundle;
    }

    @Override
    public void configureSettings(WebSettings webSettings) {
        super.configureSettings(webSettings);

        // On this device model, the page text is scaled to 80 percent.
        if(DeviceModelUtils.isBztModel()) {
            webView.getSettings().setTextZoom(80);
        }
    }

    @JavascriptInterface
    public void startCheck(String json) {
        // Returns without effect when the permission check with code 1 fails.
        if(!PermissionChecker.checkPermission(mContext, 1)) {
            return;
        }

        SignUtils.logDebug("startCheck---json=" + json);
        // Gson turns the page's JSON into an OrderInfo. Its order id is then passed to
        // goToWorklistPage, which checks the same permission again.
        final OrderInfo orderBean = new Gson().fromJson(json, OrderInfo.class);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Three steps in order. In a PickUpWebActivity, the order data is refreshed
                    // and that page closes. The order is then marked current in
                    // WorkOrderListFragment. Finally, a continue broadcast carries the order to
                    // its receivers.
                    goToWorklistPage(orderBean.getOrder_id());
                    WorkOrderListFragment.checkCurrentOrder(orderBean);

                    Intent intent = new Intent("RECEIVER_ACTION_CONTINUE");
                    intent.putExtra("RECEIVER_ACTION_CONTINUE", orderBean);
                    activity.sendBroadcast(intent);
                }
            });
        }
    }

    @JavascriptInterface
    public void continueCheck() {
        SignUtils.logDebug("continueCheck");
        Activity activity = getActivity();
        // Only a WorkOrderWebActivity host reacts; any other host ignores the call.
        if (activity instanceof WorkOrderWebActivity) {
            final WorkOrderWebActivity workOrderActivity = (WorkOrderWebActivity) activity;
            workOrderActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    workOrderActivity.sendContinueBroadcast();
                }
            });
        }
    }

    @JavascriptInterface
    public void completed() {
        SignUtils.logDebug("completed");
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WorkOrderActivity receives this and returns to its list the next time it
                    // resumes.
                    activity.sendBroadcast(new Intent("RECEIVER_ACTION_COMPLETED"));
                }
            });
        }
    }

    @JavascriptInterface
    public String getLocation() {
        String locationStr = null;
        try {
            String[] location = LocationProvider.getInstance(mContext).getLastLocation();
            // Element 1 of the last location becomes x and element 0 becomes y, and empty strings
            // are read as 0. For example, {"22.5", "113.9"} gives {"x":113.9,"y":22.5}. A JSON
            // error leaves the result null.
            double x = TextUtils.isEmpty(location[1]) ? 0 : Double.parseDouble(location[1]);
            double y = TextUtils.isEmpty(location[0]) ? 0 : Double.parseDouble(location[0]);
            JSONObject jo = new JSONObject();
            jo.put("x", x);
            jo.put("y", y);
            locationStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SignUtils.logDebug("getLocation---" + locationStr);
        return locationStr;
    }

    @JavascriptInterface
    public String supportPrint() {
        // The page receives "1" when printing is supported and "0" otherwise.
        String supportPrint = SignUtils.isPrintSupported() ? "1" : "0";
        SignUtils.logDebug("supportPrint---" + supportPrint);
        return supportPrint;
    }

    @JavascriptInterface
    public void print(String callbackName) {
        SignUtils.logDebug("print---callbackName=" + callbackName);
        // The name is kept so that onResume can call it once the fragment is shown again after
        // printing.
        printCallbackName = callbackName;

        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PrintUtil.printWebView(activity, webView);
                }
            });
        }
    }

    @JavascriptInterface
    public void goToPickupPage() {
        SignUtils.logDebug("goToPickupPage");
        Activity activity = getActivity();
        if (activity instanceof PickUpWebActivity) {
            final PickUpWebActivity pickUpActivity = (PickUpWebActivity) activity;
            pickUpActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pickUpActivity.openPickupPage();
                }
            });
        }
    }

    @JavascriptInterface
    public void goToWorklistPage(String jsonStr) {
        SignUtils.logDebug("goToWorklistPage---orderId=" + jsonStr);
        if(!PermissionChecker.checkPermission(mContext, 1)) {
            return;
        }
        Activity activity = getActivity();//getActivity不会抛异常
        // Only a PickUpWebActivity host reacts. It broadcasts a refresh of the order data, then
        // finishes through setResultAndFinish.
        if (activity instanceof PickUpWebActivity) {
            final PickUpWebActivity pickUpActivity = (PickUpWebActivity) activity;
            pickUpActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("RECEIVER_REFRESH_ORDER_DATA");
                    pickUpActivity.sendBroadcast(intent);
                    pickUpActivity.setResultAndFinish("0", 40961);
                }
            });
        }
    }

    @JavascriptInterface
    public void onTokenFailure() {
        SignUtils.logDebug("onTokenFailure");
        Activity activity = getActivity();
        if (activity instanceof BaseWebActivity) {
            final BaseWebActivity webActivity = (BaseWebActivity) activity;
            webActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The confirm button clears the stored session and opens the login screen.
                    BaseDialog dialog = new MessageDialog(webActivity);
                    dialog.setMessageResId(R.string.feedback_error_tips_658);
                    dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionChecker.clearSession(webActivity);
                            AppUtils.openLogin(webActivity);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    //门店设置保存成功
    @JavascriptInterface
    public void onSaved() {
        SignUtils.logDebug("onSaved");
        Activity activity = getActivity();
        // Only a StoreSettingActivity host reacts. It shows the saved toast and then closes the
        // page.
        if (activity instanceof StoreSettingActivity) {
            final StoreSettingActivity storeActivity = (StoreSettingActivity) activity;
            storeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(storeActivity, R.string.diagnose_report_saved_success);
                    storeActivity.closePage();
                }
            });
        }
    }

    /**
     * Restored from the arguments in onCreate. It is null when the fragment was created without an
     * order, as in the store settings page.
     */
    public OrderInfo orderBean;

    public String printCallbackName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            orderBean = (OrderInfo) bundle.getSerializable("BUNDLE_KEY_INIT_DATA");
        }
    }

    @Override
    public void onPageReady() {
        SignUtils.logDebug("onPageFinished---" + orderBean);

        // Marks the order current each time a page that was given an order finishes loading.
        if (orderBean != null) {
            WorkOrderListFragment.checkCurrentOrder(orderBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The callback runs at most once per print call. The name is cleared after use, so later
        // resumes do nothing.
        if(!TextUtils.isEmpty(printCallbackName)) {
            SignUtils.logDebug("callJsMethod---printCallbackName=" + printCallbackName);
            evaluateScriptSimple(printCallbackName);
            printCallbackName = null;
        }
    }
}
