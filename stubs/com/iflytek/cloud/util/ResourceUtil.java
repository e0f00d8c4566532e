// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech engine Maven Central does
// not serve: recognition hands on to android.speech.SpeechRecognizer, synthesis to
// android.speech.tts.TextToSpeech; the platform has no wake-word engine or user lexicon.
package com.iflytek.cloud.util;

import android.content.Context;

public final class ResourceUtil {
    public enum RESOURCE_TYPE {
        assets, res, path
    }

    private ResourceUtil() {
    }

    /** "fo|" and the resource's place: the form the engine parameters take. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        if (type == RESOURCE_TYPE.path) {
            return "fo|" + path;
        }
        return "fo|" + type.name() + "/" + path;
    }
}
