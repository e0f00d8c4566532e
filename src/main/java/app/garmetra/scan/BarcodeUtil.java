/*
 * Turns an image file or a Bitmap into the text of a barcode with ZXing. decodeQrCodeFile loads a
 * downsampled Bitmap through loadSampledBitmap and hands it to decodeQrCode. decodeQrCode tries a
 * HybridBinarizer first and then a GlobalHistogramBinarizer on the same pixels. Both attempts
 * share the decodeHints map filled once in the static block, and exceptions from loading or
 * decoding end in a null result.
 */
package app.garmetra.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeUtil {
	
	/**
	 * Shared by all decode calls; because it is a public mutable map, a change made anywhere
	 * alters every later decode.
	 */
	public static final Map<DecodeHintType,Object> decodeHints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
    
    static {
    	List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();

    	decodeFormats.add(BarcodeFormat.AZTEC);
    	decodeFormats.add(BarcodeFormat.CODABAR);
    	decodeFormats.add(BarcodeFormat.CODE_39);
    	decodeFormats.add(BarcodeFormat.CODE_93);
    	decodeFormats.add(BarcodeFormat.CODE_128);
    	decodeFormats.add(BarcodeFormat.DATA_MATRIX);
    	decodeFormats.add(BarcodeFormat.EAN_8);
    	decodeFormats.add(BarcodeFormat.EAN_13);
    	decodeFormats.add(BarcodeFormat.ITF);
       	decodeFormats.add(BarcodeFormat.MAXICODE);
    	decodeFormats.add(BarcodeFormat.PDF_417);
        decodeFormats.add(BarcodeFormat.QR_CODE);
        decodeFormats.add(BarcodeFormat.RSS_14);
        decodeFormats.add(BarcodeFormat.RSS_EXPANDED);
        decodeFormats.add(BarcodeFormat.UPC_A);
        decodeFormats.add(BarcodeFormat.UPC_E);
        decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
    	
    	decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        
        decodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

	// Decodes the image scaled down so that its height is about 400 pixels
	public static Bitmap loadSampledBitmap(String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only fills outHeight and outWidth, so decodeFile returns null here and bmp
			// is replaced by the real decode below.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

			// Integer division: 1000 pixels tall gives 2 (about 500), and under 400 gives 0, which
			// is raised to 1. BitmapFactory rounds other values down to a power of two, so 3000
			// gives 7, used as 4 (750).
			int be = options.outHeight / 400;
			if (be <= 0) {
				be = 1;
			}
			options.inSampleSize = be;
			options.inJustDecodeBounds = false;
			bmp = BitmapFactory.decodeFile(filePath, options);

			return bmp;
		} catch (Exception e) {
			return null;
		}
	}
	
    public static String decodeQrCode(Bitmap bitmap) {
    	RGBLuminanceSource scanImage = null;
		try {
	        int w = bitmap.getWidth();
	        int h = bitmap.getHeight();
	        int[] pixels = new int[w * h];
	        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
	
	        scanImage = new RGBLuminanceSource(w, h, pixels);
	        MultiFormatReader reader = new MultiFormatReader();
	        Result zResult = reader.decode(new BinaryBitmap(new HybridBinarizer(scanImage)), decodeHints);
        
            return zResult.getText();
            
		} catch (Exception e) {
			// A null bitmap lands here with scanImage still null, so there is no retry and null is
			// returned.
			e.printStackTrace();
			
			// Retry with the global histogram binarizer
			if (scanImage != null) {
				try {
			        MultiFormatReader reader = new MultiFormatReader();
			        // Same luminance data, now binarized with one global threshold instead of
			        // local blocks.
			        Result zResult = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(scanImage)), decodeHints);
		            return zResult.getText();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
       
            return null;
		}
    }
    
    public static String decodeQrCodeFile(String fileName) {
    	// An unreadable file gives a null Bitmap, which decodeQrCode turns into a null result.
    	Bitmap bitmap = loadSampledBitmap(fileName);
    	return decodeQrCode(bitmap);
    }
    
    
}
