package app.update.model;

import app.net.BaseResponse;

/**
 * Overrides the base status and message accessors, so they read and write this class's own fields
 * rather than the base ones.
 */
public class MenuInfoResponse extends BaseResponse {
    public String menuInfo;
    public int status;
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
