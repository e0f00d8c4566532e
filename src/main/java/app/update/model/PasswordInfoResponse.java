/*
 * Response adding a password string and the integer Cc to BaseResponse; both are public fields, so
 * accessors are optional.
 */
package app.update.model;

import app.net.BaseResponse;

public class PasswordInfoResponse extends BaseResponse {
    public String password;
    public int Cc;


    public int getCc() {
        return Cc;
    }


    public String getPassword() {
        return password;
    }

    public void setCc(int cc) {
        Cc = cc;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
