/*
 * BaseResponse carrying a QRCode in data; toString embeds its string form, or "null" when data is
 * unset.
 */
package app.diag.model2;

import app.net.BaseResponse;

/**
 * 二维码返回
 */

public class QRCodeResponse extends BaseResponse {

    public QRCode data;

    public QRCode getData() {
        return data;
    }

    public void setData(QRCode data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QRCodeResponse{" +
                "data=" + data +
                '}';
    }
}
