package sky.offline.model;

import java.io.Serializable;

/**
 * A key issued by the offline service (result of findKey).
 */
public class KeyInfo implements Serializable {
    public String id;
    public String key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
