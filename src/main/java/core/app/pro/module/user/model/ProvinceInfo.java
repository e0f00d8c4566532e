package core.app.pro.module.user.model;

import app.net.BaseBean;

/** A province of a nation as the shop info service lists it: its code and display name. */
public class ProvinceInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String pcode;
    private String display;

    public String getPcode() {
        return pcode;
    }

    public String getDisplay() {
        return display;
    }
}
