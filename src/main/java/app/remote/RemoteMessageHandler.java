/*
 * Routes raw remote message strings: special_cmd and remote_message JSON go to RemoteCommandHub,
 * and everything else, including unparsable text, goes to DiagnoseBusiness as UI data.
 */
package app.remote;

import android.content.Context;

import com.renvenix.diagnosemodule.DiagnoseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMessageHandler implements RemoteMessageListener {
	public Context context = null;

	public RemoteMessageHandler(Context context) {
		this.context = context;
	}

	@Override
	public void forwardDiagStatus(int diag_status) {
		DiagnoseBusiness.getInstance(context).sendRemoteDiagStatus(diag_status);
	}

	@Override
	public void handleRemoteMessage(String message) {
		dispatchMessage(message);
	}

	public void dispatchMessage(String message) {
		// Cheap substring check before parsing; a special_cmd message without a cmd field throws,
		// is logged, and falls through to the UI path.
		if (message.contains("special_cmd")) {
			try {
				JSONObject jsonObj = new JSONObject(message);
				String msgType = jsonObj.getString("type");
				String cmd = jsonObj.getString("cmd");
				if (msgType.equalsIgnoreCase("special_cmd")) {
					// Passes the re-serialized JSON, while the remote_message branch passes the
					// original string.
					RemoteCommandHub.getInstance().handleRemoteCommand(jsonObj.toString());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(message);
			String msgType = jsonObj.getString("type");
			if (msgType.equalsIgnoreCase("remote_message")) {
				RemoteCommandHub.getInstance().handleRemoteCommand(message);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DiagnoseBusiness.getInstance(context).sendUIDataRemote(message);

	}
}
