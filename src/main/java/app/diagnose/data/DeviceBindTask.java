/*
 * Runs network requests for device binding on a base handler. The request code passed to
 * requestAction selects the branch in doInBackground and the matching branch in onSuccess and
 * onFailure. Code 1 fetches a license for the bound bean, code 2 asks for a sub serial from the
 * bean's values, and code 3 asks for one from the shared static app info. The starters show a
 * loading dialog only when the network is available, and the result handlers close all loading
 * dialogs. License results go to the BindCallback given to bind, while sub-serial results are
 * posted as "sub_sn" events.
 */
package app.diagnose.data;

import android.content.Context;
import android.widget.Toast;

import com.renvenix.diagnosemodule.bean.BasicDeviceBindBean;
import com.renvenix.x431.diag.R;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.diag.dto.VwKeyActivation;
import app.base.event.bus.CallbackResult;
import app.event.bus.EventDispatcher;
import app.service.DeviceBindApi;
import app.ui.dialog2.LoadingDialogUtil;
import app.userinfo.NetworkErrorHandler;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;

/**
 * 设备绑定任务
 */
public class DeviceBindTask extends NetworkErrorHandler {

    public Context context;
    public DeviceBindApi api;
    /**
     * Only bind sets this bean. Request codes 1 and 2 read it, and release clears it, so
     * requestSubSn needs an earlier bind.
     */
    public BasicDeviceBindBean bindBean;
    /**
     * Set by bind. onFailure for code 1 and the code-1 success branch call it, so those paths need
     * bind to have run first.
     */
    public BindCallback callback;

    public DeviceBindTask(Context context) {
        super(context);
        this.context = context;
        api = new DeviceBindApi(context);
        // The preference store is initialised once per task, before any request can start.
        PreferenceStore.init(context);
    }

    public void requestSubSn() {
        // Without a network this does nothing: it shows no dialog, sends no request and calls no
        // callback.
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.showMessage(context, context.getString(R.string.common_loading_tips));
            requestAction(2);
        }
    }

    public void bind(BindCallback callback, BasicDeviceBindBean bean) {
        this.callback = callback;
        if (NetworkUtils.isNetworkAvailable(context)) {
            bindBean = bean;
            LoadingDialogUtil.showMessage(context, context.getString(R.string.common_loading_tips));
            requestAction(1);
        } else {
            // Code 1001 tells the caller the bind never started. bindBean is left unchanged in
            // this branch, so a later requestSubSn still sees the previous bean.
            callback.onResultCode(1001);
            Toast.makeText(context, context.getString(R.string.common_network_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestDeviceSn() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.showMessage(context, context.getString(R.string.common_loading_tips));
            requestAction(3);
        }
    }

    /**
     * The adapter serial is split only when it is longer than 12 characters.
     */
    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 1:
                // 前12位为接头序列号，其余为芯片ID
                String chipIdStr = bindBean.getAdpterSN();
                // This overwrites the bean's adapter serial; a serial already split is left as it is.
                if (chipIdStr.length() > 12) {
                    // Example: a 20-character serial keeps its first 12 characters as the adapter
                    // serial, and its last 8 become the chip ID.
                    bindBean.setAdpterSN(chipIdStr.substring(0, 12));
                    bindBean.setChipId(chipIdStr.substring(12, chipIdStr.length()));
                }
                return api.getLicense(bindBean.getDeviceSN(), bindBean.getAdpterSN(), bindBean.getChipId());
            case 2:
                // Uses the random code that a successful code-1 response may have stored in the
                // bean. The last argument is 1 here and 2 for the code-3 query.
                return api.getSubSn(bindBean.getDeviceSN(), bindBean.getAdpterSN(), bindBean.getRandomCode(), 1);
            case 3:
                // Every value comes from the shared static app info rather than the bean, so this
                // request also works before any bind.
                return api.getSubSn(DiagnoseBusiness2.appInfo.getSerialNum(), DiagnoseBusiness2.appInfo.getSubSn(),
                        DiagnoseBusiness2.appInfo.getRandCode(), 2);
        }
        // Codes other than 1 to 3 fall through to the base implementation.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onFailure(int requestCode, int resultCode, Object arg2) {
        LoadingDialogUtil.dismissAll(context);
        // Only a failed license request reaches the callback, as 1005. Failures of codes 2 and 3
        // only close the dialog.
        if (requestCode == 1) {
            callback.onResultCode(1005);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadingDialogUtil.dismissAll(context);
        switch (requestCode) {
            case 1:
                VwKeyActivation activation = (VwKeyActivation) result;
                if (activation != null) {
                    // When the response carries a random code, that code and the copier serial are
                    // stored in the shared app info and in the bean. A later code-2 request picks
                    // the code up from the bean.
                    if (!StringUtil2.isEmpty(activation.getVwkeyRndCode())) {
                        DiagnoseBusiness2.appInfo.setCopySn(activation.getVwkeycoperSN(),
                                activation.getVwkeyRndCode());
                        bindBean.setRandomCode(activation.getVwkeyRndCode());
                    }
                    // The code is turned into text with "" + getCode(), so a null code arrives as
                    // "null".
                    callback.onLicenseResult("" + activation.getCode(), activation.getLicense());
                } else {
                    // A null response is reported with the same 1005 code that onFailure uses.
                    callback.onLicenseResult("1005", null);
                }
                break;
            case 2:
                VwKeyActivation subSnActivation = (VwKeyActivation) result;
                if (subSnActivation == null) {
                    return;
                }
                // Only code "0" produces an event. A null code or any other code is dropped
                // without notice.
                if (subSnActivation.getCode() == null) {
                    return;
                } else if (subSnActivation.getCode().equals("0")) {
                    CallbackResult subSnResult = new CallbackResult<>("sub_sn", 800);
                    subSnResult.setContent(subSnActivation);
                    EventDispatcher.getInstance().post(subSnResult);
                }
                break;
            case 3:
                VwKeyActivation deviceSnActivation = (VwKeyActivation) result;
                if (deviceSnActivation == null) {
                    return;
                }
                // Unlike code 2, the response code is not checked here. Any non-null response is
                // posted under the same "sub_sn" key and value 800, so the two requests cannot be
                // told apart by key and number alone.
                CallbackResult deviceSnResult = new CallbackResult<>("sub_sn", 800);
                deviceSnResult.setContent(deviceSnActivation);
                EventDispatcher.getInstance().post(deviceSnResult);
                break;
        }
    }

    /** Ends the waiting on this task: the loading dialog goes. */
    public void stop() {
        LoadingDialogUtil.dismissAll(context);
    }

    /** Stops and drops the bound device data. */
    public void release() {
        stop();
        // After release, bind must run again before requestSubSn or a license request can use the
        // bean.
        bindBean = null;
    }

    /**
     * Receives bind outcomes. onResultCode gets the local 1001 and the failure code 1005, and
     * onLicenseResult gets the code and license from a license response.
     */
    public interface BindCallback {
        void onResultCode(int resultCode);

        void onLicenseResult(String code, String license);
    }
}
