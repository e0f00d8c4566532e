/*
 * Plays queued voice chat messages one after another through one shared MediaPlayer, driven by
 * handler message 102. enqueue appends and posts 102, handleMessage calls playNext only while the
 * player is idle, and the completion listener starts the next queued clip when one ends. Each
 * started message is marked played, saved through MessageStore, removed from the queue and
 * reported to the callback as message 10000. A clip whose source fails to load is dropped, and 102
 * is posted again if more remain.
 */
package chat.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import app.chat.MessageStore;

import java.io.IOException;
import java.util.ArrayList;

import message.model.ChatMessage;

public class VoicePlayer extends Handler {
	public MediaPlayer mediaPlayer = new MediaPlayer();

	public ArrayList<ChatMessage> messageQueue = new ArrayList<ChatMessage>();
	public Context context;
	/**
	 * Runs when a clip ends; isPlaying stays true only if another clip is queued, which is then
	 * started here directly rather than through message 102.
	 */
	public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			isPlaying = messageQueue.size() > 0;
			if (messageQueue.size() > 0) {
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(messageQueue.get(0).getVoicePath());
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.prepare();
					mediaPlayer.start();
					messageQueue.get(0).setPlayed(true);
					MessageStore.getInstance(context).update(
							messageQueue.get(0));
					// Removal comes after start and store update, so index 0 refers to the clip
					// just started throughout the block.
					messageQueue.remove(0);
					if (null != callback) {
						callback.obtainMessage(10000).sendToTarget();
					}
				} catch (IOException e) {
					e.printStackTrace();
					isPlaying = false;
					messageQueue.remove(0);
					if (messageQueue.size() > 0) {
						obtainMessage(102).sendToTarget();
					}
				}
			}
		}
	};
	public PlayerCallback callback = null;

	public static VoicePlayer instance;
	public static boolean active;
	public static boolean isPlaying;

	public VoicePlayer(Context context) {
		this.context = context;
	}

	public void setCallback(PlayerCallback cb) {
		callback = cb;
	}

	public void enqueue(ChatMessage message) {
		messageQueue.add(message);
		// Posting defers the start to handleMessage, which checks whether the player is busy; a
		// message enqueued during playback waits for the completion listener.
		obtainMessage(102).sendToTarget();
	}

	/**
	 * Expects a non-empty queue; on an IOException the failing message is dropped and the next
	 * queued message is tried.
	 */
	public final void playNext() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(messageQueue.get(0).getVoicePath());
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.prepare();
			mediaPlayer.start();
			isPlaying = true;
			messageQueue.get(0).setPlayed(true);
			MessageStore
					.getInstance(VoicePlayer.this.context).update(messageQueue.get(0));
			messageQueue.remove(0);
			if (null != callback) {
				callback.obtainMessage(10000).sendToTarget();
			}
		} catch (IOException e) {
			e.printStackTrace();
			isPlaying = false;
			messageQueue.remove(0);
			if (messageQueue.size() > 0) {
				obtainMessage(102).sendToTarget();
			}
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 102:
			// While a clip is playing nothing starts here; the completion listener drains the
			// queue instead.
			if (!mediaPlayer.isPlaying()) {
				playNext();
			}
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}

	/**
	 * Creation is synchronized on the class so concurrent first calls build one instance; later
	 * calls ignore their context argument.
	 */
	public static VoicePlayer getInstance(Context context) {
		synchronized (VoicePlayer.class) {
			if (instance == null) {
				instance = new VoicePlayer(context);
			}
			return instance;
		}
	}
}
