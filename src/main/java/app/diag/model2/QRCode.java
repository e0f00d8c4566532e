package app.diag.model2;

import app.net.BaseBean;

/** Payment QR code and its order made by the server (Gson fills the fields by name). */
public class QRCode extends BaseBean {
    public String qrCode;
    public String orderNo;

    public String getQrCode() {
        return qrCode;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
