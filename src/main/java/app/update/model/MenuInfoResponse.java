package app.update.model;

import app.net.BaseResponse;

/**
 * Overrides the base status and message accessors; the message ones read and write this class's
 * own Message field rather than the base one (status is the base field, which Gson fills).
 */
public class MenuInfoResponse extends BaseResponse {
    public String menuInfo;
    /**
     * Capitalised name is kept as is, since the overridden accessors map to it.
     */
    public String Message;
    /**
     * Text rather than boolean; the value is stored unchanged.
     */
    public String isTimeOut;

    public String getIsTimeOut() {
        return isTimeOut;
    }

    public String getMenuInfo() {
        return menuInfo;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setIsTimeOut(String isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

    public void setMenuInfo(String menuInfo) {
        this.menuInfo = menuInfo;
    }

    @Override
    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
