package app.base.diag.data.model;

import app.net.BaseBean;
import java.util.List;

/**
 * The DMS server's answer to the request for the initial software download addresses: code "1"
 * on success, and the files.
 */
public class InitialSoftAddressResponse extends BaseBean {
    private String code;
    private String message;
    private List<InitialSoftAddress> detail;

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

    public List<InitialSoftAddress> getDetail() {
        return detail;
    }

    public void setDetail(List<InitialSoftAddress> detail) {
        this.detail = detail;
    }
}
