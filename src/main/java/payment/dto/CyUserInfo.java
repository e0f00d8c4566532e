package payment.dto;

import app.net.BaseBean;

/**
 * The cy user of a serial number; validSerialNo is the serial number the server holds valid for it, which the query is repeated with when it differs.
 */
public class CyUserInfo extends BaseBean {
    public String userId;
    public String userName;
    public String serialNo;
    public String validSerialNo;
    public String identity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getValidSerialNo() {
        return validSerialNo;
    }

    public void setValidSerialNo(String validSerialNo) {
        this.validSerialNo = validSerialNo;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
