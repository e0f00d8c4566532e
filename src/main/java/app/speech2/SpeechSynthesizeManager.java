/*
 * Speaks text with the local synthesis engine, using a common resource and one voice resource
 * bundled as assets. speak and speakResource first halt dictation and wake-word listening. They
 * then synthesize only after init has run and when AppUtils reports speech output enabled. When
 * playback completes, the dialog's listening flag, set by SpeechRecognizeManager, decides the next
 * step: a showing dialog that is not listening gets a fresh dictation session and a prompt, and
 * otherwise the dialog is dismissed.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import app.diagnose.FloatingHelpManager;
import app.home.item.SpeechRecognitionDialog;
import app.util5.AppUtils;

/**
 * 说明：语音合成管理者
 */
public class SpeechSynthesizeManager {

    private String TAG = "SpeechModel:" + SpeechSynthesizeManager.class.getSimpleName();
    private static SpeechSynthesizeManager instance = null;
    private SpeechSynthesizer synthesizer;
    private SpeechRecognitionDialog dialog;
    /**
     * This value names both the voice parameter and the asset tts/<voiceName>.jet, so a different
     * voice needs an asset file with the matching name.
     */
    private static String voiceName = "xiaoyan";
    private Context context;

    public static SpeechSynthesizeManager getInstance() {
        if (null == instance) {
            instance = new SpeechSynthesizeManager();
        }
        return instance;
    }

    /**
     * 说明：初始化： 初始化成功初始化配音人发音资源：voiceName
     */
    public void init(Context context) {
        this.context = context;
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        // The dialog is fetched once here and used by the completion callback.
        // SpeechRecognizeManager fetches its own dialog with the same call on every start().
        dialog = FloatingHelpManager.getInstance().showHelp(-2);
        configure();
    }

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != 0) {
                Log.d(TAG, "初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Yields the common resource path, a semicolon, then the voice path: for example, the path
     * built for tts/common.jet, then ";", then the path built for tts/xiaoyan.jet.
     */
    private String buildResourcePaths() {
        StringBuffer param = new StringBuffer();
        param.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"));
        param.append(";");
        param.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/" + voiceName + ".jet"));
        return param.toString();
    }

    public void speak(String content) {
        // These stops run before the checks below, so dictation and wake-word listening are halted
        // even when nothing will be spoken.
        SpeechRecognizeManager.getInstance().stopListening();
        WakeupManager.getInstance().stop();
        if (null == synthesizer || null == context || !AppUtils.isSpeechOutputEnabled(context)) {
            return;
        }
        synthesizer.startSpeaking(content, synthesizerListener);
    }

    /**
     * 传入字符资源id
     *
     * @param resId
     */
    public void speakResource(int resId) {
        SpeechRecognizeManager.getInstance().stopListening();
        WakeupManager.getInstance().stop();
        if (null == synthesizer || null == context || !AppUtils.isSpeechOutputEnabled(context)) {
            return;
        }
        // Works the same as speak, except that the text comes from a string resource and the start
        // code is logged.
        int errorCode = synthesizer.startSpeaking(context.getString(resId), synthesizerListener);
        Log.d(TAG, "startSpeaking:" + errorCode);
    }

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakResumed() {
            Log.d(TAG, "继续播放");
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onSpeakPaused() {
            Log.d(TAG, "暂停播放");
        }

        @Override
        public void onSpeakBegin() {
            Log.d(TAG, "开始播放");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (null == error) {
                Log.d(TAG, "播放完成.");
                // A showing dialog that is not listening restarts dictation and shows the help
                // prompt; otherwise the dialog is closed. Both branches make the voice line
                // visible again after showText or showMessage hid it.
                if (dialog.isShowing() && !dialog.isListening()) {
                    SpeechRecognizeManager.getInstance().start();
                    dialog.setVoiceLineVisible(true);
                    dialog.setContentText(context.getString(R.string.what_can_i_help_you));
                } else {
                    dialog.setVoiceLineVisible(true);
                    dialog.dismiss();
                }
            } else {
                // On a synthesis error the dialog is left as it is, and dictation is not
                // restarted.
                Log.d(TAG, error.getPlainDescription(true));
            }

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }
    };

    /**
     * 说明：停止合成
     */
    public void stop() {
        if (null != synthesizer) {
            synthesizer.stopSpeaking();
        }
    }

    /**
     * Does nothing before init; init calls it right after creating the synthesizer, so the
     * settings are in place before the first speak.
     */
    private void configure() {
        if (null == synthesizer) {
            return;
        }
        // 清空参数
        synthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "local");

        // 设置发音资源路径
        synthesizer.setParameter("tts_res_path", buildResourcePaths());
        // 设置语音合成发音人
        synthesizer.setParameter("voice_name", voiceName);
        // 设置合成语速
        synthesizer.setParameter("speed", "50");
        // 设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置合成音量
        synthesizer.setParameter("volume", "100");

        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        synthesizer.setParameter("audio_format", "wav");
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }
}
