package app.net;

/**
 * The plain answer of the app's servers: a code (0 is success), a message and, for some calls, a
 * data object, which Gson leaves as maps and lists.
 */
public class JsonResponse extends BaseBean {

    private int code = -1;
    private String message;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "JsonResponse{code=" + code + ", message=" + getMessage() + ", data=" + data + "}";
    }
}
