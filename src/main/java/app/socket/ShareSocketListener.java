/*
 * Handles socket events from the client library on behalf of SocketManager. A successful
 * connection triggers login, and failures and disconnects drive reconnect attempts. Each received
 * frame is parsed and dispatched by its message id. Replies to messages the server starts reuse
 * the incoming IotHead with its id changed and are sent through the session. Outcomes reach the UI
 * only through the ShareCallback, and the failure counter is shared between the retry threads and
 * the success handler, which resets it.
 */
package app.socket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import app.diag.iot.IotHead;
import app.diag.iot.IotMessage;
import app.diag.iot.IotMessagePacket;
import app.diag.iot.IotParam;
import app.diag.iot.IotResultPacket;
import app.diag.iot.LoginAnswerBean;
import app.diag.iot.ParamListBean;
import app.diag.iot.ParamsAnswerBean;
import app.util4.Logger;
import app.util5.ConfigReader;

import share.callback.ShareCallback;

/**
 * socket监听器
 *
 */
public class ShareSocketListener extends SocketActionAdapter
{

	public SocketManager session;
	public ShareCallback callback;
	public Context context;
	public String tag = "share";
	/**
	 * Counts consecutive failed connection attempts. The retry thread caps it at 10, and
	 * handleConnectionFailed reads it to decide when to notify.
	 */
	public int reconnectTimes = 0;

