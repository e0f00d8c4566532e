/*
 * Reply carrying the trouble code items in dtc_info, plus the integer fields clr_butt, dtc_dispt
 * and code_ver. The accessors read and replace these public fields directly. code_ver has a getter
 * but no setter.
 */
package app.diag.model;

import app.net.BaseResponse;

import java.util.ArrayList;

public class DtcResponse extends BaseResponse {
    public int clr_butt;
    public int dtc_dispt;
    public ArrayList<DtcItem> dtc_info;
    /** Version of the reply's error codes, handed back to the diagnose service on failure. */
    public int code_ver;

    public int getCode_ver() {
        return code_ver;
    }

    public int getClr_butt() {
        return clr_butt;
    }

    public int getDtc_dispt() {
        return dtc_dispt;
    }

    /**
     * Returns the stored list itself, so callers share it with this response. It is null until a
     * list is set.
     */
    public ArrayList<DtcItem> getDtc_info() {
        return dtc_info;
    }

    public void setClr_butt(int clr_butt) {
        this.clr_butt = clr_butt;
    }

    public void setDtc_dispt(int dtc_dispt) {
        this.dtc_dispt = dtc_dispt;
    }

    public void setDtc_info(ArrayList<DtcItem> dtc_info) {
        this.dtc_info = dtc_info;
    }
}
