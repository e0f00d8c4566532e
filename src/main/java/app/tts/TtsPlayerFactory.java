package app.tts;

import android.content.Context;

import java.util.Locale;

/**
 * Creates the speech engine for a locale.
 */
public class TtsPlayerFactory {

	public static TtsPlayer create(Context context, TtsListener listener, Locale locale) {
		return new TtsPlayer(context, listener, locale != null ? locale : Locale.getDefault());
	}
}
