package app.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** Answers a proxy's request for credentials with the user and password of the request. */
public class ProxyAuthenticator extends Authenticator {
    private final String user;
    private final String password;

    public ProxyAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
    }
}
