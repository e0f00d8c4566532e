/*
 * Runs cloud dictation for the floating voice-help dialog and turns what is heard into commands.
 * start() halts wake-word listening, shows the dialog obtained from FloatingHelpManager, begins
 * listening and starts a one-second tick that closes the dialog after about thirty seconds without
 * a result. Each result is reduced to plain words, shown in the dialog and parsed by
 * CommandParser. It is then either run through SpeechCommandParser or handed to SpeechManager, and
 * failures are spoken through SpeechSynthesizeManager. init must run before start, because it
 * creates the recognizer that start and the callbacks use; the callbacks also use the dialog that
 * start assigns.
 */
package app.speech2;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import app.diagnose.FloatingHelpManager;
import app.home.item.SpeechRecognitionDialog;
import app.speech.SpeechManager;
import app.speech.result.SpeechResult;

/**
 * 说明：语音识别管理者
 */
public class SpeechRecognizeManager {

    private static String TAG = "SpeechModel:" + SpeechRecognizeManager.class.getSimpleName();
    private static SpeechRecognizeManager instance = null;
    private SpeechRecognizer recognizer;
    private SpeechRecognitionDialog dialog;
    private Context context;
    private boolean translateEnabled = false;
    /**
     * Holds the last code returned by updateLexicon or startListening. When either call throws,
     * the field keeps its previous value, and that value is what the following check logs.
     */
    private int errorCode = ErrorCode.SUCCESS;

    /**
     * Creates the one shared instance on the first call. That first call must come from a thread
     * with a Looper, because the handler field is built with the no-argument Handler constructor,
     * which binds to the current thread's Looper and throws if there is none.
     */
    public static SpeechRecognizeManager getInstance() {
        if (null == instance) {
            instance = new SpeechRecognizeManager();
        }
        return instance;
    }

