package core.app.pro.module.user.model;

import java.util.ArrayList;

import app.net.BaseBean;

/** The provinces of a nation: code 0 on success and the list. */
public class ProvinceResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private int code = -1;
    private ArrayList<ProvinceInfo> data;

    public int getCode() {
        return code;
    }

    public ArrayList<ProvinceInfo> getData() {
        return data;
    }
}
