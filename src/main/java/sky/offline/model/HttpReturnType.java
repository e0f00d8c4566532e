package sky.offline.model;

import java.io.Serializable;

/**
 * The brand of a vehicle model (vehicleBrand): its name and shown nick name.
 */
public class HttpReturnType implements Serializable {
    public int id;
    public String name;
    public String nickName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
