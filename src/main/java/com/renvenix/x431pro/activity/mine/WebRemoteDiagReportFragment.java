/*
 * Shows a remote diagnosis report in a WebView and builds its bottom menu from the loaded page.
 * onAttach reads the URL, the share flag, the VIN and the diagnosis-origin flag from the bundle,
 * and later callbacks depend on those fields. It also picks a host callback, which
 * onActivityCreated registers and onDestroyView clears. The quick-enter item starts request 24838,
 * which looks up report history by VIN in doInBackground. onSuccess then enters diagnosis, or
 * offers the purchase screen when the lookup returns code 2. The back key walks web history first,
 * then returns to the report list for reports opened from diagnosis.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.ReportSigleActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.share.ShareActivity;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util4.StringUtil2;
import app.can.host.KeyHandler;
import app.config.FragmentCallback;
import app.diagnose.ItemClickListener;
import app.can.host.DiagnoseController;
import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.car.model.VinInputHelper;
import app.util5.AppUtils;
import app.brandlist.AreaConstants;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.share.QrCodeDialogHelper;
import app.util4.Logger;
import app.cloud.service.AitReportService;
import app.util5.PrintUtil;

import java.util.List;

/**
 * 远程诊断报告接收
 */
public class WebRemoteDiagReportFragment extends BaseWebFragment implements FragmentCallback.Listener, KeyHandler {

    /**
     * Set only when the bundle has "vehicle_vin"; while it is empty, quick enter is left off the
     * menu.
     */
    public String vehicleVin;
    /**
     * Loaded by loadContent and used by share and QR sharing. onAttach can overwrite the empty
     * default with null when "urlkey" is absent, because Bundle.getString returns null for a
     * missing key.
     */
    public String reportUrl = "";
    /**
     * Defaults to true when the key is absent; false keeps the menu from appearing on report
     * detail pages.
     */
    public boolean showShare;
    /**
     * Host callbacks captured in onAttach according to the activity type; each holds this fragment
     * as its handler only while the view exists.
     */
    public FragmentCallback mineCallback = null;
    public DiagnoseController diagnoseCallback = null;
    /**
     * Becomes true whenever the bundle contains the key, whatever its value. It changes back-key
     * handling and disables a valid session.
     */
    public boolean fromReportForDiag = false;

    public WebRemoteDiagReportFragment() {
    }

    /**
     * Loads whatever onAttach stored, so reportUrl must already be assigned.
     */
    @Override
    public void loadContent(WebView webView) {
        webView.loadUrl(reportUrl);
    }

    @Override
    public void onExit() {
    }

