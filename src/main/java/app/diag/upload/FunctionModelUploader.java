/*
 * Sends one DiagnoseStatisticsModel to the server as request parameters and parses the reply into
 * a BaseResponse. uploadFunctionModel resolves the endpoint through getServerUrl, falling back to
 * a fixed regional host. It builds a fresh RequestParams into the inherited params field and posts
 * it through the inherited handler. It returns null when the post gives no body.
 */
package app.diag.upload;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.net.BaseResponse;
import app.net.BaseService;
import app.diag.statistics.DiagnoseStatisticsModel;
import app.userinfo.account.AccountManager;
import app.util5.AppUtils;

/**
 * 诊断功能使用频率统计
 */
public class FunctionModelUploader extends BaseService {
    public FunctionModelUploader(Context context) {
        super(context);
    }

    /**
     * 上传诊断功能统计模型
     *
     * @param model 统计数据模型
     * @return 上传结果
     * @throws RequestException
     */
    public BaseResponse uploadFunctionModel(DiagnoseStatisticsModel model) throws RequestException {
        String url = getServerUrl("addFunctionModel");
        if (TextUtils.isEmpty(url)) {
            // The fallback host is chosen by the app region: the China host inside China,
            // otherwise the international one.
            if (AppUtils.isChinaRegion(GDApplication.getAppContext())) {
                url = "https://cn.usage.example/app/addFunctionModel";
            } else {
                url = "https://en.usage.example/app/addFunctionModel";
            }
        }
        // Replaced on every call, so parameters from an earlier upload never carry over.
        params = new RequestParams();
        params.put("userId", model.getUserId());
        params.put("serialNo", model.getSerialNo());
        params.put("function", String.valueOf(model.getFunction()));
        params.put("softName", model.getSoftPackageId());
        params.put("duration", String.valueOf(model.getDuration()));
        // useTime carries the diagnosis start timestamp.
        params.put("useTime", String.valueOf(model.getDiagStartTime()));
        // Vehicle fields are sent only when non-empty; mileage goes out split into the number and
        // the unit.
        if (!TextUtils.isEmpty(model.getMake())) {
            params.put("make", model.getMake());
        }
        if (!TextUtils.isEmpty(model.getModel())) {
            params.put("model", model.getModel());
        }
        if (!TextUtils.isEmpty(model.getYear())) {
            params.put("year", model.getYear());
        }
        if (!TextUtils.isEmpty(model.getMileageNumber())) {
            params.put("mileage", model.getMileageNumber());
        }
        if (!TextUtils.isEmpty(model.getMileageUnit())) {
            params.put("mileageUnit", model.getMileageUnit());
        }
        //非主账号时添加accountType和subUserId字段
        String accountType = AccountManager.getInstance().getAccountType();
        // Any account type other than "0", null included, takes this branch. userId is overwritten
        // with the stored main user ID, and the record's own userId moves to subUserId. The type
        // comes from AccountManager, not from the model's accountType field.
        if (!"0".equals(accountType)) {
            params.put("accountType", accountType);
            params.put("userId", PreferenceStore.getInstance(context).getString("MAIN_USER_ID"));
            params.put("subUserId", model.getUserId());
        }
        String res = handler.post(url, params);
        if (res != null) {
            // A non-null reply is parsed as a BaseResponse; a RequestException from the post
            // propagates to the caller.
            return JsonParser.getInstance().fromJson(res, BaseResponse.class);
        }
        return null;
    }

}
