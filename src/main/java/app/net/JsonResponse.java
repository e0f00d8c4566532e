package app.net;

import app.update.model.StatusResponse;

/**
 * The plain answer of the app's servers: a code (0 is success), a message and, for some calls, a
 * data object, which Gson leaves as maps and lists.
 */
public class JsonResponse extends StatusResponse {

    private String msg;
    private Object data;

    public String getMessage() {
        return message != null ? message : msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JsonResponse{code=" + code + ", message=" + getMessage() + ", data=" + data + "}";
    }
}
