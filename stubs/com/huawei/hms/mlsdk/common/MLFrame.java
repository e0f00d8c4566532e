// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    public Bitmap readBitmap() {
        return bitmap;
    }
}