    /**
     * Returns true only when the back key is consumed: first by going back in web history, then,
     * for reports opened from diagnosis, by navigating to the single or multi report list.
     * Otherwise it returns false so the host handles the key; other keys are never consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                    result = true;
                } else {
                    if (fromReportForDiag) {
                        if (AppUtils.isSingleReportMode()) {
                            AppUtils.navigateTo(getActivity(), DiagnoseActivity.class, ReportSigleActivity.class, null);
                        } else {
                            AppUtils.navigateTo(getActivity(), DiagnoseActivity.class, ReportActivity.class, null);
                        }
                        result = true;
                    }
                }
                break;

        }
        return result;
    }

    /**
     * Registers with whichever host callback onAttach captured, so key and result events reach
     * this fragment until onDestroyView clears them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mineCallback != null) {
            mineCallback.setResultHandler(this);
        }
        if (diagnoseCallback != null) {
            diagnoseCallback.setResultHandler(this);
        }
        if (GDApplication.isPadxPro()) {
            setTitle(" ");
        }
        // Starts with the menu hidden; onPageLoaded may show bottomLayout for report detail pages.
        setBottomMenuVisibility(false);
        // Reports opened from diagnosis disable the current session, but only while it is still
        // valid.
        if (fromReportForDiag && AppUtils.isSessionValid(mContext)) {
            disableSession();
        }
    }

    /**
     * A DiagnoseActivity, MineModelActivity or ReportShowActivity host that fails the cast throws
     * with a message. A MineActivity host that fails it just leaves mineCallback null, and any
     * other host sets no callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DiagnoseActivity) {
            try {
                diagnoseCallback = (DiagnoseController) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        } else if (activity instanceof MineActivity) {
            try {
                mineCallback = (FragmentCallback) activity;
            } catch (Exception e) {
                mineCallback = null;
            }
        } else if (activity instanceof MineModelActivity || activity instanceof ReportShowActivity) {
            try {
                mineCallback = (FragmentCallback) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        // getBundle() takes priority. Without it only the URL and share flag come from the
        // fragment arguments, so the VIN and diagnosis flag keep their defaults.
        Bundle bundle = getBundle();
        if (bundle != null) {
            reportUrl = bundle.getString("urlkey");
            showShare = bundle.getBoolean("showShare", true);
            if (bundle.containsKey("vehicle_vin")) {
                vehicleVin = bundle.getString("vehicle_vin");
            }
            if (bundle.containsKey("isFromReportActivityForDiag")) {
                fromReportForDiag = true;
            }
        } else {
            reportUrl = getArguments().getString("urlkey");
            showShare = getArguments().getBoolean("showShare", true);
        }

    }

    /**
     * Clears the handlers set in onActivityCreated so hosts stop routing events to a fragment
     * whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mineCallback != null) {
            mineCallback.setResultHandler(null);
        }
        if (diagnoseCallback != null) {
            diagnoseCallback.setResultHandler((KeyHandler) null);
        }
    }

    /**
     * A URL containing "map" hides the menu, and any URL that is not a report detail page also
     * hides it. A report detail URL, matched case-insensitively with sharing allowed, shows the
     * menu only when the report menu switch string parses as true. When the switch is off, the
     * layout is left as it was.
     */
    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        if (!StringUtil2.isBlank(url) && url.contains("map")) {//远程诊断报告展示位置信息的页面不显示
            setBottomMenuVisibility(false);
            bottomLayout.setVisibility(View.GONE);
        } else if (showShare && !StringUtil2.isBlank(url) && url.toLowerCase().contains("reportdetail")) {
            if (Boolean.parseBoolean(GDApplication.getReportMenuSwitch())) {
                // Share always comes first; print, quick enter and QR share follow in that order
                // when the printer, VIN and QR checks pass. For example, a report with a VIN,
                // printing on and QR off gets share, print, quick enter.
                bottomLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vehicleVin)) {//若是有VIN的报告，需要加入“快速进入”功能，可以根据VIN快速匹配所选车辆对应的软件包
                    if (PrintUtil.isSystemPrinterEnabled(getActivity())) {
                        if (AppUtils.isQrCodeEnabled(mContext)) {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.btn_print
                                    , R.string.quick_enter
                                    , R.string.report_qr_code_share);
                        } else {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.btn_print
                                    , R.string.quick_enter);
                        }
                    } else {
                        if (AppUtils.isQrCodeEnabled(mContext)) {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.quick_enter
                                    , R.string.report_qr_code_share);
                        } else {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.quick_enter);
                        }
                    }
                } else {
                    if (PrintUtil.isSystemPrinterEnabled(getActivity())) {
                        if (AppUtils.isQrCodeEnabled(mContext)) {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.btn_print, R.string.report_qr_code_share);
                        } else {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.btn_print);
                        }
                    } else {
                        if (AppUtils.isQrCodeEnabled(mContext)) {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share, R.string.report_qr_code_share);
                        } else {
                            resetBottomRightMenuByFragment(bottomLayout, menuClickListener, R.string.btn_share);
                        }
                    }
                }
            }

        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Request 24838 comes from the quick-enter item and queries the report list for this VIN
        // with the remaining arguments fixed as shown; other codes go to the base class.
        if (requestCode == 24838) {
            return new AitReportService(mContext).getReportList(vehicleVin, "", "", "", "", 1, 1, 0L, 0L);
        } else {
            return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == 24838) {
            // Closes the loading dialog opened by quick enter before the attachment check, so it
            // is dismissed even if the fragment has gone.
            LoadingDialogUtil.dismissAll(mContext);//关掉所有提示框
            if (!isAdded()) {
                return;
            }
            ScanResponse scanResponse = (ScanResponse) result;
            // Needs at least one record and a non-null system list. With no records the method
            // only logs; with a null list it does nothing.
            if (scanResponse != null && scanResponse.getData() != null && scanResponse.getData().size() > 0) {
                // 再根据packageid和systemList一起进入诊断
                if (scanResponse.getSystem_list() != null) {
                    List<? extends RepairRecord> data = scanResponse.getData();
                    List<DiagSystemItem> diagSystemItems = scanResponse.getSystem_list();
                    String packageId = "";
                    // Only the first record is used, and it must carry a package id or nothing
                    // further happens.
                    if (data.size() > 0 && !TextUtils.isEmpty(data.get(0).getSoftpackageid())) {
                        packageId = data.get(0).getSoftpackageid();
                        int retCode;
                        // A non-empty system list stores this VIN globally and submits the first
                        // record's vehicle details with those systems. An empty list only checks
                        // purchase status for the package.
                        if (diagSystemItems.size() > 0) {
                            DiagnoseConstants.VIN_CODE = vehicleVin;
                            Logger.log("XEE", " --通过历史记录的系统列表进入诊断-- vin:" + DiagnoseConstants.VIN_CODE);
                            retCode = VinInputHelper.submitVehicleInfo(getActivity(), data.get(0).getVin(),
                                    data.get(0).getVehicle_series(), data.get(0).getModel_years(), diagSystemItems, packageId);
                        } else {
                            Logger.log("XEE", " --通过packageid进入诊断-- vin:" + DiagnoseConstants.VIN_CODE);
                            retCode = AppUtils.checkPurchaseStatus(getActivity(), "", packageId);
                        }
                        // Code 2 from either path shows a not-purchased dialog whose confirm opens
                        // the car icon screen for this package; other codes do nothing here.
                        if (retCode == 2) {
                            MessageDialog dialog = new MessageDialog(getActivity(), getString(R.string.dialog_title_default),
                                    getString(R.string.did_not_purchase_this_car_software), true);
                            // Copied into an effectively final local so the anonymous listener can
                            // capture it.
                            String finalPackageId = packageId;
                            dialog.showButton1(R.string.btn_confirm, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    AppUtils.startActivityWithIntent(getActivity(),
                                            CarIconActivity.class, new Intent().putExtra("package_area_id",
                                                    AreaConstants.getPackageAreaBuilder(mContext).setPackageId(finalPackageId).build()));
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            } else {
                Logger.log("XEE", "查询不到历史记录");
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        // Runs for every request code, so a failed quick-enter query never leaves its loading
        // dialog open.
        LoadingDialogUtil.dismissAll(mContext);//关掉所有提示框
    }

    /**
     * 底部功能菜单项
     */
    public ItemClickListener menuClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(int position, View v) {
            // Items are matched by the text of the clicked view's first child against the
            // localized menu strings, so any view that is not a ViewGroup with a TextView first
            // child is ignored.
            if (!(v instanceof ViewGroup)) {
                return;
            }
            View child = ((ViewGroup) v).getChildAt(0);
            if (!(child instanceof TextView)) {
                return;
            }
            String title = (String) ((TextView) child).getText();
            if (title.equals(getString(R.string.btn_share))) {
                // Sharing needs a non-blank URL, which is passed both as the file path and as the
                // remote report link.
                if (StringUtil2.isBlank(reportUrl) == false) {
                    Intent intent = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FilePath", reportUrl);
                    // 远程诊断的报告里显示链接
                    bundle1.putBoolean("isContainLink", true);
                    bundle1.putString("remoteReportURL", reportUrl);
                    intent.putExtras(bundle1);
                    intent.setClass(getActivity(), ShareActivity.class);
                    getActivity().startActivity(intent);
                }

            } else if (title.equals(getString(R.string.quick_enter))) {
                // Repeat taps inside the 2000L window are dropped; otherwise a loading dialog is
                // shown, which onSuccess or onFailure closes.
                if (CommonUtils.isRapidRepeat(2000L, 5203)) {
                    return;
                }
                LoadingDialogUtil.showMessage(mContext, mContext.getString(R.string.custom_diaglog_message));
                request(24838, true);
            } else if (title.equals(getString(R.string.btn_print))) {
                PrintUtil.printWebView(getActivity(), webView);
            } else if (title.equals(getString(R.string.report_qr_code_share))) {
                // Encodes the report URL itself, not the page contents, as the QR code.
                QrCodeDialogHelper.getInstance().showQrCode(reportUrl, getActivity());
            }
        }
    };

}
