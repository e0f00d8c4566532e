/*
 * A dialog that shows the current server connection: device serial number, connected minutes,
 * speed, bytes sent and received. When connected, it also shows the selected server's name and a
 * button to pick another server. Statistics are read from ServerManager when the view is built,
 * then every five seconds through a handler message that reschedules itself and stops once the
 * dialog is no longer showing. The latest dialog is kept in a static field so that dismissInstance
 * can close it from elsewhere.
 */
package app.server.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.ui.dialog2.BaseDialog;
import app.diag.socket.ServerInfo;
import app.core.remote.server.ServerManager;

import java.util.ArrayList;

public class ServerInfoDialog extends BaseDialog {
	public static ServerInfoDialog instance;
	public Context context;
	public ServerManager serverManager;
	public TextView speedText;
	public TextView timesText;
	public TextView sendText;
	public TextView receiveText;

	public Handler refreshHandler;

	public ServerInfoDialog(Context context) {
		super(context);
		this.context = context;
		serverManager = ServerManager.getInstance();
		// A Handler built with no Looper argument binds to the constructing thread's looper, so
		// the dialog must be created on a thread that has one.
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1) {
					// This check ends the loop, because no new message is queued after dismissal.
					if (!isShowing()) {
						return;
					}
					refreshStats();
                    Message message = Message.obtain();
                    message.what = 1;
                    refreshHandler.sendMessageDelayed(message, 5000);
				}
			}
		};
		setTitle(R.string.server);
        showButton2(R.string.common_back, true, null);
	}

	public static void dismissInstance() {
		// Only a showing dialog is dismissed and its reference cleared; otherwise the field is
		// left unchanged.
		if(instance != null && instance.isShowing()) {
			instance.dismiss();
			instance = null;
		}
	}

	/**
	 * 显示SOCKET连接信息
	 * @param context
	 */
	public static void showDialog(Context context) {
		// Each call builds a new dialog and overwrites the static reference to any earlier one.
		instance = new ServerInfoDialog(context);
		instance.show();
	}

	@Override
	public View createCustomView() {
		// The text views must be found before refreshStats runs, because refreshStats writes into
		// them.
		View contentView = LayoutInflater.from(context).inflate(R.layout.connect_server_info, null);
		speedText = (TextView) contentView.findViewById(R.id.net_speed_time);
		timesText = (TextView) contentView.findViewById(R.id.diagnose_times);
		sendText = (TextView) contentView.findViewById(R.id.send_data_tv);
		receiveText = (TextView) contentView.findViewById(R.id.rece_data_tv);
		TextView serialNo = (TextView) contentView.findViewById(R.id.serial_no);
		serialNo.setText(PreferenceStore.getInstance(context).getString("serialNo"));
		refreshStats();

		// Only when the state equals 1 are the server name and the change button shown.
		if(serverManager.getConnectionState() == 1) {
			ArrayList<ServerInfo> serverInfos = serverManager.getServerList();
			if (serverInfos != null) {
				TextView serverName = (TextView) contentView.findViewById(R.id.server_name);
				// Shows the entry at the manager's selected index, which ServerSelectDialog sets
				// when the user confirms.
				ServerInfo serverInfo = serverInfos.get(serverManager.getSelectedIndex());
				serverName.setText(serverInfo.name);
				serverName.setVisibility(View.VISIBLE);
			}

            showButton1(R.string.server_change, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags a reconnect before opening the selection dialog; this dialog stays
                    // open beneath it.
                    serverManager.setReconnectRequired(true);
                    ServerSelectDialog.showDialog(context);
                }
            });
		}
		// Starts the refresh loop in refreshHandler, first refresh after five seconds.
		Message message = Message.obtain();
		message.what = 1;
		refreshHandler.sendMessageDelayed(message, 5000);
		return contentView;
	}

	public void refreshStats() {
		long connectedTime = serverManager.getConnectTime();
		// Example: a connect time 125,000 ms ago gives 125000/60000 = 2 min, because integer
		// division truncates. A zero connect time is shown as 0 min.
		if(connectedTime != 0) {
			long sub = System.currentTimeMillis() - connectedTime;
			if (sub > 0) {
				connectedTime = sub / (1000 * 60);
			}
		}
		timesText.setText(connectedTime+" min");
		speedText.setText(serverManager.getSpeed()+" ms");
		sendText.setText(serverManager.getSendBytes()+" bytes");
		receiveText.setText(serverManager.getReceiveBytes()+ " bytes");
	}
}
