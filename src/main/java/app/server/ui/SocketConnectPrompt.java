/*
 * Shows a message dialog that cannot be cancelled, built from a string resource formatted with the
 * stored serial number. One static instance is kept. showPrompt reuses it, while dismissPrompt
 * closes it and forgets it so that the next showPrompt builds a new dialog.
 */
package app.server.ui;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.ui.dialog2.MessageDialog;

public class SocketConnectPrompt {
	public MessageDialog dialog;
	public static SocketConnectPrompt instance;
	public SocketConnectPrompt(Context context) {
		String message = String.format(context.getString(R.string.smart_link_socket_connet_info),
				PreferenceStore.getInstance(context).getString("serialNo"));
		dialog = new MessageDialog(context, true,  context.getResources().getString(R.string.common_title_tips), message, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}
	
	/**
	 * 显示SOCKET连接信息
	 * @param context
	 */
	public static void showPrompt(Context context) {
		// The instance is reused while set, so a later call with a different context still shows
		// the dialog built for the first context.
		if (instance == null) {
			instance = new SocketConnectPrompt(context);
		}
		instance.showDialog();
	}
	
	/**
	 * 隐藏SOCKET连接信息
	 */
	public static void dismissPrompt() {
		if (instance != null && instance.isDialogShowing()) {
			instance.hideDialog();
			instance = null;
		}
	}
	
	public final void hideDialog() {
		dialog.dismiss();
	}
	
	public final boolean isDialogShowing() {
		return dialog.isShowing();
	}
	
	public final void showDialog() {
		dialog.show();
	}
	

}
