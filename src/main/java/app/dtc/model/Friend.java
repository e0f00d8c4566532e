package app.dtc.model;

/**
 * A friend of the signed-in user as the friend list gives it; sortKey is the letter the list
 * groups the friend under, noRead and lastText the unread count and last message.
 */
public class Friend {

    private String user_id;
    private String user_name;
    private String nick_name;
    private String rename;
    private String face_thumb;
    private String is_customer_service;
    private String roles;
    private String sortKey;
    private int noRead;
    private String lastText;
    private boolean checked;

    /** The user id, as the contact views name it. */
    public String getUserID() {
        return user_id;
    }

    /** The roles value as a number; 0 when it is missing or not a number. */
    public int getIntRoles() {
        try {
            return roles == null ? 0 : Integer.parseInt(roles.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRename() {
        return rename;
    }

    public String getFace_thumb() {
        return face_thumb;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

    public String getIs_customer_service() {
        return is_customer_service;
    }

    public String getRoles() {
        return roles;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getNoRead() {
        return noRead;
    }

    public String getLastText() {
        return lastText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setIs_customer_service(String is_customer_service) {
        this.is_customer_service = is_customer_service;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public void setLastText(String lastText) {
        this.lastText = lastText;
    }
}
