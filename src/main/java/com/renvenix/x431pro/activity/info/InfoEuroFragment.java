/*
 * Shows a repair-data web page for a device serial number inside a WebView. initViews builds the
 * title menus and WebView, works out the serial number and either loads the default page or starts
 * request 1000. doInBackground runs each numbered request through EuroDataHelper or
 * UserRegisterRequest, and onSuccess/onFailure chain the results: 1000 fetches the data URL, a
 * "user not found" reply can lead to registration 1111, and a 0 result from that retries the fetch
 * as 1011. Every dead end shows dataHelper's default URL, and onDestroyView tears down the WebView
 * and its cookies.
 */
package com.renvenix.x431pro.activity.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;

import app.download.exception.RequestException;
import app.core.client.util.LogUtil;
import app.core.framework.utils.ToastUtil;
import app.core.pro.helper.BrowserHelper;
import app.core.pro.listener.TitleMenuClickListener;
import app.core.pro.model.response.TrialResult;
import app.core.pro.module.MallHelper;
import app.core.pro.module.info.listener.InfoFragmentCallback;
import app.host.KeyDownListener;
import app.core.pro.module.repair.logic.EuroDataHelper;
import app.core.pro.module.repair.logic.EuroDataResult;
import app.core.pro.module.repair.logic.UserRegisterRequest;
import app.core.pro.module.repair.observer.RepairInfoObserver;
import app.core.pro.utils.CommonUtil;
import app.util5.PrintUtil;
import com.zenmeno.adlibrary.utils.StringUtil;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * European maintenance data
 */
public class InfoEuroFragment extends BaseFragment implements KeyDownListener, View.OnClickListener {
    /**
     * Serial number used for the data request and the mall; filled in by initViews from arguments,
     * stored value or device, in that order.
     */
    public String sn;
    public String code;
    public String vin;
    public WebView webView;
    public WebSettings webSettings;
    /**
     * Routes link clicks, PDF links and the loading dialog for the WebView.
     */
    public PageWebClient webClient;
    /**
     * History records
     */
    public List<String> urlHistory = new ArrayList<String>();
    public InfoFragmentCallback callback;
    /**
     * Counts page starts that showed the loading dialog; onPageStarted stops showing it after 3,
     * and nothing here resets the count.
     */
    public int loadCount;
    public String vinCode;
    public FloatingActionButton browserButton;
    public String currentUrl;
    /**
     * Set in onAttach only when the host is a RepairInfoActivity; register/unregister dereference
     * it, so callers check it for null first.
     */
    public RepairInfoObserver activityCallback = null;

    public EuroDataHelper dataHelper;

