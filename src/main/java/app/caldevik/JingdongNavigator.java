/*
 * Opens JingdongActivity for a fault after getting a target URL and a token from the server.
 * startJingdong reads the vin, car series and coordinates from the current car info.
 * startJingdongWithParams checks the network, the vin and permission, shows a loading dialog and
 * runs CaldevikInfoRequest. The request's listener closes the dialog and then either shows an
 * error toast or starts the activity with the URL, the token and all the original parameters.
 */
package app.caldevik;

import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.fittingsearch.JingdongActivity;

import app.config.PermissionChecker;
import app.language.LanguageUtil;
import app.ui.dialog2.LoadingDialogUtil;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.vehicle.model.CaldevikRequest;

public class JingdongNavigator {

    /**
     * Values missing from car info arrive as empty strings, and an empty vin later stops the flow
     * before any request is made.
     */
    public static void startJingdong(BaseActivity context, String faultCode, String memo) {
        String vin = getVin();
        String carSeries = getCarSeries();
        String longitude = getLon();
        String latitude = getLat();
        startJingdongWithParams(context, faultCode, memo, vin, carSeries, longitude, latitude);
    }

    /**
     * 跟beimai 一样直接传递参数
     *
     * @param context    BaseActivity
     * @param fault_code 故障码
     * @param memo       memo
     * @param vin        车架号
     * @param carSeries  车系
     * @param longitude  经度
     * @param latitude   纬度
     */
    public static void startJingdongWithParams(BaseActivity context, String fault_code, String memo,
                                               String vin, String carSeries, String longitude, String latitude) {
        if (context == null) {
            return;
        }
        Log.e("jdnav", "start--vin=" + vin + ", fault_code=" + fault_code + ", memo="
                + memo + ", longitude=" + longitude + ", latitude=" + latitude);


        // Each guard returns before the loading dialog is shown, so an early exit never leaves a
        // dialog open.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.common_network_unavailable);
            return;
        }

        if (TextUtils.isEmpty(vin)) {
            ToastUtils.show(context, context.getString(R.string.can_not_get_data) + ", " + context.getString(R.string.vin_is_empty));
            return;
        }


        // A false permission check ends the flow here.
        if (!PermissionChecker.check(context, PermissionChecker.MODE_TIP)) {
            return;
        }

        // Both listener methods dismiss this dialog, so every reported outcome closes it.
        LoadingDialogUtil.showMessage(context, context.getString(R.string.common_loading_tips));
        final CaldevikInfoRequest request = new CaldevikInfoRequest(context);
        request.request(longitude, latitude);
        request.setListener(new CaldevikInfoRequest.InfoRequestListener() {
            @Override
            public void onError(int actionId, int errorId) {
                LoadingDialogUtil.dismissAll(context);
                // -200 is the code CaldevikInfoRequest uses for network, empty-reply and launch
                // failures, and those pass without a toast; any other code comes from an
                // unsuccessful user-info reply and shows one.
                if (errorId != -200) {
                    ToastUtils.show(context, GDApplication.getAppContext().getString(R.string.get_data_fail_2));
                }
            }

            @Override
            public void onResult(int actionId, CaldevikRequest response) {
                LoadingDialogUtil.dismissAll(context);
                String url = response.getTargetURL();
                String token = response.getToken();
                Log.e("jdnav", "url=" + url);
                // Values captured from the enclosing call are forwarded, so the activity gets the
                // server URL and token together with the original fault and vehicle details.
                JingdongActivity.start(context, url, token, fault_code, memo, vin, carSeries, longitude, latitude);
            }
        });
    }


    /**
     * 判断京东开关是否被打开
     *
     * @return boolean
     */
    public static boolean isJingdongEnabled() {
        // Same pattern as CaldevikUtil.isCaldevikEnabled, but with the "jingdong" config key; any
        // exception means disabled.
        try {
            String jingdong = NetworkUtils.getConfigValue
                    (GDApplication.getAppContext(), "jingdong");
            return Boolean.parseBoolean(jingdong)
                    && LanguageUtil.isSupportedLanguage()
                    && AppUtils.canUseFittingSearch(GDApplication.getAppContext());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each car-info getter returns an empty string when no car info exists, and otherwise the
     * stored field.
     */
    public static String getCarSeries() {
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return "";
        }
        return DiagnoseFlow.getInstance().getOrCreateCarInfo().getCar_series();
    }

    public static String getLat() {
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return "";
        }
        return DiagnoseFlow.getInstance().getOrCreateCarInfo().getLat();
    }

    public static String getLon() {
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return "";
        }
        return DiagnoseFlow.getInstance().getOrCreateCarInfo().getLon();
    }

    public static String getVin() {
        if (DiagnoseFlow.getInstance().getOrCreateCarInfo() == null) {
            return "";
        }
        return DiagnoseFlow.getInstance().getOrCreateCarInfo().getVin();
    }
}
