/*
 * Queued job that gathers the current VIN, device serial, soft name, app and download versions,
 * and the entry bean's soft details into one JSON record, then uploads it with type 1. The job is
 * persisted, waits for network and is retried after any failure, so onRun may run more than once
 * for the same data.
 */
package app.diagnose;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.renvenix.diagnosemodule.bean.VinListData.BasicSoftEnterBean;
import com.renvenix.diagnosemodule.bean.VinListData.PostSoftVinInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import app.core.util.PreferenceStore;
import app.ethernet.SdkRegistry.ConfigManager;
import app.ethernet.DownloadRecord;
import app.net.BaseResponse;
import app.user.request.ShopInfoRequester;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.CarInfo;

/**
 * VIN码基本信息数据收集
 */
public class SoftVinUploadTask extends Job {

    public String sn;
    public String startTime;
    public BasicSoftEnterBean basicSoftEnterBean;

    /**
     * The arguments are kept in fields so a persisted job still has them when it runs again after
     * a restart; onRun reads startTime and the bean but takes the serial from preferences.
     */
    public SoftVinUploadTask(String sn, String startTime, BasicSoftEnterBean basicSoftEnterBean) {
        super(createParams());
        this.sn = sn;
        this.startTime = startTime;
        this.basicSoftEnterBean = basicSoftEnterBean;
    }

    private static Params createParams() {
        // Priority 100; persist keeps the job across restarts, and requireNetwork holds it until a
        // connection is available.
        Params params = new Params(100);
        params.persist();
        params.requireNetwork();
        return params;
    }

    @Override
    public void onRun() throws Throwable {
        ShopInfoRequester shopInfoRequester = new ShopInfoRequester(GDApplication.getAppContext());
        CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        // The car info's VIN is preferred; if the car info is null or its VIN is empty, the VIN
        // held by the diagnose info is used.
        String vin = carInfo != null && !TextUtils.isEmpty(carInfo.getVin()) ? carInfo.getVin() : DiagnoseInfo.getInstance().getVin();
        DownloadRecord record = ConfigManager.getInstance().findRecord(PreferenceStore.getInstance(GDApplication.getAppContext()).get("serialNo"), PathUtils.getBasePath());
        String deviceName = PreferenceStore.getInstance(GDApplication.getAppContext()).get("apk_soft_name");
        String serialNo = PreferenceStore.getInstance(GDApplication.getAppContext()).get("serialNo");
        PostSoftVinInfo postSoftVinInfo = new PostSoftVinInfo();
        postSoftVinInfo.setVin(vin);
        postSoftVinInfo.setSerial_number(serialNo);
        postSoftVinInfo.setSoft_id(basicSoftEnterBean.getSoftId());
        postSoftVinInfo.setVersion(basicSoftEnterBean.getVersionNo());
        // Download version and app version are set only when their sources exist; otherwise they
        // stay unset.
        if (null != record) {
            postSoftVinInfo.setDownload_version(record.getVersion());
        }
        if (carInfo != null) {
            postSoftVinInfo.setApk_version(carInfo.getApkVersion());
        }
        // Sends the device model and OS release joined by a dash, so model X on release 11 gives
        // "X-11".
        postSoftVinInfo.setAndroid_version(Build.MODEL + "-" + Build.VERSION.RELEASE);
        postSoftVinInfo.setDevice_name(deviceName);
        postSoftVinInfo.setGgp_name1(basicSoftEnterBean.getGGPName1());
        postSoftVinInfo.setGgp_name2(basicSoftEnterBean.getGGPName2());
        postSoftVinInfo.setLanguage(basicSoftEnterBean.getLanguage());
        postSoftVinInfo.setSoft_info(basicSoftEnterBean.getReserve());

        Gson gson = new Gson();
        String postSoftVinInfoJson = gson.toJson(postSoftVinInfo);
        BaseResponse baseResponse = shopInfoRequester.uploadInfo(serialNo, startTime, 1, postSoftVinInfoJson);
        Log.v("DataUpload", "VIN基本信息---" + baseResponse.getCode() + postSoftVinInfoJson);

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel(int i, Throwable throwable) {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int i, int i1) {
        // Any throwable from onRun, such as a failed upload, asks the queue to run the job again.
        return RetryConstraint.RETRY;
    }
}
