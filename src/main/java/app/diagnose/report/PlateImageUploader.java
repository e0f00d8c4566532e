/*
 * Shrinks a licence-plate photo and uploads it, then stores the returned URL in preferences under
 * the plate text. uploadPlateImage keeps the path and plate in fields and starts request 10016.
 * That step scales the image in the background and writes it to a fixed plate-picture path.
 * onSuccess chains request 20020 only when that step returned true, and 20020 uploads the file at
 * the fixed path. When 20020 returns, the URL is saved keyed by the plate and the source image at
 * imagePath is deleted.
 */
package app.diagnose.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.cloud.service.AitReportService;
import app.core.util.PreferenceStore;
import app.net.RequestBase;
import app.report.bitmap.BitmapUtils;
import app.util.FileUtils2;
import app.util4.Logger;
import app.download.exception.RequestException;

public class PlateImageUploader extends RequestBase {

    public String imagePath = "";
    public String plate = "";

    public PlateImageUploader(Context context) {
        super(context);
    }

    public void uploadPlateImage(String imagePath, String plate) {
        this.imagePath = imagePath;
        this.plate = plate;
        request(10016, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            // 10016: 压缩车牌图片
            case 10016:
                if (TextUtils.isEmpty(imagePath)) {
                    // An empty path yields false, so onSuccess never starts the upload step.
                    return false;
                }
                Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);
                if (bitmap != null) {
                    Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, 220);

                    if (scaleBitmap != null) {
                        FileUtils2.saveBitmap(scaleBitmap, DiagnoseConstants.LICENSEPLATE_PIC_PATH);
                        scaleBitmap.recycle();
                    }
                    bitmap.recycle();
                    System.gc();
                    // True whenever the source decoded, even if scaling returned null and nothing
                    // new was written to the fixed path.
                    return true;
                }
                return false;

            // 20020: 上传车牌图片
            case 20020:
                return (new AitReportService(context)).uploadImageUrl(DiagnoseConstants.LICENSEPLATE_PIC_PATH);
        }
        // Any other id yields null.
        return null;
    }

    @Override
    public void onSuccess(int id, Object object) {
        switch (id) {
            case 10016:
                if ((boolean) object) {
                    request(20020, true);
                }
                break;
            case 20020:
                String result = (String) object;

                if (!TextUtils.isEmpty(plate) && !TextUtils.isEmpty(result)) {
                    // The preference key is the plate text itself and the value is the uploaded
                    // image URL.
                    PreferenceStore.getInstance(context).putString(plate, result);
                    Logger.debug("XEE", "上传车牌成功:plate:" + plate + ": " + PreferenceStore.getInstance(context).getString(plate));
                } else {
                    Logger.warn("XEE", "上传车牌失败:plate:" + plate + ": " +
                            PreferenceStore.getInstance(context).getString(DiagnoseConstants.LICENSEPLATE));
                }

                if (!TextUtils.isEmpty(imagePath)) {
                    // Deletes the caller's original image; the scaled copy at the fixed path is
                    // left in place.
                    FileUtils2.deleteFile(imagePath);
                    Logger.debug("XEE", "删除文件:" + imagePath);
                }
                break;
        }
    }

    @Override
    public void onFailure(int id, int errorCode, Object object) {

    }
}
