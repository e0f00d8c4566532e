// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    final int types;
    final boolean photoMode;

    HmsScanAnalyzerOptions(int types, boolean photoMode) {
        this.types = types;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int types;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            types = type;
            for (int t : moreTypes) {
                types |= t;
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(types, photoMode);
        }
    }
}
