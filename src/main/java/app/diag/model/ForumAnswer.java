package app.diag.model;

import app.net.BaseBean;

/** One answer of a forum question; created is in seconds. */
public class ForumAnswer extends BaseBean {
    public String created;
    public String message;

    public String getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }
}
