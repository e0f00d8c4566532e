package com.renvenix.x431pro.module.v3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class JpegView extends SurfaceView
        implements SurfaceHolder.Callback {
    public HandlerThread renderThread = null;
    public Handler renderHandler = null;
    public BitmapFactory.Options decodeOptions;
    public Paint paint;
    public Rect bitmapRect;
    public Rect canvasRect;
    public Rect clipRect;
    public int frameCounter;

    /**
     * 图片数据接收显示处理
     */
    public Handler.Callback frameCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            byte[] data = (byte[]) msg.obj;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            SurfaceHolder holder = surfaceHolder;
            if (holder != null && bitmap != null) {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    bitmapRect.right = bitmap.getWidth();
                    bitmapRect.bottom = bitmap.getHeight();
                    canvasRect.right = canvas.getWidth();
                    canvasRect.bottom = canvas.getHeight();
                    canvas.drawBitmap(bitmap, bitmapRect, canvasRect, paint);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            return true;
        }
    };
    public SurfaceHolder surfaceHolder = null;

    public JpegView(Context context) {
        super(context);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;

        bitmapRect = new Rect();
        canvasRect = new Rect();
        clipRect = new Rect();

        paint = new Paint();
        paint.setTextSize(32);
        paint.setColor(Color.RED);
        frameCounter = 0;
        registerCallback();
    }

    public JpegView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 2;

        bitmapRect = new Rect();
        canvasRect = new Rect();
        clipRect = new Rect();

        paint = new Paint();
        paint.setTextSize(32);
        paint.setColor(Color.RED);
        frameCounter = 0;
        registerCallback();
    }

    public final void registerCallback() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public void drawJpegRegion(byte[] jpeg, Rect region) {
        frameCounter++;
        // only every other frame is drawn
        if ((frameCounter % 2) != 1)
            return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, decodeOptions);
        SurfaceHolder holder = surfaceHolder;
        if (holder != null && bitmap != null) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                clipRect.left = Math.max(0, (int) ((1.0f * region.left / decodeOptions.inSampleSize) + 0.5f));
                clipRect.top = Math.max(0, (int) ((1.0f * region.top / decodeOptions.inSampleSize) + 0.5f));
                clipRect.right = Math.min(bitmap.getWidth(), (int) ((1.0f * region.right / decodeOptions.inSampleSize) + 0.5f));
                clipRect.bottom = Math.min(bitmap.getHeight(), (int) ((1.0f * region.bottom / decodeOptions.inSampleSize) + 0.5f));
                canvasRect.right = canvas.getWidth();
                canvasRect.bottom = canvas.getHeight();
                canvas.drawBitmap(bitmap, clipRect, canvasRect, paint);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void setJpeg(byte[] jpeg) {
        int frame = frameCounter + 1;
        frameCounter = frame;
        // only every other frame is drawn
        if ((frame % 2) != 1)
            return;
        Handler handler = renderHandler;
        if (handler != null) {
            handler.obtainMessage(frame, jpeg).sendToTarget();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        renderThread = new HandlerThread("JpegView渲染线程");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper(), frameCallback);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        renderHandler = null;
        renderThread.quit();
        renderThread = null;

    }
}
