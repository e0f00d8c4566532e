// Stand-in for androidx.work (WorkManager), which Maven Central does not serve (and which needs
// the androidx runtime): one-time work requests run on a background thread, with their network
// constraint and linear or exponential backoff on retry.
package androidx.work;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    WorkManager(Context context) {
        this.context = context;
    }

    /** The instance for the running application (the library finds it the same way at start-up). */
    @SuppressLint("PrivateApi")
    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager(ActivityThread.currentApplication());
        }
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        schedule(request, 0, 0L);
    }

    private void schedule(final OneTimeWorkRequest request, final int attempt, long delayMillis) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                runAttempt(request, attempt);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private void runAttempt(OneTimeWorkRequest request, int attempt) {
        if (request.constraints.requiredNetworkType == NetworkType.CONNECTED && !isConnected()) {
            schedule(request, attempt, request.backoffDelayMillis);
            return;
        }
        ListenableWorker.Result result;
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.id, request.inputData, request.tags, attempt));
            result = worker instanceof Worker ? ((Worker) worker).doWork() : ListenableWorker.Result.failure();
        } catch (Exception e) {
            result = ListenableWorker.Result.failure();
        }
        if (result instanceof ListenableWorker.Result.Retry) {
            long delay = request.backoffPolicy == BackoffPolicy.LINEAR
                    ? request.backoffDelayMillis * (attempt + 1)
                    : request.backoffDelayMillis << Math.min(attempt, 20);
            schedule(request, attempt + 1, Math.min(delay, TimeUnit.HOURS.toMillis(5)));
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
