/*
 * Holds a target URL and a token for a request built on BaseBean; both fields are public and also
 * reachable through plain accessors.
 */
package app.vehicle.model;

import app.net.BaseBean;

public class CaldevikRequest extends BaseBean {
    public String targetURL;
    public String token;

    public String getTargetURL() {
        return targetURL;
    }

    public String getToken() {
        return token;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
