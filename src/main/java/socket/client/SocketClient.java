/*
 * Runs one MINA socket connection whose outgoing text and event codes go through a TextCallback,
 * which also supplies numbered config strings. connect builds the connector with a line codec or a
 * length-prefixed codec and blocks until the session closes. It then stops the heartbeat under the
 * lock, disposes the session or connector, and dispatches code 1 unless a close was requested.
 * While connected, sendMessage writes strings and the heartbeat periodically calls the subclass's
 * sendHandshake. Incoming messages reach the listener through SocketEventHandler, posted on the
 * Android Handler.
 */
package socket.client;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.net.callback.ReadyCallback;
import app.net.callback.TextCallback;
import app.util4.Logger;
import app.base.task.timer.PeriodicTask;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketClient implements ReadyCallback {
	
	public String TAG = "TRR";
	public Lock lock;
	public PeriodicTask heartbeat;
	public Handler handler;
	public TextCallback listener;
	public NioSocketConnector connector;
	public IoSession session;
	public SocketEventHandler messageListener;
	/**
	 * Static, so one close request is shared by every client instance; connect clears it at the
	 * start and again after each cleanup.
	 */
	public static boolean userClosed;
	public boolean connecting;
	public String host;
	public int port;
	public String serverTag;
	public boolean writeDone;
	public IoFutureListener<WriteFuture> writeListener;
	public static boolean appendCrlf = false;
	
	public int serverType = 1;
	public int clientPort = 8000;
	
	public SocketClient() {
		TAG = "TRR";
		session = null;
		connector = null;
		lock = new ReentrantLock();
		connecting = false;
		serverType = 1;
		clientPort = 8000;
		pendingJson = "";
		new PeriodicTask(700, new Runnable() {
			@Override
			public void run() {
				Log.e("qlz", "HttSocket-->send prejson= **** ---" + pendingJson);
				sendMessage(pendingJson);
			}
		});//重发机制
		writeListener = new IoFutureListener<WriteFuture>() {
			public void operationComplete(WriteFuture future) {
				writeDone = true;
				if(Logger.isRunning) Logger.debug(TAG, "----发送完成 ---" + future.isWritten());
			}
		};

		// The heartbeat calls sendHandshake each period. It is started on connect and by every
		// sendMessage, and stopped by connect's cleanup and by disconnect.
		if(heartbeat == null) {
			heartbeat = new PeriodicTask(20, new Runnable() {
				@Override
				public void run() {
					sendHandshake();
				}
			});
		}
		
		// Created with no Looper argument, so it is bound to the thread that constructs the
		// client; dispatch and SocketEventHandler post listener calls through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}
	
	public String getConfig(int what) {
		return listener != null ? listener.getText(what) : "";
	}

	// Supplied by subclasses.
	public void sendHandshake() {
		throw null;
	}

	@Override
	public void onReady() {
	}

	/**
	 * The listener is checked before posting and read again when the runnable runs, so a listener
	 * cleared in between receives nothing and a replacement receives the value.
	 */
	public void dispatch(final int what, final Object object) {
		if(listener != null) {
			handler.post(new Runnable() {
				public void run() {
					TextCallback current = listener;
					if(current != null) {
						current.setValue(what, object);
					}
				}
			});
		}
	}

	/**
	 * Also repoints a live SocketEventHandler so incoming messages reach the new listener. A
	 * non-empty config 33 becomes clientPort, and Integer.valueOf throws NumberFormatException if
	 * that text is not a number; empty text keeps the previous port, 8000 by default.
	 */
	public void setListener(TextCallback l) {
		this.listener = l;
		if(messageListener != null) {
			messageListener.setListener(l);
		}
		
		serverTag = getConfig(3);
		if(!TextUtils.isEmpty(getConfig(33))) {
			clientPort = Integer.valueOf(getConfig(33));
		}
		Logger.verbose(TAG, "CLIENT PORT:" + clientPort);
	}
	
	public String pendingJson = "";
	public void sendConfig(int what) {
		sendMessage(getConfig(what));
	}
	
	/**
	 * Does nothing until connect has set a session. Each call starts the heartbeat, and the write
	 * is asynchronous: writeListener sets writeDone when it completes.
	 */
	public void sendMessage(String data) {
		if(session == null)
			return;

		heartbeat.start();

		if(appendCrlf) {
			data += "\r\n";
		}

		Logger.verbose("TRR", "开始长度:" + data.length());
		Logger.verbose("TRR", "发送:" + data);
		session.write(data).addListener(writeListener);
	}

	/**
	 * Blocks the caller for the whole life of the connection and never rethrows; the outcome is
	 * reported only through onConnected and dispatch.
	 */
	public void connect(String host, int port, int server_type) {
		Logger.info(TAG, "isconnect:" + connecting);
		if (connecting) {
			onConnected();
			return;
		}
		try {
			SocketClient.userClosed = false;
			connecting = true;
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(60000L);
			connector.getSessionConfig().setUseReadOperation(false);
			messageListener = new SocketEventHandler(listener, handler);
			connector.setHandler(messageListener);
			// Type 1 frames UTF-8 text by CRLF in both directions; type 2 sends strings as they
			// are and reads length-prefixed frames; any other value adds no codec.
			if(server_type == 1) {
				//分行读取
				TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(
						Charset.forName("UTF-8"), LineDelimiter.WINDOWS.getValue(),
						LineDelimiter.WINDOWS.getValue());
				connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));
			} else if(server_type == 2) {
				// 格式: 读取数据的长度+数据内容
				StringEncoder stingEncoder = new StringEncoder("UTF-8");
				HeaderDecoder headDecoder = new HeaderDecoder("UTF-8");
				connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(stingEncoder, headDecoder));
			}

			Logger.info(TAG,  "------>创建连接:[" + host + ":" + port + "]");
			ConnectFuture cf = connector.connect(new InetSocketAddress(host, port));
			cf.awaitUninterruptibly();
			// getSession throws when the connect failed or timed out, which goes to the catch and
			// then the cleanup.
			session = cf.getSession();
			if (session.isConnected()) {
				onConnected();
				
				// 发送心跳包
				heartbeat.start();
			}

			cf.getSession().getCloseFuture().awaitUninterruptibly();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(TAG,  "SocketError[" + host + ":" + port + "]>>>");
		} finally {
			// Cleanup holds the lock shared with disconnect, so only one of them disposes a given
			// session or connector; the connector field itself is not cleared here.
			lock.lock();
			if (heartbeat != null) {
				try {
					heartbeat.stop();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			connecting = false;
			if (session != null) {
				session.close(true);
				if(session.getService() != null){
					session.getService().dispose();
				}
				session = null;
			} else if (connector != null) {
				connector.dispose();
			}
			Logger.debug(TAG, "SocketConnect Finally end!isUserCloseConnect="+SocketClient.userClosed);
			lock.unlock();
			// Unless a close was requested, listeners get code 1 with host and port, for example
			// "srv:9000" for host srv and port 9000; the flag is then cleared for the next
			// connection.
			if(!SocketClient.userClosed){
				dispatch(1, host + ":" + port);
			}
			SocketClient.userClosed = false;
		}
	}

	// Supplied by subclasses.
	public void onConnected() {
		throw null;
	}
	
	/**
	 * Writes message.toString() in the given charset with no delimiter or length header added;
	 * flip sets the limit at the written end so only the encoded bytes are sent.
	 */
	public static class StringEncoder extends ProtocolEncoderAdapter {

		public final String charset;

		public StringEncoder(String charset) {
			this.charset = charset;
		}

		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			IoBuffer buff = IoBuffer.allocate(32 * 1024).setAutoExpand(true);
			CharsetEncoder cencoder = Charset.forName(this.charset).newEncoder();
			buff.putString(message.toString(), cencoder);
			buff.flip();
			out.write(buff);
		}
	}

	/**
	 * Decodes frames made of a 6-byte decimal length header followed by that many bytes. For
	 * "000005hello" the header parses to 5, "hello" is emitted, and true is returned so the
	 * cumulative decoder tries again on any bytes left over.
	 */
	public static class HeaderDecoder extends CumulativeProtocolDecoder {

		public final String charset;
		public final AttributeKey contextKey = new AttributeKey(HeaderDecoder.class, "context");

		public HeaderDecoder(String charset) {
			this.charset = charset;
		}

		public final DecoderContext getContext(IoSession session) {
			DecoderContext ctx = (DecoderContext) session.getAttribute(this.contextKey);
			if (ctx == null) {
				ctx = new DecoderContext();
				session.setAttribute(this.contextKey, ctx);
			}
			return ctx;
		}

		@Override
		public boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			DecoderContext ctx = getContext(session);
			if (in.remaining() < 6) {
				return false;
			}
			in.mark();
			byte[] head = new byte[6];
			in.get(head);
			int len;
			try {
				// If the header is not a number, the position goes back to the mark and every
				// remaining byte, header included, becomes one message; for "abcdefgh" that is all
				// 8 bytes.
				len = Integer.parseInt(new String(head, this.charset));
			} catch (NumberFormatException e) {
				in.reset();
				len = in.remaining();
			}
			ctx.onLength(len);
			// With too few body bytes, the position rewinds to before the header and false is
			// returned, so the whole frame is read again once more data arrives.
			if (in.remaining() < len) {
				in.reset();
				return false;
			}
			
			byte[] bs = new byte[len];			
			in.get(bs);
			out.write(new String(bs, this.charset));
			return true;
		}

		public class DecoderContext {
			public void onLength(int len) {
			}

			public int getLength() {
				return this.length;
			}

			public void setLength(int length) {
				this.length = length;
			}

			public IoBuffer getBuffer() {
				return this.buffer;
			}

			public void reset() {
				this.buffer.clear();
				this.length = 0;
			}

			public final IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
			public int length;
		}
	}
}
