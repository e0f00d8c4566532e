/*
 * Caches car prices for one series at a time, shows them in the car icon screens, and sends the
 * user's chosen car and price to the server, all through one shared instance. init must run first,
 * because it stores the context and creates the request manager and ConsumerApi that every request
 * uses. loadPrices either hands the cached map to the registered fragments or clears the map and
 * starts request 10061, whose success fills priceMap and pushes it to the same fragments. The
 * setters collect the system, year, car and engine ids and the selected price, and fetchVin sends
 * them with the VIN once as request 10062.
 */
package app.carprice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForAll;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForReset;

import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.diag.account.ConsumerApi;
import app.diag.model2.DiagCarPriceListResponse;
import app.diag.model2.DiagCarPriceModel;
import app.net.BaseResponse;
import app.util5.CarInfo;
import app.download.exception.RequestException;
import app.userinfo.ApiCallback;
import app.util2.CommonUtils;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.Map;

/**
 * Description: 车辆价格管理类
 */
public class CarPriceManager implements DownloadListener2 {
    public static CarPriceManager instance;
    /**
     * 接口返回的车型-价格信息
     */
    public Map<String, DiagCarPriceModel> priceMap;
    /**
     * 异步请求管理类
     */
    public DownloadManager2 requestManager;
    /**
     * 上下文对象，Activity等
     */
    public Context context;
    /**
     * 车辆系列id
     */
    public String seriesId;
    /**
     * 车辆价格Api接口
     */
    public ConsumerApi priceService;
    /**
     * 系统id
     */
    public String systemId;
    /**
     * 年份id
     */
    public String yearId;
    /**
     * 车型id
     */
    public String carId;
    /**
     * 发动机id
     */
    public String engineId;
    /**
     * VIN
     */
    public String vin;
    /**
     * 是否已获取VIN并上传车型价格信息
     */
    public boolean priceLoaded;
    /**
     * 选择车型图标列表回调fragment
     */
    public CarIconFragmentForAll allFragment;
    /**
     * 重置流程选择车型图标列表回调fragment
     */
    public CarIconFragmentForReset resetFragment;
    /**
     * 用户点击选中的车型模型对象
     */
    public DiagCarPriceModel selectedPrice;

    /**
     * Creates the shared instance on first use, and its fields persist across screens until they
     * are overwritten or reset runs.
     */
    public static CarPriceManager getInstance() {
        if (instance == null) {
            instance = new CarPriceManager();
        }
        return instance;
    }

    /**
     * 获取车序列相关的价格信息
     *
     * @param seriesId 车序列id
     * @param carId    车型id
     * @return 车型相关的价格信息
     */
    public DiagCarPriceModel findPrice(String seriesId, String carId) {
        // A price comes back only for the series whose map is cached: with series A cached,
        // findPrice(B, x) returns null without reading the map, and a null seriesId also returns
        // null.
        if (seriesId == null || !seriesId.equals(this.seriesId)) {
            return null;
        }
        if (priceMap == null || priceMap.isEmpty()) {
            return null;
        }
        // The car id goes through CommonUtils.normalizeBrand before the lookup, the same step
        // PricePaymentPresenter applies to its price key, so both lookups use keys in one form.
        carId = CommonUtils.normalizeBrand(carId);
        return priceMap.get(carId);
    }

    /**
     * Clears the upload state so fetchVin can send again. carId is cleared too, so fetchVin does
     * nothing until setCarId runs again. priceMap, seriesId and selectedPrice are kept.
     */
    public void reset() {
        priceLoaded = false;
        systemId = null;
        yearId = null;
        carId = null;
        engineId = null;
        vin = null;
    }

    /**
     * 发起网络请求
     *
     * @param requestId 接口请求id
     */
    public final void requestPrice(int requestId) {
        // The request goes through the shared DownloadManager2 with this object as listener, so
        // doInBackground builds the call for requestId and onSuccess or onFailure handles the
        // result. requestManager is null until init has run.
        requestManager.execute(requestId, true, this);
    }

    /**
     * 初始化
     *
     * @param activity 上下文对象，包括Activity等
     */
    public void init(Activity activity) {
        context = activity;
        requestManager = DownloadManager2.getInstance(activity);
        priceService = new ConsumerApi(context);
    }

    public void setAllFragment(CarIconFragmentForAll fragment) {
        allFragment = fragment;
    }

    public void setResetFragment(CarIconFragmentForReset fragment) {
        resetFragment = fragment;
    }

