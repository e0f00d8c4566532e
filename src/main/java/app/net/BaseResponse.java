package app.net;

/**
 * Envelope of the app's server answers: a result code (0 is success), a message and, for the update
 * servers, a status. Subclasses add their data; Gson fills the fields by name, so subclasses must
 * not declare code, status or message again. getMsg is the message under the name some beans use.
 */
public class BaseResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int code = -1;
    public int status;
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

    public String getMsg() {
        return getMessage();
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", status=" + status + ", message=" + message + "}";
    }
}
