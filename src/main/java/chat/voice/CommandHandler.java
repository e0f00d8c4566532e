/*
 * Turns integer commands into dispatcher events and back: sendCommand posts event 4 carrying the
 * command, and onEvent passes each event to the base handling first, then hands event 4 to the
 * subclass's onCommand. Chat message callbacks are empty.
 */
package chat.voice;

import android.os.Looper;
import android.os.Message;

import app.net.codec.MessageDispatcher;

import message.model.ChatMessage;

public abstract class CommandHandler extends MessageDispatcher{

	public CommandHandler(Looper looper) {
		super(looper);
	}

	public abstract void onCommand(int which);

	// a command travels as what == 4 with the command in arg1
	public void sendCommand(int which) {
		postEvent(4, which, 0, null);
	}

	@Override
	public void onEvent(Message msg) {
		super.onEvent(msg);
		if(msg.what == 4){
			onCommand(msg.arg1);
		}
	}

	@Override
	public void onChatMessage(ChatMessage msg) {
		
	}

	@Override
	public void onChatMessageUpdate(ChatMessage msg, int idx) {
		
	}

}