    /**
     * Makes the page visible and hides the placeholder text. The fallback paths pass "" as sn, so
     * that empty value is what gets saved through dataHelper in that case.
     */
    public void showUrl(String url, String sn) {
        LogUtil.debug("msp", "url: " + url + "  sn:" + sn);
        currentUrl = url;
        // The external-browser button only appears in the fix edition.
        if (EuroDataHelper.isFixEdition()) {
            browserButton.setVisibility(View.VISIBLE);
        }
        this.webView.loadUrl(url);
        // Every shown URL is appended, including repeats, so the list only grows.
        this.urlHistory.add(url);
        dataHelper.saveSerialNumber(sn);
        this.webView.setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.textview).setVisibility(View.GONE);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 2210082: // trial registration of the device
                return dataHelper.requestTrial(vinCode, sn);
            case 1000:
            case 1011:
                return dataHelper.requestDataUrl(sn, code, vin);
            case 1111: // REQ_HAYNES_REGIST_USER
                UserRegisterRequest service = new UserRegisterRequest(mContext);
                service.setParams("", sn);
                return service.execute();
            default:
                return super.doInBackground(id);
        }
    }

    public void onRefresh() {
    }

    /**
     * 注册监听
     */
    public void registerListener() {
        getActivityCallback().register(this);
    }

    /**
     * 注销监听
     */
    public void unregisterListener() {
        getActivityCallback().unregister();
    }

    /**
     * 得到观察者接口
     */
    public RepairInfoObserver getActivityCallback() {
        return activityCallback;
    }

    /**
     * The confirm button's listener runs no code of its own, so the dialog only informs the user.
     */
    public final void showTrialTip() {
        BaseDialog dialog = new MessageDialog(this.mContext, R.string.common_title_tips,
                R.string.haynes_data_trail, false);
        dialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initViews, which reads the stored serial number and the default URL
        // from it.
        dataHelper = new EuroDataHelper(mContext);
        initViews();
        // Registration happens only for a RepairInfoActivity host; any other host gets the
        // fragment through its InfoFragmentCallback instead.
        if (getActivityCallback() != null) {
            registerListener();
        }
        if (callback != null) {
            callback.onFragmentCreated(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that implements neither interface throws ClassCastException, which is swallowed
        // and leaves both callbacks null.
        try {
            if (activity instanceof RepairInfoActivity) {
                this.activityCallback = (RepairInfoObserver) activity;
            } else {
                this.callback = (InfoFragmentCallback) activity;
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_browser) {
            if (!TextUtils.isEmpty(currentUrl)) {
                BrowserHelper.open(mContext, Uri.parse(currentUrl));
            } else {
                ToastUtil.show(mContext, getString(R.string.not_empty, "URL"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onActivityCreated, so the observer never keeps a reference
        // to a destroyed view.
        if (getActivityCallback() != null) {
            unregisterListener();
        }

        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();

            // Below API 21 the cookie store needs CookieSyncManager set up and the synchronous
            // remove calls; newer levels use the callback variants with no callback.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(mContext);
                CookieManager.getInstance().removeSessionCookie(); // 移除
                CookieManager.getInstance().removeAllCookie();
            } else {
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeAllCookies(null);
            }

            // Loading a blank page and detaching the clients before destroy stops scripts and
            // callbacks from reaching this fragment after teardown.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            ((RelativeLayout) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onFailure(int beanId, int erroCode, Object result) {
        // Replies can arrive after the fragment is detached; without this guard the dialog and
        // view calls would run on a dead fragment.
        if (!isAdded())
            return;
        LoadingDialogUtil.dismiss(mContext);
        super.onFailure(beanId, erroCode, result);
        // Any failed request ends on the default page, with no retry.
        showUrl(dataHelper.getDefaultUrl(), "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        // 如果有上一个页面，并且按返回键，goBack()
        if ((webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int beanId, Object result) {
        if (!isAdded()) return;
        switch (beanId) {
            case 1000:
            case 1011:
                // A null result, or an unsuccessful one that does not qualify for registration,
                // drops through to the default page below.
                if (result != null) {
                    EuroDataResult e = (EuroDataResult) result;
                    if (e.isSuccess()) {
                        showUrl(e.getUrl(), sn);
                        setBottomMenuVisibility(false);
                        return;
                    } else if (1000 == beanId) {
                        if (EuroDataHelper.canRegisterUser(mContext) && e.getMessage() != null &&
                                e.getMessage().contains("1 - User not found")) {
                            request(1111);
                            return;
                        }
                    }
                }
                showUrl(dataHelper.getDefaultUrl(), "");
                break;
            case 2210082:
                // The loading dialog is dismissed here because a trial reply never loads a page,
                // so onPageFinished would not close it.
                LoadingDialogUtil.dismiss(mContext);
                if (result != null) {
                    TrialResult httpResponse = (TrialResult) result;
                    if (httpResponse.isSuccess()) {
                        ToastUtil.show(mContext, R.string.trail_success);
                        setBottomMenuVisibility(false);
                    } else {
                        ToastUtil.show(mContext, R.string.trail_failure);
                    }
                }
                break;
            case 1111: // REQ_HAYNES_REGIST_USER
                if (result != null) {
                    LogUtil.debug("msp", "REQ_HAYNES_REGIST_USER result: " + result.toString());
                    // Expects the registration result as an Integer; only 0 counts as success, and
                    // any other value shows the default page.
                    int ret = (Integer) result;
                    if (ret == 0) {
                        request(1011);
                        return;
                    }
                }
                showUrl(dataHelper.getDefaultUrl(), "");
                break;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        browserButton = (FloatingActionButton) mContentView.findViewById(R.id.float_browser);
        browserButton.setOnClickListener(this);
        // In the fix edition the bottom-right menu gains the trial entry handled in
        // rightBottomClickEvent.
        if (EuroDataHelper.isFixEdition()) {
            setTitle(R.string.x431_fix);
            resetBottomRightMenu(R.string.cy_trial);
        } else {
            setTitle(R.string.data_euro);
        }
        resetTitleRightMenu(com.zenmeno.core.R.drawable.select_right_top_btn_mall,
                R.drawable.select_right_top_btn_print,
                R.drawable.select_right_top_btn_exit_diag);
        // The print and mall icons stay in the menu but are hidden unless printing is enabled or
        // this is the fix edition.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleMenuVisible(PrintUtil.isPrintEnabled(mContext), R.drawable.select_right_top_btn_print);
            ((BaseActivity) getActivity()).setTitleMenuVisible(EuroDataHelper.isFixEdition(), com.zenmeno.core.R.drawable.select_right_top_btn_mall);
        }

        this.setRightTitleClickInterface(new TitleMenuClickListener() {
            @Override
            public void onMenuClick(int index, View view) {
                if (view != null) {
                    try {
                        // Menu items carry their drawable id as a tag, so each branch below
                        // matches on the icon resource rather than on the position index.
                        Object tagObj = view.getTag(R.id.view_tag_menu);
                        if (tagObj instanceof Integer) {

                            int tag = (Integer) tagObj;
                            if (tag == R.drawable.select_right_top_btn_exit_diag) {//Quit the system
                                BaseDialog dialog = new MessageDialog(mContext,
                                        getString(R.string.quit_tip));
                                dialog.setNegativeButton(R.string.common_cancel, true, null);
                                dialog.setPositiveButton(R.string.common_confirm, true, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                });
                                // In study-diagnosis mode the quit dialog also gets a close
                                // button.
                                if (DiagnoseConstants.isStudyDiag) {
                                    dialog.setCloseVisibility(View.VISIBLE);
                                }
                                dialog.show();
                            } else if (tag == com.zenmeno.core.R.drawable.select_right_top_btn_mall) {
                                new MallHelper((BaseActivity) getActivity())
                                        .openMall(sn);
                            } else if (tag == R.drawable.select_right_top_btn_print) {
                                //  相同瞬间的操作，不响应，避免操作过快引起的bug
                                if (CommonUtil.isRepeatClick(2000,
                                        R.drawable.select_right_top_btn_print))
                                    return;
                                // Prints the WebView's current content; the check above ignores a
                                // second tap on print within 2000 ms.
                                PrintUtil.print(getActivity(),
                                        webView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webClient = new PageWebClient();
        // Found through the activity's view tree rather than mContentView.
        webView = (WebView) getActivity().findViewById(R.id.webview);
        webView.setWebViewClient(webClient);
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true); // Support zoom
        // Wide viewport together with overview mode makes pages start zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true); // 这个很关键
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true); // Display zoom controls
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This dialog is closed by onPageFinished or, for trial replies, in onSuccess.
        LoadingDialogUtil.show(mContext, mContext.getString(R.string.string_loading));
        Bundle bundle = getArguments();
        // Arguments are read only when they contain "vin"; an sn already set on the field takes
        // precedence over the argument.
        if (bundle != null && bundle.containsKey("vin")) {
            this.code = bundle.getString("code");
            this.vin = bundle.getString("vin");
            if (TextUtils.isEmpty(sn)) {
                this.sn = bundle.getString("sn");
            }
        }

        if (TextUtils.isEmpty(sn)) {
            sn = dataHelper.getSerialNumber();
        }
        if (TextUtils.isEmpty(sn)) {
            sn = CommonUtil.getSerialNumber(mContext);
        }
        // With no usable serial number the data request is skipped and the default page is shown
        // at once.
        if (StringUtil.isInvalid(sn)) {
            showUrl(dataHelper.getDefaultUrl(), "");
        } else {
            request(1000);
        }
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        if (view != null) {
            try {
                Object tagObj = view.getTag(R.id.view_tag_menu);
                if (tagObj instanceof Integer) {

                    int tag = (Integer) tagObj;
                    // Taps on the same tag within 2000 ms are ignored.
                    if (CommonUtil.isRepeatClick(2000, tag)) {
                        return;
                    }
                    if (tag == R.string.cy_trial) { // Trial Use
                        showTrialTip();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PageWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL ending in ".pdf" opens in P_DFScanActivity instead of the WebView; any other
            // URL loads in place and is recorded in urlHistory.
            if (url.endsWith(".pdf")) {
                Intent intent = new Intent(mContext, P_DFScanActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            } else {
                view.loadUrl(url);
                urlHistory.add(url);
            }
            // Returning true tells the WebView that the app has handled the navigation itself in
            // both branches.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Caps how often the loading dialog reappears as pages and redirects start; later
            // loads rely on onPageFinished only to dismiss.
            if (loadCount < 3) {
                LoadingDialogUtil.show(mContext, mContext.getString(R.string.string_loading));
                loadCount++;
            }
        }

        public void handleLoadError(int errorCode, String failingUrl) {
            if (getActivity() == null || !isAdded())
                return;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error callbacks can fire after the fragment is detached, so they stop here.
            if (!isAdded())
                return;
            handleLoadError(errorCode, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!isAdded())
                return;
            handleLoadError(error.getErrorCode(), request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog for both the initial load and every later page.
            LoadingDialogUtil.dismiss(mContext);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }

}
