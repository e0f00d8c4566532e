package app.core.main.activity.sgw.model;

import java.util.ArrayList;

import app.net.BaseBean;
import card.CardRecord;

/**
 * Answer of the SGW point-card requests (card list, usage history, binding), read with Gson:
 * the result code and, for the lists, one page of card records.
 */
public class CardResponse extends BaseBean {
    public String code;
    public String msg;
    public ArrayList<CardRecord> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CardRecord> getData() {
        return data;
    }

    public void setData(ArrayList<CardRecord> data) {
        this.data = data;
    }
}
