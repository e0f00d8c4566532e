/*
 * Shows a full-screen camera preview for code scanning and lets the user pick a gallery image to
 * decode instead. The "decode_mode" extra chooses the decode path for a picked image: 333 uses
 * bitmap photo mode, 444 analyses the frame synchronously, and 555 analyses it asynchronously. A
 * successful decode returns an HmsScan array under "scanResult" with RESULT_OK and finishes. The
 * camera follows the lifecycle: onResume opens it directly if a surface already exists, and
 * otherwise waits for surfaceCreated. onPause stops the DecodeHandler, closes the camera and drops
 * the callback when there is no surface.
 */
package com.renvenix.x431pro.activity.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

import app.base.diag.module.scan.DecodeHandler;
import app.base.diag.module.scan.ScanCameraManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * 自定义扫描类，默认使用Camera实现
 */
public class CustomScanCodeActivity extends Activity {
    public ImageView scanArsView;
    public TextView scanTipView;
    public ImageView backImage;
    public ImageView pickImageButton;
    public ScanResultView scanResultView;
    /**
     * Set by PreviewSurfaceCallback when the surface is created and cleared when it is destroyed;
     * onResume and onPause read it to choose between opening the camera now and waiting for the
     * callback.
     */
    public boolean hasSurface;
    /**
     * Taken from the "decode_mode" extra. 333, 444 and 555 select how a picked image is decoded.
     * 444 and 555 also hide the scan arrows, fade the tip and set RESULT_CANCELED when the user
     * backs out.
     */
    public int decodeMode;

    /**
     * 主扫码处理类
     */
    public DecodeHandler decodeHandler;

    /**
     * Obtained in onCreate; the same holder is handed to the camera and used to register and
     * unregister the callback.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * Camera管理类
     */
    public ScanCameraManager cameraManager;
    /**
     * A single instance is kept so that removeCallback in onPause removes the same object that
     * onResume added.
     */
    public PreviewSurfaceCallback surfaceCallback;

