/*
 * Receives MINA session events for SocketClient and logs them. Each decoded message is forwarded
 * as a string to a TextCallback by posting onto the Handler it was given, so the callback runs on
 * that Handler's thread. The listener can be swapped while the session is live, and posted work
 * reads it when it runs.
 */
package socket.client;

import android.os.Handler;

import app.net.callback.TextCallback;
import app.util4.Logger;

import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SocketEventHandler extends IoHandlerAdapter {
	public static String TAG = "TRR";
	public Handler handler;
	public TextCallback listener;
	
	public SocketEventHandler(TextCallback listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}
	
	/**
	 * Posted runnables read the listener through this method when they run, so they see a
	 * replacement set by setListener after posting.
	 */
	public static TextCallback getListener(SocketEventHandler handler) {
		return handler.listener;
	}
	
	public void setListener(TextCallback listener) {
		this.listener = listener;
	}

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        if(Logger.isRunning) Logger.info(TAG, "MessageListenter=exceptionCaught");
    }

	@Override
	public void messageReceived(IoSession arg0, final Object message) throws Exception {
		if(Logger.isRunning) Logger.debug(TAG, "***服务器返回的一包数据***:" + message.toString());

		// A message that arrives while no listener is set is dropped, and so is one whose listener
		// is cleared before the runnable runs.
		if(listener != null) {
			handler.post(new Runnable() {
				public void run() {
					TextCallback current = getListener(SocketEventHandler.this);
					if(current != null) {
						current.onMessage(message.toString());
					}
				}
			});
		}
		super.messageReceived(arg0, message);
	}

	@Override
	public void messageSent(IoSession arg0, Object arg1) throws Exception {
		super.messageSent(arg0, arg1);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
		if(Logger.isRunning) Logger.info(TAG, "服务器与客户端断开连接 sessionClosed");
		
		// After the session closes, close(true) is requested again, and the returned future is
		// marked closed once that operation completes.
		session.close(true).addListener(new IoFutureListener<IoFuture>(){
			@Override
			public void operationComplete(IoFuture ioFuture) {
				if(ioFuture instanceof CloseFuture){
					CloseFuture future = (CloseFuture)ioFuture;
					future.setClosed();
				}
			}
		});
	}

	@Override
	public void sessionCreated(final IoSession session) throws Exception {
		if(Logger.isRunning) Logger.verbose(TAG, "服务器与客户端创建连接...");
		super.sessionCreated(session);
	}
	
	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		super.sessionIdle(session, status);
		if(Logger.isRunning) Logger.info(TAG, "MessageListenter=sessionIdle 进入空闲状态...");
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		if(Logger.isRunning) Logger.info(TAG, "sessionOpened 服务器与客户端连接打开...");
		super.sessionOpened(session);
	}
}
