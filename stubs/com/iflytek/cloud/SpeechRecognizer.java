// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private android.speech.SpeechRecognizer engine;
    private boolean listening;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer r = new SpeechRecognizer(context);
        final int code = android.speech.SpeechRecognizer.isRecognitionAvailable(context)
                ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL;
        if (listener != null) {
            r.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return r;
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

    /** The platform recognizer takes no user lexicon: the listener is told so. */
    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLexiconUpdated(lexiconName,
                            new SpeechError(ErrorCode.ERROR_ENGINE_NOT_SUPPORTED, "user lexicons are not supported on this device"));
                }
            });
        }
        return ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
    }

    public boolean isListening() {
        return listening;
    }

    public int startListening(final RecognizerListener listener) {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        if (engine == null) {
            engine = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        }
        engine.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle b) {
            }

            @Override
            public void onBeginningOfSpeech() {
                listener.onBeginOfSpeech();
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                listener.onVolumeChanged(Math.max(0, Math.min(30, Math.round(rmsdB * 3))), null);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                listener.onEndOfSpeech();
            }

            @Override
            public void onError(int error) {
                listening = false;
                listener.onError(toSpeechError(error));
            }

            @Override
            public void onResults(Bundle results) {
                listening = false;
                ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                listener.onResult(new RecognizerResult(toJson(texts == null || texts.isEmpty() ? "" : texts.get(0))), true);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle b) {
                listener.onEvent(eventType, 0, 0, b);
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = params.get("language");
        if (language != null) {
            String[] parts = language.split("_");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, parts.length == 2 ? parts[0] + "-" + parts[1].toUpperCase() : language);
        }
        String eos = params.get("vad_eos");
        if (eos != null) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Long.parseLong(eos));
        }
        listening = true;
        engine.startListening(intent);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (engine != null) {
            engine.stopListening();
        }
        listening = false;
    }

    public void cancel() {
        if (engine != null) {
            engine.cancel();
        }
        listening = false;
    }

    public boolean destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        listening = false;
        return true;
    }

    /** The engine's result form: {"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}. */
    static String toJson(String text) {
        try {
            JSONObject w = new JSONObject().put("w", text).put("sc", 0);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    static SpeechError toSpeechError(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
                return new SpeechError(ErrorCode.ERROR_NO_NETWORK, "network error");
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return new SpeechError(ErrorCode.ERROR_NETWORK_TIMEOUT, "network timeout");
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "no speech heard");
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
                return new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "audio recording error");
            case android.speech.SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return new SpeechError(ErrorCode.ERROR_ENGINE_BUSY, "recognizer busy");
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return new SpeechError(ErrorCode.ERROR_PERMISSION_DENIED, "permission denied");
            default:
                return new SpeechError(ErrorCode.ERROR_UNKNOWN, "recognition error " + error);
        }
    }
}
