/*
 * Runs an online check page in a WebView and reports its result to HealthDiagnoseManager's
 * feedback callback. onAttach collects the page URL, the usage code and the session values, and
 * loadContent builds the request from them. The flow ends when the page calls setResult through
 * the JavaScript bridge or when the user confirms the exit dialog. Both exits finish the host
 * activity and then notify the feedback callback in a way that depends on whether the usage counts
 * as usage zero. The fragment registers as the activity's key handler in onActivityCreated and
 * removes itself in onDestroy.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.model.BaseWebFunctionFragment;

import app.log.LogUtils;
import common.lib.pro.callback.KeyHandlerHost;
import common.lib.pro.module.health.HealthDiagnoseManager;
import common.lib.utils.click.ClickUtils;

public class HealthDensoWebFragment extends BaseWebFunctionFragment implements KeyHandlerHost.KeyHandler {
    public String diagId;
    public String diagDate;
    public String userId;
    public String token24;
    public String vinCode;
    public String serialNo;

    public KeyHandlerHost keyHandlerHost = null;

    /**
     * Usage code from the bundle. It chooses the title, how loadContent sends the request and how
     * results are reported. It becomes null if a bundle lacks "usage".
     */
    public String usage = "0";

    /**
     * Default title, kept when no bundle is found. onAttach runs before onActivityCreated, so the
     * value chosen there is the one shown.
     */
    public int titleResId = R.string.health_btn_diagnose;

    @Override
    public void setupWebView(WebView webView) {
        // Exposes the two setResult overloads to page script under the given name.
        webView.addJavascriptInterface(this, "YuanZhengHealthDiagnose");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.keyHandlerHost != null) {
            this.keyHandlerHost.setKeyHandler(this);
        }
        setTitle(this.titleResId);
        ((BaseActivity) getActivity()).setRightTitleClickInterface(this.rightTitleClickInterface);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag});
        // Maps the exit button to action tag 0, which rightTitleClickEvent answers with the exit
        // dialog.
        this.topButtonMap.put(EXIT_BUTTON, 0);
        // Landscape is forced on the host activity for this page.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HealthDiagnoseActivity) {
            try {
                this.keyHandlerHost = (KeyHandlerHost) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        // The base-class bundle is preferred, and the fragment arguments are only a fallback.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            this.webUrl = bundle.getString("web_denso_check_url");
            this.usage = bundle.getString("usage");
            // Usage one gives the repair title, usage two quick diagnose, usage three daily record
            // and anything else diagnose. HealthDiagnoseManager decides what counts as each usage.
            this.titleResId = HealthDiagnoseManager.peekInstance().isUsageOne(this.usage) ? R.string.health_btn_repair : HealthDiagnoseManager.peekInstance().isUsageTwo(this.usage) ? R.string.health_btn_quick_diagnose : HealthDiagnoseManager.peekInstance().isUsageThree(this.usage) ? R.string.health_btn_daily_record : R.string.health_btn_diagnose;
            // Each session value is taken only when its key is present, so an absent key leaves
            // its field null.
            if (bundle.containsKey("diag_id")) {
                this.diagId = bundle.getString("diag_id");
            }
            if (bundle.containsKey("token24")) {
                this.token24 = bundle.getString("token24");
            }
            if (bundle.containsKey("vin_code")) {
                this.vinCode = bundle.getString("vin_code");
            }
            if (bundle.containsKey("user_id")) {
                this.userId = bundle.getString("user_id");
            }
            if (bundle.containsKey("serial_no")) {
                this.serialNo = bundle.getString("serial_no");
            }
            if (bundle.containsKey("diag_date")) {
                this.diagDate = bundle.getString("diag_date");
            }
        }
        // The token is left out of this log line.
        LogUtils.debug("devlog", "进入WEB_URL:" + this.webUrl + " USAGE：" + this.usage + " diag_id:" + this.diagId + " vin_code:" + this.vinCode + " user_id:" + this.userId + " diag_date:" + this.diagDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.keyHandlerHost != null) {
            this.keyHandlerHost.setKeyHandler(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only Back (4) on the down action (0). The single & evaluates both sides. Other
        // keys and key-up events return false.
        if ((keyCode == 4) & (event.getAction() == 0)) {
            // A press that ClickUtils reports as a fast repeat is consumed without doing anything.
            if (ClickUtils.isFastClick(500, 9025)) {
                return true;
            }
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            // With no page history left, Back asks before leaving instead of closing at once.
            showExitDialog();
            return true;
        }
        return false;
    }

    public final void showExitDialog() {
        showConfirmDialog(R.string.health_denso_check_exit, new BaseWebFunctionFragment.ConfirmCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // The activity is finished first, then the feedback callback is told. Usage zero
                // reports onEnabledChanged(false), and any other usage calls feedbackReturn.
                HealthDensoWebFragment.this.getActivity().finish();
                if (HealthDiagnoseManager.peekInstance().isUsageZero(HealthDensoWebFragment.this.usage)) {
                    HealthDiagnoseManager.peekInstance().getFeedbackCallback().onEnabledChanged(false);
                } else {
                    HealthDiagnoseManager.peekInstance().feedbackReturn();
                }
            }
        });
    }

    @Override
    public void loadContent(WebView webView) {
        // Unless diag_id, token24 and vin_code are all non-empty, the bare URL is loaded without
        // session parameters.
        if (TextUtils.isEmpty(this.diagId) || TextUtils.isEmpty(this.token24) || TextUtils.isEmpty(this.vinCode)) {
            webView.loadUrl(this.webUrl);
            return;
        }
        // Usage "2" sends the session values, including diag_date, as a POST body. The token is
        // replaced by *** only in the logged copy. Example: with vin V1, serial S and token T the
        // body starts vin_code=V1&serial_no=S and ends &token=T.
        if ("2".equalsIgnoreCase(this.usage)) {
            String urlParameter = "vin_code=" + this.vinCode + "&serial_no=" + this.serialNo + "&diag_id=" + this.diagId + "&diag_date=" + this.diagDate + "&user_id=" + this.userId + "&token=" + this.token24;
            LogUtils.debug("devlog", "--电子检点postUrl--urlParameter:" + urlParameter.replace(this.token24, "***"));
            webView.postUrl(this.webUrl, urlParameter.getBytes());
            return;
        }
        // Usage "3" loads webUrl unchanged. Every other usage appends a query string to webUrl
        // itself, and that query string leaves out diag_date.
        if (!"3".equalsIgnoreCase(this.usage)) {
            this.webUrl += "?vin_code=" + this.vinCode + "&serial_no=" + this.serialNo + "&diag_id=" + this.diagId + "&user_id=" + this.userId + "&token=" + this.token24;
        }
        LogUtils.debug("devlog", "usage:" + this.usage + "------loadUrl------:" + String.valueOf(this.webUrl).replace(this.token24, "***"));
        webView.loadUrl(this.webUrl);
    }

    @Override
    public void rightTitleClickEvent(int actionTag, View v) {
        // Tag 0 is the exit button registered in onActivityCreated.
        if (actionTag == 0) {
            showExitDialog();
        }
    }

    /**
     * Called from page script with an int code. For usage zero, code 0 reports enabled and any
     * other code reports disabled. Other usages pass the code and usage to onIndexTextChanged.
     */
    @JavascriptInterface
    public void setResult(int code) {
        LogUtils.debug("devlog", "------ setResult int------:" + code);
        getActivity().finish();
        if (HealthDiagnoseManager.peekInstance().isUsageZero(this.usage)) {
            HealthDiagnoseManager.peekInstance().getFeedbackCallback().onEnabledChanged(code == 0);
        } else {
            HealthDiagnoseManager.peekInstance().getFeedbackCallback().onIndexTextChanged(code, this.usage);
        }
    }

    /**
     * This string variant finishes the activity every time but reports only for usage zero, where
     * "0" means enabled. For other usages nothing is reported.
     */
    @JavascriptInterface
    public void setResult(String code) {
        LogUtils.debug("devlog", "------ setResultJson1111------:" + code);
        getActivity().finish();
        if (HealthDiagnoseManager.peekInstance().isUsageZero(this.usage)) {
            HealthDiagnoseManager.peekInstance().getFeedbackCallback().onEnabledChanged("0".equals(code));
        }
    }
}
