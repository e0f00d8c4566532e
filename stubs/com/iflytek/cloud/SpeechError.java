// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + ".(错误码:" + errorCode + ")" : getMessage();
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
