// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
