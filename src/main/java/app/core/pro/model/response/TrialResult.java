package app.core.pro.model.response;

/** Answer of the server to a trial registration: code 0 when the trial was granted. */
public class TrialResult {
    public int code = -1;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }
}
