/*
 * Holds a single token string in a lazily created singleton, so any code can read it through
 * getInstance().getToken(). The token is null until setToken runs.
 */
package app.diag.dms.model;

public class SessionHolder {
    public static SessionHolder instance;

    public static SessionHolder getInstance() {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    instance = new SessionHolder();
                }
            }
        }

        return instance;
    }

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
