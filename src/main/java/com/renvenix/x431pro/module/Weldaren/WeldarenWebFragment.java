/*
 * Adds an exit button and two page-callable methods to the web fragment. getBuyerInfo shows a
 * confirmation panel and sends each submission back into the page script. The script's JSON reply
 * decides success or failure for the panel. showHomePage and the exit button both end in
 * closeActivity.
 */
package com.renvenix.x431pro.module.Weldaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.tencent.smtt.sdk.ValueCallback;

import app.weldaren.account.WeldarenHelper;
import address.dialog.BuyerInfoConfirmDialog;

import org.json.JSONObject;

/**
 * Web page for the Weldaren activity; its methods marked JavascriptInterface can be called from page
 * script.
 */
public class WeldarenWebFragment extends NormalWebFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getCurrentFab().setVisibility(View.VISIBLE);
        getCurrentFab().setBackgroundResource(R.drawable.exit_black);
        getCurrentFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @JavascriptInterface
    public void getBuyerInfo() {
        WeldarenHelper.logDebug("getBuyerInfo()");
        WeldarenHelper.showPanel(getActivity(), new BuyerInfoConfirmDialog.ConfirmCallback() {
            @Override
            public void submit(JSONObject data, final ResultCallback callback) {
                WeldarenHelper.logDebug("onConfirm---" + data.toString());
                // The submitted JSON goes as text to the page function
                // confirmYuanZhengExtraOrderInfo. A reply of {"state":0} reports success, and
                // {"state":1,"msg":"x"} reports the error x. A reply that is not valid JSON or
                // that lacks a needed key reports the exception message instead.
                evaluateScript("confirmYuanZhengExtraOrderInfo", data.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            JSONObject result = new JSONObject(value);
                            if (result.getInt("state") == 0) callback.onSuccess();
                            else callback.onError(result.getString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = e.getMessage();
                            callback.onError(msg);
                        }
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showHomePage() {
        WeldarenHelper.logDebug("showHomePage()");
        closeActivity();
    }

    /**
     * Does nothing unless the host is a WeldarenActivity, for example when the fragment is
     * detached and getActivity returns null.
     */
    public final void closeActivity() {
        Activity activity = getActivity();
        if (activity instanceof WeldarenActivity) ((WeldarenActivity) activity).goBack();
    }
}
