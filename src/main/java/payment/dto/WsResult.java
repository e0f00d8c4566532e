package payment.dto;

import app.net.BaseBean;

/**
 * Result of a web-service call (the "WSResult" object): code 0 is success, with a message and the payload text.
 */
public class WsResult extends BaseBean {
    public int code;
    public String message;
    public String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
