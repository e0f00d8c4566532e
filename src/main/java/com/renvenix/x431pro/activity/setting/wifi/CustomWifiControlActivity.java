/*
 * Lets the user switch a custom Wi-Fi control on and off, scan for access points, and connect to
 * one with a password, route range and gateway. Each blocking call to the control object runs on a
 * new thread, which reports back by posting a numbered message to RefreshHandler, and the handler
 * updates the views on the main thread. While Wi-Fi is on, the handler runs a repeating scan loop.
 * Pausing the activity, picking a network or switching off stops that loop. onResume first reads
 * the real on/off state, and that result decides whether the loop starts.
 */
package com.renvenix.x431pro.activity.setting.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.net.wifi.concurrency.WifiAccessPoint;
import app.net.wifi.concurrency.CustomWiFiControl;
import app.ethernet.util.DebugLog;
import app.wifi.hotspot.WifiListAdapter;

import java.util.List;

public class CustomWifiControlActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	private ImageView wifiSwitchButton;
	private Button refreshButton;
	private TextView refreshStateText;
	private ListView listView;
	private List<WifiAccessPoint> wifiList;

	private boolean connectionFlag;

	private CustomWiFiControl wifiControl;
	private Context context;
	private RefreshHandler handler;
	private WifiListAdapter adapter;
	/**
	 * Holds the state the switch shows. onClick flips it before setWifiEnabled runs, and
	 * WIFI_UPDATED flips it back if that call returns false.
	 */
	private boolean customWifiEnabled;

	private WifiAccessPoint selectedItem;

	private EditText passwordInput;
	private EditText routeRangeInput;
	private EditText gatewayInput;
	private AlertDialog.Builder dialogBuilder;
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_wifi_control_layout);
		connectionFlag = false;
		DebugLog.setDebugEnabled(true);
		context = CustomWifiControlActivity.this;
		bindViews();
		initComponents();
		initProgressDialog();
		// Stays false until the STATE_GET_FINISH message from loadWifiState, started in onResume,
		// sets the real value.
		customWifiEnabled = false;
	}

	private void bindViews() {
		wifiSwitchButton = (ImageView) findViewById(R.id.custom_wifi_switch_wifi); 
		refreshButton = (Button) findViewById(R.id.custom_wifi_refresh);
		refreshStateText = (TextView) findViewById(R.id.custom_wifi_refresh_state);
		listView = (ListView) findViewById(R.id.custom_wifi_list);
	}
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(CustomWifiControlActivity.this);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}
	 
	private void initComponents() {
		handler = new RefreshHandler();
		wifiControl = CustomWiFiControl.getInstance(context);
		wifiSwitchButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		listView.setEmptyView(findViewById(R.id.empty_view));
		adapter = new WifiListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	
	/**
	 * 显示密码输入对话框
	 */
	private void showPasswordDialog() {
		// The builder is kept and reused, but a fresh input view is inflated each time, so the
		// three EditText fields always point at the dialog now on screen.
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(context);
		}
		dialogBuilder.setTitle(selectedItem.ssid);
		View view = getLayoutInflater().inflate(R.layout.diaglog_wifi_input, null);
		passwordInput = (EditText) view.findViewById(R.id.wifi_password);
		routeRangeInput = (EditText) view.findViewById(R.id.wifi_route_range);
		gatewayInput = (EditText) view.findViewById(R.id.wifi_network_gateway);
		dialogBuilder.setView(view);
		dialogBuilder.setNegativeButton(R.string.common_cancel, null);
		dialogBuilder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Connecting blocks, so it runs off the main thread. CONNECTING (5) is posted
				// first, so the spinner shows and the scan loop stops before connect is called.
				new Thread(){
					public void run() {
						super.run();
						handler.sendEmptyMessage(5);
						wifiControl.connect(selectedItem.ssid, passwordInput.getText().toString(),
								routeRangeInput.getText().toString(), gatewayInput.getText().toString());
						// 3 means connected
						if (wifiControl.getConnectionState(selectedItem.ssid) == 3) {
							Message msg = handler.obtainMessage(4, selectedItem.ssid);
							handler.sendMessage(msg);
						}else {
							handler.sendEmptyMessage(7);
						}
					}
				}.start();
			}
		});
		dialogBuilder.show();
	}

	
	/**
	 * 设置wifi名称列表
	 */
	public void setAdapterList(List<WifiAccessPoint> wifiList) {
		adapter.updateWifiList(wifiList);
	}

	/**
	 * 显示wifi名称列表
	 */
	private void showWifiList(List<WifiAccessPoint> wifiList) {
		setAdapterList(wifiList);
	}

	/**
	 * wifi 开关切换
	 */
	private void applyWifiToggle(boolean state) {
		updateSwitchImage(state);
		listView.setVisibility(state ? View.VISIBLE : View.GONE);
		if (!state) {
			adapter.updateWifiList(null);
			handler.stopRefresh();
		} else {
			handler.startRefresh();
		}
	}
	
	/**
	 * 设置开关的背景图
	 */
	private void updateSwitchImage(boolean state) {
		wifiSwitchButton.setImageResource(state ? R.drawable.custom_open_button_open : R.drawable.custom_open_button_close);
	}
	/**
	 * 加载wifi状态
	 */
	private void loadWifiState() {
		// The switch stays disabled until STATE_GET_FINISH reaches the tail of handleMessage,
		// which enables it again.
		wifiSwitchButton.setEnabled(false);
		showProgressDialog(getString(R.string.text_get_custom_wifi_state));
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				boolean state = wifiControl.isEnabled();
				Message message = handler.obtainMessage(6, state);
				handler.sendMessage(message);
			}
		};
		thread.start();
	}
	private void showProgressDialog(String message) {
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.custom_wifi_refresh:
			if (wifiControl.isEnabled()) {
				showProgressDialog(getString(R.string.text_wifi_refreshing));
				handler.startRefresh();
			}
			break;
		case R.id.custom_wifi_switch_wifi:
			showProgressDialog(getString(customWifiEnabled ? R.string.text_close_custom_wifi : R.string.text_open_custom_wifi));
			// The flag and image change at once, before the background call. If setWifiEnabled
			// returns false, WIFI_UPDATED flips the flag back and the tail of handleMessage
			// redraws the image from it.
			updateSwitchImage(customWifiEnabled = !customWifiEnabled);
			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					boolean state = wifiControl.setWifiEnabled(customWifiEnabled);
					DebugLog.log("CustomWifiControlActivity", "mCustomWiFiControlForDualWiFi.setWifiEnabled STATE=" + state);
					Message message = handler.obtainMessage(2,state);
					handler.sendMessage(message);
				}
			};
			thread.start();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The scan loop is stopped so no new results arrive while the password dialog is open. It
		// starts again on a failed connect, a refresh click, the switch, or the state reload in
		// onResume.
		handler.stopRefresh();
		selectedItem = (WifiAccessPoint) adapter.getItem(position);
		showPasswordDialog();
	}

	/**
	 * Runs every UI update on the main thread and owns the repeating scan loop. stopped and
	 * generation are guarded by the handler's own lock because scan threads read them.
	 */
	class RefreshHandler extends Handler {

		private boolean stopped = false;
		/**
		 * Counts startRefresh calls. Each scan thread captures the value when its REFRESH_ITEMS
		 * message is handled, and it reschedules only if the value is unchanged. For example, if
		 * startRefresh raises it from 1 to 2 while a round that captured 1 is scanning, that round
		 * ends without queuing another, so only one loop keeps going.
		 */
		private int generation = 0;

		public synchronized void startRefresh() {
			setStopped(false);
			generation++;
			removeMessages(REFRESH_ITEMS);
			sendEmptyMessage(REFRESH_ITEMS);
		}

		public synchronized boolean isStopped() {
			return stopped;
		}

		/**
		 * Removing the queued REFRESH_ITEMS cancels a round that is waiting out its 4 s delay. The
		 * stopped flag keeps a scan that is already running from queuing another round.
		 */
		public void stopRefresh() {
			setStopped(true);
			removeMessages(REFRESH_ITEMS);
		}

		private synchronized void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		static final int REFRESH_ITEMS = 0x00;
		static final int WIFI_UPDATED = 0x02;
		static final int GET_WIFI_LIST_FINISH = 0x03;
		static final int CONNECTED = 0x04;
		static final int CONNECTING = 0x05;
		static final int STATE_GET_FINISH = 0x06;
		static final int CONNECTION_FAILED = 0x07;

		@Override
		public void handleMessage(Message msg) {
			// Only WIFI_UPDATED and STATE_GET_FINISH break out to the lines after the switch;
			// every other case returns.
			switch (msg.what) {
			case GET_WIFI_LIST_FINISH:
				progressDialog.dismiss();
				refreshStateText.setText(R.string.text_wifi_refreshed);
				showWifiList(wifiList);
				return;
			case REFRESH_ITEMS:
				refreshStateText.setText(R.string.text_wifi_refreshing);
				final int pass = generation;
				Thread thread = new Thread() {
					@Override
					public void run() {
						super.run();
						// One round is a scan, a fixed 3 s wait for results, and a 4 s delay
						// before the next round, so the list refreshes about every 7 s plus scan
						// time.
						wifiControl.startScan();
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						wifiList = wifiControl.getScanResults(connectionFlag);
						if (DebugLog.debugEnabled) {
							for (int i = 0; i < wifiList.size(); i++) {
								DebugLog.log("CustomWifiControlActivity", wifiList.get(i).toString());
							}
						}
						// The finish message is sent before the stop check, so a round's list is
						// still shown even if the loop was stopped while that round ran.
						sendEmptyMessage(GET_WIFI_LIST_FINISH);
						// The check and the reschedule sit under the same lock that startRefresh
						// and setStopped take, so a stop or restart cannot slip in between them.
						synchronized (RefreshHandler.this) {
							if (isStopped() || pass != generation)
								return;
							sendEmptyMessageDelayed(REFRESH_ITEMS, 4000);
						}
					}
				};
				thread.start();
				return;
			case CONNECTED:
				progressDialog.dismiss();
				selectedItem.displayName = getString(R.string.bluetooth_connected);
				adapter.notifyDataSetChanged();
				return;
			case CONNECTING:
				showProgressDialog(getString(R.string.bluetooth_connecting) + " " + selectedItem.ssid);
				handler.stopRefresh();
				return;
			case WIFI_UPDATED:
				refreshStateText.setText(R.string.text_wifi_refreshed);
				progressDialog.dismiss();
				boolean b = (Boolean) msg.obj;
				if (!b) {
					customWifiEnabled = !customWifiEnabled;
				}
				break;
			case STATE_GET_FINISH:
				Boolean state = (Boolean) msg.obj;
				progressDialog.dismiss();
				customWifiEnabled = state;
				break;
			case CONNECTION_FAILED:
				progressDialog.dismiss();
				handler.startRefresh();
				return;
			default:
				return;
			}
			// Re-enables the switch, shows or hides the list, and starts or stops scanning to
			// match customWifiEnabled.
			wifiSwitchButton.setEnabled(true);
			applyWifiToggle(customWifiEnabled);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		handler.stopRefresh();
		if(DebugLog.debugEnabled)
		DebugLog.log("CustomWifiControlActivity", "CustomWifiControlActivity onPause  ");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadWifiState();
		if(DebugLog.debugEnabled)
		DebugLog.log("CustomWifiControlActivity", "CustomWifiControlActivity onResume  ");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.stopRefresh();
		if(DebugLog.debugEnabled)
		DebugLog.log("CustomWifiControlActivity", "CustomWifiControlActivity onDestroy  ");
	}
	
}
