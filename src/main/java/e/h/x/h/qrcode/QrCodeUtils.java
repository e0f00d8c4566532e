/*
 * Encodes a string into a QR code with ZXing's QRCodeWriter and paints the module matrix into an
 * ARGB_8888 bitmap of the requested size. Set modules become opaque black and all others opaque
 * white. The method returns null for empty input or when encoding fails.
 */
package e.h.x.h.qrcode;

import android.graphics.Bitmap;

import app.util4.StringUtil2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成二维码。
     *
     * @param width       生成的二维码的宽度
     * @param height      生成的二维码的高度
     * @param qrCodeStUrl 二维码的原始数据
     */
    public static Bitmap createQrCode(int width, int height, String qrCodeStUrl) {

        // Empty input yields null without calling the encoder.
        if (StringUtil2.isEmpty(qrCodeStUrl)) {
            return null;
        }

        Bitmap qrCodeImgBm ;
        try {

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix qrCodeImgMatrix = writer.encode(qrCodeStUrl, BarcodeFormat.QR_CODE, width, height, hints);

            // The pixels array is row-major, so (x, y) sits at y * width + x. With width 200,
            // point (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (qrCodeImgMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            qrCodeImgBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride of width matches that row-major layout, so each matrix row fills one bitmap
            // row.
            qrCodeImgBm.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        return qrCodeImgBm;
    }
}
