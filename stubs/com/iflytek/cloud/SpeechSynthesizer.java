// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private TextToSpeech tts;
    private boolean ready;
    private SynthesizerListener current;
    private int utterances;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer s = new SpeechSynthesizer();
        s.tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                s.ready = status == TextToSpeech.SUCCESS;
                if (listener != null) {
                    listener.onInit(s.ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
                }
            }
        });
        s.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                final SynthesizerListener l = s.current;
                if (l != null) {
                    s.main.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onSpeakBegin();
                        }
                    });
                }
            }

            @Override
            public void onDone(String utteranceId) {
                s.finish(null);
            }

            @Override
            public void onError(String utteranceId) {
                s.finish(new SpeechError(ErrorCode.ERROR_UNKNOWN, "speech synthesis failed"));
            }
        });
        return s;
    }

    private void finish(final SpeechError error) {
        final SynthesizerListener l = current;
        current = null;
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onCompleted(error);
                }
            });
        }
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            if ("params".equals(key)) {
                params.clear();
            } else {
                params.remove(key);
            }
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (!ready) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        current = listener;
        tts.setSpeechRate(scale("speed"));
        tts.setPitch(scale("pitch"));
        Bundle b = new Bundle();
        String volume = params.get("volume");
        if (volume != null) {
            b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Integer.parseInt(volume) / 100f);
        }
        String stream = params.get("stream_type");
        if (stream != null) {
            b.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(stream));
        }
        int r = tts.speak(text, TextToSpeech.QUEUE_FLUSH, b, "msc" + (++utterances));
        return r == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_UNKNOWN;
    }

    /** 0..100 with 50 as normal, as the engine takes it, to the platform's 1.0-based rate. */
    private float scale(String key) {
        String v = params.get(key);
        return v == null ? 1f : Math.max(1, Integer.parseInt(v)) / 50f;
    }

    public void stopSpeaking() {
        current = null;
        if (tts != null) {
            tts.stop();
        }
    }

    public boolean isSpeaking() {
        return tts != null && tts.isSpeaking();
    }

    public boolean destroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        return true;
    }
}
