/*
 * A persistent android-priority-jobqueue job that uploads captured bus line records for the
 * current vehicle. It is built with a start time and a list of records. When the queue runs it,
 * onRun copies each record into a CanDataListBean, wraps them with the vehicle's VIN in a
 * PostTotalLineInfo, serialises that with Gson and posts it through ShopInfoRequester, logging the
 * returned code. A throwable from any step is answered with a retry.
 */
package app.diagnose;

import android.text.TextUtils;
import android.util.Log;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.VinListData.BasicTotelLineBean;
import com.renvenix.diagnosemodule.bean.VinListData.PostTotalLineInfo;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import app.config.ConfigManager;
import app.user.request.ShopInfoRequester;
import app.core.util.PreferenceStore;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util5.CarInfo;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.util.ArrayList;

/**
 * 总线数据上传
 */
public class BusLineUploadTask extends Job {
    private String startTime;
    private ArrayList<BasicBean> list;
    private String content;
    private int type;
    private String sn;

    public BusLineUploadTask(String sn, String startTime, ArrayList<BasicBean> list) {
        super(newConfig());
        this.sn = sn;
        this.startTime = startTime;
        this.content = content;
        this.list = list;
    }

    /**
     * Builds the job configuration for Job, with 100 as the constructor argument and "line" as the
     * tag.
     */
    private static Params newConfig() {
        Params configBuilder = new Params(100);
        // persist keeps the job in the queue's store across process restarts, and requireNetwork
        // holds it back until a network connection exists.
        configBuilder.persist();
        configBuilder.requireNetwork();
        configBuilder.addTags("line");
        return configBuilder;
    }

    @Override
    public void onAdded() {
        Log.v("xlc", "总线上传");
    }

    @Override
    public void onRun() throws Throwable {
        ShopInfoRequester shopInfoRequester = new ShopInfoRequester(GDApplication.getAppContext());
        // A null or empty list uploads nothing and the run ends normally, so the job finishes
        // without sending a request.
        if (list != null && list.size() > 0) {
            ConfigManager.getInstance().init(PreferenceStore.getInstance(GDApplication.getAppContext()).getString("serialNo"), PathUtils.getRootPath());
            // The serial number sent is read again from preferences under "serialNo"; this local
            // shadows the field set in the constructor.
            String sn = PreferenceStore.getInstance(getApplicationContext()).getString("serialNo");
            String vin = "";
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            // The VIN from the current CarInfo is used when it is non-empty; otherwise the one
            // held by DiagnoseInfo is taken.
            if (carInfo != null && !TextUtils.isEmpty(carInfo.getVin())) {
                vin = carInfo.getVin();
            } else {
                vin = DiagnoseInfo.getInstance().getVin();
            }
            ArrayList<PostTotalLineInfo.CanDataListBean> listBeans = new ArrayList<>();
            PostTotalLineInfo postTotalLineInfo = new PostTotalLineInfo();
            postTotalLineInfo.setVin(vin);
            for (int i = 0; i < list.size(); i++) {
                // Every element must be a BasicTotelLineBean; any other BasicBean makes this cast
                // throw, which shouldReRunOnThrowable turns into a retry.
                BasicTotelLineBean basicTotelLineBean = (BasicTotelLineBean) list.get(i);
                PostTotalLineInfo.CanDataListBean canDataListBean = new PostTotalLineInfo.CanDataListBean();
                canDataListBean.setProtocol_type(basicTotelLineBean.getProtocolType());
                canDataListBean.setBaud_rate(basicTotelLineBean.getBaud_rate());
                canDataListBean.setCommunicate_pin(basicTotelLineBean.getCommunicatePin());
                canDataListBean.setData(basicTotelLineBean.getData());
                canDataListBean.setId(basicTotelLineBean.getId());
                canDataListBean.setData_length(basicTotelLineBean.getDataDiamonLength());
                listBeans.add(canDataListBean);
            }
            postTotalLineInfo.setCan_data_list(listBeans);
            String json = new Gson().toJson(postTotalLineInfo);
            // The request runs on the job's thread and its code is only logged, so the job counts
            // as done whatever code comes back; it reruns only if the call throws.
            Log.v("xlc", "总线-" + shopInfoRequester.uploadData(sn, startTime, 7, json).getCode() + "-" + json);
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every failure asks for another run, whatever the throwable.
        return RetryConstraint.RETRY;
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {

    }
}