	public ShareSocketListener(Context context, SocketManager session, ShareCallback callback)
	{
		this.context = context;
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void onPulseSend(ConnectionInfo info, IPulseSendable pulseSendable)
	{
		byte[] data = pulseSendable.parse();
		String hex = ByteHexHelper.bytesToHexString(data);
		Logger.log(tag, "发送心跳包onPulseSend:" + hex);
	}

	@Override
	public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e)
	{
		if (e != null)
		{
			e.printStackTrace();
		}

		// The retry runs on its own thread because it sleeps three seconds before reconnecting,
		// which would otherwise block the library's callback.
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				// Once ten attempts have failed, later failures are ignored: no reconnect and no
				// notification until a success resets the counter.
				if (reconnectTimes < 10)
				{
					reconnectTimes++;
					Logger.log(tag, "连接失败(Connecting Failed) mReconnectTimes: " + reconnectTimes);

					if (ConfigReader.isNetworkConnected(context))
					{
						try
						{
							Thread.sleep(3000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}

						session.reconnect();
					}

					// This runs even without a network, so the count still reaches 3 and 5 and the
					// user is told. For example, the third failure passes nState 3.
					handleConnectionFailed(reconnectTimes);
				}
			}
		}.start();
	}

	/**
	 * Does nothing if a reconnect has already succeeded. On attempt 3 it shows a message when the
	 * main activity is not active, and otherwise disables with 505. On attempt 5 it disables with
	 * 505, and other counts do nothing.
	 */
	public void handleConnectionFailed(int nState)
	{
		if (session.isConnected())
		{
			return;
		}

		Logger.log(tag, "connectionFailed(int times)" + nState);

		// nState 为当前的重连次数
		switch (nState)
		{
		case 3:
			if (!MainActivity.isActive())
			{
				if (callback != null)
				{
					callback.onShowMessage(context.getString(R.string.tip_txt),
							context.getString(R.string.connect_service_failed));
				}

				return;
			}

			if (callback != null)
			{
				callback.onDisableDevice(505);
			}

			break;
		case 5:
			if (callback != null)
			{
				callback.onDisableDevice(505);
			}

			break;
		}
	}

	@Override
	public void onSocketConnectionSuccess(ConnectionInfo info, String action)
	{
		// Reset so that a later outage gets a fresh ten attempts and fresh notifications at 3 and
		// 5.
		reconnectTimes = 0;
		Logger.log(tag, "连接成功(SocketConnectionSuccess)");
		session.login();// 登录平台
	}

	@Override
	public void onSocketDisconnection(ConnectionInfo info, String action, Exception e)
	{
		// A null exception means the disconnect was requested, and nothing else happens.
		if (e != null)
		{
			Logger.log(tag, "异常断开(Disconnected with exception):" + e.getMessage());

			// Without a network the device is disabled and no reconnect is tried here. With a
			// network, an inactive main activity gets a message and an immediate reconnect, while
			// an active one is disabled.
			if (!ConfigReader.isNetworkConnected(context))
			{
				if (callback != null)
				{
					callback.onDisableDevice(505);
				}
				return;
			}

			if (!MainActivity.isActive())
			{
				if (callback != null)
				{
					callback.onShowMessage(context.getString(R.string.tip_txt),
							context.getString(R.string.connect_service_failed));
				}

				session.reconnect();

				return;
			}

			if (callback != null)
			{
				callback.onDisableDevice(505);
			}
		}
		else
		{
			Logger.log(tag, "正常断开(Disconnect Manually)");
		}

	}

	/**
	 * 收到平台返回的数据
	 * 
	 */
	@Override
	public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data)
	{

		// Any exception while parsing or replying is printed, and the frame is dropped.
		try
		{
			String head = ByteHexHelper.bytesToHexString(data.getHeadBytes());
			String body = ByteHexHelper.bytesToHexString(data.getBodyBytes());
			Log.e(tag, "onSocketRsponse  head: " + head + "  body: " + body);
			/**
			 * 将分包、粘包处理好的十六进制数据按IOT消息头和消息体的格式进行解析
			 */
			IotHead iotHead = new IotHead();
			// A frame's head must start with 7e and its body must end with 7e; any other frame is
			// ignored.
			if (head.length() < 2 || !head.startsWith("7e"))
			{
				return;
			}
			if (body.length() < 4 || !body.endsWith("7e"))
			{
				return;
			}
			// The leading 7e (two hex characters) is skipped before the head is parsed. The next
			// step drops the body's last four hex characters, which are the closing 7e and the
			// byte before it.
			iotHead.parseHead(head.substring(2));

			/**
			 * 根据消息头里的消息id进行不同的处理，在此判断消息属于哪种类型，
			 */
			body = body.substring(0, body.length() - 4);
			String id = iotHead.getHexId();
			if (TextUtils.isEmpty(id))
			{
				return;
			}
			if ("8001".equals(id))
			{
				/**
				 * 通用应答命令
				 */
				IotResultPacket iotResult = new IotResultPacket();
				iotResult.setIotHead(iotHead);
				iotResult.setBodyHexString(body);
				iotResult.resolve();

				/**
				 * 总中心心跳应答
				 */
				if ("0002".equals(iotResult.getHexRequestId()))
				{
					session.onHeartbeatReceived();
					return;
				} // End if
				else
				{
					// Results 1, 2, 6 and 7 act only on replies to request 0102, and result 0 also
					// acts on 0003. Results 3, 4, 5 and 8 are only logged.
					switch (iotResult.getResult())
					{
					case 0:
						if ("0102".equals(iotResult.getHexRequestId()))
						{
							// 登录
							Logger.logValues(tag, new Object[] { "登录成功" });
							if (callback != null)
							{
								callback.onMessage(200);
							}
						}
						else if ("0003".equals(iotResult.getHexRequestId()))
						{
							// 注销
							Logger.logValues(tag, new Object[] { "注销成功" });
							session.setAuthenticationCode("");
							session.login();// 执行登录平台
						}
						break;
					case 1:
						if ("0102".equals(iotResult.getHexRequestId()))
						{
							/** 登录动作失败 */
							Logger.logValues(tag, new Object[] { "登录异常" });

							if (callback != null)
							{
								callback.onDisableDevice(505);
							}
						}
						break;
					case 2:
						if ("0102".equals(iotResult.getHexRequestId()))
						{
							/** 鉴权 */
							Logger.logValues(tag, new Object[] { "鉴权码错误" });
							// A rejected authentication code triggers a state query instead of a
							// new login.
							session.sendStateQuery();
						}
						break;
					case 3:
						/** 不支持 */
						Logger.logValues(tag, new Object[] { "不支持" });
						break;
					case 4:
						/** 报警处理确认 */
						Logger.logValues(tag, new Object[] { "报警处理确认" });
						break;
					case 5:
						/** 未登录 */
						Logger.logValues(tag, new Object[] { "未登录" });
						break;
					case 6:
						if ("0102".equals(iotResult.getHexRequestId()))
						{
							Logger.logValues(tag, new Object[] { "已登录" });

							if (callback != null)
							{
								callback.onMessage(200);
							}

						} // End if
						break;
					case 7:
						if ("0102".equals(iotResult.getHexRequestId()))
						{
							/**
							 * 设备未注册，执行登录动作
							 */
							Logger.logValues(tag, new Object[] { "设备未注册" });
							session.setAuthenticationCode("");
							session.login();// 执行登录平台
						} // end if
						break;
					case 8:
						/**
						 * 已注册
						 */
						Logger.logValues(tag, new Object[] { "已注册" });
						break;
					} // end switch
				}
			}
			else if ("8100".equals(id))
			{
				/**
				 * 终端注册应答
				 */
				LoginAnswerBean answer = new LoginAnswerBean();
				answer.setIotHead(iotHead);
				answer.setHexBody(body);
				answer.resolve();
				switch (answer.getResult())
				{
				case 0:
					/**
					 * 注册成功
					 */
					Logger.log(tag, "注册成功");
					// The code must be stored in the session before the login() call that follows.
					String hexSeq = answer.getAuthenticationCode();
					session.setAuthenticationCode(hexSeq);
					/**
					 * 注册成功后登陆IOT平台进行后续操作
					 */
					session.login();
					break;
				case 1:
					/**
					 * 注册失败
					 */
					Logger.log(tag, "注册失败");

					callback.onDisableDevice(1000425);

					break;
				case 3:
					// Result 3 triggers a state query; result 2 and other unlisted results do
					// nothing.
					session.sendStateQuery();
					break;
				case 4:
					/**
					 * 数据库中无该终端
					 */
					Logger.log(tag, "数据库中无该终端,通知iot平台添加终端");

					if (callback != null)
					{
						callback.onDisableDevice(1000425);
					}

					break;
				}
			}
			else if ("0003".equals(id))
			{
				/**
				 * 终端注销
				 */
				IotResultPacket packet = new IotResultPacket();
				// The reply reuses the incoming head object with its id set to 0001 and echoes its
				// send count as the server sequence number. Every reply in this method builds its
				// body before its head.
				iotHead.setHexId("0001");
				packet.setIotHead(iotHead);

				packet.setServerNo(iotHead.getSendCount());
				packet.setResult((byte) 0x00);
				packet.initBody();
				packet.initHead();
				session.send(packet);

				session.setAuthenticationCode("");
				session.login();
			}
			else if ("8103".equals(id))
			{
				/**
				 * 设置终端参数
				 */
				ParamListBean bean = new ParamListBean();
				bean.setIotHead(iotHead);
				bean.setBodyHexString(body);
				bean.resolve();
				IotResultPacket packet = new IotResultPacket();
				iotHead.setHexId("0001");
				packet.setIotHead(iotHead);
				packet.setServerNo(iotHead.getSendCount());
				packet.setHexRequestId("8103");
				packet.setResult((byte) 0x00);
				packet.initBody();
				packet.initHead();
				session.send(packet);
			}
			else if ("8106".equals(id))
			{
				ParamsAnswerBean pab = new ParamsAnswerBean();
				pab.setIotHead(iotHead);
				pab.setHexBody(body);
				pab.resolve();
				// The same bean is sent back as the answer with id 0104. Each parameter builds its
				// value first; if one fails, the loop stops, but the answer is still sent with
				// what was built.
				iotHead.setHexId("0104");

				/**
				 * 构造消息体,循环构造消息体
				 */
				try
				{
					for (int i = 0; i < pab.getListParams().size(); i++)
					{
						pab.getListParams().get(i).buildValue();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				pab.iniBody();
				/**
				 * 消息头
				 */
				pab.initHead();
				session.send(pab);
			}
			else if ("8105".equals(id))
			{
				IotResultPacket packet = new IotResultPacket();
				packet.setIotHead(iotHead);
				iotHead.setHexId("0001");
				packet.setServerNo(iotHead.getSendCount());
				packet.setHexRequestId("8105");
				packet.setResult((byte) 0x00);

				/**
				 * 构建消息体
				 */
				packet.initBody();
				/**
				 * 构造消息头
				 */
				packet.initHead();
				session.send(packet);
			}
			else if ("8900".equals(id))
			{
				/**
				 * 文本消息
				 */
				IotMessagePacket packet = new IotMessagePacket();
				packet.setIotHead(iotHead);
				packet.setHexBody(body);
				packet.resolve();

				/**
				 * 先进行通用的响应
				 */
				IotResultPacket ipacket = new IotResultPacket();
				// The general acknowledgement goes out before the control type is examined, so it
				// is sent even when the type matches neither prefix.
				ipacket.setIotHead(iotHead);
				iotHead.setHexId("0001");
				ipacket.setServerNo(iotHead.getSendCount());
				ipacket.setHexRequestId("8900");
				ipacket.setResult((byte) 0x00);

				ipacket.initBody();
				ipacket.initHead();
				session.send(ipacket);

				/**
				 * 构造消息内容
				 */
				IotMessage message = packet.getIotMessage();
				// Control type prefix 01 enables the device, and prefix 02 disables it with code
				// 302. Any other type is only acknowledged.
				if (message.getHexContralType().startsWith("01"))
				{
					if (callback != null)
					{
						callback.onEnableDevice();
					}
				}
				else if (message.getHexContralType().startsWith("02"))
				{
					if (callback != null)
					{
						callback.onDisableDevice(302);
					}
				}

			}
			Logger.log(tag, "onSocketResponse");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} // end catch

	}

	/**
	 * 发送数据到平台
	 */
	@Override
	public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data)
	{
		// Only logs the bytes of each write as hex.
		byte[] bs_msg = data.parse();
		String hex = ByteHexHelper.bytesToHexString(bs_msg);
		Logger.log(tag, "发送给平台的数据onSocketWriteResponse: " + hex);

	}

}
