package vehicle.ota.payload;

import app.net.BaseBean;

/**
 * Login of the OTA service: user, password and the device's ids.
 */
public class LoginRequest extends BaseBean {
    public String userid;
    public String password;
    public String androidid;
    public String deviceid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
