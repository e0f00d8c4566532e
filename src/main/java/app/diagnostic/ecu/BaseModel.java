package app.diagnostic.ecu;

/**
 * Common answer of the ECU data server (JSON): success flag and message; subclasses add data.
 */
public class BaseModel {
    public boolean success;
    public String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
