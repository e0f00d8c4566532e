/*
 * Caches per-vehicle lookup data and per-fault savings figures, and fetches them in the background
 * on demand. getSaveMoney() is the entry point: it answers from saveMoneyCache, or queues a
 * "vin,memo" key in pendingQueue and starts either a yearId/autoCode lookup for the current vin or
 * a savings request. doInBackground() moves a key from pendingQueue to handledQueue before
 * fetching. onSuccess() fills the caches, replays queued work once bmIds arrive, and broadcasts
 * "CaldevikDataRefresh" so that callers ask again and hit the cache. The queues and caches are
 * shared between caller and worker threads, and the instance lock guards them.
 */
package app.caldevik;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.fitting.vin.api.CaldevikApi;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.vehicle.model.CaldevikResponse;
import app.vehicle.model.VinQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaldevikManager implements DownloadListener2 {

    /**
     * Action ids passed to DownloadManager2 and switched on in doInBackground, onSuccess and
     * onFailure.
     */
    private static final int REQ_YEARID_BY_VIN = 1000;
    private static final int REQ_GET_SAVE_MONEY = 1001;

    /**
     * Shared instance built lazily by getInstance; it keeps the Context from the first call.
     */
    public static CaldevikManager instance;

    public final Context context;
    public CaldevikApi fetcher;//请求接口
    /**
     * Bound to the main looper, so every callback method runs on the UI thread.
     */
    public Handler handler;

    //存入每个vin码和对应的yearId，key为vin码
    public HashMap<String, List<String>> bmIdsCache = new HashMap<>();

    //存入每个vin码和对应的code，key为vin码
    public HashMap<String, String> autoCodeCache = new HashMap<>();

    //将要联网请求的条目（vin码加memo，用逗号分隔）
    public ArrayList<String> pendingQueue = new ArrayList<>();

    //已经在联网请求的条目（vin码加memo，用逗号分隔）
    public ArrayList<String> handledQueue = new ArrayList<>();

    //正在联网请求yearid，防止请求一次后还没拿到请求结果就继续请求
    public boolean requestingYearId = false;

    //存入每个条目对应的省钱结果缓存，key为vin码加memo
    public HashMap<String, VinQueryResponse> saveMoneyCache = new HashMap<>();

    /**
     * Gets at most one notice per assignment, because every runnable posted for it sets it to null
     * after use.
     */
    public CaldevikCallback callback;

    public CaldevikManager(Context context) {
        this.context = context;
        fetcher = new CaldevikApi(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public static CaldevikManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CaldevikManager.class) {
                if (instance == null) {
                    instance = new CaldevikManager(context);
                }
            }
        }
        return instance;
    }

    public String getAutoCode() {
        return autoCodeCache.get(CaldevikUtil.getVin());
    }

    /**
     * The key joins the current vin and the memo, e.g. vin V and memo P0300 give "V,P0300". It is
     * null when the vin is not valid or memo is empty, and cache lookups with a null key then
     * miss.
     */
    public final String buildKey(String memo) {
        String vin = CaldevikUtil.getVin();
        if (!StringUtils2.isValidVin(vin)
                || TextUtils.isEmpty(memo)) {
            return null;
        }
        return vin + "," + memo;
    }

    /**
     * Returns only the ret field of a cached response; it is null when nothing is cached or no key
     * can be built.
     */
    public String getSaveMoneyResult(String memo) {
        VinQueryResponse response = saveMoneyCache.get(buildKey(memo));
        return response == null ? null : response.ret;
    }

    /**
     * Returns the cached saving, or -1 while it is unknown. The -1 path may start background work,
     * so a later call made after the refresh broadcast finds the value.
     */
    public synchronized double getSaveMoney(String memo) {
        CaldevikUtil.logDebug("getSaveMoney()---" + memo);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        // Without a user id no request is made at all; every case that cannot be answered from the
        // cache returns -1.
        if (TextUtils.isEmpty(userId)) { //统一小于0
            CaldevikUtil.logDebug("save money cc is empty");
            return -1;
        }
        String key = buildKey(memo);
        if (key == null) {
            return -1;
        }

        VinQueryResponse response = saveMoneyCache.get(key);
        if (response == null) { //该条目记录没有缓存数据,需要重新请求
            CaldevikUtil.logDebug("get save money --- null");
            // A key that is present but maps to null counts as already answered with no data, so
            // no new request is made.
            if (saveMoneyCache.containsKey(key)) { //已经请求过，但是本地没有数据的情况
                return -1;
            }
            String vin = CaldevikUtil.getVin();
            List<String> bmIds = bmIdsCache.get(vin);

            //已经在队列中或正在联网请求
            if (pendingQueue.contains(key)
                    || handledQueue.contains(key)) {
                CaldevikUtil.logDebug("save money 重复请求---" + key + ",yearid == null=" + (bmIds == null)
                        + ",isRequestingYearid=" + requestingYearId);
                //没有bmIds的情况重新请求yearid
                if (bmIds == null && !requestingYearId) {
                    requestingYearId = true;
                    DownloadManager2.getInstance(context).execute(
                            REQ_YEARID_BY_VIN, false, this);
                }
            } else {
                String codeBM = autoCodeCache.get(vin);
                // The vin is in bmIdsCache but has no usable bmIds or code: the lookup already ran
                // and found nothing (onSuccess stores null on a non-zero code), so the caller is
                // told instead of being retried.
                if ((bmIds == null || codeBM == null)
                        && bmIdsCache.containsKey(vin)) {
                    CaldevikUtil.logDebug("网络无数据---" + vin);
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.showMessage("bmids is null");
                                }
                                callback = null;
                            }
                        });
                    }
                    return -1;
                }
                CaldevikUtil.logDebug("save money 加入队列---" + key);
                // The key is queued before work starts. With bmIds cached the savings request can
                // run at once; otherwise the lookup runs first, and its success replays the queue.
                pendingQueue.add(key);
                if (bmIds != null) {
                    DownloadManager2.getInstance(context).execute(
                            REQ_GET_SAVE_MONEY, false, this);
                } else if (!requestingYearId) {
                    requestingYearId = true;
                    DownloadManager2.getInstance(context).execute(
                            REQ_YEARID_BY_VIN, false, this);
                }
            }
        } else {
            CaldevikUtil.logDebug("get save money --- ret=" + response.ret
                    + ",money=" + response.saveMoney + ",info=" + response.info);
            return response.saveMoney;
        }
        // Queued and duplicate requests also report -1 until their result reaches the cache.
        return -1;
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case REQ_YEARID_BY_VIN:
                return fetcher.getYearidByVin(CaldevikUtil.getVin());
            case REQ_GET_SAVE_MONEY:
                String memo;
                String vin;
                String key;
                // The head is popped and marked as in flight under the lock, so a concurrent
                // getSaveMoney finds it in handledQueue and does not queue it twice.
                synchronized (this) {
                    if (pendingQueue.isEmpty()) {
                        // The queue may already be empty, drained by other tasks or cleared after
                        // a failed lookup, and then there is nothing to fetch.
                        return null;
                    }
                    key = pendingQueue.get(0);
                    handledQueue.add(key);
                    pendingQueue.remove(0);
                    // Splits the key back into vin and memo; keys in the queue are only ever built
                    // by buildKey in the "vin,memo" form.
                    String[] data = key.split(",");
                    vin = data[0];
                    memo = data[1];
                }
                String softVersion = AppUtils.getSoftVersion(context);
                String username = PreferenceStore.getInstance(context).getString("login_username");
                try {
                    return fetcher.getSaveMoney(bmIdsCache.get(vin),
                            vin, autoCodeCache.get(vin), memo, username, softVersion);
                } catch (RequestException e) {
                    // When the request throws, the in-flight mark is dropped so that the key can
                    // be asked for again before the exception is rethrown.
                    synchronized (this) {
                        handledQueue.remove(key);
                    }
                    throw e;
                }
        }
        return null;
    }

    @Override
    public void onFailure(int actionId, int result, Object object) {
        switch (actionId) {
            case REQ_YEARID_BY_VIN:
                synchronized (this) {
                    requestingYearId = false;
                    // Without lookup data no queued savings request can be made, so all of them
                    // are dropped.
                    pendingQueue.clear();
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.showMessage("");
                                }
                                callback = null;
                            }
                        });
                    }
                }
                break;
            case REQ_GET_SAVE_MONEY:
                CaldevikUtil.logDebug("REQ_GET_SAVE_MONEY---onFailure---result=" + object);
                if (object instanceof VinQueryResponse) {
                    VinQueryResponse response = (VinQueryResponse) object;
                    // The key is rebuilt in the same "vin,memo" form buildKey makes and cleared
                    // from handledQueue, so it can be requested again.
                    String key = response.vin + "," + response.memo;
                    synchronized (this) {
                        handledQueue.remove(key);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int actionId, Object object) {
        switch (actionId) {
            case REQ_YEARID_BY_VIN:
                synchronized (this) {
                    if (object instanceof CaldevikResponse) {
                        final CaldevikResponse caldevikResponse = (CaldevikResponse) object;
                        final CaldevikResponse.CaldevikResult yearidAndCode = caldevikResponse.getCaldevikResult();
                        final List<String> bmIds = yearidAndCode.getBmIds();
                        final String code = yearidAndCode.getAutoCode();
                        String vin = CaldevikUtil.getVin();
                        // Code 0 means the lookup succeeded; bmIds and autoCode are stored under
                        // the vin that is current at this moment.
                        if (yearidAndCode.getCode() == 0) {
                            bmIdsCache.put(vin, bmIds);
                            autoCodeCache.put(vin, code);
                            CaldevikUtil.logDebug("保存 bmIds=" + bmIds + ",code=" + code);
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callback != null) {
                                            callback.setBmIds(bmIds);
                                        }
                                        callback = null;
                                    }
                                });
                            }
                            //重新执行cc请求
                            for (String key : pendingQueue) {
                                DownloadManager2.getInstance(context).execute(
                                        REQ_GET_SAVE_MONEY, false, this);
                            }
                        } else {
                            // Storing null marks the vin as looked up with no data, which
                            // getSaveMoney later reports instead of retrying.
                            bmIdsCache.put(vin, null);
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.showMessage(caldevikResponse.getMessage());
                                        }
                                        callback = null;
                                    }
                                });
                            }
                            pendingQueue.clear();
                        }
                    }
                    // Cleared whatever type the response has, so a later getSaveMoney can start a
                    // new lookup.
                    requestingYearId = false;
                }
                break;
            case REQ_GET_SAVE_MONEY:
                if (object instanceof VinQueryResponse) {
                    VinQueryResponse costMoneyResponse = (VinQueryResponse) object;
                    String key = costMoneyResponse.vin + "," + costMoneyResponse.memo;
                    synchronized (this) {
                        CaldevikUtil.logDebug("保存 save money --- key=" + key + ",ret=" + costMoneyResponse.ret
                                + ",money=" + costMoneyResponse.saveMoney + ",info=" + costMoneyResponse.info);
                        // Caches the result, clears the in-flight mark, then broadcasts so that
                        // listeners query again and read the stored value.
                        saveMoneyCache.put(key, costMoneyResponse);
                        handledQueue.remove(key);
                        context.sendBroadcast(new Intent("CaldevikDataRefresh"));
                    }
                }
                break;
        }
    }

    /**
     * Implemented by whoever sets callback; its methods run on the main thread through handler.
     */
    public interface CaldevikCallback {
        void showMessage(String msg);

        void setBmIds(List<String> bmIds);
    }
}
