/*
 * Handler subclass with no added behavior, used as VoicePlayer's callback target.
 */
package chat.voice;

import android.os.Handler;

public abstract class PlayerCallback extends Handler{
	public PlayerCallback(){

	}
}
