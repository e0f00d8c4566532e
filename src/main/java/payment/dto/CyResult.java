package payment.dto;

import app.net.BaseBean;

/**
 * Status of a cy service answer: code 0 is success, -1 a refusal, with the server's message.
 */
public class CyResult extends BaseBean {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
