/*
 * Shows the picture named by the caller's Intent data URI and returns its file path as the
 * activity result. onCreate measures the screen, then loadPicture resolves the URI to a path,
 * decodes the image using the screen size, rotates it by its EXIF orientation, writes the rotated
 * image back over the file and displays it. A button click sets RESULT_OK with the path, or
 * RESULT_CANCELED when no path was resolved, and then finishes.
 */
package com.renvenix.x431pro.activity.golo.function;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.CommonUtils;
import lib.common.image.loader.BitmapLoader;
import lib.common.media.util.ImageFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * bitmap keeps the unrotated decode so onDestroy can recycle it; picturePath stays null when the
 * URI cannot be resolved, and onClick then cancels.
 */
public class PicturePreviewActivity extends BaseActivity implements View.OnClickListener {
    public Button button;
    public String picturePath;
    public int screenHeight;
    public int screenWidth;
    public ProgressDialog progressDialog;
    public Bitmap bitmap;

    /**
     * Returns null for a null input, otherwise a new bitmap drawn through a rotation matrix with
     * filtering on; a 90-degree turn swaps the sides, so a 400x300 source becomes 300x400.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bm) {
        Bitmap returnBm = null;
        if (bm != null) {
            Matrix m = new Matrix();
            m.postRotate((float) rotate);
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        }
        return returnBm;
    }

    /**
     * Maps the EXIF orientation tag to an angle: 3 gives 180, 6 gives 90 and 8 gives 270. Any
     * other value, the default of 1 when the tag is absent, or an IOException while reading gives
     * 0, so the picture is left unrotated.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public void loadPicture() {
        Uri data = getIntent().getData();
        // This can be null when the URI maps to no file path; the else branch below then shows
        // "uri error".
        this.picturePath = ImageFileUtils.getRealPathFromUri(this, data);
        Log.e("Orlen", this.picturePath + "--");

        if (getIntent().getStringExtra("bg") != null) {
            button.setText("bg_setting_string");
        }

        if (this.picturePath != null) {
            // The decoded bitmap is kept for recycling; the rotated copy is displayed and saved
            bitmap = BitmapLoader.decode(picturePath, screenWidth, screenHeight);
            int degree = PicturePreviewActivity.readPictureDegree(picturePath);
            Bitmap rotated = PicturePreviewActivity.rotateBitmap(degree, bitmap);
            try {
                // Overwrites the source file with the rotated image, so the path returned on click
                // points at the rotated copy; a failure is only logged and the preview still goes
                // ahead.
                ImageFileUtils.saveBitmap(new File(picturePath), rotated);
            } catch (Exception e) {
                Log.e("Orlen", "Private");
                e.printStackTrace();
            }
            if (rotated != null) {
                dismissProgressDialog();
                ((ImageView) findViewById(R.id.im_picture_preview_image)).setImageBitmap(rotated);
            } else {
                showToast("not a image");
                Log.e("Orlen", "not a image");
            }
        } else {
            Log.e("Orlen", "uri error");
            showToast("uri error");
        }
    }

    /**
     * The first call only creates the dialog and does not show it; later calls show it unless it
     * is already visible.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.show();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // The result data is the resolved file path parsed as a Uri, not the URI the activity was
        // started with.
        if (v.getId() == R.id.im_picture_preview_button) {
            Log.i("Orlen", "click");
            if (picturePath != null) {
                Intent data = new Intent();
                data.setData(Uri.parse(picturePath));
                setResult(Activity.RESULT_OK, data);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_picture_preview);
        setTitle(R.string.select_pic);
        showProgressDialog();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // button is assigned before loadPicture, whose "bg" branch sets its text.
        button = (Button) findViewById(R.id.im_picture_preview_button);
        loadPicture();
        button.setOnClickListener(this);
        if(GDApplication.useCustomButtonStyle()) {
            button.setBackgroundResource(CommonUtils.getAttrResourceId(this, R.attr.commonButtonBackground));
            button.setPadding(40, 0 , 40, 0);
        }
        // This runs after loadPicture, so the "feedback" label replaces the "bg" text when both
        // extras are present.
        if (getIntent().getStringExtra("feedback") != null) {
            button.setText(R.string.btn_select);
        }
    }

    @Override
    public void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
