/*
 * Turns sharing events into app UI. Enable events and status codes go out as an
 * "action_share_maintenance" broadcast with an int "type" extra. Text messages open a message
 * screen, and disable events open a remaining-time screen. The context given to the constructor is
 * used for every broadcast and activity start.
 */
package app.socket;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.shareMaintenance.MessageActivity;
import com.renvenix.x431pro.activity.shareMaintenance.QueryRemainingTimeActivity;

import app.util4.Logger;
import app.util4.StringUtil2;

import share.callback.ShareCallback;

/**
 * 共享回调实现
 *
 */
public class ShareCallbackHandler implements ShareCallback
{

	public ShareCallbackHandler(Context context)
	{
		this.context = context;
	}

	public Context context = null;

	@Override
	public void onEnableDevice()
	{
		Logger.log("share", "enableDevice()");
		// Enabling is reported as type 1 on the same broadcast that onMessage uses, so receivers
		// can tell the two apart only by that value.
		sendShareBroadcast("action_share_maintenance", 1);
	}

	@Override
	public void onMessage(int msgType)
	{
		Logger.log("share", "message()-" + msgType);
		sendShareBroadcast("action_share_maintenance", msgType);
	}

	public void sendShareBroadcast(String action, int msgType)
	{
		Intent intent = new Intent(action);
		intent.putExtra("type", msgType);
		context.sendBroadcast(intent);
	}

	@Override
	public void onShowMessage(String strTitle, String strMessage)
	{
		Logger.log("share", "showMessage()-title:" + strTitle + " message:" + strMessage);
		Intent intent = new Intent(context, MessageActivity.class);

		// An empty title or message is left out of the intent rather than added as an empty extra.
		if (!StringUtil2.isEmpty(strTitle))
		{
			intent.putExtra("strTitle", strTitle);
		}

		if (!StringUtil2.isEmpty(strMessage))
		{
			intent.putExtra("strMessage", strMessage);
		}

		// NEW_TASK lets the activity start from a context that is not an Activity, such as the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onDisableDevice(int nErrorCode)
	{
		Logger.log("share", "disableDevice()-" + nErrorCode);
		Intent intent = new Intent(context, QueryRemainingTimeActivity.class);
		intent.putExtra("code", nErrorCode);
		intent.putExtra("isRequestDeviceState", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
