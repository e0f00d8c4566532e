package app.tts;

/**
 * Events of a {@link TtsPlayer}: engine start-up and the play state of the word being spoken.
 */
public interface TtsListener {

	void onInitSuccess();

	/** code 0: the engine failed to start; 1: the locale is missing or not supported. */
	void onInitFailed(int code);

	void onStart();

	void onDone();

	void onError();
}
