// Stand-in for Huawei Scan Kit (com.huawei.hms / com.huawei.hmf), which Maven Central does not
// serve: barcodes are decoded with ZXing (com.google.zxing:core).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
