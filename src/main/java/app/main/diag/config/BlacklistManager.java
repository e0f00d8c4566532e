package app.main.diag.config;

import android.content.Context;
import android.text.TextUtils;

import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.diag.model.QuerySerialNosForbitFlagResponse;
import app.net.BaseService;
import app.util4.Logger;

/**
 * The serial number's blacklist state: asks the server (the address it lists under
 * "querySerialNosForbitFlag") for the forbid flag of the tablet's serial number and records the
 * time of the last answer ("last_query_serialstate_time"), from which the home page asks again.
 */
public class BlacklistManager {

    private static BlacklistManager instance;

    private final Context context;

    private BlacklistManager(Context context) {
        this.context = context;
    }

    public static synchronized BlacklistManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlacklistManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Asks the serial number's state off the main thread; with no serial number or address, nothing is asked. */
    public void checkSerialState() {
        final String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    BaseService service = new BaseService(context);
                    String url = service.getUrlByKey("querySerialNosForbitFlag");
                    if (TextUtils.isEmpty(url)) {
                        Logger.debug("BlacklistManager", "no address for querySerialNosForbitFlag");
                        return;
                    }
                    RequestParams params = service.createParams();
                    params.put("serialNos", serialNo);
                    QuerySerialNosForbitFlagResponse response = service.parseJson(service.post(url, params),
                            QuerySerialNosForbitFlagResponse.class);
                    if (response != null && response.getCode() == 0) {
                        PreferenceStore.getInstance(context).putLong("last_query_serialstate_time",
                                System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
