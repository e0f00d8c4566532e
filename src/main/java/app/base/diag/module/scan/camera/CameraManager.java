package app.base.diag.module.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.core.pro.module.scan.camera.FramingProvider;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The capture screen's camera: back-camera preview, one preview frame per request handed to the
 * decode handler, and the scan window in the screen's centre.
 */
public class CameraManager implements FramingProvider {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point previewResolution;
    /** 0/180: preview frames lie as the screen does; 90/270: they are turned a quarter. */
    private int displayOrientation;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private final OneShotCallback previewCallback = new OneShotCallback();

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the back camera on the holder's surface and picks the preview size nearest the screen. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        displayOrientation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = camera.getParameters();
        boolean turned = displayOrientation % 180 != 0;
        int wantW = turned ? screenResolution.y : screenResolution.x;
        int wantH = turned ? screenResolution.x : screenResolution.y;
        Camera.Size best = parameters.getPreviewSize();
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            long diff = Math.abs((long) size.width * wantH - (long) size.height * wantW) * 4
                    + Math.abs(size.width * size.height - wantW * wantH);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        previewResolution = new Point(best.width, best.height);
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.handler = null;
            previewing = false;
        }
    }

    /** Asks for one preview frame; it reaches the handler as message what, arg1/arg2 the frame size, obj the bytes. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.what = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The scan window on the screen: a square of 5/8 of the shorter side, in the centre. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                return null;
            }
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The scan window in preview-frame coordinates (the window is centred, so a turn only swaps its sides). */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || previewResolution == null) {
                return null;
            }
            boolean turned = displayOrientation % 180 != 0;
            int screenW = turned ? screenResolution.y : screenResolution.x;
            int screenH = turned ? screenResolution.x : screenResolution.y;
            int frameW = turned ? frame.height() : frame.width();
            int frameH = turned ? frame.width() : frame.height();
            int w = frameW * previewResolution.x / screenW;
            int h = frameH * previewResolution.y / screenH;
            int left = (previewResolution.x - w) / 2;
            int top = (previewResolution.y - h) / 2;
            framingRectInPreview = new Rect(left, top, left + w, top + h);
        }
        return framingRectInPreview;
    }

    /** True when the preview frames lie as the screen does (no quarter turn between them). */
    public synchronized boolean isPreviewAligned() {
        return displayOrientation % 180 == 0;
    }

    /** The luminance of the frame's part under the scan window; null before the camera is open. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    @Override
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static final class OneShotCallback implements Camera.PreviewCallback {
        Handler handler;
        int what;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            if (target != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                Message.obtain(target, what, size.width, size.height, data).sendToTarget();
                handler = null;
            }
        }
    }
}
