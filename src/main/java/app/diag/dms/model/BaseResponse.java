package app.diag.dms.model;

import app.net.BaseBean;

/**
 * Envelope of the diagnostic management (DMS) server's answers: a result code, which the callers
 * read as text ("1" is success), and a message. Gson fills the fields by name.
 */
public class BaseResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String code;
    public String message;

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
}
