/*
 * Collects statistics for each diagnosis session and uploads them, falling back to local JSON
 * files when an upload can't happen. startDiagnosis opens a record in diagRecord, and endDiagnosis
 * completes it with vehicle details and passes it to loadSavedRecordsFor. That method drops short
 * or anonymous sessions, saves the record when offline, and otherwise uploads it on a computation
 * thread. Each upload result then calls loadSavedRecords, which picks the next saved file from the
 * diag_statistics folder, so stored records are sent one after another in a chain. Failed uploads
 * go through retryRecord, which re-saves a record until its error count passes three.
 */
package app.diag.stats;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;

import app.core.util.PreferenceStore;
import app.config.DeviceModelUtils;
import app.diag.statistics.DiagnoseStatisticsModel;
import app.diag.upload.FunctionModelUploader;
import app.util.FileUtils2;
import app.net.BaseResponse;
import app.util5.CarInfo;
import app.util4.Logger;
import app.util5.PathUtils;
import app.download.exception.RequestException;
import app.core.util.json.JsonParser;
import e.h.x.h.diagnose.DiagnoseFlow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class DiagStatsManager {

    public Context context;

    /**
     * Created lazily by getInstance. The Context from the first call is the one kept for all later
     * work.
     */
    public static DiagStatsManager instance;
    public FunctionModelUploader statsProcessor;
    /**
     * Session in progress. It is null before the first startDiagnosis and after endDiagnosis.
     */
    public DiagnoseStatisticsModel diagRecord;

    public DiagStatsManager(Context context) {
        this.context = context;
        statsProcessor = new FunctionModelUploader(context);
    }

    public static DiagStatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DiagStatsManager.class) {
                if (instance == null) {
                    instance = new DiagStatsManager(context);
                }
            }
        }
        return instance;
    }

    //开始诊断
    public void startDiagnosis(String serialNo, String softPackageId) {
        // Returns without touching diagRecord, so a record left from an earlier session stays in
        // place for the next endDiagnosis.
        if ("AUTOSEARCH"
                .equalsIgnoreCase(softPackageId)) {
            return;
        }
        diagRecord = new DiagnoseStatisticsModel();
        diagRecord.setDiagStartTime(System.currentTimeMillis());
        diagRecord.setSerialNo(serialNo);
        diagRecord.setSoftPackageId(softPackageId);
        // Starts at 1. RemoteDiag gives 2, the auto-diagnose class gives 3, the car icon reset
        // class gives 4 and ADAS_DIAG gives 5. Matching ignores case, and a null type keeps 1.
        int func = 1;
        String diagnoseType = DiagnoseFlow.getInstance().getTechAdvice();
        Logger.d("msp", "diagnoseType:" + diagnoseType);
        if ("RemoteDiag"
                .equalsIgnoreCase(diagnoseType)) {
            func = 2;
        } else if (DiagnoseFlow.AUTO_DIAGNOSE_CLASS
                .equalsIgnoreCase(diagnoseType)) {
            func = 3;
        } else if (DiagnoseFlow.CAR_ICON_RESET_CLASS
                .equalsIgnoreCase(diagnoseType)) {
            func = 4;
        } else if ("ADAS_DIAG"
                .equalsIgnoreCase(diagnoseType)) {
            func = 5;
        }
        diagRecord.setFunction(func);
        diagRecord.setUserId(
                PreferenceStore.getInstance(context).getString(
                        "user_id"));
    }

    //结束诊断
    public void endDiagnosis() {
        // With no open record this does nothing, so a second call after the field is cleared is
        // harmless.
        if (diagRecord != null) {
            diagRecord.setDiagEndTime(System.currentTimeMillis());
            if (TextUtils.isEmpty(diagRecord.getUserId())) {
                diagRecord.setUserId(
                        PreferenceStore.getInstance(context)
                                .getString("user_id"));
            }
            // Car info is tried first. Model, year and mileage that are still empty after it are
            // then filled from DiagnoseInfo.
            CarInfo carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
            if (carInfo != null) {
                diagRecord.setMake(carInfo.getCar_series());
                diagRecord.setModel(carInfo.getModel());
                diagRecord.setYear(carInfo.getYear());
                diagRecord.setMileage(carInfo.getMileage());
            }
            if (TextUtils.isEmpty(diagRecord.getMake())) {
                diagRecord.setMake(DiagnoseInfo.getInstance().getMake());
            } else {
                diagRecord.setMake(diagRecord.getSoftPackageId());
            }
            if (TextUtils.isEmpty(diagRecord.getModel())) {
                diagRecord.setModel(DiagnoseInfo.getInstance().getModel());
            }
            if (TextUtils.isEmpty(diagRecord.getYear())) {
                diagRecord.setYear(DiagnoseInfo.getInstance().getYear());
            }
            if (TextUtils.isEmpty(diagRecord.getMileage())) {
                diagRecord.setMileage(DiagnoseInfo.getInstance().getMileage());
            }
            // Runs synchronously. It may delete the record, save it, or start an async upload, and
            // the field is cleared right after so the next session starts fresh.
            loadSavedRecordsFor(diagRecord);
            diagRecord = null;
        }
    }


    /**
     * 加载本地诊断统计数据,尝试上传
     */
    public final void loadSavedRecords() {
        final File recordsFile = new File(
                PathUtils.getBasePath(context), "diag_statistics");
        if (!recordsFile.exists()) {
            return;
        }
        // A plain file where the folder should be is deleted, and nothing is uploaded on this
        // pass.
        if (recordsFile.isFile()) {
            recordsFile.delete();
            return;
        }
        File[] historyFiles = recordsFile.listFiles();
        for (int i = 0; i < historyFiles.length; i++) {
            File f = historyFiles[i];
            // Only .json entries are parsed. Every other entry in the folder is deleted.
            if (f.getName().endsWith(".json")) {
                String json = FileUtils2.readFileToString(f.getPath());
                try {
                    DiagnoseStatisticsModel model
                            = JsonParser.getInstance().fromJson(
                            json, DiagnoseStatisticsModel.class);
                    model.setLocalSavePath(f.getPath());
                    loadSavedRecordsFor(model);
                    // One saved record at a time; the next is sent when this upload completes.
                    if (f.exists()) {
                        return;
                    }
                } catch (RequestException e) {
                    e.printStackTrace();
                    f.delete();
                }
            } else {
                f.delete();
            }
        }
    }

    public void loadSavedRecordsFor(final DiagnoseStatisticsModel model) {
        if (model == null) {
            return;
        }
        if (TextUtils.isEmpty(model.getUserId())) {//未登录直接删掉
            model.delete();
            return;
        }
        //过滤诊断时长小于3分钟的诊断
        int time = (int) ((model.getDiagEndTime()
                - model.getDiagStartTime()) / 1000L / 60L);
        List<BasicSystemStatusBean> systemStatusBeans = model.getSystems();
        if (systemStatusBeans != null) {
            for (int i = 0; i < systemStatusBeans.size(); i++) {
                Logger.d("msp", "system: " +
                        systemStatusBeans.get(i).SystemBeanToString());
            }
        }
        // Minutes are truncated. 179999 ms gives 2 and the record is deleted, while 180000 ms
        // gives 3 and it is kept.
        if (time < 3) {
            model.delete();
            return;
        }
        model.setDuration(time);
        if (!DeviceModelUtils.isNetworkAvailable(context)) {//无网络环境，保存本地
            model.saveToLocal();
            return;
        }
        // The upload runs on a computation thread, so this method returns before the result is
        // known. The observer callbacks also run on a computation thread.
        Observable.create(
                new ObservableOnSubscribe<BaseResponse>() {
                    @Override
                    public void subscribe(
                            ObservableEmitter<BaseResponse> emitter) throws
                            Exception {
                        BaseResponse response = statsProcessor.
                                uploadFunctionModel(model);
                        emitter.onNext(response);
                    }
                }).
                subscribeOn(Schedulers.computation()).
                observeOn(Schedulers.computation()).
                subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Success and codes 4, 5 and 6 all end the record's life by deleting it.
                        // Any other code counts as a failure and goes to retryRecord.
                        if (response.isSuccess()
                                || response.getCode() == 6
                                || response.getCode() == 4
                                || response.getCode() == 5) {
                            model.delete();
                        } else {
                            retryRecord(model);
                        }
                        // Whatever the outcome, the next saved record is picked up, which keeps
                        // the chain started by loadSavedRecords going.
                        loadSavedRecords();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the upload call lands here and is handled the
                        // same way as a failed response.
                        retryRecord(model);
                        loadSavedRecords();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void retryRecord(DiagnoseStatisticsModel model) {
        // A count above three deletes the record. For example, a record at 3 is bumped to 4 and
        // saved, and its next failure removes it.
        if (model.getUploadErrorTimes() > 3) {
            model.delete();
        } else {
            model.errorTimeAdd();
            model.saveToLocal();
        }
    }

}
