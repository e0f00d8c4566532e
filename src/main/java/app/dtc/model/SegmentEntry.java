package app.dtc.model;

import e.h.x.diag.Contact;

/** One user of a user search (SegmentListResponse): the contact, its nick name and the letter the list sorts it under. */
public class SegmentEntry extends Contact {
    private String nick_name;
    private String sortKey;

    public String getUser_id() {
        return getUserID();
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
