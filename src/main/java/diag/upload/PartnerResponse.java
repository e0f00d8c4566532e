package diag.upload;

import app.net.BaseBean;

/** Answer of the partner data transfer: code "1" is success. */
public class PartnerResponse extends BaseBean {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
