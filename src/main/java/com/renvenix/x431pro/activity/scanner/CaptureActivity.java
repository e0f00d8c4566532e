package com.renvenix.x431pro.activity.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import app.base.diag.module.scan.camera.CameraManager;
import app.garmetra.scan.BeepFeedback;
import app.garmetra.scan.DecodeHandler;
import app.garmetra.scan.ProximitySensorController;
import app.garmetra.scan.ViewfinderCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * QR/bar-code capture screen. With "target_code_num" (3 or 5) it collects that many distinct codes
 * and returns them in order as the ArrayList "strRet"; without it the first code is returned as
 * the String "strRet". Back leaves with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Handler handler;
    private DecodeThread decodeThread;
    private BeepFeedback beepFeedback;
    private ProximitySensorController proximitySensorController;
    /** 1: one code per frame; 3 or 5: that many QR codes put into slots across frames. */
    private int scanMode = 1;
    private int targetCodeNum;
    private final ArrayList<String> codes = new ArrayList<String>();
    private int detectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        targetCodeNum = getIntent().getIntExtra("target_code_num", 0);
        if (targetCodeNum == 3 || targetCodeNum == 5) {
            scanMode = targetCodeNum;
        }
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewfinderView = new ViewfinderView(this, null);
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusView = new TextView(this);
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setText(R.string.scanning);
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        handler = new CaptureHandler();
        beepFeedback = new BeepFeedback(this);
        proximitySensorController = new ProximitySensorController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        beepFeedback.reloadSettings();
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        stopDecoding();
        proximitySensorController.stop();
        beepFeedback.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public int getScanMode() {
        return scanMode;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    private void initCamera(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, e);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        viewfinderView.invalidate();
        proximitySensorController.start(cameraManager);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
        // The slots of a multi-code scan live in the decode handler, so each start gets a new one.
        detectedCount = 0;
        decodeThread = new DecodeThread(hints);
        decodeThread.start();
        cameraManager.startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (decodeThread != null) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    private void stopDecoding() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
            decodeThread = null;
        }
        handler.removeMessages(R.id.decode_succeeded);
        handler.removeMessages(R.id.decode_failed);
    }

    /** Adds the decoded texts that are new; returns once enough are collected. */
    private void handleDecode(Object obj) {
        Result[] results = obj instanceof Result[] ? (Result[]) obj : new Result[] { (Result) obj };
        boolean added = false;
        for (Result result : results) {
            String text = result == null ? null : result.getText();
            if (text != null && !codes.contains(text)) {
                codes.add(text);
                added = true;
            }
        }
        if (added) {
            beepFeedback.play();
        }
        int wanted = targetCodeNum > 0 ? targetCodeNum : 1;
        if (codes.size() >= wanted) {
            Intent data = new Intent();
            if (targetCodeNum > 0) {
                data.putStringArrayListExtra("strRet", new ArrayList<String>(codes.subList(0, wanted)));
            } else {
                data.putExtra("strRet", codes.get(0));
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            statusView.setText(getString(R.string.scanning) + " " + codes.size() + "/" + wanted);
            requestFrame();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /** Takes the decode handler's answers on the main thread. */
    private final class CaptureHandler extends Handler {
        CaptureHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                handleDecode(message.obj);
            } else if (message.what == R.id.decode_failed) {
                requestFrame();
            } else if (message.what == R.id.qr_code_detected) {
                detectedCount++;
                statusView.setText(getString(R.string.scanning) + " " + detectedCount + "/" + scanMode);
            }
        }
    }

    /** The decode thread: its own Looper, running DecodeHandler. */
    private final class DecodeThread extends Thread {
        private final Map<DecodeHintType, Object> hints;
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler decodeHandler;

        DecodeThread(Map<DecodeHintType, Object> hints) {
            this.hints = hints;
        }

        Handler getHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                // continue
            }
            return decodeHandler;
        }

        @Override
        public void run() {
            Looper.prepare();
            decodeHandler = new DecodeHandler(CaptureActivity.this, hints);
            ready.countDown();
            Looper.loop();
        }
    }
}
