// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
package com.huawei.hms.ml.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class HmsScanAnalyzer {
    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options != null ? options : new HmsScanAnalyzerOptions(HmsScan.ALL_SCAN_TYPE, false);
    }

    public static class Creator {
        private int types;

        public Creator(Context context) {
        }

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            types = type;
            for (int t : moreTypes) {
                types |= t;
            }
            return this;
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer(new HmsScanAnalyzerOptions(types, false));
        }
    }

    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        SparseArray<HmsScan> out = new SparseArray<>();
        List<HmsScan> found = decode(frame.readBitmap(), options);
        for (int i = 0; i < found.size(); i++) {
            out.put(i, found.get(i));
        }
        return out;
    }

    public Task<List<HmsScan>> analyzInAsyn(final MLFrame frame) {
        return Task.call(new Callable<List<HmsScan>>() {
            @Override
            public List<HmsScan> call() {
                return decode(frame.readBitmap(), options);
            }
        });
    }

    static List<HmsScan> decode(Bitmap bitmap, HmsScanAnalyzerOptions options) {
        List<HmsScan> out = new ArrayList<>();
        if (bitmap == null) {
            return out;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (BarcodeFormat f : BarcodeFormat.values()) {
            int t = HmsScan.typeOf(f);
            if (t != HmsScan.ALL_SCAN_TYPE && (options.types == HmsScan.ALL_SCAN_TYPE || (options.types & t) != 0)) {
                formats.add(f);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            for (Result r : new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)) {
                out.add(HmsScan.from(r));
            }
        } catch (NotFoundException e) {
            // no barcode in the picture
        }
        return out;
    }
}
