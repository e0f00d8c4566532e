/*
 * Holds one shared client that learns a server's host, port and optional server type from JSON
 * messages posted to its handler, then connects on a worker thread. A message whose object has
 * type 10001 stores those fields and dispatches code 3. Another message code closes the multicast
 * socket, and a third dispatches code 2. Disconnecting tears down the heartbeat, session and
 * connector on its own thread under the lock.
 */
package socket.client;

import android.os.Handler;
import android.os.Message;

import app.util4.Logger;

import java.net.MulticastSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryClient extends SocketClient {
	
	public MulticastSocket multicastSocket = null;
	public DiscoveryClient() {
		super();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 36898:
					Logger.verbose(TAG, "---广播接收服务异常 已关闭-----:");
					closeMulticast();
					break;
				case 36897:
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// Objects without type 10001 are ignored; a missing "ip" throws before any
						// field changes, but a missing "port" leaves host already overwritten.
						if(object.has("type") && object.getInt("type") == 10001) {
							Logger.verbose(TAG, "收到服务器端的地址信息了:" + object);
							host = object.getString("ip");
							port = object.getInt("port");
							// When server_type is absent, the previous serverType is kept.
							if(object.has("server_type")) {
								serverType = object.getInt("server_type");
							}
							dispatch(3, msg.obj.toString());
						}
					} catch (JSONException e) {
						Logger.verbose(TAG, "---服务器接json err-----:" + e.toString());
						e.printStackTrace();
					}
					break;
				case 12809:
					Logger.verbose(TAG, "---广播超时----");
					dispatch(2, null);
					break;
				}
			}
		};
	}
	
	public static DiscoveryClient instance;
	/**
	 * The first call creates the instance; later calls return that same object.
	 */
	public static DiscoveryClient getInstance() {
		if(instance == null) {
			instance = new DiscoveryClient();
		}
		
		return instance;
	}
	
	@Override
	public void sendHandshake() {
		sendMessage(getConfig(3));
	}
	
	@Override
	public void onConnected() {
		Logger.debug(TAG,"创建连接成功:");
		dispatch(0, null);
	}

	/**
	 * The fields are set before connectAsync so the worker thread connects with these values.
	 */
	public void connectTo(String host, int port, int server_type) {
		this.host = host;
		this.port = port;
		this.serverType = server_type;
		connectAsync();
	}

	public void disconnect() {
		// When not connecting, only the user-closed flag is set and the session and connector are
		// left as they are.
		if (!this.connecting) {
			SocketClient.userClosed = true;
			return;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				
				lock.lock();
				if (heartbeat != null) {
					try {
						heartbeat.stop();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				connecting = false;
				SocketClient.userClosed = true;
				if (session != null) {
					// The closing message is sent before the session closes, with CRLF added when
					// appendCrlf is set.
					String limit = getConfig(12);
					if(appendCrlf) {
						limit += "\r\n";
					}
					session.write(limit);
					session.close(true);
					if(session.getService() != null){
						session.getService().dispose();
					}
					session = null;
				}
				if(connector != null) {
					connector.dispose();
					connector = null;
				}
				
				Logger.verbose(TAG, "------> end<------");
				lock.unlock();
			}
		};
		
		thread.start();
	}

	public final void closeMulticast() {
		if(multicastSocket != null) {
			multicastSocket.close();
			// Nulling the field makes repeated calls no-ops.
			multicastSocket = null;
		}
	}

	public void connectAsync() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// Connection errors are only logged, so the caller of connectAsync is not told
					// of a failure.
					connect(host, port, serverType);
				} catch (Exception e) {
					Logger.debug(TAG, "connect error:" + e.toString());
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
}
