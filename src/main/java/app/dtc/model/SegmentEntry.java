package app.dtc.model;

import e.h.x.diag.Contact;

/**
 * One user of a user search reply, with the user id under the server's "user_id" key.
 */
public class SegmentEntry extends Contact {
    public String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
