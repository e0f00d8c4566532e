package app.garmetra.scan;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览，按需把单帧预览数据发送给Handler
 */
public class CameraPreview {
    public boolean previewing = false;
    public PreviewFrameCallback previewCallback;
    public Camera.Parameters parameters = null;
    public Camera camera = null;
    /**
     * Size passed to setPictureSize when the camera opens.
     */
    public int width =  1920;
    public int height =  1080;

    public double currentZoom = 1.0;



    public CameraPreview() {
        this.previewCallback = new PreviewFrameCallback();
    }

    /**
     * Zoom ratios are in hundredths (100 = 1x). With ratios [100, 150, 200], zoom 1.7 (170) gives
     * index 2. A zoom at or above the top ratio or its rounded value gives the last index, and a
     * zoom at or below the first ratio gives index 0. Returns -1 when no adjacent pair brackets
     * the value. Needs parameters from openCamera.
     */
    public int zoomIndexFor(double zoom) {
        List<Integer> zoomRatios = parameters.getZoomRatios();
        float maxRatio = zoomRatios.get(zoomRatios.size() - 1) / 100.0f;
        float roundedMaxZoom = (float) Math.round(maxRatio);
        if (zoom >= Math.min(roundedMaxZoom, maxRatio)) {
            return zoomRatios.size() - 1;
        }
        if (zoom * 100 <= zoomRatios.get(0)) {
            return 0;
        }

        for (int i = 1; i < zoomRatios.size(); i++) {
            if (zoomRatios.get(i) >= zoom * 100 && zoomRatios.get(i - 1) <= zoom * 100) {
                return i;
            }
        }
        return -1;
    }

    /**关闭摄像头相关设备**/
    synchronized public void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /** create camera and set its parameters */
    synchronized public void openCamera(Activity activity,SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        parameters = camera.getParameters();
        parameters.setPictureSize(width, height);
        // Set the auto-focus mode to "continuous"
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        parameters.setPictureFormat(ImageFormat.JPEG);
        camera.setPreviewDisplay(holder);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // A front camera's preview is mirrored, so the angle is negated. A back camera with
            // orientation 90 at ROTATION_0 gives 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        // Parameters are applied only after the display orientation is set.
        camera.setParameters(parameters);
    }


    /** requests a single preview frame from the camera */
    synchronized public void requestFrame(Handler handler,double zoomRatio) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler);
            // The zoom is changed only when supported and different from currentZoom.
            if (camera.getParameters().isZoomSupported() && zoomRatio != currentZoom) {
                parameters.setZoom(zoomIndexFor(zoomRatio));
                camera.setParameters(parameters);
            }
            // A one-shot callback delivers at most one frame per request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 开始预览 */
    synchronized public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** 停止预览 */
    synchronized public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // The handler is cleared so a pending frame is not delivered after the stop.
            previewCallback.setHandler(null);
            previewing = false;
        }
    }

    /**
     * This callback object returns frames captured by the camera, and provides
     * an optional Handler used to notify another thread with pertinent data.
     */
    public class PreviewFrameCallback implements Camera.PreviewCallback {

        public Handler handler;

        public void setHandler(Handler handler) {
            this.handler = handler;
        }
        /**
         把预览帧发送给handler
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                // Message what is 0, arg1 and arg2 are the preview width and height, and obj holds
                // the raw frame bytes.
                Message message = handler.obtainMessage(0,
                        camera.getParameters().getPreviewSize().width,
                        camera.getParameters().getPreviewSize().height,
                        data);
                message.sendToTarget();
                // Cleared after sending, so each requestFrame yields at most one message.
                handler = null;
            }
        }

    }
}
