package app.diag.dto;

import app.net.BaseBean;

/** One product of the registered products list (Gson fills the fields by name). */
public class DiagSoftItem extends BaseBean {
    public String serialNo;
    /** 1 when the product supports the QR code. */
    public int supportQrcode;

    public String getSerialNo() {
        return serialNo;
    }

    public int getSupportQrcode() {
        return supportQrcode;
    }
}
