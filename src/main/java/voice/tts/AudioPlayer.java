/*
 * Plays one sound at a time through a single MediaPlayer, from either a raw resource or a URI,
 * optionally looping. Each play call first releases the current player, so a new sound cuts off
 * the old one. When a sound ends, the completion listener tells every registered PlaybackCallback.
 */
package voice.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AudioPlayer {

	public Context context;
	public MediaPlayer player;
	public Set<PlaybackCallback> callbacks = new HashSet<PlaybackCallback>();

	public AudioPlayer(Context context) {
		this.context = context;
	}

	public void play(int resId, boolean cycle) {
		try {
			// Exceptions are printed and swallowed, so a caller of play never learns that playback
			// failed.
			playSource(null, resId, cycle, false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		release();
	}

	/**
	 * pause or stop can throw if the player is in the wrong state; the catch still tries release,
	 * and finally clears the field so the next play starts fresh.
	 */
	public final void release() {
		try {
			if (player != null) {
				player.pause();
				player.stop();
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (player != null)
					player.release();
			} catch (Exception e1) {
				// ignored
			}
		} finally {
			player = null;
		}
	}

	public final void playSource(String uri, int resId, boolean cycle, boolean isUri)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		if (isUri) {
			playUri(uri, cycle);
		} else {
			playResource(resId, cycle);
		}
	}

	public final void playResource(int resId, boolean cycle) {
		release();
		// MediaPlayer.create returns an already prepared player, so start can follow without
		// prepare.
		player = MediaPlayer.create(context, resId);
		player.setOnCompletionListener(completionListener);
		// While looping, MediaPlayer does not report completion, so callbacks get no onComplete.
		player.setLooping(cycle);
		player.start();
	}

	public final void playUri(String uri, boolean cycle)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		release();
		player = new MediaPlayer();
		player.setOnCompletionListener(completionListener);
		player.setDataSource(context, Uri.parse(uri));
		player.setLooping(cycle);
		// prepare blocks the calling thread until the source is ready to start.
		player.prepare();
		player.start();
	}

	public boolean hasCallback(PlaybackCallback callback) {
		ensureCallbacks();
		if (callback != null) {
			return callbacks.contains(callback);
		}
		return false;
	}

	public final void ensureCallbacks() {
		if (callbacks == null) {
			callbacks = new HashSet<PlaybackCallback>();
		}
	}

	public final void notifyCallbacks() {
		ensureCallbacks();
		for (PlaybackCallback callback : callbacks) {
			try {
				if (callback != null) {
					callback.onComplete();
				} else {
					callbacks.remove(callback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addCallback(PlaybackCallback callback) {
		ensureCallbacks();
		if (callback != null) {
			// Null and already registered callbacks are skipped, so each listener is told once per
			// completion.
			if (!hasCallback(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			notifyCallbacks();
		}
	};

}
