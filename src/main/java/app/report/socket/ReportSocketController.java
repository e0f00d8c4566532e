/*
 * Manages a socket report connection. connect() opens the connection on a background thread, or,
 * when connectAsync is false, only posts two UI messages. onConnected then sends the login info
 * packet, and heartbeats go through packetSender. Control codes from the peer are turned into UI
 * handler messages. closeConnection tears everything down on its own thread under the lock, and
 * reaching the resend limit also closes the connection.
 */
package app.report.socket;

import android.os.Handler;
import android.os.Message;

import app.net.codec.ReportFlags;
import app.net.codec.ReportPacketSender;
import app.net.codec.SendChecker;
import app.net.codec.SendCheckerFactory;
import app.config.ConnectionState;
import app.util4.Logger;

public class ReportSocketController extends BaseSocketController {
	/**
	 * getInstance returns this field unchanged, so it yields null until something assigns it.
	 */
	public static ReportSocketController instance = null;

	/**
	 * Must be set before sendLoginPacket, sendHeartbeat or sendLoginInfo run, since each calls it
	 * directly.
	 */
	public ReportPacketSender packetSender;
	public byte[] loginInfo;
	/**
	 * When false, connect opens no socket and only posts 28930 and 28935 to the UI handler.
	 */
	public static boolean connectAsync = true;

	public ReportSocketController() {
		TAG = "XMM";
		zenlaNo6 = (byte) 0;
		initHandler();
	}

	public static ReportSocketController getInstance() {
		return (instance == null) ? null : instance;
	}

	@Override
	public void onResendLimitReached() {
		Logger.log(TAG, "重发超过规定次数");
		close(true);
	}

	// Control codes are forwarded to the UI handler only while the connection state is 0.
	@Override
	public void handleControlCode(int controlCode) {
		switch (controlCode) {
		// Only 4353 also sets ReportFlags.controlFlag; the other two codes just post their
		// message.
		case 4353:
			if (ConnectionState.currentState == 0) {
				uiHandler.sendEmptyMessage(28929);
				ReportFlags.controlFlag = true;
			}
			break;
		case 4354:
			if (ConnectionState.currentState == 0) {
				uiHandler.sendEmptyMessage(28933);
			}
			break;
		case 4355:
			if (ConnectionState.currentState == 0) {
				uiHandler.sendEmptyMessage(28934);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void closeConnection(final boolean keepChecker, final boolean needReconnect, final int closeType) {

		// A call while not running does nothing, so teardown is skipped for an already closed
		// controller.
		if (!running)
			return;
		new Thread() {
			public void run() {
				super.run();
				// Teardown runs under the lock so it does not interleave with other code holding
				// it.
				lock.lock();
				if (periodicTask != null) {
					try {
						periodicTask.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				running = false;
				// With keepChecker true, sendChecker and released are left untouched so resend
				// checking survives the close.
				if (!keepChecker) {
					if (sendChecker != null && sendChecker.isRunning()) {
						Logger.log(TAG, "------> mSendChecker.destory");
						sendChecker.destroy();
						sendChecker = null;
					}
					released = true;
				}
				if (session != null) {
					session.close(true);
					if (session.getService() != null) {
						session.getService().dispose();
					}
					session = null;
				}
				if (serialNo != null) {
					serialNo.dispose();
					serialNo = null;
				}
				Logger.log(TAG, "------> end<------");
				lock.unlock();
			};
		}.start();
	}

	public void setLoginInfo(byte[] yx) {
		loginInfo = yx;
	}

	@Override
	public void connect() {
		if (!connectAsync) {
			sendHandlerMessage(28930);
			sendHandlerMessage(28935);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Logger.log(TAG, String.format("connect ReportSocketControler ip=%s port=%d", ip, port));
					// Exceptions are only logged, so a failed connect sends nothing to the UI from
					// here.
					connectTo(ip, port, 3);
				} catch (Exception e) {
					Logger.log(TAG, "connect ReportSocketControler error---:" + e.toString());
					e.printStackTrace();
				}
			};
		}.start();

	}

	public void sendLoginPacket(boolean retry) {
		// periodicTask must be non-null; it is started before the login data is sent.
		periodicTask.start();
		packetSender.sendData(loginInfo, retry);
	}

	@Override
	public void onConnected() {
		Logger.log(TAG, "创建连接成功");
		sendLoginInfo();
	}

	public final void sendHandlerMessage(int msgflag) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgflag);
		}
	}

	// 8194 starts the heartbeat task, 8195 stops it.
	public final void initHandler() {
		// The no-argument Handler binds to the current thread's Looper, so the constructor must
		// run on a thread that has one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 8194:
					periodicTask.start();
					break;
				case 8195:
					periodicTask.stop();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void sendHeartbeat() {
		Logger.log(TAG, "----开始发送心跳包----");
		packetSender.sendHeartbeat();
	}

	public void sendLoginInfo() {
		Logger.log(TAG, "----开始发送登录信息包----");
		packetSender.sendLoginInfo();
	}

	@Override
	public SendChecker createSendChecker() {
		return SendCheckerFactory.create(this);
	}

}
