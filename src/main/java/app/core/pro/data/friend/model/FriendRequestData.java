package app.core.pro.data.friend.model;

import java.io.Serializable;

/**
 * Answer to a friend request check: ecode 1 when the user already is a friend, 100101 when the
 * target asks for a verification message; with the target's id and name.
 */
public class FriendRequestData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int ecode;
    private String user_id;
    private String name;

    public int getEcode() {
        return ecode;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
