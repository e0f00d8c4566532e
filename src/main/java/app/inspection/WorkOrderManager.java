package app.inspection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.can.host.ResultCallback;
import app.core.util.PreferenceStore;
import app.diagnose.checkinput.ElectronicInfo;
import app.diagnose.checkinput.OrderInfo;
import app.diagnose.checkinput.StoreInfo;
import app.diagnose.report.VinInfoQuery;
import app.net.DataCallback;
import app.util5.AppUtils;
import diag.callback.ProgressListener;

/**
 * The work order being worked on in the shop screens: the store the user works for, the order
 * picked from the list, the electronic check report of its car, and the screens that wait for the
 * order's check items (code 1: the items were saved, the screen reloads them).
 */
public class WorkOrderManager {

    private static WorkOrderManager instance;

    private Context context;
    private StoreInfo workOrder;
    private OrderInfo orderInfo;
    private ElectronicInfo vinQuery;
    private ProgressListener statusCallback;
    private ProgressListener orderInfoListener;

    /** Hands a code on to the screens that wait for this order. */
    private final DataCallback dataCallback = new DataCallback() {
        @Override
        public void onCode(int code) {
            ProgressListener status = statusCallback;
            ProgressListener order = orderInfoListener;
            if (status != null) {
                status.onProgress(code);
            }
            if (order != null) {
                order.onProgress(code);
            }
        }
    };

    public static synchronized WorkOrderManager getInstance() {
        if (instance == null) {
            instance = new WorkOrderManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    private Context getContext() {
        return context != null ? context : GDApplication.getAppContext();
    }

    /** The store the user works for, as the store query gave it. */
    public synchronized void setOrderInfo(StoreInfo storeInfo) {
        this.workOrder = storeInfo;
    }

    public synchronized StoreInfo getWorkOrder() {
        return workOrder;
    }

    /** The order now worked on. */
    public synchronized void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public synchronized OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public synchronized String getOrderId() {
        return orderInfo == null ? "" : orderInfo.getOrder_id();
    }

    /** The order id as a number, for the check item groups; 0 when there is no numeric id. */
    public int getDataCallbackItems() {
        String orderId = getOrderId();
        try {
            return TextUtils.isEmpty(orderId) ? 0 : Integer.parseInt(orderId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized void setVinQuery(ElectronicInfo info) {
        this.vinQuery = info;
    }

    public synchronized ElectronicInfo getVinQuery() {
        return vinQuery;
    }

    public void setStatusCallback(ProgressListener listener) {
        this.statusCallback = listener;
    }

    /** Registers the screen that shows the order's check items; null unregisters it. */
    public void getOrderInfoOf(ProgressListener listener) {
        this.orderInfoListener = listener;
    }

    /** The callback for the screens that wait for this order; null while none waits. */
    public DataCallback getDataCallback() {
        return statusCallback == null && orderInfoListener == null ? null : dataCallback;
    }

    public boolean isSmallSProject() {
        return AppUtils.isSmallSProject(getContext());
    }

    /** True when the signed-in user created the store of the orders. */
    public synchronized boolean isCurrentUserCreator() {
        if (workOrder == null || TextUtils.isEmpty(workOrder.getCreater())) {
            return false;
        }
        String userId = PreferenceStore.getInstance(getContext()).getString("user_id", "");
        return workOrder.getCreater().equals(userId);
    }

    /** The car of the order as the VIN query found it after the diagnosis started. */
    public synchronized void refreshWorkOrderCarInfo(String carBrand, String carModel, String year) {
        if (orderInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(carBrand)) {
            orderInfo.setCar_brand(carBrand);
        }
        if (!TextUtils.isEmpty(carModel)) {
            orderInfo.setCar_model(carModel);
        }
        if (!TextUtils.isEmpty(year)) {
            orderInfo.setYear(year);
        }
    }

    /**
     * Asks the VIN service for the car of the order; the callback gets the vehicle bundle
     * (autoCode, carBrand, market_car_model, year, ...) or a failure.
     */
    public void queryVehicleInfo(Context context, final String vin, String softId, final ResultCallback callback) {
        VinInfoQuery query = new VinInfoQuery(context);
        query.startVinQuery(vin, softId == null ? "" : softId, "", 0, AppUtils.isAutoCodeEncoded(context), new DataCallback() {
            @Override
            public void onBundle(Bundle bundle) {
                if (bundle != null) {
                    refreshWorkOrderCarInfo(bundle.getString("carBrand"), bundle.getString("market_car_model"), bundle.getString("year"));
                }
                if (callback != null) {
                    callback.onResult(bundle == null ? new Bundle() : bundle);
                }
            }

            @Override
            public void onCode(int code) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
