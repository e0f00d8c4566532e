/*
 * Opens the photo picker after checking that external storage is mounted, keeping the current
 * selection in public static fields.
 */
package app.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.PhotoSelectActivity;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import app.data.model2.PhotoInfo;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerHelper {
    public static int photoLimit = 5;
    public static List<PhotoInfo> selectedPhotos;
    public static SendDiagnosticLogActivity1 logActivity;

    public static void clearSelection() {
        // Empties the list in place; does nothing before the first successful open.
        if (selectedPhotos != null) selectedPhotos.clear();
    }

    public static void openPhotoSelect(Context context, int limit, List<PhotoInfo> preselectedPhotos) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(context, R.string.empty_sdcard, 0);
            // When storage is not mounted, a toast is shown and the earlier selection is left as
            // it was.
            return;
        }
        // A fresh list seeded with the preselected photos replaces any earlier selection.
        selectedPhotos = new ArrayList<>();
        if (preselectedPhotos != null) selectedPhotos.addAll(preselectedPhotos);
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        // Lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
