package app.codeassist.directhit;

/**
 * Answer of the code-assist availability query, read from JSON: whether the call succeeded and
 * its data (1 when code assist is available).
 */
public class CodeAssistResponse {
    private boolean success;
    private String message;
    private int data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
