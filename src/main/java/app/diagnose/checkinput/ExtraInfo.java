package app.diagnose.checkinput;

import app.net.BaseBean;

/** A name and value pair of a check item's extra information. */
public class ExtraInfo extends BaseBean {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
