/*
 * Carries the status trio that several responses share: a success flag, an integer return code and
 * a message. LoginResponse, ServiceDataResponse and ConfigGuardResponse extend it and add their
 * own fields.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class BaseResponse extends BaseBean {
    public String message;
    /**
     * Fields left unset keep Java defaults: success is false, returnCode is 0 and message is null.
     */
    public int returnCode;
    public boolean success;

    public String getMessage() {
        return this.message;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Prints all three fields under a fixed label. Subclasses that declare no toString of their
     * own print only these, not their payload.
     */
    public String toString() {
        return "GwmBaseResponse{success=" + this.success + ", returnCode=" + this.returnCode + ", message='" + this.message + '\'' + '}';
    }
}