    /**
     * With -1 no decode branch matches, so a picked image is ignored and backing out finishes
     * without an explicit result.
     */
    public int defaultDecodeMode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_scan_code);
        decodeMode = this.getIntent().getIntExtra("decode_mode", defaultDecodeMode);
        scanArsView = (ImageView) findViewById(R.id.scan_ars);
        scanTipView = (TextView) findViewById(R.id.scan_tip);
        // In result-returning modes the arrows are hidden and the tip fades from opaque to
        // transparent over 3000 ms. It is then set to GONE so it takes no space.
        if (decodeMode == 555 || decodeMode == 444) {
            scanArsView.setVisibility(View.INVISIBLE);
            scanTipView.setText(R.string.hw_scan_showresult);
            // 提示淡出后隐藏
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (scanTipView != null) {
                        scanTipView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            alphaAnimation.setDuration(3000);
            scanTipView.startAnimation(alphaAnimation);
        }
        cameraManager = new ScanCameraManager();
        surfaceCallback = new PreviewSurfaceCallback();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Resized before the holder is taken so the preview surface is created at the widened
        // size.
        adjustPreviewSize(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        hasSurface = false;
        initBackButton();
        initPickButton();
        scanResultView = (ScanResultView) findViewById(R.id.scan_result_view);
    }

    /**
     * Scales a 1080x1920 portrait (1920x1080 landscape) reference frame to the device's full real
     * height and centres the overflow with a negative left margin. For a 1080x2340 portrait screen
     * the width becomes (2340/1920)*1080 = 1316 and the margin is -(1316-1080)/2 = -118. If the
     * scaled width is narrower than the screen, the margin is positive and is not applied, so the
     * view stays left-aligned.
     */
    public final void adjustPreviewSize(SurfaceView surfaceView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

        if (getSystemService(Context.WINDOW_SERVICE) != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the area under system bars, so the preview fills the whole
            // physical screen height.
            display.getRealSize(point);

            float deviceWidth = (float) point.x;
            float deviceHeight = (float) point.y;
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            float uiWidth = isPortrait ? 1080F : 1920F;
            float uiHeight = isPortrait ? 1920F : 1080F;

            lp.width = (int) ((deviceHeight / uiHeight) * uiWidth);
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;

            int margin = (int) (-(lp.width - deviceWidth) / 2);

            if (margin < 0) {
                lp.leftMargin = margin;
            }
        }
    }

    public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The guard keeps a repeated surfaceCreated from opening the camera a second time
            // while the flag is still set.
            if (!hasSurface) {
                hasSurface = true;
                initCamera();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag makes the next onResume register the callback and wait instead of
            // opening the camera on a surface that is gone.
            hasSurface = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    public void onBackPressed() {
        // Only modes 444 and 555 set RESULT_CANCELED explicitly; other modes just finish.
        if (decodeMode == 555 || decodeMode == 444) {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    public final void initBackButton() {
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (decodeMode == 555 || decodeMode == 444) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    public final void initPickButton() {
        pickImageButton = (ImageView) findViewById(R.id.img_btn);
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // 0X1113 is the request code that onActivityResult matches to recognise the
                // picker's reply.
                startActivityForResult(pickIntent, 0X1113);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or replies without data are ignored, and the activity stays on the scan
        // screen.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 0X1113) {
                // getBitmap can throw IOException, and the single catch covers all three decode
                // branches.
                try {
                    if (decodeMode == 333) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        decodePhotoWithMode(bitmap, 0);
                    } else if (decodeMode == 444) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        decodeFrameSync(bitmap);
                    } else if (decodeMode == 555) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                        decodeAsync(bitmap);
                    }
                } catch (Exception e) {
                    Log.e("CustomScanCodeActivity", Objects.requireNonNull(e.getMessage()));
                }
            }
        }
    }

    /**
     * Decodes one still image through ScanUtil in photo mode, using the scan type passed in (0
     * from the picker path). It returns the whole result array only when the first entry has a
     * non-empty original value. Otherwise the activity stays open with no feedback.
     */
    public final void decodePhotoWithMode(Bitmap bitmap, int type) {
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type).setPhotoMode(true).create();
        HmsScan[] res = ScanUtil.decodeWithBitmap(this, bitmap, options);
        if (res != null && res.length > 0 && res[0] != null && !TextUtils.isEmpty(res[0].getOriginalValue())) {
            Intent resultData = new Intent();
            resultData.putExtra("scanResult", res);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        }
    }

    /**
     * Runs the analyzer synchronously on the calling thread. It accepts the result only if the
     * first SparseArray value carries text, and then copies every value in index order.
     */
    public final void decodeFrameSync(Bitmap bitmap) {
        MLFrame mlFrame = MLFrame.fromBitmap(bitmap);
        HmsScanAnalyzer analyzer = new HmsScanAnalyzer.Creator(this).setHmsScanTypes(0, new int[0]).create();
        SparseArray<HmsScan> results = analyzer.analyseFrame(mlFrame);
        if (results != null && results.size() > 0 && results.valueAt(0) != null && !TextUtils.isEmpty(results.valueAt(0).getOriginalValue())) {
            HmsScan[] res = new HmsScan[results.size()];
            for (int index = 0; index < results.size(); index++) {
                res[index] = results.valueAt(index);
            }
            Intent resultData = new Intent();
            resultData.putExtra("scanResult", res);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        }
    }

    /**
     * Starts analysis and returns at once; the listeners run when the Task completes. Success
     * finishes only on a non-empty first result, and failure is only logged, so the user can pick
     * again.
     */
    public final void decodeAsync(Bitmap bitmap) {
        MLFrame mlFrame = MLFrame.fromBitmap(bitmap);
        HmsScanAnalyzer analyzer = new HmsScanAnalyzer.Creator(this).setHmsScanTypes(0, new int[0]).create();
        Task<List<HmsScan>> task = analyzer.analyzInAsyn(mlFrame);
        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> hmsScanResults) {
                if (hmsScanResults != null && hmsScanResults.size() > 0 && hmsScanResults.get(0) != null && !TextUtils.isEmpty(hmsScanResults.get(0).getOriginalValue())) {
                    HmsScan[] hmsScans = new HmsScan[hmsScanResults.size()];
                    Intent resultData = new Intent();
                    // The pre-sized array is filled by toArray and returned, so every result in
                    // the list is passed back.
                    resultData.putExtra("scanResult", hmsScanResults.toArray(hmsScans));
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w("CustomScanCodeActivity", e);
            }
        });
    }

    /**
     * 初始化Camera
     */
    public final void initCamera() {
        try {
            cameraManager.openCamera(this, surfaceHolder);

            // onPause nulls the handler, so each resume builds a new one, while a second call in
            // the same resumed state keeps the existing one.
            if (decodeHandler == null) {
                decodeHandler = new DecodeHandler(this, cameraManager, decodeMode);
            }
        } catch (IOException ioe) {
            Log.w("CustomScanCodeActivity", ioe);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the surface outlived the pause, the camera is reopened now, because surfaceCreated
        // will not fire again.
        if (hasSurface) {
            initCamera();
        } else {
            surfaceHolder.addCallback(surfaceCallback);
        }
    }

    @Override
    public void onPause() {
        // The handler is stopped and dropped before its camera is closed; initCamera builds a
        // fresh one on the next resume.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        cameraManager.closeCamera();
        // With a live surface the callback stays registered, so surfaceDestroyed can still reset
        // hasSurface.
        if (!hasSurface) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
