package ui.item;

import app.net.BaseBean;

/**
 * The shop boss account bound to the user.
 */
public class ItemDataModel extends BaseBean {
    public String user_id;
    public String user_name;
    public String nick_name;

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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
