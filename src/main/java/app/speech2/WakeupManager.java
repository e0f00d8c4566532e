/*
 * Listens offline for a wake word and opens a dictation session when the word is heard. init
 * creates the wakeuper and applies its settings, so it must come before start; before init, start
 * fails inside its try block and only logs. When enabled, start stops dictation and then begins
 * listening. A detected wake word calls SpeechRecognizeManager.start, which in turn stops this
 * listener.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

/**
 * 说明：语音唤醒管理者
 */
public class WakeupManager {

    private String TAG = "SpeechModel:" + WakeupManager.class.getSimpleName();
    private static WakeupManager instance = null;
    private VoiceWakeuper wakeuper;
    /**
     * Only start reads this flag; turning it off does not stop a listener that is already running.
     */
    private boolean enabled = true;

    private Context context;

    public static WakeupManager getInstance() {
        if (null == instance) {
            instance = new WakeupManager();
        }
        return instance;
    }

    /**
     * 说明：初始化
     */
    public void init(Context context) {
        this.context = context;
        // No init listener is passed, so initialization errors are not reported here.
        wakeuper = VoiceWakeuper.createWakeuper(context, null);
        configure();
    }

    /**
     * 说明：设置是否启用唤醒
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 说明：是否允许启用唤醒
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 说明：停止监听，退出识别
     */
    public void stop() {
        // Does nothing before init; any exception from the engine is logged rather than thrown.
        try {
            if (null == wakeuper)
                return;
            if (wakeuper.isListening()) {
                wakeuper.stopListening();
            }
        } catch (Exception e) {
            Log.e(TAG, "VoiceWakeupUtil  onFinish Exception,ex=" + e.getMessage());
        }
    }

    /**
     * 参数设置
     */
    private void configure() {
        if (null == wakeuper)
            return;
        // 清空参数
        wakeuper.setParameter("params", null);

        // 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
        wakeuper.setParameter("ivw_threshold", "0:10");

        // 设置唤醒模式
        wakeuper.setParameter("sst", "wakeup");

        wakeuper.setParameter("keep_alive", "1");

        wakeuper.setParameter("ivw_net_mode", "0");

        // 设置唤醒资源路径
        wakeuper.setParameter("ivw_res_path", buildResourcePath());

        // Wake audio is saved as msc/ivw.wav under the external storage directory.
        wakeuper.setParameter("ivw_audio_path", Environment.getExternalStorageDirectory().getPath() + "/msc/ivw.wav");
        wakeuper.setParameter("audio_format", "wav");

    }

    /**
     * 说明：开始唤醒监听
     */
    public void start() {
        try {
            if (enabled) {
                SpeechRecognizeManager.getInstance().stopListening();
                // Checking isListening keeps start from opening a second session on a wakeuper
                // that is already listening.
                if (!wakeuper.isListening()) {
                    wakeuper.startListening(wakeupListener);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "startVoiceWakeup Exception,ex=" + e.getMessage());
        }
    }

    /**
     * The asset file name comes from the app_id string resource, so changing that string requires
     * an ivw asset with the matching name.
     */
    private String buildResourcePath() {
        return ResourceUtil.generateResourcePath(
                context, ResourceUtil.RESOURCE_TYPE.assets, "ivw/" + context.getString(R.string.app_id) + ".jet");

    }

    private WakeuperListener wakeupListener = new WakeuperListener() {

        @Override
        public void onResult(WakeuperResult result) {
            Log.d(TAG, "唤醒成功");
            // Starting dictation also stops this wakeuper, and nothing in this class restarts it
            // afterwards.
            SpeechRecognizeManager.getInstance().start();
        }

        @Override
        public void onError(SpeechError error) {
            // Errors are only logged; listening is not restarted here.
            Log.d(TAG, "onError:" + error.getErrorDescription() + ";errorCode:" + error.getErrorCode());
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "voice:onBeginOfSpeech");
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
            Log.d(TAG, "eventType:" + eventType + "arg1:" + isLast + "arg2:" + arg2);
        }

        @Override
        public void onVolumeChanged(int arg0) {
        }

    };
}
