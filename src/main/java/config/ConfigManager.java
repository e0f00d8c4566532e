/*
 * Fetches the remote configuration, keeps its key/value entries in a LocalStore, and answers
 * lookups by key. loadValue is the entry point: it returns a stored value at once, and otherwise
 * fetchAndLoad sends a GET to the URL from buildConfigUrl. The reply is parsed on a TaskExecutor
 * thread and saved through saveConfig, then the key is read again. Results from a fetch reach the
 * callback through VersionQueryListener.loading.post, and each fetch sends the version and area
 * saved by the previous one.
 */
package config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.result.ApiResponse;
import app.common.ActivityUtils;
import app.core.common.net.RequestBuilder;
import app.core.common.store.LocalStore;
import app.util4.TaskExecutor;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Every read in this class goes through this store, and saveConfig replaces its whole
     * contents.
     */
    public LocalStore store = new LocalStore();

    /**
     * Builds the config request from the stored version and area, sending version "0.0.0" and area
     * "1" when nothing is stored or VersionQueryListener.forceDefault is set. The version goes
     * under the parameter name config_no and the area under the literal name area.
     */
    public final String buildConfigUrl() {
        String currentVer = store.getValue(ApiConstants.KEY_CONFIG_NO);
        String currentArea = store.getValue(ApiConstants.KEY_CONFIG_AREA);
        if (currentVer == null || VersionQueryListener.forceDefault) currentVer = "0.0.0";
        if (currentArea == null || VersionQueryListener.forceDefault) currentArea = "1";

        Map<String, String> map = new HashMap<String, String>();
        map.put(ApiConstants.KEY_CONFIG_NO, currentVer);
        map.put("area", currentArea);

        // The user_id parameter is left out entirely when the listener reports no id.
        if (!TextUtils.isEmpty(VersionQueryListener.getUserId()))
            map.put("user_id", VersionQueryListener.getUserId());
        String url = new StringBuffer(VersionQueryListener.baseUrl)
                .append("/?action=")
                .append(ApiConstants.KEY_CONFIG_URLS).toString();

        return RequestBuilder.build(0, url, map);
    }

    public String getValue(String key) {
        return store.getValue(key);
    }

    /**
     * Answers from the store when it can, calling onSuccess synchronously on the caller's thread;
     * only a missing or empty value triggers a network fetch.
     */
    public void loadValue(final String key, final ConfigCallback callback) {
        final long timeStamp = System.currentTimeMillis();
        String value = store.getValue(key);
        if (TextUtils.isEmpty(value)) {
            fetchAndLoad(key, timeStamp, callback);
        } else {
            StringBuilder builder = new StringBuilder(value);
            // For the login key, the stored version and area are appended after commas, leaving a
            // field empty when its value is missing: value "v", version "2.1.0" and area "3" give
            // "v,2.1.0,3", and with no area stored the result is "v,2.1.0,".
            if (key.equals(ApiConstants.ACTION_LOGIN)) {
                String vcno = store.getValue(ApiConstants.KEY_CONFIG_NO);
                builder.append(",").append(TextUtils.isEmpty(vcno) ? "" : vcno);
                String area = store.getValue(ApiConstants.KEY_CONFIG_AREA);
                builder.append(",").append(TextUtils.isEmpty(area) ? "" : area);
            }
            callback.onSuccess(builder.toString());
        }
    }

    /**
     * A transport failure calls onFailure directly from the HTTP callback. A response is handled
     * on a TaskExecutor worker named after this class, so parsing and storing stay off the
     * callback's thread.
     */
    public void fetchAndLoad(final String key, final Long timeStamp, final ConfigCallback callback) {
        ActivityUtils
                .getInstance(VersionQueryListener.context).getHttpUtils().send(HttpRequest.HttpMethod.GET, buildConfigUrl(), null,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException httpError, String s) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        TaskExecutor.getInstance(ConfigManager.class.getName()).execute(new Runnable() {
                            @Override
                            public void run() {
                                ApiResponse configResponse = new ApiResponse();
                                try {
                                    configResponse.parse(new JSONObject(responseInfo.result));
                                    // A non-zero code or missing data leaves the store untouched,
                                    // but the key is still looked up below, so a value saved by an
                                    // earlier fetch can still be returned.
                                    if (configResponse.getCode() == 0) {
                                        JSONObject result = configResponse.getData();
                                        if (result != null) {
                                            saveConfig(result, timeStamp);
                                        }
                                    }
                                    // With an empty key nothing is looked up and onSuccess
                                    // receives an empty string.
                                    if (!TextUtils.isEmpty(key)) {
                                        String value = store.getValue(key);
                                        if (TextUtils.isEmpty(value)) {
                                            VersionQueryListener.loading.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onFailure();
                                                }
                                            });
                                        } else {
                                            final StringBuilder builder = new StringBuilder(value);
                                            // This is the same login suffix as in loadValue, read
                                            // from the store as it stands after saving.
                                            if (key.equals(ApiConstants.ACTION_LOGIN)) {
                                                String vcno = store.getValue(ApiConstants.KEY_CONFIG_NO);
                                                builder.append(",").append(TextUtils.isEmpty(vcno) ? "" : vcno);
                                                String area = store.getValue(ApiConstants.KEY_CONFIG_AREA);
                                                builder.append(",").append(TextUtils.isEmpty(area) ? "" : area);
                                            }
                                            VersionQueryListener.loading.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onSuccess(builder.toString());
                                                }
                                            });
                                        }
                                    } else {
                                        VersionQueryListener.loading.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess("");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    VersionQueryListener.loading.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure();
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Replaces the stored config with the reply's urls entries plus two entries built here for
     * area and version. It then refreshes the avatar URLs kept on VersionQueryListener and records
     * the time the fetch started.
     */
    public final void saveConfig(JSONObject result, Long timeStamp) throws Exception {
        if (result == null) return;
        List<JSONObject> urlList = new ArrayList<JSONObject>();
        // getJSONArray and getString throw when urls, area or version is missing, and this happens
        // before store.clear, so an incomplete reply leaves the old config in place.
        JSONArray array = result.getJSONArray("urls");
        int size = array.length();
        for (int i = 0; i < size; i++) {
            urlList.add(array.getJSONObject(i));
        }
        // Area and version are added as objects with "key" and "value" fields so they are saved
        // alongside the url entries.
        urlList.add(new JSONObject().put("key", ApiConstants.KEY_CONFIG_AREA).put("value", result.getString("area")));
        urlList.add(new JSONObject().put("key", ApiConstants.KEY_CONFIG_NO).put("value", result.getString("version")));

        try {
            // Failures while clearing or saving are swallowed, so the avatar URLs and timestamp
            // below are updated even when saving failed.
            store.clear();
            store.save(urlList);
        } catch (Exception e) {
        }
        VersionQueryListener.avatarUrl1 = store.getValue(ApiConstants.KEY_AVATAR_1);
        VersionQueryListener.avatarUrl2 = store.getValue(ApiConstants.KEY_AVATAR_2);

        // The timestamp goes into the default SharedPreferences under "stamptime". commit writes
        // synchronously, which runs on the TaskExecutor worker when saveConfig is reached from
        // fetchAndLoad.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VersionQueryListener.context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("stamptime", timeStamp);
        editor.commit();
    }
}
