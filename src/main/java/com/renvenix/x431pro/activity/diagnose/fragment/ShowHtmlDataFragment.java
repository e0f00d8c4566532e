package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvenix.diagnosemodule.bean.BasicHTMLDialogBean;

/**
 * Shows the HTML pages the diagnose service sends (DiagnoseBusiness2.dealHtmlDialog opens it);
 * Back answers the service that the page was closed.
 * HTML 数据显示界面。
 */
public class ShowHtmlDataFragment extends BaseDiagnoseFragment {
    public BasicHTMLDialogBean data;
    public WebView webView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        if (args != null) {
            data = (BasicHTMLDialogBean) args.getSerializable("data");
        }
        webView = new WebView(getActivity());
        StringBuilder html = new StringBuilder();
        if (data != null && data.getArrayListContext() != null) {
            for (String page : data.getArrayListContext()) {
                html.append(page);
            }
        }
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
        return webView;
    }

    @Override
    public String getTitle() {
        return data != null && data.getStrTitle() != null ? data.getStrTitle() : super.getTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendDiagnoseCommand("82", new byte[]{0, 0, 1, 0});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
