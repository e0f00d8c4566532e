/*
 * Displays a health report in a WebView. A demo report is a plain page load, and any other report
 * is a POST of the session values to the report URL. onAttach reads the URL and session values and
 * builds urlParameter once, and loadContent later picks the request type from isDemoReport. The
 * fragment registers as the host's key handler, so Back first walks the page history and then asks
 * before closing the activity.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.model.BaseWebFunctionFragment;

import app.log.LogUtils;
import common.lib.pro.callback.KeyHandlerHost;
import app.config.ThemeHelper;
import common.lib.utils.click.ClickUtils;

public class HealthReportShowFragment extends BaseWebFunctionFragment implements KeyHandlerHost.KeyHandler {

    public KeyHandlerHost keyHandlerHost = null;

    /**
     * Form body built in onAttach and reused by every loadContent call. Values that were absent
     * appear in it as the text null.
     */
    public String urlParameter = "";

    public String vinCode = "";

    public String serialNo = "";

    public String diagId;

    public String diagDate;

    public String userId;

    public String token24;

    /**
     * True only when the isDemoReport argument says so. Demo reports are loaded by GET without the
     * session body.
     */
    public boolean isDemoReport = false;

    @Override
    public void setupWebView(WebView webView) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.keyHandlerHost != null) {
            this.keyHandlerHost.setKeyHandler(this);
        }
        setTitle(R.string.health_btn_diagnose);
        ((BaseActivity) getActivity()).setRightTitleClickInterface(this.rightTitleClickInterface);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_exit_diag});
        // rightTitleClickEvent checks for action tag 0 to recognise the exit button.
        this.topButtonMap.put(EXIT_BUTTON, 0);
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
        // getArguments is used without a check, so the arguments must be set before the fragment
        // is attached.
        ThemeHelper.applyTheme(activity);
        this.webUrl = getArguments().getString("web_denso_report_url");
        this.vinCode = getArguments().getString("web_denso_report_vin");
        this.serialNo = getArguments().getString("web_denso_report_sn");
        this.diagId = getArguments().getString("web_denso_report_diag_id");
        this.token24 = bundle.getString("token24");
        this.userId = bundle.getString("user_id");
        this.diagDate = bundle.getString("diag_date");
        // Fields appear in this order: vin_code, diag_id, diag_date, serial_no, user_id, token.
        // Example: vin V1 and diag id 7 with the rest absent gives
        // vin_code=V1&diag_id=7&diag_date=null&serial_no=null&user_id=null&token=null.
        this.urlParameter = "vin_code=" + this.vinCode + "&diag_id=" + this.diagId + "&diag_date=" + this.diagDate + "&serial_no=" + this.serialNo + "&user_id=" + this.userId + "&token=" + this.token24;
        if (getArguments().containsKey("isDemoReport")) {
            this.isDemoReport = getArguments().getBoolean("isDemoReport");
        }
        // The token is masked only when non-empty, because replacing an empty string would insert
        // *** between every character.
        LogUtils.debug("devlog", "进入WEB_URL:" + this.webUrl + " urlParameter:" + (TextUtils.isEmpty(this.token24) ? this.urlParameter : this.urlParameter.replace(this.token24, "***")));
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
        // Any Back event, down or up, is handled here. Other keys return false.
        if (keyCode != 4) {
            return false;
        }
        // A press that ClickUtils reports as a fast repeat is consumed without doing anything.
        if (ClickUtils.isFastClick(500, 9025)) {
            return true;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        showExitDialog();
        return true;
    }

    public final void showExitDialog() {
        showConfirmDialog(R.string.health_denso_check_exit, new BaseWebFunctionFragment.ConfirmCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Confirming only closes the activity. No feedback callback is notified here.
                HealthReportShowFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    public void loadContent(WebView webView) {
        LogUtils.debug("devlog", "--loadUrl url:" + this.webUrl + " isDemoReport:" + this.isDemoReport);
        // Demo reports use GET on the bare URL. Real reports POST urlParameter as the body.
        if (this.isDemoReport) {
            webView.loadUrl(this.webUrl);
        } else {
            webView.postUrl(this.webUrl, this.urlParameter.getBytes());
        }
    }

    @Override
    public void rightTitleClickEvent(int actionTag, View v) {
        if (actionTag == 0) {
            showExitDialog();
        }
    }
}