    /**
     * 说明： 初始化
     */
    public void init(Context context) {
        this.context = context;

        // The recognizer must exist before configure and uploadLexicon run: configure returns
        // early on a null recognizer, and uploadLexicon calls the recognizer directly.
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        configure();
        uploadLexicon();
    }

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Log.d(TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    public void start() {
        SpeechManager mCmdManager = SpeechManager.getInstance();
        // The two tests together hold only when the mode is 2, so the command parser is cleared in
        // that mode alone.
        if (mCmdManager.getMode() != 1 && mCmdManager.getMode() == 2) {
            CommandParser.getInstance().clear();
        }

        WakeupManager.getInstance().stop();
        // showHelp(-2) may return null; in that case nothing is shown, but listening and the
        // countdown still start.
        dialog = FloatingHelpManager.getInstance().showHelp(-2);
        if (null != dialog) {
            dialog.show();
        }

        // Passing true leaves an already running recognition session in place instead of starting
        // another one.
        startListening(true);
        startCountdown();
    }

    private LexiconListener lexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (null != error) {
                Log.d(TAG, "上传热词失败：" + error.toString());
            } else {
                Log.d(TAG, "上传热词成功：");
            }
        }
    };

    /**
     * 说明：更新词表
     */
    private void uploadLexicon() {
        SpeechModel model = SpeechModel.getInstance();
        // Every known command is packed into user-word JSON and uploaded as the "userword"
        // lexicon. The final outcome arrives later in lexiconListener, while a failing immediate
        // return code is logged below.
        String grammar = JsonResultParser.buildUserWordJson(model.getAllCommands());

        try {
            errorCode = recognizer.updateLexicon("userword", grammar, lexiconListener);
        } catch (Exception e) {
            Log.d(TAG, "上传热词异常：" + e.getMessage());
        }

        if (errorCode != ErrorCode.SUCCESS) {
            Log.d(TAG, "上传热词失败,错误码：" + errorCode);
        }
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            dialog.setVoiceVolume(volume);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Any result resets the tick counter, so the thirty-second dismissal is measured from
            // the last result rather than from start().
            retryCount = 0;
            if (translateEnabled) {
                printResult(result);
            } else {
                boolean hit = false;
                String value = JsonResultParser.parseWords(result.getResultString());
                // A blank result or a lone full stop is dropped without touching the dialog or
                // either command parser.
                if (TextUtils.isEmpty(value) || "。".equals(value)) {
                    Log.d("jdoe", "录音结束，不需要解析" + result.getResultString());
                    return;
                }
                Log.d("jdoe", "onResult:" + value);
                dialog.setContentText(value);
                Log.d(TAG, "RecognizerResult:" + value);

                CommandParser.ParseResult cmdParseBean = CommandParser.getInstance().parse(result.getResultString());
                Log.d(TAG, "SpeakerCmdParseBean:" + cmdParseBean.toString());
                Log.d("jdoe", "SpeakerCmdParseBean:" + cmdParseBean.toString());

                if (cmdParseBean.getCmdSpeakOrderBean() != null) {
                    Log.d("jdoe", "id:" + cmdParseBean.getCmdSpeakOrderBean().getOrderId());
                    // An order id of Integer.MIN_VALUE sends the words to executeCommand, which
                    // updates the dialog itself and returns true when it handled them. If it
                    // returns false, hit stays false and the words go to showMessage.
                    if (cmdParseBean.getCmdSpeakOrderBean().getOrderId() == Integer.MIN_VALUE) {
                        if (executeCommand(value)) {
                            return;
                        }
                    } else {
                        // Any other id goes to SpeechManager. A true return means a handler took
                        // the command and the dialog is closed; false shows the words inside the
                        // err_msg text.
                        hit = SpeechManager.getInstance().dispatchResult(cmdParseBean.getCmdSpeakOrderBean().getOrderId(), cmdParseBean);
                    }

                    if (hit) {
                        dismissDialog();
                    } else {
                        showMessage(value, null);
                    }
                } else {
                    showMessage(value, null);
                }
            }

            if (isLast) {
                Log.d(TAG, "isLast：" + isLast);
            }

        }

        @Override
        public void onError(SpeechError error) {
            // Error 14002 is handled only while translation is on, and 20001 speaks a resource
            // message. For 10118, showText receives an empty string, which it ignores, so that
            // branch only logs. Any other error goes to showMessage with empty content, which
            // picks err_msg2.
            if (translateEnabled && error.getErrorCode() == 14002) {
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                showText("请确认是否已开通翻译功能");
            } else if (error.getErrorCode() == 20001) {
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                showText(context.getString(R.string.speech_recognize_err_msg3));
            } else if (error.getErrorCode() == 10118) {
                //没有说话
                Log.d(TAG, "onError:" + error.getErrorDescription() + ";ErrorCode:" + error.getErrorCode());
                if (dialog.isClosedByUser()) {
                    showText("");
                }
            } else {
                Log.d(TAG, error.getPlainDescription(true));
                showMessage("", null);
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "结束说话");
            // While the dialog stays open, listening resumes right after each utterance. Passing
            // false skips the already-listening guard in startListening, so the start call is
            // always made.
            if (dialog.isShowing()) {
                startListening(false);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "开始说话");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

    private int retryCount = 0;

    // 每秒计数一次，超过30次后关闭弹框
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 1 and arg1 1 are handled. The first tick is sent at once, so
            // counts 1 to 30 fall in the first 29 seconds, and count 31 arrives at about 30 s and
            // closes the dialog. A tick is rescheduled only while the dialog is showing, so
            // closing the dialog any other way ends the chain.
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        retryCount++;
                        if (retryCount > 30) {
                            dismissDialog();
                            if (handler.hasMessages(1)) {
                                handler.removeMessages(1);
                            }
                        } else if (null != dialog && dialog.isShowing()) {
                            Message message1 = handler.obtainMessage(1, 1, 0);
                            handler.sendMessageDelayed(message1, 1 * 1000);
                        }
                    }
            }
        }
    };

    /**
     * 说明：开始匹配倒计时
     */
    private void startCountdown() {
        retryCount = 0;

        // Any pending tick is removed first, so that a second start() does not leave two chains
        // running that count twice as fast.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        Message message = handler.obtainMessage(1, 1, 0);
        handler.sendMessage(message);
    }

    private void dismissDialog() {
        // There is no null check here; the dialog must already have been set by start().
        dialog.dismiss();
    }

    /**
     * 说明：结束识别语音
     */
    public void stopListening() {
        // Safe to call before init. SpeechSynthesizeManager and WakeupManager call this before
        // they speak or listen.
        if (null != recognizer && recognizer.isListening()) {
            recognizer.stopListening();
        }
    }

    /**
     * 说明：开始识别语音
     */
    private void startListening(boolean cancelOld) {
        // With true, a recognizer that is already listening is left alone; with false,
        // startListening is called regardless, which onEndOfSpeech relies on.
        if (recognizer.isListening() && cancelOld) {
            return;
        }
        try {
            errorCode = recognizer.startListening(recognizerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode != ErrorCode.SUCCESS) {
            Log.d(TAG, "听写失败,错误码：" + errorCode);
        } else {
            Log.d(TAG, "开始听写");
        }
    }

    /**
     * 说明：执行与用户对话
     */
    private void showText(String content) {
        // Empty text is ignored. Setting the dialog's listening flag to true makes
        // SpeechSynthesizeManager's completion callback close the dialog after speaking, rather
        // than restart dictation.
        if (!TextUtils.isEmpty(content)) {
            dialog.setVoiceLineVisible(false);
            SpeechSynthesizeManager.getInstance().speak(content);
            dialog.setContentText(content);
            dialog.setListening(true);
        }
    }

    private void showMessage(String content, SpeechResult result) {
        // The voice line is hidden even when the dialog is not showing; in that case everything
        // else is skipped, so nothing is spoken.
        dialog.setVoiceLineVisible(false);
        if (!dialog.isShowing()) {
            return;
        }
        String message = "";
        // Empty content picks err_msg2; otherwise err_msg wraps the words. A result that has
        // content can replace that text: DEAL_ERROR joins err_msg1 and the guide text on two
        // lines, and DEAL_SUCCESS_FIX_SHOW shows the result's content as it is.
        if (TextUtils.isEmpty(content)) {
            message = context.getString(R.string.speech_recognize_err_msg2);
        } else {
            message = context.getString(R.string.speech_recognize_err_msg, content);
            if (result != null && !TextUtils.isEmpty(result.getContent())) {
                if (SpeechResult.DEAL_ERROR == result.getResult()) {
                    message = context.getString(R.string.speech_recognize_err_msg1, content) + ",\n"
                            + context.getString(R.string.speech_recognize_guide_msg, result.getContent());
                } else if (SpeechResult.DEAL_SUCCESS_FIX_SHOW == result.getResult()) {
                    message = result.getContent();
                }
            }
        }
        SpeechSynthesizeManager.getInstance().speak(message);
        dialog.setContentText(message);
        // This is the opposite of showText. Once the message has been spoken,
        // SpeechSynthesizeManager finds a showing dialog that is not listening and restarts
        // dictation.
        dialog.setListening(false);
    }

    /**
     * 说明：解析并执行语音命令
     */
    private boolean executeCommand(String content) {
        // 执行语音指令
        SpeechResult result = SpeechCommandParser.getInstance().parseSpeechCommand(content);
        // A null result returns false, so onResult falls back to showMessage with the plain words.
        if (null == result) {
            return false;
        }

        switch (result.getResult()) {
            case SpeechResult.DEAL_ERROR:
            case SpeechResult.DEAL_SUCCESS_FIX_SHOW:
                showMessage(content, result);
                break;
            // DEAL_SUCCESS speaks a confirmation and closes the dialog, DEAL_SUCCESS_FIX closes it
            // silently, and an unknown code returns false to the caller.
            case SpeechResult.DEAL_SUCCESS:
                SpeechSynthesizeManager.getInstance().speak(context.getString(R.string.speech_deal_cmd_success, content));
                dismissDialog();
                break;
            case SpeechResult.DEAL_SUCCESS_FIX:
                dismissDialog();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 参数设置
     */
    public void configure() {
        // Does nothing until init has created the recognizer. init calls this once, and because it
        // is public it can be called again to reapply these settings.
        if (null == recognizer) {
            return;
        }

        // 清空参数
        recognizer.setParameter("params", null);

        // 设置听写引擎
        recognizer.setParameter("engine_type", "cloud");

        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        recognizer.setParameter("text_encoding", "utf-8");

        translateEnabled = false;
        if (translateEnabled) {
            Log.i(TAG, "translate enable");
            recognizer.setParameter("asr_sch", "1");
            recognizer.setParameter("addcap", "translate");
            recognizer.setParameter("trssrc", "its");
        }

        // 设置语言
        recognizer.setParameter("language", "zh_cn");

        // 设置语言区域
        recognizer.setParameter("accent", "zh_cn");

        if (translateEnabled) {
            recognizer.setParameter("orilang", "cn");
            recognizer.setParameter("translang", "en");
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "0");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        recognizer.setParameter("audio_format", "wav");
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

    }

    private void printResult(RecognizerResult results) {
        String text = JsonResultParser.parseTranslation(results.getResultString(), "dst");
        String sn = JsonResultParser.parseTranslation(results.getResultString(), "src");

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(sn)) {
            Log.d(TAG, "解析结果失败，请确认是否已开通翻译功能。");
        } else {
            Log.d(TAG, "原始语言:\n" + sn + "\n目标语言:\n" + text);
        }

    }
}
