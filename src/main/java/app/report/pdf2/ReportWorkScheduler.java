/*
 * Queues background uploads of diagnostic reports through WorkManager. Each schedule method runs
 * on a fixed executor: it prunes old report files, writes the report JSON file, packs the file's
 * path, a type and the current time into input data, and enqueues a one-time request for its
 * worker class. Requests wait for a connected network and retry with linear backoff.
 */
package app.report.pdf2;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.renvenix.x431pro.activity.pdf.worker.NormalReportUploadWork;
import com.renvenix.x431pro.activity.pdf.worker.PrintReportUploadWork;

import app.diag.model.ReportData2;
import app.util5.PathUtils;
import e.h.x.h.executor.ExecutorManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 报告上传的工作请求参数和工作任务安排
 * 《WorkManager》
 */
public class ReportWorkScheduler {
    public static void cleanOldReports(Context context) {
        deleteStaleReports(context);
    }

    public static void scheduleNormalReport(Context context, ReportData2 reportData) {
        ExecutorManager mExecutorManager = ExecutorManager.getInstance();
        mExecutorManager.executeFixed(new Runnable() {
            @Override
            public void run() {
                //清理过期的报告对象.
                cleanOldReports(context);
                // 异步处理
                String path = ReportBuilder.writeReportFile(context,reportData);
                //worker配置
                Data.Builder dataBuilder = new Data.Builder();
                // The normal upload worker gets the type as a string: FourWheelAligner for report
                // type 13, otherwise an empty string.
                if (reportData.getType()== 13){
                    dataBuilder.putString("type","FourWheelAligner");
                }else {
                    dataBuilder.putString("type","");
                }
                dataBuilder.putString("reportDataPath", path);
                dataBuilder.putLong("time", System.currentTimeMillis());
                OneTimeWorkRequest oneTimeWorkRequest=buildRequest(dataBuilder.build(), NormalReportUploadWork.class);
                WorkManager.getInstance().enqueue(oneTimeWorkRequest);
            }
        });
    }

    public static void schedulePrintReport(Context context, ReportData2 reportData) {
        ExecutorManager mExecutorManager = ExecutorManager.getInstance();
        mExecutorManager.executeFixed(new Runnable() {
            @Override
            public void run() {
                //清理过期的报告对象.
                cleanOldReports(context);
                // 异步处理
                String path = ReportBuilder.writeReportFile(context,reportData);
                //worker配置
                Data.Builder dataBuilder = new Data.Builder();
                int type;
                // The print upload worker gets an int code mapped from the report type: 0 becomes
                // 2, 1 stays 1, 2 becomes 3, and any other type, including 13, falls back to 1.
                switch (reportData.getType()) {
                    case 0:type = 2;break;
                    case 1:type = 1;break;
                    case 2:type = 3;break;
                    default:type = 1;break;
                }
                dataBuilder.putInt("type", type);
                dataBuilder.putString("reportDataPath", path);
                dataBuilder.putLong("time", System.currentTimeMillis());
                OneTimeWorkRequest oneTimeWorkRequest =
                        buildRequest(dataBuilder.build(), PrintReportUploadWork.class);
                WorkManager.getInstance().enqueue(oneTimeWorkRequest);
            }
        }
        );
    }

    /**
     * Takes a raw Class and hands it to createRequest, which expects a Worker subclass.
     */
    public static OneTimeWorkRequest buildRequest(Data data, Class clz) {
        return createRequest(data, clz);
    }

    public static OneTimeWorkRequest createRequest(Data dataBuilder, Class<? extends Worker> clz) {
        // The worker's class name is added as a tag, so all requests for one worker can be looked
        // up or cancelled together. Retries back off linearly from 20 minutes, giving waits of 20,
        // 40, 60 minutes and so on.
        return new OneTimeWorkRequest.Builder(clz).
                        addTag(clz.getName()).
                setBackoffCriteria(BackoffPolicy.LINEAR, 20L, TimeUnit.MINUTES).setInputData(dataBuilder)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()).build();
    }



    public static void deleteStaleReports(Context context) {
        String filepath = PathUtils.joinPath(new String[]{
                PathUtils.getRootDir(context), "report_worker"});
        File dir = new File(filepath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // Pruning starts only once the directory holds more than 50 entries. Then each entry
            // older than ten days (864,000,000 ms) is deleted, so 60 files of which 15 are old
            // leave 45.
            if (null != files && files.length > 50) {
                for (int i = files.length - 1; i >= 0; --i) {
                    if (System.currentTimeMillis() - files[i].lastModified() > 10 * 24 * 60 * 60 * 1000L) {
                        /** 删除 10 天前的report** */
                        files[i].delete();
                    }
                }
            }
        }
    }
}
