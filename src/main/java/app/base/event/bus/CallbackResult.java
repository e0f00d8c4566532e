package app.base.event.bus;

/**
 * A result handed to the callbacks registered for its tag and code (see TaskManager): what the
 * task that finished produced, in data.
 */
public class CallbackResult<T> {
    private final String tag;
    private final int code;
    private T data;

    public CallbackResult(String tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The same value as data, under the name the bind tasks use. */
    public void setContent(T content) {
        this.data = content;
    }
}
