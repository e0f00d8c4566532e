/*
 * Reacts to traffic on a socket connection through the TextCallback returned by getSocketCallback,
 * which routes three things: requests for outgoing text go to buildStatusMessage, connection
 * status changes go to dealStatusMessage, and incoming text goes to dealReceiveMessage. Incoming
 * JSON is dispatched by its ID field: 2000 is the login result, 2001 is the vehicle list and 2021
 * is the receipt acknowledgement. A delayed handler message with what 6546 guards each awaited
 * reply, and an arriving reply removes it; otherwise showError runs after 8 s. The chosen
 * vehicle's plate, VIN and fuel type are kept in fields for the getters, and the ScanCallback
 * receives the outcome.
 */
package app.diag.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.ethernet.util.DebugLog;
import app.net.callback.TextCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.DialogHelper;
import app.util5.DialogHelper.AlertCallback;
import socket.client.DiscoveryClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketDataParser {
	private final String TAG = "TRR_YHSocketDataParse";
	/**
	 * This is cleared after the first success, so later results are not delivered to it, while
	 * failures leave it set.
	 */
	private ScanCallback callback = null;
	private DialogHelper dialogHelper;
	private final String idKey = "ID";
	private boolean dataReceived;
	private String fuelType;
	private CarSelectDialog plateDialog;
	private String plateNumber;
	private String vin;
	/**
	 * Holds partial incoming text until it parses as JSON, and is reset to "" after each complete
	 * object is consumed.
	 */
	private String pendingData;
	private Context context;

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so this object
	 * must be created on a thread that has one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// timeout: no expected answer from the server arrived in time
			case 6546:
				// msg.obj carries the error text given to sendTimeoutMessage.
				showError(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private TextCallback socketCallback = new TextCallback() {
		@Override
		public String getText(int type) {
			return buildStatusMessage(type);
		}

		@Override
		public void setValue(int type, Object value) {
			dealStatusMessage(type, value);
		}

		@Override
		public void onMessage(String message) {
			dealReceiveMessage(message);
		}
	};

	public SocketDataParser(Context context) {
		this.context = context;
		dialogHelper = new DialogHelper(context);
	}

	public String getFuelType() {
		return fuelType;
	}

	/**
	 * Only type 3 produces text: an object with ID 9011, Value "1" and a VciStatus of "1" or "0"
	 * from MainActivity.isVciConnected(). Any other type yields "", and in isHttLianchi mode the
	 * text ends with "\r\n".
	 */
	private String buildStatusMessage(int type) {
		JSONObject object = new JSONObject();
		try {
			switch (type) {
			case 3:
				object.put(idKey, "9011");
				object.put("Value", "1");
				object.put("VciStatus", (MainActivity.isVciConnected() ? "1" : "0"));
				break;
			default:
				return "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return GDApplication.isHttLianchi() ? object.toString() + "\r\n" : object.toString();
	}

	private void dealStatusMessage(int type, Object value) {
		DebugLog.print(TAG, "dealStatusMessage.type=" + type);
		switch (type) {
		case 1:
		case 2:
			handler.removeMessages(6546);
			LoadingDialogUtil.dismissAll(context);
			if (callback != null) {
				// The callback receives code -1, but notifyCallback drops failures when
				// isHttLianchi is true.
				notifyCallback(false, -1);
			} else {
				String msg = context.getString(R.string.connect_socketserver_failed);
				if (value != null) {
					msg = String.format(context.getString(R.string.connect_socketserver_failed4), value.toString());
				}
				BaseDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), msg, false);
				dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DiscoveryClient.getInstance().disconnect();
					}
				});
				dialog.show();
			}
			break;
		case 0:
		// On a connection in isHttLianchi mode, success is reported at once. Otherwise the timeout
		// is armed before the login request, so a missing 2000 reply ends in showError after 8 s.
		case 4:
			if (callback != null) {
				if (GDApplication.isHttLianchi()) {
					callback.onSuccess();
				} else {
					sendTimeoutMessage(context.getString(R.string.connect_socketserver_failed5));
					HttSocketManager.getInstance(context).sendYHLoginRequest();
				}
			}
			break;
		default:
			break;
		}
	}

	public void setCallback(ScanCallback callback) {
		this.callback = callback;
	}

	private void dealReceiveMessage(String message) {
		if (!GDApplication.isHttLianchi()) {
			// For example, the chunks {"ID":"20 and 21","Value":"1"} arrive separately: the first
			// fails to parse and stays buffered, and the second completes the object, which is
			// then handled. In isHttLianchi mode, each message is parsed on its own.
			if (!accumulateData(message)) {
				return;
			}
			message = pendingData;
			pendingData = "";
		}

		Logger.info(TAG, "dealReceiveMessage:" + message);
		try {
			JSONObject obj = new JSONObject(message);
			// Text without an ID, or with an unlisted ID, is ignored, and invalid JSON only prints
			// a stack trace.
			if (obj.has(idKey)) {
				String errMsg = "没有获取到服务端返回的车辆信息";
				switch (obj.getString(idKey)) {
				case "2000":
					handler.removeMessages(6546);
					String loginStatus = obj.getString("login_status");
					String loginMsg = obj.getString("login_message");
					// A status of "0" arms a new timeout that waits for the 2001 vehicle list,
					// using the no-vehicle error text. Any other status shows the server's login
					// message.
					if ("0".equalsIgnoreCase(loginStatus)) {
						Logger.info(TAG, "登录验证成功:");
						sendTimeoutMessage(errMsg);
					} else {
						Logger.error(TAG, "登录验证失败:");
						errMsg = "登录验证失败:" + loginMsg;
						showError(errMsg);
					}
					break;
				case "2001":
					handler.removeMessages(6546);
					Logger.info(TAG, "服务端下发待检车辆数据");
					final JSONArray plates = obj.getJSONArray("LicensePlate");
					if (plates != null && plates.length() > 0) {
						// The first entry is stored before any choice is made, so the getters
						// return it while the selection dialog is open.
						JSONObject plate = plates.getJSONObject(0);
						plateNumber = plate.getString("LicensePlateNumber");
						vin = plate.getString("VIN");
						fuelType = plate.getString("FuelType");
						if (plates.length() > 1) {
							plateDialog = new CarSelectDialog(context, plates, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									try {
										JSONObject plate = plates.getJSONObject(position);
										plateNumber = plate.getString("LicensePlateNumber");
										vin = plate.getString("VIN");
										fuelType = plate.getString("FuelType");
										notifyCallback(true, 0);
										Logger.info(TAG, "服务端下发待检车辆数据 选择车牌:" + plateNumber + " vin:" + vin + " fuelType:" + fuelType + " position:" + position);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The dialog closes even if reading the chosen entry failed,
									// in which case no success is reported.
									plateDialog.dismiss();
								}
							});
							plateDialog.setCancelable(false);
							plateDialog.show();
						} else {
							notifyCallback(true, 0);
						}
					} else {
						showError(errMsg);
					}
					break;
				case "2021":
					String isSuccess = obj.getString("Value");
					// Only a Value of "1" counts as received, and any other value clears the flag.
					if ("1".equalsIgnoreCase(isSuccess)) {
						Logger.info(TAG, "服务器反馈：数据接收成功:");
						dataReceived = true;
					} else {
						Logger.error(TAG, "服务器反馈：数据接收失败:");
						dataReceived = false;
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setDataReceived(boolean isDataReceived) {
		this.dataReceived = isDataReceived;
	}

	/**
	 * Failure codes come from two places: -1 from connection status changes and 1 from showError.
	 * A failure keeps the callback set, so a later success can still reach it.
	 */
	private void notifyCallback(boolean isSuccess, int errorCode) {
		if (callback != null) {
			if (isSuccess) {
				callback.onSuccess();
				callback = null;
			} else {
				if (GDApplication.isHttLianchi()) {
					return;
				}
				callback.onFailure(errorCode);
			}
		}
	}

	public TextCallback getSocketCallback() {
		return socketCallback;
	}

	private void sendTimeoutMessage(String errorMsg) {
		Message msg = new Message();
		msg.what = 6546;
		msg.obj = errorMsg;
		// Each call queues another message, and removeMessages(6546) cancels all pending ones at
		// once.
		handler.sendMessageDelayed(msg, 8000L);
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	// Appends a received chunk; returns true once the buffer holds a complete JSON object
	private boolean accumulateData(String message) {
		// TextUtils.isEmpty treats null as empty, so the first chunk replaces the initial null
		// instead of being appended to the text "null".
		if (TextUtils.isEmpty(pendingData)) {
			pendingData = message;
		} else {
			pendingData = pendingData + message;
		}
		try {
			new JSONObject(pendingData);
		} catch (JSONException e) {
			Logger.error("parse_debug", "开始拼接数据，收到的数据是:" + message);
			return false;
		}
		return true;
	}

	public String getVin() {
		return vin;
	}

	/**
	 * The order is to disconnect first, then show an alert whose buttons only log, then report
	 * failure code 1.
	 */
	private void showError(String message) {
		Logger.error("parse_debug", "showError:" + message);
		DiscoveryClient.getInstance().disconnect();
		dialogHelper.showAlert(message, new AlertCallback() {
			@Override
			public void onCancel() {
				Logger.info(TAG, "--onBetaClick--");
			}

			@Override
			public void onConfirm() {
				Logger.info(TAG, "--onAlphaClick--");
			}
		});
		notifyCallback(false, 1);
	}

	public boolean isDataReceived() {
		return dataReceived;
	}

}
