package app.util5;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

import app.core.pro.util.UriUtils;

/**
 * Starts the camera, the gallery and the crop screen for a screen that picks a picture. The
 * results come back to the host's onActivityResult under these request codes: 1 the camera photo
 * (written to the path given to takePhoto), 2 the picked picture (its Uri in the data), 4 the
 * cropped picture (written to the crop's output path).
 */
public class CameraLauncher {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 4;

    private final Context context;
    private final Activity activity;
    /** A fragment host gets the results in its own onActivityResult. */
    private Fragment fragment;
    /** While off, no screen is started. */
    private boolean enabled = true;

    public CameraLauncher(Context context, Activity activity) {
        this.context = context;
        // The owner may not be set yet when a dialog builds its launcher; a context that is itself
        // an activity then starts the screens.
        this.activity = activity != null ? activity : (context instanceof Activity ? (Activity) context : null);
    }

    public CameraLauncher(Context context, Fragment fragment) {
        this(context, (Activity) null);
        this.fragment = fragment;
    }

    private Activity host() {
        return activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A Uri that other apps may read or write for the file: a media-store entry from N on. */
    private Uri shareableUri(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        }
        return Uri.fromFile(file);
    }

    private void start(Intent intent, int requestCode) {
        if (!enabled || host() == null) {
            return;
        }
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Takes a photo into photoPath; the result comes back as request 1. */
    public void takePhoto(String photoPath) {
        File parent = new File(photoPath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(photoPath));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /** Picks a picture from the gallery; the result comes back as request 2. */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    /** The readable file path of a picked Uri (a cached copy when it has none). */
    public String getPathFromUri(Activity activity, Uri uri) {
        return UriUtils.getPathFromUri(activity != null ? activity : host(), uri);
    }

    /**
     * Crops the picture at srcPath into outPath as a PNG; square keeps a 1:1 frame. The result
     * comes back as request 4.
     */
    public void cropImage(String srcPath, String outPath, boolean square) {
        if (srcPath == null || outPath == null || !new File(srcPath).exists()) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareableUri(srcPath), "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", "PNG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CROP);
    }
}
