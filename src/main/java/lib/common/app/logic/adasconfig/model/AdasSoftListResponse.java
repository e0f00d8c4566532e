package lib.common.app.logic.adasconfig.model;

import java.util.List;

import app.net.BaseBean;

/** The configuration soft of the ADAS products: code 0 on success, a message, and the files. */
public class AdasSoftListResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private int code = -1;
    private String message;
    private List<AdasSoftwareInfo> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AdasSoftwareInfo> getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
