/*
 * Looks up a VIN from a plate number over the network and stores the pair in the local vehicle
 * database. The pair is then either returned directly or handed to DiagnoseFlow.searchAutoCode.
 * queryPlate records plate, vehicle type and callback, and answers onCode(-1) outside the domestic
 * build or when offline. Otherwise it shows a non-cancelable loading dialog, arms an 8-second
 * timeout and sends request 10029. The timeout and the network result race through timedOut: the
 * first to arrive dismisses the dialog and answers, and the other is ignored. directResult decides
 * whether a found VIN goes back as a Bundle at once or through searchAutoCode.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.can.host.ResultCallback;
import app.car.model.VehicleInfo2;
import app.cloud.service.AitReportService;
import app.net.DataCallback;
import app.net.RequestBase;
import app.ui.dialog2.LoadingDialog;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.download.exception.RequestException;
import app.car.db.CarInfoDatabase;
import e.h.x.h.diagnose.DiagnoseFlow;

public class VinQuery extends RequestBase {

    public String vin = "";
    public String plate;
    public LoadingDialog loadingDialog;
    public boolean timedOut = false;
    /**
     * When true, a found VIN is returned straight to the callback instead of going through
     * searchAutoCode.
     */
    public boolean directResult = false;
    public int vehicleType = 0;
    public VinQuery(Context context) {
        super(context);
    }

    /**
     * Runs on the looper of the thread that built this object; a timeout closes the dialog and
     * reports -1, with no database fallback.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 8448: 查询超时消息
            if (msg.what == 8448) {
                Logger.debug("XEE", "车牌查询VIN超时");
                timedOut = true;
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                errorListener.onCode(-1);
            }
        }
    };

    public void startTimeout() {
        Message message = new Message();
        message.what = 8448;
        timeoutHandler.sendMessageDelayed(message, 8000);
    }


    public void queryPlate(String plate, int type, DataCallback listener) {
        DiagnoseFlow.getInstance();
        // Type 20 maps to vehicleType 1 and every other value to 0; queryPlateDirect always passes
        // 0.
        this.vehicleType = (20 == type) ? 1 : 0;
        this.plate = plate;
        this.errorListener = listener;
        timedOut = false;
        // Reset on every call, which is why queryPlateDirect assigns its flag only after
        // queryPlate returns.
        directResult = false;
        //海外隐藏
        if (!AppUtils.isDomesticVersion()) {
            Logger.warn("XEE", "海外项目不查询车牌对应的VIN码");
            listener.onCode(-1);
            return;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            startTimeout();

            // Closes any dialog left from an earlier query before replacing the reference.
            if (loadingDialog != null)
                loadingDialog.dismiss();
            loadingDialog = new LoadingDialog(context, false,
                    context.getResources().getString(R.string.common_title_tips),
                    context.getString(R.string.identify_now), false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // 10029: 按车牌查询VIN的请求
            request(10029, true);
        } else {
            // Offline, the caller gets -1 at once with no dialog and no timeout.
            listener.onCode(-1);
        }
    }

    public void queryPlateDirect(String plate, boolean result, DataCallback listener) {
        queryPlate(plate, 0, listener);
        // Assigned after queryPlate because queryPlate resets directResult to false; swapping the
        // two lines would lose the flag.
        this.directResult = result;
    }

    public final void saveVehicleInfo() {
        // Stores the current vin and plate pair; it is only reached after a non-empty VIN came
        // back.
        VehicleInfo2 vehicleInfo = new VehicleInfo2();
        vehicleInfo.setVin(vin);
        vehicleInfo.setPlate(plate);
        CarInfoDatabase.getInstance(context).save(vehicleInfo);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // An empty plate returns null, so onSuccess sees an empty vin and reports -1.
        if (id == 10029 && !TextUtils.isEmpty(plate)) {
            AitReportService service = new AitReportService(context);
            return service.getVinByPlateNumber(plate);
        }
        return null;
    }

    @Override
    public void onFailure(int id, int errorCode, Object object) {
        if (id == 10029) {
            if (timedOut)
                return;
            if (loadingDialog != null)
                loadingDialog.dismiss();
            timeoutHandler.removeMessages(8448);
            errorListener.onCode(-1);
        }
    }

    @Override
    public void onSuccess(int id, Object object) {
        if (id == 10029) {
            if (timedOut)
                return;
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // Cancels the pending timeout so it cannot report -1 after this answer.
            timeoutHandler.removeMessages(8448);

            vin = (String) object;
            Logger.debug("XEE", "查询车牌:" + plate + "对应的vin:" + vin);
            if (!CommonUtils.isNullOrEmpty(vin)) {
                saveVehicleInfo();
                //跳转诊断界面
                Bundle bundle = new Bundle();
                bundle.putString("plate", plate);
                bundle.putString("vin", vin);

                if (directResult) {
                    errorListener.onBundle(bundle);
                } else {
                    // Passes the VIN, the plate, true and the mapped vehicle type; the outcome of
                    // the search becomes the caller's answer.
                    DiagnoseFlow.getInstance().searchAutoCode(context, vin, plate, true, vehicleType, new ResultCallback() {

                        @Override
                        public void onResult(Bundle bundle) {
                            // Adds the plate to the search's own Bundle so the caller receives the
                            // plate on both paths.
                            bundle.putString("plate", plate);
                            errorListener.onBundle(bundle);
                        }

                        @Override
                        public void onFailed() {
                            errorListener.onCode(-1);
                        }
                    });
                }
            } else {
                // A null or empty VIN from the server is reported as -1 and nothing is saved.
                errorListener.onCode(-1);
            }
        }
    }
}
