/*
 * Runs a capture loop with the HMS scan kit. Frames arrive as messages on a private decode thread,
 * are turned into bitmaps and are decoded according to scanType. Any result is posted back to this
 * handler's own looper. After each frame the decode side calls setZoom, which asks the controller
 * for the next frame. Types 333 and 444 decode synchronously and 555 asynchronously; any other
 * type decodes nothing and asks for no further frame.
 */
package app.garmetra.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.renvenix.x431pro.activity.scanner.CustomScanCodeActivity;
import com.renvenix.x431pro.activity.scanner.ScanResultView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

import app.util4.Logger;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Decodes camera frames on a background thread and shows or returns the scan results.
 */

public final class ScanHandler extends Handler {


    private static final String TAG = "MainHandler";
    private static final int MSG_QUIT = 1;
    private static final int MSG_RETURN_SCAN_RESULT = 0;
    private Activity activity;
    private HandlerThread decodeThread;
    private Handler decodeHandler;


    private PatternUtil controller;

    private int scanType;

    public ScanHandler(Activity activity, PatternUtil controller, int scanType) {
        this.controller = controller;
        this.activity = activity;
        this.scanType = scanType;

        // Frame conversion and decoding run on this thread, not on the thread that built this
        // handler.
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message == null) {
                    return;
                }
                if (scanType == 333 || scanType == 444) {
                    // Frame messages carry the width in arg1, the height in arg2 and the NV21
                    // bytes in obj; the scan-type mask is 0 at every call.
                    HmsScan[] obj = decodeSync(message.arg1, message.arg2, (byte[]) message.obj, activity, 0, scanType);
                    if (obj != null && obj.length != 0) {
                        // An empty first result with a zoom value other than 1 counts as a zoom
                        // request, so the next frame is asked for at that zoom.
                        if (TextUtils.isEmpty(obj[0].getOriginalValue()) && obj[0].getZoomValue() != 1) {
                            setZoom(obj[0].getZoomValue());
                        } else {
                            if (!TextUtils.isEmpty(obj[0].getOriginalValue())) {
                                Message handlermessage = new Message();
                                // The frame message's what is passed on unchanged, so
                                // handleMessage acts on it only if it equals 0 or 1.
                                handlermessage.what = message.what;

                                handlermessage.obj = obj;
                                ScanHandler.this.sendMessage(handlermessage);
                            }
                            // After any decode that was not a zoom request, with or without a
                            // result, the zoom goes back to 1.
                            setZoom(1);
                        }
                    } else {
                        setZoom(1);
                    }
                }

