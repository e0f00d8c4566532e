package app.ui.menu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.model2.DiagLogHistoryInfo;
import app.data.model2.DiagLogListResponse;
import app.db.session.DatabaseManager;
import app.download.exception.RequestException;
import app.mycar.action.MyCarAction;
import app.task.BackgroundTasks;
import app.util4.Logger;

import com.renvenix.x431pro.utils.db.DiagLogHistoryInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the diagnostic logs sent as feedback for a serial: fetched from the server (the
 * address it lists as "queryDiagLogHistory"), kept in the local table with how far the user has
 * read each one, and handed to the listeners (the feedback history screen, the home badge).
 */
public class FeedbackStatus {
    /** The action of a failed fetch (the screens send it to their failure handler). */
    public static final int ACTION_FAILED = -100;

    public static FeedbackStatus instance;

    public final Context context;
    public final List<ResultListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The serial last fetched, for refresh. */
    public String serialNo;
    /** A fetch the user asked for: its failure is reported to the listeners, not only logged. */
    public boolean refreshing;
    /** A log was sent since the last fetch. */
    public boolean uploaded;

    public FeedbackStatus(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FeedbackStatus getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackStatus(context);
        }
        return instance;
    }

    public synchronized void addListener(ResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** A log was sent: its state is fetched again. */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
        if (uploaded) {
            refresh();
        }
    }

    /** Fetches the last serial's logs again. */
    public void refresh() {
        if (serialNo != null) {
            loadFeedback(serialNo);
        }
    }

    /** Fetches the serial's feedback logs in the background and hands them to the listeners. */
    public void loadFeedback(final String serialNo) {
        this.serialNo = serialNo;
        BackgroundTasks.getExecutor(FeedbackStatus.class.getName()).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DiagLogListResponse response = new MyCarAction(context).call("queryDiagLogHistory",
                            DiagLogListResponse.class, "serialNo", serialNo);
                    if (response == null || response.getCode() != 0) {
                        failed(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
                        return;
                    }
                    final List<DiagLogHistoryInfo> items = response.getDiagLogBasicDTOList() == null
                            ? new ArrayList<DiagLogHistoryInfo>() : response.getDiagLogBasicDTOList();
                    DiagLogHistoryInfoDao dao = DatabaseManager.getInstance(context).getDaoSession().getDiagLogHistoryInfoDao();
                    for (DiagLogHistoryInfo item : items) {
                        DiagLogHistoryInfo local = item.getId() == null ? null : dao.load(item.getId());
                        if (local != null) {
                            item.setReaded(local.getReaded());
                        }
                        dao.insertOrReplace(item);
                    }
                    uploaded = false;
                    refreshing = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ResultListener listener : snapshot()) {
                                listener.onItemsLoaded(items);
                            }
                        }
                    });
                } catch (RequestException e) {
                    Logger.logError(e);
                    failed(-1, e.getMessage());
                }
            }
        });
    }

    public synchronized List<ResultListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    public void failed(final int code, final String message) {
        if (!refreshing) {
            Logger.info("FeedbackStatus", "feedback logs not fetched: " + code + " " + message);
            return;
        }
        refreshing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ResultListener listener : snapshot()) {
                    listener.onResult(ACTION_FAILED, code, message);
                }
            }
        });
    }
}
