package app.core.pro.data.friend.model;

import java.io.Serializable;

import app.main.features.remote.social.model.AddFriendResult;

/**
 * Answer to a friend request check (the same answer AddFriendResult reads): ecode 1 when the user
 * already is a friend, 100101 when the target asks for a verification message; with the target's
 * id and name (given as "name", or as "user_name").
 */
public class FriendRequestData extends AddFriendResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name != null && name.length() > 0 ? name : getUser_name();
    }

    public void setName(String name) {
        this.name = name;
    }
}
