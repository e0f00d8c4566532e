/*
 * Moves frame-listener callbacks off the calling thread onto three Android handler threads and
 * replays them on the wrapped listener there. Alignment data and state changes go to the default
 * thread, onPacketReceived goes to the left thread and onDataReceived to the right thread. Each
 * call is posted as a Message whose what code, 0 to 3, tells the shared callback which listener
 * method to invoke. Calls keep their order within one thread but not across threads.
 */
package camera.stream;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.wheel.alignment.protocol.AlignmentData;

/**
 * 事件分发
 */
public class EventDispatcher implements CameraClient.FrameListener {
    public HandlerThread defaultThread;
    public Handler defaultHandler;

    public HandlerThread leftThread;
    public Handler leftHandler;

    public HandlerThread rightThread;
    public Handler rightHandler;

    public CameraClient.FrameListener listener;

    /**
     * Each thread is started before its looper is requested, since an unstarted HandlerThread
     * yields no looper. callback is a field initializer, so it is already set when the handlers
     * are built even though it is declared below.
     */
    public EventDispatcher(CameraClient.FrameListener listener) {
        this.listener = listener;
        this.defaultThread = new HandlerThread("V3D默认的事件派发线程");
        this.leftThread = new HandlerThread("V3D左相机的事件派发线程");
        this.rightThread = new HandlerThread("V3D右相机的事件派发线程");
        this.defaultThread.start();
        this.leftThread.start();
        this.rightThread.start();

        this.defaultHandler = new Handler(this.defaultThread.getLooper(), callback);
        this.leftHandler = new Handler(this.leftThread.getLooper(), callback);
        this.rightHandler = new Handler(this.rightThread.getLooper(), callback);
    }

    public void release() {
        // Handlers are cleared first so that later callbacks are dropped by the null checks. quit
        // then ends each loop without delivering messages still queued.
        defaultHandler = null;
        leftHandler = null;
        rightHandler = null;

        defaultThread.quit();
        leftThread.quit();
        rightThread.quit();
    }

    @Override
    public void onAlignmentData(AlignmentData data) {
        if (defaultHandler != null)
            defaultHandler.sendMessage(defaultHandler.obtainMessage(1, data));
    }

    @Override
    public void onDataReceived(byte[] frame) {
        if (rightHandler != null)
            rightHandler.sendMessage(rightHandler.obtainMessage(3, frame));
    }

    @Override
    public void onPacketReceived(byte[] frame) {
        if (leftHandler != null)
            leftHandler.sendMessage(leftHandler.obtainMessage(2, frame));
    }

    @Override
    public void onStateChanged(int aInt) {
        if (defaultHandler != null)
            defaultHandler.sendMessage(defaultHandler.obtainMessage(0, aInt));
    }

    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A listener exception is printed and swallowed so it does not propagate out of the
            // looper; returning true marks every message as handled.
            try {
                switch (msg.what) {
                    case 2:
                        listener.onPacketReceived((byte[]) msg.obj);
                        break;
                    case 3:
                        listener.onDataReceived((byte[]) msg.obj);
                        break;
                    case 1:
                        listener.onAlignmentData((AlignmentData) msg.obj);
                        break;
                    case 0:
                        listener.onStateChanged((Integer) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };
}
