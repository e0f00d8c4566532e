/*
 * Looks up the plate number for a VIN, trying the network first and falling back to the local
 * vehicle database. query stores the VIN and callback. Outside the domestic build it answers
 * onCode(-1), and when offline it reads the database. Otherwise it arms an 8-second timeout
 * message and sends request 10019. The first outcome wins: the timeout sets timedOut and answers
 * from the database, after which the late network result is ignored. A network success or failure
 * arriving first removes the pending timeout message. Answers reach the callback either as a
 * Bundle with key "plate" or as onCode(-1).
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.net.DataCallback;
import app.net.RequestBase;
import app.car.model.VehicleInfo2;
import app.car.model.VehicleInfoResponse;
import app.cloud.service.AitReportService;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.download.exception.RequestException;
import app.car.db.CarInfoDatabase;

public class PlateQuery extends RequestBase {
    public String vin = "";
    public String plate;
    public boolean timedOut = false;
    public PlateQuery(Context context) {
        super(context);
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that built this
     * object; queryLocal after a timeout runs there.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 8448: 查询超时消息
            if (msg.what == 8448) {
                Logger.debug("XEE", "车牌查询超时,从缓存获取");
                timedOut = true;
                queryLocal();
            }
        }
    };

    public void startTimeout() {
        Message message = new Message();
        message.what = 8448;
        // The timeout fires after 8000 ms unless a network result removes it first.
        timeoutHandler.sendMessageDelayed(message, 8000);
    }


    public void query(String vin, DataCallback listener) {
        this.vin = vin;
        this.errorListener = listener;
        // Cleared on each query so a previous timeout does not make this query's network result be
        // ignored.
        timedOut = false;
        //海外隐藏
        if (!AppUtils.isDomesticVersion()) {
            Logger.warn("XEE", "海外项目不查询车牌");
            listener.onCode(-1);
            return;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            startTimeout();
            // 10019: 按VIN查询车牌的请求
            request(10019, true);
        } else {
            queryLocal();
        }
    }

    public final void queryLocal() {
        VehicleInfo2 vehicleInfo = CarInfoDatabase.getInstance(context).queryByVin(vin);
        if (vehicleInfo != null) {
            // A stored record with no plate is still answered as a Bundle holding "", not as -1;
            // only a missing record gives -1.
            plate = CommonUtils.isNullOrEmpty(vehicleInfo.getPlate()) ? "" : vehicleInfo.getPlate();
            Bundle bundle = new Bundle();
            bundle.putString("plate", plate);
            errorListener.onBundle(bundle);
        } else {
            errorListener.onCode(-1);
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        // An empty VIN returns null, which takes the onCode(-1) branch in onSuccess.
        if (id == 10019 && !TextUtils.isEmpty(vin)) {
            AitReportService service = new AitReportService(context);
            return service.getPlateByVin(vin);
        }
        return null;
    }

    @Override
    public void onFailure(int id, int errorCode, Object object) {
        if (id == 10019) {
            if (timedOut)
                return;
            // Cancels the timeout so it cannot also answer from the database later.
            timeoutHandler.removeMessages(8448);
            queryLocal();
        }
    }

    @Override
    public void onSuccess(int id, Object object) {
        if (id == 10019) {
            if (timedOut)
                return;
            timeoutHandler.removeMessages(8448);
            VehicleInfoResponse vehicleInfo = (VehicleInfoResponse) object;
            if (vehicleInfo != null && vehicleInfo.getData() != null) {
                plate = vehicleInfo.getData().getPlate_number();
                Logger.debug("XEE", "VIN获取后从网络查询到的车牌:" + plate);
                // A plate that fails the format check is delivered as "" rather than reported as
                // an error.
                if (!CommonUtils.isValidPlate(plate)) {
                    Logger.debug("XEE", "该车牌不规范，不采用");
                    plate = "";
                }
                plate = CommonUtils.isNullOrEmpty(plate) ? "" : plate;
                if (errorListener != null) {
                    Bundle data = new Bundle();
                    data.putString("plate", plate);
                    errorListener.onBundle(data);
                }
            } else {
                if (errorListener != null) {
                    errorListener.onCode(-1);
                }
            }
        }
    }
}
