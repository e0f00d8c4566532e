package vehicle.ota.payload;

import app.net.BaseBean;

/**
 * Answer of the OTA service authorisation: code, message and the body text.
 */
public class AuthResult extends BaseBean {
    public int code;
    public String message;
    public String body;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
