/*
 * Server response to sending a check log, with an untyped data payload and its own message field.
 */
package app.data.model2;

import app.net.BaseResponse;

public class SendServerCheckLogResponse extends BaseResponse {

    public static final long serialVersionUID = -6811013980069644970L;

    public Object data;
    public String message;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the message field declared in this class, the same one setMessage writes, in place
     * of the base class accessors.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SendServerCheckLogResponse [data=" + data + ", message="
                + message + "]";
    }

}