                if (scanType == 555) {
                    analyzeAsync(message.arg1, message.arg2, (byte[]) message.obj, activity, 0);
                }
            }
        };


        controller.startPreview();

        // This first request starts the frame loop; every later request comes from the decode
        // thread.
        setZoom(1);
    }

    private Bitmap toBitmap(int width, int height, byte[] data) {
        // Assumes NV21 bytes of exactly width by height. The full frame is encoded to JPEG at
        // quality 100 and decoded back, giving one full-size bitmap per frame.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        return BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
    }

    private void analyzeAsync(int width, int height, byte[] data, Activity activity, int scanTypes) {
        final Bitmap bitmap = toBitmap(width, height, data);
        MLFrame frame = MLFrame.fromBitmap(bitmap);

        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(scanTypes).create();
        Task<List<HmsScan>> task = new HmsScanAnalyzer(options).analyzInAsyn(frame);
        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> hmsScans) {
                // Only a list whose first entry has text counts; the whole list is then sent.
                if (hmsScans != null && hmsScans.size() > 0 && hmsScans.get(0) != null && !TextUtils.isEmpty(hmsScans.get(0).getOriginalValue())) {
                    HmsScan[] barcodeDatas = new HmsScan[hmsScans.size()];
                    Message message = new Message();

                    message.obj = hmsScans.toArray(barcodeDatas);
                    // what stays 0, so this arrives as MSG_RETURN_SCAN_RESULT.
                    sendMessage(message);
                }

                // Both callbacks ask for the next frame and recycle the bitmap, so the loop goes
                // on after a failure too.
                setZoom(1);
                bitmap.recycle();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, e);
                setZoom(1);
                bitmap.recycle();
            }
        });
    }

    private HmsScan[] decodeSync(int width, int height, byte[] data, Activity activity, int scanTypes, int mode) {
        Bitmap bitmap = toBitmap(width, height, data);

        if (mode == 333) {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(scanTypes).setPhotoMode(false).create();
            // The array is returned as is, so it may be null or empty.
            return ScanUtil.decodeWithBitmap(activity, bitmap, options);
        } else if (mode == 444) {
            MLFrame frame = MLFrame.fromBitmap(bitmap);
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(scanTypes).create();
            SparseArray<HmsScan> result = new HmsScanAnalyzer(options).analyseFrame(frame);
            // The result counts only if the first entry has text; the values are copied in the
            // SparseArray's key order.
            if (result != null && result.size() > 0 && result.valueAt(0) != null && !TextUtils.isEmpty(result.valueAt(0).getOriginalValue())) {
                HmsScan[] barcodeData = new HmsScan[result.size()];
                for (int index = 0; index < result.size(); index++) {
                    barcodeData[index] = result.valueAt(index);
                }
                return barcodeData;
            }
        }
        // Null covers no result, an empty first entry, and any mode other than 333 or 444.
        return null;
    }

    public void release() {
        try {
            controller.stopPreview();
            // Quits the decode looper after stopping the preview, then waits at most 500 ms for
            // the thread to end; an interrupt is only logged.
            decodeHandler.getLooper().quit();
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }
    }

    public void setZoom(double v) {
        // Passing decodeHandler lets the controller deliver the next frame to the decode thread at
        // zoom v.
        controller.requestFrame(decodeHandler, v);


    }


    @Override
    public void handleMessage(Message msg) {
        Log.e(TAG, String.valueOf(msg.what));
        // A pending overlay clear is cancelled first, so a new result is not wiped by an older
        // timer.
        removeMessages(MSG_QUIT);
        switch (msg.what) {
            case MSG_RETURN_SCAN_RESULT:
                ((CustomScanCodeActivity) activity).scanResultView.clearResults();
                Intent intent = new Intent();
                // The array becomes the activity result under scanResult for every scan type,
                // before anything is drawn.
                intent.putExtra("scanResult", (HmsScan[]) msg.obj);
                activity.setResult(Activity.RESULT_OK, intent);
                Logger.d("chenyi","obj.length:"+((HmsScan[]) msg.obj).length);
                for(int i=0;i<((HmsScan[]) msg.obj).length;i++){
                    Logger.d("chenyi","obj:"+((HmsScan[]) msg.obj)[i]);
                }
                // For 444 and 555 the activity stays open and the codes are drawn: the first four
                // in yellow, blue, red and green, the rest in the view's default color.
                if (scanType == 555||scanType == 444) {
                    Logger.d("chenyi","obj  aaa:");
                    CustomScanCodeActivity eActivity=(CustomScanCodeActivity) activity;
                    HmsScan[] obj=(HmsScan[]) msg.obj;

                    for(int i=0;i<obj.length;i++) {
                        if (i == 0) {
                            eActivity.scanResultView.addResult(new ScanResultView.ScanResultItem(eActivity.scanResultView,obj[i], Color.YELLOW));
                        } else if (i == 1) {
                            eActivity.scanResultView.addResult(new ScanResultView.ScanResultItem(eActivity.scanResultView,obj[i], Color.BLUE));
                        } else if (i == 2) {
                            eActivity.scanResultView.addResult(new ScanResultView.ScanResultItem(eActivity.scanResultView,obj[i], Color.RED));
                        } else if (i == 3) {
                            eActivity.scanResultView.addResult(new ScanResultView.ScanResultItem(eActivity.scanResultView,obj[i], Color.GREEN));
                        } else {
                            eActivity.scanResultView.addResult(new ScanResultView.ScanResultItem(eActivity.scanResultView,obj[i]));
                        }
                    }
                    // The preview size is fixed at 1080 by 1920, whatever the frame size.
                    eActivity.scanResultView.setPreviewSize(1080,1920);
                    eActivity.scanResultView.invalidate();
                    // The overlay is cleared one second later unless another result comes first.
                    sendEmptyMessageDelayed(MSG_QUIT, 1000);
                } else {
                    Logger.d("chenyi","obj  bbb:");
                    // Type 333, the only other type that yields results, ends the activity on its
                    // first result.
                    activity.finish();
                }
                break;
            case MSG_QUIT:
                ((CustomScanCodeActivity) activity).scanResultView.clearResults();
                break;
        }


    }
}
