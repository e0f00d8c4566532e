package partner.model;

import app.net.BaseBean;

/**
 * Answer of the service record service: code 0 is success (an HTTP status otherwise), with the message and the url of the record page.
 */
public class ServiceRecordResult extends BaseBean {
    public int code;
    public String message;
    public String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
