package app.base.event.bus;

/**
 * What a screen waits for: the results posted under this tag and code (see TaskManager).
 */
public class TaskRequest {
    private final String tag;
    private final int code;

    public TaskRequest(String tag, int code) {
        this.tag = tag;
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public boolean matches(CallbackResult<?> result) {
        return result != null && code == result.getCode()
                && (tag == null ? result.getTag() == null : tag.equals(result.getTag()));
    }
}
