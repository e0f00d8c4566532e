/*
 * Envelope holding a username, a password and one SecretKeyRequestParam payload in data.
 */
package vehicle.ota.payload;

import java.io.Serializable;

public class SecretKeyRequest implements Serializable {

    /**
     * A fixed serialization version keeps earlier streams loadable after field changes. If data is
     * set, writing fails with NotSerializableException unless its runtime class is serializable.
     */
    public static final long serialVersionUID = 866505248468643739L;

    public String username;
    public String password;
    public SecretKeyRequestParam data;

    public SecretKeyRequestParam getData() {
        return data;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setData(SecretKeyRequestParam data) {
        this.data = data;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
