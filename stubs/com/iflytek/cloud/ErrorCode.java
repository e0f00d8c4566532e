// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int ERROR_NO_NETWORK = 20001;
    public static final int ERROR_NETWORK_TIMEOUT = 20002;
    public static final int ERROR_AUDIO_RECORD = 20006;
    public static final int ERROR_ENGINE_BUSY = 20007;
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 20019;
    public static final int ERROR_ENGINE_INIT_FAIL = 20021;
    public static final int ERROR_PERMISSION_DENIED = 20016;
    public static final int ERROR_UNKNOWN = 20999;

    private ErrorCode() {
    }
}
