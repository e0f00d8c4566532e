package app.diag.model;

/**
 * The server's answer to a T-Box report upload (AccountService.postAccountLoad): status "0" when it
 * is taken, otherwise an error code and the server's message.
 */
public class AccountResult {
    public String status;
    public String errorCode;
    public String msg;

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
