package app.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Speaks words through the system text-to-speech engine in one locale and reports to a
 * {@link TtsListener}.
 */
public class TtsPlayer {
	public static final int INIT_FAILED = 0;
	public static final int LANG_NOT_SUPPORTED = 1;

	private final TtsListener listener;
	private final Locale locale;
	private TextToSpeech tts;
	private int utteranceId;

	public TtsPlayer(Context context, TtsListener listener, Locale locale) {
		this.listener = listener;
		this.locale = locale;
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				onEngineInit(status);
			}
		});
	}

	private void onEngineInit(int status) {
		if (status != TextToSpeech.SUCCESS || tts == null) {
			if (listener != null) listener.onInitFailed(INIT_FAILED);
			return;
		}
		int result = tts.setLanguage(locale);
		if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
			if (listener != null) listener.onInitFailed(LANG_NOT_SUPPORTED);
			return;
		}
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String id) {
				if (listener != null) listener.onStart();
			}

			@Override
			public void onDone(String id) {
				if (listener != null) listener.onDone();
			}

			@Override
			public void onError(String id) {
				if (listener != null) listener.onError();
			}
		});
		if (listener != null) listener.onInitSuccess();
	}

	public void speak(String word) {
		if (tts == null) {
			if (listener != null) listener.onError();
			return;
		}
		int result = tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(++utteranceId));
		if (result != TextToSpeech.SUCCESS && listener != null) listener.onError();
	}

	public void stop() {
		if (tts != null) tts.stop();
	}

	/** Drops the word in progress so that the next speak starts clean. */
	public void reset() {
		stop();
	}

	public void release() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
	}

	public Locale getLocale() {
		return locale;
	}
}
