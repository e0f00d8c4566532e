package app.base.diag.data.model;

import app.net.BaseBean;
import java.util.List;

/**
 * The DMS server's answer to the request for the software download addresses: code "1" on
 * success, the files, and whether the files are signed for RSA-156 (then fetched from the RSA file
 * servers).
 */
public class SoftDownloadAddressResponse extends BaseBean {
    private String code;
    private String message;
    private boolean supportRsa156;
    private List<SoftDownloadAddress> detail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSupportRsa156() {
        return supportRsa156;
    }

    public void setSupportRsa156(boolean supportRsa156) {
        this.supportRsa156 = supportRsa156;
    }

    public List<SoftDownloadAddress> getDetail() {
        return detail;
    }

    public void setDetail(List<SoftDownloadAddress> detail) {
        this.detail = detail;
    }
}
