package app.main.features.remote.social.model;

/**
 * The server's answer to an add-friend search: ecode 100101 when the user was found (then the
 * user's id and name), 1 when already a friend.
 */
public class AddFriendResult {
    private int ecode;
    private String user_id;
    private String user_name;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
