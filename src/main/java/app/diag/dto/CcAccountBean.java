package app.diag.dto;

import app.net.BaseBean;

/** Account bound to a serial number (Gson fills the fields by name). */
public class CcAccountBean extends BaseBean {
    public String userName;
    public String cc;

    public String getUserName() {
        return userName;
    }

    public String getCc() {
        return cc;
    }
}
