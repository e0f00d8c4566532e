// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
