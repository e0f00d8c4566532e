/*
 * Adds a LoginInfo payload to BaseResponse. The inherited toString prints only the status fields,
 * not data.
 */
package app.diagnostic.ecu;

public class LoginResponse extends BaseResponse {
    public LoginInfo data;

    public LoginInfo getData() {
        return this.data;
    }

    public void setData(LoginInfo data) {
        this.data = data;
    }
}
