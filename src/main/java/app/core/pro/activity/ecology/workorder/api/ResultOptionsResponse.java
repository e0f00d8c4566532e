package app.core.pro.activity.ecology.workorder.api;

import java.util.List;

import app.core.pro.activity.ecology.workorder.checkinput.ResultOption;

/** The server's list of the results a work order's check items may be given. */
public class ResultOptionsResponse {
    private int code = -1;
    private String msg;
    private List<ResultOption> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultOption> getData() {
        return data;
    }

    public void setData(List<ResultOption> data) {
        this.data = data;
    }
}
