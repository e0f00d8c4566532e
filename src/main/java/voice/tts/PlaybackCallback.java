/*
 * Listener that AudioPlayer calls when a sound finishes playing.
 */
package voice.tts;

public interface PlaybackCallback {
	
	void onComplete();

}
