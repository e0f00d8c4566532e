package app.diag.dto;

import app.net.BaseBean;

/** Card owner as the card-info answer gives it (Gson fills the fields by name). */
public class CardInfo extends BaseBean {
    public String user_name;

    public String getUser_name() {
        return user_name;
    }
}