    /**
     * 记录用户点击选中的车型模型对象
     *
     * @param price 车型模型对象
     */
    public void setSelectedPrice(DiagCarPriceModel price) {
        selectedPrice = price;
    }

    /**
     * 获取车序列系统的相关价格信息
     *
     * @param seriesId 车序列id
     */
    public void loadPrices(String seriesId) {
        // Does nothing when the car price feature is off for this context. seriesId must not be
        // null here, because equals is called on it.
        if (AppUtils.isCarPriceEnabled(context)) {
            // The cache is used only when the same series is asked for again and its map has
            // entries. A missing or empty map always triggers a new request.
            if (seriesId.equals(this.seriesId) && priceMap != null && !priceMap.isEmpty()) {
                // 使用上次已缓存的数据
                notifyPrices(priceMap);
            } else {
                // 进行接口网络请求
                this.seriesId = seriesId;
                // Clearing the old map first means findPrice returns null for the new series until
                // request 10061 succeeds.
                priceMap = null;
                requestPrice(10061);
            }
        }
    }

    /**
     * 更新车序列相关价格列表信息
     *
     * @param seriesId 车序列id
     * @param map      车序列相关价格列表信息
     */
    public void updatePrices(String seriesId, Map<String, DiagCarPriceModel> map) {
        // Lets another component install a map it fetched itself. PricePaymentPresenter, for
        // example, passes its serial number here as the series id, so later findPrice calls match
        // only with that value.
        this.seriesId = seriesId;
        priceMap = map;
    }

    /**
     * 将车序列相关价格列表信息更新到界面
     *
     * @param map 车序列相关价格列表信息
     */
    public void notifyPrices(Map<String, DiagCarPriceModel> map) {
        // Either fragment may be unset. Each registered fragment gets the same map instance.
        if (allFragment != null) {
            allFragment.setCarPriceMap(map);
        }
        if (resetFragment != null) {
            resetFragment.setCarPriceMap(map);
        }
    }

    /**
     * 获取VIN并上传车型价格信息
     */
    public void fetchVin() {
        // Nothing is sent until a car id has been chosen.
        if (TextUtils.isEmpty(carId)) {
            return;
        }
        // priceLoaded limits the upload to once per selection. It is set as soon as the request is
        // handed to requestManager, so repeated calls do not resend until reset clears it.
        if (!priceLoaded) {
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (carInfo != null) {
                vin = carInfo.getVin();
            }
            // selectedPrice must be set before this point, because the 10062 call reads its id. If
            // no CarInfo is available, vin keeps its previous value, which is null after reset.
            requestPrice(10062);
            priceLoaded = true;
        }
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 10061: // 获取车型价格列表
                // The price list is requested by the value stored under serialNo in
                // PreferenceStore, not by seriesId.
                String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                return priceService.getDiagZenlaNo(serialNo);
            case 10062: // 上传车型价格信息
                return priceService.saveConsumerRecord(systemId,
                        yearId, carId, engineId, vin, selectedPrice.getId());
            default:
                return null;
        }
    }

    @Override
    public void onFailure(int requestCode, int error, Object obj) {
        // Results that arrive while no context has been set are dropped.
        if (context == null) {
            return;
        }
        switch (requestCode) {
            case 10061:
                ToastUtils.show(context, R.string.get_car_price_failure);
                break;
            case 10062:
                // A failed upload clears the collected ids and the sent flag, so a car must be
                // chosen again before fetchVin retries.
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        if (context == null) {
            return;
        }
        switch (requestCode) {
            case 10061:
                if (obj != null) {
                    DiagCarPriceListResponse response = (DiagCarPriceListResponse) obj;
                    // A successful response replaces the cache and refreshes both fragments. A
                    // code of -1 runs ApiCallback instead and shows no toast. Any other failure
                    // code is ignored without a message.
                    if (response.isSuccess()) {
                        priceMap = response.getDiagCarPriceMap();
                        notifyPrices(priceMap);
                    } else if (response.getCode() == -1) {
                        ApiCallback apiCallback = new ApiCallback(context);
                        apiCallback.execute();
                        break;
                    }
                } else {
                    ToastUtils.show(context, R.string.get_car_price_failure);
                }
                break;
            case 10062:
                if (obj != null) {
                    BaseResponse response = (BaseResponse) obj;
                    if (response.isSuccess()) {
                        // Only a successful upload resets the state. An unsuccessful response or a
                        // null result leaves priceLoaded true, so fetchVin will not resend.
                        reset();
                    }
                }
                break;
            default:
                break;
        }
    }

}
