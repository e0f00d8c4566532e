/*
 * Holds shared speech-control state. init configures the speech SDK with the app id and then sets
 * up the recognize, wakeup and synthesize managers. Recognition is switched on and off through the
 * WakeupManager enabled flag. Results reach screens through dispatchResult, which offers each one
 * to every registered SpeechDataListener, while a separate observer list only answers whether
 * anything is registered. pause and resume pair up around the main screen going to the background,
 * and resume restarts recognition only if pause stopped it.
 */
package app.speech;

import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.iflytek.cloud.SpeechUtility;

import app.speech2.SpeechRecognizeManager;
import app.speech2.SpeechSynthesizeManager;
import app.speech2.WakeupManager;

import java.util.ArrayList;

public class SpeechManager {
    public String speechTag = "SpeechModel:" + SpeechManager.class.getSimpleName();
    // 语音开启的模式
    public int recognitionMode = 1;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile SpeechManager instance;

    public ArrayList<Object> pendingObjects = new ArrayList<Object>();
    public ArrayList<SpeechDataListener> listeners = new ArrayList<>();

    public static SpeechManager getInstance() {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }

    public void stopRecognition() {
        WakeupManager.getInstance().setEnabled(false);
        WakeupManager.getInstance().stop();
    }

    public void setMode(int mode) {
        this.recognitionMode = mode;
    }

    public void init(Context context) {
        // The SDK parameter string becomes "appid=<app_id resource>,engine_mode=msc". It is set up
        // before the three managers are initialised.
        SpeechUtility.createUtility(context, new StringBuffer().append("appid=" + context.getString(R.string.app_id)).append(",").append("engine_mode=msc").toString());
        SpeechRecognizeManager.getInstance().init(context);
        WakeupManager.getInstance().init(context);
        SpeechSynthesizeManager.getInstance().init(context);
    }

    /**
     * 往listeners中添加一个监听
     * @param listener 监听器
     */
    public void addListener(SpeechDataListener listener) {
        // A listener already in the list is not added again, so each one receives a result at most
        // once per dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addObserver(Object obj) {
        if (!pendingObjects.contains(obj)) {
            pendingObjects.add(obj);
        }
    }

    /**
     * 将语音结果分发给所有监听器，BaseFragment类型的监听器仅在可见时接收
     * @param cmdID  命令ID
     * @param data 语音结果
     * @return 是否有监听器处理过
     */
    public boolean dispatchResult(int cmdID, Object data) {
        boolean isDeal = false;
        for (int i = 0; i < listeners.size(); i++) {
            SpeechDataListener listener = listeners.get(i);
            boolean ds = false;

            // Null entries are skipped, and a BaseFragment listener is called only while it is
            // visible. Every other listener is always called.
            if (listener != null && (!(listener instanceof BaseFragment) || ((BaseFragment) listener).isVisible())) {
                ds = listener.onSpeechDataSuccess(cmdID, data);
            }
            // The loop does not stop at the first listener that returns true. All eligible
            // listeners see the result, and isDeal is true if any of them returned true. With no
            // listeners the method returns false.
            if (ds) {
                isDeal = true;
            }
        }
        return isDeal;
    }

    /**
     * 从listeners中移除一个
     * @param listener 要移除的listener
     */
    public void removeListener(SpeechDataListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void removeObserver(Object obj) {
        if (pendingObjects.contains(obj)) {
            pendingObjects.remove(obj);
        }
    }

    /**
     * 判定是否有已添加的观察对象
     */
    public boolean hasObservers() {
        if (pendingObjects.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取语音开启的模式
     */
    public int getMode() {
        return recognitionMode;
    }

    /** Whether recognition was running when the main screen paused it. */
    public boolean pausedRunning = false;

    /** Stops recognition while the main screen is in the background, noting whether it ran. */
    public void pause() {
        // Each call overwrites the flag. If pause is called twice in a row, the second call finds
        // recognition already disabled and records false, so resume then does not restart it.
        pausedRunning = WakeupManager.getInstance().isEnabled();
        if (pausedRunning) {
            stopRecognition();
        }
    }

    /** Starts recognition again if pause() stopped it. */
    public void resume() {
        if (pausedRunning) {
            // Cleared before restarting so that a second resume without a new pause does nothing.
            pausedRunning = false;
            startRecognition();
        }
    }

    public void startRecognition() {
        // Recognition that is already enabled is left alone, so start is not called twice.
        // stopRecognition has no such check.
        if (!WakeupManager.getInstance().isEnabled()) {
            WakeupManager.getInstance().setEnabled(true);
            WakeupManager.getInstance().start();
        }
    }
}
