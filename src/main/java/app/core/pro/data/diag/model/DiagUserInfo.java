package app.core.pro.data.diag.model;

import java.io.Serializable;

/** A user's detail as the server gives it: the login name and the user id ("cc"). */
public class DiagUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String user_name;
    private String cc;

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String userName) {
        this.user_name = userName;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }
}
