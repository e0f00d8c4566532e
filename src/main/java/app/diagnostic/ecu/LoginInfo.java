/*
 * Holds three strings, version, language and token, each with a plain getter and setter.
 * LoginResponse carries one of these as its data.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class LoginInfo extends BaseBean {
    public String language;
    public String token;
    public String version;

    public String getLanguage() {
        return this.language;
    }

    public String getToken() {
        return this.token;
    }

    public String getVersion() {
        return this.version;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints version, then language, then token, each quoted, so the token value appears in full
     * in the output.
     */
    public String toString() {
        return "GwmLogin{version='" + this.version + '\'' + ", language='" + this.language + '\'' + ", token='" + this.token + '\'' + '}';
    }
}
