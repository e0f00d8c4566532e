/*
 * Worker job that writes a SignView's current drawing to its fixed PNG path and reports the
 * outcome through the view's handler. The callback therefore runs on the handler's thread, not
 * this one. SignView.saveSignature starts each job on a new thread.
 */
package com.renvenix.x431pro.widget.panelview;

import android.graphics.Bitmap;
import android.util.Log;

import app.report.bitmap.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTask implements Runnable {
    public final SignView signView;
    public final SignView.SaveCallback callback;

    public SaveTask(SignView signView, SignView.SaveCallback callback) {
        this.signView = signView;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File file = new File(SignView.getSaveDir(signView));
            if (!file.exists()) {
                file.mkdirs();
            }
            // 将签名文件存储到本地
            File mFile = new File(SignView.getSavePath(signView));
            // 压缩签名图片
            Bitmap bitmap = BitmapUtils.scaleBitmap(SignView.captureBitmap(signView), 400);
            FileOutputStream stream = new FileOutputStream(mFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            // The scaled bitmap is recycled only after its pixels have been written and the stream
            // closed.
            bitmap.recycle();
            // The result is posted rather than called so that the callback runs on the handler's
            // thread.
            SignView.getHandler(signView).post(new SaveSuccessRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("signsave", "save err:" + e.toString());
            SignView.getHandler(signView).post(new SaveFailureRunnable(this));
        }
    }
}
