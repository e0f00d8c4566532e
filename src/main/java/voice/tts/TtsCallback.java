/*
 * Receives text and priority that the voice service asks the app to speak.
 */
package voice.tts;

public interface TtsCallback {

	void onTtsRequest(String word, int priority);

}
