/*
 * A dialog that cannot be cancelled, which lists servers in a two-column grid and lets the user
 * confirm one. Until ServerManager reports ready, the grid and the confirm button are disabled and
 * a progress bar shows. During that time refreshState posts a handler message every two seconds
 * that reloads the adapter and checks again. Confirming stores the chosen index in ServerManager,
 * closes the dialog and shows the socket connect prompt.
 */
package app.server.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.ui.dialog2.BaseDialog;
import app.core.remote.server.ServerManager;

public class ServerSelectDialog extends BaseDialog {
	public Context context;
	public ServerManager serverManager;
	public ProgressBar progressBar;
	public ServerListAdapter adapter;
	public GridView gridView;
	public static ServerSelectDialog instance;

	public Handler refreshHandler;

	public ServerSelectDialog(Context context) {
		super(context);
		this.context = context;
		serverManager = ServerManager.getInstance();
		setTitle(R.string.select_server);
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Polling stops after dismissal, because no further message is posted.
					if (!isShowing()) {
						return;
					}
					adapter.reload();
					refreshState();
				}
			}
		};
		showButton1(R.string.common_confirm, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = adapter.getSelectedPosition();
				// The adapter reports -1 after the user has deselected the row that was checked.
				if(position == -1) {
					ToastUtils.showToast(ServerSelectDialog.this.context, ServerSelectDialog.this.context.getString(R.string.please_select_server), 1);
				} else {
					// The grid position matches the manager's list order, because the adapter
					// shows that list unchanged.
					serverManager.setSelectedIndex(position);
					dismiss();
					SocketConnectPrompt.showPrompt(ServerSelectDialog.this.context);
				}
			}
		});
	}

	public static void dismissInstance() {
		if (instance != null && instance.isShowing()) {
			instance.dismiss();
			instance = null;
		}
	}

	/**
	 * 显示服务端选择框
	 * @param context
	 */
	public static void showDialog(Context context) {
		instance = new ServerSelectDialog(context);
		// With both flags off, neither the back key nor a touch outside closes the dialog.
		instance.setCancelable(false);
		instance.setCanceledOnTouchOutside(false);
		instance.show();
	}


	@Override
	public View createCustomView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.select_server_diaglog, null);
		gridView = (GridView) contentView.findViewById(R.id.grid_view);
		gridView.setEnabled(false);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
		gridView.setNumColumns(2);
		adapter = new ServerListAdapter(context);
		gridView.setAdapter(adapter);
		// Stays disabled until refreshState sees the manager ready.
		getButton1().setEnabled(false);
		refreshState();
		return contentView;
	}

	public void refreshState() {
		// Once the manager is ready, polling stops, and the adapter keeps the list from its last
		// reload.
		if(serverManager.isReady()) {
			progressBar.setVisibility(View.GONE);
			getButton1().setEnabled(true);
			gridView.setEnabled(true);
		}else {
			Message message = Message.obtain();
			message.what = 1;
			refreshHandler.sendMessageDelayed(message, 2000);
		}
	}
}
