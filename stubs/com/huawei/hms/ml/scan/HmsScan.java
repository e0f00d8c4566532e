// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
package com.huawei.hms.ml.scan;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

public class HmsScan implements Parcelable {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 1 << 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
    public static final int PDF417_SCAN_TYPE = 1 << 3;
    public static final int CODE39_SCAN_TYPE = 1 << 4;
    public static final int CODE93_SCAN_TYPE = 1 << 5;
    public static final int CODE128_SCAN_TYPE = 1 << 6;
    public static final int EAN13_SCAN_TYPE = 1 << 7;
    public static final int EAN8_SCAN_TYPE = 1 << 8;
    public static final int ITF14_SCAN_TYPE = 1 << 9;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 10;
    public static final int UPCCODE_E_SCAN_TYPE = 1 << 11;
    public static final int CODABAR_SCAN_TYPE = 1 << 12;

    private final String originalValue;
    private final int scanType;
    private final Rect borderRect;
    private final double zoomValue;

    HmsScan(String originalValue, int scanType, Rect borderRect, double zoomValue) {
        this.originalValue = originalValue;
        this.scanType = scanType;
        this.borderRect = borderRect;
        this.zoomValue = zoomValue;
    }

    static HmsScan from(Result r) {
        Rect box = new Rect();
        ResultPoint[] points = r.getResultPoints();
        if (points != null && points.length > 0) {
            box.set((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
            for (ResultPoint p : points) {
                if (p != null) {
                    box.union((int) p.getX(), (int) p.getY());
                }
            }
        }
        return new HmsScan(r.getText(), typeOf(r.getBarcodeFormat()), box, 1.0);
    }

    static int typeOf(BarcodeFormat f) {
        switch (f) {
            case QR_CODE: return QRCODE_SCAN_TYPE;
            case AZTEC: return AZTEC_SCAN_TYPE;
            case DATA_MATRIX: return DATAMATRIX_SCAN_TYPE;
            case PDF_417: return PDF417_SCAN_TYPE;
            case CODE_39: return CODE39_SCAN_TYPE;
            case CODE_93: return CODE93_SCAN_TYPE;
            case CODE_128: return CODE128_SCAN_TYPE;
            case EAN_13: return EAN13_SCAN_TYPE;
            case EAN_8: return EAN8_SCAN_TYPE;
            case ITF: return ITF14_SCAN_TYPE;
            case UPC_A: return UPCCODE_A_SCAN_TYPE;
            case UPC_E: return UPCCODE_E_SCAN_TYPE;
            case CODABAR: return CODABAR_SCAN_TYPE;
            default: return ALL_SCAN_TYPE;
        }
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getShowResult() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public Rect getBorderRect() {
        return borderRect;
    }

    public double getZoomValue() {
        return zoomValue;
    }

    @Override
    public String toString() {
        return "HmsScan{" + originalValue + ", type " + scanType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeInt(scanType);
        dest.writeParcelable(borderRect, flags);
        dest.writeDouble(zoomValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in.readString(), in.readInt(), in.<Rect>readParcelable(Rect.class.getClassLoader()), in.readDouble());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
