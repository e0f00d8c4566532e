/*
 * Helpers that connect diagnosis to the repair module. They decide whether repair is enabled, read
 * the current VIN, join fault-code titles into comma-separated strings, and start the repair
 * activity. The helpers also query a repair-guide endpoint with a signed form POST and deliver the
 * answer to a RepairCallback on the main thread. The floating-button helpers only delegate to
 * FloatingButtonUtil. The static testMode flag is read by most methods and switches them to a test
 * server, a fixed VIN and user id, and randomly chosen fault codes.
 */
package app.diagnose.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.IRepair.IRepairActivity;

import app.config.AppConstants;
import app.config.PermissionChecker;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.crypto.DigestHelper;
import e.h.x.f.d.cache.CodeData;
import app.language.LanguageUtil;
import app.util4.Logger;
import app.util5.FloatingButtonUtil;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.CarInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * ClassName:RepairUtil<br>
 * Function: 帮助 诊断模块 集成维修模块 的工具类
 * <p>调试时，使用测试服+随机故障码 {@link RepairUtil#testMode}
 */
public class RepairUtil {

    /**
     * 设置为 true 开启调试模式：使用测试服务器、固定 VIN 和随机故障码
     */
    public static boolean testMode = false;
    /**
     * One log tag is shared by Log.e in isIRepairEnabled and by logRepair.
     */
    private static final String TAG = "lx";

    static {
        new HashMap<>();
    }

    public static void dismissFloating() {
        // This hides the repair-module button, which is separate from the activity-level button
        // handled by showFloatingButton and hideFloating.
        FloatingButtonUtil.hideRepairButton();
    }

    public static void showFloatingButton(Activity activity, int layoutRes,
                                           View.OnClickListener clickListener) {
        FloatingButtonUtil.showActivityButton(activity, layoutRes, clickListener);
    }

    public static void queryRepairGuide(Context context, String codes, RepairCallback callback) {
        String vin = getVin();
        String userId = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_id", "");
        // When the VIN or the codes are empty, or there is no network, no request is sent and
        // neither callback method is called, so callers must not wait on a reply.
        if (!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(codes) && NetworkUtils.isNetworkAvailable(context)) {
            fetchRepairGuide(
                    vin,
                    userId,
                    codes, callback);
        }
    }

    public static boolean isIRepairEnabled(Context context) {
        if (testMode) {
            return true;
        }
        boolean enable = false;
        try {
            // Every condition must hold: the "irepair" property must parse as true (parseBoolean
            // ignores case), the language must be Chinese, and the configuration must be Chinese.
            // Any exception leaves the result false.
            enable = Boolean.parseBoolean(NetworkUtils.getProperty(context, "irepair"))
                    && LanguageUtil.isChinese() && AppUtils.isChineseConfig(context);
        }
        catch (Exception ignored) {}
        Log.e(TAG, "IRepair" + enable + "  pro:" +
                NetworkUtils.getProperty(context, "irepair")
                + "  CNlanguage: " + LanguageUtil.isChinese() + " CNConfig:" + AppUtils.isChineseConfig(context));
        return enable;
    }

    /**
     * 维修指引查询结果回调
     */
    public interface RepairCallback {
        /**
         * @param vin vin
         * @param codes the codes support
         */
        void onSuccess(String vin, List<String> codes);

        /**
         * when error happened
         *
         * @param message error message
         */
        void onError(String message);
    }

    /**
     * auotocode 维修建议接口
     *
     */
    public static void fetchRepairGuide(final String vin, String userId,
                                         String codes,
                                         final RepairCallback callback) {
        final String url =
                NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.repairGetHasGuide);
        if (StringUtils2.isBlank(userId)) {
            // Replaces a blank or null id with an empty string, so the signature input never
            // contains the text "null".
            userId = "";
        }
        if (testMode) {
            userId = "2300359";
        }
        // The signed text is codes, then user id, then VIN, then the constant, joined with no
        // separators. An empty user id simply adds nothing, even though it is then left out of the
        // form.
        String sign = DigestHelper.digest(codes + userId + vin + "SIGN_SALT_PLACEHOLDER");
        final String realUrl = testMode ? "http://repair.test.example:8000/app/isHashButton.shtml" : url;
        logRepair("getHasGuide()---" + realUrl);
        // OkHttp runs the callbacks on a worker thread, so this main-looper handler moves every
        // RepairCallback call onto the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("vin", vin);
        builder.add("codes", codes);
        builder.add("sign", sign);
        builder.add("type", "3");
        if (!TextUtils.isEmpty(userId)) {
            builder.add("user_id", userId);
        }
        final FormBody postBody = builder.build();
        for (int i = 0; i < postBody.size(); i++) {
            logRepair(postBody.name(i) + ":" + postBody.value(i));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(realUrl);
        requestBuilder.post(postBody);
        final Call call = client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String errorString = e.getMessage();
                logRepair("onFailure()---" + errorString);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorString);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response clientResponse) throws IOException {
                // The body is read on the worker thread, before posting, so the main thread never
                // does network I/O. A body can only be read once.
                final String string = clientResponse.body().string();
                logRepair("onResponse()---" + clientResponse.code() + "---" + string);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String error;
                        try {
                            if (clientResponse.isSuccessful()) {
                                CodeData codeData =
                                        JsonParser.getInstance().fromJson(string, CodeData.class);
                                // Success needs a 2xx status, a success flag, non-null data and
                                // non-null codes. The check is on getCodes, but the list delivered
                                // is getShowCodes. Any other case sends the raw body text to
                                // onError.
                                if (codeData.isSuccess() && codeData.getData() != null && codeData.getData().getCodes() != null) {
                                    callback.onSuccess(vin, testMode ?
                                            Arrays.asList(codes.split(",")) :
                                            codeData.getData().getShowCodes());
                                    return;
                                }
                            }
                            error = string;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures report the exception message instead of the body.
                            error = e.getMessage();
                        }
                        callback.onError(error);
                    }
                });
            }
        });
    }

    public static void showFloating() {
        // This delegates to hideActivityButton, so it hides the activity-level button.
        FloatingButtonUtil.hideActivityButton();
    }

    /**
     * 启动 智能维修 模块
     * @param activity 启动智能维修模块的 Activity
     * @param code 传入的故障码
     */
    public static void startIRepair(BaseActivity activity, String code) {
        // Outside test mode, the permission checker must enable function 3. Otherwise nothing
        // starts and nothing is reported.
        if (testMode || PermissionChecker.isFunctionEnabled((Context) activity, 3)) {
            // In test mode a fixed user id is stored only when none is saved yet, so a real saved
            // id is kept.
            if (testMode && TextUtils.isEmpty(PreferenceStore.getInstance(activity).getValue("user_id"))) {
                PreferenceStore.getInstance(activity).putValue("user_id", "2300359");
            }
            IRepairActivity.start(activity,
                    testMode ? new String[]{
                            "B1901", "U0298", "P0078", "C1704", "C1716", "P0607"}[new Random().nextInt(6)]
                            : code,
                    getVin());
        }
    }

    public static void attachRepairActivity(IRepairActivity activity) {
        // This registers the given repair activity with FloatingButtonUtil so its button can be
        // shown.
        FloatingButtonUtil.showRepairButton(activity);
    }

    public static void logRepair(String log) {
        Logger.log(TAG, "RepairUtil---" + log);
    }

    public static String getVin() {
        String vin = "";
        if (testMode) {
            return "LGBH52E08EY234879";
        }
        try {
            // The VIN from the car-info object is preferred, and DiagnoseInfo is the fallback when
            // it is empty. An exception is printed and whatever value was found so far is
            // returned, which is an empty string if nothing was assigned.
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (carInfo != null) {
                vin = carInfo.getVin();
            }
            if (TextUtils.isEmpty(vin)) {
                vin = DiagnoseInfo.getInstance().getVin();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return vin;
    }

    public static String joinAllFaultTitles(List<BasicSystemStatusBean> reports) {
        // A null or empty list gives null. Systems that all lack fault codes give an empty string.
        // For example, systems with titles [A,B] and [C] give "A,B,C".
        if (reports != null && !reports.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (BasicSystemStatusBean reportBean : reports) {
                ArrayList<BasicFaultCodeBean> beans = reportBean.getSystemFaultCodeBean();
                if (beans != null && !beans.isEmpty()) {
                    for (BasicFaultCodeBean faultCodeBean : beans) {
                        builder.append(faultCodeBean.getTitle());
                        builder.append(",");
                    }
                }
            }
            // Only the single trailing comma added by the loop is removed. The lastIndexOf check
            // confirms that the comma is the final character.
            if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() - 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return null;
    }

    public static String joinSystemFaultTitles(BasicSystemStatusBean report) {
        // Unlike the list variants, a report with no fault codes returns an empty string rather
        // than null.
        if (report == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        ArrayList<BasicFaultCodeBean> beans = report.getSystemFaultCodeBean();
        if (beans != null && !beans.isEmpty()) {
            for (BasicFaultCodeBean faultCodeBean : beans) {
                builder.append(faultCodeBean.getTitle());
                builder.append(",");
            }
        }
        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() - 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static String joinFaultTitles(List<BasicFaultCodeBean> beans) {
        // A null or empty list returns null. Otherwise the titles are joined with commas, in list
        // order.
        if (beans != null && !beans.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (BasicFaultCodeBean faultCodeBean : beans) {
                builder.append(faultCodeBean.getTitle());
                builder.append(",");
            }
            if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() - 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return null;
    }

    public static void hideFloating() {
        // This hides the activity-level button only when it is currently shown.
        FloatingButtonUtil.hideActivityButtonIfShown();
    }
}
