/*
 * Shows a web page for editing a report. The page URL comes from the "urlkey" entry, and the share
 * option from "showShare". onAttach reads both; loadContent loads the URL; onPageLoaded adjusts
 * the bottom menu and keeps the last loaded URL in url. The title menu click and shareListener
 * both work from that stored URL. When the host is MineActivity, the fragment registers itself as
 * the callback target while its view exists.
 */
package com.renvenix.x431pro.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.mine.WebRemoteDiagReportFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;

import app.util4.StringUtil2;
import app.config.FragmentCallback;
import app.diagnose.ItemClickListener;

public class WebEditReportFragment extends BaseWebFragment implements FragmentCallback.Target, View.OnClickListener {
    public String url = "";
    public boolean showShare;
    public FragmentCallback listener = null;

    public static String getUrl(WebEditReportFragment fragment) {
        return fragment.url;
    }

    @Override
    public void loadContent(WebView webView) {
        webView.loadUrl(url);
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Pages whose URL contains "map" never show the bottom bar. Otherwise, with showShare set,
        // the share button appears only on a "reportDetail" page that has history to go back to,
        // and only when the share setting parses as true. With showShare unset, the bar is hidden.
        if (!StringUtil2.isBlank(url) && url.contains("map")) {
            setBottomMenuVisibility(false);
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (showShare) {
                if (!StringUtil2.isBlank(url) && url.contains("reportDetail") && webView.canGoBack()) {
                    resetRightTitleMenuVisible(false);
                    if (Boolean.parseBoolean(GDApplication.getEnableShare())) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        resetBottomRightMenuByFragment(bottomLayout, shareListener, R.string.btn_share);
                    }
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        // The page last loaded is stored, so view-report and share act on the current page rather
        // than the one first opened.
        this.url = url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared again in onDestroyView, so the host never holds a fragment whose view is gone.
        if (listener != null) listener.setTarget(this);
        setBottomMenuVisibility(false);
        View title = LayoutInflater.from(mContext).inflate(R.layout.title_menu_view_report, null);
        title.setOnClickListener(this);
        setTitleRightMenu(title);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Only a MineActivity host is cast to the callback; if the cast fails, listener stays
        // null.
        if (activity instanceof MineActivity) {
            try {
                listener = (FragmentCallback) activity;
            } catch (Exception e) {
                listener = null;
            }
        }
        // getBundle is preferred and the arguments are the fallback. showShare defaults to true
        // when the key is absent.
        Bundle extras = getBundle();
        if (extras != null) {
            url = extras.getString("urlkey");
        } else {
            url = getArguments().getString("urlkey");
            extras = getArguments();
        }
        showShare = extras.getBoolean("showShare", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_report:
                Bundle bundle = new Bundle();
                // Swaps "editReport" back to "reportDetail", reversing the URL built in
                // WalletRewardFragment.openReport. The title menu is hidden here and shown again
                // by onResume.
                bundle.putString("urlkey", url.replace("editReport", "reportDetail"));
                replaceFragment(WebRemoteDiagReportFragment.class.getName(), bundle, true);
                resetRightTitleMenuVisible(false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) listener.setTarget(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetRightTitleMenuVisible(true);
    }

    public ItemClickListener shareListener = new ItemClickListener() {//详情页面，分享点击事件，开始分享
        @Override
        public void onItemClick(int position, View view) {
            // Only position 0 shares. A blank URL does nothing; otherwise the URL goes to
            // ShareActivity as "FilePath", marked as a link.
            if (position == 0) {
                if (StringUtil2.isBlank(url)) return;
                Intent intent = new Intent();
                Bundle bundleNew = new Bundle();
                bundleNew.putString("FilePath", url);
                bundleNew.putBoolean("isContainLink", true);
                intent.putExtras(bundleNew);
                intent.setClass(getActivity(), ShareActivity.class);
                getActivity().startActivity(intent);
            }
        }
    };
}
