package lib.core.pro.model.simulate.action;

import android.content.Context;

import java.util.concurrent.Callable;

import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.net.BaseService;
import io.reactivex.Observable;
import lib.core.pro.model.learn.LearnData;
import lib.core.pro.model.simulate.response.ProductInfoResponse;

/**
 * Server calls of the simulation and playback modes of the icon page: which soft packages can be
 * simulated or played back, and the product record of a serial number. Each call runs when the
 * returned Observable is subscribed.
 */
public class SimulateDataAction extends BaseService {

    public SimulateDataAction(Context context) {
        super(context);
    }

    private RequestParams serialParams() {
        RequestParams params = createParams();
        params.put("serialNo", PreferenceStore.getInstance(context).getString("serialNo"));
        return params;
    }

    private Observable<LearnData> querySoftList(final String urlKey, final RequestParams params) {
        return Observable.fromCallable(new Callable<LearnData>() {
            @Override
            public LearnData call() throws RequestException {
                String url = getServiceUrl(urlKey);
                if (url == null) {
                    throw new RequestException("no address for " + urlKey);
                }
                LearnData data = parseJson(post(url, params), LearnData.class);
                if (data == null) {
                    throw new RequestException("empty answer of " + urlKey);
                }
                return data;
            }
        });
    }

    /** The packages of the simulated vehicles. */
    public Observable<LearnData> getSimulationData() {
        return querySoftList("querySimulateSoftList", serialParams());
    }

    /** The packages that have recorded sessions to play back. */
    public Observable<LearnData> getPlaybackData() {
        return querySoftList("queryPlaybackSoftList", serialParams());
    }

    /** The packages that have recorded sessions of one playback type. */
    public Observable<LearnData> getPlaybackDataByType(int playbackType) {
        RequestParams params = serialParams();
        params.put("type", String.valueOf(playbackType));
        return querySoftList("queryPlaybackSoftList", params);
    }

    /** The product record (category) of a serial number for a user. */
    public Observable<ProductInfoResponse> queryProductInfo(final String serialNo, final String userId) {
        return Observable.fromCallable(new Callable<ProductInfoResponse>() {
            @Override
            public ProductInfoResponse call() throws RequestException {
                String url = getServiceUrl("queryProductInfo");
                if (url == null) {
                    throw new RequestException("no address for queryProductInfo");
                }
                RequestParams params = createParams();
                params.put("serialNo", serialNo);
                params.put("cc", userId);
                ProductInfoResponse response = parseJson(post(url, params), ProductInfoResponse.class);
                if (response == null) {
                    throw new RequestException("empty answer of queryProductInfo");
                }
                return response;
            }
        });
    }
}
